/*
 * Bridges a zzl callback that delivers account change events: zzb forwards the Status and the
 * AccountChangeEventsResponse, together with the TaskCompletionSource kept in zza, to
 * zzab.access$30600.
 */
package com.google.android.gms.internal.auth;

import com.google.android.gms.auth.AccountChangeEventsResponse;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.TaskCompletionSource;

final class zzz extends zzl {
    final TaskCompletionSource zza;

    zzz(zzab owner, TaskCompletionSource taskCompletionSource) {
        this.zza = taskCompletionSource;
    }

    @Override
    public final void zzb(Status status, AccountChangeEventsResponse accountChangeEventsResponse) {
        zzab.access$30600(status, accountChangeEventsResponse, this.zza);
    }
}
