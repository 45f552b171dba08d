/*
 * Drives the keys screen against the test server and checks that every public and private key it
 * shows, and two of its QR pictures, equal what the server's node derives from the account's
 * password. The keys helper reaches the screen from the own profile tab's footer. The picture
 * helper waits until an ImageView holds a bitmap that qr can decode with ZXing, and qr reads the
 * text that bitmap encodes. The first test also follows the posting key's export to the share
 * sheet and the copying of the key password. The second test logs out and back in so the device
 * holds no keys, resets the PIN from the import dialog, then waits for the chain account's four
 * public keys to equal those derived from the new password.
 */
package app.com.rebuzz.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;

import app.com.rebuzz.AppRun;
import app.com.rebuzz.AppTestRunner;
import app.com.rebuzz.activity.HomeActivity;
import app.com.rebuzz.activity.LoginActivity;
import app.com.rebuzz.activity.ReBuzzPopupActivity;
import app.com.rebuzz.activity.UserPrivateKeyActivity;
import app.com.rebuzz.activity.mvpSettingsActivity.SettingsActivity;

/** The keys screen (J81) and resetting the PIN from its import dialog (J82). */
@RunWith(AppTestRunner.class)
public class KeysScreenTest {

    /**
     * Names the dialog's confirming button for the dialogButton calls below.
     */
    private static final int OK = DialogInterface.BUTTON_POSITIVE;

    /** The own profile tab's footer "Keys". */
    private static void keys(AppRun run) {
        ProfileRun.openProfileTab(run);
        androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView)
                ProfileRun.find(ProfileRun.profileTab(run), "profileFragmentRecyclerView");
        // Waits up to 8 seconds for at least two adapter rows, because the footer holding relKeys
        // sits below the first row and tapIn fails when no row shows that view.
        assertTrue(run.waitFor(() -> ProfileRun.rows(list) >= 2, 8000));
        ProfileRun.tapIn(run, list, "relKeys");
    }

    private static String text(AppRun run, String idName) {
        // Fails with a ClassCastException rather than an assertion if the id names a view that is
        // not a TextView.
        return ((TextView) run.view(idName)).getText().toString();
    }

    /** What the QR code in the picture says. */
    private static String qr(Bitmap b) {
        try {
            // One ARGB int per pixel; passing the width as the stride packs the rows with no gap,
            // which is the layout RGBLuminanceSource expects.
            int[] pixels = new int[b.getWidth() * b.getHeight()];
            b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
            // HybridBinarizer turns the luminance into black and white for the reader; decode
            // throws a checked exception when it finds no readable code.
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(b.getWidth(), b.getHeight(), pixels)))).getText();
        } catch (Exception e) {
            // Every decode failure becomes an AssertionError, which readable catches as "not yet a
            // QR code".
            throw new AssertionError(e);
        }
    }

    /** The picture the code made for the view, once it replaced the layout's placeholder (which holds no QR code). */
    private static Bitmap picture(AppRun run, String idName) {
        ImageView img = (ImageView) run.view(idName);
        // Polls for up to 5 seconds; the layout's placeholder fails the decode, so the wait only
        // ends once the screen's own generated picture has replaced it.
        assertTrue(idName, run.waitFor(() -> img.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) img.getDrawable()).getBitmap() != null && readable(((BitmapDrawable) img.getDrawable()).getBitmap()), 5000));
        return ((BitmapDrawable) img.getDrawable()).getBitmap();
    }

    /**
     * Catches only AssertionError, which qr raises for any failure to read a code.
     */
    private static boolean readable(Bitmap b) {
        try {
            qr(b);
            return true;
        } catch (AssertionError e) {
            return false;
        }
    }

    @Test
    public void j81_keysScreenShowsTheKeysAsQrCodesExportsOneAndCopiesThePassword() throws Exception {
        String name = "ks81me";
        AppRun run = AppRun.home(name);
        keys(run);
        // The PIN gate: the right PIN followed by Verify is what opens UserPrivateKeyActivity.
        run.type("edtPassword", AppRun.PIN).click("txtVerify");
        run.waitFor(UserPrivateKeyActivity.class, 5000);

        // The expected keys come from the server's own record of the master password and its
        // node's derivation, not from anything the app stored.
        String master = AppRun.server().getMasterPassword(name + "@example.org");
        Map<String, String> k = AppRun.server().getNode().keys(name, master);
        assertEquals(k.get("owner_public"), text(run, "txt_ownerkey"));
        assertEquals(k.get("active_public"), text(run, "txt_activiekey"));
        assertEquals(k.get("posting_public"), text(run, "txt_postingkey"));
        assertEquals(k.get("memo_public"), text(run, "txt_memokey"));
        assertEquals(k.get("owner"), text(run, "txt_ownerkey_privatekey"));
        assertEquals(k.get("active"), text(run, "txt_activekey_privatekey"));
        assertEquals(k.get("posting"), text(run, "txt_postingkey_privatekey"));
        assertEquals(k.get("memo"), text(run, "txt_memokey_privatekey"));
        // Only two of the pictures are decoded: the memo public key and the active private key.
        assertEquals(k.get("memo_public"), qr(picture(run, "img_memo")));
        assertEquals(k.get("active"), qr(picture(run, "img_active_privatekey")));

        // export the posting key as a QR picture: storage allowed, then the share sheet gets the picture
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // Both storage permissions are granted before this tap, so the export passes its
        // permission check without a prompt.
        assertEquals("Export", text(run, "txt_posting_exports"));
        run.click("txt_posting_exports");
        // handedOff collects the Intents the app hands to outside apps; waits up to 5 seconds for
        // the export to add one.
        assertTrue(run.waitFor(() -> !run.handedOff.isEmpty(), 5000));
        run.waitFor(UserPrivateKeyActivity.class, 5000); // the permission check's own screen closes
        // The last handed-off Intent carries the actual share Intent in its EXTRA_INTENT extra.
        Intent share = run.handedOff.get(run.handedOff.size() - 1).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Posting key: " + k.get("posting"), share.getStringExtra(Intent.EXTRA_TEXT));
        android.net.Uri png = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The file name is percent-encoded in the URI, so its spaces show as %20.
        assertTrue(png.toString(), png.toString().endsWith("Rebuzz%20posting%20key.png"));
        assertEquals("kept in the app's own cache, not in the public Pictures", "cache", png.getPathSegments().get(0));
        // Reads the exported PNG back through the content resolver and decodes it, so the saved
        // file itself must encode the posting private key; try-with-resources closes the stream.
        try (java.io.InputStream in = run.current().getContentResolver().openInputStream(png)) {
            assertEquals(k.get("posting"), qr(android.graphics.BitmapFactory.decodeStream(in)));
        }

        // copy the key password (the master password kept on the device): it shows hidden; Show reveals it, then Copy
        assertEquals("Show", text(run, "txtCopyKeyPwd"));
        // The first tap only reveals the password and turns the label into Copy; the second tap
        // puts it on the clipboard.
        run.click("txtCopyKeyPwd");
        assertEquals("Copy", text(run, "txtCopyKeyPwd"));
        run.click("txtCopyKeyPwd");
        ClipboardManager clip = (ClipboardManager) run.current().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(master, clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void j82_forgotPinResetsThePinAndRotatesTheChainKeys() throws Exception {
        String name = "ks82me";
        AppRun run = AppRun.home(name);
        // the composer readies the chain client with the device's keys
        ReBuzzPopupActivity compose = run.click("imgHome").waitFor(ReBuzzPopupActivity.class, 5000);
        compose.finish();
        run.closed(compose);
        // log out and in again: the device keeps no keys
        ProfileRun.openProfileTab(run);
        run.click("imgSetting").waitFor(SettingsActivity.class, 5000);
        // Confirms the logout dialog, which leads back to LoginActivity.
        run.click("relLogout").dialogButton(OK);
        run.waitFor(LoginActivity.class, 5000);
        run.type("edt_email", name + "@example.org").type("edt_password", AppRun.PASSWORD).click("txtLogin");
        run.waitFor(HomeActivity.class, 10000);

        keys(run); // no keys here: the screen opens without the PIN and offers to import them
        run.waitFor(UserPrivateKeyActivity.class, 5000);
        assertEquals("Import", text(run, "txt_owner_exports"));
        assertEquals("PIN code", text(run, "txtOwnerMasterPwd"));
        // Import opens the PIN prompt, and its forgot link leads to the form for a new PIN.
        run.click("txt_owner_exports").click("txtForgotPass");
        // The two entries differ in their last two digits, so Verify must show the mismatch
        // dialog; after OK only the repeat field is typed again, and the first field keeps its
        // value.
        run.type("edtPinText", "654321").type("edtRePinText", "654312").click("txtVerify");
        assertTrue(run.dialogText(), run.dialogText().contains("PINs do not match."));
        run.dialogButton(OK);
        run.type("edtRePinText", "654321").click("txtVerify");

        // The expected new key password is the SHA-1 digest of the new PIN followed by "abcd",
        // written as 40 lowercase hex digits; BigInteger(1, ...) reads the digest as positive, and
        // %040x keeps its leading zeros, so a digest starting with byte 0x0a gives "0a..." rather
        // than "a...".
        byte[] sha = MessageDigest.getInstance("SHA-1").digest("654321abcd".getBytes(StandardCharsets.UTF_8));
        String password = String.format("%040x", new BigInteger(1, sha));
        Map<String, String> k = AppRun.server().getNode().keys(name, password);
        // The key change reaches the server asynchronously, so the owner key is polled for up to 5
        // seconds; the other three keys are then read once.
        assertTrue(run.waitFor(() -> k.get("owner_public").equals(AppRun.server().getNode().account(name).get("owner_key")), 5000));
        Map<String, Object> account = AppRun.server().getNode().account(name);
        assertEquals(k.get("active_public"), account.get("active_key"));
        assertEquals(k.get("posting_public"), account.get("posting_key"));
        assertEquals(k.get("memo_public"), account.get("memo_key"));
    }
}
