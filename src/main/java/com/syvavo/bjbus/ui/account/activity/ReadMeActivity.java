/*
 * Displays a fixed privacy policy page, bundled in the app's assets, in a WebView under a fixed
 * title. The type extra passed to start is read into a field in initData but does not change what
 * is shown.
 */
package com.syvavo.bjbus.ui.account.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.syvavo.bjbus.R;
import com.syvavo.core.component.BaseActivity;
import com.syvavo.core.view.LollipopFixedWebView;
import com.syvavo.core.view.TitleView;

public class ReadMeActivity extends BaseActivity {

    private TitleView mTitleView;

    private TextView mText;

    private LollipopFixedWebView webview;

    private int type;

    public static void start(Context context, int type) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, ReadMeActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mTitleView = findViewById(R.id.titleView);
        mText = findViewById(R.id.text);
        webview = findViewById(R.id.webview);
    }

    @Override
    public void initData() {
        type = getIntent().getIntExtra("type", 0);
        mTitleView.setTitle("用户隐私政策");
        webview.loadUrl("file:///android_asset/html/privacypolicy.html");

        // Returning true after loading the URL in the same view keeps link navigation inside this
        // WebView instead of handing it to another app.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        // A single-column layout with a wide viewport and overview mode fits the page to the
        // screen width; text zoom fixed at 100 stops the system font-size setting from rescaling
        // the page.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(false);
        settings.setTextZoom(100);
    }

    @Override
    public int getContentView() {
        return R.layout.app_read_protocol;
    }
}
