package app.com.rebuzz.activity.mvpSettingsActivity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import app.com.rebuzz.R;
import app.com.rebuzz.activity.LoginActivity;
import app.com.rebuzz.activity.OnBoardingScreen;
import app.com.rebuzz.activity.PushNotificationActivity;
import app.com.rebuzz.activity.WebActivity;
import app.com.rebuzz.activity.WebviewActivity;
import app.com.rebuzz.activity.WitnessVotesActivity;
import app.com.rebuzz.apiservice.CallbackConfirmation;
import app.com.rebuzz.apiservice.DataManager;
import app.com.rebuzz.bcsynch.SteemJinit;
import app.com.rebuzz.fcmservice.AuthUtils;
import app.com.rebuzz.fingerprintmodule.AuthenticationFailureReason;
import app.com.rebuzz.fingerprintmodule.AuthenticationListener;
import app.com.rebuzz.fingerprintmodule.Reprint;
import app.com.rebuzz.model.Main;
import app.com.rebuzz.utility.CryptLib;
import app.com.rebuzz.utility.DialogUtil;
import app.com.rebuzz.utility.ReBuzzPrefereance;
import app.com.rebuzz.utility.Utility;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hapramp.steemconnect4j.SteemConnect;
import com.hapramp.steemconnect4j.SteemConnectException;
import com.kyleduo.switchbutton.SwitchButton;

import java.io.File;

/**
 * Settings: the static pages, notification settings, witness vote mode (PIN-checked) and the
 * witness vote list, the tutorial, clearing the cache, connecting a Steem account through
 * SteemConnect, the version and logout.
 */
public class SettingsActivity extends AppCompatActivity implements SettingsViewPresenter.MainView {

    private static final String TAG = "SettingsActivity";
    private static final int REQUEST_STEEM_LOGIN = 121;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.relEula)
    RelativeLayout relEula;
    @BindView(R.id.relPrivacyPolicy)
    RelativeLayout relPrivacyPolicy;
    @BindView(R.id.relTermsOfService)
    RelativeLayout relTermsOfService;
    @BindView(R.id.relAbout)
    RelativeLayout relAbout;
    @BindView(R.id.relLogout)
    RelativeLayout relLogout;
    @BindView(R.id.relClearCache)
    RelativeLayout relClearCache;
    @BindView(R.id.relNotification)
    RelativeLayout relNotification;
    @BindView(R.id.relWitnessVoteMode)
    RelativeLayout relWitnessVoteMode;
    @BindView(R.id.sbOptInWitnessVoteMode)
    SwitchButton sbOptInWitnessVoteMode;
    @BindView(R.id.relWitnessVoteList)
    RelativeLayout relWitnessVoteList;
    @BindView(R.id.relTutorial)
    RelativeLayout relTutorial;
    @BindView(R.id.txtLogout)
    TextView txtLogout;
    @BindView(R.id.txtConnectToSteem)
    TextView txtConnectToSteem;
    @BindView(R.id.txtVersion)
    TextView txtVersion;

    Context context;
    Activity activity;
    private SettingsModelImpl settingsModel;
    private ReBuzzPrefereance preferences;
    private DataManager dataManager;
    private ProgressDialog progressDialog;
    private AlertDialog keyPasswordDialog;
    private String keyVaultPassword = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        ButterKnife.bind(this);
        activity = this;
        context = getApplicationContext();
        settingsModel = new SettingsModelImpl(this, context);
        preferences = ReBuzzPrefereance.getInstance(context);
        dataManager = DataManager.getInstance(context);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getResources().getString(R.string.setting));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        init();
    }

    private void init() {
        relEula.setOnClickListener(v -> openWebPage(getResources().getString(R.string.eula)));
        relPrivacyPolicy.setOnClickListener(v -> openWebPage(getResources().getString(R.string.privacy_policy)));
        relTermsOfService.setOnClickListener(v -> openWebPage(getResources().getString(R.string.terms_of_service)));
        relAbout.setOnClickListener(v -> openWebPage(getResources().getString(R.string.about)));

        relNotification.setOnClickListener(v -> startActivity(new Intent(activity, PushNotificationActivity.class)));

        // The switch shows the stored opt-in and changes only through the row, after the PIN.
        sbOptInWitnessVoteMode.setChecked(preferences.getBooleanValue(preferences.USER_SELF_VOTE, false));
        sbOptInWitnessVoteMode.setClickable(false);
        relWitnessVoteMode.setOnClickListener(v -> {
            if (Utility.isLoggedIn(context)) {
                openKeyPasswordDialog();
            } else {
                Utility.openLoginActivity(context, "SettingsActivity", 0);
            }
        });

        relWitnessVoteList.setOnClickListener(v -> startActivity(new Intent(activity, WitnessVotesActivity.class)));

        relTutorial.setOnClickListener(v -> {
            Intent intent = new Intent(activity, OnBoardingScreen.class);
            intent.putExtra("from", "setting");
            startActivity(intent);
        });

        relClearCache.setOnClickListener(v -> {
            deleteContents(getCacheDir());
            deleteContents(getExternalCacheDir());
            Utility.showToastWithContext(context, getResources().getString(R.string.settings_cache_cleared), Toast.LENGTH_SHORT);
        });

        displaySteemAccount();
        txtConnectToSteem.setOnClickListener(v -> connectToSteem());

        txtVersion.setText(getResources().getString(R.string.settings_version, getVersionName()));

        relLogout.setOnClickListener(v -> Utility.showDialogOkCancelCallback(activity,
                getResources().getString(R.string.settings_logout_confirm), isClick -> {
                    if (isClick) {
                        showLoadingVisible(true);
                        settingsModel.logoutData(Utility.getUserDeviceId(context),
                                preferences.getStringValue(preferences.PREF_FCM_TOKEN, ""));
                    }
                }));
    }

    private void openWebPage(String title) {
        Intent intent = new Intent(activity, WebviewActivity.class);
        intent.putExtra("title", title);
        startActivity(intent);
    }

    private String getVersionName() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteContents(file);
            }
            file.delete();
        }
    }

    // ------------------------------------------------------------------ Steem account

    private void displaySteemAccount() {
        String token = preferences.getStringValue(preferences.PREF_STEEM_TOKEN, "");
        String steemName = preferences.getStringValue(preferences.PREF_STEEM_UNAME, "");
        if (!token.equals("") && !steemName.equals("")) {
            txtConnectToSteem.setText(getResources().getString(R.string.settings_steem_connected_as, steemName));
        } else {
            txtConnectToSteem.setText(getResources().getString(R.string.settings_connect_to_steem));
        }
    }

    private void connectToSteem() {
        SteemConnect.InstanceBuilder builder = new SteemConnect.InstanceBuilder();
        builder.setApp("YOUR_STEEMCONNECT_APP_NAME")
                .setCallbackUrl("https://social-app.example/steem_oauth/")
                .setScope(new String[]{"comment", "vote"});
        SteemConnect steemConnect = builder.build();
        try {
            Intent intent = new Intent(activity, WebActivity.class);
            intent.putExtra("login_url", steemConnect.getLoginUrl());
            startActivityForResult(intent, REQUEST_STEEM_LOGIN);
        } catch (SteemConnectException e) {
            Utility.showErrDialog(activity, e.getMessage() != null ? e.getMessage() : getResources().getString(R.string.some_thing_went_wrong));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_STEEM_LOGIN) {
            if (resultCode == RESULT_OK && data != null && data.getStringExtra("access_token") != null) {
                // The token counts from now; the compose screen drops it after 6 days.
                preferences.setStringValue(preferences.PREF_STEEM_TOKEN, data.getStringExtra("access_token"));
                preferences.setStringValue(preferences.PREF_STEEM_UNAME, data.getStringExtra("username") == null ? "" : data.getStringExtra("username"));
                preferences.setLong(preferences.PREF_STEEM_EXPIRE_TIME, System.currentTimeMillis());
                displaySteemAccount();
            } else {
                Utility.showToastWithContext(context, getResources().getString(R.string.settings_steem_login_failed), Toast.LENGTH_LONG);
            }
        }
    }

    // ------------------------------------------------------------------ witness vote mode

    private void updateWitnessMode(final boolean enable) {
        showLoadingVisible(true);
        dataManager.userProfileUpdateWitness(preferences.getStringValue(preferences.WITNESS_MODE_URL, ""), enable, new CallbackConfirmation() {
            @Override
            public void onSuccess(Main main) {
                showLoadingVisible(false);
                if (main != null && "OK".equalsIgnoreCase(main.getStatus())) {
                    preferences.setBooleanValue(preferences.USER_SELF_VOTE, enable);
                    sbOptInWitnessVoteMode.setChecked(enable);
                    if (main.getData() != null && main.getData().getInfoToShow() != null && !main.getData().getInfoToShow().equals("")) {
                        Utility.showToastWithContext(context, main.getData().getInfoToShow(), Toast.LENGTH_SHORT);
                    }
                } else if (main != null && main.getData() != null && main.getData().getInfoToShow() != null && !main.getData().getInfoToShow().equals("")) {
                    Utility.showErrDialog(activity, main.getData().getInfoToShow());
                } else {
                    Utility.showErrDialog(activity, getResources().getString(R.string.some_thing_went_wrong));
                }
            }

            @Override
            public void onError(String error) {
                showLoadingVisible(false);
                Utility.showErrDialog(activity, getResources().getString(R.string.some_thing_went_wrong));
            }
        });
    }

    /**
     * Fingerprint or PIN, as on the wallet screen. A verified PIN or fingerprint flips the
     * witness vote mode.
     */
    private void openKeyPasswordDialog() {
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialogue_key_vault_password, null);
        RelativeLayout touchIdLayout = dialogView.findViewById(R.id.relTouchId);
        RelativeLayout orLayout = dialogView.findViewById(R.id.relOR);
        EditText passwordEdit = dialogView.findViewById(R.id.edtPassword);
        TextView cancelText = dialogView.findViewById(R.id.txtCancel);
        TextView verifyText = dialogView.findViewById(R.id.txtVerify);

        if (Reprint.isHardwarePresent()) {
            touchIdLayout.setVisibility(View.VISIBLE);
            orLayout.setVisibility(View.VISIBLE);
        } else {
            touchIdLayout.setVisibility(View.GONE);
            orLayout.setVisibility(View.GONE);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(dialogView);
        keyPasswordDialog = builder.create();
        keyPasswordDialog.setCancelable(false);
        if (keyPasswordDialog.getWindow() != null) {
            keyPasswordDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            keyPasswordDialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
        }
        keyPasswordDialog.show();

        cancelText.setOnClickListener(v -> {
            Utility.hideSoftKeyboard(context, v);
            keyPasswordDialog.dismiss();
        });

        verifyText.setOnClickListener(v -> {
            if ("".equals(passwordEdit.getText().toString())) {
                Utility.showErrDialog(activity, getResources().getString(R.string.please_enter_your_key_vault_password));
            } else {
                Utility.hideSoftKeyboard(context, v);
                keyPasswordDialog.dismiss();
                showLoadingVisible(true);
                keyVaultPassword = passwordEdit.getText().toString();
                settingsModel.userPrivateKeyVerfiyCall(keyVaultPassword);
            }
        });

        touchIdLayout.setOnClickListener(v -> {
            if (Reprint.isHardwarePresent()) {
                if (Reprint.hasFingerprintRegistered()) {
                    openFingerPrintDialoge(keyPasswordDialog);
                } else {
                    Utility.showErrDialog(activity, getResources().getString(R.string.fingerprint_not_set_up));
                }
            } else {
                Utility.showErrDialog(activity, getResources().getString(R.string.fingerprint_error_hw_not_available));
            }
        });
    }

    private void openFingerPrintDialoge(final AlertDialog passwordDialog) {
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.finger_print_dialog, null);
        TextView cancelText = dialogView.findViewById(R.id.txt_cancel_key_dialog);
        ImageView fingerImage = dialogView.findViewById(R.id.imgFingerPrint);
        TextView bravoText = dialogView.findViewById(R.id.txtTouchIdBravo);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(dialogView);
        final AlertDialog fingerDialog = builder.create();
        fingerDialog.setCancelable(false);
        if (fingerDialog.getWindow() != null) {
            fingerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            fingerDialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
        }
        fingerDialog.show();
        cancelText.setOnClickListener(v -> {
            fingerDialog.dismiss();
            Reprint.cancelAuthentication();
        });

        Reprint.authenticate(new AuthenticationListener() {
            @Override
            public void onSuccess(int moduleTag) {
                fingerImage.setColorFilter(ContextCompat.getColor(context, R.color.colorAccent), PorterDuff.Mode.SRC_IN);
                bravoText.setText(getResources().getString(R.string.success));
                new Handler().postDelayed(() -> {
                    passwordDialog.dismiss();
                    fingerDialog.dismiss();
                    Reprint.cancelAuthentication();
                    updateWitnessMode(!sbOptInWitnessVoteMode.isChecked());
                }, 1200);
            }

            @Override
            public void onFailure(AuthenticationFailureReason failureReason, boolean fatal, CharSequence errorMessage, int moduleTag, int errorCode) {
                bravoText.setText(errorMessage);
            }
        });
    }

    // ------------------------------------------------------------------ logout

    /**
     * Forgets the signed-in user on this device: session, profile, stored keys and the Steem
     * token.
     */
    private void clearUserData() {
        preferences.setIntValue("user_id", 0);
        preferences.setStringValue("login_token", "");
        preferences.setStringValue(preferences.PREF_PROFILE_IMAGE_URL, "");
        preferences.setStringValue(preferences.PREF_PROFILE_EMAIL, "");
        preferences.setStringValue(preferences.PREF_PROFILE_NAME, "");
        preferences.setStringValue(preferences.PREF_PROFILE_REWARD, "");
        preferences.setStringValue(preferences.PREF_PROFILE_QR_CODE, "");
        preferences.setIntValue(preferences.PREF_PROFILE_IS_VERIFIED, 0);
        preferences.setStringValue(preferences.PREF_PRIVATEKEY_PASSWORD, "");
        preferences.setStringValue(preferences.PREF_PROFILE_POSTING_KEY_PRIVATE, "");
        preferences.setStringValue(preferences.PREF_PROFILE_MEMO_KEY_PRIVATE, "");
        preferences.setStringValue(preferences.PREF_PROFILE_ACTIVE_KEY_PRIVATE, "");
        preferences.setStringValue(preferences.PREF_PROFILE_OWNER_KEY_PRIVATE, "");
        preferences.setStringValue(preferences.PREF_PROFILE_PHONE_NO, "");
        preferences.setStringValue(preferences.PREF_PROFILE_POSTING_KEY_PUBLIC, "");
        preferences.setStringValue(preferences.PREF_PROFILE_MEMO_KEY_PUBLIC, "");
        preferences.setStringValue(preferences.PREF_PROFILE_ACTIVE_KEY_PUBLIC, "");
        preferences.setStringValue(preferences.PREF_PROFILE_OWNER_KEY_PUBLIC, "");
        preferences.setStringValue(preferences.PREF_STEEM_TOKEN, "");
        preferences.setStringValue(preferences.PREF_STEEM_UNAME, "");
        SteemJinit.steemJinit = null;
    }

    @Override
    public void logoutSuccess(Main mainResponse) {
        showLoadingVisible(false);
        if (mainResponse != null && "OK".equalsIgnoreCase(mainResponse.getStatus())) {
            AuthUtils.getInstance(activity).signOut();
            clearUserData();
            Utility.notfication_badge_count = 0;
            Intent intent = new Intent(activity, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else if (mainResponse != null && mainResponse.getData() != null && mainResponse.getData().getInfoToShow() != null
                && !mainResponse.getData().getInfoToShow().equals("")) {
            Utility.showErrDialog(activity, mainResponse.getData().getInfoToShow());
        } else {
            Utility.showErrDialog(activity, getResources().getString(R.string.some_thing_went_wrong));
        }
    }

    @Override
    public void logoutError(String message_string) {
        showLoadingVisible(false);
        Utility.showErrDialog(activity, getResources().getString(R.string.some_thing_went_wrong));
    }

    @Override
    public void mainValidateError() {
        showLoadingVisible(false);
        Utility.showErrDialog(activity, getResources().getString(R.string.no_internet));
    }

    @Override
    public boolean checkInternet() {
        return Utility.isConnectedToInternet(context);
    }

    /**
     * The server's password for the key vault plus the PIN must give the stored PIN check.
     */
    @Override
    public void userPrivateKeyVerfiyCallSuccess(Main data) {
        showLoadingVisible(false);
        if (data != null && "OK".equalsIgnoreCase(data.getStatus()) && data.getData() != null) {
            String servicePassword = data.getData().getPassword();
            if (servicePassword != null && !servicePassword.equals("")) {
                String storedPasswordHash = preferences.getStringValue(preferences.PREF_PRIVATEKEY_PASSWORD, "");
                String inputPasswordEncrypted = CryptLib.encryptSHA1(servicePassword + CryptLib.encryptSHA1(keyVaultPassword));
                if (inputPasswordEncrypted.equalsIgnoreCase(storedPasswordHash)) {
                    updateWitnessMode(!sbOptInWitnessVoteMode.isChecked());
                    return;
                }
            }
            Utility.showErrDialog(activity, getResources().getString(R.string.settings_pin_invalid));
        } else if (data != null && data.getData() != null && data.getData().getInfoToShow() != null && !data.getData().getInfoToShow().equals("")) {
            Utility.showErrDialog(activity, data.getData().getInfoToShow());
        } else {
            Utility.showErrDialog(activity, getResources().getString(R.string.some_thing_went_wrong));
        }
    }

    @Override
    public void userPrivateKeyVerfiyCallError(String message_string) {
        showLoadingVisible(false);
        Utility.showErrDialog(activity, getResources().getString(R.string.some_thing_went_wrong));
    }

    private void showLoadingVisible(boolean isShow) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity, R.style.progressDialogThemeBlack);
            progressDialog.setMessage(getResources().getString(R.string.pleasewait));
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        if (isShow) {
            progressDialog.show();
        } else {
            DialogUtil.safeDismiss(progressDialog);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
    }

    @Override
    protected void onDestroy() {
        Reprint.cancelAuthentication();
        super.onDestroy();
    }
}
