package com.syvavo.bjbus.entity

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class ExamQuestion() : Parcelable {

    @SerializedName("id")
    var id: String? = ""

    /**
     * The JSON "type" fills workType, while "questionType" below fills type.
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
     * The two option lists come from different keys, "questionsOptionsList" and
     * "questionsOptionVOList"; each stays null when its key is absent.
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

    /**
     * These fields have no annotation, so Gson matches them by property name, and renaming one
     * changes its JSON key.
     */
    var que_state: Int? = 0

    var areaId: String? = ""

    var areaName: String? = ""

    var singleCount: Int? = 0

    var mulCount: Int? = 0

    var judCount: Int? = 0

    var position: Int? = -1

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ExamQuestion> = object : Parcelable.Creator<ExamQuestion> {
            override fun createFromParcel(parcel: Parcel): ExamQuestion {
                parcel.readInt()
                return ExamQuestion()
            }

            override fun newArray(size: Int): Array<ExamQuestion?> {
                return arrayOfNulls(size)
            }
        }
    }
}
