package z8

/**
 * The entry RewardedDispatcher's kinds 19 and 20 take, under its shrunk name; the library it stands
 * for is not known, so it has only the field those kinds read.
 */
class g_2(@JvmField val a: Any?)
