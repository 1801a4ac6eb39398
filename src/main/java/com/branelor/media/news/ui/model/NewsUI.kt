/*
 * The parcelable article model passed between screens. @Keep stops shrinking from stripping or
 * renaming it, and the id is also handed to BaseModel.
 */
package com.branelor.media.news.ui.model

import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize
import w7.BaseModel

@Keep
@Parcelize
data class NewsUI(
    var id: Long = 0L,
    var title: String? = "",
    var content: String? = "",
    var content_text: String = "",
    var time_ago: String = "",
    var author: String = "",
    var author_avatar: String = "",
    var cover_image: String = "",
    var link: String = "",
    var gallery_images: List<String> = emptyList()
) : BaseModel(id)
