package app.com.rebuzz.compose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Map;

import app.com.rebuzz.AppRun;
import app.com.rebuzz.AppTestRunner;
import app.com.rebuzz.activity.BuzzBoostDialogActivity;
import app.com.rebuzz.activity.HomeActivity;
import app.com.rebuzz.activity.ReBuzzPopupActivity;
import app.com.rebuzz.activity.mvpWalletActivity.WalletActivity;
import app.com.rebuzz.detail.Rest;

/** Compose: a new buzz published with a boost bought on the chain (the first boost, at publish time). */
@RunWith(AppTestRunner.class)
public class BoostTest {

    /**
     * A new user on Home whose balance the device knows (the wallet shows and stores it, as PostDetailTest's re-boost
     * does), then compose.
     */
    static AppRun composeWithBalance(String name) {
        Compose.setUp();
        AppRun run = AppRun.home(name);
        run.current().startActivity(new Intent(run.current(), WalletActivity.class));
        run.waitFor(WalletActivity.class, 3000);
        run.waitFor(() -> RuntimeEnvironment.getApplication().getSharedPreferences("ReBuzzPrefereance", 0)
                .getString("user_reward", "").endsWith(" BUZZ"), 5000);
        run.current().onBackPressed();
        run.waitFor(HomeActivity.class, 3000);
        run.click("imgHome");
        run.waitFor(ReBuzzPopupActivity.class, 5000);
        return run;
    }

    /** composeWithBalance, a buzz of the text, its preview and there the boost dialog. */
    private static AppRun boostDialog(String name, String text) {
        AppRun run = composeWithBalance(name);
        run.type("edt_review", text);
        Compose.preview(run);
        run.click("boost");
        run.waitFor(BuzzBoostDialogActivity.class, 5000);
        return run;
    }

    static String text(AppRun run, String id) {
        return ((TextView) run.view(id)).getText().toString();
    }

    @Test
    public void j67_boostNewBuzzWithTagsRecalculatedRatePinAndChainTransfer() {
        AppRun run = boostDialog("c16boost", "Grand sale #c16sale");
        double price = Double.parseDouble(text(run, "txt_boost_amount"));
        assertEquals(String.format("boost with %s buzz", text(run, "txt_boost_amount")), text(run, "txt_boost_btn"));

        // someone boosts higher while the offer is open: the boost button's recalculation asks to take the new rate
        Rest rival = Rest.newUser("c16rival");
        int rivalBuzz = rival.boostedBuzz("Rival sale");
        try {
            run.click("txt_boost_btn");
            assertTrue(run.dialogText(), run.waitFor(() -> run.dialogText().contains("Someone boosted higher"), 5000));
            run.dialogButton(DialogInterface.BUTTON_POSITIVE);
            double rate = Double.parseDouble(text(run, "txt_boost_amount"));
            assertEquals(price + 1, rate, 0.0005);

            // two extra #tags: each adds the rate
            run.click("txthashtags");
            run.type("addhashtag", "#c16deals #c16shop").click("txt_post_comment");
            assertEquals("#c16shop #c16deals", text(run, "txthashtags"));
            double cost = rate * (rate * 2);
            assertEquals("boost with " + cost + " buzz", text(run, "txt_boost_btn"));

            run.click("txt_boost_btn");
            assertTrue(run.waitFor(() -> run.has("edtPassword"), 5000));
            run.type("edtPassword", AppRun.PIN).click("txtVerify");
            run.waitFor(ReBuzzPopupActivity.class, 10000);
            assertTrue(run.dialogText(), run.waitFor(() -> run.dialogText().contains("Your buzz is posted."), 10000));

            // paid on the chain to the boost account, and the server holds the buzz with its boost
            List<Map<String, Object>> history = AppRun.server().getNode().history("c16boost");
            Map<?, ?> paid = (Map<?, ?>) history.get(history.size() - 1).get("op");
            assertEquals("buzzadmin", paid.get("to"));
            assertEquals(String.format(java.util.Locale.US, "%.3f BUZZ", cost), paid.get("amount"));
            Map<String, Object> buzz = AppRun.server().getBuzz("Grand+sale");
            assertTrue(buzz.toString(), ((Integer) buzz.get("boost_id")) > 0);
        } finally { // the boosts end, so other tests' offers start from the minimum again
            AppRun.server().endBoost(rivalBuzz);
            Map<String, Object> buzz = AppRun.server().getBuzz("Grand+sale");
            if (buzz != null) AppRun.server().endBoost((Integer) buzz.get("id"));
        }
    }

    @Test
    public void j67_theOfferedRateCountsDownAndExpiresADayLater() {
        AppRun run = boostDialog("c16expire", "Flash sale");
        assertTrue(text(run, "txt_boost_expire"), run.waitFor(() -> text(run, "txt_boost_expire").matches("this rate expires in 23:59:5\\d"), 5000));

        // the boost button rechecks the rate (it holds) and asks for the PIN; a day later the offer is gone
        run.click("txt_boost_btn");
        assertTrue(run.waitFor(() -> run.has("edtPassword"), 5000));
        ShadowLooper.idleMainLooper(24, java.util.concurrent.TimeUnit.HOURS);
        assertTrue(run.dialogText(), run.waitFor(() -> run.dialogText().contains("This boost rate has expired."), 5000));
        run.dialogButton(DialogInterface.BUTTON_POSITIVE);
        run.waitFor(ReBuzzPopupActivity.class, 5000); // back to the editor, the text kept, nothing published
        assertEquals("Flash sale", text(run, "edt_review"));
        assertEquals(null, AppRun.server().getBuzz("Flash+sale"));
    }
}
