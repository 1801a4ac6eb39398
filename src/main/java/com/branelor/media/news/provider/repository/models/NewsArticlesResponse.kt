package com.branelor.media.news.provider.repository.models

import androidx.annotation.Keep
import com.branelor.api.models.MetaResponse
import com.branelor.media.news.provider.domain.models.NewsArticle
import com.google.gson.annotations.SerializedName

/** One page of a news section's articles. */
@Keep
data class NewsArticlesResponse(
    @SerializedName("articles") val articles: List<NewsArticle>? = null,
    @SerializedName("meta") val meta: MetaResponse? = null
)
