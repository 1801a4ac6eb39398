package formdetails

/** The answers given so far on the details screen, by question id. */
class FormAnswers(val values: HashMap<String, Any?>)
