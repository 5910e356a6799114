package presentation

import app.res.StringResources
import details.DetailRow
import formatting.DisplayFormatter
import text.TextProvider
import zenbetix.AudioData

/** The measurement summary as rows: run time, current level, LAeq, Lmax, peak and TWA. */
fun AudioData.toStatusItem(text: TextProvider, display: DisplayFormatter): List<DetailRow> = listOf(
    DetailRow(text.getText(StringResources.total_time), display.formatDuration(totalRunTime)),
    DetailRow(text.getText(StringResources.instantaneous_level), display.format(dBALevel) + " dB(A)"),
    DetailRow(text.getText(StringResources.laeq), display.format(LAeq) + " dB"),
    DetailRow(text.getText(StringResources.lmax), display.format(Lmax) + " dB"),
    DetailRow(text.getText(StringResources.lcpeak), display.format(LCpeak) + " dB"),
    DetailRow(text.getText(StringResources.twa), display.format(TWA) + " dB"),
)
