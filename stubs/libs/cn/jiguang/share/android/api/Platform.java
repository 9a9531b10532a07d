/* Stand-in for the JShare SDK (cn.jiguang.share): a share target, as the share listener gets it. */
package cn.jiguang.share.android.api;

/** The platform a share went to; the app uses it only as a type. */
public class Platform {
    Platform() {
    }
}
