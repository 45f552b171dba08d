/*
 * Runs an Instagram OAuth sign-in inside a WebView and returns the verified account as this
 * activity's result. onCreate clears cookies, makes a random state value and loads the authorize
 * page. The WebViewClient then watches navigations for the redirect that carries a code and the
 * matching state. The code goes through three chained DataManager calls: token exchange, profile
 * fetch, then server verification. Each call starts the next from its success callback, and every
 * failure ends in showErrorAndClose.
 */
package app.com.rebuzz.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import app.com.rebuzz.R;
import app.com.rebuzz.apiservice.CallbackConfirmation;
import app.com.rebuzz.apiservice.DataManager;
import app.com.rebuzz.model.Data;
import app.com.rebuzz.model.InstaUserInfo;
import app.com.rebuzz.model.Main;
import app.com.rebuzz.utility.DialogUtil;
import app.com.rebuzz.utility.ReBuzzPrefereance;
import app.com.rebuzz.utility.Utility;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URL;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;

public class InstagramWebActivity extends AppCompatActivity {
    private static final String TAG = "WebActivity";
    private static final String REDIRECT_URI = "https://redirect.example/";
    /**
     * Random value created once per onCreate. The redirect is accepted only if its state parameter
     * equals it.
     */
    private String oauthState;
    Context context;
    Activity activity;
    /**
     * Created lazily by showLoadingVisible and reused after that.
     */
    ProgressDialog progressDialog;
    DataManager dataManager;
    ReBuzzPrefereance preferences;
    ProgressBar progressBar;
    private Map<String, String> stringMap;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        context = this;
        activity = this;
        preferences = ReBuzzPrefereance.getInstance(this);

        WebView webView = (WebView) findViewById(R.id.webview);
        progressBar = (ProgressBar) findViewById(R.id.pBar);
        dataManager = DataManager.getInstance(context);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Cache, history and cookies are cleared so that no data from an earlier session is reused
        // in this sign-in.
        webView.clearCache(true);
        webView.clearHistory();

        clearCookies();
        // 130 random bits written in base 32, at most 26 characters.
        oauthState = new BigInteger(130, new SecureRandom()).toString(32);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // The progress bar is hidden at the first navigation the WebView reports.
                progressBar.setVisibility(View.GONE);
                Log.e(TAG, "shouldOverrideUrlLoading: " + Uri.parse(url).getHost());
                Uri uri = Uri.parse(url);
                // The OAuth redirect carries the authorization code as a query parameter
                String code = uri.getQueryParameter("code");
                // The code is used only when it is non-empty, the URL has no "signup", the scheme
                // and host match the redirect, and the state matches. A missing state fails
                // equals. Returning true keeps the WebView from loading the redirect, and false
                // lets any other page load normally.
                if (code != null && !code.equalsIgnoreCase("") && !url.contains("signup")
                        && isRedirectUri(uri) && oauthState.equals(uri.getQueryParameter("state"))) {
                    Log.e(TAG, "shouldOverrideUrlLoading: authorization code received");
                    getAccessToken(code);
                    return true;
                }
                return false;
            }
        });
        String insta_url = "https://api.instagram.com/oauth/authorize?app_id=YOUR_INSTAGRAM_APP_ID&redirect_uri=https://redirect.example/&scope=user_profile&response_type=code";
        // Appending the state lets the redirect prove it belongs to this request.
        insta_url = insta_url + "&state=" + oauthState;
        webView.loadUrl(insta_url);
}

    /**
     * Compares only scheme and host, ignoring case. Path and query are not checked, and a URI
     * without a scheme or host never matches.
     */
    private static boolean isRedirectUri(Uri uri) {
        Uri redirect = Uri.parse(REDIRECT_URI);
        return uri.getScheme() != null && uri.getHost() != null
                && uri.getScheme().equalsIgnoreCase(redirect.getScheme())
                && uri.getHost().equalsIgnoreCase(redirect.getHost());
    }

    /**
     * Hides the loader and shows a generic error. Any tap on the dialog closes the activity
     * without setting a result.
     */
    private void showErrorAndClose() {
        showLoadingVisible(false);
        Utility.showDialogCallback(activity, getString(R.string.some_thing_went_wrong), new Utility.DialogCallBack() {
            @Override
            public void isClick(boolean isClick) {
                onBackPressed();
            }
        });
    }

    private void getAccessToken(String code) {
        // The loader stays up through the token and profile requests until profile success or
        // showErrorAndClose hides it.
        showLoadingVisible(true);
        // The client id and secret come from string resources. The redirect sent here has the same
        // value as the one in the authorize request.
        String clientID = getString(R.string.instgram_app_id);
        String clientSec = getString(R.string.instgram_secret);
        String grantType = "authorization_code";
        String callback_url = "https://redirect.example/";
        dataManager.getInstaAccessToken(clientID, clientSec, grantType, callback_url, code, new CallbackConfirmation() {
            @Override
            public void onSuccess(Main main) {
                // A reply without an access token counts as failure.
                if (main != null && main.getAccesTokenInsta() != null) {
                    String access_token = main.getAccesTokenInsta();
                    retriveInstaUserInfo(access_token);
                } else {
                    showErrorAndClose();
                }
            }

            @Override
            public void onError(String msg) {
                showErrorAndClose();
            }
        });


    }

    private void retriveInstaUserInfo(String access_token) {
        // Asks only for id, username and account type, which are copied into InstaUserInfo.
        dataManager.retriveInstaUserInfo("id,username,account_type", access_token, new CallbackConfirmation() {
            @Override
            public void onSuccess(Main main) {
                if (main != null) {
                    // The loader is hidden here, so the verification request that follows runs
                    // without it.
                    showLoadingVisible(false);
                    InstaUserInfo instaUserInfo = new InstaUserInfo();
                    instaUserInfo.setAccountType(main.getAccountType());
                    instaUserInfo.setId(main.getId());
                    instaUserInfo.setUsername(main.getUsername());
                    Log.e(TAG, "onSuccess: " + new Gson().toJson(instaUserInfo));

                    verifiedSocialAccount(instaUserInfo, access_token);
                } else {
                    showErrorAndClose();
                }


            }

            @Override
            public void onError(String msg) {
                showErrorAndClose();
            }
        });

    }

    /**
     * Returns the account under the "instaUserInfo" extra with RESULT_OK and closes.
     */
    private void sendBackResult(InstaUserInfo instaUserInfo) {
        Intent mIntent = new Intent();
        mIntent.putExtra("instaUserInfo", instaUserInfo);
        setResult(RESULT_OK, mIntent);
        finish();
    }


    /**
     * Builds one non-cancelable dialog on first use. Hiding goes through DialogUtil.safeDismiss.
     */
    private void showLoadingVisible(boolean visible) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity, R.style.progressDialogThemeBlack);
            progressDialog.setMessage(getResources().getString(R.string.pleasewait));
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        if (visible) {
            progressDialog.show();
        } else {
            DialogUtil.safeDismiss(progressDialog);
        }
    }


    /**
     * Decodes the query into an ordered map. For example, "a=1&b=x%20y" gives {a=1, b=x y}, a
     * repeated key keeps its last value, and no query gives an empty map. A pair without "=" makes
     * substring throw.
     */
    public static Map<String, String> splitQuery(URL url) throws UnsupportedEncodingException {
        Map<String, String> query_pairs = new LinkedHashMap<String, String>();
        String query = url.getQuery();
        if (query == null) {
            return query_pairs;
        } else {
            String[] pairs = query.split("&");
            for (String pair : pairs) {
                int idx = pair.indexOf("=");
                query_pairs.put(URLDecoder.decode(pair.substring(0, idx), "UTF-8"), URLDecoder.decode(pair.substring(idx + 1), "UTF-8"));
            }
            return query_pairs;
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Sends the Instagram id, token, account type and username to the server. Only status "OK"
     * returns a result.
     */
    private void verifiedSocialAccount(InstaUserInfo instaUserInfo, String access_token) {
        dataManager.socialVerfiedByInsta(instaUserInfo.getId(), access_token, instaUserInfo.getAccountType(), "insta_verified", instaUserInfo.getUsername(), new CallbackConfirmation() {
            @Override
            public void onSuccess(Main main) {
                if (main != null) {
                    Data data = main.getData();
                    if (data != null && data.getInstaInfo() != null) {
                        // insta_info is written on every non-null reply before the status is
                        // checked, so a failed verification also overwrites it, with an empty
                        // string when no info came back.
                        preferences.setStringValue("insta_info", new Gson().toJson(data.getInstaInfo()));
                    } else {
                        preferences.setStringValue("insta_info", "");
                    }

                    if (main.getStatus() != null && main.getStatus().equalsIgnoreCase("OK")) {
                        sendBackResult(instaUserInfo);
                    } else if (data != null && data.getInfoToShow() != null && !data.getInfoToShow().equals("")) {
                        Utility.showDialogCallback(activity, data.getInfoToShow(), new Utility.DialogCallBack() {
                            @Override
                            public void isClick(boolean isClick) {
                                onBackPressed();
                            }
                        });
                    } else {
                        showErrorAndClose();
                    }
                } else {
                    showErrorAndClose();
                }
            }

            @Override
            public void onError(String msg) {
                showErrorAndClose();
            }
        });
    }

    /**
     * API 22 and later remove cookies and flush to storage. Older versions do the removal inside a
     * CookieSyncManager sync.
     */
    public void clearCookies() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
        } else {
            CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(getApplicationContext());
            cookieSyncMngr.startSync();
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookie();
            cookieSyncMngr.stopSync();
            cookieSyncMngr.sync();
        }
    }

    public void getInstaUserMetaData(String id, String access_token) {
        dataManager.getInstaMetData(access_token, "biography,ig_id,id,followers_count,follows_count,media_count,name,profile_picture_url,username,website", id, new CallbackConfirmation() {
            @Override
            public void onSuccess(Main main) {
            }

            @Override
            public void onError(String msg) {
            }
        });
    }
}
