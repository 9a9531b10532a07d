/*
 * Declares the app's HTTP endpoints for Retrofit, which builds the implementation; each call
 * returns an Observable that sends its request only when subscribed and emits the body as decoded
 * by the registered converter. Paths resolve under the base URL, except previewFile, whose leading
 * slash resolves from the host root. Kotlin default arguments are filled in before Retrofit's
 * proxy runs, so checkNewVersion() sends type=1. The two getMsgList overloads reach different
 * paths by argument type: Int paging goes to content/app-list-page, String paging to
 * msg-send-record/my-msg. The password change runs getSMSCode, then checkSmsCode, then
 * changePassword.
 */
package com.syvavo.bjbus.net

import com.syvavo.bjbus.entity.AppHomeSetting
import com.syvavo.bjbus.entity.CatalogueResult
import com.syvavo.bjbus.entity.CateItem
import com.syvavo.bjbus.entity.ChannelDate
import com.syvavo.bjbus.entity.ClassItem
import com.syvavo.bjbus.entity.ClassList
import com.syvavo.bjbus.entity.GetStudyId
import com.syvavo.bjbus.entity.HomeBannerDate
import com.syvavo.bjbus.entity.HomeItemList
import com.syvavo.bjbus.entity.InformationResult
import com.syvavo.bjbus.entity.LiveDate
import com.syvavo.bjbus.entity.MsgItem
import com.syvavo.bjbus.entity.MsgList
import com.syvavo.bjbus.entity.NewVersion
import com.syvavo.bjbus.entity.ProgressBean
import com.syvavo.bjbus.entity.QuestionnairResult
import com.syvavo.bjbus.entity.RegisterResult
import com.syvavo.bjbus.entity.SpecialResult
import com.syvavo.bjbus.entity.StatisticBean
import com.syvavo.bjbus.entity.StudyResult
import com.syvavo.bjbus.entity.TendItem
import com.syvavo.bjbus.entity.UpdateFileResult
import com.syvavo.bjbus.entity.UserInfo
import com.syvavo.bjbus.entity.UserProfiles

import io.reactivex.Observable

import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * 接口处理
 *
 */
interface AccountApi {
    /**
     * 新版本
     */
    @GET("blade-opsm/app-version/app-version")
    fun checkNewVersion(
        @Query("type") type: String = "1"
    ): Observable<NewVersion>

    /**
     * 获取APP首页配置
     */
    @GET("blade-opsm/mobile-setting/get-mobile-setting")
    fun getAPPHomeSet(
        @Query("id") id: String
    ): Observable<AppHomeSetting>

    /**
     * 学习课程Id接口
     */
    @GET("blade-course/course/study/detail")
    fun getStudyDetail(
        @Query("courseId") courseId: String
    ): Observable<CatalogueResult>

    /**
     * 老年卡App首页轮播图接口
     */
    @GET("blade-opsm/index/banner-nav")
    fun getBanner(@Query("sundryId") sundryId: String?): Observable<HomeBannerDate>//老年卡App首页轮播图接口

    /**
     * 按部门id获取通知公告
     */
    @GET("blade-opsm/news/web-page-list")
    fun getInformation(
        @Query("channelId") deptId: String,
        @Query("type") type: String,
        @Query("current") page: Int,
        @Query("size") size: Int
    ): Observable<InformationResult>

    /**
     * 首页数据接口
     */
    @GET("blade-opsm/index/check-dept")
    fun getCheckDept(

    ): Observable<String>

    /**
     * among项目特有,跳转对应宣传页使用,使用租户id,返回首页栏目标题和列表
     */
    @GET("blade-opsm/column/column-channel")
    fun getHomePageDate(
        @Query("sundryId") sundryId: String
    ): Observable<List<HomeItemList>>

    /**
     * among点击学习跳转对应页面接口
     */
    @GET("blade-course/course/api/category/list")
    fun getCategory(
        @Query("sundryId") sundryId: String?
    ): Observable<List<CateItem>>

    /**
     * among点击学习切换接口,返回课程列表
     */
    @GET("blade-course/course/api/course/list")
    fun getClassList(
        @Query("categoryId") categoryId: String,
        @Query("current") page: Int,
        @Query("lable") lable: String,
        @Query("size") size: Int
    ): Observable<ClassList>

    /**
     * among台账接口
     */
    @GET("blade-course/course/study/list")
    fun getStudyPageData(
        @Query("current") page: Int,
        @Query("lable") lable: String,
        @Query("size") size: Int,
        @Query("studyStatus") studyStatus: String?
    ): Observable<StudyResult>

    //远程问题单接口
    @GET("blade-opsm/special/app-detail")
    fun getspecialDetail(
        @Query("sundryId") sundryId: String?
    ): Observable<SpecialResult>

    /**
     * among我的消息接口
     */
    @GET("blade-message/content/app-list-page")
    fun getMsgList(
        @Query("receiverId") receiverId: String,
        @Query("current") current: Int,
        @Query("size") size: Int
    ): Observable<MsgList>

    /**
     * 未读消息数量接口;参数：用户id
     */
    @GET("blade-message/msg-send-record/unread-num")
    fun getMsgNum(@Query("receiverId") receiverId: String?): Observable<Int>

    /**
     * 消息中心接口，参数：current，每页条数：size，
     */
    @GET("blade-message/msg-send-record/my-msg")
    fun getMsgList(
    @Query("current") current: String,
    @Query("size") size: String
    ): Observable<MsgList>

    /**
     * 问卷调查接口
     */
    @GET("blade-training/questionnaire/app/get-list")
    fun questionnaire(
        @Query("channelDeptId") deptId: String,
        @Query("current") current: String,
        @Query("size") size: String
    ): Observable<QuestionnairResult>

    /**
     * 问卷调查接口
     */
    @GET("blade-training/questionnaire/app/center-list")
    fun questionnaireList(
        @Query("current") current: String,
        @Query("size") size: String
    ): Observable<QuestionnairResult>

    /**
     * 获取我的问卷已提交的信息（标题，基本信息，时间，详情）
     */
    @GET("blade-training/questionnaire/app/user/all/get-list")
    fun getUserQuestionnaire(
        @Query("userId") userId: String,
        @Query("current") current: String,
        @Query("size") size: String
    ): Observable<QuestionnairResult>

    /**
     * 删除消息
     */
    @FormUrlEncoded
    @POST("blade-message/msg-send-record/delete")
    fun delMsg(
        @Field("id") id: String
    ): Observable<String>

    /**
     * 上传学习时长统计
     */
    @POST("blade-centre/user-duration/save")
    fun postDurationDate(@Body statics: StatisticBean): Observable<String>

    /**
     * 根据图片路径，上传人脸信息
     */
    @FormUrlEncoded
    @POST("blade-user/user/face/identify")
    fun UserFace(@Field("imgUrl") imgUrl: String?,
                @Field("source") source: String?,
                @Field("sourceId") sourceId: String?): Observable<UpdateFileResult>

    /**
     * among获取预览文件
     */
    @GET("/blade-resource/resources/preview-file")
    fun previewFile(@Query("resId") resId: String?): Observable<String>

    /**
     * among服务类服务有误
     */
    @FormUrlEncoded
    @POST("blade-opsm/suggestion/create")
    fun postFeedBack(
        @Field("id") id: Long,
        @Field("remark") remark: String
    ): Observable<ResponseBody>

    /**
     * among统计接口
     */
    @POST("blade-centre/active-user/save")
    fun postStaticsDate(@Body statics: StatisticBean): Observable<String>

    /**
     * among统计完成学习接口，返回学习中心id
     */
    @POST("blade-course/course/study/submit")
    fun updateProgress(@Body course: ProgressBean): Observable<GetStudyId>


    /**
     * Sends an SMS-code login to the shared token endpoint. The SMS code and its key travel as the
     * Sms-Captcha-Code and Captcha-Key headers rather than as form fields. Besides the fixed
     * grant_type=sms-captcha, scope=all and type=account, only the mobile number is a field.
     * Tenant-Id has no default, so every caller must name the tenant, while User-Type is app
     * unless overridden. It returns the same UserInfo type as login and refreshToken, so all three
     * token calls share one response type.
     */
    @FormUrlEncoded
    @POST("blade-auth/oauth/token")
    fun loginByPhone(
        @Header("Sms-Captcha-Code") Captcha: String,
        @Header("Captcha-Key") key: String,
        @Header("User-Type") user: String = "app",
        @Header("Tenant-Id") tenant: String,
        @Field("mobile") mobile: String,
        @Field("grant_type") grant_type: String = "sms-captcha",
        @Field("scope") scope: String = "all",
        @Field("type") type: String = "account"
    ): Observable<UserInfo>

    /**
     * Password login on the same token endpoint, told apart from the other token calls only by
     * grant_type, which is captcha unless a caller passes another. This declaration itself sets
     * only the Tenant-Id header, with no User-Type or captcha headers and no scope field, unlike
     * loginByPhone. Username and password are form-encoded into the request body, not the URL.
     */
    @FormUrlEncoded
    @POST("blade-auth/oauth/token")
    fun login(
        @Header("Tenant-Id") tenant: String,
        @Field("username") name: String,
        @Field("password") pas: String,
        @Field("grant_type") grant_type: String = "captcha"
    ): Observable<UserInfo>

    /**
     * Renews the session on the token endpoint with grant_type=refresh_token and scope=all,
     * sending the username and password fields alongside refresh_token. The parameter is named
     * tentId but fills the same Tenant-Id header as the login calls. The result is a full
     * UserInfo, the same type a login yields.
     */
    @FormUrlEncoded
    @POST("blade-auth/oauth/token")
    fun refreshToken(
        @Header("Tenant-Id") tentId: String,
        @Field("username") username: String,
        @Field("password") password: String,
        @Field("refresh_token") refresh_token: String,
        @Field("grant_type") grant_type: String = "refresh_token",
        @Field("scope") scope: String = "all"
    ): Observable<UserInfo>

    /**
     * Requests an SMS code for phone, passing type through as a query value. Its path, parameters
     * and return type match getSMSCode exactly, so both calls produce the same request. The String
     * item is whatever the registered converter makes of the body.
     */
    @GET("blade-auth/oauth/sms-captcha")
    fun smsCaptcha(@Query("phone") phone: String, @Query("type") type: String): Observable<String>

    /**
     * 消息发送
     */
    @FormUrlEncoded
    @POST("blade-opsm/feedback/reply")
    fun replyFeed(
        @Field("content") content: String,
        @Field("feedbackId") feedbackId: String,
        @Field("userType") userType: String = "1"
    ): Observable<String>

    /**
     * Takes no parameters, so the request is a bare GET of integral/app/detail. The detail comes
     * back as a String, which leaves any parsing to the caller.
     */
    @GET("blade-opsm/integral/app/detail")
    fun getAppIntegralDetail(
    ):Observable<String>//积分详情

    /**
     * 积分明细: one page of the user's points records (integralName, singleIntegral, createTime)
     */
    @GET("blade-opsm/integral/app/page")
    fun getIntegralList(
        @Query("current") current: Int,
        @Query("size") size: Int
    ): Observable<MsgList>

    @GET("blade-user/user/info")
    fun getUser(@Query("id") userId: String?): Observable<UserInfo>
    /**
     * 反馈
     */
    @POST("blade-opsm/feedback/save-body")
    fun feedback(@Body statist: StatisticBean): Observable<String>


    /**
     * 获取用户信息
     */
    @GET("user/getUser/{userId}")
    fun getPopStatues(@Path("userId") userId: String?): Observable<Boolean>

    /**
     * among切换员所属单位
     */
    @GET("blade-system/tenant/list/phone")
    fun getTend(@Query("sundryId") phone: String): Observable<List<TendItem>>

    /**
     * 老年卡直播当前展示使用接口
     */
    @GET("blade-live/live/detail")
    fun getLiveDetail(@Query("sundryId") sundryId: String?): Observable<ClassItem>

    /**
     * Takes no arguments and maps the live/param response straight to LiveDate. Unlike
     * getLiveDetail and getLiveList, it sends no sundryId, userId or paging query.
     */
    @GET("blade-live/live/param")
    fun getLiveInfo(): Observable<LiveDate>

    /**
     * among直播列表当前展示接口
     */
    @GET("blade-live/live/app-page")
    fun getLiveList(
        @Query("userId") userId: String?,
        @Query("current") page: Int,
        @Query("size") size: Int
    ): Observable<ClassList>

    /**
     * 通过反馈表ID获取反馈详情
     */
    @GET("blade-opsm/feedback/info")
    fun feedbackDetail(
        @Query("id") id: String,
        @Query("deptId") deptId: String
    ): Observable<MsgItem>

    /**
     *  通过用户ID获取所有反馈信息
     */
    @GET("blade-opsm/feedback/page-list-app")
    fun feedbackList(
        @Query("current") current: String,
        @Query("size") size: String
    ): Observable<MsgList>

    @GET("user/getUser/{userId}/{currUser}")
    fun getUserInfo(
        @Path("currUser") currUser: String,
        @Path("userId") userId: String?
    ): Observable<UserProfiles>


    /**
     * 注册（需要短信验证码）
     */
    @FormUrlEncoded
    @POST("user/userLogin")
    fun userLogin(
        @Field("mobile") phone: String,
        @Field("smsCode") smsCode: String,
        @Field("channelCode") channelCode: String,
        @Field("deviceType") deviceType: String,
        @Field("osType") osType: String,
        @Field("wxUnionid") wxUnionid: String
    ): Observable<RegisterResult>

    /**
     * among渠道
     */
    @GET("blade-opsm/channel/list")
    fun getChannel(@Query("sundryId") sundryId: String): Observable<List<ChannelDate>>

    /**
     * 修改密码第一步：获取短信验证码
     */
    @GET("blade-auth/oauth/sms-captcha")
    fun getSMSCode(@Query("phone") phone: String, @Query("type") type: String): Observable<String>

    /**
     * 修改密码第二步：手机验证
     */
    @FormUrlEncoded
    @POST("blade-user/user/phone-verification")
    fun checkSmsCode(
        @Field("phone") phone: String,
        @Field("code") code: String,
        @Field("key") key: String
    ): Observable<String>

    /**
     * 修改密码第三步：提交新密码
     */
    @FormUrlEncoded
    @POST("blade-user/user/update-password-mobile")
    fun changePassword(
        @Field("phone") phone: String,
        @Field("newPassword") newPassword: String,
        @Field("checkPassword") checkPassword: String,
        @Field("code") code: String,
        @Field("key") key: String
    ): Observable<String>

    /**
     * among进入台账查看详情时获取介绍和列表
     */
    @GET("blade-course/course/study/selectdetail")
    fun getIntroduce(@Query("courseId") courseId: String): Observable<ResponseBody>

    /**
     * 校验旧密码
     */
    @FormUrlEncoded
    @POST("blade-user/user/old-password-verification")
    fun checkOldPassword(
        @Field("oldPassword") oldPassword: String
    ): Observable<String>

    /**
     * 更换绑定第一步：确认老手机号
     */
    @FormUrlEncoded
    @POST("blade-user/user/password-valid")
    fun checkPassword(
        @Field("phone") phone: String,
        @Field("oldPassword") oldPassword: String
    ): Observable<String>

    /**
     * 更换绑定第二步：确认新手机号
     */
    @FormUrlEncoded
    @POST("blade-user/user/modify-phone")
    fun checkVerify(
        @Field("phone") phone: String,
        @Field("key") key: String,
        @Field("code") code: String
    ): Observable<String>

    /**
     * 通过旧密码修改密码
     */
    @FormUrlEncoded
    @POST("blade-user/user/update-password-old")
    fun updatePassword(
        @Field("oldPassword") oldPassword: String,
        @Field("newPassword") newPassword: String,
        @Field("checkPassword") checkPassword: String
    ): Observable<String>

    /**
     * 上传文件: the file goes as {name, content (Base64)} in a plain JSON body, which
     * RequestInterceptor passes as it is (it reads any other body as a form); answers its link.
     */
    @POST("blade-resource/oss/endpoint/put-file")
    fun putFile(@Body file: Map<String, String>): Observable<UpdateFileResult>
}
