/* STAND-IN (see zzab.java): the callback that receives the status of a call for an account's change events. */
package com.google.android.gms.internal.auth;

import com.google.android.gms.auth.AccountChangeEventsResponse;
import com.google.android.gms.common.api.Status;

abstract class zzl {
    public abstract void zzb(Status status, AccountChangeEventsResponse response);
}
