/*
 * Describes one exam paper: Gson fills its properties from JSON, and the Parcelable methods let it
 * travel between Android components. writeToParcel and CREATOR.createFromParcel must walk the same
 * fields in the same order, because a Parcel carries no field names and is read purely by
 * position. Nested ExamAreaList and ExamQuestion lists are written and rebuilt through their own
 * CREATOR objects.
 */
package com.syvavo.bjbus.entity

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class ExamPageList() : Parcelable {
    @SerializedName("id")
    var id: String? = ""

    @SerializedName("categoryId")
    var categoryId: String? = ""

    @SerializedName("selectedWay")
    var selectedWay: String? = ""

    @SerializedName("share")
    var share: String? = ""

    @SerializedName("useRange")
    var useRange: String? = ""

    @SerializedName("totalQuestion")
    var totalQuestion: String? = ""

    @SerializedName("totalScore")
    var totalScore: String? = ""

    @SerializedName("passScore")
    var passScore: Int? = 0

    @SerializedName("title")
    var title: String? = ""

    @SerializedName("areaList")
    var areaList: List<ExamAreaList>? = null

    /**
     * Bound to the JSON key theAreaListVO, not to the property name.
     */
    @SerializedName("theAreaListVO")
    var noAreaListVO: List<ExamQuestion>? = null

    /**
     * The JSON key multipleNum fills singleNum, and the next property reads checkboxNum; renaming
     * either property leaves the keys unchanged.
     */
    @SerializedName("multipleNum")
    var singleNum: Int? = 0

    @SerializedName("checkboxNum")
    var multipleNum: Int? = 0

    @SerializedName("judgeNum")
    var judgeNum: Int? = 0

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // A leading marker int that createFromParcel reads and discards; the two sides must keep
        // it paired or every later field shifts by one.
        out.writeInt(1)
        out.writeString(id)
        out.writeString(categoryId)
        out.writeString(selectedWay)
        out.writeString(share)
        out.writeString(useRange)
        out.writeString(totalQuestion)
        out.writeString(totalScore)
        // writeValue is used for nullable Int so that null survives the round trip, which writeInt
        // could not express.
        out.writeValue(passScore)
        out.writeString(title)
        // A null list is written as a -1 length, and createTypedArrayList then returns null, so
        // null and empty lists stay distinct.
        out.writeTypedList(areaList)
        out.writeTypedList(noAreaListVO)
        out.writeValue(singleNum)
        out.writeValue(multipleNum)
        out.writeValue(judgeNum)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ExamPageList> = object : Parcelable.Creator<ExamPageList> {
            override fun createFromParcel(parcel: Parcel): ExamPageList {
                parcel.readInt()
                return ExamPageList().apply {
                    id = parcel.readString()
                    categoryId = parcel.readString()
                    selectedWay = parcel.readString()
                    share = parcel.readString()
                    useRange = parcel.readString()
                    totalQuestion = parcel.readString()
                    totalScore = parcel.readString()
                    passScore = parcel.readValue(Int::class.java.classLoader) as Int?
                    title = parcel.readString()
                    areaList = parcel.createTypedArrayList(ExamAreaList.CREATOR)
                    noAreaListVO = parcel.createTypedArrayList(ExamQuestion.CREATOR)
                    singleNum = parcel.readValue(Int::class.java.classLoader) as Int?
                    multipleNum = parcel.readValue(Int::class.java.classLoader) as Int?
                    judgeNum = parcel.readValue(Int::class.java.classLoader) as Int?
                }
            }

            override fun newArray(size: Int): Array<ExamPageList?> {
                return arrayOfNulls(size)
            }
        }
    }
}
