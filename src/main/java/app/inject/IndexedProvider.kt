package app.inject

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.core.AppModule
import javax.inject.Provider

/**
 * One provider class for several small bindings, chosen by index: 0 hands on what the wrapped provider
 * yields, 1 yields the view-model provider map, 2 the application context of the module, 3 a view-model
 * factory over the map the wrapped provider yields.
 */
class IndexedProvider(private val source: Any?, private val index: Int) : Provider<Any> {

    /**
     * A map passed alone always selects index 1, so get() returns that map.
     */
    constructor(initializers: Map<Any, Any>) : this(initializers, 1)

    /**
     * Any index above 2 builds a new factory on each call.
     */
    override fun get(): Any = when (index) {
        // A null from the wrapped provider becomes an IllegalArgumentException.
        0 -> requireNotNull((source as Provider<*>).get())
        1 -> source as Map<*, *>
        2 -> (source as AppModule).application
        else -> MapViewModelFactory((source as Provider<*>).get() as Map<*, *>)
    }

    /** Creates each view model through the provider registered for its class. */
    private class MapViewModelFactory(private val providers: Map<*, *>) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Lookup is by exact class. An unregistered class throws IllegalArgumentException
            // naming it.
            val provider = requireNotNull(providers[modelClass] as Provider<*>?) { "No provider for ${modelClass.name}" }
            return provider.get() as T
        }
    }
}
