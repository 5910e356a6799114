package settings

/**
 * The alert rule and the running state, shared by the measurement service and the screens: an alert
 * goes out when the level stays above threshold (dB) for interval (ms); isActive is true while the
 * measurement service runs.
 */
class AlertSettings {
    /**
     * Both start null, before any rule is set; isActive starts false.
     */
    var threshold: Int? = null
    var interval: Long? = null
    var isActive: Boolean = false
}
