/*
 * Base for screens: subclasses name a layout that the default onCreateView inflates, and get the
 * application's screen component lazily through the host activity.
 */
package com.fenvinia.sensor.ui.screen.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.di2.ScreenComponent
import com.fenvinia.sensor.ui.AndroidApplication

abstract class BaseFragment : Fragment() {

	/**
	 * No locking, so the first read must come from one thread and only while attached, since
	 * requireActivity throws when detached.
	 */
	val lazyComponent = lazy(LazyThreadSafetyMode.NONE) { componentDefault() }

	abstract val layoutId: Int

	lateinit var viewModelFactory: ViewModelProvider.Factory

	override fun onCreateView(
			inflater: LayoutInflater,
			container: ViewGroup?,
			savedInstanceState: Bundle?
	): View? {
		setHasOptionsMenu(false)
		return inflater.inflate(layoutId, container, false)
	}

	val component get() = lazyComponent.value

	fun componentDefault(): ScreenComponent = (requireActivity().application as AndroidApplication).component
}
