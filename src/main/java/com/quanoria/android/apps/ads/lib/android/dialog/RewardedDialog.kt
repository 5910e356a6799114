/*
 * Dialog offering to unlock a feature by watching an ad, with watch and cancel buttons.
 */
package com.quanoria.android.apps.ads.lib.android.dialog

import com.quanoria.android.apps.ads.lib.android.helpers.context
import com.quanoria.android.apps.ads.lib.android.helpers.AdvertHelper
import com.quanoria.android.apps.base.ui.lib.android.dialog.BaseDialog
import com.quanoria.android.apps.base.ui.lib.android.util.getFragmentString
import kotlin.time.DurationUnit

class RewardedDialog : BaseDialog() {
    override fun getDialogData(): DialogData {
        return DialogData(
            message = AdvertHelper.context.getString(
                R.string.thisFeatureIsLockedWatchAd,
                (requireArguments().get("duration") as String).toDuration().toLong(DurationUnit.HOURS).toInt()
            ),
            positiveButton = getFragmentString(R.string.watchAdvert),
            negativeButton = getFragmentString(R.string.cancel)
        )
    }
}
