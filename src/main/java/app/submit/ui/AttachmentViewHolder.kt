/*
 * Holds a submission history item binding so adapter code can reach its views.
 */
package app.submit.ui

import androidx.recyclerview.widget.RecyclerView
import databinding.ItemSubmissionHistoryBinding

class AttachmentViewHolder(val binding: ItemSubmissionHistoryBinding) : RecyclerView.ViewHolder(binding.root)
