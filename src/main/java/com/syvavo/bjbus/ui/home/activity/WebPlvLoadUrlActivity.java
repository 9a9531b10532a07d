/*
 * Shows a web page whose address arrives in the launching Intent, inside an AdvancedWebView that
 * also carries a JavaScript bridge and full-screen video support. onCreate first copies the Intent
 * extras into fields. It then wires the bridge handlers and schedules a one-time push of the
 * user's session data to the page. Next it configures the WebView and its chrome client, and only
 * then loads the URL. The page can ask, through "dataToApp", to open another instance of this
 * activity via start, which carries refType, refId and refName forward. The lifecycle methods
 * forward resume, pause, result and back events to the WebView, and onDestroy tears it down and
 * sets mWebView to null, which the delayed push and the page callbacks check.
 */
package com.syvavo.bjbus.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.syvavo.bjbus.R;
import com.syvavo.bjbus.entity.JsDate;
import com.syvavo.bjbus.entity.UserToJs;
import com.syvavo.bjbus.util.webutil.AdvancedWebView;
import com.syvavo.bjbus.util.webutil.OrientationDetector;
import com.syvavo.bjbus.util.webutil.VideoEnabledWebChromeClient;
import com.syvavo.core.utils.SpUtils;
import com.syvavo.core.view.TitleView;

/**
 * Implements AdvancedWebView.Listener so the page start, finish, error, download and external-page
 * events registered by setListener in onCreate are delivered to the methods at the bottom of this
 * class.
 */
public class WebPlvLoadUrlActivity extends AppCompatActivity implements AdvancedWebView.Listener {

    private static final String TAG                    = "WebPlvLoadUrlActivity";
    private              AdvancedWebView          mWebView;
    private              TitleView                titleView;
    private              OrientationDetector      mOrientationDetector;
    private              VideoEnabledWebChromeClient mWebChromeClient;

    /**
     * Default to empty strings, but onCreate overwrites them with getStringExtra, which yields
     * null for any extra the caller did not put, such as the ref values from the short start
     * overload.
     */
    private String url    = "";
    private String refId = "";
    private String refType = "";
    private String refName = "";
    private String id = "";
    private LinearLayout lin_back;
    private ImageView img_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_plv_load_url);
        mWebView = findViewById(R.id.web_view);
        titleView = findViewById(R.id.web_title);
        lin_back = findViewById(R.id.lin_back);
        img_back = findViewById(R.id.img_back);
        RelativeLayout nonVideoLayout = findViewById(R.id.nonVideoLayout);
        RelativeLayout videoLayout = findViewById(R.id.videoLayout);
        View loadingView = getLayoutInflater().inflate(R.layout.view_loading_video, null);

        String title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("URL");
        refId = getIntent().getStringExtra("refId");
        refType = getIntent().getStringExtra("refType");
        refName = getIntent().getStringExtra("refName");
        id = getIntent().getStringExtra("id");
        // A missing title is shown as an empty string rather than passing null to the title view.
        titleView.setTitle(title == null ? "" : title);
        // With no title, an empty title or the fixed lecturer-details title, the whole title bar
        // is hidden and the separate back row is shown instead, so img_back becomes the only
        // on-screen back control.
        if(title == null || title.isEmpty() || "讲师详情".equals(title)){
            titleView.setVisibility(View.GONE);
            lin_back.setVisibility(View.VISIBLE);
        }
        titleView.getRightImage().setVisibility(View.GONE);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps the page back and then finishes anyway, so this button always closes the
                // activity whatever history the page has.
                mWebView.goBack();
                finish();
            }
        });

        // The detector is enabled only when the device can report orientation; the full-screen
        // callback later locks and unlocks it.
        mOrientationDetector = new OrientationDetector(this);
        if (mOrientationDetector.canDetectOrientation()) {
            mOrientationDetector.enable();
        } else {
            mOrientationDetector.disable();
        }

        // The page sends JSON that is trimmed and parsed into JsDate; if
        // WebWithBridgeActivity.opensFrom rejects the pair of this page's url and the requested
        // url, nothing happens; otherwise a new instance opens with the requested name as its
        // title, an empty id, needParams false, and this page's ref values passed on.
        mWebView.registerHandler("dataToApp", new BridgeHandler() {  // "dataToApp"是web端与之对应的HandlerName
            @Override
            public void handler(String data, CallBackFunction function) {

                Gson gson = new Gson();
                JsDate user=gson.fromJson(data.trim(), JsDate.class);
                if (!WebWithBridgeActivity.opensFrom(url, user.getUrl())) {
                    return;
                }
                start(WebPlvLoadUrlActivity.this,user.getName(), user.getUrl(),false,"",refType,refId,refName);
            }
        });
        //设置默认的Handler
        mWebView.setDefaultHandler(new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                function.onCallBack("DefaultHandler收到Web发来的数据，回传数据给你");
            }
        });
        // Built once and declared final so the delayed runnable can capture it; the token read
        // from SpUtils is prefixed with "bearer ", and the user id and client info are also read
        // from SpUtils.
        final UserToJs userToJs=new UserToJs();
        userToJs.setBlade_Auth("bearer "+ SpUtils.Companion.get("KEY_ACCESS_TOKEN"));
        userToJs.setTenant_Id("000000");
        userToJs.setId(id);
        userToJs.setUserId(SpUtils.Companion.get("KEY_USERID"));
        userToJs.setAuthorization(SpUtils.Companion.get("KEY_CLIENT_INFO"));
        userToJs.setServeUrl("https://h5.example/");
        userToJs.setRefId(refId);
        userToJs.setRefName(refName);
        userToJs.setRefType(refType);
        // The Handler binds to the looper of the thread running onCreate, so the push runs on the
        // UI thread once, 500 ms later, whether or not the page has finished loading; if onDestroy
        // ran first, mWebView is null and the push is skipped.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Gson gson = new Gson();
                String user = gson.toJson(userToJs);
                Log.i("传递给H5的数据——————————", "run: "+user);
                if (mWebView == null)
                    return;
                mWebView.callHandler("dataToJs", user, new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {
                    }
                });
            }
        }, 500);//执行时间为500ms之后

        // Registers this activity for the Listener callbacks below.
        mWebView.setListener(this, this);
        mWebView.setGeolocationEnabled(false);
        // Mixed content stays allowed unless the caller explicitly puts false under
        // "isMixedContentAllowed".
        mWebView.setMixedContentAllowed(getIntent().getBooleanExtra("isMixedContentAllowed", true));
        mWebView.setCookiesEnabled(true);
        mWebView.setThirdPartyCookiesEnabled(true);
        mWebView.setDesktopMode(false);

        // The client is given the normal and video containers, the inflated loading view and the
        // WebView; progress updates are deliberately ignored.
        mWebChromeClient = new VideoEnabledWebChromeClient(nonVideoLayout, videoLayout, loadingView, mWebView) {
            @Override
            public void onProgressChanged(WebView view, int progress) {
            }
        };

        // Entering full screen sets the fullscreen and keep-screen-on window flags, dims system UI
        // and forces sensor landscape; leaving clears both flags, restores system UI and forces
        // sensor portrait. In both cases the orientation detector is locked exactly while full
        // screen is on.
        mWebChromeClient.setOnToggledFullscreen(new VideoEnabledWebChromeClient.ToggledFullscreenCallback() {
            @Override
            public void toggledFullscreen(boolean fullscreen) {
                if (fullscreen) {
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getWindow().setAttributes(attrs);
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);

                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                } else {
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getWindow().setAttributes(attrs);
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                }
                mWebView.clearFocus();
                mOrientationDetector.setLocked(fullscreen);
            }
        });

        mWebView.setWebChromeClient(mWebChromeClient);

        // Lets media start without a user tap; the setting only exists from API 17 onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            mWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);

        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Adds an X-Requested-With header with an empty value to the WebView's requests.
        mWebView.addHttpHeader("X-Requested-With", "");

        // Reads the same "URL" extra already stored in the url field, so both hold the same value.
        final String URL = getIntent().getStringExtra("URL");
        mWebView.loadUrl(URL);
        mWebView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Consumes every back key press: with history it goes back one page, otherwise it
                // finishes the activity.
                if (keyCode == KeyEvent.KEYCODE_BACK) {//点击返回按键时若WebView可以回退页面就回退，否则结束Activity


                    if (mWebView.canGoBack()) {
                        // Switches to cache-first loading before going back; the mode stays set on
                        // these settings for later loads too.
                        mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                        mWebView.goBack();
                        return true;
                    } else
                        finish();
                    return true;
                }
                return false;
            }

        });
    }

    @Override
    protected void onResume() {
        // resumeTimers and pauseTimers act on all WebViews in the process, not just this one, so
        // they are paired across onResume and onPause.
        mWebView.onResume();
        mWebView.resumeTimers();
        super.onResume();
    }
    @Override
    protected void onPause() {
        mWebView.onPause();
        mWebView.pauseTimers();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // Teardown order: blank the page, drop history, detach the view from its parent, then
            // destroy it and null the field so the delayed push and the page callbacks stop
            // touching it.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        if (mOrientationDetector != null)
            mOrientationDetector.disable();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Passes every activity result on to the WebView after the framework handles it.
        mWebView.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onBackPressed() {
        // The activity's default back handling runs only when mWebView.onBackPressed returns true;
        // a false return means the back press is consumed.
        if (!mWebView.onBackPressed())
            return;
        super.onBackPressed();
    }


    @Override
    public void onPageStarted(String url, Bitmap favicon) {
        // The WebView is hidden while a page loads and shown again in onPageFinished, so partial
        // renders are not visible.
        if (mWebView != null)
            mWebView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onPageFinished(String url) {
        if (mWebView != null)
            mWebView.setVisibility(View.VISIBLE);
    }

    /**
     * Page errors are only logged; no error page or retry is shown.
     */
    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {
        Log.e(TAG, "onPageError(errorCode = " + errorCode + ",  description = " + description + ",  failingUrl = " + failingUrl + ")");
    }

    /**
     * Downloads are only logged, and no download is started here.
     */
    @Override
    public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent) {
        Log.i(TAG, "onDownloadRequested(url = " + url + ",  suggestedFilename = " + suggestedFilename + ",  mimeType = " + mimeType + ",  contentLength = " + contentLength + ",  contentDisposition = " + contentDisposition + ",  userAgent = " + userAgent + ")");
    }

    /**
     * External page requests are only logged.
     */
    @Override
    public void onExternalPageRequest(String url) {
        Log.i(TAG, "onExternalPageRequest(url = " + url + ")");
    }

    /**
     * Client variant that reloads each non-null URL itself with default caching, ignores page
     * finish, and cancels the load on any SSL error.
     */
    private class InsideWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url == null)
                return false;

            view.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            view.loadUrl(url);
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
        }
    }

    /**
     * Full launcher: a null context is a no-op; isCleanCookie is stored under the "needParams"
     * key, and all three ref values are passed on.
     */
    public static void start(Context context, String title, String URL, boolean isCleanCookie, String id, String refType, String refId,String refName) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, WebPlvLoadUrlActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("URL", URL);
        intent.putExtra("needParams", isCleanCookie);
        intent.putExtra("id", id);
        intent.putExtra("refType", refType);
        intent.putExtra("refId", refId);
        intent.putExtra("refName", refName);
        context.startActivity(intent);
    }

    /**
     * Short launcher without ref extras, so onCreate reads refType, refId and refName as null.
     */
    public static void start(Context context, String title, String URL,String id, boolean isCleanCookie) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, WebPlvLoadUrlActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("URL", URL);
        intent.putExtra("needParams", isCleanCookie);
        intent.putExtra("id", id);

        context.startActivity(intent);
    }
}
