// Stand-in for Fabric (io.fabric.sdk.android, library not served): starts the given kits. Fabric's
// reporting service is not reachable from this build; the kits say so themselves.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    private static Fabric instance;

    private Fabric() {
    }

    public static synchronized Fabric with(Context context, Kit... kits) {
        if (instance == null) {
            instance = new Fabric();
        }
        for (Kit kit : kits) {
            kit.onStart(context.getApplicationContext());
        }
        return instance;
    }
}
