package com.syvavo.bjbus.net

import com.syvavo.bjbus.entity.CommitHomeWork
import com.syvavo.bjbus.entity.ExamQuestion
import com.syvavo.bjbus.entity.HomeWorkInfo
import com.syvavo.bjbus.entity.HomeWorkList
import com.syvavo.bjbus.entity.HomeWorkPageList
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * In getHomeWorkStudy and getHomeWorkPage, refType and refId are Kotlin defaults. A caller that
 * omits them queries refType "INDEX" with refId "0". Kotlin fills these in before the Retrofit
 * proxy runs, so the request always carries both. getHomeWorkResult and getHomeWorkStatus have no
 * defaults, so a caller must pass the source, one of INDEX, TRAIN_CLASS or BREAKTHROGH, and its
 * id. Paging values here are Strings, not Int.
 */
interface HomeWorkApi {

    /**
     * 作业内容细节
     */
    @GET("blade-training/work/app/detail")
    fun getHomeWork(@Query("id") id: String): Observable<HomeWorkPageList>

    /**
     * 作业答案详情
     */
    @GET("blade-training/work/app/questions")
    fun getQuestions(@Query("workId") id: String): Observable<List<ExamQuestion>>

    /**
     * 作业列表
     * @param current
     * @param size
     * @param refType 来源 INDEX TRAIN_CLASS BREAKTHROGH
     * @param refId 来源ID
     */
    @GET("blade-training/work/app/study/page")
    fun getHomeWorkStudy(
        @Query("current") current: String,
        @Query("size") size: String,
        @Query("refType") refType: String = "INDEX",
        @Query("refId") refId: String = "0"
    ): Observable<HomeWorkList>


    /**
     * 作业列表
     * @param channelDeptId 组织ID
     * @param current 页码
     * @param size 条数
     * @param refType 来源 INDEX TRAIN_CLASS BREAKTHROGH
     * @param refId 来源ID
     */
    @GET("blade-training/work/app/mypage")
    fun getHomeWorkPage(
        @Query("channelDeptId") channelDeptId: String,
        @Query("current") current: String,
        @Query("size") size: String,
        @Query("refType") refType: String = "INDEX",
        @Query("refId") refId: String = "0"
    ): Observable<HomeWorkList>


    /**
     * 获取作业结果状态和答题结果
     * @param workId 作业ID
     * @param refType 来源 INDEX TRAIN_CLASS BREAKTHROGH
     * @param refId 来源ID
     */
    @GET("blade-training/work/app/user/answer/detail")
    fun getHomeWorkResult(
        @Query("workId") workId: String,
        @Query("refType") refType: String,
        @Query("refId") refId: String
    ): Observable<List<ExamQuestion>>

    /**
     * 获取作业结果状态和答题结果
     * @param workId 作业ID
     * @param refType 来源 INDEX TRAIN_CLASS BREAKTHROGH
     * @param refId 来源ID
     */
    @GET("blade-training/work/app/complete/status")
    fun getHomeWorkStatus(
        @Query("workId") workId: String,
        @Query("refType") refType: String,
        @Query("refId") refId: String
    ): Observable<HomeWorkInfo>


    /**
     * 作业提交
     * @param data 试题集合 转成 json
     */
    @POST("blade-training/work/app/submitanswer")
    fun commitHomeWork(@Body data: CommitHomeWork): Observable<String>


}
