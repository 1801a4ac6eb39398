package assignments

import androidx.annotation.StringRes
import com.branelor.wmrhsd.R

/** The label of the submission screen's main button. */
enum class SubmitButtonState(@StringRes val label: Int) {
    TurnIn(R.string.turn_in),
    SUBMIT(R.string.submit),
    RESUBMIT(R.string.resubmit),
    MARK_AS_DONE(R.string.mark_as_done),
}
