/*
 * Bundles three nullable parts; none has a default, so constructors need all three.
 */
package com.syvavo.bjbus.entity

data class AttendList(
    var dto: Dto?,
    var mapIPage: MapIPage?,
    var offlineAttend: OfflineAttend?
)
