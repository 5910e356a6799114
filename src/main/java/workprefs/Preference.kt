/*
 * WorkManager's internal Preference model, available under this package's name to importers.
 */
package workprefs

typealias Preference = androidx.work.impl.model.Preference
