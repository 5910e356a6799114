package app.sqlite

import app.storage.LazySingletonFactory
import java.lang.reflect.Method

/** The hidden SQLiteDatabase session methods, looked up once by reflection (null when absent). */
object SqliteDatabaseWrapper {
    /**
     * Unsynchronized: read it from one thread, or the lookup may run more than once.
     */
    val threadSessionMethod: Lazy<Method?> = lazy(LazyThreadSafetyMode.NONE) { LazySingletonFactory(9)() as Method? }
}
