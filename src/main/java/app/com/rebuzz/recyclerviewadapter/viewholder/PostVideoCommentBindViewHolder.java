/*
 * Binds a feed row that shows a post with an embedded comment card and lets the arvi
 * playable-holder base play the post's video inline. bindData must run first: it stores the
 * activity, context, adapter, preferences, position and item in fields the other methods read,
 * picks the URL getUrl hands to the player, then fills the post views through setData and the
 * comment views through setRebuzzComment. Vote and rebuzz taps change views and models at once,
 * disable the control, and let DataManager callbacks re-enable or revert it. Playback states reach
 * the a(PlaybackState) override, which drives the spinner, play/pause icon and view counting.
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
import app.com.rebuzz.model.BuzzComment;
import app.com.rebuzz.model.BuzzVideo;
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.arthurivanets.arvi.widget.PlayableItemViewHolder;
import com.arthurivanets.arvi.widget.PlaybackState;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;

import java.net.URLDecoder;
import java.util.List;

/**
 * Extends the arvi PlayableItemViewHolder, so the library asks this holder for getUrl and
 * isLooping and pushes player state changes into the a(PlaybackState) override at the bottom;
 * mPlayerView, isPlaying, start and pause used below come from that base class.
 */
public class PostVideoCommentBindViewHolder extends PlayableItemViewHolder {

    /**
     * Passed as the caller tag when the login or verification screen is opened from the post card,
     * the comment rebuzz dialog or the post vote button.
     */
    private static final String TAG = "VideoCommentBindViewHolder";

    /**
     * Filled by ButterKnife.bind in the constructor. Views whose ids end in Comment, together with
     * linComment, belong to the embedded comment card filled by setRebuzzComment; the others
     * belong to the post and are filled by setData.
     */
    @BindView(R.id.linComment)
    LinearLayout linComment;
    @BindView(R.id.linPostRebuzz)
    LinearLayout linPostRebuzz;
    @BindView(R.id.llRebuzzComment)
    LinearLayout llRebuzzComment;
    @BindView(R.id.txtRebuzzName)
    TextView txtRebuzzName;
    @BindView(R.id.textDescriptionComment)
    SocialTextView textDescriptionComment;
    @BindView(R.id.txtTotalBuzzComment)
    TextView txtTotalBuzzComment;
    @BindView(R.id.imgUserProfileComment)
    ImageView imgUserProfileComment;
    @BindView(R.id.txtDisplayNameComment)
    TextView txtDisplayNameComment;
    @BindView(R.id.txtUserNameComment)
    TextView txtUserNameComment;
    @BindView(R.id.relPostFooterComment)
    RelativeLayout relPostFooterComment;
    @BindView(R.id.txtPostTimeComment)
    TextView txtPostTimeComment;
    @BindView(R.id.imgProfileVerifiedComment)
    ImageView imgProfileVerifiedComment;
    @BindView(R.id.imgGifPreviewComment)
    ImageView imgGifPreviewComment;
    @BindView(R.id.imgLikeUnlikeComment)
    ImageView imgLikeUnlikeComment;
    @BindView(R.id.txtTotalLikesComment)
    TextView txtTotalLikesComment;
    @BindView(R.id.llVoteComment)
    LinearLayout llVoteComment;
    @BindView(R.id.imgRebuzzComment)
    ImageView imgRebuzzComment;
    @BindView(R.id.txtTotalReBuzzComment)
    TextView txtTotalReBuzzComment;
    @BindView(R.id.lin_buzz_toggle_comment)
    LinearLayout lin_buzz_toggle_comment;
    @BindView(R.id.img_buzz_comment)
    ImageView img_buzz_comment;
    @BindView(R.id.txtTotalMsgComment)
    TextView txtTotalMsgComment;
    @BindView(R.id.webLinkPreviewComment)
    WebLinkView webLinkPreviewComment;

    /**
     * The post body: its click opens the post detail screen, and the post text view forwards plain
     * clicks to it.
     */
    @BindView(R.id.linPostItem)
    LinearLayout linPostItem;
    @BindView(R.id.llTiming)
    LinearLayout llTiming;

    @BindView(R.id.llVote)
    LinearLayout llVote;
    @BindView(R.id.llRebuzz)
    LinearLayout llRebuzz;
    @BindView(R.id.img_buzz)
    ImageView img_buzz;

    @BindView(R.id.txtDisplayName)
    TextView txtDisplayName;
    @BindView(R.id.txtPostTime)
    TextView txtPostTime;

    @BindView(R.id.relPostFooter)
    RelativeLayout relPostFooter;

    @BindView(R.id.txtTotalBuzz)
    TextView txtTotalBuzz;
    @BindView(R.id.txtTotalLikes)
    TextView txtTotalLikes;
    @BindView(R.id.txtTotalMsg)
    TextView txtTotalMsg;

    /**
     * Each tap switches txtTotalBuzz between two reward formats.
     */
    @BindView(R.id.lin_buzz_toggle)
    LinearLayout lin_buzz_toggle;

    @BindView(R.id.txtTotalReBuzz)
    TextView txtTotalReBuzz;
    @BindView(R.id.viewDividerRebuzz)
    View viewDividerRebuzz;

    /**
     * imgLikeUnlike and imgRebuzz are tinted accent or grey to mirror the selected state of llVote
     * and llRebuzz; the tint is set both when binding and in the tap handlers.
     */
    @BindView(R.id.imgLikeUnlike)
    ImageView imgLikeUnlike;
    @BindView(R.id.imgRebuzz)
    ImageView imgRebuzz;
    @BindView(R.id.imgDownArrow)
    ImageView imgDownArrow;
    @BindView(R.id.imgProfileVerified)
    ImageView imgProfileVerified;

    @BindView(R.id.relMainImages)
    RelativeLayout relMainImages;
    @BindView(R.id.viewPagerPostItem)
    ViewPager viewPagerPostItem;
    @BindView(R.id.txtUserName)
    TextView txtUserName;
    @BindView(R.id.txtCount)
    TextView txtCount;
    @BindView(R.id.imgIsBoost)
    ImageView imgIsBoost;

    @BindView(R.id.viewDividerMsg)
    View viewDividerMsg;
    @BindView(R.id.textDescription)
    SocialTextView textDescription;

    @BindView(R.id.webLinkPreview)
    WebLinkView webLinkPreview;
    @BindView(R.id.imgUserProfile)
    ImageView imgUserProfile;

    @BindView(R.id.imgGifPreview)
    ImageView imgGifPreview;

    /**
     * Animated by Utility.updateLikeButton on a double tap of the video area.
     */
    @BindView(R.id.imageViewLike)
    ImageView imageViewLike;

    /**
     * Receives the video thumbnail through Picasso in setData.
     */
    @BindView(R.id.placeHolder)
    ImageView placeHolder;

    /**
     * Shows the mute or unmute icon matching the static Utility.video_mute_status flag.
     */
    @BindView(R.id.img_vol)
    ImageView imgVol;
    @BindView(R.id.llMediaItem)
    LinearLayout llMediaItem;
    @BindView(R.id.img_play_stop)
    ImageView imgPlayStop;
    /**
     * Play/pause icon, set both by its own click handler and by the error and ready playback
     * states.
     */
    @BindView(R.id.img_playback)
    ImageView imgPlayback;
    @BindView(R.id.relMainVideo)
    RelativeLayout relMainVideo;
    /**
     * Visible from a BUFFERING state until the next PAUSED, STOPPED, READY or ERROR state hides
     * it.
     */
    @BindView(R.id.progressBarVideo)
    ProgressBar progressBarVideo;
    @BindView(R.id.relMainAudio)
    RelativeLayout relMainAudio;
    @BindView(R.id.seekBarAudioProgress)
    SeekBar seekBarAudioProgress;
    @BindView(R.id.imgPostLike)
    ImageView imgPostLike;
    @BindView(R.id.txtTiming)
    TextView txtTiming;
    @BindView(R.id.txtTimingFixed)
    TextView txtTimingFixed;
    /**
     * Given the ratio derived from the video's width and height in setData so the player keeps the
     * clip's shape.
     */
    @BindView(R.id.aspectRatio)
    AspectRatioFrameLayout aspectRatio;
    @BindView(R.id.txtVideoCount)
    TextView txtVideoCount;


    private SimpleTooltip tooltip;
    /**
     * Created lazily by showLoadingVisible and reused for every later request of this holder.
     */
    private ProgressDialog progressDialog;
    private String[] flagNames;
    private int[] flagIds;
    @BindView(R.id.imgDownArrowComment)
    ImageView imgDownArrowComment;

    /**
     * One instance per holder, filled field by field in setData and setRebuzzComment and passed
     * whole to PostImageGallery and FullScreenVideoActivity; most setters run only when the source
     * value is present, so such a field otherwise keeps whatever was written before.
     */
    private PostImageData postImageData = new PostImageData();
    private ReBuzzPrefereance reBuzzPrefereance;
    /**
     * Author ids are compared with it to refuse self-votes; read from the "user_id" preference in
     * bindData, 0 when absent.
     */
    private int loginUserId;

    /**
     * Both stay null until bindData assigns them; every dialog, toast, image load and Intent in
     * this class depends on them.
     */
    Activity mActivity;
    Context mContext;

    /**
     * Set by a link tap on either text view so that the next ordinary click on that view is
     * swallowed once instead of opening the detail screen; the post text and the comment text
     * share this one flag.
     */
    private boolean isLinkClick;
    private int selectedFlagIndex = -1;

    /**
     * Adapter position from the latest bindData; used for the adapter's selection check, the
     * view-count update and notifyItemChanged.
     */
    private int position;
    private PostItemAdapter adapter;
    /**
     * Item from the latest bindData; may be null, in which case setRebuzzComment binds nothing and
     * onReadyState skips the view count.
     */
    private PaginatedData paginatedData;

    /**
     * Profile taps whose target is this id, or id 0, do not open ProfileActivity.
     */
    private int profileId;
    private DataManager dataManager;
    /**
     * Reset to "" on every bind and replaced by the video link when there is one; getUrl returns
     * it.
     */
    private String videoUrl;

    public PostVideoCommentBindViewHolder(final ViewGroup parent, @NonNull final View itemView) {
        super(parent, itemView);
        ButterKnife.bind(this, itemView);
    }

    private void onBufferingState() {
        //If buffering, show progress
        progressBarVideo.setVisibility(View.VISIBLE);
    }

    /**
     * Resets the icon to play and hides the spinner so a failed clip does not look as if it were
     * still loading or running.
     */
    private void onErrorState() {
        imgPlayback.setImageResource(R.drawable.ic_play);
        progressBarVideo.setVisibility(View.GONE);
    }

    private void onPausedState() {
        progressBarVideo.setVisibility(View.GONE);
    }

    /**
     * Runs on every READY state. It first re-applies the shared mute flag through a(boolean) and
     * hides the spinner.
     */
    private void onReadyState() {
        // Increase count on ready event
        a(Utility.video_mute_status);
        progressBarVideo.setVisibility(View.GONE);
        // Each tap on imgPlayback flips the adapter's selection for this position. A selected row
        // is stopped as soon as it turns ready and shows the play icon; an unselected row keeps
        // playing and shows pause.
        if (adapter.isSelected(position)) {
            mPlayerView.getPlayer().stop();
            imgPlayback.setImageResource(R.drawable.ic_play);
        } else {
            imgPlayback.setImageResource(R.drawable.ic_pause);
        }

        // The adapter is asked to count a view only while the video's viewed flag is false; this
        // holder itself never sets that flag.
        if (paginatedData != null && !paginatedData.getBuzzVideo().getUser_has_viewed()) {
            int videoId = paginatedData.getBuzzVideo().getVideoId();
            adapter.updateVideoViewCount(position, videoId, paginatedData);
        }
    }

    private void onStoppedState() {
        progressBarVideo.setVisibility(View.GONE);
    }

    //rebuzz with comment
    private void rebuzzWithComment(final BuzzComment buzzcomment) {

        // Rebuzz of the embedded comment. Gates run in order: connectivity, login, verification,
        // then the claimed-reward preference; a failed gate shows a toast, opens another screen or
        // hands off to adapter.checkClaimReward, and no dialog appears.
        if (Utility.isConnectedToInternet(mContext)) {
            if (Utility.isLoggedIn(mContext)) {
                if (Utility.isVerifiedUser(mContext)) {
                    if (!reBuzzPrefereance.getUserReward()) {
                        adapter.checkClaimReward();
                        return;
                    }

                    // A local DataManager from getInstance is used here rather than the field; the
                    // callbacks below capture it.
                    final DataManager dataManager = DataManager.getInstance(mContext);
                    // Inflated with a null parent because the Dialog, not the row, hosts the view.
                    View customView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_post_rebuzz, null);
                    TextView txtRebuzz = (TextView) customView.findViewById(R.id.txtRebuzz);
                    TextView txtRebuzzWithComment = (TextView) customView.findViewById(R.id.txtRebuzzWithComment);
                    Button btnCancel = (Button) customView.findViewById(R.id.btnCancel);

                    // The "with comment" option is made visible only when the preference allows
                    // it; otherwise it keeps the layout's own visibility.
                    if (reBuzzPrefereance.displayRebuzzWithComment()) {
                        txtRebuzzWithComment.setVisibility(View.VISIBLE);
                    }


                    // Full-width dialog anchored at the bottom of the screen with the
                    // DialogAnimation style.
                    final Dialog dialog = new Dialog(mActivity, R.style.DialogAnimation);
                    dialog.setContentView(customView);
                    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    dialog.getWindow().setGravity(Gravity.BOTTOM);
                    dialog.show();

                    txtRebuzz.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The spinner goes up and the comment rebuzz control is disabled
                            // before the request, so repeat taps cannot send a second rebuzz while
                            // one is in flight.
                            showLoadingVisible(true);
                            dialog.dismiss();
                            llRebuzzComment.setEnabled(false);
                            // A missing or zero comment id sends nothing and undoes the spinner
                            // and the disabling.
                            if (buzzcomment.getCommentId() != null && buzzcomment.getCommentId() != 0) {
                                dataManager.addRebuzz("comment", buzzcomment.getCommentId(), new CallbackConfirmation() {
                                    // A failed request re-enables the control and hides the
                                    // spinner; count and tint are left as they were.
                                    @Override
                                    public void onError(String error) {
                                        llRebuzzComment.setEnabled(true);
                                        showLoadingVisible(false);
                                    }

                                    @SuppressLint("DefaultLocale")
                                    @Override
                                    public void onSuccess(Main response) {
                                        if (response != null) {
                                            Data data = response.getData();
                                            // Only a response carrying a non-empty infoToShow
                                            // changes the card: the message is shown, the control
                                            // stays disabled and turns accent, and the count shows
                                            // the comment's stored total plus one, null taken as
                                            // 0, so a stored 4 shows "5". buzzcomment itself is
                                            // not updated, so the next bind shows the stored count
                                            // again.
                                            if (data != null && data.getInfoToShow() != null && !data.getInfoToShow().equals("")) {
                                                Utility.showErrDialog(mActivity, data.getInfoToShow());

                                                llRebuzzComment.setEnabled(false);
                                                txtTotalReBuzzComment.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
                                                imgRebuzzComment.setColorFilter(ContextCompat.getColor(mContext, R.color.colorAccent));
                                                txtTotalReBuzzComment.setText(String.format("%d", (buzzcomment.getTotalRebuzzes() != null ? buzzcomment.getTotalRebuzzes() : 0) + 1));
                                            }
                                        }
                                        // The spinner is hidden whether or not the response
                                        // carried a message.
                                        showLoadingVisible(false);
                                    }
                                });

                            } else {
                                showLoadingVisible(false);
                                llRebuzzComment.setEnabled(true);
                            }
                        }
                    });

                    // Opens the composer with the whole BuzzComment under "buzzcomment_data",
                    // which requires the model to be Serializable or Parcelable; nothing opens
                    // when its comment id is missing or zero.
                    txtRebuzzWithComment.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            if (buzzcomment.getCommentId() != null && buzzcomment.getCommentId() != 0) {
                                mActivity.startActivity(new Intent(mContext, RebuzzWithCommentActivity.class).putExtra("buzzcomment_data", buzzcomment));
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
                    Utility.openUserVerificationActivity(mContext, TAG);
                }
            } else {
                Utility.openLoginActivity(mContext, TAG, 0);
            }
        } else {
            Utility.showToastWithContext(mContext, mContext.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Wires the post-card controls for the item at pos. setData calls it on every bind, so each
     * listener is replaced and its closure holds the latest data and pos; the handlers read and
     * write that same PaginatedData object.
     */
    private void setClickListener(final int pos, final PaginatedData data) {

        // The overflow menu needs a logged-in user and is passed the buzz id, saved flag, share
        // text and the kind "comment".
        imgDownArrow.setOnClickListener(v -> {
            if (Utility.isLoggedIn(mContext)) {
                adapter.showMoreDialog(pos, data.getBuzzId(), data.getUser_has_saved(), data.getShare_description(), "comment");
            } else {
                Utility.openLoginActivity(mContext, TAG, 0);
            }
        });

        lin_buzz_toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The second space-separated word of the current text picks the next format: "12
                // Buzz" splits to "Buzz", which matches ignoring case and switches to
                // Utility.ticker; any other word switches back to Utility.format.
                if (txtTotalBuzz.getText().toString().split(" ")[1].equalsIgnoreCase("buzz")) {
                    txtTotalBuzz.setText(Utility.ticker(data.getRewardPrice(), mContext));
                } else {
                    txtTotalBuzz.setText(Utility.format(data.getRewardPrice()));
                }
            }
        });

        // Opens the author's profile unless the id is 0 or equals profileId; the username view
        // below follows the same rule.
        imgUserProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data.getUserId() != 0 && data.getUserId() != profileId) {
                    mActivity.startActivity(new Intent(mContext, ProfileActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("user_id", data.getUserId()));
                }
            }
        });


        txtUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data.getUserId() != 0 && data.getUserId() != profileId) {
                    mActivity.startActivity(new Intent(mContext, ProfileActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("user_id", data.getUserId()));
                }
            }
        });


        //Vote / Unvote on Buzz
        llVote.setOnClickListener(view -> {

            // Post upvote toggle. Gates run in order: connectivity, login, verification, the
            // private-key screen, the claimed-reward preference and the self-vote check; each one
            // returns or redirects before any view or model changes.
            if (Utility.isConnectedToInternet(mContext)) {
                if (Utility.isLoggedIn(mContext)) {
                    if (Utility.isVerifiedUser(mContext)) {

                        if (Utility.openPrivateKeyActivity(mContext)) {
                            Intent intent = new Intent(mActivity, UserPrivateKeyActivity.class);
                            mContext.startActivity(intent);
                            return;
                        }

                        if (!reBuzzPrefereance.getUserReward()) {
                            adapter.checkClaimReward();
                            return;
                        }

                        // Voting on one's own post is refused unless the KEY_SELF_VOTE_ONBUZZ
                        // preference is true.
                        if (data.getUserId() == loginUserId && !reBuzzPrefereance.getBooleanValue(reBuzzPrefereance.KEY_SELF_VOTE_ONBUZZ, false)) {
                            adapter.warningMessage("Sorry, you can't vote on your own post", llVote);
                            return;
                        }

                        // Optimistic toggle driven by llVote's selected state: selected with 7
                        // upvotes gives vote 0, count 6 and grey tint; unselected with 7 gives
                        // vote 1, count 8 and accent. A null count stays null, and a missing or
                        // zero buzz id leaves everything untouched.
                        if (data.getBuzzId() != null && data.getBuzzId() != 0) {
                            int vote;
                            if (llVote.isSelected()) {
                                vote = 0;
                                //vote down
                                llVote.setSelected(false);
                                data.setUserHasUpvoted(vote);
                                if (data.getUpVotes() != null) {
                                    data.setUpVotes(data.getUpVotes() - 1);
                                }
                                imgLikeUnlike.setColorFilter(ContextCompat.getColor(mContext, R.color.imgColor));
                                txtTotalLikes.setTextColor(mContext.getResources().getColor(R.color.textColor));

                            } else {
                                vote = 1;
                                //vote up
                                llVote.setSelected(true);
                                data.setUserHasUpvoted(vote);
                                if (data.getUpVotes() != null) {
                                    data.setUpVotes(data.getUpVotes() + 1);
                                }
                                imgLikeUnlike.setColorFilter(ContextCompat.getColor(mContext, R.color.colorAccent));
                                txtTotalLikes.setTextColor(mContext.getResources().getColor(R.color.colorAccent));

                            }
                            // The button stays disabled until votingCall's callback re-enables it;
                            // notifyItemChanged makes the adapter rebind this row from the already
                            // updated data.
                            llVote.setEnabled(false);
                            adapter.notifyItemChanged(pos);
                            // Post votes always send hasDownvoted 0.
                            votingCall("buzz", data.getBuzzId(), vote, 0);
                        }
                    } else {
                        Utility.openUserVerificationActivity(mContext, TAG);
                    }
                } else {
                    Utility.openLoginActivity(mContext, TAG, 0);
                }
            } else {
                Utility.showToastWithContext(mContext, mContext.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
            }
        });

        textDescription.setOnLinkClickListener(new SocialTextView.OnLinkClickListener() {
            @Override
            public void onLinkClicked(int type, String clickedText) {
                isLinkClick = true;
                // type 2 is a user mention
                if (type == SocialTextView.MENTION) {
                    if (data.getLinks() != null && data.getLinks().size() > 0) {

                        // Every Link whose user name equals the trimmed mention opens that user's
                        // profile unless its id is null or equals profileId, and records a
                        // "profile" statistic for the buzz even when no profile opens; other link
                        // types go to Utility.openHashTag with the buzz id.
                        for (Link link : data.getLinks()) {
                            if (link.getUserName().equals(clickedText.trim())) {
                                if (link.getUserId() != null && link.getUserId() != profileId) {
                                    mActivity.startActivity(new Intent(mContext, ProfileActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("user_id", link.getUserId()));
                                }
                                dataManager.buzzStatistics(data.getBuzzId(), "profile");
                            }
                        }
                    }
                } else {
                    Utility.openHashTag(type, clickedText, mContext, data.getBuzzId());
                }
            }
        });

        textDescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap that followed a link only clears the flag; otherwise the click is handed
                // to linPostItem so tapping the text opens the detail screen like the rest of the
                // post body.
                if (isLinkClick) {
                    isLinkClick = false;
                } else
                    linPostItem.performClick();
            }
        });

        linPostItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, PostDetailActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The detail screen takes the buzz id as a String extra.
                intent.putExtra(PostDetailActivity.POST_DETAIl_ID, "" + data.getBuzzId());
                mActivity.startActivity(intent);
            }
        });

        // DoubleClick splits taps on the video area. A single tap opens the full-screen player
        // with the BuzzVideo and postImageData; a double tap upvotes through llVote.performClick
        // only when not yet upvoted, so every llVote gate still applies, and the like animation
        // plays either way.
        relMainVideo.setOnClickListener(new DoubleClick(new DoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (data.getBuzzVideo() != null) {
                    Intent intent = new Intent(mActivity, FullScreenVideoActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("buzz_video", data.getBuzzVideo());
                    intent.putExtra("post_video_data", postImageData);
                    mActivity.startActivity(intent);
                }
            }

            @Override
            public void onDoubleClick(View v) {
                if (data.getUserHasUpvoted() == 0) {
                    llVote.performClick();
                }
                Utility.updateLikeButton(imageViewLike, true);
            }
        }));

        llRebuzz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Post rebuzz. Same gates as the comment rebuzz, with no private-key check; a
                // failed gate returns before the dialog is built.
                if (Utility.isConnectedToInternet(mContext)) {
                    if (Utility.isLoggedIn(mContext)) {
                        if (Utility.isVerifiedUser(mContext)) {

                            if (!reBuzzPrefereance.getUserReward()) {
                                adapter.checkClaimReward();
                                return;
                            }

                            View customView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_post_rebuzz, null);
                            TextView txtRebuzz = (TextView) customView.findViewById(R.id.txtRebuzz);
                            TextView txtRebuzzWithComment = (TextView) customView.findViewById(R.id.txtRebuzzWithComment);
                            Button btnCancel = (Button) customView.findViewById(R.id.btnCancel);

                            if (reBuzzPrefereance.displayRebuzzWithComment()) {
                                txtRebuzzWithComment.setVisibility(View.VISIBLE);
                            }

                            final Dialog dialog = new Dialog(mActivity, R.style.DialogAnimation);
                            dialog.setContentView(customView);
                            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            dialog.getWindow().setGravity(Gravity.BOTTOM);
                            dialog.show();

                            txtRebuzz.setOnClickListener(view -> {
                                showLoadingVisible(true);
                                dialog.dismiss();

                                // Flips the rebuzz state in view and model: selected with 3
                                // rebuzzes becomes unselected, flag 0, count 2, grey; unselected
                                // with 3 becomes selected, flag 1, count 4, accent.
                                Runnable toggleRebuzz = () -> {
                                    if (llRebuzz.isSelected()) {//up to down
                                        llRebuzz.setSelected(false);
                                        data.setUserHasRebuzzed(0);
                                        if (data.getTotalRebuzzes() != null) {
                                            data.setTotalRebuzzes(data.getTotalRebuzzes() - 1);
                                        }
                                        imgRebuzz.setColorFilter(ContextCompat.getColor(mContext, R.color.imgColor));
                                        txtTotalReBuzz.setTextColor(mContext.getResources().getColor(R.color.textColor));
                                    } else {
                                        llRebuzz.setSelected(true);
                                        data.setUserHasRebuzzed(1);
                                        if (data.getTotalRebuzzes() != null) {
                                            data.setTotalRebuzzes(data.getTotalRebuzzes() + 1);
                                        }
                                        imgRebuzz.setColorFilter(ContextCompat.getColor(mContext, R.color.colorAccent));
                                        txtTotalReBuzz.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
                                    }
                                };
                                toggleRebuzz.run();
                                // Disabled while the request runs so the rebuzz cannot be sent
                                // twice.
                                llRebuzz.setEnabled(false);
                                if (data.getBuzzId() != null && data.getBuzzId() != 0) {
                                    dataManager.addRebuzz("buzz", data.getBuzzId(), new CallbackConfirmation() {
                                        @Override
                                        public void onError(String error) {
                                            // A failed rebuzz or undo is turned back: the tap's toggle once more.
                                            toggleRebuzz.run();
                                            showLoadingVisible(false);
                                            llRebuzz.setEnabled(true);
                                        }

                                        @Override
                                        public void onSuccess(Main response) {
                                            showLoadingVisible(false);
                                            // After a successful rebuzz or undo the control stays
                                            // disabled, and Utility.refreshRebuzzCounts receives
                                            // the updated total minus one, so a rebuzz that took
                                            // the count from 3 to 4 passes 3.
                                            llRebuzz.setEnabled(false);
                                            Utility.refreshRebuzzCounts(data.getBuzzId(), "rebuzz", data.getTotalRebuzzes() - 1);
                                        }
                                    });
                                } else {
                                    showLoadingVisible(false);
                                    llRebuzz.setEnabled(true);
                                }
                            });

                            txtRebuzzWithComment.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    if (data.getBuzzId() != null && data.getBuzzId() != 0) {
                                        // Opens the composer with the whole PaginatedData under
                                        // "paginated_data" when the post has a non-zero id.
                                        mActivity.startActivity(new Intent(mContext, RebuzzWithCommentActivity.class).putExtra("paginated_data", data));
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
                            Utility.openUserVerificationActivity(mContext, TAG);
                        }
                    } else {
                        Utility.openLoginActivity(mContext, TAG, 0);
                    }
                } else {
                    Utility.showToastWithContext(mContext, mContext.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
                }
            }
        });
        imgVol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                {
                    // Flips the static Utility.video_mute_status, which every holder reads on its
                    // next bind and READY state, then updates the icon and calls a(boolean) with
                    // the new value.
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
            }
        });

        imgPlayback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isPlaying decides the branch, not the icon; every tap also flips the adapter's
                // selection for pos, which onReadyState reads to decide whether this row may keep
                // playing.
                if (isPlaying()) {
                    pause();
                    imgPlayback.setImageResource(R.drawable.ic_play);
                } else {
                    start();
                    imgPlayback.setImageResource(R.drawable.ic_pause);
                }
                adapter.toggleSelection(pos);
            }
        });

    }

    /**
     * Fills the post half of the row. Most fields set both a filled and an empty or hidden state
     * so a recycled holder shows nothing from the previous item; it ends by wiring the click
     * handlers through setClickListener.
     */
    private void setData(PaginatedData data) {

        if (data.getLike() != null) {
            Like like = data.getLike();
            // The banner shows only for a non-empty like title, URL-decoded; tapping it opens the
            // who-liked list for the buzz with the "likes" kind.
            if (like.getTitle() != null && !like.getTitle().equals("")) {
                imgPostLike.setImageResource(R.drawable.post_like_icon);
                linPostRebuzz.setVisibility(View.VISIBLE);
                linPostRebuzz.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        adapter.openWhoLikedScreen(data.getBuzzId(), "likes");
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

        postImageData.setUser_id(data.getUserId());

        if (data.getDisplayName() != null && !data.getDisplayName().equals("")) {
            txtDisplayName.setText(Utility.decodeRawUrl(data.getDisplayName()));
        } else {
            txtDisplayName.setText("");
        }

        // The display name opens the profile under the same rule as the avatar and username.
        txtDisplayName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data.getUserId() != 0 && profileId != data.getUserId()) {

                    mActivity.startActivity(new Intent(mContext, ProfileActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("user_id", data.getUserId()));
                }
            }
        });

        if (data.getUsername() != null && !data.getUsername().equals("")) {
            postImageData.setUserName(data.getUsername());
            txtUserName.setText(String.format("@%s", data.getUsername()));
        } else {
            txtUserName.setText("");
        }

        if (data.getBuzzText() != null && !"".equals(data.getBuzzText())) {
            textDescription.setVisibility(View.VISIBLE);
            postImageData.setBuzzText(data.getBuzzText());
            // The text is URL-decoded, newlines become <br>, Html.fromHtml parses it, and
            // concatenation with "" turns the Spanned back into a plain String, so "a%0Ab" becomes
            // "a<br>b" and then "a" and "b" on two lines.
            textDescription.setLinkText(Html.fromHtml(URLDecoder.decode(data.getBuzzText()).replace("\n", "<br>")) + "");
        } else {
            textDescription.setVisibility(View.GONE);
        }
        if (data.getWebMeta() != null) {
            webLinkPreview.setLinkForWebMeta(webLinkPreview, data.getWebMeta(), data.getBuzzId());
        } else {
            webLinkPreview.setVisibility(View.GONE);
        }

        // Boosted posts hide the post time and show the boost badge and boost icon; others show
        // the time and the reward-bar image chosen by Utility.getRewardBar.
        if (data.isBoost()) {
            txtPostTime.setVisibility(View.GONE);
            imgIsBoost.setVisibility(View.VISIBLE);

            img_buzz.setImageResource(R.drawable.boost_icon_post);
        } else {
            txtPostTime.setVisibility(View.VISIBLE);
            imgIsBoost.setVisibility(View.GONE);

            img_buzz.setImageResource(Utility.getRewardBar(mContext, data.getReward_bar()));
        }
        if (data.getDate() != null && !data.getDate().equals("")) {
            // Prefixes a bullet, so "2h" becomes "•2h".
            txtPostTime.setText(String.format("\u2022%s", data.getDate()));
        } else {
            txtPostTime.setText("");
        }

        if (data.getUserImage() != null && !data.getUserImage().equals("")) {
            postImageData.setUserImage(data.getUserImage());
            // The placeholder shows while the avatar loads; with no avatar URL the placeholder
            // drawable itself is loaded.
            PicassoTrustAll.getInstance(mContext)
                    .load(data.getUserImage())
                    .placeholder(R.drawable.profile_placeholder200x200)
                    .into(imgUserProfile);
        } else {
            PicassoTrustAll.getInstance(mContext)
                    .load(R.drawable.profile_placeholder200x200)
                    .into(imgUserProfile);
        }

        if (data.getGiphyUrl() != null && !data.getGiphyUrl().equals("")) {
            imgGifPreview.setVisibility(View.VISIBLE);
            // The GIF is loaded by the adapter; tapping it opens PostImageGallery at index 0 with
            // postImageData.
            adapter.loadGif(data.getGiphyUrl(), imgGifPreview);
            postImageData.setGiphyUrl(data.getGiphyUrl());
            imgGifPreview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, PostImageGallery.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra(PostImageGallery.IMAGE_INDEX, 0);
                    intent.putExtra(PostImageGallery.POST_IMAGE_DATA, postImageData);
                    mContext.startActivity(intent);
                }
            });
        } else {
            imgGifPreview.setVisibility(View.GONE);
        }

        // Only the value 1 shows the verified badge.
        if (data.getProfile_verified() == 1) {
            imgProfileVerified.setVisibility(View.VISIBLE);
        } else {
            imgProfileVerified.setVisibility(View.GONE);
        }

        // Only the empty string selects the default amount; any other value, null included, is
        // passed to Utility.format.
        if (!"".equals(data.getRewardPrice())) {
            txtTotalBuzz.setText(Utility.format(data.getRewardPrice()));
            postImageData.setRewardPrice(data.getRewardPrice());
        } else {
            txtTotalBuzz.setText(mContext.getResources().getString(R.string.defult_amount));
        }

        // Null and 0 both show "0"; only a non-zero count is copied into postImageData.
        if (data.getTotalComments() != null && data.getTotalComments() != 0) {
            txtTotalMsg.setText("" + data.getTotalComments());
            postImageData.setTotalComments(data.getTotalComments());
        } else {
            txtTotalMsg.setText("0");
        }

        if (data.getUpVotes() != null && data.getUpVotes() != 0) {
            txtTotalLikes.setText("" + data.getUpVotes());
            postImageData.setUpVotes(data.getUpVotes());
        } else {
            txtTotalLikes.setText("0");
        }

        // Non-null and non-zero means upvoted: llVote is selected, which the vote handler reads to
        // choose between 1 and 0, and the count and icon turn accent.
        if (data.getUserHasUpvoted() != null && data.getUserHasUpvoted() != 0) {
            postImageData.setUserHasUpvoted(data.getUserHasUpvoted());
            llVote.setSelected(true);
            txtTotalLikes.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
            imgLikeUnlike.setColorFilter(ContextCompat.getColor(mContext, R.color.colorAccent));
        } else {
            postImageData.setUserHasUpvoted(0);
            llVote.setSelected(false);
            imgLikeUnlike.setColorFilter(ContextCompat.getColor(mContext, R.color.imgColor));
            txtTotalLikes.setTextColor(mContext.getResources().getColor(R.color.textColor));
        }

        // A non-zero flag selects and disables llRebuzz, so a post already rebuzzed cannot be
        // tapped again from this row; a null flag leaves the control as the previous bind set it.
        if (data.getUserHasRebuzzed() != null) {
            postImageData.setUserHasRebuzz(data.getUserHasRebuzzed());

            if (data.getUserHasRebuzzed() != 0) {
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

        if (data.getTotalRebuzzes() != null && data.getTotalRebuzzes() != 0) {
            postImageData.setTotalRebuzzes(data.getTotalRebuzzes());
            txtTotalReBuzz.setText("" + data.getTotalRebuzzes());
        } else {
            txtTotalReBuzz.setText("0");
        }

        if (data.getBuzzId() != null)
            postImageData.setBuzzId(data.getBuzzId());

        if (data.getBuzzVideo() != null) {

            BuzzVideo buzzVideo = data.getBuzzVideo();
            postImageData.setBuzzVideo(data.getBuzzVideo());
            relMainVideo.setVisibility(View.VISIBLE);
            // Passes width divided by height to Utility.aspectratio, and the frame layout then
            // shapes the player to that ratio.
            float aspectRatio1 = Utility.aspectratio(buzzVideo.getVideo_width() / buzzVideo.getVideo_height());
            aspectRatio.setAspectRatio(aspectRatio1);
            // A zero count hides the label; 1 reads "1 View" and any larger count such as 5 reads
            // "5 Views".
            if (buzzVideo.getTotal_views() != 0) {
                txtVideoCount.setVisibility(View.VISIBLE);
                String views = " Views";
                if (buzzVideo.getTotal_views() > 1) {
                    views = " Views";
                } else {
                    views = " View";
                }
                txtVideoCount.setText(String.format("%s%s", String.valueOf(buzzVideo.getTotal_views()), views));
            } else {
                txtVideoCount.setVisibility(View.GONE);
            }


            // The thumbnail is loaded only when the video has one.
            if (buzzVideo.getThumbnail() != null && !buzzVideo.getThumbnail().equals("")) {
                PicassoTrustAll.getInstance(mContext).load(buzzVideo.getThumbnail()).placeholder(R.drawable.placeholder_video).into(placeHolder);
            }


        } else {
            relMainVideo.setVisibility(View.GONE);
        }

        // Wired last, with the field position set by bindData.
        setClickListener(position, data);
    }

    /**
     * Makes the volume icon match the shared mute flag and applies the same flag through
     * a(boolean).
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
     * Binds the post through setData, then the embedded comment. With a null paginatedData nothing
     * is bound; with a null comment the comment views keep what the previous bind put there.
     */
    @SuppressLint("DefaultLocale")
    private void setRebuzzComment() {
        if (paginatedData != null) {
            setData(paginatedData);

            BuzzComment buzzcomment = paginatedData.getBuzzComment();

            if (buzzcomment != null) {

                if (buzzcomment.getDisplayName() != null && !buzzcomment.getDisplayName().equals("")) {
                    txtDisplayNameComment.setText(Utility.decodeRawUrl(buzzcomment.getDisplayName()));
                } else {
                    txtDisplayNameComment.setText("");
                }

                if (buzzcomment.getDate() != null && !buzzcomment.getDate().equals("")) {
                    txtPostTimeComment.setText(String.format("\u2022%s", buzzcomment.getDate()));
                } else {
                    txtPostTimeComment.setText("");
                }

                if (buzzcomment.getProfile_verified() == 1) {
                    imgProfileVerifiedComment.setVisibility(View.VISIBLE);
                } else {
                    imgProfileVerifiedComment.setVisibility(View.GONE);
                }

                // A GIF URL wins over an image URL; both go through adapter.loadGif, and with
                // neither the preview is hidden.
                if (buzzcomment.getGiphyUrl() != null && !buzzcomment.getGiphyUrl().equals("")) {
                    imgGifPreviewComment.setVisibility(View.VISIBLE);
                    adapter.loadGif(buzzcomment.getGiphyUrl(), imgGifPreviewComment);
                } else if (buzzcomment.getImage() != null && !buzzcomment.getImage().equals("")) {
                    imgGifPreviewComment.setVisibility(View.VISIBLE);
                    adapter.loadGif(buzzcomment.getImage(), imgGifPreviewComment);
                } else {
                    imgGifPreviewComment.setVisibility(View.GONE);
                }

                if (buzzcomment.getWebMeta() != null) {
                    // The comment preview gets 0 where the post preview gets the buzz id.
                    webLinkPreviewComment.setLinkForWebMeta(webLinkPreviewComment, buzzcomment.getWebMeta(), 0);
                } else {
                    webLinkPreviewComment.setVisibility(View.GONE);
                }

                // When present, the comment author's name and avatar overwrite the post author's
                // values in postImageData, so screens opened with postImageData afterwards receive
                // the comment author's.
                if (buzzcomment.getUserName() != null && !buzzcomment.getUserName().equals("")) {
                    postImageData.setUserName(buzzcomment.getUserName());
                    txtUserNameComment.setText(String.format("@%s", buzzcomment.getUserName()));
                } else {
                    txtUserNameComment.setText("");
                }

                if (buzzcomment.getUserImage() != null && !buzzcomment.getUserImage().equals("")) {
                    postImageData.setUserImage(buzzcomment.getUserImage());
                    PicassoTrustAll.getInstance(mContext)
                            .load(buzzcomment.getUserImage())
                            .placeholder(R.drawable.profile_placeholder200x200)
                            .into(imgUserProfileComment);
                } else {
                    PicassoTrustAll.getInstance(mContext)
                            .load(R.drawable.profile_placeholder200x200)
                            .into(imgUserProfileComment);
                }

                // Comment text is only URL-decoded; unlike the post text it is not run through
                // Html.fromHtml.
                if (buzzcomment.getComment() != null && !buzzcomment.getComment().equals("")) {
                    textDescriptionComment.setLinkText(URLDecoder.decode(buzzcomment.getComment()));
                    textDescriptionComment.setVisibility(View.VISIBLE);
                } else {
                    textDescriptionComment.setVisibility(View.GONE);
                }

                textDescriptionComment.setOnLinkClickListener(new SocialTextView.OnLinkClickListener() {
                    @Override
                    public void onLinkClicked(int type, String clickedText) {
                        isLinkClick = true;
                        // type 2 is a user mention
                        if (type == SocialTextView.MENTION) {
                            if (buzzcomment.getLinks() != null && buzzcomment.getLinks().size() > 0) {
                                // Same mention handling as the post text, except no statistic is
                                // recorded and hashtags get buzz id 0.
                                for (Link link : buzzcomment.getLinks()) {
                                    if (link.getUserName().equals(clickedText.trim())) {
                                        if (link.getUserId() != null && profileId != link.getUserId()) {
                                            mActivity.startActivity(new Intent(mContext, ProfileActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("user_id", link.getUserId()));
                                        }
                                    }
                                }
                            }
                        } else {
                            Utility.openHashTag(type, clickedText, mContext, 0);
                        }
                    }
                });

                textDescriptionComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Plain taps on the comment text fall through to linComment, which opens
                        // the detail screen for the comment's buzz id.
                        if (isLinkClick) {
                            isLinkClick = false;
                        } else
                            linComment.performClick();
                    }
                });

                // Both branches leave the comment rebuzz control enabled; only the tint shows
                // whether it was rebuzzed, and the not-rebuzzed icon is tinted with textColor.
                if (buzzcomment.getUserHasRebuzzed() == 0) {
                    llRebuzzComment.setEnabled(true);
                    txtTotalReBuzzComment.setTextColor(mContext.getResources().getColor(R.color.textColor));
                    imgRebuzzComment.setColorFilter(ContextCompat.getColor(mContext, R.color.textColor));
                } else {
                    llRebuzzComment.setEnabled(true);
                    txtTotalReBuzzComment.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
                    imgRebuzzComment.setColorFilter(ContextCompat.getColor(mContext, R.color.colorAccent));
                }
                if (buzzcomment.getTotalRebuzzes() != null && buzzcomment.getTotalRebuzzes() != 0) {
                    txtTotalReBuzzComment.setText(String.format("%d", buzzcomment.getTotalRebuzzes()));
                } else {
                    txtTotalReBuzzComment.setText("0");
                }

                // Each bind replaces the listener so it captures this bind's comment.
                llRebuzzComment.setOnClickListener(view -> {
                    rebuzzWithComment(buzzcomment);
                });

                linComment.setOnClickListener(view -> {
                    Intent intent = new Intent(mActivity, PostDetailActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra(PostDetailActivity.POST_DETAIl_ID, "" + buzzcomment.getBuzzId());
                    mActivity.startActivity(intent);
                });

                imgUserProfileComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (buzzcomment.getUserId() != 0 && buzzcomment.getUserId() != profileId) {
                            mActivity.startActivity(new Intent(mContext, ProfileActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("user_id", buzzcomment.getUserId()));
                        }
                    }
                });

                txtUserNameComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (buzzcomment.getUserId() != 0 && buzzcomment.getUserId() != profileId) {
                            mActivity.startActivity(new Intent(mContext, ProfileActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("user_id", buzzcomment.getUserId()));
                        }
                    }
                });

                // A non-zero comment vote count also overwrites the post's count in postImageData.
                if (buzzcomment.getUpVotes() != null && buzzcomment.getUpVotes() != 0) {
                    txtTotalLikesComment.setText(String.format("%d", buzzcomment.getUpVotes()));
                    postImageData.setUpVotes(buzzcomment.getUpVotes());
                } else {
                    txtTotalLikesComment.setText("0");
                }
                if (buzzcomment.getUserHasUpvoted() != null && buzzcomment.getUserHasUpvoted() != 0) {
                    llVoteComment.setSelected(true);
                    txtTotalLikesComment.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
                    imgLikeUnlikeComment.setColorFilter(ContextCompat.getColor(mContext, R.color.colorAccent));
                } else {
                    llVoteComment.setSelected(false);
                    imgLikeUnlikeComment.setColorFilter(ContextCompat.getColor(mContext, R.color.imgColor));
                    txtTotalLikesComment.setTextColor(mContext.getResources().getColor(R.color.textColor));
                }

                // Same reward display and toggle rule as the post, with the reward bar from the
                // comment's own value and no boost case.
                if (!"".equals(buzzcomment.getRewardPrice())) {
                    txtTotalBuzzComment.setText(Utility.format(buzzcomment.getRewardPrice()));
                } else {
                    txtTotalBuzzComment.setText(mContext.getResources().getString(R.string.defult_amount));
                }

                img_buzz_comment.setImageResource(Utility.getRewardBar(mContext, buzzcomment.getReward_bar()));

                lin_buzz_toggle_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (txtTotalBuzzComment.getText().toString().split(" ")[1].equalsIgnoreCase("buzz")) {
                            txtTotalBuzzComment.setText(Utility.ticker(buzzcomment.getRewardPrice(), mContext));
                        } else {
                            txtTotalBuzzComment.setText(Utility.format(buzzcomment.getRewardPrice()));
                        }
                    }
                });

                imgGifPreviewComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, PostImageGallery.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra(PostImageGallery.IMAGE_INDEX, 0);
                        intent.putExtra(PostImageGallery.BUZZ_COMMENT_DATA, buzzcomment);
                        mContext.startActivity(intent);
                    }
                });

                // Comment upvote toggle. Gates run in order: connectivity, login, verification,
                // the private-key screen, a silent return for a missing or zero comment id, the
                // claimed-reward preference and the self-vote check, which here has no preference
                // override.
                llVoteComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Utility.isConnectedToInternet(mContext)) {
                            if (Utility.isLoggedIn(mContext)) {
                                if (Utility.isVerifiedUser(mContext)) {

                                    if (Utility.openPrivateKeyActivity(mContext)) {
                                        Intent intent = new Intent(mActivity, UserPrivateKeyActivity.class);
                                        mContext.startActivity(intent);
                                        return;
                                    }

                                    if (buzzcomment.getCommentId() == null || buzzcomment.getCommentId() == 0) {
                                        return;
                                    }

                                    if (!reBuzzPrefereance.getUserReward()) {
                                        adapter.checkClaimReward();
                                        return;
                                    }

                                    if (buzzcomment.getUserId() == loginUserId) {
                                        adapter.warningMessage("Sorry, you can't vote on your own comment", llVoteComment);
                                        return;
                                    }

                                    int vote;
                                    // Same optimistic flip as the post vote, applied to the
                                    // BuzzComment: selected with 3 upvotes gives vote 0 and count
                                    // 2.
                                    if (llVoteComment.isSelected()) { //up to down
                                        vote = 0;
                                        llVoteComment.setSelected(false);
                                        buzzcomment.setUserHasUpvoted(vote);
                                        if (buzzcomment.getUpVotes() != null) {
                                            buzzcomment.setUpVotes(buzzcomment.getUpVotes() - 1);
                                        }
                                        imgLikeUnlikeComment.setColorFilter(ContextCompat.getColor(mContext, R.color.imgColor));
                                        txtTotalLikesComment.setTextColor(mContext.getResources().getColor(R.color.textColor));
                                    } else {
                                        vote = 1;
                                        llVoteComment.setSelected(true);
                                        buzzcomment.setUserHasUpvoted(vote);
                                        if (buzzcomment.getUpVotes() != null) {
                                            buzzcomment.setUpVotes(buzzcomment.getUpVotes() + 1);
                                        }
                                        imgLikeUnlikeComment.setColorFilter(ContextCompat.getColor(mContext, R.color.colorAccent));
                                        txtTotalLikesComment.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
                                    }

                                    // Rebinds the row, then disables the control until
                                    // votingCall's callback re-enables it; the comment id, not the
                                    // buzz id, is sent.
                                    adapter.notifyItemChanged(position);
                                    llVoteComment.setEnabled(false);
                                    votingCall("comment", buzzcomment.getCommentId(), vote, 0);
                                } else {
                                    // These gates pass their own caller tag instead of TAG.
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
     * One ProgressDialog per holder, built on first use with the activity from bindData and not
     * cancelable by back press or outside touch; hiding goes through DialogUtil.safeDismiss.
     */
    final void showLoadingVisible(boolean isVisible) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(mActivity, R.style.progressDialogThemeBlack);
            progressDialog.setMessage(mContext.getResources().getString(R.string.pleasewait));
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        if (isVisible) {
            progressDialog.show();
        } else {
            DialogUtil.safeDismiss(progressDialog);
        }
    }

    //show option to select for report this buzz.
    private void showRadioButtonDialog(List<Flag> flagList, final int buzzId) {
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

                String alertDiloagTitle = mContext.getResources().getString(R.string.report) + " " + mContext.getResources().getString(R.string.buzz) + " " + mContext.getResources().getString(R.string.as);

                if (flagNames != null && flagIds != null) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mActivity, R.style.radioButtonDialogThemeBlack);
                    alertDialogBuilder.setTitle(alertDiloagTitle);
                    alertDialogBuilder.setSingleChoiceItems(flagNames, -1,
                            (dialog, which) -> {

                                showLoadingVisible(true);
                                selectedFlagIndex = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                                Utility.myLog("option_pos", selectedFlagIndex + " ==" + which);
                                Utility.myLog("flagIds", flagNames[selectedFlagIndex] + " ---");
                                Utility.myLog("option_value", flagIds[selectedFlagIndex] + " ==");

                                if (flagIds.length > 0) {

                                    // call flag buzz
                                    dataManager.getFlagBuzz(buzzId, flagIds[selectedFlagIndex], new CallbackConfirmation() {
                                        @Override
                                        public void onError(String error) {
                                            showLoadingVisible(false);
                                        }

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
                                    });

                                } else {
                                    Utility.showToastWithContext(mContext, mContext.getResources().getString(R.string.some_thing_went_wrong), Toast.LENGTH_SHORT);
                                }
                                dialog.dismiss();
                            });

                    AlertDialog alertDialog = alertDialogBuilder.create();
                    showLoadingVisible(false);
                    alertDialog.show();
                }
            } else {
                Utility.showToastWithContext(mContext, mContext.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
            }
        } else {
            Utility.openLoginActivity(mContext, "PostItemAdapter", 0);
        }

    }

    /**
     * Entry point for each bind and rebind. Fields are assigned before setPlayerContorl and
     * setRebuzzComment because those, and the listeners they install, read mContext, adapter,
     * reBuzzPrefereance, profileId, dataManager and position.
     */
    public void bindData(final PaginatedData data, Activity activity, Context context,
                         int pos, final ReBuzzPrefereance reBuzzPrefereance, PostItemAdapter adapter, int profileId) {

        mContext = context;
        mActivity = activity;

        paginatedData = data;
        position = pos;

        // Reset first so a recycled holder never hands the previous item's link to the player when
        // the new item has none.
        videoUrl = "";
        if (data != null && data.getBuzzVideo() != null && data.getBuzzVideo().getLink() != null && !data.getBuzzVideo().getLink().equals("")) {
            videoUrl = data.getBuzzVideo().getLink();
        }

        if (Utility.video_mute_status) {
            a(true);
        } else {
            a(false);
        }
        this.reBuzzPrefereance = reBuzzPrefereance;
        this.adapter = adapter;
        this.profileId = profileId;
        // Read once per bind; votingCall reads the same preference again when sending.
        loginUserId = reBuzzPrefereance.getIntValue("user_id", 0);
        this.dataManager = DataManager.getInstance(context);

        setPlayerContorl();
        setRebuzzComment();
    }

    /**
     * The arvi base plays whatever this returns; it is "" when the post has no video link.
     */
    @NonNull
    @Override
    public String getUrl() {
        return videoUrl;
    }

    /**
     * Always true, so the inline video loops instead of ending.
     */
    @Override
    public boolean isLooping() {
        return true;
    }

    /**
     * Lets the base class handle the state first, then updates this row's views; any state not
     * listed is ignored here.
     */
    @Override
    protected void a(@NonNull final PlaybackState state) {
        super.a(state);
        //If buffering, show progress
        if (state == PlaybackState.BUFFERING)
            onBufferingState();
            //If ready, update the view count and hide the progress bar
        else if (state == PlaybackState.READY)
            onReadyState();
            //If paused, should disable progressbar
        else if (state == PlaybackState.PAUSED)
            onPausedState();
        else if (state == PlaybackState.STOPPED)
            onStoppedState();
        else if (state == PlaybackState.ERROR)
            onErrorState();
    }

    /**
     * Sends one vote for a buzz or comment with the device id and app version; no request is made
     * when the stored user id is 0. type decides which control, llVoteComment or llVote, either
     * callback re-enables.
     */
    public void votingCall(String type, final int contentId, final int vote, int hasDownvoted) {

        String deviceId = Utility.getUserDeviceId(mContext);
        int appVersion = Utility.getVersionCode();
        int userId = reBuzzPrefereance.getIntValue("user_id", 0);

        if (userId != 0) {
            VoteData voteData = new VoteData(contentId, vote, hasDownvoted, type, deviceId, appVersion);
            dataManager.userVoteUnVote(userId, voteData, new CallbackConfirmation() {
                @Override
                public void onError(String error) {
                    // On error only the control is re-enabled.
                    if (type.equalsIgnoreCase("comment")) {
                        llVoteComment.setEnabled(true);
                    } else {
                        llVote.setEnabled(true);
                    }
                }

                @Override
                public void onSuccess(Main response) {
                    if (type.equalsIgnoreCase("comment")) {
                        llVoteComment.setEnabled(true);
                    } else {
                        llVote.setEnabled(true);
                    }
                    if (response != null) {
                        // On "ok" in any case the result is saved through
                        // Utility.insertVoteDataBc; then, if the response carries
                        // user_has_upvoted, the server total, null read as 0, goes to
                        // adapter.changeVoteCounts as "upvote" when vote is 1 and "downvote"
                        // otherwise, so vote 1 with total 8 sends (8, "upvote", contentId).
                        if (response.getStatus().equalsIgnoreCase("ok")) {
                            Data data = response.getData();
                            if (data != null) {
                                Utility.insertVoteDataBc(data, type, mContext, vote);
                                if (data.getUserHasUpvoted() != null && data.getUserHasUpvoted() != null) {

                                    Integer totalVotes = 0;
                                    if (data.getTotalUpVotes() != null) {
                                        totalVotes = data.getTotalUpVotes();
                                    }
                                    if (data.getInfoToShow() != null && !data.getInfoToShow().equals("")) {
                                        Utility.showToastWithContext(mContext, data.getInfoToShow(), Toast.LENGTH_SHORT);
                                    }
                                    if (vote == 1) {
                                        adapter.changeVoteCounts(totalVotes, "upvote", contentId);
                                    } else {
                                        adapter.changeVoteCounts(totalVotes, "downvote", contentId);
                                    }
                                }
                            }
                        } else {
                            // Any other status only shows the server's infoToShow message, when
                            // there is one.
                            Data data = response.getData();
                            if (data != null && data.getInfoToShow() != null && !data.getInfoToShow().equals("")) {
                                Utility.showToastWithContext(mContext, data.getInfoToShow(), Toast.LENGTH_SHORT);
                            }
                        }
                    }
                }
            });
        }
    }

}
