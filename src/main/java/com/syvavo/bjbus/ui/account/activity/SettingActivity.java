/*
 * Builds the settings screen: it shows the app version and cache size, and wires rows to web
 * pages, the version center, cache clearing and logout. Login state is checked once in initView
 * through a new AccountPresenter. That check decides whether the bottom button is hidden or shown
 * as a logout action that asks for confirmation. SettingViewModel handles logout and, from
 * initData, the user data request; the activity keeps no state beyond its view references.
 */
package com.syvavo.bjbus.ui.account.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.syvavo.bjbus.R;
import com.syvavo.bjbus.event.MessageEvent;
import com.syvavo.bjbus.ui.account.AccountPresenter;
import com.syvavo.bjbus.ui.account.model.SettingViewModel;
import com.syvavo.bjbus.ui.home.activity.WebActivity;
import com.syvavo.bjbus.ui.home.activity.WebWithBridgeActivity;
import com.syvavo.bjbus.ui.login.activity.NewLoginActivity;
import com.syvavo.bjbus.util.CacheDataManager;
import com.syvavo.bjbus.view.CommonDialog;
import com.syvavo.core.component.BaseActivity;
import com.syvavo.core.utils.OnMultiClickListener;
import com.syvavo.core.utils.SpUtils;

import org.greenrobot.eventbus.EventBus;

public class SettingActivity extends BaseActivity<SettingViewModel> {

    private RelativeLayout relcatch;
    private TextView textVersion;
    private TextView tvExit;
    private TextView tvLogout;
    private RelativeLayout rePrivate;
    private TextView textCatch;
    private RelativeLayout relAboutUs;
    private RelativeLayout relService;
    private RelativeLayout versionCenter;

    private boolean states;

    /**
     * Reads versionName from the app's own PackageInfo; any failure is logged and null is
     * returned, which the caller passes straight to setText, leaving the version label empty.
     */
    public static String getAppVersionName(Context context) {
        String versionName = null;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }

        return versionName;
    }

    public static void start(Context context) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        relcatch = findViewById(R.id.rel_clear);
        textVersion = findViewById(R.id.text_version);
        tvExit = findViewById(R.id.tv_login_out);
        tvLogout = findViewById(R.id.tv_logout);
        rePrivate = findViewById(R.id.rel_private);
        textCatch = findViewById(R.id.text_catch);
        relAboutUs = findViewById(R.id.about_us);
        relService = findViewById(R.id.rel_service);
        versionCenter=findViewById(R.id.version_center);
        textVersion.setText(getAppVersionName(this));
        // The model is set here, before any click handler can call getModel(), since those
        // handlers run only after initView returns.
        setModel(ViewModelProviders.of(this).get(SettingViewModel.class));
        try {
            // Computing the cache size may throw; the exception is only printed, leaving the label
            // with whatever text the layout gives it.
            String totalCacheSize = CacheDataManager.getTotalCacheSize(this);
            textCatch.setText(totalCacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A fresh AccountPresenter is created just for this check, and the result is taken once,
        // so the button reflects the login state at the time the screen was created.
        if (!new AccountPresenter().isUserLogin()) {
            tvExit.setText("去登录");
            tvExit.setVisibility(View.GONE);
            tvExit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewLoginActivity.Companion.start(SettingActivity.this);
                }
            });
        } else {
            SpUtils.Companion.get("KEY_PHONE");
            tvExit.setVisibility(View.VISIBLE);
            tvExit.setText("退出登录");
            tvExit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    new CommonDialog.Builder().title("确定要退出吗").negative("取消").positive("确定").positiveClick(new CommonDialog.OnPositiveClickListener() {
                        @Override
                        public void onClick(boolean positive) {
                            // Logout runs on the model first, then a LOGIN_OUT MessageEvent is
                            // posted on the default EventBus so any registered subscriber can
                            // react to the session ending.
                            getModel().LoginOut(SettingActivity.this);
                            EventBus.getDefault().post(new MessageEvent(MessageEvent.LOGIN_OUT));
                        }
                    }).show(getSupportFragmentManager(), "apply");
                }
            });
        }

        relAboutUs.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                WebWithBridgeActivity.Companion.start(SettingActivity.this, "联系我们", "https://h5.example/contactus", "", false);
            }
        });
        versionCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VersionCenterActivity.Companion.start(SettingActivity.this);
            }
        });

        relcatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CommonDialog.Builder().title("确定要清除缓存?").negative("取消").positive("确定").positiveClick(new CommonDialog.OnPositiveClickListener() {
                    @Override
                    public void onClick(boolean positive) {
                        // After clearing, the displayed size is set to a fixed 0.0M rather than
                        // recomputed through getTotalCacheSize.
                        CacheDataManager.clearAllCache(SettingActivity.this);
                        textCatch.setText("0.0M");
                    }
                }).show(getSupportFragmentManager(), "apply");

            }
        });

        rePrivate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The privacy and service agreement rows open WebActivity, while the contact row
                // uses WebWithBridgeActivity; each call passes a title, a URL, an empty string and
                // false.
                WebActivity.Companion.start(SettingActivity.this, "隐私政策协议", "https://h5.example/privacyAgreement", "", false);
            }
        });

        relService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebActivity.Companion.start(SettingActivity.this, "用户服务协议", "https://h5.example/userAgreement", "", false);
            }
        });
    }

    @Override
    public void initData() {
        SettingViewModel model = getModel();
        // getUserData is called only for its effect on the model; nothing here reads a return
        // value or observes its result.
        model.getUserData();
    }

    @Override
    public int getContentView() {
        return R.layout.setting_layout;
    }
}
