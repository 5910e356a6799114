/*
 * Orders two values by a rule picked by kind, first casting both arguments to the type that kind
 * expects, so mixed or wrong types throw ClassCastException. Kind 0, kind 7 and the fallback set
 * their own rules; kinds 1 to 4 compare fields of the values, and kinds 5 and 6 pass the two files
 * to CrashlyticsReportPersistence.
 */
package app.sort

import android.util.Size

import androidx.compose.foundation.lazy.layout.x_2
import androidx.compose.runtime.L_2
import androidx.compose.ui.node.B_2

import com.google.firebase.crashlytics.internal.persistence.CrashlyticsReportPersistence

import java.io.File
import java.util.Comparator

/**
 * A [Comparator] whose ordering, and the type of the compared values, is chosen by [kind].
 */
class OrderingComparator(val kind: Int) : Comparator<Any?> {

    override fun compare(o1: Any?, o2: Any?): Int {
        when (kind) {
            0 -> {
                // Shorter arrays first; equal lengths are compared byte by byte.
                val first = o1 as ByteArray
                val second = o2 as ByteArray
                if (first.size == second.size) {
                    for (i in first.indices) {
                        val b1 = first[i]
                        val b2 = second[i]
                        if (b1 != b2) {
                            // Bytes are signed, so 0xFF (-1) sorts before 0x01 (1): -1 - 1 = -2.
                            return b1 - b2
                        }
                    }
                    return 0
                }
                // Sizes are never negative, so this difference cannot overflow; lengths 2 and 5
                // give -3, putting the shorter array first.
                return first.size - second.size
            }
            1 -> {
                val first = o1 as androidx.camera.core.impl.c_2
                val second = o2 as androidx.camera.core.impl.c_2
                return first.a.compareTo(second.a)
            }
            2 -> {
                val x1 = o1 as x_2
                val x2 = o2 as x_2
                return x1.index.compareTo(x2.index)
            }
            3 -> {
                val p1 = o1 as L_2
                val p2 = o2 as L_2
                return p1.b.compareTo(p2.b)
            }
            4 -> {
                val node1 = o1 as B_2
                val node2 = o2 as B_2
                val y0 = node1.B0.p.y0
                val y01 = node2.B0.p.y0
                // Values with equal y0 are ordered by comparing their w() results.
                return if (y0 == y01) node1.w().compareTo(node2.w()) else y0.compareTo(y01)
            }
            5 -> return CrashlyticsReportPersistence.d(o1 as File?, o2 as File?)
            6 -> return CrashlyticsReportPersistence.c(o1 as File?, o2 as File?)
            7 -> {
                // Sizes by area.
                val size = o1 as Size
                val size1 = o2 as Size
                // The areas are computed as Long because an Int product overflows, for example
                // 50000 × 50000 = 2.5 billion; signum reduces the result to -1, 0 or 1. Example:
                // 1920×1080 (2,073,600) against 1280×720 (921,600) gives 1.
                return java.lang.Long.signum(
                    size.width.toLong() * size.height
                        - size1.width.toLong() * size1.height
                )
            }
            else -> {
                // Pairs by the span from first to second.
                val pair = o1 as Pair<*, *>
                val pair1 = o2 as Pair<*, *>
                // Example: (3, 10) has span 7 and (5, 8) has span 3, so the result is 4 and the
                // wider pair sorts later; components that are not Numbers throw
                // ClassCastException.
                return (pair.second as Number).toInt() - (pair.first as Number).toInt() -
                    ((pair1.second as Number).toInt() - (pair1.first as Number).toInt())
            }
        }
    }
}
