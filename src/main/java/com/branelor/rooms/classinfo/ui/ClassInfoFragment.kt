/*
 * Runs the class info screen by taking its layout and navigation view model through the base
 * fragment hooks, then wiring a ClassInfoAdapter to the view model's items LiveData and handing
 * the view model to the data binding. In bindViews the adapter is created before the items
 * observer is registered, because the observer submits every new list into it.
 */
package com.branelor.rooms.classinfo.ui

import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import app.base.NavigationViewModel
import app.base.collectWhenStarted
import classinfo.ClassInfoAdapter
import com.branelor.wmrhsd.R
import dagger.hilt.android.AndroidEntryPoint
import databinding.ClassInfoBinding
import java.util.Locale

@AndroidEntryPoint
class ClassInfoFragment : Hilt_ClassInfoFragment<ClassInfoBinding>() {

  private lateinit var adapter: ClassInfoAdapter

  companion object {

    const val INITIAL_INDEX = 0
  }

  val viewModel: ClassInfoViewModel by viewModels()

  override fun getLayoutResId(): Int = R.layout.class_info_fragment

  override fun getViewModel(): NavigationViewModel = viewModel

  override fun bindViews() {
    binding.run {
      C.announceForAccessibility(getString(R.string.title_class_info_fragment))
      adapter = ClassInfoAdapter(this@ClassInfoFragment.viewModel)
      T.adapter = adapter
      this@ClassInfoFragment.viewModel.apply {
        collectWhenStarted(uiState, viewLifecycleOwner) {
        }
        // Each posted list, the class first and then its teachers, replaces the adapter's
        // contents, and tying the observer to viewLifecycleOwner stops updates once the view is
        // destroyed.
        items.observe(viewLifecycleOwner) {
          adapter.submitList(it)
        }
        // Shown only when the device language is not English.
        S.isVisible = Locale.getDefault().language != "en"
      }
    }
  }

  override fun bindViewModel() {
    binding.apply {
      this.viewModel = this@ClassInfoFragment.viewModel
    }
  }
}
