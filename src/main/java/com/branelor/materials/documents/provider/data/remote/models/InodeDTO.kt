/*
 * Gson models for a class drive on the files service. InodeDTO is one file or directory entry.
 * DirectoryDTO is one directory listing, with its sub-directories and files as InodeDTO lists and
 * the route to it as PathDTO steps. OwnerDTO is the person an entry belongs to. Every property is
 * nullable with a null default, so a key absent from the JSON leaves null. The @SerializedName
 * keys, not the Kotlin names, decide which JSON field fills each property. @Keep keeps these
 * classes and members through code shrinking.
 */
package com.branelor.materials.documents.provider.data.remote.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** A file or directory of a class's drive on the files service; mimeGroup "dir" is a directory. */
@Keep
data class InodeDTO(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("mime_group")
    val mimeGroup: String? = null,
    @SerializedName("mime_type")
    val mimeType: String? = null,
    @SerializedName("url")
    val url: String? = null,
    @SerializedName("thumbnail_url")
    val thumbnailUrl: String? = null,
    @SerializedName("extension")
    val extension: String? = null,
    @SerializedName("size")
    val size: String? = null,
    @SerializedName("children_count")
    val childrenCount: Int? = null,
    @SerializedName("path")
    val path: String? = null,
    @SerializedName("is_shared")
    val isShared: Boolean? = null,
    @SerializedName("owner")
    val owner: OwnerDTO? = null,
    @SerializedName("created_at")
    val createdAt: String? = null,
    @SerializedName("updated_at")
    val updatedAt: String? = null,
)

/**
 * The owner nested inside an InodeDTO, with its own JSON keys mapped the same way.
 */
@Keep
data class OwnerDTO(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("email")
    val email: String? = null,
    @SerializedName("image_url")
    val imageUrl: String? = null,
)

/** A directory of a class's drive with its sub-directories, files and the path leading to it. */
@Keep
data class DirectoryDTO(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("filename")
    val filename: String? = null,
    @SerializedName("created_at")
    val createdAt: String? = null,
    @SerializedName("updated_at")
    val updatedAt: String? = null,
    @SerializedName("directories")
    val directories: List<InodeDTO>? = null,
    @SerializedName("files")
    val files: List<InodeDTO>? = null,
    @SerializedName("path")
    val path: List<PathDTO?>? = null,
)

/**
 * One step of DirectoryDTO.path: a display name and its path string. Entries of that list may
 * themselves be null.
 */
@Keep
data class PathDTO(
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("path")
    val path: String? = null,
)
