package app.com.rebuzz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import app.com.rebuzz.activity.HomeActivity;
import app.com.rebuzz.activity.LoginActivity;
import app.com.rebuzz.activity.SignupActivity;

/** The app from its launcher: first run, sign-up, verification, then log-in on a fresh install to Home and its feed. */
@RunWith(AppTestRunner.class)
public class StartTest {

    @Test
    public void signUpVerifyThenLogInReachesHomeWithItsFourTabs() {
        AppRun.signUp("ada").close();
        app.com.rebuzz.detail.Rest.newUser("bea").buzz("Morning from the local server");
        assertEquals("ada", AppRun.server().getUserName("ada@example.org"));

        // the app's data is gone (a new install on the same device): the start leads to sign-up again
        RuntimeEnvironment.getApplication().getSharedPreferences("ReBuzzPrefereance", Context.MODE_PRIVATE).edit().clear().commit();
        AppRun run = AppRun.start();
        run.waitFor(SignupActivity.class, 10000);
        run.dialogButton(android.content.DialogInterface.BUTTON_POSITIVE); // age notice
        run.click("txtSignIn").waitFor(LoginActivity.class, 5000);
        run.type("edt_email", "ada@example.org").type("edt_password", "wrong-one").click("txtLogin");
        assertTrue(run.dialogText(), run.waitFor(() -> run.dialogText().contains("password"), 5000)); // the server's answer, shown by the app
        run.dialogButton(android.content.DialogInterface.BUTTON_POSITIVE);
        run.type("edt_password", AppRun.PASSWORD).click("txtLogin");

        HomeActivity home = run.waitFor(HomeActivity.class, 10000);
        assertEquals(4, ((ViewPager) run.view("viewPager")).getAdapter().getCount());
        assertTrue(run.waitFor(() -> run.texts().contains("@ada"), 5000));
        assertTrue(run.texts(), run.waitFor(() -> run.texts().contains("Morning from the local server"), 5000));
    }
}
