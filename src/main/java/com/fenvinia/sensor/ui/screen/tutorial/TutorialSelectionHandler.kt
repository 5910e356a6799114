/*
 * A function object for two tutorial callbacks, chosen by arm, which casts its three captured
 * values on each call. Arm 0 passes a chosen UUID on and then moves the pager one page forward.
 * The other arm copies a measured IntSize into an Element and publishes it through two states.
 */
package com.fenvinia.sensor.ui.screen.tutorial

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.IntSize
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import scanner.Element
import java.util.UUID
import kotlin.Pair
import kotlin.jvm.internal.Ref

internal class TutorialSelectionHandler(
    private val primary: Any?,
    private val arm: Int,
    private val secondary: Any?,
    private val tertiary: Any?
) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?) {
        when (arm) {
            0 -> {
                val uuid = p1 as UUID
                (primary as (UUID) -> Unit)(uuid)
                val pagerState = tertiary as PagerState
                (secondary as CoroutineScope).launch {
                    // The target is one past the page that is current when the coroutine runs,
                    // which is after the UUID callback has already returned.
                    pagerState.animateScrollToPage(pagerState.currentPage + 1)
                }
            }
            else -> {
                val size = p1 as IntSize
                println("=========== whhh ${size.width} ${size.height}")
                // Width becomes code and height becomes sensorsCount, so a 320x4 size yields the
                // pair (320, 4). The flag is set to true only after the pair.
                val element = (primary as Ref.ObjectRef<Element>).element
                element.code = size.width
                element.sensorsCount = size.height
                (secondary as MutableState<Pair<Int, Int>>).value = Pair(
                    element.code,
                    element.sensorsCount
                )
                (tertiary as MutableState<Boolean>).value = true
            }
        }
    }
}
