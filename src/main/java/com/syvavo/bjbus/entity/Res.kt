/*
 * Holds one resource entry; every field is optional, and both flags default to 0.
 */
package com.syvavo.bjbus.entity

import com.syvavo.bjbus.util.CommonConfig

data class Res(
    val isReview: Int? = 0,
    val isSubmit: Int? = 0,
    val phaseTaskId: String? = null,
    val resId: String? = null,
    val resName: String? = null
):CommonConfig()
