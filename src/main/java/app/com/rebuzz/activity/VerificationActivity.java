/*
 * Runs account verification as a chain of dialogs inside one activity. onCreate reads the stored
 * email, phone number and verified flag and picks the first step. If either value is empty it
 * opens the number/email form. If both are present but unverified it opens the SMS-code dialog.
 * Otherwise it opens the username/PIN/photo dialog. Each step calls a DataManager endpoint through
 * a wrapper (userVerify, userVerifyOtp, userVerifyName) that turns the server reply into a
 * ConfirmationCallback or ConfirmationVerificationCallback, and the next dialog opens only from
 * the success branch. Fields such as progressDialog, capturedUri, profileImage, username, pinCode,
 * instaUserInfo and twitterUserInfo carry state between dialogs and onActivityResult. After a
 * successful username call, openMasterpasswordCopyDialog shows the PIN for copying before moving
 * on to InviteFriendActivity.
 */
package app.com.rebuzz.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.com.rebuzz.R;
import app.com.rebuzz.apiservice.CallbackConfirmation;
import app.com.rebuzz.apiservice.DataManager;
import app.com.rebuzz.controls.CountryCodeClick;
import app.com.rebuzz.controls.EulaWebView;
import app.com.rebuzz.fcmservice.AuthUtils;
import app.com.rebuzz.fcmservice.FCMUser;
import app.com.rebuzz.fcmservice.Status;
import app.com.rebuzz.model.AllCountry;
import app.com.rebuzz.model.Data;
import app.com.rebuzz.model.InstaUserInfo;
import app.com.rebuzz.model.Main;
import app.com.rebuzz.model.PrivateKeys;
import app.com.rebuzz.model.PublicKeys;
import app.com.rebuzz.model.TwitterUserInfo;
import app.com.rebuzz.recyclerviewadapter.CountryCodeAdapter;
import app.com.rebuzz.utility.CryptLib;
import app.com.rebuzz.utility.DialogUtil;
import app.com.rebuzz.utility.ImageCompression;
import app.com.rebuzz.utility.PicassoTrustAll;
import app.com.rebuzz.utility.ReBuzzPrefereance;
import app.com.rebuzz.utility.Utility;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.squareup.picasso.Picasso;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import id.zelory.compressor.Compressor;

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Verifies the user's mobile number and email, then sets up username, PIN and profile image.
 * On completion of all steps navigates the user to InviteFriendActivity.
 */

@SuppressWarnings("ALL")
public class VerificationActivity extends AppCompatActivity implements CountryCodeClick {

    /**
     * Tag passed to Log for this activity's error lines.
     */
    private static final String TAG = "VerificationActivity";
    /**
     * Both context and hostActivity are set to this activity in onCreate; the Context field is
     * used for toasts, clipboard and prefs, and the Activity field for building and anchoring
     * dialogs.
     */
    Context context;
    Activity hostActivity;
    /**
     * Shared preference store; it is both the source of the start-up state and the place where
     * each verification step saves its results.
     */
    ReBuzzPrefereance prefs;
    /**
     * The single spinner shared by every network step; its message is switched to the blockchain
     * wording during the username call and set back to the please-wait text when that call
     * returns.
     */
    ProgressDialog progressDialog;
    DataManager dataManager;
    private AuthUtils authUtils;
    /**
     * Request code for the READ_EXTERNAL_STORAGE prompt raised by the choose-photo link;
     * onRequestPermissionsResult matches on it.
     */
    private final int PERMISSION_READ_EXTERNAL_STORAGE = 4;

    /**
     * Cached in onCreate from PREF_PROFILE_EMAIL and PREF_PROFILE_PHONE_NO; empty strings mean
     * nothing has been stored yet.
     */
    String email = "", phoneNumber = "";
    /**
     * 0 means the SMS code has not been confirmed; the OTP success path writes 1 to the same
     * preference.
     */
    int verifiedStatus = 0;

    /**
     * At most one of instaUserInfo and twitterUserInfo is non-null after a social login, because
     * each login path nulls the other; userVerifyName sends the id and type of whichever is set,
     * checking Instagram first.
     */
    InstaUserInfo instaUserInfo;
    private TwitterAuthClient client;
    TwitterUserInfo twitterUserInfo;
    Uri capturedUri;
    /**
     * Set each time userNameVerificationDialog is built; until then it is null, and a camera
     * result will not show a preview or replace capturedUri.
     */
    ImageView profileImage;
    /**
     * Kept as a field so instaOrTwitterSetup can close the username dialog after a social-login
     * retry succeeds.
     */
    AlertDialog usernameDialog;

    /**
     * countryCodeText and countryFlagImage point at the views of the most recently built
     * number/email dialog; clickCountryCode writes the picked country into them.
     */
    TextView countryCodeText;
    CountryCodeAdapter countryAdapter;
    Dialog countryDialog;
    /**
     * Country list for the picker, filled from the cached JSON in onCreate or by getCountry;
     * entries are appended and the list is never cleared here.
     */
    List<AllCountry> countries = new ArrayList<>();
    ImageView countryFlagImage;
    /**
     * Set only after the user confirms a username; instaOrTwitterSetup reuses both to repeat the
     * username call after Instagram or Twitter verification.
     */
    String username = "", pinCode = "";
    SimpleTooltip infoTooltip;
    /**
     * Request code handled by onRequestPermissionsResult exactly like
     * PERMISSION_READ_EXTERNAL_STORAGE.
     */
    private int REQUEST_CODE = 53;
    /**
     * Request code for InstagramWebActivity; onActivityResult reads the "instaUserInfo" extra when
     * it sees this code.
     */
    private int REQUEST_LOGIN_CODE = 1891;
    /**
     * True when no email was stored at start-up; it keeps the email input row visible in the
     * number/email dialog.
     */
    private boolean isVisibleEmailField = false;
    /**
     * info is the attention text shown in the copy dialog and the tooltip; mobileCode and flagicon
     * are the country dial code and flag image URL, read from prefs in onCreate.
     */
    private String info = "", mobileCode = "", flagicon = "";

    /**
     * Explains a refused permission. The positive button opens this app's system details settings
     * page as a new task that is kept out of history and recents; the negative button only closes
     * the alert.
     */
    @SuppressLint("SetTextI18n")
    private void AlertBox(String message) {
        AlertDialog.Builder alert = new AlertDialog.Builder(context, R.style.progressDialogThemeWhite);
        alert.setTitle(getResources().getString(R.string.permission_alert));
        alert.setMessage(message);
        alert.setCancelable(true);
        alert.setPositiveButton(getResources().getString(R.string.setting), (dialog, which) -> {
            dialog.dismiss();
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse("package:" + getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            startActivity(intent);
        });
        alert.setNegativeButton(getResources().getString(R.string.cancel), (dialog, which) -> {
            dialog.dismiss();
        });
        alert.show();
    }

    /* Asks for mobile number and email id and sends them to the server by calling userVerify API.*/

    @SuppressLint("SetTextI18n")
    private void askForNumberEmail(String mobileCountyCode, String mobileNumber, String email) {
        // Builds the first verification step. Both inputs must be non-empty before Next is
        // enabled, and the email must pass Utility.isValidEmail before userVerify is called.
        final AlertDialog dialog;
        View view = LayoutInflater.from(hostActivity).inflate(R.layout.dialoge_verfication_acount, null);
        EditText edt_phone_number = view.findViewById(R.id.edt_phone_number);
        EditText edt_email = view.findViewById(R.id.edt_email);
        TextView txtVerifiedTitle = view.findViewById(R.id.txtVerifiedTitle);
        countryFlagImage = view.findViewById(R.id.img_country_flag);
        countryCodeText = view.findViewById(R.id.txtCountryCode);
        LinearLayout linEmail = view.findViewById(R.id.linEmail);
        LinearLayout linCountryCode = view.findViewById(R.id.lin_country_code);

        // Next starts disabled; it is enabled at the prefill check below or by either text watcher
        // once both fields hold text.
        ImageView img_next = view.findViewById(R.id.img_next);
        img_next.setBackground(getResources().getDrawable(R.drawable.disable_btn_verfication));
        img_next.setEnabled(false);
        Button btn_cancel = view.findViewById(R.id.btn_cancel);
        // The transparent cancel background is applied only on API 21 and above; older devices
        // keep the layout default.
        if (Build.VERSION.SDK_INT >= 21) {
            btn_cancel.setBackground(getResources().getDrawable(R.drawable.btn_transprent_bg));
        }

        // Shows the dial code passed in, and loads the stored flag image only when a flag URL was
        // saved, with a placeholder until it arrives.
        countryCodeText.setText(mobileCountyCode);
        if (!this.flagicon.equals("")) {
            Picasso.get().load(this.flagicon).placeholder(R.drawable.country_flag).into(countryFlagImage);
        }
        // Prefills the number and moves the cursor to the end so typing continues after the
        // existing digits; the email prefill below does the same.
        if (!mobileNumber.equals("")) {
            edt_phone_number.setText(mobileNumber);
            Selection.setSelection(edt_phone_number.getText(), edt_phone_number.getText().toString().length());
        }
        if (!email.equals("")) {
            edt_email.setText(email);
            Selection.setSelection(edt_email.getText(), edt_email.getText().toString().length());
        }

        // Opens the picker straight away when countries are already loaded; otherwise getCountry
        // fetches them and opens the picker itself on success.
        linCountryCode.setOnClickListener(v -> {
            if (countries.size() > 0)
                openCountryDialog();
            else
                getCountry();
        });

        // With both values prefilled no text change happens, so the watchers never fire; this
        // enables Next directly in that case.
        if (!mobileNumber.equals("") && !email.equals("")) {
            img_next.setBackground(getResources().getDrawable(R.drawable.dialog_signup_btn_selector));
            img_next.setEnabled(true);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity, R.style.progressDialogThemeWhite);
        builder.setView(view);
        dialog = builder.create();
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
        // When an email is already stored, its row is hidden but edt_email still holds the
        // address. That keeps the watchers' non-empty check and the isValidEmail check passing, so
        // the user only needs to supply the number.
        if (!email.equals("") && !isVisibleEmailField) {
            edt_email.setText(Html.fromHtml(email));
            linEmail.setVisibility(View.GONE);
            txtVerifiedTitle.setText(getString(R.string.provide_your_mobile_number));
        } else {
            edt_email.setEnabled(true);
            linEmail.setVisibility(View.VISIBLE);
        }

        // Each watcher checks its own new text together with the other field's current text. For
        // example, phone "555" with an empty email leaves Next disabled, and typing any email
        // character then enables it.
        edt_phone_number.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!s.toString().equalsIgnoreCase("") && !edt_email.getText().toString().equalsIgnoreCase("")) {
                    img_next.setBackground(getResources().getDrawable(R.drawable.dialog_signup_btn_selector));
                    img_next.setEnabled(true);
                } else {
                    img_next.setBackground(getResources().getDrawable(R.drawable.disable_btn_verfication));
                    img_next.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }


        });
        edt_email.addTextChangedListener(new TextWatcher() {

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!s.toString().equalsIgnoreCase("") && !edt_phone_number.getText().toString().equalsIgnoreCase("")) {
                    img_next.setBackground(getResources().getDrawable(R.drawable.dialog_signup_btn_selector));
                    img_next.setEnabled(true);
                } else {
                    img_next.setBackground(getResources().getDrawable(R.drawable.disable_btn_verfication));
                    img_next.setEnabled(false);
                }
            }

            public void afterTextChanged(Editable s) {
            }


        });

        dialog.show();
        img_next.setOnClickListener(v -> {
            Utility.hideSoftKeyboard(hostActivity, v);
            // Checks the fields again on click because Next can be reached with stale state;
            // validation order is emptiness first, then email format, with focus moved to the
            // email on a format error.
            if (edt_phone_number.getText().toString().equals("") || edt_email.getText().toString().equals("")) {
                Utility.showErrDialog(hostActivity, getResources().getString(R.string.enter_phone_num_and_email));
            } else if (!Utility.isValidEmail(edt_email.getText().toString())) {

                Utility.showErrDialog(hostActivity, getResources().getString(R.string.err_please_enter_valid_email_addrs));
                edt_email.requestFocus();
            } else {
                // Reads the visible dial code rather than the mobileCode field, so a code picked
                // in this dialog is what gets sent.
                String phoneNumber = edt_phone_number.getText().toString();
                String countryCode = countryCodeText.getText().toString();
                progressDialog.show();

                // On success this dialog closes and the SMS-code dialog opens with the same code,
                // number and email; on error only the spinner closes, because userVerify has
                // already shown the error and the form stays open for another try.
                userVerify(countryCode, phoneNumber, edt_email.getText().toString(), new ConfirmationCallback() {
                    @Override
                    public void onError() {
                        DialogUtil.safeDismiss(progressDialog);
                    }

                    @Override
                    public void onSuccess(boolean isSuccess) {
                        DialogUtil.safeDismiss(progressDialog);
                        dialog.dismiss();

                        alreadyHavingNumberEmail(countryCode, phoneNumber, edt_email.getText().toString());
                    }
                });
            }
        });
        // Cancelling asks for confirmation first; see exitVerficationProcess.
        btn_cancel.setOnClickListener(v -> {
            exitVerficationProcess(dialog);
        });
    }

    /*Asks for storage and camera permissions, then opens the camera */
    private void askPermissionRunTime() {

        // TedPermission requests both storage-write and camera access; only the granted path acts
        // by opening the camera, and a refusal relies on the denied message configured below.
        PermissionListener permissionListener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                openCamera();
            }

            @Override
            public void onPermissionDenied(List<String> deniedPermissions) {
            }
        };

        TedPermission.with(this)
                .setPermissionListener(permissionListener)
                .setDeniedMessage("If you reject permission," + "you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .check();
    }

    /**
     * Builds a chat-service user from prefs and signs it in through AuthUtils. It runs from
     * userVerifyName after PREF_PROFILE_NAME has been updated, so the login email is built from
     * the new username.
     */
    private void createOrSignInUser() {
        FCMUser fcmUser = new FCMUser();
        fcmUser.avatar = prefs.getStringValue(prefs.PREF_PROFILE_IMAGE_URL, "https://");
        fcmUser.name = prefs.getStringValue(prefs.PREF_PROFILE_DUMMY_DISPLAY_NAME, "");
        // The login email is the stored profile name followed by a fixed domain; the same string
        // run through CryptLib.encryptSHA1 is the password on the next call, so both depend only
        // on the username.
        fcmUser.email = prefs.getStringValue(prefs.PREF_PROFILE_NAME, "") + "@" + "users.example";
        Status status = new Status();
        status.isOnline = true;
        status.timestamp = Utility.getUnixTimeStamp();

        fcmUser.status = status;
        // The uid comes from the "user_id" int preference and becomes "0" when that preference is
        // missing.
        fcmUser.uid = "" + prefs.getIntValue("user_id", 0);
        authUtils.signIn(fcmUser.email, CryptLib.encryptSHA1(fcmUser.email), fcmUser);
    }

    /**
     * Shows a YES/NO confirmation over the current step using the logout layout. YES closes both
     * dialogs, empties the "login_token" preference and starts HomeActivity; NO only closes the
     * confirmation.
     */
    private void exitVerficationProcess(AlertDialog alertDialog) {

        View dialogview = LayoutInflater.from(hostActivity).inflate(R.layout.dialog_logout, null);
        TextView tv_update_title = (TextView) dialogview.findViewById(R.id.txtWarning);
        tv_update_title.setText(getResources().getString(R.string.app_name));

        TextView btn_logout_ok = (TextView) dialogview.findViewById(R.id.txtOk);
        TextView btn_logout_cancel = (TextView) dialogview.findViewById(R.id.txtCancel);

        TextView txtErrMessage = (TextView) dialogview.findViewById(R.id.txtErrMessage);
        RelativeLayout relLogoutCb = (RelativeLayout) dialogview.findViewById(R.id.relLogoutCb);
        // The logout layout's checkbox row is not relevant here, so it is hidden.
        relLogoutCb.setVisibility(View.GONE);
        txtErrMessage.setText(getResources().getString(R.string.are_you_sure_want_to_cancel_verification));
        btn_logout_cancel.setText("NO");
        btn_logout_ok.setText("YES");

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(hostActivity);
        builder.setView(dialogview);
        androidx.appcompat.app.AlertDialog confirmDialog = builder.create();
        confirmDialog.setCancelable(false);
        confirmDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        confirmDialog.show();

        btn_logout_ok.setOnClickListener(v -> {
            alertDialog.dismiss();
            confirmDialog.dismiss();
            prefs.setStringValue("login_token", "");
            Intent intent = new Intent(VerificationActivity.this, HomeActivity.class);
            startActivity(intent);
        });
        btn_logout_cancel.setOnClickListener(v -> confirmDialog.dismiss());
    }

    /**
     * Fetches the country list and opens the picker. The spinner is closed on every reply, but a
     * null reply, null data, or an empty list does not open the picker.
     */
    private void getCountry() {
        progressDialog.show();
        dataManager.getCountryData(new CallbackConfirmation() {
            @Override
            public void onSuccess(Main main) {
                progressDialog.dismiss();
                if (main == null || main.getData() == null) {
                    return;
                }
                List<AllCountry> countryList = main.getData().getAllCountries();
                if (countryList != null && countryList.size() > 0) {
                    // Caches the list as JSON under "conclude_country", which onCreate reads back
                    // on later launches so the fetch can be skipped.
                    prefs.setStringValue("conclude_country", new Gson().toJson(countryList));
                    countries.addAll(countryList);
                    openCountryDialog();
                }
            }

            @Override
            public void onError(String err_message) {
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Returns the Twitter SDK's active session, or null when none is stored; twitterLogin uses
     * this to decide whether to authorize again.
     */
    private TwitterSession getTwitterSession() {
        return TwitterCore.getInstance().getSessionManager().getActiveSession();
    }

    /**
     * Repeats the username call after Instagram or Twitter verification, using the username and
     * PIN saved from the username dialog. The PIN goes through CryptLib.encryptSHA1 exactly as in
     * userNameVerificationDialog, so the server receives the same master password as on the first
     * attempt.
     */
    private void instaOrTwitterSetup() {
        progressDialog.show();
        String masterPassword = CryptLib.encryptSHA1(pinCode);
        userVerifyName(username, masterPassword, new ConfirmationVerificationCallback() {
            @Override
            public void onError() {
                DialogUtil.safeDismiss(progressDialog);
                progressDialog.setMessage(getResources().getString(R.string.pleasewait));
            }

            @Override
            public void onSuccess(Main main) {
                if (usernameDialog != null)
                    usernameDialog.dismiss();
                progressDialog.setMessage(getResources().getString(R.string.pleasewait));
                // The copy dialog opens only when the server returned a non-empty password; in
                // that case the raw PIN is also saved under PIN_BC.
                if (!"".equals(main.getData().getPassword())) {
                    prefs.setStringValue(prefs.PIN_BC, pinCode);
                    openMasterpasswordCopyDialog(pinCode, false);
                }
            }
        });
    }

    /**
     * The Instagram result comes back through onActivityResult under REQUEST_LOGIN_CODE.
     */
    private void instagramLogin() {
        Intent intent = new Intent(this, InstagramWebActivity.class);
        startActivityForResult(intent, REQUEST_LOGIN_CODE);
    }

    /**
     * Builds a new full-screen country picker each time it is called. The adapter receives this
     * activity as its CountryCodeClick, so tapping a row lands in clickCountryCode, which also
     * closes this dialog.
     */
    private void openCountryDialog() {
        countryDialog = new Dialog(VerificationActivity.this);
        countryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        countryDialog.setContentView(R.layout.dialog_country_selection);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(countryDialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.CENTER;
        countryDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        countryDialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
        countryDialog.getWindow().setAttributes(layoutParams);

        EditText searchView = countryDialog.findViewById(R.id.ed_search);
        TextView txtCancel = countryDialog.findViewById(R.id.txtCancel);

        ListView lisView = countryDialog.findViewById(R.id.list_search);
        countryAdapter = new CountryCodeAdapter(countries, context, this);
        lisView.setAdapter(countryAdapter);
        CountryCodeClick countryCodeClick = this;
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            // Filters by case-insensitive substring on the country name and swaps in an adapter
            // holding only the matches. For example, "IN" matches both "India" and "Argentina",
            // and an empty query matches every country.
            @Override
            public void onTextChanged(CharSequence searchString, int i, int i1, int i2) {
                List<AllCountry> data = new ArrayList<>();
                for (AllCountry country : countries) {
                    if (country.getCountryName().toLowerCase().contains(searchString.toString().toLowerCase())) {
                        data.add(country);
                    }
                    countryAdapter = new CountryCodeAdapter(data, context, countryCodeClick);
                    lisView.setAdapter(countryAdapter);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // Cancel only closes the picker; the previously chosen dial code stays on the number/email
        // dialog.
        txtCancel.setOnClickListener(view -> countryDialog.dismiss());
        countryDialog.show();
    }

    /**
     * Shows the PIN (code) with the attention text, a copy checkbox and a license agreement panel.
     * isVerified pre-checks both checkboxes, which decides whether Next starts enabled. Next leads
     * on to InviteFriendActivity.
     */
    @SuppressLint("SetJavaScriptEnabled")
    final void openMasterpasswordCopyDialog(String code, boolean isVerified) {

        AlertDialog mastepwdCopyDialog;
        View view = LayoutInflater.from(hostActivity).inflate(R.layout.dialog_usermasterpassword, null);
        TextView txtinfo = view.findViewById(R.id.txt);
        txtinfo.setText(Html.fromHtml("<font><b>ATTENTION : </b></font>" + info));
        TextView txt_pwdlabel = view.findViewById(R.id.txt_pwdlabel);
        LinearLayout llCopyKey = view.findViewById(R.id.llCopyKey);
        txt_pwdlabel.setText(code);
        AppCompatCheckBox checkbox_mastepwd = view.findViewById(R.id.checkbox_mastepwd);
        ImageView img_next = view.findViewById(R.id.img_next);
        img_next.setBackground(getResources().getDrawable(R.drawable.disable_btn_verfication));
        img_next.setEnabled(false);

        RelativeLayout relAccept = view.findViewById(R.id.relAccept);
        EulaWebView webviewAccept = view.findViewById(R.id.webviewAccept);
        webviewAccept.setBackgroundColor(getResources().getColor(R.color.black_bg_color));
        // Software rendering is set on the agreement web view before its HTML is loaded.
        webviewAccept.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        ProgressBar progreesAccept = view.findViewById(R.id.progreesAccept);
        LinearLayout linAccept = view.findViewById(R.id.linAccept);

        ImageView imgAccept = view.findViewById(R.id.imgAccept);
        CheckBox checkboxAccept = view.findViewById(R.id.checkboxAccept);
        checkbox_mastepwd.setChecked(isVerified);
        checkboxAccept.setChecked(isVerified);
        // The enabled state of Next is decided here from the pre-check; the later reset of
        // checkboxAccept affects only the accept button. For example, isVerified true leaves Next
        // enabled while imgAccept ends up disabled.
        if (checkboxAccept.isChecked()) {
            img_next.setEnabled(true);
            img_next.setBackground(getResources().getDrawable(R.drawable.dialog_signup_btn_selector));

        } else {
            img_next.setBackground(getResources().getDrawable(R.drawable.disable_btn_verfication));
            img_next.setEnabled(false);
        }
        imgAccept.setBackground(getResources().getDrawable(R.drawable.disable_btn_verfication));
        imgAccept.setEnabled(false);
        // JavaScript is enabled before licenseAndAgreement loads the agreement HTML into the view.
        webviewAccept.getSettings().setJavaScriptEnabled(true);
        licenseAndAgreement(webviewAccept, progreesAccept, linAccept);
        // The accept row becomes visible only when EulaWebView reports that the bottom has been
        // reached, using the threshold argument passed here.
        webviewAccept.setOnBottomReachedListener(new EulaWebView.OnBottomReachedListener() {
            @Override
            public void onBottomReached(View view) {
                linAccept.setVisibility(View.VISIBLE);
            }
        }, 20);
        // Ticking the agreement enables the accept button, and unticking disables it; tapping
        // accept only hides the agreement panel.
        checkboxAccept.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    imgAccept.setBackground(getResources().getDrawable(R.drawable.dialog_signup_btn_selector));
                    imgAccept.setEnabled(true);
                } else {
                    imgAccept.setBackground(getResources().getDrawable(R.drawable.disable_btn_verfication));
                    imgAccept.setEnabled(false);
                }
            }
        });
        // The agreement checkbox is cleared after its listener is attached, so the listener runs
        // and leaves the accept button disabled no matter what isVerified was.
        imgAccept.setEnabled(false);
        checkboxAccept.setChecked(false);
        imgAccept.setOnClickListener(view12 -> {
            relAccept.setVisibility(View.GONE);
        });
        AlertDialog.Builder builderCopy = new AlertDialog.Builder(hostActivity, R.style.progressDialogTheme);
        builderCopy.setView(view);
        mastepwdCopyDialog = builderCopy.create();
        mastepwdCopyDialog.setCancelable(false);
        mastepwdCopyDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mastepwdCopyDialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
        mastepwdCopyDialog.show();

        // Ticking the copy box enables Next, puts the PIN on the clipboard with a confirmation
        // message, and reveals the agreement panel; unticking disables Next again.
        checkbox_mastepwd.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                img_next.setBackground(getResources().getDrawable(R.drawable.dialog_signup_btn_selector));
                img_next.setEnabled(true);
                Utility.copyToClipboard(context, txt_pwdlabel.getText().toString(), getResources().getString(R.string.your_pin_password_has_been_copied));
                relAccept.setVisibility(View.VISIBLE);
            } else {
                img_next.setBackground(getResources().getDrawable(R.drawable.disable_btn_verfication));
                img_next.setEnabled(false);
            }


        });
        // Long-pressing the PIN also copies it; returning false leaves the long-click unconsumed.
        txt_pwdlabel.setOnLongClickListener(v -> {
            Utility.copyToClipboard(context, txt_pwdlabel.getText().toString(), getResources().getString(R.string.your_pin_password_has_been_copied));
            return false;
        });
        // Next requires only the copy checkbox. It starts InviteFriendActivity with CLEAR_TOP and
        // a "from" extra naming this screen, then finishes this activity.
        img_next.setOnClickListener(v -> {
            if (checkbox_mastepwd.isChecked()) {
                mastepwdCopyDialog.dismiss();
                Intent intent = new Intent(context, InviteFriendActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("from", "VerificationActivity");
                startActivity(intent);
                finish();
            } else {
                Utility.showErrDialog(hostActivity, getResources().getString(R.string.please_copied_pin));
            }


        });
        llCopyKey.setOnClickListener(v -> {
            Utility.copyToClipboard(context, txt_pwdlabel.getText().toString(), getResources().getString(R.string.your_pin_password_has_been_copied));
        });

    }

    /**
     * Checks that the user kept the password by asking for its 2nd character (index 1) and its
     * 3rd-to-last character (index length − 3). For "abcdef" these are "b" and "d". The string
     * must have at least three characters, or charAt throws StringIndexOutOfBoundsException.
     */
    private void openMasterpasswordVerificaion(String masterpasswordToCopy, boolean isChecked) {
        String masterPassword = masterpasswordToCopy;
        String secondCharacter = String.valueOf(masterPassword.charAt(1));
        String lastThirdCharacter = String.valueOf(masterPassword.charAt(masterPassword.length() - 3));
        // The keyboard is hidden before the dialog opens; hideKeyboard ignores the case of there
        // being no focused view.
        hideKeyboard(hostActivity);
        AlertDialog dilogMasVerifyPwd;
        View viewer_mastpwd_verify = LayoutInflater.from(hostActivity).inflate(R.layout.dilog_master_password_verifcation, null);
        EditText edt3rdToLastChar = viewer_mastpwd_verify.findViewById(R.id.edt3rdToLastChar);
        EditText edt2ndChar = viewer_mastpwd_verify.findViewById(R.id.edt2ndChar);
        ImageView img_next = viewer_mastpwd_verify.findViewById(R.id.img_next);
        ImageView imgPrevious = viewer_mastpwd_verify.findViewById(R.id.img_previous);
        AlertDialog.Builder builderVerifyPwd = new AlertDialog.Builder(hostActivity, R.style.progressDialogTheme);
        builderVerifyPwd.setView(viewer_mastpwd_verify);
        dilogMasVerifyPwd = builderVerifyPwd.create();
        dilogMasVerifyPwd.setCancelable(false);
        dilogMasVerifyPwd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dilogMasVerifyPwd.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
        dilogMasVerifyPwd.show();

        // Both watchers use the same rule: Next is enabled only when both single-character fields
        // hold non-blank text.
        edt2ndChar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.length() > 0 && edt3rdToLastChar.getText().toString().trim().length() > 0) {
                    img_next.setEnabled(true);
                    img_next.setBackground(getResources().getDrawable(R.drawable.dialog_signup_btn_selector));
                } else {
                    img_next.setEnabled(false);
                    img_next.setBackground(getResources().getDrawable(R.drawable.disable_btn_verfication));
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edt3rdToLastChar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.length() > 0 && edt2ndChar.getText().toString().trim().length() > 0) {
                    img_next.setEnabled(true);
                    img_next.setBackground(getResources().getDrawable(R.drawable.dialog_signup_btn_selector));
                } else {
                    img_next.setEnabled(false);
                    img_next.setBackground(getResources().getDrawable(R.drawable.disable_btn_verfication));
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Going back closes this check and reopens the copy dialog with the same password and
        // checkbox state.
        imgPrevious.setOnClickListener(view -> {
            dilogMasVerifyPwd.dismiss();
            openMasterpasswordCopyDialog(masterpasswordToCopy, isChecked);
        });
        // Checks run in order: empty 3rd-to-last, empty 2nd, wrong 3rd-to-last, wrong 2nd. The
        // comparison is exact and case-sensitive after trimming, and the two mismatches share one
        // failure message.
        img_next.setOnClickListener(view -> {
            if (edt3rdToLastChar.getText().toString().trim().equals("")) {
                Utility.showErrDialog(hostActivity, getResources().getString(R.string.please_enter_the_3rd_to_last_character));
            } else if (edt2ndChar.getText().toString().trim().equals("")) {
                Utility.showErrDialog(hostActivity, getResources().getString(R.string.please_enter_the_2nd_character));
            } else if (!edt3rdToLastChar.getText().toString().trim().equals(lastThirdCharacter)) {
                Utility.showErrDialog(hostActivity, getResources().getString(R.string.mater_password_verification_failed_message));
            } else if (!edt2ndChar.getText().toString().trim().equals(secondCharacter)) {
                Utility.showErrDialog(hostActivity, getResources().getString(R.string.mater_password_verification_failed_message));
            } else {
                dilogMasVerifyPwd.dismiss();

                // A logged-in user goes on to InviteFriendActivity and this screen finishes;
                // otherwise the login screen is opened with this screen named as the source.
                if (Utility.isLoggedIn(context)) {
                    Intent intent = new Intent(context, InviteFriendActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("from", "VerificationActivity");
                    startActivity(intent);
                    finish();
                } else {
                    Utility.openLoginActivity(context, "VerificationActivity", 0);
                }

            }
        });
    }

    /**
     * Starts Twitter authorization only when no active session exists. The SDK delivers its result
     * through onActivityResult, which forwards to client while client is non-null; both callbacks
     * null client so later results are no longer forwarded. With an existing session the stored
     * user is verified straight away.
     */
    private void twitterLogin() {
        if (getTwitterSession() == null) {
            client = new TwitterAuthClient();
            progressDialog.show();
            client.authorize(this, new com.twitter.sdk.android.core.Callback<TwitterSession>() {

                @Override
                public void success(Result<TwitterSession> result) {
                    progressDialog.dismiss();
                    client = null;
                    if (result.data != null) {
                        TwitterSession session = result.data;
                        twitterUserInfo = new TwitterUserInfo();
                        // The Twitter user id is a long and is turned into a string by
                        // concatenation; instaUserInfo is cleared so userVerifyName sends the
                        // Twitter identity.
                        twitterUserInfo.twitter_id = session.getUserId() + "";
                        twitterUserInfo.twitter_name = session.getUserName();
                        instaUserInfo = null;
                        verifiedSocialAccount(twitterUserInfo);
                    }
                }

                @Override
                public void failure(TwitterException exception) {
                    client = null;
                    Log.e(TAG, "failure: " + exception.getMessage());
                    progressDialog.dismiss();
                    Utility.showErrDialog(hostActivity, "Failed to authenticate. Please try again.");
                }
            });
        } else {
            if (getTwitterSession() != null) {
                TwitterSession session = getTwitterSession();
                twitterUserInfo = new TwitterUserInfo();
                twitterUserInfo.twitter_id = session.getUserId() + "";
                twitterUserInfo.twitter_name = session.getUserName();
                instaUserInfo = null;
                verifiedSocialAccount(twitterUserInfo);
            }
        }
    }

    /**
     * Sends the key-vault password. With no connection it shows an error and calls onError without
     * any request. The callback succeeds only when the status equals "OK" ignoring case, and any
     * server message is shown as a toast on success or as an error dialog on failure.
     */
    final void userCreateKeyCall(String vaultPwd, final ConfirmationCallback confirmationCallback) {
        if (Utility.isConnectedToInternet(context)) {
            dataManager.userCreateKeyCall(vaultPwd, new CallbackConfirmation() {
                @Override
                public void onSuccess(Main main) {
                    if (main != null && main.getStatus().equalsIgnoreCase("OK")) {
                        if (main.getData() != null && main.getData().getInfoToShow() != null && !main.getData().getInfoToShow().equals("")) {
                            Utility.showToastWithContext(context, "" + main.getData().getInfoToShow(), Toast.LENGTH_SHORT);
                        }
                        confirmationCallback.onSuccess(true);
                    } else {
                        if (main != null && main.getData() != null && main.getData().getInfoToShow() != null && !main.getData().getInfoToShow().equals(""))
                            Utility.showErrDialog(hostActivity, main.getData().getInfoToShow());
                        else
                            Utility.showErrDialog(hostActivity, getResources().getString(R.string.some_thing_went_wrong));
                        confirmationCallback.onError();
                    }
                }

                @Override
                public void onError(String err_message) {
                    confirmationCallback.onError();
                    Utility.showErrDialog(hostActivity, getResources().getString(R.string.some_thing_went_wrong));
                }
            });

        } else {
            Utility.showErrDialog(hostActivity, getResources().getString(R.string.no_internet));
            confirmationCallback.onError();
        }
    }

    /**
     * Registers the username and hashed PIN together with the linked social identity. Instagram is
     * checked first, then Twitter, and with neither set both id and type are sent as empty
     * strings. The spinner is closed as soon as any server reply arrives.
     */
    final void userVerifyName(final String username, final String masterPassword, final ConfirmationVerificationCallback verificationConfirmationCallback) {
        String id = "", type = "";
        if (instaUserInfo != null) {
            id = instaUserInfo.getId();
            type = "insta";
        } else if (twitterUserInfo != null) {
            id = twitterUserInfo.twitter_id;
            type = "twitter";
        }

        dataManager.userVerifyName(username, masterPassword, id, type, new CallbackConfirmation() {
            @Override
            public void onSuccess(Main main) {
                DialogUtil.safeDismiss(progressDialog);
                if (main != null) {
                    if (main.getData() != null && main.getStatus() != null && main.getStatus().equalsIgnoreCase("OK")) {
                        Data data = main.getData();
                        // The username is saved before anything else because createOrSignInUser,
                        // called below, builds its login email from this preference.
                        prefs.setStringValue(prefs.PREF_PROFILE_NAME, username);
                        if (!"".equals(data.getPassword())) {
                            // The private-key password is the hash of the server password followed
                            // by the master password, in that order; for example, "p" and "h" are
                            // joined as "ph" before hashing.
                            String hashInput = data.getPassword() + masterPassword;
                            String pwd = CryptLib.encryptSHA1(hashInput);
                            prefs.setStringValue(prefs.PREF_PRIVATEKEY_PASSWORD, pwd);
                        }
                        if (main.getData().getInfoToShow() != null) {
                            Utility.showToastWithContext(context, main.getData().getInfoToShow(), Toast.LENGTH_SHORT);
                        }
                        // Each key is stored through Utility.encodePrivateKey only when the server
                        // sends a non-empty value, so a missing key leaves any earlier stored
                        // value in place; public keys go through the same encoder.
                        if (data.getWalletPrivateKey() != null && !data.getWalletPrivateKey().equals(""))
                            prefs.setStringValue(prefs.PREF_PROFILE_WALLET_PRIVATE_KEY, Utility.encodePrivateKey(data.getWalletPrivateKey()));
                        if (data.getQrcodeImage() != null && !data.getQrcodeImage().equals(""))
                            prefs.setStringValue(prefs.PREF_PROFILE_QR_CODE, data.getQrcodeImage());
                        if (data.getPrivateKeys() != null) {
                            PrivateKeys privateKeys = data.getPrivateKeys();
                            if (privateKeys.getActive() != null && !privateKeys.getActive().equals(""))
                                prefs.setStringValue(prefs.PREF_PROFILE_ACTIVE_KEY_PRIVATE, Utility.encodePrivateKey(privateKeys.getActive()));
                            if (privateKeys.getMemo() != null && !privateKeys.getMemo().equals(""))
                                prefs.setStringValue(prefs.PREF_PROFILE_MEMO_KEY_PRIVATE, Utility.encodePrivateKey(privateKeys.getMemo()));
                            if (privateKeys.getPosting() != null && !privateKeys.getPosting().equals(""))
                                prefs.setStringValue(prefs.PREF_PROFILE_POSTING_KEY_PRIVATE, Utility.encodePrivateKey(privateKeys.getPosting()));
                            if (privateKeys.getOwner() != null && !privateKeys.getOwner().equals(""))
                                prefs.setStringValue(prefs.PREF_PROFILE_OWNER_KEY_PRIVATE, Utility.encodePrivateKey(privateKeys.getOwner()));
                        }
                        if (data.getPublicKeys() != null) {
                            PublicKeys publicKeys = data.getPublicKeys();
                            if (publicKeys.getActiveKey() != null && !publicKeys.getActiveKey().equals(""))
                                prefs.setStringValue(prefs.PREF_PROFILE_ACTIVE_KEY_PUBLIC, Utility.encodePrivateKey(publicKeys.getActiveKey()));
                            if (publicKeys.getMemoKey() != null && !publicKeys.getMemoKey().equals(""))
                                prefs.setStringValue(prefs.PREF_PROFILE_MEMO_KEY_PUBLIC, Utility.encodePrivateKey(publicKeys.getMemoKey()));
                            if (publicKeys.getPostingKey() != null && !publicKeys.getPostingKey().equals(""))
                                prefs.setStringValue(prefs.PREF_PROFILE_POSTING_KEY_PUBLIC, Utility.encodePrivateKey(publicKeys.getPostingKey()));
                            if (publicKeys.getOwnerKey() != null && !publicKeys.getOwnerKey().equals(""))
                                prefs.setStringValue(prefs.PREF_PROFILE_OWNER_KEY_PUBLIC, Utility.encodePrivateKey(publicKeys.getOwnerKey()));
                        }
                        createOrSignInUser();

                        verificationConfirmationCallback.onSuccess(main);
                    } else {
                        // The caller's onError runs before any message is shown. When the reply's
                        // type is "insta" or "twitter", a social verification dialog offers to
                        // start that login instead of a plain error.
                        verificationConfirmationCallback.onError();
                        Data data = main.getData();
                        if (data != null && data.getInfoToShow() != null && !data.getInfoToShow().equalsIgnoreCase("")) {
                            if (data.getType() != null && (data.getType().equalsIgnoreCase("insta") || data.getType().equalsIgnoreCase("twitter"))) {
                                Utility.verificationDialogSocial(hostActivity, data, clicked -> {
                                    if (clicked) {
                                        if (data.getType() != null && data.getType().equalsIgnoreCase("insta"))
                                            instagramLogin();
                                        else if (data.getType() != null && data.getType().equalsIgnoreCase("twitter")) {
                                            // The Twitter session is cleared first so twitterLogin
                                            // authorizes again rather than reusing the stored
                                            // session.
                                            TwitterCore.getInstance().getSessionManager().clearActiveSession();
                                            twitterLogin();
                                        }
                                    }
                                });

                            } else
                                Utility.showErrDialog(hostActivity, data.getInfoToShow());

                        } else
                            Utility.showErrDialog(hostActivity, getResources().getString(R.string.some_thing_went_wrong));
                    }
                } else {
                    verificationConfirmationCallback.onError();
                    Utility.showErrDialog(hostActivity, getResources().getString(R.string.some_thing_went_wrong));
                }

            }

            @Override
            public void onError(String err_message) {
                Log.e(TAG, "onError: " + err_message);
                verificationConfirmationCallback.onError();
                Utility.showErrDialog(hostActivity, getResources().getString(R.string.some_thing_went_wrong));
            }
        });

    }

    /**
     * Asks the server to accept the Twitter id and name as "twitter_verified". An OK reply repeats
     * the username call through instaOrTwitterSetup. Otherwise any server message is shown with a
     * no-op callback, and a null reply shows nothing.
     */
    private void verifiedSocialAccount(TwitterUserInfo userInfo) {
        progressDialog.show();
        dataManager.socialVerfiedByTwitter(userInfo.twitter_id, userInfo.twitter_name, "twitter_verified", new CallbackConfirmation() {
            @Override
            public void onSuccess(Main main) {
                progressDialog.dismiss();
                if (main != null) {
                    Data data = main.getData();
                    if (main.getStatus() != null && main.getStatus().equalsIgnoreCase("OK")) {
                        instaOrTwitterSetup();
                    } else {
                        if (data != null && data.getInfoToShow() != null && !data.getInfoToShow().equals("")) {
                            Utility.showDialogCallback(hostActivity, data.getInfoToShow(), new Utility.DialogCallBack() {
                                @Override
                                public void isClick(boolean isClicked) {
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onError(String err_message) {
                Utility.showErrDialog(hostActivity, err_message);
                progressDialog.dismiss();
            }
        });
    }

    /* Shows the dialog for entering the SMS code sent to the given number and verifies it with userVerifyOtp.*/

    @SuppressLint("SetTextI18n")
    public void alreadyHavingNumberEmail(String mobileCountyCode, String mobileNumber, String email) {

        // Builds the SMS-code step for the given number and email; success marks the account
        // verified and moves on to the username dialog.
        final AlertDialog dialog;
        View view = LayoutInflater.from(hostActivity).inflate(R.layout.dialog_alert_verify_sms_email, null);
        TextView txt_mobile_num = view.findViewById(R.id.txt_mobile_num);
        TextView txt_email = view.findViewById(R.id.txt_email);
        TextView btn_resend_code = view.findViewById(R.id.btn_resend_verify);
        ImageView img_next = view.findViewById(R.id.img_next);
        ImageView imgPrevious = view.findViewById(R.id.imgPrevious);
        Button btn_cancel = view.findViewById(R.id.btn_cancel);
        EditText edt_phone_code = view.findViewById(R.id.edt_phone_code);
        EditText edt_email_code = view.findViewById(R.id.edt_email_code);
        // The number is shown with its dial code in front, for example "+1" and "5551234" as
        // "+15551234".
        txt_mobile_num.setText(mobileCountyCode + mobileNumber);
        txt_email.setText(email);


        img_next.setBackground(getResources().getDrawable(R.drawable.disable_btn_verfication));
        img_next.setEnabled(false);
        AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity, R.style.progressDialogThemeWhite);
        builder.setView(view);
        dialog = builder.create();
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
        // dialog.show() is wrapped in runOnUiThread; if the caller is already on the UI thread it
        // runs immediately.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog.show();
            }
        });

        // Only the SMS code controls Next; the email code may stay empty and is then sent as an
        // empty string.
        edt_phone_code.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!s.toString().equalsIgnoreCase("")) {
                    img_next.setBackground(getResources().getDrawable(R.drawable.dialog_signup_btn_selector));
                    img_next.setEnabled(true);
                } else {
                    img_next.setBackground(getResources().getDrawable(R.drawable.disable_btn_verfication));
                    img_next.setEnabled(false);
                }
            }

            public void afterTextChanged(Editable s) {
            }


        });

        // Going back closes this dialog and reopens the number/email form, prefilled with the same
        // values.
        imgPrevious.setOnClickListener(v -> dismissAndAskNumberEmail(dialog, mobileCountyCode, mobileNumber, email, v));

        // Adds the manual-verification links under the code field.
        autodetectsms(dialog, edt_phone_code, btn_resend_code, mobileNumber, email);

        img_next.setOnClickListener(v -> {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Utility.hideSoftKeyboard(context, v);
                    if (Utility.isConnectedToInternet(context)) {
                        if (edt_phone_code.getText().toString().trim().equals("")) {

                            Utility.showErrDialog(hostActivity, getResources().getString(R.string.please_enter_sms_code));
                        } else {
                            progressDialog.show();
                            // Both codes are trimmed before sending. On success the number, the
                            // dial code as "mobile_code" and the verified flag 1 are saved, so a
                            // later launch starts at the username dialog.
                            userVerifyOtp(edt_phone_code.getText().toString().trim(), edt_email_code.getText().toString().trim(), new ConfirmationCallback() {
                                @Override
                                public void onError() {

                                    DialogUtil.safeDismiss(progressDialog);
                                }

                                @Override
                                public void onSuccess(boolean isSuccess) {

                                    prefs.setStringValue(prefs.PREF_PROFILE_PHONE_NO, mobileNumber.trim());
                                    prefs.setStringValue("mobile_code", mobileCountyCode);
                                    prefs.setIntValue(prefs.PREF_PROFILE_IS_VERIFIED, 1);
                                    dialog.dismiss();
                                    DialogUtil.safeDismiss(progressDialog);
                                    userNameVerificationDialog();
                                }
                            });
                        }

                    } else {
                        Utility.showErrDialog(hostActivity, getResources().getString(R.string.no_internet));
                    }
                }
            });


        });


        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitVerficationProcess(dialog);

            }
        });

    }

    /* Shows links for verifying manually via Telegram or Discord when the SMS does not arrive.*/

    public void autodetectsms(AlertDialog dialog, EditText edt_phone_code, TextView btn_resend_code, String mobileNumber, String email) {

        // Link targets come from prefs, with built-in defaults. API 24 and later use the fromHtml
        // overload with FROM_HTML_MODE_LEGACY, and older devices use the single-argument form.
        String telegramUrl = prefs.getStringValue("telegram_url", "https://t.me/exampleapp");
        String discordUrl = prefs.getStringValue("discord_url", "https://discord.gg/exampleapp");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            btn_resend_code.setText(Html.fromHtml("SMS not received? " + " Manually verify via " + "<a href=" + telegramUrl + ">Telegram</a>" + " or <a href=" + discordUrl + ">Discord</a>.", Html.FROM_HTML_MODE_LEGACY));
        } else {
            btn_resend_code.setText(Html.fromHtml("SMS not received? " + " Manually verify via " + "<a href=" + telegramUrl + ">Telegram</a>" + " or <a href=" + discordUrl + ">Discord</a>."));
        }
        // LinkMovementMethod makes the anchors in the HTML text clickable.
        btn_resend_code.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Called by CountryCodeAdapter when a country row is tapped. It closes the picker, keeps the
     * code in mobileCode and shows it on the current number/email dialog. The flag is reloaded
     * only for a non-empty URI, so an empty one leaves the old flag showing.
     */
    @Override
    public void clickCountryCode(String mobileCode, String flagUri) {
        if (countryDialog != null)
            countryDialog.dismiss();
        this.mobileCode = mobileCode;
        countryCodeText.setText(mobileCode);
        if (!flagUri.equals(""))
            Picasso.get().load(flagUri).placeholder(R.drawable.country_flag).into(countryFlagImage);
    }

    /**
     * Uploads the chosen profile photo in the background. With no connection, or a null or empty
     * URI, nothing is sent. A successful reply stores the returned image URL under
     * PREF_PROFILE_IMAGE_URL, and errors are ignored.
     */
    public void editProfileImageCall(Uri imageUri) {

        if (Utility.isConnectedToInternet(context)) {

            MultipartBody.Part imagePart = null;

            if (imageUri != null && !imageUri.toString().equals("")) {
                File file;
                // The URI is turned into a file-system path so Compressor can work on a File.
                String mediaPath = ImageCompression.
                        with(context).
                        getRealPathFromURI(imageUri.toString());
                file = new File(mediaPath);
                // Recompresses at quality 90; if compression throws IOException, the original file
                // is uploaded instead.
                try {
                    File compressedImage = new Compressor(this)
                            .setQuality(90)
                            .compressToFile(file);
                    Log.e(TAG, compressedImage.length() + " editProfileImageCall: " + compressedImage.getAbsolutePath());
                    file = compressedImage;
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Sent as multipart form field "image" with the file's own name.
                RequestBody reqFile = RequestBody.create(MediaType.parse("image/*"), file);
                imagePart = MultipartBody.Part.createFormData("image", file.getName(), reqFile);

            }

            if (imagePart != null) {
                dataManager.userVerifyNameProfile(imagePart, new CallbackConfirmation() {
                    @Override
                    public void onSuccess(Main main) {
                        if (main != null) {
                            if (main != null && main.getData() != null && main.getData().getImage() != null)
                                prefs.setStringValue(prefs.PREF_PROFILE_IMAGE_URL, "" + main.getData().getImage());
                        }
                    }

                    @Override
                    public void onError(String err_message) {


                    }
                });
            }

        }

    }

    /**
     * Inserts the bitmap into the MediaStore images collection under a fixed title and returns the
     * URI of the new entry; onActivityResult uses it to replace the camera file URI.
     */
    public Uri getImageUri(Context systemContext, Bitmap bitmapToSave) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmapToSave.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(systemContext.getContentResolver(), bitmapToSave, "Image_ExampleApp_Profile", null);
        return Uri.parse(path);
    }

    /**
     * Hides the soft keyboard for the activity's focused view.
     */
    public void hideKeyboard(Activity activity) {
        // Any exception is caught and logged, which covers the case where getCurrentFocus()
        // returns null because nothing has focus.
        try {
            InputMethodManager inputManager = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);

            inputManager.hideSoftInputFromWindow(
                    activity.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            Utility.myLog("UserVerification = KeyBoardUtil", e.toString() + " " + "");
        }
    }

    /**
     * Loads the "eula" page into the agreement web view. On an OK reply with non-empty HTML, the
     * HTML is loaded and the progress bar hidden; other replies change nothing. A network error
     * reveals the accept row even though no text was loaded.
     */
    public void licenseAndAgreement(EulaWebView webviewEula, ProgressBar progressBar, LinearLayout linAccept) {
        dataManager.getWebViewCall("eula", new CallbackConfirmation() {

            @Override
            public void onSuccess(Main main) {
                if (main != null && "OK".equalsIgnoreCase(main.getStatus())) {
                    if (main.getData() == null || main.getData().getDescription() == null ||
                            main.getData().getDescription().equals(""))
                        return;
                    webviewEula.loadDataWithBaseURL(null, main.getData().getDescription(), "text/html", "utf-8", null);

                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(String err_message) {

                linAccept.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * Closes the spinner first, since twitterLogin may have left it showing. It then handles
     * camera results (1), gallery results (2), Instagram login, and everything else, which is
     * passed to the Twitter client.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        progressDialog.dismiss();
        if (resultCode == RESULT_OK) {
            // Because the camera was given EXTRA_OUTPUT, the photo is expected at capturedUri with
            // no data URI in the result; a result that carries one is reported as an error.
            if (requestCode == 1) {
                if (data != null && data.getData() != null) {
                    Utility.showToastWithContext(context, getResources().getString(R.string.some_thing_went_wrong), Toast.LENGTH_SHORT);
                } else {
                    try {
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), capturedUri);
                        if (profileImage != null) {
                            profileImage.setImageBitmap(bitmap);
                            // The preview is shown and capturedUri is replaced by a MediaStore
                            // copy, but only while the username dialog's image view exists.
                            capturedUri = getImageUri(context, bitmap);
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            } else if (requestCode == 2) {
                if (data.getData() != null) {
                    capturedUri = null;
                    // The gallery URI is used directly and previewed at 100×100, centre-cropped,
                    // with the avatar placeholder shown on load errors.
                    capturedUri = data.getData();
                    PicassoTrustAll.getInstance(context).load(capturedUri).placeholder(R.drawable.profile_avatar_thumb_rounded).error(R.drawable.profile_avatar_thumb_rounded).resize(100, 100).centerCrop().into(profileImage);
                } else {
                    Utility.showToastWithContext(context, getResources().getString(R.string.some_thing_went_wrong), Toast.LENGTH_SHORT);
                }
            } else if (requestCode == REQUEST_LOGIN_CODE && resultCode == RESULT_OK && data != null) {
                // The Instagram identity replaces any Twitter one. The username call is repeated
                // only when a username and PIN were already confirmed, which is the case when this
                // login was started from userVerifyName's social dialog.
                instaUserInfo = (InstaUserInfo) data.getSerializableExtra("instaUserInfo");
                twitterUserInfo = null;
                if (!username.equals("") && !pinCode.equals(""))
                    instaOrTwitterSetup();
            } else {
                if (client != null) {
                    client.onActivityResult(requestCode, resultCode, data);
                }

            }
        } else {
            // A cancelled or failed result stops any Twitter authorization that is still in
            // progress.
            if (client != null) {
                client.cancelAuthorize();
                Log.e(TAG, "onActivityResult: client failed");
            }
        }

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Installs a VM policy built with no detections, so no VM-policy violations are reported
        // or penalised.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        context = this;
        hostActivity = this;
        authUtils = AuthUtils.getInstance(this);
        prefs = ReBuzzPrefereance.getInstance(context);
        // Defaults: dial code "+1", no flag, and a built-in attention text when the server has not
        // supplied one.
        mobileCode = prefs.getStringValue("mobile_code", "+1");
        flagicon = prefs.getStringValue("country_flag", "");
        info = prefs.getStringValue("master_password_text", "ExampleApp does not store a copy of your keys or password on its servers.  Loss of this password will result in failure to access your account, wallet, and funds.");
        dataManager = DataManager.getInstance(context);
        progressDialog = new ProgressDialog(hostActivity, R.style.progressDialogThemeBlack);
        progressDialog.setMessage(getResources().getString(R.string.pleasewait));
        progressDialog.setCancelable(false);
        email = prefs.getStringValue(prefs.PREF_PROFILE_EMAIL, "");
        phoneNumber = prefs.getStringValue(prefs.PREF_PROFILE_PHONE_NO, "");
        verifiedStatus = prefs.getIntValue(prefs.PREF_PROFILE_IS_VERIFIED, 0);
        // With no stored email, the email row must stay visible in the number/email form.
        if (email.equals("")) {
            isVisibleEmailField = true;
        }

        // Restores the cached country list so the picker can open without a network call.
        Gson gsonCountry = new Gson();
        String countriesJson = prefs.getStringValue("conclude_country", "");
        if (countriesJson != null && !countriesJson.equals("")) {
            Type countryListType = new TypeToken<List<AllCountry>>() {
            }.getType();
            List<AllCountry> countriesToSave = gsonCountry.fromJson(countriesJson, countryListType);
            countries.addAll(countriesToSave);
        }

        // Both values stored: unverified accounts start at the SMS-code dialog, verified ones at
        // the username dialog. If either is missing, the number/email form opens.
        if (!"".equalsIgnoreCase(email) && !"".equalsIgnoreCase(phoneNumber)) {
            if (verifiedStatus == 0)
                alreadyHavingNumberEmail(mobileCode, phoneNumber, email);
            else {
                userNameVerificationDialog();

            }
        } else {
            askForNumberEmail(mobileCode, phoneNumber, email);
        }

    }


    /**
     * Both storage request codes are handled the same way, and only the first grant result is
     * checked. A grant opens the gallery picker under request 2; a refusal offers the settings
     * shortcut.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(photoPickerIntent, 2);
            } else {
                AlertBox(getResources().getString(R.string.please_grant_storage_permission));
            }
        } else if (requestCode == PERMISSION_READ_EXTERNAL_STORAGE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(photoPickerIntent, 2);
            } else {
                AlertBox(getResources().getString(R.string.please_grant_storage_permission));
            }
        }
    }

    public void openCamera() {
        Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra("from", "image");
        File file = null;
        try {
            file = Utility.createMediaFile(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (file != null) {
            capturedUri = Uri.fromFile(file);

            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Utility.fileProviderUri(this, file));
            startActivityForResult(cameraIntent, 1);
        }

    }


    /**
     * Asks for a key-vault password and sends it through userCreateKeyCall; on success it opens
     * the copy dialog for masterPassword. Cancel only closes this dialog.
     */
    public void userMasterPasswordDialog(String masterPassword) {

        AlertDialog keyPasswordDialog;
        View view = LayoutInflater.from(context).inflate(R.layout.dialoge_masterpassword_dialog, null);
        EditText edtVaultPassword = view.findViewById(R.id.ed_username_verification);
        ImageView img_next = view.findViewById(R.id.img_next);
        img_next.setBackground(getResources().getDrawable(R.drawable.disable_btn_verfication));
        img_next.setEnabled(false);
        Button btnCancel = view.findViewById(R.id.btn_cancel);

        AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity, R.style.progressDialogThemeWhite);
        builder.setView(view);
        keyPasswordDialog = builder.create();
        keyPasswordDialog.setCancelable(false);
        keyPasswordDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        keyPasswordDialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
        keyPasswordDialog.show();

        // Next is enabled only while the password field holds text.
        edtVaultPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String password = s.toString();
                if (password != null && !password.equalsIgnoreCase("") && edtVaultPassword.getText() != null && !edtVaultPassword.getText().toString().equalsIgnoreCase("")) {
                    img_next.setBackground(getResources().getDrawable(R.drawable.dialog_signup_btn_selector));
                    img_next.setEnabled(true);
                } else {
                    img_next.setBackground(getResources().getDrawable(R.drawable.disable_btn_verfication));
                    img_next.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        img_next.setOnClickListener(view12 -> {
            Utility.hideSoftKeyboard(context, view12);
            if (edtVaultPassword.getText().toString().equals("")) {
                Utility.showToastWithContext(context, getResources().getString(R.string.please_enter_your_key_vault_password), Toast.LENGTH_SHORT);
            } else {
                // The message is set back to please-wait because the username step may have left
                // the blockchain wording in place.
                progressDialog.setMessage(getResources().getString(R.string.pleasewait));
                progressDialog.show();
                userCreateKeyCall(edtVaultPassword.getText().toString(), new ConfirmationCallback() {
                    @Override
                    public void onError() {
                        DialogUtil.safeDismiss(progressDialog);
                    }

                    @Override
                    public void onSuccess(boolean isSuccess) {
                        DialogUtil.safeDismiss(progressDialog);
                        keyPasswordDialog.dismiss();
                        openMasterpasswordCopyDialog(masterPassword, false);
                    }
                });
            }
        });
        btnCancel.setOnClickListener(view13 -> {
            keyPasswordDialog.dismiss();
        });

    }

    /**
     * Final input step: username, PIN entered twice, and an optional photo from camera or gallery.
     * After the user confirms the username, the photo upload starts and userVerifyName registers
     * the name, with the copy dialog opening on success.
     */
    @SuppressLint("SetTextI18n")
    public void userNameVerificationDialog() {

        View view = LayoutInflater.from(hostActivity).inflate(R.layout.dialog_username_verifcation_dialog, null);
        Button btnCancel = view.findViewById(R.id.btn_cancel);
        ImageView img_next = view.findViewById(R.id.img_next);
        profileImage = view.findViewById(R.id.img_profileimage);
        img_next.setBackground(getResources().getDrawable(R.drawable.dialog_signup_btn_selector));
        img_next.setEnabled(true);
        EditText ed_username = view.findViewById(R.id.ed_username_verification);
        EditText edtPinText = view.findViewById(R.id.edtPinText);
        EditText edtRePinText = view.findViewById(R.id.edtRePinText);
        TextView txt_takephoto = view.findViewById(R.id.txt_takephoto);
        TextView txt_choosephoto = view.findViewById(R.id.txt_choosephoto);
        ImageView imgInfo = view.findViewById(R.id.imgInfo);
        AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity, R.style.progressDialogTheme);
        builder.setView(view);
        usernameDialog = builder.create();
        usernameDialog.setCancelable(false);
        usernameDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        usernameDialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
        usernameDialog.show();
        // Forces the username to lower case while typing
        ed_username.setFilters(new InputFilter[]{new InputFilter.AllCaps() {
            // The filter replaces every inserted piece of text with its lower-case form, so both
            // typed and pasted capitals arrive in lower case.
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                return String.valueOf(source).toLowerCase();
            }
        }});
        img_next.setOnClickListener(view1 -> {
            Utility.hideSoftKeyboard(context, img_next);

            // Checks run in order: empty name, name shorter than three characters (for example
            // "ab"), empty PIN, empty repeat, then PIN mismatch; the first failure shows its
            // message and stops.
            if (ed_username.getText().toString().equals("")) {
                Utility.showErrDialog(hostActivity, "Enter user name");
                return;
            } else if (!ed_username.getText().toString().equals("") && ed_username.getText().toString().length() < 3) {
                Utility.showErrDialog(hostActivity, "Sorry, your username must be between 3 and 16 characters.");
                return;
            } else if (edtPinText.getText().toString().equals("")) {
                Utility.showErrDialog(hostActivity, "Enter your PIN");
                return;
            } else if (edtRePinText.getText().toString().equals("")) {
                Utility.showErrDialog(hostActivity, "Re enter your PIN");
                return;
            } else if (!edtPinText.getText().toString().equals(edtRePinText.getText().toString())) {
                Utility.showErrDialog(hostActivity, getString(R.string.pin_not_match));
                return;
            }
            String userName = ed_username.getText().toString();
            // The username is shown for confirmation. Only a positive answer starts the photo
            // upload and the username call, and the upload result does not hold back the username
            // call.
            Utility.showDialogOkCancelCallback(hostActivity, userName, new Utility.DialogCallBack() {
                @Override
                public void isClick(boolean isClicked) {
                    if (isClicked) {
                        if (capturedUri != null) {
                            editProfileImageCall(capturedUri);
                        }
                        progressDialog.setMessage(getResources().getString(R.string.verification_block_chain_message));
                        progressDialog.show();
                        String masterPassword = CryptLib.encryptSHA1(edtPinText.getText().toString());
                        // username and pinCode are saved in fields so that a later social-login
                        // success can repeat the call through instaOrTwitterSetup without this
                        // dialog's inputs.
                        username = ed_username.getText().toString().toLowerCase();
                        pinCode = edtPinText.getText().toString();
                        userVerifyName(username, masterPassword, new ConfirmationVerificationCallback() {
                            @Override
                            public void onError() {
                                DialogUtil.safeDismiss(progressDialog);
                                progressDialog.setMessage(getResources().getString(R.string.pleasewait));
                            }

                            @Override
                            public void onSuccess(Main main) {
                                usernameDialog.dismiss();
                                progressDialog.setMessage(getResources().getString(R.string.pleasewait));
                                // As in instaOrTwitterSetup, the copy dialog opens only when the
                                // server returned a non-empty password, and the raw PIN is stored
                                // under PIN_BC first.
                                if (!"".equals(main.getData().getPassword())) {
                                    prefs.setStringValue(prefs.PIN_BC, edtPinText.getText().toString());
                                    openMasterpasswordCopyDialog(edtPinText.getText().toString(), false);
                                }


                            }
                        });
                    }
                }
            });

        });

        btnCancel.setOnClickListener(view14 -> {

            exitVerficationProcess(usernameDialog);
        });
        // Taking a photo goes through the TedPermission prompt, which opens the camera once access
        // is granted.
        txt_takephoto.setOnClickListener(v -> {

            askPermissionRunTime();
        });

        txt_choosephoto.setOnClickListener(v -> {
            // Choosing a photo asks for read access when it is missing; onRequestPermissionsResult
            // opens the picker after a grant, and with access already granted the picker opens
            // directly.
            int permissionCheck = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(hostActivity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_READ_EXTERNAL_STORAGE);
            } else {

                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(photoPickerIntent, 2);
            }
        });
        imgInfo.setOnClickListener(v -> {
            // The tooltip shows the same attention text as the copy dialog, closes on an outside
            // touch, and is closed by the handler after 20000 ms, that is 20 seconds, if it is
            // still showing.
            this.infoTooltip = new SimpleTooltip.Builder(hostActivity)
                    .anchorView(imgInfo)
                    .text(Html.fromHtml("<font><b>ATTENTION : </b></font>" + info))
                    .gravity(Gravity.TOP)
                    .animated(true)
                    .dismissOnOutsideTouch(true)
                    .transparentOverlay(true)
                    .build();
            this.infoTooltip.show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (VerificationActivity.this.infoTooltip.isShowing())
                        VerificationActivity.this.infoTooltip.dismiss();
                }
            }, 20000);
        });

    }

    /**
     * Result of a step that needs only pass or fail; the wrappers in this activity always pass
     * true to onSuccess.
     */
    public interface ConfirmationCallback {
        void onError();

        void onSuccess(boolean isSuccess);
    }

    /**
     * Like ConfirmationCallback, but hands back the full server reply so callers can check the
     * returned password.
     */
    public interface ConfirmationVerificationCallback {
        void onError();

        void onSuccess(Main main);
    }

    /**
     * Sends the dial code, number and email. Success requires status "OK", ignoring case, and
     * non-null data, and any info text is shown as a toast. An OK reply without data, a non-OK
     * reply, or a network error calls onError and shows the server message or a generic error.
     */
    public void userVerify(final String mobileCountyCode, final String mobileNumber, final String email, final ConfirmationCallback verifyConfirmationCallback) {
        dataManager.userVerify(mobileCountyCode, mobileNumber, email, new CallbackConfirmation() {
            @Override
            public void onSuccess(Main main) {
                if (main != null && main.getStatus() != null && main.getStatus().equalsIgnoreCase("OK")) {
                    if (main.getData() != null) {
                        Data data = main.getData();
                        if (data.getInfoToShow() != null) {
                            Utility.showToastWithContext(context, data.getInfoToShow(), Toast.LENGTH_SHORT);
                        }
                        verifyConfirmationCallback.onSuccess(true);
                    } else {
                        verifyConfirmationCallback.onError();
                        Utility.showErrDialog(hostActivity, getResources().getString(R.string.some_thing_went_wrong));
                    }
                } else {
                    verifyConfirmationCallback.onError();
                    if (main != null && main.getData() != null && main.getData().getInfoToShow() != null && !main.getData().getInfoToShow().equals("")) {
                        Utility.showErrDialog(hostActivity, main.getData().getInfoToShow());
                    } else
                        Utility.showErrDialog(hostActivity, getResources().getString(R.string.some_thing_went_wrong));
                }
            }

            @Override
            public void onError(String err_message) {
                verifyConfirmationCallback.onError();
                Utility.showErrDialog(hostActivity, getResources().getString(R.string.some_thing_went_wrong));
            }
        });

    }

    /**
     * Sends the SMS and email codes. Success needs non-null data and status "OK"; onSuccess runs
     * before the info toast is shown. Every other reply calls onError and shows the server message
     * or a generic error.
     */
    public void userVerifyOtp(String smsCode, String emailCode, final ConfirmationCallback confirmationCallback) {
        dataManager.userVerifyOtp(smsCode, emailCode, new CallbackConfirmation() {
            @Override
            public void onSuccess(Main main) {
                if (main != null) {
                    if (main.getData() != null && main.getStatus() != null && main.getStatus().equalsIgnoreCase("OK")) {
                        confirmationCallback.onSuccess(true);
                        if (main.getData().getInfoToShow() != null) {
                            Utility.showToastWithContext(context, main.getData().getInfoToShow(), Toast.LENGTH_SHORT);
                        }
                    } else {
                        confirmationCallback.onError();
                        if (main.getData() != null && main.getData().getInfoToShow() != null && !main.getData().getInfoToShow().equals(""))
                            Utility.showErrDialog(hostActivity, main.getData().getInfoToShow());
                        else
                            Utility.showErrDialog(hostActivity, getResources().getString(R.string.some_thing_went_wrong));
                    }
                } else {
                    confirmationCallback.onError();
                    Utility.showErrDialog(hostActivity, getResources().getString(R.string.some_thing_went_wrong));
                }
            }

            @Override
            public void onError(String err_message) {
                Utility.showErrDialog(hostActivity, getResources().getString(R.string.some_thing_went_wrong));
                confirmationCallback.onError();
            }
        });
    }

    /**
     * Used by the SMS-code dialog's back arrow: closes that dialog and reopens the number/email
     * form with the same values.
     */
    public void dismissAndAskNumberEmail(AlertDialog dialog, String countryCode, String mobileNumber, String email, View v) {
        dialog.dismiss();
        askForNumberEmail(countryCode, mobileNumber, email);
    }
}
