/*
 * Pairs a ViewModel class with the lambda that creates it from extras.
 */
package viewmodel.creation

import androidx.lifecycle.ViewModel
import kotlin.reflect.KClass

class Initializer(val clazz: KClass<*>, val initializer: (CreationExtras) -> ViewModel)
