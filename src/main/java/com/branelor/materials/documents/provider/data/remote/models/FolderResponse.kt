package com.branelor.materials.documents.provider.data.remote.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** A school documents folder with its sub-folders and files. */
@Keep
data class FolderResponse(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("folder_name")
    val folderName: String? = null,
    @SerializedName("items_count")
    val itemsCount: String? = null,
    @SerializedName("folders")
    val folders: List<FolderResponse>? = null,
    @SerializedName("assets")
    val assets: List<FileResponse?>? = null,
)
