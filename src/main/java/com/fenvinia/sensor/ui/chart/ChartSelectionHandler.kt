/*
 * Implements a two-argument callback whose behaviour depends on kind: the public constructors
 * store their typed arguments in untyped fields, and invoke casts them back. With kind 0, it
 * treats the first argument as a pointer change, finds the data point horizontally nearest to it,
 * writes that index into the selection state and reports the matching chart entry. With any other
 * kind, it treats the first argument as a Composer and forwards the stored values to the tutorial
 * screen. Neither branch reads the second argument.
 */
package com.fenvinia.sensor.ui.chart

import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerInputChange
import chart.ChartEntry
import com.fenvinia.sensor.ui.screen.tutorial.TutorialComposables
import com.fenvinia.sensor.ui.screen.tutorial.TutorialViewModel
import kotlin.math.abs

// kind 0 selects the chart entry closest to a drag position; kind 1 re-runs the tutorial screen
class ChartSelectionHandler private constructor(
    private val kind: Int,
    private val onEntrySelected: Any?,
    private val dataPercentages: Any?,
    private val originState: Any?,
    private val widthState: Any?,
    private val selectedIndexState: Any?,
    private val chartDataState: Any?
) : Function2<Any?, Any?, Unit> {
    /**
     * The x mapping in invoke matches ChartCanvasDrawer's point placement when originState holds
     * the left inset and widthState holds the full canvas width.
     */
    constructor(
        onEntrySelected: Function1<ChartEntry, Unit>?,
        dataPercentages: ArrayList<ChartDataPercentage>,
        originState: MutableFloatState,
        widthState: MutableFloatState,
        selectedIndexState: MutableState<Int?>,
        chartDataState: MutableState<List<ChartEntry>>
    ) : this(
        kind = 0,
        onEntrySelected,
        dataPercentages,
        originState,
        widthState,
        selectedIndexState,
        chartDataState
    )

    /**
     * The seven values fill the fields in order, so invoke reads them back by position, not by
     * field name.
     */
    constructor(
        onFirstAction: () -> Unit,
        onSecondAction: () -> Unit,
        onThirdAction: () -> Unit,
        modifier: Modifier,
        viewModel: TutorialViewModel,
        activity: ComponentActivity,
        changed: Int
    ) : this(
        kind = 1,
        onFirstAction,
        onSecondAction,
        onThirdAction,
        modifier,
        viewModel,
        activity
    )

    @Suppress("UNCHECKED_CAST")
    override fun invoke(first: Any?, second: Any?) {
        when (kind) {
        0 -> {
            val change = first as PointerInputChange
            val currentOnEntrySelected = onEntrySelected as Function1<ChartEntry, Unit>?
            if (currentOnEntrySelected != null) {
                val xPos = change.position.x
                val origin = (originState as MutableFloatState).floatValue
                val width = (widthState as MutableFloatState).floatValue
                val shiftedWidth = width - origin
                val entries = dataPercentages as ArrayList<ChartDataPercentage>
                // Uses the same scaling as the drawn points. For example, origin 100, width 750
                // and entry x values 0.2 and 0.5 give offsets 130 and 325.
                val dataXPositions = entries.map { data ->
                    (shiftedWidth * data.entry.x).toFloat()
                }
                // Distance is measured after subtracting the origin. A touch at x 300 gives |200 −
                // 130| = 70 and |200 − 325| = 125, so offset 130 wins. Ties go to the earlier
                // entry, and an empty list yields null.
                val closestPosition = dataXPositions.minByOrNull { abs(xPos - origin - it) }
                // Finds the index by value, so duplicated offsets resolve to the first of them.
                val closestIndex = closestPosition?.let { closest ->
                    dataXPositions.indexOfFirst { it == closest }
                }
                val selectedIndex = selectedIndexState as MutableState<Int?>
                // Set before the entry lookup, so the highlight moves even if no chart entry
                // matches; a null value clears it.
                selectedIndex.value = closestIndex
                selectedIndex.value
                    ?.let { index ->
                        entries.getOrNull(index)?.let { it.id to index }
                    }
                    ?.let { (entryId, index) ->
                        val chartData = (chartDataState as State<List<ChartEntry>>).value
                        // An id of -1 matches the entry by its position in chartData; any other id
                        // is matched against the ChartEntry ids.
                        val entry = if (entryId == -1L) {
                            chartData.getOrNull(index)
                        } else {
                            chartData.firstOrNull { entryId == it.id }
                        }
                        entry?.let { currentOnEntrySelected(it) }
                    }
            }
        }
        else -> {
            // For non-zero kinds, the first argument is the Composer, and the fields are cast back
            // in constructor order to the tutorial screen's parameters.
            val composer = first as Composer
            TutorialComposables.TutorialScreen(
                onEntrySelected as () -> Unit,
                dataPercentages as () -> Unit,
                originState as () -> Unit,
                widthState as Modifier,
                selectedIndexState as TutorialViewModel,
                chartDataState as ComponentActivity,
                composer,
                androidx.compose.runtime.b_2.D(1)
            )
        }
        }
    }
}
