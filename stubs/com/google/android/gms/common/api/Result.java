package com.google.android.gms.common.api;

/** Stand-in for the result of a Play services call. */
public interface Result {
    Status getStatus();
}
