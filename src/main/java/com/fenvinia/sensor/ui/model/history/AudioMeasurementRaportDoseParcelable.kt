/*
 * Parcelable pair of a dB level and a duration for bundles.
 */
package com.fenvinia.sensor.ui.model.history

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class AudioMeasurementRaportDoseParcelable(
    val db: Int,
    val duration: Long
) : Parcelable
