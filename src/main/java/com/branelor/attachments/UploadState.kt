package com.branelor.attachments

/** How the picker's last upload ended: [success], or [error] (both false before any upload). */
data class UploadState(val success: Boolean, val error: Boolean)
