package scheduling

/** An action run when its scheduled time comes. */
fun interface ScheduledAction {
    /**
     * A lambda can implement this, since it is a fun interface.
     */
    fun perform()
}
