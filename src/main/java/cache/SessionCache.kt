package cache

import androidx.lifecycle.MutableLiveData

/** The signed-in user's cached feed: its state, its entries and the paging cursor; sign-out resets it. */
object SessionCache {
    const val INITIAL_STATE = 0

    val state = MutableLiveData(INITIAL_STATE)
    val entries = MutableLiveData<List<Any?>>(emptyList())
    val cursor = Cursor()

    /** Where the next pages start: before the first entry, after the last one. */
    class Cursor {
        var before: String? = null
        var after: String? = null
    }
}
