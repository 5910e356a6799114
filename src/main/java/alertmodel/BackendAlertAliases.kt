/*
 * Lets alert model code name the domain activity record type directly.
 */
package alertmodel

typealias ActivityRecord = com.melralor.sensorsound.core.domain.alert.ActivityRecord
