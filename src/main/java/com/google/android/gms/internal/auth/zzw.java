/*
 * Bridges a zzn callback to a Task: zzb forwards its Status and Bundle, with the
 * TaskCompletionSource kept in zza, to zzab.access$30600.
 */
package com.google.android.gms.internal.auth;

import android.os.Bundle;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.TaskCompletionSource;

final class zzw extends zzn {
    final TaskCompletionSource zza;

    zzw(zzab owner, TaskCompletionSource taskCompletionSource) {
        this.zza = taskCompletionSource;
    }

    @Override
    public final void zzb(Status status, Bundle bundle) {
        zzab.access$30600(status, bundle, this.zza);
    }
}
