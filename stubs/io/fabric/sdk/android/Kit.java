// Stand-in for Fabric's Kit (io.fabric.sdk.android, library not served): a component started with
// Fabric.with; Crashlytics is the only one the app uses.
package io.fabric.sdk.android;

import android.content.Context;

public abstract class Kit {

    /** Called by Fabric.with with the application context. */
    protected abstract void onStart(Context context);
}
