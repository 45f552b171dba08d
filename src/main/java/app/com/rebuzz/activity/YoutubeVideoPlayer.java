/*
 * Plays one YouTube video full screen from an optional start offset. onCreate reads the VIDEO_ID
 * and startSecond extras and initializes the YouTubePlayerView with the key from Utility, and the
 * library answers through the OnInitializedListener methods. A fresh player loads the video at the
 * offset and plays it; a restored one keeps its state. On a user-recoverable failure a dialog is
 * shown, and its result arrives in onActivityResult, which initializes again through getProvider.
 */
package app.com.rebuzz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import app.com.rebuzz.R;
import app.com.rebuzz.utility.Utility;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

public class YoutubeVideoPlayer extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

    private static final String TAG = YoutubeVideoPlayer.class.getSimpleName();

    /**
     * Read once, when the class is first loaded, and shared by every initialize call.
     */
    public static final String API_KEY = Utility.getYouTubeApiKey();
    /**
     * Stays empty when the intent has no VIDEO_ID extra.
     */
    public String VIDEO_ID = "";

    private YouTubePlayerView youTubeView;
    private YouTubePlayer YPlayer;
    /**
     * Ties the recovery dialog to the retry branch in onActivityResult.
     */
    private static final int RECOVERY_DIALOG_REQUEST = 1;
    /**
     * Start offset in seconds; 0 unless the intent supplies a float.
     */
    float startSecond = 0F;

    protected YouTubePlayer.Provider getProvider() {
        // Looks up the same view as youTubeView, so a retry reinitializes the player already on
        // screen.
        return (YouTubePlayerView) findViewById(R.id.youtube_view);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for any other request code are ignored.
        if (requestCode == RECOVERY_DIALOG_REQUEST) {
            // Retry initialization after the recovery dialog
            getProvider().initialize(API_KEY, this);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applies the slide animations to the transition back to the previous screen.
        overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
    }

    /**
     * OnCreate method, in which the views are assigned and initialized
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, otherwise Android
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.youtube_player);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.get("VIDEO_ID") != null) {
                VIDEO_ID = extras.getString("VIDEO_ID");
            }
            // Falls back to 0 when the key is missing or holds a non-float value.
            startSecond = extras.getFloat("startSecond", 0F);
            Log.e(TAG, "onCreate: "+startSecond );
        }

        youTubeView = (YouTubePlayerView) findViewById(R.id.youtube_view);
        youTubeView.initialize(API_KEY, this);
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider,
                                        YouTubeInitializationResult errorReason) {
        // Non-recoverable errors show nothing and leave the player empty.
        if (errorReason.isUserRecoverableError()) {
            errorReason.getErrorDialog(this, RECOVERY_DIALOG_REQUEST).show();
        }
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player,
                                        boolean wasRestored) {
        YPlayer = player;

        // A restored player resumes its previous video and position, so nothing is loaded here in
        // that case.
        if (!wasRestored) {
            // Seconds are scaled before the cast, so the fraction is kept: 12.7 becomes
            // 12700 ms.
            player.loadVideo(VIDEO_ID,(int) (startSecond * 1000));
            YPlayer.play();
        }

        // These flags are set after every successful initialization, restored or not.
        YPlayer.setFullscreenControlFlags(8);

    }

}
