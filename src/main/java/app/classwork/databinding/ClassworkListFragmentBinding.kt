/*
 * Looks up the classwork screen's tabs, refresh layout, list and state text once from the root
 * view, and links pull-to-refresh to whichever view model is set on it.
 */
package app.classwork.databinding

import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.branelor.classwork.ui.ClassworkListViewModel
import com.branelor.wmrhsd.R
import com.google.android.material.tabs.TabLayout
import databinding.RoomsBinding

/** Binding of classwork_list_fragment.xml: the created/submitted tabs, the class name and the list (pull to refresh). */
class ClassworkListFragmentBinding(component: DataBindingComponent?, root: View) : RoomsBinding(component, root) {
    val tabLayout: TabLayout = root.findViewById(R.id.tabLayout)
    val swipeRefresh: SwipeRefreshLayout = root.findViewById(R.id.swipeRefresh)
    val rvClasswork: RecyclerView = root.findViewById(R.id.rvClasswork)
    val tvClassworkState: TextView = root.findViewById(R.id.tvClassworkState)

    var model: ClassworkListViewModel? = null
        set(value) {
            field = value
            // Each assignment replaces the refresh listener; it calls the new model's pagerState
            // refresh, and a null model leaves a listener that does nothing.
            swipeRefresh.setOnRefreshListener { value?.pagerState?.refresh?.invoke() }
        }

    /**
     * Binds nothing; the only wiring happens when model is set.
     */
    override fun bindViews() = Unit
}
