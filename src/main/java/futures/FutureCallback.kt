/*
 * Short name for CameraX's internal future callback, generic over its result.
 */
package futures

typealias FutureCallback<V> = androidx.camera.core.impl.utils.futures.FutureCallback<V>
