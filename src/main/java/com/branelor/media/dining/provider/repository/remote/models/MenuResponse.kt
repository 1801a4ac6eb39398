/*
 * Gson model for one menu entry, made Parcelable by @Parcelize so it can be passed in a Bundle;
 * every field is a mutable nullable String except id. Every parameter has a default, so Kotlin
 * emits a no-argument constructor that Gson uses: a missing "id" key leaves 0, while "id": null
 * sets null.
 */
package com.branelor.media.dining.provider.repository.remote.models

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class MenuResponse(

    @SerializedName("id")
    var id: Long? = 0L,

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
    var dayOfMonth: String? = null

) : Parcelable {

    /**
     * Lists all nine fields in constructor order.
     */
    override fun toString(): String {
        return "MenuResponse(id=$id, name=$name, breakfast=$breakfast, lunch=$lunch, " +
            "dinner=$dinner, date=$date, month=$month, dayOfWeek=$dayOfWeek, dayOfMonth=$dayOfMonth)"
    }
}
