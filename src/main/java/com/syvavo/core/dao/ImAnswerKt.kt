/*
 * Red-dot rules for ImAnswer, matching those for ImData: the dot shows until hidden, and shows
 * again once the app version code changes.
 */
@file:JvmName("ImAnswerKt")

package com.syvavo.core.dao

fun ImAnswer.isShowRedDot(): Boolean {
    return redDotShow == 0 || version != getVersionCode()
}

fun ImAnswer.hintRedDot() {
    redDotShow = 1
    version = getVersionCode()
}
