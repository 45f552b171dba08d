/*
 * Shows one user's stories full screen, one story at a time, with a segmented progress bar that
 * moves through images, videos and audio clips. onCreateView reads the user's page from the
 * arguments and starts the bar. onResume, onNext and onPrev call setStories, which loads the media
 * for the index in counter, holds the bar until the media is ready, then sets the bar's real
 * length and reports the view to the server. initBottomView wires the reward, comment, vote and
 * rebuzz controls for that story, and these share the single mediaPlayer field with the bar's
 * pause and resume logic. The fragment casts its activity to StoryActivity to move between users,
 * so it must be hosted by that activity.
 */
package app.com.rebuzz.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.com.rebuzz.R;
import app.com.rebuzz.activity.ProfileActivity;
import app.com.rebuzz.activity.RebuzzWithCommentActivity;
import app.com.rebuzz.activity.StoryActivity;
import app.com.rebuzz.activity.UserPrivateKeyActivity;
import app.com.rebuzz.activity.mvpPostDetailActivity.PostDetailActivity;
import app.com.rebuzz.activity.mvpWalletActivity.WalletActivity;
import app.com.rebuzz.apiservice.CallbackConfirmation;
import app.com.rebuzz.apiservice.DataManager;
import app.com.rebuzz.application.MainApplication;
import app.com.rebuzz.controls.CircleImageView;
import app.com.rebuzz.controls.MyVideoView;
import app.com.rebuzz.model.BuzzImage;
import app.com.rebuzz.model.BuzzVideo;
import app.com.rebuzz.model.Data;
import app.com.rebuzz.model.Main;
import app.com.rebuzz.model.PaginatedData;
import app.com.rebuzz.model.PostImageData;
import app.com.rebuzz.model.Story;
import app.com.rebuzz.model.bodymodel.VoteData;
import app.com.rebuzz.utility.ReBuzzPrefereance;
import app.com.rebuzz.utility.Utility;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import android.graphics.drawable.Drawable;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.danikula.videocache.HttpProxyCacheServer;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import jp.shts.android.storiesprogressview.StoriesProgressView;

public class StoryFragment extends Fragment implements StoriesProgressView.StoriesListener {

    /**
     * Argument key under which newInstance stores the user's page and onCreateView reads it back.
     */
    private static String STORY_ITEM_LIST = "story_item_list";
    private static final String TAG = "StoryFragment";
    private static String POSITION = "position";
    @BindView(R.id.videoView)
    MyVideoView videoView;
    @BindView(R.id.mediaImage)
    ImageView mediaImage;
    @BindView(R.id.img_vol)
    ImageView imgVol;
    @BindView(R.id.txt_caption)
    TextView txtCaption;
    @BindView(R.id.txtPostTimeRebuzz)
    TextView txtPostTimeRebuzz;
    @BindView(R.id.txtVideoCount)
    TextView txtVideoCount;
    @BindView(R.id.rel_caption)
    RelativeLayout relCaption;
    @BindView(R.id.stories)
    StoriesProgressView stories;
    @BindView(R.id.imgBuzz)
    ImageView imgBuzz;
    @BindView(R.id.txtTotalBuzz)
    TextView txtTotalBuzz;
    @BindView(R.id.txtTotalMsg)
    TextView txtTotalMsg;
    @BindView(R.id.txt_goto_buzz)
    TextView txt_goto_buzz;
    @BindView(R.id.lin_buzz_toggle)
    LinearLayout linBuzzToggle;
    @BindView(R.id.reverse)
    View reverse;
    @BindView(R.id.skip)
    View skip;
    @BindView(R.id.imgDownArrowRebuzz)
    ImageView imgDownArrowRebuzz;
    @BindView(R.id.imgUserProfile)
    CircleImageView imgUserProfile;
    @BindView(R.id.img_close)
    ImageView img_close;
    @BindView(R.id.txtDisplayName)
    TextView txtDisplayName;
    @BindView(R.id.txtUserName)
    TextView txtUserName;
    @BindView(R.id.imgProfileVerifiedRebuzz)
    ImageView imgProfileVerifiedRebuzz;
    @BindView(R.id.imgVideoThumb)
    ImageView imgVideoThumb;
    @BindView(R.id.linUser)
    LinearLayout linUser;
    @BindView(R.id.imgLikeUnlike)
    ImageView imgLikeUnlike;
    @BindView(R.id.imgRebuzz)
    ImageView imgRebuzz;
    @BindView(R.id.llVote)
    LinearLayout llVote;
    @BindView(R.id.llRebuzz)
    LinearLayout llRebuzz;
    @BindView(R.id.txtTotalLikes)
    TextView txtTotalLikes;
    @BindView(R.id.txtTotalReBuzz)
    TextView txtTotalReBuzz;
    @BindView(R.id.aspectRatio)
    AspectRatioFrameLayout aspectRatio;
    @BindView(R.id.imgaudio)
    ImageView imgaudio;
    @BindView(R.id.img_playback)
    ImageView imgPlayback;
    @BindView(R.id.rel_audio)
    RelativeLayout rel_audio;
    @BindView(R.id.rel_image)
    RelativeLayout rel_image;
    @BindView(R.id.img_audio_thumbnail)
    ImageView img_audio_thumbnail;
    @BindView(R.id.img_audio_profile)
    CircleImageView img_audio_profile;
    @BindView(R.id.progressBarVideo)
    ProgressBar progressBarVideo;
    @BindView(R.id.progressBarImage)
    ProgressBar progressBarImage;

    private List<Story> storyList;
    private int loginUserId;
    /**
     * Time of the last pause from a long press or stopStory; the touch listener compares it with
     * the release time.
     */
    long pausedAtMillis = 0;
    /**
     * Minimum hold, in milliseconds, after which a release following a long press is consumed
     * instead of passed on as a tap.
     */
    long longPressThresholdMillis = 500;
    private String mediaType = "image";
    Context mContext;
    Activity mActivity;
    ReBuzzPrefereance reBuzzPrefereance;
    DataManager dataManager;
    PaginatedData paginatedData;
    PostImageData postImageData;
    /**
     * Caching proxy that turns each remote media link into a local URL for playback.
     */
    private HttpProxyCacheServer proxy;
    /**
     * Player for the current audio or video. It is null after releaseMediaPlayer, and each use
     * below checks for that first.
     */
    MediaPlayer mediaPlayer;
    /**
     * Upvote total and flag kept from the last vote response. The vote click changes up_votes by
     * one before the server answers, and a successful answer overwrites it with the server's
     * total.
     */
    private Integer up_votes = 0, user_has_upvoted = 0;

    /**
     * Index in storyList of the story on screen. onNext and onPrev move it, and setStories and
     * setStorydata read it.
     */
    private int counter = 0;

    /**
     * Packs the user's page and a position into the arguments. onCreateView reads the page back,
     * and the story index starts from counter's initial value of 0.
     */
    public static StoryFragment newInstance(PaginatedData paginatedData, int position) {
        StoryFragment fragment = new StoryFragment();
        Bundle args = new Bundle();
        args.putSerializable(STORY_ITEM_LIST, paginatedData);
        args.putInt(POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Set by a long press on skip or reverse, so that the following finger release resumes
     * playback instead of acting as a tap or swipe.
     */
    private boolean isButtonLongPressed = false;

    /**
     * Fills the bar under the story with its counts and its vote and rebuzz state, then attaches
     * the click handlers. It rebuilds postImageData first so that the rebuzz-with-comment screen
     * receives this story. Null counts show as "0", and a null reward price shows the default
     * amount string.
     */
    private void initBottomView(final Story story) {
        setBuzzData(story);
        // Both null and 0 show "0", so the count text is never empty.
        if (story.getTotalRebuzzes() != null && story.getTotalRebuzzes() != 0) {
            txtTotalReBuzz.setText(String.valueOf(story.getTotalRebuzzes()));
        } else {
            txtTotalReBuzz.setText("0");
        }
        imgBuzz.setImageResource(Utility.getRewardBar(mContext, story.getRewardBar()));
        if (story.getRewardPrice() != null) {
            txtTotalBuzz.setText(Utility.format(story.getRewardPrice()));
        } else {
            txtTotalBuzz.setText(getResources().getString(R.string.defult_amount));
        }
        if (story.getTotalComments() != null) {
            txtTotalMsg.setText(String.valueOf(story.getTotalComments()));
        } else {
            txtTotalMsg.setText("0");
        }

        if (story.getUpVotes() != null)
            txtTotalLikes.setText(String.valueOf(story.getUpVotes()));
        else txtTotalLikes.setText("0");
        txtTotalMsg.setOnClickListener(view -> txt_goto_buzz.performClick());

        // A null flag leaves the vote selection and colours as the previous story set them.
        if (story.getUserHasUpvoted() != null) {
            if (story.getUserHasUpvoted() != 0) {
                llVote.setSelected(true);
                imgLikeUnlike.setColorFilter(ContextCompat.getColor(mContext, R.color.colorAccent));
                txtTotalLikes.setTextColor(getResources().getColor(R.color.colorAccent));
            } else {
                llVote.setSelected(false);
                txtTotalLikes.setTextColor(getResources().getColor(R.color.textColor));
                imgLikeUnlike.setColorFilter(ContextCompat.getColor(mContext, R.color.imgColor));
            }
        }

        // An existing rebuzz marks the control and disables it, so a story can be rebuzzed only
        // once from here.
        if (story.getUserHasRebuzzed() != null && story.getUserHasRebuzzed() != 0) {
            llRebuzz.setSelected(true);
            llRebuzz.setEnabled(false);
            imgRebuzz.setColorFilter(ContextCompat.getColor(mContext, R.color.colorAccent));
            txtTotalReBuzz.setTextColor(getResources().getColor(R.color.colorAccent));
        } else {
            llRebuzz.setSelected(false);
            llRebuzz.setEnabled(true);
            txtTotalReBuzz.setTextColor(getResources().getColor(R.color.textColor));
            imgRebuzz.setColorFilter(ContextCompat.getColor(mContext, R.color.imgColor));
        }

        // Toggles the reward display between buzz amount and ticker value
        linBuzzToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The second space-separated word of the current text picks the form. When it
                // reads buzz, the ticker value is shown; otherwise the formatted amount is shown,
                // so each tap swaps between the two.
                if (txtTotalBuzz.getText().toString().split(" ")[1].equalsIgnoreCase("buzz")) {
                    txtTotalBuzz.setText(Utility.ticker(story.getRewardPrice(), mContext));
                } else {
                    txtTotalBuzz.setText(Utility.format(story.getRewardPrice()));
                }
            }
        });

        llRebuzz.setOnClickListener(new View.OnClickListener() { //rebuzz
            @Override
            public void onClick(View v) {
                // The checks run in order: network, then login, then verification, then the
                // claimed initial reward. Each failed check opens its own screen or message and
                // stops. stopStory runs before the login check, so playback stays held while any
                // of those screens is open.
                if (Utility.isConnectedToInternet(mContext)) {
                    stopStory();
                    if (Utility.isLoggedIn(mContext)) {
                        if (Utility.isVerifiedUser(mContext)) {
                            // Without a claimed reward, the claim dialog is shown and the rebuzz
                            // sheet is not opened.
                            if (!reBuzzPrefereance.getUserReward()) {
                                checkClaimReward();
                                return;
                            }
                            View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_post_rebuzz, null);
                            TextView txtRebuzz = view.findViewById(R.id.txtRebuzz);
                            TextView txtRebuzzWithComment = view.findViewById(R.id.txtRebuzzWithComment);
                            Button btnCancel = view.findViewById(R.id.btnCancel);
                            if (reBuzzPrefereance.displayRebuzzWithComment()) {
                                txtRebuzzWithComment.setVisibility(View.VISIBLE);
                            }

                            Dialog dialog = new Dialog(mActivity, R.style.DialogAnimation);
                            dialog.setContentView(view);
                            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            dialog.getWindow().setGravity(Gravity.BOTTOM);
                            dialog.show();
                            // Dismissing the sheet by any route, including the two actions below,
                            // resumes the bar and restarts a paused player.
                            dialog.setOnDismissListener(dialog1 -> {
                                stories.resume();
                                if (mediaPlayer != null) {
                                    if (!mediaPlayer.isPlaying())
                                        mediaPlayer.start();
                                }
                            });
                            txtRebuzz.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                    // Disabled before the request so that repeated taps cannot
                                    // send a second rebuzz; onError turns it back on.
                                    llRebuzz.setEnabled(false);
                                    if (story.getBuzzId() != 0) {
                                        dataManager.addRebuzz("buzz", story.getBuzzId(), new CallbackConfirmation() {
                                            @Override
                                            public void onSuccess(Main main) {
                                                if (main != null) {
                                                    Data data = main.getData();
                                                    if (data != null) {
                                                        // The count only changes when the server returns an
                                                        // info message. A success without one leaves the
                                                        // control disabled and the count unchanged.
                                                        if (data.getInfoToShow() != null && !data.getInfoToShow().equals("")) {
                                                            Utility.showToastWithContext(mContext, data.getInfoToShow(), Toast.LENGTH_LONG);
                                                            llRebuzz.setEnabled(false);
                                                            txtTotalReBuzz.setTextColor(getResources().getColor(R.color.colorAccent));
                                                            imgRebuzz.setColorFilter(ContextCompat.getColor(mContext, R.color.colorAccent));
                                                            // The shown count is the stored total plus one,
                                                            // while the shared refresh gets the stored total.
                                                            // With 4 stored, the text reads 5 and 4 is passed
                                                            // on.
                                                            int totalRebuzzes = story.getTotalRebuzzes() != null ? story.getTotalRebuzzes() : 0;
                                                            @SuppressLint("DefaultLocale") String rebuzzCount = String.format("%d", totalRebuzzes + 1);
                                                            txtTotalReBuzz.setText(rebuzzCount);
                                                            Utility.refreshRebuzzCounts(story.getBuzzId(), "rebuzz", totalRebuzzes);
                                                        }
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onError(String error) {
                                                llRebuzz.setEnabled(true);
                                            }
                                        });
                                    }
                                }
                            });
                            btnCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });
                            txtRebuzzWithComment.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                    Intent rebuzzWithCommentActivity = new Intent(mContext, RebuzzWithCommentActivity.class);
                                    // setBuzzData rebuilt postImageData for this story when
                                    // initBottomView ran.
                                    rebuzzWithCommentActivity.putExtra("postImageData", postImageData);
                                    startActivity(rebuzzWithCommentActivity);
                                }
                            });
                        } else {
                            Utility.openUserVerificationActivity(mContext, TAG);
                        }
                    } else Utility.openLoginActivity(mContext, TAG, 0);
                } else
                    Utility.showToastWithContext(mContext, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
            }
        });

        llVote.setOnClickListener(view -> {
            if (Utility.isConnectedToInternet(mContext)) {
                if (Utility.isLoggedIn(mContext)) {
                    if (Utility.isVerifiedUser(mContext)) {
                        // When the private key screen is needed, no vote is sent and that screen
                        // is opened instead.
                        if (!Utility.openPrivateKeyActivity(mContext)) {
                            if (!reBuzzPrefereance.getUserReward()) {
                                checkClaimReward();
                                return;
                            }
                            // Voting on one's own page is refused unless the self-vote preference
                            // is on.
                            if (paginatedData.getUserId() == loginUserId) {
                                if (!reBuzzPrefereance.getBooleanValue(reBuzzPrefereance.KEY_SELF_VOTE_ONBUZZ, false)) {
                                    Utility.warningMessage("Sorry, you can't vote on your own post", llVote, mActivity);
                                    return;
                                }
                            }
                            if (story.getBuzzId() != 0) {
                                // The button's selected state is the local vote. Selected sends 0
                                // to remove the upvote and unselected sends 1. The selection flips
                                // before the request, so the control responds at once.
                                int vote = 0;
                                if (llVote.isSelected()) {
                                    llVote.setSelected(false);
                                    vote = 0;
                                    up_votes = up_votes - 1;
                                } else {
                                    llVote.setSelected(true);
                                    vote = 1;
                                    up_votes = up_votes + 1;
                                }
                                // The button stays disabled until votingCall's callback re-enables
                                // it on success or error, so only one vote request is in flight at
                                // a time.
                                llVote.setEnabled(false);
                                votingCall("buzz", story.getBuzzId(), vote, 0);
                            }
                        } else {
                            Intent privateKeyActivity = new Intent(mActivity, UserPrivateKeyActivity.class);
                            startActivity(privateKeyActivity);
                        }
                    } else {
                        Utility.openUserVerificationActivity(mContext, TAG);
                    }
                } else {
                    Utility.openLoginActivity(mContext, TAG, 0);
                }
            } else {
                Utility.showToastWithContext(mContext, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Stops the video view and releases the shared player. When no player is held, nothing is
     * touched, including the video view. Setting the field to null makes the later isPlaying
     * checks skip it.
     */
    private void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            videoView.stopPlayback();
            videoView.suspend();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Builds postImageData from the story and the page owner for the rebuzz-with-comment screen. A
     * video story carries its thumbnail and link. Any other type, audio included, carries a single
     * image entry with its large image link. A null page total becomes 0.
     */
    private void setBuzzData(Story story) {
        postImageData = new PostImageData();
        if (story.getMediaType().equalsIgnoreCase("video")) {
            BuzzVideo buzzVideo = new BuzzVideo();
            buzzVideo.setThumbnail(story.getThumbnail());
            buzzVideo.setLink(story.getLink());
            postImageData.setBuzzVideo(buzzVideo);
        } else {
            List<BuzzImage> buzzImageList = new ArrayList<>();
            BuzzImage buzzImage = new BuzzImage();
            buzzImage.setImageL(story.getImageL());
            buzzImageList.add(buzzImage);
            postImageData.setBuzzImages(buzzImageList);
        }
        postImageData.setUserImage(paginatedData.getUserImage());
        postImageData.setBuzzId(story.getBuzzId());
        postImageData.setUserName(paginatedData.getUsername());
        if (paginatedData.getTotalRebuzzes() != null) {
            postImageData.setTotalRebuzzes(paginatedData.getTotalRebuzzes());
        } else {
            postImageData.setTotalRebuzzes(0);
        }
    }

    /**
     * Shows the story at the given index: it resets the thumbnails, redraws the bottom bar, then
     * shows one of three layouts by media type. For each kind, the bar is started at this segment
     * with a placeholder length and paused at once. The media's ready callback then sets the real
     * length and restarts the bar, so the bar does not run ahead of loading media. Every media
     * type other than video or audio is treated as an image.
     */
    private void setStories(int counter) {
        Story story = storyList.get(counter);
        mediaImage.setImageResource(R.drawable.placeholder_video);
        imgVideoThumb.setImageResource(R.drawable.placeholder_video);
        imgaudio.setVisibility(View.GONE);
        if (story != null) {
            initBottomView(story);
            // Opening the detail screen pauses the bar and the player; onResume calls setStories
            // again when the fragment returns.
            txt_goto_buzz.setOnClickListener(view -> {
                if (story.getBuzzId() != null) {
                    Intent intent = new Intent(mActivity, PostDetailActivity.class);
                    intent.putExtra(PostDetailActivity.POST_DETAIl_ID, "" + story.getBuzzId());
                    startActivity(intent);
                    stories.pause();
                    if (mediaPlayer != null && mediaPlayer.isPlaying())
                        mediaPlayer.pause();
                }
            });
            String date = String.format("\u2022%s", story.getDate());
            txtPostTimeRebuzz.setText(date);
            if (story.getMediaType().equalsIgnoreCase("video")) {
                // The old player is released first so that a new story never plays over the
                // previous one.
                releaseMediaPlayer();
                mediaPlayer = new MediaPlayer();
                aspectRatio.setVisibility(View.VISIBLE);
                rel_image.setVisibility(View.GONE);
                rel_audio.setVisibility(View.GONE);
                float ratio = aspectratio(story.getVideoWidth() / story.getVideoHeight());
                aspectRatio.setAspectRatio(ratio);
                if (story.getThumbnail() != null) {
                    Picasso.get().load(story.getThumbnail()).placeholder(R.drawable.placeholder_video).into(imgVideoThumb);
                }
                if (story.getLink() != null && !story.getLink().equals("")) {
                    // The link is played through the proxy, so repeated views can be served from
                    // its cache.
                    String proxyUrl = proxy.getProxyUrl(story.getLink());
                    videoView.setVideoPath(proxyUrl);
                }
                // Placeholder duration until the video reports its real length
                stories.setStoryDuration(4500L);
                stories.startStories(counter);
                // Posted so that the pause runs after startStories has returned, holding the bar
                // at the start of this segment until the video is prepared.
                new Handler().post(() -> {
                    stories.pause();
                });
                // The VideoView prepares its own player. Any different player held in the field,
                // such as the one created above, is released and replaced by it, so pause and
                // resume act on the player that is actually playing. The bar is then restarted
                // with the real duration, for example 12000 ms for a 12 s clip.
                videoView.setOnPreparedListener(mp -> {
                    mp.setLooping(false);
                    if (mediaPlayer != null && mediaPlayer != mp)
                        mediaPlayer.release();
                    mediaPlayer = mp;
                    stories.setStoryDuration(mp.getDuration());
                    stories.startStories(counter);
                    imgVideoThumb.setVisibility(View.GONE);
                    progressBarVideo.setVisibility(View.GONE);
                    mp.start();
                    // The view is reported only while the story is unviewed; updateStoryView marks
                    // it viewed on success.
                    if (!story.isViewed()) {
                        updateStoryView(story.getVideoId(), "video", counter);
                    }
                });
                // Buffering pauses the bar and shows the spinner, and rendering start or buffering
                // end resumes it, so the segment tracks playback time. Returning false leaves
                // these events to the default handling.
                videoView.setOnInfoListener((mp, what, extra) -> {
                    if (MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START == what) {
                        progressBarVideo.setVisibility(View.GONE);
                        stories.resume();
                    }
                    if (MediaPlayer.MEDIA_INFO_BUFFERING_START == what) {
                        stories.pause();
                        progressBarVideo.setVisibility(View.VISIBLE);
                    }
                    if (MediaPlayer.MEDIA_INFO_BUFFERING_END == what) {
                        progressBarVideo.setVisibility(View.GONE);
                        stories.resume();
                    }
                    return false;
                });
            } else if (story.getMediaType().equalsIgnoreCase("audio")) {
                imgaudio.setVisibility(View.VISIBLE);
                rel_audio.setVisibility(View.VISIBLE);
                aspectRatio.setVisibility(View.GONE);
                rel_image.setVisibility(View.GONE);
                releaseMediaPlayer();
                // Placeholder duration until the audio reports its real length
                stories.setStoryDuration(4500L);
                stories.startStories(counter);
                new Handler().post(() -> stories.pause());
                // Without a thumbnail, the uploader's picture is shown. If that is also null, both
                // images keep their current visibility.
                if (story.getThumbnail() != null && !story.getThumbnail().equals("")) {
                    Picasso.get().load(story.getThumbnail()).placeholder(R.drawable.placeholder_video).into(img_audio_thumbnail);
                    img_audio_thumbnail.setVisibility(View.VISIBLE);
                    img_audio_profile.setVisibility(View.GONE);
                } else {
                    if (paginatedData.getUserImage() != null) {
                        Picasso.get().load(paginatedData.getUserImage()).placeholder(R.drawable.profile_placeholder200x200).into(img_audio_profile);
                        img_audio_thumbnail.setVisibility(View.GONE);
                        img_audio_profile.setVisibility(View.VISIBLE);
                    }
                }
                // Once the clip is prepared, the player restarts the bar with its real length, and
                // a failure resumes the held bar.
                startMediaPlayer(story.getLink(), counter, story);

            } else {
                rel_image.setVisibility(View.VISIBLE);
                aspectRatio.setVisibility(View.GONE);
                rel_audio.setVisibility(View.GONE);
                releaseMediaPlayer();
                if (story.getImageL() != null && !story.getImageL().equals("")) {
                    // Images run for 6000 ms. When the link is null or empty, no length is set and
                    // the bar is not started here.
                    stories.setStoryDuration(6000L);
                    stories.startStories(counter);
                    new Handler().post(() -> {
                        stories.pause();
                    });
                    progressBarImage.setVisibility(View.VISIBLE);
                    Glide.with(mContext)
                            .load(story.getImageL())
                            .placeholder(R.drawable.placeholder_video)
                            .error(R.drawable.placeholder_video)
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target,
                                                            boolean isFirstResource) {
                                    progressBarImage.setVisibility(View.GONE);
                                    // The resume is posted so that it lands after the pause posted
                                    // above, even when Glide answers at once from its cache during
                                    // into() itself. A failed load still resumes the bar, so the
                                    // viewer is not held on a broken image.
                                    new Handler().post(() -> {
                                        stories.resume();
                                    });
                                    // Returning false lets Glide still set the error drawable into
                                    // the view.
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                               DataSource dataSource, boolean isFirstResource) {
                                    progressBarImage.setVisibility(View.GONE);
                                    new Handler().post(() -> {
                                        stories.resume();
                                    });
                                    if (!story.isViewed()) {
                                        updateStoryView(story.getImageId(), "image", counter);
                                    }
                                    // Returning false lets Glide place the loaded drawable into
                                    // mediaImage itself.
                                    return false;
                                }
                            })
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(mediaImage);
                }
            }
        }
    }

    /**
     * Creates a new player for an audio story and prepares it without blocking. The field holds
     * the new player at once, so pause and release reach it while it loads. On prepare, it starts
     * playback, sets the real length and restarts the bar at index. Errors resume the held bar so
     * that it runs out its placeholder time.
     */
    private void startMediaPlayer(String audioPath, int index, Story story) {
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            String proxyUrl = proxy.getProxyUrl(audioPath);
            mediaPlayer.setDataSource(proxyUrl);
            mediaPlayer.prepareAsync();
            // A link that cannot be played lets the bar run on, as a failed image does.
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                stories.resume();
                return true;
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                }
            });
            mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    return false;
                }
            });
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    mediaPlayer = mp;
                    stories.setStoryDuration(mp.getDuration());
                    stories.startStories(index);
                    if (!story.isViewed()) {
                        updateStoryView(story.getAudioId(), "audio", index);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // Posted to keep this resume after the pause that setStories posted.
            new Handler().post(() -> stories.resume());
        }
    }

    /**
     * Holds the bar and the player and records the time, which the touch listener uses to tell how
     * long a long press lasted.
     */
    final void stopStory() {
        pausedAtMillis = System.currentTimeMillis();
        stories.pause();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    /**
     * Reports a view to the server. On an OK status, it marks the story at index as viewed in both
     * storyList and the page. If the fragment is on its last story when the answer arrives, the
     * page's ring is turned off before StoryActivity is told. Errors are ignored, so the story
     * stays unviewed and is reported again the next time it is shown.
     */
    private void updateStoryView(int id, String type, int index) {
        dataManager.updateStoryView(id, type, new CallbackConfirmation() {
            @Override
            public void onSuccess(Main main) {
                if (main != null) {
                    if (main.getStatus() != null && main.getStatus().equalsIgnoreCase("OK")) {
                        Story storyData = storyList.get(index);
                        storyData.setViewed(true);
                        storyList.set(index, storyData);
                        paginatedData.setStories(storyList);

                        if (mActivity instanceof StoryActivity) {
                            if (counter == storyList.size() - 1) {
                                paginatedData.setDisplayCircle(false);
                            }
                            ((StoryActivity) mActivity).updateStoryViewed(paginatedData);
                        }

                    }
                }
            }

            @Override
            public void onError(String error) {

            }
        });
    }

    /**
     * Pauses the bar and asks the user to claim the initial reward. Yes opens the wallet as a new
     * task; no resumes the bar and a paused player.
     */
    public void checkClaimReward() {
        stories.pause();
        final String message = "Please first claim your initial rewards balance before posting or voting on content.";
        Utility.showDialogOkCancel(mActivity, message, yes -> {
            if (yes) {
                Intent goToWallet = new Intent(mActivity, WalletActivity.class);
                goToWallet.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(goToWallet);
            } else {
                stories.resume();
                if (mediaPlayer != null && !mediaPlayer.isPlaying())
                    mediaPlayer.start();
            }
        }, false);
    }

    /**
     * Called when every segment has finished; it frees the player and moves StoryActivity on to
     * the next user.
     */
    @Override
    public void onComplete() {
        releaseMediaPlayer();
        ((StoryActivity) mActivity).next();
    }

    private float downY;
    private float upY;

    /**
     * Shared by skip and reverse. After a long press, the release resumes playback and is consumed
     * when the hold outlasted the threshold. For example, paused at t and released at t+800 ms
     * gives 800 > 500, so true is returned and the tap is not delivered; a release at t+300 ms
     * passes through. Otherwise, a vertical move over 100 pixels is a swipe. Down at 200 and up at
     * 350 gives -150, a downward swipe that closes the screen, while up at 50 gives 150 and opens
     * the buzz.
     */
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                downY = motionEvent.getY();
            }
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                if (isButtonLongPressed) {
                    long pressTime = System.currentTimeMillis();
                    stories.resume();
                    if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                        mediaPlayer.start();
                    }
                    // Cleared before returning, so the next release is judged as a tap or swipe
                    // again.
                    isButtonLongPressed = false;
                    return longPressThresholdMillis < pressTime - pausedAtMillis;
                }
                upY = motionEvent.getY();
                // A vertical swipe closes the story (down) or opens the buzz (up)
                if(Math.abs(downY - upY) > 100){
                    if(downY - upY < 0){
                        img_close.performClick();
                        return true;
                    }
                    else
                    if(downY - upY > 0){
                        txt_goto_buzz.performClick();
                        return true;
                    }
                }
            }
            return false;
        }
    };

    /**
     * releaseMediaPlayer runs before the progress view is destroyed.
     */
    @Override
    public void onDestroy() {
        releaseMediaPlayer();
        stories.destroy();
        super.onDestroy();
    }

    /**
     * Called by the bar when a segment ends or skip is tapped. On the last story, control passes
     * to StoryActivity; otherwise the next story is loaded.
     */
    @Override
    public void onNext() {
        if (counter == storyList.size() - 1) {
            ((StoryActivity) mActivity).next();
        } else {
            ++counter;
            setStories(counter);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        stories.pause();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    /**
     * Before the first story, control passes to StoryActivity's previous user. Otherwise counter
     * drops by one before setStories reads it.
     */
    @Override
    public void onPrev() {
        if ((counter - 1) < 0) {
            ((StoryActivity) mActivity).previous();
        } else {
            setStories(--counter);
        }
    }

    /**
     * Reloads the current story on each resume, restarting its media, since onPause only held
     * playback.
     */
    @Override
    public void onResume() {
        super.onResume();
        setStories(counter);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_story, container, false);
        ButterKnife.bind(this, view);
        mContext = getContext();
        mActivity = getActivity();
        proxy = MainApplication.getProxy(getContext());

        dataManager = DataManager.getInstance(mContext);
        reBuzzPrefereance = ReBuzzPrefereance.getInstance(mContext);
        // Compared with the page owner's id to block self-votes.
        loginUserId = reBuzzPrefereance.getIntValue("user_id", 0);

        paginatedData = (PaginatedData) getArguments().getSerializable(STORY_ITEM_LIST);

        if (this.paginatedData != null) {
            storyList = paginatedData.getStories();
            stories.setStoriesCount(storyList.size()); // <- set stories
            stories.setStoriesListener(this);

            stories.startStories(counter); // <- start progress
            if (paginatedData.getUserImage() != null) {
                Picasso.get().load(paginatedData.getUserImage()).placeholder(R.drawable.profile_placeholder200x200).into(imgUserProfile);
            }
            if (paginatedData.getDisplayName() != null) {
                txtDisplayName.setText(Utility.decodeRawUrl(paginatedData.getDisplayName()));
            }
            if (paginatedData.getUsername() != null) {
                txtUserName.setText(String.format("@%s", paginatedData.getUsername()));
            }

            linUser.setOnClickListener(view1 -> {
                Intent intent = new Intent(mActivity, ProfileActivity.class);
                intent.putExtra("user_id", paginatedData.getUserId());
                startActivity(intent);
                stories.pause();
            });

            imgUserProfile.setOnClickListener(view1 -> linUser.performClick());

            //bind skip view
            skip.setOnClickListener(v -> stories.skip());

            // bind reverse view
            reverse.setOnClickListener(v -> stories.reverse());
            // A long press on either side pauses the bar and the player. Returning false marks the
            // long press as not handled, so the touch listener must consume the release itself to
            // keep it from also counting as a tap.
            reverse.setOnLongClickListener(view1 -> {
                isButtonLongPressed = true;
                pausedAtMillis = System.currentTimeMillis();
                stories.pause();
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }
                return false;
            });

            skip.setOnLongClickListener(view1 -> {
                isButtonLongPressed = true;
                stopStory();
                return false;
            });

            // A view keeps only the last long-click listener set, so this one replaces the one
            // above for reverse; both pause through the same steps.
            reverse.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    isButtonLongPressed = true;
                    stopStory();
                    return false;
                }
            });
            reverse.setOnTouchListener(onTouchListener);
            skip.setOnTouchListener(onTouchListener);
        }

        // Close is wired even when no page was loaded, and asks StoryActivity to leave.
        img_close.setOnClickListener(view1 -> ((StoryActivity) mActivity).exit());
        return view;
    }

    /**
     * Takes a newer page and redraws the bottom bar for the story at counter; storyList still
     * holds the list read in onCreateView.
     */
    public void setStorydata(PaginatedData paginatedData) {
        this.paginatedData = paginatedData;
        initBottomView(paginatedData.getStories().get(counter));
    }

    /**
     * Sends a vote for the logged-in user; with no stored user id (0), nothing is sent. An OK
     * answer stores the vote, keeps the server's totals and refreshes the shared counts as an
     * upvote or downvote according to the returned flag. Other statuses only show the server's
     * message.
     */
    public void votingCall(final String type, final int id, int vote, final int downVote) {
        String deviceId = Utility.getUserDeviceId(mContext);
        int version_code = Utility.getVersionCode();
        int userId = reBuzzPrefereance.getIntValue("user_id", 0);
        if (userId != 0) {
            VoteData voteData = new VoteData(id, vote, downVote, type, deviceId, version_code);
            dataManager.userVoteUnVote(userId, voteData, new CallbackConfirmation() {
                @Override
                public void onSuccess(final Main main) {
                    llVote.setEnabled(true);
                    if (main != null) {
                        if (main.getStatus().equalsIgnoreCase("ok")) {
                            Data data = main.getData();
                            if (data != null) {
                                Utility.insertVoteDataBc(data, type, mContext, vote);
                                if (data.getUserHasUpvoted() != null) {
                                    if (data.getUserHasUpvoted() != null) {
                                        if (data.getTotalUpVotes() != null) {
                                            up_votes = data.getTotalUpVotes();
                                        }
                                        if (data.getUserHasUpvoted() != null) {
                                            user_has_upvoted = data.getUserHasUpvoted();
                                            llVote.setEnabled(true);
                                        }
                                        if (data.getInfoToShow() != null && !data.getInfoToShow().equals("")) {
                                            Utility.showToastWithContext(mContext, data.getInfoToShow(), Toast.LENGTH_SHORT);
                                        }
                                        // For example, a flag of 1 with a total of 7 refreshes as
                                        // an upvote with 7; a flag of 0 refreshes as a downvote
                                        // with the returned total.
                                        if (user_has_upvoted == 1) {
                                            Utility.refreshVoteCounts(id, "upvote", up_votes);
                                        } else {
                                            Utility.refreshVoteCounts(id, "downvote", up_votes);
                                        }
                                    }
                                }
                            }
                        } else {
                            Data data = main.getData();
                            if (data != null) {
                                if (data.getInfoToShow() != null && !data.getInfoToShow().equals("")) {
                                    Utility.showToastWithContext(mContext, data.getInfoToShow(), Toast.LENGTH_SHORT);
                                }
                            }
                        }
                    }
                }

                @Override
                public void onError(final String error) {
                    llVote.setEnabled(true);
                }
            });
        }
    }

    public float aspectratio(float ratio) { // Falls back to 1 when the ratio is 0
        if (ratio == 0) {
            ratio = 1.0F;
        }
        return ratio;
    }
}
