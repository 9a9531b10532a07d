/*
 * Holds the exam status reply from the keys systemTime, message and examModel, with examModel
 * defaulting to false.
 */
package com.syvavo.bjbus.entity

import com.google.gson.annotations.SerializedName

data class ExamStatusResult(@SerializedName("systemTime") var systemTime:String?=null,
                            @SerializedName("message") var message:String?=null,
                            @SerializedName("examModel") var examModel:Boolean?=false)
