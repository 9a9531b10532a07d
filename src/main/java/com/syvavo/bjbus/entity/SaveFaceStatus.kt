/*
 * Status payload for a pre-class task. Every parameter has a default, so the class can be built
 * with no arguments and then filled in field by field.
 */
package com.syvavo.bjbus.entity

import com.syvavo.bjbus.util.CommonConfig

data class SaveFaceStatus(
        /**
         * 课前任务信息Id
         */
        var classPhaseTaskId: String = "",
        /**
         * 用户ID
         */
        var userId: String = "",
        /**
         * 人脸随手拍学习状态
         * 1-未上课下课
         * 2-已上课
         * 3-已下课
         */
        var completedStatus: Int = 1
): CommonConfig()
