/*
 * Builds a permission request dialog whose message comes straight from the "messageKey" argument,
 * with an allow button and a neutral no-thanks button but no negative button.
 */
package com.quanoria.android.apps.base.ui.lib.android.permission

import com.quanoria.android.apps.base.ui.lib.android.dialog.BaseDialog
import com.quanoria.android.apps.base.ui.lib.android.util.fragmentString as getFragmentString
import i4.DialogStrings

/**
 * The dialog that is shown to the user if the application needs a permission.
 *
 */
class PermissionDialog : BaseDialog() {

    override fun getDialogData(): DialogData {
        val title = getFragmentString(DialogStrings.infoRaw)
        val message = requireArguments().get("messageKey") as String
        val positiveButton = getFragmentString(DialogStrings.allow)
        val neutralButton = getFragmentString(DialogStrings.noThanks)
        return DialogData(title = title, message = message, positiveButton = positiveButton, neutralButton = neutralButton)
    }
}
