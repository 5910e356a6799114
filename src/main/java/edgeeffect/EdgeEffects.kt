package edgeeffect

import android.widget.EdgeEffect
import androidx.core.widget.EdgeEffectCompat

/** Overscroll edge effect pulls before API 31. */
object EdgeEffectApi21 {
    /**
     * EdgeEffectCompat picks the behaviour of the running API level.
     */
    fun onPull(effect: EdgeEffect, deltaDistance: Float, displacement: Float) =
        EdgeEffectCompat.onPull(effect, deltaDistance, displacement)
}

/** Overscroll edge effect pulls and stretch distance from API 31. */
object EdgeEffectApi31 {
    /**
     * Returns the distance actually consumed, which may be less than deltaDistance.
     */
    fun onPullDistance(effect: EdgeEffect, deltaDistance: Float, displacement: Float): Float =
        EdgeEffectCompat.onPullDistance(effect, deltaDistance, displacement)

    fun getDistance(effect: EdgeEffect): Float = EdgeEffectCompat.getDistance(effect)
}
