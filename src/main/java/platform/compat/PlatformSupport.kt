/*
 * Bundles small platform hooks: SSL socket class checks, camcorder profile lookups, a run encoder
 * that writes length-prefixed, offset chars into its context, and a list of f_2 nodes sorted by
 * due time. Both companion functions share f_2.l as the list head and f_2.i for waiting.
 * scheduleTimeout inserts nodes and signals when the front changes, while takeNextTimeoutNode
 * waits until the first node is due and then unlinks it.
 */
package platform.compat

import android.content.pm.PackageManager
import android.content.pm.Signature
import android.media.CamcorderProfile
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLSocket
import y8.f_2

open class PlatformSupport : o.v_2, p6.b_2, t8.l_2, x.c_2 {
    /**
     * True only when the concrete class name has this package prefix, so subclasses declared
     * elsewhere don't match.
     */
    override fun a(socket: SSLSocket): Boolean =
        socket.javaClass.name.startsWith("com.google.android.gms.org.conscrypt.")

    override fun b(cameraId: Int, quality: Int): CamcorderProfile? = CamcorderProfile.get(cameraId, quality)

    override fun c(socket: SSLSocket): t8.n_2 {
        val socketClass = socket.javaClass
        var possibleClass: Class<*> = socketClass
        // Walk up the hierarchy until the OpenSSLSocketImpl class is found.
        while (possibleClass.simpleName != "OpenSSLSocketImpl") {
            // Only the simple name is compared, so a match may come from any package; running out
            // of superclasses ends the search with an AssertionError.
            possibleClass = possibleClass.superclass
                ?: throw AssertionError("No OpenSSLSocketImpl superclass of socket of type $socketClass")
        }
        return t8.e_2(possibleClass)
    }

    override fun d(menu: o.k_2?, allMenusAreClosing: Boolean) {}

    override fun e(cameraId: Int, quality: Int): Boolean = CamcorderProfile.hasProfile(cameraId, quality)

    override fun f(context: p6.c_2) {
        // Collect the characters of the run behind a placeholder for the length prefix.
        val buffer = StringBuilder()
        // The placeholder at index 0 gets the length below, or stays zero when b() is no longer
        // true and no padding is needed.
        buffer.append('\u0000')
        while (context.b()) {
            buffer.append(context.a())
            val position = ++context.d
            // The run also ends, with e reset to 0, once O at the new position returns anything
            // but 5.
            if (kotlin.collections.a_2.O(context.a, position, 5) != 5) {
                context.e = 0
                break
            }
        }
        val dataCount = buffer.length - 1
        val codewords = context.c
        // This size counts the existing codewords, the data and one prefix char, even when the
        // prefix later grows to two.
        val currentSize = codewords.length + dataCount + 1
        context.c(currentSize)
        val mustPad = context.f.b - currentSize > 0
        if (context.b() || mustPad) {
            if (dataCount <= 249) {
                buffer.setCharAt(0, dataCount.toChar())
            } else {
                if (dataCount > 1555) {
                    throw IllegalStateException(f2.a_2.e(dataCount, "Message length not in valid ranges: "))
                }
                // Lengths 250 to 1555 take two chars: 300 gives 300/250+249 = 250, then 300%250 =
                // 50.
                buffer.setCharAt(0, (dataCount / 250 + 249).toChar())
                buffer.insert(1, (dataCount % 250).toChar())
            }
        }
        // Write each character scrambled by the position of its codeword.
        val length = buffer.length
        for (i in 0 until length) {
            val ch = buffer[i]
            // With 3 codewords, (3+1)*149%255 = 86, plus 1 is 87, so 'A' (65) becomes 152; any sum
            // over 255 wraps by subtracting 256.
            var value = (codewords.length + 1) * 149 % 255 + 1 + ch.code
            if (value > 255) {
                value -= 256
            }
            context.d(value.toChar())
        }
    }

    /**
     * Flag 64 is PackageManager.GET_SIGNATURES; an unknown package makes getPackageInfo throw
     * NameNotFoundException.
     */
    fun packageSignatures(manager: PackageManager, packageName: String?): Array<Signature>? =
        manager.getPackageInfo(packageName, 64).signatures

    fun accepts(text: CharSequence?): Boolean = false

    override fun q(menu: o.k_2?): Boolean = false

    companion object {
        /**
         * Sets node.g to an absolute due time on the System.nanoTime clock and links the node
         * after f_2.l so that due times stay ascending.
         */
        @JvmStatic
        fun scheduleTimeout(
            node: f_2,
            timeoutNanos: Long,
            hasDeadline: Boolean
        ) {
            // Start the watchdog thread and create the head node when the first timeout is scheduled.
            if (f_2.l === null) {
                f_2.l = f_2()
                y8.c_2("Okio Watchdog").apply {
                    isDaemon = true
                }.start()
            }
            val now = System.nanoTime()
            if (timeoutNanos != 0L && hasDeadline) {
                // Compute the earliest event; either timeout or deadline.
                node.g = minOf(timeoutNanos, node.c() - now) + now
            } else if (timeoutNanos != 0L) {
                node.g = now + timeoutNanos
            } else if (hasDeadline) {
                node.g = node.c()
            } else {
                throw AssertionError()
            }

            // Insert the node in sorted order.
            val remainingNanos = node.g - now
            var prev = f_2.l!!
            while (true) {
                val next = prev.f ?: break
                // The strict comparison places a node after any others with the same remaining
                // time.
                if (remainingNanos < next.g - now) break
                prev = next
            }
            node.f = prev.f
            prev.f = node
            if (prev === f_2.l) {
                f_2.i.signal() // Wake up the watchdog when inserting at the front.
            }
        }

        @JvmStatic
        fun takeNextTimeoutNode(): f_2? {
            // With an empty list it waits up to j_2 ms, then returns f_2.l itself only if the list
            // is still empty and at least k nanoseconds passed, otherwise null.
            val head: f_2 = f_2.l!!.f ?: run {
                val startNanos = System.nanoTime()
                f_2.i.await(f_2.j_2, TimeUnit.MILLISECONDS)
                return if (f_2.l!!.f === null && System.nanoTime() - startNanos >= f_2.k) f_2.l else null
            }
            val timeoutRemainingNanos = head.g - System.nanoTime()
            // The head node hasn't timed out yet: wait for it.
            if (timeoutRemainingNanos > 0) {
                f_2.i.await(timeoutRemainingNanos, TimeUnit.NANOSECONDS)
                return null
            }
            // Unlinks the due head and clears its link before returning it with e set to 2.
            f_2.l!!.f = head.f
            head.f = null
            head.e = 2
            return head
        }
    }
}
