package com.branelor.media.formsv2.provider.repository.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** The answers of a form as the forms service takes them: {"data": {"attributes": {"answers": [...]}}}. */
@Keep
data class SubmitFormBody(@SerializedName("data") val data: Data)

@Keep
data class Data(@SerializedName("attributes") val attributes: Attributes)

@Keep
data class Attributes(@SerializedName("answers") val answers: List<Answer>)

/** One answer: a text [value], a chosen option, or an e-signature's acceptance time. */
@Keep
data class Answer(
    @SerializedName("question_id") val questionId: String,
    @SerializedName("value") val value: String? = null,
    @SerializedName("option_id") val optionId: Any? = null,
    @SerializedName("accepted_at") val acceptedAt: String? = null,
)
