package com.d3.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.IntentSender;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

/** Sign-in helpers for the game's activity: they resolve or explain a failed Play Games sign-in. */
public class BaseGameUtils {

    /**
     * Starts the failure's resolution for requestCode, so that its result comes back to
     * onActivityResult; connects again when it can't be started; shows fallbackErrorMessage when
     * the failure has no resolution.
     */
    public static void resolveConnectionFailure(Activity activity, GoogleApiClient client,
            ConnectionResult result, int requestCode, String fallbackErrorMessage) {
        if (result.hasResolution()) {
            try {
                result.startResolutionForResult(activity, requestCode);
            } catch (IntentSender.SendIntentException e) {
                client.connect();
            }
        } else {
            showAlert(activity, fallbackErrorMessage);
        }
    }

    /** Shows the string errorDescription after a sign-in that did not end in RESULT_OK. */
    public static void showActivityResultError(Activity activity, int requestCode, int resultCode,
            int errorDescription) {
        showAlert(activity, activity.getString(errorDescription));
    }

    private static void showAlert(Activity activity, String message) {
        new AlertDialog.Builder(activity).setMessage(message).setNeutralButton(android.R.string.ok, null).show();
    }
}
