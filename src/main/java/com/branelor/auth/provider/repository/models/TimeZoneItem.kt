package com.branelor.auth.provider.repository.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * A time zone the auth service offers; id is the zone id that is saved for the user.
 */
@Keep
data class TimeZoneItem(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("utc_offset")
    val utcOffset: Int? = null,
    @SerializedName("canonical_name")
    val canonicalName: String? = null
)
