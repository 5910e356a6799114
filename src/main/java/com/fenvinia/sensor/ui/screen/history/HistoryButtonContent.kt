/*
 * Supplies the content for a set of buttons: each private value below is a composable lambda that
 * draws a button label, either alone or with an icon in a row, and HistoryButtonContent picks one
 * by its integer index. A caller builds the class with an index and passes it where a
 * three-argument function is expected. Its invoke receives the receiver scope, the Composer and
 * the change flags, chooses the lambda, and forwards all three to it. The values share no state,
 * and each reads strings and typography from the current composition when it runs.
 */
package com.fenvinia.sensor.ui.screen.history

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.outlined.DateRange
import androidx.compose.material.icons.outlined.Email
import androidx.compose.material.icons.outlined.Notifications
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.fenvinia.sensor.R

/**
 * The index is fixed at construction. Values 0 through 12 select specific lambdas, and any other
 * value, negative ones included, falls through to renderPreviousButton, so an out-of-range index
 * never throws here but draws the back button.
 */
class HistoryButtonContent(
    val index: Int
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * p1 is forwarded as the receiver scope, p2 must be the Composer and p3 the Int change flags;
     * any other type in p2 or p3 makes its cast throw ClassCastException. It returns Unit because
     * the content writes into the composition instead of producing a value.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // Example: index 7 gives nextRowContent, the Next text wrapped in a Row, while 8 gives
        // nextLabel, the same text without that Row; -1 and 20 both give renderPreviousButton.
        val content: Any = when (index) {
            0 -> okLabel
            1 -> cancelLabel
            // cameraContent is declared with a ColumnScope receiver while every other entry takes
            // RowScope, and p1 is forwarded unchecked.
            2 -> cameraContent
            3 -> pushFromAnotherContent
            4 -> emailNotificationContent
            5 -> saveHistoryContent
            6 -> setContent
            7 -> nextRowContent
            8 -> nextLabel
            9 -> masterLabel
            10 -> slaveLabel
            11 -> startMeasurementContent
            12 -> renderCloseButton
            else -> renderPreviousButton
        }
        // A composable lambda runs as a function of (scope, composer, change flags)
        @Suppress("UNCHECKED_CAST")
        (content as ComposableLambda).invoke(p1, p2 as Composer, p3 as Int)
        return Unit
    }
}

private val okLabel: @Composable RowScope.() -> Unit = {
    Text("OK")
}

private val cancelLabel: @Composable RowScope.() -> Unit = {
    Text("Cancel")
}

/**
 * Centers a 48 dp camera drawable in a full-width box padded 12 dp on each side; the null
 * contentDescription leaves it unlabelled for accessibility services.
 */
private val cameraContent: @Composable ColumnScope.() -> Unit = {
    Box(Modifier.fillMaxWidth().padding(12.dp), contentAlignment = Alignment.Center) {
        Image(
            painter = painterResource(R.drawable.camera),
            contentDescription = null,
            modifier = Modifier.size(48.dp)
        )
    }
}

private val pushFromAnotherContent: @Composable RowScope.() -> Unit = {
    Row(
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The 28 dp icon is tinted white whatever its source colors. The text's weight of 1f gives
        // it the inner Row's remaining width, so the icon keeps its fixed size.
        Image(
            imageVector = Icons.Outlined.Notifications,
            contentDescription = null,
            modifier = Modifier.size(28.dp),
            colorFilter = ColorFilter.tint(Color.White)
        )
        // The 8 dp start padding adds to the 12 dp spacedBy gap, so the text starts 20 dp after
        // the icon, and the 12 dp vertical padding sets the button's height.
        Text(
            text = stringResource(R.string.push_from_another),
            modifier = Modifier.padding(start = 8.dp).padding(vertical = 12.dp).weight(1f),
            textAlign = TextAlign.Start,
            style = MaterialTheme.typography.labelLarge
        )
    }
}

/**
 * Same layout as pushFromAnotherContent with the email icon and string, so a layout change to one
 * must be repeated in the other.
 */
private val emailNotificationContent: @Composable RowScope.() -> Unit = {
    Row(
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            imageVector = Icons.Outlined.Email,
            contentDescription = null,
            modifier = Modifier.size(28.dp),
            colorFilter = ColorFilter.tint(Color.White)
        )
        Text(
            text = stringResource(R.string.email_noti),
            modifier = Modifier.padding(start = 8.dp).padding(vertical = 12.dp).weight(1f),
            textAlign = TextAlign.Start,
            style = MaterialTheme.typography.labelLarge
        )
    }
}

/**
 * Same icon-and-text layout again, with the date-range icon and the save_history string.
 */
private val saveHistoryContent: @Composable RowScope.() -> Unit = {
    Row(
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            imageVector = Icons.Outlined.DateRange,
            contentDescription = null,
            modifier = Modifier.size(28.dp),
            colorFilter = ColorFilter.tint(Color.White)
        )
        Text(
            text = stringResource(R.string.save_history),
            modifier = Modifier.padding(start = 8.dp).padding(vertical = 12.dp).weight(1f),
            textAlign = TextAlign.Start,
            style = MaterialTheme.typography.labelLarge
        )
    }
}

private val setContent: @Composable RowScope.() -> Unit = {
    Row(
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // With a single child the 12 dp spacedBy gap has no effect; weight 1f with centered
        // alignment centers the label within the width the text receives.
        Text(
            text = stringResource(R.string.set),
            modifier = Modifier.padding(vertical = 12.dp).weight(1f),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.labelLarge
        )
    }
}

private val nextRowContent: @Composable RowScope.() -> Unit = {
    Row(
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(R.string.next),
            modifier = Modifier.padding(vertical = 12.dp).weight(1f),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.labelLarge
        )
    }
}

/**
 * Unlike nextRowContent, the weight here applies in the caller's RowScope, so the text fills the
 * button's own row rather than an inner Row.
 */
private val nextLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.next),
        modifier = Modifier.padding(vertical = 12.dp).weight(1f),
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.labelLarge
    )
}

/**
 * Differs from nextLabel only in its string resource, as does slaveLabel below.
 */
private val masterLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.master),
        modifier = Modifier.padding(vertical = 12.dp).weight(1f),
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.labelLarge
    )
}

private val slaveLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.slave),
        modifier = Modifier.padding(vertical = 12.dp).weight(1f),
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.labelLarge
    )
}

/**
 * Unlike the notification rows, the text has no start padding and is centered, so the label
 * centers in the width left after the 28 dp icon and the 12 dp gap.
 */
private val startMeasurementContent: @Composable RowScope.() -> Unit = {
    Row(
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            imageVector = Icons.Filled.PlayArrow,
            contentDescription = null,
            modifier = Modifier.size(28.dp),
            colorFilter = ColorFilter.tint(Color.White)
        )
        Text(
            text = stringResource(R.string.start_measurement),
            modifier = Modifier.padding(vertical = 12.dp).weight(1f),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.labelLarge
        )
    }
}

/**
 * Same single-text layout as setContent, using the close string.
 */
private val renderCloseButton: @Composable RowScope.() -> Unit = {
    Row(
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(R.string.close),
            modifier = Modifier.padding(vertical = 12.dp).weight(1f),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.labelLarge
        )
    }
}

/**
 * This is the fallback for any unmatched index, and it is smaller than the other entries: there is
 * no gap between arrow and text, the vertical padding is 4 dp and the style is labelMedium.
 */
private val renderPreviousButton: @Composable RowScope.() -> Unit = {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // The AutoMirrored arrow flips in right-to-left layouts, and it is tinted black where the
        // other icons are white.
        Image(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = null,
            modifier = Modifier.size(22.dp),
            colorFilter = ColorFilter.tint(Color.Black)
        )
        // Kotlin's uppercase() is locale-invariant, so the label is capitalized the same way
        // whatever the device language.
        Text(
            text = stringResource(R.string.previous).uppercase(),
            modifier = Modifier.padding(vertical = 4.dp),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.labelMedium
        )
    }
}
