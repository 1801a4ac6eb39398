/*
 * One question choice, pairing its id with the title shown.
 */
package app.assessment

data class QuestionChoiceUI(val id: String, val title: String)
