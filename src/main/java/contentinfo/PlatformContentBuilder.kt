package contentinfo

/** The content builder; it picks the platform implementation by API level itself. */
typealias PlatformContentBuilder = androidx.core.view.ContentInfoCompat.Builder
