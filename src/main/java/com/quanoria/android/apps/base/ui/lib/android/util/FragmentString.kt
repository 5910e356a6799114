package com.quanoria.android.apps.base.ui.lib.android.util

import androidx.fragment.app.Fragment

/** A string resource in the fragment's (localized) context. */
fun Fragment.getFragmentString(id: Int): String = getString(id)
