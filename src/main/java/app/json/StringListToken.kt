/*
 * Subclassing TypeToken keeps List<String>'s element type available to Gson at runtime.
 */
package app.json

class StringListToken : com.google.gson.reflect.TypeToken<List<String>>()
