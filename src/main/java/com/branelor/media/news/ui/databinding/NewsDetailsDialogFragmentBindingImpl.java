/*
 * Stores the article and, when bindings execute, writes its title, author line and HTML content
 * into the views. A dirty flag tracks whether a rebind is owed: setNews, invalidateAll and
 * requestRebind set it and executeBindings clears it. Only the name "news" can be set by name; the
 * int-id setter accepts nothing.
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

public class NewsDetailsDialogFragmentBindingImpl extends NewsDetailsDialogFragmentBinding {
    public NewsDetailsDialogFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0,
                root.findViewById(R.id.content),
                root.findViewById(R.id.tv_news_details_title),
                root.findViewById(R.id.tv_news_details_author),
                root.findViewById(R.id.wv_news_dialog_fragment));
        // Tags the root with this binding so it can be found from the view.
        setRootTag(root);
        // Marks the binding dirty and schedules a pass, so the views fill once an article is set.
        invalidateAll();
    }

    @Override
    public void setNews(@Nullable NewsUI news) {
        this.mNews = news;
        requestRebind();
    }

    @Override public void invalidateAll() { requestRebind(); }
    /**
     * Starts true, so hasPendingBindings reports pending work before the first pass.
     */
    private boolean dirty = true;
    @Override protected void requestRebind() { dirty = true; super.requestRebind(); }
    @Override public boolean hasPendingBindings() { return dirty; }

    /** Variables are set by name here (there is no generated BR table). */
    public boolean setVariable(String name, @Nullable Object variable) {
        if ("news".equals(name)) { setNews((NewsUI) variable); return true; }
        return false;
    }

    /**
     * Always false: setting by numeric id does nothing, so callers use setNews or the name
     * overload.
     */
    @Override public boolean setVariable(int variableId, @Nullable Object variable) { return false; }
    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }

    @Override
    protected void executeBindings() {
        // Cleared before the null check, so a pass with no article still counts as done.
        dirty = false;
        NewsUI news = mNews;
        // With no article the views keep whatever they showed.
        if (news == null) return;
        tvNewsDetailsTitle.setText(news.getTitle());
        // Author "Editor", time "2h" gives "Editor · 2h"; an empty author shows just "2h".
        tvNewsDetailsAuthor.setText(news.getAuthor().isEmpty() ? news.getTime_ago() : news.getAuthor() + " · " + news.getTime_ago());
        // Null base URL and history URL: the HTML is loaded as UTF-8 data with no base for
        // relative links.
        wvNewsDialogFragment.loadDataWithBaseURL(null, news.getContent(), "text/html", "utf-8", null);
    }
}
