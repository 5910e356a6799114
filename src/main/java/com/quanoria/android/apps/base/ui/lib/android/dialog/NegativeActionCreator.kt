/*
 * Restores the Negative action object from a Parcel, reading one int and discarding it so the read
 * position moves past it.
 */
package com.quanoria.android.apps.base.ui.lib.android.dialog

import android.os.Parcel
import android.os.Parcelable

internal class NegativeActionCreator : Parcelable.Creator<BaseDialog.Action.Negative> {
    override fun createFromParcel(parcel: Parcel): BaseDialog.Action.Negative {
        parcel.readInt()
        return BaseDialog.Action.Negative
    }

    override fun newArray(size: Int) = arrayOfNulls<BaseDialog.Action.Negative>(size)
}
