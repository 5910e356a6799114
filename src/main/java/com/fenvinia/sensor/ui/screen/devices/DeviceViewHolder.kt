/*
 * Binds one row for four adapters, picking the branch from the viewType given at construction: 0
 * device rows, 1 history alerts, 2 pending users, any other value users. Each branch casts both
 * the item and the adapter to its own types, so a holder built with a mismatched viewType or
 * adapter throws ClassCastException. Views are looked up by id on every bind, and the !! turns a
 * missing id into a NullPointerException. Click listeners receive the adapter and the item, so
 * taps are routed back to the owning adapter.
 */
package com.fenvinia.sensor.ui.screen.devices

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import base.BaseAdapter
import base.BaseViewHolder
import app.devicedata.HistoryAlertItem
import res.R
import com.fenvinia.sensor.ui.screen.history.HistoryAdapter
import com.fenvinia.sensor.ui.screen.history.HistoryClickListener
import com.fenvinia.sensor.ui.screen.pendingusers.PendingUserClickListener
import com.fenvinia.sensor.ui.screen.pendingusers.PendingUsersAdapter
import com.fenvinia.sensor.ui.screen.users.UserClickListener
import com.fenvinia.sensor.ui.screen.users.UsersAdapter
import com.google.android.material.button.MaterialButton
import devicemodel.OrganizationDeviceItem
import usermodel.PendingUserItem
import usermodel.UserItem
import androidx.core.content.ContextCompat

class DeviceViewHolder(
    val adapter: BaseAdapter,
    view: View,
    val viewType: Int
) : BaseViewHolder(view) {

    override fun bind(item: Any) {
        when (viewType) {
            0 -> {
                val deviceItem = item as OrganizationDeviceItem

                // Enabled devices show their name in orange and disabled ones in dark blue; both
                // cases set the colour so a recycled row never keeps the previous device's colour.
                if (deviceItem.enabled) {
                    itemView.findViewById<TextView>(R.id.nameTv)!!
                        .setTextColor(itemView.context.getColor(R.color.colorOrange))
                } else {
                    itemView.findViewById<TextView>(R.id.nameTv)!!
                        .setTextColor(itemView.context.getColor(R.color.colorTextDarkBlue))
                }

                itemView.findViewById<TextView>(R.id.nameTv)!!.text = deviceItem.name
                itemView.findViewById<ImageView>(R.id.shiftIcon)!!
                    .setImageResource(deviceItem.shiftIconResId)
                itemView.findViewById<ImageView>(R.id.statusIcon)!!
                    .setImageResource(deviceItem.statusIconResId)
                // Text is the localised prefix, a colon and the level; with alertLevel 3 it ends
                // in ": 3".
                itemView.findViewById<MaterialButton>(R.id.alertLvlBtn)!!.text =
                    "${itemView.context.getString(R.string.alert_level)}: ${deviceItem.alertLevel}"
                // Only the alert-level button gets the device click listener; taps elsewhere on
                // the row go to the adapter's item click handler below.
                itemView.findViewById<MaterialButton>(R.id.alertLvlBtn)!!.setOnClickListener(
                    DeviceClickListener(
                        adapter as DevicesAdapter,
                        deviceItem
                    )
                )
                // A tap on the row opens the device's start/stop dialog.
                itemView.setOnClickListener {
                    (adapter as DevicesAdapter).itemClickHandler?.invoke(deviceItem, bindingAdapterPosition)
                }
            }
            1 -> {
                val historyAlertItem = item as HistoryAlertItem

                // Selected alerts get a green card and others white; the safe cast leaves a
                // non-card root unchanged.
                if (historyAlertItem.isSelected) {
                    (itemView as? CardView)?.setCardBackgroundColor(Color.GREEN)
                } else {
                    (itemView as? CardView)?.setCardBackgroundColor(Color.WHITE)
                }

                itemView.findViewById<TextView>(R.id.deviceTv)!!.text = historyAlertItem.device
                itemView.findViewById<TextView>(R.id.dateTv)!!.text = historyAlertItem.date
                itemView.findViewById<TextView>(R.id.valueTv)!!.text = historyAlertItem.value

                // The listener gets this holder as well as the adapter and the item.
                itemView.setOnClickListener(
                    HistoryClickListener(
                        adapter as HistoryAdapter,
                        historyAlertItem,
                        this
                    )
                )
            }
            2 -> {
                val pendingUserItem = item as PendingUserItem

                itemView.findViewById<TextView>(R.id.emailTv)!!.text = pendingUserItem.email

                // Accept and reject share one listener type; the third argument, 0 for accept and
                // 1 for reject, tells them apart.
                itemView.findViewById<MaterialButton>(R.id.acceptBtn)!!.setOnClickListener(
                    PendingUserClickListener(
                        adapter as PendingUsersAdapter,
                        pendingUserItem,
                        0
                    )
                )
                itemView.findViewById<MaterialButton>(R.id.rejectBtn)!!.setOnClickListener(
                    PendingUserClickListener(
                        adapter as PendingUsersAdapter,
                        pendingUserItem,
                        1
                    )
                )
            }
            else -> {
                val userItem = item as UserItem

                itemView.findViewById<TextView>(R.id.emailTv)!!.text = userItem.email

                // Tint comes from the item's colour resource, and the button label from its
                // permissions value.
                itemView.findViewById<MaterialButton>(R.id.permissionsBtn)!!.setBackgroundTintList(
                    ContextCompat.getColorStateList(itemView.context, userItem.colorId)
                )
                itemView.findViewById<MaterialButton>(R.id.permissionsBtn)!!.setText(userItem.permissions)

                itemView.findViewById<MaterialButton>(R.id.permissionsBtn)!!.setOnClickListener(
                    UserClickListener(
                        adapter as UsersAdapter,
                        userItem
                    )
                )
            }
        }
    }
}
