package androidx.compose.foundation.pager

/** The pager's state, under its R8 name. */
typealias r_2 = PagerState
