package app.com.rebuzz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.com.rebuzz.fcmservice.MyFirebaseMessagingService;
import localserver.LocalServer;

/**
 * Runs the app in Robolectric as a person would: from the launcher activity, against the local server on the
 * address of the app's base_url setting, following every activity the app starts and handing results back.
 */
public final class AppRun {

    private static LocalServer server;

    /** The local server at the app's configured address, started once for the JVM. */
    public static synchronized LocalServer server() {
        // a device has an id; Robolectric's has none until it is given one
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "robolectric-device-1");
        if (server == null) {
            Uri base = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.base_url));
            server = LocalServer.start(base.getPort());
        }
        return server;
    }

    /**
     * What another device sends: form fields (key, value, ...) POSTed to a REST path of the local server with that
     * device's sign and salt and its user's session token; returns the "data" of the OK answer.
     */
    public static com.google.gson.JsonObject post(String path, String sign, String salt, String token, String... kv) {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            if (body.length() > 0) body.append('&');
            body.append(java.net.URLEncoder.encode(kv[i], java.nio.charset.StandardCharsets.UTF_8)).append('=')
                    .append(java.net.URLEncoder.encode(kv[i + 1], java.nio.charset.StandardCharsets.UTF_8));
        }
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server().getBaseUrl() + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            c.setRequestProperty("token", token);
            c.setRequestProperty("sign", sign);
            c.setRequestProperty("salt", salt);
            try (java.io.OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
            }
            try (java.io.InputStream in = c.getInputStream()) {
                com.google.gson.JsonObject main = com.google.gson.JsonParser.parseString(
                        new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject();
                if (!"OK".equals(main.get("status").getAsString())) throw new AssertionError(path + ": " + main);
                return main.getAsJsonObject("data");
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(path + ": " + e, e);
        }
    }

    public static final String PASSWORD = "secret1";
    public static final String PIN = "123456";
    private static int phones = 5550100;

    /**
     * A new user, signed up through the app from its start and taken through verification's four steps (phone and
     * email, the codes the server made, username and PIN, master password and EULA); ends on the invite screen.
     * Email name@example.org, password PASSWORD, chain username name, PIN PIN.
     */
    public static AppRun signUp(String name) {
        String email = name + "@example.org";
        // a new install: no earlier user's data on the device
        RuntimeEnvironment.getApplication().getSharedPreferences("ReBuzzPrefereance", Context.MODE_PRIVATE).edit().clear().commit();
        AppRun run = start();
        run.waitFor(app.com.rebuzz.activity.SignupActivity.class, 10000);
        if (!run.dialogs().isEmpty()) run.dialogButton(android.content.DialogInterface.BUTTON_POSITIVE); // age notice, shown as the screen opens
        run.type("edtFirstName", name).type("edtLname", "Tester").type("edtDisplayName", name + " T")
                .type("edtEmail", email).type("edtPassword", PASSWORD).type("edtRepassword", PASSWORD);
        run.click("txtSignup").dialogButton(android.content.DialogInterface.BUTTON_POSITIVE);
        run.waitFor(app.com.rebuzz.activity.VerificationActivity.class, 5000);
        run.type("edt_phone_number", String.valueOf(phones++)).click("img_next"); // the email is the sign-up one
        run.waitFor(() -> server().getVerificationCodes(email) != null, 5000);
        String[] codes = server().getVerificationCodes(email);
        run.type("edt_phone_code", codes[1]).type("edt_email_code", codes[0]).click("img_next");
        run.type("ed_username_verification", name).type("edtPinText", PIN).type("edtRePinText", PIN).click("img_next");
        run.dialogButton(android.content.DialogInterface.BUTTON_POSITIVE); // confirms the username
        run.click("checkbox_mastepwd");
        run.view("webviewAccept").scrollTo(0, 10); // read the EULA to its end
        run.click("checkboxAccept").click("imgAccept").click("img_next");
        run.waitFor(app.com.rebuzz.activity.InviteFriendActivity.class, 5000);
        return run;
    }

    /** A new signed-up and verified user (see signUp) who starts the app again: it opens on Home. */
    public static AppRun home(String name) {
        signUp(name).close();
        AppRun run = start();
        run.waitFor(app.com.rebuzz.activity.HomeActivity.class, 10000);
        return run;
    }

    /**
     * A user made earlier in this JVM (by signUp; the server keeps them, the app's data is new for each test) logs
     * in from the app's start: the sign-up screen's "sign in" link, then email and password. Ends on Home; the
     * device holds no private keys yet.
     */
    public static AppRun logIn(String name) {
        AppRun run = start();
        run.waitFor(app.com.rebuzz.activity.SignupActivity.class, 10000);
        if (!run.dialogs().isEmpty()) run.dialogButton(android.content.DialogInterface.BUTTON_POSITIVE); // age notice, shown as the screen opens
        run.click("txtSignIn").waitFor(app.com.rebuzz.activity.LoginActivity.class, 5000);
        run.type("edt_email", name + "@example.org").type("edt_password", PASSWORD).click("txtLogin");
        run.waitFor(app.com.rebuzz.activity.HomeActivity.class, 10000);
        return run;
    }

    /** Closes every screen of this run, as when the app's task is gone. */
    public void close() {
        ShadowActivity last = shadowOf(current());
        while (last.getNextStartedActivityForResult() != null) {
            shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        while (!stack.isEmpty()) {
            ActivityController<? extends Activity> c = stack.remove(stack.size() - 1);
            requestCodes.remove(requestCodes.size() - 1);
            c.get().finish();
            c.pause().stop().destroy();
        }
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** What the app handed to other apps (no component: a chooser, the share sheet, a system picker), oldest first. */
    public final List<Intent> handedOff = new ArrayList<>();
    private final List<Integer> requestCodes = new ArrayList<>();

    /**
     * Robolectric gives each test a new app but keeps the classes loaded, so the app's singletons (static fields
     * of their own class, e.g. ReBuzzPrefereance's) and static caches would still hold the last test's objects. A
     * new process has none: drop them.
     */
    private static void newProcess() {
        try (java.util.stream.Stream<java.nio.file.Path> files = java.nio.file.Files.walk(java.nio.file.Paths.get("target/classes/app/com/rebuzz"))) {
            for (java.nio.file.Path f : (Iterable<java.nio.file.Path>) files.filter(x -> x.toString().endsWith(".class"))::iterator) {
                String name = java.nio.file.Paths.get("target/classes").relativize(f).toString().replace('/', '.').replaceAll("\\.class$", "");
                Class<?> c = Class.forName(name, false, AppRun.class.getClassLoader());
                for (java.lang.reflect.Field field : c.getDeclaredFields()) {
                    int m = field.getModifiers();
                    if (java.lang.reflect.Modifier.isStatic(m) && !java.lang.reflect.Modifier.isFinal(m) && field.getType() == c) {
                        field.setAccessible(true);
                        field.set(null, null);
                    } else if (java.lang.reflect.Modifier.isStatic(m) && (java.util.Map.class.isAssignableFrom(field.getType())
                            || java.util.Collection.class.isAssignableFrom(field.getType()))) {
                        field.setAccessible(true); // a process-wide cache starts empty
                        Object cache = field.get(null);
                        if (cache instanceof java.util.Map) ((java.util.Map<?, ?>) cache).clear();
                        if (cache instanceof java.util.Collection) ((java.util.Collection<?>) cache).clear();
                    }
                }
            }
            // nor the listeners the last process attached to the chat database and sign-in, nor FileProvider's
            // cache of the last app's folders
            clearField(com.google.firebase.database.FirebaseDatabase.class, "registrations");
            clearField(com.google.firebase.auth.FirebaseAuth.class, "listeners");
            java.lang.reflect.Field paths = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            paths.setAccessible(true);
            ((java.util.Map<?, ?>) paths.get(null)).clear();
            // nor has it subscribers of the last test's screens, on the event bus or the local broadcasts
            java.lang.reflect.Field broadcasts = androidx.localbroadcastmanager.content.LocalBroadcastManager.class.getDeclaredField("mInstance");
            broadcasts.setAccessible(true);
            broadcasts.set(null, null);
            java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            app.com.rebuzz.utility.Utility.notfication_badge_count = 0;
            // as on a device, the external storage stays where the app's first process found it, which its
            // constants keep (Robolectric gives each test a new one)
            org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(
                    java.nio.file.Paths.get(app.com.rebuzz.utility.Utility.ROOT_DIR).getParent());
            // nor Picasso's, made with the last test's app: Picasso.get() makes it again from its provider's context
            java.lang.reflect.Field picasso = com.squareup.picasso.Picasso.class.getDeclaredField("singleton");
            picasso.setAccessible(true);
            picasso.set(null, null);
        } catch (Exception | LinkageError e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * After each test (AppTestRunner): the process ends, and the image loaders' threads with it (left running, a late
     * retry of theirs runs while Robolectric swaps the app, and its failure comes out in a later test). The threads are
     * quit rather than the loaders shut down: a shutdown unregisters a receiver, which fails for a loader that a late
     * load made between two tests, with the last test's app.
     */
    public static void endProcess() {
        endImageLoader(com.squareup.picasso.Picasso.class, "singleton");
        endImageLoader(app.com.rebuzz.utility.PicassoTrustAll.class, "instance");
    }

    private static void endImageLoader(Class<?> c, String field) {
        Object picasso = ReflectionHelpers.getStaticField(c, field);
        ReflectionHelpers.setStaticField(c, field, null);
        if (picasso == null) return;
        ((android.os.HandlerThread) ReflectionHelpers.getField(ReflectionHelpers.getField(picasso, "dispatcher"), "dispatcherThread")).quit();
        ((android.os.HandlerThread) ReflectionHelpers.getField(ReflectionHelpers.getField(picasso, "stats"), "statsThread")).quit();
    }

    /**
     * Before each test (AppTestRunner): a new install, as a new process with no one signed in to the chat's
     * in-process Firebase account, and the manifest's providers made for this test's app.
     */
    public static void newInstall() {
        newProcess();
        com.google.firebase.auth.FirebaseAuth.getInstance().signOut();
        startProviders();
    }

    /** What a device does as the app's process starts and Robolectric does not: create the manifest's providers. */
    private static void startProviders() {
        Context app = RuntimeEnvironment.getApplication();
        try {
            android.content.pm.ProviderInfo[] providers = app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), android.content.pm.PackageManager.GET_PROVIDERS).providers;
            for (android.content.pm.ProviderInfo p : providers == null ? new android.content.pm.ProviderInfo[0] : providers) {
                @SuppressWarnings("unchecked")
                Class<? extends android.content.ContentProvider> c = (Class<? extends android.content.ContentProvider>) Class.forName(p.name);
                Robolectric.buildContentProvider(c).create(p);
            }
        } catch (ReflectiveOperationException | android.content.pm.PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Empties the list field of the class's singleton (its static "instance"), if it has one yet. */
    private static void clearField(Class<?> c, String listField) throws ReflectiveOperationException {
        java.lang.reflect.Field instance = c.getDeclaredField("instance");
        instance.setAccessible(true);
        Object o = instance.get(null);
        if (o == null) return;
        java.lang.reflect.Field list = c.getDeclaredField(listField);
        list.setAccessible(true);
        synchronized (o) {
            ((java.util.Collection<?>) list.get(o)).clear();
        }
    }

    /** Starts the launcher activity and plays FCM's part: hands the app's messaging service a token. */
    public static AppRun start() {
        server();
        newProcess();
        startProviders();
        Context app = RuntimeEnvironment.getApplication();
        AppRun run = new AppRun();
        run.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1);
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("fcm-" + System.nanoTime());
        run.idle(300);
        return run;
    }

    /** Opens an activity with the Intent its caller in the app builds. */
    public static AppRun with(Intent intent) {
        server();
        newProcess();
        startProviders();
        AppRun run = new AppRun();
        run.open(intent, -1);
        run.idle(300);
        return run;
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent, int requestCode) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if (!stack.isEmpty()) top().pause().stop();
            // the new screen gets its own copy of the intent and its extras, as the system hands it over
            android.os.Parcel parcel = android.os.Parcel.obtain();
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            Intent copy = Intent.CREATOR.createFromParcel(parcel);
            parcel.recycle();
            copy.setExtrasClassLoader(cls.getClassLoader());
            stack.add(Robolectric.buildActivity(cls, copy).setup());
            requestCodes.add(requestCode);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private ActivityController<? extends Activity> top() {
        return stack.get(stack.size() - 1);
    }

    /** The activity on top. */
    public Activity current() {
        return top().get();
    }

    /** Lets the main looper, its clock and the network threads run for about ms milliseconds. */
    public AppRun idle(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            frame();
            follow();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end);
        return this;
    }

    private android.graphics.Bitmap frame;

    /**
     * Draws the screen on top, as a device does each frame; Robolectric draws none, and scrolls and page changes
     * (a ViewPager's tab) move on only as it is drawn.
     */
    private void frame() {
        View root = current().getWindow().getDecorView();
        if (root.getWidth() == 0 || root.getHeight() == 0) return;
        if (frame == null || frame.getWidth() != root.getWidth() || frame.getHeight() != root.getHeight()) {
            frame = android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        }
        root.draw(new android.graphics.Canvas(frame));
    }

    /** Starts what the app asked to start, and closes what it finished. */
    private void follow() {
        ShadowActivity shadow = shadowOf(current());
        ShadowActivity.IntentForResult forResult = shadow.getNextStartedActivityForResult();
        if (forResult != null) {
            shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); // the same start, listed twice
            if (forResult.intent.getComponent() != null) open(forResult.intent, forResult.requestCode);
            else handedOff.add(forResult.intent);
            return;
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i).get();
            if (!a.isFinishing()) continue;
            ActivityController<? extends Activity> done = stack.remove(i);
            int code = requestCodes.remove(i);
            boolean wasTop = i == stack.size();
            if (wasTop) done.pause().stop();
            done.destroy();
            if (wasTop && !stack.isEmpty()) {
                if (code >= 0) {
                    shadowOf(current()).receiveResult(a.getIntent(), shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
                }
                top().restart().resume();
            }
        }
    }

    /** Presses back on the screen on top, as a person does, and waits until that screen has closed. */
    public AppRun back() {
        Activity screen = current();
        screen.onBackPressed();
        return closed(screen);
    }

    /** Waits until the screen has closed and the one beneath it is on top again. */
    public AppRun closed(Activity screen) {
        if (!waitFor(() -> current() != screen, BOUND)) throw new AssertionError(screen.getClass().getSimpleName() + " did not close");
        return this;
    }

    /** The row at a position of a list, scrolled into view as a person scrolls to it. */
    public View row(androidx.recyclerview.widget.RecyclerView list, int position) {
        list.scrollToPosition(position);
        if (!waitFor(() -> list.findViewHolderForAdapterPosition(position) != null, BOUND)) {
            throw new AssertionError("row " + position + " of the list is not on the screen");
        }
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Waits for the pager (by id) to settle on the page a tap selected: its smooth scroll moves on as the screen is drawn. */
    public void pageShown(String pagerId) {
        pageShown((androidx.viewpager.widget.ViewPager) view(pagerId));
    }

    /** As pageShown(id), for a pager a test found itself (its id may stand more than once on the screen). */
    public void pageShown(androidx.viewpager.widget.ViewPager pager) {
        if (!waitFor(() -> pager.getScrollX() == pager.getCurrentItem() * pager.getWidth(), 5000)) {
            throw new AssertionError("the pages did not settle on page " + pager.getCurrentItem());
        }
    }

    /**
     * The least time a wait allows: what a step may take on a slow, busy machine. A wait ends as soon as its
     * condition holds, so a quiet run loses nothing by it.
     */
    public static final long BOUND = 60000;

    /** Idles until the condition holds; false if it did not within ms, or BOUND if that is longer. */
    public boolean waitFor(BooleanSupplier condition, long ms) {
        long end = System.currentTimeMillis() + Math.max(ms, BOUND);
        while (System.currentTimeMillis() < end) {
            if (condition.getAsBoolean()) return true;
            idle(50);
        }
        return condition.getAsBoolean();
    }

    /** Idles until the given screen is on top, and returns it. */
    public <T extends Activity> T waitFor(Class<T> screen, long ms) {
        if (!waitFor(() -> screen.isInstance(current()), ms)) {
            throw new AssertionError("expected " + screen.getSimpleName() + " but the screen is "
                    + current().getClass().getSimpleName() + ":\n" + texts());
        }
        return screen.cast(current());
    }

    /** The view with that id in the newest showing dialog that has one, else on the screen. */
    public View view(String idName) {
        Activity a = current();
        int id = a.getResources().getIdentifier(idName, "id", a.getPackageName());
        List<android.app.Dialog> dialogs = dialogs();
        for (int i = dialogs.size() - 1; i >= 0 && id != 0; i--) {
            View v = dialogs.get(i).findViewById(id);
            if (v != null) return v;
        }
        View v = id == 0 ? null : a.getWindow().getDecorView().findViewById(id);
        if (v == null) throw new AssertionError("no view #" + idName + " on " + a.getClass().getSimpleName());
        return v;
    }

    public boolean has(String idName) {
        try {
            return view(idName) != null;
        } catch (AssertionError e) {
            return false;
        }
    }

    /**
     * Lets the main looper run until the condition holds; false if it did not within ms, or BOUND if that is longer.
     * Unlike waitFor it needs no run: it works with no screen open, and starts and closes no screens.
     */
    public static boolean until(BooleanSupplier condition, long ms) {
        long end = System.currentTimeMillis() + Math.max(ms, BOUND);
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return true;
    }

    /** Taps the view with that id once a person can reach it (see reach), as a person waits for it to show. */
    public AppRun click(String idName) {
        tap(reachable(idName));
        return idle(200);
    }

    /** Types into the field with that id once a person can reach it (see reach). */
    public AppRun type(String idName, String text) {
        EditText field = (EditText) reachable(idName);
        reach(field);
        field.setText(text);
        return this;
    }

    /** The view with that id, once there and reachable (see reach) within BOUND; else fails as reach does. */
    private View reachable(String idName) {
        waitFor(() -> has(idName) && problem(view(idName)) == null, BOUND);
        return view(idName);
    }

    /**
     * Taps the view as a person does: only one that a person can see and reach (see reach). A finger's tap on a view
     * that takes no taps itself goes to the nearest layout around it that does, as the touch passes up to it.
     */
    public static void tap(View v) {
        reach(v);
        View target = v;
        while (!target.isClickable() && target.getParent() instanceof View) target = (View) target.getParent();
        if (!target.isClickable()) throw new AssertionError("#" + name(v) + " takes no tap, nor does a layout around it");
        target.performClick();
    }

    /**
     * Fails, naming the view, unless a person can see and reach it: it shows, is enabled, lies in the window on top
     * (no dialog covers it), has an area inside its window once scrolled into view, and has something to see (an
     * image, a word or hint, an icon, or a layout holding one). Waits up to BOUND for that, as a person waits for a
     * view to show. With -Dshots=DIR (and native graphics) the window is written to DIR first, a picture a step.
     */
    public static void reach(View v) {
        until(() -> problem(v) == null, BOUND);
        String problem = problem(v);
        if (problem != null) throw new AssertionError("#" + name(v) + problem);
        View root = v.getRootView();
        String name = name(v);
        String shots = System.getProperty("shots");
        if (shots != null && root.getWidth() > 0) {
            android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
            root.draw(new android.graphics.Canvas(bitmap));
            new java.io.File(shots).mkdirs();
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(new java.io.File(shots, String.format("%04d-%s.png", shot++, name)))) {
                bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static int shot;

    /** Why a person can't reach the view (see reach), or null if they can. */
    private static String problem(View v) {
        if (!v.isShown()) return " is not shown";
        if (!v.isEnabled()) return " is disabled";
        View root = v.getRootView();
        android.app.Dialog over = null;
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && activity(d.getContext()) == activity(v.getContext())) over = d;
        }
        if (over != null && over.getWindow().getDecorView() != root) return " is under a dialog";
        v.requestRectangleOnScreen(new android.graphics.Rect(0, 0, v.getWidth(), v.getHeight()), true);
        ShadowLooper.idleMainLooper();
        android.graphics.Rect r = new android.graphics.Rect();
        if (!v.getGlobalVisibleRect(r) || r.isEmpty() || !r.intersect(0, 0, root.getWidth(), root.getHeight())) {
            return " has no area on the screen (" + r + " in " + root.getWidth() + "x" + root.getHeight() + ")";
        }
        return shows(v) ? null : " has nothing to see (no image, word or icon)";
    }

    private static Context activity(Context c) {
        while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) {
            c = ((android.content.ContextWrapper) c).getBaseContext();
        }
        return c;
    }

    private static boolean shows(View v) {
        if (v.getVisibility() != View.VISIBLE || v.getWidth() == 0 || v.getHeight() == 0) return false;
        if (v instanceof android.widget.ImageView) return ((android.widget.ImageView) v).getDrawable() != null;
        if (v instanceof android.widget.CompoundButton) return true; // a check box or switch draws its state
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            for (android.graphics.drawable.Drawable d : t.getCompoundDrawables()) if (d != null) return true;
            return t.getText().length() > 0 || (v instanceof EditText && t.getHint() != null && t.getHint().length() > 0);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i))) return true;
            return false;
        }
        return v.getClass() != View.class || v.getBackground() != null; // a control that draws itself
    }

    private static String name(View v) {
        try {
            return v.getId() == View.NO_ID ? v.getClass().getSimpleName() : v.getResources().getResourceEntryName(v.getId());
        } catch (Resources.NotFoundException e) {
            return v.getClass().getSimpleName(); // an id made at run time
        }
    }

    /** The dialogs the screen on top has shown and that still show, oldest first. */
    public List<android.app.Dialog> dialogs() {
        List<android.app.Dialog> out = new ArrayList<>();
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && activity(d.getContext()) == current()) out.add(d);
        }
        return out;
    }

    /** The message of the dialog on top, or "" when none shows. */
    public String dialogText() {
        StringBuilder sb = new StringBuilder();
        for (android.app.Dialog d : dialogs()) texts(d.getWindow().getDecorView(), 0, sb);
        return sb.toString();
    }

    /** Presses a button of the alert dialog on top, once one shows it: DialogInterface.BUTTON_POSITIVE and the like. */
    public AppRun dialogButton(int which) {
        if (!waitFor(() -> button(which) != null && button(which).isShown(), BOUND)) throw new AssertionError("no alert dialog shows that button");
        button(which).performClick();
        return idle(200);
    }

    private View button(int which) {
        List<android.app.Dialog> dialogs = dialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            android.app.Dialog d = dialogs.get(i);
            if (d instanceof android.app.AlertDialog) return ((android.app.AlertDialog) d).getButton(which);
            if (d instanceof androidx.appcompat.app.AlertDialog) return ((androidx.appcompat.app.AlertDialog) d).getButton(which);
        }
        return null;
    }

    /** The texts on the screen, one visible text view a line: class, id and text. */
    public String texts() {
        StringBuilder sb = new StringBuilder();
        texts(current().getWindow().getDecorView(), 0, sb);
        return sb.toString();
    }

    private static void texts(View v, int depth, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append("  ".repeat(Math.min(depth, 20))).append(v.getClass().getSimpleName());
            try {
                if (v.getId() != View.NO_ID) sb.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (Resources.NotFoundException ignored) {
                // an id made at run time
            }
            sb.append(": ").append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), depth + 1, sb);
        }
    }
}
