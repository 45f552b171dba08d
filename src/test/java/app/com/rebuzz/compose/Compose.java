package app.com.rebuzz.compose;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import app.com.rebuzz.AppRun;

/** Shared steps of the compose tests (issue 16). */
final class Compose {

    private Compose() {
    }

    /** The device as a person has it: storage, camera and microphone permissions were granted. */
    static void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    /** A new user with keys on the device, on Home, taps "+": the compose screen. */
    static AppRun compose(String name) {
        setUp();
        AppRun run = AppRun.home(name);
        run.click("imgHome");
        run.waitFor(app.com.rebuzz.activity.ReBuzzPopupActivity.class, 5000);
        return run;
    }

    /**
     * Taps compose's "post" (addReview): the preview opens. When the reward gate stops it first (the balance is
     * not known on the device yet), its OK opens the wallet, which loads the balance; back, and "post" again.
     */
    static void preview(AppRun run) {
        run.click("addReview");
        if (run.dialogText().contains("Please first claim your initial rewards balance")) {
            run.dialogButton(android.content.DialogInterface.BUTTON_POSITIVE);
            run.waitFor(app.com.rebuzz.activity.mvpWalletActivity.WalletActivity.class, 5000);
            run.waitFor(() -> run.texts().contains("BUZZ"), 5000);
            run.current().onBackPressed();
            run.waitFor(app.com.rebuzz.activity.ReBuzzPopupActivity.class, 5000);
            run.click("addReview");
        }
        onPreview(run);
    }

    /** Waits for the preview, past the permission check's own screen it opens at its start. */
    static void onPreview(AppRun run) {
        run.waitFor(app.com.rebuzz.activity.BuzzPreviewActivity.class, 5000);
        run.waitFor(() -> run.has("txtUserName") && run.texts().contains("@"), 8000);
        run.waitFor(app.com.rebuzz.activity.BuzzPreviewActivity.class, 5000);
    }

    /**
     * Plays the system's part for the background uploads the app asked for: starts the upload service with each
     * Intent the app sent it. Returns how many it started.
     */
    static int runUploads() {
        int n = 0;
        android.content.Intent i;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (i.getComponent() == null || !i.getComponent().getClassName().equals(net.gotev.uploadservice.UploadService.class.getName())) continue;
            org.robolectric.Robolectric.buildService(net.gotev.uploadservice.UploadService.class, i).create().startCommand(0, ++n);
        }
        return n;
    }

    /** Keys typed at the end of a field, as from the keyboard: the caret follows them. */
    static void typeOn(android.widget.EditText field, String keys) {
        field.setSelection(field.length());
        for (char c : keys.toCharArray()) field.getText().insert(field.getSelectionEnd(), String.valueOf(c));
    }

    /** A finger tap on the row at index of a list. */
    static void tapRow(RecyclerView list, int index) {
        View row = list.getChildAt(index);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
