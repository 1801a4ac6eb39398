/*
 * Checks that a BindingListAdapter row, used as a lifecycle owner, receives LiveData values only
 * while its view is attached to the window. RowsAdapter is the smallest adapter on that base:
 * string rows compared by equality, an empty layout per row and nothing to bind. The test drives
 * attach and detach by hand through the adapter, with no layout pass.
 */
package core

import android.app.Application
import android.view.LayoutInflater
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.recycler.BindingListAdapter
import app.recycler.BindingViewHolder
import basebinding.EmptyFragmentBinding
import com.branelor.wmrhsd.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ListRowsTest {

    private class RowsAdapter : BindingListAdapter<String, BindingViewHolder>(object : DiffUtil.ItemCallback<String>() {
        override fun areItemsTheSame(oldItem: String, newItem: String) = oldItem == newItem
        override fun areContentsTheSame(oldItem: String, newItem: String) = oldItem == newItem
    }) {
        override fun onCreateBindingViewHolder(parentView: RecyclerView, viewType: Int): BindingViewHolder {
            val root = LayoutInflater.from(parentView.context).inflate(R.layout.empty_fragment, parentView, false)
            return BindingViewHolder(EmptyFragmentBinding(null, root))
        }

        override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {}
    }

    @Test
    fun aRowObservesItsDataOnlyWhileOnScreen() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        val adapter = RowsAdapter()
        // onCreateViewHolder is called directly with a fresh RecyclerView as parent; the holder
        // never goes into a real list.
        val holder = adapter.onCreateViewHolder(RecyclerView(context).apply { layoutManager = androidx.recyclerview.widget.LinearLayoutManager(context) }, 0)
        val data = MutableLiveData(0)
        val seen = mutableListOf<Int>()
        // The holder is the lifecycle owner, so delivery follows its attach state. Value 1 waits
        // until the first attach, which delivers it as the latest value. Value 2 arrives while
        // attached. Value 3, set while detached, comes on the second attach.
        data.observe(holder) { seen += it }

        data.value = 1
        // setValue delivers at once to active observers, so an empty list here shows the holder
        // starts inactive.
        assertEquals(emptyList<Int>(), seen)

        adapter.onViewAttachedToWindow(holder)
        assertFalse(holder.isDetached)
        data.value = 2

        adapter.onViewDetachedFromWindow(holder)
        assertTrue(holder.isDetached)
        data.value = 3

        // Back on screen, the row catches up with the latest value only.
        adapter.onViewAttachedToWindow(holder)
        assertEquals(listOf(1, 2, 3), seen)
    }
}
