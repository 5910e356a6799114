package binding

// The devices screen's binding under the name the screen imports.
typealias DevicesBindingBase = app.ui.binding.DevicesScreenBindingBase
