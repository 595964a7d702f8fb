/* STAND-IN for play-services-auth-base's answer to a request for an account's change events (see internal/auth/zzab.java). */
package com.google.android.gms.auth;

public class AccountChangeEventsResponse {
}
