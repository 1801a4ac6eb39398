/*
 * Assessment summary for display; points and counts are kept as strings.
 */
package app.assessment

data class AssessmentUInfo(val title: String, val points : String, val maxPoints:String, val questionCount: String)
