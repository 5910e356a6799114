/*
 * Holds one AlertsRepository; ProviderFactory's kind 0 builds it.
 */
package app.di

import com.melralor.sensorsound.core.data.repository.alerts.AlertsRepository

class AlertsRepositoryHolder(
    val alertsRepository: AlertsRepository)
