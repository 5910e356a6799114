/*
 * Issues one sign-in service call: doExecute casts the client to zzg and calls zzd on its zzu
 * service, passing a zzl callback that wraps this call.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

final class zzk extends zzo {
	public zzk(GoogleApiClient client) {
		super(client);
	}

	@Override
	public final void doExecute(Api.AnyClient anyClient) throws RemoteException {
		zzg signInClient = (zzg) anyClient;
		((zzu) signInClient.getService()).zzd(new zzl(this), signInClient.zzg_3());
	}

	@Override
	public final Result createFailedResult(Status status) {
		// A failed result carries no payload beyond the Status itself, which serves as the Result.
		return status;
	}
}
