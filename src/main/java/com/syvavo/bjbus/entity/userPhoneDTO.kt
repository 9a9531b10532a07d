/*
 * Holds four required, mutable strings; with no @SerializedName, Gson uses the property names as
 * keys.
 */
package com.syvavo.bjbus.entity

class userPhoneDTO (var code:String,var key:String,var newPassword:String,var phone:String)
