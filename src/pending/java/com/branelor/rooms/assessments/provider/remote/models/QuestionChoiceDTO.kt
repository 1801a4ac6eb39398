package com.branelor.rooms.assessments.provider.remote.models

import androidx.annotation.Keep
import eo.b_2

/**
 * All fields are nullable with null defaults, so absent keys stay null.
 */
@Keep
data class QuestionChoiceDTO(
    @b_2("id")
    val id: String? = null,
    @b_2("questionId")
    val questionId: String? = null,
    @b_2("title")
    val title: String? = null,
    @b_2("correctAnswer")
    val isCorrectAnswer: Boolean? = null,
)
