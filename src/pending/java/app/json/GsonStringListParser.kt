package app.json

import com.google.gson.Gson
import ho.a_2

class GsonStringListParser {
    private val gson = Gson()

    fun parseStringList(value: String): List<String> {
        return try {
            val type = StringListToken().b
            gson.e(value, a_2<List<String>>(type))
        } catch (e: Exception) {
            // Any exception while parsing yields an empty list, never an error.
            emptyList<String>()
        }
    }
}
