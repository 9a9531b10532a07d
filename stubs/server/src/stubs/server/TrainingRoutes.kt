/*
 * Stand-in for the app's backend: face-to-face training classes and certificates. A class
 * (trainingClasses) belongs to a tenant's channel and has a sign-up window, a place limit, a
 * class period and phases of tasks (online course, homework, live, exam, questionnaire, offline
 * lesson); its status comes from the clock (0 sign-up not yet open, 1 not started, 2 in progress,
 * 3 ended). Sign-ups (trainingSignUps) are refused outside the window, when the class is full or
 * twice; a class that asks for it leaves them for review (auditStatus 0, else 1). A user's task
 * progress is in trainingStudy: a live task is done as it opens, a course, homework or exam task
 * as the app reports it from inside the class (finish). An offline lesson's attendance
 * (trainingAttendance: one row a user a day, with the times and addresses sent) is taken inside
 * the lesson's days and sign-in / sign-out hours, with a face check where the lesson asks for
 * one; a day's status is late (signed in after the lesson's start hour), early (signed out
 * before its end hour), missing a sign (a past day with one of the two) or normal, and a past day
 * of the lesson with no row is an absence. Certificates are kept per user, their images served
 * at training-files/.
 */
package stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpServer
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Calendar
import java.util.Date
import java.util.Locale

object TrainingRoutes {

    private fun format(pattern: String = "yyyy-MM-dd HH:mm:ss") = SimpleDateFormat(pattern, Locale.CHINA)

    private fun now(): String = format().format(Date())

    private fun time(date: String): Long = runCatching { format().parse(date)!!.time }.getOrDefault(0L)

    private fun today(): String = format("yyyy-MM-dd").format(Date())

    fun register(s: StubServer, http: HttpServer) {
        s.get("blade-training/questionnaire/system-time") { JsonObject().apply { addProperty("systemTime", now()) } }
        s.get("blade-training/training/class/get-sign-up-list") { call ->
            val id = call.param("id")
            val rows = classes(call).filter { if (id.isEmpty()) it.str("channelDeptId") == call.param("channelDeptId") else it.str("id") == id }
            call.db.page(rows.map { record(call, it) }, call)
        }
        s.get("blade-training/training/class/get-study-list") { call ->
            val rows = classes(call).filter { signUp(call, it)?.get("auditStatus")?.asInt == 1 }
                .filter { call.param("status").isEmpty() || status(it).toString() == call.param("status") }
            call.db.page(rows.map { record(call, it) }, call)
        }
        s.get("blade-training/training/class/detail") { call -> detail(call, klass(call, call.param("id")), false) }
        s.get("blade-training/training/class/detail-study") { call ->
            val klass = klass(call, call.param("id"))
            if (signUp(call, klass)?.get("auditStatus")?.asInt != 1) fail(400, "您未参加该培训")
            detail(call, klass, true)
        }
        s.get("blade-training/training/class/detail-end-study") { call -> endDetail(call, klass(call, call.param("id"))) }
        s.post("blade-training/training-class-user/sign-up") { call -> signUp(call); true }
        s.post("blade-training/training-class-user/cancel-sign-up") { call ->
            val klass = klass(call, call.param("trainingClassId"))
            val row = signUp(call, klass) ?: fail(400, "您未报名该培训")
            if (status(klass) >= 2) fail(400, "培训已开始，不能取消报名")
            call.db.table("trainingSignUps").remove(row)
            true
        }
        s.post("blade-training/training/class/study/save-study-detail") { call ->
            val (_, task) = task(call, call.param("classPhaseTaskId"))
            complete(call, task)
            "保存成功"
        }
        s.post("blade-training/training/class/attend-in") { call -> attend(call, true) }
        s.post("blade-training/training/class/attend-out") { call -> attend(call, false) }
        s.get("blade-training/training/class/get-attend_list") { call -> attendList(call) }
        s.get("blade-training/certificate/mypage") { call ->
            val rows = call.db.rows("certificates").filter { it.str("userId") == call.userId }
            call.db.page(rows.map { certificate(s, it) }, call)
        }
        http.createContext("/training-files/certificates/") { exchange ->
            val id = exchange.requestURI.path.substringAfterLast('/').removeSuffix(".png")
            val row = synchronized(s.db) { s.db.find("certificates", "id", id) }
            val bytes = row?.let { Base64.getDecoder().decode(it.str("image")) }
            exchange.responseHeaders.add("Content-Type", "image/png")
            exchange.sendResponseHeaders(if (bytes == null) 404 else 200, bytes?.size?.toLong() ?: -1)
            exchange.responseBody.use { out -> bytes?.let { out.write(it) } }
        }
    }

    private fun classes(call: Call): List<JsonObject> =
        call.db.rows("trainingClasses").filter { it.str("tenantId") == call.user.str("tenantId") }

    private fun klass(call: Call, id: String): JsonObject =
        classes(call).firstOrNull { it.str("id") == id } ?: fail(400, "培训不存在")

    private fun signUp(call: Call, klass: JsonObject): JsonObject? =
        call.db.rows("trainingSignUps").firstOrNull { it.str("classId") == klass.str("id") && it.str("userId") == call.userId }

    /** Sign-ups that hold a place: under review or approved. */
    private fun places(call: Call, klass: JsonObject): Int =
        call.db.rows("trainingSignUps").count { it.str("classId") == klass.str("id") && it.get("auditStatus").asInt in 0..1 }

    private fun status(klass: JsonObject): Int {
        val now = System.currentTimeMillis()
        return when {
            now >= time(klass.str("endTime")) -> 3
            now >= time(klass.str("startTime")) -> 2
            now < time(klass.str("signUpStartTime")) -> 0
            else -> 1
        }
    }

    private fun tasks(klass: JsonObject): List<JsonObject> =
        klass.getAsJsonArray("phaseList").flatMap { phase -> phase.asJsonObject.getAsJsonArray("taskList").map { it.asJsonObject } }

    /** The class and task with this id, among the user's tenant's classes. */
    private fun task(call: Call, id: String): Pair<JsonObject, JsonObject> {
        for (klass in classes(call)) tasks(klass).firstOrNull { it.str("id") == id }?.let { return klass to it }
        fail(400, "任务不存在")
    }

    private fun study(call: Call, task: JsonObject): JsonObject? =
        call.db.rows("trainingStudy").firstOrNull { it.str("taskId") == task.str("id") && it.str("userId") == call.userId }

    /**
     * A class's task done inside the class, as the app reports it: a course task (source 1) once
     * its course is fully watched in that task, a homework (2) or exam (4) task once its result is
     * filed. An id that is no such task of the user's classes completes nothing.
     */
    fun finish(call: Call, taskId: String, source: Int) {
        val task = classes(call).flatMap { tasks(it) }.firstOrNull { it.str("id") == taskId && it.get("taskSource").asInt == source } ?: return
        if (source == 1) {
            val course = call.db.find("courses", "id", task.getAsJsonArray("resList")?.firstOrNull()?.asJsonObject?.str("resId") ?: "") ?: return
            if (StudyRoutes.courseProgress(course, JobMapRoutes.taskRows(call, taskId)) < 100) return
        }
        complete(call, task)
    }

    /** The task done by the user, with its points. */
    private fun complete(call: Call, task: JsonObject) {
        if (study(call, task) != null) return
        call.db.table("trainingStudy").add(JsonObject().apply {
            addProperty("taskId", task.str("id"))
            addProperty("userId", call.userId)
            addProperty("completedStatus", 1)
            addProperty("completedTime", now())
            add("integral", task.get("taskIntegral"))
        })
    }

    /** A list row (Record): the class with the user's sign-up and progress. */
    private fun record(call: Call, klass: JsonObject): JsonObject {
        val signUp = signUp(call, klass)
        val required = tasks(klass).filter { it.get("taskType").asInt == 1 }
        return JsonObject().apply {
            for (name in listOf("id", "name", "coverImg", "startTime", "endTime", "signUpStartTime", "signUpEndTime", "teacherName", "teacherPhone")) {
                addProperty(name, klass.str(name))
            }
            add("limittedPersonNumber", klass.get("limittedPersonNumber"))
            addProperty("signUpPersonNumber", places(call, klass))
            addProperty("status", status(klass))
            addProperty("auditStatus", signUp?.get("auditStatus")?.asInt ?: -1)
            addProperty("auditDesc", signUp?.str("auditDesc") ?: "")
            addProperty("completedStatus", if (required.all { study(call, it) != null }) 2 else 1)
            addProperty("isDeleted", 0)
        }
    }

    /** The class detail (FaceTrainDetail); with the user's progress for a class being studied. */
    private fun detail(call: Call, klass: JsonObject, progress: Boolean): JsonObject {
        val detail = klass.deepCopy()
        detail.remove("channelDeptId")
        detail.addProperty("isSignUp", if (klass.get("selfSignUp").asBoolean) 0 else 1)
        detail.addProperty("status", status(klass))
        detail.addProperty("signStatus", signUp(call, klass)?.str("auditStatus") ?: "")
        if (!progress) return detail
        var classPoints = 0
        detail.getAsJsonArray("phaseList").forEach { phase ->
            var phasePoints = 0
            phase.asJsonObject.getAsJsonArray("taskList").forEach { element ->
                val task = element.asJsonObject
                val done = study(call, task)
                val points = done?.get("integral")?.asInt ?: 0
                phasePoints += points
                task.add("studyDetail", JsonObject().apply {
                    addProperty("completedStatus", if (done != null) 1 else 0)
                    addProperty("completedTime", done?.str("completedTime"))
                    addProperty("integral", points)
                })
            }
            phase.asJsonObject.addProperty("phaseTaskIntegral", phasePoints)
            classPoints += phasePoints
        }
        detail.addProperty("classTaskIntegral", classPoints)
        return detail
    }

    /** A finished class: its tasks counted by source, and the certificate the user got for it. */
    private fun endDetail(call: Call, klass: JsonObject): JsonObject = JsonObject().apply {
        for (name in listOf("id", "name", "startTime", "endTime")) addProperty(name, klass.str(name))
        add("taskSourceNumberMap", JsonObject().apply {
            for (source in 1..6) addProperty(source.toString(), tasks(klass).count { it.get("taskSource").asInt == source })
        })
        val certificate = call.db.rows("certificates").firstOrNull { it.str("classId") == klass.str("id") && it.str("userId") == call.userId }
        add("certificateUserAuth", certificate?.let { row ->
            JsonObject().apply {
                addProperty("id", row.str("id"))
                addProperty("certificateId", row.str("id"))
                addProperty("certificatePath", certificatePath(call.server, row))
                addProperty("certificateTemplateId", row.str("templateId"))
                addProperty("templateUrl", "")
                for (name in listOf("code", "name", "issueTime")) addProperty(name, row.str(name))
                addProperty("effectiveTime", row.str("issueTime"))
                add("effectiveType", row.get("effectiveType"))
                addProperty("userId", call.userId)
                addProperty("phone", call.user.str("phone"))
                addProperty("tenantId", call.user.str("tenantId"))
                addProperty("status", 1)
                addProperty("isDeleted", 0)
                for (name in listOf("createDept", "createUser", "updateUser")) addProperty(name, "")
                addProperty("createTime", row.str("issueTime"))
                addProperty("updateTime", row.str("issueTime"))
            }
        })
    }

    private fun signUp(call: Call) {
        val klass = klass(call, call.param("trainingClassId"))
        val now = System.currentTimeMillis()
        if (!klass.get("selfSignUp").asBoolean) fail(400, "该培训无需报名")
        if (now < time(klass.str("signUpStartTime"))) fail(400, "报名未开始")
        if (now > time(klass.str("signUpEndTime"))) fail(400, "报名已结束")
        if (signUp(call, klass) != null) fail(400, "您已报名该培训")
        val limit = klass.get("limittedPersonNumber").asInt
        if (limit > 0 && places(call, klass) >= limit) fail(400, "报名人数已满")
        call.db.table("trainingSignUps").add(JsonObject().apply {
            addProperty("classId", klass.str("id"))
            addProperty("userId", call.userId)
            addProperty("auditStatus", if (klass.get("needAudit").asBoolean) 0 else 1)
            addProperty("auditDesc", "")
            addProperty("createTime", now())
        })
    }

    /** The lesson's attendance rule (its first), null for a task without one. */
    private fun rule(task: JsonObject): JsonObject? =
        task.getAsJsonObject("extend")?.getAsJsonArray("attendanceList")?.firstOrNull()?.asJsonObject

    private fun attend(call: Call, signIn: Boolean): Boolean {
        val (klass, task) = task(call, call.param("trainingClassPhaseTaskId"))
        if (signUp(call, klass)?.get("auditStatus")?.asInt != 1) fail(400, "您未参加该培训")
        val rule = rule(task) ?: fail(400, "该任务无需考勤")
        val attendType = rule.get("attendType").asInt
        if (attendType == 0) fail(400, "该任务无需考勤")
        if (!signIn && attendType != 2) fail(400, "该任务无需签退")
        if (rule.get("attendWay").asInt != 1 && call.body?.get("faceCheck")?.asBoolean != true) fail(400, "请先完成人脸识别")
        val day = today()
        val clock = format("HH:mm:ss").format(Date())
        val (from, to) = if (signIn) rule.str("signInStartTime") to rule.str("signInEndTime") else rule.str("signOutStartTime") to rule.str("signOutEndTime")
        if (day < rule.str("repeatStartTime") || day > rule.str("repeatEndTime") || clock < from || clock > to) {
            fail(400, if (signIn) "当前不在签到时间内" else "当前不在签退时间内")
        }
        val rows = call.db.table("trainingAttendance")
        val row = call.db.rows("trainingAttendance").firstOrNull { it.str("taskId") == task.str("id") && it.str("userId") == call.userId && it.str("date") == day }
            ?: JsonObject().apply {
                addProperty("classId", klass.str("id"))
                addProperty("taskId", task.str("id"))
                addProperty("userId", call.userId)
                addProperty("date", day)
                rows.add(this)
            }
        if (signIn) {
            if (row.str("signUpTime").isNotEmpty()) fail(400, "今日已签到")
            row.addProperty("signUpTime", now())
            row.addProperty("signUpAddress", call.param("signUpAddress"))
        } else {
            row.addProperty("signOutTime", now())
            row.addProperty("signOutAddress", call.param("signOutAddress"))
        }
        row.addProperty("trainingClassId", call.param("trainingClassId"))
        row.addProperty("faceCheck", call.body?.get("faceCheck")?.asBoolean == true)
        if (!signIn || attendType == 1) complete(call, task)
        return true
    }

    /** The user's attendance at a lesson for one day (attendDateStr) or one month (attendDateMonth). */
    private fun attendList(call: Call): JsonObject {
        val (_, task) = task(call, call.param("phaseTaskId"))
        val rule = rule(task) ?: fail(400, "该任务无需考勤")
        val prefix = call.param("attendDateStr").ifEmpty { call.param("attendDateMonth") }
        if (prefix.isEmpty()) fail(400, "请选择考勤日期")
        val rows = call.db.rows("trainingAttendance")
            .filter { it.str("taskId") == task.str("id") && it.str("userId") == call.userId && it.str("date").startsWith(prefix) }
            .sortedBy { it.str("date") }
        val statuses = rows.map { signStatus(task, rule, it) }
        val records = JsonArray()
        rows.forEachIndexed { i, row ->
            records.add(JsonObject().apply {
                addProperty("id", task.str("id") + "-" + row.str("date"))
                addProperty("userId", call.userId)
                addProperty("userName", call.user.str("name"))
                addProperty("phone", call.user.str("phone"))
                addProperty("clasName", task.str("taskName"))
                for (name in listOf("signUpTime", "signUpAddress", "signOutTime", "signOutAddress")) {
                    addProperty(name, row.get(name)?.takeIf { !it.isJsonNull }?.asString)
                }
                addProperty("signStatus", statuses[i].toString())
            })
        }
        val absent = lessonDays(rule, prefix).count { day -> rows.none { it.str("date") == day } }
        return JsonObject().apply {
            add("dto", JsonObject().apply {
                addProperty("nomalTotal", statuses.count { it == 1 })
                addProperty("lateTotal", statuses.count { it == 2 })
                addProperty("leaveTotal", statuses.count { it == 3 })
                addProperty("missTotal", statuses.count { it == 5 })
                addProperty("noneTotal", absent)
                addProperty("total", rows.size + absent)
            })
            add("mapIPage", JsonObject().apply {
                add("records", records)
                addProperty("total", records.size())
                addProperty("current", 1)
                addProperty("size", records.size())
                addProperty("pages", 1)
            })
            add("offlineAttend", rule.deepCopy().apply { addProperty("taskId", task.str("id")) })
        }
    }

    /** 1 normal, 2 late, 3 left early, 5 a sign missing on a past day. */
    private fun signStatus(task: JsonObject, rule: JsonObject, row: JsonObject): Int {
        val signIn = row.str("signUpTime")
        val signOut = row.str("signOutTime")
        val start = task.str("startTime").substringAfter(' ')
        val end = task.str("endTime").substringAfter(' ')
        return when {
            signIn.isNotEmpty() && signIn.substringAfter(' ') > start -> 2
            signOut.isNotEmpty() && signOut.substringAfter(' ') < end -> 3
            row.str("date") < today() && (signIn.isEmpty() || (rule.get("attendType").asInt == 2 && signOut.isEmpty())) -> 5
            else -> 1
        }
    }

    /** The lesson's days before today that begin with the prefix (a month or a day). */
    private fun lessonDays(rule: JsonObject, prefix: String): List<String> {
        val days = ArrayList<String>()
        val dayFormat = format("yyyy-MM-dd")
        val day = Calendar.getInstance().apply { time = dayFormat.parse(if (prefix.length == 7) "$prefix-01" else prefix)!! }
        val today = today()
        while (dayFormat.format(day.time).startsWith(prefix)) {
            val text = dayFormat.format(day.time)
            if (text < today && text >= rule.str("repeatStartTime") && text <= rule.str("repeatEndTime")) days.add(text)
            day.add(Calendar.DAY_OF_MONTH, 1)
        }
        return days
    }

    private fun certificatePath(s: StubServer, row: JsonObject) = s.baseUrl + "training-files/certificates/" + row.str("id") + ".png"

    private fun certificate(s: StubServer, row: JsonObject): JsonElement = JsonObject().apply {
        addProperty("certificateId", row.str("id"))
        addProperty("certificatePath", certificatePath(s, row))
        for (name in listOf("name", "code", "describes", "sealName")) addProperty(name, row.str(name))
        for (name in listOf("templateId", "effectiveType", "effectiveTerm")) add(name, row.get(name))
        addProperty("logo", "")
        addProperty("status", 1)
        addProperty("awardTimeStatus", 1)
    }
}
