/*
 * Gson-mapped reply wrapping one folder, left null when the JSON has no folder key.
 */
package com.branelor.materials.documents.provider.data.remote.models

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class SingleFolderResponse(
    @SerializedName("folder")
    val folder: FolderResponse? = null,
)
