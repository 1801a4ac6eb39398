/*
 * Builds the assignment screen's model from one loaded assignment in a single pass. Most fields
 * are copied as they are, and each timestamp is kept raw beside its formatted date and time. The
 * submission is nested with its content converted by SubmissionRepository.toContent, so the
 * assignment view and the history view share one content shape.
 */
package submissions

import app.ui.functions.AttachmentMapper
import com.branelor.attachments.provider.domain.Attachment
import com.branelor.submit.assignment.AssignmentUI
import com.branelor.submit.assignment.SubmissionUI
import com.branelor.submit.assignment.TeacherUI
import models.Assignment

/**
 * An assignment for the assignment screens: dates as "MMM d, yyyy" and "h:mm a" in the device's
 * zone, links first among the attachments (as link attachments), then the files.
 */
fun AttachmentMapper.toAssignmentUI(assignment: Assignment): AssignmentUI {
    // Read once so the nested TeacherUI and SubmissionUI builds use the same objects.
    val submission = assignment.submission
    val teacher = assignment.teacher
    // An unparseable timestamp gives empty date and time strings while the raw value is still
    // passed. Empty submission class or assignment ids fall back to the assignment's own; for
    // example, a submission with classId "" gets assignment.classId.
    return AssignmentUI(
        id = assignment.id,
        title = assignment.title,
        teacher = TeacherUI(teacher.id, teacher.firstName, teacher.lastName, teacher.avatarUrl, teacher.userId),
        description = assignment.description,
        classId = assignment.classId,
        className = assignment.className,
        tags = assignment.tags,
        attachments = assignment.links.map { Attachment.link(it) } + assignment.attachments,
        links = assignment.links,
        points = assignment.points,
        grade = assignment.grade,
        gradingScale = assignment.gradingScale,
        dueAt = assignment.dueAt,
        dueDate = formatServiceDate(assignment.dueAt),
        dueTime = formatServiceTime(assignment.dueAt),
        createdAt = assignment.createdAt,
        createdDate = formatServiceDate(assignment.createdAt),
        createdTime = formatServiceTime(assignment.createdAt),
        status = assignment.status,
        requiresSubmission = assignment.requiresSubmission,
        submission = SubmissionUI(
            id = submission.id,
            classId = submission.classId.ifEmpty { assignment.classId },
            studentId = submission.studentId,
            assignmentId = submission.assignmentId.ifEmpty { assignment.id },
            reviewed = submission.reviewed,
            turnedIn = submission.turnedIn,
            grade = submission.grade,
            draftGrade = submission.draftGrade,
            createdAt = submission.createdAt,
            updatedAt = submission.updatedAt,
            turnedInAtFormat = "%s %s",
            turnedInDate = formatServiceDate(submission.turnedInAt),
            turnedInTime = formatServiceTime(submission.turnedInAt),
            turnedInAt = submission.turnedInAt,
            reviewedAt = submission.reviewedAt,
            content = SubmissionRepository.toContent(submission.content),
            feedback = submission.feedback,
            studentName = submission.studentName,
        ),
        type = assignment.type,
        instructions = assignment.instructions,
        maxPoints = assignment.maxPoints,
        alternateLink = assignment.alternateLink,
    )
}
