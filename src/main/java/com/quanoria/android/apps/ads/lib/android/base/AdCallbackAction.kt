package com.quanoria.android.apps.ads.lib.android.base

import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellableContinuation

/**
 * The target must match the kind, a BooleanRef for 0 and a continuation otherwise, or the cast
 * throws.
 */
class AdCallbackAction(val target: Any, val kind: Int) : () -> Unit {
    // kind 0 sets the reward flag, any other kind resumes the waiting continuation
    override fun invoke() {
        when (kind) {
            0 -> (target as Ref.BooleanRef).element = true
            else -> (target as CancellableContinuation<Unit>).resume(Unit)
        }
    }
}
