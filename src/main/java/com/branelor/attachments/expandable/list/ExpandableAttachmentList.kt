/*
 * Shows attachments as plain text rows and rebuilds every child view on each change through
 * render. setAttachments, expand, collapse and the static helpers change the list or the expanded
 * flag and then re-render. A collapsed list shows a prefix of collapsedCount rows, plus a row that
 * expands it when some are hidden.
 */
package com.branelor.attachments.expandable.list

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.branelor.attachments.provider.domain.Attachment
import com.branelor.wmrhsd.R

/**
 * A list of attachments that shows only the first [collapsedCount] rows until expanded, with a
 * "show all" row when some are hidden. A tap on an attachment goes to [onAttachmentClick].
 */
class ExpandableAttachmentList @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    /**
     * Read only by render, so a new value shows after the next re-render. With 5 attachments and 2
     * here, the list shows 2 rows and then a show-all row given the count 5.
     */
    var collapsedCount = 2

    var isExpanded = false
        private set

    var onAttachmentClick: ((List<Attachment>, Int) -> Unit)? = null

    private var attachments: List<Attachment> = emptyList()

    init {
        orientation = VERTICAL
    }

    fun setAttachments(list: List<Attachment>) {
        attachments = list
        render()
    }

    fun getAttachments(): List<Attachment> = attachments

    fun expand() {
        isExpanded = true
        render()
    }

    fun collapse() {
        isExpanded = false
        render()
    }

    private fun render() {
        removeAllViews()
        // take stops at the list's end, so a list shorter than collapsedCount is shown whole.
        val shown = if (isExpanded) attachments else attachments.take(collapsedCount)
        shown.forEachIndexed { index, attachment ->
            addView(TextView(context).apply {
                text = attachment.title
                contentDescription = attachment.description
                setPadding(0, PADDING, 0, PADDING)
                // Passes the whole list, not the shown part; the index is valid in both because
                // the shown rows are a prefix.
                setOnClickListener { onAttachmentClick?.invoke(attachments, index) }
            })
        }
        if (!isExpanded && attachments.size > collapsedCount) {
            addView(TextView(context).apply {
                text = context.getString(R.string.attachments_show_all, attachments.size)
                setPadding(0, PADDING, 0, PADDING)
                setOnClickListener { expand() }
            })
        }
    }

    companion object {
        /**
         * Pixels, since setPadding takes raw pixel values.
         */
        private const val PADDING = 12

        @JvmStatic
        fun collapse(view: View) {
            (view as? ExpandableAttachmentList)?.collapse()
        }

        /** Collapses the list and forgets its attachments. */
        @JvmStatic
        fun reset(view: View) {
            (view as? ExpandableAttachmentList)?.let {
                // Cleared before collapse, so the render that collapse triggers removes every row
                // and adds none.
                it.attachments = emptyList()
                it.collapse()
            }
        }

        @JvmStatic
        fun toggleExpanded(view: View) {
            (view as? ExpandableAttachmentList)?.let { if (it.isExpanded) it.collapse() else it.expand() }
        }
    }
}
