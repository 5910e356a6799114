package deviceactivity

import java.util.Date

/** An activity of a device; date is null when it was never recorded. */
class DeviceActivityRecord(val date: Date?)
