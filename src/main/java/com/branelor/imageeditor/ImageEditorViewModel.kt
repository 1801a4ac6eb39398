/*
 * Loads content Uris of the device's images from MediaStore, most recently added first, and
 * publishes them through images. loadImages runs the query on the IO dispatcher inside the view
 * model's scope, then sets the result back on the main thread. Each call replaces the published
 * list.
 */
package com.branelor.imageeditor

import android.content.ContentResolver
import android.content.ContentUris
import android.net.Uri
import android.provider.MediaStore
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The photos on the device, newest first, to choose the input photo from. */
class ImageEditorViewModel : ViewModel() {

    private val photos = MutableLiveData<List<Uri>>()
    /**
     * A read-only view of photos for observers.
     */
    val images: LiveData<List<Uri>> = photos

    fun loadImages(resolver: ContentResolver) {
        viewModelScope.launch {
            photos.value = withContext(Dispatchers.IO) { queryImages(resolver) }
        }
    }

    private fun queryImages(resolver: ContentResolver): List<Uri> {
        val collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        // Reads only the id column. A null cursor yields an empty list.
        val cursor = resolver.query(
            collection,
            arrayOf(MediaStore.Images.Media._ID),
            null,
            null,
            "${MediaStore.Images.Media.DATE_ADDED} DESC"
        ) ?: return emptyList()
        // use closes the cursor even if reading throws.
        return cursor.use {
            val idColumn = it.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
            buildList {
                // Each id is appended to the external images collection Uri, so id 42 becomes that
                // collection's Uri followed by "/42".
                while (it.moveToNext()) add(ContentUris.withAppendedId(collection, it.getLong(idColumn)))
            }
        }
    }
}
