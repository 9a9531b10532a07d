package com.syvavo.bjbus.net

import com.syvavo.bjbus.entity.CommitExam
import com.syvavo.bjbus.entity.ExamInfo
import com.syvavo.bjbus.entity.ExamList
import com.syvavo.bjbus.entity.ExamMyList
import com.syvavo.bjbus.entity.ExamPageList
import com.syvavo.bjbus.entity.ExamQuestion
import com.syvavo.bjbus.entity.ExamRecode
import com.syvavo.bjbus.entity.ExamRecodeList
import com.syvavo.bjbus.entity.ExamReport
import com.syvavo.bjbus.entity.ExamStatusResult
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

//考试中心
interface ExamApi {
    /**
     * 考试集中中心
     * @param deptId deptId
     * @param current 页面
     * @param size 1页最多数量
     */
    @GET("blade-exam/exam-web/exam-list")
    fun getExamList(
        @Query("deptId") deptId: String,
        @Query("current") current: String,
        @Query("size") size: String
    ): Observable<ExamList>
    /**
     * 我的考试集中心
     * @param userId userId
     * @param size 条数
     * @param current 页数
     */
    @GET("blade-exam/exam-web/study-list")
    fun getMyExam(
        @Query("userId") userId: String,
        @Query("current") current: String,
        @Query("size") size: String
    ): Observable<ExamMyList>

    /**
     * 试题数据
     * @param id id
     */
    @GET("blade-exam/exam-web/exam-details")
    fun getExamInfo(
        @Query("id") id: String
    ): Observable<ExamInfo>


    /**
     * 试题数据
     * @param id id
     */
    @GET("blade-exam/exam-web/page-details")
    fun getExamPaper(
        @Query("id") id: String,
        @Query("examId") examId: String,
        @Query("quesRandom") quesRandom: String,
        @Query("selectedRandom") selectedRandom: String,
        @Query("selectedWay") selectedWay: String
    ): Observable<ExamPageList>

    /**
     * 检测试卷状态
     * @param examId id
     */
    @GET("blade-exam/exam-web/exam-status")
    fun getExamStatus(
        @Query("examId") id: String
    ): Observable<ExamStatusResult>

    /**
     * 检测试卷状态
     * @param id id
     * @param examId examId
     * @param type type
     */
    @GET("blade-exam/exam-web/exam-type")
    fun getExamStatus(
        @Query("id") id: String,
        @Query("examId") examId: String,
        @Query("quesRandom") quesRandom: String,
        @Query("selectedRandom") selectedRandom: String,
        @Query("selectedWay") selectedWay: String,
        @Query("type") type: String
    ): Observable<String>

    /**
     * 试题提交
     * @param data 试题集合 转成 json
     */
    @POST("blade-exam/question/user-update")
    fun examReport(@Body data: ExamReport): Observable<String>

    /**
     * 创建考试
     * @param data 创建考试数据 转成 json
     */
    @POST("blade-exam/exam-web/create")
    fun createExam(@Body data: CommitExam): Observable<ExamRecode>

    /**
     * 检测试卷状态
     * @param examId id
     */
    @GET("blade-exam/exam-web/exam-type")
    fun getExamingStatus(
        @Query("examId") examId: String
    ): Observable<String>


    /**
     * 考试记录
     * @param examId id
     * @param userId id
     * @param current 页面
     * @param size 1页最多数量
     */
    @GET("blade-exam/exam-web/exam-record")
    fun getExamRecord(
        @Query("examId") examId: String,
        @Query("userId") userId: String,
        @Query("current") current: String,
        @Query("size") size: String
    ): Observable<ExamRecodeList>

    /**
     * 错题本
     * @param userId id
     * @param current 页面
     * @param size 1页最多数量
     */
    @GET("blade-exam/exam-web/wrong-book")
    fun getWrongBook(
        @Query("userId") userId: String,
        @Query("current") current: String,
        @Query("size") size: String
    ): Observable<ExamRecodeList>

    /**
     * 查看错题
     * @param sundryId id
     */
    @GET("blade-exam/exam-web/wrong-questions")
    fun getWrongQuestion(
        @Query("sundryId") sundryId: String
    ): Observable<List<ExamQuestion>>

    /**
     * 确认查看错题
     * @param sundryId id
     */
    @GET("blade-exam/exam-web/check-wrong-questions")
    fun getCheckWrong(
        @Query("sundryId") sundryId: String
    ): Observable<String>

    /**
     * 删除错题
     * @param id id
     * @param questionsId id
     * @param userId id
     */
    @FormUrlEncoded
    @POST("blade-exam/exam-web/remove-questions")
    fun delQuestion(
        @Field("id") id: String,
        @Field("questionsId") questionsId: String,
        @Field("userId") userId: String
    ): Observable<String>

}
