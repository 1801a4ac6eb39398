package com.branelor.media.formsv2.provider.domain.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A form of the forms service as the list, the sections menu and the details screen show it. */
@Parcelize
data class FormV2(
    val id: String = "",
    val uniqueId: String = "",
    val name: String = "",
    val description: String? = null,
    val closeDate: String? = null,
    val formWhiteIcon: String? = null,
    val schoolAppMenuVisibility: Boolean = false,
    val status: String? = null,
    val brandId: String? = null,
) : Parcelable
