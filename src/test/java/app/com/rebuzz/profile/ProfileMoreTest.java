/*
 * Tests the liked-posts screen, the invite screen's outside links, the own profile footer, the PIN
 * gate in front of the keys, find people, and profile editing. Taps that start another app are
 * made without idling, and the started Intent is taken from Robolectric's record of the current
 * activity with getNextStartedActivity, so each one is read before the driver moves on. Results
 * are checked on the screens themselves, on the clipboard, or on the test server's stored profile.
 */
package app.com.rebuzz.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;

import app.com.rebuzz.AppRun;
import app.com.rebuzz.AppTestRunner;
import app.com.rebuzz.activity.FindPeopleActivity;
import app.com.rebuzz.activity.InviteFriendActivity;
import app.com.rebuzz.activity.LikesActivity;
import app.com.rebuzz.activity.UserPrivateKeyActivity;
import app.com.rebuzz.activity.WebviewActivity;

/** Liked posts, invite friends, the own-profile footer, the PIN gate with "forgot PIN", and find people. */
@RunWith(AppTestRunner.class)
public class ProfileMoreTest {

    /** Clicks without the driver's idle, so the next outside Intent (SMS, share, mail) can be read before it follows. */
    private static Intent clickFor(AppRun run, String idName) {
        // Taps without idling; getNextStartedActivity then takes the oldest recorded started
        // Intent off the shadow's list.
        AppRun.tap(run.view(idName));
        Intent i = shadowOf(run.current()).getNextStartedActivity();
        // A null here means the tap started no activity.
        assertNotNull("nothing started by " + idName, i);
        return i;
    }

    /** The own profile tab's list, whose last row is the footer. */
    private static RecyclerView footer(AppRun run) {
        ProfileRun.openProfileTab(run);
        RecyclerView list = (RecyclerView) ProfileRun.find(ProfileRun.profileTab(run), "profileFragmentRecyclerView");
        // Waits up to 8 seconds for at least two rows, then lays the list out so the footer row is
        // bound and can be tapped.
        assertTrue(run.waitFor(() -> ProfileRun.rows(list) >= 2, 8000));
        ProfileRun.layOut(list);
        return list;
    }

    @Test
    public void j77_likedPostsScreenListsWhatAUserLiked() {
        ProfileRun.star();
        AppRun run = AppRun.home("pm77me");
        int me = AppRun.server().getUserId("pm77me@example.org");
        ProfileRun.like(run, me, ProfileRun.starHello);
        ProfileRun.like(run, me, ProfileRun.starAgain);
        // Opens the liked-posts screen directly for this user's id, as the profile would.
        run.current().startActivity(new Intent(run.current(), LikesActivity.class).putExtra("user_id", me));
        run.waitFor(LikesActivity.class, 5000);
        RecyclerView list = (RecyclerView) run.view("likeRecyclerView");
        assertTrue(run.waitFor(() -> ProfileRun.rows(list) == 2, 5000));
        String rows = ProfileRun.rowTexts(list).toString();
        // Both liked buzzes must be listed; the check on the joined texts does not depend on their
        // order.
        assertTrue(rows, rows.contains("hello from pfstar") && rows.contains("pfstar again"));
    }

    @Test
    public void j79_inviteFriendsBySmsShareMailWhatsAppLinkAndTerms() {
        // the phone has WhatsApp, so the invite screen offers it (the screen shows that row only when it is installed)
        android.content.pm.PackageInfo whatsAppApp = new android.content.pm.PackageInfo();
        // Registers a package named com.whatsapp with the shadow package manager, so the invite
        // screen shows its WhatsApp row.
        whatsAppApp.packageName = "com.whatsapp";
        whatsAppApp.applicationInfo = new android.content.pm.ApplicationInfo();
        whatsAppApp.applicationInfo.packageName = "com.whatsapp";
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).installPackage(whatsAppApp);
        AppRun run = AppRun.signUp("pm79me"); // verification ends on the invite screen
        run.waitFor(InviteFriendActivity.class, 1000);
        Intent sms = clickFor(run, "llSendText");
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        // the text reads on from the person's name and carries their invite link
        String smsText = sms.getStringExtra("sms_body").trim();
        // The SMS text must be the user's name, the fixed sentence, then the server's base URL
        // with "invite/" and one or more digits; Pattern.quote makes the URL's dots and slashes
        // match literally.
        assertTrue(smsText, smsText.matches("pm79me invites you to join Rebuzz: " + java.util.regex.Pattern.quote(AppRun.server().getBaseUrl() + "invite/") + "\\d+"));
        // The invite link runs from the first "http" to the end of the text, and the copied link
        // below must equal it.
        String inviteLink = smsText.substring(smsText.indexOf("http"));
        Intent share = clickFor(run, "relSharing");
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent mail = clickFor(run, "relSendEmail");
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        Intent whatsApp = clickFor(run, "relShareOnWhatsApp");
        // Checks only that the WhatsApp Intent is aimed at a package whose name starts with
        // com.whatsapp.
        assertTrue(whatsApp.getPackage().startsWith("com.whatsapp"));
        run.click("relCopyLink");
        ClipboardManager clip = (ClipboardManager) run.current().getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clip.hasPrimaryClip());
        assertEquals(inviteLink, clip.getPrimaryClip().getItemAt(0).getText().toString());
        run.click("txtTermsOfService");
        // The terms link opens the in-app web view.
        run.waitFor(WebviewActivity.class, 5000);
    }

    @Test
    public void j80_ownProfileFooterLinks() {
        AppRun run = AppRun.home("pm80me");
        RecyclerView footer = footer(run);
        ProfileRun.tapIn(run, footer, "relRateApp");
        // tapIn does not idle, so the rating Intent can still be read here; its data must name the
        // app's id.
        Intent rate = shadowOf(run.current()).getNextStartedActivity();
        assertTrue(rate.getDataString(), rate.getDataString().contains("id=app.com.rebuzz"));
        ProfileRun.tapIn(run, footer, "relSupport");
        Intent mail = shadowOf(run.current()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, mail.getAction());
        // The support chooser wraps a mailto Intent in its EXTRA_INTENT extra.
        Intent to = mail.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(to.getDataString().startsWith("mailto:"));
        ProfileRun.tapIn(run, footer, "relFindPeople");
        FindPeopleActivity find = run.waitFor(FindPeopleActivity.class, 5000);
        // Closes Find People and waits for it to go, so Home is current again for the Settings
        // tap.
        find.finish();
        run.closed(find);
        ProfileRun.tapIn(run, footer, "relSettings");
        run.waitFor(app.com.rebuzz.activity.mvpSettingsActivity.SettingsActivity.class, 5000);
    }

    @Test
    public void j83_keysAskForThePinAndForgotPinSendsTheResetMail() {
        AppRun run = AppRun.home("pm83me");
        RecyclerView footer = footer(run);
        ProfileRun.tapIn(run, footer, "relKeys");
        // Verify with an empty field must show a dialog that mentions the PIN or a password.
        run.click("txtVerify"); // no PIN typed
        assertTrue(run.dialogText(), run.dialogText().contains("PIN") || run.dialogText().toLowerCase().contains("password"));
        run.dialogButton(DialogInterface.BUTTON_POSITIVE);
        // A PIN other than the account's must be rejected with "PIN is invalid".
        run.type("edtPassword", "999999").click("txtVerify");
        assertTrue(run.waitFor(() -> run.dialogText().contains("PIN is invalid"), 5000));
        run.dialogButton(DialogInterface.BUTTON_POSITIVE);

        // The keys screen is opened again from the footer before each following case.
        ProfileRun.tapIn(run, footer, "relKeys");
        run.click("txtForgotPass");
        // The reset dialog must name the account's own email address.
        assertTrue(run.waitFor(() -> run.dialogText().contains("reset instructions to pm83me@example.org"), 5000));
        run.dialogButton(DialogInterface.BUTTON_POSITIVE);

        ProfileRun.tapIn(run, footer, "relKeys");
        // The right PIN finally opens the keys screen.
        run.type("edtPassword", AppRun.PIN).click("txtVerify");
        run.waitFor(UserPrivateKeyActivity.class, 5000);
    }

    @Test
    public void j84_findPeopleSearches() {
        // Two users whose names share the prefix "fp84z", so one query matches both.
        ProfileRun.user("fp84zed");
        ProfileRun.user("fp84zoe");
        AppRun run = AppRun.home("fp84me");
        run.current().startActivity(new Intent(run.current(), FindPeopleActivity.class));
        run.waitFor(FindPeopleActivity.class, 5000);
        RecyclerView list = (RecyclerView) run.view("findPeopleRecyclerView");
        run.type("edtSearch", "fp84z");
        // The prefix returns both users, and the list must be visible.
        assertTrue(run.waitFor(() -> ProfileRun.rows(list) == 2 && list.getVisibility() == View.VISIBLE, 5000));
        String rows = ProfileRun.rowTexts(list).toString();
        assertTrue(rows, rows.contains("@fp84zed") && rows.contains("@fp84zoe"));
        run.type("edtSearch", "fp84zoe");
        // The full name narrows the result to one user.
        assertTrue(run.waitFor(() -> ProfileRun.rows(list) == 1 && list.getVisibility() == View.VISIBLE, 5000));
    }

    @Test
    public void j78_editProfileNamesAndBio() {
        AppRun run = AppRun.home("pm78me");
        ProfileRun.openProfileTab(run);
        AppRun.tap(ProfileRun.find(ProfileRun.profileTab(run), "imgProfileEdit"));
        run.waitFor(app.com.rebuzz.activity.EditProfileActivity.class, 5000);
        // The first name starts out as the name used at sign-up.
        assertEquals("pm78me", ((android.widget.TextView) run.view("edtFirstName")).getText().toString());
        run.type("edtFirstName", "").type("edtBio", "I write about rivers");
        shadowOf(run.current()).clickMenuItem(1); // save
        // Saving with an empty first name is refused with a dialog that mentions it.
        assertTrue(run.waitFor(() -> run.dialogText().contains("first name"), 3000));
        run.dialogButton(DialogInterface.BUTTON_POSITIVE);
        run.type("edtFirstName", "Ada").type("edtLastName", "Rivers").type("edtDisplayName", "Ada R");
        shadowOf(run.current()).clickMenuItem(1);
        // Waits for the server to hold the new display name, then reads the whole profile once.
        assertTrue(run.waitFor(() -> "Ada R".equals(AppRun.server().getProfile("pm78me@example.org").get("display")), 5000));
        java.util.Map<String, String> p = AppRun.server().getProfile("pm78me@example.org");
        assertEquals("Ada", p.get("first"));
        assertEquals("Rivers", p.get("last"));
        // The bio typed before the refused save is still sent by the second save, because the
        // field kept its text.
        assertEquals("I write about rivers", p.get("bio"));
    }
}
