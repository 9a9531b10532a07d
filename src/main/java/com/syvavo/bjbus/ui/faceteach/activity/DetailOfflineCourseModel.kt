/*
 * View model for the offline course detail screen, declaring private join and no-join actions.
 */
package com.syvavo.bjbus.ui.faceteach.activity

import android.app.Application

import com.syvavo.core.component.BaseViewModel2

class DetailOfflineCourseModel(app: Application) : BaseViewModel2(app) {

    /**
     * 参加
     */
    private fun join() {

    }

    /**
     * 不参加
     */
    private fun noJoin() {

    }

}
