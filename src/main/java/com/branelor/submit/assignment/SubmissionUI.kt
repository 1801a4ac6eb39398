/*
 * Holds the display values of one assignment submission and lets them cross Android component
 * boundaries as a Parcelable. Every field defaults to an empty string, false or an empty
 * ContentUI, so an instance can be built with no arguments. The secondary constructor and
 * writeToParcel read and write the same fields in the same fixed order, with content written
 * inline between reviewedAt and feedback, and CREATOR rebuilds instances through that constructor.
 */
package com.branelor.submit.assignment

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class SubmissionUI(
    val id: String = "",
    val classId: String = "",
    val studentId: String = "",
    val assignmentId: String = "",
    val reviewed: Boolean = false,
    val turnedIn: Boolean = false,
    val grade: String = "",
    val draftGrade: String = "",
    val createdAt: String = "",
    val updatedAt: String = "",
    val turnedInAtFormat: String = "",
    val turnedInDate: String = "",
    val turnedInTime: String = "",
    val turnedInAt: String = "",
    val reviewedAt: String = "",
    val content: ContentUI = ContentUI(),
    val feedback: String = "",
    val studentName: String = "",
) : Parcelable {
    /**
     * Uses turnedInAtFormat as the format pattern and fills it with turnedInDate and then
     * turnedInTime; for example, the pattern "%s, %s" with "d" and "t" gives "d, t". With the
     * default empty pattern the result is an empty string.
     */
    val formattedTurnedInDate: String
        get() = String.format(turnedInAtFormat, turnedInDate, turnedInTime)

    /**
     * Reads the values in exactly the order writeToParcel writes them; changing the order in only
     * one of the two places puts values into the wrong fields. The two Booleans come back from
     * ints, where any nonzero value means true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString().toString(),
        parcel.readString().toString(),
        parcel.readString().toString(),
        parcel.readString().toString(),
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readString().toString(),
        parcel.readString().toString(),
        parcel.readString().toString(),
        parcel.readString().toString(),
        parcel.readString().toString(),
        parcel.readString().toString(),
        parcel.readString().toString(),
        parcel.readString().toString(),
        parcel.readString().toString(),
        // content is written inline by writeToParcel, so it is read back the same way
        ContentUI.CREATOR.createFromParcel(parcel),
        parcel.readString().toString(),
        parcel.readString().toString(),
    )

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the Booleans as 1 or 0 for the constructor's readInt() != 0 checks, and passes its
     * own flags on to the nested content.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeString(id)
            writeString(classId)
            writeString(studentId)
            writeString(assignmentId)
            writeInt(if (reviewed) 1 else 0)
            writeInt(if (turnedIn) 1 else 0)
            writeString(grade)
            writeString(draftGrade)
            writeString(createdAt)
            writeString(updatedAt)
            writeString(turnedInAtFormat)
            writeString(turnedInDate)
            writeString(turnedInTime)
            writeString(turnedInAt)
            writeString(reviewedAt)
            content.writeToParcel(this, flags)
            writeString(feedback)
            writeString(studentName)
        }
    }

    /**
     * Parcelable requires this static CREATOR; createFromParcel hands the parcel to the reading
     * constructor.
     */
    companion object CREATOR : Parcelable.Creator<SubmissionUI> {
        override fun createFromParcel(parcel: Parcel): SubmissionUI {
            return SubmissionUI(parcel)
        }

        override fun newArray(size: Int): Array<SubmissionUI?> {
            return arrayOfNulls(size)
        }
    }
}
