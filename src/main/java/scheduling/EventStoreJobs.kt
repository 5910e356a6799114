package scheduling

import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler

/** Uploads the client metrics kept in [metricsStore]. */
class MetricsUploader(@JvmField val metricsStore: Any?)

/** Schedules upload work for every context with events in [eventStore]. */
class ContextScheduler(@JvmField val eventStore: Any?, @JvmField val workScheduler: WorkScheduler)
