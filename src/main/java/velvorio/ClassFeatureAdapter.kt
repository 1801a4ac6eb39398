/*
 * Shows a class's features as a list of named rows, and a tapped row passes its tab to the view
 * model through selectFeature. Lists are submitted from outside, and ListAdapter compares each new
 * list with the old one through DIFF_CALLBACK, so only changed rows are bound again. Each row's
 * title is a string resource that titleOf picks for its tab.
 */
package velvorio

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import classmodel.ClassTab
import com.branelor.classsectionmenu.VelvoRioViewModel
import com.branelor.wmrhsd.R

/** The class features of the rooms menu (streams, behaviour, classwork...); a tap opens the feature's tab. */
class ClassFeatureAdapter(private val viewModel: VelvoRioViewModel) :
    ListAdapter<ClassTab, ClassFeatureAdapter.FeatureViewHolder>(DIFF_CALLBACK) {

    /**
     * The row is inflated without attaching it to parent, because RecyclerView adds the row
     * itself.
     */
    class FeatureViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_class_feature, parent, false)
    ) {
        val name: TextView = itemView.findViewById(R.id.tvFeatureName)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = FeatureViewHolder(parent)

    override fun onBindViewHolder(holder: FeatureViewHolder, position: Int) {
        val tab = getItem(position)
        holder.name.setText(titleOf(tab))
        // The listener is set again on each bind, so a recycled row sends the tab it shows now,
        // not the one it was first bound to.
        holder.itemView.setOnClickListener { viewModel.selectFeature(tab) }
    }

    /**
     * The when has no else, so a ClassTab value without a title here stops the build.
     */
    private fun titleOf(tab: ClassTab): Int = when (tab) {
        ClassTab.STREAMS -> R.string.feature_streams
        ClassTab.BEHAVIOR -> R.string.title_behavior_fragment
        ClassTab.CLASSWORK -> R.string.feature_classwork
        ClassTab.MATERIALS -> R.string.feature_materials
        ClassTab.MESSAGES -> R.string.feature_messages
        ClassTab.CLASS_INFO -> R.string.feature_class_info
        ClassTab.LOGIN -> R.string.feature_login
    }

    companion object {
        /**
         * Tabs carry nothing but themselves, so equality decides both checks. Resubmitting
         * [STREAMS, MESSAGES] as [MESSAGES] removes the STREAMS row and keeps the MESSAGES row
         * without binding it again.
         */
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<ClassTab>() {
            override fun areItemsTheSame(oldItem: ClassTab, newItem: ClassTab) = oldItem == newItem
            override fun areContentsTheSame(oldItem: ClassTab, newItem: ClassTab) = oldItem == newItem
        }
    }
}
