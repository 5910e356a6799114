/*
 * Shows an error with its title and message, an ok button and a report button. For the neutral
 * action with an attached activity, it logs a click and then, half a second later and once the
 * activity is started, sends pendingError.
 */
package com.quanoria.android.apps.base.ui.lib.android.dialog

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStarted
import com.quanoria.android.apps.base.ui.lib.android.util.fragmentString as getFragmentString
import com.quanoria.android.apps.base.ui.lib.android.util.sendUserDataIntent
import resources.DialogStrings
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.seconds
import analytics.Analytics
import analytics.AnalyticsEvents

internal class ErrorDialog : BaseDialog() {
	override fun getDialogData() = DialogData(
		title = requireArguments().mustGet("title"),
		message = requireArguments().mustGet("message"),
		positiveButton = getFragmentString(DialogStrings.ok),
		neutralButton = getFragmentString(DialogStrings.reportError),
	)

	override fun getResultArguments(action: Action): Bundle = getActivity().let { activity ->
		if (action == Action.Neutral && activity != null) {
			// Captured before launching so the delayed send uses the error present at click time.
			val error = pendingError
			Analytics.log(AnalyticsEvents, "ReportErrorClick")

			activity.lifecycleScope.launch {
				delay(0.5.seconds)

				activity.lifecycle.withStarted {
					activity.sendUserDataIntent(error)
				}
			}
		}

		super.getResultArguments(action)
	}

	companion object {
		@JvmField
		var pendingError: Throwable? = null
	}
}
