package com.syvavo.bjbus.entity

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class UserToJs() : Parcelable {
    @SerializedName("Blade_Auth")
    var blade_Auth: String? = null
    @SerializedName("Tenant_Id")
    var tenant_Id: String? = null
    @SerializedName("Authorization")
    var authorization: String? = null
    @SerializedName("id")
    var id: String? = null
    @SerializedName("refId")
    var refId: String? = null
    @SerializedName("refName")
    var refName: String? = null
    @SerializedName("refType")
    var refType: String? = null
    @SerializedName("Serve_Url")
    var serveUrl: String? = null
    @SerializedName("userId")
    var userId: String? = null

    /**
     * Only the marker int is read back. The result is a fresh instance with every field null.
     */
    companion object CREATOR : Parcelable.Creator<UserToJs> {
        override fun createFromParcel(parcel: Parcel): UserToJs {
            parcel.readInt()
            return UserToJs()
        }

        override fun newArray(size: Int): Array<UserToJs?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * No field is written, so none survives parceling. Reads and writes must stay symmetric at one
     * int each.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }
}
