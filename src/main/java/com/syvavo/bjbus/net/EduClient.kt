/*
 * Exposes one accessor per API interface. Each accessor returns its private field when that field
 * is non-null, and otherwise returns ApiClient.instance.getApi for the matching interface class,
 * so callers never deal with that lookup themselves.
 */
package com.syvavo.bjbus.net

import com.syvavo.core.net.ApiClient

private var accountApi: AccountApi? = null
fun accountApi() = accountApi ?: ApiClient.instance.getApi(AccountApi::class.java)


private var examApi: ExamApi? = null
fun examApi() = examApi ?: ApiClient.instance.getApi(ExamApi::class.java)

private var courseApi:CourseApi? = null
fun courseApi() = courseApi ?: ApiClient.instance.getApi(CourseApi::class.java)


private var faceToFaceTeachApi: FaceToFaceTeachApi? = null
fun faceToFaceTeachApi() = faceToFaceTeachApi ?: ApiClient.instance.getApi(FaceToFaceTeachApi::class.java)


private var liveApi: LiveApi? = null
fun liveApi() = liveApi ?: ApiClient.instance.getApi(LiveApi::class.java)

private var homeWorkApi: HomeWorkApi? = null
fun homeWorkApi() = homeWorkApi ?: ApiClient.instance.getApi(HomeWorkApi::class.java)
