package kotlinx.datetime.internal.format

/** A format structure made of one field directive. */
class c_2(val directive: Any)
