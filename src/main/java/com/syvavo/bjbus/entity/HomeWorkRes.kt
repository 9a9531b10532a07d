/*
 * Describes one uploaded homework file and passes it between Android components as a Parcelable;
 * the companion writes and reads the three fields in one fixed order, so both sides must change
 * together.
 */
package com.syvavo.bjbus.entity

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parceler
import kotlinx.parcelize.Parcelize

@Parcelize
class HomeWorkRes : Parcelable {
    @SerializedName("resourcesId")
    var resourcesId: String? = ""//上传的学生作业对应记录ID
    @SerializedName("resourcesPath")
    var resourcesPath: String? = ""// 文件地址
    @SerializedName("type")
    var type: String? = "0"//,//学生作业文件（图片是0，mp3音频文件是1，mp4视频文件是2）

    companion object : Parceler<HomeWorkRes> {
        override fun HomeWorkRes.write(parcel: Parcel, flags: Int) {
            parcel.writeString(resourcesId)
            parcel.writeString(resourcesPath)
            parcel.writeString(type)
        }

        override fun create(parcel: Parcel): HomeWorkRes = HomeWorkRes().apply {
            resourcesId = parcel.readString()
            resourcesPath = parcel.readString()
            type = parcel.readString()
        }
    }
}
