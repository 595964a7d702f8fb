/*
 * Status-only binder callback: onResult passes the Status, null in place of a Bundle, and the
 * TaskCompletionSource held in zza to zzab.access$30600.
 */
package com.google.android.gms.internal.auth;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.IStatusCallback;
import com.google.android.gms.tasks.TaskCompletionSource;

final class zzx extends IStatusCallback.Stub {
    final TaskCompletionSource zza;

    zzx(zzab owner, TaskCompletionSource taskCompletionSource) {
        this.zza = taskCompletionSource;
    }

    @Override
    public final void onResult(Status status) {
        zzab.access$30600(status, null, this.zza);
    }
}
