/*
 * Holds the four views of one news list row and the NewsUI it currently shows, and leaves filling
 * the row to a subclass through setNews. The inflate methods go through DataBindingUtil with the
 * news_list_item layout, so the data binding mapper decides which concrete binding they return.
 * bind instead builds NewsListItemBindingImpl directly on a view that already exists. Callers bind
 * once per row view and then call setNews each time the row shows another item.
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

/** Hand-written equivalent of what the data binding compiler generates for news_list_item.xml. */
public abstract class NewsListItemBinding extends ViewDataBinding {
    @NonNull public final ImageView ivNewsCover;
    @NonNull public final TextView tvNewsTitle;
    @NonNull public final TextView tvNewsContent;
    @NonNull public final TextView tvNewsTimeAgo;
    @Nullable protected NewsUI mNews;

    protected NewsListItemBinding(Object bindingComponent, View root, int localFieldCount, ImageView ivNewsCover, TextView tvNewsTitle, TextView tvNewsContent, TextView tvNewsTimeAgo) {
        super(bindingComponent, root, localFieldCount);
        this.ivNewsCover = ivNewsCover;
        this.tvNewsTitle = tvNewsTitle;
        this.tvNewsContent = tvNewsContent;
        this.tvNewsTimeAgo = tvNewsTimeAgo;
    }

    /**
     * Implementations store the item in mNews and schedule a rebind. getNews returns that stored
     * value, which stays null until the first call.
     */
    public abstract void setNews(@Nullable NewsUI news);
    @Nullable public NewsUI getNews() { return mNews; }

    @NonNull
    public static NewsListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.news_list_item, root, attachToRoot);
    }

    @NonNull
    public static NewsListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.news_list_item, null, false);
    }

    /**
     * Skips DataBindingUtil entirely. The view must be an inflated news_list_item root, because
     * the implementation finds each child view by id under it.
     */
    public static NewsListItemBinding bind(@NonNull View view) {
        return new NewsListItemBindingImpl(null, view);
    }
}
