/* Stand-in for the JShare WeChat module (cn.jiguang.share.wechat): the activity WeChat answers
   to. No WeChat answers on this host, so it adds nothing to Activity. */
package cn.jiguang.share.wechat;

import android.app.Activity;

/** The base of the app's wxapi.WXEntryActivity. */
public class WeChatHandleActivity extends Activity {
}
