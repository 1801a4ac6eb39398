package com.branelor.classes.menu

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** A guardian's ward (a student), as the rooms service lists it. */
@Keep
data class WardDTO(
    @SerializedName(value = "user_id", alternate = ["userId"])
    val userId: String? = null,
    @SerializedName(value = "first_name", alternate = ["firstName"])
    val firstName: String? = null,
    @SerializedName(value = "last_name", alternate = ["lastName"])
    val lastName: String? = null,
    @SerializedName(value = "avatar_url", alternate = ["avatarUrl"])
    val avatarUrl: String? = null,
)
