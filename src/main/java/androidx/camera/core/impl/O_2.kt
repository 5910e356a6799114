package androidx.camera.core.impl

/** A result an observable posts: [a] is its value. */
class O_2(@JvmField val a: Any?)
