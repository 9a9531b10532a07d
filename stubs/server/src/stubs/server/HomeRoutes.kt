/*
 * Stand-in for the app's backend: the home page — an organisation's channels and look, each
 * channel's banners (shown within their time), icons and columns (a column shows its first
 * `number` items, "more" pages through all of them), the user's unread messages, and the app's
 * usage reports (active days, time spent in the app).
 */
package stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object HomeRoutes {

    fun register(s: StubServer) {
        s.get("blade-opsm/channel/list") { call ->
            JsonArray().apply {
                call.db.rows("channels").filter { it.str("tenantId") == call.param("sundryId") }
                    .sortedBy { it.str("sort").toIntOrNull() ?: 0 }.forEach { add(it) }
            }
        }
        s.get("blade-opsm/mobile-setting/get-mobile-setting") { call ->
            call.db.find("homeSettings", "tenantId", call.param("id")) ?: JsonObject()
        }
        s.get("blade-opsm/index/banner-nav") { call ->
            val channel = call.param("sundryId")
            val now = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date())
            JsonObject().apply {
                add("banners", JsonArray().apply {
                    call.db.rows("banners").filter {
                        it.str("channelId") == channel && it.str("enableStatus") == "1" &&
                            it.str("startTime") <= now && now <= it.str("endTime")
                    }.forEach { add(it) }
                })
                add("navs", JsonArray().apply {
                    call.db.rows("navs").filter { it.str("channelId") == channel }.sortedBy { it.str("sort").toIntOrNull() ?: 0 }.forEach { add(it) }
                })
            }
        }
        s.get("blade-opsm/column/column-channel") { call ->
            JsonArray().apply {
                call.db.rows("columns").filter { it.str("channelId") == call.param("sundryId") }.forEach { column ->
                    val shown = JsonArray()
                    items(column).take(column.get("number")?.asInt ?: 4).forEach { shown.add(it) }
                    add(column.deepCopy().apply {
                        remove("items")
                        add("contentList", shown)
                    })
                }
            }
        }
        s.get("blade-opsm/column/column-page") { call ->
            val column = call.db.find("columns", "id", call.param("id")) ?: fail(400, "栏目不存在")
            call.db.page(items(column), call)
        }
        s.get("blade-opsm/index/check-dept") { call ->
            call.user.getAsJsonArray("userDeptVOS")?.joinToString(",") { it.asJsonObject.str("name") }.orEmpty()
        }
        s.post("blade-centre/active-user/save") { call ->
            val day = call.param("activeTime")
            val active = call.db.table("activeUsers")
            if (active.none { it.asJsonObject.str("userId") == call.userId && it.asJsonObject.str("activeTime") == day }) {
                active.add(JsonObject().apply {
                    addProperty("userId", call.userId)
                    addProperty("activeTime", day)
                })
            }
            "保存成功"
        }
        s.post("blade-centre/user-duration/save") { call ->
            val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
            val start = runCatching { format.parse(call.param("startTime"))!!.time }.getOrNull() ?: fail(400, "开始时间有误")
            val end = runCatching { format.parse(call.param("endTime"))!!.time }.getOrNull() ?: fail(400, "结束时间有误")
            call.db.table("durations").add(JsonObject().apply {
                addProperty("userId", call.userId)
                addProperty("startTime", call.param("startTime"))
                addProperty("endTime", call.param("endTime"))
                addProperty("seconds", (end - start) / 1000)
            })
            "保存成功"
        }
        s.get("blade-message/msg-send-record/unread-num") { call ->
            val receiver = call.param("receiverId").ifEmpty { call.userId }
            call.db.rows("messages").count { it.str("receiverId") == receiver && it.str("readStatus") == "0" }
        }
    }

    /** A column's items in its sort rule: "1" newest first, otherwise as listed. */
    private fun items(column: JsonObject) = column.getAsJsonArray("items")?.map { it.asJsonObject }.orEmpty().let { items ->
        if (column.str("sortRule") == "1") items.sortedByDescending { it.str("createTime") } else items
    }
}
