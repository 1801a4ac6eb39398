/*
 * Lists the student's notes from BehaviorViewModel state. setupViews triggers a load and, while
 * the view is started, submits each state's notes to the adapter. setupBindings attaches that
 * adapter with a default item animator so list changes animate.
 */
package com.branelor.pbis.behavior

import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import app.base.NavigationViewModel
import com.branelor.wmrhsd.R
import dagger.hilt.android.AndroidEntryPoint
import databinding.StudentNotesBinding
import kotlinx.coroutines.flow.collectLatest
import app.behavior.ui.NotesAdapter

@AndroidEntryPoint
class StudentNotesFragment : WBaseNavigationFragment<StudentNotesBinding>() {

    private val viewModel: BehaviorViewModel by viewModels()
    /**
     * Lazy creation gives one adapter, built with the view model, whichever of setupViews or
     * setupBindings touches it first.
     */
    private val notesAdapter by lazy {  NotesAdapter(viewModel) }

    override fun getLayoutId(): Int = R.layout.student_notes_fragment

    override fun provideViewModel(): NavigationViewModel = viewModel

    override fun setupViews() {
        viewModel.loadData()
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.state.collectLatest { state ->
                notesAdapter.submitList(state.notes)
            }
        }
    }

    override fun setupBindings() {
        binding.studentNotesRecyclerView.adapter = notesAdapter
        binding.studentNotesRecyclerView.itemAnimator = DefaultItemAnimator()
    }

    companion object {
        private const val INITIAL_VALUE = 0
    }

}
