/*
 * Lets callers refer to ChartLegendUI under the name ChartLegendItem.
 */
package app.devicedata

typealias ChartLegendItem = ChartLegendUI
