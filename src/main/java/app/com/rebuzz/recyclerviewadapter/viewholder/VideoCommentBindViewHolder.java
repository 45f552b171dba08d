/*
 * Binds one feed row that shows a post, with optional video, GIF and link preview, above a quoted
 * comment, and drives the row's inline video through the PlayableItemViewHolder base class.
 * bindData stores the context, adapter, position and module and picks the video URL. It then calls
 * setPlayerContorl and setRebuzzComment, which calls setData for the post (ending in
 * setClickListener) before filling the comment views. Vote and rebuzz taps check connectivity,
 * login and verification, change the view and model at once, and then call DataManager; the
 * callbacks re-enable the control or show the server's message. Playback states arrive through the
 * overridden a(PlaybackState), and the mute flag lives in the static Utility.video_mute_status, so
 * every user of Utility sees the same value.
 */
package app.com.rebuzz.recyclerviewadapter.viewholder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import androidx.viewpager.widget.ViewPager;

import app.com.rebuzz.R;
import app.com.rebuzz.activity.FullScreenVideoActivity;
import app.com.rebuzz.activity.PostImageGallery;
import app.com.rebuzz.activity.ProfileActivity;
import app.com.rebuzz.activity.RebuzzWithCommentActivity;
import app.com.rebuzz.activity.UserPrivateKeyActivity;
import app.com.rebuzz.activity.mvpPostDetailActivity.PostDetailActivity;
import app.com.rebuzz.apiservice.CallbackConfirmation;
import app.com.rebuzz.apiservice.DataManager;
import app.com.rebuzz.controls.DoubleClick;
import app.com.rebuzz.controls.DoubleClickListener;
import app.com.rebuzz.controls.SocialTextView;
import app.com.rebuzz.linkpreview.WebLinkView;
import app.com.rebuzz.model.ActivityRebuzzModule;
import app.com.rebuzz.model.Buzz;
import app.com.rebuzz.model.BuzzComment;
import app.com.rebuzz.model.BuzzVideo;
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.arthurivanets.arvi.widget.PlayableItemViewHolder;
import com.arthurivanets.arvi.widget.PlaybackState;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;

import java.net.URLDecoder;
import java.util.List;

public class VideoCommentBindViewHolder extends PlayableItemViewHolder {
    private static final String TAG = "VideoCommentBindViewHolder";

    @BindView(R.id.txtTotalMsg) TextView txtTotalMsg;
    @BindView(R.id.txtVideoCount) TextView txtVideoCount;
    @BindView(R.id.txtTotalBuzz) TextView txtTotalBuzz;
    @BindView(R.id.txtTotalReBuzz) TextView txtTotalReBuzz;
    @BindView(R.id.txtTotalLikes) TextView txtTotalLikes;
    @BindView(R.id.txtUserName) TextView txtUserName;
    @BindView(R.id.txtCount) TextView txtCount;

    @BindView(R.id.txtPostTime) TextView txtPostTime;
    @BindView(R.id.txtDisplayName) TextView txtDisplayName;

    @BindView(R.id.img_buzz_comment) ImageView img_buzz_comment;
    @BindView(R.id.img_buzz) ImageView img_buzz;

    @BindView(R.id.txtTotalBuzzComment) TextView txtTotalBuzzComment;

    //comment view
    @BindView(R.id.txtUserNameComment) TextView txtUserNameComment;
    @BindView(R.id.txtPostTimeComment) TextView txtPostTimeComment;
    @BindView(R.id.txtDisplayNameComment) TextView txtDisplayNameComment;
    @BindView(R.id.txtTotalMsgComment) TextView txtTotalMsgComment;
    @BindView(R.id.txtTotalLikesComment) TextView txtTotalLikesComment;
    @BindView(R.id.imgLikeUnlikeComment) ImageView imgLikeUnlikeComment;
    @BindView(R.id.txtTotalReBuzzComment) TextView txtTotalReBuzzComment;
    @BindView(R.id.imgRebuzzComment) ImageView imgRebuzzComment;

    @BindView(R.id.textDescriptionComment) SocialTextView textDescriptionComment;
    @BindView(R.id.imgDownArrowComment) ImageView imgDownArrowComment;
    @BindView(R.id.imgGifPreviewComment) ImageView imgGifPreviewComment;
    @BindView(R.id.relPostFooterComment) RelativeLayout relPostFooterComment;

    @BindView(R.id.llRebuzzComment)
    LinearLayout llRebuzzComment;

    @BindView(R.id.llVoteComment)
    LinearLayout llVoteComment;

    @BindView(R.id.lin_buzz_toggle_comment)
    LinearLayout lin_buzz_toggle_comment;

    @BindView(R.id.txtRebuzzName) TextView txtRebuzzName;
    @BindView(R.id.textDescription) SocialTextView textDescription;

    @BindView(R.id.imgUserProfile) ImageView imgUserProfile;
    @BindView(R.id.imgDownArrow) ImageView imgDownArrow;
    @BindView(R.id.imgRebuzz) ImageView imgRebuzz;
    @BindView(R.id.img_vol) ImageView imgVol;
    @BindView(R.id.img_playback) ImageView imgPlayback;
    @BindView(R.id.img_play_stop) ImageView imgPlayStop;
    @BindView(R.id.placeHolder) ImageView placeHolder;

    //comment view
    @BindView(R.id.imgUserProfileComment) ImageView imgUserProfileComment;
    @BindView(R.id.imgPostLike) ImageView imgPostLike;

    @BindView(R.id.relMainVideo) RelativeLayout relMainVideo;
    @BindView(R.id.progressBarVideo) ProgressBar progressBarVideo;

    @BindView(R.id.linPostRebuzz) LinearLayout linPostRebuzz;

    @BindView(R.id.linPostItem) LinearLayout linPostItem;
    @BindView(R.id.viewDividerMsg) View viewDividerMsg;
    @BindView(R.id.viewDividerRebuzz) View viewDividerRebuzz;
    @BindView(R.id.viewPagerPostItem) ViewPager viewPagerPostItem;

    @BindView(R.id.llRebuzz) LinearLayout llRebuzz;
    @BindView(R.id.llVote) LinearLayout llVote;
    @BindView(R.id.imgLikeUnlike) ImageView imgLikeUnlike;
    @BindView(R.id.imageViewLike)
    ImageView imageViewLike;

    @BindView(R.id.lin_buzz_toggle) LinearLayout lin_buzz_toggle;
    @BindView(R.id.aspectRatio) AspectRatioFrameLayout aspectRatio;

    @BindView(R.id.linComment) LinearLayout linComment;
    @BindView(R.id.imgGifPreview) ImageView imgGifPreview;

    @BindView(R.id.imgProfileVerified) ImageView imgProfileVerified;
    @BindView(R.id.imgProfileVerifiedComment) ImageView imgProfileVerifiedComment;

    @BindView(R.id.imgIsBoost) ImageView imgIsBoost;
    @BindView(R.id.relMainImages)
    RelativeLayout relMainImages;
    @BindView(R.id.llTiming) LinearLayout llTiming;
    @BindView(R.id.llMediaItem) LinearLayout llMediaItem;
    @BindView(R.id.relPostFooter) RelativeLayout relPostFooter;
    @BindView(R.id.txtTimingFixed) TextView txtTimingFixed;
    @BindView(R.id.txtTiming) TextView txtTiming;

    // webLinkView
    @BindView(R.id.webLinkPreviewComment) WebLinkView webLinkPreviewComment;
    @BindView(R.id.webLinkPreview) WebLinkView webLinkPreview;

    /**
     * Created the first time showLoadingVisible runs and reused after that, so the same dialog is
     * shown and dismissed for every request from this holder.
     */
    private ProgressDialog progressDialog;
    /**
     * Returned by getUrl. bindData resets it to an empty string on each call, so a row whose post
     * has no video link never keeps the URL of an earlier row.
     */
    private String videoUrl;
    /**
     * Parallel arrays filled by showRadioButtonDialog: flagIds[i] is the id for the label
     * flagNames[i]. They stay null until that method gets a non-empty flag list.
     */
    private int[] flagIds;
    private String[] flagNames;
    /**
     * Index of the chosen report reason. It stays -1 until an item in the report dialog is tapped.
     */
    private int selectedFlagIndex = -1;
    /**
     * position is the row index from the last bindData call. profileId is the value passed to
     * bindData, which profile taps compare against. loginUserId is the stored "user_id"
     * preference, defaulting to 0.
     */
    private int position, profileId, loginUserId;
    private ActivityRebuzzModule activityRebuzzModule;
    /**
     * One instance per holder, never replaced. setData and setRebuzzComment overwrite it field by
     * field, and it is handed to the full-screen video and image gallery screens. Some fields are
     * set only when the source value is present.
     */
    private PostImageData postImageData = new PostImageData();
    private DataManager dataManager;
    private ReBuzzPrefereance reBuzzPrefereance;
    Context mContext;
    Activity mActivity;
    private TrendingPostItemAdapter adapter;
    /**
     * Set by both link listeners and cleared by the matching plain-click handler. A click that
     * comes after a link tap is therefore swallowed instead of also opening the post detail.
     */
    private boolean isLinkClick;

    @BindView(R.id.seekBarAudioProgress) SeekBar seekBarAudioProgress;
    @BindView(R.id.relMainAudio) RelativeLayout relMainAudio;
    private SimpleTooltip tooltip;

    /**
     * ButterKnife.bind must run here, before anything touches a view field, because all annotated
     * fields are looked up from itemView at this point.
     */
    public VideoCommentBindViewHolder(ViewGroup parent, @NonNull View itemView) {
        super(parent, itemView);
        ButterKnife.bind(this, itemView);

    }

    /**
     * Shows the spinner while the player is buffering. The ready, paused, stopped and error
     * handlers hide it again.
     */
    private void onBufferingState() {
        progressBarVideo.setVisibility(View.VISIBLE);
    }

    /**
     * On a playback error the button falls back to the play icon, so the next tap goes through the
     * start() branch of the playback listener.
     */
    private void onErrorState() {
        imgPlayback.setImageResource(R.drawable.ic_play);
        progressBarVideo.setVisibility(View.GONE);
    }

    private void onPausedState() {
        progressBarVideo.setVisibility(View.GONE);
    }

    /**
     * Runs on every READY state, not only the first one. It hides the spinner, chooses the icon,
     * and may report a video view.
     */
    private void onReadyState() {
        a(Utility.video_mute_status);
        progressBarVideo.setVisibility(View.GONE);
        // The adapter's selection for this position is flipped by the playback button. When it is
        // set, the player is stopped as soon as it becomes ready and the play icon is shown.
        // Otherwise the pause icon marks the video as playing.
        if (adapter.isSelected(position)) {
            mPlayerView.getPlayer().stop();
            imgPlayback.setImageResource(R.drawable.ic_play);
        } else {
            imgPlayback.setImageResource(R.drawable.ic_pause);
        }

        //count the view if the user has not watched this video yet
        Buzz buzz = activityRebuzzModule.getBuzz();
        if (buzz != null && !buzz.getBuzzVideo().getUser_has_viewed()) {
            int videoId = buzz.getBuzzVideo().getVideoId();
            adapter.updateVideoViewCount(position, videoId, activityRebuzzModule);
        }
    }

    private void onStoppedState() {
        progressBarVideo.setVisibility(View.GONE);
    }

    /**
     * Rebuzzes the quoted comment, not the post. The checks run in this order: internet, login,
     * verified account, claimed reward. Each failed check leads to its own screen or message, and
     * a later check is never reached. When all pass, a bottom dialog offers a plain rebuzz, a
     * rebuzz with comment, or cancel.
     */
    private void rebuzzWithComment(BuzzComment buzzComment) {
        if (Utility.isConnectedToInternet(mContext)) {
            if (Utility.isLoggedIn(mContext)) {
                if (Utility.isVerifiedUser(mContext)) {
                    // Without a claimed reward, the adapter's claim flow runs and no dialog
                    // appears.
                    if (!reBuzzPrefereance.getUserReward()) {
                        adapter.checkClaimReward();
                        return;
                    }
                    // This local instance shadows the field and is the one the plain-rebuzz
                    // callback uses.
                    DataManager dataManager = DataManager.getInstance(mContext);
                    View dialogView     = LayoutInflater.from(mActivity).inflate(R.layout.dialog_post_rebuzz, null);
                    TextView txtRebuzz  = dialogView.findViewById(R.id.txtRebuzz);
                    TextView txtRebuzzWithComment = dialogView.findViewById(R.id.txtRebuzzWithComment);
                    Button btnCancel    = dialogView.findViewById(R.id.btnCancel);
                    // The "with comment" option is shown only when the preference allows it.
                    // Otherwise it keeps the visibility set in the layout.
                    if (reBuzzPrefereance.displayRebuzzWithComment())  {
                        txtRebuzzWithComment.setVisibility(View.VISIBLE);
                    }

                    final Dialog dialog= new Dialog(mActivity, R.style.DialogAnimation);
                    dialog.setContentView(dialogView);
                    // The window is sized after setContentView: full width, content height,
                    // anchored to the bottom, which makes the dialog a sheet along the screen
                    // edge.
                    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    dialog.getWindow().setGravity(Gravity.BOTTOM);
                    dialog.show();

                    txtRebuzz.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The loader appears and the comment's rebuzz control is disabled
                            // before the request, which blocks a second tap while the call is in
                            // flight.
                            showLoadingVisible(true);
                            dialog.dismiss();
                            llRebuzzComment.setEnabled(false);
                            // With a null or zero comment id no request is sent; the loader is
                            // hidden and the control enabled again.
                            if (buzzComment.getCommentId() != null && buzzComment.getCommentId() != 0) {
                                dataManager.addRebuzz("comment", buzzComment.getCommentId(), new CallbackConfirmation() {
                                    @Override
                                    public void onSuccess(Main response) {
                                        if (response != null) {
                                            Data data = response.getData();
                                            // On success, the colours and count change only when
                                            // the server returns a non-empty info message, which
                                            // is also shown in a dialog. The count shown is the
                                            // stored total plus one, with null counted as 0: a
                                            // total of 4 shows "5", and null shows "1". The
                                            // BuzzComment itself is not changed.
                                            if (data != null
                                                    && data.getInfoToShow()!= null
                                                    && !data.getInfoToShow().equals("")) {
                                                Utility.showErrDialog(mActivity, data.getInfoToShow());
                                                llRebuzzComment.setEnabled(false);
                                                txtTotalReBuzzComment.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
                                                imgRebuzzComment.setColorFilter(ContextCompat.getColor(mContext, R.color.colorAccent));
                                                txtTotalReBuzzComment.setText(String.format("%d", (buzzComment.getTotalRebuzzes() != null ? buzzComment.getTotalRebuzzes() : 0) + 1));
                                            }
                                        }
                                        // The loader is hidden whatever the response holds,
                                        // including a null response.
                                        showLoadingVisible(false);
                                    }

                                    @Override
                                    public void onError(String err_) {
                                        // A failed request re-enables the control so the user can
                                        // try again.
                                        llRebuzzComment.setEnabled(true);
                                        showLoadingVisible(false);
                                    }
                                });
                            } else {
                                showLoadingVisible(false);
                                llRebuzzComment.setEnabled(true);
                            }
                        }
                    });

                    txtRebuzzWithComment.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // The dialog is always dismissed. The compose screen opens only for a
                            // valid comment id and receives the BuzzComment under
                            // "buzzcomment_data".
                            if (buzzComment.getCommentId() != null && buzzComment.getCommentId() != 0) {
                                mActivity.startActivity(new Intent(mContext, RebuzzWithCommentActivity.class)
                                        .putExtra("buzzcomment_data", buzzComment));
                            }
                        }
                    });
                    btnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }else {
                    // Unverified users are sent to verification, with this class name as the
                    // source tag.
                    Utility.openUserVerificationActivity(mContext, "VideoCommentBindViewHolder");
                }
            }else {
                // Logged-out users are sent to login with the same source tag.
                Utility.openLoginActivity(mContext, "VideoCommentBindViewHolder", 0);
            }
        }else {
            Utility.showToastWithContext(mContext, mContext.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
        }
    }


    /**
     * Wires every post-level handler for the current bind. It is called at the end of setData, so
     * each lambda captures this bind's buzz and position and replaces the listeners from any
     * earlier row.
     */
    private void setClickListener(final int position, final Buzz buzz) {
        imgDownArrow.setOnClickListener(v -> {
            if (Utility.isLoggedIn(mContext)) {
                // The more menu needs login. It gets the buzz id, saved state, share text and the
                // row type "comment".
                adapter.showMoreDialog(position, buzz.getBuzzId(), buzz.getUser_has_saved(), buzz.getShare_description(),"comment");
            }else {
                Utility.openLoginActivity(mContext, "VideoCommentBindViewHolder", 0);
            }
        });

        lin_buzz_toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches between two forms of the reward amount. If the second space-separated
                // word of the current text is "buzz" (in any case), Utility.ticker's form is
                // shown; otherwise Utility.format's form. The text must contain a space, because
                // index 1 of the split is read.
                if ((txtTotalBuzz.getText().toString().split(" ")[1]).equalsIgnoreCase("buzz")) {
                    txtTotalBuzz.setText(Utility.ticker(buzz.getRewardPrice(), mContext));
                } else {
                    txtTotalBuzz.setText(Utility.format(buzz.getRewardPrice()));
                }
            }
        });


        imgUserProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a profile only for a non-zero user id that differs from the profileId
                // given to bindData. The display-name and username taps use the same rule.
                if (buzz.getUserId()!=0 && buzz.getUserId()!= profileId) {
                    mActivity.startActivity(new Intent(mContext, ProfileActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .putExtra("user_id", buzz.getUserId()));
                }
            }
        });

        txtUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buzz.getUserId()!=0 && buzz.getUserId()!= profileId) {
                    mActivity.startActivity(new Intent(mContext, ProfileActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("user_id",
                            buzz.getUserId()));
                }
            }
        });

        // Casts or removes the viewer's upvote on the post. Checks run in order: internet, login,
        // verification, private-key screen, claimed reward, self-vote. Only then does the vote
        // toggle.
        llVote.setOnClickListener(v -> {

            if (Utility.isConnectedToInternet(mContext)) {
                if (Utility.isLoggedIn(mContext)) {
                    if (Utility.isVerifiedUser(mContext)) {

                        // When Utility.openPrivateKeyActivity returns true, the key screen opens
                        // and no vote is cast.
                        boolean isPrivateKeyAvailable = Utility.openPrivateKeyActivity(mContext);
                        if (isPrivateKeyAvailable) {
                            Intent intent = new Intent(mActivity, UserPrivateKeyActivity.class);
                            mContext.startActivity(intent);
                            return;
                        }

                        if (!reBuzzPrefereance.getUserReward()) {
                            adapter.checkClaimReward();
                            return;
                        }
                        // Voting on one's own post is blocked unless the KEY_SELF_VOTE_ONBUZZ
                        // preference is true; it defaults to false.
                        if (buzz.getUserId() == loginUserId && !reBuzzPrefereance.getBooleanValue(reBuzzPrefereance.KEY_SELF_VOTE_ONBUZZ, false)) {
                            adapter.warningMessage("Sorry, you can't vote on your own post", llVote);
                            return;
                        }
                        if (buzz.getBuzzId() != null && buzz.getBuzzId() != 0) {
                            int voteValue;
                            // The selected state of llVote holds the current vote. If selected,
                            // the vote is removed (value 0) and the count drops, for example 7 to
                            // 6. If not, value 1 is sent and the count rises. A null count stays
                            // null.
                            if (llVote.isSelected()) {
                                //currently upvoted
                                voteValue = 0;
                                llVote.setSelected(false);
                                buzz.setUserHasUpvoted(0);
                                if (buzz.getUpVotes() != null) {
                                    buzz.setUpVotes(buzz.getUpVotes() - 1);
                                }
                                imgLikeUnlike.setColorFilter(ContextCompat.getColor(mContext, R.color.imgColor));
                                txtTotalLikes.setTextColor(mContext.getResources().getColor(R.color.textColor));
                            } else {
                                voteValue = 1;
                                llVote.setSelected(true);

                                buzz.setUserHasUpvoted(1);
                                if (buzz.getUpVotes() != null) {
                                    buzz.setUpVotes(buzz.getUpVotes() + 1);
                                }
                                imgLikeUnlike.setColorFilter(ContextCompat.getColor(mContext, R.color.colorAccent));
                                txtTotalLikes.setTextColor(mContext.getResources().getColor(R.color.colorAccent));

                            }
                            // The control stays disabled until votingCall's callback enables it.
                            // notifyItemChanged asks the adapter to rebind this position, which
                            // redraws the counts from the buzz that was just changed.
                            llVote.setEnabled(false);
                            adapter.notifyItemChanged(position);
                            // For a post vote, the content id and the buzz id are the same value,
                            // and hasDownvoted is always 0.
                            votingCall("buzz", buzz.getBuzzId(), voteValue, 0, buzz.getBuzzId());
                        }
                    } else {
                        Utility.openUserVerificationActivity(mContext, "VideoCommentBindViewHolder");
                    }
                } else {
                    Utility.openLoginActivity(mContext, "VideoCommentBindViewHolder", 0);
                }
            } else {
                Utility.showToastWithContext(mContext, mContext.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
            }
        });

        textDescription.setOnLinkClickListener(new SocialTextView.OnLinkClickListener() {
            @Override
            public void onLinkClicked(int linkType, String matchedText) {
                // The flag is set before anything else so that the plain click which may follow is
                // ignored.
                isLinkClick = true;

                if (linkType == SocialTextView.MENTION) {

                    // Each Link whose user name equals the trimmed mention text opens that
                    // profile, unless its id is null or equals profileId. The "profile" statistic
                    // is sent for every matching link, even when no profile opens.
                    if (buzz.getLinks() != null && buzz.getLinks().size() > 0) {
                        for (Link link : buzz.getLinks()) {
                            if ((link.getUserName()).equals(matchedText.trim())) {
                                if (link.getUserId() != null && link.getUserId() != profileId) {
                                    mActivity.startActivity(new Intent(mContext, ProfileActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                            .putExtra("user_id", link.getUserId()));
                                }
                                dataManager.buzzStatistics(buzz.getBuzzId(), "profile");
                            }
                        }
                    }
                }else {
                    // Every link type other than a mention goes to Utility.openHashTag, together
                    // with this post's id.
                    Utility.openHashTag(linkType, matchedText, mContext, buzz.getBuzzId());
                }
            }
        });

        textDescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLinkClick) {
                    isLinkClick = false;
                } else {
                    // A tap on the text that is not a link reuses linPostItem's handler, so it
                    // also opens the post detail.
                    linPostItem.performClick();
                }
            }
        });

        linPostItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, PostDetailActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The id is sent as a string through concatenation: 123 becomes "123", and a null
                // id becomes "null".
                intent.putExtra(PostDetailActivity.POST_DETAIl_ID, buzz.getBuzzId() + "");
                mActivity.startActivity(intent);
            }
        });

        // DoubleClick tells single taps from double taps. A single tap opens the full-screen
        // player; a double tap likes the post.
        relMainVideo.setOnClickListener(new DoubleClick(new DoubleClickListener() {
            @Override
            public void onSingleClick(View v) {

                if (buzz.getBuzzVideo()!=null) {
                    Intent intent = new Intent(mActivity, FullScreenVideoActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("buzz_video", buzz.getBuzzVideo());
                    // The full-screen screen receives the video and the shared postImageData with
                    // the fields gathered during binding.
                    intent.putExtra("post_video_data", postImageData);
                    mActivity.startActivity(intent);
                }
            }

            @Override
            public void onDoubleClick(View v) {
                // A double tap votes only when the post is not upvoted yet, so it never removes a
                // vote. The like animation runs in both cases.
                if (buzz.getUserHasUpvoted() == 0) {
                    llVote.performClick();
                }
                Utility.updateLikeButton(imageViewLike,true);
            }
        }));

        // Rebuzzes the post itself, with the same checks as the comment rebuzz: internet, login,
        // verification, reward. The same bottom dialog layout is used.
        llRebuzz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Utility.isConnectedToInternet(mContext)) {
                    if (Utility.isLoggedIn(mContext)) {
                        if (Utility.isVerifiedUser(mContext)) {
                           if (!reBuzzPrefereance.getUserReward()) {
                                adapter.checkClaimReward();
                                return;
                            }


                            View dialogView = LayoutInflater.from(mActivity)
                                    .inflate(R.layout.dialog_post_rebuzz, null);
                            TextView txtRebuzz = dialogView.findViewById(R.id.txtRebuzz);
                            TextView txtRebuzzWithComment = dialogView.findViewById(R.id.txtRebuzzWithComment);

                            Button btnCancel = dialogView.findViewById(R.id.btnCancel);
                            if (reBuzzPrefereance.displayRebuzzWithComment()) {
                                txtRebuzzWithComment.setVisibility(View.VISIBLE);
                            }
                            final Dialog dialog = new Dialog(mActivity, R.style.DialogAnimation);
                            dialog.setContentView(dialogView);
                            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            dialog.getWindow().setGravity(Gravity.BOTTOM);
                            dialog.show();

                            txtRebuzz.setOnClickListener(view -> {
                                showLoadingVisible(true);
                                dialog.dismiss();

                                //rebuzz the post
                                Runnable toggleRebuzz = () -> {
                                    if (llRebuzz.isSelected()) {
                                        llRebuzz.setSelected(false);
                                        buzz.setUserHasRebuzzed(0);
                                        if (buzz.getTotalRebuzzes() != null) {
                                            buzz.setTotalRebuzzes(buzz.getTotalRebuzzes() - 1);
                                        }
                                        imgRebuzz.setColorFilter(ContextCompat.getColor(mContext, R.color.imgColor));
                                        txtTotalReBuzz.setTextColor(mContext.getResources().getColor(R.color.textColor));
                                    }else {
                                        llRebuzz.setSelected(true);
                                        buzz.setUserHasRebuzzed(1);
                                        if (buzz.getTotalRebuzzes() != null) {
                                            buzz.setTotalRebuzzes(buzz.getTotalRebuzzes() + 1);
                                        }
                                        imgRebuzz.setColorFilter(ContextCompat.getColor(mContext, R.color.colorAccent));
                                        txtTotalReBuzz.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
                                    }
                                };
                                toggleRebuzz.run();
                                // The control is disabled during the request and stays disabled
                                // after success. setData also disables it whenever the post shows
                                // as rebuzzed.
                                llRebuzz.setEnabled(false);


                                if (buzz.getBuzzId() != null && buzz.getBuzzId() != 0) {
                                    dataManager.addRebuzz("buzz", buzz.getBuzzId(), new CallbackConfirmation() {
                                        @Override
                                        public void onSuccess(Main response) {
                                            showLoadingVisible(false);
                                            llRebuzz.setEnabled(false);
                                            // The new total minus one is passed on. A post that
                                            // had 3 rebuzzes shows 4 after the toggle, and 3 is
                                            // sent to Utility.refreshRebuzzCounts.
                                            Utility.refreshRebuzzCounts(buzz.getBuzzId(), "rebuzz", buzz.getTotalRebuzzes() - 1);
                                        }

                                        @Override
                                        public void onError(String err_) {
                                            // A failed rebuzz or undo is turned back: the tap's toggle once more.
                                            toggleRebuzz.run();
                                            showLoadingVisible(false);
                                            llRebuzz.setEnabled(true);
                                        }
                                    });
                                } else {
                                    // With no valid buzz id no request is sent; the loader is
                                    // hidden and the control enabled.
                                    showLoadingVisible(false);
                                    llRebuzz.setEnabled(true);
                                }
                            });

                            txtRebuzzWithComment.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    if (buzz.getBuzzId() != null && buzz.getBuzzId() != 0) {
                                        // The compose screen opens only for a valid buzz id and
                                        // receives the Buzz under "buzz_data".
                                        mActivity.startActivity(new Intent(mContext, RebuzzWithCommentActivity.class)
                                                .putExtra("buzz_data", buzz));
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
                            Utility.openUserVerificationActivity(mContext, "VideoCommentBindViewHolder");
                        }
                    } else {
                        Utility.openLoginActivity(mContext, "VideoCommentBindViewHolder", 0);
                    }
                }else {
                    Utility.showToastWithContext(mContext, mContext.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
                }
            }
        });

        // Flips the shared static mute flag and the icon, and passes the new value to a(boolean).
        // Other rows pick up the flag on their next bind or READY state.
        imgVol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utility.video_mute_status) {
                    Utility.video_mute_status = false;
                    imgVol.setImageResource(R.drawable.ic_unmute);
                    a(false);

                } else {
                    Utility.video_mute_status = true;
                    imgVol.setImageResource(R.drawable.ic_mute);
                    a(true);
                }
            }
        });

        imgPlayback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the base class's isPlaying, pause and start. It then flips the adapter's
                // selection for this position, which onReadyState reads back through isSelected.
                if (isPlaying()) {
                    pause();
                    imgPlayback.setImageResource(R.drawable.ic_play);
                } else {
                    start();
                    imgPlayback.setImageResource(R.drawable.ic_pause);
                }
                adapter.toggleSelection(position);
            }
        });

    }

    /**
     * Fills the post views and postImageData from the buzz, then wires the listeners. Most
     * optional parts set both their shown and hidden states, so views from a recycled row are
     * overwritten.
     */
    private void setData(Buzz buzz) {
        if (buzz.getLike() != null) {
            Like like = buzz.getLike();
            // The like banner appears only for a non-empty title. Tapping it opens the list of who
            // liked the post, with the "likes" and "buzz" kinds.
            if ((like.getTitle() != null) && !like.getTitle().equals("")) {
                imgPostLike.setImageResource(R.drawable.post_like_icon);
                linPostRebuzz.setVisibility(View.VISIBLE);
                linPostRebuzz.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        adapter.openWhoLikedScreen(buzz.getBuzzId(), "likes", "buzz");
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

        postImageData.setUser_id(buzz.getUserId());

        if ((buzz.getDisplayName() != null) && !buzz.getDisplayName().equals("")) {
            txtDisplayName.setText(Utility.decodeRawUrl(buzz.getDisplayName()));
        } else {
            txtDisplayName.setText("");
        }

        txtDisplayName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buzz.getUserId()!=0 && profileId != buzz.getUserId()) {
                    mActivity.startActivity(new Intent(mContext, ProfileActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("user_id",
                            buzz.getUserId()));
                }
            }
        });

        if ((buzz.getUserName() != null) && !buzz.getUserName().equals("")) {
            postImageData.setUserName(buzz.getUserName());
            txtUserName.setText(String.format("@%s", buzz.getUserName()));
        } else {
            txtUserName.setText("");
        }

        if (buzz.getBuzzText() != null && !"".equals(buzz.getBuzzText())) {
            postImageData.setBuzzText(buzz.getBuzzText());
            // The text is URL-decoded and newlines become <br>, so that Html.fromHtml keeps the
            // line breaks. Joining with "" turns the result into a plain String before
            // SocialTextView finds its own links. The one-argument URLDecoder.decode also turns
            // '+' into a space.
            textDescription.setLinkText(""+ Html.fromHtml(URLDecoder.decode
                    (buzz.getBuzzText()).replace("\n","<br>")));
            textDescription.setVisibility(View.VISIBLE);
        } else {
            textDescription.setVisibility(View.GONE);
        }

        if (buzz.getWebMeta() != null) {
            // The preview view is passed to its own setLinkForWebMeta together with the buzz id.
            // When there is no metadata the preview is hidden.
            webLinkPreview.setLinkForWebMeta(webLinkPreview, buzz.getWebMeta(), buzz.getBuzzId());
        } else {
            webLinkPreview.setVisibility(View.GONE);
        }

        // A boosted post hides its time and shows the boost badge and boost image. Other posts
        // show the time and the reward bar image picked from getReward_bar.
        if (buzz.isBoost()) {
            imgIsBoost.setVisibility(View.VISIBLE);
            txtPostTime.setVisibility(View.GONE);
            img_buzz.setImageResource(R.drawable.boost_icon_post);
        }else {
            imgIsBoost.setVisibility(View.GONE);
            txtPostTime.setVisibility(View.VISIBLE);
            img_buzz.setImageResource(Utility.getRewardBar(mContext, buzz.getReward_bar()));
        }


        if ((buzz.getDate() != null) && !buzz.getDate().equals("")) {
            // The date gets a bullet prefix, so "5m" is shown as "•5m".
            txtPostTime.setText(String.format("•%s", buzz.getDate()));
        } else {
            txtPostTime.setText("");
        }

        if (buzz.getUserImage() != null && !buzz.getUserImage().equals("")) {
            postImageData.setUserImage(buzz.getUserImage());
            // The remote image shows a placeholder while loading. Without a URL the placeholder
            // itself is loaded, so the row never shows an earlier user's picture.
            PicassoTrustAll
                    .getInstance(mContext)
                    .load(buzz.getUserImage())
                    .placeholder(R.drawable.profile_placeholder200x200)
                    .into(imgUserProfile);
        } else {
            PicassoTrustAll
                    .getInstance(mContext)
                    .load(R.drawable.profile_placeholder200x200)
                    .into(imgUserProfile);
        }

        if (buzz.getGiphyUrl() != null && !buzz.getGiphyUrl().equals("")) {
            imgGifPreview.setVisibility(View.VISIBLE);
            adapter.loadGif(buzz.getGiphyUrl(), imgGifPreview);
            postImageData.setGiphyUrl(buzz.getGiphyUrl());
            imgGifPreview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, PostImageGallery.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra(PostImageGallery.IMAGE_INDEX,0);
                    intent.putExtra(PostImageGallery.POST_IMAGE_DATA,postImageData);
                    mContext.startActivity(intent);
                }
            });
        } else {
            imgGifPreview.setVisibility(View.GONE);
        }

        if (buzz.getProfile_verified() == 1) {
            imgProfileVerified.setVisibility(View.VISIBLE);
        } else {
            imgProfileVerified.setVisibility(View.GONE);

        }

        // Only an empty string falls back to the default amount text. A null price goes through
        // Utility.format, because "".equals(null) is false.
        if(!"".equals(buzz.getRewardPrice())){
            txtTotalBuzz.setText(Utility.format(buzz.getRewardPrice()));
            postImageData.setRewardPrice(buzz.getRewardPrice());
        }else {
            txtTotalBuzz.setText(mContext.getResources().getString(R.string.defult_amount));
        }

        //set total counts
        if (buzz.getTotalComments()!=null && buzz.getTotalComments() != 0) {
            // A null or zero comment count shows "0". postImageData gets the count only when it is
            // non-zero.
            txtTotalMsg.setText(""+buzz.getTotalComments());
            postImageData.setTotalComments(buzz.getTotalComments());
        }else {
            txtTotalMsg.setText("0");
        }

        if (buzz.getUpVotes()!=null && buzz.getUpVotes() != 0) {
            txtTotalLikes.setText(""+buzz.getUpVotes());
            postImageData.setUpVotes(buzz.getUpVotes());
        }else {
            txtTotalLikes.setText("0");
        }

        //check user_has_upVoted
        if (buzz.getUserHasUpvoted()!=null && buzz.getUserHasUpvoted() != 0) {
            // Any non-zero flag counts as upvoted. It selects llVote, which the vote listener
            // reads as the current state, and sets the accent colours.
            postImageData.setUserHasUpvoted(buzz.getUserHasUpvoted());
            llVote.setSelected(true);
            txtTotalLikes.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
            imgLikeUnlike.setColorFilter(ContextCompat.getColor(mContext,R.color.colorAccent));
        }else {
            postImageData.setUserHasUpvoted(0);
            llVote.setSelected(false);
            imgLikeUnlike.setColorFilter(ContextCompat.getColor(mContext,R.color.imgColor));
            txtTotalLikes.setTextColor(mContext.getResources().getColor(R.color.textColor));
        }

        if (buzz.getUserHasRebuzzed() != null) {
            // A rebuzzed post shows selected and disabled. When the flag is null, llRebuzz keeps
            // whatever state the previous bind left on it.
            postImageData.setUserHasRebuzz(buzz.getUserHasRebuzzed());
            if (buzz.getUserHasRebuzzed() != 0) {
                llRebuzz.setSelected(true);
                llRebuzz.setEnabled(false);
                txtTotalReBuzz.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
                imgRebuzz.setColorFilter(ContextCompat.getColor(mContext, R.color.colorAccent));
            } else {
                llRebuzz.setEnabled(true);
                llRebuzz.setSelected(false);
                imgRebuzz.setColorFilter(ContextCompat.getColor(mContext, R.color.imgColor));
                txtTotalReBuzz.setTextColor(mContext.getResources().getColor(R.color.textColor));
            }
        }

        // Null and zero both show "0"; only non-zero totals are copied into postImageData.
        if (buzz.getTotalRebuzzes()!=null && buzz.getTotalRebuzzes() != 0) {
            postImageData.setTotalRebuzzes(buzz.getTotalRebuzzes());
            txtTotalReBuzz.setText(""+buzz.getTotalRebuzzes());
        }else {
            txtTotalReBuzz.setText("0");
        }

        if (buzz.getBuzzId() != null) {
            postImageData.setBuzzId(buzz.getBuzzId());
        }

        if (buzz.getBuzzVideo() != null) {
            BuzzVideo buzzVideo = buzz.getBuzzVideo();
            postImageData.setBuzzVideo(buzz.getBuzzVideo());

            relMainVideo.setVisibility(View.VISIBLE);

            // The frame's aspect ratio comes from the video's width over its height, passed
            // through Utility.aspectratio.
            float aspectratio = buzzVideo.getVideo_width()/buzzVideo.getVideo_height();
            aspectratio = Utility.aspectratio(aspectratio);
            aspectRatio.setAspectRatio(aspectratio);

            // One view shows "1 View", any higher count shows "5 Views" style text, and zero hides
            // the label.
            if (buzzVideo.getTotal_views()!=0) {
                txtVideoCount.setVisibility(View.VISIBLE);
                String viewsLabel = " View";
                if (buzzVideo.getTotal_views() > 1) {
                    viewsLabel = " Views";
                }
                txtVideoCount.setText(String.format("%s%s",
                        String.valueOf(buzzVideo.getTotal_views()), viewsLabel));
            }else {
                txtVideoCount.setVisibility(View.GONE);
            }

            // The thumbnail loads only when one is present. Without it, placeHolder keeps the
            // image it already had.
            if (buzzVideo.getThumbnail() != null && !buzzVideo.getThumbnail().equals("")) {
                PicassoTrustAll
                        .getInstance(mContext)
                        .load(buzzVideo.getThumbnail())
                        .placeholder(R.drawable.placeholder_video)
                        .into(placeHolder);
            }
        }else {
            relMainVideo.setVisibility(View.GONE);
        }

        // The listeners are wired last, after the post's fields are bound.
        setClickListener(position, buzz);
    }

    /**
     * Brings the volume icon in line with the shared mute flag on each bind and passes the same
     * flag to a(boolean).
     */
    private void setPlayerContorl() {
        if (Utility.video_mute_status) {
            imgVol.setImageResource(R.drawable.ic_mute);
            a(true);
        } else {
            imgVol.setImageResource(R.drawable.ic_unmute);
            a(false);
        }
    }

    /**
     * A null buzz leaves the whole row unbound, including the post part. A null comment binds the
     * post but leaves the comment views as they were.
     */
    @SuppressLint("DefaultLocale")
    private void setRebuzzComment() {

        Buzz buzz = activityRebuzzModule.getBuzz();
        if (buzz != null) {
            setData(buzz);
            BuzzComment buzzComment = buzz.getBuzzComment();
            if (buzzComment != null) {
                if ((buzzComment.getDisplayName() != null) && !buzzComment.getDisplayName().equals("")) {
                    txtDisplayNameComment.setText(Utility.decodeRawUrl(buzzComment.getDisplayName()));
                } else {
                    txtDisplayNameComment.setText("");
                }

                if (buzzComment.getDate()!= null && !buzzComment.getDate().equals("")) {
                    txtPostTimeComment.setText(String.format("•%s", buzzComment.getDate()));
                }else {
                    txtPostTimeComment.setText("");
                }

                // The verified badge shows only for a value of exactly 1.
                if (buzzComment.getProfile_verified() == 1) {
                    imgProfileVerifiedComment.setVisibility(View.VISIBLE);
                }else {
                    imgProfileVerifiedComment.setVisibility(View.GONE);
                }

                // A GIF URL takes priority over the comment image. Either one is loaded through
                // adapter.loadGif; with neither, the preview is hidden.
                if (buzzComment.getGiphyUrl() != null && !buzzComment.getGiphyUrl().equals("")) {
                    imgGifPreviewComment.setVisibility(View.VISIBLE);
                    adapter.loadGif(buzzComment.getGiphyUrl(), imgGifPreviewComment);
                }else if (buzzComment.getImage() != null && !buzzComment.getImage().equals("")) {
                    imgGifPreviewComment.setVisibility(View.VISIBLE);
                    adapter.loadGif(buzzComment.getImage(), imgGifPreviewComment);
                }else {
                    imgGifPreviewComment.setVisibility(View.GONE);
                }

                if (buzzComment.getWebMeta() != null) {
                    // The comment's link preview is given 0 as its id.
                    webLinkPreviewComment.setLinkForWebMeta(webLinkPreviewComment, buzzComment.getWebMeta(), 0);
                } else {
                    webLinkPreviewComment.setVisibility(View.GONE);
                }

                if ((buzzComment.getUserName() != null) && !buzzComment.getUserName().equals("")) {
                    // This overwrites the user name and image that setData put into postImageData.
                    // From here on, that object carries the comment author's values.
                    postImageData.setUserName(buzzComment.getUserName());
                    txtUserNameComment.setText(String.format("@%s", buzzComment.getUserName()));
                } else {
                    txtUserNameComment.setText("");
                }

                if (buzzComment.getUserImage() != null && !buzzComment.getUserImage().equals("")) {
                    postImageData.setUserImage(buzzComment.getUserImage());
                    PicassoTrustAll
                            .getInstance(mContext)
                            .load(buzzComment.getUserImage())
                            .placeholder(R.drawable.profile_placeholder200x200)
                            .into(imgUserProfileComment);
                } else {
                    PicassoTrustAll
                            .getInstance(mContext)
                            .load(R.drawable.profile_placeholder200x200)
                            .into(imgUserProfileComment);
                }

                if (buzzComment.getComment()!= null && !buzzComment.getComment().equals("")) {
                    // Comment text is only URL-decoded. Unlike the post text, it is not passed
                    // through Html.fromHtml.
                    textDescriptionComment.setLinkText(URLDecoder.decode(buzzComment.getComment()));
                    textDescriptionComment.setVisibility(View.VISIBLE);
                } else {
                    textDescriptionComment.setVisibility(View.GONE);
                }

                textDescriptionComment.setOnLinkClickListener(new SocialTextView.OnLinkClickListener() {
                    @Override
                    public void onLinkClicked(int linkType, String matchedText) {
                        isLinkClick = true;

                        if (linkType == SocialTextView.MENTION) {
                            if (buzzComment.getLinks() != null && buzzComment.getLinks().size() > 0) {
                                for (Link link : buzzComment.getLinks()) {
                                    if ((link.getUserName()).equals(matchedText.trim())) {

                                        // Mention taps in a comment open profiles by the same
                                        // matching rule as the post text, but send no statistics
                                        // call.
                                        if (link.getUserId() != null && profileId != link.getUserId()) {
                                            mActivity.startActivity(new Intent(mContext, ProfileActivity.class)
                                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                                    .putExtra("user_id", link.getUserId()));
                                        }
                                    }
                                }
                            }

                        } else {
                            // Hashtags and other links in a comment are opened with id 0.
                            Utility.openHashTag(linkType, matchedText, mContext, 0);
                        }
                    }
                });

                textDescriptionComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isLinkClick) {
                            isLinkClick = false;
                        } else {
                            linComment.performClick();
                        }
                    }
                });

                // Only the colours follow getUserHasRebuzzed; the comment rebuzz control is
                // enabled in both cases.
                if (buzzComment.getUserHasRebuzzed() == 0) {
                    llRebuzzComment.setEnabled(true);
                    txtTotalReBuzzComment.setTextColor(mContext.getResources().getColor(R.color.textColor));
                    imgRebuzzComment.setColorFilter(ContextCompat.getColor(mContext, R.color.textColor));
                } else {
                    llRebuzzComment.setEnabled(true);
                    txtTotalReBuzzComment.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
                    imgRebuzzComment.setColorFilter(ContextCompat.getColor(mContext, R.color.colorAccent));
                }

                if (buzzComment.getTotalRebuzzes() != null && buzzComment.getTotalRebuzzes() != 0) {
                    txtTotalReBuzzComment.setText(String.format("%d", buzzComment.getTotalRebuzzes()));
                } else {
                    txtTotalReBuzzComment.setText("0");
                }

                // Tapping the comment's rebuzz control opens the comment rebuzz dialog.
                llRebuzzComment.setOnClickListener((v) -> {
                    rebuzzWithComment(buzzComment);
                });

                linComment.setOnClickListener((v)->{
                    Intent intent = new Intent(mActivity, PostDetailActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Opens the post detail for the comment's own buzz id, sent as a string.
                    intent.putExtra(PostDetailActivity.POST_DETAIl_ID, buzzComment.getBuzzId() + "");
                    mActivity.startActivity(intent);
                });

                imgUserProfileComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (buzzComment.getUserId()!=0 && buzzComment.getUserId()!= profileId) {
                            mActivity.startActivity(new Intent(mContext, ProfileActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("user_id",
                                    buzzComment.getUserId()));
                        }
                    }
                });

                txtUserNameComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (buzzComment.getUserId()!=0 && buzzComment.getUserId()!= profileId) {
                            mActivity.startActivity(new Intent(mContext, ProfileActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("user_id",
                                    buzzComment.getUserId()));
                        }
                    }
                });

                //set total counts
                if (buzzComment.getUpVotes() != null && buzzComment.getUpVotes() != 0) {
                    txtTotalLikesComment.setText(String.format("%d", buzzComment.getUpVotes()));
                    // A non-zero comment upvote count also replaces the upvote count that setData
                    // stored in postImageData.
                    postImageData.setUpVotes(buzzComment.getUpVotes());
                } else {
                    txtTotalLikesComment.setText("0");
                }

                //check user_has_upVoted
                if (buzzComment.getUserHasUpvoted() != null && buzzComment.getUserHasUpvoted() != 0) {
                    llVoteComment.setSelected(true);
                    txtTotalLikesComment.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
                    imgLikeUnlikeComment.setColorFilter(ContextCompat.getColor(mContext, R.color.colorAccent));
                } else {
                    llVoteComment.setSelected(false);
                    imgLikeUnlikeComment.setColorFilter(ContextCompat.getColor(mContext, R.color.imgColor));
                    txtTotalLikesComment.setTextColor(mContext.getResources().getColor(R.color.textColor));
                }

                if(!"".equals(buzzComment.getRewardPrice())){
                    txtTotalBuzzComment.setText(Utility.format(buzzComment.getRewardPrice()));

                }else {
                    txtTotalBuzzComment.setText(mContext.getResources().getString(R.string.defult_amount));
                }

                // The reward image is chosen from getReward_bar. There is no boost branch here,
                // unlike the post.
                img_buzz_comment.setImageResource(Utility.getRewardBar(mContext, buzzComment.getReward_bar()));
                lin_buzz_toggle_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same two-form switch as the post's reward text. It also needs a space in
                        // the current text.
                        if ((txtTotalBuzzComment.getText().toString().split(" ")[1]).equalsIgnoreCase("buzz")) {
                            txtTotalBuzzComment.setText(Utility.ticker(buzzComment.getRewardPrice(), mContext));
                        } else {
                            txtTotalBuzzComment.setText(Utility.format(buzzComment.getRewardPrice()));
                        }
                    }
                });

                imgGifPreviewComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, PostImageGallery.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra(PostImageGallery.IMAGE_INDEX,0);
                        // The gallery receives the BuzzComment itself rather than postImageData.
                        intent.putExtra(PostImageGallery.BUZZ_COMMENT_DATA,buzzComment);
                        mContext.startActivity(intent);
                    }
                });

                // Comment voting runs its checks in a different order from the post. The
                // private-key screen is checked before the comment id, then the reward. A
                // self-vote is always blocked, with no preference override.
                llVoteComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Utility.isConnectedToInternet(mContext)) {
                            if (Utility.isLoggedIn(mContext)) {
                                if (Utility.isVerifiedUser(mContext)) {
                                    boolean isPrivateKeyAvailable = Utility.openPrivateKeyActivity(mContext);
                                    if(isPrivateKeyAvailable) {
                                        Intent intent = new Intent(mActivity, UserPrivateKeyActivity.class);
                                        mContext.startActivity(intent);
                                        return;
                                    }

                                    if (buzzComment.getCommentId() != null && buzzComment.getCommentId() != 0) {

                                        if (!reBuzzPrefereance.getUserReward()) {
                                            adapter.checkClaimReward();
                                            return;
                                        }
                                        if (buzzComment.getUserId() == loginUserId) {
                                            adapter.warningMessage("Sorry, you can't vote on your own comment",llVoteComment);
                                            return;
                                        }
                                        int voteValue;
                                        // Same toggle as the post vote: selected means remove
                                        // (value 0, count minus one), otherwise add (value 1,
                                        // count plus one). A null count stays null.
                                        if (llVoteComment.isSelected()) {
                                            //currently upvoted
                                            voteValue = 0;
                                            llVoteComment.setSelected(false);
                                            buzzComment.setUserHasUpvoted(0);
                                            if (buzzComment.getUpVotes() != null) {
                                                buzzComment.setUpVotes((buzzComment.getUpVotes() - 1));
                                            }
                                            imgLikeUnlikeComment.setColorFilter(ContextCompat.getColor(mContext, R.color.imgColor));
                                            txtTotalLikesComment.setTextColor(mContext.getResources().getColor(R.color.textColor));
                                        } else {
                                            voteValue = 1;
                                            llVoteComment.setSelected(true);
                                            buzzComment.setUserHasUpvoted(1);
                                            if (buzzComment.getUpVotes() != null) {
                                                buzzComment.setUpVotes(buzzComment.getUpVotes() + 1);
                                            }
                                            imgLikeUnlikeComment.setColorFilter(ContextCompat.getColor(mContext, R.color.colorAccent));
                                            txtTotalLikesComment.setTextColor(mContext.getResources().getColor(R.color.colorAccent));

                                        }
                                        // The adapter rebinds this row before the control is
                                        // disabled. votingCall's callback re-enables it.
                                        adapter.notifyItemChanged(position);
                                        llVoteComment.setEnabled(false);
                                        // The content id is the comment id. The comment's buzz id
                                        // is passed on so the adapter can update counts.
                                        votingCall("comment", buzzComment.getCommentId(), voteValue, 0, buzzComment.getBuzzId());
                                    }
                                } else {
                                    Utility.openUserVerificationActivity(mContext, "AllUserReviewsAdapter");
                                }
                            } else {
                                Utility.openLoginActivity(mContext, "AllUserReviewsAdapter", 0);
                            }
                        } else {
                            Utility.showToastWithContext(mContext, mContext.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
                        }
                    }
                });
            }
        }
    }

    /**
     * Needs mActivity, so bindData must have run first. The dialog cannot be cancelled by back or
     * outside taps; it is shown, or dismissed through DialogUtil.safeDismiss.
     */
    final void showLoadingVisible(boolean isVisible) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(mActivity, R.style.progressDialogThemeBlack);
            progressDialog.setMessage(mContext.getResources().getString(R.string.pleasewait));
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        if (isVisible)
            progressDialog.show();
        else
            DialogUtil.safeDismiss(progressDialog);
    }

    /**
     * Builds a single-choice report dialog from the flag list. Null entries, or null names and
     * ids, leave null or 0 in the arrays. When the list is empty or null, the arrays from an
     * earlier call are reused, and no dialog is shown if there were none.
     */
    private void showRadioButtonDialog(List<Flag> flagList, int buzzId) {

        if (Utility.isLoggedIn(mContext)) {
            if (Utility.isConnectedToInternet(mContext)) {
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

                // The title is three string resources joined by single spaces.
                String title = mContext.getResources().getString(R.string.report)+" "+mContext.getResources()
                        .getString(R.string.buzz)+" "+mContext.getResources().getString(R.string.as);
                if (flagNames != null && flagIds != null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.radioButtonDialogThemeBlack);

                    builder.setTitle(title);
                    builder.setSingleChoiceItems(flagNames, -1, (dialog, which) -> {
                        showLoadingVisible(true);
                        // The index comes from the list's checked position; the listener's which
                        // is only logged next to it.
                        selectedFlagIndex = ((AlertDialog) dialog).getListView().getCheckedItemPosition();

                        Utility.myLog("option_pos", selectedFlagIndex + " ==" + which);
                        Utility.myLog("flagIds", flagNames[selectedFlagIndex] + " ---");
                        Utility.myLog("option_value", flagIds[selectedFlagIndex] + " ==");


                        // When flagIds has entries, the report is sent with the chosen id. The
                        // dialog is dismissed after the request starts or after the error toast.
                        if (flagIds.length > 0) {
                            dataManager.getFlagBuzz(buzzId, flagIds[selectedFlagIndex], new CallbackConfirmation() {
                                @Override
                                public void onSuccess(Main response) {
                                    if (response != null && response.getData() != null) {
                                        Data data = response.getData();
                                        if (data.getInfoToShow() != null && !data.getInfoToShow().equals("")) {
                                            Utility.showErrDialog(mActivity, data.getInfoToShow());

                                        }
                                    }
                                    showLoadingVisible(false);
                                }

                                @Override
                                public void onError(String err_) {
                                    showLoadingVisible(false);
                                }
                            });
                        } else {
                            Utility.showToastWithContext(mContext, mContext.getResources().getString(R.string.some_thing_went_wrong), Toast.LENGTH_SHORT);
                        }
                        dialog.dismiss();
                    });

                    AlertDialog dialog = builder.create();
                    // The loader is hidden before the dialog appears, so that it cannot cover the
                    // choice list.
                    showLoadingVisible(false);
                    dialog.show();
                }

            } else {
                Utility.showToastWithContext(mContext, mContext.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);

            }
        } else {
            Utility.openLoginActivity(mContext, "PostItemAdapter", 0);
        }
    }

    /**
     * Entry point for each bind, and it must run before any listener fires. mContext and mActivity
     * come first because the calls below use them. The adapter, profileId, loginUserId and
     * dataManager must be set before setRebuzzComment wires handlers that read them.
     */
    public void bindData(int viewType,
                         ActivityRebuzzModule activityRebuzzModule,
                         Activity activity,
                         Context context,
                         int position,
                         ReBuzzPrefereance reBuzzPrefereance,
                         TrendingPostItemAdapter adapter,
                         int profileId) {
        mContext = context;
        mActivity = activity;

        this.activityRebuzzModule = activityRebuzzModule;
        this.position = position;
        Buzz buzz = activityRebuzzModule.getBuzz();

        // The URL resets on every bind and takes the video link only when the buzz exists and the
        // link is non-empty.
        videoUrl = "";
        if (buzz != null) {
            if (buzz.getBuzzVideo().getLink() != null && !buzz.getBuzzVideo().getLink().equals("")) {
                videoUrl = buzz.getBuzzVideo().getLink();
            }
        }

        a(Utility.video_mute_status);
        this.reBuzzPrefereance = reBuzzPrefereance;
        this.adapter = adapter;
        this.profileId = profileId;
        loginUserId = reBuzzPrefereance.getIntValue("user_id",0);
        dataManager = DataManager.getInstance(mContext);

        setPlayerContorl();
        setRebuzzComment();
    }

    /**
     * The base class reads this URL; it is an empty string when the post has no video link.
     */
    @NonNull
    @Override
    public String getUrl() {
        return videoUrl;
    }

    /**
     * Always true, so the base class loops this row's video.
     */
    @Override
    public boolean isLooping() {
        return true;
    }

    /**
     * Passes the state to the parent first, then to the matching handler. Any other state is only
     * handled by the parent.
     */
    @Override
    protected void a(@NonNull PlaybackState state) {
        super.a(state);
        if (state == PlaybackState.BUFFERING) {
            onBufferingState();
        } else if (state == PlaybackState.READY) {
            onReadyState();
        } else if (state == PlaybackState.PAUSED) {
            onPausedState();
        } else if (state == PlaybackState.STOPPED) {
            onStoppedState();
        } else if (state == PlaybackState.ERROR) {
            onErrorState();
        }
    }

    /**
     * Builds a VoteData from the content id, vote value, down-vote flag, type, device id and app
     * version code. The request is sent only when the stored user id is non-zero.
     */
    public void votingCall(String type, int contentId,int votingValue, int hasDownvoted, int buzzId) {

        String deviceId = Utility.getUserDeviceId(mContext);
        int buildVersion = Utility.getVersionCode();
        int userId = reBuzzPrefereance.getIntValue("user_id", 0);

        String voteKey = reBuzzPrefereance.getStringValue(reBuzzPrefereance.PREF_PROFILE_POSTING_KEY_PRIVATE, "");
        if(!"".equals(voteKey)){
            Utility.decodePrivateKey(voteKey);
        }


        if (userId != 0) {
            VoteData voteData = new VoteData(contentId, votingValue, hasDownvoted,type, deviceId, buildVersion);
            dataManager.userVoteUnVote(userId, voteData, new CallbackConfirmation() {
                @Override
                public void onSuccess(Main response) {

                    // The control matching the type is re-enabled before the response is examined,
                    // so it comes back even for a null or failed response.
                    if(type.equalsIgnoreCase("comment")){
                        llVoteComment.setEnabled(true);
                    }else {
                        llVote.setEnabled(true);

                    }

                    if (response != null) {
                        // On an "ok" status (in any case) with data, the vote is recorded through
                        // Utility.insertVoteDataBc and any info text is shown. The adapter then
                        // gets the server's total, or 0 when missing: voting 1 with a total of 8
                        // calls changeVoteCounts(8, "upvote", buzzId).
                        if (response.getStatus().equalsIgnoreCase("ok")) {
                            Data data = response.getData();
                            if (data != null) {
                                Utility.insertVoteDataBc(data, type, mContext, votingValue);

                                if (data.getUserHasUpvoted() != null && data.getUserHasUpvoted() != null) {
                                    Integer upvotesCount = 0;
                                    if (data.getTotalUpVotes() != null) {
                                        upvotesCount = data.getTotalUpVotes();
                                    }

                                    if (data.getInfoToShow() != null && !data.getInfoToShow().equals("")) {
                                        Utility.showToastWithContext(mContext, data.getInfoToShow(), Toast.LENGTH_SHORT);
                                    }

                                    if (votingValue == 1) {
                                        adapter.changeVoteCounts(upvotesCount, "upvote", buzzId);
                                    } else {
                                        adapter.changeVoteCounts(upvotesCount, "downvote", buzzId);
                                    }
                                }
                            }
                        } else {
                            // Any other status only shows the server's info text, if there is one.
                            Data data = response.getData();
                            if (data != null && data.getInfoToShow() != null && !data.getInfoToShow().equals("")) {
                                Utility.showToastWithContext(mContext, data.getInfoToShow(), Toast.LENGTH_SHORT);
                            }
                        }
                    }
                }

                @Override
                public void onError(String err_) {
                    // A failed request only re-enables the control; the count and colours changed
                    // before the call stay as they are.
                    if(type.equalsIgnoreCase("comment")){
                        llVoteComment.setEnabled(true);
                    }else {
                        llVote.setEnabled(true);
                    }
                }
            });
        }
    }
}
