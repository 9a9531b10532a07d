/*
 * Stand-in for the app's backend: the Mine tab — the user's points and their history, messages
 * with their read state, and feedback with its replies.
 */
package stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.UUID

object MineRoutes {

    fun register(s: StubServer) {
        s.get("blade-opsm/integral/app/detail") { call ->
            integrals(call).sumOf { it.get("singleIntegral").asInt }
        }
        s.get("blade-opsm/integral/app/page") { call -> call.db.page(integrals(call), call) }
        s.get("blade-message/msg-send-record/my-msg") { call ->
            call.db.page(call.db.rows("messages").filter { it.str("receiverId") == call.userId }
                .sortedByDescending { it.str("sendTime") }, call)
        }
        s.post("blade-message/msg-send-record/delete") { call ->
            val message = call.db.find("messages", "id", call.param("id"))
            if (message == null || message.str("receiverId") != call.userId) fail(400, "消息不存在")
            call.db.table("messages").remove(message)
            "删除成功"
        }
        s.get("blade-opsm/feedback/page-list-app") { call ->
            call.db.page(call.db.rows("feedback").filter { it.str("userId") == call.userId }
                .sortedByDescending { it.str("createDate") }.map { it.deepCopy().apply { remove("feedBackLogVOList") } }, call)
        }
        s.post("blade-opsm/feedback/save-body") { call ->
            val body = call.body ?: fail(400, "反馈内容不能为空")
            if (call.param("content").isBlank()) fail(400, "反馈内容不能为空")
            call.db.table("feedback").add(JsonObject().apply {
                addProperty("id", UUID.randomUUID().toString().replace("-", ""))
                addProperty("userId", call.userId)
                addProperty("deptId", call.user.str("tenantId"))
                addProperty("type", call.param("type"))
                addProperty("content", call.param("content"))
                add("imageUrlList", body.getAsJsonArray("imageUrlList") ?: JsonArray())
                addProperty("videoUrl", call.param("videoUrl"))
                addProperty("createDate", now())
                add("feedBackLogVOList", JsonArray())
            })
            "提交成功"
        }
        s.get("blade-opsm/feedback/info") { call -> feedback(call, call.param("id")) }
        s.post("blade-opsm/feedback/reply") { call ->
            val feedback = feedback(call, call.param("feedbackId"))
            if (call.param("content").isBlank()) fail(400, "回复内容不能为空")
            feedback.getAsJsonArray("feedBackLogVOList").add(JsonObject().apply {
                addProperty("userName", call.user.str("name"))
                addProperty("deptName", call.user.getAsJsonArray("userDeptVOS")?.firstOrNull()?.asJsonObject?.str("name").orEmpty())
                addProperty("content", call.param("content"))
                addProperty("userType", call.param("userType"))
                addProperty("createDate", now())
            })
            "回复成功"
        }
    }

    /** The user's points records, newest first. */
    private fun integrals(call: Call) =
        call.db.rows("integrals").filter { it.str("userId") == call.userId }.sortedByDescending { it.str("createTime") }

    /** One of the user's feedback entries with its replies. */
    private fun feedback(call: Call, id: String): JsonObject {
        val feedback = call.db.find("feedback", "id", id)
        if (feedback == null || feedback.str("userId") != call.userId) fail(400, "反馈不存在")
        return feedback
    }

    private fun now() = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())
}
