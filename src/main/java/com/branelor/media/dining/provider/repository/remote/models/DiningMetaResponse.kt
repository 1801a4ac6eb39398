/*
 * Gson model for dining meta data that adds query entries and a disclaimer to MetaResponse; keys
 * missing from the JSON leave null.
 */
package com.branelor.media.dining.provider.repository.remote.models

import androidx.annotation.Keep
import com.branelor.api.models.MetaResponse
import com.google.gson.annotations.SerializedName

@Keep
data class DiningMetaResponse(

    @SerializedName("queries")
    val queries: List<QueriesResponse>? = null,

    @SerializedName("disclaimer")
    val disclaimer: DisclaimerResponse? = null

) : MetaResponse()
