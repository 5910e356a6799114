package app.ui.components

import androidx.lifecycle.MutableLiveData

/** LiveData's post under the short name SwitchLambda calls it by, as in the screens' shims. */
internal fun <T> MutableLiveData<T>.k(value: T) = postValue(value)
