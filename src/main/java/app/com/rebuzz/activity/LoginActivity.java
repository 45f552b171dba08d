/*
 * Runs the sign-in screen: email and password login, a forgot-password dialog, and social login
 * through Google, Twitter, Facebook and SteemConnect. Each social flow gathers identity data and
 * hands it to ApiManager, together with device, location and token values cached in preferences.
 * onCreate reads the launch extras and cached device values, then init wires the Google client,
 * the buttons and the shared progress dialog, which each flow shows and its result handlers
 * dismiss. External sign-in screens report back through onActivityResult, which routes by request
 * code or by whichever client is active. The MainView callbacks store the returned profile and
 * then open VerificationActivity or call redirectToScreen, which picks the next screen from the
 * name of the screen that opened this one.
 */
package app.com.rebuzz.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.com.rebuzz.R;
import app.com.rebuzz.activity.mvp.ApiManager;
import app.com.rebuzz.activity.mvp.ViewPresenter;
import app.com.rebuzz.apiservice.CallbackConfirmation;
import app.com.rebuzz.apiservice.DataManager;
import app.com.rebuzz.fcmservice.AuthUtils;
import app.com.rebuzz.fcmservice.FCMUser;
import app.com.rebuzz.fcmservice.Status;
import app.com.rebuzz.model.Data;
import app.com.rebuzz.model.Main;
import app.com.rebuzz.model.User;
import app.com.rebuzz.model.bodymodel.LoginData;
import app.com.rebuzz.model.bodymodel.SteemModelClass;
import app.com.rebuzz.utility.CryptLib;
import app.com.rebuzz.utility.DialogUtil;
import app.com.rebuzz.utility.ReBuzzPrefereance;
import app.com.rebuzz.utility.Utility;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.gson.Gson;
import com.hapramp.steemconnect4j.SteemConnect;
import com.hapramp.steemconnect4j.SteemConnectCallback;
import com.hapramp.steemconnect4j.SteemConnectException;
import com.hapramp.steemconnect4j.SteemConnectOptions;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import java.util.Arrays;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity implements ViewPresenter.MainView, GoogleApiClient.OnConnectionFailedListener {

    /**
     * activity is used wherever a window is needed, such as dialogs and the progress spinner,
     * while appContext serves intents, preferences and connectivity checks. Both are set in
     * onCreate before init runs, so the listeners can rely on them.
     */
    Activity activity;
    Context appContext;
    AuthUtils authUtils;

    private static final String TAG = "LoginActivity";
    /**
     * Request code for the Google sign-in intent. onActivityResult tests it before the other
     * codes, so it must stay distinct from REQUEST_LOGIN_CODE and from any code the Twitter or
     * Facebook SDKs use.
     */
    public static final int RC_SIGN_IN = 7;
    /**
     * These views are injected by ButterKnife.bind in onCreate and are null until then, so init
     * and the listeners must only run after binding.
     */
    @BindView(R.id.edt_email)
    EditText editEmail;
    @BindView(R.id.edt_password)
    EditText editPassword;

    @BindView(R.id.txtForgotPassword)
    TextView txtForgotPassword;

    @BindView(R.id.txtLogin)
    TextView txtLogin;

    @BindView(R.id.txtSignup)
    TextView txtSignup;
    @BindView(R.id.imgLoginClose)
    ImageView imgLoginClose;

    /**
     * Launch state read in onCreate. position is the home fragment index to return to, with 0
     * meaning none. prefillEmail fills the email box, and fromScreen names the opening screen for
     * redirectToScreen and the signup extra. All keep their defaults when no extras arrive.
     */
    int position = 0;
    String prefillEmail = "";
    String fromScreen = "";
    /**
     * One spinner is shared by every flow. It is created at the end of init, so nothing may show
     * it before init finishes, and each flow must dismiss it on all of its result paths because
     * the user cannot cancel it.
     */
    ProgressDialog progressDialog;
    ReBuzzPrefereance prefs;
    /**
     * Replaced twice per SteemConnect login: first by setupSteemConnect to build the login URL,
     * then by prepareSteemConnect with the returned access token to fetch the profile.
     */
    SteemConnect steemConnect;
    String loginUrl;
    /**
     * Request code for WebActivity. onActivityResult expects an OK result to carry the username
     * and access_token extras that navigateToHomePage reads.
     */
    public static final int REQUEST_LOGIN_CODE = 119;
    /**
     * Created only in setupFacebookStuff. onActivityResult forwards to it in its final branch, so
     * that branch relies on a Facebook login having been started first.
     */
    private CallbackManager mFacebookCallbackManager;
    /**
     * Extra key for the email to prefill, read in onCreate.
     */
    public static final String BUNDLE_EMAIL = "email";
    /**
     * Built in googleControlsInit, which runs from init, and used by both googleSignOut and
     * googleSignIn.
     */
    private GoogleApiClient mGoogleApiClient;
    private ApiManager apiManager;
    DataManager dataManager;
    /**
     * Values cached in preferences by other parts of the app and sent with every social login
     * request. Each one is an empty string when its key is absent.
     */
    private String imei_numb = "";
    private String timezone = "";
    private String fcm_token;
    /**
     * Non-null only while a Twitter authorization is pending. onActivityResult uses its presence
     * to route results to Twitter, and both authorize callbacks reset it so later results fall
     * through to the Facebook branch.
     */
    private TwitterAuthClient client;
    private String safetyNetToken = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        ButterKnife.bind(this);

        appContext = getApplicationContext();
        activity = LoginActivity.this;

        authUtils = AuthUtils.getInstance(this);
        apiManager = new ApiManager(this, appContext);
        dataManager = DataManager.getInstance(appContext);
        // Extras are optional. Without them the fields keep their defaults, and a position of 0 is
        // treated as unset, so the field stays 0.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.getString(BUNDLE_EMAIL, "") != null) {
                prefillEmail = bundle.getString(BUNDLE_EMAIL, "");
            }
            if (bundle.getString("from") != null) {
                fromScreen = bundle.getString("from");
            }
            if (bundle.getInt("position") != 0) {
                position = bundle.getInt("position");
            }
        }
        // Preferences are loaded before init because the click handlers, the social flows and
        // callSuccess all read from or write to prefs.
        prefs = ReBuzzPrefereance.getInstance(appContext);
        /*IMEI NUM*/
        imei_numb = prefs.getStringValue("imei_num", "");
        fcm_token = prefs.getStringValue("fcm_id", "");
        safetyNetToken = prefs.getStringValue(prefs.JWS_TOKEN, "");
        // Captured once here and sent only by the Facebook flow. The Google and Twitter flows read
        // the default time zone again at the moment they send.
        timezone = "" + TimeZone.getDefault().getID();
        // Runs after binding and preference setup. It must also finish before the forgot-password
        // listener below can be used, because that listener shows progressDialog, which init
        // creates.
        init();

        // Each tap builds a new dialog. Submit validates the email and posts a reset request, and
        // the dialog closes only when the user acknowledges the server's message or taps the close
        // icon.
        txtForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // FORGOT PASSWORD DIALOG

                LayoutInflater factory = LayoutInflater.from(activity);
                final View forgotPasswordView = factory.inflate(R.layout.dialog_forgot_password, null);

                ImageView imgForgotPasswordClose = (ImageView) forgotPasswordView.findViewById(R.id.imgForgotPasswordClose);
                final EditText edt_email = (EditText) forgotPasswordView.findViewById(R.id.edt_email);
                TextView txtSubmit = (TextView) forgotPasswordView.findViewById(R.id.txtSubmit);
                final AlertDialog.Builder forgotPasswordDialog = new AlertDialog.Builder(activity, R.style.DialogAnimation);
                forgotPasswordDialog.setView(forgotPasswordView);
                final AlertDialog alertDialog = forgotPasswordDialog.create();
                alertDialog.setCancelable(true);
                // The transparent window background leaves only the inflated layout visible, so
                // the dialog shows the layout's own shape.
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                alertDialog.show();

                imgForgotPasswordClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                    }
                });

                txtSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The device id and app version code travel in the request body together
                        // with the trimmed email.
                        String deviceId = Utility.getUserDeviceId(appContext);
                        int versionCode = Utility.getVersionCode();

                        // Connectivity is checked first, so no validation dialog appears while
                        // offline. A blank email is checked before its format, so an empty field
                        // shows the enter-email message rather than the valid-email one.
                        if (Utility.isConnectedToInternet(appContext)) {
                            if (edt_email.getText().toString().trim().equals("")) {
                                Utility.showErrDialog(activity, getResources().getString(R.string.err_please_enter_email_addrs));
                            } else if (!Utility.isValidEmail(edt_email.getText().toString())) {
                                Utility.showErrDialog(activity, getResources().getString(R.string.err_please_enter_valid_email_addrs));
                            } else {
                                progressDialog.show();
                                dataManager.forgotPasswordData(new LoginData(edt_email.getText().toString().trim(), "0", deviceId, versionCode),
                                        new CallbackConfirmation() {
                                            // On failure the spinner closes and the
                                            // forgot-password dialog stays open, so the user can
                                            // submit again.
                                            @Override public void onError(String error) {
                                                DialogUtil.safeDismiss(progressDialog);
                                            }

                                            // Statuses OK and ERROR both show the server's
                                            // infoToShow text. A null body, any other status,
                                            // missing data or empty text only dismisses the
                                            // spinner and leaves the dialog open.
                                            @Override public void onSuccess(Main pojoMain) {
                                                DialogUtil.safeDismiss(progressDialog);
                                                if (pojoMain != null) {
                                                    if (pojoMain.getStatus() != null && pojoMain.getStatus().equalsIgnoreCase("OK")) {
                                                        /* IF DATA IS NOTNULL */
                                                        if (pojoMain.getData() != null) {
                                                            Data data = pojoMain.getData();
                                                            if (data.getInfoToShow() != null && !data.getInfoToShow().equals("")) {
                                                                LayoutInflater factory = LayoutInflater.from(activity);
                                                                final View validationView = factory.inflate(R.layout.dialog_validation, null);
                                                                TextView txtErrMessage = (TextView) validationView.findViewById(R.id.txtErrMessage);
                                                                TextView txtOk = (TextView) validationView.findViewById(R.id.txtOk);

                                                                txtErrMessage.setText(data.getInfoToShow());

                                                                final AlertDialog.Builder validationBuilder = new AlertDialog.Builder(activity);
                                                                validationBuilder.setView(validationView);
                                                                final AlertDialog validationDialog = validationBuilder.create();
                                                                // The dialog can't be cancelled, so OK is its only
                                                                // exit, and OK closes both this message and the
                                                                // forgot-password dialog behind it.
                                                                validationDialog.setCancelable(false);
                                                                validationDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                                                validationDialog.show();

                                                                txtOk.setOnClickListener(new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View view) {
                                                                        validationDialog.dismiss();
                                                                        alertDialog.dismiss();
                                                                    }
                                                                });
                                                            }
                                                        }
                                                    } else if (pojoMain.getStatus() != null && pojoMain.getStatus().equalsIgnoreCase("ERROR")) {
                                                        /* IF DATA IS NOTNULL */
                                                        if (pojoMain.getData() != null) {
                                                            // The ERROR status is handled exactly like OK: the
                                                            // server text is shown and OK closes both dialogs,
                                                            // so the user must reopen forgot-password to try
                                                            // another address.
                                                            Data data = pojoMain.getData();
                                                            if (data.getInfoToShow() != null && !data.getInfoToShow().equals("")) {
                                                                LayoutInflater factory = LayoutInflater.from(activity);
                                                                final View validationView = factory.inflate(R.layout.dialog_validation, null);
                                                                TextView txtErrMessage = (TextView) validationView.findViewById(R.id.txtErrMessage);
                                                                TextView txtOk = (TextView) validationView.findViewById(R.id.txtOk);

                                                                txtErrMessage.setText(data.getInfoToShow());

                                                                final AlertDialog.Builder validationBuilder = new AlertDialog.Builder(activity);
                                                                validationBuilder.setView(validationView);
                                                                final AlertDialog validationDialog = validationBuilder.create();
                                                                validationDialog.setCancelable(false);
                                                                validationDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                                                validationDialog.show();

                                                                txtOk.setOnClickListener(new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View view) {
                                                                        validationDialog.dismiss();
                                                                        alertDialog.dismiss();
                                                                    }
                                                                });
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        });
                            }

                        } else {
                            // While offline, the dialog stays open and only a toast appears.
                            Utility.showToastWithContext(appContext, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
                        }
                    }
                });


            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Sets up the Google client first, then fills the prefilled email, wires the login, signup and
     * close buttons, and creates progressDialog last. The listeners are only invoked after init
     * returns, so creating the spinner at the end is enough for them.
     */
    private void init() {

        googleControlsInit();

        // With a prefilled email, focus moves straight to the password field so the user only
        // types the password.
        if (!"".equals(prefillEmail)) {
            editEmail.setText(prefillEmail);
            editPassword.requestFocus();
        }


        // IF LOGIN PROCESS WILL IN PROCCESS
        txtLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Checks run in this order: blank email, email format, blank password. Each shows
                // its own dialog and stops at the first failure. The password is not trimmed, so a
                // password made only of spaces passes.
                if (editEmail.getText().toString().trim().equals("")) {
                    Utility.showErrDialog(activity, getResources().getString(R.string.err_please_enter_email_addrs));
                } else if (!Utility.isValidEmail(editEmail.getText().toString())) {
                    Utility.showErrDialog(activity, getResources().getString(R.string.err_please_enter_valid_email_addrs));
                } else if (editPassword.getText().toString().equals("")) {
                    Utility.showErrDialog(activity, getResources().getString(R.string.err_please_enter_password));
                } else {
                    // Only the focused field holds the keyboard's window token here, so the
                    // keyboard is hidden from that field before the request starts. If neither
                    // field has focus, nothing is hidden.
                    if (editPassword.hasFocus()) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(editPassword.getWindowToken(), 0);
                    } else if (editEmail.hasFocus()) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(editEmail.getWindowToken(), 0);
                    }
                    // The email and password are passed untrimmed. loginWithEmailCall hashes the
                    // password before it goes to ApiManager.
                    loginWithEmailCall(editEmail.getText().toString(), editPassword.getText().toString());
                }
            }
        });


        // GO TO SIGNUP ACTIVITY WITH EXTRA
        txtSignup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tells the signup screen where login came from. A VerificationActivity origin is
                // passed on, and any other origin becomes LoginActivity. This screen finishes, so
                // pressing back on signup does not return here.
                Intent nextScreen = new Intent(appContext, SignupActivity.class);
                if (fromScreen.equals("VerificationActivity")) {
                    nextScreen.putExtra("from", "VerificationActivity");
                } else {
                    nextScreen.putExtra("from", "LoginActivity");
                }
                startActivity(nextScreen);
                finish();
            }
        });

        // REDIRECT BACK TO PREVIOUS PAGE

        imgLoginClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close icon uses the same exit rules as the back button and a successful
                // login.
                redirectToScreen();
            }
        });

        // The spinner uses the black progress theme and a please-wait message. It is not
        // cancelable, so each flow's callbacks are responsible for dismissing it.
        progressDialog = new ProgressDialog(activity, R.style.progressDialogThemeBlack);
        progressDialog.setMessage(getResources().getString(R.string.pleasewait));
        progressDialog.setCancelable(false);

    }

    /**
     * Revokes the app's Facebook permissions by sending DELETE to the current token's permissions
     * edge, then logs out locally. With no current token it reports success at once.
     * onSuccess(true) fires whatever the Graph response says, so coonectWithFacebook always moves
     * on to a fresh login once the request completes. onError is never called from here.
     */
    public void disconnectFromFacebook(final VerificationActivity.ConfirmationCallback callback) {
        if (AccessToken.getCurrentAccessToken() == null) {
            callback.onSuccess(true);
            return; // already logged out
        }
        new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/permissions/", null, HttpMethod.DELETE, new GraphRequest
                .Callback() {
            @Override
            public void onCompleted(GraphResponse graphResponse) {
                LoginManager.getInstance().logOut();
                callback.onSuccess(true);
            }
        }).executeAsync();
    }

    /**
     * Runs the SteemConnect profile call on a new thread, so steemCallback is called off the UI
     * thread; that is why its error branch posts to runOnUiThread. steemConnect must already hold
     * the access token set by prepareSteemConnect.
     */
    private void fetchResponse() {
        progressDialog.show();

        new Thread() {
            @Override
            public void run() {
                steemConnect.me(steemCallback);
            }
        }.start();
    }

    /**
     * Builds a client from the app name, the OAuth callback URL and the comment and vote scopes.
     * This instance is only used to produce the login URL for WebActivity.
     */
    private void setupSteemConnect() {
        String appName = "YOUR_STEEMCONNECT_APP_NAME";

        SteemConnect.InstanceBuilder builder = new SteemConnect.InstanceBuilder();
        builder.setApp(appName)
                .setCallbackUrl("https://social-app.example/steem_oauth/")
                .setScope(new String[]{"comment", "vote"});
        steemConnect = builder.build();
    }

    /**
     * Opens WebActivity with the SteemConnect login URL and waits for REQUEST_LOGIN_CODE. If the
     * URL can't be built, the exception is printed and no screen opens.
     */
    private void navigateToWebLogin() {
        setupSteemConnect();
        try {
            loginUrl = steemConnect.getLoginUrl();
            Intent webloginIntent = new Intent(this, WebActivity.class);
            webloginIntent.putExtra("login_url", loginUrl);
            startActivityForResult(webloginIntent, REQUEST_LOGIN_CODE);
        } catch (SteemConnectException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does not open a home screen itself. It builds a client holding the access token returned by
     * WebActivity and starts the profile fetch, and steemCallback then sends the Steem login to
     * ApiManager.
     */
    private void navigateToHomePage(Intent data) {
        String username = data.getStringExtra("username");
        String accessToken = data.getStringExtra("access_token");
        prepareSteemConnect(accessToken);
        fetchResponse();
    }

    /**
     * Replaces the login-URL client with one authorized by the access token, which the me() call
     * in fetchResponse needs.
     */
    private void prepareSteemConnect(String accessToken) {
        SteemConnectOptions options = new SteemConnectOptions();
        options.setAccessToken(accessToken);
        steemConnect = new SteemConnect(options);
    }

    /**
     * Chooses where to go from fromScreen. A Splash or Signup origin opens HomeActivity. A Home
     * origin with a nonzero position and a logged-in user reopens HomeActivity with that position.
     * Every other case just finishes. For example, fromScreen HomeActivity with position 3 after
     * login sends LoginActivityGoToProfile and position 3, while position 0 only closes this
     * screen.
     */
    public void redirectToScreen() {

        // IF PREVIOUS PAGE WAS SPLASH OR SIGNUP
        if (fromScreen.equals("SplashActivity") || fromScreen.equals("SignupActivity")) {
            Intent nextScreen = new Intent(appContext, HomeActivity.class);
            nextScreen.putExtra("from", "LoginActivity");
            finish();
            startActivity(nextScreen);
            overridePendingTransition(R.anim.enter, R.anim.exit);
        } else if (fromScreen.equals("HomeActivity")) {
            // IF WAS HOME PAGE AND FRAGMENT POSITION IS NOT PROFILE THEN ONLY FINISH WILL WORK

            if (position != 0 && Utility.isLoggedIn(appContext)) {
                Intent nextScreen = new Intent(activity, HomeActivity.class);
                // CLEAR_TOP brings the existing HomeActivity forward and removes the activities
                // above it, and NEW_TASK allows the start from this activity context. The position
                // extra then tells home which fragment to show.
                nextScreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                nextScreen.putExtra("from", "LoginActivityGoToProfile");
                nextScreen.putExtra("position", position);
                startActivity(nextScreen);
                finish();
                overridePendingTransition(R.anim.enter, R.anim.exit);
            } else {
                finish();
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        } else {
            finish();
            overridePendingTransition(R.anim.enter, R.anim.exit);

        }
    }

    // EMAIL LOGIN SECTION

    private void loginWithEmailCall(final String email, String password) {
        // The password is hashed with CryptLib.encryptSHA1 before it is handed to ApiManager. The
        // email is passed unchanged.
        apiManager.loginData(email, CryptLib.encryptSHA1(password));
    }

    /**
     * These MainView methods are the view side of the presenter interface. This activity is passed
     * to ApiManager as its view in onCreate, and the methods show or hide the shared spinner and
     * handle results, errors and connectivity.
     */
    @Override
    public void showProgress() {
        progressDialog.show();

    }

    @Override
    public void hideProgress() {

        DialogUtil.safeDismiss(progressDialog);
    }

    @Override
    public void callSuccess(Main main) {
        // The outcome is logged first. On OK only the status text is uploaded; otherwise the whole
        // response is uploaded as JSON, which Gson renders as the text null when main is null.
        // Both uploads are tagged login and api.
        Utility.uploadErrLog(appContext, main != null && "OK".equalsIgnoreCase(main.getStatus()) ? main.getStatus() : new Gson().toJson(main), "login", "api");
        DialogUtil.safeDismiss(progressDialog);
        // Only an OK response with a data object goes on to save the profile and navigate. OK with
        // null data stops after the spinner is dismissed and stays on this screen.
        if (main != null && "OK".equalsIgnoreCase(main.getStatus())) {
            /*IF DATA IS NOT NULL*/
            if (main.getData() != null) {
                Data data = main.getData();


                // SAVING DATA IN PREFERENCE
                /*SAVE TOKEN HERE*/
                if (!"".equals(data.getToken())) {
                    // An empty token leaves any earlier stored login_token in place.
                    prefs.setStringValue("login_token", data.getToken());
                }

              /*SAVE INVITE FRIEND TEXT IN PREFERENCE IF NOT NULL*/
                if (data.getInviteFriend() != null && !"".equals(data.getInviteFriend())) {
                    // Unlike the token, the invite text, link, title and description are
                    // overwritten with empty strings when missing, so values from an earlier
                    // account don't carry over.
                    prefs.setStringValue("invite_friend", data.getInviteFriend());
                } else {
                    prefs.setStringValue("invite_friend", "");
                }
                /*SAVE INVITE FRIEND LINK IN PREFERENCE IF NOT NULL*/
                if (data.getInviteFriendLink() != null && !"".equals(data.getInviteFriendLink())) {
                    prefs.setStringValue("invite_friend_link", data.getInviteFriendLink());
                } else {
                    prefs.setStringValue("invite_friend_link", "");
                }

                /*SAVE INVITE FRIEND TITLE IN PREFERENCE IF NOT NULL*/
                if (data.getInviteFriendTitle() != null && !"".equals(data.getInviteFriendTitle())) {
                    prefs.setStringValue("invite_friend_title", data.getInviteFriendTitle());
                } else {
                    prefs.setStringValue("invite_friend_title", "");
                }

                /*SAVE INVITE FRIEND DESCRIPTION IN PREFERENCE IF NOT NULL*/
                if (data.getInviteFriendDescription() != null && !"".equals(data.getInviteFriendDescription())) {
                    prefs.setStringValue("invite_friend_desc", data.getInviteFriendDescription());
                } else {
                    prefs.setStringValue("invite_friend_desc", "");
                }

                /*SAVE GLOBAL WITNESS url IN PREFERENCE IF NOT NULL*/
                if (data.getWitnessUrl() != null && !data.getWitnessUrl().equals("")) {
                    // The witness URL keeps its earlier stored value when the response has none.
                    prefs.setStringValue(prefs.WITNESS_MODE_URL, data.getWitnessUrl());
                }

                // Both flags are written on every successful login, whatever their earlier values.
                prefs.setBooleanValue(prefs.WITNESS_MODE_ENABLE, data.isWitnessVoted());
                prefs.setBooleanValue(prefs.USER_SELF_VOTE, data.isWitnessEnabled());

                /*SAVE USER DATA IF USER IS NOT NULL*/
                if (data.getUser() != null) {

                    User user = data.getUser();

                    // The admin and self-vote flags are written unconditionally, like the witness
                    // flags above.
                    prefs.setBooleanValue(prefs.PREF_IS_ADMIN, user.isAdmin());
                    prefs.setBooleanValue(prefs.KEY_SELF_VOTE_ONBUZZ, user.isSelf_vote_onbuzz());
                    /*SAVE USER ID IN PREFERENCE IF NOT ZERO*/
                    if (user.getUserId() != 0) {
                        // user_id is written only when nonzero. createOrSignInUser reads it back
                        // with 0 as the default, so a zero here leaves any earlier id in place.
                        prefs.setIntValue("user_id", user.getUserId());// IMPORTANT
                    }
                    if (user.getReward_buzz_balance() != null && !user.getReward_buzz_balance().equals("")) {
                        // The reward balance is saved only when present and non-empty.
                        prefs.setStringValue(prefs.PREF_REWARD, user.getReward_buzz_balance());
                    }

                    /*SAVE USER FIRST NAME IN PREFERENCE IF NOT EMPTY*/
                    if (!"".equals(user.getFirstName())) {
                        // From here on, profile strings are saved unless they are exactly empty,
                        // so an empty field keeps the earlier stored value.
                        prefs.setStringValue(prefs.PREF_PROFILE_FIRST_NAME, user.getFirstName());
                    }

                    /*SAVE USER LAST NAME IN PREFERENCE IF NOT EMPTY*/
                    if (!"".equals(user.getLastName())) {
                        prefs.setStringValue(prefs.PREF_PROFILE_LAST_NAME, user.getLastName());
                    }

                    /*SAVE USER REWARDS IN PREFERENCE IF NOT EMPTY*/
                    if (!"".equals(user.getBalance())) {
                        prefs.setStringValue(prefs.PREF_PROFILE_REWARD, user.getBalance());
                    }

                    /*SAVE USER EMAIL IN PREFERENCE IF NOT EMPTY*/
                    if (!"".equals(user.getEmail())) {
                        prefs.setStringValue(prefs.PREF_PROFILE_EMAIL, user.getEmail());
                    }

                    /*SAVE USER QRCODE IN PREFERENCE IF NOT EMPTY*/
                    if (!"".equals(user.getQrcodeImage())) {
                        prefs.setStringValue(prefs.PREF_PROFILE_QR_CODE, user.getQrcodeImage());
                    }


                    /*SAVE USER DUMMY DISPLAY NAME IN PREFERENCE IF NOT EMPTY*/
                    if (!"".equals(user.getDisplayName())) {
                        prefs.setStringValue(prefs.PREF_PROFILE_DUMMY_DISPLAY_NAME, user.getDisplayName());
                    }

                    /*SAVE USER NAME IN PREFERENCE IF NOT EMPTY*/
                    if (!"".equals(user.getUserName())) {
                        prefs.setStringValue(prefs.PREF_PROFILE_NAME, user.getUserName());
                    }

                    /*SAVE USER PHONE NUMBER IN PREFERENCE IF NOT EMPTY*/
                    if (!"".equals(user.getPhone())) {
                        prefs.setStringValue(prefs.PREF_PROFILE_PHONE_NO, user.getPhone());
                    }

                    /*SAVE USER PROFILE IMAGE URL IN PREFERENCE IF NOT EMPTY*/
                    if (!"".equals(user.getUserImage())) {
                        prefs.setStringValue(prefs.PREF_PROFILE_IMAGE_URL, user.getUserImage());
                    }

                    /*SAVE USER PROFILE COVER IMAGE URL IN PREFERENCE IF NOT EMPTY*/
                    if (!"".equals(user.getUser_image_cover())) {
                        prefs.setStringValue(prefs.PREF_PROFILE_COVER_IMAGE_URL, user.getUser_image_cover());
                    }

                    /*SAVE USER VERIFIED STATUS IN PREFERENCE IF ISVERIFIED IS NOT ZERO*/
                    if (user.getIsVerified() != 0) {
                        // Verification flags are stored only when nonzero, so a 0 from the server
                        // doesn't overwrite an earlier stored nonzero value.
                        prefs.setIntValue(prefs.PREF_PROFILE_IS_VERIFIED, user.getIsVerified());
                    }

                    if (user.getProfile_verified() != 0) {
                        prefs.setIntValue(prefs.PREF_PROFILE_VERIFIED, user.getProfile_verified());
                    }


                    /* SAVE USER MOBILE CODE IN PREFERENCE IF NOT NULL */
                    if (user.getMobileCode() != null && !user.getMobileCode().equals("")) {
                        // The mobile code is saved only when present and non-empty.
                        prefs.setStringValue("mobile_code", "" + user.getMobileCode());
                    }


                    // Runs after every profile field is saved, because createOrSignInUser builds
                    // the chat user from these preference values rather than from the response
                    // objects.
                    createOrSignInUser();
                }

                // IF USER IS NOT VERIFIED OR NO DISPLAY USER NAME IS SET
                String dummyName = data.getDisplay_user_name();
                // This check uses fields on data rather than on user, and it runs even when user
                // is null. For example, isVerified 1 with an empty display name still opens
                // VerificationActivity.
                if (data.getIsVerified() == 0 || dummyName == null || dummyName.equals("")) {
                    Intent nextScreen = new Intent(activity, VerificationActivity.class);
                    startActivity(nextScreen);

                } else {
                    // LOGIN SUCCESS REDIRECT BACK TO PREVIOUS PAGE
                    redirectToScreen();
                }
                // finish runs on both branches, so the login screen leaves the back stack after
                // VerificationActivity starts as well as after a redirect.
                finish();
            }
        } else if (main != null && "ERROR".equalsIgnoreCase(main.getStatus())) {
            // Server errors show infoToShow when it is present. Missing data, null text or any
            // status other than OK and ERROR falls back to the generic something-went-wrong
            // message.
            if (main.getData() != null) {
                Data data = main.getData();
                if (data.getInfoToShow() != null) {
                    Utility.showErrDialog(activity, data.getInfoToShow());
                } else {
                    Utility.showErrDialog(activity, getResources().getString(R.string.some_thing_went_wrong));
                }
            } else {
                Utility.showErrDialog(activity, getResources().getString(R.string.some_thing_went_wrong));
            }
        } else {
            Utility.showErrDialog(activity, getResources().getString(R.string.some_thing_went_wrong));
        }

    }

    @Override
    public void callError(String error) {
        // The raw error text is uploaded with the same login and api tags as callSuccess, and the
        // user sees only the generic message.
        Utility.uploadErrLog(appContext, error, "login", "api");
        DialogUtil.safeDismiss(progressDialog);
        Utility.showErrDialog(activity, getResources().getString(R.string.some_thing_went_wrong));

    }

    @Override
    public void noInternetError() {
        // Reports no connectivity with a short toast and leaves the screen as it is.
        Utility.showToastWithContext(appContext, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
    }

    @Override
    public boolean isConnectedToInternet() {
        // Connectivity is checked through Utility with the application context.
        return Utility.isConnectedToInternet(appContext);
    }

    /*For Social Login*/

    public void connectWithGoogle(View view) {
        // Signs out any cached Google account before the sign-in intent starts. Sign-out is only
        // attempted while the client is connected, and its result is ignored, so sign-in proceeds
        // at once either way.
        googleSignOut();
        googleSignIn();
    }

    private void googleSignOut() {
        if (mGoogleApiClient.isConnected()) {
            Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(
                    new ResultCallback<com.google.android.gms.common.api.Status>() {
                        @Override
                        public void onResult(@NonNull com.google.android.gms.common.api.Status status) {
                        }
                    });
        }
    }

    private void googleSignIn() {
        // The spinner is shown before the Google screen opens. onActivityResult dismisses it on
        // return and shows it again only for a successful result.
        progressDialog.show();
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    public void connectWithTwitter(View view) {
        // Authorization results come back through onActivityResult, which forwards them to client
        // while it is set. Both callbacks null client, so later results are not sent to Twitter.
        TwitterCore.getInstance().getSessionManager().clearActiveSession();
        if (getTwitterSession() == null) {
            client = new TwitterAuthClient();
            progressDialog.show();
            client.authorize(LoginActivity.this, new Callback<TwitterSession>() {
                @Override
                public void failure(TwitterException e) {
                    Log.e(TAG, "failure: " + e.getMessage());
                    hideProgress();
                    client = null;
                    // On failure the spinner is hidden and a fixed retry message is shown.
                    Utility.showErrDialog(activity, "Failed to authenticate. Please try again.");
                }

                @Override
                public void success(Result<TwitterSession> result) {
                    client = null;
                    TwitterSession session = result.data;
                    // On success the session's user id and name go to getDataFromTwitter, which
                    // keeps the spinner showing while the request runs.
                    getDataFromTwitter(session);
                }
            });
        } else {
            getDataFromTwitter(getTwitterSession());
        }
    }


    private TwitterSession getTwitterSession() {
        return TwitterCore.getInstance().getSessionManager().getActiveSession();
    }

    private void getDataFromTwitter(TwitterSession session) {
        progressDialog.show();
        // The Twitter numeric user id is turned into a string to serve as the social id.
        String socialId = "" + session.getUserId();
        String userName = session.getUserName();
        // API CALL
        String country_code = prefs.getStringValue("country_code", "");
        String latitude = prefs.getStringValue("latitude", "");
        String longitude = prefs.getStringValue("longitude", "");
        String city = prefs.getStringValue("city", "");
        String state = prefs.getStringValue("state", "");
        String postal_code = prefs.getStringValue("postal_code", "");
        // The device is identified by Settings.Secure.ANDROID_ID, separately from the cached value
        // in imei_numb.
        String device = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        String timeZoneId = TimeZone.getDefault().getID();

        // Uses socialVerified, not socialLoginForVerifcation. It sends the Twitter id and handle,
        // cached location, the time zone, device id, cached device values and tokens, an empty
        // email, the twitter_login type and fromScreen.
        apiManager.socialVerified(socialId, userName, country_code, postal_code, state, city, timeZoneId, latitude,
                longitude, device, "0", imei_numb, fcm_token, "", "twitter_login", fromScreen, safetyNetToken);
    }


    /**
     * Shows the spinner, revokes any existing Facebook authorization, and then starts a new login
     * from the revoke callback, so the permission dialog appears again.
     */
    public void coonectWithFacebook(View view) {
        progressDialog.show();
        disconnectFromFacebook(new VerificationActivity.ConfirmationCallback() {
            @Override
            public void onError() {
                DialogUtil.safeDismiss(progressDialog);
            }

            @Override
            public void onSuccess(boolean value) {
                setupFacebookStuff();

            }
        });
    }

    private void setupFacebookStuff() {
        // The Facebook SDK is initialized here, on each login attempt. The token tracker has an
        // empty handler and is started, but nothing reads its changes.
        FacebookSdk.sdkInitialize(getApplicationContext());

        AccessTokenTracker accessTokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {

            }
        };

        LoginManager loginManager = LoginManager.getInstance();
        mFacebookCallbackManager = CallbackManager.Factory.create();
        accessTokenTracker.startTracking();
        // Asks for the public_profile and email permissions. The result comes back later through
        // onActivityResult, and by then the callback registered below is in place.
        loginManager.logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
        LoginManager.getInstance().registerCallback(mFacebookCallbackManager, new FacebookCallback<LoginResult>() {

            @Override
            public void onSuccess(LoginResult loginResult) {

                // After login, a Graph me request fetches the profile. Each field is read only
                // when present, so a missing one stays empty or false.
                GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {

                        try {
                            String first_name = "";
                            String last_name = "";
                            String email = "";
                            String socialId = "";
                            String gender = "";
                            boolean verified = false;
                            String link = "";
                            String profileImg = "";

                            if (object != null) {

                                if (object.has("email")) {
                                    email = object.getString("email").toString();
                                }

                                if (object.has("gender")) {
                                    gender = object.getString("gender").toString();
                                }

                                if (object.has("verified")) {
                                    verified = object.getBoolean("verified");
                                }

                                if (object.has("link")) {
                                    link = object.getString("link").toString();
                                }
                                if (object.has("first_name")) {
                                    first_name = object.getString("first_name").toString();
                                }
                                if (object.has("last_name")) {
                                    last_name = object.getString("last_name").toString();
                                }
                                if (object.has("id")) {
                                    socialId = object.getString("id").toString();
                                    // The profile image is the large Graph picture URL for this
                                    // id. Without an id, both socialId and profileImg stay empty.
                                    profileImg = "https://graph.facebook.com/" + object.getString("id").toString() + "/picture?type=large";
                                }

                                // API CALL
                                String country_name = prefs.getStringValue("country_name", "");
                                String country_code = prefs.getStringValue("country_code", "");
                                String latitude = prefs.getStringValue("latitude", "");
                                String longitude = prefs.getStringValue("longitude", "");
                                String city = prefs.getStringValue("city", "");
                                String state = prefs.getStringValue("state", "");
                                String postal_code = prefs.getStringValue("postal_code", "");
                                String device = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

                                // Sends the Facebook identity with the fb type, the time zone
                                // captured in onCreate, cached location, device id, cached device
                                // values and tokens. A null object or a JSON error only dismisses
                                // the spinner.
                                apiManager.socialLoginForVerifcation(socialId, first_name, last_name, profileImg, gender, link, verified,
                                        country_code, postal_code
                                        , state, city, timezone, latitude, longitude, device,
                                        "0", imei_numb, fcm_token, email, "fb", fromScreen, safetyNetToken);
                            } else {
                                DialogUtil.safeDismiss(progressDialog);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            DialogUtil.safeDismiss(progressDialog);
                        }
                    }
                });

                Bundle parameters = new Bundle();
                // The fields and the en_US locale for the me request. Only the fields listed here
                // are requested.
                parameters.putString("fields", "id,first_name,last_name,picture,name,email,verified,cover,link,gender");
                parameters.putString("locale", "en_US");
                request.setParameters(parameters);
                request.executeAsync();
            }

            @Override
            public void onCancel() {
                // Cancellation and errors only dismiss the spinner, with no message shown.
                DialogUtil.safeDismiss(progressDialog);
            }

            @Override
            public void onError(FacebookException error) {
                DialogUtil.safeDismiss(progressDialog);
            }
        });

    }

    /**
     * Dismisses the spinner on every return, then routes a non-null result: Google by RC_SIGN_IN,
     * SteemConnect by REQUEST_LOGIN_CODE, Twitter whenever client is set, and Facebook for any
     * other OK result. A null data intent is ignored, so such returns end with only the dismissal.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DialogUtil.safeDismiss(progressDialog);

        try {
            // Result returned from launching the Intent from GoogleSignInApi.getSignInIntent(...);
            if (data != null) {
                if (requestCode == RC_SIGN_IN) {
                    if (resultCode == RESULT_OK && data != null) {
                        progressDialog.show();
                        GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                        handleSignInResult(result);
                    } else {
                        // A non-OK Google result is only logged, and the spinner stays dismissed.
                        Log.e("Google Login", data.getData() + "   ");
                    }
                } else if (requestCode == REQUEST_LOGIN_CODE) {
                    if (resultCode == RESULT_OK) {
                        navigateToHomePage(data);
                    } else {
                        // A non-OK WebActivity result shows a long Login Failed toast.
                        Toast.makeText(this, "Login Failed", Toast.LENGTH_LONG).show();
                    }
                } else if (client != null) {
                    // Twitter is tested before Facebook because the Facebook branch accepts an OK
                    // result with any request code.
                    progressDialog.show();
                    client.onActivityResult(requestCode, resultCode, data);
                } else if (resultCode == RESULT_OK && data != null) {
                    progressDialog.show();
                    mFacebookCallbackManager.onActivityResult(requestCode, resultCode, data);

                }
            }
        } catch (Exception e) {
            // Exceptions from any handler are printed and logged to Crashlytics. The spinner stays
            // in whatever state the handler left it.
            e.printStackTrace();
            Crashlytics.log(Log.ERROR, "Social Login failed", e.getMessage() + "  ");
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, then redirectToScreen applies the same exit rules
        // as the close icon.
        super.onBackPressed();
        redirectToScreen();
    }


    private void handleSignInResult(GoogleSignInResult result) {
        // On success it sends the Google id, given and family names, email and photo URL with the
        // google+ type. Gender and link are sent as null and verified as false, and the time zone
        // is read at this moment.
        if (result.isSuccess()) {
            progressDialog.show();
            GoogleSignInAccount acct = result.getSignInAccount();
            String email = acct.getEmail().toString();
            String profile_img = "" + acct.getPhotoUrl();
            String last_name = acct.getFamilyName();
            String socialId = acct.getId().toString();
            String first_name = acct.getGivenName();
            // API CALL
            String country_code = prefs.getStringValue("country_code", "");
            String latitude = prefs.getStringValue("latitude", "");
            String longitude = prefs.getStringValue("longitude", "");
            String city = prefs.getStringValue("city", "");
            String state = prefs.getStringValue("state", "");
            String postal_code = prefs.getStringValue("postal_code", "");
            String device = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            String timeZoneId = TimeZone.getDefault().getID();

            apiManager.socialLoginForVerifcation(socialId, first_name, last_name, profile_img, null, null, false, country_code, postal_code
                    , state, city, timeZoneId, latitude, longitude, device,
                    "0", imei_numb, fcm_token, email, "google+", fromScreen, safetyNetToken);
        } else {
            DialogUtil.safeDismiss(progressDialog);
        }
    }


    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Log.e(TAG, "onConnectionFailed: " + connectionResult.getErrorMessage());
    }

    public void googleControlsInit() {
        // Requests the email on top of the default sign-in. enableAutoManage ties connect and
        // disconnect to this activity's lifecycle and reports failures to onConnectionFailed.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
    }

    /*Social Login Functions*/
    public void loginUsingSteemConnect(View view) {
        // Starts the SteemConnect flow. The chain continues in onActivityResult and then
        // navigateToHomePage, fetchResponse and steemCallback.
        navigateToWebLogin();
    }

    private void createOrSignInUser() {
        FCMUser user = new FCMUser();
        user.avatar = prefs.getStringValue(prefs.PREF_PROFILE_IMAGE_URL, "https://");
        user.name = prefs.getStringValue(prefs.PREF_PROFILE_DUMMY_DISPLAY_NAME, "");
        user.email = prefs.getStringValue(prefs.PREF_PROFILE_NAME, "") + "@" + "users.example";
        Status status = new Status();
        status.isOnline = true;
        status.timestamp = Utility.getUnixTimeStamp();
        user.status = status;
        user.uid = "" + prefs.getIntValue("user_id", 0);
        authUtils.signIn(user.email, CryptLib.encryptSHA1(user.email), user);
    }

    /**
     * Called on the worker thread started in fetchResponse. The error path moves to the UI thread
     * before touching the dialog and toast. onResponse parses the profile JSON into
     * SteemModelClass and sends it to ApiManager.steemLogin with cached location, device values
     * and tokens, and it dismisses the spinner if parsing or the call throws.
     */
    SteemConnectCallback steemCallback = new SteemConnectCallback() {
        @Override
        public void onError(SteemConnectException e) {
            runOnUiThread(() -> {
                progressDialog.dismiss();
                Toast.makeText(LoginActivity.this, "Something went wrong!", Toast.LENGTH_LONG).show();
            });
        }

        @Override
        public void onResponse(String s) {
            try {
                String countryName = prefs.getStringValue("country_name", "");
                String countryCode = prefs.getStringValue("country_code", "");
                String latitude = prefs.getStringValue("latitude", "");
                String longitude = prefs.getStringValue("longitude", "");
                String city = prefs.getStringValue("city", "");
                String state = prefs.getStringValue("state", "");
                String postal_code = prefs.getStringValue("postal_code", "");
                SteemModelClass steemModel = new Gson().fromJson(s, SteemModelClass.class);
                apiManager.steemLogin(countryName, countryCode, postal_code, state, city, latitude, longitude, imei_numb, fcm_token, steemModel, safetyNetToken);
            } catch (Exception e) {
                e.printStackTrace();
                progressDialog.dismiss();
            }
        }
    };


}
