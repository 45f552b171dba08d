/*
 * Robolectric tests open Settings through settings() as the last signed-up user and check the
 * witness screens against the test server. The first test seeds two witness votes from a wallet
 * device, checks the "n/30" count and the list, then taps the first row's vote icon and expects
 * the chain account, list, count and toast to keep only the other vote. The second turns on
 * witness vote mode with the PIN and checks the switch, toast and server flag.
 */
package app.com.rebuzz.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.com.rebuzz.AppRun;
import app.com.rebuzz.AppTestRunner;
import app.com.rebuzz.R;
import app.com.rebuzz.activity.WitnessVotesActivity;
import app.com.rebuzz.activity.mvpSettingsActivity.SettingsActivity;
import app.com.rebuzz.detail.Rest;

/** Witness votes and witness vote mode, from Settings (the Profile tab's gear). */
@RunWith(AppTestRunner.class)
public class WitnessTest {

    @Test
    public void j105_theWitnessVotesListCountsOutOf30AndUnvotesOnTheChain() throws Exception {
        String me = WalletSteps.name("wv");
        Rest ann = witness(WalletSteps.name("wa")), ben = witness(WalletSteps.name("wb"));
        // Signing up makes this user the one settings() starts the app with; the run is closed so
        // a new one can start.
        AppRun.signUp(me).close();
        // the user voted for both from a Steem wallet
        WalletSteps.device(me).voteForWitness(me, ann.name, true);
        WalletSteps.device(me).voteForWitness(me, ben.name, true);

        AppRun run = settings();
        run.click("relWitnessVoteList");
        WitnessVotesActivity screen = run.waitFor(WitnessVotesActivity.class, 5000);
        RecyclerView list = screen.findViewById(R.id.rv_winess_vote);
        // Two votes out of a limit of 30 must read "2/30"; run.texts() becomes the failure
        // message.
        assertTrue(run.texts(), run.waitFor(() -> "2/30".contentEquals(screen.txt_witness_count.getText()), 5000));
        assertEquals(List.of("@" + ann.name, "@" + ben.name), names(run, list));

        // Row 0 is ann, as the list check above shows, so this removes ann's vote.
        AppRun.tap(run.row(list, 0).findViewById(R.id.img_witness_vote));
        assertTrue(run.waitFor(() -> "1/30".contentEquals(screen.txt_witness_count.getText()), 10000));
        // The chain account itself must now hold only ben's vote, not just the screen.
        assertEquals(List.of(ben.name), AppRun.server().getNode().account(me).get("witness_votes"));
        assertEquals(List.of("@" + ben.name), names(run, list));
        assertTrue(run.waitFor(() -> ("You removed your vote for @" + ann.name + ".").equals(ShadowToast.getTextOfLatestToast()), 5000));
    }

    @Test
    public void j106_witnessVoteModeTurnsOnAfterThePin() {
        String me = WalletSteps.name("wm");
        AppRun.signUp(me).close();
        AppRun run = settings();
        CompoundButton mode = (CompoundButton) run.view("sbOptInWitnessVoteMode");
        // A new user starts with the mode off.
        assertFalse(mode.isChecked());
        run.click("relWitnessVoteMode");
        run.type("edtPassword", AppRun.PIN).click("txtVerify");
        assertTrue(run.waitFor(mode::isChecked, 5000));
        assertEquals("Your witness settings are saved.", ShadowToast.getTextOfLatestToast());
        // The server keys witness status by the account's email, me + "@example.org".
        assertTrue(AppRun.server().isWitness(me + "@example.org"));
    }

    /** A user who opted in to witness vote mode (from another device). */
    private static Rest witness(String name) {
        Rest w = Rest.newUser(name);
        // Sets a witness URL and witness_enabled "1" with the new user's token, making them
        // votable.
        Rest.data(Rest.post("user/update-profile", w.token, "witness_url", "https://" + name + ".example", "witness_enabled", "1"));
        return w;
    }

    /** The last signed-up user starts the app and opens Settings from the Profile tab's gear. */
    private static AppRun settings() {
        AppRun run = AppRun.start();
        run.waitFor(app.com.rebuzz.activity.HomeActivity.class, 10000);
        run.click("imgProfileHome");
        // Clicks only once the gear exists and is shown.
        assertTrue(run.waitFor(() -> run.has("imgSetting") && run.view("imgSetting").isShown(), 5000));
        run.click("imgSetting");
        run.waitFor(SettingsActivity.class, 5000);
        return run;
    }

    private static List<String> names(AppRun run, RecyclerView list) {
        List<String> out = new ArrayList<>();
        // One entry per adapter item, read from each row's txtUserName, so names keep the "@"
        // prefix shown on screen.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) out.add(((TextView) run.row(list, i).findViewById(R.id.txtUserName)).getText().toString());
        return out;
    }
}
