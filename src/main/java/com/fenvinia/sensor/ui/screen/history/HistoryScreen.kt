/*
 * Builds the history screen's day navigation bar and the date dialog it opens, and turns the
 * picked date into local time. HistoryHeader keeps a remembered flag: DatePickerDialog is composed
 * only while the flag is true. SetFlagAction actions over that same flag serve as the title
 * button's click action and as the dialog's dismiss action. The picker reports a UTC-midnight
 * millisecond value. utcDayToLocal turns it into local midnight of the same calendar day before
 * onDateChange receives it. DayNavigationBar and the public fields expose these pieces to callers
 * that pass a Composer and change flags themselves.
 */
package com.fenvinia.sensor.ui.screen.history

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowLeft
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.outlined.DateRange
import androidx.compose.material3.DatePicker
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.fenvinia.sensor.R
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

/** Compose parts of the history screen: the day bar above the chart and its date dialog. */
object HistoryScreen {
    /** Label of the date dialog's confirm button. */
    @Suppress("UNCHECKED_CAST")
    @JvmField
    val buttonContent: Function3<RowScope, Composer, Int, Unit> =
        HistoryButtonContent(0) as Function3<RowScope, Composer, Int, Unit>

    /**
     * The same icon lambda is exposed as datePickerLambda and is also drawn inside the title
     * button.
     */
    private val datePickerIcon: @Composable RowScope.() -> Unit = {
        Icon(Icons.Outlined.DateRange, contentDescription = stringResource(R.string.date))
    }

    /** Body of the button that opens the date dialog. */
    @JvmField
    val datePickerLambda: ComposableLambda = datePickerIcon as ComposableLambda

    /** [HistoryHeader] run in the given composer, for the compiled callers. */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun DayNavigationBar(
        title: String,
        onPreviousDay: () -> Unit,
        onNextDay: () -> Unit,
        onDateChange: (Date) -> Unit,
        modifier: Modifier?,
        composer: Composer,
        changed: Int,
    ) {
        // The lambda is invoked as a Function2 with the caller's composer and change flags, so
        // HistoryHeader composes within the caller's composition.
        val content: @Composable () -> Unit = { HistoryHeader(title, onPreviousDay, onNextDay, onDateChange, modifier) }
        (content as Function2<Composer, Int, Unit>).invoke(composer, changed)
    }

    /**
     * Day navigation bar: previous day, the shown day (a click opens the date dialog), next day.
     */
    @JvmStatic
    @Composable
    fun HistoryHeader(
        title: String,
        onPreviousDay: () -> Unit,
        onNextDay: () -> Unit,
        onDateChange: (Date) -> Unit,
        modifier: Modifier?,
    ) {
        // remember keeps the flag across recompositions. It starts false, so the dialog is hidden
        // at first.
        val showPicker = remember { mutableStateOf(false) }
        // When no modifier is given, the row fills the width with 8 dp of horizontal padding.
        Row(
            modifier = modifier ?: Modifier.fillMaxWidth().padding(horizontal = 8.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            IconButton(onClick = onPreviousDay) {
                Icon(Icons.AutoMirrored.Filled.KeyboardArrowLeft, stringResource(R.string.previous))
            }
            // SetFlagAction receives showPicker and code 0. The dialog below appears only once
            // this flag becomes true.
            TextButton(onClick = SetFlagAction(showPicker, 0)) {
                datePickerIcon()
                Text(title, modifier = Modifier.padding(start = 8.dp))
            }
            IconButton(onClick = onNextDay) {
                Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, stringResource(R.string.next))
            }
        }
        // A null selection from the picker is ignored, so onDateChange only ever receives a real
        // day.
        if (showPicker.value) {
            DatePickerDialog(
                { millis -> if (millis != null) onDateChange(utcDayToLocal(millis)) },
                SetFlagAction(showPicker, 1),
            )
        }
    }

    /** Date dialog: confirm hands the picked day (UTC midnight millis) to [onDateSelected]. */
    @OptIn(ExperimentalMaterial3Api::class)
    @JvmStatic
    @Composable
    fun DatePickerDialog(onDateSelected: (Long?) -> Unit, onDismiss: () -> Unit) {
        // The picker state is remembered, so the selection survives recomposition while the dialog
        // is open.
        val state = rememberDatePickerState()
        androidx.compose.material3.DatePickerDialog(
            onDismissRequest = onDismiss,
            confirmButton = { ComposableContent(onDateSelected, state, onDismiss).invoke(currentComposer, 0) },
            dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.cancel)) } },
        ) {
            DatePicker(state = state)
        }
    }
}

/** Midnight (local time) at the start of the day holding [date]. */
fun startOfDay(date: Date): Date {
    // Uses the device's default time zone. Example: 14:35:10.250 on a day becomes 00:00:00.000 of
    // that same day.
    val calendar = Calendar.getInstance()
    calendar.time = date
    calendar.set(Calendar.HOUR_OF_DAY, 0)
    calendar.set(Calendar.MINUTE, 0)
    calendar.set(Calendar.SECOND, 0)
    calendar.set(Calendar.MILLISECOND, 0)
    return calendar.time
}

/** Local midnight of the calendar day whose UTC midnight is [millis]. */
private fun utcDayToLocal(millis: Long): Date {
    // The value is read in UTC, so the year, month and day match what the user picked in any
    // device zone.
    val utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
    utc.timeInMillis = millis
    val local = Calendar.getInstance()
    // clear() drops the current time of day. Without it, set would keep the current hour, minute
    // and second, and the result would not be midnight.
    local.clear()
    // Example: UTC midnight of 5 March gives 5 March 00:00 local, even in a zone west of UTC where
    // that instant still falls on 4 March.
    local.set(utc.get(Calendar.YEAR), utc.get(Calendar.MONTH), utc.get(Calendar.DAY_OF_MONTH))
    return local.time
}
