/*
 * Summary of one audio measurement: its start and end times, sound level figures, timed dose
 * values, and the source device.
 */
package app.audio.report

data class Raport(
    val startTime: Long,
    val endTime: Long,
    val laeq: Float,
    val lmax: Float,
    val lcpeak: Float,
    val twa: Float,
    val doses: ArrayList<ValueWithTime>,
    val deviceId: Long,
    val deviceName: String?,
) {
    /**
     * Labels the output AudioMeasurementRaport, not the class name.
     */
    override fun toString(): String {
        return "AudioMeasurementRaport(start=$startTime, end=$endTime, laeq=$laeq, lmax=$lmax, " +
                "lcpeak=$lcpeak, twa=$twa, doses=$doses, deviceId=$deviceId" +
                ", deviceName=$deviceName)"
    }
}
