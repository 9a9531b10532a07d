/*
 * One page of certificate records plus paging counters; records can be reassigned and the list
 * itself changed.
 */
package com.syvavo.bjbus.entity

data class CertificateList(
    val current: Int,
    val hitCount: Boolean,
    val pages: Int,
    var records: MutableList<CertificateRecord>,
    val searchCount: Boolean,
    val size: Int,
    val total: Int
)
