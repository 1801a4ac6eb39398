package com.branelor.rooms.assessments.provider.remote.models

import androidx.annotation.Keep
import eo.b_2

/**
 * Position and points are strings, so ordering or scoring needs parsing and a null check.
 */
@Keep
data class QuestionDTO(
    @b_2("id")
    val id: String? = null,
    @b_2("title")
    val title: String? = null,
    @b_2("description")
    val description: String? = null,
    @b_2("position")
    val position: String? = null,
    @b_2("points")
    val points: String? = null,
    @b_2("requiredAnswer")
    val requiredAnswer: Boolean? = null,
    @b_2("questionType")
    val questionType: String? = null,
    @b_2("choices")
    val choices: List<QuestionChoiceDTO>? = null,
)
