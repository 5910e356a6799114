/*
 * Shows BlockUserFragment in the current activity after a delay. This only happens when blocking
 * is needed and the block screen is not already shown. The coroutine runs on a Main-dispatcher
 * scope that no lifecycle owns, so it still runs after the caller is gone. It also waits until the
 * activity has reached at least the started state.
 */
package com.quanoria.android.apps.ads.lib.android.blocker

import analytics.AnalyticsEvents
import analytics.AnalyticsLogger
import android.content.Intent
import androidx.core.os.bundleOf
import androidx.lifecycle.withStarted
import com.quanoria.android.apps.base.ui.lib.android.activity.FullscreenActivity
import com.quanoria.android.apps.lifecycle.manager.lib.android.LifecycleManagerImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import navigation.FragmentArgs

class UserActionBlockerImpl {
    fun blockScreen(withDelay: Long) {
        CoroutineScope(Dispatchers.Main).launch {
            // The delay is in milliseconds, and zero or a negative value continues at once.
            delay(withDelay)
            // This throws if the lifecycle manager has no instance. A null current activity skips
            // the whole block.
            val activity = requireNotNull(LifecycleManagerImpl.instance).currentActivity
            activity?.lifecycle?.withStarted {
                // Both checks run after the delay and the start wait, so they see the state at
                // that moment. isBlockFragmentShown prevents stacking a second block screen.
                if (isBlockingNeeded() && !isBlockFragmentShown()) {
                    AnalyticsLogger.logEvent(event = AnalyticsEvents.ScreenView, metaData = "NoFillUserBlocked")

                    val intent = Intent(activity, FullscreenActivity::class.java)
                    intent.putExtras(
                        FragmentArgs.create(
                            fragmentClass = BlockUserFragment::class,
                            args = bundleOf(),
                        ),
                    )
                    activity.startActivity(intent)
                }
            }
        }
    }
}
