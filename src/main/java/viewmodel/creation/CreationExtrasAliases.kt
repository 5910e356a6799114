package viewmodel.creation

// The lifecycle library's creation extras, which ViewModelProvider hands to the factory.
typealias CreationExtras = androidx.lifecycle.viewmodel.CreationExtras
/**
 * MutableCreationExtras is the one entries can be added to before handing it over.
 */
typealias MutableCreationExtras = androidx.lifecycle.viewmodel.MutableCreationExtras
