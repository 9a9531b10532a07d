package com.syvavo.bjbus.entity

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class ExamAreaList : Parcelable {
    @SerializedName("areaId")
    var areaId: String? = ""

    @SerializedName("areaName")
    var areaName: String? = ""

    @SerializedName("area")
    var area: List<ExamQuestion>? = null
    /**
     * With no SerializedName, Gson matches this field by its own name.
     */
    var position: Int? = 0

    @SerializedName("multipleNum")
    var singleCount: Int? = 0

    @SerializedName("checkboxNum")
    var mulCount: Int? = 0

    @SerializedName("judgeNum")
    var judCount: Int? = 0
    var finishCount: Int? = 0
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Only one int goes into the parcel; none of the fields are written.
        out.writeInt(1)
    }

    companion object CREATOR : Parcelable.Creator<ExamAreaList> {
        override fun createFromParcel(parcel: Parcel): ExamAreaList {
            // Reads back the int from writeToParcel, so the returned object carries only the
            // default field values.
            parcel.readInt()
             var  examAreaList=      ExamAreaList()
            return examAreaList
        }

        override fun newArray(size: Int): Array<ExamAreaList?> {
            return arrayOfNulls(size)
        }
    }
}
