/*
 * Editor-action listener shared by three question view holder types, where mode picks which
 * holder's answer field loses focus when the keyboard's done action fires or back is released.
 */
package app.forms.questions;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public final class FocusClearEditorActionListener implements TextView.OnEditorActionListener {
    /**
     * Selects the holder type: 0 for EditTextQuestionViewHolder, 1 for TextAnswerQuestionHolder,
     * any other value for TextQuestionViewHolder; target must be of the matching type or the cast
     * in onEditorAction throws ClassCastException.
     */
    public final int mode;
    public final BaseQuestionViewHolder target;

    public FocusClearEditorActionListener(BaseQuestionViewHolder baseQuestionViewHolder, int i) {
        this.mode = i;
        this.target = baseQuestionViewHolder;
    }

    // Clears focus on the "done" action or when the back key is released.
    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        int i2 = this.mode;
        BaseQuestionViewHolder baseQuestionViewHolder = this.target;
        switch (i2) {
            case 0:
                // Returning true consumes the action, so the keyboard's own handling of done is
                // skipped.
                if (i == EditorInfo.IME_ACTION_DONE) {
                    ((EditTextQuestionViewHolder) baseQuestionViewHolder).binding.answerInput.clearFocus();
                    return true;
                } else if (!(keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) || keyEvent.getAction() != KeyEvent.ACTION_UP) {
                    return false;
                } else {
                    ((EditTextQuestionViewHolder) baseQuestionViewHolder).binding.answerInput.clearFocus();
                    return true;
                }
            case 1:
                if (i == EditorInfo.IME_ACTION_DONE) {
                    ((TextAnswerQuestionHolder) baseQuestionViewHolder).binding.answerField.clearFocus();
                    return true;
                } else if (!(keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) || keyEvent.getAction() != KeyEvent.ACTION_UP) {
                    return false;
                } else {
                    ((TextAnswerQuestionHolder) baseQuestionViewHolder).binding.answerField.clearFocus();
                    return true;
                }
            default:
                if (i == EditorInfo.IME_ACTION_DONE) {
                    ((TextQuestionViewHolder) baseQuestionViewHolder).binding.answerInput.clearFocus();
                    return true;
                } else if (!(keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) || keyEvent.getAction() != KeyEvent.ACTION_UP) {
                    return false;
                } else {
                    ((TextQuestionViewHolder) baseQuestionViewHolder).binding.answerInput.clearFocus();
                    return true;
                }
        }
    }
}
