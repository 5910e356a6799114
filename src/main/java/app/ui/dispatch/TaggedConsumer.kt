/*
 * Routes each accepted value to its target according to kind, which is fixed when the consumer is
 * created. The cases cover a main-thread check, a rotation update posted for each registered
 * output, a surface release, completion of a future, sending window layout info into a channel,
 * and refreshing an ad manager. Both the target and the value are cast per kind, so a mismatched
 * pair fails with a ClassCastException.
 */
package app.ui.dispatch

import com.quanoria.android.apps.ads.lib.android.main.AdvertViewerImpl as BannerAdManager
import com.quanoria.android.apps.ads.lib.android.main.refresh
import androidx.concurrent.futures.CallbackToFutureAdapter
import app.capture.OutputSink
import app.capture.RotationUpdate
import app.dispatch.TaggedDispatcher
import androidx.camera.core.SurfaceRequest.TransformationInfo as AppHost
import androidx.camera.core.SurfaceRequest.Result as SurfaceResult
import app.logging.Logger
import app.rotation.Rotations
import app.surface.ReleaseCallback
import app.transform.RotationKey
import androidx.core.util.Consumer
import androidx.camera.core.impl.utils.Threads
import app.transform.degrees
import app.transform.mirrored
import kotlinx.coroutines.channels.ProducerScope

class TaggedConsumer(
    val target: Any?,
    val kind: Int,
) : Consumer<Any?> {

    override fun accept(value: Any?) {
        when (kind) {
            0 -> {
                // Only casts the target and then asserts the main thread; the value is not used.
                target as TaggedDispatcher
                Threads.checkMainThread()
            }
            1 -> {
                val state = value as AppHost
                val pendingTasks = target as Map<*, *>
                // The loop variable value shadows the accepted value; here it is each OutputSink
                // in the map.
                for ((key, value) in pendingTasks) {
                    val delay = state.rotationDegrees - (key as RotationKey).degrees
                    // With rotationDegrees 270 and a key of 90 degrees, the delay is 180, or -180
                    // when the key is mirrored, before Rotations.normalize is applied.
                    val posDelay = if (key.mirrored) -delay else delay
                    val nextTime = Rotations.normalize(posDelay)
                    val task = value as OutputSink
                    // Posts one RotationUpdate per map entry to the main thread.
                    Threads.runOnMain(RotationUpdate(task, nextTime, -1))
                }
            }
            2 -> {
                // A null target only logs; the safe call then skips the release.
                Logger.debug("SurfaceViewImpl", "Safe to release surface.")
                (target as ReleaseCallback?)?.release()
            }
            3 -> {
                // The future completes with the result, which may be null.
                val state = value as SurfaceResult?
                (target as CallbackToFutureAdapter.Completer<Any?>).set(state)
            }
            4 -> {
                // trySend does not suspend; if the channel is full or closed, the layout info is
                // dropped and the failed result is ignored.
                val listener = value as androidx.window.layout.WindowLayoutInfo?
                (target as ProducerScope<Any?>).trySend(listener)
            }
            else -> {
                (target as BannerAdManager).refresh()
            }
        }
    }
}
