package databinding

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.databinding.DataBindingComponent
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.branelor.rooms.classinfo.ui.ClassInfoViewModel
import com.branelor.wmrhsd.R

/**
 * Binding of class_info_fragment.xml (field names as the data binding compiler gave them):
 * [C] the header announced on entry, [T] the list, [S] the translation mark; the title, the
 * progress bar and the empty text follow the view model.
 */
class ClassInfoBinding(component: DataBindingComponent?, root: View) : RoomsBinding(component, root) {

    @JvmField val C: TextView = root.findViewById(R.id.classInfoTitle)
    @JvmField val T: RecyclerView = root.findViewById(R.id.classInfoList)
    @JvmField val S: View = root.findViewById(R.id.translateIcon)
    private val progressBar: ProgressBar = root.findViewById(R.id.progressBar)
    private val emptyText: TextView = root.findViewById(R.id.emptyText)

    var viewModel: ClassInfoViewModel? = null
        set(value) {
            field = value
            val owner = lifecycleOwner
            if (value != null && owner != null) {
                value.title.observe(owner, Observer { C.text = it })
                value.loading.observe(owner, Observer {
                    progressBar.isVisible = it == true
                    emptyText.isVisible = value.empty.value == true && it != true
                })
                value.empty.observe(owner, Observer { emptyText.isVisible = it == true && value.loading.value != true })
            }
        }

    override fun bindViews() = Unit
}
