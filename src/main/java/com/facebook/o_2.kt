package com.facebook

/** A small holder the dispatchers share: [A] holds the object it works on. */
class o_2(@JvmField var A: Any? = null)
