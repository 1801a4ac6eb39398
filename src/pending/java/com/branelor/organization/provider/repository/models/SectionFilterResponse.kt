package com.branelor.organization.provider.repository.models

import androidx.annotation.Keep
import eo.b_2

@Keep
data class SectionFilterResponse(
    @b_2("id")
    val id: Long? = null,
    @b_2("name")
    val name: String? = null,
    @b_2("position")
    val position: Int? = null
)
