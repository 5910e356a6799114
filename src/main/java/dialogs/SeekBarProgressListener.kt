/*
 * Shows the SeekBar position as progress + 20 in a label, followed by the unit_db string, and
 * prints the value. Touch start and stop are ignored.
 */
package dialogs

import android.content.Context
import android.widget.SeekBar
import android.widget.TextView
import app.res.StringResources
import kotlin.jvm.internal.Ref

class SeekBarProgressListener(
    val label: Ref.ObjectRef<*>,
    val context: Context
) : SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // Reads seekBar.progress instead of the progress argument; a null seekBar counts as 0 and
        // shows 20.
        val percent = (seekBar?.progress ?: 0) / 100.toFloat()
        val value = 100 * percent + 20
        (label.element as TextView?)?.text = "${value.toInt()} ${context.getString(StringResources.unit_db)}"
        println("----- value $value")
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) = Unit
    override fun onStopTrackingTouch(seekBar: SeekBar?) = Unit
}
