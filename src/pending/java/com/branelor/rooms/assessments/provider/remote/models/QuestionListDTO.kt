package com.branelor.rooms.assessments.provider.remote.models

import androidx.annotation.Keep
import eo.b_2

/**
 * A missing questions key leaves this null rather than empty.
 */
@Keep
data class QuestionListDTO(
    @b_2("questions")
    val questions: List<QuestionDTO>? = null,
)
