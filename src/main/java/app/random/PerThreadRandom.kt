/*
 * Backs DelegatingRandom with Random instances held in a ThreadLocalSlot, which is read again on
 * every forwarded call.
 */
package app.random

import app.util.ThreadLocalSlot
import java.util.Random

class PerThreadRandom : DelegatingRandom() {

    private val randoms = ThreadLocalSlot { Random() }

    override val random: Random get() = randoms.get()
}
