/*
 * Gives the activity result contract type a name in this package.
 */
package result

typealias ResultContract<I, O> = androidx.activity.result.contract.ActivityResultContract<I, O>
