package com.branelor.materials.documents.provider.data.remote.models

import androidx.annotation.Keep

import json.JsonField

/**
 * Folder stays null when the response carries no folder object.
 */
@Keep
data class SingleFolderResponse(
    @JsonField("folder")
    val folder: FolderResponse? = null,
)
