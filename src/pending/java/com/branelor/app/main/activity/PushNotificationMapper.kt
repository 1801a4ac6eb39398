package com.branelor.app.main.activity

import androidx.annotation.Keep
import json.JsonField

class PushNotificationMapper {

    @Keep
    data class Content(
        @field:JsonField("class_id")
        val classId: String,
        @field:JsonField("chat_thread_id")
        val threadId: String,
        @field:JsonField("resource_id")
        val resourceId: String
    )
}
