/*
 * Gson model pairing a question with the answer given: typed text, selected choices, points
 * awarded as a string, feedback, a reviewer and an auto-grading flag.
 */
package com.branelor.rooms.assessments.provider.remote.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * The JSON key reviewedBy fills the reviewer field. Absent keys stay null.
 */
@Keep
data class QuestionResultDTO(
    @SerializedName("question")
    val question: QuestionDTO? = null,
    @SerializedName("answerText")
    val answerText: String? = null,
    @SerializedName("selectedChoices")
    val selectedChoices: List<QuestionChoiceDTO>? = null,
    @SerializedName("pointsGiven")
    val pointsGiven: String? = null,
    @SerializedName("feedback")
    val feedback: String? = null,
    @SerializedName("reviewedBy")
    val reviewer: TeacherDTO? = null,
    @SerializedName("autoGraded")
    val autoGraded: Boolean? = null,
)
