package com.branelor.chat.provider.repository.remote.models

import androidx.annotation.Keep

import json.FieldName

/**
 * These keys are camelCase, unlike the snake_case keys of the other models; every field is
 * optional and defaults to null.
 */
@Keep
data class WardsDTO(
    @FieldName("userId")val userId:String? = null,
    @FieldName("firstName")val firstName:String? = null,
    @FieldName("lastName")val lastName:String? = null,
    @FieldName("avatarUrl")val avatarUrl:String? = null,
)
