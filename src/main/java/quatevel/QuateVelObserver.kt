/*
 * Reacts to values pushed from the dialog's data, acting as a plain one-argument function whose
 * type picks the stream. Types 0 and 1 take school lists, sort them and hand them to the main or
 * subscribe adapter. Other types take a Boolean that shows or hides subscribeSchoolsButton. When
 * the button appears and the tapped flag in shared preferences is unset, a hint snackbar shows and
 * a pulsing scale animation starts in the dialog's animator field, which QuateVelClickListener
 * later cancels.
 */
package quatevel

import android.animation.ValueAnimator
import android.view.View
import com.branelor.app.main.menu.schools.di.QuateVelBottomSheetDialog
import com.branelor.wmrhsd.R
import snackbars.snackbar
import sorting.SchoolListComparison

class QuateVelObserver(
    val dialog: QuateVelBottomSheetDialog,
    val type: Int,
) : Function1<Any?, Unit> {
    /**
     * Type 0 fills dialog.adapter and every other type fills dialog.adapterSubscribe. Both sort
     * with SortComparator type 0, which calls SchoolListComparison and truncates its numeric
     * result to Int.
     */
    private fun updateAdapter(
        it: List<*>
    ) {
        when (type) {
            0 -> dialog.adapter.submitList(
                it.sortedWith(SortComparator(0, SchoolListComparison.INSTANCE))
            )
            else -> dialog.adapterSubscribe.submitList(
                it.sortedWith(SortComparator(0, SchoolListComparison.INSTANCE))
            )
        }
    }

    override fun invoke(
        it: Any?
    ) {
        when (type) {
            // A null or non-list value throws a cast exception here, as it does for type 1.
            0 -> updateAdapter(it as List<*>)
            1 -> updateAdapter(it as List<*>)
            else -> {
                // Casting to the non-null Boolean also throws if the emitted value is null.
                val showInfo = it as Boolean
                dialog.bottomSheetBinding.subscribeSchoolsButton.apply {
                    visibility = when (showInfo) {
                        true -> View.VISIBLE
                        else -> View.GONE
                    }
                    if (showInfo) {
                        if (!dialog.viewModel.sharedPreferencesManager.preferences.getBoolean(
                                "subscribe_to_schools_button_tapped", false
                            )
                        ) {
                            val root = dialog.bottomSheetBinding.root
                            snackbar(
                                view = root,
                                primaryMessage = dialog.getString(
                                    R.string.select_your_favorite_schools
                                ),
                                textColor = root.context.getColor(R.color.primaryWhite),
                                backgroundColor = root.context.getColor(R.color.darkBlack),
                                secondaryMessage = dialog.getString(R.string.customize_your_app_menu)
                            )?.show()
                            // The first time, this builds an animator from 1f to 1.2f that
                            // reverses and repeats 1000 times (1001 runs), pulsing the button
                            // between 100% and 120% scale. Later emissions reuse it through
                            // startSubscribeAnimation instead of stacking a second animator.
                            if (dialog.animator == null) {
                                val animator = ValueAnimator.ofFloat(1f, 1.2f).apply {
                                    addUpdateListener(
                                        ValueAnimatorListener(0, dialog)
                                    )
                                    repeatCount = 1000
                                    repeatMode = ValueAnimator.REVERSE
                                }
                                dialog.apply {
                                    this.animator = animator
                                    this.animator?.start()
                                }
                            } else {
                                dialog.startSubscribeAnimation()
                            }
                        }
                    } else {
                        // Hiding the button also resets the title to all schools and stops any
                        // running pulse.
                        dialog.bottomSheetBinding.title.text = dialog.getString(R.string.all_schools)
                        dialog.animator?.cancel()
                    }
                }
            }
        }
    }
}
