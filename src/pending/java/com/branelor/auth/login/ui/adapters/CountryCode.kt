package com.branelor.auth.login.ui.adapters

import android.os.Parcel
import android.os.Parcelable

import androidx.activity.result.a_2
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

    /**
     * Parcel values are read back in the order written, so this field sequence must match what
     * CREATOR reads.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
        out.writeInt(flagDrawable)
        out.writeString(countryCodeNumber)
        out.writeString(countryCode)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CountryCode> = a_2(16)
    }
}
