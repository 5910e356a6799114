package com.quanoria.android.apps.lifecycle.manager.lib.android

/**
 * An app-start listener's priority, from 0 to 1: the higher runs first.
 */
typealias Priority = Priority2
