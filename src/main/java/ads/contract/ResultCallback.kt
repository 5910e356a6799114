/*
 * Exposes the AndroidX activity-result callback under a shorter name.
 */
package ads.contract

typealias ResultCallback<O> = androidx.activity.result.ActivityResultCallback<O>
