/*
 * Stand-in for the app's backend: accounts — organisations by phone, SMS codes, signing in with
 * a password or a code, the user's profile, changing the password (by SMS code or by the old
 * password) and the bound phone, and the app's release with the version codes 6000/7000 for
 * clients below it.
 */
package stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.util.UUID
import kotlin.random.Random

object AccountRoutes {

    fun register(s: StubServer) {
        s.get("blade-system/tenant/list/phone", open = true) { call ->
            val phone = call.param("sundryId")
            val users = call.db.rows("users").filter { it.str("phone") == phone }
            if (users.isEmpty()) fail(2006, "该手机号未注册")
            JsonArray().apply {
                users.forEach { user ->
                    val tenant = call.db.find("tenants", "tenantId", user.str("tenantId"))
                    add(JsonObject().apply {
                        addProperty("account", user.str("account"))
                        addProperty("tenantId", user.str("tenantId"))
                        addProperty("tenantName", tenant?.str("tenantName").orEmpty())
                    })
                }
            }
        }
        s.get("blade-auth/oauth/sms-captcha", open = true) { call -> sendSms(call, call.param("phone"), call.param("type")) }
        s.post("blade-auth/oauth/token", open = true) { call -> token(call) }
        s.get("blade-user/user/info") { call ->
            val id = call.param("id").ifEmpty { call.userId }
            profile(call.db.user(id) ?: fail(400, "用户不存在"))
        }
        s.get("blade-opsm/app-version/app-version", open = true) { call ->
            call.db.root.getAsJsonObject("appVersion") ?: fail(400, "暂无版本信息")
        }
        s.post("blade-user/user/phone-verification", open = true) { call ->
            checkSms(call, call.param("phone"), call.param("key"), call.param("code"))
            "验证成功"
        }
        s.post("blade-user/user/update-password-mobile", open = true) { call ->
            val phone = call.param("phone")
            checkSms(call, phone, call.param("key"), call.param("code"))
            val users = call.db.rows("users").filter { it.str("phone") == phone }
            if (users.isEmpty()) fail(2006, "该手机号未注册")
            val password = newPassword(call)
            users.forEach { it.addProperty("password", password) }
            "修改成功"
        }
        s.post("blade-user/user/old-password-verification") { call ->
            if (call.user.str("password") != call.param("oldPassword")) fail(2004, "旧密码错误")
            "验证成功"
        }
        s.post("blade-user/user/update-password-old") { call ->
            if (call.user.str("password") != call.param("oldPassword")) fail(2004, "旧密码错误")
            call.user.addProperty("password", newPassword(call))
            "修改成功"
        }
        s.post("blade-user/user/password-valid") { call ->
            if (call.user.str("phone") != call.param("phone") || call.user.str("password") != call.param("oldPassword")) {
                fail(2004, "手机号或密码错误")
            }
            "验证成功"
        }
        s.post("blade-user/user/modify-phone") { call ->
            val phone = call.param("phone")
            checkSms(call, phone, call.param("key"), call.param("code"))
            if (call.db.rows("users").any { it.str("phone") == phone && it.str("tenantId") == call.user.str("tenantId") }) {
                fail(400, "该手机号已被绑定")
            }
            call.user.addProperty("phone", phone)
            "修改成功"
        }
    }

    /** The new password of a change, which must be typed the same twice. */
    private fun newPassword(call: Call): String {
        val password = call.param("newPassword")
        if (password.isEmpty() || password != call.param("checkPassword")) fail(400, "两次输入的密码不一致")
        return password
    }

    /** Sends ("stores") a six-digit code for the phone and answers the key it is filed under. */
    private fun sendSms(call: Call, phone: String, type: String): String {
        if (type == "login" && call.db.find("users", "phone", phone) == null) fail(2006, "该手机号未注册")
        val key = UUID.randomUUID().toString()
        call.db.table("sms").add(JsonObject().apply {
            addProperty("key", key)
            addProperty("phone", phone)
            addProperty("type", type)
            addProperty("code", "%06d".format(Random.nextInt(1_000_000)))
        })
        return key
    }

    /** Checks a code against the key it was sent under; 2007 when it doesn't match. */
    fun checkSms(call: Call, phone: String, key: String, code: String) {
        val sms = call.db.find("sms", "key", key)
        if (sms == null || sms.str("phone") != phone || sms.str("code") != code || code.isEmpty()) {
            fail(2007, "验证码错误")
        }
    }

    private fun token(call: Call): JsonObject {
        val tenantId = call.headers["tenant-id"].orEmpty()
        val user = when (call.param("grant_type")) {
            "captcha" -> {
                val name = call.param("username")
                val known = call.db.rows("users").filter { it.str("phone") == name || it.str("account") == name }
                if (known.isEmpty()) fail(2006, "该手机号未注册")
                val user = known.firstOrNull { it.str("tenantId") == tenantId } ?: fail(2006, "该手机号未注册")
                if (user.str("password") != call.param("password")) fail(2004, "密码错误")
                user
            }
            "sms-captcha" -> {
                val phone = call.param("mobile")
                checkSms(call, phone, call.headers["captcha-key"].orEmpty(), call.headers["sms-captcha-code"].orEmpty())
                call.db.rows("users").firstOrNull { it.str("phone") == phone && it.str("tenantId") == tenantId }
                    ?: fail(2006, "该手机号未注册")
            }
            "refresh_token" -> call.db.find("users", "refreshToken", call.param("refresh_token")) ?: fail(401, "请求未授权")
            else -> fail(400, "不支持的授权方式")
        }
        val refresh = UUID.randomUUID().toString()
        user.addProperty("refreshToken", refresh)
        return profile(user).apply {
            addProperty("access_token", call.server.signIn(user))
            addProperty("refresh_token", refresh)
            addProperty("token_type", "bearer")
        }
    }

    /** The user as the app reads it, without the server-side fields. */
    fun profile(user: JsonObject): JsonObject = user.deepCopy().apply { remove("refreshToken") }
}
