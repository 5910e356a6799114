package com.fenvinia.sensor.ui.screen.users

import androidx.lifecycle.ViewModelProvider
import app.di2.ScreenComponent
import com.fenvinia.sensor.ui.screen.base.BaseFragment
import javax.inject.Provider

/** The factory of the screens' view models: the component's view model map. */
val ScreenComponent.viewModelFactory: Provider<ViewModelProvider.Factory>
    get() = Provider { viewModelMap.get() as ViewModelProvider.Factory }

/** The screen component of the application hosting the fragment. */
fun BaseFragment.getComponent(): ScreenComponent = component
