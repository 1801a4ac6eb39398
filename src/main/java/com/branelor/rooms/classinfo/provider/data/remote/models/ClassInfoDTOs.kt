package com.branelor.rooms.classinfo.provider.data.remote.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** A teacher of a class, as the rooms service returns it; all fields may be absent. */
@Keep
data class TeachersResponseDTO(
    @SerializedName("id") val id: String? = null,
    @SerializedName("firstName") val firstName: String? = null,
    @SerializedName("lastName") val lastName: String? = null,
    @SerializedName("email") val email: String? = null,
    @SerializedName("avatarUrl") val avatarUrl: String? = null,
    @SerializedName("entityType") val entityType: String? = null,
    @SerializedName("classCount") val classCount: String? = null,
    @SerializedName("createdAt") val createdAt: String? = null,
    @SerializedName("updatedAt") val updatedAt: String? = null,
    @SerializedName("archivedAt") val archivedAt: String? = null,
)

/** The teachers of a class. */
@Keep
data class TeachersListDTO(
    @SerializedName("teachers") val teacherList: List<TeachersResponseDTO>? = null,
)

/** One colour code of a class and whether it is the one chosen. */
@Keep
data class ColorCodeDTO(
    @SerializedName("code") val code: String? = null,
    @SerializedName("selected") val selected: Boolean? = null,
)

/** The translated parts of a class. */
@Keep
data class ClassTranslationDTO(
    @SerializedName("description") val description: String? = null,
)

/** The details of a class. */
@Keep
data class ClassInfoContentDTO(
    @SerializedName("id") val id: String? = null,
    @SerializedName("className") val className: String? = null,
    @SerializedName("buildingId") val buildingId: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("colorCodes") val colorCodes: List<ColorCodeDTO>? = null,
    @SerializedName("published") val published: Boolean? = null,
    @SerializedName("owner") val owner: TeachersResponseDTO? = null,
    @SerializedName("createdAt") val createdAt: String? = null,
    @SerializedName("updatedAt") val updatedAt: String? = null,
    @SerializedName("archivedAt") val archivedAt: String? = null,
    @SerializedName("translatedContent") val translatedContentDTO: ClassTranslationDTO? = null,
)

/** The class-details response: the class under `content`. */
@Keep
data class ClassInfoResponseDTO(
    @SerializedName("content") val content: ClassInfoContentDTO? = null,
)
