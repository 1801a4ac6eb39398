/*
 * Gson-mapped search reply whose inodes list stays null when the JSON omits that key.
 */
package com.branelor.materials.documents.provider.data.remote.models

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class SearchDirectoryDTO(
    @SerializedName("inodes")
    val inodes: List<InodeDTO>? = null,
)
