package com.google.android.gms.plus;

/** Stand-in for Google+ sign-in: its API and login scope, plain values for GoogleApiClient.Builder. */
public final class Plus {
    public static final Object API = new Object(), SCOPE_PLUS_LOGIN = new Object();
}
