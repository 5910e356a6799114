/*
 * Returns the Neutral action object from a Parcel after reading one unused int, which advances the
 * read position.
 */
package com.quanoria.android.apps.base.ui.lib.android.dialog

import android.os.Parcel
import android.os.Parcelable

internal class NeutralActionCreator : Parcelable.Creator<BaseDialog.Action.Neutral> {
    override fun createFromParcel(parcel: Parcel): BaseDialog.Action.Neutral {
        parcel.readInt()
        return BaseDialog.Action.Neutral
    }

    override fun newArray(size: Int) = arrayOfNulls<BaseDialog.Action.Neutral>(size)
}
