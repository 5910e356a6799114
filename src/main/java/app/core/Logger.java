package app.core;

/**
 * Logger that LoggerHolder builds; its no-op instance is built with every part null.
 */
public class Logger {
    /**
     * None of the arguments is kept, so any of them may be null.
     */
    public Logger(Object first, Object second, Object third) {
    }
}
