/*
 * Helpers that screens share: they build and open a support intent, show error, info and success
 * dialogs, derive StateFlows and test connectivity. generateUserDataIntent shows a loading dialog
 * and asks AnalyticsEvents for an issue id. Without an id it uses ping before it builds the
 * intent. The sendUserDataIntent variants run it in the activity's lifecycleScope and open the
 * result through startActivitySafely, which sends failures to showErrorDialog. Both
 * showErrorDialog variants store the throwable in ErrorDialog.pendingError and reuse any dialog
 * already tagged ErrorMessage.
 */
package com.quanoria.android.apps.base.ui.lib.android.util

import analytics.AnalyticsEvents
import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.quanoria.android.apps.base.ui.lib.android.dialog.ErrorDialog
import com.quanoria.android.apps.base.ui.lib.android.dialog.LoadingDialog
import com.quanoria.android.apps.base.ui.lib.android.fragment.Navigation
import com.quanoria.android.apps.base.ui.lib.android.fragment.OrientationAware
import com.quanoria.android.apps.lifecycle.manager.lib.android.AppHost
import dialogs.getDialog
import logging.HaloLogger
import resources.DialogStrings
import java.net.HttpURLConnection
import java.net.URL
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Returns null, instead of throwing, when the receiver does not also implement Navigation.
 */
fun OrientationAware.asBaseFragment(): Navigation? = this as? Navigation

fun Fragment.fragmentString(resId: Int): String = context?.getString(resId).toString()

/**
 * The loading dialog is shown under the tag UserDataLoader and dismissed on both return paths. The
 * result fails only when no issue id is found and the connectivity check also fails; the failure
 * then carries the check's exception.
 */
suspend fun FragmentActivity.generateUserDataIntent(throwable: Throwable?, description: String?): Result<Intent> {
    LoadingDialog.show(this, "UserDataLoader", getString(DialogStrings.loading) + "...")
    val serviceIssueId = AnalyticsEvents.instance.getServiceIssueId(throwable)
    val id = serviceIssueId.getOrNull()
    if (throwable != null) {
        // Every non-null throwable is reported. When the id lookup failed, the IssueId value is
        // the text null.
        AnalyticsEvents.instance.event(throwable, mapOf("IssueId" to id.toString()))
    }

    if (id != null) {
        LoadingDialog.dismiss(this, "UserDataLoader")
        return Result.success(AnalyticsEvents.instance.userDataIntent(id, description))
    }

    // Without an issue id, the connectivity check decides whether the server is reported as down.
    val result = ping(URL("https://www.google.com/"), 5.seconds).map {
        // The text is the description and a blank line, then the stack trace from the failed id
        // lookup, with fileapi and upload rewritten as api and data.
        val text = StringBuilder()
        if (description != null) {
            text.append(description)
            text.append("\n\n")
        }
        val stackTrace = serviceIssueId.exceptionOrNull()?.stackTraceToString()
        AnalyticsEvents.instance.userDataIntent(
            "SERVER_DOWN",
            text.append(stackTrace.toString().replace("fileapi", "api").replace("upload", "data")).toString()
        )
    }
    LoadingDialog.dismiss(this, "UserDataLoader")
    return result
}

/**
 * The initial value is computed from both current values, so value is correct before the combine
 * flow first emits. Eagerly keeps collecting until the scope is cancelled.
 */
fun <T1, T2, R> CoroutineScope.combineState(
    first: MutableStateFlow<T1>,
    other: StateFlow<T2>,
    combiner: (T1, T2) -> R
): StateFlow<R> = combine(first, other) { firstValue, otherValue -> combiner(firstValue, otherValue) }
    .stateIn(this, SharingStarted.Eagerly, combiner(first.value, other.value))

fun <T, R> CoroutineScope.combineState(flow: MutableStateFlow<T>, mapping: (T) -> R): StateFlow<R> =
    flow.map { mapping(it) }.stateIn(this, SharingStarted.Eagerly, mapping(flow.value))

/**
 * True when the receiver, read as a permission name, is granted to AppHost's localized context. It
 * throws if AppHost.instance is null.
 */
val String.isCurrentAccount: Boolean
    get() = ContextCompat.checkSelfPermission(requireNotNull(AppHost.instance).localizedContext, this) ==
        PackageManager.PERMISSION_GRANTED

/**
 * Runs on the IO dispatcher and succeeds once a connection opens within the timeout, which applies
 * to both connect and read. No response is read, and the connection is closed whether or not
 * connect succeeds.
 */
suspend fun ping(url: URL, timeout: Duration): Result<Unit> = withContext(Dispatchers.IO) {
    runCatching {
        val connection = url.openConnection() as HttpURLConnection
        try {
            connection.connectTimeout = timeout.inWholeMilliseconds.toInt()
            connection.readTimeout = timeout.inWholeMilliseconds.toInt()
            connection.connect()
        } finally {
            connection.disconnect()
        }
    }
}

fun Fragment.startActivityFromFragment(intent: Intent) {
    activity?.startActivitySafely(intent)
}

fun FragmentActivity.startActivitySafely(intent: Intent) {
    // Any failure to start the intent, such as a missing handler, becomes an error dialog instead
    // of a crash.
    runCatching { startActivity(intent) }.onFailure {
        showErrorDialog(getString(DialogStrings.noApplicationToOpenWith), it)
    }
}

fun FragmentActivity.sendUserDataIntent(throwable: Throwable? = null) {
    lifecycleScope.launch {
        generateUserDataIntent(throwable, null).onSuccess { startActivitySafely(it) }
    }
}

/**
 * onResult gets true when the intent was built, even if starting it then fails. It gets false when
 * the fragment has no activity or building the intent failed.
 */
fun Fragment.sendUserDataIntent(title: String? = null, onResult: ((Boolean) -> Unit)? = null) {
    val activity = activity
    if (activity != null) {
        activity.lifecycleScope.launch {
            val result = activity.generateUserDataIntent(null, title)
            result.onSuccess { activity.startActivitySafely(it) }
            onResult?.invoke(result.isSuccess)
        }
        return
    }
    onResult?.invoke(false)
}

fun Fragment.showErrorDialog(description: String, e: Throwable) {
    HaloLogger.instance.w("halo_base_ui", e.toString())
    val title = fragmentString(DialogStrings.failure)
    // Set before the isAdded check, so it is stored even when no dialog is shown.
    ErrorDialog.pendingError = e
    val bundle = bundleOf("title" to title, "message" to description)
    if (isAdded) {
        val fragmentManager = parentFragmentManager
        // Falls back to the fragment itself when its view is not available.
        val lifecycleOwner = runCatching { viewLifecycleOwner }.getOrElse { this }
        val existing = fragmentManager.findFragmentByTag("ErrorMessage") as ErrorDialog?
        if (existing != null) {
            // A dialog already under this tag is shown again with its old arguments. The new title
            // and message bundle is used only for a fresh instance.
            existing.show(fragmentManager, lifecycleOwner, "ErrorMessage")
        } else {
            ErrorDialog::class.java.getDeclaredConstructor().newInstance().apply {
                arguments = bundle
                show(fragmentManager, lifecycleOwner, "ErrorMessage")
            }
        }
    }
}

/**
 * Unlike the fragment version, this shows the dialog without an isAdded check and accepts a null
 * message.
 */
fun FragmentActivity.showErrorDialog(description: String?, e: Throwable) {
    HaloLogger.instance.w("halo_base_ui", e.toString())
    val title = getString(DialogStrings.failure)
    ErrorDialog.pendingError = e
    val bundle = bundleOf("title" to title, "message" to description)
    val fragmentManager = supportFragmentManager
    val existing = fragmentManager.findFragmentByTag("ErrorMessage") as ErrorDialog?
    if (existing != null) {
        existing.show(fragmentManager, this, "ErrorMessage")
    } else {
        ErrorDialog::class.java.getDeclaredConstructor().newInstance().apply {
            arguments = bundle
            show(fragmentManager, this@showErrorDialog, "ErrorMessage")
        }
    }
}

/**
 * Works like showSuccessMessage but uses the InfoMessage tag and the infoRaw title.
 */
fun Fragment.showInfoMessage(description: String) {
    getDialog("InfoMessage", fragmentString(DialogStrings.infoRaw), description)
}

fun Fragment.showSuccessMessage(description: String) {
    getDialog("SuccessMessage", fragmentString(DialogStrings.success), description)
}
