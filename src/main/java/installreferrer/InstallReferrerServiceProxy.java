/*
 * Client-side Binder proxy for the install-referrer service. getInstallReferrer writes the
 * interface token and the request Bundle into a Parcel, sends transaction 1 through the held
 * IBinder, then reads an optional Bundle back from the reply. remote must be assigned before any
 * call.
 */
package installreferrer;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class InstallReferrerServiceProxy implements com.google.android.finsky.externalreferrer.IGetInstallReferrerService
{

    /**
     * Target binder; asBinder returns it and every transaction goes through it, so it must be
     * non-null first.
     */
    public IBinder remote;

    @Override
    public final IBinder asBinder()
    {
        return remote;
    }

    public final Bundle getInstallReferrer(Bundle bundle)
        throws RemoteException
    {
        Parcel parcel = Parcel.obtain();
        Parcel parcel1 = Parcel.obtain();
        try
        {
            parcel.writeInterfaceToken("com.google.android.finsky.externalreferrer.IGetInstallReferrerService");
            // marks the following bundle as present
            parcel.writeInt(1);
            bundle.writeToParcel(parcel, 0);
            // Code 1 selects the remote method; flag 0 makes the call synchronous, blocking until
            // the reply parcel is filled.
            remote.transact(1, parcel, parcel1, 0);
            // Rethrows any exception the service wrote into the reply before the result is read.
            parcel1.readException();
            // A leading 0 means the service returned no Bundle, so null is returned.
            if(parcel1.readInt() != 0)
                return Bundle.CREATOR.createFromParcel(parcel1);
            else
                return null;
        }
        finally
        {
            // Runs on every path, including thrown exceptions, so both obtained parcels go back to
            // the pool.
            parcel1.recycle();
            parcel.recycle();
        }
    }
}
