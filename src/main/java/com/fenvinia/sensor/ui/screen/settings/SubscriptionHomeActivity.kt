package com.fenvinia.sensor.ui.screen.settings

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.commit
import app.res.LayoutRes
import app.res.billing.BillingViewIds
import com.quanoria.android.apps.billing.lib.android.ui.main.BillingFragment

/**
 * The subscriptions screen of the settings: the paywall with its plans, restore and management.
 */
class SubscriptionHomeActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must hold the root container before the paywall is added into it.
        setContentView(LayoutRes.activity_premium)
        // After recreation the fragment manager restores the paywall itself.
        if (savedInstanceState == null) supportFragmentManager.commit {
            // The fragment manager creates the fragment from its class, so its arguments go in the
            // bundle, which it keeps across recreation.
            add(BillingViewIds.rootContainer, BillingFragment::class.java, bundleOf("sourceName" to "Settings"))
        }
    }
}
