/*
 * Holds a push payload's class, chat thread and resource ids, which Gson reads from the named JSON
 * fields; Keep stops shrinking tools from removing the class.
 */
package com.branelor.app.main.activity

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

class PushNotificationMapper {

    @Keep
    data class Content(
        @field:SerializedName("class_id")
        val classId: String,
        @field:SerializedName("chat_thread_id")
        val threadId: String,
        @field:SerializedName("resource_id")
        val resourceId: String
    )
}
