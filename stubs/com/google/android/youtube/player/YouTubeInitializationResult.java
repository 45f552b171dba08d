// Stand-in for the YouTube Android Player API's YouTubeInitializationResult
// (com.google.android.youtube.player, library not served): why the player could not start. The only
// outcome in this build is SERVICE_MISSING; its error dialog tells the user so.
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public enum YouTubeInitializationResult {
    /** The YouTube player service is not available in this build. */
    SERVICE_MISSING;

    /** True: the user can be told, through getErrorDialog, why the video does not play. */
    public boolean isUserRecoverableError() {
        return true;
    }

    public Dialog getErrorDialog(Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setTitle("YouTube")
                .setMessage("The YouTube player is not available in this build, so the video cannot be played here.")
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
