/*
 * Abstract binding for the pages layout. It holds the container, tab layout and web view, plus a
 * view model that subclasses set. The inflate overloads resolve the binding through
 * DataBindingUtil for R.layout.pages_fragment. bind builds the Impl directly on an existing view.
 */
package pagesbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.branelor.media.pages.ui.PagesViewModel;
import com.branelor.wmrhsd.R;
import com.google.android.material.tabs.TabLayout;

/** Hand-written equivalent of what the data binding compiler generates for pages_fragment.xml. */
public abstract class PagesFragmentBinding extends ViewDataBinding {
    /**
     * These views are fixed by the constructor; Impl passes them in after finding them by id.
     */
    @NonNull public final LinearLayout pagesContainer;
    @NonNull public final TabLayout pagesTabLayout;
    @NonNull public final WebView pagesWebView;
    /**
     * Protected so the Impl's setter can store it; getViewModel reads it back.
     */
    @Nullable protected PagesViewModel mViewModel;

    protected PagesFragmentBinding(Object bindingComponent, View root, int localFieldCount, LinearLayout pagesContainer, TabLayout pagesTabLayout, WebView pagesWebView) {
        super(bindingComponent, root, localFieldCount);
        this.pagesContainer = pagesContainer;
        this.pagesTabLayout = pagesTabLayout;
        this.pagesWebView = pagesWebView;
    }

    public abstract void setViewModel(@Nullable PagesViewModel viewModel);
    @Nullable public PagesViewModel getViewModel() { return mViewModel; }

    @NonNull
    public static PagesFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // DataBindingUtil inflates the layout and returns its registered binding. attachToRoot
        // decides whether the view is added to root.
        return DataBindingUtil.inflate(inflater, R.layout.pages_fragment, root, attachToRoot);
    }

    @NonNull
    public static PagesFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so layout params from a container are not applied.
        return DataBindingUtil.inflate(inflater, R.layout.pages_fragment, null, false);
    }

    public static PagesFragmentBinding bind(@NonNull View view) {
        // Skips DataBindingUtil and wraps an already inflated view, with no binding component.
        return new PagesFragmentBindingImpl(null, view);
    }
}
