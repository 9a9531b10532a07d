package com.syvavo.bjbus.ui.account;

import com.syvavo.bjbus.entity.UserProfiles;
import com.syvavo.bjbus.net.EduClientKt;
import com.syvavo.core.component.BasePresenter;
import com.syvavo.core.net.ApiHandlerKt;

import io.reactivex.Observable;

public class AccountPresenter4J extends BasePresenter {

    /**
     * Requests the profile for the current user id plus the given user id; the response passes
     * through goMain before reaching subscribers.
     */
    public Observable<UserProfiles> loadUserInfo(String userId) {
        return EduClientKt.accountApi().getUserInfo(getUserId(), userId).compose(ApiHandlerKt.<UserProfiles>goMain());
    }

    public Observable<Boolean> getPopStates(String userId) {
        return EduClientKt.accountApi().getPopStatues(userId).compose(ApiHandlerKt.<Boolean>goMain());
    }

    /**
     * Nothing to release here, since this presenter keeps no state of its own.
     */
    @Override
    public void onDestroy() {

    }
}
