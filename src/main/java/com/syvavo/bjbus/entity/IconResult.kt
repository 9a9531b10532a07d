/*
 * Pairs a name with an integer icons value, defaulting to empty and zero.
 */
package com.syvavo.bjbus.entity

data class IconResult(
    val name: String = "",
    val icons: Int = 0,
)
