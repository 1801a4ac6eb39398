/*
 * Bindings for the behavior screens, each built on PlainBinding with its views looked up by id
 * once at construction. They cover the main screen with its title, tab layout and pager, the
 * activity log list, the student notes list, and the student overview. The overview has a refresh
 * container, rewards list, avatar, name and points. Only BehaviorFragmentBinding holds more than
 * views, a viewModel property with no setter logic, so assigning it binds nothing by itself.
 * Nothing here pairs the tab layout with the pager.
 */
package databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import app.databinding.PlainBinding
import com.branelor.pbis.behavior.BehaviorViewModel
import com.branelor.wmrhsd.R
import com.google.android.material.tabs.TabLayout

/** Binding of behavior_fragment: the class title, the tabs and their pages. */
class BehaviorFragmentBinding(component: DataBindingComponent?, root: View) : PlainBinding(component, root) {
    val behaviorTitle: TextView = root.findViewById(R.id.behaviorTitle)
    val behaviorSwipeView: ViewPager2 = root.findViewById(R.id.behaviorSwipeView)
    val behaviorTabLayout: TabLayout = root.findViewById(R.id.behaviorTabLayout)

    /**
     * Plain storage that stays null until assigned; the code holding the binding reads it back.
     */
    var viewModel: BehaviorViewModel? = null
}

/** Binding of behavior_activity_log_fragment. */
class ActivityLogBinding(component: DataBindingComponent?, root: View) : PlainBinding(component, root) {
    val recyclerView: RecyclerView = root.findViewById(R.id.recyclerView)
}

/** Binding of student_notes_fragment. */
class StudentNotesBinding(component: DataBindingComponent?, root: View) : PlainBinding(component, root) {
    val studentNotesRecyclerView: RecyclerView = root.findViewById(R.id.studentNotesRecyclerView)
}

/** Binding of student_overview_fragment: the student, the points balance and the rewards. */
class StudentOverviewBinding(component: DataBindingComponent?, root: View) : PlainBinding(component, root) {
    val swipeToRefresh: SwipeRefreshLayout = root.findViewById(R.id.swipeToRefresh)
    val rewardsRecyclerView: RecyclerView = root.findViewById(R.id.rewardsRecyclerView)
    val ivAvatar: ImageView = root.findViewById(R.id.ivAvatar)
    val tvStudentName: TextView = root.findViewById(R.id.tvStudentName)
    val tvPoints: TextView = root.findViewById(R.id.tvPoints)
}
