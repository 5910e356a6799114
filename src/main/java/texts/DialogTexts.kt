package texts

/** The texts of a picker dialog: its title, message and its two buttons. */
data class DialogTexts(val title: String, val message: String, val positive: String, val negative: String)
