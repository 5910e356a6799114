/*
 * Provider whose get() builds a new AlertSettings on every call.
 */
package app.di2;

import javax.inject.Provider;

import settings.AlertSettings;

public final class DefaultInstanceProvider implements Provider {
    @Override
    public final Object get() { return new AlertSettings(); }
}
