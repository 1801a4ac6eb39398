/*
 * Gson-mapped reply holding a folder's assets and subfolders; each list stays null when the JSON
 * omits it.
 */
package com.branelor.materials.documents.provider.data.remote.models

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class RootFolderResponse(
    @SerializedName("assets")
    val assets: List<FileResponse>? = null,
    @SerializedName("folders")
    val folders: List<FolderResponse>? = null,
)
