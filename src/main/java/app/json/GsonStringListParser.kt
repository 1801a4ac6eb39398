/*
 * Parses a JSON array of strings through Gson using StringListToken's type; any exception during
 * parsing yields an empty list.
 */
package app.json

import com.google.gson.Gson


class GsonStringListParser {
    private val gson = Gson()

    fun parseStringList(value: String): List<String> {
        return try {
            val type = StringListToken().type
            gson.fromJson<List<String>>(value, type)
        } catch (e: Exception) {
            emptyList<String>()
        }
    }
}
