/*
 * Checks that a person made on the server can bring the chain keys onto a device that has none.
 * The person logs in without keys, then gets the active, posting and memo private keys and the
 * master password into the app's preferences, first by the PIN and then, after the preferences are
 * cleared, by the master password. Each route opens the key prompt through Home's imgHome and
 * waits until posting_key_private is filled. It then compares the stored values with what the
 * server's node gives for that name.
 */
package app.com.rebuzz.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Map;

import app.com.rebuzz.AppRun;
import app.com.rebuzz.AppTestRunner;
import app.com.rebuzz.utility.Utility;

/** Importing the chain keys on a new device from Home's "+", with the PIN or the master password (J24). */
@RunWith(AppTestRunner.class)
public class KeysTest {

    private static final int OK = DialogInterface.BUTTON_POSITIVE;

    private static void assertKeysOnDevice(String name) {
        Map<String, String> keys = AppRun.server().getNode().keys(name, AppRun.server().getMasterPassword(name + "@example.org"));
        assertEquals(keys.get("active"), Utility.decodePrivateKey(AuthSteps.prefs().getString("active_key_private", "")));
        assertEquals(keys.get("posting"), Utility.decodePrivateKey(AuthSteps.prefs().getString("posting_key_private", "")));
        assertEquals(keys.get("memo"), Utility.decodePrivateKey(AuthSteps.prefs().getString("memo_key_private", "")));
        assertEquals(AppRun.server().getMasterPassword(name + "@example.org"), AuthSteps.prefs().getString("privatekey_pwd", ""));
    }

    @Test
    public void j24_importKeysOnANewDeviceWithThePinOrTheMasterPassword() throws Exception {
        String name = AuthSteps.name("ky");
        AuthSteps.person(name);

        // with the PIN, from Home's "+" (the device has no keys yet)
        AppRun run = AuthSteps.logIn(name);
        run.click("imgHome");
        run.waitFor(() -> run.has("edMasterPwd"), 5000);
        // The wrong PIN comes first so the error dialog gets checked. That dialog must be
        // dismissed before imgHome is tapped again.
        run.type("ed_username_verification", "9999").click("txt_verify_unameverfication"); // a wrong PIN
        assertTrue(run.waitFor(() -> run.dialogText().contains("Master password incorrect."), 10000));
        run.dialogButton(OK);
        run.click("imgHome").type("ed_username_verification", AuthSteps.PIN).click("txt_verify_unameverfication");
        run.waitFor(() -> !AuthSteps.prefs().getString("posting_key_private", "").isEmpty(), 10000);
        assertKeysOnDevice(name);
        assertFalse(Utility.openPrivateKeyActivity(run.current())); // "+" no longer asks for the keys
        run.close();

        // with the master password, on another new install
        AuthSteps.prefs().edit().clear().commit();
        AppRun again = AuthSteps.logIn(name);
        again.click("imgHome");
        again.waitFor(() -> again.has("edMasterPwd"), 5000);
        again.type("edMasterPwd", AppRun.server().getMasterPassword(name + "@example.org")).click("txt_verify_unameverfication");
        again.waitFor(() -> !AuthSteps.prefs().getString("posting_key_private", "").isEmpty(), 10000);
        assertKeysOnDevice(name);
    }
}
