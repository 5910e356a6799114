package com.quanoria.android.apps.lifecycle.manager.lib.android

/**
 * The pending-result app-start result under the name its callers use.
 */
internal typealias AppStartAction = AppStartFlow
