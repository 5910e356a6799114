package com.fenvinia.sensor.ui.screen.measurement

import app.preferences.TimeShiftPreference
import java.util.Calendar

// Work shifts are daily "HH:mm" ranges, start included and end excluded; an end before the start
// runs past midnight.

private fun minutesOf(time: String): Int {
    val parts = time.trim().split(":")
    // "7:30" gives 450; a missing minute part counts as 0; non-digits throw NumberFormatException.
    return parts[0].toInt() * 60 + parts.getOrElse(1) { "0" }.toInt()
}

private fun contains(start: Int, end: Int, minute: Int): Boolean =
    if (start < end) minute in start until end else minute >= start || minute < end

/** True when the range start..end overlaps none of [shifts]. */
fun canAddShift(shifts: List<TimeShiftPreference>, start: String, end: String): Boolean {
    val s = minutesOf(start)
    val e = minutesOf(end)
    return shifts.none {
        val os = minutesOf(it.from)
        val oe = minutesOf(it.to)
        // Two ranges overlap when either one starts inside the other.
        contains(os, oe, s) || contains(s, e, os)
    }
}

/** The shift running at [minuteOfDay] (now by default), or null. */
fun currentShift(
    shifts: List<TimeShiftPreference>,
    minuteOfDay: Int = Calendar.getInstance().let { it.get(Calendar.HOUR_OF_DAY) * 60 + it.get(Calendar.MINUTE) },
): TimeShiftPreference? = shifts.firstOrNull { contains(minutesOf(it.from), minutesOf(it.to), minuteOfDay) }
