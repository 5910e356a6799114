/*
 * Builds the content of a dialog shown after a permission request was denied, and opens this app's
 * system settings page when the user takes the positive action. getDialogData reads the requested
 * "permissions" list from the fragment arguments and checks the isCurrentAccount state of the two
 * location permissions to choose the message. getResultArguments runs for every action but acts
 * only on Positive, then always returns the base class result.
 */
package com.quanoria.android.apps.base.ui.lib.android.permission

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
import com.quanoria.android.apps.base.ui.lib.android.dialog.BaseDialog
import com.quanoria.android.apps.base.ui.lib.android.util.fragmentString as getFragmentString
import com.quanoria.android.apps.base.ui.lib.android.util.isCurrentAccount
import com.quanoria.android.apps.base.ui.lib.android.util.startActivityFromFragment
import com.quanoria.android.apps.lifecycle.manager.lib.android.LifecycleManagerImpl
import i4.DialogStrings

/**
 * The dialog that is triggered when the user denies access to the location or some other permission.
 *
 */
class PermissionDenyDialog : BaseDialog() {

    override fun getDialogData(): DialogData {
        val title = getFragmentString(DialogStrings.infoRaw)
        val permissions: List<String> = requireArguments().get("permissions") as List<String>
        // All three checks must hold: for permissions [ACCESS_FINE_LOCATION], fine not
        // isCurrentAccount and coarse isCurrentAccount, the result is true; if fine location was
        // not requested, the result is false.
        val preciseAndNotApprox = listOf(
            // precise location was requested
            permissions.contains(Manifest.permission.ACCESS_FINE_LOCATION),
            // precise location is not granted
            !Manifest.permission.ACCESS_FINE_LOCATION.isCurrentAccount,
            // approximate location is granted
            Manifest.permission.ACCESS_COARSE_LOCATION.isCurrentAccount
        ).all { it }

        val message = if (preciseAndNotApprox) {
            // the user granted approximate location only
            getFragmentString(DialogStrings.enablePreciseLocation)
        } else {
            // The argument is used as the message text itself; a missing value fails the String
            // cast.
            requireArguments().get("descriptionKey") as String
        }
        val positiveButton = getFragmentString(DialogStrings.goToAppSettings)
        val negativeButton = getFragmentString(DialogStrings.cancel)
        return DialogData(title = title, message = message, positiveButton = positiveButton, negativeButton = negativeButton)
    }

    override fun getResultArguments(action: Action): Bundle {
        if(action == Action.Positive) {
            // requireNotNull throws IllegalArgumentException if the lifecycle manager instance is
            // null, before any settings screen is opened.
            requireNotNull(LifecycleManagerImpl.instance).appStartCanceled = true
            val intent = Intent(ACTION_APPLICATION_DETAILS_SETTINGS)
            // A "package" URI with this app's package name opens its own details screen.
            intent.data = Uri.fromParts("package", requireNotNull(LifecycleManagerImpl.instance).localizedContext.packageName, null)
            startActivityFromFragment(intent)
        }
        return super.getResultArguments(action)
    }
}
