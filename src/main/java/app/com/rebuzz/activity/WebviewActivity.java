/*
 * Shows one static page (privacy policy, EULA, about, or terms and conditions) whose HTML is
 * fetched from the server and rendered in a WebView. onCreate reads the "title" extra, and init
 * uses it both as the toolbar title and, through callApi, to choose the page slug sent to
 * ApiManager. The activity passes itself to ApiManager as its ViewPresenter.MainView, whose
 * callbacks cover connectivity, progress, success and error. callSuccess renders the returned
 * description, and both callSuccess and callError hide the progress bar.
 */
package app.com.rebuzz.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.com.rebuzz.R;
import app.com.rebuzz.activity.mvp.ApiManager;
import app.com.rebuzz.activity.mvp.ViewPresenter;
import app.com.rebuzz.model.Main;
import app.com.rebuzz.utility.Utility;

public class WebviewActivity extends AppCompatActivity implements ViewPresenter.MainView {

    private static final String TAG = "WebviewActivity";
    private Context mContext;
    private Activity mActivity;

    WebView webView;
    private Toolbar toolbar;
    private ProgressBar progressBar;
    private ApiManager apiManager;
    /**
     * Starts empty so callApi's equalsIgnoreCase calls never see null; an empty title leaves the
     * toolbar blank and falls through to the terms-and-conditions slug.
     */
    private String title = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        mActivity = this;
        mContext = getApplicationContext();

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // ApiManager receives this activity as its view and the application context for its own
        // work.
        apiManager = new ApiManager(this, mContext);

        Bundle extras = getIntent().getExtras();
        // Without a non-null "title" extra the field keeps its empty default.
        if (extras != null && extras.getString("title") != null) {
            title = extras.getString("title", getResources().getString(R.string.app_name));
        }

        // init must run after the title is read, because it uses the title for both the toolbar
        // and the page choice.
        init();
    }

    private void init() {

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        webView = (WebView) findViewById(R.id.webView);
        webView.setBackgroundColor(getResources().getColor(R.color.black_bg_color));
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        setSupportActionBar(toolbar);
        // getSupportActionBar is only usable here because the toolbar was installed as the action
        // bar on the line before; reordering these calls breaks that.
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        callApi();
    }

    private void callApi() {
        // Titles are matched against localized string resources, ignoring case, so a caller must
        // pass exactly that resource text; for example a title equal to R.string.eula sends
        // "eula", and any unmatched title sends "terms-and-conditions".
        if (title.equalsIgnoreCase(getResources().getString(R.string.privacy_policy))) {
            webviewApiCall("privacy-policy");
        } else if (title.equalsIgnoreCase(getResources().getString(R.string.eula))) {
            webviewApiCall("eula");
        } else if (title.equalsIgnoreCase(getResources().getString(R.string.about))) {
            webviewApiCall("about-us");
        } else {
            webviewApiCall("terms-and-conditions");
        }
    }


    public void webviewApiCall(String url) {
        // The slug is handed straight to ApiManager, which does the request; this method itself
        // returns nothing.
        apiManager.webUrlData(url);
    }

    @Override
    public boolean isConnectedToInternet() {
        return Utility.isConnectedToInternet(mContext);
    }

    @Override
    public void noInternetError() {
        Utility.showToastWithContext(mContext, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
    }

    @Override
    public void showProgress() {
        // Only a GONE bar is shown; an INVISIBLE bar is left as it is.
        if (progressBar.getVisibility() == View.GONE)
            progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        if (progressBar.getVisibility() == View.VISIBLE)
            progressBar.setVisibility(View.GONE);
    }

    @Override
    public void callSuccess(Main object) {


        // The literal sits on the left so a null status compares as false instead of throwing; a
        // null, empty or missing description leaves the WebView untouched.
        if (object != null && "OK".equalsIgnoreCase(object.getStatus())) {
            if (object.getData() != null && object.getData().getDescription() != null &&
                    !object.getData().getDescription().equals("")) {
                Log.e(TAG, "callSuccess: " + object.getData().getDescription());
                // With a null base URL the HTML is loaded as text/html in utf-8, without any page
                // origin for resolving relative links.
                webView.loadDataWithBaseURL(null, object.getData().getDescription(), "text/html", "utf-8", null);
            }
        }
        // Runs whatever the status was, so the bar is hidden even when nothing was loaded.
        if (progressBar.getVisibility() == View.VISIBLE)
            progressBar.setVisibility(View.GONE);
    }

    @Override
    public void callError(String error) {
        // The error text is not shown; the WebView keeps whatever it displayed before.
        if (progressBar.getVisibility() == View.VISIBLE)
            progressBar.setVisibility(View.GONE);

    }

    @Override
    public void onBackPressed() {
        // The toolbar's up arrow also ends here, so both exits close the activity.
        super.onBackPressed();
        finish();
    }
}
