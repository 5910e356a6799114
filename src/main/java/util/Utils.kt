/*
 * Small helpers: a linear remap for floats, collecting camera SurfaceCombinations, reading from
 * the end of a list, the current UTC instant, and joining strings and ints in fixed orders. Some
 * of them return a StringBuilder so that callers can keep appending.
 */
package util

import androidx.camera.core.impl.SurfaceConfig.ConfigSize
import androidx.camera.core.impl.SurfaceConfig.ConfigType
import androidx.camera.core.impl.SurfaceConfig
import androidx.camera.core.impl.StreamUseCase
import androidx.camera.core.impl.SurfaceCombination
import java.time.Clock
import java.time.Instant

/**
 * Shifts by from, scales, then offsets, for example 5f.remap(2f, 3f, 1f) = (5 - 2) * 3 + 1 = 10.
 */
fun Float.remap(from: Float, scale: Float, offset: Float): Float =
  (this - from) * scale + offset

/**
 * Returns a new empty SurfaceCombination rather than the one just added, so the caller can start building the
 * next combination.
 */
fun ArrayList<SurfaceCombination>.addCombination(combination: SurfaceCombination): SurfaceCombination {
  this.add(combination)
  return SurfaceCombination()
}

/**
 * index counts from 1 at the end, so 1 gives the last element; index must be in 1..size or the
 * list access throws IndexOutOfBoundsException.
 */
fun getFromEnd(index: Int, list: ArrayList<*>): Any? = list[list.size - index]

fun simple(a: Int, b: Int, before: String, between: String): String =
  "${before}${a}${between}${b}"

fun simple(a: Int, before: String): String = "${before}${a}"
fun simple(a: Int, before: String, after: String): String = "${before}${a}${after}"
fun simple(a: Long, before: String): String = "${before}${a}"
fun simple(a: String, b: String): String = "${a}${b}"

fun simple(a: String, b: String, c: String, d: String): String = "${a}${b}${c}${d}"

fun simple(a: String, b: String, c: String, d: String, e: String): String =
  "${a}${b}${c}${d}${e}"

/**
 * Appends to the receiver, so the returned string includes anything already in the builder, and
 * the builder keeps the three parts afterwards.
 */
fun StringBuilder.toString(a: String, b: String, c: String): String {
  this.append(a)
  this.append(b)
  this.append(c)
  return this.toString()
}

/**
 * Returns the builder rather than a string so the caller can append more; the ints are appended as
 * decimal text.
 */
fun toString(a: String, b: Int, c: String, d: Int, e: String): StringBuilder {
  return StringBuilder(a).append(b).append(c).append(d).append(e)
}

fun toString(
  a: String, b: String, c: String, d: String, e: String
): StringBuilder {
  return StringBuilder(a).append(b).append(c).append(d).append(e)
}

// Current instant of the UTC system clock; message labels the checked value.
fun nowChecked(message: String): Instant = Clock.systemUTC().instant()

fun checkNotNull(a: Int, b: Int, c: Int, d: Int, e: Int) {
  Drawables.consume(a)
  Drawables.consume(b)
  Drawables.consume(c)
  Drawables.consume(d)
  Drawables.consume(e)
}

fun add(type: ConfigType, size: ConfigSize, streamUseCase: Long, combination: SurfaceCombination) {
  // Maps the raw streamUseCase value to the first StreamUseCase entry with that value; first
  // throws NoSuchElementException if none matches.
  combination.addSurfaceConfig(SurfaceConfig.create(type, size, StreamUseCase.entries.first { it.value == streamUseCase }))
}

fun concat(a: String, b: String, c: String, d: String): String =
  StringBuilder(a).append(b).append(c).append(d).toString()

/** Takes the values checkNotNull hands it and keeps none of them. */
private object Drawables {
  fun consume(value: Int) {}
}
