/* Stand-in for the JShare SDK (cn.jiguang.share): what is shared. */
package cn.jiguang.share.android.api;

import android.graphics.Bitmap;

/** The content of one share: its type, text, link, title, author and image. */
public class ShareParams {
    private int shareType;
    private String text;
    private String url;
    private String title;
    private String author;
    private String imageUrl;
    private Bitmap imageData;

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    /** The image's address; none is set by this app's shares, which send the image itself. */
    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageData(Bitmap imageData) {
        this.imageData = imageData;
    }
}
