package androidx.core.view

import android.view.View

/** The software keyboard controller used from API 30; [b] is the view it works on. */
class F_2(view: View) {
    /**
     * Nullable though the constructor takes a non-null view, so it can be cleared later.
     */
    @JvmField
    var b: View? = view
}
