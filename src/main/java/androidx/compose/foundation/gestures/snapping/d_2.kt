package androidx.compose.foundation.gestures.snapping

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.AnimationState
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.animateTo
import androidx.compose.foundation.gestures.ScrollScope
import kotlin.math.abs

/** Snapping animation helpers (Compose keeps them internal). */
object d_2 {
    /**
     * Scrolls [scope] by [targetOffset] following [animationSpec], telling [onAnimationStep] the
     * distance still to go. Stops early when the scroll stops being consumed or the animation
     * passes [cancelOffset]. Returns the distance left.
     */
    suspend fun c(
        scope: ScrollScope,
        targetOffset: Float,
        cancelOffset: Float,
        animationState: AnimationState<Float, AnimationVector1D>,
        animationSpec: AnimationSpec<Float>,
        onAnimationStep: (Float) -> Unit,
    ): Float {
        var consumedUpToNow = 0f
        animationState.animateTo(targetOffset, animationSpec, animationState.velocity != 0f) {
            // The value is held at cancelOffset, so the scroll never goes past it.
            val realValue = when {
                // A zero cancelOffset pins the value at 0, so the first step scrolls nothing and
                // cancels unless the value is 0.
                cancelOffset == 0f -> 0f
                cancelOffset > 0f -> value.coerceAtMost(cancelOffset)
                else -> value.coerceAtLeast(cancelOffset)
            }
            // Deltas are taken from what was consumed, not from the last value, so an unconsumed
            // part carries into the next step.
            val delta = realValue - consumedUpToNow
            val consumed = scope.scrollBy(delta)
            consumedUpToNow += consumed
            onAnimationStep(targetOffset - consumedUpToNow)
            // Stops when over half a pixel went unconsumed (delta 10, consumed 9) or the value was
            // clamped.
            if (abs(delta - consumed) > 0.5f || realValue != value) cancelAnimation()
        }
        return targetOffset - consumedUpToNow
    }
}
