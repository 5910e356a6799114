/*
 * Abstract Binder base for the referrer service interface, adding only a constant INITIAL_STATE
 * fixed at zero.
 */
package installreferrer;

import android.os.Binder;

public abstract class InstallReferrerServiceStub extends Binder
        implements com.google.android.finsky.externalreferrer.IGetInstallReferrerService
{

    public static final int INITIAL_STATE;

    static
    {
        INITIAL_STATE = 0;
    }

    public InstallReferrerServiceStub()
    {
    }
}
