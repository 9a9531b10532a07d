/*
 * Groups the ExamQuestion entries of one area under its id and name, for Gson and for parceling.
 * writeToParcel writes an int, the typed list, then the two strings, and CREATOR reads them in
 * that order.
 */
package com.syvavo.bjbus.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class CommitExamAreaList() : Parcelable {
    @SerializedName("area")
    var area: List<ExamQuestion>? = null

    @SerializedName("areaId")
    var areaId: String? = ""

    @SerializedName("areaName")
    var areaName: String? = ""

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CommitExamAreaList> {

            override fun createFromParcel(parcel: Parcel): CommitExamAreaList {
                // Reads the marker int and the fields from writeToParcel in the same order.
                parcel.readInt()
                return CommitExamAreaList().apply {
                    // Pairs with writeTypedList. Each element is rebuilt through
                    // ExamQuestion.CREATOR, and a list written as null reads back as null.
                    area = parcel.createTypedArrayList(ExamQuestion.CREATOR)
                    areaId = parcel.readString()
                    areaName = parcel.readString()
                }
            }

            override fun newArray(size: Int): Array<CommitExamAreaList?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, p1: Int) {
        //将数据写入外部提供的Parcel中
        parcel.writeInt(1)
        // Writes the list length and then each element, or a null marker when the list is null.
        parcel.writeTypedList(area)
        parcel.writeString(areaId)
        parcel.writeString(areaName)
    }
}
