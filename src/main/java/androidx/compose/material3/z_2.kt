package androidx.compose.material3

/**
 * A date input's delimiter positions: [A] and [B] are where the first and second delimiters
 * go, [C] is the length of the date without delimiters.
 */
class z_2(@JvmField val A: Int, @JvmField val B: Int, @JvmField val C: Int)
