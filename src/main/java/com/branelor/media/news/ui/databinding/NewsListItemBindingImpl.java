/*
 * Fills one news row from a NewsUI. setNews stores the item and asks for a rebind, and
 * executeBindings later copies the title, content text and time-ago into the text views and loads
 * the cover through Glide. A single private dirty flag tracks pending work: every rebind request
 * sets it, executeBindings clears it, and hasPendingBindings reports it. Variables can be set only
 * under the name "news", because the integer-id setVariable accepts none.
 */
package com.branelor.media.news.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.branelor.media.news.ui.model.NewsUI;
import com.branelor.wmrhsd.R;
import com.bumptech.glide.Glide;

public class NewsListItemBindingImpl extends NewsListItemBinding {
    /**
     * Each child view is looked up by id in root. The constructor ends with invalidateAll, so a
     * binding pass is pending from the start.
     */
    public NewsListItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0,
                root.findViewById(R.id.iv_news_cover),
                root.findViewById(R.id.tv_news_title),
                root.findViewById(R.id.tv_news_content),
                root.findViewById(R.id.tv_news_time_ago));
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setNews(@Nullable NewsUI news) {
        this.mNews = news;
        requestRebind();
    }

    @Override public void invalidateAll() { requestRebind(); }
    private boolean dirty = true;
    @Override protected void requestRebind() { dirty = true; super.requestRebind(); }
    @Override public boolean hasPendingBindings() { return dirty; }

    /** Variables are set by name here (there is no generated BR table). */
    public boolean setVariable(String name, @Nullable Object variable) {
        if ("news".equals(name)) { setNews((NewsUI) variable); return true; }
        return false;
    }

    @Override public boolean setVariable(int variableId, @Nullable Object variable) { return false; }
    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }

    @Override
    protected void executeBindings() {
        dirty = false;
        NewsUI news = mNews;
        // With no item set, the pass only clears dirty. The views keep whatever they showed
        // before, for example a recycled row's old text.
        if (news == null) return;
        tvNewsTitle.setText(news.getTitle());
        tvNewsContent.setText(news.getContent_text());
        tvNewsTimeAgo.setText(news.getTime_ago());
        // An empty cover string first clears any Glide request still tied to this view, so an
        // earlier load for a recycled row cannot land later, and then shows the placeholder. A
        // non-empty string is loaded with the same placeholder shown meanwhile. getCover_image
        // must not be null here, since isEmpty is called on it.
        if (!news.getCover_image().isEmpty()) {
            Glide.with(ivNewsCover).load(news.getCover_image()).placeholder(R.drawable.placeholder_image).into(ivNewsCover);
        } else {
            Glide.with(ivNewsCover).clear(ivNewsCover);
            ivNewsCover.setImageResource(R.drawable.placeholder_image);
        }
    }
}
