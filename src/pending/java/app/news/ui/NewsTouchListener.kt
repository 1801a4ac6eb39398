/*
 * Serves as one touch listener whose kind picks among three behaviours, and every branch returns
 * false so the view still handles the event. Kind 0 opens the gallery when the user lifts a finger
 * from an image in the news web view. Kind 1 calls b() on a SearchView whenever c() is true. Any
 * other kind uses the gap between successive taps to decide whether a selection host refreshes
 * with selection enabled.
 */
package app.news.ui

import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import androidx.navigation.fragment.findNavController
import com.branelor.media.news.ui.NewsDetailsDialogFragment
import com.branelor.wmrhsd.R
import com.google.android.material.search.SearchView
import gallery.GalleryAction
import selection.SelectionHost

internal class NewsTouchListener(private val kind: Int, private val target: Any) : View.OnTouchListener {
    override fun onTouch(p0: View?, p1: MotionEvent?): Boolean {
        return when(kind) {
            0 -> {
                var fragment = target as NewsDetailsDialogFragment
                // Acting only on ACTION_UP makes each tap navigate once, not on every move event.
                if (p1?.action == MotionEvent.ACTION_UP) {
                    val hitTestResult: WebView.HitTestResult =
                        fragment.binding.wvNewsDialogFragment.hitTestResult
                    if (hitTestResult.type == WebView.HitTestResult.IMAGE_TYPE) {
                        val imageUrl: String? = hitTestResult.extra

                        // An image URL missing from imagesToGallery makes indexOf return -1, and
                        // that value is passed as the start index.
                        var startingIndex = fragment.imagesToGallery.indexOf(imageUrl)

                        // Open the gallery at the tapped image
                        fragment.findNavController().navigate(
                            GalleryAction(
                                R.id.action_newsDetailsFragment_to_Gallery,
                                fragment.imagesToGallery,
                                startingIndex
                            )
                        )
                    }
                }
                // Returning false lets the WebView process the touch as usual.
                false
            }
            1 -> {
                var searchView = target as SearchView
                if (searchView.c()) {
                    searchView.b()
                }
                false
            }
            else -> {
                var controller = target as SelectionHost
                // Unlike the other branches, a null event throws here.
                if (p1!!.action == MotionEvent.ACTION_UP) {
                    val delta = System.currentTimeMillis() - controller.lastTapTime
                    // A tap 250 ms after the last one keeps selection on; 400 ms, or a negative
                    // gap after a clock change, turns it off for this refresh only.
                    if (delta !in 0..300) {
                        controller.selectionEnabled = false
                    }

                    controller.refreshSelection()
                    // Selection is re-enabled right after the refresh, and the stored time becomes
                    // the baseline for the next tap.
                    controller.selectionEnabled = true
                    controller.lastTapTime = System.currentTimeMillis()
                }
                false
            }
        }
    }
}
