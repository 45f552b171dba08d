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

/** Wallet jobs against the local server's chain. */
@RunWith(AppTestRunner.class)
public class WalletTest {

    private static AppRun wallet(String name) {
        AppRun run = AppRun.home(name);
        run.click("imgProfileHome").click("frm_reward");
        run.waitFor(WalletActivity.class, 5000);
        return run;
    }

    @Test
    public void j101_walletShowsTheChainBalance() {
        AppRun run = wallet("wally");
        assertTrue(run.texts(), run.waitFor(() -> run.texts().contains("#txtRewardPrice: 100 BUZZ"), 5000));
        assertTrue(run.texts(), run.texts().contains("#txtRewardBalance: 0.000 BUZZ"));
    }

    @Test
    public void j102_receiveShowsTheWalletQrAndCopiesOrSharesTheAccountName() {
        AppRun run = wallet("receiver");
        run.click("btnRecevie");
        assertEquals("receiver", ((android.widget.TextView) run.view("txtWalletAddress")).getText().toString());
        android.widget.ImageView qr = (android.widget.ImageView) run.view("imgWalletAddress");
        assertTrue("the server's QR picture loads", run.waitFor(() -> qr.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                && ((android.graphics.drawable.BitmapDrawable) qr.getDrawable()).getBitmap().getWidth() == 200, 10000));
        run.click("relCopyWalletAddress");
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager)
                run.current().getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertEquals("receiver", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        run.view("relShareWalletAddress").performClick();
        android.content.Intent chooser = shadowOf(run.current()).getNextStartedActivity();
        android.content.Intent share = chooser.getParcelableExtra(android.content.Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(android.content.Intent.EXTRA_TEXT).endsWith("receiver"));
    }

    @Test
    public void j104_sendBuzzAsksForThePinThenMovesFundsOnTheChain() {
        AppRun.signUp("payee").close();
        AppRun run = wallet("payer");
        run.click("btnSend").waitFor(SendBuzzActivity.class, 5000);
        run.type("edt_wallet_addres", "payee").type("edt_brv", "12.5").type("edt_note", "for lunch");
        shadowOf(run.current()).clickMenuItem(1);
        run.idle(300).type("edtPassword", "999999").click("txtVerify");
        assertTrue(run.dialogText(), run.waitFor(() -> run.dialogText().contains("The PIN is wrong."), 5000));
        run.dialogButton(android.content.DialogInterface.BUTTON_POSITIVE);
        shadowOf(run.current()).clickMenuItem(1);
        run.idle(300).type("edtPassword", AppRun.PIN).click("txtVerify");
        assertTrue(run.waitFor(() -> run.dialogText().contains("You sent 12.500 BUZZ to @payee."), 10000));
        run.dialogButton(android.content.DialogInterface.BUTTON_POSITIVE);
        run.waitFor(WalletActivity.class, 5000);
        assertEquals("112.500 BUZZ", AppRun.server().getNode().account("payee").get("balance"));
        assertEquals("87.500 BUZZ", AppRun.server().getNode().account("payer").get("balance"));
        assertTrue(run.texts(), run.waitFor(() -> run.texts().contains("#txtRewardPrice: 87.5 BUZZ"), 5000));
    }
}
