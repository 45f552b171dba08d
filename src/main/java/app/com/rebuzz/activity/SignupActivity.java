/*
 * Runs the sign-up screen: it either validates an email form and sends it with hashed passwords to
 * ApiManager, or signs the user in through Facebook, Twitter, Google or a SteemConnect web login
 * and forwards the profile data to ApiManager. Each social login also sends stored location
 * values, the device id, the push token and the JWS token. Each external flow returns through
 * onActivityResult, which routes by request code to the Google handler, the SteemConnect handler,
 * or the Twitter client or Facebook callback manager. ApiManager holds this activity as its view
 * and reports back through callSuccess or callError, which save the reply to ReBuzzPrefereance and
 * move the user to the home or verification screen. One ProgressDialog, built in init, is shared
 * by these flows, so init must run before any of them.
 */
package app.com.rebuzz.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.com.rebuzz.R;
import app.com.rebuzz.activity.mvp.ApiManager;
import app.com.rebuzz.activity.mvp.ViewPresenter;
import app.com.rebuzz.model.Data;
import app.com.rebuzz.model.Main;
import app.com.rebuzz.model.User;
import app.com.rebuzz.model.bodymodel.SteemModelClass;
import app.com.rebuzz.utility.CryptLib;
import app.com.rebuzz.utility.DialogUtil;
import app.com.rebuzz.utility.ReBuzzPrefereance;
import app.com.rebuzz.utility.Utility;

import butterknife.BindView;
import butterknife.ButterKnife;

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
import com.google.android.gms.common.api.Status;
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

/**
 * Implements MainView so ApiManager can report back to it, and OnConnectionFailedListener because
 * googleControlsInit registers this activity with enableAutoManage.
 */
public class SignupActivity extends AppCompatActivity implements ViewPresenter.MainView, GoogleApiClient.OnConnectionFailedListener {


  Context appContext;
  Activity activity;
  @BindView(R.id.txtSignIn)
  TextView txtSignIn;
  @BindView(R.id.txtSignup)
  TextView txtSignup;
  @BindView(R.id.edtFirstName)
  EditText edtFirstName;
  @BindView(R.id.edtLname)
  EditText edtLname;
  @BindView(R.id.edtEmail)
  EditText edtEmail;
  @BindView(R.id.edtPassword)
  EditText edtPassword;
  @BindView(R.id.imgSignupClose)
  ImageView imgSignupClose;
  @BindView(R.id.edtRepassword)
  EditText edtRepassword;
  @BindView(R.id.edtDisplayName)
  EditText edtDisplayName;
  ReBuzzPrefereance preferences;
  ProgressDialog progressDialog;
  SteemConnect steemConnect;
  /**
   * Screen that opened this one, taken from the "from" extra and empty when absent; it decides the
   * age popup and the close button's target, and is passed to the social login calls.
   */
  private String from = "";
  /**
   * Read from preferences in onCreate, like fcm_token below, and sent with each social and
   * SteemConnect login.
   */
  private String imei_numb = "";
  private String timezone = "";
  private String fcm_token;
  private CallbackManager mFacebookCallbackManager;
  /**
   * Non-null only while a Twitter authorization is running; onActivityResult uses this to tell
   * Twitter results from Facebook ones, so both Twitter callbacks reset it to null.
   */
  private TwitterAuthClient client;
  private GoogleApiClient mGoogleApiClient;
  /**
   * Request code for the Google sign-in intent; onActivityResult dispatches on it, so it must
   * differ from REQUEST_LOGIN_CODE.
   */
  public static final int RC_SIGN_IN = 7;
  /**
   * JWS token read from preferences and passed unchanged to each social and SteemConnect login
   * call.
   */
  private String safetyNetToken = "";
  /**
   * Receives the result of steemConnect.me, which fetchResponse runs on a background thread;
   * onError moves to the UI thread before touching the dialog and the toast.
   */
  SteemConnectCallback steemCallback = new SteemConnectCallback() {
    @Override
    public void onError(SteemConnectException e) {
      runOnUiThread(() -> {
        progressDialog.dismiss();
        Toast.makeText(appContext, "Something went wrong!", Toast.LENGTH_LONG).show();
      });
    }

    @Override
    public void onResponse(String response) {
      try {
        // Location values are read when the response arrives, so anything stored after the screen
        // opened is included; a missing key becomes an empty string.
        String country_name = preferences.getStringValue("country_name", "");
        String country_code = preferences.getStringValue("country_code", "");
        String latitude = preferences.getStringValue("latitude", "");
        String longitude = preferences.getStringValue("longitude", "");
        String city = preferences.getStringValue("city", "");
        String state = preferences.getStringValue("state", "");
        String postal_code = preferences.getStringValue("postal_code", "");

        Gson gson = new Gson();
        // Parses the raw account JSON; a parse failure falls into the catch below, which only
        // dismisses the dialog.
        SteemModelClass smc = gson.fromJson(response, SteemModelClass.class);

        apiManager.steemLogin(country_name, country_code, postal_code, state, city, latitude, longitude, imei_numb, fcm_token, smc, safetyNetToken);

      } catch (Exception e) {
        e.printStackTrace();
        progressDialog.dismiss();
      }
    }
  };
  /**
   * Request code for the SteemConnect web login started by navigateToWebLogin.
   */
  public static final int REQUEST_LOGIN_CODE = 119;
  String loginUrl;
  private ApiManager apiManager;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.signup_activity);
    // Views must be bound before init, which attaches listeners to them.
    ButterKnife.bind(this);
    appContext = getApplicationContext();
    activity = this;
    // ApiManager receives this activity as its view, so replies come back to callSuccess and
    // callError here.
    apiManager = new ApiManager(this, appContext);
    preferences = ReBuzzPrefereance.getInstance(appContext);
    imei_numb = preferences.getStringValue("imei_num", "");
    fcm_token = preferences.getStringValue("fcm_id", "");

    safetyNetToken = preferences.getStringValue(preferences.JWS_TOKEN, "");


    // Must run first so from is set before the popup check and before init's close listener reads
    // it.
    getIntentData();
    if (from != null && !(from.equals(""))) {
      if (from.equals("SplashActivity")) {
        displayAgeRestrictionPopup();
      }
    }
    init();
  }

  /**
   * Shows the stored age-restriction text only when it is non-empty and the wallet flag is true;
   * the flag counts as true when it was never stored.
   */
  private void displayAgeRestrictionPopup() {
    String ageRestrictionContent = preferences.getStringValue(preferences.PREF_AGE_RESTRICTION_CONTENT, "");
    boolean isWallet = preferences.getBooleanValue(preferences.PREF_IS_WALLET, true);
    if (ageRestrictionContent != null && !(ageRestrictionContent.equals("")) && isWallet) {
      Utility.showDialogOkCancel(activity, ageRestrictionContent, new Utility.DialogCallBack()
      {
        @Override
        public void isClick(boolean isYes) {

        }
      }, false);
    }

  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // The dialog is dismissed for every result and shown again only by branches that start more
    // work.
    DialogUtil.safeDismiss(progressDialog);
    // Example: the SteemConnect web login returns code 119 and goes to navigateToHomePage; code 7
    // is Google; any other code goes to Twitter while client is set, and to Facebook otherwise.
    if (requestCode == REQUEST_LOGIN_CODE) {
      if (resultCode == RESULT_OK) {
        navigateToHomePage(data);
      } else {
        Toast.makeText(this, "Login Failed", Toast.LENGTH_LONG).show();
      }
    } else if (requestCode == RC_SIGN_IN) {


      if (resultCode == Activity.RESULT_OK && data != null) {
        progressDialog.show();
        GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
        handleSignInResult(result);
      } else {
        Toast.makeText(this, "Login Failed", Toast.LENGTH_LONG).show();
      }
    } else {
      // client is set only during a Twitter authorization, so its presence means this result
      // belongs to Twitter; Facebook results are forwarded only when they succeeded with data.
      if (client != null) {
        progressDialog.show();
        client.onActivityResult(requestCode, resultCode, data);
      } else if (resultCode == RESULT_OK && data != null) {
        progressDialog.show();
        mFacebookCallbackManager.onActivityResult(requestCode, resultCode, data);
      } else {
        Toast.makeText(this, "Login Failed", Toast.LENGTH_LONG).show();
      }
    }
  }

  /**
   * Copies the "from" extra into from when it is present; otherwise from keeps its empty default.
   */
  private void getIntentData() {
    Bundle b = getIntent().getExtras();
    if (b != null) {
      if (b.get("from") != null) {
        from = b.getString("from");
      }
    }
  }

  private void init() {
    // Builds the Google client here so it exists before connectWithGoogle can be tapped.
    googleControlsInit();
    txtSignIn.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view) {
        // Tags the login screen with this screen as its origin, then closes this one.
        startActivity(new Intent(activity, LoginActivity.class).putExtra("from", "SignupActivity"));
        finish();
      }
    });

    txtSignup.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view) {
        // Checks run in this order and stop at the first failure, focusing that field. Names and
        // email are trimmed only for the checks; the untrimmed text is sent. Example: password
        // "ab1" with confirmation "ab2" passes both blank checks but fails the match check,
        // focusing the confirmation field.
        if (edtFirstName.getText().toString().trim().equals("")) {
          Utility.showErrDialog(activity, getResources().getString(R.string.err_please_enter_first_name));
          edtFirstName.requestFocus();
        } else if (edtLname.getText().toString().trim().equals("")) {
          Utility.showErrDialog(activity, getResources().getString(R.string.err_please_enter_last_name));
          edtLname.requestFocus();
        } else if (edtEmail.getText().toString().trim().equals("")) {
          Utility.showErrDialog(activity, getResources().getString(R.string.err_please_enter_email_addrs));
          edtEmail.requestFocus();
        } else if (!Utility.isValidEmail(edtEmail.getText().toString().trim())) {
          Utility.showErrDialog(activity, getResources().getString(R.string.err_please_enter_valid_email_addrs));
          edtEmail.requestFocus();
        } else if (edtPassword.getText().toString().equals("")) {
          Utility.showErrDialog(activity, getResources().getString(R.string.err_please_enter_password));
          edtPassword.requestFocus();
        } else if (edtRepassword.getText().toString().equals("")) {
          Utility.showErrDialog(activity, getResources().getString(R.string.err_please_enter_password_again));
          edtRepassword.requestFocus();
        } else if (!(edtPassword.getText().toString().equals(edtRepassword.getText().toString()))) {
          Utility.showErrDialog(activity, getResources().getString(R.string.err_password_not_matching));
          edtRepassword.requestFocus();
        } else {
          // Both passwords are hashed with CryptLib.encryptSHA1 before they leave the screen; the
          // display name is not checked and is sent as typed.
          registerWithEmail(edtFirstName.getText().toString(), edtLname.getText().toString(),
            edtEmail.getText().toString(), CryptLib.encryptSHA1(edtPassword.getText().toString()),
            CryptLib.encryptSHA1(edtRepassword.getText().toString()),
            edtDisplayName.getText().toString());
        }
      }
    });
    imgSignupClose.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view) {
        // When opened from the splash or login screen, closing leads to HomeActivity; from
        // anywhere else it only finishes.
        if (from.equals("SplashActivity") || from.equals("LoginActivity")) {
          startActivity(new Intent(appContext, HomeActivity.class));
        }
        finish();
      }
    });
    // Built last in init but used by every flow after onCreate, steemCallback included; the user
    // cannot cancel it.
    progressDialog = new ProgressDialog(activity, R.style.progressDialogThemeBlack);
    progressDialog.setMessage(getResources().getString(R.string.pleasewait));
    progressDialog.setCancelable(false);
  }

  /**
   * Hands the form to ApiManager; the result comes back through callSuccess or callError.
   */
  private void registerWithEmail(String first_name, String lname, String email, String password, String re_password, String display_name) {
    apiManager.registerData(first_name, lname, email, password, re_password, display_name);

  }

  /**
   * Called only after any earlier Facebook session is revoked. It initializes the SDK, creates the
   * callback manager that onActivityResult forwards to, starts the login asking for public profile
   * and email, and registers the handler for its result.
   */
  private void setupFacebookStuff() {
    FacebookSdk.sdkInitialize(this.getApplicationContext());
    AccessTokenTracker accessTokenTracker = new AccessTokenTracker()
    {
      @Override
      protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {

      }
    };
    LoginManager.getInstance();
    mFacebookCallbackManager = CallbackManager.Factory.create();
    accessTokenTracker.startTracking();
    LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));

    LoginManager.getInstance().registerCallback(mFacebookCallbackManager,
      new FacebookCallback<LoginResult>()
      {
        @Override
        public void onSuccess(final LoginResult loginResult) {
          // On login, requests the listed profile fields from the Graph API; the reply arrives in
          // onCompleted.
          GraphRequest request = GraphRequest.newMeRequest(
            loginResult.getAccessToken(),
            new GraphRequest.GraphJSONObjectCallback()
            {
              @Override
              public void onCompleted(JSONObject object, GraphResponse response) {
                if (object != null) {
                  try {
                    // Each field falls back to an empty string, or to false for verified, when the
                    // reply lacks it.
                    String email = object.has("email") ? object.getString("email").toString() : "";
                    String id = "";
                    String profile_photo = "";
                    String gender = object.has("gender") ? object.getString("gender").toString() : "";
                    boolean verified = object.has("verified") ? object.getBoolean("verified") : false;
                    String link = object.has("link") ? object.getString("link").toString() : "";
                    String first_name = object.has("first_name") ? object.getString("first_name").toString() : "";
                    String last_name = object.has("last_name") ? object.getString("last_name").toString() : "";


                    // The photo address is built from the user id, so without an id both stay
                    // empty.
                    if (object.has("id")) {
                      id = object.getString("id").toString();
                      profile_photo = "https://graph.facebook.com/" + object.getString("id").toString() + "/picture?type=large";

                    }


                    String country_name = preferences.getStringValue("country_name", "");
                    String country_code = preferences.getStringValue("country_code", "");
                    String latitude = preferences.getStringValue("latitude", "");
                    String longitude = preferences.getStringValue("longitude", "");
                    String city = preferences.getStringValue("city", "");
                    String state = preferences.getStringValue("state", "");
                    String postal_code = preferences.getStringValue("postal_code", "");
                    // ANDROID_ID is used as the device identifier; sc is always sent as "0".
                    String device = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                    String sc = "0";


                    // The result returns through callSuccess or callError; a JSON error or an
                    // empty reply only dismisses the dialog.
                    apiManager.socialLoginForVerifcation(id, first_name, last_name, profile_photo, gender, link, verified, country_code, postal_code, state, city, timezone, latitude, longitude, device, sc, imei_numb, fcm_token, email, "fb", from, safetyNetToken);


                  } catch (JSONException e) {
                    e.printStackTrace();
                    DialogUtil.safeDismiss(progressDialog);
                  }
                } else {
                  DialogUtil.safeDismiss(progressDialog);
                }
              }
            });
          Bundle parameters = new Bundle();
          parameters.putString("fields",
            "id,first_name,last_name,picture,name,email,verified,cover,link,gender");
          parameters.putString("locale", "en_US");
          request.setParameters(parameters);
          request.executeAsync();
        }

        // Cancel and error only dismiss the dialog; no message is shown.
        @Override
        public void onCancel() {
          DialogUtil.safeDismiss(progressDialog);
        }

        @Override
        public void onError(FacebookException exception) {
          DialogUtil.safeDismiss(progressDialog);
        }
      });
  }

  /**
   * Builds an instance used only to produce the login URL, with comment and vote scopes;
   * prepareSteemConnect later replaces it with one built from the access token.
   */
  private void setupSteemConnect() {
    SteemConnect.InstanceBuilder mBuilder = new SteemConnect.InstanceBuilder();
    mBuilder.setApp("YOUR_STEEMCONNECT_APP").setCallbackUrl("https://app.example/steem_oauth/").setScope(new String[]{"comment", "vote"});
    steemConnect = mBuilder.build();
  }

  /**
   * Opens WebActivity with the login URL and waits for code 119; if the URL cannot be built, the
   * exception is printed and nothing opens.
   */
  private void navigateToWebLogin() {
    setupSteemConnect();
    try {
      loginUrl = steemConnect.getLoginUrl();

      Intent mIntent = new Intent(this, WebActivity.class);

      mIntent.putExtra("login_url", loginUrl);

      startActivityForResult(mIntent, REQUEST_LOGIN_CODE);
    } catch (SteemConnectException e) {
      e.printStackTrace();
    }
  }

  /**
   * Takes the access_token extra from WebActivity's result, rebuilds steemConnect around it, and
   * then fetches the account.
   */
  private void navigateToHomePage(Intent i) {

    String username = i.getStringExtra("username");
    prepareSteemConnect(i.getStringExtra("access_token"));
    fetchResponse();

  }

  /**
   * me is a network call, so it runs on a new thread; its result arrives in steemCallback.
   */
  private void fetchResponse() {

    progressDialog.show();

    Thread thread = new Thread()
    {
      @Override
      public void run() {
        steemConnect.me(steemCallback);
      }
    };

    thread.start();
  }

  /**
   * Replaces the builder-made instance, so it must run before fetchResponse calls me.
   */
  private void prepareSteemConnect(String access_token) {
    SteemConnectOptions options = new SteemConnectOptions();
    options.setAccessToken(access_token);
    steemConnect = new SteemConnect(options);
  }

  /**
   * Has the View-taking signature of a click handler; starts the SteemConnect web login.
   */
  public void loginUsingSteemConnect(View view) {
    navigateToWebLogin();
  }

  /**
   * Shows progress and sends the Twitter id and handle with stored location values, the device id,
   * the local time-zone id such as "Europe/Paris", and an empty email, tagged "twitter_login".
   */
  private void getDataFromTwitter(TwitterSession session) {
    progressDialog.show();
    String id = session.getUserId() + "";
    String name = session.getUserName();

    String country_code = preferences.getStringValue("country_code", "");
    String latitude = preferences.getStringValue("latitude", "");
    String longitude = preferences.getStringValue("longitude", "");
    String city = preferences.getStringValue("city", "");
    String state = preferences.getStringValue("state", "");
    String postal_code = preferences.getStringValue("postal_code", "");

    String device = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    String app_version = "0";

    String email = "";
    String social_login_type = "twitter_login";
    String timezone = TimeZone.getDefault().getID();


    // Goes through socialVerified, unlike the Facebook and Google paths, and sends no first or
    // last name.
    apiManager.socialVerified(id, name, country_code, postal_code, state, city, timezone, latitude, longitude, device, app_version, imei_numb, fcm_token, email,
      social_login_type, from, safetyNetToken);
  }


  /**
   * Revokes the app's Facebook permissions and logs out before a new login; with no current token
   * it reports success at once. Once a token exists, the callback gets success as soon as the
   * request completes, whatever the Graph reply holds.
   */
  public void disconnectFromFacebook(final VerificationActivity.ConfirmationCallback callback) {
    if (AccessToken.getCurrentAccessToken() == null) {
      callback.onSuccess(true);
      return;
    }

    new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/permissions/", null, HttpMethod.DELETE,
      new GraphRequest.Callback()
      {
        @Override
        public void onCompleted(GraphResponse graphResponse) {
          LoginManager.getInstance().logOut();
          callback.onSuccess(true);
        }
      }).executeAsync();
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    finish();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  /**
   * Returns the active Twitter session, or null when no user is signed in.
   */
  private TwitterSession getTwitterSession() {
    return TwitterCore.getInstance().getSessionManager().getActiveSession();
  }


  /**
   * Status OK saves the reply; ERROR shows the server's message or a generic one; any other
   * status, or a null reply, shows the generic message.
   */
  @Override
  public void callSuccess(Main mainObject) {
    DialogUtil.safeDismiss(progressDialog);
    if (mainObject != null && "OK".equalsIgnoreCase(mainObject.getStatus())) {

      final Data responseData = mainObject.getData();
      if (responseData != null) {
        // A non-empty token overwrites login_token; an empty one keeps the stored value.
        if (!("".equals(responseData.getToken()))) {

          preferences.setStringValue("login_token", responseData.getToken());
        }

        // The four invite fields are always written: a null or empty value stores "", which clears
        // a value left from an earlier login.
        if ((responseData.getInviteFriend() != null) && !("".equals(responseData.getInviteFriend()))) {
          preferences.setStringValue("invite_friend", responseData.getInviteFriend());

        } else {
          preferences.setStringValue("invite_friend", "");

        }

        if ((responseData.getInviteFriendLink() != null) && !("".equals(responseData.getInviteFriendLink()))) {
          preferences.setStringValue("invite_friend_link", responseData.getInviteFriendLink());

        } else {
          preferences.setStringValue("invite_friend_link", "");

        }

        if ((responseData.getInviteFriendTitle() != null) && !("".equals(responseData.getInviteFriendTitle()))) {
          preferences.setStringValue("invite_friend_title", responseData.getInviteFriendTitle());

        } else {
          preferences.setStringValue("invite_friend_title", "");

        }

        if ((responseData.getInviteFriendDescription() != null) && !("".equals(responseData.getInviteFriendDescription()))) {
          preferences.setStringValue("invite_friend_desc", responseData.getInviteFriendDescription());

        } else {
          preferences.setStringValue("invite_friend_desc", "");

        }


        // Profile fields follow the opposite rule: an empty string leaves the stored value alone,
        // and user_id and the verified flag are written only when non-zero. The self-vote flag is
        // always written.
        if (responseData.getUser() != null) {
          User user = responseData.getUser();
          if (user.getUserId() != 0) {
            preferences.setIntValue("user_id", user.getUserId());
          }
          preferences.setBooleanValue(preferences.KEY_SELF_VOTE_ONBUZZ, user.isSelf_vote_onbuzz());
          if (!("".equals(user.getFirstName()))) {
            preferences.setStringValue(preferences.PREF_PROFILE_FIRST_NAME, user.getFirstName());
          }
          if (!("".equals(user.getLastName()))) {
            preferences.setStringValue(preferences.PREF_PROFILE_LAST_NAME, user.getLastName());
          }
          if (!("".equals(user.getBalance()))) {
            preferences.setStringValue(preferences.PREF_PROFILE_REWARD, user.getBalance());
          }
          if (!("".equals(user.getEmail()))) {
            preferences.setStringValue(preferences.PREF_PROFILE_EMAIL, user.getEmail());
          }
          if (!("".equals(user.getQrcodeImage()))) {
            preferences.setStringValue(preferences.PREF_PROFILE_QR_CODE, user.getQrcodeImage());
          }
          if (!("".equals(user.getUserName()))) {
            preferences.setStringValue(preferences.PREF_PROFILE_NAME, user.getUserName());
          }
          if (!("".equals(user.getDisplayName()))) {
            preferences.setStringValue(preferences.PREF_PROFILE_DUMMY_DISPLAY_NAME, user.getDisplayName());
          }
          if (!("".equals(user.getPhone()))) {
            preferences.setStringValue(preferences.PREF_PROFILE_PHONE_NO, user.getPhone());
          }
          if (!("".equals(user.getUserImage()))) {
            preferences.setStringValue(preferences.PREF_PROFILE_IMAGE_URL, user.getUserImage());
          }
          if (!("".equals(user.getUser_image_cover()))) {
            preferences.setStringValue(preferences.PREF_PROFILE_COVER_IMAGE_URL, user.getUser_image_cover());
          }
          if (user.getIsVerified() != 0) {
            preferences.setIntValue(preferences.PREF_PROFILE_IS_VERIFIED, user.getIsVerified());
          }
          // Navigation happens only from this dialog's callback, after the user dismisses it; with
          // no info text the user stays on this screen.
          if (responseData.getInfoToShow() != null && !(responseData.getInfoToShow().equals("")))
          {
            Utility.showDialogCallback(activity, responseData.getInfoToShow(), new Utility.DialogCallBack()
            {
              @Override
              public void isClick(boolean isYes) {
                String user_display_name = responseData.getDisplay_user_name();
                // Example: isVerified 1 with display name "abc" opens HomeActivity; isVerified 0
                // or null, or an empty name, opens VerificationActivity instead. In both cases
                // this screen then finishes.
                if (responseData.getIsVerified() != null && responseData.getIsVerified() != 0 && user_display_name != null && !user_display_name.equals("")) {
                  Intent intent = new Intent(appContext, HomeActivity.class);
                  intent.putExtra("from", "SignUpActivity");
                  startActivity(intent);
                  SignupActivity.this.overridePendingTransition(R.anim.enter, R.anim.exit);

                } else {

                  Intent i = new Intent(activity, VerificationActivity.class);
                  startActivity(i);

                }
                finish();
              }
            });


          }


        }
      }
    } else if (mainObject != null && "ERROR".equalsIgnoreCase(mainObject.getStatus())) {
      Data data = mainObject.getData();
      if (data != null) {
        if (data.getInfoToShow() != null && !(data.getInfoToShow().equals(""))) {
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

  /**
   * Shows only the generic message; errorString is not displayed.
   */
  @Override
  public void callError(String errorString) {
    DialogUtil.safeDismiss(progressDialog);
    Utility.showErrDialog(activity, getResources().getString(R.string.some_thing_went_wrong));
  }

  /**
   * Part of MainView; shows the shared dialog.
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
  public boolean isConnectedToInternet() {
    // Part of MainView; checks connectivity with the application context.
    return Utility.isConnectedToInternet(appContext);
  }

  @Override
  public void noInternetError() {
    // Uses the application context, so the toast does not depend on this activity's window.
    Utility.showToastWithContext(appContext, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
  }


  /**
   * Shows progress, clears any existing Facebook session, then starts a fresh login in
   * setupFacebookStuff.
   */
  public void coonectWithFacebook(View view) {
    progressDialog.show();
    disconnectFromFacebook(new VerificationActivity.ConfirmationCallback() {
      @Override
      public void onSuccess(boolean status) {
        progressDialog.show();
        setupFacebookStuff();

      }

      @Override
      public void onError() {
        DialogUtil.safeDismiss(progressDialog);
      }


    });
  }

  /**
   * With no active Twitter session it authorizes through TwitterAuthClient, whose result comes
   * back through onActivityResult while client is set; with an active session it sends that
   * session's data at once.
   */
  public void connectWithTwitter(View view) {

    if (getTwitterSession() == null) {
      client = new TwitterAuthClient();
      progressDialog.show();

      client.authorize(this, new Callback<TwitterSession>() {


        @Override
        public void failure(TwitterException exception) {
          // Clearing client sends later activity results to the Facebook branch.
          client = null;
          hideProgress();

          Utility.showErrDialog(activity, "Failed to authenticate. Please try again.");
        }

        @Override
        public void success(Result<TwitterSession> result) {
          client = null;


          TwitterSession session = result.data;

          getDataFromTwitter(session);

        }
      });

    } else {

      getDataFromTwitter(getTwitterSession());
    }

  }


  /**
   * Opens the Google account picker; the result returns to onActivityResult under RC_SIGN_IN.
   */
  private void googleSignIn() {
    progressDialog.show();
    Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
    startActivityForResult(signInIntent, RC_SIGN_IN);
  }

  /**
   * Signs out only when the client is connected and does not wait for the result, so googleSignIn
   * runs right after.
   */
  private void googleSignOut() {
    if (mGoogleApiClient.isConnected()) {
      Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(
        new ResultCallback<Status>()
        {
          @Override
          public void onResult(Status status) {

          }
        }
      );
    }
  }

  /**
   * enableAutoManage ties the client's connection to this activity's lifecycle and sends
   * connection failures to onConnectionFailed.
   */
  public void googleControlsInit() {
    GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
      .requestEmail()
      .build();
    mGoogleApiClient = new GoogleApiClient.Builder(this)
      .enableAutoManage(this, this)
      .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
      .build();
  }


  /**
   * On success reads the account's names, id, email and photo; getPhotoUrl() + "" turns a missing
   * photo into the text "null". Gender and link go as null and verified as false, with type
   * "google+". A failed result only dismisses the dialog.
   */
  private void handleSignInResult(GoogleSignInResult result) {
    if (result.isSuccess()) {
      progressDialog.show();

      GoogleSignInAccount acct = result.getSignInAccount();

      String first_name, last_name, login_id, email, profile_pic;

      email = acct.getEmail().toString();
      profile_pic = acct.getPhotoUrl() + "";

      last_name = acct.getFamilyName();
      login_id = acct.getId().toString();
      first_name = acct.getGivenName();
      String country_code = preferences.getStringValue("country_code", "");
      String latitude = preferences.getStringValue("latitude", "");
      String longitude = preferences.getStringValue("longitude", "");
      String city = preferences.getStringValue("city", "");
      String state = preferences.getStringValue("state", "");
      String postal_code = preferences.getStringValue("postal_code", "");

      String device = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
      String timezone = TimeZone.getDefault().getID();
      String sc = "0";


      apiManager.socialLoginForVerifcation(login_id, first_name, last_name, profile_pic, null, null, false, country_code, postal_code, state, city, timezone, latitude, longitude, device, sc, imei_numb, fcm_token, email, "google+", from, safetyNetToken);
    } else {
      DialogUtil.safeDismiss(progressDialog);
    }


  }

  /**
   * Signs out first, then opens the picker.
   */
  public void connectWithGoogle(View view) {
    googleSignOut();
    googleSignIn();
  }

  @Override
  public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

  }
}
