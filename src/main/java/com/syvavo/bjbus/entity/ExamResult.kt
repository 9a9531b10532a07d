/*
 * Holds a scored exam result that Gson parses and Android passes between components as a
 * Parcelable. writeToParcel flattens it, and the nested Creator, exposed through CREATOR, rebuilds
 * it by reading in the same sequence, so both methods must list the fields identically. The
 * question list travels as one JSON string, not as parcelled objects.
 */
package com.syvavo.bjbus.entity

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken

class ExamResult(): Parcelable {
    @SerializedName("data")
    var examData:List<ExamQuestionResult>?=null
    @SerializedName("examDuration")  //答题用时
    var examScore:String?=""
    @SerializedName("totalScore")  //得分
    var totalScore:String?=""
    @SerializedName("correctCount")  //正确题数
    var correctCount:String?=""
    @SerializedName("examPaperId")
    var examPaperId:String?=""
    @SerializedName("examPassFlag")  //考试是否通过的标识
    var examPassFlag:String?=""
    @SerializedName("examPassMsg")  //考试通过的提示
    var examPassMsg:String?=""
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // A marker int, then every field; examData is written as JSON.
        out.writeInt(1)
        // Gson writes a null list as the text null, which fromJson reads back as null, so an
        // absent list survives the round trip.
        out.writeString(Gson().toJson(examData))
        out.writeString(examScore)
        out.writeString(totalScore)
        out.writeString(correctCount)
        out.writeString(examPaperId)
        out.writeString(examPassFlag)
        out.writeString(examPassMsg)
    }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ExamResult> = Creator()
    }
    class Creator : Parcelable.Creator<ExamResult> {
        override fun createFromParcel(parcel: Parcel): ExamResult {
            // Reads the marker int and the fields in the order writeToParcel wrote them.
            parcel.readInt()
            return ExamResult().apply {
                // The anonymous TypeToken keeps the generic element type, so Gson builds
                // ExamQuestionResult objects instead of untyped maps.
                examData = Gson().fromJson<List<ExamQuestionResult>>(parcel.readString(),
                        object : TypeToken<List<ExamQuestionResult>>() {}.type)
                examScore = parcel.readString()
                totalScore = parcel.readString()
                correctCount = parcel.readString()
                examPaperId = parcel.readString()
                examPassFlag = parcel.readString()
                examPassMsg = parcel.readString()
            }
        }

        override fun newArray(size: Int): Array<ExamResult?> {
            return arrayOfNulls(size)
        }
    }
}
