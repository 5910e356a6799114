package app.dialog

/** A message a dialog shows: a confirmation, an error or an info. */
sealed class DialogMessage
