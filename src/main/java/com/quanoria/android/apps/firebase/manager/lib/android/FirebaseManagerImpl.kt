/*
 * Implements the Analytics interface on top of Firebase Analytics, Crashlytics and Remote Config,
 * and also builds a feedback email intent. Event, action and screen names get an "M" prefix and
 * are cut to a length limit before they are sent. Screen tracking works through lifecycle
 * callbacks: trackScreen stores a name for each fragment in a weak map and registers this
 * observer, onResume and onPause log screen views from that map, and onDestroy removes the entry.
 * Remote config is fetched once, after the process lifecycle first reaches STARTED; when the
 * values change, remoteConfigState is refreshed and every adListener receives the new map.
 * Settings are sent both to remoteConfigState and to analyticsState.
 */
package com.quanoria.android.apps.firebase.manager.lib.android

import analytics.Analytics
import analytics.AnalyticsTracker
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.coroutineScope
import analytics.RemoteConfigListener as AdvertViewerImpl2
import androidx.lifecycle.withStarted
import com.quanoria.android.apps.lifecycle.manager.lib.android.AppHost
import com.quanoria.android.apps.lifecycle.manager.lib.android.CallIfNoMoreImportantActions
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.tasks.Task
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ParametersBuilder
import com.google.firebase.crashlytics.setCustomKeys
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import datastore.DataStoreProvider
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import preferences.PreferenceKeys
import strings.mapSplit
import java.net.URL
import java.util.WeakHashMap
import kotlin.time.Duration.Companion.seconds

class FirebaseManagerImpl : DefaultLifecycleObserver, Analytics {

	val firebaseIdKey = PreferenceKeys.stringKey("FirebaseIdV1")
	val lastCrashDateKey = PreferenceKeys.stringKey("lastCrashDateKey")

	override fun getFirebaseId(): String {
		// When the stored id is absent, "NotSet" is returned.
		return prefs.snapshot().get(firebaseIdKey) ?: "NotSet"
	}

	/**
	 * This is initialised while the object is constructed, so AppHost.instance must already be
	 * set; otherwise requireNotNull throws an IllegalArgumentException.
	 */
	val prefs =
		DataStoreProvider.getDataStore(requireNotNull(AppHost.instance).localizedContext, "firebase-manager-lib-android")

	override fun addAdListener(listener: AdvertViewerImpl2) {
		// Because this is a set, adding the same listener twice has no effect; these listeners
		// receive the map in notifyRemoteConfigListeners.
		adListeners += listener
	}

	override fun getRemoteConfig(): Map<String, String> {
		return remoteConfigValues
	}

	override fun addRemoteConfigListener(tracker: AnalyticsTracker) {
		// The tracker is stored in ignoredKeys, which generateIssueId passes on to analyticsState.
		ignoredKeys += tracker
	}

	private val analyticsState = AnalyticsState()

	@Suppress("RedundantModalityModifier")
	final override fun hasCrashedOnPreviousExecution(): Boolean {
		// When Crashlytics is unavailable, the safe call yields null and the result is false.
		return Firebase.getCrashlytics()?.didCrashOnPreviousExecution() ?: false
	}

	/**
	 * Weak keys mean this map does not keep a fragment alive; onDestroy also removes the entry
	 * explicitly.
	 */
	private val screenNames = WeakHashMap<LifecycleOwner, String>()

	override suspend fun generateIssueId(e: Throwable?): Result<String> {
		return analyticsState.generateIssueId(e, ignoredKeys)
	}

	override val remoteConfigId: String?
		get() = Analytics.instance.getRemoteConfig()["remoteConfigId"]

	val remoteConfigState = UserPropertyManager()

	internal var isReady = false

	private val ignoredKeys = mutableSetOf<AnalyticsTracker>()

	private val adListeners = mutableSetOf<AdvertViewerImpl2>()

	suspend fun askForGoogleServices(activity: FragmentActivity) {
		kotlin.runCatching {
			// await suspends until the Task finishes, and a failed task throws; runCatching turns
			// that into a logged failure instead of propagating it.
			val task: Task<Void> = GoogleApiAvailability.getInstance().makeGooglePlayServicesAvailable(activity)
			task.await()
		}.onFailure { it.log() }
	}

	companion object {
		fun getRemoteConfigValues(): Map<String, String> {
			// With no current activity, the result is an empty map.
			val mRemoteConfigValues =
				if (requireNotNull(AppHost.instance).currentActivity != null) Firebase.remoteConfig else null
			// Values are trimmed, and blank values are dropped. For example, " 5 " is stored as
			// "5", and a value of "  " removes its key.
			val result = mRemoteConfigValues?.all?.mapNotNull { (key, value) ->
				val valueString = value.asString().trim().takeIf { it.isNotEmpty() }
				if (valueString != null) {
					key to valueString
				} else {
					null
				}
			}?.toMap().orEmpty()
			return result
		}
	}

	/**
	 * Only reloadRemoteConfig replaces this map, so getRemoteConfig returns an empty map until the
	 * first fetch succeeds.
	 */
	internal var remoteConfigValues: Map<String, String> = emptyMap()

	override fun logEvent(eventName: String) {
		// The "M" prefix counts toward the 40-character cap. For example, a 45-character name
		// becomes 46 characters with the prefix, and slice(0..39) keeps the first 40.
		Firebase.getAnalytics()?.logEvent(
			("M$eventName").let {
				if (it.length > 40) {
					it.slice(0..39)
				} else {
					it
				}
			},
			null
		)
	}

	override fun onDestroy(owner: LifecycleOwner) {
		screenNames.remove(owner)
	}

	override fun trackScreen(fragment: Fragment, screenName: String) {
		// Registers this observer on every call; the name is stored first, so onResume and
		// onDestroy find it. A fragment that is already resumed gets its onResume from addObserver.
		screenNames[fragment] = screenName
		fragment.lifecycle.addObserver(this)
	}

	override fun onResume(owner: LifecycleOwner) {
		// getValue throws if the owner has no stored name; trackScreen stores the name before it
		// adds the observer.
		logScreenView(screenNames.getValue(owner))
	}

	override fun onPause(owner: LifecycleOwner) {
		// Report the tracked screen that is still resumed, if any
		val currentScreens = screenNames.keys.firstOrNull {
			it.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
		}
		// When no tracked screen is still resumed, null is passed on; logScreenView then skips the
		// history but still sends the event.
		logScreenView(currentScreen = currentScreens?.let { screenNames[it] })
	}

	override fun setSetting(value: Any?, key: String) {
		// A null value becomes the string "null" here.
		val serializedValue = value.toString()

		remoteConfigState.onSetting(key, serializedValue)
		analyticsState.onSetting(key, serializedValue)
	}

	override fun logAction(actionName: String, parameters: Map<String, String>) {
		"Logging action $actionName".logLog()
		// The name is recorded in analyticsState even when Firebase Analytics is unavailable.
		analyticsState.actionNames += actionName
		Firebase.getAnalytics()?.apply {
			logEvent(
				("M$actionName").let {
					if (it.length > 40) {
						it.slice(0..39)
					} else {
						it
					}
				},
				ParametersBuilder().apply {
					parameters.forEach { (key, value) ->
						param(key, value.let { if (it.length > 36) it.slice(0..35) else it })
					}
				}.bundle
			)
		}
	}

	override fun recordException(e: Throwable, additionalData: Map<String, String>) {
		e.log()
		Firebase.getCrashlytics()?.apply {
			// The custom keys are set before recordException so that this report carries them.
			setCustomKeys {
				additionalData.forEach { (name, value) ->
					key(key = name, value = value)
				}
			}
			recordException(e)
		}
	}

	override fun addIgnoredKeys(vararg keys: String) {
		// toSet removes duplicate arguments before the keys are queued and an invalidation is
		// scheduled.
		keys.toSet().also {
			remoteConfigState.pendingKeys += it
			remoteConfigState.scheduleInvalidateIfNeeded()
		}
	}

	override fun addIgnoredKeysFromString(keys: String) {
		// The string is split by mapSplit, and the pieces take the same path as in addIgnoredKeys.
		keys.mapSplit().also {
			remoteConfigState.pendingKeys += it
			remoteConfigState.scheduleInvalidateIfNeeded()
		}
	}

	@Suppress("DEPRECATION")
	@Throws(PackageManager.NameNotFoundException::class)
	override fun createFeedbackIntent(title: String, text: String?): Intent {
		// The chooser wraps a mailto SENDTO intent. The subject is the helloDevelopers string plus
		// the title, and the body holds the text, a blank line, the app name, version, device and
		// Android release, then the title again as the issue id.
		return Intent.createChooser(Intent().apply {
			action = Intent.ACTION_SENDTO
			data = Uri.parse("mailto:")
			putExtra(Intent.EXTRA_EMAIL, arrayOf("feedback@apps.example"))
			putExtra(Intent.EXTRA_SUBJECT, AnalyticsState.context().getString(R.string.helloDevelopers) + " " + title)
			// The version code comes from longVersionCode on API 28 and above and from the
			// deprecated versionCode below that, which is why DEPRECATION is suppressed.
			// getPackageInfo can throw NameNotFoundException.
			putExtra(
				Intent.EXTRA_TEXT, "${text.orEmpty()}${"\n"}" + "${"\n"}"
						+ "${AnalyticsState.context().getString(R.string.contactUsText1)}: ${requireNotNull(AppHost.instance).appName}\n"
						+ "${AnalyticsState.context().getString(R.string.contactUsText2)}: ${requireNotNull(AppHost.instance).appVersion} (${
					requireNotNull(AppHost.instance).localizedContext.let {
						it.packageManager.getPackageInfo(
							it.packageName,
							0
						)
					}.let {
						if (Build.VERSION.SDK_INT >= 28) it.longVersionCode else it.versionCode.toLong()
					}
				})\n"
						+ "${AnalyticsState.context().getString(R.string.contactUsText3)}: ${Build.MANUFACTURER} ${Build.MODEL}\n"
						+ "${AnalyticsState.context().getString(R.string.contactUsText4)}: ${"Android ${Build.VERSION.RELEASE}"}\n"
						+ "${AnalyticsState.context().getString(R.string.issueId)}: ${title}" + "${"\n"}"
			)
		}, AnalyticsState.context().getString(R.string.chooser))
	}

	/**
	 * The result is true only when the re-read map differs from the previous one. A missing
	 * activity, a failed ping or a failed fetch ends up as a failed Result.
	 */
	suspend fun reloadRemoteConfig(): Result<Boolean> = kotlin.runCatching {
		val remoteConfig =
			(if (requireNotNull(AppHost.instance).currentActivity != null) Firebase.remoteConfig else null)
				?: throw IllegalArgumentException("No Activity that is created")
		// Connectivity check before fetching
		URL("https://www.google.com/").ping(5.seconds).getOrThrow()
		// The old map is captured before the fetch so the comparison below can see a change.
		val oldValues = remoteConfigValues
		remoteConfig.fetchAndActivate().await()
		remoteConfigValues = getRemoteConfigValues()
		remoteConfigValues != oldValues
	}

	// Kept here: the lifecycle manager holds its start actions weakly.
	private val googleServicesHandler = GoogleServicesHandler(this)

	/**
	 * Property initialisers run before this block, so googleServicesHandler and the listener sets
	 * already exist. Constructing this class on a device with the watch feature throws an
	 * IllegalArgumentException.
	 */
	init {
		val sessionStarter = SessionStarter(this)
		require(
			!requireNotNull(AppHost.instance).localizedContext.packageManager
				.hasSystemFeature("android.hardware.type.watch")
		) { "Watch not supported" }
		require("feedback@apps.example".contains("@")) { "Wrong email format" }
		requireNotNull(AppHost.instance).let { host ->
			host.activityCreatedListeners += sessionStarter
			// The handler is registered with CallIfNoMoreImportantActions(0.99).
			host.addAppStartListener(googleServicesHandler, CallIfNoMoreImportantActions(0.99))
			host.processLifecycle.lifecycle.coroutineScope.launch {
				// The fetch needs a created activity, so it waits for the first start.
				host.processLifecycle.lifecycle.withStarted { }
				updateRemoteConfigIfNeeded()
			}
		}
	}

	fun notifyRemoteConfigListeners() {
		// The map is read once, so every listener receives the same snapshot.
		val lastValues = remoteConfigValues
		for (listener in adListeners) {
			listener.onRemoteConfigChanged(lastValues)
		}
	}

	suspend fun updateRemoteConfigIfNeeded(): Result<Boolean> =
		reloadRemoteConfig().onSuccess { success ->
			if (success) {
				"Updated remote config $remoteConfigValues".logDbg()
				// The logged properties are refreshed and an invalidation is scheduled before the
				// listeners hear about the change.
				remoteConfigState.sentKeys = getLoggedUserProperties()
				remoteConfigState.scheduleInvalidateIfNeeded()
				run notify@{
					notifyRemoteConfigListeners()
				}
			}
		}

	fun logScreenView(currentScreen: String?) {
		if (currentScreen != null) {
			"Logging screen view $currentScreen".logLog()
			analyticsState.screenHistory.apply {
				// Consecutive repeats are collapsed; for example, A, A, B is recorded as [A, B].
				if (lastOrNull() != currentScreen) this += currentScreen
			}
		}
		Firebase.getAnalytics()?.apply {
			logEvent(
				FirebaseAnalytics.Event.SCREEN_VIEW,
				ParametersBuilder()
					.apply {
						("M" + currentScreen).let { if (it.length > 36) it.slice(0..35) else it }.let {
							param(FirebaseAnalytics.Param.SCREEN_NAME, it)
						}
					}.bundle
			)
		}
	}
}
