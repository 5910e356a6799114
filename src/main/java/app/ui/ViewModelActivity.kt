/*
 * Gives subclasses a view model built lazily, without synchronization, by ViewModelInitializer
 * with kind 0, plus a lateinit factory that must be set before it is read.
 */
package app.ui

import androidx.lifecycle.d0
import app.base.BaseActivity
import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.w_2

abstract class ViewModelActivity : BaseActivity() {
    protected val viewModelLazy by lazy(LazyThreadSafetyMode.NONE, ViewModelInitializer(this, 0))

    lateinit var viewModelFactory: d0

    init {
        w_2.c(w_2.d() + Dispatchers.Main)
    }
}
