package viewmodel.creation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * A convenience class for creating ViewModels for specific classes.
 * Can create ViewModels for classes provided as initializers in [initializers].
 */
class InitializerViewModelFactory internal constructor(private vararg val initializers: Initializer) :
    ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        val kClass = modelClass.kotlin
        
        // Takes the first initializer whose class matches exactly; a subclass or superclass of the
        // requested type never matches.
        val initializer = initializers.find { it.clazz == kClass }
        
        // Fails with IllegalArgumentException when no initializer matches; the cast to T is
        // unchecked and relies on the registered lambda producing that class.
        return requireNotNull(initializer?.initializer?.invoke(extras)) {
            "No initializer set for given class ${kClass.qualifiedName}"
        } as T
    }
}
