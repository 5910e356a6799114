package start

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backendstub.StandInServer
import com.google.android.material.navigation.NavigationBarView
import org.junit.AfterClass
import standin.billing.StandInBillingClient
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * The start command (README): runs the app in its host, Robolectric. It starts the application and the
 * launcher activity that the manifest names, with the stand-in backend on localhost:8080 (the app's
 * default backend_url) and prints the texts on screen. (A PNG through Robolectric's native graphics is not written:
 * on this Robolectric its system font map fails to load before any app code runs, robolectric#9039.)
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class StartApp {

    companion object {
        private val server = StandInServer()

        /** The backend, and the store behind Play Billing, before the app is created. */
        @BeforeClass
        @JvmStatic
        fun backend() {
            // Port 8080 must be free, or start throws and no test runs.
            server.start(8080)
            StandInBillingClient.install()
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() = server.stop()
    }

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // This needs a launcher activity in the manifest. Without one, requireNotNull fails.
        val launch = requireNotNull(app.packageManager.getLaunchIntentForPackage(app.packageName))
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(requireNotNull(launch.component).className) as Class<Activity>
        val activity = Robolectric.buildActivity(type, launch).setup().get()
        // The app's calls to the backend run off the main thread; their results are posted back to it.
        repeat(30) {
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        val root = activity.window.decorView.rootView
        println("== ${activity.javaClass.name}: ${activity.title}")
        texts(root).forEach { println(it) }
    }

    /** The texts a user sees: shown text views, and the titles of a bottom navigation's items. */
    private fun texts(view: View): List<String> = when {
        // A hidden view hides its children too, so they are skipped.
        !view.isShown -> emptyList()
        // NavigationBarView is a ViewGroup, so this check must come before the ViewGroup branch,
        // or the tab titles would be missed.
        view is NavigationBarView -> (0 until view.menu.size()).map { "[tab] " + view.menu.getItem(it).title }
        // Null and blank texts are dropped.
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
