/*
 * Android service that asks the system to recreate it after it is killed, and signs the user out
 * when the app's task is swiped away. onStartCommand takes the AuthUtils instance; onTaskRemoved
 * stops the service, then signs out if the user is logged in.
 */
package app.com.rebuzz.fcmservice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import app.com.rebuzz.utility.Utility;

public class StickyService extends Service {

    AuthUtils authUtils;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        authUtils = AuthUtils.getInstance();
        // START_STICKY makes the system restart the service after killing it.
        return Service.START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        stopSelf();

        // authUtils is set only in onStartCommand, so if the service was never started, no
        // sign-out happens.
        if (authUtils != null && Utility.isLoggedIn(getApplicationContext())) {
            authUtils.signOut();
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes the service unbindable; it runs only through start requests.
        return null;
    }
  
}
