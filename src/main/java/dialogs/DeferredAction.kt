package dialogs

import analytics.AnalyticsLogger
import androidx.fragment.app.K_2
import com.fenvinia.sensor.ui.screen.history.HistoryFragment
import com.fenvinia.sensor.ui.screen.history.HistoryItem
import com.quanoria.android.apps.ads.lib.android.blocker.BlockerAction
import com.quanoria.android.apps.billing.lib.android.model.core.BillingControllerImpl
import config.ConfigKey
import descriptors.Descriptor
import descriptors.DescriptorKinds
import http2.DataStream
import http2.Http2Session
import http2.PeerSettings
import json.AlternativeNames
import json.JsonFormat
import kotlin.jvm.internal.Ref
import kotlinx.serialization.json.internal.JsonException
import list.ItemViewHolder
import okhttp3.internal.http2.ErrorCode
import platform.LogPlatform
import tabs.TabInfo
import tasks.TaskQueues
import tracking.Tracker
import java.io.IOException

// Runs one of several deferred actions, selected by kind
class DeferredAction(
    val kind: Int,
    val first: Any?,
    val second: Any?
) : Function0<Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any {
        return when (kind) {
            6 -> {
                val context = first as BlockerAction
                val settings = second as PeerSettings
                val peerSettings: Ref.ObjectRef<PeerSettings?> = Ref.ObjectRef()
                val connection = context.connection as Http2Session
                var delta: Long = 0
                var streams: Array<DataStream>? = null

                // Takes the writer lock before the connection lock so settings are applied and
                // acknowledged without another frame written in between.
                synchronized(connection.writer) {
                    synchronized(connection) {
                        val oldSettings = connection.remoteSettings
                        peerSettings.element = PeerSettings()
                        // Merges old then new so values in the incoming frame override earlier
                        // ones and unsent ones are kept.
                        peerSettings.element!!.merge(oldSettings)
                        peerSettings.element!!.merge(settings)

                        // The change in initial window is applied to every open stream, e.g. 65535
                        // to 131072 adds 65537.
                        delta = peerSettings.element!!.initialWindow().toLong() - oldSettings.initialWindow()
                        if (delta != 0L) {
                            if (!connection.streams.isEmpty()) {
                                // Streams are copied inside the lock so later window updates do
                                // not iterate the live map.
                                streams = connection.streams.values.toTypedArray()
                            }
                        }
                        connection.remoteSettings = peerSettings.element!!

                        // The listener is notified on the connection's task queue, not under these
                        // locks.
                        TaskQueues.execute(connection.taskQueue, connection.connectionName + " onSettings", DeferredAction(7, connection, peerSettings))
                    }
                    try {
                        connection.writer.writeSettings(peerSettings.element!!)
                    } catch (e: IOException) {
                        val code = ErrorCode.PROTOCOL_ERROR
                        // A failed settings acknowledgement closes the connection with
                        // PROTOCOL_ERROR.
                        connection.close(code, code, e)
                    }
                }

                // Windows are adjusted outside the connection lock, each under its own stream's
                // lock.
                streams?.forEach { w ->
                    synchronized(w) {
                        w.windowSize += delta
                        // Only a growing window can unblock waiting writers, so only then are they
                        // woken.
                        if (delta > 0) {
                            (w as java.lang.Object).notifyAll()
                        }
                    }
                }
                Unit
            }
            7 -> {
                (first as Http2Session).listener.onSettings(first, (second as Ref.ObjectRef<*>).element as PeerSettings)
                Unit
            }
            5 -> {
                val connection: Http2Session = first as Http2Session
                val stream: DataStream = second as DataStream
                try {
                    connection.listener.handleStream(stream)
                } catch (e: IOException) {
                    // A listener failure closes only this stream; a failure while closing is
                    // dropped.
                    LogPlatform.instance.log("Http2Connection.Listener failure for ${connection.connectionName}", 4, e)
                    try {
                        stream.close(ErrorCode.PROTOCOL_ERROR, e)
                    } catch (e2: IOException) {
                        // ignore
                    }
                }
                Unit
            }
            4 -> {
                val descriptor = first as Descriptor
                val json = second as JsonFormat
                val result = mutableMapOf<String, Int>()

                kotlinx.serialization.json.internal.h_2.l(descriptor, json)

                for (i in 0 until descriptor.elementCount()) {
                    // Only elements with exactly one AlternativeNames annotation contribute names.
                    val names = descriptor.elementAnnotations(i).filterIsInstance<AlternativeNames>().singleOrNull()?.names()
                    if (names == null) continue

                    for (name in names) {
                        val mode = if (descriptor.kind == DescriptorKinds.enumKind) "enum value" else "property"
                        // A name claimed by two elements throws, naming both elements and the
                        // descriptor.
                        if (result.containsKey(name)) {
                            throw JsonException(
                                "The suggested name '$name' for $mode ${descriptor.elementName(i)} is already one of the names" +
                                    " for $mode ${descriptor.elementName(result.getValue(name))} in $descriptor"
                            )
                        }
                        result.put(name, i)
                    }
                }
                // Returns the shared empty map when no alternative names exist.
                if (result.isEmpty()) emptyMap<String, Int>() else result
            }
            3 -> {
                // Track invitation action
                AnalyticsLogger.logEvent(Tracker.instance(), "ShowPremiumInvitation")
                (first as BillingControllerImpl).invitationManager
                    .show("AppStart", second as K_2, false)
                Unit
            }
            2 -> {
                val data: TabInfo? = first as TabInfo?
                val menuId = data?.position ?: 0

                val fragment = second as HistoryFragment
                // CSV export shows only on the first tab; tabs 1 and 2 hide both exports, and
                // other positions leave the menu as it is.
                if (menuId == 0) {
                    fragment.menu?.findItem(IdRes.actionCsv)?.isVisible = true
                    fragment.menu?.findItem(IdRes.actionPdf)?.isVisible = false
                } else if (menuId == 1 || menuId == 2) {
                    fragment.menu?.findItem(IdRes.actionCsv)?.isVisible = false
                    fragment.menu?.findItem(IdRes.actionPdf)?.isVisible = false
                }

                // A missing tab or unknown position selects alerts.
                val menu = when (data?.position ?: 0) {
                    0 -> HistoryItem.ALERTS
                    1 -> HistoryItem.REPORTS
                    2 -> HistoryItem.ACTIVITIES
                    else -> HistoryItem.ALERTS
                }
                fragment.historyViewModel.selectedItem.j(menu)
                Unit
            }
            1 -> D.e_2.W(Pair(first as ConfigKey, second as kotlin.jvm.internal.b_2))
            else -> {
                val adapter = first as ShiftAdapter
                val entry = second as ItemViewHolder
                // Redraws only the swiped row, restoring it after the delete was refused.
                adapter.observers.notifyRangeChanged(entry.position(), 1, null)
                Unit
            }
        }
    }
}
