/*
 * Starts the intent built by generateUserDataIntent for a throwable and text. If building it
 * fails, shows an information dialog instead, reusing a fragment already tagged InfoMessage or
 * creating a SimpleDialog with title and message arguments. The optional completion then learns
 * whether the intent was produced.
 */
package com.quanoria.android.apps.base.ui.lib.android.util

import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import com.quanoria.android.apps.base.ui.lib.R
import com.quanoria.android.apps.base.ui.lib.android.dialog.SimpleDialog
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.delay

suspend fun FragmentActivity.sendUserDataIntent(
    e: Throwable,
    additionalText: String,
    completion: ((Boolean) -> Unit)? = null
) {
    generateUserDataIntent(e, additionalText).also {
        it.getOrNull()?.let { intent ->
            startActivitySafely(intent)
        }
        // Any failure while preparing the intent is reported with the same message
        if (it.exceptionOrNull() != null) {
            delay(1.milliseconds)
            val localText = getString(R.string.anActiveConnectionContactUs)
            val title = getString(R.string.infoRaw)
            val bundle = bundleOf(
                "title" to title,
                "message" to localText
            )
            val fragmentManager = supportFragmentManager
            // A dialog found under this tag is shown again with its existing arguments; the new
            // bundle is only used for a fresh instance.
            fragmentManager.findFragmentByTag("InfoMessage")?.let { fragment ->
                (fragment as SimpleDialog).showWhenStarted(fragmentManager, this, "InfoMessage")
            } ?: run {
                SimpleDialog::class.java.getDeclaredConstructor().newInstance()
                    .apply {
                        arguments = bundle
                        showWhenStarted(fragmentManager, this@sendUserDataIntent, "InfoMessage")
                    }
            }
        }
        // True whenever the intent was generated, regardless of what startActivitySafely does with
        // it; false after the dialog path.
        completion?.invoke(it.isSuccess)
    }
}
