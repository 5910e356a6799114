/*
 * Makes chart.ChartEntry usable under the app.chart package name.
 */
package app.chart

typealias ChartEntry = chart.ChartEntry
