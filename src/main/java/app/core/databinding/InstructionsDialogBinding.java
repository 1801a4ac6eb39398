/*
 * Holds the instructions dialog's title, its two explanation texts and its two buttons, each found
 * once by id in the inflated layout. With no variables, the binding lifecycle methods only request
 * a rebind and report nothing pending.
 */
package app.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.branelor.wmrhsd.R;

/** Hand-written binding of instructions_dialog.xml (no variables). */
public class InstructionsDialogBinding extends ViewDataBinding {
    @NonNull public final TextView titleTextView;
    @NonNull public final TextView explanationTextView;
    @NonNull public final TextView htmlExplanationTextView;
    @NonNull public final Button positiveButton;
    @NonNull public final Button negativeButton;

    public InstructionsDialogBinding(@Nullable DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        titleTextView = root.findViewById(R.id.titleTextView);
        explanationTextView = root.findViewById(R.id.explanationTextView);
        htmlExplanationTextView = root.findViewById(R.id.htmlExplanationTextView);
        positiveButton = root.findViewById(R.id.positiveButton);
        negativeButton = root.findViewById(R.id.negativeButton);
        setRootTag(root);
    }

    @NonNull
    public static InstructionsDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached, then adds the root only when attachToParent is true and a parent
        // exists; attachToParent with a null parent returns a detached root.
        View root = inflater.inflate(R.layout.instructions_dialog, parent, false);
        if (attachToParent && parent != null) parent.addView(root);
        return new InstructionsDialogBinding(null, root);
    }

    @Override public void invalidateAll() { requestRebind(); }
    /**
     * Always false, since there is no variable to go stale and executeBindings has nothing to
     * apply.
     */
    @Override public boolean hasPendingBindings() { return false; }
    @Override public boolean setVariable(int variableId, @Nullable Object variable) { return false; }
    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
    @Override protected void executeBindings() { }
}
