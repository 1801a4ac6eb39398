package com.branelor.media.news.ui

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.news.ui.NewsDetailsDialogFragmentArgs
import app.news.ui.NewsDetailsOnShowListener
import com.branelor.media.news.ui.databinding.NewsDetailsDialogFragmentBinding
import com.branelor.media.news.ui.model.NewsUI
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.floatingactionbutton.FloatingActionButton

/**
 * An article's details in a bottom sheet: title, author and the article's HTML in a web view, with
 * a button that opens the article's link.
 */
class NewsDetailsDialogFragment : BottomSheetDialogFragment() {

    lateinit var binding: NewsDetailsDialogFragmentBinding

    lateinit var fab: FloatingActionButton

    lateinit var newsArticle: NewsUI

    /** The article's images (cover first, then its gallery), in the order the gallery shows them. */
    val imagesToGallery: List<String>
        get() = (listOf(newsArticle.cover_image) + newsArticle.gallery_images).filter { it.isNotEmpty() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        newsArticle = NewsDetailsDialogFragmentArgs.fromBundle(requireArguments()).newsArticle
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        super.onCreateDialog(savedInstanceState).apply { setOnShowListener(NewsDetailsOnShowListener(this@NewsDetailsDialogFragment)) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = NewsDetailsDialogFragmentBinding.inflate(inflater, container, false)
        binding.news = newsArticle
        binding.executePendingBindings()
        return binding.root
    }

    /** Keeps the end of the article visible above the floating button. */
    fun padContentByFab() {
        val margin = (fab.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
        binding.content.setPadding(
            binding.content.paddingLeft,
            binding.content.paddingTop,
            binding.content.paddingRight,
            fab.height + margin
        )
    }
}
