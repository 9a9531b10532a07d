/*
 * Carries a paper's question list and area list, filled from JSON by Gson through the
 * SerializedName keys and passed between Android components as a Parcelable. writeToParcel and
 * CREATOR.createFromParcel must keep the same order (a marker int, then questions, then areas), or
 * reading will misalign.
 */
package com.syvavo.bjbus.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class PaperReceiveVO() : Parcelable, Serializable {
    @SerializedName("questionsList")
    var questionsList: List<ExamQuestion>? = null


    @SerializedName("areaList")
    var paperAreaList: List<ExamAreaList>? = null


    override fun describeContents(): Int {
        return 0
    }

    // A marker int, then both lists
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
        parcel.writeTypedList(questionsList)
        parcel.writeTypedList(paperAreaList)
    }

    companion object CREATOR : Parcelable.Creator<PaperReceiveVO> {
        override fun createFromParcel(parcel: Parcel): PaperReceiveVO {
            // Reads the marker int and the lists in the order writeToParcel wrote them.
            parcel.readInt()
            return PaperReceiveVO().apply {
                // createTypedArrayList returns null where writeTypedList was given a null list, so
                // a missing list stays null after the round trip.
                questionsList = parcel.createTypedArrayList(ExamQuestion.CREATOR)
                paperAreaList = parcel.createTypedArrayList(ExamAreaList.CREATOR)
            }
        }

        override fun newArray(size: Int): Array<PaperReceiveVO?> {
            return arrayOfNulls(size)
        }
    }
}
