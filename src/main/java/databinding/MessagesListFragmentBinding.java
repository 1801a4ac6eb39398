/*
 * Binds the chat threads list layout by looking up its six views in the constructor and keeping a
 * view model that nothing writes into the views. There is no inflate factory, so callers inflate
 * the layout themselves and pass the root. Every binding hook is a no-op: there are no observable
 * fields, no variables by id and an empty executeBindings.
 */
package databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.branelor.chat.ui.MessagesListViewModel;
import com.branelor.wmrhsd.R;

/** Binding of messages_list_fragment (the chat threads list). */
public class MessagesListFragmentBinding extends ViewDataBinding {
    public final TextView titleText;
    public final RecyclerView messagesList;
    public final View newMessage;
    public final TextView tvNoMessages;
    public final TextView tvCreateMessage;
    public final ProgressBar wlpProgressList;
    @Nullable
    protected MessagesListViewModel mViewModel;

    public MessagesListFragmentBinding(@Nullable DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.titleText = root.findViewById(R.id.titleText);
        this.messagesList = root.findViewById(R.id.messagesList);
        this.newMessage = root.findViewById(R.id.newMessage);
        this.tvNoMessages = root.findViewById(R.id.tvNoMessages);
        this.tvCreateMessage = root.findViewById(R.id.tvCreateMessage);
        this.wlpProgressList = root.findViewById(R.id.wlpProgressList);
        // Stores this binding as the root's tag so DataBindingUtil can find it from the view.
        setRootTag(root);
    }

    /**
     * Only stores the model and requests no rebind, so whoever uses it reads it back with
     * getViewModel.
     */
    public void setViewModel(@Nullable MessagesListViewModel viewModel) {
        this.mViewModel = viewModel;
    }

    @Nullable
    public MessagesListViewModel getViewModel() {
        return mViewModel;
    }

    @Override public boolean setVariable(int variableId, @Nullable Object variable) { return false; }
    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
    /**
     * The rebind it schedules does nothing, since hasPendingBindings reports false and
     * executeBindings is empty.
     */
    @Override public void invalidateAll() { requestRebind(); }
    @Override public boolean hasPendingBindings() { return false; }
    @Override protected void executeBindings() { }
}
