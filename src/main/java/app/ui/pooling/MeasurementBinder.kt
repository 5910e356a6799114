package ui.pooling

import androidx.customview.poolingcontainer.PoolingContainerListener

/**
 * The pooling-container listeners registered on one view, in registration order.
 */
class MeasurementBinder {
    /**
     * ArrayList keeps duplicates, so a listener added twice is held twice.
     */
    val listeners = ArrayList<PoolingContainerListener>()
}
