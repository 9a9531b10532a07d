/*
 * Declares the Retrofit endpoints for face-to-face training classes: server time, paged sign-up
 * and study lists, certificates, class details at three stages, attendance records, check-in and
 * check-out, enrolment and cancellation, and saving study progress. Each method returns an RxJava
 * Observable, so the request is built when the method is called and sent only when the Observable
 * is subscribed. Reads pass query parameters, and most of them also send a Tenant-Id header that
 * the caller supplies. Writes post a body object through the converter configured on the Retrofit
 * instance. Instances come from faceToFaceTeachApi() in EduClient.
 */
package com.syvavo.bjbus.net

import com.syvavo.bjbus.entity.AttendList
import com.syvavo.bjbus.entity.AttendReqBody
import com.syvavo.bjbus.entity.CertificateList
import com.syvavo.bjbus.entity.FaceToFaceTeachTrain
import com.syvavo.bjbus.entity.FaceTrainDetail
import com.syvavo.bjbus.entity.FaceTrainEndDetail
import com.syvavo.bjbus.entity.SaveFaceStatus
import com.syvavo.bjbus.entity.SignUpReqBody
import com.syvavo.bjbus.entity.TimeDataEntity
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Retrofit leaves out a nullable query or header value when it is null. So current, size,
 * statusIndex, userId and tentId can be passed as null to drop paging, the filter or the tenant
 * header. getAttendList sends its taskId argument under the query name phaseTaskId, and its Kotlin
 * parameter order differs from the KDoc, so positional calls must follow the declaration. The
 * three detail calls take the same id but use different paths, and only detail-end-study maps to
 * FaceTrainEndDetail. attendIn and attendOut map the response to Boolean, while signUp and
 * cancelSignUp leave it untyped as Any.
 */
interface FaceToFaceTeachApi {

    /**
     * 系统时间
     */
    @GET("blade-training/questionnaire/system-time")
    fun getSystemTime(): Observable<TimeDataEntity>

    /**
     * 所有报名
     * @param current
     * @param size
     */
    @GET("blade-training/training/class/get-sign-up-list")
    fun getFaceToFaceTeachSignUpList(
        @Header("Tenant-Id") tentId: String?,
        @Query("current") current: Int?,
        @Query("size") size: Int?,
        @Query("id") id: String,
        @Query("channelDeptId") channelDeptId: String
    ): Observable<FaceToFaceTeachTrain>



    /**
     * 所有学习
     * @param current
     * @param size
     */
    @GET("blade-training/training/class/get-study-list")
    fun getFaceToFaceTeachStudyList(
        @Header("Tenant-Id") tentId: String?,
        @Query("current") current: Int?,
        @Query("size") size: Int?,
        @Query("status") statusIndex: String?
    ): Observable<FaceToFaceTeachTrain>


    /**
     * 证书列表
     * @param current
     * @param size
     * @param userId
     */
    @GET("blade-training/certificate/mypage")
    fun getCertificateList(
        @Header("Tenant-Id") tentId: String?,
        @Query("current") current: Int?,
        @Query("size") size: Int?,
        @Query("userId") userId: String?,
    ): Observable<CertificateList>

    /**
     * 面授详情
     * @param id
     */
    @GET("blade-training/training/class/detail")
    fun getDetail(
        @Header("Tenant-Id") tentId: String?, @Query("id") id: String
    ): Observable<FaceTrainDetail>


    /**
     * 面授详情
     * @param id
     */
    @GET("blade-training/training/class/detail-study")
    fun getDetailStudy(
        @Header("Tenant-Id") tentId: String?, @Query("id") id: String
    ): Observable<FaceTrainDetail>


    /**
     * 已结业面授详情
     * @param id
     */
    @GET("blade-training/training/class/detail-end-study")
    fun getDetailEndStudy(
        @Header("Tenant-Id") tentId: String?, @Query("id") id: String
    ): Observable<FaceTrainEndDetail>


    /**
     * 获取考勤列表
     *
     * @param classId
     * @param taskId
     * @param userId
     * @param attendDateStr
     * @param attendDateMonth
     * @return [Observable<AttendList>]
     */
    @GET("blade-training/training/class/get-attend_list")
    fun getAttendList(
        @Header("Tenant-Id") tentId: String?,
        @Query("attendDateMonth") attendDateMonth: String, @Query("userId") userId: String,
        @Query("classId") classId: String,
        @Query("phaseTaskId") taskId: String, @Query("attendDateStr") attendDateStr: String
    ): Observable<AttendList>


    /**
     * 学员考勤签到
     * @param body
     */
    @POST("blade-training/training/class/attend-in")
    fun attendIn(
        @Body body: AttendReqBody
    ): Observable<Boolean>

    /**
     * 学员考勤签退
     * @param body
     */
    @POST("blade-training/training/class/attend-out")
    fun attendOut(
        @Body body: AttendReqBody
    ): Observable<Boolean>

    /**
     * 报名面授培训
     * trainingClassId
     */
    @POST("blade-training/training-class-user/sign-up")
    fun signUp(@Body body: SignUpReqBody): Observable<Any>

    /**
     * 取消报名面授培训
     * trainingClassId
     */
    @POST("blade-training/training-class-user/cancel-sign-up")
    fun cancelSignUp(@Body body: SignUpReqBody): Observable<Any>


    /**
     * 保存学习状态
     */
    @POST("blade-training/training/class/study/save-study-detail")
    fun saveLiveStatus(@Body body: SaveFaceStatus): Observable<String>


}
