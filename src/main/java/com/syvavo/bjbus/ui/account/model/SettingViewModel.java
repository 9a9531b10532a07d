/*
 * Holds settings-screen actions. getPopuwindowStatues loads a per-user pop-up status into the
 * public states flag. logOut and LoginOut each end the session, open the login screen and close
 * one activity, the safe center and the settings screen respectively.
 */
package com.syvavo.bjbus.ui.account.model;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import com.syvavo.bjbus.ui.account.AccountPresenter;
import com.syvavo.bjbus.ui.account.AccountPresenter4J;
import com.syvavo.bjbus.ui.account.activity.SafeCenterActivity;
import com.syvavo.bjbus.ui.account.activity.SettingActivity;
import com.syvavo.bjbus.ui.login.activity.NewLoginActivity;
import com.syvavo.core.component.BaseViewModel;
import com.syvavo.core.net.ApiObserver;
import com.syvavo.core.utils.ActivityCollector;

public class SettingViewModel extends BaseViewModel {
    private final AccountPresenter4J presenter4J = new AccountPresenter4J();
    private final AccountPresenter presenter = new AccountPresenter();


    public SettingViewModel(@NonNull Application application) {
        super(application);
    }

    public void getUserData() {
    }

    /**
     * Stays true until getPopStates emits a value, so a read before the request finishes sees
     * true.
     */
    public boolean states = true;

    public void getPopuwindowStatues(String userId) {
        presenter4J.getPopStates(userId).subscribe(new ApiObserver<Boolean>(this) {
            @Override
            public void onNext(Boolean aBoolean) {
                // Only assigned here; if the request emits nothing, states keeps its earlier
                // value.
                states = aBoolean;
            }
        });

    }

    public void logOut(Context context) {
        presenter.logout();
        NewLoginActivity.Companion.start(getContext());
        ActivityCollector.finish(SafeCenterActivity.class);

    }

    public void LoginOut(Context context) {
        presenter.logout();
        NewLoginActivity.Companion.start(getContext());
        ActivityCollector.finish(SettingActivity.class);
    }
}
