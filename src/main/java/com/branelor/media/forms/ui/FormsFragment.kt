/*
 * Shows the form screen and binds the layout to a Hilt-provided FormsViewModel, which is also
 * handed to the base class. bindViews observes four LiveData streams on the view lifecycle.
 * animateOverlay fades a translucent overlay and its content in or out together.
 */
package com.branelor.media.forms.ui

import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Color
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.OverlayAnimatorListener
import com.branelor.wmrhsd.R
import com.google.android.material.button.MaterialButton
import dagger.hilt.android.AndroidEntryPoint
import quatevel.ValueAnimatorListener
import ga.FormsObserver
import app.main.tasks.ObserverAdapter
import app.base.NavigationViewModel
import app.base.resolveThemeColor

@AndroidEntryPoint
class FormsFragment : Hilt_FormsFragment<FormsFragmentBinding>() {
    @get:JvmName("formsViewModel") val viewModel: FormsViewModel by viewModels()

    lateinit var button: MaterialButton

    override fun getViewModel(): NavigationViewModel = getFormsViewModel()

    override fun bindViews() {
        // Each LiveData gets its own FormsObserver index, 0 to 3. Observing on viewLifecycleOwner
        // rather than on the fragment keeps updates from reaching a destroyed view.
        getFormsViewModel().submitState.observe(this.viewLifecycleOwner, ObserverAdapter(3, FormsObserver(this, 0)))
        getFormsViewModel().formsState.observe(this.viewLifecycleOwner, ObserverAdapter(3, FormsObserver(this, 1)))
        getFormsViewModel().organizationLiveData.observe(this.viewLifecycleOwner, ObserverAdapter(3, FormsObserver(this, 2)))
        getFormsViewModel().formStateMerged.observe(this.viewLifecycleOwner, ObserverAdapter(3, FormsObserver(this, 3)))
    }

    override fun bindViewModel() {
        binding.viewModel = getFormsViewModel()
    }

    override fun getLayoutResId(): Int = R.layout.forms_fragment

    fun animateOverlay(show: Boolean) {
        val set = AnimatorSet()
        // The set's duration applies to both child animators, so showing takes 300 ms and hiding
        // takes 250 ms.
        set.duration = if (show) OVERLAY_FADE_IN_MS else OVERLAY_FADE_OUT_MS

        set.addListener(OverlayAnimatorListener(2, this, show))

        val colorAnimator = ValueAnimator().apply {
            val backgroundColor = requireContext().resolveThemeColor(android.R.attr.colorBackground)
            // Keeps the theme background's RGB but replaces its alpha with 230 of 255, which is
            // about 90 percent opaque.
            val translucentBackgroundColor = Color.argb(
                OVERLAY_ALPHA,
                Color.red(backgroundColor),
                Color.green(backgroundColor),
                Color.blue(backgroundColor)
            )
            // Showing fades from transparent to the translucent color, and hiding runs the same
            // pair in reverse. ArgbEvaluator makes each channel interpolate separately instead of
            // treating the color as one integer.
            setIntValues(
                if (show) Color.TRANSPARENT else translucentBackgroundColor,
                if (show) translucentBackgroundColor else Color.TRANSPARENT
            )
            setEvaluator(ArgbEvaluator())
            addUpdateListener(ValueAnimatorListener(1, this@FormsFragment))
        }

        val buttonFade = AnimatorSet().apply {
            // Content alpha goes from 0 to 1 when showing and from 1 to 0 when hiding.
            play(ObjectAnimator.ofFloat(
                binding.overlayContent,
                View.ALPHA,
                if (show) INITIAL_STATE.toFloat() else 1f,
                if (show) 1f else INITIAL_STATE.toFloat()
            ))
        }

        set.playTogether(colorAnimator, buttonFade)

        set.start()
    }

    fun getFormsViewModel(): FormsViewModel = viewModel


    companion object {
        private const val INITIAL_STATE = 0
        private const val OVERLAY_FADE_IN_MS = 300L
        private const val OVERLAY_FADE_OUT_MS = 250L
        private const val OVERLAY_ALPHA = 230
    }
}
