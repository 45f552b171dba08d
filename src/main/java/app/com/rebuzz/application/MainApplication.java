/*
 * Sets up the application process. It installs MultiDex before onCreate, then initializes
 * fingerprint support, the Facebook and Twitter SDKs, and the upload service with its OkHttp
 * client. It keeps the application context in a static field for code without a Context. It builds
 * upload notification settings that differ by whether the app is in the foreground. It creates one
 * video cache proxy per application on first request, and releases the shared player provider when
 * the system trims memory at background level or deeper.
 */
package app.com.rebuzz.application;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import androidx.annotation.NonNull;
import androidx.multidex.MultiDex;

import app.com.rebuzz.R;
import app.com.rebuzz.activity.mvpSplashActivity.SplashActivity;
import app.com.rebuzz.apiservice.MyRetroClass;
import app.com.rebuzz.apiservice.TLSSocketFactory;
import app.com.rebuzz.fingerprintmodule.Reprint;
import app.com.rebuzz.uploadnotification.NotificationActions;
import app.com.rebuzz.utility.Utility;

import com.arthurivanets.arvi.PlayerProviderImpl;
import com.danikula.videocache.HttpProxyCacheServer;
import com.facebook.FacebookSdk;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.TimeUnit;

import net.gotev.uploadservice.UploadNotificationAction;
import net.gotev.uploadservice.UploadNotificationConfig;
import net.gotev.uploadservice.UploadService;
import net.gotev.uploadservice.okhttp.OkHttpStack;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class MainApplication extends Application {
    private HttpProxyCacheServer proxy;
    /**
     * Assigned in onCreate, so getContext returns null if called before the application has been
     * created.
     */
    private static Context context;
    public static Context getContext() {
        return context;
    }
    private static final String TAG = MainApplication.class.getSimpleName();

    /**
     * The tap target depends on foreground state. In the background, a tap opens SplashActivity.
     * In the foreground, the tap PendingIntent wraps an empty one-shot Intent, so tapping only
     * clears the notification. Both use request code 1 with FLAG_UPDATE_CURRENT, so a later call
     * updates the same PendingIntent rather than creating a new one. The activity is needed in the
     * background branch and for the cancel action, so it must not be null.
     */
    public static UploadNotificationConfig getNotificationConfig(Activity activity,Context context, final String uploadID,String title){
        UploadNotificationConfig config = new UploadNotificationConfig();
        Boolean is_forground = Utility.is_forground(context);
        if(!is_forground) {

            Intent clickIntent = new Intent(activity, SplashActivity.class);
            PendingIntent clickPendingIntent = PendingIntent.getActivity(activity,
                    1, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            config.setTitleForAllStatuses(title)
                    .setRingToneEnabled(true)
                    .setClickIntentForAllStatuses(clickPendingIntent)
                    .setClearOnActionForAllStatuses(true);
        }else {
            Intent emptyIntent = new Intent();
            PendingIntent pendingCancelIntent = PendingIntent.getActivity(context, 1, emptyIntent,
                    PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

            config.setTitleForAllStatuses(title)
                    .setRingToneEnabled(true)
                    .setClickIntentForAllStatuses(pendingCancelIntent)
                    .setClearOnActionForAllStatuses(true);
        }
        // four different configurations for the four different upload statuses:
        config.getProgress().message = context.getResources().getString(R.string.uploading_status);
        config.getProgress().iconResourceID = R.drawable.ic_upload;
        config.getProgress().iconColorResourceID = Color.parseColor("#05FFCC");

        // Adds a cancel action to the progress notification:
        config.getProgress().actions.add(new UploadNotificationAction(
                R.drawable.ic_cancelled,
                context.getResources().getString(R.string.cancel_upload),
                NotificationActions.getCancelUploadAction(activity,1, uploadID)));

        config.getCompleted().message = context.getResources().getString(R.string.upload_success);
        config.getCompleted().iconResourceID = R.drawable.ic_upload_success;
        config.getCompleted().iconColorResourceID = Color.parseColor("#05FFCC");

        config.getError().message = context.getResources().getString(R.string.upload_error);
        config.getError().iconResourceID = R.drawable.ic_upload_error;
        config.getError().iconColorResourceID = Color.RED;

        config.getCancelled().message = context.getResources().getString(R.string.upload_cancelled);
        config.getCancelled().iconResourceID = R.drawable.ic_cancelled;
        config.getCancelled().iconColorResourceID = Color.RED;

        return config;
    }

    public static HttpProxyCacheServer getProxy(Context context) {
        MainApplication app = (MainApplication) context.getApplicationContext();
        // Created on the first call and reused afterwards. The cast needs the given context's
        // application context to be this MainApplication.
        return app.proxy == null ? (app.proxy = app.newProxy()) : app.proxy;
    }

    /**
     * Configures the upload library's global state, so it must run before any upload starts.
     * onCreate calls it once.
     */
    private void initailizeUploadService(){
        UploadService.NAMESPACE = "app.com.rebuzz";
        OkHttpStack httpStack = new OkHttpStack(createOkHttpClientWithautoRetry());
        UploadService.HTTP_STACK = httpStack;

        // Setting the backoff multiplier
        UploadService.BACKOFF_MULTIPLIER = 2;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing here, before onCreate, lets classes from secondary dex files load during the
        // rest of startup.
        MultiDex.install(MainApplication.this);
    }

    private HttpProxyCacheServer newProxy() {
        return new HttpProxyCacheServer.Builder(this)
                .cacheDirectory(Utility.getVideoCacheDir(this))
                .build();
    }

    /**
     * Builds the client used by the upload service. It prefers a TLSSocketFactory that has its own
     * trust manager. If that factory cannot be built or has no trust manager, it falls back to
     * MyRetroClass.getSSL(). Timeouts of 60 minutes leave room for very large uploads. Response
     * caching is disabled with cache(null).
     */
    public OkHttpClient createOkHttpClientWithautoRetry() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // set your desired log level
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        final OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
        TLSSocketFactory tlsSocketFactory = null;
        try {
            tlsSocketFactory = new TLSSocketFactory();
        } catch (KeyManagementException | NoSuchAlgorithmException | KeyStoreException e) {
            // On failure the error is only printed. tlsSocketFactory stays null, which selects the
            // fallback branch below.
            e.printStackTrace();
        }
        okHttpClientBuilder.followRedirects(true)
                .followSslRedirects(true)
                .retryOnConnectionFailure(true);
        if (tlsSocketFactory != null && tlsSocketFactory.getTrustManager() != null) {
            okHttpClientBuilder.sslSocketFactory(tlsSocketFactory, tlsSocketFactory.getTrustManager());
        }else {
            okHttpClientBuilder.sslSocketFactory(MyRetroClass.getSSL());
        }
        okHttpClientBuilder
                .connectTimeout(60, TimeUnit.MINUTES)
                .writeTimeout(60, TimeUnit.MINUTES)
                .readTimeout(60, TimeUnit.MINUTES)
                .addNetworkInterceptor(new Interceptor() {
                    // As a network interceptor, this runs for every request that actually goes
                    // over the network, including redirect follow-ups, and adds the same two fixed
                    // headers each time.
                    @NonNull
                    @Override
                    public Response intercept(@NonNull Chain chain) throws IOException {
                        Request request = chain.request();
                        // Request customization: add request headers
                        Request.Builder requestBuilder = request.newBuilder()
                                .addHeader("myheader", "myvalue")
                                .addHeader("mysecondheader", "mysecondvalue");
                        request = requestBuilder.build();
                        return chain.proceed(request);
                    }
                }).cache(null);
        return okHttpClientBuilder.build();
    }


    @Override
    public void onCreate()
    {
        super.onCreate();
        // Order matters here. The static context must be set before FacebookSdk reads it, and the
        // upload service must be configured before any upload is queued.
        Reprint.initialize(this);
        MainApplication.context = getApplicationContext();
        FacebookSdk.sdkInitialize( context);
        initailizeUploadService();
        // The Twitter consumer key and secret come from string resources, and debug logging is
        // switched on.
        TwitterConfig config = new TwitterConfig.Builder(this)
                .twitterAuthConfig(new TwitterAuthConfig(getResources().getString(R.string.twitter_consumer_key),
                        getResources().getString(R.string.twitter_consumer_secret)))
                .debug(true)
                .build();
        Twitter.initialize(config);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // TRIM_MEMORY_BACKGROUND is 40. Levels 40, 60 and 80 release the player, while
        // TRIM_MEMORY_UI_HIDDEN (20) does not.
        if(level >= TRIM_MEMORY_BACKGROUND) {
            PlayerProviderImpl.getInstance(this).release();
        }
    }
}
