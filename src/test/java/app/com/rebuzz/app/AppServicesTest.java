/*
 * Drives the app in Robolectric against the local server to check the application object's
 * start-up wiring, the upload notifications and the logging of client errors on the server. Each
 * test starts from a fresh install given by the runner's lifecycle and reaches the screens through
 * AppRun. The helpers read posted notifications from the shadow notification manager and start the
 * upload service by hand, because Robolectric records service starts instead of running them.
 * Uploads take their sign, salt and token headers from the stored preferences, so the upload test
 * first logs in to Home.
 */
package app.com.rebuzz.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;

import com.arthurivanets.arvi.Config;
import com.arthurivanets.arvi.PlayerProviderImpl;

import net.gotev.uploadservice.MultipartUploadRequest;
import net.gotev.uploadservice.UploadService;
import net.gotev.uploadservice.okhttp.OkHttpStack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import app.com.rebuzz.AppRun;
import app.com.rebuzz.AppTestRunner;
import app.com.rebuzz.R;
import app.com.rebuzz.activity.LoginActivity;
import app.com.rebuzz.activity.SignupActivity;
import app.com.rebuzz.activity.mvpSplashActivity.SplashActivity;
import app.com.rebuzz.application.MainApplication;
import app.com.rebuzz.fingerprintmodule.Reprint;
import app.com.rebuzz.utility.ReBuzzPrefereance;
import app.com.rebuzz.utility.Utility;

/** The application object's start-up, its upload notifications and the client error log. */
@RunWith(AppTestRunner.class)
public class AppServicesTest {

    /** This test's app (each test has its own). */
    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * String.valueOf turns a missing title into "null", so untitled notifications are skipped
     * rather than throwing.
     */
    private static List<Notification> uploadNotifications(String title) {
        List<Notification> out = new ArrayList<>();
        for (Notification n : shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            if (title.equals(String.valueOf(shadowOf(n).getContentTitle()))) out.add(n);
        }
        return out;
    }

    /**
     * A notification without content text yields "null", so comparing it with a resource string
     * fails instead of throwing.
     */
    private static String text(Notification n) {
        return String.valueOf(shadowOf(n).getContentText());
    }

    /** Starts an upload as the compose screen does (publish-buzz, one image) to url, and runs the upload service. */
    private static void upload(Activity activity, String uploadId, String url, File image) throws Exception {
        // Each header falls back to "" when its preference is absent, so the request is still
        // built without a log-in.
        ReBuzzPrefereance p = ReBuzzPrefereance.getInstance(app());
        // With no retries, a refused address reaches its error notification at once instead of
        // backing off and trying again.
        new MultipartUploadRequest(app(), uploadId, url).setMethod("POST").setUtf8Charset().setMaxRetries(0)
                .addHeader("sign", p.getStringValue("sign", "")).addHeader("salt", p.getStringValue("salt", ""))
                .addHeader("token", p.getStringValue("login_token", ""))
                .addParameter("device_id", Utility.getUserDeviceId(app())).addParameter("title", "empty")
                .addParameter("buzz_text", uploadId).addParameter("isClip", "0")
                .setNotificationConfig(MainApplication.getNotificationConfig(activity, app(), uploadId, app().getString(R.string.images)))
                .addFileToUpload(image.getAbsolutePath(), "image[]").startUpload();
        // startUpload only asks for a service start, which Robolectric records; the loop walks the
        // recorded starts, skipping others the app made, until one targets UploadService.
        Intent started;
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (started != null && !UploadService.class.getName().equals(started.getComponent().getClassName()));
        // If the recorded starts run out first, the loop ends on null and the test fails here.
        assertNotNull(started);
        // Creating the service with that intent and calling its start command (flags 0, start id
        // 1) is what actually begins the upload.
        Robolectric.buildService(UploadService.class, started).create().startCommand(0, 1);
    }

    @Test
    public void j113_applicationInitSetsUpItsServices() {
        AppRun run = AppRun.start();
        // Reaching sign-up means the application object's start-up has already run.
        run.waitFor(SignupActivity.class, 10000);
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        assertSame(app, MainApplication.getContext());
        // uploads on OkHttp, under the app's namespace, backing off by 2
        assertEquals("app.com.rebuzz", UploadService.NAMESPACE);
        assertTrue(UploadService.HTTP_STACK instanceof OkHttpStack);
        assertEquals(2, UploadService.BACKOFF_MULTIPLIER);
        // the fingerprint module knows the device: a sensor with a finger enrolled is seen
        org.robolectric.shadows.ShadowFingerprintManager sensor = org.robolectric.shadow.api.Shadow.extract(app().getSystemService(FingerprintManager.class));
        // The feature flag, the detected hardware and one enrolled fingerprint are all set before
        // Reprint is asked.
        shadowOf(app().getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_FINGERPRINT, true);
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        assertTrue(Reprint.hasFingerprintRegistered());
        assertTrue(com.facebook.FacebookSdk.isInitialized());
        // one video cache proxy for the app
        assertSame(MainApplication.getProxy(run.current()), MainApplication.getProxy(app()));
        // memory trimmed in the background: the players are given up
        boolean[] takenAway = {false};
        // The callback fires when the player is taken away; the one-element array lets the lambda
        // set the flag.
        PlayerProviderImpl.getInstance(app()).acquire(new Config.Builder().build(), () -> takenAway[0] = true);
        // The test expects players to be kept at the running-low level and given up only at the
        // background level.
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        assertFalse(takenAway[0]);
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_BACKGROUND);
        assertTrue(takenAway[0]);
    }

    @Test
    public void j114_uploadNotificationsShowProgressDoneErrorAndCancel() throws Exception {
        AppRun run = AppRun.home("upload114");
        // An 8x8 PNG is enough for the multipart image part.
        File image = new File(app().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        String images = app().getString(R.string.images);

        // done: the buzz is on the server and the notification says so
        upload(run.current(), "upload-done", Utility.getAPI() + "publish-buzz", image);
        // buzz_text carries the upload id, so the server's buzz texts show when this upload
        // arrived.
        assertTrue(run.waitFor(() -> AppRun.server().getBuzzTexts().contains("upload-done"), 10000));
        assertTrue(run.waitFor(() -> uploadNotifications(images).stream().anyMatch(n -> text(n).equals(app().getString(R.string.upload_success))), 5000));

        // error: the server refuses the address
        upload(run.current(), "upload-error", Utility.getAPI() + "no-such-endpoint", image);
        assertTrue(run.waitFor(() -> uploadNotifications(images).stream().anyMatch(n -> text(n).equals(app().getString(R.string.upload_error))), 10000));

        // in progress (a host that takes the request and never answers), with the cancel action; cancelling it
        try (ServerSocket stalled = new ServerSocket(0)) {
            Socket[] accepted = new Socket[1];
            // The thread accepts one connection and reads until end of stream, never writing a
            // response, so the upload stays in progress long enough to be cancelled.
            Thread t = new Thread(() -> {
                try {
                    accepted[0] = stalled.accept();
                    InputStream in = accepted[0].getInputStream();
                    while (in.read() >= 0) { /* takes the request, never answers */ }
                } catch (Exception ignored) {
                    // closed by the test
                }
            });
            t.start();
            upload(run.current(), "upload-cancel", "http://127.0.0.1:" + stalled.getLocalPort() + "/publish-buzz", image);
            assertTrue(run.waitFor(() -> uploadNotifications(images).stream().anyMatch(n -> text(n).equals(app().getString(R.string.uploading_status))), 10000));
            Notification progress = uploadNotifications(images).stream().filter(n -> text(n).equals(app().getString(R.string.uploading_status))).findFirst().get();
            assertEquals(app().getString(R.string.cancel_upload), progress.actions[0].title.toString());
            // Sending the first action's pending intent is the same as tapping cancel in the
            // notification.
            progress.actions[0].actionIntent.send();
            run.idle(300); // the app takes the cancel (its task ends once the stalled socket closes)
            // accepted is still null if no connection came in; closing it ends the helper's read
            // and the stalled request.
            if (accepted[0] != null) accepted[0].close();
            assertTrue(run.waitFor(() -> uploadNotifications(images).stream().anyMatch(n -> text(n).equals(app().getString(R.string.upload_cancelled))), 10000));
        }

        // in the foreground a tap does nothing more; in the background it opens the start
        Intent tap = shadowOf(uploadNotifications(images).get(0).contentIntent).getSavedIntent();
        assertEquals(null, tap.getComponent());
        // With no running processes listed, the app no longer counts as in the foreground, and a
        // newly built config's click opens the splash screen.
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(new ArrayList<>());
        android.app.PendingIntent click = MainApplication.getNotificationConfig(run.current(), app(), "later", images).getProgress().clickIntent;
        assertEquals(SplashActivity.class.getName(), shadowOf(click).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void j119_clientErrorsAreLoggedOnTheServer() {
        AppRun.signUp("errlog119").close();
        // Clearing the preferences acts as a fresh install, so the start leads to sign-up instead
        // of Home.
        app().getSharedPreferences("ReBuzzPrefereance", Context.MODE_PRIVATE).edit().clear().commit();
        // Taking the log size first lets the wait below see only entries from this attempt.
        int before = AppRun.server().getSyncLog().size();
        AppRun run = AppRun.start();
        run.waitFor(SignupActivity.class, 10000);
        // The age notice may not appear, so the button is pressed only when a dialog is open.
        if (!run.dialogs().isEmpty()) run.dialogButton(android.content.DialogInterface.BUTTON_POSITIVE); // age notice
        run.click("txtSignIn").waitFor(LoginActivity.class, 5000);
        run.type("edt_email", "errlog119@example.org").type("edt_password", "not-mine").click("txtLogin");
        assertTrue(run.waitFor(() -> run.dialogText().contains("The email or password is wrong."), 5000)); // the app shows the server's word
        assertTrue(run.waitFor(() -> AppRun.server().getSyncLog().size() > before, 5000));
        // The newest log line should be this failed log-in, naming the API and carrying the
        // server's message.
        String line = AppRun.server().getSyncLog().get(AppRun.server().getSyncLog().size() - 1);
        assertTrue(line, line.contains("login api") && line.contains("The email or password is wrong."));
    }
}
