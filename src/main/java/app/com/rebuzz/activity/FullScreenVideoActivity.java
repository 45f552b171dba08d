/*
 * Shows one video post full screen, with footer counters for reward, comments, rebuzzes and votes.
 * onCreate reads a PostImageData and a BuzzVideo from the intent extras. The post fills the footer
 * and hooks up the vote and rebuzz clicks through setFooterData and clickEvent, while the video
 * plays in the video view through the cache proxy's URL. Voting is optimistic: a click flips the
 * selection and count at once and disables the button, then votingCall either takes the server's
 * totals or reverses the flip with undoVoteToggle. mediaPlayer follows the player most recently
 * prepared, so the mute button and onStop act on that one.
 */
package app.com.rebuzz.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.com.rebuzz.R;
import app.com.rebuzz.activity.mvpWalletActivity.WalletActivity;
import app.com.rebuzz.apiservice.CallbackConfirmation;
import app.com.rebuzz.apiservice.DataManager;
import app.com.rebuzz.application.MainApplication;
import app.com.rebuzz.controls.MyVideoView;
import app.com.rebuzz.model.BuzzVideo;
import app.com.rebuzz.model.Data;
import app.com.rebuzz.model.Main;
import app.com.rebuzz.model.PostImageData;
import app.com.rebuzz.model.bodymodel.VoteData;
import app.com.rebuzz.utility.DialogUtil;
import app.com.rebuzz.utility.PicassoTrustAll;
import app.com.rebuzz.utility.ReBuzzPrefereance;
import app.com.rebuzz.utility.Utility;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.danikula.videocache.HttpProxyCacheServer;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;

public class FullScreenVideoActivity extends AppCompatActivity {
    private static final String TAG = "FullScreenVideoActivity";
    /**
     * Intent extra key under which the launching screen puts the PostImageData for this post.
     */
    public static final String POST_VIDEO_DATA = "post_video_data";

    /**
     * Id of the signed-in user, or 0 when none is stored; it is compared with the post owner's id
     * to stop users voting on their own post.
     */
    private int loginUserId;
    private DataManager dataManager;
    private ReBuzzPrefereance prefs;
    private PostImageData postImageData;
    private Activity mActivity;
    private Context mContext;


    @BindView(R.id.txtTotalBuzz)
    TextView txtTotalBuzz;
    @BindView(R.id.txtTotalMsg)
    TextView txtTotalMsg;
    @BindView(R.id.txtTotalReBuzz)
    TextView txtTotalReBuzz;
    @BindView(R.id.txtTotalLikes)
    TextView txtTotalLikes;
    @BindView(R.id.imgLikeUnlike)
    ImageView imgLikeUnlike;
    @BindView(R.id.imageViewLike)
    ImageView imageViewLike;
    @BindView(R.id.img_more)
    ImageView imgMore;
    @BindView(R.id.llVote)
    LinearLayout llVote;
    @BindView(R.id.llRebuzz)
    LinearLayout llRebuzz;
    @BindView(R.id.imgRebuzz)
    ImageView imgRebuzz;
    /**
     * upVoteCount is the vote total shown in txtTotalLikes; a click changes it by one, and the
     * server's total replaces it once the request succeeds. voteValue is 1 while the user's upvote
     * is counted and 0 otherwise.
     */
    Integer upVoteCount = 0, voteValue = 0;
    String postType = "";
    /**
     * Set from the post in setFooterData; while it stays 0, a vote click changes nothing and no
     * request is sent.
     */
    int buzzId = 0;
    /**
     * Created on first use by showLoadingVisible and reused after that.
     */
    ProgressDialog loadingDialog;

    @BindView(R.id.videoView)
    MyVideoView videoView;

    @BindView(R.id.txt_caption)
    TextView txtCaption;

    @BindView(R.id.toolbar_image_gallery)
    RelativeLayout toolbarImageGallery;

    @BindView(R.id.rel_caption)
    RelativeLayout relCaption;

    @BindView(R.id.backarrow)
    ImageView backarrow;

    @BindView(R.id.txtToolbarTitle)
    TextView txtToolbarTitle;

    @BindView(R.id.aspectRatio)
    AspectRatioFrameLayout aspectRatio;

    @BindView(R.id.img_playback)
    ImageView imgPlayback;

    @BindView(R.id.txtVideoCount)
    TextView txtVideoCount;

    @BindView(R.id.imgVideoThumb)
    ImageView imgVideoThumb;

    @BindView(R.id.progressBarVideo)
    ProgressBar progressBarVideo;

    @BindView(R.id.img_vol)
    ImageView imgVol;

    /**
     * Mute state shared by the volume button and the prepared listener, so a player prepared later
     * starts at the chosen volume.
     */
    boolean muted;
    BuzzVideo buzzVideo;

    private SimpleExoPlayer player;
    private boolean playWhenReady = true;
    private int currentWindow = 0;
    private long playbackPosition = 0;
    private HttpProxyCacheServer proxy;
    /**
     * Starts as a fresh unprepared player. The prepared listener replaces it with the video view's
     * player, and onStop sets it to null after releasing it.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();

    /**
     * Kept in a field so the delayed runnable in warningMessage can check it and dismiss it.
     */
    SimpleTooltip tooltip;
    @BindView(R.id.lin_buzz_toggle)
    LinearLayout lin_buzz_toggle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen_video);
        ButterKnife.bind(this);
        mContext = FullScreenVideoActivity.this;
        mActivity = this;
        dataManager = DataManager.getInstance(this);
        proxy = MainApplication.getProxy(mContext);
        prefs = ReBuzzPrefereance.getInstance(mContext);
        // Falls back to 0 when no user id is stored.
        loginUserId = prefs.getIntValue("user_id", 0);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            this.postImageData = (PostImageData) extras.get(POST_VIDEO_DATA);

            // Footer counters and the vote and rebuzz clicks are set up only when a post was
            // passed; without one, clickEvent is never called.
            if (postImageData != null)
                setFooterData();

            buzzStatstics();

            buzzVideo = (BuzzVideo) extras.getSerializable("buzz_video");

            if (buzzVideo != null) {
                // The width-to-height ratio goes through aspectratio, so a result of 0 becomes 1
                // and the frame is square rather than collapsed.
                float aspectRatio = aspectratio(buzzVideo.getVideo_width() / buzzVideo.getVideo_height());
                this.aspectRatio.setAspectRatio(aspectRatio);
                // An empty or missing thumbnail URL loads the placeholder drawable directly; a URL
                // that fails to load also ends on the same placeholder through error().
                if (buzzVideo != null && buzzVideo.getThumbnail() != null && !buzzVideo.getThumbnail().equals("")) {
                    PicassoTrustAll.getInstance(mContext).load(buzzVideo.getThumbnail())
                            .placeholder(R.drawable.placeholder_video)
                            .error(R.drawable.placeholder_video)
                            .into(imgVideoThumb);
                } else {
                    PicassoTrustAll.getInstance(mContext).load(R.drawable.placeholder_video).into(imgVideoThumb);
                }

                if (buzzVideo != null && buzzVideo.getLink() != null && !buzzVideo.getLink().equals("")) {
                    // The view does not read the remote link directly but gets a URL from
                    // HttpProxyCacheServer, so the video can be served from the cache.
                    String proxyUrl = proxy.getProxyUrl(buzzVideo.getLink());
                    videoView.setVideoPath(proxyUrl);
                    imgVol.setVisibility(View.VISIBLE);
                    imgPlayback.setVisibility(View.VISIBLE);

                } else {
                    // With no link there is nothing to play, so the volume and play/pause controls
                    // are hidden.
                    imgVol.setVisibility(View.GONE);
                    imgPlayback.setVisibility(View.GONE);
                }

                // Singular and plural come from the count: 1 shows "1 View" and 5 shows "5 Views".
                // A count of 0 hides the label.
                if (buzzVideo.getTotal_views() != 0) {
                    txtVideoCount.setVisibility(View.VISIBLE);
                    String str = buzzVideo.getTotal_views() > 1 ? " Views" : " View";
                    txtVideoCount.setText(String.format("%s%s", String.valueOf(buzzVideo.getTotal_views()),str));
                } else {
                    txtVideoCount.setVisibility(View.GONE);
                }

            }
        }

        // clickEvent later sets a listener on the same arrow that does the same thing and replaces
        // this one.
        backarrow.setOnClickListener(v->onBackPressed());

        // muted starts false, so the first tap sets the volume to 0 and shows the mute icon. It
        // acts on whichever player mediaPlayer holds at that moment; a player prepared later
        // takes the muted state in onPrepared.
        imgVol.setOnClickListener(v->{
            // After onStop the player is null and the tap is ignored.
            if (mediaPlayer == null) return;

            if(muted){

            mediaPlayer.setVolume(1, 1);
                imgVol.setImageResource(R.drawable.ic_unmute);

            } else{
                mediaPlayer.setVolume(0, 0);
                imgVol.setImageResource(R.drawable.ic_mute);

            }

            muted =! muted;

        });

        videoView.setOnPreparedListener(mp -> {
            // Each time a player is prepared, the view is sized to full width and a height of
            // 250sdp in pixels.
            int _250sdp = getResources().getDimensionPixelOffset(R.dimen._250sdp);
            videoView.setVideoSize(ViewGroup.LayoutParams.MATCH_PARENT, _250sdp);
            mp.setLooping(true);
            // If a different player was tracked before, it is released before the field is pointed
            // at the new one, so only one player is held at a time.
            if (mediaPlayer != null && mediaPlayer != mp) {
                mediaPlayer.release();
            }
            mediaPlayer = mp;
            // Applies the current mute state, so muting before preparation also holds for the new
            // player.
            mp.setVolume(muted ? 0 : 1, muted ? 0 : 1);

            // Thumbnail and spinner cover the view until playback can start and are hidden just
            // before start.
            imgVideoThumb.setVisibility(View.GONE);
            progressBarVideo.setVisibility(View.GONE);
            mp.start();

        });

        videoView.setOnCompletionListener(mp -> {
            // The thumbnail goes back over the video, and the button shows the play icon so the
            // next tap restarts playback.
            imgVideoThumb.setVisibility(View.VISIBLE);
            imgPlayback.setImageDrawable(getResources().getDrawable(R.drawable.ic_play));
        });

        imgPlayback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon always shows the opposite action: pausing shows the play icon and the
                // thumbnail, and starting shows the pause icon and hides the thumbnail.
                if (videoView.isPlaying()) {
                    videoView.pause();
                    imgPlayback.setImageDrawable(getResources().getDrawable(R.drawable.ic_play));
                    imgVideoThumb.setVisibility(View.VISIBLE);

                } else {
                    videoView.start();
                    imgPlayback.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause));
                    imgVideoThumb.setVisibility(View.GONE);

                }

            }
        });

        lin_buzz_toggle.setOnClickListener(v->{
            // Switches the reward text between two formats. If the second space-separated word of
            // the current text is "buzz" in any case, Utility.ticker's form is shown; otherwise
            // Utility.format's form is shown again. The text must have at least two words for the
            // check to run.
            if (txtTotalBuzz.getText().toString().split(" ")[1].equalsIgnoreCase("buzz"))
                txtTotalBuzz.setText(Utility.ticker((postImageData.getRewardPrice()), mContext));
            else
                txtTotalBuzz.setText(Utility.format(postImageData.getRewardPrice()));

        });

    }

    /**
     * Sends a statistics call of type "media" only for a post with a non-zero buzz id; the call
     * has no callback, so nothing in the screen changes.
     */
    private void buzzStatstics() {
        if (postImageData != null && postImageData.getBuzzId() != 0) {
            dataManager.buzzStatistics(postImageData.getBuzzId(), "media");
        }
    }

    /**
     * Called only from setFooterData, after buzzId and the footer state are set. It hooks up the
     * back arrow, the vote button and the rebuzz button.
     */
    @SuppressLint("DefaultLocale")
    private void clickEvent() {
        backarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();


            }
        });
        // A vote passes through each gate in order: connection, login, verification, the private
        // key screen, a claimed reward, not the user's own post, and a non-zero buzzId. Only then
        // is the vote flipped. For example, with 4 votes and the button unselected, the button
        // becomes selected, voteValue becomes 1 and the count shows 5 before the request is sent.
        llVote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utility.isConnectedToInternet(mContext)) {
                    if (Utility.isLoggedIn(mContext)) {
                        if (Utility.isVerifiedUser(mContext)) {
                            // When Utility.openPrivateKeyActivity returns true, the key screen
                            // opens in place of the vote.
                            if (Utility.openPrivateKeyActivity(mContext)) {
                                Intent intent = new Intent(mActivity, UserPrivateKeyActivity.class);
                                startActivity(intent);
                            } else {
                                if (!prefs.getUserReward()) {
                                    checkClaimReward();
                                } else {
                                    if (postImageData.getUser_id() == loginUserId) {
                                        warningMessage();
                                    } else {
                                        if (buzzId != 0) {

                                            if (llVote.isSelected()) {
                                                llVote.setSelected(false);
                                                voteValue = 0;
                                                upVoteCount -= 1;
                                            } else {
                                                llVote.setSelected(true);
                                                voteValue = 1;
                                                upVoteCount += 1;
                                            }
                                            refreshVoteColor();
                                            // Disabled while the request runs so a second tap
                                            // cannot flip the vote again; both callbacks of
                                            // votingCall enable it again.
                                            llVote.setEnabled(false);
                                            // The last argument sends 0 as the user-has-downvoted
                                            // flag on every vote from this screen.
                                            votingCall(postType, buzzId, voteValue,0);
                                        }
                                    }
                                }
                            }
                        } else {
                            Utility.openUserVerificationActivity(mContext,TAG);
                        }
                    } else {
                        Utility.openLoginActivity(mContext,TAG,0);
                    }
                } else {
                    Utility.showToastWithContext(mContext, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
                }
            }
        });


        // Rebuzz uses the same connection, login, verification and reward gates as voting, but has
        // no private key or own-post check. It then offers the choices in a dialog docked at the
        // bottom.
        llRebuzz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utility.isConnectedToInternet(mContext)) {
                    if (Utility.isLoggedIn(mContext)) {
                        if (Utility.isVerifiedUser(mContext)) {
                            if (!prefs.getUserReward()) {
                                checkClaimReward();
                            } else {
                                final View dialogView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_post_rebuzz, null);
                                TextView txtRebuzz = (TextView) dialogView.findViewById(R.id.txtRebuzz);
                                TextView txtRebuzzWithComment = (TextView) dialogView.findViewById(R.id.txtRebuzzWithComment);
                                Button btnCancel = (Button) dialogView.findViewById(R.id.btnCancel);

                                // The with-comment choice is made visible only when the preference
                                // allows it.
                                if (prefs.displayRebuzzWithComment()) {

                                    txtRebuzzWithComment.setVisibility(View.VISIBLE);
                                }

                                final Dialog dialog = new Dialog(mActivity, R.style.DialogAnimation);
                                dialog.setContentView(dialogView);
                                dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                dialog.getWindow().setGravity(Gravity.BOTTOM);
                                dialog.show();
                                txtRebuzz.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View view1) {
                                        dialog.dismiss();
                                        // Disabled before the request starts; only onError enables
                                        // it again, so a successful rebuzz cannot be repeated.
                                        llRebuzz.setEnabled(false);
                                        // The check reads the post's buzz id, while the request
                                        // sends the buzzId field; setFooterData copied the one
                                        // into the other.
                                        if (postImageData.getBuzzId() != 0) {
                                            showLoadingVisible(true);
                                            dataManager.addRebuzz(postType, buzzId, new CallbackConfirmation() {
                                                @Override
                                                public void onSuccess(Main main) {
                                                    if (main != null) {
                                                        Data mData = main.getData();
                                                        // The rebuzzed state is applied only when the server
                                                        // returns a non-empty info message; that message is
                                                        // shown in a dialog first. The count then shows the
                                                        // stored total plus one, so a total of 3 shows "4".
                                                        if (mData != null && mData.getInfoToShow() != null && !mData.getInfoToShow().equals("")) {
                                                            Utility.showErrDialog(mActivity, mData.getInfoToShow());
                                                            llRebuzz.setEnabled(false);
                                                            txtTotalReBuzz.setTextColor(getResources().getColor(R.color.colorAccent));
                                                            imgRebuzz.setColorFilter(ContextCompat.getColor(mContext, R.color.colorAccent));
                                                            txtTotalReBuzz.setText(String.format("%d", postImageData.getTotalRebuzzes() + 1));
                                                            Utility.refreshRebuzzCounts(buzzId, "rebuzz", postImageData.getTotalRebuzzes());
                                                        }
                                                    }
                                                    // The loading dialog is hidden after every
                                                    // successful response, including a null one.
                                                    showLoadingVisible(false);
                                                }

                                                @Override
                                                public void onError(String msg) {
                                                    llRebuzz.setEnabled(true);
                                                    showLoadingVisible(false);
                                                }
                                            });
                                        }
                                    }
                                });
                                txtRebuzzWithComment.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View view2) {
                                        dialog.dismiss();
                                        Intent rebuzzIntent = new Intent(mContext, RebuzzWithCommentActivity.class);
                                        // The whole post goes to the comment screen, which handles
                                        // the rebuzz itself.
                                        rebuzzIntent.putExtra("postImageData", postImageData);
                                        startActivity(rebuzzIntent);
                                    }
                                });
                                btnCancel.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View view3) {
                                        dialog.dismiss();
                                    }
                                });

                            }
                        } else {
                            Utility.openUserVerificationActivity(mContext,TAG);
                        }
                    } else {
                        Utility.openLoginActivity(mContext,TAG,0);
                    }
                } else {
                    Utility.showToastWithContext(mContext, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
                }
            }
        });
    }


    /**
     * Copies the post's counters into the footer and sets the vote and rebuzz buttons from the
     * user's earlier actions, then hooks up the clicks.
     */
    private void setFooterData() {

        postType = "buzz";
        // Gives the vote and rebuzz requests their type and id.
        buzzId = postImageData.getBuzzId();

        if (postImageData.getTotalRebuzzes() != 0) {
            txtTotalReBuzz.setText("" + postImageData.getTotalRebuzzes());
        } else {
            txtTotalReBuzz.setText("0");
        }

        // A null or empty reward price shows the default amount string; otherwise Utility.format
        // formats it.
        if (postImageData.getRewardPrice() != null && !postImageData.getRewardPrice().equals("")) {
            String bzValue = Utility.format(postImageData.getRewardPrice());
            txtTotalBuzz.setText(bzValue);
        }else
            txtTotalBuzz.setText(getResources().getString(R.string.defult_amount));
        if (postImageData.getTotalComments() != 0) {
            txtTotalMsg.setText("" + postImageData.getTotalComments());
        } else {
            txtTotalMsg.setText("0");
        }

        // upVoteCount is set only when the post has votes, so with 0 votes it keeps its starting
        // value of 0.
        if (postImageData.getUpVotes() != 0) {
            upVoteCount = postImageData.getUpVotes();
            txtTotalLikes.setText("" + postImageData.getUpVotes());

        } else {
            txtTotalLikes.setText("0");
        }

        // A non-zero flag means the user has already upvoted, so the button starts selected in the
        // accent color and the next click removes the vote.
        if (postImageData.getUserHasUpvoted() != 0) {
            llVote.setSelected(true);
            imgLikeUnlike.setColorFilter(ContextCompat.getColor(mContext, R.color.colorAccent));
            txtTotalLikes.setTextColor(getResources().getColor(R.color.colorAccent));
        } else {
            llVote.setSelected(false);
            txtTotalLikes.setTextColor(getResources().getColor(R.color.textColor));
            imgLikeUnlike.setColorFilter(ContextCompat.getColor(mContext, R.color.imgColor));
        }

        // Once the user has rebuzzed, the button is also disabled, so the post cannot be rebuzzed
        // twice from here.
        if (postImageData.getUserHasRebuzz() != 0) {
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

        clickEvent();
    }

    /**
     * The dialog is created once, cannot be cancelled by the user, and is hidden through
     * DialogUtil.safeDismiss.
     */
    private void showLoadingVisible(boolean visible) {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(mActivity, R.style.progressDialogThemeBlack);
            loadingDialog.setMessage(getResources().getString(R.string.pleasewait));
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        if (visible) {
            loadingDialog.show();
        } else {
            DialogUtil.safeDismiss(loadingDialog);
        }
    }


    private void warningMessage() {
        // Shown above the vote button when the user tries to vote on their own post.
        tooltip = new SimpleTooltip.Builder(mActivity)
                .anchorView(llVote)
                .text("Sorry, you can't vote on your own post")
                .gravity(Gravity.TOP)
                .animated(true)
                .dismissOnOutsideTouch(true)
                .transparentOverlay(true)
                .build();
        tooltip.show();
        final Handler handler = new Handler();
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // A touch outside may have dismissed it already, so it is dismissed only if still
                // showing.
                if (tooltip.isShowing()) tooltip.dismiss();
            }
        };

        // The tooltip closes itself after 10000 ms, which is 10 seconds.
        handler.postDelayed(runnable, 10000);
    }

    /**
     * Voting and rebuzzing wait until the reward is claimed. Confirming the dialog opens the
     * wallet screen as a new task; cancelling does nothing.
     */
    public void checkClaimReward() {
        Utility.showDialogOkCancel(mActivity, "Please first claim your initial rewards balance before posting or voting on content.", new Utility.DialogCallBack() {
            @Override
            public void isClick(boolean isClick) {
                if (isClick) {
                    Intent walletIntent = new Intent(mActivity, WalletActivity.class);
                    walletIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(walletIntent);
                }
            }
        },false);

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the video view, then releases the tracked player and sets it to null. After that
        // the mute button returns early, and the prepared listener has nothing to release twice.
        videoView.stopPlayback();
        if (mediaPlayer!=null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }

    }

    /**
     * Colors follow the selection: accent when selected, the normal icon and text colors when not.
     * The count text comes from Utility.voteCounts applied to upVoteCount.
     */
    public void refreshVoteColor() {
        if (llVote.isSelected()) {
            imgLikeUnlike.setColorFilter(ContextCompat.getColor(mContext, R.color.colorAccent));
            txtTotalLikes.setTextColor(getResources().getColor(R.color.colorAccent));
        } else {
            imgLikeUnlike.setColorFilter(ContextCompat.getColor(mContext, R.color.imgColor));
            txtTotalLikes.setTextColor(getResources().getColor(R.color.textColor));
        }
        txtTotalLikes.setText(Utility.voteCounts(mContext, upVoteCount));
    }

    /**
     * Flips selection and count back after a vote the server did not record.
     */
    private void undoVoteToggle() {
        // Undoes one click exactly: with the button selected and 5 votes, it becomes unselected,
        // voteValue becomes 0 and the count drops to 4.
        llVote.setSelected(!llVote.isSelected());
        voteValue = llVote.isSelected() ? 1 : 0;
        upVoteCount += llVote.isSelected() ? 1 : -1;
        refreshVoteColor();
    }

    /**
     * Sends the vote for the signed-in user and settles the optimistic state from the response. If
     * no user id is stored, no request is made.
     */
    public void votingCall(String postType, int buzzId, int value, int userHasDownvoted) {
        String deviceId = Utility.getUserDeviceId(mContext);
        int versionCode = Utility.getVersionCode();
        int userId = prefs.getIntValue("user_id", 0);
        String privateKey = prefs.getStringValue(prefs.PREF_PROFILE_POSTING_KEY_PRIVATE, "");
        // A stored private posting key, when not empty, is passed to Utility.decodePrivateKey
        // before the vote is built.
        if (!("".equals(privateKey))) {
            Utility.decodePrivateKey(privateKey);
        }
        if (userId != 0) {
            // The request carries the post id, the new vote value, the downvote flag, the post
            // type, the device id and the app version code.
            VoteData voteData = new VoteData(buzzId, value, userHasDownvoted, postType, deviceId, versionCode);
            dataManager.userVoteUnVote(userId, voteData, new CallbackConfirmation() {
                @Override
                public void onSuccess(Main main) {
                    llVote.setEnabled(true);
                    if (main != null) {
                        // The status is compared as "ok" in any case.
                        if (main.getStatus().equalsIgnoreCase("ok")) {
                            Data mData = main.getData();
                            if (mData != null) {
                                // Stores the vote with the voteValue set by the click, before the
                                // server's value replaces it below.
                                Utility.insertVoteDataBc(mData, postType, mContext, voteValue);
                                if (mData.getUserHasUpvoted() != null) {
                                    if (mData.getUserHasUpvoted() != null) {
                                        if (mData.getTotalUpVotes() != null) {
                                            // The server's total replaces the local count: if the
                                            // click showed 5 and the server returns 6, the button
                                            // shows 6.
                                            upVoteCount = mData.getTotalUpVotes();
                                        }
                                        if (mData.getUserHasUpvoted() != null) {
                                            // The server's upvote flag becomes voteValue. The
                                            // button's selection is not changed here, so its color
                                            // still follows the click.
                                            voteValue = mData.getUserHasUpvoted();
                                            llVote.setEnabled(true);
                                        }
                                        refreshVoteColor();
                                        if (mData.getInfoToShow() != null && !mData.getInfoToShow().equals("")) {
                                            Utility.showToastWithContext(mContext, mData.getInfoToShow(), Toast.LENGTH_SHORT);
                                        }
                                        // The shared vote count is refreshed as "upvote" when
                                        // voteValue is 1 and as "downvote" otherwise, with the
                                        // final count.
                                        if (voteValue == 1) {
                                            Utility.refreshVoteCounts(buzzId, "upvote", upVoteCount);
                                        } else {
                                            Utility.refreshVoteCounts(buzzId, "downvote", upVoteCount);
                                        }
                                    }
                                }
                            }
                        } else {
                            // A status other than "ok" undoes the optimistic selection and count
                            // and shows the server's info message.
                            undoVoteToggle();
                            // Shows the server's message, if any, after the undo.
                            Data mData = main.getData();
                            if (mData != null && mData.getInfoToShow() != null && !mData.getInfoToShow().equals("")) {
                                Utility.showToastWithContext(mContext, mData.getInfoToShow(), Toast.LENGTH_SHORT);
                            }
                        }

                    }
                }

                @Override
                public void onError(String msg) {
                    // On failure the button is re-enabled and the optimistic toggle undone.
                    llVote.setEnabled(true);
                    undoVoteToggle();
                }
            });
        }
    }

    /**
     * Maps a ratio of exactly 0 to 1.0f and returns any other value unchanged, so 1.5f stays 1.5f.
     */
    public float aspectratio(float aspectRatio) {
        return aspectRatio == 0.0 ? 1.0f : aspectRatio;
    }



}
