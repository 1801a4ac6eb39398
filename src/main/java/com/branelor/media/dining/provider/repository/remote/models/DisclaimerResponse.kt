/*
 * Gson model for a dining disclaimer with two nullable text fields.
 */
package com.branelor.media.dining.provider.repository.remote.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class DisclaimerResponse(

    @SerializedName("fda_statement")
    val fdaStatement: String? = null,

    @SerializedName("mobile_link_text")
    val mobileLinkText: String? = null,

) {
    /**
     * Prints both fields by name, so an empty JSON object gives
     * DisclaimerResponse(fdaStatement=null, mobileLinkText=null).
     */
    override fun toString(): String {
        return "DisclaimerResponse(fdaStatement=$fdaStatement, mobileLinkText=$mobileLinkText)"
    }
}
