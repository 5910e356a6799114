package com.quanoria.android.apps.base.ui.lib.android.fragment

/** A screen that is no navigation destination: no screen event, orientation left as it is. */
object DefaultOrientation : OrientationAware
