/*
 * Tests the Home search tab and the hashtag and cashtag pages against the test server. Each test
 * makes a fresh word with uniq(), has Others accounts post buzzes that contain it, and signs in a
 * viewer whose name also carries it, so each search matches only that test's data. The tests reach
 * the SearchFragment and its Trending, Feed and People child fragments through fragment managers.
 * They read rows with row() and texts(), which force a layout so rows off screen are bound too.
 * Server replies are polled with run.waitFor, while Robolectric's main looper is advanced by hand
 * where the typing delay matters.
 */
package app.com.rebuzz.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.com.rebuzz.AppRun;
import app.com.rebuzz.AppTestRunner;
import app.com.rebuzz.R;
import app.com.rebuzz.activity.HomeActivity;
import app.com.rebuzz.activity.ProfileActivity;
import app.com.rebuzz.activity.TagDetailActivity;
import app.com.rebuzz.activity.mvpWalletActivity.WalletActivity;
import app.com.rebuzz.fragment.FeedSearchFragment;
import app.com.rebuzz.fragment.PeopleSearchFragment;
import app.com.rebuzz.fragment.TrendingSearchFragment;
import app.com.rebuzz.fragment.mvpSearchFragment.SearchFragment;
import app.com.rebuzz.utility.ReBuzzPrefereance;

/**
 * The search tab of Home: suggestions while typing, the Trending, Feed and People result tabs, and
 * the page of a hashtag or cashtag. Other people post from their own phones (Others); the phone under test is the
 * app from its start.
 */
@RunWith(AppTestRunner.class)
public class SearchTest {

    @Test
    public void j85_searchTabSuggestsWhileTypingThenSearchesAllThreeTabs() throws Exception {
        // The tags posted below are w+"fast" (in two buzzes) and w+"slow" (in one), both starting
        // with w.
        String w = uniq();
        Others ann = new Others("ann" + w, "Ann");
        ann.posts("Morning run #" + w + "fast and #" + w + "slow");
        ann.posts("Evening #" + w + "fast again");
        AppRun run = AppRun.home("sa" + w);

        run.click("imgSearchHome");
        SearchFragment search = searchFragment(run);
        EditText edt = search.getView().findViewById(R.id.edtSearch);
        RecyclerView suggest = search.getView().findViewById(R.id.rv_auto_suggest);
        AppRun.reach(edt);
        edt.setText(w);
        // 900 ms is just short of the one-second typing pause, so no lookup may have run yet; the
        // following waitFor lets the rest of the time pass.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertEquals("no lookup before a second's pause", 0, suggest.getAdapter().getItemCount());
        // Typing w yields two suggestions because w is a prefix of both tags.
        assertTrue(run.waitFor(() -> suggest.getAdapter().getItemCount() == 2, 3000));
        assertEquals(List.of("#" + w + "fast", "#" + w + "slow"), texts(suggest, R.id.txtTagName));

        // Row 0 is #wfast, as the order asserted above shows.
        AppRun.tap(row(run, suggest, 0).findViewById(R.id.lin_sugest_item)); // picks #wfast
        assertTrue(run.waitFor(() -> ("#" + w + "fast").equals(edt.getText().toString()), 5000));
        // Picking a suggestion puts it in the box, hides the suggestion panel and runs the search
        // in all three tabs.
        assertEquals(View.GONE, search.getView().findViewById(R.id.rel_auto_suggest).getVisibility());
        RecyclerView tags = list(tab(search, TrendingSearchFragment.class));
        RecyclerView posts = list(tab(search, FeedSearchFragment.class));
        // Trending holds the one matching tag, and Feed holds both buzzes that contain #wfast.
        assertTrue(run.waitFor(() -> tags.getAdapter().getItemCount() == 1 && posts.getAdapter().getItemCount() == 2, 5000));
        assertEquals(List.of("#" + w + "fast"), texts(tags, R.id.txtTagName));
        // no person is called so: the People tab says so
        TextView none = tab(search, PeopleSearchFragment.class).getView().findViewById(R.id.txtNoDataFound);
        assertTrue(run.waitFor(() -> none.getVisibility() == View.VISIBLE, 5000));
        // The exact text shown when nothing matches.
        assertEquals("No results found.", none.getText().toString());

        // the keyboard's search key sends what is typed to the three tabs
        edt.setText("ann" + w);
        // onEditorAction with IME_ACTION_SEARCH stands for the keyboard's search key.
        edt.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView people = list(tab(search, PeopleSearchFragment.class));
        // Only "ann"+w matches; the viewer is "sa"+w, which does not contain it.
        assertTrue(run.waitFor(() -> people.getAdapter().getItemCount() == 1, 5000));
        assertEquals(List.of("@ann" + w), texts(people, R.id.txtUserName));

        // sort and filter: the button opens the sort choices of the tab on show
        tapTab(run, search, 2);
        run.click("imgSorting");
        // The newest dialog is the sort dialog that the button opened on the People tab (index 2).
        Dialog sort = lastDialog(run);
        assertEquals("Likes", ((RadioButton) sort.findViewById(R.id.rdBtnSortingFilterThird)).getText().toString());
    }

    @Test
    public void j86_trendingTagsListMostUsedFirstAndOpenTheTagPage() throws Exception {
        String w = uniq();
        // w+"two" appears in two buzzes and w+"one" in one, which sets the expected trending
        // order.
        Others bob = new Others("bob" + w, "Bob");
        bob.posts("#" + w + "one and #" + w + "two");
        bob.posts("More #" + w + "two");
        AppRun run = AppRun.home("sb" + w);
        run.click("imgSearchHome");
        SearchFragment search = searchFragment(run);
        search(run, search, w);

        RecyclerView tags = list(tab(search, TrendingSearchFragment.class));
        assertTrue(run.waitFor(() -> tags.getAdapter().getItemCount() == 2, 5000));
        // Most used comes first: two (2 buzzes) before one (1), with "Buzz" in the singular for a
        // count of 1.
        assertEquals(List.of("#" + w + "two", "#" + w + "one"), texts(tags, R.id.txtTagName));
        assertEquals(List.of("2 Buzzes", "1 Buzz"), texts(tags, R.id.txtTotalBuzz));
        // this list offers no follow button: a tag is followed on its page
        assertEquals(View.GONE, row(run, tags, 0).findViewById(R.id.relFollow).getVisibility());

        // Row 1 is #wone; tapping its header opens the tag page.
        AppRun.tap(row(run, tags, 1).findViewById(R.id.relTagHeader));
        TagDetailActivity page = run.waitFor(TagDetailActivity.class, 5000);
        assertEquals("#" + w + "one", ((TextView) page.findViewById(R.id.txtToolbarTitle)).getText().toString());
        // The title is checked at once, while the count is awaited because it arrives from the
        // server.
        assertTrue(run.waitFor(() -> "1 Buzz".contentEquals(page.txtTotalBuzzes.getText()), 5000));
        // The viewer has not followed this tag, so the page offers Follow.
        assertEquals("Follow", page.btnFollow.getText().toString());
    }

    @Test
    public void j87_feedResultsTakeALikeAndARebuzzAndSortByLikesOrDate() throws Exception {
        String w = uniq();
        Others cat = new Others("cat" + w, "Cat");
        cat.posts("First word on " + w);
        cat.posts("Second word on " + w);
        AppRun run = AppRun.home("sc" + w);
        run.click("imgSearchHome");
        SearchFragment search = searchFragment(run);
        search(run, search, w);

        FeedSearchFragment feed = tab(search, FeedSearchFragment.class);
        RecyclerView posts = list(feed);
        assertTrue(run.waitFor(() -> posts.getAdapter().getItemCount() == 2, 5000));
        // By default the newest buzz is listed first; Others.posts sleeps 5 ms between posts, so
        // the two times differ.
        assertEquals(List.of("Second word on " + w, "First word on " + w), texts(posts, R.id.textDescription));

        tapTab(run, search, 1); // the Feed tab shows the buzzes
        // Row 1 is the older "First word" buzz; the failure message adds the screen's texts and
        // any dialog text.
        AppRun.tap(row(run, posts, 1).findViewById(R.id.llVote)); // likes the first buzz
        assertTrue(run.texts() + run.dialogText(), run.waitFor(() -> "1".contentEquals(((TextView) row(run, posts, 1).findViewById(R.id.txtTotalLikes)).getText()), 5000)); // the server's answer

        tapTab(run, search, 1);
        run.click("imgSorting");
        // Sorting by likes puts "First word" (1 like) above "Second word" (0 likes).
        AppRun.tap(lastDialog(run).findViewById(R.id.rdBtnSortingFilterThird)); // Likes
        assertTrue(run.waitFor(() -> posts.getAdapter().getItemCount() == 2
                && texts(posts, R.id.textDescription).get(0).equals("First word on " + w), 5000));
        assertEquals(List.of("1", "0"), texts(posts, R.id.txtTotalLikes)); // as the server stored it

        run.click("imgSorting");
        AppRun.tap(lastDialog(run).findViewById(R.id.rdBtnSortingFilterFirst)); // Date
        // Sorting by date again puts "Second word" back on top.
        assertTrue(run.waitFor(() -> posts.getAdapter().getItemCount() == 2
                && texts(posts, R.id.textDescription).get(0).equals("Second word on " + w), 5000));

        // Row 0 is now "Second word"; the rebuzz button opens a choice, txtRebuzz confirms it, and
        // a "Rebuzzed." dialog follows.
        AppRun.tap(row(run, posts, 0).findViewById(R.id.llRebuzz)); // rebuzzes the second buzz
        run.click("txtRebuzz");
        assertTrue(run.waitFor(() -> run.dialogText().contains("Rebuzzed."), 5000));
        run.dialogButton(DialogInterface.BUTTON_POSITIVE);
        // Read once after the dialog closes: a single rebuzz must count 1, not more.
        assertEquals("1", ((TextView) row(run, posts, 0).findViewById(R.id.txtTotalReBuzz)).getText().toString()); // counted once
    }

    @Test
    public void j88_peopleResultsSortByBuzzesAndOpenAProfile() throws Exception {
        String w = uniq();
        Others dan = new Others("dan" + w, "Dan");
        // dan posts one buzz and dee two, so sorting by buzzes must change the order.
        Others dee = new Others("dee" + w, "Dee");
        dan.posts("Hello " + w);
        dee.posts("Hi " + w);
        dee.posts("Hi again " + w);
        AppRun run = AppRun.home("sd" + w);
        run.click("imgSearchHome");
        SearchFragment search = searchFragment(run);
        search(run, search, w);

        RecyclerView people = list(tab(search, PeopleSearchFragment.class));
        assertTrue(run.waitFor(() -> people.getAdapter().getItemCount() == 2, 5000));
        // The default order lists dan before dee.
        assertEquals(List.of("@dan" + w, "@dee" + w), texts(people, R.id.txtUserName));

        tapTab(run, search, 2);
        run.click("imgSorting");
        AppRun.tap(lastDialog(run).findViewById(R.id.rdBtnSortingFilterSecond)); // BUZZ
        // Sorting by buzzes moves dee (2 buzzes) above dan (1).
        assertTrue(run.waitFor(() -> people.getAdapter().getItemCount() == 2
                && texts(people, R.id.txtUserName).get(0).equals("@dee" + w), 5000));

        AppRun.tap(row(run, people, 0).findViewById(R.id.relUserHeader));
        ProfileActivity profile = run.waitFor(ProfileActivity.class, 5000);
        // The profile opens for dee's server id, passed as the "user_id" extra.
        assertEquals(AppRun.server().getUserId("dee" + w + "@example.org"), profile.getIntent().getIntExtra("user_id", 0));
        assertTrue(run.texts(), run.waitFor(() -> run.texts().contains("@dee" + w), 5000));
    }

    @Test
    public void j89_aTagInAResultOpensItsPageWithTopAndRecentAndFollowUnfollow() throws Exception {
        String w = uniq();
        Others eve = new Others("eve" + w, "Eve");
        Others fay = new Others("fay" + w, "Fay");
        // The older buzz's id is kept so fay can like it: Top then ranks it first although it is
        // older.
        int older = eve.posts("Old news #" + w);
        eve.posts("New news #" + w + " and $" + w);
        fay.likes(older);
        AppRun run = AppRun.home("se" + w);
        run.click("imgSearchHome");
        SearchFragment search = searchFragment(run);
        // "New news" matches only the newer buzz, so Feed holds one row.
        search(run, search, "New news");

        RecyclerView posts = list(tab(search, FeedSearchFragment.class));
        assertTrue(run.waitFor(() -> posts.getAdapter().getItemCount() == 1, 5000));
        tapTab(run, search, 1); // the Feed tab shows the buzz
        // Tapping the #w link inside that buzz's text opens the tag page, which counts both
        // buzzes.
        tapLink((TextView) row(run, posts, 0).findViewById(R.id.textDescription), "#" + w);
        TagDetailActivity page = run.waitFor(TagDetailActivity.class, 5000);
        assertTrue(run.waitFor(() -> "2 Buzzes".contentEquals(page.txtTotalBuzzes.getText()), 5000));
        RecyclerView top = list(tagTab(page, "top")), recent = list(tagTab(page, "recent"));
        assertTrue(run.waitFor(() -> top.getAdapter().getItemCount() == 2 && recent.getAdapter().getItemCount() == 2, 5000));
        // Top puts the liked older buzz first; Recent puts the newer one first.
        assertEquals(List.of("Old news #" + w, "New news #" + w + " and $" + w), texts(top, R.id.textDescription));
        assertEquals(List.of("New news #" + w + " and $" + w, "Old news #" + w), texts(recent, R.id.textDescription));

        AppRun.tap(page.btnFollow);
        assertTrue(run.waitFor(() -> "Following".contentEquals(page.btnFollow.getText()), 5000));
        run.current().onBackPressed();
        run.waitFor(HomeActivity.class, 5000);

        // the page again: the server kept the follow; then unfollow, and once more it shows Follow
        tapLink((TextView) row(run, posts, 0).findViewById(R.id.textDescription), "#" + w);
        TagDetailActivity again = run.waitFor(TagDetailActivity.class, 5000);
        // The button is read only after hashtag is set, that is, once the page has its data from
        // the server.
        assertTrue(run.waitFor(() -> again.hashtag != null, 5000));
        assertEquals("Following", again.btnFollow.getText().toString());
        AppRun.tap(again.btnFollow);
        assertTrue(run.waitFor(() -> "Follow".contentEquals(again.btnFollow.getText()), 5000));
        run.current().onBackPressed();
        run.waitFor(HomeActivity.class, 5000);
        // A third visit checks that the unfollow was stored on the server, not only shown on the
        // page.
        tapLink((TextView) row(run, posts, 0).findViewById(R.id.textDescription), "#" + w);
        TagDetailActivity third = run.waitFor(TagDetailActivity.class, 5000);
        assertTrue(run.waitFor(() -> third.hashtag != null, 5000));
        assertEquals("Follow", third.btnFollow.getText().toString());
        run.current().onBackPressed();
        run.waitFor(HomeActivity.class, 5000);

        // the cashtag's page lists only the buzz that names it
        tapLink((TextView) row(run, posts, 0).findViewById(R.id.textDescription), "$" + w);
        TagDetailActivity cash = run.waitFor(TagDetailActivity.class, 5000);
        RecyclerView cashTop = list(tagTab(cash, "top"));
        assertTrue(run.waitFor(() -> "1 Buzz".contentEquals(cash.txtTotalBuzzes.getText()) && cashTop.getAdapter().getItemCount() == 1, 5000));
    }

    // ---------------------------------------------------------------- rules the jobs rest on

    @Test
    public void rules_suggestionsOnlyForTheLastPauseAndATagNobodyUsedSaysSo() throws Exception {
        String w = uniq();
        Others gus = new Others("gus" + w, "Gus");
        gus.posts("#" + w + "ab and #" + w + "cd");
        AppRun run = AppRun.home("sf" + w);
        run.click("imgSearchHome");
        SearchFragment search = searchFragment(run);
        EditText edt = search.getView().findViewById(R.id.edtSearch);
        RecyclerView suggest = search.getView().findViewById(R.id.rv_auto_suggest);
        // typing on within the second cancels the lookup of the earlier text: only "…cd" is looked up
        AppRun.reach(edt);
        // w+"a" would match #wab; it is replaced 900 ms later by w+"c", within the pause, so only
        // #wcd may appear.
        edt.setText(w + "a");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        edt.setText(w + "c");
        // The first wait is for any suggestion, the second for exactly #wcd, so a list left from
        // the cancelled "a" lookup would fail it.
        assertTrue(run.waitFor(() -> suggest.getAdapter().getItemCount() > 0, 3000));
        assertTrue(run.waitFor(() -> List.of("#" + w + "cd").equals(texts(suggest, R.id.txtTagName)), 5000));
        // clearing the text hides the suggestions
        edt.setText("");
        // Empty text clears the adapter and hides the suggestion panel.
        assertTrue(run.waitFor(() -> suggest.getAdapter().getItemCount() == 0, 5000));
        assertEquals(View.GONE, search.getView().findViewById(R.id.rel_auto_suggest).getVisibility());

        // a tag page for a tag no buzz uses shows the server's word for it
        android.content.Intent intent = new android.content.Intent(run.current(), TagDetailActivity.class);
        intent.putExtra("keyword", "#" + w + "zz");
        run.current().startActivity(intent);
        TagDetailActivity page = run.waitFor(TagDetailActivity.class, 5000);
        TextView none = tagTab(page, "recent").getView().findViewById(R.id.txtNoDataFound);
        // The text is awaited before its visibility and wording are checked, since it comes from
        // the server's reply.
        assertTrue(run.waitFor(() -> none.getText().length() > 0, 5000));
        assertEquals(View.VISIBLE, none.getVisibility());
        assertEquals("No buzz uses #" + w + "zz yet.", none.getText().toString());
    }

    // ---------------------------------------------------------------- helpers

    private static int seq;

    /** A word no other test of this JVM uses (lowercase letters, so it is a valid username part and tag). */
    static String uniq() {
        StringBuilder sb = new StringBuilder();
        // n counts microseconds plus a call counter, so calls within the same microsecond still
        // differ. It is written as six base-26 letters, least significant first; for example n=27
        // gives 'b' (27%26=1), then 'b' (1), then four 'a'.
        long n = System.nanoTime() / 1000 + (seq++);
        for (int i = 0; i < 6; i++, n /= 26) sb.append((char) ('a' + n % 26));
        return sb.toString();
    }

    /** Types into the search box and presses the keyboard's search key. */
    static void search(AppRun run, SearchFragment search, String text) {
        EditText edt = search.getView().findViewById(R.id.edtSearch);
        AppRun.reach(edt);
        edt.setText(text);
        // The search key is simulated by sending the action to the view.
        edt.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** Taps the result tab at index (Trending, Feed, People), as a person does. */
    static void tapTab(AppRun run, SearchFragment search, int index) {
        com.google.android.material.tabs.TabLayout tabs = search.getView().findViewById(R.id.tabsSearch);
        // The tab's own view is tapped, as a person would tap it, then the pager must have moved
        // to that index.
        AppRun.tap(tabs.getTabAt(index).view);
        ViewPager pager = search.getView().findViewById(R.id.viewPager);
        assertEquals(index, pager.getCurrentItem());
        run.pageShown(pager);
    }

    static SearchFragment searchFragment(AppRun run) {
        // Only fragments attached directly to HomeActivity are searched; an AssertionError fails
        // the test with a clear message when none is found.
        for (Fragment f : ((HomeActivity) run.current()).getSupportFragmentManager().getFragments())
            if (f instanceof SearchFragment) return (SearchFragment) f;
        throw new AssertionError("no search tab");
    }

    static <T extends Fragment> T tab(SearchFragment search, Class<T> cls) {
        // The result tabs are child fragments of SearchFragment; the first one of the requested
        // class is returned.
        for (Fragment f : search.getChildFragmentManager().getFragments()) if (cls.isInstance(f)) return cls.cast(f);
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** The Top or Recent tab of a tag page. */
    static Fragment tagTab(TagDetailActivity page, String filter) {
        // Tag page tabs are told apart by their "PARAM_FILTER" argument ("top" or "recent");
        // fragments without arguments are skipped.
        for (Fragment f : page.getSupportFragmentManager().getFragments())
            if (f.getArguments() != null && filter.equals(f.getArguments().getString("PARAM_FILTER"))) return f;
        throw new AssertionError("no tab " + filter);
    }

    static RecyclerView list(Fragment f) {
        // Search result tabs use the recyclerview id, and tag page tabs use rvTagDetailFragment.
        View v = f.getView().findViewById(R.id.recyclerview);
        if (v == null) v = f.getView().findViewById(R.id.rvTagDetailFragment);
        return (RecyclerView) v;
    }

    /** The row at index, scrolled into view. */
    static View row(AppRun run, RecyclerView rv, int index) {
        // Scrolling, then measuring and laying out at the current size, creates the holder for
        // that position without waiting for a frame; if it is still missing, the error reports the
        // item count.
        rv.scrollToPosition(index);
        rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(rv.getHeight(), View.MeasureSpec.EXACTLY));
        rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(index);
        if (h == null) throw new AssertionError("row " + index + " of " + rv.getAdapter().getItemCount() + " is not laid out");
        return h.itemView;
    }

    /** The text of the view with that id in each row, in order. */
    static List<String> texts(RecyclerView rv, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++)
            out.add(((TextView) row(null, rv, i).findViewById(id)).getText().toString());
        return out;
    }

    static Dialog lastDialog(AppRun run) {
        List<Dialog> d = run.dialogs();
        assertFalse("no dialog shows", d.isEmpty());
        // The newest dialog is the last one in the list.
        return d.get(d.size() - 1);
    }

    /** A finger tap on the link (#tag, $tag) in a text. */
    static void tapLink(TextView text, String link) {
        AppRun.reach(text);
        Spanned s = (Spanned) text.getText();
        // The first occurrence of the link is used, and a span must cover all of it. A span that
        // starts earlier still counts, then it is clicked directly with the text view, as a tap
        // would.
        int at = s.toString().indexOf(link);
        assertTrue(s + " has no " + link, at >= 0);
        for (ClickableSpan span : s.getSpans(at, at + link.length(), ClickableSpan.class)) {
            if (s.getSpanStart(span) <= at && s.getSpanEnd(span) >= at + link.length()) { // a link takes the space before it
                span.onClick(text);
                return;
            }
        }
        throw new AssertionError(link + " is no link in " + s);
    }
}
