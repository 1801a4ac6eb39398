package com.branelor.submit.assignment

import android.os.Parcelable
import androidx.annotation.Keep
import com.branelor.attachments.provider.domain.Attachment
import kotlinx.parcelize.Parcelize

/**
 * An assignment as the assignment screens show it: texts already formatted ([dueDate], [dueTime],
 * [createdDate], ...), links first among [attachments], and the student's [submission].
 */
@Keep
@Parcelize
data class AssignmentUI(
    val id: String = "",
    val title: String = "",
    val teacher: TeacherUI = TeacherUI(),
    val description: String = "",
    val classId: String = "",
    val className: String = "",
    val tags: List<String> = emptyList(),
    val attachments: List<Attachment> = emptyList(),
    val links: List<String> = emptyList(),
    val points: String = "",
    val grade: String = "",
    val gradingScale: String = "",
    val dueAt: String = "",
    val dueAtFormat: String = "",
    val dueDate: String = "",
    val dueTime: String = "",
    val createdAt: String = "",
    val createdAtFormat: String = "",
    val createdDate: String = "",
    val createdTime: String = "",
    val status: String = "",
    val requiresSubmission: Boolean = true,
    val submission: SubmissionUI = SubmissionUI(),
    val type: String = "",
    val instructions: String = "",
    val maxPoints: String = "",
    val organizationResourceId: String = "",
    /** The assignment in Google Classroom, for one posted there (it is turned in there). */
    val alternateLink: String = "",
) : Parcelable
