package com.branelor.media.formsv2.provider.repository.models

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.github.jasminb.jsonapi.annotations.Id
import com.github.jasminb.jsonapi.annotations.Relationship
import com.github.jasminb.jsonapi.annotations.Type

/** A form resource of the forms service (JSON:API type "forms"), with its questions and icon. */
@Type("forms")
@JsonIgnoreProperties(ignoreUnknown = true)
class FormsResponseDTO {
    @Id
    var id: String? = null

    @JsonProperty("unique_id")
    var uniqueId: String? = null

    @JsonProperty("name")
    var name: String? = null

    @JsonProperty("description")
    var description: String? = null

    @JsonProperty("close_date")
    var closeDate: String? = null

    @JsonProperty("status")
    var status: String? = null

    @JsonProperty("brand_id")
    var brandId: String? = null

    @JsonProperty("school_app_menu_visibility")
    var schoolAppMenuVisibility: Boolean? = null

    @Relationship("form_elements")
    var elements: List<FormElementDTO>? = null

    @Relationship("icon")
    var icon: IconDTO? = null
}

/** A question of a form (JSON:API type "form_elements"). */
@Type("form_elements")
@JsonIgnoreProperties(ignoreUnknown = true)
class FormElementDTO {
    @Id
    var id: String? = null

    @JsonProperty("element_type")
    var elementType: String? = null

    @JsonProperty("label")
    var label: String? = null

    @JsonProperty("required")
    var required: Boolean? = null

    @JsonProperty("position")
    var position: Int? = null

    @JsonProperty("options")
    var options: List<FormOptionDTO>? = null

    /** The most characters a text, phone or e-mail answer should have (none when absent). */
    @JsonProperty("char_limit")
    var charLimit: Int? = null
}

@JsonIgnoreProperties(ignoreUnknown = true)
class FormOptionDTO {
    @JsonProperty("id")
    var id: String? = null

    @JsonProperty("label")
    var label: String? = null

    @JsonProperty("value")
    var value: String? = null
}

/** A form's menu icon (JSON:API type "icons"). */
@Type("icons")
@JsonIgnoreProperties(ignoreUnknown = true)
class IconDTO {
    @Id
    var id: String? = null

    @JsonProperty("white_url")
    var whiteUrl: String? = null
}

/** The brand (school or teacher) a form is shown with (JSON:API type "brands"). */
@Type("brands")
@JsonIgnoreProperties(ignoreUnknown = true)
class BrandDTO {
    @Id
    var id: String? = null

    @JsonProperty("name")
    var name: String? = null

    @JsonProperty("color")
    var color: String? = null

    @JsonProperty("image_url")
    var imageUrl: String? = null
}
