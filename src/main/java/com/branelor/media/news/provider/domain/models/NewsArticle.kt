/*
 * Holds one news article as a mutable entity with field-by-field equality.
 */
package com.branelor.media.news.provider.domain.models

import androidx.annotation.Keep
import entity.BaseEntity
import java.util.Objects

@Keep
class NewsArticle(
    var id: Long = 0L,
    var title: String? = null,
    var content: String? = null,
    var content_text: String? = null,
    var time_ago: String? = null,
    var author: String? = null,
    var author_avatar: String? = null,
    var cover_image: String? = null,
    var link: String? = null,
    var gallery_images: List<String>? = null
) : BaseEntity(id) {
    /**
     * Compares every article field except gallery_images, so articles differing only in gallery
     * images count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact same runtime class, so a subclass instance never equals a
        // NewsArticle.
        if (javaClass != other?.javaClass) return false
        other as NewsArticle
        return id == other.id &&
                title == other.title &&
                content == other.content &&
                content_text == other.content_text &&
                time_ago == other.time_ago &&
                author == other.author &&
                author_avatar == other.author_avatar &&
                cover_image == other.cover_image &&
                link == other.link
    }

    /**
     * Hashes the same nine fields that equals compares, so equal articles share a hash. Because
     * the fields are var, changing one after the article is stored in a hash set or map changes
     * its hash.
     */
    override fun hashCode(): Int {
        return Objects.hash(
            id,
            title,
            content,
            content_text,
            time_ago,
            author,
            author_avatar,
            cover_image,
            link
        )
    }
}
