/*
 * A start-up action that asks Google Play services whether they are available and records the
 * outcome in AnalyticsEvents. It then returns an AppStartAction that calls
 * manager.askForGoogleServices, or AppStartSkipped when there is nothing the user can resolve.
 */
package com.quanoria.android.apps.firebase.manager.lib.android

import androidx.fragment.app.FragmentActivity
import com.quanoria.android.apps.lifecycle.manager.lib.android.AppStartAction
import com.quanoria.android.apps.lifecycle.manager.lib.android.AppStartFlow
import com.quanoria.android.apps.lifecycle.manager.lib.android.AppStartSkipped
import com.quanoria.android.apps.lifecycle.manager.lib.android.LifecycleManagerImpl
import com.quanoria.android.apps.lifecycle.manager.lib.android.SuspendFragmentAction
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import tracking.AnalyticsEvents

internal class GoogleServicesHandler(val manager: FirebaseManagerImpl) : SuspendFragmentAction {
    override suspend fun handleFragment(fragment: FragmentActivity): Any {
        val apiAvailability = GoogleApiAvailability.getInstance()
        // Checks against the lifecycle manager's localizedContext rather than the fragment, and
        // throws if LifecycleManagerImpl.instance is null.
        val result = apiAvailability.isGooglePlayServicesAvailable(
            requireNotNull(LifecycleManagerImpl.instance).localizedContext
        )
        val state = apiAvailability.getErrorString(result)
        val hasServices = result == ConnectionResult.SUCCESS
        // Both values are written before the decision, so they are recorded even when the start
        // step is skipped.
        AnalyticsEvents["GoogleServicesState"] = state
        AnalyticsEvents["HasGoogleServices"] = hasServices
        // The prompt is offered only when the check fails with a user-resolvable error; success
        // and unresolvable errors both skip.
        return if (!hasServices && apiAvailability.isUserResolvableError(result)) {
            AppStartAction { manager.askForGoogleServices(fragment) }
        } else {
            AppStartSkipped
        }
    }
}
