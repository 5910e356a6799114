package common

/** The bounds of a list item before or after a layout. */
open class ItemInfo {
    /**
     * All bounds are 0 until a layout records them.
     */
    var left = 0
    var top = 0
    var right = 0
    var bottom = 0
}
