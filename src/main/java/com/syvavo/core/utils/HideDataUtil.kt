package com.syvavo.core.utils

/**
 * Masks phone numbers for display: the middle four digits of an 11-digit number become ****.
 */
object HideDataUtil {

    fun hidePhoneNo(phone: String): String =
        if (phone.length == 11) phone.replaceRange(3, 7, "****") else phone

    fun hidePhone(phone: String?): String = hidePhoneNo(phone ?: "")
}
