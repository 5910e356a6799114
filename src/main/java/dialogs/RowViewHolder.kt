package dialogs

/** The row holder of a device's shift list. */
typealias RowViewHolder = holders.DeviceViewHolder
