package start

import android.app.Application
import android.app.Service
import android.content.ComponentName
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import analytics.Analytics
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowApplication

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
        LifecycleManagerImpl.instance = null
        Analytics.initialized = false
        BillingLib.instance = null
        BillingControllerImpl.instance = null
        RecommendationViewerImpl.instance = null
        AdvertHelper.adManager = null
        AdvertHelper.adConfig = null
        // androidx.startup and Firebase keep their own once-per-process state.
        AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        FirebaseApp.clearInstancesForTest()
        val info = application.packageManager.getPackageInfo(application.packageName, PackageManager.GET_PROVIDERS)
        for (provider in info.providers.orEmpty()) {
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider::class.java)).create(provider)
        }
        // A bound service answers with its binder (Robolectric hands a null one): Firebase Sessions' lifecycle service.
        val sessions = Intent().setComponent(ComponentName(application, "com.google.firebase.sessions.SessionLifecycleService"))
        val service = Class.forName(sessions.component!!.className).asSubclass(Service::class.java)
        val binder = Robolectric.buildService(service, sessions).create().get().onBind(sessions)
        shadowOf(application).setComponentNameAndServiceForBindService(sessions.component, binder)
    }
}
