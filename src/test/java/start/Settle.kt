package start

import android.app.AlertDialog
import android.app.Dialog
import android.os.Looper
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * Runs the main looper in steps of 250 ms of its clock, letting background work (backend calls) go on between the
 * steps, until [done] holds or 300 steps have passed; then runs what is due.
 */
fun settle(done: () -> Boolean) {
    var rounds = 0
    // At most 300 steps: 75 s of looper clock and at least 6 s of real time.
    while (!done() && rounds++ < 300) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
        // idleFor only moves the looper's clock, so this real sleep is what lets background
        // threads progress.
        Thread.sleep(20)
    }
    shadowOf(Looper.getMainLooper()).idle()
}

/** The full-screen ads on screen: the ads stand-in shows each as a framework AlertDialog (the app's own are AppCompat's). */
fun shownAds(): List<Dialog> = ShadowDialog.getShownDialogs().filter { it.isShowing && it is AlertDialog }

/** [settle]s until [done], closing the full-screen ads that show first, as the user does. */
fun settlePastAds(done: () -> Boolean) {
    // Stops at the first ad so that it can be closed, then settles again for done.
    settle { done() || shownAds().isNotEmpty() }
    shownAds().forEach { it.dismiss() }
    settle(done)
}
