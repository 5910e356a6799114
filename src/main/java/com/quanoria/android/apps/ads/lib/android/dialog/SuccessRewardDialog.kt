/*
 * Dialog with a reward title and an OK button that shows the "message" argument. The cast throws
 * if that argument is missing or not a String.
 */
package com.quanoria.android.apps.ads.lib.android.dialog

import com.quanoria.android.apps.base.ui.lib.android.dialog.BaseDialog
import com.quanoria.android.apps.base.ui.lib.android.util.getFragmentString

class SuccessRewardDialog : BaseDialog() {
    override fun getDialogData(): DialogData {
        return DialogData(
            title = getFragmentString(R.string.reward),
            message = requireArguments().get("message") as String,
            positiveButton = getFragmentString(R.string.ok),
        )
    }

}
