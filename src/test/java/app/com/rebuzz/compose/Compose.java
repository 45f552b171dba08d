package app.com.rebuzz.compose;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import app.com.rebuzz.AppRun;

/** Shared steps of the compose tests. */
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

    /**
     * A finger holds the row at from until the list's long press starts its drag, slides it past the middle of
     * the row at to in small steps, and lifts.
     */
    static void drag(AppRun run, RecyclerView list, int from, int to) {
        View a = list.getChildAt(from), b = list.getChildAt(to);
        float x = a.getLeft() + a.getWidth() / 2f, y = a.getTop() + a.getHeight() / 2f;
        float tx = x + (b.getLeft() - a.getLeft()) * 1.3f, ty = y + (b.getTop() - a.getTop()) * 1.3f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        run.idle(200);
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x + (tx - x) * i / 10, y + (ty - y) * i / 10, 0));
            run.idle(30);
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, tx, ty, 0));
        run.idle(300);
    }

    /** The first view of the given class under root, depth first, or null. */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                T found = find(g.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Starts the upload service for the app's pending upload as runUploads does, and runs whileStarting as its task
     * gets going: the task waits to show its first notification until whileStarting ends (a small upload to the
     * local server is over in milliseconds, before a finger could reach the notification). Returns the service.
     */
    static net.gotev.uploadservice.UploadService runUploadWhile(Runnable whileStarting) {
        android.content.Intent i;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (i.getComponent() == null || !i.getComponent().getClassName().equals(net.gotev.uploadservice.UploadService.class.getName())) continue;
            net.gotev.uploadservice.UploadService service = org.robolectric.Robolectric.buildService(net.gotev.uploadservice.UploadService.class, i).create().get();
            synchronized (service) {
                service.onStartCommand(i, 0, 1);
                whileStarting.run();
            }
            return service;
        }
        return null;
    }
}
