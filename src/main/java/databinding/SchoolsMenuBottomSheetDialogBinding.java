/*
 * Declares the schools menu bottom sheet layout's thirteen views and one variable, the dialog that
 * owns the sheet, for an implementation class to fill in. The subclass looks the views up, passes
 * them to the constructor in declaration order and implements setDialog.
 * SchoolsMenuBottomSheetDialogBindingImpl reads the dialog from the protected field to wire click
 * listeners. inflate gets the binding through DataBindingUtil, while bind constructs that
 * implementation directly over an existing view.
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

/** Hand-written equivalent of what the data binding compiler generates for schools_menu_bottom_sheet_dialog.xml. */
public abstract class SchoolsMenuBottomSheetDialogBinding extends ViewDataBinding {
    @NonNull public final TextView title;
    @NonNull public final View ibToolbarClose;
    @NonNull public final View schoolElements;
    @NonNull public final RecyclerView rvSchools;
    @NonNull public final View layoutSeeAllSchools;
    @NonNull public final View subscribeElements;
    @NonNull public final View layoutSelectSchools;
    @NonNull public final RecyclerView rvSubscribe;
    @NonNull public final View layoutSeeMySchools;
    @NonNull public final View subscribeSchoolsButton;
    @NonNull public final View btnCancel;
    @NonNull public final View btnSecondary;
    @NonNull public final View btnDone;
    /**
     * Null until setDialog runs; while it is null the implementation leaves the subscribe and Done
     * buttons with no click listeners.
     */
    @Nullable protected com.branelor.app.main.menu.schools.di.QuateVelBottomSheetDialog mDialog;

    /**
     * Each argument is stored in the field of the same name, so callers must keep this order. A
     * swapped pair of views of the same type would still compile but bind the wrong view.
     */
    protected SchoolsMenuBottomSheetDialogBinding(Object bindingComponent, View root, int localFieldCount, TextView title, View ibToolbarClose, View schoolElements, RecyclerView rvSchools, View layoutSeeAllSchools, View subscribeElements, View layoutSelectSchools, RecyclerView rvSubscribe, View layoutSeeMySchools, View subscribeSchoolsButton, View btnCancel, View btnSecondary, View btnDone) {
        super(bindingComponent, root, localFieldCount);
        this.title = title;
        this.ibToolbarClose = ibToolbarClose;
        this.schoolElements = schoolElements;
        this.rvSchools = rvSchools;
        this.layoutSeeAllSchools = layoutSeeAllSchools;
        this.subscribeElements = subscribeElements;
        this.layoutSelectSchools = layoutSelectSchools;
        this.rvSubscribe = rvSubscribe;
        this.layoutSeeMySchools = layoutSeeMySchools;
        this.subscribeSchoolsButton = subscribeSchoolsButton;
        this.btnCancel = btnCancel;
        this.btnSecondary = btnSecondary;
        this.btnDone = btnDone;
    }

    /**
     * In the implementation, setting the dialog schedules a rebind instead of touching the views
     * directly.
     */
    public abstract void setDialog(@Nullable com.branelor.app.main.menu.schools.di.QuateVelBottomSheetDialog dialog);


    @NonNull
    public static SchoolsMenuBottomSheetDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // DataBindingUtil picks the binding registered for this layout; attachToRoot true also
        // adds the inflated view to root.
        return DataBindingUtil.inflate(inflater, R.layout.schools_menu_bottom_sheet_dialog, root, attachToRoot);
    }

    @NonNull
    public static SchoolsMenuBottomSheetDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.schools_menu_bottom_sheet_dialog, null, false);
    }

    public static SchoolsMenuBottomSheetDialogBinding bind(@NonNull View view) {
        return new SchoolsMenuBottomSheetDialogBindingImpl(null, view);
    }
}
