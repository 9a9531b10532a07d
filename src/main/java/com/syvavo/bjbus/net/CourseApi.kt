package com.syvavo.bjbus.net

import com.syvavo.bjbus.entity.BreakTaskResult
import com.syvavo.bjbus.entity.BreakThroughResult
import com.syvavo.bjbus.entity.BreakjobmapResult
import com.syvavo.bjbus.entity.ClassList
import com.syvavo.bjbus.entity.CourseCategoryResult
import com.syvavo.bjbus.entity.CourseDetailResult
import com.syvavo.bjbus.entity.CourseListResult
import com.syvavo.bjbus.entity.CourseTouchLikeResult
import com.syvavo.bjbus.entity.ProgressBean
import com.syvavo.bjbus.entity.RegisterResult
import com.syvavo.bjbus.entity.StatisticResult
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

//课程的 Api
interface CourseApi {


    //课程分类
    @GET("blade-course/course/api/category/list")
    fun courseCategoryList(
        @Query("parentId") parentId: String,
        @Query("channelId") channelId: String
    ): Observable<List<CourseCategoryResult>>


    //搜索
    @GET("blade-course/course/api/course/list")
    fun getSearch(
        @Query("name") content: String,
        @Query("current") current: Int,
        @Query("size") size: Int
    ): Observable<CourseListResult>


    /**
     * 课程集合
     * @param current 页面
     * @param size 1页最多数量
     */
    @GET("blade-course/course/api/course/list")
    fun courseList(
        @Query("channelId") channelId: String,
        @Query("categoryId") categoryId: String,
        @Query("current") current: String,
        @Query("size") size: String
    ): Observable<CourseListResult>


    /**
     * 学习中心课程集合
     * @param studyStatus 状态 ;1 已完成 2 已开始
     * @param current 页面
     * @param size 1页最多数量
     */
    @GET("blade-course/course/study/courselist")
    fun courselist(
        @Query("studyStatus") studyStatus: String,
        @Query("current") current: String,
        @Query("size") size: String
    ): Observable<CourseListResult>

    /**
     * 栏目分页数据
     * @param id 栏目id
     * @param sortRule 排序规则
     * @param current 页面
     * @param size 1页最多数量
     */
    @GET("blade-opsm/column/column-page")
    fun getMoreHomeData(
        @Query("id") id: String,
        @Query("sortRule") sortRule: String,
        @Query("current") current: String,
        @Query("size") size: String
    ): Observable<ClassList>

    /**
     * 成就统计
     */
    @GET("blade-course/course/study/statistics")
    fun statistics(): Observable<StatisticResult>

    /**
     * 课程点赞
     */
    @FormUrlEncoded
    @POST("blade-course/course/api/touch-like")
    fun touchLike(@Field("courseId") courseId: String): Observable<CourseTouchLikeResult>

    /**
     * 我的笔记
     * @param current 页面
     * @param size 1页最多数量
     */
    @GET("blade-course/course/study/studynotes")
    fun studynotes(
        @Query("current") current: String,
        @Query("size") size: String
    ): Observable<CourseListResult>

    /**
     * 学习时长
     */
    @GET("blade-course/course/study/studyoftime")
    fun studyoftime(): Observable<CourseDetailResult>


    /**
     * 课程详情
     * @param courseId 课程id
     * @param terminalType 终端类型PC WAP
     */
    @GET("blade-course/course/study/detail")
    fun studyDetail(
        @Query("courseId") courseId: String,
        @Query("terminalType") terminalType: String
    ): Observable<CourseDetailResult>


    /**
     * 破局地图课程详情
     * @param courseId 课程id
     * @param courseJobmapId 分组id
     * @param courseLevelId 等级id
     * @param courseLevelTaskId 任务id
     * @param type type
     */
    @GET("blade-course/course-jobmap/api/course-info")
    fun studyjobmapDetail(
        @Query("courseJobmapId") courseJobmapId: String,
        @Query("courseLevelId") courseLevelId: String,
        @Query("courseLevelTaskId") courseLevelTaskId: String,
        @Query("courseId") courseId: String,
        @Query("type") type: String
    ): Observable<CourseDetailResult>

    /**
     *登陆
     * @param mobile 手机号
     * @param smsCode 验证码
     * @param channelCode 渠道code
     * @param deviceType PC; WAP 终端类型
     * @param osType ANDROID; IOS;
     * @param wxUnionid null
     */
    @FormUrlEncoded
    @POST("user/userLogin")
    fun userLogin(
        @Field("mobile") mobile: String,
        @Field("smsCode") smsCode: String,
        @Field("channelCode") channelCode: String,
        @Field("deviceType") deviceType: String,
        @Field("osType") osType: String,
        @Field("wxUnionid") wxUnionid: String
    ): Observable<RegisterResult>


    /**
     * 破局地图所有破局主题
     * XUNI|0|机器人 实战虚拟招生
     * BASIC|1|基础通识
     * DEEPTH|2|深度研修
     * 1   招商    2   餐饮   3   地产   4   金融
     * 5   零售    6   烘焙   7   培训   8   物流
     * 9   创业    10  加盟   11  人力资源
     * 12  法务    13  财务   14  市场   15  设计
     * 16  研发    17  技术
     * @param channelId XUNI BASIC DEEPTH 等
     * @param current 页面
     * @param size 1页最多数量
     */
    @GET("blade-course/course-jobmap/api/getPageOfHomePage")
    fun getPageOfHomeCenter(
        @Query("channelId") channelId: String,
        @Query("current") current: String,
        @Query("size") size: String
    ): Observable<BreakThroughResult>


    /**
     * 破局地图中已学破局主题
     * @param current 页面
     * @param size 1页最多数量
     */
    @GET("blade-course/course-jobmap/api/getPageOfStudyCenter")
    fun getPageOfStudyCenter(
        @Query("current") current: String,
        @Query("size") size: String
    ): Observable<BreakThroughResult>


    /**
     * 破局地图作业闯关
     * @param courseJobmapId getPageOfStudyCenter或getPageOfHomeCenter接口中的id
     */
    @GET("blade-course/course-jobmap/api/level-list")
    fun courseJobMap(
        @Query("courseJobmapId") courseJobmapId: String,
    ): Observable<BreakjobmapResult>

    /**
     * 破局作业闯关刷新数据
     * @param course ProgressBean
     */
    @POST("blade-course/course-jobmap/api/submit-userstudyjobmap")
    fun courseJobMapUpdateProgress(@Body course: ProgressBean): Observable<String>


    /**
     * 破局作业闯关任务列表
     * @param courseJobmapId getPageOfStudyCenter或getPageOfHomeCenter
     * @param courseLevelId courseJobMap 接口获取
     */
    @GET("blade-course/course-jobmap/api/leveltask-list")
    fun courseJobMapleveltask(
        @Query("courseJobmapId") courseJobmapId: String,
        @Query("courseLevelId") courseLevelId: String
    ): Observable<BreakTaskResult>


    /**
     * 跳转到已学过的等级的返回按钮
     */
    @GET("blade-course/course-jobmap/api/query-back")
    fun queryBack(): Observable<String>

}
