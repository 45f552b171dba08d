package app.com.rebuzz;

import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;

import app.com.rebuzz.activity.InviteFriendActivity;
import app.com.rebuzz.activity.SignupActivity;
import app.com.rebuzz.activity.VerificationActivity;

@RunWith(AppTestRunner.class)
public class StartTest {

    @Test
    public void firstRunRegistersTheDeviceAndShowsSignUp() {
        AppRun run = AppRun.start();
        run.waitFor(SignupActivity.class, 10000);
        run.dialogButton(DialogInterface.BUTTON_POSITIVE);
        run.type("edtFirstName", "Ada").type("edtLname", "Lovelace").type("edtDisplayName", "Ada L")
                .type("edtEmail", "ada@example.org").type("edtPassword", "secret1").type("edtRepassword", "secret1");
        run.click("txtSignup").idle(1500);
        run.dialogButton(DialogInterface.BUTTON_POSITIVE);
        run.waitFor(VerificationActivity.class, 5000);
        run.idle(1000);
        run.type("edt_phone_number", "5550100").type("edt_email", "ada@example.org").click("img_next").idle(1500);
        String[] codes = AppRun.server().getVerificationCodes("ada@example.org");
        run.type("edt_phone_code", codes[1]).type("edt_email_code", codes[0]).click("img_next").idle(1500);
        run.type("ed_username_verification", "adal").type("edtPinText", "123456").type("edtRePinText", "123456").click("img_next").idle(3000);
        run.dialogButton(DialogInterface.BUTTON_POSITIVE).idle(4000);
        run.click("checkbox_mastepwd");
        run.view("webviewAccept").scrollTo(0, 10);
        run.idle(300);
        System.out.println("EULA: " + run.dialogText());
        run.click("checkboxAccept").click("imgAccept").click("img_next");
        run.waitFor(InviteFriendActivity.class, 5000);
        System.out.println("NOW: " + run.current().getClass().getName() + "\n" + run.texts());
        run.current().onBackPressed();
        run.idle(2000);
        System.out.println("NOW: " + run.current().getClass().getName() + "\n" + run.texts());
    }
}
