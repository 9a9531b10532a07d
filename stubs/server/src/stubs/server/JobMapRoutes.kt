/*
 * Stand-in for the app's backend: job maps — the maps of a channel and the user's own, their
 * levels and tasks with the user's progress, unlocked in order where a map asks for it
 * (levelPastMode / missionPastMode "1"), the courses of course tasks with their progress in the
 * map, and progress reports; a map open only for a period answers 70001 outside it.
 */
package stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import stubs.server.StudyRoutes.int

object JobMapRoutes {

    fun register(s: StubServer) {
        s.get("blade-course/course-jobmap/api/query-back") { call ->
            call.db.find("jobmapSettings", "tenantId", call.user.str("tenantId"))?.str("background") ?: ""
        }
        s.get("blade-course/course-jobmap/api/getPageOfHomePage") { call ->
            val channelId = call.param("channelId")
            call.db.page(maps(call).filter { channelId.isEmpty() || it.str("channelId") == channelId }.map { summary(call, it) }, call)
        }
        s.get("blade-course/course-jobmap/api/getPageOfStudyCenter") { call -> call.db.page(maps(call).map { summary(call, it) }, call) }
        s.get("blade-course/course-jobmap/api/level-list") { call ->
            val map = open(call, call.param("courseJobmapId"))
            summary(call, map).apply {
                add("courseLevelVoList", JsonArray().apply {
                    levels(call, map).forEach { (level, progress, unlocked) ->
                        add(JsonObject().apply {
                            addProperty("id", level.str("id"))
                            addProperty("courseJobmapId", map.str("id"))
                            addProperty("name", level.str("name"))
                            addProperty("sort", level.str("sort"))
                            addProperty("studyProgress", progress.toString())
                            addProperty("studyStatus", if (progress == 100) "1" else "0")
                            addProperty("highLight", if (unlocked) "1" else "0")
                        })
                    }
                })
            }
        }
        s.get("blade-course/course-jobmap/api/leveltask-list") { call ->
            val map = open(call, call.param("courseJobmapId"))
            val (level, progress, unlocked) = levels(call, map).firstOrNull { it.first.str("id") == call.param("courseLevelId") }
                ?: fail(400, "关卡不存在")
            JsonObject().apply {
                addProperty("courseJobmapId", map.str("id"))
                addProperty("courseLevelId", level.str("id"))
                addProperty("name", level.str("name"))
                addProperty("studyProgress", progress.toString())
                add("courseLevelTaskVOList", JsonArray().apply {
                    var open = unlocked
                    tasks(level).forEachIndexed { i, task ->
                        val done = taskProgress(call, task) == 100
                        add(taskItem(call, map, level, task, i, open))
                        if (map.str("missionPastMode") == "1" && !done) open = false
                    }
                })
            }
        }
        s.get("blade-course/course-jobmap/api/course-info") { call ->
            if (call.param("type") == "0") open(call, call.param("courseJobmapId"))
            val course = StudyRoutes.course(call, call.param("courseId"))
            StudyRoutes.detail(call, course, taskRows(call, call.param("courseLevelTaskId"))).apply {
                for (key in listOf("courseJobmapId", "courseLevelId", "courseLevelTaskId")) addProperty(key, call.param(key))
            }
        }
        s.post("blade-course/course-jobmap/api/submit-userstudyjobmap") { call ->
            if (call.param("type") == "0") open(call, call.param("courseJobmapId"))
            val course = StudyRoutes.course(call, call.param("courseId"))
            val resource = StudyRoutes.resource(course, call.param("resourcesId"))
            val key = mapOf("userId" to call.userId, "courseJobmapId" to call.param("courseJobmapId"),
                "courseLevelId" to call.param("courseLevelId"), "courseLevelTaskId" to call.param("courseLevelTaskId"),
                "courseId" to course.str("id"), "resourcesId" to resource.str("resId"))
            StudyRoutes.record(call, "jobmapProgress", key, course, resource)
            TrainingRoutes.finish(call, call.param("courseLevelTaskId"), 1)
            "提交成功"
        }
    }

    /** The maps of the user's organisation given to everyone or to the user. */
    private fun maps(call: Call) = call.db.rows("jobmaps").filter { map ->
        map.str("tenantId") == call.user.str("tenantId") &&
            map.getAsJsonArray("userIds").let { ids -> ids.size() == 0 || ids.any { it.asString == call.userId } }
    }

    /** A map the user may study now: 70001 outside the period of a map open only for a period. */
    private fun open(call: Call, id: String): JsonObject {
        val map = maps(call).firstOrNull { it.str("id") == id } ?: fail(400, "岗位地图不存在")
        val now = System.currentTimeMillis()
        if (map.str("isStudytime") == "0" &&
            (now < StudyRoutes.time(map.str("studyStarttime")) || now > StudyRoutes.time(map.str("studyEndtime")))) {
            fail(70001, "岗位地图不在学习周期内")
        }
        return map
    }

    private fun summary(call: Call, map: JsonObject) = JsonObject().apply {
        for (key in listOf("id", "name", "summary", "jobmapCover", "isStudytime", "studyStarttime", "studyEndtime",
                "levelPastMode", "missionPastMode", "createTime", "tenantId")) {
            addProperty(key, map.str(key))
        }
        val levels = levels(call, map)
        addProperty("studyProgress", (levels.sumOf { it.second } / maxOf(1, levels.size)).toString())
    }

    private fun tasks(level: JsonObject) = level.getAsJsonArray("tasks").map { it.asJsonObject }

    /** Each level in order with its progress and whether it is unlocked. */
    private fun levels(call: Call, map: JsonObject): List<Triple<JsonObject, Int, Boolean>> {
        var unlocked = true
        return map.getAsJsonArray("levels").map { it.asJsonObject }.sortedBy { it.int("sort") }.map { level ->
            val tasks = tasks(level)
            val progress = tasks.sumOf { taskProgress(call, it) } / maxOf(1, tasks.size)
            Triple(level, progress, unlocked).also {
                if (map.str("levelPastMode") == "1" && progress < 100) unlocked = false
            }
        }
    }

    /**
     * Files the result of a map's exam or homework task (its id, as the app sends it with the
     * submission), once; an id that is no such task files nothing.
     */
    fun finish(call: Call, taskId: String, type: String) {
        val task = call.db.rows("jobmaps").flatMap { map -> map.getAsJsonArray("levels").flatMap { tasks(it.asJsonObject) } }
            .firstOrNull { it.str("id") == taskId && it.str("type") == type } ?: return
        val results = call.db.table("jobmapTaskResults")
        if (results.none { it.asJsonObject.str("userId") == call.userId && it.asJsonObject.str("courseLevelTaskId") == task.str("id") }) {
            results.add(JsonObject().apply {
                addProperty("userId", call.userId)
                addProperty("courseLevelTaskId", task.str("id"))
            })
        }
    }

    /** The user's progress rows reported for a task (a map's, or a class's, whose ids the app sends alike). */
    fun taskRows(call: Call, taskId: String) =
        call.db.rows("jobmapProgress").filter { it.str("userId") == call.userId && it.str("courseLevelTaskId") == taskId }

    /**
     * A course task's progress is its course's progress within the map; an exam, questionnaire or
     * homework task is done once a result for it is filed in jobmapTaskResults.
     */
    private fun taskProgress(call: Call, task: JsonObject): Int {
        if (task.str("type") == "1") {
            val course = call.db.find("courses", "id", task.str("refId")) ?: return 0
            return StudyRoutes.courseProgress(course, taskRows(call, task.str("id")))
        }
        val done = call.db.rows("jobmapTaskResults").any { it.str("userId") == call.userId && it.str("courseLevelTaskId") == task.str("id") }
        return if (done) 100 else 0
    }

    private fun taskItem(call: Call, map: JsonObject, level: JsonObject, task: JsonObject, index: Int, open: Boolean): JsonObject {
        val progress = taskProgress(call, task)
        return JsonObject().apply {
            for (key in listOf("id", "name", "type", "refId", "examId", "durationTimeStr")) addProperty(key, task.str(key))
            addProperty("courseJobmapId", map.str("id"))
            addProperty("courseLevelId", level.str("id"))
            addProperty("sort", (index + 1).toString())
            addProperty("studyProgress", progress.toString())
            addProperty("studyStatus", if (progress == 100) "1" else "0")
            addProperty("studyThis", if (open) "0" else "1")
            addProperty("examIsEnd", if (progress == 100) "0" else "1")
            if (task.str("type") == "1") {
                val resources = call.db.find("courses", "id", task.str("refId"))?.let { StudyRoutes.resources(it) }.orEmpty()
                addProperty("resourceCount", resources.size.toString())
                addProperty("totalDuration", "${(resources.sumOf { it.int("duration") } + 59) / 60}分钟")
            }
        }
    }
}
