package com.syvavo.bjbus.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Exam submission body. The JSON keys come from SerializedName, so renaming a property leaves the
 * wire key unchanged.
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
                // Reads the one int that writeToParcel writes, which keeps reads and writes in
                // step. The returned object keeps its default field values.
                parcel.readInt()
                return CommitExam()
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
    }

}
