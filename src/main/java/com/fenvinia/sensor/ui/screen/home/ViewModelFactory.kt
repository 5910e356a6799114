/*
 * A Provider that builds a new view model on each get: HomeViewModel through the first public
 * constructor and MeasurementViewModel through the second. Both constructors store their eight
 * providers in argument order, and get reads each provider afresh and passes the values by index.
 * The argument order of each public constructor must therefore match its view model's constructor.
 */
package com.fenvinia.sensor.ui.screen.home

import app.di.ProviderFactory
import app.di3.ServiceProvider
import com.fenvinia.sensor.ui.screen.measurement.MeasurementViewModel
import javax.inject.Provider

/**
 * Builds the home screen's view model or, through the second constructor, the measurement screen's,
 * from a fresh value of each provider, in the order of the view model's constructor.
 */
class ViewModelFactory private constructor(
    private val forHome: Boolean,
    private vararg val providers: Provider<*>
) : Provider<Any> {

    constructor(
        settings: Provider<*>, getOrganizations: ProviderFactory, getUserOrganizations: ProviderFactory,
        getOrganizationDevice: ProviderFactory, updateOrganizationDevice: ProviderFactory, getApiDevice: ProviderFactory,
        modifyApiDevice: ProviderFactory, preferences: Provider<*>
    ) : this(true, settings, getOrganizations, getUserOrganizations, getOrganizationDevice, updateOrganizationDevice,
        getApiDevice, modifyApiDevice, preferences)

    constructor(
        getOrganizationDevice: ProviderFactory, updateOrganizationDevice: ProviderFactory, textProvider: Provider<*>,
        settings: Provider<*>, messageBuilder: Provider<*>, display: Provider<*>, preferences: Provider<*>,
        permission: ServiceProvider
    ) : this(false, getOrganizationDevice, updateOrganizationDevice, textProvider, settings, messageBuilder, display,
        preferences, permission)

    @Suppress("UNCHECKED_CAST")
    private fun <T> value(index: Int): T = providers[index].get() as T

    override fun get(): Any =
        if (forHome) HomeViewModel(value(0), value(1), value(2), value(3), value(4), value(5), value(6), value(7))
        else MeasurementViewModel(value(0), value(1), value(2), value(3), value(4), value(5), value(6), value(7))
}
