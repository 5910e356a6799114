package details

/** One labelled value of a measurement summary, e.g. "LAeq" and "72.4 dB". */
data class DetailRow(val title: String, val value: String)
