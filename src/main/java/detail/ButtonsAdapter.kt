/*
 * Turns a label-to-value map into a row of buttons. submitActions orders and filters the entries.
 * Each button shows its label's string and, when tapped, sends the label and value to the view
 * model's onAction.
 */
package detail

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.branelor.wmrhsd.R
import com.google.android.material.button.MaterialButton

/** The action buttons of the staff detail sheet (website, call, email), in that order. */
class ButtonsAdapter(private val viewModel: StaffMemberViewModel) :
    RecyclerView.Adapter<ButtonsAdapter.ButtonViewHolder>() {

    class ButtonViewHolder(val button: MaterialButton) : RecyclerView.ViewHolder(button)

    private var actions: List<Pair<Int, String>> = emptyList()

    fun submitActions(map: Map<Int, String>) {
        /**
         * Keeps ORDER's order, drops labels the map lacks and ignores keys outside ORDER: {email,
         * website} gives website, then email.
         */
        actions = ORDER.mapNotNull { label -> map[label]?.let { label to it } }
        notifyDataSetChanged()
    }

    /** One column per action, at most three. */
    fun spanCount() = ORDER.size

    override fun getItemCount() = actions.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ButtonViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.staff_detail_button, parent, false) as MaterialButton
    )

    override fun onBindViewHolder(holder: ButtonViewHolder, position: Int) {
        val (label, value) = actions[position]
        // The label is a string resource id, used both as the button text and as the action key.
        holder.button.setText(label)
        holder.button.setOnClickListener { viewModel.onAction(label, value) }
    }

    private companion object {
        val ORDER = listOf(R.string.website, R.string.call, R.string.email)
    }
}
