/* Stand-in for the JMLink SDK (cn.jiguang.jmlinksdk): deep-link routing. The link the app is
   opened with is handed on, with its query parameters, to the registered handlers. */
package cn.jiguang.jmlinksdk.api;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/** Routes the links the app is opened with to the registered handler. */
public class JMLinkAPI {
    private static final JMLinkAPI INSTANCE = new JMLinkAPI();
    private JMLinkCallback callback;

    public static JMLinkAPI getInstance() {
        return INSTANCE;
    }

    /** Extra logging in the real SDK; nothing is logged here. */
    public void setDebugMode(boolean debug) {
    }

    public void init(Context context) {
    }

    /** Links copied to the clipboard are not read here, whichever is asked. */
    public void enabledClip(boolean enabled) {
    }

    /** The handler of the links routed from now on; it replaces the one registered before. */
    public void register(JMLinkCallback callback) {
        this.callback = callback;
    }

    /**
     * Hands the link to the handler registered by the time the main thread is next free (so a
     * handler registered just after this call gets it). A null link is ignored.
     */
    public void routerV2(final Uri uri) {
        if (uri == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                if (uri.isHierarchical()) {
                    for (String name : uri.getQueryParameterNames()) {
                        params.put(name, uri.getQueryParameter(name));
                    }
                }
                JMLinkReply reply = new JMLinkReply(params, uri, "router", uri.getScheme());
                if (callback != null) {
                    callback.execute(reply);
                }
            }
        });
    }
}
