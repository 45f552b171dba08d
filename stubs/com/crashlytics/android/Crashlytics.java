// Stand-in for Crashlytics (com.crashlytics.android, library not served): crash reports cannot be
// sent from this build. log() writes the message to the device log (logcat) only, and starting the
// kit logs once that nothing is reported.
package com.crashlytics.android;

import android.content.Context;
import android.util.Log;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    private static final String TAG = "Crashlytics";

    public Crashlytics() {
    }

    @Override
    protected void onStart(Context context) {
        Log.i(TAG, "crash reporting is not available in this build; messages go to the device log only");
    }

    public static void log(int priority, String tag, String msg) {
        Log.println(priority, tag, msg);
    }
}
