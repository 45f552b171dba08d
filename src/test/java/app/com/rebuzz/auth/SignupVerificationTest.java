/*
 * Drives the app through e-mail sign-up and the first three verification steps, then checks what
 * the screens show and what was stored, both in the app's preferences and on the server fixture
 * that AppRun.server() returns. The helpers signUp, step1, step2 and step3 are chained in that
 * order. Each starts on the screen the previous one ends on and returns the same AppRun once the
 * next step's first field exists, so a test can begin at a later step. The phone counter is static
 * and shared by every test here, so each step1 call draws a number no earlier call in this JVM
 * used.
 */
package app.com.rebuzz.auth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import app.com.rebuzz.AppRun;
import app.com.rebuzz.AppTestRunner;
import app.com.rebuzz.R;
import app.com.rebuzz.activity.HomeActivity;
import app.com.rebuzz.activity.InstagramWebActivity;
import app.com.rebuzz.activity.InviteFriendActivity;
import app.com.rebuzz.activity.LoginActivity;
import app.com.rebuzz.activity.SignupActivity;
import app.com.rebuzz.activity.VerificationActivity;
import app.com.rebuzz.utility.Utility;

/** Sign-up by email (J11), the age notice (J12) and verification's steps (J14–J19). */
@RunWith(AppTestRunner.class)
public class SignupVerificationTest {

    /**
     * Positive button; every dialog these tests accept is answered with it.
     */
    private static final int OK = DialogInterface.BUTTON_POSITIVE;
    /**
     * Numbers start somewhere in 6100000..6199999 and grow by one per use: if the clock's
     * milliseconds end in 42137, the first number is 6142137 and the next 6142138, so numbers
     * never repeat within one run.
     */
    private static int phones = 6100000 + (int) (System.currentTimeMillis() % 100000);

    /**
     * The address typed at sign-up is also the key the server helpers look the user up by, so both
     * sides must build it here.
     */
    private static String email(String name) {
        return name + "@example.org";
    }

    /** Signs up by email from the app's first start; ends on verification's first step. */
    private static AppRun signUp(String name) {
        // Relies on the age notice that only a first start shows (see j12); the notice is answered
        // before any field is typed.
        AppRun run = AppRun.start();
        run.waitFor(SignupActivity.class, 10000);
        run.dialogButton(OK); // age notice
        run.type("edtFirstName", name).type("edtLname", "Tester").type("edtDisplayName", name + " T")
                .type("edtEmail", email(name)).type("edtPassword", "secret1").type("edtRepassword", "secret1");
        // Waits for the first dialog after the tap and takes it to be the account-created message,
        // which j11 checks by its text.
        run.click("txtSignup").waitFor(() -> !run.dialogs().isEmpty(), 5000);
        run.dialogButton(OK);
        // The phone field is waited for too, since step1 types into it straight away.
        run.waitFor(VerificationActivity.class, 5000);
        run.waitFor(() -> run.has("edt_phone_number"), 5000);
        return run;
    }

    /** Step 1 with a new phone number (the email is the sign-up one, which the app fills in and hides); ends on step 2. */
    private static AppRun step1(AppRun run, String name) {
        // With the sign-up address on the device, the email field is hidden yet holds that
        // address; j14 covers the case where it is blank and shown.
        assertFalse(run.view("edt_email").isShown());
        assertEquals(email(name), ((TextView) run.view("edt_email")).getText().toString());
        // Post-increment hands out the current number and moves the shared counter on.
        run.type("edt_phone_number", String.valueOf(phones++)).click("img_next");
        run.waitFor(() -> run.has("edt_phone_code"), 5000);
        return run;
    }

    /** Step 2 with the codes the server made; ends on step 3. */
    private static AppRun step2(AppRun run, String name) {
        // The server returns both codes for the address: index 0 is typed as the email code and
        // index 1 as the phone code, the same split j15 relies on.
        String[] codes = AppRun.server().getVerificationCodes(email(name));
        run.type("edt_phone_code", codes[1]).type("edt_email_code", codes[0]).click("img_next");
        run.waitFor(() -> run.has("ed_username_verification"), 5000);
        return run;
    }

    /** Step 3 with the username name and the PIN; ends on step 4. */
    private static AppRun step3(AppRun run, String name, String pin) {
        // The PIN is typed twice; step 4 later shows it back (see j18).
        run.type("ed_username_verification", name).type("edtPinText", pin).type("edtRePinText", pin).click("img_next");
        // A dialog asks to confirm the username before the step goes on.
        run.dialogButton(OK); // confirms the username
        // A longer wait than the other steps, covering account creation before step 4's checkbox
        // appears.
        run.waitFor(() -> run.has("checkbox_mastepwd"), 10000);
        return run;
    }

    /**
     * J11: a password mismatch is refused first, then the matching pair creates the account, and
     * the server's profile and the device's session agree.
     */
    @Test
    public void j11_signUpByEmailStoresTheProfileAndOpensVerification() {
        String name = AuthSteps.name("su");
        AppRun run = AppRun.start();
        run.waitFor(SignupActivity.class, 10000);
        run.dialogButton(OK); // age notice
        run.type("edtFirstName", "Grace").type("edtLname", "Hopper").type("edtDisplayName", "Amazing Grace")
                .type("edtEmail", email(name)).type("edtPassword", "secret1").type("edtRepassword", "secret2");
        // The repeat password differs, so the first tap must end on the mismatch error rather than
        // on an account.
        run.click("txtSignup");
        assertTrue(run.dialogText(), run.dialogText().contains(AuthSteps.str(R.string.err_password_not_matching)));
        run.dialogButton(OK);
        // Only the repeat field is retyped; the other fields keep what was typed above.
        run.type("edtRepassword", "secret1").click("txtSignup");
        run.waitFor(() -> run.dialogText().contains("Your account was created"), 5000);
        run.dialogButton(OK);
        run.waitFor(VerificationActivity.class, 5000);

        // The server returns the names as display name, first name, last name, in that order.
        assertArrayEquals(new String[]{"Amazing Grace", "Grace", "Hopper"}, AppRun.server().getNames(email(name)));
        // The login token stored on the device must be a live session on the server, and the
        // stored user id must be the server's id for this address.
        assertTrue(AppRun.server().isSession(AuthSteps.prefs().getString("login_token", "")));
        assertEquals(AppRun.server().getUserId(email(name)), AuthSteps.prefs().getInt("user_id", 0));
    }

    /**
     * J12: the notice comes once on a fresh start and not when sign-up is reached again from the
     * login screen.
     */
    @Test
    public void j12_theAgeNoticeShowsOnTheFirstStartOnly() {
        AppRun run = AppRun.start();
        run.waitFor(SignupActivity.class, 10000);
        assertTrue(run.dialogText(), run.dialogText().contains("You must be 13 or older to use this app."));
        run.dialogButton(OK);
        // After OK no dialog stays open.
        assertTrue(run.dialogs().isEmpty());

        // sign-up opened from the login screen shows no notice
        run.click("txtSignIn").waitFor(LoginActivity.class, 5000);
        run.click("txtSignup").waitFor(SignupActivity.class, 5000);
        assertTrue(run.dialogs().isEmpty());
    }

    /**
     * J14: with no email on the device, step 1 shows the email field, the country picker filters
     * by name, and a valid number and address make the server store the phone and create codes.
     */
    @Test
    public void j14_step1PicksACountryCodeByNameAndTheServerSendsCodes() {
        String name = AuthSteps.name("vo");
        signUp(name).close();
        // the device holds no email for the user (as after a sign-in by a service that gives none): on the next
        // start verification's first step asks for it beside the phone number
        AuthSteps.prefs().edit().putString("Email", "").commit();
        AppRun run = AppRun.start();
        run.waitFor(VerificationActivity.class, 10000);
        run.waitFor(() -> run.has("edt_phone_number"), 5000);
        assertTrue(run.view("edt_email").isShown());
        run.click("lin_country_code");
        run.waitFor(() -> run.has("list_search"), 5000);
        ListView list = (ListView) run.view("list_search");
        // More than five entries before filtering shows the full country list is loaded.
        assertTrue(list.getAdapter().getCount() > 5);
        run.type("ed_search", "king");
        // The filter text narrows the list to exactly one match.
        assertEquals(1, ((ListView) run.view("list_search")).getAdapter().getCount());
        ListView found = (ListView) run.view("list_search");
        run.waitFor(() -> found.getChildCount() > 0, 5000); // the list lays out its rows
        // Child views count from the first visible row, so adapter position 0 is child 0 -
        // firstVisiblePosition; with nothing scrolled that is child 0.
        View row = found.getChildAt(0 - found.getFirstVisiblePosition());
        // The tap goes to the row's inner table layout, not to the row view itself.
        AppRun.tap(row.findViewById(R.id.tblLayout));
        // The code label is polled rather than read once, because it may update after the pick.
        assertTrue(run.waitFor(() -> "+44".contentEquals(((TextView) run.view("txtCountryCode")).getText()), 5000));

        String phone = String.valueOf(phones++);
        // A malformed address must be refused with the valid-email error before the step moves on.
        run.type("edt_phone_number", phone).type("edt_email", "not-an-email").click("img_next");
        assertTrue(run.dialogText(), run.dialogText().contains(AuthSteps.str(R.string.err_please_enter_valid_email_addrs)));
        run.dialogButton(OK);
        // Only the email is corrected; the phone number typed above stays.
        run.type("edt_email", email(name)).click("img_next");
        run.waitFor(() -> run.has("edt_phone_code"), 5000);

        // Country code and number are stored apart; step 2's label shows them joined with no
        // space.
        assertArrayEquals(new String[]{"+44", phone}, AppRun.server().getPhone(email(name)));
        assertNotNull(AppRun.server().getVerificationCodes(email(name)));
        assertEquals("+44" + phone, ((TextView) run.view("txt_mobile_num")).getText().toString());
    }

    /**
     * J15: step 2 shows a text with two links for manual verification, refuses a wrong phone code
     * and moves on with the right one.
     */
    @Test
    public void j15_step2ChecksBothCodesAndOffersTheManualVerifyLinks() {
        String name = AuthSteps.name("vt");
        AppRun run = step1(signUp(name), name);
        TextView manual = (TextView) run.view("btn_resend_verify");
        // The links are read as URL spans of the styled text, so the text must be a Spanned;
        // exactly two are expected.
        URLSpan[] links = ((Spanned) manual.getText()).getSpans(0, manual.getText().length(), URLSpan.class);
        assertEquals(2, links.length);
        assertTrue(manual.getText().toString(), manual.getText().toString().contains("Telegram"));
        assertTrue(manual.getText().toString().contains("Discord"));

        String[] codes = AppRun.server().getVerificationCodes(email(name));
        // The wrong code always differs from the real one: "000000", unless that is the real code,
        // then "111111".
        String wrong = codes[1].equals("000000") ? "111111" : "000000";
        // The email code is right here, so the error has to name the phone code.
        run.type("edt_phone_code", wrong).type("edt_email_code", codes[0]).click("img_next");
        assertTrue(run.waitFor(() -> run.dialogText().contains("The phone code is wrong."), 5000));
        run.dialogButton(OK);
        // Only the phone code is retyped; the email code field keeps its right value.
        run.type("edt_phone_code", codes[1]).click("img_next");
        run.waitFor(() -> run.has("ed_username_verification"), 5000);
        // The stored verified flag defaults to 0 and must read 1 after a passed step 2.
        assertEquals(1, AuthSteps.prefs().getInt("is_verified", 0));
    }

    /**
     * J16: step 3 rejects a too-short username, takes a gallery photo, creates the account under
     * the lowercased username, uploads the photo and stores the keys and the PIN on the device.
     */
    @Test
    public void j16_step3CreatesTheChainAccountWithAPhotoAndStoresItsKeys() throws Exception {
        String name = AuthSteps.name("vk");
        AppRun run = step2(step1(signUp(name), name), name);
        // Two characters fall below the three-to-sixteen limit the error states.
        run.type("ed_username_verification", "ab").type("edtPinText", "2468").type("edtRePinText", "2468").click("img_next");
        assertTrue(run.dialogText(), run.dialogText().contains("Sorry, your username must be between 3 and 16 characters."));
        run.dialogButton(OK);

        // a photo from the gallery
        Activity screen = run.current();
        // The activity was captured before the tap so the result can be fed back into it; read
        // access is granted first, and the tap must then start a pick intent for a result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        AppRun.tap(run.view("txt_choosephoto"));
        // Peeks rather than pops, so the same intent can be matched when the result is handed back
        // below.
        Intent pick = shadowOf(screen).peekNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A 40x40 single-colour PNG written to the cache directory is the photo handed back.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // receiveResult matches the pick intent started above, so the activity's result callback
        // gets RESULT_OK with the file's URI as data.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        // Typed in upper case; the dialog, the server and the stored name below all expect the
        // lowercase name.
        run.type("ed_username_verification", name.toUpperCase()).type("edtPinText", "2468").type("edtRePinText", "2468").click("img_next");
        assertTrue(run.dialogText(), run.waitFor(() -> run.dialogText().contains(name), 5000)); // "is this your username?", typed lowercase
        run.dialogButton(OK);
        run.waitFor(() -> run.has("checkbox_mastepwd"), 10000);

        assertEquals(name, AppRun.server().getUserName(email(name)));
        // The image path is polled because the upload may finish after step 4 shows; it must end
        // up under /media/.
        assertTrue(run.waitFor(() -> AppRun.server().getUserImage(email(name)).contains("/media/"), 5000));
        // The node derives the keys from the username and the master password the server holds for
        // this address; the device stores the private keys encoded, so they are decoded before
        // comparing.
        Map<String, String> keys = AppRun.server().getNode().keys(name, AppRun.server().getMasterPassword(email(name)));
        assertEquals(keys.get("active"), Utility.decodePrivateKey(AuthSteps.prefs().getString("active_key_private", "")));
        assertEquals(keys.get("posting"), Utility.decodePrivateKey(AuthSteps.prefs().getString("posting_key_private", "")));
        // The PIN from step 3 and the username are kept in preferences as well.
        assertEquals("2468", AuthSteps.prefs().getString("PIN_BC", ""));
        assertEquals(name, AuthSteps.prefs().getString("FCMUser Name", ""));
    }

    /**
     * J17: when the server demands a social proof, the Twitter path ends in an authentication
     * error, the Instagram path opens its web sign-in, and no account is created either way.
     */
    @Test
    public void j17_aSocialProofDemandedByTheServerRunsUpToTwitterOrInstagram() {
        String name = AuthSteps.name("vp");
        AppRun run = step2(step1(signUp(name), name), name);
        // The demand is set on the shared server, so finally clears it for the tests that follow.
        try {
            AppRun.server().setSocialProof("twitter");
            run.type("ed_username_verification", name).type("edtPinText", "1357").type("edtRePinText", "1357").click("img_next");
            run.dialogButton(OK); // confirms the username
            assertTrue(run.waitFor(() -> run.dialogText().contains("Please confirm your account with Twitter first."), 5000));
            run.dialogButton(OK); // continue
            assertTrue(run.waitFor(() -> run.dialogText().contains("Failed to authenticate. Please try again."), 5000));
            run.dialogButton(OK);

            // The second try keeps the typed fields; only the proof the server asks for changes.
            AppRun.server().setSocialProof("insta");
            // Another tap brings the username confirmation back, which is answered before the
            // Instagram notice.
            run.click("img_next");
            run.dialogButton(OK);
            assertTrue(run.waitFor(() -> run.dialogText().contains("Please confirm your account with Instagram first."), 5000));
            run.dialogButton(OK);
            run.waitFor(InstagramWebActivity.class, 5000); // Instagram's sign-in page: the host can't be had here
            assertEquals("", AppRun.server().getUserName(email(name))); // no account without the proof
        } finally {
            AppRun.server().setSocialProof("");
        }
    }

    /**
     * J18: step 4 shows the PIN, and ticking its box copies it and enables next. The licence panel
     * then needs a scroll and its own box before its accept button works. Next opens the invite
     * screen.
     */
    @Test
    public void j18_step4ShowsAndCopiesThePinAndNeedsTheReadEulaBeforeInvite() {
        String name = AuthSteps.name("ve");
        AppRun run = step3(step2(step1(signUp(name), name), name), name, "9753");
        assertEquals("9753", ((TextView) run.view("txt_pwdlabel")).getText().toString());
        // Next stays disabled until the PIN box is ticked.
        assertFalse(run.view("img_next").isEnabled());
        // Until the licence HTML has been loaded the shadow holds no data; that reads as "", so
        // the wait keeps polling.
        assertTrue(run.waitFor(() -> {
            String html = shadowOf((WebView) run.view("webviewAccept")).getLastLoadDataWithBaseURL() == null ? ""
                    : shadowOf((WebView) run.view("webviewAccept")).getLastLoadDataWithBaseURL().data;
            return html.contains("End-user licence agreement");
        }, 5000));

        // Ticking the box copies the PIN to the clipboard, enables next and shows the licence
        // panel.
        run.click("checkbox_mastepwd");
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("9753", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(run.view("img_next").isEnabled());
        assertEquals(View.VISIBLE, run.view("relAccept").getVisibility());
        run.view("webviewAccept").scrollTo(0, 10); // read to the end
        assertTrue(run.view("linAccept").isShown());
        // Even after the scroll the accept button stays disabled until its own box is ticked.
        assertFalse(run.view("imgAccept").isEnabled());
        run.click("checkboxAccept");
        assertTrue(run.view("imgAccept").isEnabled());
        run.click("imgAccept");
        // Accepting hides the whole licence panel.
        assertEquals(View.GONE, run.view("relAccept").getVisibility());

        run.click("img_next");
        InviteFriendActivity invite = run.waitFor(InviteFriendActivity.class, 5000);
        // The invite screen learns through its "from" extra that verification opened it.
        assertEquals("VerificationActivity", invite.getIntent().getStringExtra("from"));
    }

    /**
     * J19: cancelling at step 1 and confirming leaves the user on Home with no token, and a fresh
     * start then asks for a login instead of verification.
     */
    @Test
    public void j19_abandoningVerificationLeavesAGuestOnHome() {
        String name = AuthSteps.name("va");
        AppRun run = signUp(name);
        // Cancel asks for confirmation before leaving.
        run.click("btn_cancel");
        assertTrue(run.dialogText(), run.dialogText().contains(AuthSteps.str(R.string.are_you_sure_want_to_cancel_verification)));
        run.click("txtOk"); // YES
        run.waitFor(HomeActivity.class, 5000);
        // The token is cleared, so no session survives the cancel.
        assertEquals("", AuthSteps.prefs().getString("login_token", ""));
        run.close();

        // the next start no longer knows the user: it asks for a login
        AppRun again = AppRun.start();
        again.waitFor(LoginActivity.class, 10000);
    }
}
