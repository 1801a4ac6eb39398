/*
 * Declares the sections menu fragment layout's fourteen views and its view-model variable for an
 * implementation class to fill in. The subclass finds the views under the root, hands them to the
 * constructor in declaration order and implements setViewModel; getViewModel returns the protected
 * field. inflate obtains the binding for this layout through DataBindingUtil, whereas bind
 * constructs SectionsMenuFragmentBindingImpl directly over an existing view.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.branelor.app.main.menu.sections.SectionsMenuViewModel;
import com.branelor.wmrhsd.R;

/** Hand-written equivalent of what the data binding compiler generates for sections_menu_fragment.xml. */
public abstract class SectionsMenuFragmentBinding extends ViewDataBinding {
    @NonNull public final TextView tvSchoolTitle;
    @NonNull public final TextView tvSchoolName;
    @NonNull public final View scrollArrowLeft;
    @NonNull public final View scrollArrowRight;
    /**
     * Typed as CompoundButton, so callers can read and set its checked state or attach a
     * checked-change listener without a cast.
     */
    @NonNull public final CompoundButton organizationToggle;
    @NonNull public final View vDivider;
    /**
     * Held as a plain View, unlike organizationRecyclerView and sectionsRecyclerView, so
     * RecyclerView methods on it need a cast.
     */
    @NonNull public final View rvMediaMenuOrganizationSelector;
    @NonNull public final View tvAllOrganizations;
    @NonNull public final RecyclerView organizationRecyclerView;
    @NonNull public final View llUnsubscribeOrganizations;
    @NonNull public final View showMoreButton;
    @NonNull public final View vDivider2;
    @NonNull public final RecyclerView sectionsRecyclerView;
    @NonNull public final View cancelButton;
    /**
     * Only a subclass writes this field; it is null until the subclass's setViewModel runs.
     */
    @Nullable protected SectionsMenuViewModel mViewModel;

    /**
     * localFieldCount goes to ViewDataBinding as the number of observable fields; the
     * implementation passes 0, so no field is observed.
     */
    protected SectionsMenuFragmentBinding(Object bindingComponent, View root, int localFieldCount, TextView tvSchoolTitle, TextView tvSchoolName, View scrollArrowLeft, View scrollArrowRight, CompoundButton organizationToggle, View vDivider, View rvMediaMenuOrganizationSelector, View tvAllOrganizations, RecyclerView organizationRecyclerView, View llUnsubscribeOrganizations, View showMoreButton, View vDivider2, RecyclerView sectionsRecyclerView, View cancelButton) {
        super(bindingComponent, root, localFieldCount);
        this.tvSchoolTitle = tvSchoolTitle;
        this.tvSchoolName = tvSchoolName;
        this.scrollArrowLeft = scrollArrowLeft;
        this.scrollArrowRight = scrollArrowRight;
        this.organizationToggle = organizationToggle;
        this.vDivider = vDivider;
        this.rvMediaMenuOrganizationSelector = rvMediaMenuOrganizationSelector;
        this.tvAllOrganizations = tvAllOrganizations;
        this.organizationRecyclerView = organizationRecyclerView;
        this.llUnsubscribeOrganizations = llUnsubscribeOrganizations;
        this.showMoreButton = showMoreButton;
        this.vDivider2 = vDivider2;
        this.sectionsRecyclerView = sectionsRecyclerView;
        this.cancelButton = cancelButton;
    }

    public abstract void setViewModel(@Nullable SectionsMenuViewModel viewModel);
    @Nullable public SectionsMenuViewModel getViewModel() { return mViewModel; }

    @NonNull
    public static SectionsMenuFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.sections_menu_fragment, root, attachToRoot);
    }

    @NonNull
    public static SectionsMenuFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root is neither attached nor given layout params from a container.
        return DataBindingUtil.inflate(inflater, R.layout.sections_menu_fragment, null, false);
    }

    public static SectionsMenuFragmentBinding bind(@NonNull View view) {
        // Constructs the implementation directly instead of going through DataBindingUtil.bind, so
        // no lookup by layout is needed.
        return new SectionsMenuFragmentBindingImpl(null, view);
    }
}
