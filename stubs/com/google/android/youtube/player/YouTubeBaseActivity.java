// Stand-in for the YouTube Android Player API's YouTubeBaseActivity
// (com.google.android.youtube.player, library not served): the activity a YouTubePlayerView lives
// in. The player service (Google's YouTube app) is out of reach here, so it adds nothing to Activity.
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
