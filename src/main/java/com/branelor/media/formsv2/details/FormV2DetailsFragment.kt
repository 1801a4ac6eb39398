/*
 * Shows one form as a scrolling list of questions, wires the activity-scoped
 * FormV2DetailsViewModel to the views, and decides how the screen is left. bindViews first loads
 * the form through the view model, then sets up the header, keyboard insets, list and listeners.
 * It then observes the view model's LiveData and flows to update the adapter, the views,
 * navigation and toasts. The e-signature disclosure and e-mail validation screens report back
 * through the "Approved" and "EmailValidation" fragment results, and both of them share the view
 * model's isApproved and isEmailValidated flags with this screen. handleBackPress asks for
 * confirmation when any answer changed, and it always calls releaseForm before navigating up.
 */
package com.branelor.media.formsv2.details

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.core.view.WindowCompat
import com.branelor.core.ui.BaseFragmentVM
import com.branelor.wmrhsd.R
import app.base.DateFormatSettings
import app.base.collectIn
import app.base.dpToPx
import app.forms.questions.formatDate
import app.base.hideKeyboard
import app.forms.questions.showDialog
import dagger.hilt.android.AndroidEntryPoint
import shared.SpaceItemDecoration
import mathutils.EventObserver
import mathutils.hasData
import mathutils.orFalse
import formbinding.FormV2DetailsFragmentBinding
import app.forms.questions.FormQuestionAdapter
import app.forms.questions.FormV2DetailsFragmentArgs
import textmethods.ClickableMovementMethod

@AndroidEntryPoint
class FormV2DetailsFragment : BaseFragmentVM<FormV2DetailsFragmentBinding>() {

    companion object {
        const val DEFAULT_FLAG = 0
    }

    /**
     * Created in initArguments only when missing, so a recreated view reuses the same adapter and
     * the list it already holds.
     */
    lateinit var individualFormAdapter: FormQuestionAdapter

    /**
     * A property named viewModel would compile to a JVM getter getViewModel() that clashes with
     * the overridden getViewModel() below, so the getter is renamed.
     */
    @get:JvmName("getDetailsViewModel") val viewModel: FormV2DetailsViewModel by activityViewModels()
    private val navArgs: FormV2DetailsFragmentArgs by navArgs()
    /**
     * Public read-only access to the otherwise private navigation arguments.
     */
    val formArgs: FormV2DetailsFragmentArgs get() = navArgs
    /**
     * Empty until brandColor emits; the value goes through Color.parseColor, which throws
     * IllegalArgumentException on a string it cannot parse.
     */
    var highlightColor = ""

    override fun getLayoutResId(): Int {
        return R.layout.form_v2_details_fragment
    }

    override fun getViewModel(): FormV2DetailsViewModel {
        return viewModel
    }

    override fun onResume() {
        super.onResume()
        // Below Android 11 the window pans so the focused field stays visible
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            requireActivity().window.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
            )
        }
    }

    override fun initArguments() {
        if (!::individualFormAdapter.isInitialized) {
            individualFormAdapter = FormQuestionAdapter(viewModel)
        }
    }

    override fun bindViews() {
        // loadForm must run before processFormData only for ordering of the loading state;
        // loadForm skips the network fetch when either flag shows the user is returning from the
        // disclosure or e-mail screen.
        viewModel.loadForm(navArgs.form)
        viewModel.processFormData(navArgs.form)

        if (navArgs.form.closeDate.hasData()) {
            // Formatted with the date-only pattern, and only when the form has a close date;
            // otherwise the layout's text stays.
            binding.X.text = navArgs.form.closeDate?.formatDate(DateFormatSettings.dateOnlyPattern)
        }

        if (navArgs.form.description.hasData()) {
            binding.a0.apply {
                text = navArgs.form.description
                // Links in the description open through an ACTION_VIEW intent for the tapped URL.
                movementMethod = ClickableMovementMethod().apply {
                    onLinkClick = { url: String ->
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    }
                }
                background = ContextCompat.getDrawable(binding.root.context, R.drawable.form_description_background)
                // The primary color is a first tint; a brand color, once known, replaces it below.
                background.setTint(ContextCompat.getColor(binding.root.context, R.color.colorPrimary))
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // From Android 11 the root view handles the keyboard insets itself
            WindowCompat.setDecorFitsSystemWindows(requireActivity().window, false)
            // The bottom padding tracks the keyboard height, for example 0 when it is hidden and
            // its full inset height when shown; the insets are returned unconsumed so child views
            // still receive them.
            binding.root.setOnApplyWindowInsetsListener { view, insets ->
                view.updatePadding(bottom = insets.getInsets(WindowInsets.Type.ime()).bottom)
                insets
            }
        } else {
            requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }

        binding.e0.apply {
            layoutManager = LinearLayoutManager(requireContext())
            // Adds 64 dp, converted to pixels, of spacing between rows through
            // SpaceItemDecoration.
            addItemDecoration(SpaceItemDecoration(64.dpToPx(), 1))
            adapter = individualFormAdapter
            setHasFixedSize(false)

            // On every touch the parent is told not to intercept the gesture, so it cannot take
            // scrolls from the list; returning false leaves the event to the list's own handling.
            setOnTouchListener { view, _ ->
                view.parent.requestDisallowInterceptTouchEvent(true)
                false
            }
        }

        binding.S.setOnClickListener {
            handleBackPress()
        }

        // This click only hides the keyboard here; the same view's visibility and enabled state
        // follow showSubmit and submitEnabled below.
        binding.c0.setOnClickListener {
            binding.root.hideKeyboard(null)
        }

        // Enabled from the start and removed with the view's lifecycle, so the system back action
        // takes the same path as the S click.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    handleBackPress()
                }
            }
        )

        // highlightColor is a fragment field and survives view recreation, so a color already
        // known is applied at once; a0's background may be absent, which the safe call skips.
        if (highlightColor.hasData()) {
            binding.Z.background.setTint(Color.parseColor(highlightColor))
            binding.a0.background?.setTint(Color.parseColor(highlightColor))
        }

        // Each emitted color is stored, so the block above can reuse it, and is applied to both
        // views when not empty.
        viewModel.brandColor.observe(viewLifecycleOwner) { color ->
            highlightColor = color
            if (highlightColor.hasData()) {
                binding.Z.background.setTint(Color.parseColor(highlightColor))
                binding.a0.background?.setTint(Color.parseColor(highlightColor))
            }
        }

        viewModel.questions.observe(viewLifecycleOwner) { items ->
            individualFormAdapter.submitList(items)
        }

        viewModel.navigationEvent.observe(viewLifecycleOwner, EventObserver { viewDirections ->
            findNavController().navigate(viewDirections)
        })

        viewModel.showSubmit.observe(viewLifecycleOwner) { show ->
            binding.c0.isVisible = show
        }

        viewModel.submitEnabled.observe(viewLifecycleOwner) { enabled ->
            binding.c0.isEnabled = enabled
        }

        // Redraws only the row at the emitted position rather than the whole list.
        viewModel.updatedPosition.observe(viewLifecycleOwner) { position ->
            individualFormAdapter.notifyItemChanged(position)
        }

        // Leaves the screen only when the event carries true; false keeps the user on the form.
        viewModel.submittedEvent.observe(viewLifecycleOwner, EventObserver<Boolean> { submitted ->
            if (submitted) {
                findNavController().navigateUp()
            }
        })

        // A refused submit (required questions unanswered), the rows to mark, and the submission's outcome.
        viewModel.mutableEmptyForm.observe(viewLifecycleOwner) { app.forms.questions.FormV2DetailsCallback(this, 0)(it) }
        viewModel.requiredQuestions.observe(viewLifecycleOwner) { app.forms.questions.FormV2DetailsCallback(this, 7)(it) }
        viewModel.mutableSubmitting.observe(viewLifecycleOwner) { app.forms.questions.FormV2DetailsCallback(this, 6)(it) }

        viewModel.toastEvent.observe(viewLifecycleOwner, EventObserver<String> { message ->
            Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
        })

        // The bundle from the disclosure screen goes to FormV2ResultListener, and then every row
        // is redrawn because the result does not say which position changed.
        setFragmentResultListener("Approved") { key, result ->
            app.forms.questions.FormV2ResultListener(this, 0)(key, result)
            individualFormAdapter.notifyDataSetChanged()
        }

        // Only the validation flag is taken, and it defaults to false when the key is absent; the
        // e-mail address in the bundle is not read here.
        setFragmentResultListener("EmailValidation") { _, result ->
            viewModel.isEmailValidated = result.getBoolean("otp_validated")
        }

        // Smooth-scrolls the list to each position the view model emits, such as a question that
        // needs attention.
        viewModel.scrollEvents.collectIn(viewLifecycleOwner) { position ->
            binding.e0.smoothScrollToPosition(position)
        }

        viewModel.updateAdapterEvents.collectIn(viewLifecycleOwner) {
            individualFormAdapter.notifyDataSetChanged()
        }
    }

    override fun bindViewModel() {
        // Gives the data-binding layout the view model so its expressions can read the LiveData
        // fields.
        binding.viewModel = viewModel
    }

    fun handleBackPress() {
        binding.root.hideKeyboard(null)
        // Null when no question list has been loaded yet; orFalse turns that into false, so the
        // screen closes without a dialog.
        val isDataModified = viewModel.questions.value?.any { it.isModified() }
        if (isDataModified.orFalse()) {
            // Only the dialog's confirming callback releases the form and leaves; otherwise the
            // user stays with the changes.
            requireContext().showDialog(
                R.string.forms_exit_title,
                R.string.forms_exit_message
            ) { _, _ ->
                viewModel.releaseForm()
                findNavController().navigateUp()
            }
        } else {
            // releaseForm clears isApproved and isEmailValidated, so opening a form next time
            // fetches its questions again.
            viewModel.releaseForm()
            findNavController().navigateUp()
        }
    }
}
