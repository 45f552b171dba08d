package app.com.rebuzz.profile;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import app.com.rebuzz.AppRun;
import app.com.rebuzz.activity.ProfileActivity;
import app.com.rebuzz.apiservice.CallbackConfirmation;
import app.com.rebuzz.apiservice.DataManager;
import app.com.rebuzz.model.Main;
import app.com.rebuzz.model.bodymodel.VoteData;
import app.com.rebuzz.utility.Utility;

/**
 * The profile tests' helpers: what other people have done before a profile job runs (posts, likes, follows), made with the
 * app's own server calls as the signed-in user, and small finders for the profile screens.
 */
final class ProfileRun {

    private ProfileRun() {
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The app's data is gone, as after a new install: the next start leads to sign-up again. */
    static void forget() {
        app().getSharedPreferences("ReBuzzPrefereance", Context.MODE_PRIVATE).edit().clear().commit();
        app().getSharedPreferences("chat_user", Context.MODE_PRIVATE).edit().clear().commit();
        AppRun.newInstall();
    }

    /** A user signed up and verified, then the device forgets them. */
    static int user(String name) {
        AppRun.signUp(name).close();
        forget();
        return AppRun.server().getUserId(name + "@example.org");
    }

    private static int star;
    /** pfstar's buzzes: "hello from pfstar", then "pfstar again". */
    static int starHello, starAgain;

    /**
     * "pfstar", made once per JVM (the server keeps them): two buzzes, and runs a witness node (set as the settings
     * screen sets it). The device forgets them afterwards.
     */
    static int star() {
        if (star == 0) {
            AppRun a = AppRun.signUp("pfstar");
            starHello = post(a, "hello from pfstar");
            starAgain = post(a, "pfstar again");
            call(a, cb -> dm().userProfileUpdateWitness("https://witness.example/pfstar", true, cb));
            a.close();
            forget();
            star = AppRun.server().getUserId("pfstar@example.org");
        }
        return star;
    }

    /** The other user's profile list (ChildProfileFragment), laid out so every row is bound. */
    static RecyclerView profileList(AppRun run) {
        RecyclerView list = (RecyclerView) run.view("profileFragmentRecyclerView");
        assertTrue(run.waitFor(() -> rows(list) > 2, 8000));
        layOut(list);
        return list;
    }

    /** Waits for one of the app's DataManager calls, made while the run shows a screen; its answer. */
    static Main call(AppRun run, java.util.function.Consumer<CallbackConfirmation> call) {
        AtomicReference<Object> out = new AtomicReference<>();
        call.accept(new CallbackConfirmation() {
            @Override
            public void onSuccess(Main main) {
                out.set(main);
            }

            @Override
            public void onError(String details) {
                out.set("error: " + details);
            }
        });
        assertTrue("no answer from the server", run.waitFor(() -> out.get() != null, 10000));
        assertTrue(String.valueOf(out.get()), out.get() instanceof Main && "OK".equalsIgnoreCase(((Main) out.get()).getStatus()));
        return (Main) out.get();
    }

    static DataManager dm() {
        return DataManager.getInstance(app());
    }

    /** The signed-in user posts a text buzz as the compose screen sends it; its id. */
    static int post(AppRun run, String text) {
        Main m = call(run, cb -> dm().publlishReBuzz("empty", text, "", Utility.getUserDeviceId(app()), Utility.getVersionCode(), "", "0", cb));
        return m.getData().getBuzzId();
    }

    /** The signed-in user likes (upvotes) a buzz as a buzz row's like button sends it. */
    static void like(AppRun run, int myId, int buzzId) {
        call(run, cb -> dm().userVoteUnVote(myId, new VoteData(buzzId, 1, 0, "buzz", Utility.getUserDeviceId(app()), Utility.getVersionCode()), cb));
    }

    static void save(AppRun run, int buzzId) {
        call(run, cb -> dm().saveBuzz(buzzId, cb));
    }

    /** A list's rows (laid out and bound), their texts one row a string, top first. */
    static java.util.List<String> rowTexts(RecyclerView list) {
        layOut(list);
        java.util.List<String> out = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) out.add(texts(list.getChildAt(i)));
        return out;
    }

    /** Picks the option with that label in the sort/filter sheet that shows. */
    static void pick(AppRun run, String label) {
        android.widget.RadioGroup g = (android.widget.RadioGroup) run.view("rdGrpSortingFilter");
        for (int i = 0; i < g.getChildCount(); i++) {
            View c = g.getChildAt(i);
            if (c instanceof android.widget.RadioButton && ((android.widget.RadioButton) c).getText().toString().equals(label)) {
                AppRun.tap(c);
                run.idle(300);
                return;
            }
        }
        throw new AssertionError("no option " + label + " in " + texts(g));
    }

    static void follow(AppRun run, int userId) {
        call(run, cb -> dm().userFollowUnFollow("" + userId, "follow", "", cb));
    }

    /** Another user's profile, opened as an avatar tap opens it. */
    static ProfileActivity openProfile(AppRun run, int userId) {
        run.current().startActivity(new Intent(run.current(), ProfileActivity.class).putExtra("user_id", userId));
        return run.waitFor(ProfileActivity.class, 5000);
    }

    /**
     * Taps the view with that id in a list's rows as a person does: the list laid out again as the screen shows it,
     * scrolled to the first row that holds the view shown, then the view tapped (AppRun.tap scrolls it into view).
     * Like a view's performClick, it does not idle afterwards.
     */
    static void tapIn(AppRun run, RecyclerView list, String idName) {
        tapIn(run, list, idName, null);
    }

    /** As tapIn, in the first row whose texts hold rowText. */
    static void tapIn(AppRun run, RecyclerView list, String idName, String rowText) {
        int id = list.getResources().getIdentifier(idName, "id", list.getContext().getPackageName());
        list.requestLayout();
        run.idle(100);
        for (int pos = 0; pos < rows(list); pos++) {
            list.scrollToPosition(pos);
            run.idle(100);
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(pos);
            View v = row == null || (rowText != null && !texts(row.itemView).contains(rowText)) ? null : row.itemView.findViewById(id);
            if (v != null && v.isShown()) {
                AppRun.tap(v); // no idle after: a test may read the Intent the tap starts before the driver follows it
                return;
            }
        }
        throw new AssertionError("no row " + (rowText == null ? "" : "with " + rowText + " ") + "shows #" + idName + ": " + rowTexts(list));
    }

    /** Lays a recycler out tall enough to bind every row. */
    static void layOut(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 20000);
    }

    /** The first view with that id name below root, or null. */
    static View find(View root, String idName) {
        int id = root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName());
        return root.findViewById(id);
    }

    static String text(View root, String idName) {
        return ((android.widget.TextView) find(root, idName)).getText().toString();
    }

    /** Taps Home's profile tab and waits until the pages settle on it (AppRun draws the frames that move them). */
    static View openProfileTab(AppRun run) {
        run.click("imgProfileHome");
        run.pageShown("viewPager");
        return profileTab(run);
    }

    /** The Home screen's profile tab. */
    static View profileTab(AppRun run) {
        for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) run.current()).getSupportFragmentManager().getFragments()) {
            if (f instanceof app.com.rebuzz.fragment.mvpProfileFragment.ProfileFragment) return f.getView();
        }
        throw new AssertionError("no profile tab");
    }

    /** A pull-down on the list: what the layout's gesture hands its refresh listener. */
    static void pull(androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipe) {
        try {
            java.lang.reflect.Field f = androidx.swiperefreshlayout.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
            f.setAccessible(true);
            ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) f.get(swipe)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static int rows(RecyclerView rv) {
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        texts(v, sb);
        return sb.toString();
    }

    private static void texts(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().length() > 0) {
            sb.append(((android.widget.TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb);
        }
    }
}
