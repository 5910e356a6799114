package androidx.compose.animation.core

/** One float animation spec per animated dimension (Compose keeps this interface internal). */
interface m_2 {
    /**
     * One index per animated dimension, from 0 to the vector size minus one.
     */
    operator fun get(index: Int): FloatAnimationSpec
}
