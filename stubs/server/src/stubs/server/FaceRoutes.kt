/*
 * Stand-in for the app's backend: face collection and face checks (UserFace). Face matching is a
 * service no package does here, so the rule is plain: a call from the safety centre (no
 * sourceId, source "1" or "3") enrols the uploaded image as the user's face; every other call (an
 * exam or a class sign-in, source "2", or a course, source "1" with the course's id) is a check,
 * which passes for a user with an enrolled face and fails for one without. Checks are recorded.
 */
package stubs.server

import com.google.gson.JsonObject

object FaceRoutes {

    fun register(s: StubServer) {
        s.post("blade-user/user/face/identify") { call ->
            val imgUrl = call.param("imgUrl")
            if (FileRoutes.content(imgUrl) == null) fail(400, "人脸图片不存在")
            val source = call.param("source")
            val sourceId = call.param("sourceId")
            val faces = call.db.table("faces")
            val enrolled = call.db.find("faces", "userId", call.userId)
            val passed = if (sourceId.isEmpty() && source != "2") {
                enrolled?.let { faces.remove(it) }
                faces.add(JsonObject().apply {
                    addProperty("userId", call.userId)
                    addProperty("imgUrl", imgUrl)
                })
                true
            } else {
                enrolled != null
            }
            call.db.table("faceChecks").add(JsonObject().apply {
                addProperty("userId", call.userId)
                addProperty("source", source)
                addProperty("sourceId", sourceId)
                addProperty("imgUrl", imgUrl)
                addProperty("passed", passed)
            })
            JsonObject().apply {
                addProperty("link", imgUrl)
                addProperty("sameFlag", passed)
            }
        }
    }
}
