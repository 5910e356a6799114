/*
 * Shows a fewer-ads notice whose text includes the "duration" argument in hours. A progress bar
 * fills over five seconds, and then the dialog closes itself.
 */
package com.quanoria.android.apps.ads.lib.android.dialog

import com.quanoria.android.apps.ads.lib.android.helpers.context
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.quanoria.android.apps.ads.lib.android.helpers.AdvertHelper
import com.quanoria.android.apps.base.ui.lib.android.dialog.BaseDialog
import com.quanoria.android.apps.base.ui.lib.android.util.getFragmentString
import com.google.android.material.progressindicator.LinearProgressIndicator
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import kotlin.time.DurationUnit

class CountdownDialog : BaseDialog() {
    private val COUNTDOWN_TOTAL = 5.seconds
    private val TICK_INTERVAL = 10.milliseconds

    override fun getDialogData(): DialogData {
        return DialogData(
            title = getFragmentString(R.string.reduceNumberOfAds),
            message = AdvertHelper.context.getString(
                R.string.reduceNumberOfAdsDesc,
                (requireArguments().get("duration") as String).toDuration().toLong(DurationUnit.HOURS).toInt()
            ),
            positiveButton = getFragmentString(R.string.ok),
            viewId = R.layout.ads_lib_countdown_dialog
        )
    }

    override fun inflateView(activity: FragmentActivity): View? {
        return super.inflateView(activity)?.apply {
            // Throws if the dialog layout has no progressBar view.
            val progressBar = findViewById<LinearProgressIndicator>(R.id.progressBar)!!

            lifecycleScope.launch {
                // The maximum is 5 whole seconds, so the bar moves in one-second steps even though
                // the loop ticks every 10 ms.
                progressBar.max = COUNTDOWN_TOTAL.inWholeSeconds.toInt()
                var timePassed = 0.seconds
                // Runs about 500 ticks of 10 ms; progress reaches 5 when timePassed hits 5 s,
                // which ends the loop.
                while (timePassed < COUNTDOWN_TOTAL) {
                    delay(TICK_INTERVAL)
                    timePassed = timePassed + TICK_INTERVAL
                    progressBar.setProgress(timePassed.inWholeSeconds.toInt(), true)
                }
                // Closing without a button press reports Action.Other, as a timeout.
                dismiss()
            }
        }
    }
}
