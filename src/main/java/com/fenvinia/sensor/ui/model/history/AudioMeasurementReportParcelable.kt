/*
 * Parcelable summary of one audio measurement: start and end times, four sound levels, a list of
 * dose entries and an optional device id and name.
 */
package com.fenvinia.sensor.ui.model.history

import android.os.Parcelable
import java.util.ArrayList
import kotlinx.parcelize.Parcelize

@Parcelize
data class AudioMeasurementReportParcelable(
    val start: Long, val end: Long,
    val laeq: Float,
    val lmax: Float,
    val lcpeak: Float,
    val twa: Float,
    val doses: ArrayList<AudioMeasurementRaportDoseParcelable>,
    val deviceId: Long?,
    val deviceName: String?
) : Parcelable
