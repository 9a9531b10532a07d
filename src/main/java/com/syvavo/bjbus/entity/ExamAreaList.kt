/*
 * Holds one exam area's id, name, question list and per-type question counts read from JSON
 * through Gson, plus a position and finish count, and carries it between Android components as a
 * Parcelable. writeToParcel writes a leading int and then the fields, and CREATOR reads them back
 * in the same sequence, so any field change must be made in both places.
 */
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
    var position: Int? = 0

    /**
     * The JSON key multipleNum lands in singleCount, and checkboxNum lands in mulCount.
     */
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
        // A leading int, then every field.
        out.writeInt(1)
        out.writeString(areaId)
        out.writeString(areaName)
        out.writeTypedList(area)
        // writeValue stores a type tag with each value, so null Ints survive the round trip as
        // null.
        out.writeValue(position)
        out.writeValue(singleCount)
        out.writeValue(mulCount)
        out.writeValue(judCount)
        out.writeValue(finishCount)
    }

    companion object CREATOR : Parcelable.Creator<ExamAreaList> {
        override fun createFromParcel(parcel: Parcel): ExamAreaList {
            // Reads back the int and the fields in the order writeToParcel wrote them.
            parcel.readInt()
             var  examAreaList=      ExamAreaList()
            examAreaList.areaId = parcel.readString()
            examAreaList.areaName = parcel.readString()
            // This pairs with writeTypedList above and needs ExamQuestion.CREATOR.
            examAreaList.area = parcel.createTypedArrayList(ExamQuestion.CREATOR)
            examAreaList.position = parcel.readValue(null) as Int?
            examAreaList.singleCount = parcel.readValue(null) as Int?
            examAreaList.mulCount = parcel.readValue(null) as Int?
            examAreaList.judCount = parcel.readValue(null) as Int?
            examAreaList.finishCount = parcel.readValue(null) as Int?
            return examAreaList
        }

        override fun newArray(size: Int): Array<ExamAreaList?> {
            return arrayOfNulls(size)
        }
    }
}
