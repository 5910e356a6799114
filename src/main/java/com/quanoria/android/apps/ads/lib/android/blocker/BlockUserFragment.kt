/*
 * Shows a full-screen portrait screen that the back button cannot dismiss. It offers three
 * buttons, and each gets its own BlockerClickListener. The back callback is registered with this
 * fragment as its lifecycle owner, so the callback only applies while the fragment is alive.
 * showTracking runs the consent tracking request in the fragment's lifecycle scope and reports any
 * failure in an error dialog.
 */
package com.quanoria.android.apps.ads.lib.android.blocker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.activity.addCallback
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.quanoria.android.apps.ads.lib.android.R
import com.quanoria.android.apps.ads.lib.android.tracking.ConsentTracker
import com.quanoria.android.apps.base.ui.lib.android.fragment.BaseFragment
import com.quanoria.android.apps.base.ui.lib.android.fragment.Navigation
import com.quanoria.android.apps.base.ui.lib.android.fragment.OrientationAware
import com.quanoria.android.apps.base.ui.lib.android.fragment.OrientationMode
import com.quanoria.android.apps.base.ui.lib.android.util.showErrorDialog
import kotlinx.coroutines.launch

class BlockUserFragment : BaseFragment() {
    /**
     * A new Navigation is built on every read, giving this screen's key and forcing portrait
     * orientation.
     */
    override val source: OrientationAware
        get() = Navigation(key = "NoAdBlockUserView", orientationMode = OrientationMode.Portrait)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflater.inflate(R.layout.ads_lib_block_user, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The !! throws if the layout lacks the id. The numbers 0, 1 and 2 tell the listeners
        // apart, and each listener also gets this fragment.
        view.findViewById<Button>(R.id.consentButton)!!.setOnClickListener(BlockerClickListener(this, 0))
        view.findViewById<Button>(R.id.premiumButton)!!.setOnClickListener(BlockerClickListener(this, 1))
        view.findViewById<Button>(R.id.contactButton)!!.setOnClickListener(BlockerClickListener(this, 2))

        // Consume back presses so the screen cannot be dismissed
        requireActivity().onBackPressedDispatcher.addCallback(this) { }
    }

    fun showTracking(activity: FragmentActivity) {
        // The coroutine is cancelled when the fragment's lifecycle is destroyed, which also drops
        // a pending tracking request.
        lifecycleScope.launch {
            // A success needs no handling here; only a failure is shown, with the long message and
            // the error.
            ConsentTracker.helper.requestTracking(activity)
                .onFailure { showErrorDialog(getString(R.string.failedToLoadDataLong), it) }
        }
    }
}
