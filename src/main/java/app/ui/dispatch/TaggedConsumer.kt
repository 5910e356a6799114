package app.ui.dispatch

import ads.banner.BannerAdManager
import androidx.concurrent.futures.j
import app.capture.OutputSink
import app.capture.RotationUpdate
import app.dispatch.TaggedDispatcher
import app.dispatch2.AppHost
import app.dispatch2.SurfaceResult
import app.logging.Logger
import app.rotation.Rotations
import app.surface.ReleaseCallback
import app.transform.RotationKey
import app.util.Consumer
import kotlinx.coroutines.channels.l_2
import kotlinx.coroutines.channels.m_2

/**
 * One consumer for several unrelated callbacks. kind selects the branch, and target must be the
 * type that branch casts it to, or a ClassCastException is thrown.
 */
class TaggedConsumer(
    val target: Any?,
    val kind: Int,
) : Consumer<Any?> {

    override fun accept(value: Any?) {
        when (kind) {
            0 -> {
                target as TaggedDispatcher
                android.support.v4.media.session.a_2.d()
            }
            1 -> {
                val state = value as AppHost
                val pendingTasks = target as Map<*, *>
                for ((key, value) in pendingTasks) {
                    // Difference between the host rotation and the key's rotation, negated when
                    // the key is mirrored, then normalized. For example, 270 - 90 gives 180.
                    val delay = state.rotationDegrees - (key as RotationKey).degrees
                    val posDelay = if (key.mirrored) -delay else delay
                    val nextTime = Rotations.normalize(posDelay)
                    val task = value as OutputSink
                    // One update is sent per pending entry, always with -1 as the last argument.
                    android.support.v4.media.session.a_2.b0(RotationUpdate(task, nextTime, -1))
                }
            }
            2 -> {
                Logger.debug("SurfaceViewImpl", "Safe to release surface.")
                (target as ReleaseCallback?)?.release()
            }
            3 -> {
                val state = value as SurfaceResult?
                (target as j).a(state)
            }
            4 -> {
                val listener = value as androidx.window.layout.h_2?
                (target as m_2 as l_2).i(listener)
            }
            else -> {
                (target as BannerAdManager).refresh()
            }
        }
    }
}
