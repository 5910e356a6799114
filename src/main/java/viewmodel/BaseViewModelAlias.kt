package viewmodel

// The screens' view model base under the name the devices screen imports.
typealias BaseViewModel = base.BaseViewModel
