package report

/** A report with its weight and value, the two keys reports are ranked by. */
class Raport(val weight: Int, val value: Int)
