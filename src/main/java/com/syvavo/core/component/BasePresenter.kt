/*
 * Base presenter that reads the stored user id (default "") and gender (default "M") on every
 * access. When isNeedEventBus is true it registers with EventBus at construction, and onRelease
 * must be called to unregister it.
 */
package com.syvavo.core.component

import com.syvavo.core.utils.SpUtils

import org.greenrobot.eventbus.EventBus

abstract class BasePresenter {
    init {
        // Runs during base-class construction, so an isNeedEventBus override cannot rely on fields
        // of the subclass.
        onInit()
    }

    /**
     * 获取用户id
     */
    val userId: String
        get() = SpUtils.get("KEY_USERID") ?: ""

    /**
     * 获取用户性别
     */
    val userGender: String
        get() = SpUtils.get("KEY_GENDER") ?: "M"

    /**
     * 初始化
     */
    private fun onInit() {
        if (isNeedEventBus()) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * 销毁该presenter
     */
    open fun onRelease() {
        if (isNeedEventBus()) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * 销毁时候的操作
     */
    abstract fun onDestroy()

    /**
     * 是否需要订阅EventBus事件
     */
    open fun isNeedEventBus(): Boolean {
        return false
    }
}
