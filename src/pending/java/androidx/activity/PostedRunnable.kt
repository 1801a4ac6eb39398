/*
 * Runs one of several small UI adjustments chosen by an integer kind, each acting on a target of
 * the type that kind expects. The target is cast without a check, so a kind paired with the wrong
 * type fails with ClassCastException, and an unlisted kind throws IllegalArgumentException.
 * Several branches read view sizes when they run. Android reports zero for views not yet laid out,
 * so the results depend on when this runs.
 */
package androidx.activity

import android.view.View
import android.view.ViewGroup
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.recyclerview.widget.RecyclerView
import app.audio.AudioPlayer
import databinding.MessagesListFragmentBinding
import com.branelor.app.main.activity.MainActivity
import com.branelor.auth.login.ui.LoginFragment
import com.branelor.chat.ui.MessagesListFragment
import com.branelor.core.ui.customviews.ExpandableTextView
import com.branelor.core.ui.customviews.RequiredFieldTextInputEditText
import com.branelor.core.ui.customviews.breadcrumb.BreadCrumbView
import com.branelor.media.news.ui.NewsDetailsDialogFragment
import com.branelor.selectionbottomdialog.SelectionBottomSheetDialog
import com.branelor.wmrhsd.databinding.ActivityMainBinding

/**
 * Runnable that performs one of several small tasks on [target], selected by [kind].
 */
public class PostedRunnable(
    public val kind: Int,
    public val target: Any?,
) : Runnable {

    /**
     * The app's tasks. The library runnables R8 merged into this class (activity menu refresh and
     * recreation, fragment transitions and state restore, process lifecycle pause/stop, SQLite and
     * worker delegation, crash-report reading, side-sheet settling, text-field end icons; kinds
     * 0-11, 16, 22-28 and the former else) reach the libraries' private members and are cut (see
     * README).
     */
    public override fun run() {
        // Each branch reads what it needs from the target at run time and keeps no state between
        // runs.
        when (this.kind) {
            12 -> {
                // Kind 12 hides the bottom view and shifts it down by its bottom margin plus its
                // height, then animates it back to full opacity and zero offset over 1000 ms. With
                // a 16 px margin and a 56 px height it starts 72 px low and slides up 72 px.
                val activity = this.target as MainActivity
                (activity.binding as ActivityMainBinding).bottomView.alpha = 0.0f
                val layoutParams = (activity.binding as ActivityMainBinding).bottomView.layoutParams
                val params = layoutParams as ViewGroup.MarginLayoutParams
                (activity.binding as ActivityMainBinding).bottomView.translationY =
                    params.bottomMargin.toFloat() + params.height
                // All settings are applied before start, so the opacity and translation changes
                // begin together.
                val animator = (activity.binding as ActivityMainBinding).bottomView.animate()
                animator.alpha(1.0f)
                animator.translationY(0.0f)
                animator.setInterpolator(FastOutSlowInInterpolator())
                animator.setDuration(1000L)
                animator.start()
            }
            13 -> {
                // Kind 13 does nothing while the fragment's binding is null. Otherwise it moves
                // the content right by the container's width, for example 1080 px, or by 0 when
                // there is no container. It then makes the content visible at that offset.
                val fragment = this.target as LoginFragment
                val binding = fragment.binding
                val contentView = binding?.contentView
                if (contentView != null) {
                    val container = binding?.container
                    val width: Float? = if (container != null) container.width.toFloat() else null
                    contentView.translationX = width ?: 0f
                }
                val currentBinding = fragment.binding
                val view = currentBinding?.contentView
                if (view != null) {
                    view.visibility = View.VISIBLE
                }
            }
            14 -> {
                val fragment = this.target as MessagesListFragment
                val recyclerView = (fragment.binding as MessagesListFragmentBinding).messagesList
                recyclerView.scrollToPosition(0)
            }
            15 -> {
                // Kind 15 passes the playback position to the seek bar controller only when a
                // player exists and is playing. A paused or released player leaves the seek bar
                // unchanged.
                val audioPlayer = this.target as AudioPlayer
                val mediaPlayer = audioPlayer.mediaPlayer
                if (mediaPlayer != null) {
                    val player = if (mediaPlayer.isPlaying) mediaPlayer else null
                    if (player != null) {
                        val seekBarController = audioPlayer.seekBarController
                        if (seekBarController != null) {
                            seekBarController.onPositionChanged(player.currentPosition)
                        }
                    }
                }
            }
            17 -> {
                // Kinds 17 to 19 hand the target to a static helper on its own class.
                ExpandableTextView.updateExpandState(this.target as ExpandableTextView)
            }
            18 -> {
                RequiredFieldTextInputEditText.updateHint(this.target as RequiredFieldTextInputEditText)
            }
            19 -> {
                BreadCrumbView.scrollToEnd(this.target as RecyclerView)
            }
            20 -> {
                val fragment = this.target as NewsDetailsDialogFragment
                // Kind 20 keeps the content's left, top and right padding and sets its bottom
                // padding to the button's height plus its bottom margin. A 56 px button with a 16
                // px margin gives 72 px.
                val content = fragment.binding.content
                val paddingLeft = fragment.binding.content.paddingLeft
                val paddingTop = fragment.binding.content.paddingTop
                val paddingRight = fragment.binding.content.paddingRight
                val height = fragment.fab.height
                val layoutParams = fragment.fab.layoutParams
                // Layout params without margins become null here and add 0 instead of throwing.
                val marginLayoutParams = layoutParams as? ViewGroup.MarginLayoutParams
                content.setPadding(
                    paddingLeft,
                    paddingTop,
                    paddingRight,
                    height + (marginLayoutParams?.bottomMargin ?: 0),
                )
            }
            21 -> {
                // Kind 21 sets the list's bottom margin to the done button's current height.
                val dialog = this.target as SelectionBottomSheetDialog<*>
                val rvList = dialog.binding.recyclerView
                val marginLayoutParams = rvList.layoutParams as ViewGroup.MarginLayoutParams
                marginLayoutParams.bottomMargin = dialog.doneBinding.doneButton.height
                // Assigning the params back requests a new layout; changing the margin field alone
                // would not.
                rvList.layoutParams = marginLayoutParams
            }
            else -> throw IllegalArgumentException("No task of kind $kind")
        }
    }
}
