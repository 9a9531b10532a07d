/*
 * Stand-in for the app's backend: what the web screens list — news, questionnaires and the user's
 * answers, activities and their sign-ups, live classes (each one's state from its start and end
 * against the clock), and the step challenges with their sign-ups, each user's steps per day and
 * the rankings computed from them.
 */
package stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object WebRoutes {

    fun register(s: StubServer) {
        s.get("blade-opsm/news/web-page-list") { call ->
            val rows = call.db.rows("news").filter { it.str("channelId") == call.param("channelId") }
                .sortedByDescending { it.str("createTime") }
            call.db.page(rows, call)
        }

        s.get("blade-training/questionnaire/app/get-list") { call ->
            call.db.page(questionnaires(call) { it.str("channelDeptId") == call.param("channelDeptId") }, call)
        }
        s.get("blade-training/questionnaire/app/center-list") { call ->
            call.db.page(questionnaires(call) { it.str("tenantId") == call.user.str("tenantId") }, call)
        }
        s.get("blade-training/questionnaire/app/user/all/get-list") { call ->
            val rows = call.db.rows("questionnaireAnswers").filter { it.str("userId") == call.param("userId") }
                .sortedByDescending { it.str("createTime") }
                .mapNotNull { answer ->
                    call.db.find("questionnaires", "id", answer.str("questionnaireId"))?.let { q ->
                        JsonObject().apply {
                            addProperty("answerId", answer.str("id"))
                            addProperty("id", q.str("id"))
                            addProperty("title", q.str("title"))
                            addProperty("startTime", q.str("startTime"))
                            addProperty("endTime", q.str("endTime"))
                            addProperty("createTime", answer.str("createTime"))
                        }
                    }
                }
            call.db.page(rows, call)
        }

        s.get("blade-training/activity/app/get-list") { call ->
            call.db.page(activities(call) { it.str("channelDeptId") == call.param("channelDeptId") }, call)
        }
        s.get("blade-training/activity/app/user/get-list") { call ->
            val mine = call.db.rows("activitySignUps").filter { it.str("userId") == call.userId }.map { it.str("activityId") }
            call.db.page(activities(call) { it.str("id") in mine }, call)
        }

        s.get("blade-live/live/app-page") { call ->
            val rows = call.db.rows("lives").filter { it.str("deptChannelId") == call.param("channelId") }.map { live(it) }
            call.db.page(rows, call)
        }
        s.get("blade-live/live/detail") { call ->
            live(call.db.find("lives", "id", call.param("sundryId")) ?: fail(400, "直播不存在"))
        }

        s.get("blade-training/activity/move/page") { call ->
            val rows = call.db.rows("moveActivities").filter { it.str("tenantId") == call.user.str("tenantId") }
                .map { challenge(call, it) }
            call.db.page(rows, call)
        }
        s.post("blade-training/activity/move/activity-up") { call ->
            val challenge = call.db.find("moveActivities", "id", call.param("activityMovementId")) ?: fail(400, "活动不存在")
            if (signUp(call, challenge.str("id"), call.param("userId")) != null) fail(400, "您已报名该活动")
            val now = now()
            if (now < challenge.str("signUpStartTime") || now > challenge.str("signUpEndTime")) fail(400, "不在报名时间内")
            call.db.table("moveSignUps").add(JsonObject().apply {
                addProperty("activityId", challenge.str("id"))
                addProperty("userId", call.param("userId"))
                addProperty("participate", "0")
            })
            "报名成功"
        }
        s.post("blade-training/activity/move/activity-participate") { call ->
            val challenge = call.db.find("moveActivities", "id", call.param("activityMovementId")) ?: fail(400, "活动不存在")
            val signUp = signUp(call, challenge.str("id"), call.param("userId")) ?: fail(400, "请先报名该活动")
            if (now() > challenge.str("endTime")) fail(400, "活动已结束")
            signUp.addProperty("participate", "1")
            "参与成功"
        }
        s.post("blade-training/activity/move/save") { call ->
            val today = today()
            val row = call.db.rows("steps").firstOrNull { it.str("userId") == call.userId && it.str("date") == today }
                ?: JsonObject().also { call.db.table("steps").add(it) }
            row.addProperty("userId", call.userId)
            row.addProperty("date", today)
            row.addProperty("steps", call.param("steps").toIntOrNull() ?: 0)
            row.addProperty("deviceId", call.param("deviceId"))
            "保存成功"
        }
        s.get("blade-training/activity/move/activity-ranking") { call ->
            val size = call.int("size", 10).coerceAtLeast(1)
            val current = call.int("current", 1).coerceAtLeast(1)
            JsonArray().apply {
                ranking(call, call.param("activityMovementId")).drop((current - 1) * size).take(size).forEach { add(it) }
            }
        }
        s.get("blade-training/activity/move/person-ranking") { call ->
            ranking(call, call.param("activityMovementId")).firstOrNull { it.str("userId") == call.param("userId") }
                ?.let { mine ->
                    JsonObject().apply {
                        addProperty("name", mine.str("name"))
                        addProperty("imgUrl", mine.str("firstImg"))
                        addProperty("ranking", mine.str("ranking"))
                        addProperty("steps", mine.str("steps"))
                    }
                } ?: fail(400, "您未参与该活动")
        }
    }

    private fun now(): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date())

    private fun today(): String = now().substring(0, 10)

    /** "0" before the start, "1" from the start to the end, "2" after the end. */
    private fun status(row: JsonObject): String {
        val now = now()
        return when {
            now < row.str("startTime") -> "0"
            now <= row.str("endTime") -> "1"
            else -> "2"
        }
    }

    /** The started questionnaires that pass the filter, with their state and whether the user answered. */
    private fun questionnaires(call: Call, filter: (JsonObject) -> Boolean): List<JsonObject> =
        call.db.rows("questionnaires").filter(filter).filter { status(it) != "0" }.map { q ->
            q.deepCopy().apply {
                addProperty("status", status(q))
                val answered = call.db.rows("questionnaireAnswers")
                    .any { it.str("questionnaireId") == q.str("id") && it.str("userId") == call.userId }
                addProperty("complete", if (answered) "1" else "0")
            }
        }

    /** The activities that pass the filter, with their state and the places left. */
    private fun activities(call: Call, filter: (JsonObject) -> Boolean): List<JsonObject> =
        call.db.rows("activities").filter(filter).map { a ->
            a.deepCopy().apply {
                addProperty("status", status(a))
                val taken = call.db.rows("activitySignUps").count { it.str("activityId") == a.str("id") }
                addProperty("signUpSurplusNum", ((a.str("signUpNum").toIntOrNull() ?: 0) - taken).coerceAtLeast(0).toString())
            }
        }

    /**
     * A live as the app reads it: waiting before its start, live until its end, then playback when
     * it has a recording's page (backLookStatus "1") or a recording kept on its channel in the live
     * host (recorded "1", backLookStatus "0"), and ended when it has neither.
     */
    private fun live(row: JsonObject): JsonObject = JsonObject().apply {
        val hasPage = row.str("lookUrl").isNotEmpty()
        val watchStatus = when (status(row)) {
            "0" -> "waiting"
            "1" -> "live"
            else -> if (hasPage || row.str("recorded") == "1") "playback" else "end"
        }
        for (name in listOf("id", "channelId", "name", "coverImgUrl", "lookUrl", "visitorStatus")) {
            addProperty(name, row.str(name))
        }
        addProperty("watchStatus", watchStatus)
        addProperty("backLookStatus", if (watchStatus == "playback" && hasPage) "1" else "0")
        addProperty("pageView", row.get("pageView")?.asInt ?: 0)
        addProperty("pageViewStr", (row.get("pageView")?.asInt ?: 0).toString())
    }

    private fun signUp(call: Call, challengeId: String, userId: String): JsonObject? =
        call.db.rows("moveSignUps").firstOrNull { it.str("activityId") == challengeId && it.str("userId") == userId }

    /** A step challenge with its state, its number of sign-ups and where the user stands. */
    private fun challenge(call: Call, row: JsonObject): JsonObject = row.deepCopy().apply {
        val mine = signUp(call, row.str("id"), call.userId)
        addProperty("status", status(row))
        addProperty("applicants", call.db.rows("moveSignUps").count { it.str("activityId") == row.str("id") }.toString())
        addProperty("whetherRegister", if (mine != null) "1" else "0")
        addProperty("whetherParticipate", if (mine?.str("participate") == "1") "1" else "0")
    }

    /**
     * The challenge's participants by their steps on the challenge's days, most first, each with
     * its place (1, 2, 3, ...), name, picture and step total.
     */
    private fun ranking(call: Call, challengeId: String): List<JsonObject> {
        val challenge = call.db.find("moveActivities", "id", challengeId) ?: fail(400, "活动不存在")
        val first = challenge.str("startTime").take(10)
        val last = challenge.str("endTime").take(10)
        return call.db.rows("moveSignUps")
            .filter { it.str("activityId") == challengeId && it.str("participate") == "1" }
            .map { signUp ->
                val userId = signUp.str("userId")
                val steps = call.db.rows("steps")
                    .filter { it.str("userId") == userId && it.str("date") >= first && it.str("date") <= last }
                    .sumOf { it.get("steps").asInt }
                userId to steps
            }
            .sortedByDescending { it.second }
            .mapIndexed { index, (userId, steps) ->
                val user = call.db.user(userId)
                JsonObject().apply {
                    addProperty("userId", userId)
                    addProperty("ranking", (index + 1).toString())
                    addProperty("name", user?.str("name").orEmpty())
                    addProperty("firstImg", user?.str("imageUrl").orEmpty())
                    addProperty("steps", steps.toString())
                }
            }
    }
}
