package com.quanoria.android.apps.lifecycle.manager.lib.android

/**
 * The name under which the app start and the libraries reach the one LifecycleManagerImpl.
 */
typealias AppHost = LifecycleManagerImpl
