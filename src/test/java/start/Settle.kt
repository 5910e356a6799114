package start

import android.os.Looper
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Runs the main looper in steps of 250 ms of its clock, letting background work (backend calls) go on between the
 * steps, until [done] holds or 300 steps have passed; then runs what is due.
 */
fun settle(done: () -> Boolean) {
    var rounds = 0
    while (!done() && rounds++ < 300) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
        Thread.sleep(20)
    }
    shadowOf(Looper.getMainLooper()).idle()
}
