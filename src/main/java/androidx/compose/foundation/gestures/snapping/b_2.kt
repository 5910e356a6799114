package androidx.compose.foundation.gestures.snapping

import androidx.compose.foundation.gestures.ScrollScope

/** Animates a snapping fling towards its target (Compose keeps this interface internal). */
interface b_2 {
    /** Returns the distance left to scroll when the animation ends. */
    suspend fun approachAnimation(
        scope: ScrollScope,
        offset: Float,
        velocity: Float,
        onRemainingDistanceUpdated: (Float) -> Unit,
    ): Float
}
