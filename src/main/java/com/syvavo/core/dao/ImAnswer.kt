package com.syvavo.core.dao

/**
 * redDotShow 0 means the dot shows. version holds the app version code from when the dot was
 * hidden.
 */
data class ImAnswer(val peerId: String, var redDotShow: Int, var userId: String, var version: Int)
