package androidx.camera.core

/** A camera use case, under its R8 name. */
typealias f_2 = UseCase
