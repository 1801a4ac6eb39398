package com.branelor.materials.documents.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.branelor.materials.documents.ui.models.DocumentFolder
import com.branelor.wmrhsd.R
import documents.navigation.breadcrumbLogger

/**
 * The breadcrumb of the documents list: one segment per opened folder. A click on a segment
 * hands -1 (up one level) to the listener once for each folder after it, so the path ends there.
 */
class FolderPathView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private var listener: ((Long) -> Unit)? = null

    init {
        orientation = HORIZONTAL
    }

    fun setListener(listener: (Long) -> Unit) {
        this.listener = listener
    }

    fun setFolders(folders: List<DocumentFolder>) {
        removeAllViews()
        folders.forEachIndexed { index, folder ->
            val segment = TextView(context)
            segment.text = if (index == 0) folder.name else " / ${folder.name}"
            segment.setTextColor(ContextCompat.getColor(context, R.color.documents_path_segment))
            segment.setPadding(8, 8, 8, 8)
            segment.setOnClickListener {
                breadcrumbLogger(folder.folderId)
                repeat(folders.lastIndex - index) { listener?.invoke(-1L) }
            }
            addView(segment)
        }
    }
}
