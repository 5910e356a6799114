package app.callbacks

import com.google.android.material.carousel.CarouselLayoutManager
import com.google.firebase.installations.FirebaseInstallations

// The dispatcher runs steps that CarouselLayoutManager and FirebaseInstallations keep private;
// they are reached here by name.

/** Drops the carousel's keyline states so that the next layout measures them again. */
internal fun CarouselLayoutManager.refreshKeylineState() {
    // If the private method is renamed, the lookup throws NoSuchMethodException.
    CarouselLayoutManager::class.java.getDeclaredMethod("refreshKeylineState")
        .also { it.isAccessible = true }
        .invoke(this)
}

/** Registers the installation, or refreshes its auth token, without forcing a refresh. */
internal fun FirebaseInstallations.registerOrRefresh() {
    // The primitive type is needed to match the boolean parameter. Passing false asks for no
    // forced refresh.
    FirebaseInstallations::class.java.getDeclaredMethod("doRegistrationOrRefresh", Boolean::class.javaPrimitiveType)
        .also { it.isAccessible = true }
        .invoke(this, false)
}
