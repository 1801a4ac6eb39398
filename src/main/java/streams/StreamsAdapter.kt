/*
 * Shows the paged class stream in one row layout, filling it differently for announcements,
 * assignments and assessments. Every user action goes to the view model: translation requests,
 * taps, navigation, and the queue of announcements that have been shown. The translations map is
 * set from outside, and when a post has an entry its row prefers the translated title and content
 * over the item's own. DIFF keys rows by stream id, so a post keeps its row when pages load or
 * refresh.
 */
package streams

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.navigation.NavDirections
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.submit.ui.ViewAssignment
import com.branelor.rooms.streams.ui.StreamsViewModel
import com.branelor.wmrhsd.R
import gradedview.GradedAssessmentArgs
import java.util.Locale
import app.assessments.model.SubmissionProgress
import app.assessments.model.SubmissionStatus
import com.branelor.rooms.streams.provider.remote.TranslatedStreamPostResponseDTO
import streammodels.AnnouncementItem
import streammodels.AssessmentItem
import streammodels.AssignmentItem
import streammodels.StreamItem as StreamUI
import submitview.SubmitAssessmentFragmentArgs

/**
 * The class stream's posts. A tap marks the post read and opens it: an assignment its assignment
 * screen, an assessment its results once graded or else the questions. A shown announcement is
 * queued to be reported as seen.
 */
class StreamsAdapter(private val viewModel: StreamsViewModel) :
    PagedListAdapter<StreamUI, StreamsAdapter.ViewHolder>(DIFF) {

    /**
     * Looks up the six text views of item_stream_post once per holder, so binding does no view
     * lookups.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val kind: TextView = view.findViewById(R.id.streamKind)
        val author: TextView = view.findViewById(R.id.streamAuthor)
        val title: TextView = view.findViewById(R.id.streamTitle)
        val content: TextView = view.findViewById(R.id.streamContent)
        val detail: TextView = view.findViewById(R.id.streamDetail)
        val translate: TextView = view.findViewById(R.id.streamTranslate)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_stream_post, parent, false))

    /**
     * A paged list can hold null placeholders for positions not yet loaded, and binding skips
     * those.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position) ?: return
        val context = holder.itemView.context
        // The when is exhaustive over the sealed StreamItem, so a new subclass of it needs a
        // branch here and in the title and open() switches.
        holder.kind.setText(
            when (item) {
                is AnnouncementItem -> R.string.stream_kind_announcement
                is AssignmentItem -> R.string.stream_kind_assignment
                is AssessmentItem -> R.string.stream_kind_assessment
            }
        )
        // Empty parts are dropped before joining, so an author " Teacher " with date "Mar 1" gives
        // "Teacher · Mar 1", and with an empty date just "Teacher".
        holder.author.text = listOf(item.author.name.trim(), item.date).filter { it.isNotEmpty() }.joinToString(" · ")
        // Translations are keyed by the post's streamId, not by the message id.
        val translated = translations[item.streamId]
        val title = when (item) {
            is AnnouncementItem -> ""
            is AssignmentItem -> item.title
            is AssessmentItem -> item.title
        }
        // A translated title is used only when the item has a title of its own, so an announcement
        // (title "") never shows one. A null translated title falls back to the original.
        holder.title.text = translated?.title?.takeIf { title.isNotEmpty() } ?: title
        holder.title.isVisible = holder.title.text.isNotEmpty()
        holder.content.text = translated?.content ?: item.content
        holder.content.isVisible = holder.content.text.isNotEmpty()
        // Translation is offered where the device's language is not English.
        holder.translate.isVisible = Locale.getDefault().language != "en"
        // The label reads "show original" once the post has a translation, and "translate"
        // otherwise. Either way the click hands the item to translatePost.
        holder.translate.setText(if (translated == null) R.string.translate else R.string.show_original)
        holder.translate.setOnClickListener { viewModel.translatePost(item) }
        // The first matching branch wins. A graded assessment shows its score of the total (for
        // example "8" of "10"). An ungraded one shows its question count. A turned-in assignment
        // shows its turned-in label. Any other row hides the detail line.
        holder.detail.text = when {
            item is AssessmentItem && item.graded -> context.getString(R.string.submission_grade, "${item.assessmentPoints}", "${item.totalPoint}")
            item is AssessmentItem -> context.getString(R.string.graded_assessment_question_count, "${item.points}")
            item is AssignmentItem && item.submission.state == SubmissionStatus.TURNED_IN -> context.getString(R.string.classwork_turned_in)
            else -> ""
        }
        holder.detail.isVisible = holder.detail.text.isNotEmpty()
        // Runs on every bind, so an announcement scrolled back into view is queued again with its
        // current position.
        if (item is AnnouncementItem) viewModel.addPendingStream(position, item)
        // The listener captures the item of this bind and is replaced on the next bind, so a
        // recycled row never opens an earlier post.
        holder.itemView.setOnClickListener { open(item) }
    }

    /** Posts shown translated, by stream id. */
    var translations: Map<String, TranslatedStreamPostResponseDTO> = emptyMap()
        set(value) {
            field = value
            // Rebinds every visible row, because a new map can add or drop the translation of any
            // post.
            notifyDataSetChanged()
        }

    /**
     * handleStreamClick runs before any navigation, for every kind. An announcement gets only that
     * call.
     */
    private fun open(item: StreamUI) {
        viewModel.handleStreamClick(item)
        when (item) {
            is AnnouncementItem -> Unit
            is AssignmentItem -> viewModel.navigate(ViewAssignment(item.id))
            is AssessmentItem -> viewModel.navigate(
                if (item.graded) {
                    // A graded assessment opens its results, with the grade, total and question
                    // count passed as strings.
                    directions(R.id.action_global_gradedAssessment,
                        GradedAssessmentArgs(item.id, item.title, "${item.assessmentPoints}", "${item.totalPoint}", "${item.points}").toBundle())
                } else {
                    // Any other progress state opens the questions with the id and title.
                    directions(R.id.action_global_submitAssessment, SubmitAssessmentFragmentArgs(item.id, item.title).toBundle())
                }
            )
        }
    }

    /**
     * Wraps an action id and an argument bundle as NavDirections, so the hand-written args classes
     * can be used for navigation.
     */
    private fun directions(action: Int, args: Bundle) = object : NavDirections {
        override fun getActionId() = action
        override fun getArguments() = args
    }

    /**
     * Only SubmissionProgress.GRADED counts as graded. Every other state is treated as not yet
     * graded, both for the detail text and for navigation.
     */
    private val AssessmentItem.graded get() = submissionState == SubmissionProgress.GRADED

    companion object {
        val DIFF = object : DiffUtil.ItemCallback<StreamUI>() {
            // The same streamId means the same row. A data-class equality check over all fields
            // decides whether that row is rebound.
            override fun areItemsTheSame(oldItem: StreamUI, newItem: StreamUI) = oldItem.streamId == newItem.streamId
            override fun areContentsTheSame(oldItem: StreamUI, newItem: StreamUI) = oldItem == newItem
        }
    }
}
