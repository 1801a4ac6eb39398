/*
 * Gson wrapper whose form object sits under the key form, and is null when that key is absent.
 */
package com.branelor.media.forms.provider.repository.api.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
internal data class FormsRequestResponse(
    @field:SerializedName("form") val form: FormResponse? = null
)
