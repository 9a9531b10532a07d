/*
 * Scaffold for the project's ui/home/ActionQueue.kt, which stays in build-excludes.txt until the
 * screens of every area compile: only the members the study screens call, with the course
 * branches of the real file (the course screen is started by its class name while it waits for
 * the face check's classes). Delete this file when ActionQueue.kt comes into the build.
 */
package com.syvavo.bjbus.ui.home

import android.content.Context
import android.content.Intent
import com.syvavo.bjbus.entity.BreakTaskResult
import com.syvavo.bjbus.entity.CataloguesResult
import com.syvavo.bjbus.entity.ClassItem

class ActionQueue private constructor() {

    fun breakToItmeClick(content: Context, bean: BreakTaskResult) {
        if (bean.type == "1") {
            toStudyNewVideoActivity(content, bean.refId!!, bean.courseJobmapId!!, bean.courseLevelId!!, bean.id!!, "0")
        }
    }

    fun toCourseCatalogItmeClick(content: Context, bean: CataloguesResult) {
    }

    fun toClassMoreItemClick(item: ClassItem, context: Context) {
        if (item.type == "1") {
            toStudyNewVideoActivity(context, item.relationId!!)
        }
    }

    fun toStudyNewVideoActivity(context: Context, courseid: String) {
        context.startActivity(courseScreen(context).putExtra("courseID", courseid))
    }

    fun toStudyNewVideoActivity(context: Context?, id: String, courseJobmapId: String, courseLevelId: String, courseLevelTaskId: String, type: String) {
        context?.startActivity(courseScreen(context).apply {
            putExtra("courseID", id)
            putExtra("courseJobmapId", courseJobmapId)
            putExtra("courseLevelId", courseLevelId)
            putExtra("courseLevelTaskId", courseLevelTaskId)
            putExtra("type", type)
        })
    }

    fun getContent(type: String): String {
        var content = ""
        when (type) {
            "1" -> {
                content = "课程"
            }
            "2" -> {
                content = "考试"
            }
            "3" -> {
                content = "直播"
            }
            "4" -> {
                content = "问卷"
            }

            "5" -> {
                content = "作业"
            }
            "6" -> {
                content = "资讯"
            }
            "7" -> {
                content = "专题课"
            }
            "8" -> {
                content = "岗位地图"
            }
        }
        return content
    }

    private fun courseScreen(context: Context) =
        Intent().setClassName(context, "com.syvavo.bjbus.ui.study.activity.StudyNewVideoActivity")

    companion object {
        private val instance = ActionQueue()

        fun instance(): ActionQueue = instance
    }
}
