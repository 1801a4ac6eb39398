/*
 * Holds the article sheet's four views and its current article. The inflate overloads go through
 * DataBindingUtil with the news_details_dialog_fragment layout, while bind builds
 * NewsDetailsDialogFragmentBindingImpl over an already inflated view with no binding component.
 * Setting the article is left to that subclass, which stores it here and schedules a rebind.
 */
package com.branelor.media.news.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.branelor.media.news.ui.model.NewsUI;
import com.branelor.wmrhsd.R;

/** Hand-written equivalent of what the data binding compiler generates for news_details_dialog_fragment.xml. */
public abstract class NewsDetailsDialogFragmentBinding extends ViewDataBinding {
    @NonNull public final View content;
    @NonNull public final TextView tvNewsDetailsTitle;
    @NonNull public final TextView tvNewsDetailsAuthor;
    @NonNull public final WebView wvNewsDialogFragment;
    /**
     * Null until setNews; getNews returns it as stored.
     */
    @Nullable protected NewsUI mNews;

    /**
     * The subclass finds each view by id and passes it in; localFieldCount goes straight to the
     * superclass.
     */
    protected NewsDetailsDialogFragmentBinding(Object bindingComponent, View root, int localFieldCount, View content, TextView tvNewsDetailsTitle, TextView tvNewsDetailsAuthor, WebView wvNewsDialogFragment) {
        super(bindingComponent, root, localFieldCount);
        this.content = content;
        this.tvNewsDetailsTitle = tvNewsDetailsTitle;
        this.tvNewsDetailsAuthor = tvNewsDetailsAuthor;
        this.wvNewsDialogFragment = wvNewsDialogFragment;
    }

    public abstract void setNews(@Nullable NewsUI news);
    @Nullable public NewsUI getNews() { return mNews; }

    @NonNull
    public static NewsDetailsDialogFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false the caller adds the root itself, as the dialog's onCreateView
        // does.
        return DataBindingUtil.inflate(inflater, R.layout.news_details_dialog_fragment, root, attachToRoot);
    }

    @NonNull
    public static NewsDetailsDialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent, so the root is never attached and its layout params are not taken from a
        // parent.
        return DataBindingUtil.inflate(inflater, R.layout.news_details_dialog_fragment, null, false);
    }

    public static NewsDetailsDialogFragmentBinding bind(@NonNull View view) {
        return new NewsDetailsDialogFragmentBindingImpl(null, view);
    }
}
