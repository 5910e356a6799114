/*
 * Attach state for an ad view sitting in the given container, so it always reports attached and
 * never detached.
 */
package ads.banner

import android.view.ViewGroup

data class AttachedState(val container: ViewGroup) : AttachState {
  override val isAttached: Boolean
    get() = true
  override val isDetached: Boolean
    get() = false

  override fun toString(): String = "Attached(container=$container)"
}
