package formdata

/** Where a built form's answers are sent. */
class FormConfig(val submitFormUrl: String)
