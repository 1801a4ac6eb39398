/*
 * Binds each entry of a submission history list into a row: click listeners on the row and on its
 * action button, a late marker, and a status icon, text and accessibility text. onBindViewHolder
 * reads the turned-in state and due date from the shared view model, so every row is compared
 * against the same submission; parseTimestamp turns those strings into dates. The icon is picked
 * by the entry's kind and then narrowed by status and action. The text is picked by status alone,
 * in a second pass that always runs last. DIFF_CALLBACK lets the base adapter match entries by id
 * when the list changes.
 */
package app.submit.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.branelor.submit.assignment.SubmissionHistoryViewModel
import com.branelor.wmrhsd.R
import app.core.AttachmentPreviewAdapter
import databinding.SubmissionHistoryListItemBinding
import history.HistoryAction
import mathutils.orFalse
import submission.SubmissionHistoryUI
import viewutils.setHistoryStatusAccessibilityText
import java.text.SimpleDateFormat
import java.util.Date

class SubmissionHistoryAdapter(val viewModel: SubmissionHistoryViewModel) :
    AttachmentPreviewAdapter(DIFF_CALLBACK, 1) {

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // Both casts assume the holder came from onCreateViewHolder and the list holds only
        // SubmissionHistoryUI items; anything else throws ClassCastException.
        val holder = viewHolder as AttachmentViewHolder
        val item = getItem(position) as SubmissionHistoryUI
        val binding = holder.binding
        binding.submissionHistory = item
        // Each listener gets the holder and a different int: 0 for the row, 1 for the action
        // button.
        binding.container.setOnClickListener(SubmissionHistoryClickListener(holder, 0))
        binding.actionButton.setOnClickListener(SubmissionHistoryClickListener(holder, 1))
        // Holders are reused, so the marker is hidden first and shown only when this bind finds
        // the turn-in late; without the reset, a recycled row could keep a stale marker.
        binding.lateIndicator.visibility = View.GONE
        // A submission turned in after the due date is shown as late
        if (viewModel.loadingLiveData.value?.turnedIn.orFalse()) {
            // The 'Z' is a quoted literal, not a zone, and no zone is set, so both strings are
            // read in the device's default zone; both go through the same formatter and are read
            // the same way.
            val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSS'Z'")
            // Both strings must match the pattern exactly. A differently shaped string makes parse
            // throw a ParseException; a missing one is skipped.
            val turnedInAt: Date? = parseTimestamp(formatter, viewModel.loadingLiveData.value?.turnedInAt)
            val dueDate: Date? = parseTimestamp(formatter, viewModel.dueDate.value)
            // Only strictly later counts as late: a turn-in at exactly the due instant gives
            // compareTo 0 and leaves the marker hidden, and a missing date on either side also
            // keeps it hidden.
            if (turnedInAt != null && dueDate != null && turnedInAt.compareTo(dueDate) > 0) {
                binding.lateIndicator.visibility = View.VISIBLE
            }
        }
        // Status icon, chosen by the kind of the entry, its status and its action
        binding.statusIcon.setImageResource(R.drawable.ic_gray_checkmark)
        // Branching is on the enum ordinal, so the mapping follows the order in which the enum
        // declares its constants; reordering or inserting constants changes which branch each
        // entry lands in.
        when (item.kind.ordinal) {
            // For kind 1 the icon is set only when the status and its expected action match. Any
            // other action on statuses 4 to 7 keeps the default icon.
            1 -> {
                when (item.detail.status.ordinal) {
                    4 -> {
                        if (item.detail.action == HistoryAction.MARK_REVIEW_SUBMISSION_CONTENT) {
                            binding.statusIcon.setImageResource(R.drawable.ic_teal_checkmark)
                            setHistoryStatusAccessibilityText(
                                binding.root,
                                R.string.history_status_reviewed,
                                binding.statusIcon
                            )
                        }
                    }
                    5 -> {
                        if (item.detail.action == HistoryAction.SAVED_GRADE) {
                            binding.statusIcon.setImageResource(R.drawable.ic_gray_checkmark)
                            setHistoryStatusAccessibilityText(
                                binding.root,
                                R.string.history_status_published_grade,
                                binding.statusIcon
                            )
                        }
                    }
                    6 -> {
                        if (item.detail.action == HistoryAction.PUBLISHED) {
                            binding.statusIcon.setImageResource(R.drawable.ic_teal_checkmark)
                            setHistoryStatusAccessibilityText(
                                binding.root,
                                R.string.history_status_published_assignment,
                                binding.statusIcon
                            )
                        }
                    }
                    7 -> {
                        if (item.detail.action == HistoryAction.MARK_AS_DONE) {
                            binding.statusIcon.setImageResource(R.drawable.ic_gray_checkmark)
                            setHistoryStatusAccessibilityText(
                                binding.root,
                                R.string.history_status_done,
                                binding.statusIcon
                            )
                        }
                    }
                    else -> {
                        // Kind 1 entries with a status ordinal outside 4 to 7 get the unknown
                        // accessibility text here; their visible text still comes from the status
                        // pass below.
                        binding.statusIcon.setImageResource(R.drawable.ic_gray_checkmark)
                        setHistoryStatusAccessibilityText(
                            binding.root,
                            R.string.history_status_unknown,
                            binding.statusIcon
                        )
                    }
                }
            }
            2 -> {
                when (item.detail.status.ordinal) {
                    // For kind 2, status 0 sets text but no icon, so the icon keeps the default.
                    0 -> {
                        binding.statusText.setText(R.string.history_status_unknown)
                        setHistoryStatusAccessibilityText(
                            binding.root,
                            R.string.history_status_unknown,
                            binding.statusIcon
                        )
                    }
                    // Statuses 2 and 3 share this branch, and only a SUBMITTED action changes
                    // anything. For example, status 2 with that action gets the resubmitted
                    // accessibility text here, then the submitted text in the status pass.
                    2, 3 -> {
                        if (item.detail.action == HistoryAction.SUBMITTED) {
                            binding.statusIcon.setImageResource(R.drawable.ic_gray_checkmark)
                            setHistoryStatusAccessibilityText(
                                binding.root,
                                R.string.history_status_resubmitted,
                                binding.statusIcon
                            )
                        }
                    }
                    else -> {
                        // Kind 2 entries with any other status ordinal fall back to the unknown
                        // text, icon and accessibility text.
                        binding.statusText.setText(R.string.history_status_unknown)
                        binding.statusIcon.setImageResource(R.drawable.ic_gray_checkmark)
                        setHistoryStatusAccessibilityText(
                            binding.root,
                            R.string.history_status_unknown,
                            binding.statusIcon
                        )
                    }
                }
            }
            // Kinds 3 and 4 ignore status. Only an EDITED_ASSIGNMENT action adds accessibility
            // text, and the icon stays the gray checkmark either way.
            3, 4 -> {
                if (item.detail.action == HistoryAction.EDITED_ASSIGNMENT) {
                    binding.statusIcon.setImageResource(R.drawable.ic_gray_checkmark)
                    setHistoryStatusAccessibilityText(
                        binding.root,
                        R.string.history_status_edited_assignment,
                        binding.statusIcon
                    )
                }
            }
            else -> {
                // Kind ordinal 0 and any ordinal above 4 land here.
                binding.statusIcon.setImageResource(R.drawable.ic_gray_checkmark)
                setHistoryStatusAccessibilityText(
                    binding.root,
                    R.string.history_status_unknown,
                    binding.statusIcon
                )
            }
        }
        // Status text, chosen by the status of the entry
        when (item.detail.status.ordinal) {
            // Every branch of this pass calls setText and setHistoryStatusAccessibilityText, so
            // the text shown is always the one chosen here, whatever the kind pass set earlier.
            0 -> {
                binding.statusText.setText(R.string.history_status_unknown)
                setHistoryStatusAccessibilityText(
                    binding.root,
                    R.string.history_status_unknown,
                    binding.statusIcon
                )
            }
            1 -> {
                binding.statusText.setText(R.string.history_status_created)
                setHistoryStatusAccessibilityText(
                    binding.root,
                    R.string.history_status_created,
                    binding.statusIcon
                )
            }
            2 -> {
                binding.statusText.setText(R.string.history_status_submitted)
                setHistoryStatusAccessibilityText(
                    binding.root,
                    R.string.history_status_submitted,
                    binding.statusIcon
                )
            }
            3 -> {
                binding.statusText.setText(R.string.history_status_resubmitted)
                setHistoryStatusAccessibilityText(
                    binding.root,
                    R.string.history_status_resubmitted,
                    binding.statusIcon
                )
            }
            4 -> {
                binding.statusText.setText(R.string.history_status_reviewed)
                setHistoryStatusAccessibilityText(
                    binding.root,
                    R.string.history_status_reviewed,
                    binding.statusIcon
                )
            }
            5 -> {
                binding.statusText.setText(R.string.history_status_published_grade)
                setHistoryStatusAccessibilityText(
                    binding.root,
                    R.string.history_status_published_grade,
                    binding.statusIcon
                )
            }
            6 -> {
                binding.statusText.setText(R.string.history_status_published_assignment)
                setHistoryStatusAccessibilityText(
                    binding.root,
                    R.string.history_status_published_assignment,
                    binding.statusIcon
                )
            }
            7 -> {
                binding.statusText.setText(R.string.history_status_done)
                setHistoryStatusAccessibilityText(binding.root, R.string.history_status_done, binding.statusIcon)
            }
            // Status ordinal 8 shows the same published-assignment text as 6.
            8 -> {
                binding.statusText.setText(R.string.history_status_published_assignment)
                setHistoryStatusAccessibilityText(
                    binding.root,
                    R.string.history_status_published_assignment,
                    binding.statusIcon
                )
            }
            else -> {
                // Ordinals past 8 fall back to the unknown text.
                binding.statusText.setText(R.string.history_status_unknown)
                setHistoryStatusAccessibilityText(
                    binding.root,
                    R.string.history_status_unknown,
                    binding.statusIcon
                )
            }
        }
    }

    /**
     * viewType is not consulted, so every row uses the same layout; attachToParent is false
     * because the RecyclerView attaches the view itself.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int,
    ): AttachmentViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return AttachmentViewHolder(
            SubmissionHistoryListItemBinding.inflate(
                inflater, parent, false
            )
        )
    }

    /**
     * Returns null for a null or empty string. The regex keeps three fraction digits and drops the
     * rest, so .123456 becomes .123 and is read as 123 ms. Kept whole, the six digits would be
     * read as 123456 ms, shifting the time by just over two minutes.
     */
    private fun parseTimestamp(formatter: SimpleDateFormat, value: String?): Date? {
        if (value.isNullOrEmpty()) return null
        return formatter.parse(value.replace(Regex("(\\.\\d{3})\\d+"), "\$1"))
    }

    companion object {
        /**
         * Items are cast to SubmissionHistoryUI, so the list must hold only that type. Entries
         * with the same id count as one item, and areContentsTheSame then uses equals to decide
         * whether the row is rebound.
         */
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Any>() {
            override fun areItemsTheSame(oldItem: Any, newItem: Any) =
                (oldItem as SubmissionHistoryUI).id == (newItem as SubmissionHistoryUI).id

            // This suppresses the lint warning on comparing items typed Any with ==; the result
            // depends on how SubmissionHistoryUI defines equals.
            @Suppress("DiffUtilEquals")
            override fun areContentsTheSame(oldItem: Any, newItem: Any) = oldItem == newItem
        }
    }
}
