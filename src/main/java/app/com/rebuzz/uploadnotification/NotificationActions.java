package app.com.rebuzz.uploadnotification;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import net.gotev.uploadservice.UploadService;

/**
 * Actions shown on the background upload notification.
 */
public class NotificationActions {

    private static final String EXTRA_UPLOAD_ID = "uploadId";

    /**
     * The "cancel" action of the progress notification: a broadcast to CancelUploadReceiver,
     * which stops the upload with this id.
     */
    public static PendingIntent getCancelUploadAction(Context context, int requestCode, String uploadId) {
        Intent intent = new Intent(context, CancelUploadReceiver.class);
        intent.putExtra(EXTRA_UPLOAD_ID, uploadId);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        return PendingIntent.getBroadcast(context, requestCode, intent, flags);
    }

    /** Stops the upload named in the intent. Registered in the manifest (not exported). */
    public static class CancelUploadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String uploadId = intent.getStringExtra(EXTRA_UPLOAD_ID);
            if (uploadId != null) {
                UploadService.stopUpload(uploadId);
            }
        }
    }
}
