/*
 * Gson model for one day's menu entry: each JSON key maps to a nullable property that defaults to
 * null, so a missing key leaves null and no field is ever required.
 */
package com.branelor.app.home.provider.api.models

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * Keep stops shrinking from renaming or removing these properties, which Gson reads by reflection.
 */
@Keep
data class MenuResponse(

    @SerializedName("id")
    var id: Long? = null,

    @SerializedName("name")
    var name: String? = null,

    @SerializedName("breakfast")
    var breakfast: String? = null,

    @SerializedName("lunch")
    var lunch: String? = null,

    @SerializedName("dinner")
    var dinner: String? = null,

    @SerializedName("date")
    var date: String? = null,

    @SerializedName("month")
    var month: String? = null,

    @SerializedName("dayOfWeek")
    var dayOfWeek: String? = null,

    @SerializedName("dayOfMonth")
    var dayOfMonth: String? = null,
)
