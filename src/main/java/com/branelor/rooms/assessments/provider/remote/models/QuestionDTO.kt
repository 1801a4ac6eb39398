/*
 * Gson model for one question and its choices. position and points arrive as strings and are not
 * parsed here, so callers must convert them and handle null or non-numeric text.
 */
package com.branelor.rooms.assessments.provider.remote.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Because every parameter has a default, Kotlin also generates a no-argument constructor for this
 * class.
 */
@Keep
data class QuestionDTO(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("position")
    val position: String? = null,
    @SerializedName("points")
    val points: String? = null,
    @SerializedName("requiredAnswer")
    val requiredAnswer: Boolean? = null,
    @SerializedName("questionType")
    val questionType: String? = null,
    @SerializedName("choices")
    val choices: List<QuestionChoiceDTO>? = null,
)
