/* Stand-in for the JShare SDK (cn.jiguang.share): the share platforms' app keys. */
package cn.jiguang.share.android.api;

/** The WeChat app id and secret the share SDK is set up with. */
public class PlatformConfig {
    private String wechatAppId;
    private String wechatAppSecret;

    public void setWechat(String appId, String appSecret) {
        wechatAppId = appId;
        wechatAppSecret = appSecret;
    }
}
