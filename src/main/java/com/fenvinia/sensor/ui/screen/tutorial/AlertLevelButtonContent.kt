/*
 * Composable content for a button row that shows one line of centred text: either the alert level
 * label followed by the value, or the value alone, depending on the arm given at construction. The
 * instance is called like a function from a RowScope.
 */
package com.fenvinia.sensor.ui.screen.tutorial

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.R

internal class AlertLevelButtonContent(private val value: String?, private val arm: Int) {
    @Composable
    operator fun invoke(buttonScope: RowScope) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Arm 0 prefixes the value with the "alert level" label, the other arm shows the value alone
            val text = when (arm) {
                // A null value is shown as a dash. For example, a null value gives "<label>: -"
                // and a value of "3" gives "<label>: 3".
                0 -> "${stringResource(R.string.alert_level)}: ${value ?: "-"}"
                else -> value!!
            }
            // weight(1f) makes the text fill the row's width, so TextAlign.Center centres it
            // across the whole button rather than within the text's own measured width.
            Text(
                text = text,
                modifier = Modifier.padding(vertical = 12.dp).weight(1f),
                style = MaterialTheme.typography.titleMedium,
                textAlign = TextAlign.Center
            )
        }
    }
}
