package com.branelor.media.dining.provider.repository.remote.models

import androidx.annotation.Keep

import eo.b_2

/**
 * Every field defaults to null, so a payload missing either key still builds.
 */
@Keep
data class MenusResponse(
    @b_2("menus") val menus: List<MenuResponse>? = null,
    @b_2("meta") val meta: DiningMetaResponse? = null,
)
