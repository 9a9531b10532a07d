/* Stand-in for the JMLink SDK (cn.jiguang.jmlinksdk): a routed link. */
package cn.jiguang.jmlinksdk.api;

import android.net.Uri;

import java.util.Map;

/** A link the app was opened with: its query parameters, the link, how it came and its scheme. */
public class JMLinkReply {
    private final Map<String, String> paramMap;
    private final Uri uri;
    private final String source;
    private final String type;

    JMLinkReply(Map<String, String> paramMap, Uri uri, String source, String type) {
        this.paramMap = paramMap;
        this.uri = uri;
        this.source = source;
        this.type = type;
    }

    public Map<String, String> getParamMap() {
        return paramMap;
    }

    public Uri getUri() {
        return uri;
    }

    /** How the link reached the app: "router" for a link handed to routerV2. */
    public String getSource() {
        return source;
    }

    /** The link's scheme. */
    public String getType() {
        return type;
    }
}
