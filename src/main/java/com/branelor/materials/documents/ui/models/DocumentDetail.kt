/*
 * UI models for a document's details. Every field defaults to an empty string, zero or false, and
 * owner defaults to an empty Owner, so any field can be left out when building one.
 */
package com.branelor.materials.documents.ui.models

/** The details screen's document. */
data class DocumentDetail(
    val id: String = "",
    val name: String = "",
    val description: String = "",
    val mimeType: String = "",
    val url: String = "",
    val thumbnailUrl: String = "",
    val updatedAt: String = "",
    val owner: Owner = Owner(),
    val path: String = "",
    val childrenCount: Int = 0,
    val isShared: Boolean = false,
)

/**
 * The document's owner. Each field defaults to an empty string.
 */
data class Owner(
    val id: String = "",
    val name: String = "",
    val email: String = "",
    val imageUrl: String = "",
)
