/*
 * Opens the billing screen as a full-screen activity that hosts BillingFragment, waiting until the
 * given activity is resumed before starting it. The class also builds a CallRateLimiter over a
 * DataStore when it is constructed, so LifecycleManagerImpl.instance must already be set by then.
 * showInvitation never reads that limiter itself.
 */
package com.quanoria.android.apps.billing.lib.android.model.invitation

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.core.os.bundleOf
import androidx.lifecycle.withResumed
import curve.table.CallRateLimiter
import com.quanoria.android.apps.base.ui.lib.android.activity.FullscreenActivity
import com.quanoria.android.apps.billing.lib.android.ui.main.BillingFragment
import com.quanoria.android.apps.lifecycle.manager.lib.android.LifecycleManagerImpl
import datastore.DataStoreProvider
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.launch

class InvitationManagerImpl {
    @JvmField
    val table: CallRateLimiter = requireNotNull(LifecycleManagerImpl.instance).run {
        CallRateLimiter(
            DataStoreProvider.getDataStore(application, "lifecycle-lib-android"),
            "BillingInvitation",
            2L.toDuration(DurationUnit.DAYS),
            3,
            1L.toDuration(DurationUnit.DAYS),
            true
        )
    }

    fun showInvitation(
        sourceName: String,
        activity: FragmentActivity,
        withAnimation: Boolean
    ) {
        activity.run {
            lifecycleScope.launch {
                // The block runs only once the activity reaches RESUMED. Because it is launched in
                // lifecycleScope, it is cancelled if the activity is destroyed first.
                withResumed {
                    // This check runs inside the coroutine, so a blank name fails there and not at
                    // the call site.
                    require(sourceName.isNotBlank()) { "Source name should not be blank" }
                    // Packs the fragment class together with its own argument bundle, and
                    // sourceName sits inside that nested bundle.
                    val arguments = bundleOf(
                        "fragmentClass" to BillingFragment::class.java,
                        "arguments" to bundleOf("sourceName" to sourceName)
                    )
                    val intent = Intent(activity, FullscreenActivity::class.java)
                    intent.putExtras(arguments)
                    if (!withAnimation) {
                        // Assigning flags replaces any flags already on the intent instead of
                        // adding to them.
                        intent.flags = Intent.FLAG_ACTIVITY_NO_ANIMATION
                    }
                    activity.startActivity(intent)
                }
            }
        }
    }
}
