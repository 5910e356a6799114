/*
 * Returns the Positive action object from a Parcel after reading one int and discarding it to
 * advance the read position.
 */
package com.quanoria.android.apps.base.ui.lib.android.dialog

import android.os.Parcel
import android.os.Parcelable

internal class PositiveActionCreator : Parcelable.Creator<BaseDialog.Action.Positive> {
    override fun createFromParcel(parcel: Parcel): BaseDialog.Action.Positive {
        parcel.readInt()
        return BaseDialog.Action.Positive
    }

    override fun newArray(size: Int) = arrayOfNulls<BaseDialog.Action.Positive>(size)
}
