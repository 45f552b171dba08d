/*
 * Runs wallet flows through AppRun against the local server's chain node. wallet() opens a new
 * user's wallet from the Profile tab's reward frame, and sendAction finds the Send BUZZ toolbar
 * item by its id in the view tree and taps it. The tests check the shown balance, the receive
 * screen's QR, copy and share, a send guarded by the PIN that moves funds, a reward claim with its
 * notification, and the five-day reminder alarm. Rewards come from votes cast with
 * WalletSteps.upVotedPost, and alarms are run by sending their PendingIntent.
 */
package app.com.rebuzz.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;

import app.com.rebuzz.AppRun;
import app.com.rebuzz.AppTestRunner;
import app.com.rebuzz.activity.mvpSendBuzzActivity.SendBuzzActivity;
import app.com.rebuzz.activity.mvpWalletActivity.WalletActivity;
import app.com.rebuzz.detail.Rest;

/** Wallet jobs against the local server's chain. */
@RunWith(AppTestRunner.class)
public class WalletTest {

    private static AppRun wallet(String name) {
        AppRun run = AppRun.home(name);
        run.click("imgProfileHome").click("frm_reward");
        run.waitFor(WalletActivity.class, 5000);
        return run;
    }

    /** Taps the Send action in Send BUZZ's toolbar (its menu item 1), as a person does. */
    private static void sendAction(AppRun run) {
        // The toolbar item may not be built yet, so it is waited for up to 2000 ms before the tap.
        run.waitFor(() -> sendItem(run.current().getWindow().getDecorView()) != null, 2000);
        AppRun.tap(sendItem(run.current().getWindow().getDecorView()));
    }

    /**
     * Depth-first search for the action menu item whose id is 1; null when the tree has none.
     */
    private static android.view.View sendItem(android.view.View v) {
        if (v instanceof androidx.appcompat.view.menu.ActionMenuItemView
                && ((androidx.appcompat.view.menu.ActionMenuItemView) v).getItemData().getItemId() == 1) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.view.View found = sendItem(((android.view.ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void j101_walletShowsTheChainBalance() {
        AppRun run = wallet("wally");
        // texts() lists views as "#id: text"; a new account shows 100 BUZZ and 0.000 REWARD.
        assertTrue(run.texts(), run.waitFor(() -> run.texts().contains("#txtRewardPrice: 100 BUZZ"), 5000));
        assertTrue(run.texts(), run.texts().contains("#txtRewardBalance: 0.000 REWARD"));
    }

    @Test
    public void j102_receiveShowsTheWalletQrAndCopiesOrSharesTheAccountName() {
        AppRun run = wallet("receiver");
        run.click("btnRecevie");
        // The wallet address shown is the account name itself.
        assertEquals("receiver", ((android.widget.TextView) run.view("txtWalletAddress")).getText().toString());
        android.widget.ImageView qr = (android.widget.ImageView) run.view("imgWalletAddress");
        // The QR image loads from the server in the background, so the wait is for a bitmap 200
        // pixels wide.
        assertTrue("the server's QR picture loads", run.waitFor(() -> qr.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                && ((android.graphics.drawable.BitmapDrawable) qr.getDrawable()).getBitmap().getWidth() == 200, 10000));
        run.click("relCopyWalletAddress");
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager)
                run.current().getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertEquals("receiver", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        AppRun.tap(run.view("relShareWalletAddress")); // tapped without AppRun.click's idle, which would take the chooser it starts
        android.content.Intent chooser = shadowOf(run.current()).getNextStartedActivity();
        // The chooser carries the real share intent in EXTRA_INTENT, whose text must end with the
        // account name.
        android.content.Intent share = chooser.getParcelableExtra(android.content.Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(android.content.Intent.EXTRA_TEXT).endsWith("receiver"));
    }

    @Test
    public void j104_sendBuzzAsksForThePinThenMovesFundsOnTheChain() {
        // The payee is signed up and its run closed first, so the account exists when the payer
        // sends.
        AppRun.signUp("payee").close();
        AppRun run = wallet("payer");
        run.click("btnSend").waitFor(SendBuzzActivity.class, 5000);
        run.type("edt_wallet_addres", "payee").type("edt_brv", "12.5").type("edt_note", "for lunch");
        sendAction(run);
        // A wrong PIN shows an error dialog; it is dismissed and Send is tapped again for the
        // right PIN.
        run.type("edtPassword", "999999").click("txtVerify");
        assertTrue(run.dialogText(), run.waitFor(() -> run.dialogText().contains("The PIN is wrong."), 5000));
        run.dialogButton(android.content.DialogInterface.BUTTON_POSITIVE);
        sendAction(run);
        run.type("edtPassword", AppRun.PIN).click("txtVerify");
        // The confirmation shows the amount with three decimals: 12.5 becomes 12.500.
        assertTrue(run.waitFor(() -> run.dialogText().contains("You sent 12.500 BUZZ to @payee."), 10000));
        run.dialogButton(android.content.DialogInterface.BUTTON_POSITIVE);
        run.waitFor(WalletActivity.class, 5000);
        // Both accounts start at 100 BUZZ: the payee ends with 100 + 12.5 = 112.500 and the payer
        // with 100 - 12.5 = 87.500, which the wallet shows as 87.5.
        assertEquals("112.500 BUZZ", AppRun.server().getNode().account("payee").get("balance"));
        assertEquals("87.500 BUZZ", AppRun.server().getNode().account("payer").get("balance"));
        assertTrue(run.texts(), run.waitFor(() -> run.texts().contains("#txtRewardPrice: 87.5 BUZZ"), 5000));
    }

    @Test
    public void j103_claimRewardsWithThePinBroadcastsTheClaimAndNotifies() throws Exception {
        String me = WalletSteps.name("cl"), amy = WalletSteps.name("ca"), bob = WalletSteps.name("cb");
        Rest.newUser(amy);
        Rest.newUser(bob);
        AppRun run = AppRun.home(me);
        // Votes of weight 10000 and 5000 are expected to give a reward of 0.015, while the
        // reminder test expects 0.010 from one vote of 10000.
        WalletSteps.upVotedPost(me, "first-post", new String[]{amy, bob}, new int[]{10000, 5000});
        run.click("imgProfileHome").click("frm_reward");
        run.waitFor(WalletActivity.class, 5000);
        assertTrue(run.texts(), run.waitFor(() -> run.texts().contains("#txtRewardBalance: 0.015 REWARD")
                && run.view("btnClaimreward").isShown(), 5000));
        run.click("btnClaimreward");
        run.type("edtPassword", AppRun.PIN).click("txtVerify");
        // Claiming moves the reward into the main balance: 100 + 0.015 = 100.015, and
        // reward_balance falls to 0.000.
        assertTrue(run.waitFor(() -> "100.015 BUZZ".equals(AppRun.server().getNode().account(me).get("balance")), 10000));
        assertEquals("0.000 BUZZ", AppRun.server().getNode().account(me).get("reward_balance"));
        assertTrue(run.waitFor(() -> WalletSteps.notifications().size() == 1, 5000));
        assertEquals("You just claimed 0.015 BUZZ in rewards!", WalletSteps.text(WalletSteps.notifications().get(0)));
        // Once the reward is claimed the wallet shows 0.000 and hides the claim button.
        assertTrue(run.texts(), run.waitFor(() -> run.texts().contains("#txtRewardBalance: 0.000 REWARD")
                && !run.view("btnClaimreward").isShown(), 5000));
    }

    @Test
    public void j109_anUnclaimedRewardRemindsEveryFiveDaysAndOpensTheWallet() throws Exception {
        String me = WalletSteps.name("rm"), fan = WalletSteps.name("rf");
        Rest.newUser(fan);
        AppRun run = AppRun.home(me);
        org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm = WalletSteps.alarm(app.com.rebuzz.bcsynch.LocalNotificationAlaram.class);
        assertTrue("Home arms the reminder", alarm != null);
        // The reminder alarm repeats every five days.
        assertEquals(android.app.AlarmManager.INTERVAL_DAY * 5, alarm.interval);
        alarm.operation.send();
        run.idle(300);
        // Firing it before any reward exists posts nothing.
        assertTrue("no reward, no reminder", WalletSteps.notifications().isEmpty());

        WalletSteps.upVotedPost(me, "liked-post", new String[]{fan}, new int[]{10000});
        run.close();
        // The app is closed and started again so it reads the new reward at start-up.
        AppRun again = AppRun.start(); // the app learns of the reward when it starts
        again.waitFor(app.com.rebuzz.activity.HomeActivity.class, 10000);
        WalletSteps.alarm(app.com.rebuzz.bcsynch.LocalNotificationAlaram.class).operation.send();
        assertTrue(again.waitFor(() -> WalletSteps.notifications().size() == 1, 5000));
        android.app.Notification reminder = WalletSteps.notifications().get(0);
        assertEquals("You have 0.010 BUZZ rewards unclaimed in your wallet! Click the claim rewards button to move it to your main balance.",
                WalletSteps.text(reminder));
        // With the app in the foreground, the reminder opens WalletActivity directly.
        assertEquals(WalletActivity.class.getName(), shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());

        android.app.NotificationManager nm = (android.app.NotificationManager) again.current().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        nm.cancelAll();
        WalletSteps.alarm(app.com.rebuzz.bcsynch.LocalNotificationAlaram.class).operation.send();
        again.idle(300);
        // After the first reminder is cleared, firing again within five days posts nothing.
        assertTrue("one reminder in five days", WalletSteps.notifications().isEmpty());

        // five days on, with the app in the background: the reminder opens the app at its start, for the wallet
        app.com.rebuzz.utility.ReBuzzPrefereance p = app.com.rebuzz.utility.ReBuzzPrefereance.getInstance(again.current());
        // The last reminder time is set back five days so the next alarm counts as due.
        p.setLong(p.PREF_LOCALE_NOTIFICATION_TIME, System.currentTimeMillis() - android.app.AlarmManager.INTERVAL_DAY * 5);
        android.app.ActivityManager.RunningAppProcessInfo away = new android.app.ActivityManager.RunningAppProcessInfo(
                again.current().getPackageName(), android.os.Process.myPid(), null);
        // The activity manager now reports the app's process as cached, i.e. in the background.
        away.importance = android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((android.app.ActivityManager) again.current().getSystemService(android.content.Context.ACTIVITY_SERVICE))
                .setProcesses(java.util.List.of(away));
        WalletSteps.alarm(app.com.rebuzz.bcsynch.LocalNotificationAlaram.class).operation.send();
        assertTrue(again.waitFor(() -> WalletSteps.notifications().size() == 1, 5000));
        android.content.Intent open = shadowOf(WalletSteps.notifications().get(0).contentIntent).getSavedIntent();
        // In the background the reminder opens SplashActivity with click_action "wallet" instead
        // of the wallet screen.
        assertEquals(app.com.rebuzz.activity.mvpSplashActivity.SplashActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("wallet", open.getStringExtra("click_action"));
    }
}
