/*
 * Rebuilds a BaseDialog.DialogData from a Parcel by reading its fields in a fixed order: a
 * cancelable flag stored as an int, five nullable strings, a string list, an optional layout id
 * and a screen-view flag.
 */
package com.quanoria.android.apps.base.ui.lib.android.dialog

import android.os.Parcel
import android.os.Parcelable

internal class DialogDataCreator : Parcelable.Creator<BaseDialog.DialogData> {
    override fun createFromParcel(parcel: Parcel): BaseDialog.DialogData = BaseDialog.DialogData(
        cancelable = parcel.readInt() != 0,
        title = parcel.readString(),
        message = parcel.readString(),
        positiveButton = parcel.readString(),
        negativeButton = parcel.readString(),
        neutralButton = parcel.readString(),
        items = parcel.createStringArrayList(),
        // A zero flag marks a missing layout id; otherwise the id follows
        viewId = if (parcel.readInt() == 0) null else parcel.readInt(),
        shouldLogScreenView = parcel.readInt() != 0,
    )

    /**
     * Returns a null-filled array of the requested size for the Parcelable framework to fill.
     */
    override fun newArray(size: Int) = arrayOfNulls<BaseDialog.DialogData>(size)
}
