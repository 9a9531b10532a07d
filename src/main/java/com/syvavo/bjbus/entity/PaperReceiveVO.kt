package com.syvavo.bjbus.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class PaperReceiveVO() : Parcelable, Serializable {
    @SerializedName("questionsList")
    var questionsList: List<ExamQuestion>? = null


    /**
     * The JSON key areaList differs from the property name, so keep this annotation when renaming.
     */
    @SerializedName("areaList")
    var paperAreaList: List<ExamAreaList>? = null


    override fun describeContents(): Int {
        return 0
    }

    // Only a marker is written; the lists are not carried through the parcel
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    companion object CREATOR : Parcelable.Creator<PaperReceiveVO> {
        override fun createFromParcel(parcel: Parcel): PaperReceiveVO {
            // Reads the one int writeToParcel wrote, keeping the parcel aligned; the rebuilt
            // object always has both lists null.
            parcel.readInt()
            return PaperReceiveVO()
        }

        override fun newArray(size: Int): Array<PaperReceiveVO?> {
            return arrayOfNulls(size)
        }
    }
}
