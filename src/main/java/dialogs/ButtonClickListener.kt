package dialogs

// A dialog button that closes the dialog and runs its callback (3 confirms, 4 cancels).
typealias ButtonClickListener = CallbackClickListener
