/*
 * Binds the streams screen. Views are found by id, the permission banner's texts are set from
 * string resources at construction, and assigning a view model wires pull to refresh and live
 * translations into the list adapter. bindViews does nothing, so the view model setter is the only
 * place the screen is connected to its data.
 */
package databinding

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.branelor.core.ui.customviews.PermissionEmbedded
import com.branelor.rooms.streams.ui.StreamsViewModel
import com.branelor.wmrhsd.R
import com.google.android.material.tabs.TabLayout
import streams.StreamsAdapter

/**
 * Binding of streams_fragment.xml: the filter tabs, the posts (pull to refresh), the notification
 * permission banner and the translation mark.
 */
class StreamsFragmentBinding(component: DataBindingComponent?, root: View) : RoomsBinding(component, root) {
    val tabLayout: TabLayout = root.findViewById(R.id.tabLayout)
    val swipeRefreshContainer: SwipeRefreshLayout = root.findViewById(R.id.swipeRefreshContainer)
    val rvStreams: RecyclerView = root.findViewById(R.id.rvStreams)
    val notificationsEmbeddedDialog: PermissionEmbedded = root.findViewById(R.id.notificationsEmbeddedDialog)
    /**
     * An alias of notificationsEmbeddedDialog, not a separate view.
     */
    val permissionEmbedded: PermissionEmbedded get() = notificationsEmbeddedDialog
    val translateIcon: View = root.findViewById(R.id.translateIcon)

    /**
     * Runs after the property initializers declared above it, so the banner view has already been
     * found.
     */
    init {
        val context = root.context
        notificationsEmbeddedDialog.setTitleText(context.getString(R.string.stream_notifications_title))
        notificationsEmbeddedDialog.setSubtitleText(context.getString(R.string.stream_notifications_message))
        notificationsEmbeddedDialog.setAcceptButton(context.getString(R.string.stream_notifications_accept))
        notificationsEmbeddedDialog.setDenyButton(context.getString(R.string.rooms_cancel))
    }

    var viewModel: StreamsViewModel? = null
        set(value) {
            field = value
            // The listener captures the assigned value. Assigning null leaves a listener that does
            // nothing on refresh.
            swipeRefreshContainer.setOnRefreshListener { value?.resetStreams() }
            val owner = lifecycleOwner
            // Translations are observed only if lifecycleOwner was set before viewModel is
            // assigned.
            if (value != null && owner != null) {
                // Updates are dropped while the list has no adapter or has one that is not a
                // StreamsAdapter.
                value.translations.observe(owner) { (rvStreams.adapter as? StreamsAdapter)?.translations = it }
            }
        }

    override fun bindViews() = Unit
}
