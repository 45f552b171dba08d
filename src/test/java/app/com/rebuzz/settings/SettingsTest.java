/*
 * Drives the Settings screen end to end through AppRun, each test with a new user whom settings()
 * takes from Home through the Profile tab's gear to SettingsActivity. The open helpers tap a row,
 * wait for the screen it should start, keep that screen in lastOpened and, by default, press back
 * and wait for Settings again, so one test can visit rows one after another. The tests cover the
 * hub's rows, clearing the cache, the PIN check for witness vote mode, the refused Connect to
 * Steem, the four pages loaded with the server's HTML, and the WebActivity URL rule that ends a
 * Steem sign-in.
 */
package app.com.rebuzz.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import app.com.rebuzz.AppRun;
import app.com.rebuzz.AppTestRunner;
import app.com.rebuzz.R;
import app.com.rebuzz.activity.HomeActivity;
import app.com.rebuzz.activity.OnBoardingScreen;
import app.com.rebuzz.activity.PushNotificationActivity;
import app.com.rebuzz.activity.WebActivity;
import app.com.rebuzz.activity.WebviewActivity;
import app.com.rebuzz.activity.WitnessVotesActivity;
import app.com.rebuzz.activity.mvpSettingsActivity.SettingsActivity;
import app.com.rebuzz.utility.ReBuzzPrefereance;

/** Settings and its static pages, reached from the Profile tab's gear. */
@RunWith(AppTestRunner.class)
public class SettingsTest {

    @Test
    public void j110_settingsHubOpensItsScreensClearsTheCacheAndChecksThePin() throws Exception {
        // The name is the prefix plus nanoTime mod 100000, at most five digits, so each run signs
        // up an account the local server has not seen, e.g. "st" + 42317 gives "st42317".
        AppRun run = settings("st" + System.nanoTime() % 100000);
        SettingsActivity settings = (SettingsActivity) run.current();
        assertEquals("Settings", settings.getSupportActionBar().getTitle().toString());
        // run.texts() is the failure message, so a failed check prints what the screen shows.
        assertTrue(run.texts(), ((TextView) run.view("txtVersion")).getText().toString().startsWith("Version "));

        open(run, "relNotification", PushNotificationActivity.class);
        open(run, "relWitnessVoteList", WitnessVotesActivity.class);
        open(run, "relTutorial", OnBoardingScreen.class);
        // lastOpened still holds the onboarding screen after back was pressed on it, so its launch
        // intent can be read here; Settings starts it with from set to "setting".
        assertEquals("setting", lastOpened.getIntent().getStringExtra("from"));

        // A small file in the activity's cache directory gives the clear-cache row something real
        // to delete, and its absence afterwards is the proof.
        File cached = new File(settings.getCacheDir(), "thumb.jpg");
        Files.write(cached.toPath(), new byte[]{1, 2, 3});
        run.click("relClearCache");
        assertFalse(cached.exists());
        assertEquals("Cache cleared.", ShadowToast.getTextOfLatestToast());

        // witness vote mode asks for the PIN first: a wrong one gets the app's own word, and the mode stays off
        run.click("relWitnessVoteMode");
        // "999999" is a PIN this user never set, so verification must fail.
        run.type("edtPassword", "999999");
        run.click("txtVerify");
        // The wrong-PIN message is polled for up to 5000 ms instead of read at once.
        assertTrue(run.waitFor(() -> run.dialogText().contains("The PIN is wrong. Please try again."), 5000));
        // After the failed check the witness vote switch must still be off.
        assertFalse(((android.widget.CompoundButton) run.view("sbOptInWitnessVoteMode")).isChecked());
    }

    @Test
    public void j111_connectToSteemRunsUpToTheSignInServiceWhichRefuses() {
        AppRun run = settings("sc" + System.nanoTime() % 100000);
        TextView connect = (TextView) run.view("txtConnectToSteem");
        assertEquals("Connect to Steem", connect.getText().toString());
        run.click("txtConnectToSteem");
        // the SteemConnect stand-in gives no sign-in page: the app shows why and stores no Steem account
        assertTrue(run.dialogText(), run.dialogText().contains("SteemConnect sign-in is not available"));
        assertTrue(run.current() instanceof SettingsActivity);
        // Both Steem preferences read back as the empty default, so the refusal stored neither a
        // token nor a user name.
        ReBuzzPrefereance p = ReBuzzPrefereance.getInstance(run.current());
        assertEquals("", p.getStringValue(p.PREF_STEEM_TOKEN, ""));
        assertEquals("", p.getStringValue(p.PREF_STEEM_UNAME, ""));
        assertEquals("Connect to Steem", connect.getText().toString());
    }

    @Test
    public void j112_staticPagesShowTheServersEulaPrivacyTermsAndAbout() {
        AppRun run = settings("sp" + System.nanoTime() % 100000);
        // Each row holds the Settings row id, the toolbar title expected on the page, and the
        // heading its HTML must contain; title and heading can differ, e.g. the terms row is
        // titled "Terms of service" but its page heading reads "Terms and conditions".
        String[][] pages = {{"relEula", "End user licence agreement", "End-user licence agreement"},
                {"relPrivacyPolicy", "Privacy policy", "Privacy policy"},
                {"relTermsOfService", "Terms of service", "Terms and conditions"},
                {"relAbout", "About", "About us"}};
        for (String[] page : pages) {
            // back is false so the page stays open for its WebView to be checked; the loop presses
            // back itself.
            WebviewActivity web = (WebviewActivity) open(run, page[0], WebviewActivity.class, false);
            assertEquals(page[1], web.getSupportActionBar().getTitle().toString());
            ShadowWebView shadow = shadowOf((WebView) web.findViewById(R.id.webView));
            // The page arrives through loadDataWithBaseURL, so the shadow's last such call stays
            // null until the content has loaded.
            assertTrue(page[0], run.waitFor(() -> shadow.getLastLoadDataWithBaseURL() != null, 5000));
            assertTrue(shadow.getLastLoadDataWithBaseURL().data, shadow.getLastLoadDataWithBaseURL().data.contains("<h3>" + page[2] + "</h3>"));
            web.onBackPressed();
            // Waiting for Settings before the next round makes the next row click land on the
            // Settings screen.
            run.waitFor(SettingsActivity.class, 5000);
        }
    }

    // ---------------------------------------------------------------- rules the jobs rest on

    @Test
    public void rules_theSteemSignInPageEndsOnlyAtItsCallbackWithAToken() {
        // the Intent Settings builds once SteemConnect gives a sign-in address (its stand-in here gives none)
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("login_url", "https://signin.example/oauth2/authorize?client_id=app&redirect_uri=https://cb.example/steem_oauth/&scope=vote");
        // The sign-in page is launched straight from this intent with login_url, without going
        // through Settings.
        AppRun run = AppRun.with(intent);
        WebActivity web = (WebActivity) run.current();
        WebView view = web.findViewById(R.id.webview);
        // The WebViewClient is read from the shadow so its URL rule can be called directly, with
        // no page loads.
        WebViewClient client = shadowOf(view).getWebViewClient();
        // A token on any other address returns false and leaves the page open.
        assertFalse("not the callback", client.shouldOverrideUrlLoading(view, "https://signin.example/login?access_token=elsewhere"));
        // The callback address without an access token also returns false, so the activity is
        // still not finishing.
        assertFalse("the callback without a token", client.shouldOverrideUrlLoading(view, "https://cb.example/steem_oauth/?error=denied"));
        assertFalse(web.isFinishing());
        // Only the callback with access_token in its fragment returns true, finishing with
        // RESULT_OK and a result carrying access_token "tok1" and username "amy".
        assertTrue(client.shouldOverrideUrlLoading(view, "https://cb.example/steem_oauth/#access_token=tok1&username=amy&expires_in=604800"));
        assertTrue(web.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(web).getResultCode());
        assertEquals("tok1", shadowOf(web).getResultIntent().getStringExtra("access_token"));
        assertEquals("amy", shadowOf(web).getResultIntent().getStringExtra("username"));
    }

    // ---------------------------------------------------------------- helpers

    private Activity lastOpened;

    /** A new user on Home opens the Profile tab and its gear. */
    private static AppRun settings(String name) {
        AppRun run = AppRun.home(name);
        run.click("imgProfileHome");
        // The gear is waited for until it exists and is shown, since the Profile tab may not have
        // built it when the click returns.
        assertTrue(run.waitFor(() -> run.has("imgSetting") && run.view("imgSetting").isShown(), 5000));
        run.click("imgSetting");
        run.waitFor(SettingsActivity.class, 5000);
        return run;
    }

    /** Taps a row of Settings, checks the screen it opens, and comes back. */
    private void open(AppRun run, String row, Class<? extends Activity> screen) {
        // Taps, checks and comes back, with back set to true.
        open(run, row, screen, true);
    }

    /**
     * Overwrites lastOpened on every call; when back is true the returned activity is already
     * being left, so callers only read what it was started with.
     */
    private Activity open(AppRun run, String row, Class<? extends Activity> screen, boolean back) {
        run.click(row);
        lastOpened = run.waitFor(screen, 5000);
        if (back) {
            lastOpened.onBackPressed();
            run.waitFor(SettingsActivity.class, 5000);
        }
        return lastOpened;
    }
}
