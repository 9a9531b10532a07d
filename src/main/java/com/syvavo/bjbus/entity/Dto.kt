/*
 * Holds six nullable Int totals, with no SerializedName overrides on them.
 */
package com.syvavo.bjbus.entity

data class Dto(

    var lateTotal: Int?
    , var leaveTotal: Int?
    , var missTotal: Int?
    , var nomalTotal: Int?
    , var noneTotal: Int?
    , var total: Int?

)
