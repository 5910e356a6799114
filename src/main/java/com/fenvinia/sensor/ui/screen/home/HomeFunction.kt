package com.fenvinia.sensor.ui.screen.home

/** The one function that every LambdaEqualityWrapper stands for, so the wrappers compare by it. */
class HomeFunction : Function<Unit> {
    companion object {
        @JvmField
        val instance = HomeFunction()
    }
}
