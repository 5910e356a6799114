/*
 * Short names for the time-shift preference and dialog message types.
 */
package alerts

typealias ShiftAlert = app.preferences.TimeShiftPreference

typealias AlertMessage = app.message.DialogMessage
