package com.branelor.materials.documents.provider.data.remote.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** The files of the school's documents whose name matches a search. */
@Keep
data class SearchFilesResponse(
    @SerializedName("results")
    val results: List<FileResponse?>? = null,
)
