package app.di2;

import app.settings.AlertSettings;

public final class DefaultInstanceProvider implements e7.b_2 {
    /**
     * Returns a new AlertSettings on every call. Any sharing depends on the wrapper that calls it.
     */
    @Override
    public final Object get() { return new AlertSettings(); }
}
