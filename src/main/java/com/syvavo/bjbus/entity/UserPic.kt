package com.syvavo.bjbus.entity

/**
 * A picture of the user's with its review status ("0" waiting, "2" refused).
 */
class UserPic {
    var photoUrl: String = ""
    var status: String = ""
}
