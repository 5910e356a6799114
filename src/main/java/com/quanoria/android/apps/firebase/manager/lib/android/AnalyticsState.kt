package com.quanoria.android.apps.firebase.manager.lib.android

import analytics.AnalyticsTracker
import android.content.Context
import androidx.datastore.preferences.core.stringPreferencesKey
import com.quanoria.android.apps.lifecycle.manager.lib.android.AppHost
import datastore.DataStoreProvider
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL

/**
 * What an issue report carries: the settings, the recent actions and screens and the trackers'
 * data; the upload of a report gives its issue id.
 */
internal class AnalyticsState {
    val actionNames = mutableListOf<String>()
    val screenHistory = mutableListOf<String>()
    private val userDataManager = UserDataManager()

    fun onSetting(key: String, value: String) = userDataManager.onSetting(key, value)

    suspend fun generateIssueId(e: Throwable?, trackers: Set<AnalyticsTracker>): Result<String> {
        // Each tracker's report is stored under its class's simple name, so two trackers of one
        // class share a key.
        trackers.forEach { onSetting(it.javaClass.simpleName, it.report().toString()) }
        // Only the last 20 actions and screens go into the report.
        onSetting("Actions", actionNames.takeLast(20).joinToString())
        onSetting("Screens", screenHistory.takeLast(20).joinToString())
        return userDataManager.generateIssueId(e, userDataManager.userDataKeys.toSet())
    }

    companion object {
        fun context(): Context = requireNotNull(AppHost.instance).localizedContext
    }
}

/**
 * One "key=value" line per entry, then the exception's stack trace.
 */
internal fun formatUserData(exception: Throwable?, keyValues: List<Pair<String, String?>>): String = buildString {
    // A null value is written as "null".
    keyValues.forEach { (key, value) -> append(key).append('=').append(value).append('\n') }
    if (exception != null) append('\n').append(exception.stackTraceToString())
}

/**
 * Posts the report to the "issueUploadUrl" setting (default: this machine's stand-in server) and
 * answers the id the server gives it.
 */
internal fun uploadRequest(data: String): String {
    // The URL is read from the data store on every upload; when none is stored, the default is
    // used.
    val url = DataStoreProvider.getDataStore(AnalyticsState.context(), "firebase-manager-lib-android")
        .snapshot()[stringPreferencesKey("issueUploadUrl")] ?: "http://localhost:8080/issues"
    val connection = URL(url).openConnection() as HttpURLConnection
    try {
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "text/plain; charset=utf-8")
        // toByteArray writes UTF-8, which matches the declared charset.
        connection.outputStream.use { it.write(data.toByteArray()) }
        // Any status outside 200..299 throws, and the finally block still disconnects.
        require(connection.responseCode in 200..299) { "Response code is ${connection.responseCode}" }
        // The body must be JSON with a string "id"; otherwise JSONException is thrown.
        return JSONObject(connection.inputStream.use { it.readBytes().toString(Charsets.UTF_8) }).getString("id")
    } finally {
        connection.disconnect()
    }
}
