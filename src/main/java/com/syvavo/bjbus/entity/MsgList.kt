package com.syvavo.bjbus.entity

/**
 * One page of MsgItem records.
 */
class MsgList {
    var records: MutableList<MsgItem>? = null
    var total: Int? = 0
}
