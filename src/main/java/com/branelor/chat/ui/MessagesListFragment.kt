/*
 * Fragment that shows a vertical list of messages from MessagesListViewModel, with tinted dividers
 * and a new-message button. setupView needs the binding to exist. It feeds messagesState into a
 * TextUpdateContinuation while the view is started and observes classesState. It also starts a
 * loader and a scroll observer in the view's lifecycle scope, so both stop when the view is
 * destroyed. Results posted under messages_list_fragment_key go to an OptionClickListener.
 */
package com.branelor.chat.ui

import adapters.MessagesListAdapter

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.ConsumerLambda
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager

import app.chat.MessagesListFragmentArgs
import app.chat.ObserveMessagesScrollCoroutine
import app.chat.repeatOnStartedLoader
import app.chat.TextUpdateContinuation

import app.ui.click2.ClickActionListener

import com.branelor.wmrhsd.R

import core.OptionClickListener

import dagger.hilt.android.AndroidEntryPoint

import databinding.MessagesListFragmentBinding

import kotlinx.coroutines.launch

import mathutils.ObserverAdapter

import app.base.collectWhenStarted

@AndroidEntryPoint
class MessagesListFragment : Hilt_MessagesListFragment<MessagesListFragmentBinding>() {

    /**
     * Assigned in setupView; reading it earlier throws, because it is lateinit.
     */
    lateinit var adapter: MessagesListAdapter

    override val viewModel: MessagesListViewModel by viewModels()

    private val args: MessagesListFragmentArgs by navArgs()

    var hasInitialized = false

    override val layoutRes: Int
        get() = R.layout.messages_list_fragment

    override fun bindViewModel() {
        // Exposes the view model to the layout's data-binding expressions.
        requireBinding().viewModel = viewModel
    }

    override fun setupView() {

        // Spoken by accessibility services when the screen is set up.
        requireBinding().root.announceForAccessibility(getString(R.string.title_messages_list_fragment))
        viewModel.messagesState.collectWhenStarted(
            viewLifecycleOwner,
            TextUpdateContinuation(this)::emit
        )

        adapter = MessagesListAdapter(viewModel)

        val decoration = DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
        val dividerDrawable =
            ContextCompat.getDrawable(
                requireContext(),
                R.drawable.divider
            )
        // getDrawable can return null; the decoration then keeps its default divider.
        if (dividerDrawable != null) {
            val dividerColor = ResourcesCompat.getColor(
                resources,
                R.color.purple30,
                null
            )
            DrawableCompat.setTint(
                dividerDrawable,
                dividerColor
            )
            decoration.setDrawable(dividerDrawable)
        }

        // Kept in a local so the scroll observer below watches the same layout manager the list
        // uses.
        val manager = LinearLayoutManager(context)

        requireBinding().messagesList.apply {
            layoutManager = manager
            addItemDecoration(decoration)
            // Qualified with the fragment because, inside apply, adapter names the RecyclerView's
            // own property.
            adapter = this@MessagesListFragment.adapter
        }

        requireBinding().newMessage.setOnClickListener(ClickActionListener(7, this))

        viewModel.classesState.observe(viewLifecycleOwner, ObserverAdapter(ConsumerLambda(20, this)))


        // Both coroutines run in the view's lifecycle scope, so they are cancelled with the view
        // and a recreated view starts fresh ones.
        viewLifecycleOwner.lifecycleScope.launch { repeatOnStartedLoader(this@MessagesListFragment) }

        viewLifecycleOwner.lifecycleScope.launch { ObserveMessagesScrollCoroutine(this@MessagesListFragment, manager).invokeSuspend() }

        // A result set under this key on the parent fragment manager reaches this listener.
        setFragmentResultListener(
            "messages_list_fragment_key",
            OptionClickListener(4, this)
        )

    }
}
