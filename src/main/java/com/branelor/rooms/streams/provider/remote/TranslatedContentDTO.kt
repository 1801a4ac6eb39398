/*
 * Gson reads a translation's text from "instructions" or "body" and its heading from "name" or
 * "title"; an absent key leaves the field null.
 */
package com.branelor.rooms.streams.provider.remote

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class TranslatedContentDTO(
    @SerializedName(value = "instructions", alternate = ["body"])
    val instructions: String? = null,
    @SerializedName(value = "name", alternate = ["title"])
    val name: String? = null,
)
