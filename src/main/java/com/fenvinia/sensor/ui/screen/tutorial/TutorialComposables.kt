package com.fenvinia.sensor.ui.screen.tutorial

// The tutorial's screens under the name their recomposition lambdas call them by.
typealias TutorialComposables = TutorialScreens
