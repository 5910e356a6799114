package core

/** The result code a surface request ended with. */
class SurfaceResult(val code: Int)
