/*
 * Click listener that adds one to (kind 0) or subtracts one from (kind 1) a shared Ref.IntRef
 * counter, then shows the new value in the host ThemedDialog's dbLevelTv text view. Any other kind
 * does nothing. Listeners built on the same IntRef all move one value.
 */
package dialogs

import android.view.View
import android.widget.TextView
import app.res.IdRes
import dialog.ThemedDialog
import kotlin.jvm.internal.Ref

class CounterClickListener(
    val kind: Int,
    val counter: Any?,
    val host: Any?
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                // Kinds 0 and 1 cast counter and host without checking, so other types throw
                // ClassCastException.
                val ref = counter as Ref.IntRef
                ref.element++
                (host as ThemedDialog).findViewById<TextView?>(IdRes.dbLevelTv)?.text = ref.element.toString()
            }
            1 -> {
                val ref = counter as Ref.IntRef
                ref.element--
                (host as ThemedDialog).findViewById<TextView?>(IdRes.dbLevelTv)?.text = ref.element.toString()
            }
            else -> Unit
        }
    }
}
