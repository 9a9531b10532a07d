/*
 * Carries auth headers, reference ids, a server URL and a user id as a Parcelable, so the object
 * can be passed between Android components. The Gson names map the properties to keys such as
 * Blade_Auth and Serve_Url. Parcel strings are read by position, so writeToParcel and
 * createFromParcel must keep the same field order.
 */
package com.syvavo.bjbus.entity

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * The empty primary constructor lets createFromParcel build a blank instance and fill each
 * property inside apply.
 */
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
     * Reads the marker int, then every field in the order writeToParcel wrote them.
     */
    companion object CREATOR : Parcelable.Creator<UserToJs> {
        override fun createFromParcel(parcel: Parcel): UserToJs {
            // The leading int written by writeToParcel is read and dropped. Only its position
            // matters: removing it on one side alone would shift every string by one slot.
            parcel.readInt()
            return UserToJs().apply {
                blade_Auth = parcel.readString()
                tenant_Id = parcel.readString()
                authorization = parcel.readString()
                id = parcel.readString()
                refId = parcel.readString()
                refName = parcel.readString()
                refType = parcel.readString()
                serveUrl = parcel.readString()
                userId = parcel.readString()
            }
        }

        override fun newArray(size: Int): Array<UserToJs?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Zero means the parcel holds no file descriptors, only one int and strings.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the marker int, then every field in declaration order; createFromParcel reads them
     * back in the same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
        parcel.writeString(blade_Auth)
        parcel.writeString(tenant_Id)
        parcel.writeString(authorization)
        parcel.writeString(id)
        parcel.writeString(refId)
        parcel.writeString(refName)
        parcel.writeString(refType)
        parcel.writeString(serveUrl)
        parcel.writeString(userId)
    }
}
