/*
 * Fetches the detail of a finished face-to-face training for the stored tenant and the given id,
 * and posts it to data on the main thread for an observing screen.
 */
package com.syvavo.bjbus.ui.faceteach.activity

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.syvavo.bjbus.entity.FaceTrainEndDetail
import com.syvavo.bjbus.net.faceToFaceTeachApi
import com.syvavo.core.component.BaseViewModel2
import com.syvavo.core.net.ApiObserver
import com.syvavo.core.net.goMain
import com.syvavo.core.utils.SpUtils

class FaceTeachViewEndModel(app: Application) : BaseViewModel2(app) {

    var data: MutableLiveData<FaceTrainEndDetail> = MutableLiveData()

    fun getDetail(id: String) {
        faceToFaceTeachApi().getDetailEndStudy(SpUtils.get("KEY_TENANT_ID"), id)
            .compose(goMain())
            .subscribe(object : ApiObserver<FaceTrainEndDetail>() {
                // Only onNext is overridden, so a failed request leaves data holding its previous
                // value.
                override fun onNext(t: FaceTrainEndDetail) {
                    data.value = t
                }
            })
    }

}
