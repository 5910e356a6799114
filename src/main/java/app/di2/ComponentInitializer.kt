package app.di2

import apimodule.AlertsApiModule
import apimodule.RaportsApiModule
import app.core.AppModule
import com.fenvinia.sensor.ui.AndroidApplication
import networkmodule.ApiModule

/**
 * Builds the application's screen component on first use. The kind is the slot this initializer had
 * among the app's lambdas; it selects nothing.
 */
class ComponentInitializer(private val application: AndroidApplication, private val kind: Int) : () -> ScreenComponent {
    /**
     * Each call builds a new component. The stateless RaportsApiModule fills two of its
     * parameters.
     */
    override fun invoke(): ScreenComponent =
        ScreenComponent(AppModule(application), ApiModule(), RaportsApiModule(), RaportsApiModule(), AlertsApiModule())
}
