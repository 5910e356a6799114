package elements

// The values TimePickerCallback's array-filling kind stores; nothing in the app builds that kind.
typealias ElementBase = Any
/**
 * Element and ElementBase are both Any, so no type check applies to them.
 */
typealias Element = Any
