package com.branelor.rooms.classes.provider.models

import com.google.gson.annotations.SerializedName

/** A class's settings as the rooms service sends them: which of the class's tabs are on. */
data class ClassSettingsResponse(
    @SerializedName("settings") val settings: ClassSettingsDTO? = null
)

data class ClassSettingsDTO(
    @SerializedName("documents_enabled") val isDocumentsEnabled: Boolean? = null,
    @SerializedName("messages_enabled") val isMessagesEnabled: Boolean? = null,
    @SerializedName("class_info_enabled") val isClassInfoEnabled: Boolean? = null,
    @SerializedName("announcements_enabled") val isAnnouncementsEnabled: Boolean? = null,
    @SerializedName("classwork_enabled") val isClassworkEnabled: Boolean? = null,
    @SerializedName("behavior_enabled") val isBehaviorEnabled: Boolean? = null
)
