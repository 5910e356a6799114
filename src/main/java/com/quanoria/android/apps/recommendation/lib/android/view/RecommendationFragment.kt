/*
 * Shows a vertical, divided list of AppInfo entries that the caller passes in the fragment
 * arguments under "appsInfo". onViewCreated builds the adapter, attaches a lifecycle observer tied
 * to the view's lifecycle, fills the list and sets a click handler bound to this fragment. The
 * steps depend on order: the later adapter lookups through this.view expect the adapter set
 * earlier in the same method.
 */
package com.quanoria.android.apps.recommendation.lib.android.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.quanoria.android.apps.base.ui.lib.android.fragment.BaseFragment
import com.quanoria.android.apps.base.ui.lib.android.fragment.Navigation
import com.quanoria.android.apps.base.ui.lib.android.fragment.OrientationAware
import com.quanoria.android.apps.recommendation.lib.android.RecommendationIds
import com.quanoria.android.apps.recommendation.lib.android.RecommendationLayouts
import com.quanoria.android.apps.recommendation.lib.android.more.AppInfo

import app.ui.components.AdapterItemClickListener as RecommendationClickHandler
import app.ui.components.RecommendationRecycleViewAdapter

import androidx.fragment.app.FragmentManager as FragmentFinder

import observers.RecyclerViewLifecycleObserver

import androidx.recyclerview.widget.DividerItemDecoration as ListDecoration

import kotlin.collections.ArrayList as ListConversions

class RecommendationFragment : BaseFragment() {


    override val source: OrientationAware
        get() = Navigation("RecommendationView")

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(RecommendationLayouts.recommendation_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val recyclerView = view.findViewById<RecyclerView>(RecommendationIds.recyclerView)

        /* Configure recycle view cell view*/
        val recyclerAdapter = RecommendationRecycleViewAdapter()

        // False means adapter changes may change the list's own size, so RecyclerView lays itself
        // out again when items change.
        recyclerView.setHasFixedSize(false)
        recyclerView.addItemDecoration(ListDecoration(recyclerView.context, RecyclerView.VERTICAL))

        recyclerView.context
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, RecyclerView.VERTICAL, false)

        recyclerView.adapter = recyclerAdapter

        // findFragment walks up from the view to the fragment hosting it. Registering on
        // viewLifecycleOwner ties the observer to this view's lifecycle, so it ends when the view
        // is destroyed rather than when the fragment is destroyed.
        FragmentFinder.findFragment<androidx.fragment.app.Fragment>(recyclerView).viewLifecycleOwner.lifecycle.addObserver(
            RecyclerViewLifecycleObserver(
                recyclerView, 1
            )
        )

        /* The data of Recommendations */
        val adapter = this.view?.findViewById<RecyclerView>(RecommendationIds.recyclerView)?.adapter as RecommendationRecycleViewAdapter
        // The argument list is copied into a new ArrayList. requireArguments throws if no
        // arguments were set, and the cast fails if "appsInfo" is missing or holds another type.
        adapter.items = ListConversions(
            requireArguments()
                .get("appsInfo")
                    as List<AppInfo>
        )
        // The whole item list was replaced, so every row is rebound.
        adapter.notifyDataSetChanged()


        /* Handle RecyclerView Clicks */
        val recycleViewAdapter = this.view?.findViewById<RecyclerView>(RecommendationIds.recyclerView)?.adapter as RecommendationRecycleViewAdapter
        // The handler gets the fragment itself, so clicks are handled in this fragment's context.
        recycleViewAdapter.onItemClickListener = RecommendationClickHandler(this)
    }
}
