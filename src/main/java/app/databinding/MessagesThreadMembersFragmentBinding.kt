/*
 * Exposes the members list of a root inflated by the caller; the binding has no variables, so a
 * rebind changes nothing.
 */
package app.databinding

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.recyclerview.widget.RecyclerView
import com.branelor.wmrhsd.R

/** Binding of messages_thread_members_fragment: the members list. */
class MessagesThreadMembersFragmentBinding(component: DataBindingComponent?, root: View) : PlainBinding(component, root) {
    val rvMembers: RecyclerView = root.findViewById(R.id.rvMembers)
}
