package com.branelor.rooms.classes.provider.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** A class of the user, as the rooms service lists it. */
@Keep
data class ClassDTO(
    @SerializedName("id") val id: String? = null,
    @SerializedName("name") val name: String? = null,
)

/** The classes of a user. */
@Keep
data class ClassesResponse(
    @SerializedName("classes") val classes: List<ClassDTO>? = null,
)
