/*
 * A broadcast receiver that reminds a logged-in user about unclaimed reward balance. setAlarm
 * schedules a repeating, inexact broadcast about every five days to this receiver. onReceive reads
 * the balance text from preferences, stops when it is zero, and notifies only if at least five
 * whole days have passed since the stored last-notification time; it then stores the current time.
 * sendNotification chooses the tap target by foreground state and creates the channel on Android O
 * and above. It posts under the fixed id 2509, so each reminder replaces the previous one.
 */
package app.com.rebuzz.bcsynch;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.os.Build;
import android.text.Html;

import androidx.core.app.NotificationCompat;

import app.com.rebuzz.R;
import app.com.rebuzz.activity.mvpSplashActivity.SplashActivity;
import app.com.rebuzz.activity.mvpWalletActivity.WalletActivity;
import app.com.rebuzz.utility.ReBuzzPrefereance;
import app.com.rebuzz.utility.Utility;

import java.util.concurrent.TimeUnit;

public class LocalNotificationAlaram extends BroadcastReceiver {
    private static final String TAG = LocalNotificationAlaram.class.getSimpleName();

    private AlarmManager alarmMgr;
    private PendingIntent alarmIntent;
    private NotificationManager mNotificationManager;

    /**
     * A vibration pattern of alternating off and on durations in milliseconds: no delay, then 400
     * ms of vibration; the trailing zeros add nothing.
     */
    public static long[] array_vibrate = {0, 400, 0, 0,0};
    private ReBuzzPrefereance sharedPreferenceBC;

    /**
     * The channel is created with this id, and setChannelId applies it to the O builder. That
     * overrides the app-name id passed to that builder's constructor.
     */
    private String CHANNEL_ID = "2509";
    private String NOTIFICATION_CHANNEL ;

    /**
     * Returns the white notification icon on Lollipop and above, and the launcher icon on earlier
     * versions.
     */
    private int getNotificationIcon() {
        boolean useWhiteIcon = (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.notification_icon_1 : R.mipmap.ic_launcher;
    }

    private void sendNotification(String title, String body, Context context) {

        NOTIFICATION_CHANNEL = context.getResources().getString(R.string.app_name);
        Intent intent;
        // In the foreground, the tap opens WalletActivity directly; FLAG_ACTIVITY_NEW_TASK is
        // needed because a receiver's context is not an activity. In the background, the tap goes
        // through SplashActivity, with click_action set to "wallet" for routing.
        if(Utility.is_forground(context)){
            intent = new Intent(context, WalletActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("from","Notification");
        }else {
            intent = new Intent(context, SplashActivity.class);
            intent.putExtra("click_action","wallet");
            intent.putExtra("from","Notification");
        }
        // FLAG_CANCEL_CURRENT drops any earlier PendingIntent with request code 0, so only the
        // newest notification's extras are used when tapped.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                intent, PendingIntent.FLAG_CANCEL_CURRENT);
        // The manager is cached on this receiver instance and shared with createChannels.
        if(mNotificationManager==null)
            mNotificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder mBuilder;
        // On Android O and later, a notification needs an existing channel, so the channel is
        // created before each post.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannels(NOTIFICATION_CHANNEL,CHANNEL_ID,context);
            mBuilder = new NotificationCompat.Builder(context,NOTIFICATION_CHANNEL)
                    .setColor(Color.parseColor("#2a2b2c"))
                    .setSmallIcon(getNotificationIcon())
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                    .setContentTitle(Html.fromHtml(title))
                    .setContentText(Html.fromHtml(body))
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .bigText(body))
                    .setAutoCancel(true)
                    .setChannelId(CHANNEL_ID)
                    .setSound(Utility.getNotificaitonRingtone())
                    .setLights(Color.parseColor("#2a2b2c"), 0, 3000)
                    .setVibrate(array_vibrate);
        }else {
            mBuilder = new NotificationCompat.Builder(context)
                    .setColor(Color.parseColor("#2a2b2c"))
                    .setSmallIcon(getNotificationIcon())
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                    .setContentTitle(Html.fromHtml(title))
                    .setContentText(Html.fromHtml(body))
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .bigText(body))
                    .setAutoCancel(true)
                    .setSound(Utility.getNotificaitonRingtone())
                    .setLights(Color.parseColor("#2a2b2c"), 0, 3000)
                    .setVibrate(array_vibrate);
        }

        if (contentIntent != null) {
            mBuilder.setContentIntent(contentIntent);
        } else {
            PendingIntent blankContentIntent =PendingIntent.getActivity(context, 0,
                    new Intent(), PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setContentIntent(blankContentIntent);
        }
        // The fixed id 2509 means a new reminder replaces any earlier one instead of stacking.
        mNotificationManager.notify(2509, mBuilder.build());
    }

    @TargetApi(Build.VERSION_CODES.O)
    public  void createChannels(String channel_name_id,String channel_id,Context context){
        if(mNotificationManager==null)
            mNotificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        AudioAttributes attributes = new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .build();

        // create android channel
        NotificationChannel mAndroidChannel = new NotificationChannel(channel_id,
                channel_name_id, NotificationManager.IMPORTANCE_HIGH);
        // Sets whether notifications posted to this channel should display notification lights
        mAndroidChannel.enableLights(true);
        mAndroidChannel.enableVibration(true);
        mAndroidChannel.setLightColor(Color.parseColor("#2a2b2c"));
        mAndroidChannel.setShowBadge(true);
        mAndroidChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);


        // Sets the notification sound and attributes
        mAndroidChannel.setSound(Utility.getNotificaitonRingtone(), attributes);
        // register channel to system
        mNotificationManager.createNotificationChannel(mAndroidChannel);
    }

    public LocalNotificationAlaram() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        sharedPreferenceBC = ReBuzzPrefereance.getInstance(context);
        // The default "0.00 REWARD" counts as zero, so no notification is sent when nothing is
        // stored.
        String balance_in_bc = sharedPreferenceBC.getStringValue(sharedPreferenceBC.PREF_REWARD, "0.00 REWARD");
        // The text is lowercased and the unit suffix is stripped. For example, "12.50 REWARD"
        // becomes "12.50", and that lowercased value appears in the message.
        balance_in_bc = balance_in_bc.toLowerCase().replace(" reward","").replace(" buzz","");
        // The regex matches empty text and values like "0", ".00" or "0.00", so only a nonzero
        // balance goes on.
        if(balance_in_bc.trim().matches("0*\\.?0*")) return;
        long sinceLastNotification = System.currentTimeMillis() - sharedPreferenceBC.getLong(sharedPreferenceBC.PREF_LOCALE_NOTIFICATION_TIME);
        // toDays truncates, so 4.9 days gives 4 and skips the notice, while 6 days gives 6 and
        // passes.
        long diffInDays = TimeUnit.MILLISECONDS.toDays(sinceLastNotification);

        String title = context.getResources().getString(R.string.app_name);
        String msg = "You have "+balance_in_bc+" BUZZ rewards unclaimed in your wallet! Click the claim rewards button to move it to your main balance.";
        if(diffInDays >= 5 && Utility.isLoggedIn(context)) {
                sendNotification(title, msg, context);
                // The time is recorded only after a notification is sent, so skipped runs do not
                // reset the five-day window.
                sharedPreferenceBC.setLong(sharedPreferenceBC.PREF_LOCALE_NOTIFICATION_TIME, System.currentTimeMillis());

        }

    }

    /**
     * ELAPSED_REALTIME_WAKEUP counts time since boot and wakes the device. A trigger time of 3 is
     * already past, so the first broadcast comes as soon as the system allows, then roughly every
     * five days. Flag 0 with request code 0 returns the existing matching PendingIntent, and
     * AlarmManager replaces an alarm with a matching intent, so repeated calls do not stack
     * alarms.
     */
    public void setAlarm(Context context) {
        alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, LocalNotificationAlaram.class);
        alarmIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        alarmMgr.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,3,AlarmManager.INTERVAL_DAY *5 , alarmIntent);
    }
}
