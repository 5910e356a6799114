package common

import java.time.Period

/**
 * Example periodRank values: one week 7, one month 30, one year 365, one year two months 425.
 */
object CommonUtils {
    /** Compares two nullable values; null sorts first. */
    fun <T : Comparable<*>> compareValues(a: T?, b: T?): Int = kotlin.comparisons.compareValues(a, b)

    /** The approximate length of a billing period in days, so that a week < a month < a year. */
    fun periodRank(period: Period): Int = period.years * 365 + period.months * 30 + period.days
}
