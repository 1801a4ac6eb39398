package com.branelor.materials.documents.provider.data.remote.models

import androidx.annotation.Keep

import json.JsonField

/**
 * Inodes stays null when the response carries no inodes key.
 */
@Keep
data class SearchDirectoryDTO(
    @JsonField("inodes")
    val inodes: List<InodeDTO>? = null,
)
