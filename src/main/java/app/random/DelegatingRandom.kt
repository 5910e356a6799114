/*
 * Adapts a java.util.Random to kotlin.random.Random by forwarding each overridden call, nextBits
 * included, to the abstract random property. For bitCount 8, nextBits shifts the int right by 24
 * and masks it with -1, which keeps its top 8 bits.
 */
package app.random

import java.util.Random

abstract class DelegatingRandom : kotlin.random.Random() {

    /**
     * Every override reads this property again, so a subclass may return a different generator on
     * each call.
     */
    abstract val random: Random

    // Takes the upper bitCount bits of a random int; yields 0 when bitCount is 0.
    override fun nextBits(bitCount: Int): Int =
        (random.nextInt() ushr (32 - bitCount)) and ((-bitCount) shr 31)

    override fun nextBoolean(): Boolean =
        random.nextBoolean()

    override fun nextBytes(array: ByteArray): ByteArray {
        random.nextBytes(array)
        return array
    }

    override fun nextDouble(): Double =
        random.nextDouble()

    override fun nextFloat(): Float =
        random.nextFloat()

    override fun nextInt(): Int =
        random.nextInt()

    override fun nextInt(bound: Int): Int =
        random.nextInt(bound)

    override fun nextLong(): Long =
        random.nextLong()
}
