package com.syvavo.bjbus.entity

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * The no-argument constructor is what createFromParcel uses to build the result.
 */
class ExamResult(): Parcelable {
    @SerializedName("data")
    var examData:List<ExamQuestionResult>?=null
    /**
     * This property is filled from the JSON key examDuration, not from a score key.
     */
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
        // Only this marker int is written; no field goes into the parcel.
        out.writeInt(1)
    }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ExamResult> = Creator()
    }
    class Creator : Parcelable.Creator<ExamResult> {
        override fun createFromParcel(parcel: Parcel): ExamResult {
            // This read must consume exactly the marker int written above; the returned object
            // carries only default field values.
            parcel.readInt()
            return ExamResult()
        }

        override fun newArray(size: Int): Array<ExamResult?> {
            return arrayOfNulls(size)
        }
    }
}
