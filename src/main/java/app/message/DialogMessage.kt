package app.message

import com.melralor.sensorsound.core.domain.message.Message

/** A message shown in a dialog with one closing button. */
open class DialogMessage(val title: String, val text: String, val buttonText: String) : Message()
