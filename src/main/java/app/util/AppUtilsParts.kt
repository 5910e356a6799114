/*
 * Extensions that map the names callers use onto library and model members, plus a hash capacity
 * helper. The Compose members are reached through call, which looks up a public method by name and
 * argument count and invokes it reflectively. It throws NoSuchElementException if no such method
 * exists at run time.
 */
package app.util

import android.util.Log
import androidx.compose.foundation.pager.PagerState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.semantics.SemanticsConfiguration
import androidx.compose.ui.semantics.SemanticsNode
import app.preferences.DeviceAlert
import logging.CameraLog

// The helpers above call library and model members under their R8 or other names; each one below
// leads to the member it stands for. The libraries keep some of them to themselves, so those are
// reached by name.

private fun Any.call(name: String, vararg args: Any?): Any? =
    javaClass.methods.first { it.name == name && it.parameterCount == args.size }.invoke(this, *args)

/** The capacity of a hash set or map that holds [expectedSize] entries without a rehash. */
internal fun mapCapacity(expectedSize: Int): Int = when {
    // Example: 2 gives 3.
    expectedSize < 3 -> expectedSize + 1
    // Example: 12 gives 12 / 0.75 + 1 = 17, which holds 12 entries under a 0.75 load factor
    // without resizing.
    expectedSize < (1 shl 30) -> (expectedSize / 0.75f + 1.0f).toInt()
    else -> Int.MAX_VALUE
}

/**
 * min and max read alertAbove and alertBelow, and duration reads alertMinInterval.
 */
internal val DeviceAlert.min get() = alertAbove
internal val DeviceAlert.max get() = alertBelow
internal val DeviceAlert.duration get() = alertMinInterval

/**
 * Tags longer than 23 characters keep only their first 23; shorter tags are returned as they are.
 */
internal fun CameraLog.normalizeTag(tag: String) = if (tag.length > 23) tag.substring(0, 23) else tag
/**
 * Asks android.util.Log whether this tag logs at this level.
 */
internal fun CameraLog.isLevelEnabled(level: Int, tag: String) = Log.isLoggable(tag, level)
/**
 * Logs at debug level through CameraLog.debug.
 */
internal fun CameraLog.log(tag: String, message: String) = debug(tag, message)

/** The node's children, without replaced semantics or fake nodes when the flags are false. */
@Suppress("UNCHECKED_CAST")
internal fun SemanticsNode.g(includeReplacedSemantics: Boolean, includeFakeNodes: Boolean) =
    call("getChildren\$ui_release", includeReplacedSemantics, includeFakeNodes, false) as List<SemanticsNode>

/** The node's own (unmerged) configuration. */
internal val SemanticsNode.d get() = call("getUnmergedConfig\$ui_release") as SemanticsConfiguration

/** The coordinator that gives the node's bounds. */
internal fun SemanticsNode.c() = call("findCoordinatorToGetBounds\$ui_release") as LayoutCoordinates?

/** The drag's offset between the last up and down events, packed as an Offset. */
internal fun PagerState.o() = call("getUpDownDifference-F1C5BW0\$foundation_release") as Long

/** Whether the current scroll comes from code rather than a gesture. */
internal fun PagerState.p() = call("isNotGestureAction\$foundation_release") as Boolean
