package message

typealias MessageBuilder = messages.MessageBuilder

// The dialog message of a failed call, as the users screens import it.
typealias MessageItem = app.message.DialogMessage
/**
 * MessageItem and DialogMessage name the same type.
 */
typealias DialogMessage = app.message.DialogMessage
typealias Message = com.melralor.sensorsound.core.domain.message.Message
