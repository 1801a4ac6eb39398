/*
 * Applies the question box's two visibility rules through dirty flags. Each setter stores its
 * value, marks its bit and requests a rebind, and executeBindings then applies only the marked
 * rules. Bit 0x1 covers expanded, which shows the text field, and bit 0x2 covers textLength, which
 * shows the send button.
 */
package app.core.databinding;

import android.view.View;
import android.widget.EditText;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.branelor.wmrhsd.R;

/**
 * Hand-written binding of have_question_view.xml. Variables: expanded (the text field shows only
 * when expanded) and textLength (the send button shows only when some text is typed).
 */
public class HaveQuestionViewBinding extends ViewDataBinding {
    @NonNull public final View questionHeader;
    @NonNull public final View questionExpandButton;
    @NonNull public final EditText etQuestionText;
    @NonNull public final View questionSendButton;

    private boolean expanded;
    private int textLength;
    /**
     * Starts with both bits set, so the first executeBindings applies both rules even if no setter
     * has run.
     */
    private long dirtyFlags = 0x3L;

    public HaveQuestionViewBinding(@Nullable DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        questionHeader = root.findViewById(R.id.questionHeader);
        questionExpandButton = root.findViewById(R.id.questionExpandButton);
        etQuestionText = root.findViewById(R.id.etQuestionText);
        questionSendButton = root.findViewById(R.id.questionSendButton);
        setRootTag(root);
        invalidateAll();
    }

    public boolean getExpanded() { return expanded; }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        // executeBindings reads and clears the flags under the same lock, so a mark made after
        // that snapshot survives for the next pass.
        synchronized (this) { dirtyFlags |= 0x1L; }
        requestRebind();
    }

    public int getTextLength() { return textLength; }

    public void setTextLength(int textLength) {
        this.textLength = textLength;
        synchronized (this) { dirtyFlags |= 0x2L; }
        requestRebind();
    }

    @Override public void invalidateAll() {
        // Marks both rules, so the next pass reapplies them from the stored values.
        synchronized (this) { dirtyFlags = 0x3L; }
        requestRebind();
    }

    @Override public boolean hasPendingBindings() {
        synchronized (this) { return dirtyFlags != 0L; }
    }

    /**
     * Rejects every id, so the values can be set only through the typed setters.
     */
    @Override public boolean setVariable(int variableId, @Nullable Object variable) { return false; }
    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }

    @Override protected void executeBindings() {
        long flags;
        synchronized (this) { flags = dirtyFlags; dirtyFlags = 0L; }
        // Example: flags 0x2 with textLength 0 hides the send button and leaves the text field as
        // it was.
        if ((flags & 0x1L) != 0) etQuestionText.setVisibility(expanded ? View.VISIBLE : View.GONE);
        if ((flags & 0x2L) != 0) questionSendButton.setVisibility(textLength > 0 ? View.VISIBLE : View.GONE);
    }
}
