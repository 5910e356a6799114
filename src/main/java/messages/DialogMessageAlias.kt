package messages

// The dialog message under the name the devices screen imports.
typealias DialogMessage = app.message.DialogMessage
