/*
 * Runs when the news bottom sheet dialog appears. It inflates a floating action button into the
 * dialog's coordinator layout and gives the button a click listener. It then pads the fragment's
 * content once the button is in place. The button is stored on the fragment, so the fragment can
 * use it later.
 */
package app.news.ui

import android.content.DialogInterface
import android.view.LayoutInflater
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.ui.click2.ClickActionListener
import com.branelor.media.news.ui.NewsDetailsDialogFragment
import com.branelor.wmrhsd.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.floatingactionbutton.FloatingActionButton

internal class NewsDetailsOnShowListener(private val fragment: NewsDetailsDialogFragment)
    : DialogInterface.OnShowListener {
    override fun onShow(di: DialogInterface?) {
        // The cast throws if the dialog is not a BottomSheetDialog.
        di as BottomSheetDialog

        // Find the dialog's CoordinatorLayout, if there is one
        val coordinatorLayout: CoordinatorLayout? =
            di.findViewById(R.id.coordinator)

        // Inflate fab_news and add it to that CoordinatorLayout
        fragment.apply {
            // Inflating against the coordinator without attaching gives the button that parent's
            // layout params; if no coordinator is found, the button is still created and assigned
            // but never added.
            fab = LayoutInflater.from(requireContext())
                .inflate(R.layout.fab_news, coordinatorLayout, false) as FloatingActionButton
            coordinatorLayout?.addView(fab)

            fab.setOnClickListener(
                ClickActionListener(
                    26,
                    this
                )
            )

            // post delays padContentByFab to a later main-thread pass, after addView has queued
            // the button's layout.
            fab.post { padContentByFab() }
        }
    }
}
