/*
 * Binds one feed row that shows a post together with a comment rebuzzed from it. bindData stores
 * the adapter, activity and preferences, then setRebuzzComment fills the post section through
 * setData and the comment section from the post's BuzzComment; setData ends by wiring the
 * remaining post listeners, so each rebind replaces them. Post votes, comment votes and post
 * rebuzzes change views and model before the request and disable the control until the callback
 * answers, and a failed post rebuzz is toggled back. The holder also owns a MediaPlayer for the
 * post's audio, with a Handler loop that moves the seek bar every 100 ms while a player exists.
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
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
import app.com.rebuzz.model.BuzzAudio;
import app.com.rebuzz.model.BuzzComment;
import app.com.rebuzz.model.BuzzImage;
import app.com.rebuzz.model.Data;
import app.com.rebuzz.model.Flag;
import app.com.rebuzz.model.Like;
import app.com.rebuzz.model.Link;
import app.com.rebuzz.model.Main;
import app.com.rebuzz.model.PaginatedData;
import app.com.rebuzz.model.PostImageData;
import app.com.rebuzz.model.bodymodel.VoteData;
import app.com.rebuzz.recyclerviewadapter.PostItemAdapter;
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
 * One holder serves as its own play button listener, seek bar listener and Handler callback, so
 * the audio player, seek bar and refresh loop all share the fields below.
 */
public class PostCommentBindViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, Handler.Callback {

    private static final String TAG = "CommentBindViewHolder";
    /**
     * Message code for the seek bar refresh loop; handleMessage acts only on this value and
     * returns false for any other.
     */
    private static final int MSG_UPDATE_SEEK_BAR = 1845;
    /**
     * Views filled by ButterKnife.bind in the constructor. Names ending in Comment belong to the
     * rebuzzed comment section, and the rest belong to the post section.
     */
    @BindView(R.id.txtDisplayNameComment)
    TextView txtDisplayNameComment;
    @BindView(R.id.txtPostTimeComment)
    TextView txtPostTimeComment;
    @BindView(R.id.imgProfileVerifiedComment)
    ImageView imgProfileVerifiedComment;
    @BindView(R.id.imgUserProfileComment)
    ImageView imgUserProfileComment;
    @BindView(R.id.txtUserNameComment)
    TextView txtUserNameComment;
    @BindView(R.id.imgGifPreviewComment)
    ImageView imgGifPreviewComment;
    @BindView(R.id.textDescriptionComment)
    SocialTextView textDescriptionComment;
    @BindView(R.id.imgDownArrowComment)
    ImageView imgDownArrowComment;
    @BindView(R.id.relPostFooterComment)
    RelativeLayout relPostFooterComment;
    @BindView(R.id.llVoteComment)
    LinearLayout llVoteComment;
    @BindView(R.id.imageViewLike)
    ImageView imageViewLike;
    @BindView(R.id.imgLikeUnlikeComment)
    ImageView imgLikeUnlikeComment;
    @BindView(R.id.txtTotalLikesComment)
    TextView txtTotalLikesComment;
    @BindView(R.id.img_buzz_comment)
    ImageView img_buzz_comment;
    @BindView(R.id.txtTotalBuzzComment)
    TextView txtTotalBuzzComment;
    @BindView(R.id.lin_buzz_toggle_comment)
    LinearLayout lin_buzz_toggle_comment;
    @BindView(R.id.llRebuzzComment)
    LinearLayout llRebuzzComment;
    @BindView(R.id.imgRebuzzComment)
    ImageView imgRebuzzComment;
    @BindView(R.id.txtTotalReBuzzComment)
    TextView txtTotalReBuzzComment;
    @BindView(R.id.linComment)
    LinearLayout linComment;
    @BindView(R.id.llRebuzz)
    LinearLayout llRebuzz;
    @BindView(R.id.txtTiming)
    TextView txtTiming;
    @BindView(R.id.img_play_stop)
    ImageView imgPlayStop;
    @BindView(R.id.img_playback)
    ImageView imgPlayback;
    @BindView(R.id.seekBarAudioProgress)
    SeekBar seekBarAudioProgress;
    @BindView(R.id.txtTimingFixed)
    TextView txtTimingFixed;
    @BindView(R.id.img_vol)
    ImageView imgVol;
    @BindView(R.id.llTiming)
    LinearLayout llTiming;
    @BindView(R.id.relMainAudio)
    RelativeLayout relMainAudio;
    @BindView(R.id.relMainImages)
    RelativeLayout relMainImages;
    @BindView(R.id.relMainVideo)
    RelativeLayout relMainVideo;
    @BindView(R.id.webLinkPreviewComment)
    WebLinkView webLinkPreviewComment;
    @BindView(R.id.aspectRatioImg)
    AspectRatioFrameLayout aspectRatioImg;
    @BindView(R.id.progressBarVideo)
    ProgressBar progressBarVideo;
    @BindView(R.id.relPostFooter)
    RelativeLayout relPostFooter;
    @BindView(R.id.txtTotalMsg)
    TextView txtTotalMsg;
    @BindView(R.id.poll_linear_layout)
    LinearLayout poll_linear_layout;
    /**
     * Adapter position whose audio this holder's player is playing, or -1 for none. It is compared
     * with getAdapterPosition in onClick and with the bound position in setData.
     */
    private int playingPosition = -1;
    @BindView(R.id.linPostItem)
    LinearLayout linPostItem;
    @BindView(R.id.lin_buzz_toggle)
    LinearLayout lin_buzz_toggle;
    @BindView(R.id.txtRebuzzName)
    TextView txtRebuzzName;
    @BindView(R.id.imgPostLike)
    ImageView imgPostLike;
    @BindView(R.id.linPostRebuzz)
    LinearLayout linPostRebuzz;
    @BindView(R.id.imgDownArrow)
    ImageView imgDownArrow;
    @BindView(R.id.img_buzz)
    ImageView img_buzz;
    @BindView(R.id.llVote)
    LinearLayout llVote;
    @BindView(R.id.txtTotalLikes)
    TextView txtTotalLikes;
    @BindView(R.id.imgLikeUnlike)
    ImageView imgLikeUnlike;
    @BindView(R.id.txtTotalReBuzz)
    TextView txtTotalReBuzz;
    @BindView(R.id.txtTotalBuzz)
    TextView txtTotalBuzz;
    @BindView(R.id.imgRebuzz)
    ImageView imgRebuzz;
    @BindView(R.id.txtDisplayName)
    TextView txtDisplayName;
    @BindView(R.id.txtPostTime)
    TextView txtPostTime;
    @BindView(R.id.imgProfileVerified)
    ImageView imgProfileVerified;
    @BindView(R.id.imgUserProfile)
    ImageView imgUserProfile;
    @BindView(R.id.txtUserName)
    TextView txtUserName;
    @BindView(R.id.textDescription)
    SocialTextView textDescription;
    @BindView(R.id.imgIsBoost)
    ImageView imgIsBoost;
    @BindView(R.id.imgGifPreview)
    ImageView imgGifPreview;
    @BindView(R.id.webLinkPreview)
    WebLinkView webLinkPreview;
    @BindView(R.id.llMediaItem)
    LinearLayout llMediaItem;
    @BindView(R.id.viewDividerMsg)
    View viewDividerMsg;
    @BindView(R.id.viewDividerRebuzz)
    View viewDividerRebuzz;
    @BindView(R.id.viewPagerPostItem)
    ViewPager viewPagerPostItem;
    @BindView(R.id.txtCount)
    TextView txtCount;
    @BindView(R.id.txtTotalMsgComment)
    TextView txtTotalMsgComment;
    /**
     * Parallel arrays built by showRadioButtonDialog: index i holds the name and id of list entry
     * i, so the row checked in the dialog maps straight to the id that is sent.
     */
    private int[] flagIds;
    private String[] flagNames;
    int position;
    private HttpProxyCacheServer proxy;
    /**
     * Replaced by startMediaPlayer for each new clip and set to null by releaseMediaPlayer, so
     * code that can run after playback has completed has to check for null.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * Row checked in the flag dialog; it stays -1 until a choice is made.
     */
    private int selectedFlagIndex = -1;
    /**
     * Recreated in each bindData; it carries the MSG_UPDATE_SEEK_BAR loop back to handleMessage.
     */
    Handler handler;
    PaginatedData paginatedData;
    Context context;
    Activity activity;
    ReBuzzPrefereance preference;
    PostItemAdapter postItemAdapter;
    /**
     * currentUserId is read from the stored preference in bindData and is used to block self
     * votes. viewerId is passed in and keeps profile taps from opening the viewer's own profile.
     */
    int currentUserId, viewerId;
    private SimpleTooltip tooltip;
    /**
     * Gallery payload for PostImageGallery and ImageAdapter. It lives as long as the holder, so a
     * setter that runs only under a condition leaves the value from an earlier bind in place when
     * that condition fails. setRebuzzComment later overwrites user name, image and upvotes with
     * the comment's values when they are present.
     */
    PostImageData imageData = new PostImageData();
    DataManager dataManager;
    /**
     * Shared by both description views. A link tap sets it, so the text view's own click handler
     * clears it instead of opening the detail screen.
     */
    boolean linkClicked;
    /**
     * Created on first use by showLoadingVisible and kept for the life of the holder.
     */
    ProgressDialog progressDialog;
    ImageAdapter imageAdapter;

    /**
     * ButterKnife.bind must run before the listener calls, because the bound fields are null until
     * then. Only the play button and seek bar are wired here; everything that depends on the bound
     * item is wired from bindData.
     */
    public PostCommentBindViewHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        imgPlayStop.setOnClickListener(this);
        seekBarAudioProgress.setOnSeekBarChangeListener(this);
    }


    /**
     * Each panel changes only when its current visibility equals the old value given for it. With
     * View.GONE as 8 and View.VISIBLE as 0, the call (8, 0, 0, 8, 0, 8) shows the image panel if
     * it was gone and hides the video and audio panels if they were visible. A panel in any other
     * state, such as INVISIBLE, is left as it is.
     */
    private void mediaItemShowHide(int oldImages, int newImages, int oldVideo, int newVideo, int oldAudio, int newAudio) {
        if (relMainImages.getVisibility() == oldImages) {
            relMainImages.setVisibility(newImages);
        }
        if (relMainVideo.getVisibility() == oldVideo) {
            relMainVideo.setVisibility(newVideo);
        }
        if (relMainAudio.getVisibility() == oldAudio) {
            relMainAudio.setVisibility(newAudio);
        }

    }

    /**
     * The checks run in a fixed order and the first failure wins. No network gives a toast, a
     * logged-out user goes to login, an unverified user goes to verification, and an unclaimed
     * reward goes to the adapter's claim flow. Only after all of these is the bottom rebuzz dialog
     * built.
     */
    private void rebuzzWithComment(BuzzComment buzzComment) {
        if (!Utility.isConnectedToInternet(context)) {
            Utility.showToastWithContext(context, context.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
            return;
        }

        if (Utility.isLoggedIn(context)) {
            if (Utility.isVerifiedUser(context)) {

                if (!preference.getUserReward()) {
                    postItemAdapter.checkClaimReward();
                    return;
                }

                // This local DataManager is the one handed to CommentRebuzzClickListener for the
                // request.
                final DataManager dataManager = DataManager.getInstance(context);
                final View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_post_rebuzz, null);
                TextView tvRebuzz = dialogView.findViewById(R.id.txtRebuzz);
                final TextView tvComment = dialogView.findViewById(R.id.txtRebuzzWithComment);
                Button btnCancel = dialogView.findViewById(R.id.btnCancel);
                // The 'with comment' option is made visible only when the preference allows it;
                // otherwise it keeps the visibility set in the dialog layout.
                if (preference.displayRebuzzWithComment()) {
                    tvComment.setVisibility(View.VISIBLE);
                }
                // Full width, wrapped height and bottom gravity make the dialog sit as a sheet
                // along the bottom edge of the screen.
                final Dialog dialog = new Dialog(activity, R.style.DialogAnimation);
                dialog.setContentView(dialogView);
                Window window = dialog.getWindow();
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                window.setGravity(Gravity.BOTTOM);
                dialog.show();
                // The plain rebuzz option goes through CommentRebuzzClickListener, whose callback
                // later updates this holder's comment row.
                tvRebuzz.setOnClickListener(new CommentRebuzzClickListener(this, dialog, buzzComment, dataManager));

                tvComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        // The comment is passed whole as an intent extra. With a comment id of 0
                        // the tap only closes the dialog.
                        if (buzzComment.getCommentId() != 0) {
                            activity.startActivity(new Intent(context, RebuzzWithCommentActivity.class).putExtra("buzzcomment_data", buzzComment));
                        }
                    }
                });

                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

            } else {
                Utility.openUserVerificationActivity(context, TAG);
            }
        } else {
            Utility.openLoginActivity(context, TAG, 0);
        }
    }


    /**
     * The order matters. The views are reset, the player is released and dropped, and
     * playingPosition returns to -1 so the next play tap starts a fresh player. handleMessage then
     * sees the null player and stops rescheduling.
     */
    private void releaseMediaPlayer() {
        updateNonPlayingView();
        mediaPlayer.release();
        mediaPlayer = null;
        playingPosition = -1;
    }

    /**
     * Listeners are set again on every bind and replace those of the previous item. Each lambda
     * reads the paginatedData and position given here, so a tap always acts on the item bound
     * last.
     */
    private void setClickListener(final int position, final PaginatedData paginatedData) {

        // Logged-in users get the adapter's more menu for this post, with its saved flag and share
        // text and with 'comment' as the source; other users are sent to login.
        imgDownArrow.setOnClickListener(view -> {
            if (Utility.isLoggedIn(context)) {
                postItemAdapter.showMoreDialog(position,
                        paginatedData.getBuzzId(), paginatedData.getUser_has_saved(),
                        paginatedData.getShare_description(), "comment");
            } else {
                Utility.openLoginActivity(context, TAG, 0);
            }

        });

        lin_buzz_toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips between two forms of the reward. If the second space-separated word of the
                // shown text is 'buzz' in any case, as in '3.20 BUZZ', the ticker form replaces
                // it; any other text is replaced by the formatted form.
                if (txtTotalBuzz.getText().toString().split(" ")[1].equalsIgnoreCase("buzz")) {
                    txtTotalBuzz.setText(Utility.ticker(paginatedData.getRewardPrice(), context));
                } else {
                    txtTotalBuzz.setText(Utility.format(paginatedData.getRewardPrice()));
                }
            }
        });

        imgUserProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A profile opens only for a non-zero user id that is not the viewer's own.
                if (paginatedData.getUserId() != 0 && paginatedData.getUserId() != viewerId){
                    activity.startActivity(new Intent(context, ProfileActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("user_id", paginatedData.getUserId()));
                }
            }
        });

        txtUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (paginatedData.getUserId() != 0 && paginatedData.getUserId() != viewerId){
                    activity.startActivity(new Intent(context, ProfileActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("user_id", paginatedData.getUserId()));
                }
            }
        });

        // Uses the same gate order as rebuzz, with one extra step: a user who has to enter a
        // private key is sent to that screen first. The post must also have a non-null, non-zero
        // id and the reward must be claimed before any vote is made.
        llVote.setOnClickListener(view -> {
            if (!Utility.isConnectedToInternet(context)) {
                Utility.showToastWithContext(context, context.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
                return;
            }
            if (Utility.isLoggedIn(context)) {
                if (Utility.isVerifiedUser(context)) {

                    if (Utility.openPrivateKeyActivity(context)) {
                        Intent intent = new Intent(activity, UserPrivateKeyActivity.class);
                        context.startActivity(intent);
                        return;
                    }

                    if (paginatedData.getBuzzId() == null || paginatedData.getBuzzId() == 0) return;

                    if (!preference.getUserReward()) {
                        postItemAdapter.checkClaimReward();
                        return;
                    }

                    // A user can't vote on their own post unless the KEY_SELF_VOTE_ONBUZZ
                    // preference is true, and that preference defaults to false.
                    if (paginatedData.getUserId() == currentUserId && !preference.getBooleanValue(preference.KEY_SELF_VOTE_ONBUZZ, false)) {
                        postItemAdapter.warningMessage("Sorry, you can't vote on your own post", llVote);
                        return;
                    }

                    int voteStatus;
                    // The view's selected state decides the direction, not the model. A selected
                    // button becomes an unvote (status 0, count minus one) and an unselected one
                    // becomes an upvote (status 1, count plus one). A null count stays null.
                    if (llVote.isSelected()) {
                        llVote.setSelected(false);
                        voteStatus = 0;
                        paginatedData.setUserHasUpvoted(0);
                        if (paginatedData.getUpVotes() != null) {
                            paginatedData.setUpVotes(paginatedData.getUpVotes() - 1);
                        }
                        imgLikeUnlike.setColorFilter(ContextCompat.getColor(context,
                                R.color.imgColor));
                        txtTotalLikes.setTextColor(context.getResources().getColor(R.color.textColor));

                    } else {
                        llVote.setSelected(true);
                        voteStatus = 1;
                        paginatedData.setUserHasUpvoted(1);
                        if (paginatedData.getUpVotes() != null) {
                            paginatedData.setUpVotes(paginatedData.getUpVotes() + 1);
                        }
                        imgLikeUnlike.setColorFilter(ContextCompat.getColor(context,
                                R.color.colorAccent));
                        txtTotalLikes.setTextColor(context.getResources().getColor(R.color.colorAccent));
                    }
                    // The button stays disabled until votingCall's callback re-enables it, so a
                    // second tap can't send another vote while one is in flight.
                    llVote.setEnabled(false);
                    // with a payload this same holder is bound again (not a copy for a cross-fade), so a clip it plays keeps its playing view
                    postItemAdapter.notifyItemChanged(position, "vote");
                    // The last argument becomes VoteData's has-downvoted value, which is 0 in
                    // every call from this holder.
                    votingCall("buzz", paginatedData.getBuzzId(), voteStatus, 0);

                } else {
                    Utility.openUserVerificationActivity(context, TAG);
                }
            } else {
                Utility.openLoginActivity(context, TAG, 0);
            }
        });


        textDescription.setOnLinkClickListener(new SocialTextView.OnLinkClickListener() {
            @Override
            public void onLinkClicked(int linkType, String matchedText) {
                linkClicked = true;
                if (linkType == SocialTextView.MENTION) {
                    // Mentions resolve through the post's Link list. Every entry whose user name
                    // equals the trimmed matched text opens that profile unless it is the viewer's
                    // own, and each match logs a 'profile' statistic for the post in either case.
                    // Other link types go to Utility.openHashTag with the post id.
                    if (paginatedData.getLinks() != null && paginatedData.getLinks().size() > 0) {
                        for (Link link : paginatedData.getLinks()
                        ) {
                            Log.e(TAG, link.getUserName() + " onLinkClicked: " + matchedText + " [true/false] " + link.getUserName().equals(matchedText.trim()));
                            if (link.getUserName().equals(matchedText.trim())) {
                                if (link.getUserId() != null && link.getUserId() != viewerId) {
                                    activity.startActivity(new Intent(context, ProfileActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("user_id", link.getUserId()));
                                }
                                dataManager.buzzStatistics(paginatedData.getBuzzId(), "profile");
                            }
                        }
                    }

                } else {
                    Utility.openHashTag(linkType, matchedText, context, paginatedData.getBuzzId());
                }
            }
        });

        textDescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap that came through a link only clears the flag; a plain tap on the text is
                // forwarded to the row, which opens the post.
                if (linkClicked) {
                    linkClicked = false;
                } else {
                    linPostItem.performClick();
                }
            }
        });

        linPostItem.setOnClickListener(view -> {
            Intent intent = new Intent(activity, PostDetailActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The detail screen receives the post id as a string extra.
            intent.putExtra(PostDetailActivity.POST_DETAIl_ID, "" + paginatedData.getBuzzId());
            activity.startActivity(intent);
        });

        // Unlike the comment rebuzz, a post rebuzz updates the row before the server answers.
        llRebuzz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!Utility.isConnectedToInternet(context)) {
                    Utility.showToastWithContext(context, context.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
                    return;
                }

                if (Utility.isLoggedIn(context)) {
                    if (Utility.isVerifiedUser(context)) {

                        if (!preference.getUserReward()) {
                            postItemAdapter.checkClaimReward();
                            return;
                        }

                        final View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_post_rebuzz, null);
                        TextView tvRebuzz = dialogView.findViewById(R.id.txtRebuzz);
                        final TextView tvComment = dialogView.findViewById(R.id.txtRebuzzWithComment);
                        Button btnCancel = dialogView.findViewById(R.id.btnCancel);
                        if (preference.displayRebuzzWithComment()) {
                            tvComment.setVisibility(View.VISIBLE);
                        }

                        final Dialog dialog = new Dialog(activity, R.style.DialogAnimation);
                        dialog.setContentView(dialogView);
                        Window window = dialog.getWindow();
                        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                        window.setGravity(Gravity.BOTTOM);
                        dialog.show();

                        // toggleRebuzz is kept as a Runnable so that the exact same flip of
                        // selection, count and colors can be run again from the request callback.
                        tvRebuzz.setOnClickListener(clickedView -> {
                            showLoadingVisible(true);
                            dialog.dismiss();
                            Runnable toggleRebuzz = () -> {
                                // Selected means the post is already rebuzzed: it becomes
                                // unselected with a count one lower. Otherwise it becomes selected
                                // with a count one higher. A null total stays null.
                                if (llRebuzz.isSelected()) {
                                    llRebuzz.setSelected(false);
                                    paginatedData.setUserHasRebuzzed(0);
                                    if (paginatedData.getTotalRebuzzes() != null) {
                                        paginatedData.setTotalRebuzzes(paginatedData.getTotalRebuzzes() - 1);
                                    }
                                    imgRebuzz.setColorFilter(ContextCompat.getColor(context,
                                            R.color.imgColor));
                                    txtTotalReBuzz.setTextColor(context.getResources().getColor(R.color.textColor));

                                } else {
                                    llRebuzz.setSelected(true);
                                    paginatedData.setUserHasRebuzzed(1);
                                    if (paginatedData.getTotalRebuzzes() != null) {
                                        paginatedData.setTotalRebuzzes(paginatedData.getTotalRebuzzes() + 1);
                                    }
                                    imgRebuzz.setColorFilter(ContextCompat.getColor(context,
                                            R.color.colorAccent));
                                    txtTotalReBuzz.setTextColor(context.getResources().getColor(R.color.colorAccent));
                                }
                            };
                            toggleRebuzz.run();
                            llRebuzz.setEnabled(false);
                            // A request goes out only for a non-null, non-zero post id.
                            if (paginatedData.getBuzzId() != null && paginatedData.getBuzzId() != 0) {
                                dataManager.addRebuzz("buzz", paginatedData.getBuzzId(), new CallbackConfirmation() {
                                    @Override
                                    public void onError(String msg) {
                                        showLoadingVisible(false);
                                        llRebuzz.setEnabled(true);
                                        // A failed rebuzz or undo is turned back: the tap's toggle once more.
                                        toggleRebuzz.run();
                                    }

                                    @Override
                                    public void onSuccess(Main rebuzMain) {
                                        showLoadingVisible(false);
                                        // On success the row stays disabled, which matches setData
                                        // disabling the row of an already rebuzzed post.
                                        llRebuzz.setEnabled(false);
                                        Utility.refreshRebuzzCounts(paginatedData.getBuzzId(), "rebuzz", paginatedData.getTotalRebuzzes() - 1);
                                    }
                                });
                            }
                        });

                        tvComment.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                // A rebuzz with comment needs a non-null, non-zero post id, and
                                // the whole PaginatedData goes as the 'paginated_data' extra.
                                if (paginatedData.getBuzzId() != null && paginatedData.getBuzzId() != 0) {
                                    activity.startActivity(new Intent(context, RebuzzWithCommentActivity.class).putExtra("paginated_data", paginatedData));
                                }
                            }
                        });

                        btnCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });

                    } else {
                        Utility.openUserVerificationActivity(context, TAG);
                    }
                } else {
                    Utility.openLoginActivity(context, TAG, 0);
                }
            }
        });
    }

    /**
     * Fills the post section from top to bottom: like banner, author, text, link preview, poll,
     * boost and time, avatar, GIF, badge, reward, counts, vote and rebuzz state, then one media
     * panel (images first, else audio, else none), and finally the click listeners. Along the way
     * it writes into imageData, so the gallery sees the same post.
     */
    private void setData(PaginatedData paginatedData) {
        if (paginatedData.getLike() != null) {
            Like like = paginatedData.getLike();
            // A non-empty like title shows the banner and makes it open the 'likes' list for the
            // post. A null like or an empty title hides the banner and clears its text, so a
            // reused row shows nothing left over from before.
            if (like.getTitle() != null && !like.getTitle().equals("")) {
                imgPostLike.setImageResource(R.drawable.post_like_icon);
                linPostRebuzz.setVisibility(View.VISIBLE);
                linPostRebuzz.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        postItemAdapter.openWhoLikedScreen(paginatedData.getBuzzId(), "likes");
                    }
                });
                txtRebuzzName.setText(Utility.decodeRawUrl(like.getTitle()));

            } else {
                linPostRebuzz.setVisibility(View.GONE);
                txtRebuzzName.setText("");
            }

        } else {
            linPostRebuzz.setVisibility(View.GONE);
            txtRebuzzName.setText("");
        }

        imageData.setUser_id(paginatedData.getUserId());

        if (paginatedData.getDisplayName() != null && !paginatedData.getDisplayName().equals("")) {
            txtDisplayName.setText(Utility.decodeRawUrl(paginatedData.getDisplayName()));
        } else {
            txtDisplayName.setText("");
        }

        txtDisplayName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (paginatedData.getUserId() != 0 && viewerId != paginatedData.getUserId()){
                    activity.startActivity(new Intent(context, ProfileActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("user_id", paginatedData.getUserId()));
                }
            }
        });

        // The username is shown with '@' and copied into imageData. When it is empty the text is
        // cleared, but imageData keeps the earlier name.
        if (paginatedData.getUsername() != null && !paginatedData.getUsername().equals("")) {
            imageData.setUserName(paginatedData.getUsername());
            txtUserName.setText(String.format("@%s", paginatedData.getUsername()));
        } else {
            txtUserName.setText("");
        }

        // The text is URL-decoded, newlines become <br> for Html.fromHtml, and the concatenation
        // turns the result back into a plain String. HTML tags are parsed away and any styling is
        // dropped before SocialTextView finds its links.
        if (paginatedData.getBuzzText() != null && !"".equals(paginatedData.getBuzzText())) {
            imageData.setBuzzText(paginatedData.getBuzzText());
            String buzzText = URLDecoder.decode(paginatedData.getBuzzText()).replace("\n", "<br>");
            textDescription.setLinkText("" + Html.fromHtml(buzzText));
            textDescription.setVisibility(View.VISIBLE);
        } else {
            textDescription.setVisibility(View.GONE);
        }

        // A null web meta hides the preview; otherwise the view gets the meta together with the
        // post id.
        if (paginatedData.getWebMeta() != null) {
            webLinkPreview.setLinkForWebMeta(webLinkPreview, paginatedData.getWebMeta(), paginatedData.getBuzzId());
        } else {
            webLinkPreview.setVisibility(View.GONE);
        }

        // The adapter fills the poll layout, using 'buzz' as the type and the bound position.
        if (paginatedData.getPoll() != null) {
            poll_linear_layout.setVisibility(View.VISIBLE);
            postItemAdapter.setPollView(poll_linear_layout, paginatedData.getPoll(), "buzz", position);
        } else {
            poll_linear_layout.setVisibility(View.GONE);
        }

        // Boosted posts hide the time, show the boost mark and use the boost icon in place of the
        // reward bar icon.
        if (paginatedData.isBoost()) {
            txtPostTime.setVisibility(View.GONE);
            imgIsBoost.setVisibility(View.VISIBLE);
            img_buzz.setImageResource(R.drawable.boost_icon_post);
        } else {
            txtPostTime.setVisibility(View.VISIBLE);
            imgIsBoost.setVisibility(View.GONE);
            img_buzz.setImageResource(Utility.getRewardBar(context, paginatedData.getReward_bar()));
        }

        // A non-empty date is prefixed with a bullet; otherwise the time text is cleared.
        if (paginatedData.getDate() != null && !paginatedData.getDate().equals("")) {
            txtPostTime.setText(String.format("\u2022%s", paginatedData.getDate()));
        } else {
            txtPostTime.setText("");
        }

        // Picasso loads the avatar with a placeholder. With no image URL the placeholder itself is
        // loaded, which also replaces any picture left by a previous item.
        if (paginatedData.getUserImage() != null && !paginatedData.getUserImage().equals("")) {
            imageData.setUserImage(paginatedData.getUserImage());
            PicassoTrustAll.getInstance(context).load(paginatedData.getUserImage()).placeholder(R.drawable.profile_placeholder200x200).into(imgUserProfile);
        } else {
            PicassoTrustAll.getInstance(context).load(R.drawable.profile_placeholder200x200).into(imgUserProfile);
        }

        // The GIF tap opens the gallery at index 0. imageData is read at the moment of the tap, so
        // it carries everything written during the bind, including the comment section's values.
        if (paginatedData.getGiphyUrl() != null && !paginatedData.getGiphyUrl().equals("")) {
            imgGifPreview.setVisibility(View.VISIBLE);
            postItemAdapter.loadGif(paginatedData.getGiphyUrl(), imgGifPreview);
            imageData.setGiphyUrl(paginatedData.getGiphyUrl());
            imgGifPreview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, PostImageGallery.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra(PostImageGallery.IMAGE_INDEX, 0);
                    intent.putExtra(PostImageGallery.POST_IMAGE_DATA, imageData);
                    context.startActivity(intent);
                }
            });
        } else {
            imgGifPreview.setVisibility(View.GONE);
        }

        // The badge shows only when the value is exactly 1.
        if (paginatedData.getProfile_verified() == 1) {
            imgProfileVerified.setVisibility(View.VISIBLE);
        } else {
            imgProfileVerified.setVisibility(View.GONE);
        }

        // Only an empty string falls back to the default amount; any other value, null included,
        // goes through Utility.format.
        if (!"".equals(paginatedData.getRewardPrice())) {
            txtTotalBuzz.setText(Utility.format(paginatedData.getRewardPrice()));
            imageData.setRewardPrice(paginatedData.getRewardPrice());
        } else {
            txtTotalBuzz.setText(context.getResources().getString(R.string.defult_amount));
        }

        // Null and zero both show '0', and in that case imageData keeps its old count.
        if (paginatedData.getTotalComments() != null && paginatedData.getTotalComments() != 0) {
            txtTotalMsg.setText("" + paginatedData.getTotalComments());
            imageData.setTotalComments(paginatedData.getTotalComments());
        } else {
            txtTotalMsg.setText("0");
        }

        // Upvotes follow the same rule: null or zero shows '0' and leaves imageData unchanged.
        if (paginatedData.getUpVotes() != null && paginatedData.getUpVotes() != 0) {
            txtTotalLikes.setText("" + paginatedData.getUpVotes());
            imageData.setUpVotes(paginatedData.getUpVotes());
        } else {
            txtTotalLikes.setText("0");
        }

        // A non-null, non-zero flag selects the vote button and colors it with the accent color.
        // The selection set here is what the vote tap later reads to choose between voting and
        // unvoting.
        if (paginatedData.getUserHasUpvoted() != null && paginatedData.getUserHasUpvoted() != 0) {
            imageData.setUserHasUpvoted(paginatedData.getUserHasUpvoted());
            llVote.setSelected(true);
            txtTotalLikes.setTextColor(context.getResources().getColor(R.color.colorAccent));
            imgLikeUnlike.setColorFilter(ContextCompat.getColor(context,
                    R.color.colorAccent));
        } else {
            imageData.setUserHasUpvoted(0);
            llVote.setSelected(false);
            imgLikeUnlike.setColorFilter(ContextCompat.getColor(context,
                    R.color.imgColor));
            txtTotalLikes.setTextColor(context.getResources().getColor(R.color.textColor));
        }

        // An already rebuzzed post is shown selected and disabled, so the row ignores taps. A null
        // flag leaves the row's state from the previous bind unchanged.
        if (paginatedData.getUserHasRebuzzed() != null) {
            imageData.setUserHasRebuzz(paginatedData.getUserHasRebuzzed());
            if (paginatedData.getUserHasRebuzzed() != 0) {
                llRebuzz.setSelected(true);
                llRebuzz.setEnabled(false);
                txtTotalReBuzz.setTextColor(context.getResources().getColor(R.color.colorAccent));
                imgRebuzz.setColorFilter(ContextCompat.getColor(context,
                        R.color.colorAccent));

            } else {
                llRebuzz.setEnabled(true);
                llRebuzz.setSelected(false);
                imgRebuzz.setColorFilter(ContextCompat.getColor(context,
                        R.color.imgColor));
                txtTotalReBuzz.setTextColor(context.getResources().getColor(R.color.textColor));
            }
        }

        // Null or zero totals show '0'; imageData gets the total only when it is non-zero.
        if (paginatedData.getTotalRebuzzes() != null && paginatedData.getTotalRebuzzes() != 0) {
            imageData.setTotalRebuzzes(paginatedData.getTotalRebuzzes());
            txtTotalReBuzz.setText("" + paginatedData.getTotalRebuzzes());
        } else {
            txtTotalReBuzz.setText("0");
        }

        if (paginatedData.getBuzzId() != null) {
            imageData.setBuzzId(paginatedData.getBuzzId());
        }

        // Images take precedence over audio when a post has both.
        if (paginatedData.getBuzzImages() != null && paginatedData.getBuzzImages().size() > 0) {
            mediaItemShowHide(8, 0, 0, 8, 0, 8);
            final List<BuzzImage> buzzImages = paginatedData.getBuzzImages();
            if (paginatedData.getBuzzText() != null && !paginatedData.getBuzzText().equals("")) {
                imageData.setBuzzText(paginatedData.getBuzzText());
            }

            imageData.setBuzzImages(buzzImages);
            // A single image uses its own width over height, so 1200 by 800 gives 1.5 before
            // Utility.aspectratio is applied, and float division keeps the fraction. Two or more
            // images pass 1.
            float aspectRatioFloat = 1;
            if (buzzImages.size() == 1) {
                float w = buzzImages.get(0).getImage_width();
                float h = buzzImages.get(0).getImage_height();
                float ratio = (w / h);
                aspectRatioFloat = Utility.aspectratio(ratio);
            } else {
                aspectRatioFloat = Utility.aspectratio(1);
            }
            aspectRatioImg.setAspectRatio(aspectRatioFloat);
            // A new ImageAdapter is created on each bind. Its callback performs a click on the
            // row, so tapping an image opens the post.
            imageAdapter = new ImageAdapter(context, imageData, position, () -> {
                linPostItem.performClick();
            });
            viewPagerPostItem.setAdapter(imageAdapter);
            // Setting the offscreen limit to the image count keeps every page created once the
            // pager is laid out.
            viewPagerPostItem.setOffscreenPageLimit(buzzImages.size());

            // The counter starts at '1/n' and is shown only for two or more images.
            if (paginatedData.getBuzzImages().size() > 1) {
                txtCount.setVisibility(View.VISIBLE);
                txtCount.setText("1/" + buzzImages.size());

            } else {
                txtCount.setVisibility(View.GONE);
            }

            // Listeners from the previous bind are cleared first. Without this, each rebind would
            // add another listener, and the old ones would keep writing counts for an earlier
            // image list.
            viewPagerPostItem.clearOnPageChangeListeners();
            viewPagerPostItem.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Here position is the page index and shadows the field, so page index 2 of 3
                    // images shows '3/3'.
                    txtCount.setText((position + 1) + "/" + buzzImages.size());
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        } else if (paginatedData.getBuzzAudio() != null) {
            // The call (0, 8, 0, 8, 8, 0) hides the image and video panels if they are visible and
            // shows the audio panel if it is gone.
            mediaItemShowHide(0, 8, 0, 8, 8, 0);
            BuzzAudio buzzAudio = paginatedData.getBuzzAudio();

            imageData.setBuzzAudio(paginatedData.getBuzzAudio());

            if (buzzAudio.getLink() != null && !buzzAudio.getLink().equals("")) {
                Log.e(TAG, "setData: " + position + " == " + playingPosition);
                // getDuration answers later; the tag tells it whether the holder still shows this clip.
                txtTimingFixed.setTag(buzzAudio.getLink());
                // Rebinding the clip that is playing restores its progress and button from the
                // live player. Any other row gets a fresh MediaPlayer that only reads the clip
                // length, and its bar is reset.
                if (position == playingPosition) {
                    updatePlayingView();
                } else {
                    getDuration(new MediaPlayer(), buzzAudio.getLink());
                    updateNonPlayingView();
                }
            }

        } else {
            // Posts with no images and no audio hide all three media panels.
            relMainVideo.setVisibility(View.GONE);
            relMainAudio.setVisibility(View.GONE);
            relMainImages.setVisibility(View.GONE);
            mediaItemShowHide(8, 8, 8, 8, 8, 8);
        }
        // The field is passed rather than the parameter; they are the same object when setData is
        // called from setRebuzzComment.
        setClickListener(position, this.paginatedData);

    }

    /**
     * Minutes are not wrapped at an hour, and seconds are what remains after whole minutes: 75,000
     * ms gives '01:15' and 3,725,000 ms gives '62:05'.
     */
    private String formatProgressTime(long millisec) {
        return String.format("%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(millisec),
                TimeUnit.MILLISECONDS.toSeconds(millisec) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisec)));
    }

    /**
     * Does nothing without a bound post. Otherwise the post section is filled first and then the
     * comment section from the post's BuzzComment. The comment's user name, image and upvotes
     * overwrite those that setData put into imageData.
     */
    @SuppressLint("DefaultLocale")
    private void setRebuzzComment() {

        if (paginatedData != null) {
            setData(paginatedData);

            BuzzComment buzzComment = paginatedData.getBuzzComment();
            if (buzzComment != null) {
                if (buzzComment.getDisplayName() != null && !buzzComment.getDisplayName().equals("")) {
                    txtDisplayNameComment.setText(Utility.decodeRawUrl(buzzComment.getDisplayName()));
                } else {
                    txtDisplayNameComment.setText("");
                }
                if (buzzComment.getDate() != null && !buzzComment.getDate().equals("")) {
                    txtPostTimeComment.setText(String.format("\u2022%s", buzzComment.getDate()));
                } else {
                    txtPostTimeComment.setText("");
                }
                if (buzzComment.getProfile_verified() == 1) {
                    imgProfileVerifiedComment.setVisibility(View.VISIBLE);
                } else {
                    imgProfileVerifiedComment.setVisibility(View.GONE);
                }
                // A GIF URL is preferred. With none, the comment's image is loaded the same way
                // through loadGif, and with neither the preview is hidden.
                if (buzzComment.getGiphyUrl() != null && !buzzComment.getGiphyUrl().equals("")) {
                    imgGifPreviewComment.setVisibility(View.VISIBLE);
                    postItemAdapter.loadGif(buzzComment.getGiphyUrl(), imgGifPreviewComment);
                } else {
                    if (buzzComment.getImage() != null && !buzzComment.getImage().equals("")) {
                        imgGifPreviewComment.setVisibility(View.VISIBLE);
                        postItemAdapter.loadGif(buzzComment.getImage(), imgGifPreviewComment);

                    } else {
                        imgGifPreviewComment.setVisibility(View.GONE);
                    }

                }
                // The comment preview is given 0 where the post preview is given its post id.
                if (buzzComment.getWebMeta() != null) {
                    webLinkPreviewComment.setLinkForWebMeta(webLinkPreviewComment, buzzComment.getWebMeta(), 0);
                } else {
                    webLinkPreviewComment.setVisibility(View.GONE);
                }
                if (buzzComment.getUserName() != null && !buzzComment.getUserName().equals("")) {
                    imageData.setUserName(buzzComment.getUserName());
                    txtUserNameComment.setText(String.format("@%s", buzzComment.getUserName()));
                } else {
                    txtUserNameComment.setText("");
                }
                if (buzzComment.getUserImage() != null && !buzzComment.getUserImage().equals("")) {
                    imageData.setUserImage(buzzComment.getUserImage());
                    PicassoTrustAll.getInstance(context).load(buzzComment.getUserImage()).placeholder(R.drawable.profile_placeholder200x200).into(imgUserProfileComment);
                } else {
                    PicassoTrustAll.getInstance(context).load(R.drawable.profile_placeholder200x200).into(imgUserProfileComment);
                }
                // Comment text is only URL-decoded, with no HTML step, so newlines and markup
                // reach SocialTextView as they are.
                if (buzzComment.getComment() != null && !buzzComment.getComment().equals("")) {
                    textDescriptionComment.setLinkText(URLDecoder.decode(buzzComment.getComment()));
                    textDescriptionComment.setVisibility(View.VISIBLE);
                } else {
                    textDescriptionComment.setVisibility(View.GONE);
                }
                // Same link handling as the post text, but with no statistic call and with 0 as
                // the id for other link types.
                textDescriptionComment.setOnLinkClickListener(new SocialTextView.OnLinkClickListener() {
                    @Override
                    public void onLinkClicked(int linkType, String matchedText) {
                        linkClicked = true;
                        if (linkType == SocialTextView.MENTION) {
                            if (buzzComment.getLinks() != null && buzzComment.getLinks().size() > 0) {
                                for (Link link : buzzComment.getLinks()
                                ) {
                                    if (link.getUserName().equals(matchedText.trim())) {
                                        if (link.getUserId() != null && viewerId != link.getUserId()) {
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
                textDescriptionComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (linkClicked) {
                            linkClicked = false;
                        } else {
                            linComment.performClick();
                        }
                    }
                });


                // The comment row opens the detail screen for the comment's buzz id.
                linComment.setOnClickListener(view -> {
                    Intent intent = new Intent(activity, PostDetailActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra(PostDetailActivity.POST_DETAIl_ID, "" + buzzComment.getBuzzId());
                    activity.startActivity(intent);
                });

                // Both the comment avatar and the comment user name open the comment author's
                // profile, under the same non-zero, not-the-viewer rule as the post author.
                imgUserProfileComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (buzzComment.getUserId() != 0 && buzzComment.getUserId() != viewerId){
                            activity.startActivity(new Intent(context, ProfileActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("user_id", buzzComment.getUserId()));
                        }
                    }
                });
                txtUserNameComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (buzzComment.getUserId() != 0 && buzzComment.getUserId() != viewerId){
                            activity.startActivity(new Intent(context, ProfileActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("user_id", buzzComment.getUserId()));
                        }
                    }
                });

                // Comment counts follow the post rules: null or zero shows '0'.
                if (buzzComment.getUpVotes() != null && buzzComment.getUpVotes() != 0) {
                    txtTotalLikesComment.setText("" + buzzComment.getUpVotes());
                    imageData.setUpVotes(buzzComment.getUpVotes());
                } else {
                    txtTotalLikesComment.setText("0");
                }
                if (buzzComment.getUserHasUpvoted() != null && buzzComment.getUserHasUpvoted() != 0) {
                    llVoteComment.setSelected(true);
                    txtTotalLikesComment.setTextColor(context.getResources().getColor(R.color.colorAccent));
                    imgLikeUnlikeComment.setColorFilter(ContextCompat.getColor(context,
                            R.color.colorAccent));
                } else {
                    llVoteComment.setSelected(false);
                    imgLikeUnlikeComment.setColorFilter(ContextCompat.getColor(context,
                            R.color.imgColor));
                    txtTotalLikesComment.setTextColor(context.getResources().getColor(R.color.textColor));
                }
                // As with the post reward, only an empty string uses the default amount.
                if (!"".equals(buzzComment.getRewardPrice())) {
                    txtTotalBuzzComment.setText(Utility.format(buzzComment.getRewardPrice()));
                } else {
                    txtTotalBuzzComment.setText(context.getResources().getString(R.string.defult_amount));
                }
                img_buzz_comment.setImageResource(Utility.getRewardBar(context, buzzComment.getReward_bar()));

                // Works like the post toggle, reading the second word of the comment reward text.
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

                // Only the colors depend on the rebuzz flag; both branches leave the row enabled.
                // The row is disabled only by the rebuzz tap and by its callback.
                if (buzzComment.getUserHasRebuzzed() == 0) {
                    llRebuzzComment.setEnabled(true);
                    txtTotalReBuzzComment.setTextColor(context.getResources().getColor(R.color.textColor));
                    imgRebuzzComment.setColorFilter(ContextCompat.getColor(context,
                            R.color.textColor));
                } else {
                    llRebuzzComment.setEnabled(true);
                    txtTotalReBuzzComment.setTextColor(context.getResources().getColor(R.color.colorAccent));
                    imgRebuzzComment.setColorFilter(ContextCompat.getColor(context,
                            R.color.colorAccent));
                }
                if (buzzComment.getTotalRebuzzes() != null && buzzComment.getTotalRebuzzes() != 0) {
                    txtTotalReBuzzComment.setText(String.format("%d", buzzComment.getTotalRebuzzes()));
                } else {
                    txtTotalReBuzzComment.setText("0");
                }

                // Taps go through rebuzzWithComment, which runs the same gates as the post rebuzz
                // before showing the dialog.
                llRebuzzComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        rebuzzWithComment(buzzComment);
                    }
                });


                imgGifPreviewComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, PostImageGallery.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra(PostImageGallery.IMAGE_INDEX, 0);
                        intent.putExtra(PostImageGallery.BUZZ_COMMENT_DATA, buzzComment);
                        context.startActivity(intent);
                    }
                });


                // Mirrors the post vote, using the comment's id and views, with one difference: a
                // vote on one's own comment is always refused and no preference can override that.
                llVoteComment.setOnClickListener(new View.OnClickListener() {
                                                     @Override
                                                     public void onClick(View view) {
                                                         if (!Utility.isConnectedToInternet(context)) {
                                                             Utility.showToastWithContext(context, context.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
                                                             return;
                                                         }
                                                         if (Utility.isLoggedIn(context)) {
                                                             if (Utility.isVerifiedUser(context)) {

                                                                 if (Utility.openPrivateKeyActivity(context)) {
                                                                     Intent intent = new Intent(activity, UserPrivateKeyActivity.class);
                                                                     context.startActivity(intent);
                                                                     return;
                                                                 }

                                                                 // A null or zero comment id ends the tap without any
                                                                 // message.
                                                                 if (buzzComment.getCommentId() == null || buzzComment.getCommentId() == 0)
                                                                     return;

                                                                 if (!preference.getUserReward()) {
                                                                     postItemAdapter.checkClaimReward();
                                                                     return;
                                                                 }

                                                                 if (buzzComment.getUserId() == currentUserId) {
                                                                     postItemAdapter.warningMessage("Sorry, you can't vote on your own comment", llVoteComment);
                                                                     return;
                                                                 }

                                                                 int voteStatus;
                                                                 // Same direction rule as the post: the selected
                                                                 // state picks unvote (0) or upvote (1) and moves the
                                                                 // comment's count by one.
                                                                 if (llVoteComment.isSelected()) {
                                                                     llVoteComment.setSelected(false);
                                                                     voteStatus = 0;
                                                                     buzzComment.setUserHasUpvoted(0);
                                                                     if (buzzComment.getUpVotes() != null) {
                                                                         buzzComment.setUpVotes(buzzComment.getUpVotes() - 1);
                                                                     }
                                                                     imgLikeUnlikeComment.setColorFilter(ContextCompat.getColor(context,
                                                                             R.color.imgColor));
                                                                     txtTotalLikesComment.setTextColor(context.getResources().getColor(R.color.textColor));

                                                                 } else {
                                                                     llVoteComment.setSelected(true);
                                                                     voteStatus = 1;
                                                                     buzzComment.setUserHasUpvoted(1);
                                                                     if (buzzComment.getUpVotes() != null) {
                                                                         buzzComment.setUpVotes(buzzComment.getUpVotes() + 1);
                                                                     }
                                                                     imgLikeUnlikeComment.setColorFilter(ContextCompat.getColor(context,
                                                                             R.color.colorAccent));
                                                                     txtTotalLikesComment.setTextColor(context.getResources().getColor(R.color.colorAccent));
                                                                 }
                                                                 // The adapter is notified with the bound position
                                                                 // and a 'vote' payload, as for the post vote. Here
                                                                 // the button is disabled after the notify and before
                                                                 // the request.
                                                                 postItemAdapter.notifyItemChanged(position, "vote");
                                                                 llVoteComment.setEnabled(false);
                                                                 votingCall("comment", buzzComment.getCommentId(), voteStatus, 0);

                                                             } else {
                                                                 // The login and verification screens get
                                                                 // 'AllUserReviewsAdapter' as the source tag here,
                                                                 // not TAG.
                                                                 Utility.openUserVerificationActivity(context, "AllUserReviewsAdapter");
                                                             }
                                                         } else {
                                                             Utility.openLoginActivity(context, "AllUserReviewsAdapter", 0);
                                                         }
                                                     }
                                                 }

                );

            }
        }
    }

    /**
     * One dialog exists per holder. It is created lazily from activity and context, so bindData
     * must have set those first. Back presses and outside taps can't cancel it, so every path that
     * shows it needs a matching call with false; dismissal goes through DialogUtil.safeDismiss.
     */
    final void showLoadingVisible(boolean show) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity, R.style.progressDialogThemeBlack);
            progressDialog.setMessage(context.getResources().getString(R.string.pleasewait));
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        if (show)
            progressDialog.show();
        else
            DialogUtil.safeDismiss(progressDialog);

    }

    /**
     * Builds a single-choice report dialog from the flag list. A null entry, name or id leaves
     * null or 0 at that index. With a null or empty list the arrays from an earlier call are
     * reused, and if none were ever built no dialog appears. Picking a row shows loading, sends
     * getFlagBuzz with the chosen id and closes the dialog; any info text in the reply is shown in
     * an error dialog.
     */
    private void showRadioButtonDialog(List<Flag> list, int buzzId) {
        if (Utility.isLoggedIn(context)) {
            if (!Utility.isConnectedToInternet(context)) {
                Utility.showToastWithContext(context, context.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
                return;
            }
            if (list != null && list.size() > 0) {
                flagNames = new String[list.size()];
                flagIds = new int[list.size()];

                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i) != null) {

                        if (list.get(i).getFlagName() != null) {
                            flagNames[i] = list.get(i).getFlagName();
                        }

                        if (list.get(i).getFlagId() != null) {
                            flagIds[i] = list.get(i).getFlagId();
                        }
                    }
                }
            }

            final String translate_flag = context.getResources().getString(R.string.report) + " " +
                    context.getResources().getString(R.string.buzz) + " " +
                    context.getResources().getString(R.string.as);
            if (flagNames != null && flagIds != null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.radioButtonDialogThemeBlack);
                builder.setTitle(translate_flag);
                builder.setSingleChoiceItems(flagNames, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showLoadingVisible(true);
                        // The index comes from the list view's checked position rather than from
                        // which, and both values are logged.
                        selectedFlagIndex = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                        Utility.myLog("option_pos", selectedFlagIndex + " ==" + which);
                        Utility.myLog("flagIds", flagNames[selectedFlagIndex] + " ---");
                        Utility.myLog("option_value", flagIds[selectedFlagIndex] + " ==");
                        if (flagIds.length > 0) {
                            dataManager.getFlagBuzz(buzzId, flagIds[selectedFlagIndex], new CallbackConfirmation() {
                                @Override
                                public void onError(String msg) {
                                    showLoadingVisible(false);
                                }

                                @Override
                                public void onSuccess(Main main) {
                                    if (main != null) {
                                        Data data = main.getData();
                                        if (data != null) {
                                            if (data.getInfoToShow() != null && !data.getInfoToShow().equals("")) {
                                                Utility.showErrDialog(activity, data.getInfoToShow());
                                            }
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
                Dialog dialog = builder.create();
                // Any loading dialog still showing is closed before the chooser opens.
                showLoadingVisible(false);
                dialog.show();
            }
        } else {
            Utility.openLoginActivity(context, "PostItemAdapter", 0);
        }
    }


    /**
     * The URL is routed through HttpProxyCacheServer, which serves the clip through a local cache.
     * prepare() runs synchronously, so the source is opened on the calling thread before either
     * listener is set. Any exception clears playingPosition and shows a toast.
     */
    private void startMediaPlayer(String url) {
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            String proxyUrl = proxy.getProxyUrl(url);
            mediaPlayer.setDataSource(proxyUrl);
            mediaPlayer.prepare();

            // When the clip ends, releaseMediaPlayer releases and nulls the player, and the button
            // shows play again.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    releaseMediaPlayer();
                    imgPlayStop.setImageResource(R.drawable.play_icon);
                }
            });

            // Starts playback once the player is prepared, then starts or stops the 100 ms seek
            // bar loop to match isPlaying.
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mediaPlayer.start();

                    if (mediaPlayer.isPlaying()) {
                        handler.sendEmptyMessageDelayed(MSG_UPDATE_SEEK_BAR, 100);
                        imgPlayStop.setImageResource(R.drawable.pause_icon);
                    } else {
                        handler.removeMessages(MSG_UPDATE_SEEK_BAR);
                        imgPlayStop.setImageResource(R.drawable.play_icon);
                    }
                }
            });
        } catch (Exception ei) {
            ei.printStackTrace();
            playingPosition = -1;
            Utility.showToastWithContext(context, context.getResources().getString(R.string.some_thing_went_wrong), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Resets the bar to 0 and the button to play; the bar's max and the time labels are left as
     * they are.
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
     * Copies the live player's length and position onto the bar. It then starts the refresh loop
     * if the player is playing, or removes pending refresh messages if not. mediaPlayer must be
     * non-null.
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
     * Fields are stored before setRebuzzComment runs, because setData and its listeners read
     * context, activity, preference, adapter and dataManager. The proxy and the DataManager are
     * fetched again on each bind from MainApplication and DataManager.getInstance.
     */
    public void bindData(PaginatedData paginatedData, Activity activity, Context context, int position, ReBuzzPrefereance preference, PostItemAdapter postItemAdapter, int viewerId) {
        this.paginatedData = paginatedData;
        this.position = position;
        proxy = MainApplication.getProxy(context);
        this.context = context;
        this.activity = activity;
        this.preference = preference;
        this.postItemAdapter = postItemAdapter;
        this.viewerId = viewerId;
        dataManager = DataManager.getInstance(context);
        // A playing clip survives a rebind only when the holder comes back to the same position.
        // For any other position playingPosition is cleared, so setData shows the non-playing
        // view; the player itself is not stopped here.
        if (playingPosition != position) {
            playingPosition = -1;
        }
        // A new Handler is created on each bind, with this holder as its callback, tied to the
        // looper of the thread that calls bindData.
        handler = new Handler(this);
        // Read as an int preference with 0 when absent; votingCall reads the same key again.
        currentUserId = preference.getIntValue("user_id", 0);

        setRebuzzComment();
    }

    /**
     * Reads the clip length through Utility.readAudioLength, using the given player and the
     * proxied URL. When the length arrives it sets the bar's max and the fixed label, so a 95,000
     * ms clip shows '/01:35', subject to the tag check.
     */
    public void getDuration(MediaPlayer mediaPlayer, String mediaLink) {
        if (mediaPlayer == null) {
            Log.e(TAG, "getDuration: null ");
            return;
        }
        Utility.readAudioLength(mediaPlayer, proxy.getProxyUrl(mediaLink), preparedPlayer -> {
            if (mediaLink.equals(txtTimingFixed.getTag())) {
                seekBarAudioProgress.setMax(preparedPlayer.getDuration());
                txtTimingFixed.setText("/" + formatProgressTime(preparedPlayer.getDuration()));
            }
        });
    }

    /**
     * Each MSG_UPDATE_SEEK_BAR moves the bar to the player's position and posts itself again 100
     * ms later. Pausing doesn't stop the loop; it ends only once the player is null or the message
     * is removed.
     */
    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case MSG_UPDATE_SEEK_BAR:
                if (mediaPlayer != null) {
                    seekBarAudioProgress.setProgress(mediaPlayer.getCurrentPosition());
                    handler.sendEmptyMessageDelayed(MSG_UPDATE_SEEK_BAR, 100);
                }
                return true;
        }
        return false;
    }

    /**
     * Any video playing in the adapter is stopped first. Tapping the row that is already playing
     * toggles pause and play on the same player. Tapping another row makes it the playing
     * position, resets the views and releases the old player, and starts the post's audio; the
     * view is then synced if this row is the one playing.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.img_play_stop) {
            postItemAdapter.stopVideo();
            if (getAdapterPosition() == playingPosition) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                }
            } else {
                // playingPosition is set before the clip starts, so the catch in startMediaPlayer
                // can clear it again if the clip can't be opened.
                playingPosition = getAdapterPosition();
                if (mediaPlayer != null) {
                    updateNonPlayingView();
                    mediaPlayer.release();
                }
                if (paginatedData != null && paginatedData.getBuzzAudio() != null) {
                    BuzzAudio buzzAudio = paginatedData.getBuzzAudio();
                    if (buzzAudio != null && buzzAudio.getLink() != null)
                        startMediaPlayer(buzzAudio.getLink());
                }
            }
            if (playingPosition == getAdapterPosition()) {
                updatePlayingView();
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // the player is null once playback has completed
        if (fromUser && mediaPlayer != null) {
            mediaPlayer.seekTo(progress);
        }
        // The elapsed label follows every change, programmatic ones included, so a progress of
        // 75,000 shows '01:15'.
        txtTiming.setText(formatProgressTime(progress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }


    /**
     * Sends a vote through userVoteUnVote for a 'buzz' or 'comment' item, with the device id, app
     * version code and has-downvoted value. Nothing is sent when no user id is stored (0). Either
     * outcome re-enables the vote button that matches the type.
     */
    public void votingCall(final String type, int itemId, final int voteStatus, int hasDownvoted) {
        String deviceId = Utility.getUserDeviceId(context);
        int appversion = Utility.getVersionCode();
        int userId = preference.getIntValue("user_id", 0);
        String privKey = preference.getStringValue(preference.PREF_PROFILE_POSTING_KEY_PRIVATE, "");
        if (!"".equals(privKey)) {
            Utility.decodePrivateKey(privKey);
        }

        if (userId != 0) {
            VoteData voteData = new VoteData(itemId, voteStatus, hasDownvoted, type, deviceId, appversion);
            CallbackConfirmation callbackConfirmation = new CallbackConfirmation() {
                @Override
                public void onError(String msg) {
                    if (type.equalsIgnoreCase("comment")) {
                        llVoteComment.setEnabled(true);
                    } else {
                        llVote.setEnabled(true);
                    }
                }

                @Override
                public void onSuccess(Main main) {
                    if (type.equalsIgnoreCase("comment")) {
                        llVoteComment.setEnabled(true);
                    } else {
                        llVote.setEnabled(true);
                    }
                    // Only a non-null reply with status 'ok' in any case, and with data, goes
                    // further. The vote is stored through insertVoteDataBc, and a missing upvote
                    // flag ends the handling there. Otherwise any info text is shown as a toast,
                    // and the server total, or 0 when absent, is passed to changeVoteCounts as
                    // 'upvote' for status 1 or 'downvote' for status 0.
                    if (main != null && main.getStatus().equalsIgnoreCase("ok")) {
                        Data data = main.getData();
                        if (data != null) {
                            Utility.insertVoteDataBc(data, type, context, voteStatus);
                            Integer upVotes = 0;
                            if (data.getUserHasUpvoted() == null || data.getUserHasUpvoted() == null) {
                                return;
                            }
                            if (data.getTotalUpVotes() != null) {
                                upVotes = data.getTotalUpVotes();
                            }

                            if (data.getInfoToShow() != null && !data.getInfoToShow().equals("")) {
                                Utility.showToastWithContext(context, data.getInfoToShow(), Toast.LENGTH_SHORT);
                            }

                            if (voteStatus == 1) {
                                postItemAdapter.changeVoteCounts(upVotes, "upvote", itemId);
                            } else {
                                postItemAdapter.changeVoteCounts(upVotes, "downvote", itemId);
                            }
                        }
                    }
                }
            };
            dataManager.userVoteUnVote(userId, voteData, callbackConfirmation);
        }
    }


}
