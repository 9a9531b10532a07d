package com.syvavo.bjbus.entity

/**
 * One page of HomeWorkListBean records.
 */
class HomeWorkList {
    var records: MutableList<HomeWorkListBean>? = null
    var total: Int? = 0
}
