package androidx.compose.runtime

/** The composer, under the shortened name the app's compiled composable code uses. */
typealias n_2 = Composer
