/*
 * Models one exam or homework question with its options, the user's answer and scoring, filled
 * from JSON by Gson and moved between Android components as a Parcelable. Besides the JSON-bound
 * properties it carries fields such as que_state, areaId and the per-type counters, which have no
 * @SerializedName; Gson still matches them by their field names, and the parcel methods copy them
 * too. writeToParcel and createFromParcel must list the same 29 values in the same order after a
 * leading marker int, since a Parcel is read purely by position.
 */
package com.syvavo.bjbus.entity

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken

class ExamQuestion() : Parcelable {

    @SerializedName("id")
    var id: String? = ""

    /**
     * workType is bound to the JSON key type, while the property named type reads questionType;
     * code using either must go by the key, not the name.
     */
    @SerializedName("type")
    var workType: String? = ""

    @SerializedName("questionType")
    var type: String? = ""

    @SerializedName("userAnswer")
    var userAnswer: String? = ""

    @SerializedName("answer")
    var answer: String? = ""

    @SerializedName("questionId")
    var questionId: String? = ""

    @SerializedName("titleUrl")
    var titleUrl: String? = ""

    @SerializedName("reviewOpinion")
    var reviewOpinion: String? = ""

    @SerializedName("subjectiveValue")
    var subjectiveValue: String? = ""

    @SerializedName("titleParse")
    var titleParse: String? = ""

    @SerializedName("title")
    var title: String? = ""

    @SerializedName("userAnswerId")
    var userAnswerId: String? = ""

    /**
     * Two option lists come from different JSON keys, questionsOptionsList and
     * questionsOptionVOList; both are parcelled with ExamAnswer.CREATOR.
     */
    @SerializedName("questionsOptionsList")
    var examQuestionList: List<ExamAnswer>? = null

    @SerializedName("questionsOptionVOList")
    var homeQuestionList: List<ExamAnswer>? = null

    @SerializedName("questionLevel")
    var level: String? = ""

    @SerializedName("isRight")
    var isRight: String? = ""

    @SerializedName("isReview")
    var isReview: Int? = 0

    @SerializedName("questionBankId")
    var questionBankId: String? = ""

    @SerializedName("checkPoint")
    var checkPoint: String? = ""

    @SerializedName("resourcesList")
    var resourcesList: List<HomeWorkRes>? = null

    @SerializedName("score")
    var score: Int? = 0

    @SerializedName("userScore")
    var userScore: Int? = 0

    var que_state: Int? = 0

    var areaId: String? = ""

    var areaName: String? = ""

    var singleCount: Int? = 0

    var mulCount: Int? = 0

    var judCount: Int? = 0

    /**
     * Starts at -1, unlike the counters above it, which start at 0.
     */
    var position: Int? = -1

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
        out.writeString(id)
        out.writeString(workType)
        out.writeString(type)
        out.writeString(userAnswer)
        out.writeString(answer)
        out.writeString(questionId)
        out.writeString(titleUrl)
        out.writeString(reviewOpinion)
        out.writeString(subjectiveValue)
        out.writeString(titleParse)
        out.writeString(title)
        out.writeString(userAnswerId)
        out.writeTypedList(examQuestionList)
        out.writeTypedList(homeQuestionList)
        out.writeString(level)
        out.writeString(isRight)
        out.writeValue(isReview)
        out.writeString(questionBankId)
        out.writeString(checkPoint)
        // resourcesList goes through a JSON string rather than writeTypedList; a null list becomes
        // the text null, which Gson reads back as null on the other side.
        out.writeString(Gson().toJson(resourcesList))
        out.writeValue(score)
        out.writeValue(userScore)
        out.writeValue(que_state)
        out.writeString(areaId)
        out.writeString(areaName)
        out.writeValue(singleCount)
        out.writeValue(mulCount)
        out.writeValue(judCount)
        out.writeValue(position)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ExamQuestion> = object : Parcelable.Creator<ExamQuestion> {
            override fun createFromParcel(parcel: Parcel): ExamQuestion {
                // Discards the marker int written first by writeToParcel.
                parcel.readInt()
                return ExamQuestion().apply {
                    id = parcel.readString()
                    workType = parcel.readString()
                    type = parcel.readString()
                    userAnswer = parcel.readString()
                    answer = parcel.readString()
                    questionId = parcel.readString()
                    titleUrl = parcel.readString()
                    reviewOpinion = parcel.readString()
                    subjectiveValue = parcel.readString()
                    titleParse = parcel.readString()
                    title = parcel.readString()
                    userAnswerId = parcel.readString()
                    examQuestionList = parcel.createTypedArrayList(ExamAnswer.CREATOR)
                    homeQuestionList = parcel.createTypedArrayList(ExamAnswer.CREATOR)
                    level = parcel.readString()
                    isRight = parcel.readString()
                    // readValue returns a boxed Integer or null, matching the writeValue call on
                    // the write side; the cast fails if the order drifts and another type sits at
                    // this position.
                    isReview = parcel.readValue(Int::class.java.classLoader) as Int?
                    questionBankId = parcel.readString()
                    checkPoint = parcel.readString()
                    // The TypeToken carries the full List<HomeWorkRes> type so Gson builds
                    // HomeWorkRes elements instead of generic maps.
                    resourcesList = Gson().fromJson<List<HomeWorkRes>>(parcel.readString(),
                            object : TypeToken<List<HomeWorkRes>>() {}.type)
                    score = parcel.readValue(Int::class.java.classLoader) as Int?
                    userScore = parcel.readValue(Int::class.java.classLoader) as Int?
                    que_state = parcel.readValue(Int::class.java.classLoader) as Int?
                    areaId = parcel.readString()
                    areaName = parcel.readString()
                    singleCount = parcel.readValue(Int::class.java.classLoader) as Int?
                    mulCount = parcel.readValue(Int::class.java.classLoader) as Int?
                    judCount = parcel.readValue(Int::class.java.classLoader) as Int?
                    position = parcel.readValue(Int::class.java.classLoader) as Int?
                }
            }

            override fun newArray(size: Int): Array<ExamQuestion?> {
                return arrayOfNulls(size)
            }
        }
    }
}
