/*
 * Holds the article service together with an ArticleMapper for callers that fetch news.
 */
package news.remote

import news.mapper.ArticleMapper

class NewsArticlesRemoteSource(
    val api: NewsArticlesService,
    val mapper: ArticleMapper
)
