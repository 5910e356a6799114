package androidx.core.view

import android.view.View

/** The software keyboard controller used before API 30, working on [view]. */
class D_2(@JvmField val view: View)
