/*
 * Value type for a school's name and logo URL, compared by value.
 */
package app.school.feed

data class Meta(
    val schoolName: String,
    val logoUrl: String
)
