/*
 * Exercises Utility's account gates, its private key encoding and CryptLib's SHA-1 against the
 * ReBuzzPrefereance singleton. setUp clears the login token, the verified flag, the profile name
 * and both private keys before each test, so a test can set them one at a time and watch
 * isLoggedIn, isVerifiedUser and openPrivateKeyActivity change in that order.
 */
package app.com.rebuzz.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules most actions rest on: the account gate chain, the stored key format and the SHA-1
 * form of hashed secrets.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilityRulesTest {

    private Context context;
    private ReBuzzPrefereance prefs;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        prefs = ReBuzzPrefereance.getInstance(context);
        // The preferences object is a process-wide singleton, so every value the gates read is
        // reset here.
        prefs.setStringValue("login_token", "");
        // The verified flag is stored as an int: 0 here, 1 once the test marks the user verified.
        prefs.setIntValue(prefs.PREF_PROFILE_IS_VERIFIED, 0);
        prefs.setStringValue(prefs.PREF_PROFILE_NAME, "");
        prefs.setStringValue(prefs.PREF_PROFILE_POSTING_KEY_PRIVATE, "");
        prefs.setStringValue(prefs.PREF_PROFILE_ACTIVE_KEY_PRIVATE, "");
    }

    @Test
    public void gateChainOpensStepByStep() {
        // With the empty token from setUp the user counts as logged out.
        assertFalse(Utility.isLoggedIn(context));

        prefs.setStringValue("login_token", "token-1");
        // A logged-in user is not yet verified; the two gates are checked separately.
        assertTrue(Utility.isLoggedIn(context));
        assertFalse(Utility.isVerifiedUser(context));

        prefs.setIntValue(prefs.PREF_PROFILE_IS_VERIFIED, 1);
        assertFalse("verified needs the chain username too", Utility.isVerifiedUser(context));
        prefs.setStringValue(prefs.PREF_PROFILE_NAME, "alice");
        assertTrue(Utility.isVerifiedUser(context));
        // openPrivateKeyActivity returns true while the key screen is still needed.
        assertTrue("no keys on the device: key screen first", Utility.openPrivateKeyActivity(context));

        // Stored the way VerificationActivity and UserPrivateKeyActivity store them.
        prefs.setStringValue(prefs.PREF_PROFILE_POSTING_KEY_PRIVATE, Utility.encodePrivateKey("5JpostingWif"));
        assertTrue("active key still missing", Utility.openPrivateKeyActivity(context));
        prefs.setStringValue(prefs.PREF_PROFILE_ACTIVE_KEY_PRIVATE, Utility.encodePrivateKey("5JactiveWif"));
        // Only with both the posting and the active key stored does the key screen stop being
        // needed.
        assertFalse(Utility.openPrivateKeyActivity(context));
    }

    @Test
    public void storedKeyRoundTrips() {
        String key = "5KQwrPbwdL6PhXujxW37FSSQZ1JiwsST4cqQzDeyXtP79zkvFD3";
        String stored = Utility.encodePrivateKey(key);
        // The stored form differs from the key, so a key is never written to the preferences as
        // typed; decodePrivateKey turns it back.
        assertNotEquals(key, stored);
        prefs.setStringValue(prefs.PREF_PROFILE_POSTING_KEY_PRIVATE, stored);
        assertEquals(key, Utility.decodePrivateKey(prefs.getStringValue(prefs.PREF_PROFILE_POSTING_KEY_PRIVATE, "")));
        assertEquals("", Utility.decodePrivateKey(""));
    }

    @Test
    public void sha1IsLowerCaseHex() {
        // "abc" is the standard SHA-1 test vector, and the result comes out as 40 lower-case hex
        // digits.
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", CryptLib.encryptSHA1("abc"));
        // The key password check compares SHA1(serverPassword + SHA1(PIN)).
        String pinHash = CryptLib.encryptSHA1("1234");
        // Hashing a string that already holds a hash still yields 40 lower-case hex digits, the
        // form the key password check compares.
        assertTrue(CryptLib.encryptSHA1("server-pwd" + pinHash).matches("[0-9a-f]{40}"));
    }
}
