package com.quanoria.android.apps.firebase.manager.lib.android

/**
 * The user property state under the name the Firebase manager uses.
 */
typealias UserPropertyManager = UserPropertyManagerImpl
