/*
 * Describes one answer option of a question: its id, image URL, text, answer flag, a local state
 * and the owning question id. Gson fills the annotated fields. The Parcelable path writes an int
 * and then the six fields in a fixed order, and CREATOR reads them in that same order.
 */
package com.syvavo.bjbus.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class ExamAnswer() : Parcelable {
    @SerializedName("id")
    var id: String? = ""

    @SerializedName("optionUrl")
    var optionUrl: String? = ""

    /**
     * The JSON key optionContent maps to the property content.
     */
    @SerializedName("optionContent")
    var content: String? = ""

    /**
     * The answer flag is a string that defaults to "0", so comparisons must be made against
     * strings, not numbers.
     */
    @SerializedName("isAnswer")
    var isAnswer: String? = "0"
    /**
     * Has no SerializedName, so Gson matches it only by the field name ans_state. It is still
     * written to and read from the parcel.
     */
    var ans_state: Int? = 0

    @SerializedName("questionId")
    var questionId: String? = ""
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ExamAnswer> {

            override fun createFromParcel(parcel: Parcel): ExamAnswer {
                // Reads the marker int and the fields from writeToParcel in the same order.
                parcel.readInt()
                return ExamAnswer().apply {
                    id = parcel.readString()
                    optionUrl = parcel.readString()
                    content = parcel.readString()
                    isAnswer = parcel.readString()
                    // readValue restores the Int or the null stored by writeValue, so a null
                    // ans_state stays null instead of becoming 0.
                    ans_state = parcel.readValue(Int::class.java.classLoader) as Int?
                    questionId = parcel.readString()
                }
            }

            override fun newArray(size: Int): Array<ExamAnswer?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, p1: Int) {
        //将数据写入外部提供的Parcel中
        parcel.writeInt(1)
        parcel.writeString(id)
        parcel.writeString(optionUrl)
        parcel.writeString(content)
        parcel.writeString(isAnswer)
        parcel.writeValue(ans_state)
        parcel.writeString(questionId)
    }
}
