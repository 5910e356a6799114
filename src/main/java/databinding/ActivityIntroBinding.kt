package databinding

// The tutorial's layout binding under the name the tutorial imports.
typealias ActivityIntroBinding = app.ui.binding.TutorialBinding
