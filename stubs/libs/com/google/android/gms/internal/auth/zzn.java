/* STAND-IN (see zzab.java): the callback that receives a call's status with a Bundle. */
package com.google.android.gms.internal.auth;

import android.os.Bundle;

import com.google.android.gms.common.api.Status;

abstract class zzn {
    public abstract void zzb(Status status, Bundle bundle);
}
