package start

import android.app.Application
import android.content.ContentProvider
import android.content.pm.PackageManager
import analytics.Analytics
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.startup.AppInitializer
import billing.BillingLib
import com.google.firebase.FirebaseApp
import com.quanoria.android.apps.ads.lib.android.helpers.AdvertHelper
import com.quanoria.android.apps.billing.lib.android.model.core.BillingControllerImpl
import com.quanoria.android.apps.lifecycle.manager.lib.android.LifecycleManagerImpl
import com.quanoria.android.apps.recommendation.lib.android.RecommendationViewerImpl
import org.robolectric.Robolectric
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowApplication
import w4.SharedDataStore
import kotlinx.datetime.Instant

/**
 * The part of the Android host that Robolectric leaves out (robolectric#8461), set for every test in
 * robolectric.properties. Each application start is a new process: the singletons the app sets once per
 * process are fresh, and the content providers that the manifest declares are created before the app's
 * own onCreate (androidx.startup runs LifecycleInitializer, Firebase starts).
 */
@Implements(Application::class)
class HostApplicationShadow : ShadowApplication() {

    @RealObject
    private lateinit var application: Application

    @Implementation
    fun onCreate() {
        // A bound service answers with the binder its onBind returns (Robolectric's real bound services), unless a test
        // sets one itself.
        System.setProperty("robolectric.bindRealServices", "true")
        // All resets come before the providers are created at the end, so a provider's start sees
        // the fresh process state.
        LifecycleManagerImpl.instance = null
        Analytics.initialized = false
        BillingLib.instance = null
        BillingControllerImpl.instance = null
        RecommendationViewerImpl.instance = null
        AdvertHelper.adManager = null
        AdvertHelper.adConfig = null
        // Epoch 0 means no ad in this process, so any wait since the last ad has passed.
        AdvertHelper.lastAdTime = Instant.fromEpochMilliseconds(0)
        AdvertHelper.currentAd = null
        // androidx.startup, Firebase and LocalBroadcastManager keep their own once-per-process state.
        AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        FirebaseApp.clearInstancesForTest()
        LocalBroadcastManager::class.java.getDeclaredField("mInstance").apply { isAccessible = true }.set(null, null)
        // So do the libraries' preference stores (kept per name) and the process lifecycle: no activity of the new
        // process has started yet.
        synchronized(SharedDataStore.lock) { SharedDataStore.instances.clear() }
        val process = ProcessLifecycleOwner.get()
        // As at a new process: no started or resumed activity, pause and stop already sent, and a
        // new registry without the observers of earlier tests. These are private androidx field
        // names, and a renamed one makes getDeclaredField throw NoSuchFieldException.
        mapOf("startedCounter" to 0, "resumedCounter" to 0, "pauseSent" to true, "stopSent" to true,
            "registry" to LifecycleRegistry(process)).forEach { (name, value) ->
            ProcessLifecycleOwner::class.java.getDeclaredField(name).apply { isAccessible = true }.set(process, value)
        }
        // The process's default handler (Android's logs the crash, then ends the process): Crashlytics hands every
        // uncaught exception on to it, and with none it calls System.exit, which would end the whole test JVM.
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            // Only set when none exists, so a handler set earlier is kept.
            Thread.setDefaultUncaughtExceptionHandler { thread, error ->
                System.err.println("FATAL EXCEPTION: ${thread.name}")
                error.printStackTrace()
            }
        }
        // GET_PROVIDERS fills info.providers, and orEmpty covers a manifest that declares none.
        val info = application.packageManager.getPackageInfo(application.packageName, PackageManager.GET_PROVIDERS)
        for (provider in info.providers.orEmpty()) {
            // Passing the ProviderInfo gives the provider its manifest authority.
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider::class.java)).create(provider)
        }
    }
}
