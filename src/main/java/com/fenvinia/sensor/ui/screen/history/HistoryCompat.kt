package com.fenvinia.sensor.ui.screen.history

import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.flow.MutableStateFlow

// The shortened calls of the history files, under their real names.

/** shouldExecute. */
@OptIn(androidx.compose.runtime.InternalComposeApi::class)
internal fun Composer.K(flags: Int, parametersChanged: Boolean): Boolean = shouldExecute(parametersChanged, flags)

/** skipToGroupEnd. */
internal fun Composer.N() = skipToGroupEnd()

/** Sets the value (the first argument is the expected one, null for any). */
internal fun <T> MutableStateFlow<T>.k(expected: T?, update: T) {
    value = update
}

/** getValue of a collected state. */
internal fun <T> State<T>.getValue(): T = value

/** getValue. */
internal fun <T> LiveData<T>.d(): T? = value

/** setValue. */
internal fun <T> MutableLiveData<T>.j(value: T?) {
    this.value = value
}

/** postValue. */
internal fun <T> MutableLiveData<T>.k(value: T?) = postValue(value)

/** addOnScrollListener. */
internal fun RecyclerView.j(listener: RecyclerView.OnScrollListener) = addOnScrollListener(listener)

/** scrollToPosition. */
internal fun RecyclerView.m0(position: Int) = scrollToPosition(position)

/** getChildCount: the rows laid out now. */
internal fun RecyclerView.LayoutManager.v(): Int = childCount

/** getItemCount. */
internal fun RecyclerView.LayoutManager.B(): Int = itemCount

/** findFirstVisibleItemPosition. */
internal fun LinearLayoutManager.N0(): Int = findFirstVisibleItemPosition()
