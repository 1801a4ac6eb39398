/*
 * Gson models of an athletics results page: a response holds one page of score entries plus the
 * page count, and each entry carries nullable fields and a list of name/value details. Every
 * parameter has a default, so Kotlin emits a no-argument constructor, and Gson keeps these
 * defaults for any key the JSON leaves out. @SerializedName fixes each JSON key, and @Keep stops
 * the shrinker from renaming these classes.
 */
package app.scores

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** One page of an athletics section's results, and how many pages there are. */
@Keep
data class AthleticsScoresResponse(
    @SerializedName("scores") val scores: List<AthleticsScoreResponse> = emptyList(),
    @SerializedName("total_pages") val totalPages: Int = 1
)

/** One result: who, in which event, what score and how it counts. */
@Keep
data class AthleticsScoreResponse(
    @SerializedName("id") val id: Long? = null,
    @SerializedName("student_id") val studentId: String? = null,
    @SerializedName("student_name") val studentName: String? = null,
    @SerializedName("class_name") val className: String? = null,
    @SerializedName("event_name") val eventName: String? = null,
    @SerializedName("score") val score: String? = null,
    @SerializedName("unit") val unit: String? = null,
    @SerializedName("rank") val rank: String? = null,
    @SerializedName("grade") val grade: String? = null,
    @SerializedName("recorded_at") val recordedAt: String? = null,
    @SerializedName("remark") val remark: String? = null,
    @SerializedName("photo_url") val photoUrl: String? = null,
    @SerializedName("teacher_name") val teacherName: String? = null,
    @SerializedName("status") val status: String? = null,
    @SerializedName("is_passed") val isPassed: Boolean = false,
    @SerializedName("is_record") val isRecord: Boolean = false,
    @SerializedName("details") val details: List<AthleticsScoreDetailResponse> = emptyList()
)

/**
 * One labelled value in a result's details; an absent name or value reads as an empty string, and
 * an absent is_highlighted reads as false.
 */
@Keep
data class AthleticsScoreDetailResponse(
    @SerializedName("name") val name: String = "",
    @SerializedName("value") val value: String = "",
    @SerializedName("is_highlighted") val isHighlighted: Boolean = false
)
