package com.facebook

/** A small holder the dispatchers share: [a] holds the object it works on, [d] the outputs it closes. */
class d_2(@JvmField var a: Any? = null) {
    @JvmField
    var d: Any? = null
}
