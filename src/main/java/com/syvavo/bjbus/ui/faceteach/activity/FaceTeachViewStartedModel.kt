/*
 * Loads the detail of a started training and publishes three things: the detail itself, its class
 * task points, and one collapsible list unit per phase holding that phase's tasks. rvInfo is
 * cleared and refilled on every response, and then the same list object is handed to list.
 */
package com.syvavo.bjbus.ui.faceteach.activity

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.syvavo.bjbus.entity.FaceTrainDetail
import com.syvavo.bjbus.entity.FirstLevelDirectory
import com.syvavo.bjbus.entity.SecLevelDirectory
import com.syvavo.bjbus.net.faceToFaceTeachApi
import com.syvavo.bjbus.ui.account.adapter.FoldableRecyclerViewAdapter
import com.syvavo.core.component.BaseViewModel2
import com.syvavo.core.net.ApiObserver
import com.syvavo.core.net.goMain
import com.syvavo.core.utils.SpUtils

class FaceTeachViewStartedModel(app: Application) : BaseViewModel2(app) {

    var data: MutableLiveData<FaceTrainDetail> = MutableLiveData()
    var num: MutableLiveData<Int> = MutableLiveData()
    var list: MutableLiveData<List<FoldableRecyclerViewAdapter.Unit<FirstLevelDirectory, SecLevelDirectory>>> = MutableLiveData()
    /**
     * This is the same object that list exposes, so the clear on the next response also changes
     * the list that observers already hold.
     */
    var rvInfo: MutableList<FoldableRecyclerViewAdapter.Unit<FirstLevelDirectory, SecLevelDirectory>> = ArrayList()

    fun getDetail(id: String) {

        faceToFaceTeachApi().getDetailStudy(SpUtils.get("KEY_TENANT_ID"), id)
            .compose(goMain()).subscribe(object : ApiObserver<FaceTrainDetail>() {
                override fun onNext(t: FaceTrainDetail) {
                    rvInfo.clear()
                    data.value = t
                    // A missing classTaskIntegral is published as 0 rather than null.
                    if (t.classTaskIntegral == null) {
                        num.value = 0
                    } else {
                        num.value = t.classTaskIntegral
                    }
                    // Phases are numbered from 1
                    var index = 0
                    // phaseList is asserted non-null, so a detail without phases throws inside
                    // onNext. Each phase gets its index written before it is wrapped.
                    t.phaseList!!.forEach {
                        it.index = ++index
                        val link = FoldableRecyclerViewAdapter.Unit(
                            it,
                            it.taskList,
                            false
                        )
                        rvInfo.add(link)
                    }
                    list.value = rvInfo
                }
            })
    }

}
