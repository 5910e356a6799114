/*
 * Holds three reassignable static int IDs named after view listeners.
 */
package app.ui.listener;

public abstract class ListenerIds {
    public static int onAttachStateChangeListener = 2131231225;
    public static int onDateChanged = 2131231226;
    public static int textWatcher = 2131231441;
}
