package mappers

import app.audio.report.Raport
import app.audio.report.ValueWithTime
import com.melralor.sensorsound.core.domain.base.Page
import formats.DateFormats
import reportmodel.Report
import reportmodel.ReportPage

/** The stored report as the measurement code builds it; ISO times become epoch ms. */
fun Report.toRaport() = Raport(
    startTime = DateFormats.parseIso(startTime).time,
    endTime = DateFormats.parseIso(endTime).time,
    laeq = laeq,
    lmax = lmax,
    lcpeak = lcpeak,
    twa = twa,
    doses = ArrayList(items.map { ValueWithTime(it.value, it.time) }),
    deviceId = deviceId,
    deviceName = deviceName,
)

/** The requested page number travels with the mapped page. */
fun ReportPage.map(page: Int) = Page(page, count, next, previous, results.map { it.toRaport() })
