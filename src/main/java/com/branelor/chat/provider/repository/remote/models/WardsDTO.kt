/*
 * Gson model for one ward's user id, first and last names and avatar URL, each optional and null
 * by default, with @Keep so code shrinking leaves the class intact.
 */
package com.branelor.chat.provider.repository.remote.models

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class WardsDTO(
    @SerializedName("userId")val userId:String? = null,
    @SerializedName("firstName")val firstName:String? = null,
    @SerializedName("lastName")val lastName:String? = null,
    @SerializedName("avatarUrl")val avatarUrl:String? = null,
)
