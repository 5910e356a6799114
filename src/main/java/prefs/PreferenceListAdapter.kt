package prefs

import android.os.Handler
import util.RefreshTask

/** The list of preferences with the handler and task that refresh it. */
class PreferenceListAdapter(val handler: Handler, val syncRunnable: RefreshTask)
