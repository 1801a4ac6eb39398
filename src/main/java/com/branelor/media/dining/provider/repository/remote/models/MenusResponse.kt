/*
 * Gson-mapped menus reply with optional menu list and dining metadata; absent keys stay null.
 */
package com.branelor.media.dining.provider.repository.remote.models

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class MenusResponse(
    @SerializedName("menus") val menus: List<MenuResponse>? = null,
    @SerializedName("meta") val meta: DiningMetaResponse? = null,
)
