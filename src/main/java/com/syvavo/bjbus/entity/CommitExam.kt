/*
 * Carries one exam submission, including scores, timing, identifiers and the received paper, with
 * each JSON key named for Gson by SerializedName. It can also pass between Android components as a
 * Parcel. writeToParcel writes an int and then every field in a fixed order, and CREATOR reads
 * them back in that same order. Adding, removing or reordering a field therefore means changing
 * both methods together, or every later read lands on the wrong value.
 */
package com.syvavo.bjbus.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Implements both Parcelable and Serializable, so the same object can go into a Bundle either way.
 * Only the Parcelable path is written out here.
 */
class CommitExam() :
    Parcelable, Serializable {

    @SerializedName("examId")
    var examId:String?=""
    @SerializedName("faceResult")
    var faceResult:String?=""
    @SerializedName("totalScore")
    var totalScore:String?=""
    @SerializedName("examSignature")
    var examSignature:String?=""
    @SerializedName("userId")
    var userId:String=""
    @SerializedName("type")
    var type:Int?=1
    @SerializedName("timeStamp")
    var timeStamp:String=""
    @SerializedName("examDuration")
    var examDuration:Int?=0
    @SerializedName("businessId")
    var businessId: String? = null

    @SerializedName("examType")
    var examType: Int? = null

    @SerializedName("examModel")
    var examModel: Int? = null

    @SerializedName("paperReceiveVO")
    var paperReceiveVO: PaperReceiveVO?=null

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CommitExam> {

            override fun createFromParcel(parcel: Parcel): CommitExam {
                // Reads the marker int and the fields from writeToParcel in the same order.
                parcel.readInt()
                return CommitExam().apply {
                    examId = parcel.readString()
                    faceResult = parcel.readString()
                    totalScore = parcel.readString()
                    examSignature = parcel.readString()
                    // userId and timeStamp are non-null Strings, so a null read from the parcel
                    // becomes "" instead of null.
                    userId = parcel.readString() ?: ""
                    // The nullable Int fields go through readValue and writeValue, which store a
                    // type tag with the value. A null written here therefore reads back as null,
                    // not 0.
                    type = parcel.readValue(Int::class.java.classLoader) as Int?
                    timeStamp = parcel.readString() ?: ""
                    examDuration = parcel.readValue(Int::class.java.classLoader) as Int?
                    businessId = parcel.readString()
                    examType = parcel.readValue(Int::class.java.classLoader) as Int?
                    examModel = parcel.readValue(Int::class.java.classLoader) as Int?
                    paperReceiveVO = parcel.readParcelable<PaperReceiveVO>(PaperReceiveVO::class.java.classLoader)
                }
            }

            override fun newArray(size: Int): Array<CommitExam?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, p1: Int) {
        //将数据写入外部提供的Parcel中
        parcel.writeInt(1)
        parcel.writeString(examId)
        parcel.writeString(faceResult)
        parcel.writeString(totalScore)
        parcel.writeString(examSignature)
        parcel.writeString(userId)
        parcel.writeValue(type)
        parcel.writeString(timeStamp)
        parcel.writeValue(examDuration)
        parcel.writeString(businessId)
        parcel.writeValue(examType)
        parcel.writeValue(examModel)
        // The caller's flags are passed on so that the nested object is written under the same
        // conditions as this one.
        parcel.writeParcelable(paperReceiveVO, p1)
    }

}
