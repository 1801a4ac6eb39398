package responses

/** A loaded form's state from the forms service; a truthy [value] means it can still be edited. */
data class FormResponse(val value: Int? = null)
