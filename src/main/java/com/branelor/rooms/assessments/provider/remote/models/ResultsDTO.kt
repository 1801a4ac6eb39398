package com.branelor.rooms.assessments.provider.remote.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** The graded results of one assessment, one entry a question. */
@Keep
data class ResultsDTO(
    @SerializedName("assessmentId")
    val assessmentId: String? = null,
    @SerializedName("questionResults")
    val questionResults: List<QuestionResultDTO>? = null,
)
