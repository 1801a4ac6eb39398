/*
 * Implements the schools menu sheet binding, whose only bound work is attaching click listeners
 * for the subscribe and Done buttons from the current dialog. setDialog or invalidateAll marks the
 * binding dirty and schedules a rebind. executeBindings clears the flag and rebuilds both
 * listeners, so each rebind replaces the previous ones. Variables are accepted by name only, not
 * by generated id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.branelor.wmrhsd.R;

public class SchoolsMenuBottomSheetDialogBindingImpl extends SchoolsMenuBottomSheetDialogBinding {
    /**
     * True means executeBindings has not run since the last change. It starts true so that the
     * first rebind wires the listeners.
     */
    private boolean mDirty = true;

    public SchoolsMenuBottomSheetDialogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0,
                root.findViewById(R.id.title),
                root.findViewById(R.id.ib_toolbar_close),
                root.findViewById(R.id.school_elements),
                root.findViewById(R.id.rv_schools),
                root.findViewById(R.id.layout_see_all_schools),
                root.findViewById(R.id.subscribe_elements),
                root.findViewById(R.id.layout_select_schools),
                root.findViewById(R.id.rv_subscribe),
                root.findViewById(R.id.layout_see_my_schools),
                root.findViewById(R.id.subscribe_schools_button),
                root.findViewById(R.id.btn_cancel),
                root.findViewById(R.id.btn_secondary),
                root.findViewById(R.id.btn_done));
        setRootTag(root);
        // Schedules the first pass, which sets both listeners to null when no dialog has been
        // given yet.
        invalidateAll();
    }

    @Override
    public void setDialog(@Nullable com.branelor.app.main.menu.schools.di.QuateVelBottomSheetDialog dialog) {
        this.mDialog = dialog;
        mDirty = true;
        requestRebind();
    }

    @Override public void invalidateAll() { mDirty = true; requestRebind(); }
    /**
     * Reporting the flag means the library's pending-bindings pass runs executeBindings only after
     * a change.
     */
    @Override public boolean hasPendingBindings() { return mDirty; }

    /** Variables are set by name here (there is no generated BR table). */
    public boolean setVariable(String name, @Nullable Object variable) {
        // A value of another type throws ClassCastException; null is accepted and removes the
        // listeners on the next rebind. Any other name returns false.
        if ("dialog".equals(name)) { setDialog((com.branelor.app.main.menu.schools.di.QuateVelBottomSheetDialog) variable); return true; }
        return false;
    }

    @Override public boolean setVariable(int variableId, @Nullable Object variable) { return false; }
    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }

    @Override
    protected void executeBindings() {
        // Cleared first, so a setDialog call after this point sets the flag again and gets its own
        // pass.
        mDirty = false;
        // The dialog is read once into a local so both listeners are built from the same value.
        // For example, after setDialog(d), subscribeSchoolsButton gets a listener built with (d,
        // 0) and btnDone one built with (d, 2); after setDialog(null), both listeners are removed.
        final com.branelor.app.main.menu.schools.di.QuateVelBottomSheetDialog dialog = mDialog;
        // The layout's click handlers: subscribe mode, and Done (subscribe, back to the schools list).
        subscribeSchoolsButton.setOnClickListener(dialog == null ? null : new quatevel.QuateVelClickListener(dialog, 0));
        btnDone.setOnClickListener(dialog == null ? null : new quatevel.QuateVelClickListener(dialog, 2));
    }
}
