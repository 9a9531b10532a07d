/*
 * Wraps two account API calls, the study page query and a user's popup state, returning each as an
 * Observable with the ApiHandlerKt.goMain() transformer applied; it declares no fields, so
 * onDestroy has nothing to release.
 */
package com.syvavo.bjbus.ui.study.presenter;

import com.syvavo.bjbus.entity.StudyResult;
import com.syvavo.bjbus.net.EduClientKt;
import com.syvavo.core.component.BasePresenter;
import com.syvavo.core.net.ApiHandlerKt;

import io.reactivex.Observable;

public class StudyPresenter extends BasePresenter {

    @Override
    public void onDestroy() {}

    /**
     * Passes page number, title, page size and type through to the API unchanged.
     */
    public Observable<StudyResult> getStudyPageData(int currentpage, String title, int size, String type) {
        return EduClientKt.accountApi()
                .getStudyPageData(currentpage, title, size, type)
                .compose(ApiHandlerKt.goMain());
    }

    //获取弹窗状态
    public Observable<Boolean> getPopStates(String userId) {

        return EduClientKt.accountApi()
                .getPopStatues(userId)
                .compose(ApiHandlerKt.goMain());
    }

}
