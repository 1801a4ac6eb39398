package com.branelor.materials.documents.provider.data.remote.models

import androidx.annotation.Keep

import json.JsonField

/**
 * Either list is null, not empty, when the response omits its key.
 */
@Keep
data class RootFolderResponse(
    @JsonField("assets")
    val assets: List<FileResponse>? = null,
    @JsonField("folders")
    val folders: List<FolderResponse>? = null,
)
