/*
 * Stand-in for the app's backend: homework. A homework (homeworks) belongs to a tenant and a
 * department and holds its questions with their answer keys and scores. A submission
 * (homeworkSubmissions) is the user's answers for one source: refType (INDEX, COURSE,
 * TRAINING_CLASS, COURSE_JOBMAP) and refId, an empty or "0" refId standing for the homework
 * itself. On submission the objective questions are scored (the chosen options must be exactly
 * the right ones); subjective questions wait for a reviewer, whose scores and opinions a
 * submission's reviews hold.
 */
package stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject

object HomeWorkRoutes {

    fun register(s: StubServer) {
        s.get("blade-training/work/app/mypage") { call ->
            val works = tenantWorks(call).filter { it.str("deptId") == call.param("channelDeptId") }
            call.db.page(works.map { row(call, it) }, call)
        }
        s.get("blade-training/work/app/study/page") { call ->
            call.db.page(tenantWorks(call).map { row(call, it) }, call)
        }
        s.get("blade-training/work/app/questions") { call ->
            JsonArray().apply {
                questions(work(call, call.param("workId"))).forEach { question ->
                    add(question.deepCopy().apply {
                        getAsJsonArray("questionsOptionVOList").forEach { it.asJsonObject.addProperty("isAnswer", "0") }
                    })
                }
            }
        }
        s.get("blade-training/work/app/complete/status") { call ->
            val submission = submission(call, work(call, call.param("workId")), call.param("refType"), call.param("refId"))
            JsonObject().apply {
                addProperty("isSubmit", if (submission == null) "0" else "1")
                addProperty("isReview", if (submission?.get("reviewed")?.asBoolean == true) "1" else "0")
            }
        }
        s.post("blade-training/work/app/submitanswer") { call -> submit(call) }
        s.get("blade-training/work/app/user/answer/detail") { call ->
            val work = work(call, call.param("workId"))
            val submission = submission(call, work, call.param("refType"), call.param("refId")) ?: fail(400, "作业未提交")
            JsonArray().apply { questions(work).forEach { add(result(it, submission)) } }
        }
    }

    private fun tenantWorks(call: Call): List<JsonObject> =
        call.db.rows("homeworks").filter { it.str("tenantId") == call.user.str("tenantId") }

    private fun work(call: Call, id: String): JsonObject =
        tenantWorks(call).firstOrNull { it.str("id") == id } ?: fail(400, "作业不存在")

    private fun questions(work: JsonObject): List<JsonObject> = work.getAsJsonArray("questions").map { it.asJsonObject }

    private fun isSubjective(question: JsonObject) = question.str("type") == "3"

    private fun source(work: JsonObject, refId: String) = refId.takeIf { it.isNotEmpty() && it != "0" } ?: work.str("id")

    private fun submission(call: Call, work: JsonObject, refType: String, refId: String): JsonObject? =
        call.db.rows("homeworkSubmissions").firstOrNull {
            it.str("workId") == work.str("id") && it.str("userId") == call.userId &&
                it.str("refType") == refType && it.str("refId") == source(work, refId)
        }

    /** The list row: submitted or not, with the score so far (objective, plus reviewed subjective). */
    private fun row(call: Call, work: JsonObject): JsonObject {
        val submission = call.db.rows("homeworkSubmissions")
            .lastOrNull { it.str("workId") == work.str("id") && it.str("userId") == call.userId && it.str("refType") == "INDEX" }
        return JsonObject().apply {
            addProperty("id", work.str("id"))
            addProperty("name", work.str("name"))
            addProperty("deptId", work.str("deptId"))
            addProperty("deptName", work.str("deptName"))
            addProperty("createTime", work.str("createTime"))
            addProperty("status", "1")
            addProperty("isSubmit", if (submission == null) "0" else "1")
            addProperty("submitTime", submission?.str("submitTime") ?: "")
            addProperty("score", submission?.let { score(work, it).toString() } ?: "")
        }
    }

    private fun answer(submission: JsonObject, question: JsonObject): String =
        submission.getAsJsonObject("answers").str(question.str("id"))

    private fun review(submission: JsonObject, question: JsonObject): JsonObject? =
        submission.getAsJsonObject("reviews")?.getAsJsonObject(question.str("id"))

    private fun isRight(question: JsonObject, answer: String): Boolean {
        val keys = question.getAsJsonArray("questionsOptionVOList").map { it.asJsonObject }
            .filter { it.str("isAnswer") == "1" }.map { it.str("id") }.toSet()
        val chosen = answer.split(",").map { it.trim() }.filter { it.isNotEmpty() }.toSet()
        return keys.isNotEmpty() && chosen == keys
    }

    private fun userScore(question: JsonObject, submission: JsonObject): Int = when {
        isSubjective(question) -> review(submission, question)?.get("userScore")?.asInt ?: 0
        isRight(question, answer(submission, question)) -> question.get("score").asInt
        else -> 0
    }

    private fun score(work: JsonObject, submission: JsonObject): Int = questions(work).sumOf { userScore(it, submission) }

    private fun submit(call: Call): String {
        val body = call.body ?: fail(400, "请提交作业")
        val work = work(call, body.str("workId"))
        val refType = body.str("refType").ifEmpty { "INDEX" }
        if (submission(call, work, refType, body.str("refId")) != null) fail(400, "作业已提交")
        val answers = JsonObject()
        body.getAsJsonArray("answerQuestionAddDTOS")?.forEach { item ->
            val answered = item.asJsonObject
            val question = questions(work).firstOrNull { it.str("id") == answered.str("questionId").ifEmpty { answered.str("id") } }
                ?: return@forEach
            answers.addProperty(question.str("id"), if (isSubjective(question)) answered.str("subjectiveValue") else answered.str("userAnswerId"))
        }
        call.db.table("homeworkSubmissions").add(JsonObject().apply {
            addProperty("workId", work.str("id"))
            addProperty("userId", call.userId)
            addProperty("refType", refType)
            addProperty("refId", source(work, body.str("refId")))
            addProperty("submitTime", ExamRoutes.now())
            addProperty("reviewed", questions(work).none { isSubjective(it) })
            add("answers", answers)
            add("reviews", JsonObject())
        })
        if (refType == "COURSE_JOBMAP") JobMapRoutes.finish(call, body.str("refId"), "4")
        if (refType == "TRAINING_CLASS") TrainingRoutes.finish(call, body.str("refId"), 2)
        return "提交成功"
    }

    /** One question of a submission as the result screen reads it: keys, the answer, right or wrong, score, review. */
    private fun result(question: JsonObject, submission: JsonObject): JsonObject = question.deepCopy().apply {
        val answer = answer(submission, question)
        addProperty("answer", answer)
        addProperty("userAnswer", answer)
        addProperty("userScore", userScore(question, submission))
        if (isSubjective(question)) {
            val review = review(submission, question)
            addProperty("subjectiveValue", answer)
            addProperty("isRight", "")
            addProperty("isReview", if (review == null) 0 else 1)
            addProperty("reviewOpinion", review?.str("reviewOpinion") ?: "")
        } else {
            addProperty("userAnswerId", answer)
            addProperty("isRight", if (isRight(question, answer)) "1" else "0")
            addProperty("isReview", 1)
        }
    }
}
