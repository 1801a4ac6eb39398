/*
 * Holds one entry of submission content (text, feedback, version, two timestamps and attachments)
 * and lets Android pass it between components as a Parcel. writeToParcel and createFromParcel must
 * handle the same fields in the same order: six strings, then an attachment count, then that many
 * attachments.
 */
package com.branelor.submit.assignment

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.branelor.attachments.provider.domain.Attachment

@Keep
data class ContentUI(
    val id: String = "",
    val content: String = "",
    val feedback: String = "",
    val version: String = "",
    val createdAt: String = "",
    val turnedAt: String = "",
    val attachments: List<Attachment> = emptyList()
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(content)
        parcel.writeString(feedback)
        parcel.writeString(version)
        parcel.writeString(createdAt)
        parcel.writeString(turnedAt)
        // The count goes first so createFromParcel knows how many attachment entries to read back.
        parcel.writeInt(attachments.size)
        attachments.forEach { attachment ->
            parcel.writeParcelable(attachment, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<ContentUI> {
        override fun createFromParcel(parcel: Parcel): ContentUI {
            // orEmpty turns a null string into an empty string, which matches the constructor
            // defaults.
            val id = parcel.readString().orEmpty()
            val content = parcel.readString().orEmpty()
            val feedback = parcel.readString().orEmpty()
            val version = parcel.readString().orEmpty()
            val createdAt = parcel.readString().orEmpty()
            val turnedAt = parcel.readString().orEmpty()
            val size = parcel.readInt()
            val attachments = ArrayList<Attachment>(size)
            repeat(size) {
                // An attachment that reads back as null is skipped, so the list can end up shorter
                // than size.
                parcel.readParcelable<Attachment>(Attachment::class.java.classLoader)?.let { attachments.add(it) }
            }
            return ContentUI(id, content, feedback, version, createdAt, turnedAt, attachments)
        }

        override fun newArray(size: Int): Array<ContentUI?> {
            return arrayOfNulls(size)
        }
    }

}
