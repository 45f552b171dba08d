package app.com.rebuzz.chat;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.HashMap;
import java.util.Map;

import app.com.rebuzz.AppRun;
import app.com.rebuzz.MessageActivity;
import app.com.rebuzz.activity.RequestMessageActivity;
import app.com.rebuzz.utility.ReBuzzPrefereance;

/** Steps shared by the chat tests: users on one device one after another, the chat tree, rows, menus. */
final class ChatSteps {

    private ChatSteps() {
    }

    /**
     * Picasso 2.8 gets its context from its PicassoProvider, which its library manifest declares; the app's
     * manifest here doesn't merge it, so it is created the way the system would create it.
     */
    static void picasso() {
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class, "app.com.rebuzz.com.squareup.picasso");
    }

    /**
     * The app's data is gone, as on a new install on the same device: the next start leads to sign-up. The app's
     * preferences singleton outlives a test in this JVM (holding an earlier test's preferences), so those are
     * cleared as well as this test's.
     */
    static void newInstall() {
        RuntimeEnvironment.getApplication().getSharedPreferences("ReBuzzPrefereance", Context.MODE_PRIVATE).edit().clear().commit();
        try {
            java.lang.reflect.Field field = ReBuzzPrefereance.class.getDeclaredField("preferences");
            field.setAccessible(true);
            ((android.content.SharedPreferences) field.get(ReBuzzPrefereance.getInstance(RuntimeEnvironment.getApplication())))
                    .edit().clear().commit();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A new user signed up and verified on a fresh install; ends on Home. */
    static AppRun newUser(String name) {
        newInstall();
        return AppRun.home(name);
    }

    /** A known user logs in on a fresh install; ends on Home. */
    static AppRun logIn(String name) {
        newInstall();
        return AppRun.logIn(name);
    }

    /** The chat tree at path now (null when nothing is there), read as the app reads it. */
    @SuppressWarnings("unchecked")
    static <T> T fb(AppRun run, String path) {
        Object[] out = new Object[1];
        boolean[] done = {false};
        FirebaseDatabase.getInstance().getReference().child(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                out[0] = snapshot.getValue();
                done[0] = true;
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        until(() -> done[0], 3000);
        return (T) out[0];
    }

    /** Lets the main looper run until the condition holds (see AppRun.until); works with no screen open. */
    static boolean until(java.util.function.BooleanSupplier condition, long ms) {
        return app.com.rebuzz.AppRun.until(condition, ms);
    }

    /** The children of a node of the chat tree (empty when none). */
    static Map<String, Map<String, Object>> children(AppRun run, String path) {
        Object node = fb(run, path);
        Map<String, Map<String, Object>> out = new HashMap<>();
        if (node instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) {
                out.put((String) e.getKey(), (Map<String, Object>) e.getValue());
            }
        }
        return out;
    }

    /** The chat uid of the user with this name (from the users node the app keeps). */
    static String chatUid(AppRun run, String name) {
        for (Map.Entry<String, Map<String, Object>> e : children(run, "users").entrySet()) {
            if ((name + " T").equals(e.getValue().get("name"))) return e.getKey();
        }
        throw new AssertionError("no chat user " + name);
    }

    /**
     * The inbox, opened with the Intent the own profile's message button builds; the one on show when a person is
     * already on it (as after creating a group). It waits for the new inbox itself: waiting for "an inbox on top"
     * when one already was returned at once and left the start pending, and AppRun, which opens the newest start
     * first, later opened that second inbox over the next screen (the group chat from the row).
     */
    static MessageActivity inbox(AppRun run) {
        android.app.Activity before = run.current();
        if (before instanceof MessageActivity) return (MessageActivity) before;
        before.startActivity(new Intent(before, MessageActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        if (!run.waitFor(() -> run.current() != before && run.current() instanceof MessageActivity, 5000)) {
            throw new AssertionError("the inbox did not open; the screen is " + run.current().getClass().getSimpleName());
        }
        return (MessageActivity) run.current();
    }

    /** From the inbox, the message requests: the bar shows once the chat list is read; a tap on it opens them. */
    static RequestMessageActivity requests(AppRun run) {
        if (!run.waitFor(() -> run.view("linMessage").isShown(), 5000)) throw new AssertionError("no message requests bar:\n" + run.texts());
        run.click("linMessage");
        return run.waitFor(RequestMessageActivity.class, 5000);
    }

    /** The shown row of a list (by the list's id) that has a text containing text, or null. */
    static View row(AppRun run, String listId, String text) {
        RecyclerView list = (RecyclerView) run.view(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (has(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        return null;
    }

    /** The texts of a list's shown rows, a row a line. */
    static String rows(AppRun run, String listId) {
        RecyclerView list = (RecyclerView) run.view(listId);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts(list.getChildAt(i), sb);
            sb.append('\n');
        }
        return sb.toString();
    }

    private static void texts(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) sb.append(((TextView) v).getText()).append(" | ");
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb);
        }
    }

    private static boolean has(View v, String text) {
        if (v.getVisibility() == View.VISIBLE && v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (has(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** Taps the view with that id inside a row, as a person does (see AppRun.tap). */
    static void clickIn(AppRun run, View row, String idName) {
        int id = row.getResources().getIdentifier(idName, "id", "app.com.rebuzz");
        View v = row.getId() == id ? row : row.findViewById(id);
        if (v == null) throw new AssertionError("no #" + idName + " in the row");
        AppRun.tap(v);
        run.idle(300);
    }

    /** Drags a row's swipe layout aside by most of its width, as a finger does, so the action behind it shows. */
    static void swipeOpen(AppRun run, View row) {
        View swipe = row.findViewById(row.getResources().getIdentifier("swipe_layout", "id", "app.com.rebuzz"));
        int[] at = new int[2];
        swipe.getLocationInWindow(at);
        float y = at[1] + swipe.getHeight() / 2f, from = at[0] + swipe.getWidth() - 20f, to = at[0] + 20f;
        long t = android.os.SystemClock.uptimeMillis();
        View root = swipe.getRootView();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 10 * i, android.view.MotionEvent.ACTION_MOVE, from + (to - from) * i / 10f, y, 0));
        }
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 120, android.view.MotionEvent.ACTION_UP, to, y, 0));
        run.idle(400); // the slide's animation
    }

    /** Picks an item of the popup menu that shows last. */
    static void menu(AppRun run, String itemIdName) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        int id = run.current().getResources().getIdentifier(itemIdName, "id", "app.com.rebuzz");
        MenuItem item = popup.getMenu().findItem(id);
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
        run.idle(300);
    }
}
