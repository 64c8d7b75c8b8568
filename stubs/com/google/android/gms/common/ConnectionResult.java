package com.google.android.gms.common;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.IntentSender;

/**
 * Stand-in for Play services' result of a failed connection: where the user can fix it, such as
 * by signing in, it holds the resolution to start. The stand-in keeps no use for the error code.
 */
public class ConnectionResult {
    private final PendingIntent resolution;

    public ConnectionResult(int errorCode, PendingIntent resolution) {
        this.resolution = resolution;
    }

    public boolean hasResolution() {
        return resolution != null;
    }

    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        activity.startIntentSenderForResult(resolution.getIntentSender(), requestCode, null, 0, 0, 0);
    }
}
