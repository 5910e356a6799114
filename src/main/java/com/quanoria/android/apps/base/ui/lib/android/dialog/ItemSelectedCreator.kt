/*
 * Rebuilds an ItemSelected action from a Parcel by reading the selected item position as one int.
 */
package com.quanoria.android.apps.base.ui.lib.android.dialog

import android.os.Parcel
import android.os.Parcelable

internal class ItemSelectedCreator : Parcelable.Creator<BaseDialog.Action.ItemSelected> {
    override fun createFromParcel(parcel: Parcel): BaseDialog.Action.ItemSelected = BaseDialog.Action.ItemSelected(
        itemPosition = parcel.readInt(),
    )

    override fun newArray(size: Int) = arrayOfNulls<BaseDialog.Action.ItemSelected>(size)
}
