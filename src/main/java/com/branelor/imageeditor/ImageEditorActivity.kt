/*
 * Lets the user pick one device photo from a three-column grid and returns it to the caller.
 * initViews sets up the grid, observes the view model's list of image Uris and asks the view model
 * to load them. Each new list replaces the grid's adapter. An empty list shows a single empty-slot
 * cell instead of photos. Tapping a photo sets RESULT_OK with an intent whose "images" extra holds
 * one GalleryImage for that Uri, then finishes the activity.
 */
package com.branelor.imageeditor

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.branelor.wmrhsd.R
import com.bumptech.glide.Glide
import dagger.hilt.android.AndroidEntryPoint
import gallery.GalleryImage
import imageeditorbinding.ActivityImageEditorBinding
import imageeditorbinding.EmptyPositionItemBinding
import imageeditorbinding.ImageItemBinding

/**
 * Chooses the input photo: a grid of the device's photos (an empty slot when there are none). The
 * photo tapped goes back to the caller in the "images" extra, as a list of one GalleryImage.
 */
@AndroidEntryPoint
class ImageEditorActivity : Hilt_ImageEditorActivity<ActivityImageEditorBinding>() {

    /**
     * Scoped to this activity, so the loaded list survives configuration changes.
     */
    private val viewModel: ImageEditorViewModel by viewModels()

    override fun getLayoutResId(): Int = R.layout.activity_image_editor

    override fun initViews() {
        val grid = binding.chooseInputPhoto.photosGrid
        grid.layoutManager = GridLayoutManager(this, COLUMNS)
        // Builds a fresh adapter for every list the view model emits, while the activity is at
        // least started.
        viewModel.images.observe(this) { grid.adapter = PhotosAdapter(it) }
        // The query itself runs off the main thread inside the view model.
        viewModel.loadImages(contentResolver)
    }

    private fun choose(uri: Uri) {
        // The chosen Uri is wrapped in a one-element ArrayList of GalleryImage.
        setResult(Activity.RESULT_OK, Intent().putParcelableArrayListExtra(EXTRA_IMAGES, arrayListOf(GalleryImage(uri))))
        finish()
    }

    private inner class PhotosAdapter(private val photos: List<Uri>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * An empty list still yields one cell, for the empty slot. For example, 0 photos give 1
         * item and 5 photos give 5.
         */
        override fun getItemCount(): Int = if (photos.isEmpty()) 1 else photos.size

        override fun getItemViewType(position: Int): Int =
            if (photos.isEmpty()) R.layout.empty_position_item else R.layout.image_item

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val root = if (viewType == R.layout.image_item) {
                ImageItemBinding.inflate(inflater, parent).root
            } else {
                EmptyPositionItemBinding.inflate(inflater, parent).root
            }
            return object : RecyclerView.ViewHolder(root) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The empty slot has nothing to load and no click action.
            if (photos.isEmpty()) return
            val uri = photos[position]
            val image = holder.itemView.findViewById<android.widget.ImageView>(R.id.image)
            // Crops the photo to fill the cell, and shows ic_image until loading finishes.
            Glide.with(image).load(uri).centerCrop().placeholder(R.drawable.ic_image).into(image)
            // Each cell returns its own Uri to the caller.
            holder.itemView.setOnClickListener { choose(uri) }
        }
    }

    companion object {
        const val EXTRA_IMAGES = "images"
        private const val COLUMNS = 3
    }
}
