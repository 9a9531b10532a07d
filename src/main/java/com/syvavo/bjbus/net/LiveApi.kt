/*
 * Declares the Retrofit endpoints for activities and live broadcasts: paged activity lists, the
 * movement activity page, participation checks, upload and ranking calls for a movement activity,
 * saving activity data and the paged live list. Each method returns an RxJava Observable that
 * sends its request only when subscribed. Paging uses Int current and size values. Form posts send
 * activityMovementId together with userId, and saving posts an ExamReport body. Instances come
 * from liveApi() in EduClient.
 */
package com.syvavo.bjbus.net

import com.syvavo.bjbus.entity.ActiveListResult
import com.syvavo.bjbus.entity.ClassList
import com.syvavo.bjbus.entity.ExamReport
import com.syvavo.bjbus.entity.UpImgBean
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * getLiveList sends its deptId argument under the query name channelId and uses a blade-live path,
 * while every other method here uses a blade-training path. getActivityRanking maps its response
 * to a list of ActiveListResult, whereas getActivityPersonRanking returns a single UpImgBean for
 * the given user. getActivityParticipate and getActivityUp are form-encoded posts that return the
 * raw String result.
 */
interface LiveApi {

    /**
     * 获取可参与活动
     */
    @GET("blade-training/activity/app/get-list")
    fun getActiveList(
        @Query("channelDeptId") channelDeptId: String,
        @Query("current") current: Int,
        @Query("size") size: Int
    ): Observable<ActiveListResult>



    /**
     * 判断登录用户是否参加活动
     * @param activityMovementId 活动id
     * @param userId  开课id
     */
    @FormUrlEncoded
    @POST("blade-training/activity/move/activity-participate")
    fun getActivityParticipate(@Field("activityMovementId") activityMovementId: String,
                               @Field("userId") userId: String): Observable<String>

    /**
     * 动感活动
     */
    @GET("blade-training/activity/move/page")
    fun getActivityMoveList(
        @Query("current") current: Int,
        @Query("size") size: Int
    ): Observable<ActiveListResult>


    /**
     * 动感活动上传录像
     * @param activityMovementId 活动id
     * @param userId  开课id
     */
    @FormUrlEncoded
    @POST("blade-training/activity/move/activity-up")
    fun getActivityUp(
        @Field("activityMovementId") activityMovementId: String,
        @Field("userId") userId: String
    ): Observable<String>


    /**
     * 动感活动排行
     * @param activityMovementId 活动id
     * @param current  1
     * @param size  5
     */
    @GET("blade-training/activity/move/activity-ranking")
    fun getActivityRanking(
        @Query("activityMovementId") activityMovementId: String,
        @Query("current") current: Int,
        @Query("size") size: Int
    ): Observable<List<ActiveListResult>>

    /**
     * 动感活动排行
     * @param activityMovementId 活动id
     * @param userId  登录用户id
     */
    @GET("blade-training/activity/move/person-ranking")
    fun getActivityPersonRanking(
        @Query("activityMovementId") activityMovementId: String,
        @Query("userId") userId: String
    ): Observable<UpImgBean>

    /**
     * 动感活动保存
     * @param data
     */
    @POST("blade-training/activity/move/save")
    fun getActivitySave(@Body data: ExamReport): Observable<String>

    /**
     * 直播集合
     * @param deptId 部门ID
     * @param size 每页大小
     * @param current 当前页
     */
    @GET("blade-live/live/app-page")
    fun getLiveList(
        @Query("channelId") deptId: String,
        @Query("userId") userId: String,
        @Query("current") current: Int,
        @Query("size") size: Int
    ): Observable<ClassList>

    /**
     * 登陆用户活动集合
     * @param size 每页大小
     * @param current 当前页
     */
    @GET("blade-training/activity/app/user/get-list")
    fun getUserActiveList(
        @Query("current") current: Int,
        @Query("size") size: Int
    ): Observable<ActiveListResult>
}
