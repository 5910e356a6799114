package app.values

/** Holds one value. */
class ValueHolder(val value: Any?)
