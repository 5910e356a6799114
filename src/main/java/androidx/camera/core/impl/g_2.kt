package androidx.camera.core.impl

/** A use case's stream specification, under its R8 name. */
typealias g_2 = StreamSpec
