package com.quanoria.android.apps.base.ui.lib.android.fragment

/** The per-activity orientation manager as BaseFragment names it. */
internal typealias OrientationController = OrientationManagerImpl
