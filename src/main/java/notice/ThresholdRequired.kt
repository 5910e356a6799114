package notice

/** A measurement was asked for before an alert level was set. */
object ThresholdRequired
