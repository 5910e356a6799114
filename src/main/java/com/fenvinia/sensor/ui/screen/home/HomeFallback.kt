package com.fenvinia.sensor.ui.screen.home

/** Called when navigating up finds no destination to go to. */
fun interface HomeFallback {
    /**
     * Single abstract method, so a lambda can implement it.
     */
    fun onNavigateUp(): Boolean
}
