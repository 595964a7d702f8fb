/*
 * STAND-IN for the part of play-services-auth-base's obfuscated internals that the first commit's
 * decompiled callbacks (zzw, zzx, zzy, zzz) call: the client that hands a call's status and result to the
 * caller's task. No screen of the app reaches it.
 */
package com.google.android.gms.internal.auth;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.TaskCompletionSource;

final class zzab {

    private zzab() {
    }

    /** Completes the task with the result when the status is a success, else with the status's failure. */
    @SuppressWarnings("unchecked")
    static void access$30600(Status status, Object result, TaskCompletionSource task) {
        if (status.isSuccess()) {
            task.setResult(result);
        } else {
            task.setException(new ApiException(status));
        }
    }
}
