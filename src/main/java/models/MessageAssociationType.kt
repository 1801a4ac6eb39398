/*
 * Enumerates the two message association kinds, ASSIGNMENT and PBIS_NOTE.
 */
package models

enum class MessageAssociationType {
    ASSIGNMENT,
    PBIS_NOTE,
}
