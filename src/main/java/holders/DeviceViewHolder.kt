/*
 * Binds one row of a device list, picking the fields by the kind given at construction and not by
 * the item. Kind 6 casts the item to Device and sets its name and status icon. Any other kind
 * casts the item to DeviceShiftItem and sets its icon and time text. The item must match the kind,
 * or the cast throws ClassCastException.
 */
package holders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.res.DrawableRes
import app.res.IdRes
import base.BaseViewHolder
import com.melralor.sensorsound.core.domain.device.Device
import com.melralor.sensorsound.core.domain.device.DeviceStatus
import devicemodel.DeviceShiftItem

/**
 * Row holder of a user's device lists; kind 6 binds a device of the user, kind 7 one shift of a
 * device.
 */
class DeviceViewHolder(view: View, val kind: Int) : BaseViewHolder(view) {

    override fun bind(item: Any) {
        when (kind) {
            6 -> {
                val device = item as Device
                itemView.findViewById<TextView>(IdRes.nameTv)!!.text = device.name
                // Only ACTIVE gets ic_active; every other status shows ic_not_active.
                itemView.findViewById<ImageView>(IdRes.statusIcon)!!.setImageResource(
                    if (device.status == DeviceStatus.ACTIVE) DrawableRes.ic_active else DrawableRes.ic_not_active
                )
            }
            else -> {
                // Any kind other than 6 lands here, not only 7.
                val shift = item as DeviceShiftItem
                itemView.findViewById<ImageView>(IdRes.shiftIcon)!!.setImageResource(shift.iconRes)
                itemView.findViewById<TextView>(IdRes.shiftTimeTv)!!.text = shift.text
            }
        }
    }
}
