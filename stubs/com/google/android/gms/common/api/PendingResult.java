package com.google.android.gms.common.api;

/** Stand-in for a pending Play services call: its result is ready at once and goes to the callback. */
public class PendingResult<R extends Result> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(ResultCallback<? super R> callback) {
        callback.onResult(result);
    }
}
