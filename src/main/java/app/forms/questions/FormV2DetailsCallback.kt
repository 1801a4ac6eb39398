/*
 * Acts as one observer function per kind value, turning view-model output into changes on the form
 * details screen. invoke casts its argument to the type that kind expects. It then either handles
 * the value inline, by navigating to the e-signature screens or scrolling to a question, or passes
 * it to onAnswersChanged or onSubmitResult. Those two methods switch on the same kind again to
 * pick their branch, so a wrong argument type for a kind fails at the cast.
 */
package app.forms.questions

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.view.View
import androidx.navigation.fragment.findNavController
import com.branelor.media.formsv2.details.FormV2DetailsFragment
import com.branelor.wmrhsd.R
import com.bumptech.glide.Glide
import formsinfo.QuestionAnswerResult
import com.branelor.media.formsv2.details.models.QuestionUI
import mathutils.BooleanUtils
import app.base.showSnackbar

class FormV2DetailsCallback(
    private val fragment: FormV2DetailsFragment,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> onSubmitResult(p1 as FlagValue?)
            1 -> {
                // The cast is to a non-null Boolean, so a null value throws; only true starts
                // e-signature email validation, with an empty id when the form has none.
                if (p1 as Boolean) {
                    fragment.findNavController().navigate(
                        ActionToESignatureEmailValidation(
                            fragment.formArgs.form.uniqueId.orEmpty(),
                        ),
                    )
                }
            }
            2 -> {
                // Any Number is accepted and truncated to Int, so 3.0 becomes the text "3" in the
                // disclosure action.
                val code = (p1 as Number).toInt()
                fragment.findNavController().navigate(
                    ActionToESignatureDisclosure(
                        fragment.formArgs.form, code.toString()
                    ),
                )
            }
            3 -> onSubmitResult(p1 as FlagValue?)
            4 -> onAnswersChanged(p1 as List<Any>)
            5 -> {
                val question = p1 as RequiredQuestion
                // Scrolls the form list to the position stored with the flagged required question.
                fragment.binding.RecyclerForm.smoothScrollToPosition(question.position)
            }
            6 -> onSubmitResult(p1 as FlagValue?)
            else -> onAnswersChanged(p1 as List<Any>)
        }
    }

    private fun onAnswersChanged(formQuestions: List<Any>) {
        when (kind) {
            4 -> {
                // Only QuestionUI elements reach the adapter, while the count below uses the full
                // list size.
                fragment.individualFormAdapter.submitList(formQuestions.filterIsInstance<QuestionUI>())

                // For a list of 4 elements, the plural form for quantity 4 is picked and formatted
                // with the text "4".
                val ss = SpannableStringBuilder()
                    .append(
                        fragment.view?.resources?.getQuantityString(
                            R.plurals.questions, formQuestions.size, formQuestions.size.toString()
                        )
                    )

                fragment.binding.QuestionInformation.visibility = View.VISIBLE
                fragment.binding.QuestionCount.visibility = View.VISIBLE
                fragment.binding.QuestionCount.text = ss.toString()
            }
            else -> {
                // Every other kind treats each element as a RequiredQuestion, and any other
                // element type throws. notifyItemChanged makes the adapter rebind that row, and
                // the question view holders then re-check requiredAnswers to show or hide their
                // error marker.
                for (question in formQuestions) {
                    question as RequiredQuestion
                    fragment.individualFormAdapter.notifyItemChanged(question.position)
                }
            }
        }
    }

    private fun onSubmitResult(flagValue: FlagValue?) {
        when (kind) {
            0 -> {
                (flagValue?.getContentIfNotHandled() as Boolean?)?.let {
                    // Only a true event shows the empty-form snackbar; null or false changes
                    // nothing.
                    if (it) {
                        fragment.binding.root.showSnackbar(R.string.submit_empty_form_error, true)
                    }
                }
            }
            // flagValue must not be null here because !! throws on null. The result itself may be
            // null; it then fails the id check and nothing is updated.
            3 -> {
                (flagValue!!.getContentIfNotHandled() as QuestionAnswerResult?).let { result ->
                    if (BooleanUtils.isNotEmpty(result?.id)) {
                        // highlightColor is kept on the fragment so that the tint calls below
                        // parse the same string.
                        fragment.highlightColor = result?.color.toString()
                        fragment.individualFormAdapter.apply {
                            color = result?.color.toString()
                            // The string "20" read as hexadecimal is 32, so "#32" is placed before
                            // the color's digits; for example, "#FF0000" becomes "#32FF0000".
                            lightColor = "#" + 20.toString().toInt(16) + color.substringAfter("#")
                            // A full refresh is needed because the question holders read
                            // adapter.color both when they are created and on every bind.
                            notifyDataSetChanged()
                        }
                        Glide.with(fragment)
                            .load(result?.imageUrl)
                            .centerCrop()
                            .transform(com.bumptech.glide.load.resource.bitmap.CircleCrop())
                            .into(fragment.binding.RebornTeacherImage)

                        fragment.binding.RebornTeacherName.text = result?.name

                        fragment.binding.RebornTeacherHeader.background.setTint(Color.parseColor(fragment.highlightColor))
                        // The description gets a new background from the resource before it is
                        // tinted with the same highlight color as the header.
                        fragment.binding.RebornTeacherDescription.background = fragment.binding.root.context.getDrawable(R.drawable.form_description_background)
                        fragment.binding.RebornTeacherDescription.background.setTint(Color.parseColor(fragment.highlightColor))
                    }
                }
            }
            else -> {
                (flagValue?.getContentIfNotHandled() as Boolean?)?.let {
                    // A true result shows the submit error and leaves the screen open; false hands
                    // the form name back and closes the screen.
                    if (it) {
                        fragment.binding.root.showSnackbar(fragment.getString(R.string.submit_form_error), true)
                    } else {
                        val formName = fragment.viewModel.form?.name ?: ""

                        // The name is written to the previous entry's saved state under
                        // "formResult" before the pop, so the destination returned to can read it.
                        // With no previous entry nothing is written, but the pop still happens; a
                        // missing form name becomes an empty string.
                        fragment.findNavController().previousBackStackEntry
                            ?.savedStateHandle
                            ?.set("formResult", formName)

                        fragment.findNavController().popBackStack()
                    }
                }
            }
        }
    }
}
