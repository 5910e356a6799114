package base

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.di2.ScreenComponent
import com.fenvinia.sensor.ui.AndroidApplication

/**
 * Base for the app's activities: the screen component comes from the application, and each screen
 * builds its view models through viewModelFactory.
 */
abstract class BaseActivity : AppCompatActivity() {

    /**
     * NONE skips locking, so the component must only be read from the main thread.
     */
    val screenComponent: Lazy<ScreenComponent> = lazy(LazyThreadSafetyMode.NONE) {
        (application as AndroidApplication).component
    }

    /**
     * lateinit: reading it before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var viewModelFactory: ViewModelProvider.Factory
}
