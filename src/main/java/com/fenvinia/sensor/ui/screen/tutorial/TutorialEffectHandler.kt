/*
 * A single function object serves four tutorial callbacks, chosen by arm, and casts primary and
 * secondary on each call to what that arm needs. Arm 0 scrolls a pager to a page and arm 1 turns a
 * scanned barcode into a UUID. Arm 2 ties a lifecycle observer to a DisposableEffect, and any
 * other arm reacts to a true Boolean. Only arm 2 returns something other than Unit: the
 * DisposableEffectResult that the effect needs.
 */
package com.fenvinia.sensor.ui.screen.tutorial

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.lifecycle.LifecycleOwner
import com.google.mlkit.vision.barcode.common.Barcode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.UUID

internal class TutorialEffectHandler(
    private val arm: Int,
    private val primary: Any?,
    private val secondary: Any?
) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        when (arm) {
            0 -> {
                val page = p1 as Int
                val pagerState = secondary as PagerState
                (primary as CoroutineScope).launch { pagerState.animateScrollToPage(page) }
                return Unit
            }
            1 -> {
                val onScanned = secondary as (UUID) -> Unit
                val barcode = p1 as Barcode
                val currentTimeMillis = System.currentTimeMillis()
                val lastScanTime = primary as MutableState<Long>
                // Scans within 2 seconds of the last handled one are ignored
                if (currentTimeMillis - lastScanTime.value >= 2000L) {
                    // The timestamp is stored before the value is parsed, so a code that is not a
                    // UUID still starts a new 2-second window. For example, a bad scan at 0 ms
                    // blocks a good one at 1500 ms.
                    lastScanTime.value = currentTimeMillis
                    val rawValue = barcode.rawValue
                    if (rawValue != null) {
                        // UUID.fromString throws on text that is not a UUID, and the catch drops
                        // such codes without calling onScanned.
                        try {
                            val uuid = UUID.fromString(rawValue)
                            onScanned(uuid)
                        } catch (e: Exception) {
                        }
                    }
                }
                return Unit
            }
            2 -> {
                val effectScope = p1 as DisposableEffectScope
                // The lifecycle is taken from the owner held in the state when the effect runs,
                // and the observer stays on that lifecycle until dispose.
                val lifecycle = (primary as MutableState<LifecycleOwner>).value.lifecycle
                val observer = LifecycleStateObserver(secondary as MutableState<Int>)
                lifecycle.addObserver(observer)
                // onDispose removes the same observer that was added, so leaving the composition
                // stops updates to the state.
                return effectScope.onDispose { lifecycle.removeObserver(observer) }
            }
            else -> {
                // Only true triggers anything, and the flag is set before primary runs.
                if (p1 as Boolean) {
                    (secondary as MutableState<Boolean>).value = true
                    (primary as () -> Unit)()
                }
                return Unit
            }
        }
    }
}
