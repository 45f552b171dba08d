package app.com.rebuzz.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import app.com.rebuzz.R;

/**
 * Shows the SteemConnect sign-in page given in the "login_url" extra. When the page sends the
 * browser to its callback with an access_token, the screen closes with RESULT_OK and the extras
 * "username" and "access_token", which LoginActivity, SignupActivity and SettingsActivity read.
 * Backing out closes it with RESULT_CANCELED.
 */
public class WebActivity extends AppCompatActivity {
    private static final String TAG = "WebActivity";

    private WebView webView;
    private ProgressBar progressBar;
    /**
     * The callback address named in the login URL (its redirect_uri); empty when it names none,
     * and then any page that carries an access_token ends the sign-in.
     */
    private String redirectUri = "";
    private boolean resultSent = false;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        String loginUrl = getIntent().getStringExtra("login_url");
        if (loginUrl == null || loginUrl.equals("")) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        String redirect = Uri.parse(loginUrl).getQueryParameter("redirect_uri");
        redirectUri = redirect == null ? "" : redirect;

        webView = findViewById(R.id.webview);
        progressBar = findViewById(R.id.pBar);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return checkForToken(url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressBar.setVisibility(View.VISIBLE);
                if (checkForToken(url)) {
                    view.stopLoading();
                    return;
                }
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }
        });
        webView.loadUrl(loginUrl);
    }

    /**
     * True when the address is the callback carrying the token (in the query or the fragment);
     * the result is then sent once.
     */
    private boolean checkForToken(String url) {
        if (url == null || resultSent) {
            return resultSent;
        }
        if (!redirectUri.equals("") && !url.startsWith(redirectUri)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String accessToken = uri.getQueryParameter("access_token");
        String username = uri.getQueryParameter("username");
        if (accessToken == null && uri.getFragment() != null) {
            Uri fragment = Uri.parse("?" + uri.getFragment());
            accessToken = fragment.getQueryParameter("access_token");
            username = fragment.getQueryParameter("username");
        }
        if (accessToken == null || accessToken.equals("")) {
            return false;
        }
        resultSent = true;
        Intent data = new Intent();
        data.putExtra("username", username == null ? "" : username);
        data.putExtra("access_token", accessToken);
        setResult(RESULT_OK, data);
        finish();
        return true;
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
