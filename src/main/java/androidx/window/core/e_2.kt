package androidx.window.core

import java.lang.reflect.Method

/** A registered window layout listener; [dispose] unregisters the same proxy. */
class e_2(private val removeMethod: Method, private val component: Any, private val proxy: Any) {
    fun dispose() {
        // Nothing guards a second dispose; each call invokes the remove method again.
        removeMethod.invoke(component, proxy)
    }
}
