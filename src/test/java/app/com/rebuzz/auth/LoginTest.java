/*
 * Drives the app through its start, sign-up and login screens against the test server. It checks
 * what each path leaves in the shared preferences, on the server and in FirebaseAuth. Most tests
 * begin with AppRun.start and dismiss the age notice. They reach LoginActivity through toLogin or
 * AuthSteps.logIn. Anyone who logs in is first made on the server by AuthSteps.person, under a
 * fresh name from AuthSteps.name. Assertions read preferences such as login_token and user_id, and
 * server state such as sessions, the sync log and device FCM ids.
 */
package app.com.rebuzz.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.firebase.auth.FirebaseAuth;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;

import app.com.rebuzz.AppRun;
import app.com.rebuzz.AppTestRunner;
import app.com.rebuzz.R;
import app.com.rebuzz.activity.HomeActivity;
import app.com.rebuzz.activity.LoginActivity;
import app.com.rebuzz.activity.SignupActivity;
import app.com.rebuzz.activity.VerificationActivity;
import app.com.rebuzz.activity.WebActivity;
import app.com.rebuzz.activity.mvpSettingsActivity.SettingsActivity;
import app.com.rebuzz.model.bodymodel.SteemModelClass;

/** The start (J1–J4), logging in by email or another service (J5–J10), guests (J13) and logging out (J25). */
@RunWith(AppTestRunner.class)
public class LoginTest {

    private static final int OK = DialogInterface.BUTTON_POSITIVE;

    /** From the app's start to the login screen (not a first run: the sign-up screen's "sign in" link). */
    private static AppRun toLogin() {
        AppRun run = AppRun.start();
        run.waitFor(SignupActivity.class, 10000);
        // The age notice does not come on every start, so it is dismissed only when a dialog is
        // showing.
        if (!run.dialogs().isEmpty()) run.dialogButton(OK); // age notice
        run.click("txtSignIn").waitFor(LoginActivity.class, 5000);
        return run;
    }

    /** Waits for Home's pager to show the tab a tap selected. */
    private static void tabShown(AppRun run, int tab) {
        // The assert checks that the tap already set the pager's current item. pageShown then
        // waits for that page to be on screen.
        assertEquals(tab, ((ViewPager) run.view("viewPager")).getCurrentItem());
        run.pageShown("viewPager");
    }

    @Test
    public void j01_bootStoresTheServerConfigAndRetriesAfterAStaleSession() {
        // not a first run, and a session the server no longer knows
        AuthSteps.prefs().edit().putString("fcm_call_done", "1").putString("login_token", "stale-token").commit();
        // With fcm_call_done set to 1, device registration is skipped. The start goes on to the
        // stored token, which the server does not know.
        AppRun run = AppRun.start();
        run.waitFor(LoginActivity.class, 10000); // the stale session was dropped, the config loaded again

        // The null default tells an empty login_token apart from a missing one. The stale token
        // must be replaced by the empty string, not removed.
        assertEquals("", AuthSteps.prefs().getString("login_token", null));
        assertFalse(AuthSteps.prefs().getString("sign", "").isEmpty());
        assertFalse(AuthSteps.prefs().getString("salt", "").isEmpty());
        assertEquals("support@localhost", AuthSteps.prefs().getString("support_email", ""));
        assertTrue(AuthSteps.prefs().getString("flags", "").contains("flag_name"));
        assertEquals("You must be 13 or older to use this app.", AuthSteps.prefs().getString("age_restriction_content", ""));
        assertTrue(AuthSteps.prefs().getString("boarding-image-uri", "").contains("Earn"));
        assertEquals("Join me", AuthSteps.prefs().getString("invite_friend_title", ""));
    }

    @Test
    public void j02_firstRunRegistersTheDeviceThenOpensSignUp() {
        AppRun run = AppRun.start();
        SignupActivity signup = run.waitFor(SignupActivity.class, 10000);

        assertEquals("SplashActivity", signup.getIntent().getStringExtra("from"));
        assertEquals("1", AuthSteps.prefs().getString("fcm_call_done", ""));
        String fcm = AuthSteps.prefs().getString("fcm_id", "");
        assertFalse(fcm.isEmpty());
        // The FCM id saved on the device must match the one the server recorded for the runner's
        // device id robolectric-device-1.
        assertEquals(fcm, AppRun.server().getDeviceFcmId("robolectric-device-1"));
    }

    @Test
    public void j03_serverPopupShowsItsTextAndButtonsAndAForcedUpdateOpensTheUrl() {
        // The popup is set on the shared server. The finally block clears it even when an assert
        // fails, so it cannot reach later tests.
        try {
            // From the asserts: title, HTML body, OK text, cancel text, URL and the forced flag.
            // This first popup is not forced and has two buttons.
            AppRun.server().setPopup("Maintenance", "<p>We update tonight.</p>", "Read more", "Later", "", false);
            AppRun run = AppRun.start();
            run.waitFor(() -> run.has("btn_alertcancel"), 10000);
            assertEquals("Maintenance", ((TextView) run.view("txt_alerttitle")).getText().toString());
            assertEquals("Read more", ((TextView) run.view("btn_alertok")).getText().toString());
            assertEquals("Later", ((TextView) run.view("btn_alertcancel")).getText().toString());
            run.click("btn_alertcancel");
            run.waitFor(SignupActivity.class, 5000); // after the first-run registration: on to sign-up
            run.close();

            AppRun.server().setPopup("Update required", "<p>This version is too old.</p>", "Update", "", "example.org/app", true);
            AppRun again = AppRun.start();
            // Waits until the OK button is actually shown, not merely present in the layout.
            again.waitFor(() -> again.has("btn_alertok") && again.view("btn_alertok").isShown(), 10000);
            assertEquals(View.GONE, again.view("btn_alertcancel").getVisibility()); // one button only
            AppRun.tap(again.view("btn_alertok"));
            Intent open = shadowOf(again.current()).peekNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, open.getAction());
            assertEquals("http://example.org/app", open.getDataString());
            assertTrue(again.current().isFinishing()); // a forced update closes the app
        } finally {
            AppRun.server().setPopup(null, null, null, null, null, false);
        }
    }

    @Test
    public void j04_aSignedUpButUnverifiedUserIsSentToVerificationOnTheNextStart() {
        // Signs up through the screens rather than with AuthSteps.person, so the account stays
        // unverified.
        String name = AuthSteps.name("rt");
        AppRun run = AppRun.start();
        run.waitFor(SignupActivity.class, 10000);
        run.dialogButton(OK); // age notice
        run.type("edtFirstName", name).type("edtLname", "Tester").type("edtDisplayName", name)
                .type("edtEmail", name + "@example.org").type("edtPassword", "secret1").type("edtRepassword", "secret1");
        // Signing up shows a dialog that must be confirmed before VerificationActivity opens.
        run.click("txtSignup").waitFor(() -> !run.dialogs().isEmpty(), 5000);
        run.dialogButton(OK);
        run.waitFor(VerificationActivity.class, 5000);
        run.close(); // the person leaves the app before verifying

        // A second start with the same preferences must resume verification, not show sign-up.
        AppRun again = AppRun.start();
        again.waitFor(VerificationActivity.class, 10000);
        again.waitFor(() -> again.has("edt_phone_number"), 5000); // verification starts at its first step
    }

    @Test
    public void j05_logInFromTheProfileTabStoresTheSessionAndReturnsToThatTab() throws Exception {
        String name = AuthSteps.name("li");
        AuthSteps.person(name);
        // Signing out of FirebaseAuth first means the last check proves that this login did the
        // chat sign-in.
        FirebaseAuth.getInstance().signOut();
        AppRun run = AppRun.start();
        run.waitFor(SignupActivity.class, 10000);
        run.dialogButton(OK);
        run.click("imgSignupClose").waitFor(HomeActivity.class, 5000); // a guest first
        run.click("imgProfileHome").waitFor(LoginActivity.class, 5000); // the profile tab needs a login

        run.click("txtLogin"); // nothing typed: the app's own message
        assertTrue(run.dialogText(), run.dialogText().contains(AuthSteps.str(R.string.err_please_enter_email_addrs)));
        run.dialogButton(OK);
        // Keeps the sync log's size so the check below, through skip(logged), looks only at lines
        // written after this point.
        int logged = AppRun.server().getSyncLog().size();
        run.type("edt_email", name + "@example.org").type("edt_password", "pw-" + name).click("txtLogin");

        HomeActivity home = run.waitFor(HomeActivity.class, 10000);
        assertEquals("LoginActivityGoToProfile", home.getIntent().getStringExtra("from"));
        // Index 3 is the profile tab, the one that asked for the login.
        assertEquals(3, ((ViewPager) run.view("viewPager")).getCurrentItem());
        String token = AuthSteps.prefs().getString("login_token", "");
        assertTrue(AppRun.server().isSession(token));
        // the login is logged on the server, without the session it opens
        assertTrue(run.waitFor(() -> AppRun.server().getSyncLog().stream().skip(logged).anyMatch(line -> line.contains("login")), 5000));
        // Every log line, old and new, must leave out the session token.
        assertTrue(AppRun.server().getSyncLog().stream().noneMatch(line -> line.contains(token)));
        assertEquals(AppRun.server().getUserId(name + "@example.org"), AuthSteps.prefs().getInt("user_id", 0));
        assertEquals(name, AuthSteps.prefs().getString("FCMUser Name", ""));
        assertTrue(run.waitFor(() -> FirebaseAuth.getInstance().getCurrentUser() != null, 5000)); // chat sign-in
    }

    @Test
    public void j06_forgotPasswordAsksTheServerForANewOne() throws Exception {
        String name = AuthSteps.name("fp");
        AuthSteps.person(name);
        AppRun run = toLogin();

        // The empty submit and the unknown email both have to fail before the real request is
        // made. txtOk dismisses this screen's own message dialog.
        run.click("txtForgotPassword").click("txtSubmit"); // no email typed
        assertTrue(run.dialogText(), run.dialogText().contains(AuthSteps.str(R.string.err_please_enter_email_addrs)));
        run.dialogButton(OK);
        run.type("edt_email", "nobody-" + name + "@example.org").click("txtSubmit");
        run.waitFor(() -> run.dialogText().contains("No account uses this email address."), 5000);
        run.click("txtOk");

        run.click("txtForgotPassword").type("edt_email", name + "@example.org").click("txtSubmit");
        assertTrue(run.waitFor(() -> run.dialogText().contains("A new password was sent to " + name + "@example.org."), 5000));
        run.click("txtOk");
        // Once txtOk is tapped no dialog remains, so the login screen is in front for the
        // old-password attempt.
        assertTrue(run.dialogs().isEmpty());

        // the server replaced the password: the old one no longer logs in
        run.type("edt_email", name + "@example.org").type("edt_password", "pw-" + name).click("txtLogin");
        assertTrue(run.waitFor(() -> run.dialogText().contains("The email or password is wrong."), 5000));
    }

    @Test
    public void j07_googleSignInRunsUpToPlayServicesSignInScreen() {
        AppRun run = toLogin();
        run.click("txtGoogle");
        // Google's own sign-in screen (served play-services-auth) opens; no Google account can be had here,
        // so the person backs out of it and the login screen stays, its progress dialog gone
        android.app.Activity google = run.waitFor(com.google.android.gms.auth.api.signin.internal.SignInHubActivity.class, 5000);
        // finish() plays the person backing out of Google's screen.
        google.finish();
        run.waitFor(LoginActivity.class, 5000);
        assertTrue(run.dialogs().isEmpty());
        assertEquals("", AuthSteps.prefs().getString("login_token", ""));
    }

    @Test
    public void j08_facebookSignInRunsUpToTheFacebookSdk() {
        AppRun run = toLogin();
        // Either outcome passes: the tap throws from the SDK, or FacebookActivity is started for a
        // result.
        try {
            AppRun.tap(run.view("txtFacebook"));
        } catch (IllegalStateException e) {
            // the served SDK's own answer when its login screen is not declared in the manifest
            Throwable cause = e;
            while (cause.getCause() != null) cause = cause.getCause();
            // The thrown exception can wrap the SDK's own, so the cause chain is followed to its
            // root before the message is matched.
            assertTrue(cause.getMessage(), cause.getMessage().contains("FacebookActivity could not be started"));
            return;
        }
        Intent facebook = shadowOf(run.current()).peekNextStartedActivityForResult().intent;
        assertEquals("com.facebook.FacebookActivity", facebook.getComponent().getClassName());
    }

    @Test
    public void j09_twitterSignInStopsAtTheStandInAndSaysSo() {
        AppRun run = toLogin();
        run.click("txtTwitter");
        assertTrue(run.waitFor(() -> run.dialogText().contains("Failed to authenticate. Please try again."), 5000));
        assertEquals("", AuthSteps.prefs().getString("login_token", ""));
    }

    @Test
    public void j10_steemConnectSignInStopsWhereTheServiceCannotBeReached() {
        AppRun run = toLogin();
        // idle(500) gives the tap time to start anything before the checks below.
        run.click("txtSteemConnect").idle(500);
        // the stand-in has no login page to give: no web page opens and the login screen stays
        assertTrue(run.current() instanceof LoginActivity);
        assertNull(shadowOf(run.current()).peekNextStartedActivity());
        assertFalse(run.current() instanceof WebActivity);
        // the profile it would bring: an established account's reputation is beyond the int range
        SteemModelClass profile = new Gson().fromJson("{\"account\":{\"reputation\":95868386436871}}", SteemModelClass.class);
        // Read back as a long, the parsed value must equal the JSON number exactly.
        assertEquals(95868386436871L, (long) profile.getAccount().getReputation());
    }

    @Test
    public void j13_aGuestSkipsSignUpBrowsesHomeAndIsAskedToLogInToPost() {
        AppRun run = AppRun.start();
        run.waitFor(SignupActivity.class, 10000);
        run.dialogButton(OK);
        // imgSignupClose skips sign-up and goes to Home as a guest, with no login_token.
        run.click("imgSignupClose");
        run.waitFor(HomeActivity.class, 5000);
        assertEquals("", AuthSteps.prefs().getString("login_token", ""));
        // A guest still gets all four Home tabs.
        assertEquals(4, ((ViewPager) run.view("viewPager")).getAdapter().getCount());

        run.click("imgHome"); // "+" to post
        LoginActivity login = run.waitFor(LoginActivity.class, 5000);
        // The from extra records that the login was asked for from Home.
        assertEquals("HomeActivity", login.getIntent().getStringExtra("from"));
    }

    @Test
    public void j25_logOutFromSettingsEndsTheSessionOnTheServerAndTheDevice() throws Exception {
        String name = AuthSteps.name("lo");
        AuthSteps.person(name);
        AppRun run = AuthSteps.logIn(name);
        String token = AuthSteps.prefs().getString("login_token", "");
        assertTrue(AppRun.server().isSession(token));

        run.click("imgProfileHome");
        tabShown(run, 3);
        run.click("imgSetting").waitFor(SettingsActivity.class, 5000);
        run.click("relLogout");
        run.dialogButton(OK); // "log out?"
        run.waitFor(LoginActivity.class, 5000);

        // Logout must end the session on the server and clear login_token to empty. It must also
        // reset user_id to 0; the -1 default shows the 0 is stored, not absent. Finally it must
        // sign out of FirebaseAuth.
        assertFalse(AppRun.server().isSession(token));
        assertEquals("", AuthSteps.prefs().getString("login_token", ""));
        assertEquals(0, AuthSteps.prefs().getInt("user_id", -1));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNotNull(run.current());
    }
}
