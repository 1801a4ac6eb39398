/*
 * Pairs a nullable Long value with a string key; equality and the hash both use the two fields,
 * and a null value hashes as 0.
 */
package app.prefs

data class Preference(
    val Preference: Long?, val key: String
) {
    override fun equals(pref: Any?): Boolean {
        if (this === pref) return true
        if (pref is Preference) {
            if (key != pref.key) return false
            if (Preference != pref.Preference) return false
            return true
        }
        return false
    }

    override fun hashCode(): Int = key.hashCode() * 31 + (Preference?.hashCode() ?: 0)

    override fun toString(): String = "Preference(key=$key, value=$Preference)"

}
