package androidx.activity

/** A dialog's back handling: [a] runs the default back action when no callback took the press. */
class m_2(private val defaultBack: Runnable) {
    companion object {
        /**
         * Runs defaultBack on the calling thread, each time it is called.
         */
        @JvmStatic
        fun a(dialog: m_2) = dialog.defaultBack.run()
    }
}
