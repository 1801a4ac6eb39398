/*
 * Shows one document's details through data binding, with the detail view model set as the
 * binding's variable and the fragment as its lifecycle owner. Each emission of either state flow
 * in that view model re-evaluates the whole layout. The toolbar's navigation icon pops back, and
 * the details loader runs after the binding is set up.
 */
package com.branelor.materials.documents.ui

import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import bindings.DocumentDetailsFragmentBinding

import com.branelor.wmrhsd.R

import dagger.hilt.android.AndroidEntryPoint

import documents.navigation.DocumentDetailsFragmentArgs
import documents.navigation.documentDetailsLoader

import app.base.NavigationViewModel

@AndroidEntryPoint
class DocumentDetailsFragment : Hilt_DocumentDetailsFragment<DocumentDetailsFragmentBinding>() {
    val navArgs by navArgs<DocumentDetailsFragmentArgs>()
    val detailsViewModel by viewModels<DocumentDetailsViewModel>()

    override fun initArguments() {
        // Collection runs only while the fragment is at least started and pauses below that, so no
        // re-binding happens while the fragment is in the background.
        lifecycleScope.launchWhenStarted {
            detailsViewModel.mutableDetail.collect { binding.invalidateAll() }
        }
        lifecycleScope.launchWhenStarted {
            detailsViewModel.mutableState.collect { binding.invalidateAll() }
        }
    }

    override fun bindViews() {
        binding.viewModel = detailsViewModel
        binding.toolbar.setNavigationOnClickListener {
            findNavController().navigateUp()
        }
        // The lifecycle owner is set before the loader runs, so any LiveData the layout reads
        // already has an owner when loading starts.
        bindLifecycleOwner()
        documentDetailsLoader()
    }

    override fun getLayoutResId(): Int = R.layout.document_details_fragment

    fun bindLifecycleOwner() {
        binding.lifecycleOwner = this
    }

    override fun getViewModel(): NavigationViewModel = detailsViewModel

    companion object {
        const val RESULT_CODE = 0
    }
}
