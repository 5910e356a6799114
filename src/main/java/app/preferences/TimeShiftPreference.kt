package app.preferences

/**
 *  A time shift preference set by a user.
 *  Includes the start and the end of the shift.
 */
data class TimeShiftPreference (
    val from: String,
    val to: String
){
    /**
     * from and to are printed exactly as stored; no time format is checked here.
     */
    override fun toString(): String {
        return "TimeShiftPreference(from=${from}, to=${to})"
    }
}
