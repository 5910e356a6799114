/*
 * Restores the Other action object from a Parcel, first consuming one int whose value is ignored.
 */
package com.quanoria.android.apps.base.ui.lib.android.dialog

import android.os.Parcel
import android.os.Parcelable

internal class OtherActionCreator : Parcelable.Creator<BaseDialog.Action.Other> {
    override fun createFromParcel(parcel: Parcel): BaseDialog.Action.Other {
        parcel.readInt()
        return BaseDialog.Action.Other
    }

    override fun newArray(size: Int) = arrayOfNulls<BaseDialog.Action.Other>(size)
}
