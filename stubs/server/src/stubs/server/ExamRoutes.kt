/*
 * Stand-in for the app's backend: exams. An exam (exams) belongs to a tenant and a department and
 * has a paper (examPapers: areas of questions with their answer keys and scores), a time window,
 * a number of attempts (none for mock exams, examType 1) and a time limit. Starting an exam opens
 * an attempt (examAttempts) that the submission closes; the submitted paper is scored by its
 * rules (single choice and judgement: the one right option; multiple choice: all the right options
 * and no other; subjective questions are left for review, which leaves the result pending), and
 * the record (examRecords) keeps the score, the time taken and the objective questions answered
 * wrong, which make up the wrong-question book until removed. A stopped exam (stopped) answers
 * 3563 and an exam past its end 3564 when it is started or handed in. Error reports go to
 * examReports.
 */
package stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object ExamRoutes {

    private fun format() = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)

    fun now(): String = format().format(Date())

    fun time(date: String): Long = runCatching { format().parse(date)!!.time }.getOrDefault(0L)

    fun register(s: StubServer) {
        s.get("blade-exam/exam-web/exam-list") { call ->
            val exams = tenantExams(call).filter { it.str("deptId") == call.param("deptId") }
            call.db.page(exams.map { listRow(call, it) }, call)
        }
        s.get("blade-exam/exam-web/study-list") { call ->
            call.db.page(tenantExams(call).map { myRow(call, it) }, call)
        }
        s.get("blade-exam/exam-web/exam-details") { call -> details(call, exam(call, call.param("id"))) }
        s.get("blade-exam/exam-web/exam-status") { call ->
            val exam = exam(call, call.param("examId"))
            val refusal = refusal(exam, records(call, exam).size)
            JsonObject().apply {
                addProperty("systemTime", now())
                addProperty("message", refusal ?: "")
                addProperty("examModel", refusal == null)
            }
        }
        s.get("blade-exam/exam-web/exam-type") { call -> startAttempt(call) }
        s.get("blade-exam/exam-web/page-details") { call ->
            val exam = exam(call, call.param("examId"))
            if (exam.str("paperId") != call.param("id")) fail(400, "试卷不存在")
            paperForAnswering(paper(call, exam), call.param("quesRandom") == "1", call.param("selectedRandom") == "1")
        }
        s.post("blade-exam/exam-web/create") { call -> create(call) }
        s.get("blade-exam/exam-web/exam-record") { call ->
            val exam = exam(call, call.param("examId"))
            call.db.page(records(call, exam).reversed().map { recordRow(call, it) }, call)
        }
        s.get("blade-exam/exam-web/wrong-book") { call ->
            val rows = call.db.rows("examRecords").filter { it.str("userId") == call.userId && it.getAsJsonArray("wrong").size() > 0 }
            call.db.page(rows.reversed().map { record ->
                val exam = call.db.find("exams", "id", record.str("examId"))!!
                JsonObject().apply {
                    addProperty("id", record.str("id"))
                    addProperty("examId", exam.str("id"))
                    addProperty("title", exam.str("title"))
                    add("examModel", exam.get("examModel"))
                    add("examType", exam.get("examType"))
                    addProperty("questionsNumber", record.getAsJsonArray("wrong").size())
                    addProperty("analysisDelayed", exam.str("analysisDelayed"))
                    addProperty("endTime", exam.str("endTime"))
                }
            }, call)
        }
        s.get("blade-exam/exam-web/wrong-questions") { call ->
            val record = record(call, call.param("sundryId"))
            val exam = call.db.find("exams", "id", record.str("examId"))!!
            val wrong = record.getAsJsonArray("wrong").map { it.asString }
            val answers = record.getAsJsonObject("answers")
            JsonArray().apply {
                questions(paper(call, exam)).filter { it.str("id") in wrong }.forEach { question ->
                    add(question.deepCopy().apply { addProperty("userAnswer", answers.str(question.str("id"))) })
                }
            }
        }
        s.get("blade-exam/exam-web/check-wrong-questions") { call ->
            if (record(call, call.param("sundryId")).getAsJsonArray("wrong").size() > 0) "1" else "0"
        }
        s.post("blade-exam/exam-web/remove-questions") { call ->
            val wrong = record(call, call.param("id")).getAsJsonArray("wrong")
            val question = wrong.firstOrNull { it.asString == call.param("questionsId") } ?: fail(400, "错题不存在")
            wrong.remove(question)
            "移出成功"
        }
        s.post("blade-exam/question/user-update") { call ->
            val exam = exam(call, call.param("examId"))
            if (questions(paper(call, exam)).none { it.str("questionId") == call.param("questionId") }) fail(400, "试题不存在")
            if (call.param("errorType").isEmpty() || call.param("content").isEmpty()) fail(400, "请填写纠错内容")
            call.db.table("examReports").add(call.body!!.deepCopy().apply {
                addProperty("userId", call.userId)
                addProperty("createTime", now())
            })
            "提交成功"
        }
    }

    private fun tenantExams(call: Call): List<JsonObject> =
        call.db.rows("exams").filter { it.str("tenantId") == call.user.str("tenantId") }

    private fun exam(call: Call, id: String): JsonObject =
        tenantExams(call).firstOrNull { it.str("id") == id } ?: fail(400, "考试不存在")

    private fun paper(call: Call, exam: JsonObject): JsonObject =
        call.db.find("examPapers", "id", exam.str("paperId")) ?: fail(400, "试卷不存在")

    /** The paper's questions, area by area, or its questions without areas. */
    private fun questions(paper: JsonObject): List<JsonObject> {
        val areas = paper.getAsJsonArray("areaList")
        return if (areas != null && areas.size() > 0) {
            areas.flatMap { area -> area.asJsonObject.getAsJsonArray("area").map { it.asJsonObject } }
        } else {
            paper.getAsJsonArray("theAreaListVO").map { it.asJsonObject }
        }
    }

    private fun fullScore(paper: JsonObject): Int = questions(paper).sumOf { it.get("score").asInt }

    private fun records(call: Call, exam: JsonObject): List<JsonObject> =
        call.db.rows("examRecords").filter { it.str("userId") == call.userId && it.str("examId") == exam.str("id") }

    private fun record(call: Call, id: String): JsonObject =
        call.db.rows("examRecords").firstOrNull { it.str("id") == id && it.str("userId") == call.userId }
            ?: fail(400, "考试记录不存在")

    private fun isMock(exam: JsonObject) = exam.get("examType").asInt == 1

    private fun number(exam: JsonObject): Int? = exam.get("number")?.takeIf { !it.isJsonNull }?.asInt

    /** Attempts left, null when they are not counted (no number, or a mock exam). */
    private fun remaining(exam: JsonObject, used: Int): Int? =
        number(exam)?.takeIf { !isMock(exam) }?.let { maxOf(0, it - used) }

    /** Why the exam can't be started now, null when it can. */
    private fun refusal(exam: JsonObject, used: Int): String? {
        val now = System.currentTimeMillis()
        return when {
            exam.get("stopped")?.asBoolean == true -> "该考试已停止"
            now < time(exam.str("startTime")) -> "考试未开始"
            now > time(exam.str("endTime")) -> "考试已结束"
            remaining(exam, used) == 0 -> "考试次数已用完"
            else -> null
        }
    }

    /** 3563 for a stopped exam, 3564 for one whose time is over. */
    private fun checkRunning(exam: JsonObject) {
        if (exam.get("stopped")?.asBoolean == true) fail(3563, "该考试已停止，无法继续作答")
        if (System.currentTimeMillis() > time(exam.str("endTime"))) fail(3564, "考试已结束，无法继续作答")
    }

    private fun best(call: Call, exam: JsonObject): JsonObject? = records(call, exam).maxByOrNull { it.get("score").asInt }

    private fun listRow(call: Call, exam: JsonObject): JsonObject {
        val best = best(call, exam)
        return JsonObject().apply {
            addProperty("id", exam.str("id"))
            addProperty("title", exam.str("title"))
            addProperty("startTime", exam.str("startTime"))
            addProperty("endTime", exam.str("endTime"))
            add("examModel", exam.get("examModel"))
            add("examType", exam.get("examType"))
            addProperty("examResult", best?.str("result"))
            addProperty("topScore", best?.get("score")?.asInt)
            addProperty("participationNum", remaining(exam, records(call, exam).size))
            addProperty("totalScore", fullScore(paper(call, exam)))
            addProperty("systemTime", now())
        }
    }

    private fun myRow(call: Call, exam: JsonObject): JsonObject {
        val best = best(call, exam)
        return JsonObject().apply {
            addProperty("id", exam.str("id"))
            addProperty("examId", exam.str("id"))
            addProperty("title", exam.str("title"))
            addProperty("startTime", exam.str("startTime"))
            addProperty("endTime", exam.str("endTime"))
            add("examModel", exam.get("examModel"))
            add("examType", exam.get("examType"))
            addProperty("examResult", best?.get("result")?.asInt)
            addProperty("number", number(exam)?.takeIf { !isMock(exam) })
            addProperty("participationNum", remaining(exam, records(call, exam).size))
            addProperty("topScore", best?.get("score")?.asInt)
            addProperty("totalScore", fullScore(paper(call, exam)))
            addProperty("systemTime", now())
        }
    }

    private fun details(call: Call, exam: JsonObject): JsonObject {
        val paper = paper(call, exam)
        val used = records(call, exam).size
        return JsonObject().apply {
            for (key in listOf("id", "title", "examType", "examModel", "duration", "startTime", "endTime", "facerecog",
                "facerecogLevel", "facerecogFrequency", "sign", "paperId", "quesRandom", "selectedRandom", "selectedWay",
                "analysisDelayed")) {
                add(key, exam.get(key))
            }
            addProperty("number", number(exam)?.takeIf { !isMock(exam) })
            addProperty("examNum", used)
            addProperty("residueNum", remaining(exam, used))
            addProperty("score", best(call, exam)?.get("score")?.asInt ?: 0)
            addProperty("totalScore", fullScore(paper).toString())
            addProperty("totalQuestion", questions(paper).size.toString())
            addProperty("paperTitle", paper.str("title"))
            addProperty("systemTime", now())
        }
    }

    /** The start of an attempt (with the paper's id) or a check that the exam is still running. */
    private fun startAttempt(call: Call): String {
        val exam = exam(call, call.param("examId"))
        checkRunning(exam)
        if (call.param("id").isNotEmpty()) {
            refusal(exam, records(call, exam).size)?.let { fail(400, it) }
            val attempts = call.db.table("examAttempts")
            attempts.removeAll { it.asJsonObject.str("userId") == call.userId && it.asJsonObject.str("examId") == exam.str("id") }
            attempts.add(JsonObject().apply {
                addProperty("userId", call.userId)
                addProperty("examId", exam.str("id"))
                addProperty("startTime", System.currentTimeMillis())
            })
        }
        return "1"
    }

    /** The paper as it is answered: no answer keys; questions and options shuffled when the exam asks. */
    private fun paperForAnswering(paper: JsonObject, shuffleQuestions: Boolean, shuffleOptions: Boolean): JsonObject {
        val copy = paper.deepCopy()
        fun prepare(list: JsonArray): JsonArray {
            val questions = list.map { it.asJsonObject }.toMutableList()
            if (shuffleQuestions) questions.shuffle()
            return JsonArray().apply {
                questions.forEach { question ->
                    val options = question.getAsJsonArray("questionsOptionsList").map { it.asJsonObject }.toMutableList()
                    if (shuffleOptions) options.shuffle()
                    options.forEach { it.addProperty("isAnswer", "0") }
                    question.add("questionsOptionsList", JsonArray().apply { options.forEach { add(it) } })
                    add(question)
                }
            }
        }
        copy.getAsJsonArray("areaList")?.forEach { area ->
            area.asJsonObject.add("area", prepare(area.asJsonObject.getAsJsonArray("area")))
        }
        copy.getAsJsonArray("theAreaListVO")?.let { copy.add("theAreaListVO", prepare(it)) }
        copy.addProperty("totalScore", fullScore(paper).toString())
        copy.addProperty("totalQuestion", questions(paper).size.toString())
        return copy
    }

    /** The option ids of an answer ("a,b"). */
    private fun chosen(answer: String): Set<String> = answer.split(",").map { it.trim() }.filter { it.isNotEmpty() }.toSet()

    /** Right when the chosen options are exactly the question's right options. */
    fun isRight(question: JsonObject, answer: String): Boolean {
        val keys = question.getAsJsonArray("questionsOptionsList").map { it.asJsonObject }
            .filter { it.str("isAnswer") == "1" }.map { it.str("id") }.toSet()
        return keys.isNotEmpty() && chosen(answer) == keys
    }

    private fun create(call: Call): JsonObject {
        val body = call.body ?: fail(400, "请提交试卷")
        val exam = exam(call, body.str("examId"))
        checkRunning(exam)
        val used = records(call, exam).size
        if (remaining(exam, used) == 0) fail(400, "考试次数已用完")
        val paper = paper(call, exam)
        val submitted = body.getAsJsonObject("paperReceiveVO")?.getAsJsonArray("questionsList") ?: JsonArray()
        val answers = JsonObject()
        submitted.forEach { q -> q.asJsonObject.let { answers.addProperty(it.str("id"), it.str("userAnswer")) } }

        var score = 0
        var right = 0
        var review = false
        val wrong = JsonArray()
        for (question in questions(paper)) {
            if (question.str("questionType") == "3") {
                review = true
                continue
            }
            if (isRight(question, answers.str(question.str("id")))) {
                score += question.get("score").asInt
                right++
            } else {
                wrong.add(question.str("id"))
            }
        }
        val attempts = call.db.table("examAttempts")
        val attempt = attempts.firstOrNull {
            it.asJsonObject.str("userId") == call.userId && it.asJsonObject.str("examId") == exam.str("id")
        }
        attempt?.let { attempts.remove(it) }
        val duration = attempt?.let { ((System.currentTimeMillis() - it.asJsonObject.get("startTime").asLong) / 1000).toInt() }
            ?: body.get("examDuration")?.takeIf { !it.isJsonNull }?.asInt ?: 0
        val record = JsonObject().apply {
            addProperty("id", (50001 + call.db.table("examRecords").size()).toString())
            addProperty("examId", exam.str("id"))
            addProperty("userId", call.userId)
            addProperty("score", score)
            addProperty("result", if (review) 0 else if (score >= paper.get("passScore").asInt) 1 else 2)
            addProperty("correct", right)
            addProperty("duration", duration)
            addProperty("faceResult", body.str("faceResult").ifEmpty { "2" })
            addProperty("signature", body.str("examSignature"))
            addProperty("type", body.get("type")?.takeIf { !it.isJsonNull }?.asInt ?: 1)
            addProperty("businessId", body.str("businessId"))
            addProperty("createTime", now())
            add("answers", answers)
            add("wrong", wrong)
        }
        call.db.table("examRecords").add(record)
        JobMapRoutes.finish(call, body.str("businessId"), "2")
        TrainingRoutes.finish(call, body.str("businessId"), 4)
        return recordRow(call, record)
    }

    /** A record as the app reads it (ExamRecode): examTotalScore is the score, totalScore the paper's full score. */
    private fun recordRow(call: Call, record: JsonObject): JsonObject {
        val exam = call.db.find("exams", "id", record.str("examId"))!!
        val paper = paper(call, exam)
        val count = questions(paper).size
        return JsonObject().apply {
            addProperty("id", record.str("id"))
            addProperty("examId", exam.str("id"))
            addProperty("title", exam.str("title"))
            add("examModel", exam.get("examModel"))
            add("examType", exam.get("examType"))
            addProperty("examResult", record.get("result").asInt)
            addProperty("examTotalScore", record.get("score").asInt)
            addProperty("totalScore", fullScore(paper))
            addProperty("examDuration", record.get("duration").asInt)
            addProperty("faceResult", record.str("faceResult"))
            addProperty("userName", call.user.str("name"))
            addProperty("businessId", record.str("businessId"))
            addProperty("type", record.get("type").asInt)
            addProperty("questionsNumber", count)
            addProperty("correctQuestion", record.get("correct").asInt)
            addProperty("mistakeQuestion", record.getAsJsonArray("wrong").size())
            addProperty("startTime", exam.str("startTime"))
            addProperty("endTime", exam.str("endTime"))
            addProperty("systemTime", now())
        }
    }
}
