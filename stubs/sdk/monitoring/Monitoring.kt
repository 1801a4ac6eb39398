// Stand-in for the monitoring SDK (real-user monitoring), which is not served here: one named
// instance per name, keeping in memory the user the app reports; it sends nothing anywhere.
package monitoring

class Monitoring private constructor(val name: String?) {

    /** The reported user: its id, name, e-mail and extra attributes. */
    @Volatile
    var userInfo: Map<String, Any?> = emptyMap()
        private set

    fun setUserInfo(id: String?, name: String?, email: String?, extraInfo: Map<String, Any?>) {
        userInfo = extraInfo + mapOf("id" to id, "name" to name, "email" to email)
    }

    companion object {
        private val instances = HashMap<String?, Monitoring>()

        /** The instance of [name] (null: the default one). */
        @JvmStatic
        fun getInstance(name: String?): Monitoring = synchronized(instances) { instances.getOrPut(name) { Monitoring(name) } }
    }
}
