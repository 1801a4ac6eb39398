/*
 * When a TextInputLayout gets its EditText, installs a SUFFIX CharLimitWatcher on it and refreshes
 * the coordinator once, so the coordinator matches the field before any typing.
 */
package attachments

import app.core.AttachmentsCoordinator
import com.google.android.material.textfield.TextInputLayout

class TextLayoutListener(
    private val owner: AttachmentsCoordinator
) : TextInputLayout.OnEditTextAttachedListener {

    override fun onEditTextAttached(textInputLayout: TextInputLayout) {
        val editText = textInputLayout.editText
        // A layout with no EditText gets no watcher and no refresh.
        if (editText != null) {
            editText.addTextChangedListener(
                CharLimitWatcher(
                    target = textInputLayout,
                    owner = owner,
                    type = CharLimitWatcher.LimitType.SUFFIX
                )
            )

            owner.refresh()
        }
    }
}
