/*
 * Lists the student's notes without changing rows itself. Each tap becomes a BehaviorViewModel
 * action: OpenNote carries a copy of the note with its expanded flag flipped, and the reply button
 * sends ReplyToNote. The rows change only when the view model submits a new list, which is diffed
 * against the old one by note id.
 */
package app.behavior.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui.model.PbisNoteUI
import com.branelor.pbis.behavior.BehaviorViewModel
import com.branelor.wmrhsd.R

/**
 * The notes about the student. Tapping a note expands it (and collapses the others); an expanded
 * note shows a reply box that sends the reply to the note's author.
 */
class NotesAdapter(private val viewModel: BehaviorViewModel) : ListAdapter<PbisNoteUI, NotesAdapter.NoteViewHolder>(DIFF_CALLBACK) {

    class NoteViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.note_list_item, parent, false)
    ) {
        /**
         * Each holder looks up its views once and reuses them on every bind.
         */
        val date: TextView = itemView.findViewById(R.id.noteDate)
        val body: TextView = itemView.findViewById(R.id.noteBody)
        val replyContainer: View = itemView.findViewById(R.id.replyContainer)
        val replyText: EditText = itemView.findViewById(R.id.replyText)
        val replyButton: Button = itemView.findViewById(R.id.replyButton)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = NoteViewHolder(parent)

    override fun onBindViewHolder(holder: NoteViewHolder, position: Int) {
        val note = getItem(position)
        holder.date.text = note.date
        holder.body.text = note.body
        // A collapsed note shows two lines of its body; Int.MAX_VALUE lifts the limit.
        holder.body.maxLines = if (note.isExpanded) Int.MAX_VALUE else 2
        holder.replyContainer.visibility = if (note.isExpanded) View.VISIBLE else View.GONE
        // The listener captures the note as bound. The next bind replaces it, so the flip starts
        // from the state shown.
        holder.itemView.setOnClickListener {
            viewModel.dispatchAction(OpenNote(PbisNoteUI.withExpanded(note, !note.isExpanded)))
        }
        holder.replyButton.setOnClickListener {
            val message = holder.replyText.text.toString()
            // Whitespace-only replies are ignored. The box is cleared only once a reply is
            // dispatched.
            if (message.isNotBlank()) {
                viewModel.dispatchAction(ReplyToNote(note, message))
                holder.replyText.text.clear()
            }
        }
    }

    companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<PbisNoteUI>() {
            // A note keeps its row while its id stays the same; equality then decides whether it
            // is rebound.
            override fun areItemsTheSame(oldItem: PbisNoteUI, newItem: PbisNoteUI) = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: PbisNoteUI, newItem: PbisNoteUI) = oldItem == newItem
        }
    }
}
