/*
 * Fetches categories for an id and routes the result by whether that id is empty: an empty id
 * publishes to cateList, and any other id publishes to cateChildList. Callers observe whichever of
 * the two LiveData fields matches the kind of request they made.
 */
package com.syvavo.bjbus.ui.home.activity

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.syvavo.bjbus.entity.CateItem
import com.syvavo.bjbus.net.accountApi
import com.syvavo.core.component.BaseViewModel
import com.syvavo.core.net.ApiObserver
import com.syvavo.core.net.goMain

class ClassCateModel(app: Application, handle: SavedStateHandle) : BaseViewModel(app) {

    var cateList: MutableLiveData<List<CateItem>> = MutableLiveData()
    var cateChildList: MutableLiveData<List<CateItem>> = MutableLiveData()

    @SuppressLint("CheckResult")
    fun getCategory(id: String) {
        accountApi().getCategory(id).compose(goMain())
            .subscribe(object : ApiObserver<List<CateItem>>() {
                override fun onNext(t: List<CateItem>) {
                    // The check uses the id captured from the call, so replies from overlapping
                    // requests are still routed to the right LiveData.
                    if (id.isEmpty()) {
                        cateList.value = t
                    } else {
                        cateChildList.value = t
                    }
                }
            })
    }

}
