/*
 * Stand-in for the app's backend: courses — categories, lists and search, the user's courses,
 * study records and study time, course details with the user's progress per resource, progress
 * reports (refused with the codes the app handles: 3017 course gone, 3911 another organisation's
 * course, 3516 past the course's deadline, 3521 a report already filed), likes, document
 * previews, special topics and the video player's account.
 */
package stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object StudyRoutes {
    private val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)

    fun register(s: StubServer) {
        s.get("blade-course/course/api/category/list") { call ->
            val channelId = call.param("channelId")
            JsonArray().apply {
                call.db.rows("courseCategories")
                    .filter { it.str("tenantId") == call.user.str("tenantId") && it.str("parentId") == call.param("parentId") }
                    .filter { channelId.isEmpty() || it.str("channelId") == channelId }
                    .forEach { add(JsonObject().apply { addProperty("id", it.str("id")); addProperty("name", it.str("name")) }) }
            }
        }
        s.get("blade-course/course/api/course/list") { call -> call.db.page(catalogue(call).map { listItem(call, it) }, call) }
        s.get("blade-course/course/study/courselist") { call ->
            val status = call.param("studyStatus")
            call.db.page(myCourses(call).filter { status == "3" || status(call, it) == status }.map { listItem(call, it) }, call)
        }
        s.get("blade-course/course/study/statistics") { call ->
            val states = myCourses(call).map { status(call, it) }
            JsonObject().apply {
                addProperty("toBeCompleted", states.count { it == "0" }.toString())
                addProperty("overdueCount", states.count { it == "1" }.toString())
                addProperty("theEndCount", states.count { it == "2" }.toString())
                addProperty("totalCount", states.size.toString())
            }
        }
        s.get("blade-course/course/study/studynotes") { call -> call.db.page(myCourses(call).map { listItem(call, it) }, call) }
        s.get("blade-course/course/study/studyoftime") { call -> studyTime(call) }
        s.get("blade-course/course/study/detail") { call ->
            val course = course(call, call.param("courseId"))
            detail(call, course, progressRows(call, "courseProgress", course).filter { it.str("courseId") == course.str("id") })
        }
        s.post("blade-course/course/study/submit") { call -> submit(call) }
        s.post("blade-course/course/api/touch-like") { call -> touchLike(call) }
        s.get("blade-resource/resources/preview-file") { call ->
            val resId = call.raw.orEmpty()
            tenantCourses(call).flatMap { resources(it) }.firstOrNull { it.str("resId") == resId && it.str("type") == "3" }
                ?.str("previewUrl") ?: fail(400, "文件不存在")
        }
        s.get("blade-opsm/special/app-detail") { call -> special(call) }
        s.get("blade-live/live/param") { call ->
            val account = call.db.find("liveAccounts", "tenantId", call.user.str("tenantId")) ?: fail(400, "未配置点播账号")
            account.deepCopy().apply { remove("tenantId") }
        }
    }

    fun now(): String = format.format(Date())

    fun time(text: String): Long = runCatching { format.parse(text)!!.time }.getOrDefault(0L)

    fun JsonObject.int(name: String): Int = str(name).toDoubleOrNull()?.toInt() ?: 0

    private fun tenantCourses(call: Call) =
        call.db.rows("courses").filter { it.str("tenantId") == call.user.str("tenantId") && it.str("enableStatus") == "1" }

    fun resources(course: JsonObject): List<JsonObject> = course.getAsJsonArray("resources").map { it.asJsonObject }

    /**
     * A course the user may open: 3017 when there is no such course or it has been taken down,
     * 3911 when it belongs to another organisation than the user's.
     */
    fun course(call: Call, id: String): JsonObject {
        val course = call.db.find("courses", "id", id)
        if (course == null || course.str("enableStatus") != "1") fail(3017, "课程不存在或已下架")
        if (course.str("tenantId") != call.user.str("tenantId")) fail(3911, "账号异常，无权学习该课程")
        return course
    }

    /** Courses by name (an empty name finds none), channel and category with its sub-categories. */
    private fun catalogue(call: Call): List<JsonObject> {
        var list = tenantCourses(call)
        if (call.params.containsKey("name")) {
            val name = call.param("name").trim()
            list = if (name.isEmpty()) emptyList() else list.filter { it.str("name").contains(name) }
        }
        val channelId = call.param("channelId")
        if (channelId.isNotEmpty()) list = list.filter { it.str("channelId") == channelId }
        val categoryId = call.param("categoryId")
        if (categoryId.isNotEmpty()) {
            val ids = HashSet<String>().apply { add(categoryId) }
            var grown = true
            while (grown) {
                grown = ids.addAll(call.db.rows("courseCategories").filter { it.str("parentId") in ids }.map { it.str("id") })
            }
            list = list.filter { it.str("categoryId") in ids }
        }
        return list.sortedWith(compareBy<JsonObject> { it.str("isTop") != "0" }.thenByDescending { it.str("createTime") })
    }

    /** The courses the user has studied, the most recently studied first. */
    private fun myCourses(call: Call): List<JsonObject> {
        val rows = call.db.rows("courseProgress").filter { it.str("userId") == call.userId }
        return rows.groupBy { it.str("courseId") }
            .mapValues { (_, r) -> r.maxOf { it.str("lastTime") } }
            .entries.sortedByDescending { it.value }
            .mapNotNull { e -> tenantCourses(call).firstOrNull { it.str("id") == e.key } }
    }

    private fun progressRows(call: Call, table: String, course: JsonObject) =
        call.db.rows(table).filter { it.str("userId") == call.userId && it.str("courseId") == course.str("id") }

    /** A resource's progress in percent: the furthest point played, or the time spent reading. */
    fun progress(resource: JsonObject, row: JsonObject?): Int =
        if (row == null) 0 else minOf(100, row.int("studyDuration") * 100 / maxOf(1, resource.int("duration")))

    fun courseProgress(course: JsonObject, rows: List<JsonObject>): Int {
        val resources = resources(course)
        return resources.sumOf { res -> progress(res, rows.firstOrNull { it.str("resourcesId") == res.str("resId") }) } / maxOf(1, resources.size)
    }

    /** "2" completed, "1" past its deadline unfinished, "0" in progress. */
    private fun status(call: Call, course: JsonObject): String {
        val done = courseProgress(course, progressRows(call, "courseProgress", course)) == 100
        return when {
            done -> "2"
            course.str("deadline").isNotEmpty() && time(course.str("deadline")) < System.currentTimeMillis() -> "1"
            else -> "0"
        }
    }

    private fun listItem(call: Call, course: JsonObject): JsonObject {
        val rows = progressRows(call, "courseProgress", course)
        return JsonObject().apply {
            for (key in listOf("id", "name", "authorName", "summary", "coverImgUrl", "isTop", "categoryId", "createTime", "tenantId")) {
                addProperty(key, course.str(key))
            }
            addProperty("lookCount", lookCount(call, course).toString())
            addProperty("studyEnd", if (rows.isEmpty()) "0" else "1")
            addProperty("totalStudyProgress", courseProgress(course, rows).toString())
        }
    }

    private fun lookCount(call: Call, course: JsonObject) =
        call.db.rows("courseProgress").filter { it.str("courseId") == course.str("id") }.map { it.str("userId") }.toSet().size

    /**
     * The course as the course screen reads it, with the user's progress from rows (plain study or
     * one job-map task): the resource to open first is the one studied last, else the first.
     */
    fun detail(call: Call, course: JsonObject, rows: List<JsonObject>): JsonObject {
        val likes = call.db.rows("courseLikes").filter { it.str("courseId") == course.str("id") }
        val items = resources(course).map { res -> resourceItem(course, res, rows.firstOrNull { it.str("resourcesId") == res.str("resId") }) }
        val last = rows.maxByOrNull { it.str("lastTime") }?.str("resourcesId")
        return JsonObject().apply {
            for (key in listOf("id", "name", "authorName", "summary", "coverImgUrl", "categoryId", "isAgree", "isShare",
                    "dragType", "facerecog", "facerecogFrequency", "createTime", "tenantId")) {
                addProperty(key, course.str(key))
            }
            addProperty("likes", likes.size.toString())
            addProperty("isTouchLike", if (likes.any { it.str("userId") == call.userId }) "1" else "0")
            addProperty("lookCount", lookCount(call, course).toString())
            addProperty("studyEnd", if (rows.isEmpty()) "0" else "1")
            addProperty("totalStudyProgress", courseProgress(course, rows).toString())
            add("resourcesCourseAppVO", items.firstOrNull { it.str("resId") == last } ?: items.firstOrNull())
            add("resourcesCourseAppVOList", JsonArray().apply { items.forEach { add(it) } })
            add("courseExamVOList", JsonArray())
        }
    }

    private fun resourceItem(course: JsonObject, res: JsonObject, row: JsonObject?): JsonObject {
        val progress = progress(res, row)
        return JsonObject().apply {
            addProperty("id", res.str("id"))
            addProperty("resId", res.str("resId"))
            addProperty("courseId", course.str("id"))
            addProperty("type", res.str("type"))
            addProperty("resourcesName", res.str("name"))
            addProperty("studyProgress", progress.toString())
            addProperty("studyStatus", if (progress == 100) "1" else "0")
            addProperty("rePlayTime", (row?.int("rePlayTime") ?: 0).toString())
            if (res.str("type") == "3") {
                for (key in listOf("suffix", "totalSize", "uploadUrl")) addProperty(key, res.str(key))
            } else {
                add("polyvRespDataObj", JsonObject().apply {
                    addProperty("vid", res.str("vid"))
                    addProperty("title", res.str("name"))
                    addProperty("duration", "%02d:%02d".format(res.int("duration") / 60, res.int("duration") % 60))
                })
            }
        }
    }

    /**
     * Files a report in table: the furthest point played of a video or audio (and where to resume
     * it), or the reading time of a document added up; logs it for the study time.
     */
    fun record(call: Call, table: String, key: Map<String, String>, course: JsonObject, resource: JsonObject) {
        val reported = call.param("studyDuration").toIntOrNull() ?: 0
        val rows = call.db.table(table)
        val row = rows.map { it.asJsonObject }.firstOrNull { r -> key.all { r.str(it.key) == it.value } }
            ?: JsonObject().apply { key.forEach { addProperty(it.key, it.value) }; rows.add(this) }
        if (resource.str("type") == "3") {
            row.addProperty("studyDuration", row.int("studyDuration") + reported)
        } else {
            row.addProperty("studyDuration", maxOf(row.int("studyDuration"), reported))
            row.addProperty("rePlayTime", reported)
        }
        row.addProperty("lastTime", now())
        call.db.table("studyLogs").add(JsonObject().apply {
            addProperty("id", (call.db.table("studyLogs").size() + 1).toString())
            addProperty("userId", call.userId)
            addProperty("courseId", course.str("id"))
            addProperty("resourcesId", resource.str("resId"))
            addProperty("startTime", call.param("startTime"))
            addProperty("submitTime", call.param("submitTime").ifEmpty { now() })
            addProperty("studyDuration", reported.toString())
            addProperty("watchTime", if (resource.str("type") == "3") reported.toString() else call.param("watchTime").ifEmpty { "0" })
        })
    }

    fun resource(course: JsonObject, resId: String): JsonObject =
        resources(course).firstOrNull { it.str("resId") == resId } ?: fail(3017, "课程资源不存在")

    private fun submit(call: Call): JsonObject {
        val course = course(call, call.param("courseId"))
        val resource = resource(course, call.param("resourcesId"))
        if (course.str("deadline").isNotEmpty() && time(course.str("deadline")) < System.currentTimeMillis()) {
            fail(3516, "课程已过学习截止时间")
        }
        val startTime = call.param("startTime")
        val filed = call.db.rows("studyLogs").any {
            it.str("userId") == call.userId && it.str("resourcesId") == resource.str("resId") && it.str("startTime") == startTime &&
                it.str("submitTime") == call.param("submitTime") && it.str("studyDuration") == call.param("studyDuration") &&
                it.str("watchTime") == call.param("watchTime")
        }
        if (startTime.isNotEmpty() && filed) fail(3521, "该学习记录已提交")
        record(call, "courseProgress", mapOf("userId" to call.userId, "courseId" to course.str("id"), "resourcesId" to resource.str("resId")), course, resource)
        return JsonObject().apply { addProperty("id", call.db.rows("studyLogs").last().str("id")) }
    }

    private fun touchLike(call: Call): JsonObject {
        val course = course(call, call.param("courseId"))
        if (course.str("isAgree") != "0") fail(400, "该课程未开启点赞")
        val likes = call.db.table("courseLikes")
        val mine = likes.firstOrNull { it.asJsonObject.str("userId") == call.userId && it.asJsonObject.str("courseId") == course.str("id") }
        if (mine != null) {
            likes.remove(mine)
        } else {
            likes.add(JsonObject().apply { addProperty("userId", call.userId); addProperty("courseId", course.str("id")) })
        }
        return JsonObject().apply {
            addProperty("isTouchuLike", if (mine == null) "1" else "0")
            addProperty("likes", likes.count { it.asJsonObject.str("courseId") == course.str("id") }.toString())
        }
    }

    /** Minutes studied in all, this year and this quarter, and the user's certificates. */
    private fun studyTime(call: Call): JsonObject {
        val logs = call.db.rows("studyLogs").filter { it.str("userId") == call.userId }
        val today = now()
        val year = today.substring(0, 4)
        val quarter = (today.substring(5, 7).toInt() - 1) / 3
        fun minutes(list: List<JsonObject>) = (list.sumOf { it.int("watchTime") } / 60).toString()
        return JsonObject().apply {
            addProperty("studyOfTime", minutes(logs))
            addProperty("studyOfTimeYear", minutes(logs.filter { it.str("submitTime").startsWith(year) }))
            addProperty("studyOfTimeQuarter", minutes(logs.filter {
                it.str("submitTime").startsWith(year) && (it.str("submitTime").substring(5, 7).toInt() - 1) / 3 == quarter
            }))
            addProperty("certificateCount", call.db.rows("certificates").count { it.str("userId") == call.userId }.toString())
        }
    }

    private fun special(call: Call): JsonObject {
        val special = call.db.find("specials", "id", call.param("sundryId"))
            ?.takeIf { it.str("tenantId") == call.user.str("tenantId") } ?: fail(400, "专题不存在")
        val courses = tenantCourses(call)
        return JsonObject().apply {
            for (key in listOf("id", "name", "createTime")) addProperty(key, special.str(key))
            add("bannerList", JsonArray().apply {
                special.getAsJsonArray("banners").forEach { url -> add(JsonObject().apply { addProperty("imgUrl", url.asString) }) }
            })
            add("specialContentList", JsonArray().apply {
                special.getAsJsonArray("courseIds").mapNotNull { id -> courses.firstOrNull { it.str("id") == id.asString } }.forEach {
                    add(JsonObject().apply {
                        addProperty("specialId", special.str("id"))
                        addProperty("relationId", it.str("id"))
                        addProperty("name", it.str("name"))
                        addProperty("imgUrl", it.str("coverImgUrl"))
                        addProperty("type", "1")
                    })
                }
            })
        }
    }
}
