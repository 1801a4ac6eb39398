/*
 * Handles two callbacks of the email verification screen, picked by action. With 0, each OTP text
 * change updates the submit button and may reset the code boxes. With any other value, a
 * verification result either sends the email back through the fragment or shows the error state.
 */
package app.forms.questions

import android.content.res.ColorStateList
import androidx.core.content.ContextCompat
import app.base.showErrorSnackbar
import mathutils.FlagValue
import com.branelor.media.formsv2.details.ESignatureEmailValidationFragment
import com.branelor.wmrhsd.R
import formbinding.EsignatureEmailValidationBinding
import kotlin.jvm.internal.Lambda

class EmailOtpLambda(
    val fragment: ESignatureEmailValidationFragment,
    val action: Int,
) : Lambda<Unit>(1), (Any?) -> Unit {
    /**
     * The value's type depends on action: a String for 0, and a FlagValue holding a Boolean
     * otherwise; any other type makes the cast throw.
     */
    override fun invoke(value: Any?) {
        when (action) {
            0 -> {
                val code = value as String
                (fragment.binding as EsignatureEmailValidationBinding).submitButton.isEnabled = code.length == 6
                // Only a five-character code with auto-submit still on triggers this block;
                // turning auto-submit off first keeps it from running again until something sets
                // the flag back.
                if (code.length == 5 && (fragment.binding as EsignatureEmailValidationBinding).otpView.shouldAutoSubmit) {
                    (fragment.binding as EsignatureEmailValidationBinding).otpView.apply {
                        shouldAutoSubmit = false
                        reset(true)
                        editTexts.forEach {
                            it.background = ContextCompat.getDrawable(
                                it.context,
                                R.drawable.edit_text_background
                            )
                        }
                    }
                    (fragment.binding as EsignatureEmailValidationBinding).statusIcon.imageTintList =
                        ColorStateList.valueOf(
                            ContextCompat.getColor(
                                (fragment.binding as EsignatureEmailValidationBinding).root.context,
                                R.color.colorPrimary
                            )
                        )
                }
            }

            else -> {
                if ((value as FlagValue<*>).content as Boolean) {
                    fragment.sendResult(fragment.email, true)
                } else {
                    (fragment.binding as EsignatureEmailValidationBinding).run {
                        statusIcon.imageTintList = ColorStateList.valueOf(
                            ContextCompat.getColor(
                                root.context,
                                R.color.colorError
                            )
                        )
                        otpView.setError()
                        toolbar.showErrorSnackbar(
                            fragment.resources.getString(
                                R.string.incorrect_otp_code
                            )
                        )
                    }
                }
            }
        }
    }
}
