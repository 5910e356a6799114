/*
 * Base fragment that sends view clicks to a hook keyed by view id. When source resolves through
 * asBaseFragment, it also records a navigation analytics event on creation, applies that value's
 * orientationMode on each resume, and unlocks orientation when the view is destroyed. Orientation
 * changes go through one OrientationController per activity, created on first use in
 * OrientationController.instances.
 */
package com.quanoria.android.apps.base.ui.lib.android.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import analytics.AnalyticsEvents
import com.quanoria.android.apps.base.ui.lib.android.util.asBaseFragment

abstract class BaseFragment : Fragment(), View.OnClickListener {
    abstract val source: OrientationAware

    open fun onViewClick(id: Int) {
        // Do nothing
    }

    /**
     * Subclasses set this fragment as the click listener and override onViewClick instead; a null
     * view is ignored.
     */
    final override fun onClick(v: View?) {
        if (v == null) {
            return
        }

        onViewClick(v.id)
    }

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val baseFragment = source.asBaseFragment()

        if (baseFragment != null) {
            AnalyticsEvents.fragmentNavigation(this, baseFragment.key)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        val baseFragment = source.asBaseFragment()

        if (baseFragment != null) {
            // Skipped when the fragment has no activity, since the controller is looked up by that
            // activity.
            activity?.let { fragmentActivity ->
                // One orientation controller is kept per activity
                OrientationController.instances
                    .getOrPut(fragmentActivity) { OrientationController(fragmentActivity) }
                    .updateOrientation(OrientationMode.Unlocked)
            }
        }
    }

    final override fun onResume() {
        super.onResume()

        val baseFragment = source.asBaseFragment()

        // Runs on every resume, so the mode is set again after an onDestroyView has reset it to
        // Unlocked.
        if (baseFragment != null) {
            activity?.let { fragmentActivity ->
                OrientationController.instances
                    .getOrPut(fragmentActivity) { OrientationController(fragmentActivity) }
                    .updateOrientation(baseFragment.orientationMode)
            }
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        activity ?: return

        source.asBaseFragment()
    }

    private val interceptors = mutableListOf<Any>()
}
