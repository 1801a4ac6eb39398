/*
 * Turns domain news articles into the UI model, replacing every missing text field or gallery list
 * with an empty value.
 */
package news.mapper

import com.branelor.media.news.provider.domain.models.NewsArticle
import com.branelor.media.news.ui.model.NewsUI

/** Maps news articles to the rows and details the news screens show. */
class ArticleMapper {

    /**
     * id is copied as is; every nullable text field becomes "" and a null gallery becomes an empty
     * list.
     */
    fun toNewsUI(article: NewsArticle) = NewsUI(
        id = article.id,
        title = article.title.orEmpty(),
        content = article.content.orEmpty(),
        content_text = article.content_text.orEmpty(),
        time_ago = article.time_ago.orEmpty(),
        author = article.author.orEmpty(),
        author_avatar = article.author_avatar.orEmpty(),
        cover_image = article.cover_image.orEmpty(),
        link = article.link.orEmpty(),
        gallery_images = article.gallery_images.orEmpty()
    )
}
