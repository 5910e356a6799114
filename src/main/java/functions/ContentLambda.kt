package functions

import androidx.compose.runtime.Composer

/** Composable content as compiled: called with the composer and the changed flags. */
typealias ContentLambda = Function2<Composer, Int, Unit>
