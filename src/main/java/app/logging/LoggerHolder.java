/*
 * Holds a Logger built from nulls and a settable logger, initially null.
 */
package app.logging;

import app.core.Logger;

public abstract class LoggerHolder {
    public static final Logger noOpLogger = new Logger(null, null, null);
    public static Logger logger;
}
