/*
 * Supplies the service's application component on demand by casting its application to
 * AndroidApplication.
 */
package com.fenvinia.sensor.ui.service

import com.fenvinia.sensor.ui.AndroidApplication

class AppComponentProvider(private val service: MeasurementService) : Function0<Any?> {
    override fun invoke(): Any {
        return (service.application as AndroidApplication).component
    }
}
