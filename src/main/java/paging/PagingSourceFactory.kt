package paging

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource

/**
 * The base of the app's paging-2 source factories ([kind] tells them apart; 1 is the class
 * stream's): each [create] makes a new source through [createPagingSource] and publishes it in
 * [sourceLiveData], where the screen reads its load states, retry and invalidate.
 */
abstract class PagingSourceFactory<T : DataSource<String, *>>(val kind: Int) : DataSource.Factory<String, Any>() {

    val sourceLiveData = MutableLiveData<T>()

    abstract fun createPagingSource(): T

    // Paging asks for sources off the main thread, so the new one is posted.
    @Suppress("UNCHECKED_CAST")
    override fun create(): DataSource<String, Any> =
        createPagingSource().also { sourceLiveData.postValue(it) } as DataSource<String, Any>
}
