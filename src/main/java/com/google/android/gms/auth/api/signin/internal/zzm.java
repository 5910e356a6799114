/*
 * Issues one sign-in service call: doExecute casts the client to zzg and calls zze on its zzu
 * service, passing a zzn callback that wraps this call.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

final class zzm extends zzo {
	public zzm(GoogleApiClient client) {
		super(client);
	}

	@Override
	public final void doExecute(Api.AnyClient anyClient) throws RemoteException {
		zzg signInClient = (zzg) anyClient;
		((zzu) signInClient.getService()).zze(new zzn(this), signInClient.zzg_3());
	}

	@Override
	public final Result createFailedResult(Status status) {
		// A failed result carries no payload beyond the Status itself, which serves as the Result.
		return status;
	}
}
