/*
 * Shows the feature list in a RecyclerView, with the rows coming from a SavedStateFeatureViewModel
 * bound into a ListBinding. onCreateView inflates the binding and attaches the view model.
 * onViewCreated wires up the adapter and sends each uiState emission to it. onPreDestroy drops the
 * binding. The viewModel property reads through the binding, so it throws before onCreateView and
 * after onPreDestroy.
 */
package com.quanoria.android.apps.billing.lib.android.ui.feature

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.get
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding2.ListBinding
import com.quanoria.android.apps.base.ui.lib.android.fragment.BaseFragmentViewModel
import com.quanoria.android.apps.base.ui.lib.android.fragment.DefaultOrientation
import com.quanoria.android.apps.base.ui.lib.android.fragment.OrientationAware
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import observers.RecyclerViewLifecycleObserver

class BillingFeatureFragment : BaseFragmentViewModel<FeatureFragment>() {
    override val source: OrientationAware
        get() = DefaultOrientation

    override val viewModel: FeatureFragment
        get() = requireNotNull(requireNotNull(binding).viewModel)

    var binding: ListBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ListBinding.inflate(inflater, container, false).also {
            // ViewModelProvider(this) scopes the view model to the fragment, so the view model
            // outlives a view recreation while the binding does not.
            it.viewModel = ViewModelProvider(this).get<SavedStateFeatureViewModel>()
            it.setLifecycleOwner(viewLifecycleOwner)
            binding = it
        }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView = requireNotNull(binding).itemList
        val adapter = FeatureListAdapter()
        recyclerView.setHasFixedSize(false)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = adapter
        // The observer is attached to the view lifecycle of whichever fragment owns the
        // RecyclerView's view, and that fragment is found from the view itself.
        FragmentManager.findFragment<Fragment>(recyclerView).viewLifecycleOwner.lifecycle.addObserver(
            RecyclerViewLifecycleObserver(recyclerView)
        )
        // Each emission replaces the whole adapter list. The unchecked cast assumes the ui state
        // holds FeatureItem rows.
        viewModel.uiState.mCollectLatest {
            @Suppress("UNCHECKED_CAST")
            (requireNotNull(binding).itemList.adapter as FeatureListAdapter).submitList(it as List<item.FeatureItem>)
        }
    }

    override fun onPreDestroy() {
        binding = null
    }
}
