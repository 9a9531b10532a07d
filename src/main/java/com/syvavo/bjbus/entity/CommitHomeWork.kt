/*
 * Carries a homework submission: the answered ExamQuestion list plus reference and work ids. Gson
 * uses the SerializedName keys, and the Parcelable path writes an int, the typed list, then three
 * strings. CREATOR must read these back in the same order for each field to land correctly.
 */
package com.syvavo.bjbus.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class CommitHomeWork() : Parcelable, Serializable {
    /**
     * The JSON key answerQuestionAddDTOS maps to the property question, so the Kotlin name and the
     * wire name differ.
     */
    @SerializedName("answerQuestionAddDTOS")
    var question: List<ExamQuestion>? = null

    @SerializedName("refId")
    var refId: String? = ""

    @SerializedName("refType")
    var refType: String? = ""

    @SerializedName("workId")
    var workId: String? = ""

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CommitHomeWork> {

            override fun createFromParcel(parcel: Parcel): CommitHomeWork {
                // Reads the marker int and the fields from writeToParcel in the same order.
                parcel.readInt()
                return CommitHomeWork().apply {
                    // Uses ExamQuestion.CREATOR to match the writeTypedList call in writeToParcel.
                    // A null list round-trips as null.
                    question = parcel.createTypedArrayList(ExamQuestion.CREATOR)
                    refId = parcel.readString()
                    refType = parcel.readString()
                    workId = parcel.readString()
                }
            }

            override fun newArray(size: Int): Array<CommitHomeWork?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, p1: Int) {
        //将数据写入外部提供的Parcel中
        parcel.writeInt(1)
        parcel.writeTypedList(question)
        parcel.writeString(refId)
        parcel.writeString(refType)
        parcel.writeString(workId)
    }
}
