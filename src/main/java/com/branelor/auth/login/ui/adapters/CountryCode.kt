/*
 * Holds one country entry (name, flag drawable id, dialling extension and country code) and writes
 * it to and from an Android Parcel. The four fields go out and come back in one fixed order, and a
 * null string read back becomes empty.
 */
package com.branelor.auth.login.ui.adapters

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class CountryCode(
    val name: String = "",
    val flagDrawable: Int = 0,
    val countryCodeNumber: String = "",
    val countryCode: String = "",
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
        out.writeInt(flagDrawable)
        out.writeString(countryCodeNumber)
        out.writeString(countryCode)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CountryCode> = CountryCodeCreator()
    }
}

/** Reads a CountryCode back in the order writeToParcel wrote it. */
class CountryCodeCreator : Parcelable.Creator<CountryCode> {
    override fun createFromParcel(source: Parcel): CountryCode = CountryCode(
        source.readString().orEmpty(),
        source.readInt(),
        source.readString().orEmpty(),
        source.readString().orEmpty()
    )

    override fun newArray(size: Int): Array<CountryCode?> = arrayOfNulls(size)
}
