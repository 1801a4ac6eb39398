package com.branelor.rooms.assessments.gradedview

import mathutils.FlagValue

/**
 * The state of a screen's data, handed once to its observer like any [FlagValue]: the data when
 * loaded, null while loading or after an error.
 */
sealed class AppState<out T>(data: T?) : FlagValue<T?>(data) {
    class Loading<out T> : AppState<T>(null)
    class Success<out T>(val data: T) : AppState<T>(data)
    class Error<out T>(val message: String, val code: Int) : AppState<T>(null)
}

/** The graded questions of an assessment. */
data class GradedAssessmentUi(val questions: List<app.assessment.QuestionResultUi>)
