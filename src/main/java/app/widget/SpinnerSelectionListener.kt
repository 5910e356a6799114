package app.widget

import android.view.View
import android.widget.AdapterView
import com.fenvinia.sensor.ui.screen.history.HistoryFragment

/** Kind 1: the history device filter; a picked entry filters the history to that device. */
class SpinnerSelectionListener(val target: Any, val kind: Int) : AdapterView.OnItemSelectedListener {
    /**
     * Every kind treats target as a HistoryFragment; position is passed on unchanged.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        (target as HistoryFragment).historyViewModel.onDeviceSelected(position)
    }

    /**
     * The current device filter stays when the selection is cleared.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {
    }
}
