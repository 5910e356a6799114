/*
 * Tests canAddShift and currentShift on clock-time shifts, one of which wraps past midnight; times
 * of day are passed as minutes, hours times 60.
 */
package com.fenvinia.sensor.ui.screen.measurement

import app.preferences.TimeShiftPreference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class ShiftRulesTest {

    /**
     * Day shift 06:00 to 14:00 and night shift 22:00 to 06:00, which crosses midnight.
     */
    private val shifts = listOf(TimeShiftPreference("06:00", "14:00"), TimeShiftPreference("22:00", "06:00"))

    @Test
    fun overlappingShiftIsRejected() {
        assertFalse(canAddShift(shifts, "13:00", "15:00"))
        // 05:00 to 07:00 overlaps both the night shift's end and the day shift's start.
        assertFalse(canAddShift(shifts, "05:00", "07:00"))
        // A new shift that holds a whole existing one overlaps it too.
        assertFalse(canAddShift(listOf(TimeShiftPreference("08:00", "09:00")), "07:00", "10:00"))
    }

    @Test
    fun adjoiningShiftIsAccepted() {
        // 14:00 to 22:00 touches both shifts only at their ends, so shared boundaries don't count
        // as overlap.
        assertTrue(canAddShift(shifts, "14:00", "22:00"))
    }

    @Test
    fun currentShiftRunsPastMidnight() {
        assertEquals(shifts[1], currentShift(shifts, 23 * 60))
        // 5 * 60 + 59 = 359, that is 05:59, still in the night shift; at 360 the day shift holds,
        // so a start counts as inside and an end does not.
        assertEquals(shifts[1], currentShift(shifts, 5 * 60 + 59))
        assertEquals(shifts[0], currentShift(shifts, 6 * 60))
        // 840 is 14:00, the day shift's end and before 22:00, so no shift holds.
        assertNull(currentShift(shifts, 14 * 60))
    }
}
