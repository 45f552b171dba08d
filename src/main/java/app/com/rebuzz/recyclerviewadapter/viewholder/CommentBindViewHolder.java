/*
 * Binds one feed row that shows a buzz together with a comment on it. The upper half holds the
 * buzz: author, text, link preview, poll, GIF, image pager or audio clip, reward, votes and
 * rebuzzes. The lower half holds the comment. The adapter calls bindData, which stores the
 * adapter, activity, preferences and position in fields and then runs setRebuzzComment; that
 * method calls setData for the buzz and then binds the comment views. Taps on vote and rebuzz
 * controls change the views and the model at once, disable the control and send the request
 * through DataManager, and the callbacks enable the control again (a failed buzz rebuzz is also
 * turned back). Audio playback uses one MediaPlayer per holder, tracked by playingPosition and
 * kept in step with the seek bar by a Handler message that repeats every 100 ms.
 */
package app.com.rebuzz.recyclerviewadapter.viewholder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.com.rebuzz.R;
import app.com.rebuzz.activity.PostImageGallery;
import app.com.rebuzz.activity.ProfileActivity;
import app.com.rebuzz.activity.RebuzzWithCommentActivity;
import app.com.rebuzz.activity.UserPrivateKeyActivity;
import app.com.rebuzz.activity.mvpPostDetailActivity.PostDetailActivity;
import app.com.rebuzz.apiservice.CallbackConfirmation;
import app.com.rebuzz.apiservice.DataManager;
import app.com.rebuzz.application.MainApplication;
import app.com.rebuzz.controls.SocialTextView;
import app.com.rebuzz.linkpreview.WebLinkView;
import app.com.rebuzz.model.ActivityRebuzzModule;
import app.com.rebuzz.model.Buzz;
import app.com.rebuzz.model.BuzzAudio;
import app.com.rebuzz.model.BuzzComment;
import app.com.rebuzz.model.BuzzImage;
import app.com.rebuzz.model.Data;
import app.com.rebuzz.model.Flag;
import app.com.rebuzz.model.Like;
import app.com.rebuzz.model.Link;
import app.com.rebuzz.model.Main;
import app.com.rebuzz.model.PostImageData;
import app.com.rebuzz.model.bodymodel.VoteData;
import app.com.rebuzz.recyclerviewadapter.TrendingPostItemAdapter;
import app.com.rebuzz.utility.DialogUtil;
import app.com.rebuzz.utility.PicassoTrustAll;
import app.com.rebuzz.utility.ReBuzzPrefereance;
import app.com.rebuzz.utility.Utility;
import app.com.rebuzz.viewpageradapter.ImageAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.danikula.videocache.HttpProxyCacheServer;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;

import java.net.URLDecoder;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Implements its own click, seek-bar and handler callbacks, so the play button, the audio seek bar
 * and the progress-tick messages all arrive at this holder's methods below.
 */
public class CommentBindViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, Handler.Callback {
    private static final String TAG = "CommentBindViewHolder";
    /**
     * profileUserId is the user whose profile hosts this list, and taps on that same user are
     * ignored. loggedInUserId is read from prefs "user_id" on each bind (0 when absent) and is
     * used to refuse votes on one's own buzz or comment.
     */
    int profileUserId, loggedInUserId;
    /**
     * Set by a link tap in either description text view, so that the click on the text view that
     * follows is swallowed instead of opening the post detail screen. Both text views share this
     * one flag.
     */
    boolean linkTapped;
    DataManager dataManager;
    /**
     * Dialogs, activity starts and the progress dialog use activity. Resources, toasts and the
     * Utility checks use context.
     */
    Context context;
    Activity activity;
    ImageAdapter imageAdapter;
    /**
     * Recreated on each bind with this holder as its callback. It carries the MSG_UPDATE_SEEK_BAR
     * ticks to handleMessage.
     */
    Handler handler;
    ActivityRebuzzModule rebuzzModule;
    /**
     * Adapter position given at bind time. It is compared with playingPosition to decide whether
     * this row's clip is the loaded one, and is passed to notifyItemChanged after a vote.
     */
    int position;
    TrendingPostItemAdapter trendingAdapter;
    /**
     * Cache proxy taken from MainApplication on each bind. Audio links are played and measured
     * through its local proxy URL rather than fetched directly.
     */
    private HttpProxyCacheServer proxy;
    ReBuzzPrefereance prefs;
    /**
     * One gallery payload per holder, filled field by field during binding and handed to
     * ImageAdapter and PostImageGallery. A field is only overwritten when the bound item has a
     * value for it, and the comment binding later replaces the user name, avatar and upvotes with
     * the comment's own.
     */
    PostImageData postImageData = new PostImageData();
    /**
     * Adapter position of the row whose clip is loaded, or -1 when none. bindData resets it when
     * the holder is rebound to another position, and completion or a failed start resets it as
     * well.
     */
    private int playingPosition = -1;
    /**
     * Starts as an unprepared player. After a clip completes, releaseMediaPlayer leaves this null
     * until the next play tap creates a new one.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * What-code of the seek-bar tick message; handleMessage acts only on this value.
     */
    private static final int MSG_UPDATE_SEEK_BAR = 1845;
    private int selectedFlagIndex = -1;
    private SimpleTooltip tooltip;
    ProgressDialog progressDialog;
    private int[] flagIds;
    private String[] flagNames;
    @BindView(R.id.viewPagerPostItem)
    ViewPager viewPagerPostItem;
    @BindView(R.id.textDescription)
    SocialTextView textDescription;
    @BindView(R.id.textDescriptionComment)
    SocialTextView textDescriptionComment;
    @BindView(R.id.poll_linear_layout)
    LinearLayout poll_linear_layout;
    @BindView(R.id.webLinkPreview)
    WebLinkView webLinkPreview;
    @BindView(R.id.webLinkPreviewComment)
    WebLinkView webLinkPreviewComment;
    @BindView(R.id.txtDisplayName)
    TextView txtDisplayName;
    @BindView(R.id.txtDisplayNameComment)
    TextView txtDisplayNameComment;
    @BindView(R.id.txtUserName)
    TextView txtUserName;
    @BindView(R.id.txtUserNameComment)
    TextView txtUserNameComment;
    @BindView(R.id.txtPostTime)
    TextView txtPostTime;
    @BindView(R.id.txtPostTimeComment)
    TextView txtPostTimeComment;
    @BindView(R.id.txtTotalBuzz)
    TextView txtTotalBuzz;
    @BindView(R.id.txtTotalBuzzComment)
    TextView txtTotalBuzzComment;
    @BindView(R.id.txtTotalMsg)
    TextView txtTotalMsg;
    @BindView(R.id.txtTotalMsgComment)
    TextView txtTotalMsgComment;
    @BindView(R.id.txtTotalReBuzz)
    TextView txtTotalReBuzz;
    @BindView(R.id.txtTotalReBuzzComment)
    TextView txtTotalReBuzzComment;
    @BindView(R.id.txtTotalLikes)
    TextView txtTotalLikes;
    @BindView(R.id.txtTotalLikesComment)
    TextView txtTotalLikesComment;
    @BindView(R.id.txtRebuzzName)
    TextView txtRebuzzName;
    @BindView(R.id.linComment)
    LinearLayout linComment;
    @BindView(R.id.linPostRebuzz)
    LinearLayout linPostRebuzz;
    @BindView(R.id.llVote)
    LinearLayout llVote;
    @BindView(R.id.llVoteComment)
    LinearLayout llVoteComment;
    @BindView(R.id.llRebuzz)
    LinearLayout llRebuzz;
    @BindView(R.id.llRebuzzComment)
    LinearLayout llRebuzzComment;
    @BindView(R.id.linPostItem)
    LinearLayout linPostItem;
    @BindView(R.id.lin_buzz_toggle)
    LinearLayout lin_buzz_toggle;
    @BindView(R.id.lin_buzz_toggle_comment)
    LinearLayout lin_buzz_toggle_comment;
    @BindView(R.id.viewDividerMsg)
    View viewDividerMsg;
    @BindView(R.id.viewDividerRebuzz)
    View viewDividerRebuzz;
    @BindView(R.id.imgUserProfile)
    ImageView imgUserProfile;
    @BindView(R.id.imgRebuzz)
    ImageView imgRebuzz;
    @BindView(R.id.imgRebuzzComment)
    ImageView imgRebuzzComment;
    @BindView(R.id.imgUserProfileComment)
    ImageView imgUserProfileComment;
    @BindView(R.id.imgDownArrow)
    ImageView imgDownArrow;
    @BindView(R.id.imgDownArrowComment)
    ImageView imgDownArrowComment;
    @BindView(R.id.imgLikeUnlikeComment)
    ImageView imgLikeUnlikeComment;
    @BindView(R.id.imgLikeUnlike)
    ImageView imgLikeUnlike;
    @BindView(R.id.imageViewLike)
    ImageView imageViewLike;
    @BindView(R.id.imgGifPreview)
    ImageView imgGifPreview;
    @BindView(R.id.imgGifPreviewComment)
    ImageView imgGifPreviewComment;
    @BindView(R.id.imgPostLike)
    ImageView imgPostLike;
    @BindView(R.id.imgProfileVerified)
    ImageView imgProfileVerified;
    @BindView(R.id.imgIsBoost)
    ImageView imgIsBoost;
    @BindView(R.id.txtCount)
    TextView txtCount;
    @BindView(R.id.imgProfileVerifiedComment)
    ImageView imgProfileVerifiedComment;
    @BindView(R.id.img_buzz)
    ImageView img_buzz;
    @BindView(R.id.img_buzz_comment)
    ImageView img_buzz_comment;
    @BindView(R.id.llMediaItem)
    LinearLayout llMediaItem;
    @BindView(R.id.relMainImages)
    RelativeLayout relMainImages;
    @BindView(R.id.relMainVideo)
    RelativeLayout relMainVideo;
    @BindView(R.id.relMainAudio)
    RelativeLayout relMainAudio;
    @BindView(R.id.relPostFooter)
    RelativeLayout relPostFooter;
    @BindView(R.id.relPostFooterComment)
    RelativeLayout relPostFooterComment;
    @BindView(R.id.img_play_stop)
    ImageView imgPlayStop;
    @BindView(R.id.img_vol)
    ImageView imgVol;
    @BindView(R.id.img_playback)
    ImageView imgPlayback;
    @BindView(R.id.llTiming)
    LinearLayout llTiming;
    @BindView(R.id.aspectRatioImg)
    AspectRatioFrameLayout aspectRatioImg;
    @BindView(R.id.seekBarAudioProgress)
    SeekBar seekBarAudioProgress;
    @BindView(R.id.txtTiming)
    TextView txtTiming;
    @BindView(R.id.progressBarVideo)
    ProgressBar progressBarVideo;
    @BindView(R.id.txtTimingFixed)
    TextView txtTimingFixed;


    /**
     * ButterKnife must fill the annotated views before any listener can be attached. The play
     * button and seek bar get their listeners once here because their handlers read the current
     * bind state from fields; every other listener is set again on each bind with the item it acts
     * on.
     */
    public CommentBindViewHolder(@NonNull View itemView) {
        super(itemView);

        ButterKnife.bind(this, itemView);

        imgPlayStop.setOnClickListener(this);
        seekBarAudioProgress.setOnSeekBarChangeListener(this);
    }

    /**
     * Moves each media container from one visibility to another only when it currently has the
     * "from" value, and leaves a container in any other state alone. For example, with images
     * going GONE to VISIBLE, a GONE image container becomes VISIBLE while an INVISIBLE one stays
     * INVISIBLE.
     */
    private void mediaItemShowHide(int imagesFrom, int imagesTo, int videoFrom, int videoTo, int audioFrom, int audioTo) {
        if (relMainImages.getVisibility() == imagesFrom) {
            relMainImages.setVisibility(imagesTo);
        }
        if (relMainVideo.getVisibility() == videoFrom) {
            relMainVideo.setVisibility(videoTo);
        }
        if (relMainAudio.getVisibility() == audioFrom) {
            relMainAudio.setVisibility(audioTo);
        }
    }

    /**
     * Handles a tap on the comment's rebuzz control. It passes four gates in order (network,
     * login, verified account, claimed reward), and each failed gate sends the user elsewhere. It
     * then shows a bottom sheet offering plain rebuzz, rebuzz with comment (only when the
     * preference allows it) and cancel.
     */
    private void rebuzzWithComment(BuzzComment buzzComment) {

        if (Utility.isConnectedToInternet(context)) {
            if (Utility.isLoggedIn(context)) {

                if (Utility.isVerifiedUser(context)) {

                    // Without a claimed reward, the adapter's claim flow runs and no sheet
                    // appears.
                    if (!prefs.getUserReward()) {
                        trendingAdapter.checkClaimReward();
                        return;
                    }

                    // Same DataManager lookup as the field; the rebuzz request below goes through
                    // this local.
                    DataManager dataManager = DataManager.getInstance(context);
                    View view = LayoutInflater.from(activity).inflate(R.layout.dialog_post_rebuzz, null);
                    TextView txtRebuzz = view.findViewById(R.id.txtRebuzz);
                    TextView txtRebuzzWithComment = view.findViewById(R.id.txtRebuzzWithComment);
                    Button btnCancel = view.findViewById(R.id.btnCancel);

                    if (prefs.displayRebuzzWithComment()) {
                        txtRebuzzWithComment.setVisibility(View.VISIBLE);
                    }
                    Dialog dialog = new Dialog(activity, R.style.DialogAnimation);
                    dialog.setContentView(view);
                    // Full width, content height and bottom gravity make the dialog sit along the
                    // bottom edge of the screen like a sheet.
                    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    dialog.getWindow().setGravity(Gravity.BOTTOM);
                    dialog.show();
                    txtRebuzz.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // The spinner shows and the control is disabled before the request, so
                            // a second tap cannot send another rebuzz while this one is pending.
                            showLoadingVisible(true);
                            dialog.dismiss();

                            llRebuzzComment.setEnabled(false);
                            if (buzzComment.getCommentId() != 0) {
                                // The request names the type "comment" and the comment id. No view
                                // state changes until the reply arrives.
                                dataManager.addRebuzz("comment", buzzComment.getCommentId(), new CallbackConfirmation() {
                                    @Override
                                    public void onError(String err_message) {
                                        // On failure the control is enabled again and the spinner
                                        // dismissed; colours and count stay as they were.
                                        llRebuzzComment.setEnabled(true);
                                        showLoadingVisible(false);


                                    }

                                    @SuppressLint("DefaultLocale")
                                    @Override
                                    public void onSuccess(Main main) {

                                        // Only a reply carrying a non-empty info text changes the
                                        // row. The text is shown in a dialog, the control stays
                                        // disabled, the colours switch to the accent and the count
                                        // shows the bound total plus one, so 4 becomes "5". A
                                        // reply without that text only dismisses the spinner and
                                        // leaves the control disabled.
                                        if (main != null) {
                                            Data data = main.getData();
                                            if (data != null && data.getInfoToShow() != null && !data.getInfoToShow().equals("")) {
                                                Utility.showErrDialog(activity, data.getInfoToShow());
                                                llRebuzzComment.setEnabled(false);
                                                txtTotalReBuzzComment.setTextColor(context.getResources().getColor(R.color.colorAccent));
                                                imgRebuzzComment.setColorFilter(ContextCompat.getColor(context, R.color.colorAccent));
                                                txtTotalReBuzzComment.setText(String.format("%d", (buzzComment.getTotalRebuzzes() + 1)));
                                            }
                                        }
                                        showLoadingVisible(false);


                                    }
                                });
                            }
                        }
                    });
                    txtRebuzzWithComment.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            if (buzzComment.getCommentId() != 0) {
                                // The whole BuzzComment goes to RebuzzWithCommentActivity as the
                                // "buzzcomment_data" extra; no request is made here.
                                activity.startActivity(new Intent(context, RebuzzWithCommentActivity.class).putExtra("buzzcomment_data", buzzComment));
                            }
                        }
                    });
                    btnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                } else {

                    // The string passed to the verification and login screens names this holder as
                    // the caller.
                    Utility.openUserVerificationActivity(context, "CommentBindViewHolder");
                }
            } else {
                Utility.openLoginActivity(context, "CommentBindViewHolder", 0);
            }
        } else {
            Utility.showToastWithContext(context, context.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Runs when a clip finishes. It resets the seek bar and play icon, releases the player, nulls
     * the field and clears playingPosition, so the next play tap treats every row as not playing
     * and builds a new player.
     */
    private void releaseMediaPlayer() {
        updateNonPlayingView();
        mediaPlayer.release();
        mediaPlayer = null;
        playingPosition = -1;
    }

    /**
     * Attaches the buzz-half listeners for the given item. They are replaced on each bind, and
     * each one captures the Buzz it was bound with rather than reading a field, so taps always act
     * on the item currently shown.
     */
    private void setClickListener(int position, Buzz data) {

        // The adapter builds the overflow menu from the buzz id, the saved flag and the share
        // text, with "comment" as the source. Logged-out users are sent to login instead.
        imgDownArrow.setOnClickListener(v -> {

            if (Utility.isLoggedIn(context)) {

                trendingAdapter.showMoreDialog(position, data.getBuzzId(), data.getUser_has_saved(), data.getShare_description(), "comment");

            } else {
                Utility.openLoginActivity(context, "CommentBindViewHolder", 0);
            }
        });
        // Flips the reward text between two forms on each tap. It checks the second
        // space-separated word: if that word reads "buzz" (in any case), Utility.ticker's form
        // replaces the text; otherwise Utility.format's form is restored.
        lin_buzz_toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (txtTotalBuzz.getText().toString().split(" ")[1].equalsIgnoreCase("buzz")) {
                    txtTotalBuzz.setText(Utility.ticker(data.getRewardPrice(), context));
                } else {
                    txtTotalBuzz.setText(Utility.format(data.getRewardPrice()));
                }
            }
        });

        // Opens the author's profile unless the id is 0 or the author is the profile this list
        // already belongs to; the user name below follows the same rule.
        imgUserProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data.getUserId() != 0 && data.getUserId() != profileUserId) {
                    activity.startActivity(new Intent(context, ProfileActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("user_id", data.getUserId()));
                }
            }
        });
        txtUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data.getUserId() != 0 && data.getUserId() != profileUserId) {
                    activity.startActivity(new Intent(context, ProfileActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("user_id", data.getUserId()));
                }
            }
        });

        // Vote toggle for the buzz. The gates run in order: network, login, verified account, then
        // Utility.openPrivateKeyActivity. When that call returns true, the private-key screen
        // opens instead of voting.
        llVote.setOnClickListener(v -> {
            if (Utility.isConnectedToInternet(context)) {
                if (Utility.isLoggedIn(context)) {
                    if (Utility.isVerifiedUser(context)) {
                        if (!Utility.openPrivateKeyActivity(context)) {

                            // A null or 0 buzz id makes the tap do nothing.
                            if (data.getBuzzId() != null && data.getBuzzId() != 0) {

                                if (!prefs.getUserReward()) {
                                    trendingAdapter.checkClaimReward();
                                    return;
                                }

                                // Voting on one's own buzz is allowed only when the
                                // KEY_SELF_VOTE_ONBUZZ preference is true. Otherwise the adapter
                                // shows a warning anchored to llVote.
                                if (data.getUserId() == loggedInUserId && !prefs.getBooleanValue(prefs.KEY_SELF_VOTE_ONBUZZ, false)) {
                                    trendingAdapter.warningMessage("Sorry, you can't vote on your own post", llVote);
                                    return;
                                }
                                int voteValue;

                                // The view's selected state decides the current vote. Selected
                                // means already upvoted, so the tap undoes it: 5 upvotes become 4,
                                // the colours return to neutral and voteValue 0 is sent. The other
                                // branch goes from 5 to 6 and sends 1. The model is changed in
                                // place, so a rebind shows the same numbers.
                                if (llVote.isSelected()) {
                                    llVote.setSelected(false);
                                    data.setUserHasUpvoted(0);
                                    if (data.getUpVotes() != null) {
                                        data.setUpVotes(data.getUpVotes() - 1);
                                    }
                                    imgLikeUnlike.setColorFilter(ContextCompat.getColor(context, R.color.imgColor));
                                    txtTotalLikes.setTextColor(context.getResources().getColor(R.color.textColor));
                                    voteValue = 0;
                                } else {
                                    llVote.setSelected(true);
                                    data.setUserHasUpvoted(1);
                                    if (data.getUpVotes() != null) {
                                        data.setUpVotes(data.getUpVotes() + 1);
                                    }
                                    imgLikeUnlike.setColorFilter(ContextCompat.getColor(context, R.color.colorAccent));
                                    txtTotalLikes.setTextColor(context.getResources().getColor(R.color.colorAccent));

                                    voteValue = 1;
                                }
                                // Stays disabled until votingCall's callback, on success or error,
                                // enables it again. This keeps a second vote request from starting
                                // while one is pending.
                                llVote.setEnabled(false);

                                // with a payload this same holder is bound again (not a copy for a cross-fade), so a clip it plays keeps its playing view
                                trendingAdapter.notifyItemChanged(position, "vote");
                                // For a buzz, the buzz id serves as both the target id and the id
                                // used for the count update, and the downvote flag is 0.
                                votingCall("buzz", data.getBuzzId(), voteValue, 0, data.getBuzzId());
                            }
                        }
                        else {
                            Intent i= new Intent(activity, UserPrivateKeyActivity.class);
                            context.startActivity(i);
                        }
                    } else {
                        Utility.openUserVerificationActivity(context, "CommentBindViewHolder");
                    }
                } else {
                    Utility.openLoginActivity(context, "CommentBindViewHolder", 0);
                }
            } else {
                Utility.showToastWithContext(context, context.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
            }
        });

        // A mention opens the profile of each link whose user name equals the trimmed match,
        // skipping the list's own profile user, and records a "profile" statistic for the buzz for
        // each match. Hashtags and other link types go to Utility.openHashTag with the buzz id.
        textDescription.setOnLinkClickListener(new SocialTextView.OnLinkClickListener() {
            @Override
            public void onLinkClicked(int linkType, String matchedText) {

                linkTapped = true;
                if (linkType == SocialTextView.MENTION) {
                    if (data.getLinks() != null && data.getLinks().size() > 0) {
                        for (Link link : data.getLinks()) {
                            if (link.getUserName().equals(matchedText.trim())) {

                                if (link.getUserId() != null && link.getUserId() != profileUserId) {
                                    activity.startActivity(new Intent(context, ProfileActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("user_id", link.getUserId()));
                                }
                                dataManager.buzzStatistics(data.getBuzzId(), "profile");
                            }
                        }
                    }
                } else {
                    Utility.openHashTag(linkType, matchedText, context, data.getBuzzId());
                }
            }
        });
        // Swallows the click that follows a link tap. Any other tap is forwarded to linPostItem,
        // so the text behaves like the rest of the card.
        textDescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (linkTapped) {
                    linkTapped = false;
                } else {
                    linPostItem.performClick();
                }
            }
        });
        // Opens the post detail screen with the buzz id as a string extra. The image pager's tap
        // callback also reaches this listener through performClick.
        linPostItem.setOnClickListener(v -> {
            Intent intent = new Intent(activity, PostDetailActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(PostDetailActivity.POST_DETAIl_ID, "" + data.getBuzzId());
            activity.startActivity(intent);
        });
        // Buzz rebuzz control with the same gates and bottom sheet as rebuzzWithComment. Unlike
        // the comment version, the change is shown before the request and turned back if the
        // request fails.
        llRebuzz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Utility.isConnectedToInternet(context)) {

                    if (Utility.isLoggedIn(context)) {

                        if (Utility.isVerifiedUser(context)) {
                            if (!prefs.getUserReward()) {
                                trendingAdapter.checkClaimReward();
                                return;
                            }

                            View view = LayoutInflater.from(activity).inflate(R.layout.dialog_post_rebuzz, null);
                            TextView txtRebuzz = view.findViewById(R.id.txtRebuzz);
                            TextView txtRebuzzWithComment = view.findViewById(R.id.txtRebuzzWithComment);
                            Button btnCancel = view.findViewById(R.id.btnCancel);

                            if (prefs.displayRebuzzWithComment()) {
                                txtRebuzzWithComment.setVisibility(View.VISIBLE);
                            }
                            Dialog dialog = new Dialog(activity, R.style.DialogAnimation);
                            dialog.setContentView(view);
                            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            dialog.getWindow().setGravity(Gravity.BOTTOM);
                            dialog.show();
                            txtRebuzz.setOnClickListener(clicked -> {

                                // The spinner shows before the sheet closes and stays up until the
                                // request answers.
                                showLoadingVisible(true);
                                dialog.dismiss();

                                //if already rebuzzed, remove rebuzz

                                Runnable toggleRebuzz = () -> {
                                    if(llRebuzz.isSelected()) {
                                        llRebuzz.setSelected(false);
                                        data.setUserHasRebuzzed(0);
                                        if (data.getTotalRebuzzes() != null) {
                                            data.setTotalRebuzzes(data.getTotalRebuzzes() - 1);
                                        }
                                        imgRebuzz.setColorFilter(ContextCompat.getColor(context, R.color.imgColor));
                                        txtTotalReBuzz.setTextColor(context.getResources().getColor(R.color.textColor));

                                    }
                                    else
                                    {
                                        llRebuzz.setSelected(true);
                                        data.setUserHasRebuzzed(1);
                                        if (data.getTotalRebuzzes() != null) {
                                            data.setTotalRebuzzes(data.getTotalRebuzzes() + 1);
                                        }
                                        imgRebuzz.setColorFilter(ContextCompat.getColor(context, R.color.colorAccent));
                                        txtTotalReBuzz.setTextColor(context.getResources().getColor(R.color.colorAccent));

                                    }
                                };
                                // The toggle is kept in a Runnable so that exactly the same flip
                                // can run again in onError; running it twice restores selection,
                                // flag, count and colours. Example: a buzz not yet rebuzzed with 7
                                // rebuzzes becomes selected with 8, and a failure brings it back
                                // to unselected with 7.
                                toggleRebuzz.run();

                                // Disabled while the request is pending. onSuccess keeps it
                                // disabled, which matches setData, since setData also disables the
                                // control for a buzz the user has rebuzzed.
                                llRebuzz.setEnabled(false);


                                if (data.getBuzzId() != null && data.getBuzzId() != 0) {
                                    dataManager.addRebuzz("buzz", data.getBuzzId(), new CallbackConfirmation() {
                                        @Override
                                        public void onError(String err_message) {
                                            showLoadingVisible(false);
                                            llRebuzz.setEnabled(true);
                                            // A failed rebuzz or undo is turned back: the tap's toggle once more.
                                            toggleRebuzz.run();
                                        }

                                        @Override
                                        public void onSuccess(Main main) {

                                            showLoadingVisible(false);
                                            llRebuzz.setEnabled(false);

                                            // Passes the model count minus one to
                                            // Utility.refreshRebuzzCounts. After an optimistic
                                            // step from 7 to 8, the value sent is 7.
                                            Utility.refreshRebuzzCounts(data.getBuzzId(), "rebuzz", (data.getTotalRebuzzes() - 1));
                                        }
                                    });
                                }
                            });
                            txtRebuzzWithComment.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    if (data.getBuzzId() != null && data.getBuzzId() != 0) {
                                        // The whole Buzz goes to RebuzzWithCommentActivity as the
                                        // "buzz_data" extra when its id is set; no request is made
                                        // here.
                                        activity.startActivity(new Intent(context, RebuzzWithCommentActivity.class).putExtra("buzz_data", data));
                                    }
                                }
                            });
                            btnCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                        } else {

                            Utility.openUserVerificationActivity(context, "CommentBindViewHolder");
                        }
                    } else {
                        Utility.openLoginActivity(context, "CommentBindViewHolder", 0);
                    }
                } else {
                    Utility.showToastWithContext(context, context.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
                }
            }
        });
    }


    /**
     * Fills the buzz half of the card from one Buzz and copies most of the shown values into
     * postImageData for the gallery. Nearly every field has an else branch that clears or hides
     * its view, because a recycled holder still shows the previous item's content until it is
     * overwritten.
     */
    private void setData(Buzz data) {
        // The like banner appears only when the like has a non-empty title, and tapping it opens
        // the adapter's list of who liked this buzz.
        if (data.getLike() != null) {
            Like like = data.getLike();
            if (like.getTitle() != null && !like.getTitle().equals("")) {
                imgPostLike.setImageResource(R.drawable.post_like_icon);
                linPostRebuzz.setVisibility(View.VISIBLE);
                linPostRebuzz.setOnClickListener(view -> trendingAdapter.openWhoLikedScreen(data.getBuzzId(), "likes", "buzz"));
                txtRebuzzName.setText(Utility.decodeRawUrl(like.getTitle()));
            } else {
                linPostRebuzz.setVisibility(View.GONE);
                txtRebuzzName.setText("");
            }
        } else {
            linPostRebuzz.setVisibility(View.GONE);
            txtRebuzzName.setText("");
        }
        postImageData.setUser_id(data.getUserId());
        if (data.getDisplayName() != null && !data.getDisplayName().equals("")) {
            txtDisplayName.setText(Utility.decodeRawUrl(data.getDisplayName()));
        } else {
            txtDisplayName.setText("");
        }
        // Same profile rule as the avatar: no action for id 0 or for the profile this list already
        // shows.
        txtDisplayName.setOnClickListener(view -> {
            if (data.getUserId() != 0 && profileUserId != data.getUserId()) {
                activity.startActivity(new Intent(context, ProfileActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("user_id", data.getUserId()));
            }
        });
        if (data.getUserName() != null && !data.getUserName().equals("")) {
            postImageData.setUserName(data.getUserName());
            txtUserName.setText(String.format("@%s", data.getUserName()));
        } else {
            txtUserName.setText("");
        }

        if (data.getBuzzText() != null && !"".equals(data.getBuzzText())) {
            postImageData.setBuzzText(data.getBuzzText());
            // The text is URL-decoded, and newlines become <br> so that Html.fromHtml keeps the
            // line breaks. The result is then turned back into a plain String, which drops any
            // HTML styling, before SocialTextView finds mentions and hashtags in it.
            textDescription.setLinkText("" + Html.fromHtml(URLDecoder.decode(data.getBuzzText()).replace("\n", "<br>")));
            textDescription.setVisibility(View.VISIBLE);
        } else {
            textDescription.setVisibility(View.GONE);
        }
        // WebLinkView fills itself from the metadata and the buzz id; without metadata it is
        // hidden.
        if (data.getWebMeta() != null) {
            webLinkPreview.setLinkForWebMeta(webLinkPreview, data.getWebMeta(), data.getBuzzId());
        } else {
            webLinkPreview.setVisibility(View.GONE);
        }

        // The adapter builds the poll rows into poll_linear_layout, using "buzz" and this row's
        // position.
        if (data.getPoll() != null) {
            poll_linear_layout.setVisibility(View.VISIBLE);
            trendingAdapter.setPollView(poll_linear_layout, data.getPoll(), "buzz", position);
        } else {
            poll_linear_layout.setVisibility(View.GONE);
        }
        if (data.getDate() != null && !data.getDate().equals("")) {
            txtPostTime.setText(String.format("•%s", data.getDate()));
        } else {
            txtPostTime.setText("");
        }
        // The avatar loads through PicassoTrustAll with the placeholder shown meanwhile. With no
        // URL, the placeholder itself is loaded so that a recycled avatar is replaced.
        if (data.getUserImage() != null && !data.getUserImage().equals("")) {
            postImageData.setUserImage(data.getUserImage());
            PicassoTrustAll.getInstance(context).load(data.getUserImage()).placeholder(R.drawable.profile_placeholder200x200).into(imgUserProfile);
        } else {
            PicassoTrustAll.getInstance(context).load(R.drawable.profile_placeholder200x200).into(imgUserProfile);
        }
        // A GIF preview opens the gallery at index 0 with postImageData as its payload.
        if (data.getGiphyUrl() != null && !data.getGiphyUrl().equals("")) {
            imgGifPreview.setVisibility(View.VISIBLE);
            trendingAdapter.loadGif(data.getGiphyUrl(), imgGifPreview);
            postImageData.setGiphyUrl(data.getGiphyUrl());
            imgGifPreview.setOnClickListener(view -> {
                Intent intent = new Intent(context, PostImageGallery.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(PostImageGallery.IMAGE_INDEX, 0);
                intent.putExtra(PostImageGallery.POST_IMAGE_DATA, postImageData);
                context.startActivity(intent);
            });
        } else {
            imgGifPreview.setVisibility(View.GONE);
        }
        if (data.getProfile_verified() == 1) {
            imgProfileVerified.setVisibility(View.VISIBLE);
        } else {
            imgProfileVerified.setVisibility(View.GONE);
        }
        // Boosted posts replace the time with the boost badge and a boost icon. Other posts show
        // the time and a reward-bar drawable that Utility.getRewardBar picks from the item's
        // reward bar value.
        if (data.isBoost()) {
            imgIsBoost.setVisibility(View.VISIBLE);
            txtPostTime.setVisibility(View.GONE);
            img_buzz.setImageResource(R.drawable.boost_icon_post);
        } else {
            imgIsBoost.setVisibility(View.GONE);
            txtPostTime.setVisibility(View.VISIBLE);
            img_buzz.setImageResource(Utility.getRewardBar(context, data.getReward_bar()));
        }
        if (data.getDate() != null && !"".equals(data.getDate())) {
            txtPostTime.setText(String.format("•%s", data.getDate()));
        } else {
            txtPostTime.setText("");
        }
        // An empty price shows the default amount string. Any other value is formatted by
        // Utility.format and stored for the gallery.
        if (!"".equals(data.getRewardPrice())) {
            txtTotalBuzz.setText(Utility.format(data.getRewardPrice()));
            postImageData.setRewardPrice(data.getRewardPrice());

        } else {
            txtTotalBuzz.setText(context.getResources().getString(R.string.defult_amount));
        }

        // Null and 0 both show "0", and only a non-zero count is copied to postImageData; the
        // upvote count below follows the same rule.
        if (data.getTotalComments() != null && data.getTotalComments() != 0) {
            txtTotalMsg.setText(data.getTotalComments() + "");
            postImageData.setTotalComments(data.getTotalComments());
        } else {
            txtTotalMsg.setText("0");
        }
        if (data.getUpVotes() != null && data.getUpVotes() != 0) {
            txtTotalLikes.setText(data.getUpVotes() + "");
            postImageData.setUpVotes(data.getUpVotes());
        } else {
            txtTotalLikes.setText("0");
        }

        // llVote's selected state mirrors the user's upvote, so the vote handler can read the
        // current state from the view. Null counts as not voted.
        if (data.getUserHasUpvoted() != null && data.getUserHasUpvoted() != 0) {
            postImageData.setUserHasUpvoted(data.getUserHasUpvoted());
            llVote.setSelected(true);
            txtTotalLikes.setTextColor(context.getResources().getColor(R.color.colorAccent));
            imgLikeUnlike.setColorFilter(ContextCompat.getColor(context, R.color.colorAccent));
        } else {
            postImageData.setUserHasUpvoted(0);
            llVote.setSelected(false);
            imgLikeUnlike.setColorFilter(ContextCompat.getColor(context, R.color.imgColor));
            txtTotalLikes.setTextColor(context.getResources().getColor(R.color.textColor));
        }

        // When the flag is null, the rebuzz control keeps whatever state and colours an earlier
        // bind gave it. A rebuzzed buzz leaves the control selected but disabled, so it cannot be
        // tapped until a bind with flag 0 enables it again.
        if(data.getUserHasRebuzzed()!=null) {
            postImageData.setUserHasRebuzz(data.getUserHasRebuzzed());

            if(data.getUserHasRebuzzed()!=0) {
                llRebuzz.setSelected(true);
                llRebuzz.setEnabled(false);
                txtTotalReBuzz.setTextColor(context.getResources().getColor(R.color.colorAccent));
                imgRebuzz.setColorFilter(ContextCompat.getColor(context, R.color.colorAccent));
            }
            else
            {
                llRebuzz.setEnabled(true);
                llRebuzz.setSelected(false);
                imgRebuzz.setColorFilter(ContextCompat.getColor(context, R.color.imgColor));
                txtTotalReBuzz.setTextColor(context.getResources().getColor(R.color.textColor));
            }

        }

        if (data.getTotalRebuzzes() != null && data.getTotalRebuzzes() != 0) {

            postImageData.setTotalRebuzzes(data.getTotalRebuzzes());
            txtTotalReBuzz.setText(data.getTotalRebuzzes() + "");

        } else {
            txtTotalReBuzz.setText("0");
        }
        if (data.getBuzzId() != null) {
            postImageData.setBuzzId(data.getBuzzId());
        }
        // Media is chosen in order: images first, then audio, then nothing. With images, the image
        // container is shown and the video and audio containers are hidden.
        if (data.getBuzzImages() != null && data.getBuzzImages().size() > 0) {

            mediaItemShowHide(View.GONE, View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE);

            List<BuzzImage> buzzImageList = data.getBuzzImages();
            if (data.getBuzzText() != null && !data.getBuzzText().equals("")) {
                postImageData.setBuzzText(data.getBuzzText());
            }
            postImageData.setBuzzImages(buzzImageList);
            // A single image uses its own width-to-height ratio through Utility.aspectratio.
            // Several images share ratio 1, so every page has the same frame.
            float aspect = buzzImageList.size() == 1 ? Utility.aspectratio(buzzImageList.get(0).getImage_width() / buzzImageList.get(0).getImage_height()) : Utility.aspectratio(1);
            aspectRatioImg.setAspectRatio(aspect);
            // A new ImageAdapter is made on every bind. A tap on a page forwards to linPostItem
            // and so opens the post detail.
            imageAdapter = new ImageAdapter(context, postImageData, position, () -> linPostItem.performClick());
            viewPagerPostItem.setAdapter(imageAdapter);
            // The limit equals the image count, so every page stays built once the pager has been
            // shown.
            viewPagerPostItem.setOffscreenPageLimit(buzzImageList.size());
            // The counter appears only for more than one image and starts at the first page; with
            // three images it reads "1/3".
            if (data.getBuzzImages().size() > 1) {
                txtCount.setVisibility(View.VISIBLE);
                txtCount.setText("1/" + buzzImageList.size());
            } else {
                txtCount.setVisibility(View.GONE);
            }
            // Old listeners are removed first. Otherwise each rebind of a recycled holder would
            // add another listener that updates the counter with an older list's size.
            viewPagerPostItem.clearOnPageChangeListeners();
            viewPagerPostItem.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {

                    // Here position is the page index, which hides the field of the same name;
                    // selecting page 2 of three shows "3/3".
                    txtCount.setText((position + 1) + "/" + buzzImageList.size());
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });

        } else if (data.getBuzzAudio() != null) {
            // Audio: the image and video containers are hidden and the audio container is shown.
            mediaItemShowHide(View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.VISIBLE);
            BuzzAudio audio = data.getBuzzAudio();

            postImageData.setBuzzAudio(data.getBuzzAudio());
            if (audio.getLink() != null && !audio.getLink().equals("")) {
                // getDuration answers later; the tag tells it whether the holder still shows this clip.
                txtTimingFixed.setTag(audio.getLink());
                // If this row's clip is the one loaded, the seek bar and button are rebuilt from
                // the live player. Otherwise the length is read with a separate new player and the
                // controls show the stopped state.
                if (position == playingPosition) {
                    updatePlayingView();
                } else {
                    getDuration(new MediaPlayer(), audio.getLink());
                    updateNonPlayingView();

                }

            }
        } else {
            // No media: all three containers are hidden.
            relMainVideo.setVisibility(View.GONE);
            relMainAudio.setVisibility(View.GONE);
            relMainImages.setVisibility(View.GONE);
            mediaItemShowHide(View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE);
        }
        // Listeners are attached last, so they capture the same item the views now show.
        setClickListener(position, data);
    }

    /**
     * Splits milliseconds into minutes and leftover seconds: 125000 ms is 2 minutes and 125 − 120
     * = 5 seconds, giving "02:05". There is no hours field, so minutes keep growing past 59, and
     * 6,000,000 ms gives "100:00".
     */
    private String formatProgressTime(long milliSec) {
        return String.format(
                "%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(milliSec), TimeUnit.MILLISECONDS.toSeconds(milliSec)
                        - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(milliSec))
        );
    }

    /**
     * Binds the buzz half through setData, then the comment half from the Buzz's BuzzComment.
     * Nothing changes when the module has no Buzz, and when there is no comment the comment views
     * keep the content and listeners of an earlier bind.
     */
    @SuppressLint("DefaultLocale")
    private void setRebuzzComment() {

        Buzz data = rebuzzModule.getBuzz();
        if (data != null) {

            setData(data);

            BuzzComment buzzComment = data.getBuzzComment();

            if (buzzComment != null) {

                if (buzzComment.getDisplayName() != null && !buzzComment.getDisplayName().equals("")) {
                    txtDisplayNameComment.setText(Utility.decodeRawUrl(buzzComment.getDisplayName()));
                } else {
                    txtDisplayNameComment.setText("");
                }
                if (buzzComment.getDate() != null && !buzzComment.getDate().equals("")) {
                    txtPostTimeComment.setText(String.format("•%s", buzzComment.getDate()));
                } else {
                    txtPostTimeComment.setText("");
                }

                if (buzzComment.getProfile_verified() == 1) {
                    imgProfileVerifiedComment.setVisibility(View.VISIBLE);
                } else {
                    imgProfileVerifiedComment.setVisibility(View.GONE);
                }
                // The comment's picture slot prefers the GIF URL, falls back to the comment image,
                // and is hidden when neither is set. Both go through the adapter's loadGif.
                if (buzzComment.getGiphyUrl() != null && !buzzComment.getGiphyUrl().equals("")) {
                    imgGifPreviewComment.setVisibility(View.VISIBLE);
                    trendingAdapter.loadGif(buzzComment.getGiphyUrl(), imgGifPreviewComment);
                } else {
                    if (buzzComment.getImage() != null && !buzzComment.getImage().equals("")) {
                        imgGifPreviewComment.setVisibility(View.VISIBLE);
                        trendingAdapter.loadGif(buzzComment.getImage(), imgGifPreviewComment);
                    } else {
                        imgGifPreviewComment.setVisibility(View.GONE);
                    }
                }
                if (buzzComment.getWebMeta() != null) {
                    // The comment preview gets buzz id 0, while the buzz preview gets the real id.
                    webLinkPreviewComment.setLinkForWebMeta(webLinkPreviewComment, buzzComment.getWebMeta(), 0);
                } else {
                    webLinkPreviewComment.setVisibility(View.GONE);
                }
                // These overwrite the buzz author's name and avatar that setData stored in
                // postImageData, so the gallery payload ends up with the comment's values when
                // they are present.
                if (buzzComment.getUserName() != null && !buzzComment.getUserName().equals("")) {
                    postImageData.setUserName(buzzComment.getUserName());
                    txtUserNameComment.setText(String.format("@%s", buzzComment.getUserName()));
                } else {
                    txtUserNameComment.setText("");
                }
                if (buzzComment.getUserImage() != null && !buzzComment.getUserImage().equals("")) {
                    postImageData.setUserImage(buzzComment.getUserImage());
                    PicassoTrustAll.getInstance(context).load(buzzComment.getUserImage()).placeholder(R.drawable.profile_placeholder200x200).into(imgUserProfileComment);
                } else {
                    PicassoTrustAll.getInstance(context).load(R.drawable.profile_placeholder200x200).into(imgUserProfileComment);
                }

                if (buzzComment.getComment() != null && !buzzComment.getComment().equals("")) {
                    // Comment text is only URL-decoded; unlike the buzz text, it is not parsed as
                    // HTML.
                    textDescriptionComment.setLinkText(URLDecoder.decode(buzzComment.getComment()));
                    textDescriptionComment.setVisibility(View.VISIBLE);
                } else {
                    textDescriptionComment.setVisibility(View.GONE);
                }
                // Handles mentions like the buzz text but makes no statistics call, and opens
                // hashtags with buzz id 0.
                textDescriptionComment.setOnLinkClickListener(new SocialTextView.OnLinkClickListener() {
                    @Override
                    public void onLinkClicked(int linkType, String matchedText) {

                        linkTapped = true;
                        if (linkType == SocialTextView.MENTION) {
                            if (buzzComment.getLinks() != null && buzzComment.getLinks().size() > 0) {
                                for (Link link : buzzComment.getLinks()) {
                                    if (link.getUserName().equals(matchedText.trim())) {

                                        if (link.getUserId() != null && profileUserId != link.getUserId()) {
                                            activity.startActivity(new Intent(context, ProfileActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("user_id", link.getUserId()));
                                        }
                                    }
                                }
                            }
                        } else {
                            Utility.openHashTag(linkType, matchedText, context, 0);
                        }
                    }
                });

                // Same click swallowing as the buzz text, using the shared flag, but a plain tap
                // is forwarded to linComment.
                textDescriptionComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (linkTapped) {
                            linkTapped = false;
                        } else {
                            linComment.performClick();
                        }
                    }
                });
                // Opens the detail screen of the buzz this comment belongs to, using the comment's
                // buzz id.
                linComment.setOnClickListener(v -> {
                    Intent intent = new Intent(activity, PostDetailActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra(PostDetailActivity.POST_DETAIl_ID, "" + (buzzComment.getBuzzId()));
                    activity.startActivity(intent);
                });
                imgUserProfileComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (buzzComment.getUserId() != 0 && buzzComment.getUserId() != profileUserId) {
                            activity.startActivity(new Intent(context, ProfileActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("user_id", buzzComment.getUserId()));
                        }
                    }
                });
                txtUserNameComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (buzzComment.getUserId() != 0 && buzzComment.getUserId() != profileUserId) {
                            activity.startActivity(new Intent(context, ProfileActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("user_id", buzzComment.getUserId()));
                        }
                    }
                });
                if (buzzComment.getUpVotes() != null && buzzComment.getUpVotes() != 0) {
                    txtTotalLikesComment.setText(buzzComment.getUpVotes() + "");
                    postImageData.setUpVotes(buzzComment.getUpVotes());
                } else {
                    txtTotalLikesComment.setText("0");
                }
                // llVoteComment's selected state mirrors the comment upvote, as llVote does for
                // the buzz; null counts as not voted.
                if (buzzComment.getUserHasUpvoted() != null && buzzComment.getUserHasUpvoted() != 0) {
                    llVoteComment.setSelected(true);
                    txtTotalLikesComment.setTextColor(context.getResources().getColor(R.color.colorAccent));
                    imgLikeUnlikeComment.setColorFilter(ContextCompat.getColor(context, R.color.colorAccent));
                } else {
                    llVoteComment.setSelected(false);
                    imgLikeUnlikeComment.setColorFilter(ContextCompat.getColor(context, R.color.imgColor));
                    txtTotalLikesComment.setTextColor(context.getResources().getColor(R.color.textColor));
                }

                // Same price rule as the buzz: an empty price shows the default amount, and
                // anything else goes through Utility.format.
                if (!"".equals(buzzComment.getRewardPrice())) {
                    txtTotalBuzzComment.setText(Utility.format(buzzComment.getRewardPrice()));
                } else {
                    txtTotalBuzzComment.setText(context.getResources().getString(R.string.defult_amount));
                }

                img_buzz_comment.setImageResource(Utility.getRewardBar(context, buzzComment.getReward_bar()));

                // Same two-form reward toggle as the buzz, using the comment's own price.
                lin_buzz_toggle_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (txtTotalBuzzComment.getText().toString().split(" ")[1].equalsIgnoreCase("buzz")) {
                            txtTotalBuzzComment.setText(Utility.ticker(buzzComment.getRewardPrice(), context));
                        } else {
                            txtTotalBuzzComment.setText(Utility.format(buzzComment.getRewardPrice()));
                        }
                    }
                });
                // Both branches leave the control enabled, so a comment the user has already
                // rebuzzed can still open the sheet; only the colours tell the two states apart.
                if (buzzComment.getUserHasRebuzzed() == 0) {
                    llRebuzzComment.setEnabled(true);
                    txtTotalReBuzzComment.setTextColor(context.getResources().getColor(R.color.textColor));
                    imgRebuzzComment.setColorFilter(ContextCompat.getColor(context, R.color.textColor));
                } else {
                    llRebuzzComment.setEnabled(true);
                    txtTotalReBuzzComment.setTextColor(context.getResources().getColor(R.color.colorAccent));
                    imgRebuzzComment.setColorFilter(ContextCompat.getColor(context, R.color.colorAccent));
                }

                if (buzzComment.getTotalRebuzzes() != null && buzzComment.getTotalRebuzzes() != 0) {
                    txtTotalReBuzzComment.setText(String.format("%d", buzzComment.getTotalRebuzzes()));
                } else {
                    txtTotalReBuzzComment.setText("0");
                }

                // Calls rebuzzWithComment with the comment captured at bind time.
                llRebuzzComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        rebuzzWithComment(buzzComment);
                    }
                });

                // Opens the gallery at index 0 with the BuzzComment itself as BUZZ_COMMENT_DATA,
                // whereas the buzz GIF passes postImageData.
                imgGifPreviewComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PostImageGallery.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra(PostImageGallery.IMAGE_INDEX, 0);
                        intent.putExtra(PostImageGallery.BUZZ_COMMENT_DATA, buzzComment);
                        context.startActivity(intent);
                    }
                });

                // The comment vote follows the buzz vote flow with two differences: a null or 0
                // comment id does nothing, and voting on one's own comment is always refused, with
                // no preference to allow it.
                llVoteComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Utility.isConnectedToInternet(context)) {
                            if (Utility.isLoggedIn(context)) {
                                if (Utility.isVerifiedUser(context)) {
                                    if (!Utility.openPrivateKeyActivity(context)) {
                                        if (buzzComment.getCommentId() != null && buzzComment.getCommentId() != 0) {

                                            if (!prefs.getUserReward()) {
                                                trendingAdapter.checkClaimReward();
                                                return;
                                            }
                                            if (buzzComment.getUserId() == loggedInUserId) {
                                                trendingAdapter.warningMessage("Sorry, you can't vote on your own comment", llVoteComment);
                                                return;
                                            }
                                            int voteValue;
                                            // Same toggle as the buzz: selected means already
                                            // upvoted, so the tap undoes it and sends 0, turning 2
                                            // upvotes into 1. The other branch counts up and sends
                                            // 1.
                                            if (llVoteComment.isSelected()) {
                                                llVoteComment.setSelected(false);
                                                buzzComment.setUserHasUpvoted(0);
                                                if (buzzComment.getUpVotes() != null) {
                                                    buzzComment.setUpVotes(buzzComment.getUpVotes() - 1);
                                                }

                                                imgLikeUnlikeComment.setColorFilter(ContextCompat.getColor(context, R.color.imgColor));
                                                txtTotalLikesComment.setTextColor(context.getResources().getColor(R.color.textColor));
                                                voteValue = 0;
                                            } else {
                                                llVoteComment.setSelected(true);
                                                buzzComment.setUserHasUpvoted(1);
                                                if (buzzComment.getUpVotes() != null) {
                                                    buzzComment.setUpVotes(buzzComment.getUpVotes() + 1);
                                                }

                                                imgLikeUnlikeComment.setColorFilter(ContextCompat.getColor(context, R.color.colorAccent));
                                                txtTotalLikesComment.setTextColor(context.getResources().getColor((R.color.colorAccent)));
                                                voteValue = 1;
                                            }
                                            trendingAdapter.notifyItemChanged(position, "vote");
                                            llVoteComment.setEnabled(false);
                                            // Sends the comment id as the target and the comment's
                                            // buzz id for the adapter's count update.
                                            // llVoteComment stays disabled until votingCall's
                                            // callback.
                                            votingCall("comment", buzzComment.getCommentId(), voteValue, 0, buzzComment.getBuzzId());
                                        }
                                    }

                                    else {
                                        Intent i= new Intent(activity, UserPrivateKeyActivity.class);
                                        context.startActivity(i);
                                    }

                                } else {

                                    Utility.openUserVerificationActivity(context, "AllUserReviewsAdapter");
                                }
                            } else {
                                Utility.openLoginActivity(context, "AllUserReviewsAdapter", 0);
                            }
                        } else {
                            Utility.showToastWithContext(context, context.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
                        }
                    }
                });
            }
        }
    }

    /**
     * Shows or hides a single ProgressDialog that the user cannot cancel. It is created on the
     * first call with the activity of that moment and reused afterwards, even after a rebind with
     * another activity. Hiding goes through DialogUtil.safeDismiss.
     */
    final void showLoadingVisible(boolean show) {

        if (progressDialog == null) {

            progressDialog = new ProgressDialog(activity, R.style.progressDialogThemeBlack);
            progressDialog.setMessage(context.getResources().getString(R.string.pleasewait));
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);

        }
        if (show) {
            progressDialog.show();
        } else {
            DialogUtil.safeDismiss(progressDialog);
        }

    }

    private void showRadioButtonDialog(List<Flag> flagList, int buzzId) {
        if (Utility.isLoggedIn(context)) {

            if (Utility.isConnectedToInternet(context)) {
                if (flagList != null && flagList.size() > 0) {
                    flagNames = new String[flagList.size()];
                    flagIds = new int[flagList.size()];

                    for (int i = 0; i < flagList.size(); i++) {
                        if (flagList.get(i) != null) {

                            if (flagList.get(i).getFlagName() != null) {
                                flagNames[i] = flagList.get(i).getFlagName();
                            }
                            if (flagList.get(i).getFlagId() != null) {
                                flagIds[i] = flagList.get(i).getFlagId();

                            }
                        }
                    }
                }

                String title = context.getResources().getString(R.string.report) + " " + context.getResources().getString(R.string.buzz) + " " + context.getResources().getString(R.string.as);
                if (flagNames != null && flagIds != null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.radioButtonDialogThemeBlack);
                    builder.setTitle(title);
                    builder.setSingleChoiceItems(flagNames, -1, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showLoadingVisible(true);
                            selectedFlagIndex = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                            Utility.myLog("option_pos", selectedFlagIndex + " ==" + which);
                            Utility.myLog("flagIds", flagNames[selectedFlagIndex] + " ---");
                            Utility.myLog("option_value", flagIds[selectedFlagIndex] + " ==");
                            if (flagIds.length > 0) {
                                dataManager.getFlagBuzz(buzzId, flagIds[selectedFlagIndex], new CallbackConfirmation() {
                                    @Override
                                    public void onError(String err_message) {
                                        showLoadingVisible(false);
                                    }

                                    @Override
                                    public void onSuccess(Main main) {
                                        if (main != null && main.getData() != null) {
                                            Data data = main.getData();
                                            if (data.getInfoToShow() != null && !data.getInfoToShow().equals("")) {
                                                Utility.showErrDialog(activity, data.getInfoToShow());
                                            }

                                        }
                                        showLoadingVisible(false);

                                    }
                                });
                            } else {
                                Utility.showToastWithContext(context, context.getResources().getString(R.string.some_thing_went_wrong), Toast.LENGTH_SHORT);
                            }
                            dialog.dismiss();
                        }
                    });

                    AlertDialog alert = builder.create();
                    showLoadingVisible(false);
                    alert.show();
                }
            } else {
                Utility.showToastWithContext(context, context.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
            }
        } else {
            Utility.openLoginActivity(context, "PostItemAdapter", 0);
        }
    }

    /**
     * Creates a new player for a clip, streamed through the cache proxy's URL, and uses the
     * blocking prepare(). Any exception clears playingPosition and shows a generic error toast.
     */
    private void startMediaPlayer(String link) {
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            String proxyUrl = proxy.getProxyUrl(link);
            mediaPlayer.setDataSource(proxyUrl);
            mediaPlayer.prepare();
            // On completion, the player is released and cleared and the button returns to the play
            // icon.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    releaseMediaPlayer();
                    imgPlayStop.setImageResource(R.drawable.play_icon);
                }
            });
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(final MediaPlayer player) {
                    player.start();
                    if (player.isPlaying()) {
                        handler.sendEmptyMessageDelayed(MSG_UPDATE_SEEK_BAR, 100);
                        imgPlayStop.setImageResource(R.drawable.pause_icon);
                    } else {
                        handler.removeMessages(MSG_UPDATE_SEEK_BAR);
                        imgPlayStop.setImageResource(R.drawable.play_icon);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            playingPosition = -1;
            Utility.showToastWithContext(context, context.getResources().getString(R.string.some_thing_went_wrong), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Puts the controls into the stopped state; progress goes back to 0 and the button shows play.
     */
    private void updateNonPlayingView() {
        if (seekBarAudioProgress != null) {
            seekBarAudioProgress.setProgress(0);
        }
        if (imgPlayStop != null) {
            imgPlayStop.setImageResource(R.drawable.play_icon);
        }
    }

    /**
     * Rebuilds the controls from the live player: the seek bar's range is the clip length in
     * milliseconds and its position is the current playback time. A playing clip starts the 100 ms
     * tick loop and shows pause; otherwise pending ticks are removed and play is shown.
     * mediaPlayer must be non-null here.
     */
    private void updatePlayingView() {
        seekBarAudioProgress.setMax(mediaPlayer.getDuration());
        seekBarAudioProgress.setProgress(mediaPlayer.getCurrentPosition());
        if (mediaPlayer.isPlaying()) {
            handler.sendEmptyMessageDelayed(MSG_UPDATE_SEEK_BAR, 100);
            imgPlayStop.setImageResource(R.drawable.pause_icon);
        } else {
            if (handler != null) {
                handler.removeMessages(MSG_UPDATE_SEEK_BAR);
            }
            imgPlayStop.setImageResource(R.drawable.play_icon);
        }
    }

    /**
     * Entry point from the adapter. It stores everything the rest of the class reads from fields
     * before setRebuzzComment runs, since setData and the listeners use context, activity, prefs,
     * trendingAdapter, position, profileUserId and the handler.
     */
    public void bindData(int viewType, ActivityRebuzzModule model, Activity activity, Context context, int position, ReBuzzPrefereance prefs, TrendingPostItemAdapter trendingAdapter, int profileUserId) {

        this.rebuzzModule = model;
        this.position = position;
        proxy = MainApplication.getProxy(context);
        this.context = context;
        this.activity = activity;
        this.prefs = prefs;
        this.trendingAdapter = trendingAdapter;
        this.profileUserId = profileUserId;
        dataManager = DataManager.getInstance(context);
        // A holder recycled onto another position forgets which row was playing, so this row shows
        // the stopped state. On the same position it keeps the value and rebuilds the playing
        // view.
        if (playingPosition != this.position) {
            playingPosition = -1;
        }
        // A new Handler on each bind; messages already queued on the previous one still reach this
        // holder's handleMessage.
        handler = new Handler(this);
        loggedInUserId=prefs.getIntValue("user_id", 0);
        setRebuzzComment();
    }

    /**
     * Reads a clip's length with the given player through Utility.readAudioLength on the proxy
     * URL. The answer arrives in a callback and is used only if txtTimingFixed's tag still equals
     * this URL. It sets the seek bar's range and shows the length after a slash, so 200000 ms
     * appears as "/03:20".
     */
    public void getDuration(MediaPlayer mPlayer, String audioUrl) {
        if (mPlayer == null) {
            return;
        }
        Utility.readAudioLength(mPlayer, proxy.getProxyUrl(audioUrl), preparedPlayer -> {
            if (audioUrl.equals(txtTimingFixed.getTag())) {
                seekBarAudioProgress.setMax(preparedPlayer.getDuration());
                txtTimingFixed.setText("/" + formatProgressTime(preparedPlayer.getDuration()));
            }
        });
    }

    /**
     * Drives the progress loop. Each MSG_UPDATE_SEEK_BAR copies the player's position to the seek
     * bar and queues the next tick 100 ms later, for as long as mediaPlayer is non-null. The loop
     * ends when releaseMediaPlayer nulls the field or removeMessages clears the queue. Setting the
     * progress also refreshes txtTiming through onProgressChanged. Returns true only for this
     * message code.
     */
    @Override
    public boolean handleMessage(Message msg) {
        boolean result = false;
        switch (msg.what) {
            case MSG_UPDATE_SEEK_BAR:
                if (mediaPlayer != null) {
                    seekBarAudioProgress.setProgress(mediaPlayer.getCurrentPosition());
                    handler.sendEmptyMessageDelayed(MSG_UPDATE_SEEK_BAR, 100);
                }
                result = true;
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Play button. Any playing video in the adapter is stopped first. A tap on the row that
     * already owns the player pauses or resumes it, while a tap on another row releases the
     * current player and starts this row's clip. Row ownership is checked with
     * getAdapterPosition(), the holder's current position, not the position stored at bind time.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.img_play_stop) {
            trendingAdapter.stopVideo();
            if (getAdapterPosition() == playingPosition) {
                if (mediaPlayer.isPlaying() == true) {
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                }
            } else {
                playingPosition = getAdapterPosition();
                if (mediaPlayer != null) {
                    updateNonPlayingView();
                    mediaPlayer.release();
                }
                if (rebuzzModule != null) {
                    Buzz buzz = rebuzzModule.getBuzz();
                    if (buzz != null && buzz.getBuzzAudio() != null) {
                        BuzzAudio audio = buzz.getBuzzAudio();
                        if (audio != null && audio.getLink() != null) {
                            startMediaPlayer(audio.getLink());
                        }
                    }
                }
            }
            // Whichever branch ran, if this row now owns the player, the controls are rebuilt from
            // it.
            if (playingPosition == getAdapterPosition()) {
                updatePlayingView();
            }
        }
    }

    /**
     * Only user drags seek the player. Updates made by the tick loop just refresh txtTiming, so
     * progress 65000 shows "01:05".
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // the player is released and cleared once playback completes
        if (fromUser && mediaPlayer != null) {
            mediaPlayer.seekTo(progress);
        }
        txtTiming.setText(formatProgressTime(progress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Sends an upvote (vote 1) or its undo (vote 0) for a buzz or a comment through
     * DataManager.userVoteUnVote, together with the device id and app version code. No request is
     * sent when the stored user id is 0.
     */
    public void votingCall(String type, int id, int vote, int hasDownvoted, int buzzId) {

        String deviceId = Utility.getUserDeviceId(context);
        int versionCode = Utility.getVersionCode();
        int userId = prefs.getIntValue("user_id", 0);
        String privatekey = prefs.getStringValue(prefs.PREF_PROFILE_POSTING_KEY_PRIVATE, "");

        if (!"".equals(privatekey)) {
            Utility.decodePrivateKey(privatekey);
        }

        if (userId != 0) {
            VoteData voteData = new VoteData(id, vote, hasDownvoted, type, deviceId, versionCode);
            dataManager.userVoteUnVote(userId, voteData, new CallbackConfirmation() {
                @Override
                public void onError(String err_message) {

                    // On error, only the control of the matching type is enabled again; the change
                    // the caller made on screen stays.
                    if(type.equalsIgnoreCase("comment"))
                    {
                        llVoteComment.setEnabled(true);
                    }
                    else
                    {
                        llVote.setEnabled(true);
                    }
                }

                @Override
                public void onSuccess(Main response) {

                    // Success enables the control the same way before the reply is examined.
                    if(type.equalsIgnoreCase("comment"))
                    {
                        llVoteComment.setEnabled(true);
                    }
                    else
                    {
                        llVote.setEnabled(true);
                    }

                    if (response != null) {
                        // On status "ok", the reply data goes to Utility.insertVoteDataBc and any
                        // info text is shown as a toast. The server's total upvotes (0 when
                        // absent) go to trendingAdapter.changeVoteCounts for the buzz id, labelled
                        // "upvote" when vote is 1 and "downvote" otherwise.
                        if (response.getStatus().equalsIgnoreCase("ok")) {
                            Data data = response.getData();
                            if (data != null) {
                                Utility.insertVoteDataBc(data, type, context, vote);
                                if (data.getUserHasUpvoted() != null && data.getUserHasUpvoted() != null) {
                                    Integer total = 0;
                                    if (data.getTotalUpVotes() != null) {
                                        total = data.getTotalUpVotes();
                                    }
                                    if (data.getInfoToShow() != null && !data.getInfoToShow().equals("")) {
                                        Utility.showToastWithContext(context, data.getInfoToShow(), Toast.LENGTH_SHORT);
                                    }
                                    if (vote == 1) {
                                        trendingAdapter.changeVoteCounts(total, "upvote", buzzId);
                                    } else {
                                        trendingAdapter.changeVoteCounts(total, "downvote", buzzId);
                                    }
                                }
                            }
                        } else {
                            // Any other status only shows the server's info text as a toast, when
                            // there is one.
                            Data data = response.getData();
                            if (data != null && data.getInfoToShow() != null && !data.getInfoToShow().equals("")) {
                                Utility.showToastWithContext(context, data.getInfoToShow(), Toast.LENGTH_SHORT);
                            }
                        }
                    }
                }
            });
        }
    }
}
