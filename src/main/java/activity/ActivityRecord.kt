package activity

/** A tracked activity and how many seconds it has run. */
class ActivityRecord(val secondsCount: Int)
