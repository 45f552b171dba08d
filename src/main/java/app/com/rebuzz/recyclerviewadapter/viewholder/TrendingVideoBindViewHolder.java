/*
 * Binds one feed entry that carries a video to a playable row in a trending list and keeps the row
 * in step with the player. The entry can be a plain buzz, a liked buzz, or a rebuzz that may quote
 * another post or a comment. bindData stores the caller's activity, context, adapter, preferences
 * and position in fields and picks the video link. It then routes by view type to setDataBuzz,
 * setBuzzLikedData or setDataReBuzz, which fill the views through setData and attach handlers
 * through setClickListener, setRebuzzClickListener and setRebuzzComment. Vote and rebuzz taps
 * change the model and views at once, disable the button, and call the server through votingCall
 * or DataManager.addRebuzz, re-enabling the button when the reply arrives. The player base class
 * reads getUrl, isLooping and getConfig and reports state changes through a(PlaybackState), which
 * drives the spinner, the play icon and the view count.
 */
package app.com.rebuzz.recyclerviewadapter.viewholder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.util.Log;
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
import androidx.core.content.ContextCompat;

import app.com.rebuzz.R;
import app.com.rebuzz.activity.FullScreenVideoActivity;
import app.com.rebuzz.activity.PostImageGallery;
import app.com.rebuzz.activity.ProfileActivity;
import app.com.rebuzz.activity.RebuzzWithCommentActivity;
import app.com.rebuzz.activity.UserPrivateKeyActivity;
import app.com.rebuzz.activity.mvpPostDetailActivity.PostDetailActivity;
import app.com.rebuzz.apiservice.CallbackConfirmation;
import app.com.rebuzz.apiservice.DataManager;
import app.com.rebuzz.controls.CircleImageView;
import app.com.rebuzz.controls.DoubleClick;
import app.com.rebuzz.controls.DoubleClickListener;
import app.com.rebuzz.controls.SocialTextView;
import app.com.rebuzz.linkpreview.WebLinkView;
import app.com.rebuzz.model.ActivityRebuzzModule;
import app.com.rebuzz.model.Buzz;
import app.com.rebuzz.model.BuzzComment;
import app.com.rebuzz.model.BuzzVideo;
import app.com.rebuzz.model.Data;
import app.com.rebuzz.model.Like;
import app.com.rebuzz.model.Link;
import app.com.rebuzz.model.Main;
import app.com.rebuzz.model.PostImageData;
import app.com.rebuzz.model.Rebuzz;
import app.com.rebuzz.model.bodymodel.VoteData;
import app.com.rebuzz.recyclerviewadapter.TrendingPostItemAdapter;
import app.com.rebuzz.utility.DialogUtil;
import app.com.rebuzz.utility.PicassoTrustAll;
import app.com.rebuzz.utility.ReBuzzPrefereance;
import app.com.rebuzz.utility.Utility;

import com.arthurivanets.arvi.Config;
import com.arthurivanets.arvi.widget.PlayableItemViewHolder;
import com.arthurivanets.arvi.widget.PlaybackState;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.squareup.picasso.Picasso;

import java.net.URLDecoder;

/**
 * Player members used below, such as mPlayerView, isPlaying, start and pause, come from the
 * PlayableItemViewHolder base class. Which view fields are non-null depends on the viewType passed
 * to the constructor, so a bind must use the same type the holder was built with.
 */
public class TrendingVideoBindViewHolder extends PlayableItemViewHolder {
    /**
     * User id that profile taps compare against: a tap on a user whose id equals it, or on id 0,
     * opens no ProfileActivity. It is replaced on every bindData.
     */
    private int profileId;
    private TextView txtDisplayName, txtVideoCount;
    private TextView txtUserName;
    private TextView txtTotalBuzz;
    private TextView txtTotalReBuzz;
    private TextView txtTotalMsg;
    private TextView txtTotalLikes;
    private TextView txtCount;
    private TextView txtPostTime;
    private TextView txtTimingFixed;
    private TextView txtTiming;
    private ImageView imgUserProfile;
    private SocialTextView textDescription;
    private LinearLayout linPostItem;
    private LinearLayout llVote;
    LinearLayout llRebuzz;
    private ImageView placeHolder;
    private RelativeLayout relMainVideo, relPostFooter;
    private ImageView imgVol, imgPlayback, img_play_stop, imgRebuzz;
    private SeekBar seekBarAudioProgress;
    private AspectRatioFrameLayout aspectRatio;
    /**
     * Host activity from the latest bindData. It starts every detail, profile and full-screen
     * screen and hosts the rebuzz dialogs and the progress dialog.
     */
    private Activity mActivity;
    /**
     * Rebuilt by each set* method on every bind and filled as views are bound: author, text,
     * counters, ids and the video. A single tap on the video frame hands this object to
     * FullScreenVideoActivity. setRebuzzComment writes into it too, so it relies on setDataReBuzz
     * having created it first.
     */
    private PostImageData postImageData;
    /**
     * Created on the first call to showLoadingVisible and reused for later rebuzz requests from
     * this holder.
     */
    private ProgressDialog progressDialog;
    private ProgressBar progressBarVideo;
    /**
     * Adapter position from the latest bindData. onReadyState uses it to ask the adapter whether
     * the user toggled this row and to report a view.
     */
    private int dataPosition;

    /**
     * View type codes compared in both the constructor and bindData. With any other value the
     * constructor finds no views and bindData routes to no data method.
     */
    private int TYPE_REBUZZ_VIDEO = 4, TYPE_BUZZ_VIDEO = 2;
    private int[] flagIds;
    private String[] flagNames;
    private int selectedFlagIndex = -1;
    private ImageView imgLikeUnlike;
    private ImageView imageViewLike;
    private Context mContext;
    private ImageView img_buzz, imgIsBoost;
    /**
     * Read from the "user_id" preference on each bind (default 0). It blocks votes on the user's
     * own post or comment.
     */
    int currentUserId;
    private LinearLayout llVoteComment, lin_buzz_toggle, lin_buzz_toggle_comment;
    private ImageView imgGifPreview;
    private CircleImageView imgUserProfileComment;
    private TextView txtDisplayNameComment;
    private ImageView imgProfileVerifiedComment;
    private TextView txtUserNameComment;
    private TextView txtPostTimeComment;
    private ImageView imgDownArrowComment;
    private SocialTextView textDescriptionComment;
    private ImageView imgGifPreviewComment;
    private WebLinkView webLinkPreviewComment;
    private TextView txtTotalBuzzComment;
    private TextView txtTotalMsgComment;
    private LinearLayout llRebuzzComment;
    private ImageView imgRebuzzComment;
    private TextView txtTotalReBuzzComment;
    private TextView txtTotalLikesComment;
    private ImageView imgLikeUnlikeComment;
    private RelativeLayout relPostFooterComment;
    private ReBuzzPrefereance reBuzzPrefereance;
    private ImageView img_buzz_comment;
    /**
     * Shared by every description view in the row. Each link listener sets it, and the next
     * description click handler clears it and skips its own action. This keeps a tap on a mention
     * or hashtag from also opening the post.
     */
    private boolean isLinkClick = false;
    /**
     * Adapter given in bindData. It owns selection state, GIF loading, view counts, vote totals,
     * dialogs and the dataManager used for rebuzz and statistics calls.
     */
    private TrendingPostItemAdapter adapter;
    /**
     * Player configuration handed in at construction and returned unchanged by getConfig.
     */
    private Config arviConfig;
    /**
     * Link the player should load. bindData resets it to "" before reading the new buzz, so getUrl
     * never returns null.
     */
    private String videoUrl = "";
    private ImageView imgProfileVerified;

    private ImageView imgPostLike;
    private LinearLayout linPostRebuzz;
    private TextView txtRebuzzName;
    private TextView txtRebuzzUserName;
    private TextView txtRebuzzDomainName;
    private ImageView imgRebuzzUserProfile;
    private SocialTextView textRebuzzDescription;
    private ImageView imgGifPreviewRebuzz;
    private LinearLayout linRebuzzPostClick;
    private LinearLayout linComment;
    private WebLinkView webLinkPreviewRebuzz;
    private ImageView imgProfileVerifiedRebuzz;
    private TextView txtPostTimeRebuzz;
    /**
     * The entry currently bound. onReadyState reads its buzz to decide whether to report a view.
     */
    private ActivityRebuzzModule activityRebuzzModule;

    /**
     * Looks up views once per holder. The views that exist in only one layout are found by type:
     * the like or rebuzz banner for a buzz video, the quoted post block for a rebuzz video. The
     * views both layouts share are found in setControls.
     */
    public TrendingVideoBindViewHolder(ViewGroup parent, View itemView, int viewType, Config arviConfig) {
        super(parent, itemView);
        this.arviConfig = arviConfig;
        // TYPE_BUZZ_VIDEO layouts carry the banner that names who liked or rebuzzed the post. The
        // quoted-rebuzz fields stay null for this type.
        if (viewType == TYPE_BUZZ_VIDEO) {
            imgPostLike = (ImageView) itemView.findViewById(R.id.imgPostLike);
            linPostRebuzz = (LinearLayout) itemView.findViewById(R.id.linPostRebuzz);
            txtRebuzzName = (TextView) itemView.findViewById(R.id.txtRebuzzName);
            setControls(itemView);
        } else if (viewType == TYPE_REBUZZ_VIDEO) {
            txtRebuzzUserName = (TextView) itemView.findViewById(R.id.txtRebuzzUserName);
            txtRebuzzDomainName = (TextView) itemView.findViewById(R.id.txtRebuzzDomainName);
            imgRebuzzUserProfile = (ImageView) itemView.findViewById(R.id.imgRebuzzUserProfile);
            textRebuzzDescription = (SocialTextView) itemView.findViewById(R.id.textRebuzzDescription);
            imgGifPreviewRebuzz = (ImageView) itemView.findViewById(R.id.imgGifPreviewRebuzz);
            linRebuzzPostClick = (LinearLayout) itemView.findViewById(R.id.linRebuzzPostClick);
            linComment = (LinearLayout) itemView.findViewById(R.id.linComment);
            webLinkPreviewRebuzz = (WebLinkView) itemView.findViewById(R.id.webLinkPreviewRebuzz);
            imgProfileVerifiedRebuzz = (ImageView) itemView.findViewById(R.id.imgProfileVerifiedRebuzz);
            txtPostTimeRebuzz = (TextView) itemView.findViewById(R.id.txtPostTimeRebuzz);

            setControls(itemView);

        }
    }

    private ImageView imgDownArrow;

    /**
     * Finds the views both video layouts share: author header, counters, vote and rebuzz buttons,
     * the video frame and controls, and the comment footer. findViewById returns null for an id
     * missing from the inflated layout, so a layout must include every id that a later bind
     * touches.
     */
    private void setControls(View itemView) {
        txtDisplayName = (TextView) itemView.findViewById(R.id.txtDisplayName);
        txtUserName = (TextView) itemView.findViewById(R.id.txtUserName);
        imgIsBoost = (ImageView) itemView.findViewById(R.id.imgIsBoost);
        aspectRatio = (AspectRatioFrameLayout) itemView.findViewById(R.id.aspectRatio);
        imgGifPreview = (ImageView) itemView.findViewById(R.id.imgGifPreview);
        placeHolder = (ImageView) itemView.findViewById(R.id.placeHolder);
        txtVideoCount = (TextView) itemView.findViewById(R.id.txtVideoCount);
        imgProfileVerified = (ImageView) itemView.findViewById(R.id.imgProfileVerified);
        txtTotalBuzz = (TextView) itemView.findViewById(R.id.txtTotalBuzz);
        txtTotalReBuzz = (TextView) itemView.findViewById(R.id.txtTotalReBuzz);
        txtTotalMsg = (TextView) itemView.findViewById(R.id.txtTotalMsg);
        txtTotalLikes = (TextView) itemView.findViewById(R.id.txtTotalLikes);
        txtCount = (TextView) itemView.findViewById(R.id.txtCount);
        txtPostTime = (TextView) itemView.findViewById(R.id.txtPostTime);
        txtTimingFixed = (TextView) itemView.findViewById(R.id.txtTimingFixed);
        txtTiming = (TextView) itemView.findViewById(R.id.txtTiming);
        imgUserProfile = (ImageView) itemView.findViewById(R.id.imgUserProfile);
        imgDownArrow = (ImageView) itemView.findViewById(R.id.imgDownArrow);
        imageViewLike = (ImageView) itemView.findViewById(R.id.imageViewLike);
        imgLikeUnlike = (ImageView) itemView.findViewById(R.id.imgLikeUnlike);
        textDescription = (SocialTextView) itemView.findViewById(R.id.textDescription);
        linPostItem = (LinearLayout) itemView.findViewById(R.id.linPostItem);
        llVote = (LinearLayout) itemView.findViewById(R.id.llVote);
        llRebuzz = (LinearLayout) itemView.findViewById(R.id.llRebuzz);
        relMainVideo = (RelativeLayout) itemView.findViewById(R.id.relMainVideo);
        relPostFooter = (RelativeLayout) itemView.findViewById(R.id.relPostFooter);
        imgVol = (ImageView) itemView.findViewById(R.id.img_vol);
        imgPlayback = (ImageView) itemView.findViewById(R.id.img_playback);
        img_play_stop = (ImageView) itemView.findViewById(R.id.img_play_stop);
        imgRebuzz = (ImageView) itemView.findViewById(R.id.imgRebuzz);
        seekBarAudioProgress = (SeekBar) itemView.findViewById(R.id.seekBarAudioProgress);
        progressBarVideo = (ProgressBar) itemView.findViewById(R.id.progressBarVideo);
        img_buzz = (ImageView) itemView.findViewById(R.id.img_buzz);
        lin_buzz_toggle = (LinearLayout) itemView.findViewById(R.id.lin_buzz_toggle);
        img_buzz_comment = (ImageView) itemView.findViewById(R.id.img_buzz_comment);
        lin_buzz_toggle_comment = (LinearLayout) itemView.findViewById(R.id.lin_buzz_toggle_comment);

        relPostFooterComment = (RelativeLayout) itemView.findViewById(R.id.relPostFooterComment);
        imgUserProfileComment = (CircleImageView) itemView.findViewById(R.id.imgUserProfileComment);
        txtDisplayNameComment = (TextView) itemView.findViewById(R.id.txtDisplayNameComment);
        imgProfileVerifiedComment = (ImageView) itemView.findViewById(R.id.imgProfileVerifiedComment);
        txtUserNameComment = (TextView) itemView.findViewById(R.id.txtUserNameComment);
        txtPostTimeComment = (TextView) itemView.findViewById(R.id.txtPostTimeComment);
        imgDownArrowComment = (ImageView) itemView.findViewById(R.id.imgDownArrowComment);
        textDescriptionComment = (SocialTextView) itemView.findViewById(R.id.textDescriptionComment);
        imgGifPreviewComment = (ImageView) itemView.findViewById(R.id.imgGifPreviewComment);
        webLinkPreviewComment = (WebLinkView) itemView.findViewById(R.id.webLinkPreviewComment);
        txtTotalBuzzComment = (TextView) itemView.findViewById(R.id.txtTotalBuzzComment);
        txtTotalMsgComment = (TextView) itemView.findViewById(R.id.txtTotalMsgComment);
        llRebuzzComment = (LinearLayout) itemView.findViewById(R.id.llRebuzzComment);
        imgRebuzzComment = (ImageView) itemView.findViewById(R.id.imgRebuzzComment);
        txtTotalReBuzzComment = (TextView) itemView.findViewById(R.id.txtTotalReBuzzComment);
        llVoteComment = (LinearLayout) itemView.findViewById(R.id.llVoteComment);
        imgLikeUnlikeComment = (ImageView) itemView.findViewById(R.id.imgLikeUnlikeComment);
        txtTotalLikesComment = (TextView) itemView.findViewById(R.id.txtTotalLikesComment);
    }

    /**
     * Shows the spinner while the player buffers. The ready, paused, stopped and error handlers
     * hide it again.
     */
    private void onBufferingState() {
        progressBarVideo.setVisibility(View.VISIBLE);
    }

    /**
     * The adapter's selection for this position is flipped by every tap on the play/pause button.
     * When this position is selected at READY, the player is stopped and the play icon shown.
     * Otherwise the pause icon shows that playback runs. The shared mute flag is then applied
     * again and the spinner hidden.
     */
    private void onReadyState() {
        if (adapter.isSelected(dataPosition)) {
            mPlayerView.getPlayer().stop();
            imgPlayback.setImageResource(R.drawable.ic_play);
        } else {
            imgPlayback.setImageResource(R.drawable.ic_pause);
        }
        a(Utility.video_mute_status);
        progressBarVideo.setVisibility(View.GONE);
        // A view is reported through the adapter only while the model says the user has not viewed
        // the video. Each later READY for a video already marked as viewed sends nothing.
        Buzz buzz = activityRebuzzModule.getBuzz();
        if (buzz!= null && !buzz.getBuzzVideo().getUser_has_viewed()) {
            int videoId = buzz.getBuzzVideo().getVideoId();
            adapter.updateVideoViewCount(dataPosition, videoId, activityRebuzzModule);
        }
    }

    /**
     * Paused and stopped both only drop the spinner. The play icon is left to the playback
     * button's handler.
     */
    private void onPausedState() {
        progressBarVideo.setVisibility(View.GONE);
    }

    private void onStoppedState() {
        progressBarVideo.setVisibility(View.GONE);
    }

    /**
     * On a player error the icon falls back to play and the spinner is hidden, so the row does not
     * look as if it were playing.
     */
    private void onErrorState() {
        imgPlayback.setImageResource(R.drawable.ic_play);
        progressBarVideo.setVisibility(View.GONE);
    }

    /**
     * Binds a buzz video whose activity type is not "like". The main footer is shown and the
     * comment footer hidden, because a plain buzz carries no quoted comment. The banner prefers a
     * rebuzz over a like: when the buzz has both, only the rebuzz title is shown.
     */
    private void setDataBuzz(final int position) {
        relPostFooter.setVisibility(View.VISIBLE);
        relPostFooterComment.setVisibility(View.GONE);
        postImageData = new PostImageData();
        final Buzz buzz = this.activityRebuzzModule.getBuzz();
        // setData writes this field again with the same format, and blanks it when the date is
        // empty.
        txtPostTime.setText(String.format("•%s", buzz.getDate()));

        // Null or empty names set an empty text instead of leaving the view alone, so a recycled
        // row never shows the previous entry's name.
        if (buzz.getDisplayName() != null && !buzz.getDisplayName().equals("")) {
            txtDisplayName.setText(Utility.decodeRawUrl(buzz.getDisplayName()));
        } else {
            txtDisplayName.setText("");
        }

        // Opens the author's profile as a new task. It does nothing for user id 0 or when the
        // author is the profileId passed to bindData.
        txtDisplayName.setOnClickListener(v -> {
            if (buzz.getUserId() != 0 && buzz.getUserId() != profileId)
                mActivity.startActivity(new Intent(mContext, ProfileActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("user_id", buzz.getUserId()));
        });

        // The "@" prefix is added here. The raw name without "@" is what goes into postImageData.
        if (buzz.getUserName() != null && !buzz.getUserName().equals("")) {
            postImageData.setUserName(buzz.getUserName());
            txtUserName.setText(String.format("@%s", buzz.getUserName()));
        } else {
            txtUserName.setText("");
        }

        // The text is URL-decoded, its newlines become <br>, and Html.fromHtml renders it.
        // Concatenating with "" turns the Spanned into a plain String, so only the text reaches
        // setLinkText. For example "Hi+there%21\nok" decodes to "Hi there!\nok", becomes "Hi
        // there!<br>ok", and displays on two lines.
        if (buzz.getBuzzText() != null && !"".equals(buzz.getBuzzText())) {
            postImageData.setBuzzText(buzz.getBuzzText());
            textDescription.setLinkText("" + Html.fromHtml(URLDecoder.decode(buzz.getBuzzText()).replace("\n", "<br>")));
            textDescription.setVisibility(View.VISIBLE);
        } else {
            textDescription.setVisibility(View.GONE);
        }

        // Fills the counters, images, vote and rebuzz state and the video frame, and copies most
        // of them into the fresh postImageData.
        setData(buzz, postImageData);

        // Banner precedence: a rebuzz object switches the icon to the rebuzz image even when its
        // title is empty, but the banner row only shows when the title has text. A like is checked
        // only when there is no rebuzz.
        if (buzz.getRebuzz() != null) {
            postImageData.setRebuzz(buzz.getRebuzz());
            Rebuzz rebuzz = buzz.getRebuzz();
            imgPostLike.setImageResource(R.drawable.post_rebuzz_icon);
            if (rebuzz.getTitle() != null && !rebuzz.getTitle().equals("")) {
                linPostRebuzz.setVisibility(View.VISIBLE);
                // Opens the adapter's list of who rebuzzed this buzz. The like branch opens the
                // same screen with "likes".
                linPostRebuzz.setOnClickListener(v -> adapter.openWhoLikedScreen(buzz.getBuzzId(), "rebuzzes", "buzz"));
                txtRebuzzName.setText(Utility.decodeRawUrl(rebuzz.getTitle()));
            } else {
                linPostRebuzz.setVisibility(View.GONE);
                txtRebuzzName.setText("");
            }
        } else if (buzz.getLike() != null) {
            Like like = buzz.getLike();
            if (like.getTitle() != null && !like.getTitle().equals("")) {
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
        setClickListener(position, buzz);
    }

    /**
     * Binds a buzz video whose activity type is "like". It differs from setDataBuzz in a few ways:
     * a null buzz binds nothing, the banner always uses the like icon, and the banner appears when
     * the like title is non-null, even if it is empty. Rebuzz information is not shown in this
     * path.
     */
    private void setBuzzLikedData(final int position) {
        relPostFooter.setVisibility(View.VISIBLE);
        relPostFooterComment.setVisibility(View.GONE);
        Buzz buzz = this.activityRebuzzModule.getBuzz();
        if (buzz != null) {
            Like like = buzz.getLike();
            // Only a null title hides the banner. An empty string still shows it with blank text.
            if (like != null && like.getTitle() != null) {
                linPostRebuzz.setVisibility(View.VISIBLE);
                imgPostLike.setImageResource(R.drawable.post_like_icon);
                linPostRebuzz.setOnClickListener(v -> adapter.openWhoLikedScreen(buzz.getBuzzId(), "likes", "buzz"));
                txtRebuzzName.setText(Utility.decodeRawUrl(like.getTitle()));
            } else {
                linPostRebuzz.setVisibility(View.GONE);
                txtRebuzzName.setText("");
            }

            // Created only after the banner is bound, so the earlier steps do not touch
            // postImageData.
            postImageData = new PostImageData();

            if (buzz.getDisplayName() != null && !buzz.getDisplayName().equals("")) {
                txtDisplayName.setText(Utility.decodeRawUrl(buzz.getDisplayName()));
            } else {
                txtDisplayName.setText("");
            }

            txtDisplayName.setOnClickListener(v -> {
                if (buzz.getUserId() != 0 && buzz.getUserId() != profileId)
                    mActivity.startActivity(new Intent(mContext, ProfileActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("user_id", buzz.getUserId()));
            });

            if (buzz.getUserName() != null && !buzz.getUserName().equals("")) {
                postImageData.setUserName(buzz.getUserName());
                txtUserName.setText(String.format("@%s", buzz.getUserName()));
            } else {
                txtUserName.setText("");
            }

            if (buzz.getBuzzText() != null && !"".equals(buzz.getBuzzText())) {
                postImageData.setBuzzText(buzz.getBuzzText());
                textDescription.setLinkText("" + Html.fromHtml(URLDecoder.decode(buzz.getBuzzText()).replace("\n", "<br>")));
                textDescription.setVisibility(View.VISIBLE);
            } else {
                textDescription.setVisibility(View.GONE);
            }

            // Set before setData, which sets it again from the same date and blanks it when the
            // date is empty.
            txtPostTime.setText(String.format("•%s", buzz.getDate()));

            setData(buzz, postImageData);
            setClickListener(position, buzz);
        }
    }

    /**
     * Shared filler for the author image, verified badge, GIF, boost state, date, reward,
     * counters, vote and rebuzz selection, and the video frame. A counter that is null or 0 shows
     * "0" and is not copied into postImageData, so the full-screen screen then gets the
     * PostImageData default for that field.
     */
    private void setData(final Buzz buzz, PostImageData postImageData) {

        postImageData.setUser_id(buzz.getUserId());

        // With no image URL the placeholder drawable is loaded directly, replacing whatever a
        // recycled row showed before.
        if (buzz.getUserImage() != null && !buzz.getUserImage().equals("")) {
            postImageData.setUserImage(buzz.getUserImage());
            PicassoTrustAll.getInstance(mContext).load(buzz.getUserImage())
                    .placeholder(R.drawable.profile_placeholder200x200)
                    .into(imgUserProfile);

        } else {
            PicassoTrustAll.getInstance(mContext).load(R.drawable.profile_placeholder200x200)
                    .into(imgUserProfile);
        }

        // Only the exact value 1 shows the verified badge. Any other value hides it.
        if (buzz.getProfile_verified() == 1)
            imgProfileVerified.setVisibility(View.VISIBLE);
        else
            imgProfileVerified.setVisibility(View.GONE);


        // The GIF view is visible only while there is a URL to load through the adapter.
        if (buzz.getGiphyUrl() != null && !buzz.getGiphyUrl().equals("")) {
            imgGifPreview.setVisibility(View.VISIBLE);
            adapter.loadGif(buzz.getGiphyUrl(), imgGifPreview);
        } else {
            imgGifPreview.setVisibility(View.GONE);
        }

        // Boosted posts hide the post time and show the boost icon in the reward slot. Other posts
        // show the time and the reward bar icon that Utility.getRewardBar picks from reward_bar.
        if(buzz.isBoost()){
            imgIsBoost.setVisibility(View.VISIBLE);
            txtPostTime.setVisibility(View.GONE);
            img_buzz.setImageResource(R.drawable.boost_icon_post);
        }else{
            imgIsBoost.setVisibility(View.GONE);
            txtPostTime.setVisibility(View.VISIBLE);
            img_buzz.setImageResource(Utility.getRewardBar(mContext, buzz.getReward_bar()));
        }


        if (!"".equals(buzz.getDate())) {
            txtPostTime.setText("•" + buzz.getDate());
        } else {
            txtPostTime.setText("");
        }

        // Only an empty reward string falls back to the default amount resource. Any other value
        // goes through Utility.format. The toggle in setClickListener later reads the second
        // space-separated word of whatever this puts in the view.
        if (!"".equals(buzz.getRewardPrice())) {
            txtTotalBuzz.setText(Utility.format(buzz.getRewardPrice()));
            postImageData.setRewardPrice(buzz.getRewardPrice());
        } else {
            txtTotalBuzz.setText(mContext.getResources().getString(R.string.defult_amount));
        }

        // A null or zero comment count shows "0". Any other value is printed as-is and copied into
        // postImageData.
        if (buzz.getTotalComments() != null && buzz.getTotalComments() != 0) {
            txtTotalMsg.setText("" + buzz.getTotalComments());
            postImageData.setTotalComments(buzz.getTotalComments());
        } else {
            txtTotalMsg.setText("0");
        }

        if (buzz.getUpVotes() != null && buzz.getUpVotes() != 0) {
            txtTotalLikes.setText("" + buzz.getUpVotes());
            postImageData.setUpVotes(buzz.getUpVotes());
        } else {
            txtTotalLikes.setText("0");
        }

        // llVote's selected state is what the vote handler reads to choose between voting and
        // unvoting. Setting it here from the server flag keeps that handler consistent with the
        // model. A voted post shows the accent colour on the icon and count; otherwise both return
        // to the neutral colours and 0 is recorded.
        if (buzz.getUserHasUpvoted() != null && buzz.getUserHasUpvoted() != 0) {
            postImageData.setUserHasUpvoted(buzz.getUserHasUpvoted());
            llVote.setSelected(true);
            txtTotalLikes.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
            imgLikeUnlike.setColorFilter(ContextCompat.getColor(mContext, R.color.colorAccent));
        } else {
            postImageData.setUserHasUpvoted(0);
            llVote.setSelected(false);
            imgLikeUnlike.setColorFilter(ContextCompat.getColor(mContext, R.color.imgColor));
            txtTotalLikes.setTextColor(mContext.getResources().getColor(R.color.textColor));
        }

        // A rebuzzed post disables llRebuzz, so the user cannot rebuzz it again from this row
        // until the next bind. When the flag is null, neither the selection nor the colours are
        // touched on this bind.
        if (buzz.getUserHasRebuzzed() != null) {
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

        // Same null-or-zero rule as the other counters: "0" is shown and postImageData is left at
        // its default.
        if (buzz.getTotalRebuzzes() != null && buzz.getTotalRebuzzes() != 0) {
            postImageData.setTotalRebuzzes(buzz.getTotalRebuzzes());
            txtTotalReBuzz.setText("" + buzz.getTotalRebuzzes());
        } else {
            txtTotalReBuzz.setText("0");
        }

        if (buzz.getBuzzId() != null) {
            postImageData.setBuzzId(buzz.getBuzzId());
        }

        // The frame's aspect ratio comes from Utility.aspectratio applied to width divided by
        // height. The frame is shown only when the buzz has a video; otherwise the whole video
        // area is hidden.
        if (buzz.getBuzzVideo() != null) {
            BuzzVideo buzzVideo = buzz.getBuzzVideo();

            float aspectratio = Utility.aspectratio(buzzVideo.getVideo_width() / buzzVideo.getVideo_height());
            aspectRatio.setAspectRatio(aspectratio);

            postImageData.setBuzzVideo(buzz.getBuzzVideo());
            relMainVideo.setVisibility(View.VISIBLE);

            // A label appears only for a nonzero view total. Only totals above 1 get the plural,
            // for example 1 gives "1 View" and 5 gives "5 Views".
            if (buzzVideo.getTotal_views() != 0) {
                txtVideoCount.setVisibility(View.VISIBLE);
                String tag = buzzVideo.getTotal_views() > 1 ? " Views" : " View";
                txtVideoCount.setText(String.format("%s%s", String.valueOf(buzzVideo.getTotal_views()), tag));
            } else {
                txtVideoCount.setVisibility(View.GONE);
            }

            // The thumbnail fills the placeholder image over the player. An empty thumbnail makes
            // no load call.
            if (buzzVideo.getThumbnail() != null && !buzzVideo.getThumbnail().equals("")) {
                PicassoTrustAll.getInstance(mContext).load(buzzVideo.getThumbnail())
                        .placeholder(R.drawable.placeholder_video)
                        .into(placeHolder);
            }
        } else {
            relMainVideo.setVisibility(View.GONE);
        }
    }

    /**
     * Attaches every tap handler for a buzz post: menu, reward toggle, profile, vote, links, post
     * detail, video, rebuzz, volume and playback. Each setOnClickListener call replaces the
     * listener from a previous bind, so a recycled row acts on the buzz and position captured
     * here. It is called from setDataBuzz, setBuzzLikedData, and both the comment and no-rebuzz
     * branches of setDataReBuzz.
     */
    private void setClickListener(final int position, final Buzz buzz) {

        // Logged-in users get the adapter's more menu with this buzz's id, saved flag, share text
        // and the kind "buzz". Anyone else is sent to login.
        imgDownArrow.setOnClickListener(v -> {
            if (Utility.isLoggedIn(mContext))
                adapter.showMoreDialog(position, buzz.getBuzzId(), buzz.getUser_has_saved(), buzz.getShare_description(), "buzz");
            else
                Utility.openLoginActivity(mContext, "PlayableItemViewHolder", 0);

        });

        // Switches the reward text between the formatted amount and the ticker form. The current
        // text is split on spaces; if the second word is "buzz" in any case, the ticker text from
        // Utility.ticker is shown, otherwise Utility.format is shown again. For example "12 BUZZ"
        // splits into "12" and "BUZZ" and so switches to the ticker. The shown text must have at
        // least two words for the split to have a second element.
        lin_buzz_toggle.setOnClickListener(v -> {
            if (txtTotalBuzz.getText().toString().split(" ")[1].equalsIgnoreCase("buzz"))
                txtTotalBuzz.setText(Utility.ticker(buzz.getRewardPrice(), mContext));
            else
                txtTotalBuzz.setText(Utility.format(buzz.getRewardPrice()));
        });

        imgUserProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (buzz.getUserId() != 0 && buzz.getUserId() != profileId)
                    mActivity.startActivity(new Intent(mContext, ProfileActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("user_id", buzz.getUserId()));
            }
        });

        txtUserName.setOnClickListener(v -> {
            if (buzz.getUserId() != 0 && buzz.getUserId() != profileId)
                mActivity.startActivity(new Intent(mContext, ProfileActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("user_id", buzz.getUserId()));
        });

        // Runs the gates in order: internet, login, account verification, private key setup,
        // claimed reward, and own post. Each failing gate returns before any vote state changes.
        // Voting on one's own post is allowed only when the KEY_SELF_VOTE_ONBUZZ preference is
        // true.
        llVote.setOnClickListener(v -> {

            if (!Utility.isConnectedToInternet(mContext)) {
                Utility.showToastWithContext(mContext, mContext.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
                return;
            }

            if (!Utility.isLoggedIn(mContext)) {
                Utility.openLoginActivity(mContext, "PlayableItemViewHolder", 0);
                return;
            }

            if (!Utility.isVerifiedUser(mContext)) {
                Utility.openUserVerificationActivity(mContext, "PlayableItemViewHolder");
                return;
            }

            // When Utility.openPrivateKeyActivity returns true, the key setup screen opens and the
            // vote is dropped. The user must tap again after finishing there.
            if (Utility.openPrivateKeyActivity(mContext)) {
                Intent intent = new Intent(mActivity, UserPrivateKeyActivity.class);
                mContext.startActivity(intent);
                return;
            }

            if (!reBuzzPrefereance.getUserReward()) {
                adapter.checkClaimReward();
                return;
            }

            if (buzz.getUserId() == currentUserId && !reBuzzPrefereance.getBooleanValue(reBuzzPrefereance.KEY_SELF_VOTE_ONBUZZ, false)) {
                adapter.warningMessage("Sorry, you can't vote on your own post", llVote);
                return;
            }

            // A null or zero buzz id ends the tap silently, after all gates have already passed.
            if (buzz.getBuzzId() != null && buzz.getBuzzId() != 0) {

                int vote;
                // The button's selection decides the direction. Selected means an existing upvote,
                // which is removed (count minus one, vote 0). Otherwise an upvote is added (count
                // plus one, vote 1). For example 7 upvotes, not selected, becomes selected with 8
                // in the model and vote 1 sent. The count text is not written here; only the model
                // changes before the adapter refreshes the row.
                if (llVote.isSelected()) {
                    llVote.setSelected(false);
                    buzz.setUserHasUpvoted(0);
                    if (buzz.getUpVotes() != null)
                        buzz.setUpVotes(buzz.getUpVotes() - 1);

                    imgLikeUnlike.setColorFilter(ContextCompat.getColor(mContext, R.color.imgColor));
                    txtTotalLikes.setTextColor(mContext.getResources().getColor(R.color.textColor));
                    vote = 0;
                } else {
                    llVote.setSelected(true);
                    buzz.setUserHasUpvoted(1);

                    if (buzz.getUpVotes() != null)
                        buzz.setUpVotes(buzz.getUpVotes() + 1);

                    imgLikeUnlike.setColorFilter(ContextCompat.getColor(mContext, R.color.colorAccent));
                    txtTotalLikes.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
                    vote = 1;
                }
                // The button stays disabled until votingCall's callback re-enables it. This keeps
                // a second tap from sending a second vote while the first is in flight.
                llVote.setEnabled(false);
                adapter.notifyItemChanged(position);
                // For a buzz the content id and the parent id are the same, and hasDownvoted is
                // always 0.
                votingCall("buzz", buzz.getBuzzId(), vote, 0, buzz.getBuzzId());
            }
        });

        // A mention is matched against every link of the buzz by exact user name, after trimming
        // the clicked text. Each match opens that user's profile, unless the user id is null or
        // equals profileId, and records a "profile" statistic for the buzz. The statistic is
        // recorded even when no profile opens. Any other link type goes to Utility.openHashTag
        // with the buzz id.
        textDescription.setOnLinkClickListener(new SocialTextView.OnLinkClickListener() {
            @Override
            public void onLinkClicked(int type, String clickedText) {
                isLinkClick = true;

                if (type == SocialTextView.MENTION) {

                    if (buzz.getLinks() != null && buzz.getLinks().size() > 0) {
                        for (Link link : buzz.getLinks()) {
                            Log.e("PlayableItemViewHolder", link.getUserName() + " onLinkClicked: " + clickedText + " [true/false] " + link.getUserName().equals(clickedText.trim()));
                            if (link.getUserName().equals(clickedText.trim())) {
                                if (link.getUserId() != null && link.getUserId() != profileId)
                                    mActivity.startActivity(new Intent(mContext, ProfileActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("user_id", link.getUserId()));
                                adapter.dataManager.buzzStatistics(buzz.getBuzzId(), "profile");
                            }
                        }
                    }

                } else {
                    Utility.openHashTag(type, clickedText, mContext, buzz.getBuzzId());
                }

            }
        });

        // The flag set by the link listener is cleared here and the tap is dropped. Any other tap
        // on the text acts like a tap on the post.
        textDescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utility.myLog("PlayableItemViewHolder", "onClick_111 : " + buzz.getBuzzId() + " isLinkClick " + isLinkClick);
                if (isLinkClick) {
                    isLinkClick = false;
                } else {
                    linPostItem.performClick();
                }
            }
        });

        // Opens the post detail as a new task with the buzz's detail type. The id is the parent
        // buzz id when the buzz type is "rebuzz" and the buzz's own id otherwise. It is sent as a
        // String.
        linPostItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(mActivity, PostDetailActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(PostDetailActivity.POST_DETAIl_TYPE, buzz.getDetail_type());
                if(buzz.getType().equals("rebuzz"))
                    intent.putExtra(PostDetailActivity.POST_DETAIl_ID, "" + buzz.getParent_buzz_id());
                else
                    intent.putExtra(PostDetailActivity.POST_DETAIl_ID, "" + buzz.getBuzzId());

                mActivity.startActivity(intent);
            }
        });

        // DoubleClick separates the two gestures. A single tap opens the full-screen player with
        // the video and postImageData, and only when a video exists. A double tap goes through the
        // normal vote handler only while the buzz is not yet upvoted, so it can add a vote but
        // never removes one. The like animation plays either way.
        relMainVideo.setOnClickListener(new DoubleClick(new DoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (buzz.getBuzzVideo() != null) {
                    Intent intent = new Intent(mActivity, FullScreenVideoActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("buzz_video", buzz.getBuzzVideo());
                    intent.putExtra("post_video_data", postImageData);
                    mActivity.startActivity(intent);
                }
            }

            @Override
            public void onDoubleClick(View v) {
                if (buzz.getUserHasUpvoted() == 0)
                    llVote.performClick();
                Utility.updateLikeButton(imageViewLike, true);
            }
        }));

        // Rebuzz taps pass the same gates as votes except the private key and own-post checks.
        // They then show a bottom dialog offering a plain rebuzz, a rebuzz with comment (when the
        // preference allows), or cancel.
        llRebuzz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!Utility.isConnectedToInternet(mContext)) {
                    Utility.showToastWithContext(mContext, mContext.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
                    return;
                }

                if (!Utility.isLoggedIn(mContext)) {
                    Utility.openLoginActivity(mContext, "PlayableItemViewHolder", 0);
                    return;
                }

                if (!Utility.isVerifiedUser(mContext)) {
                    Utility.openUserVerificationActivity(mContext, "PlayableItemViewHolder");
                    return;
                }

                if (!reBuzzPrefereance.getUserReward()) {
                    adapter.checkClaimReward();
                    return;
                }

                View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_post_rebuzz, null);
                TextView txtRebuzz = (TextView) view.findViewById(R.id.txtRebuzz);
                TextView txtRebuzzWithComment = (TextView) view.findViewById(R.id.txtRebuzzWithComment);
                Button btnCancel = (Button) view.findViewById(R.id.btnCancel);

                // The with-comment option is only made visible here. The layout's default
                // visibility applies otherwise.
                if (reBuzzPrefereance.displayRebuzzWithComment())
                    txtRebuzzWithComment.setVisibility(View.VISIBLE);

                // The dialog is full width, wraps its content and sits at the bottom of the screen
                // with the DialogAnimation style.
                final Dialog dialog = new Dialog(mActivity, R.style.DialogAnimation);
                dialog.setContentView(view);
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.getWindow().setGravity(Gravity.BOTTOM);
                dialog.show();

                // A plain rebuzz shows the loader, closes the dialog and applies the toggle at
                // once, before the request. The toggle is kept as a Runnable so the error callback
                // can run it again. The button is disabled until the server answers.
                txtRebuzz.setOnClickListener(v1 -> {
                    showLoadingVisible(true);
                    dialog.dismiss();

                    Runnable toggleRebuzz = () -> {
                        if (llRebuzz.isSelected()) {
                            llRebuzz.setSelected(false);
                            buzz.setUserHasRebuzzed(0);
                            if (buzz.getTotalRebuzzes() != null)
                                buzz.setTotalRebuzzes(buzz.getTotalRebuzzes() - 1);

                            imgRebuzz.setColorFilter(ContextCompat.getColor(mContext, R.color.imgColor));
                            txtTotalReBuzz.setTextColor(mContext.getResources().getColor(R.color.textColor));

                        } else {
                            llRebuzz.setSelected(true);
                            buzz.setUserHasRebuzzed(1);

                            if (buzz.getTotalRebuzzes() != null)
                                buzz.setTotalRebuzzes(buzz.getTotalRebuzzes() + 1);

                            imgRebuzz.setColorFilter(ContextCompat.getColor(mContext, R.color.colorAccent));
                            txtTotalReBuzz.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
                        }
                    };
                    toggleRebuzz.run();

                    llRebuzz.setEnabled(false);

                    // With a null or zero buzz id no request is made. The loader and button are
                    // reset, while the toggle already applied stays in place.
                    if (buzz.getBuzzId() != null && buzz.getBuzzId() != 0) {
                        adapter.dataManager.addRebuzz("buzz", buzz.getBuzzId(), new CallbackConfirmation() {
                            @Override
                            public void onError(String message) {
                                // A failed rebuzz or undo is turned back: the tap's toggle once more.
                                toggleRebuzz.run();
                                llRebuzz.setEnabled(true);
                                showLoadingVisible(false);
                            }

                            @Override
                            public void onSuccess(Main response) {
                                // A reply whose status is not "ok" toasts the server's info text,
                                // if any, and sets the selection, model flag, count and colours
                                // again from the returned rebuzz flag.
                                if (response != null) {
                                    if (!response.getStatus().equalsIgnoreCase("ok")) {
                                        Data data = response.getData();
                                        if (data.getInfoToShow() != null && !data.getInfoToShow().equals("")) {
                                            Utility.showToastWithContext(mContext, data.getInfoToShow(), Toast.LENGTH_SHORT);
                                        }

                                        if (data.getUserHasRebuzzed() != null) {
                                            if (data.getUserHasRebuzzed() != 0) {
                                                llRebuzz.setSelected(false);
                                                buzz.setUserHasRebuzzed(0);
                                                if (buzz.getTotalRebuzzes() != null)
                                                    buzz.setTotalRebuzzes(buzz.getTotalRebuzzes() - 1);

                                                imgRebuzz.setColorFilter(ContextCompat.getColor(mContext, R.color.imgColor));
                                                txtTotalReBuzz.setTextColor(mContext.getResources().getColor(R.color.textColor));
                                                llRebuzz.setEnabled(true);
                                            } else {
                                                llRebuzz.setEnabled(false);
                                                llRebuzz.setSelected(true);
                                                buzz.setUserHasRebuzzed(1);

                                                if (buzz.getTotalRebuzzes() != null)
                                                    buzz.setTotalRebuzzes(buzz.getTotalRebuzzes() + 1);

                                                imgRebuzz.setColorFilter(ContextCompat.getColor(mContext, R.color.colorAccent));
                                                txtTotalReBuzz.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
                                            }
                                        }
                                    }
                                }
                                // Whatever the status, the loader is hidden and the button enabled
                                // once a reply arrives.
                                showLoadingVisible(false);
                                llRebuzz.setEnabled(true);
                            }
                        });
                    } else {
                        showLoadingVisible(false);
                        llRebuzz.setEnabled(true);
                    }
                });


                // Rebuzz with comment makes no request here. It hands the whole buzz under
                // "buzz_data" to RebuzzWithCommentActivity, and only for a nonzero id.
                txtRebuzzWithComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (buzz.getBuzzId() != null && buzz.getBuzzId() != 0)
                            mActivity.startActivity(new Intent(mContext, RebuzzWithCommentActivity.class).putExtra("buzz_data", buzz));
                    }
                });

                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

            }
        });

        // Flips the static Utility.video_mute_status shared by all rows and passes the new value
        // to a(boolean). Every row reads this flag in bindData, onReadyState and setPlayerContorl,
        // so the choice carries over to other videos.
        imgVol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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

        // Pauses or starts through the base class depending on isPlaying and swaps the icon. Each
        // tap also flips the adapter's selection for this position, which onReadyState reads to
        // decide whether to stop the player.
        imgPlayback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
     * Binds a rebuzz video in one of three ways. If the buzz quotes a comment, that comment and
     * its own footer are shown. Else if it carries a Rebuzz, the quoted post is shown with
     * handlers that act on the rebuzz. Otherwise it binds like a plain buzz. The outer buzz's
     * author, text and counters are always filled first, through setData.
     */
    private void setDataReBuzz(final int position) {
        postImageData = new PostImageData();
        final Buzz buzz = this.activityRebuzzModule.getBuzz();

        if (buzz.getProfile_verified() == 1)
            imgProfileVerified.setVisibility(View.VISIBLE);
        else
            imgProfileVerified.setVisibility(View.GONE);


        if (buzz.getDisplayName() != null && !buzz.getDisplayName().equals("")) {
            txtDisplayName.setText(Utility.decodeRawUrl(buzz.getDisplayName()));
        } else {
            txtDisplayName.setText("");
        }

        // In this layout the outer buzz's date goes to txtPostTimeRebuzz. txtPostTime is later set
        // from the quoted comment's or rebuzz's date.
        if (!"".equals(buzz.getDate())) {
            txtPostTimeRebuzz.setText(String.format("•%s", buzz.getDate()));
        } else {
            txtPostTimeRebuzz.setText("");
        }

        if (buzz.getUserName() != null && !buzz.getUserName().equals("")) {
            postImageData.setUserName(buzz.getUserName());
            // Unlike the buzz layouts, the user name is passed through Utility.decodeRawUrl before
            // the "@" is added.
            txtUserName.setText(String.format("@%s", Utility.decodeRawUrl(buzz.getUserName())));
        } else {
            txtUserName.setText("");
        }

        if (buzz.getBuzzText() != null && !"".equals(buzz.getBuzzText())) {
            postImageData.setBuzzText(buzz.getBuzzText());
            textDescription.setLinkText("" + Html.fromHtml(URLDecoder.decode(buzz.getBuzzText()).replace("\n", "<br>")));
            textDescription.setVisibility(View.VISIBLE);
        } else {
            textDescription.setVisibility(View.GONE);
        }

        setData(buzz, postImageData);

        BuzzComment buzzComment = buzz.getBuzzComment();

        // A quoted comment swaps the main footer for the comment footer. The quoted block then
        // shows the comment's author, time, GIF, text and link preview.
        if (buzzComment != null) {

            // Overwrites the time setData wrote for the outer buzz with the comment's date.
            if (!"".equals(buzzComment.getDate())) {
                txtPostTime.setText(String.format("•%s", buzzComment.getDate()));
            } else {
                txtPostTime.setText("");
            }

            relPostFooter.setVisibility(View.GONE);
            relPostFooterComment.setVisibility(View.VISIBLE);

            if (buzzComment.getDisplayName() != null && !buzzComment.getDisplayName().equals("")) {
                txtRebuzzUserName.setText(Utility.decodeRawUrl(buzzComment.getDisplayName()));
            } else {
                txtRebuzzUserName.setText("");
            }

            if (buzzComment.getProfile_verified() == 1)
                imgProfileVerifiedRebuzz.setVisibility(View.VISIBLE);
            else
                imgProfileVerifiedRebuzz.setVisibility(View.GONE);

            if (buzzComment.getGiphyUrl() != null && !buzzComment.getGiphyUrl().equals("")) {
                imgGifPreviewRebuzz.setVisibility(View.VISIBLE);
                adapter.loadGif(buzzComment.getGiphyUrl(), imgGifPreviewRebuzz);
            } else {
                imgGifPreviewRebuzz.setVisibility(View.GONE);
            }

            // These writes replace the outer author's name and image in postImageData, so the
            // full-screen screen receives the comment author's.
            if (buzzComment.getUserName() != null && !buzzComment.getUserName().equals("")) {
                postImageData.setUserName(buzzComment.getUserName());
                txtRebuzzDomainName.setText(String.format("@%s", buzzComment.getUserName()));
            } else {
                txtRebuzzDomainName.setText("");
            }

            if (buzzComment.getUserImage() != null && !buzzComment.getUserImage().equals("")) {
                postImageData.setUserImage(buzzComment.getUserImage());
                PicassoTrustAll.getInstance(mContext).load(buzzComment.getUserImage())
                        .placeholder(R.drawable.profile_placeholder200x200)
                        .into(imgRebuzzUserProfile);
            } else {
                PicassoTrustAll.getInstance(mContext).load(R.drawable.profile_placeholder200x200)
                        .into(imgRebuzzUserProfile);
            }

            // The comment is only URL-decoded, with no HTML step, so its newlines reach the text
            // view unchanged.
            if (buzzComment.getComment() != null && !buzzComment.getComment().equals("")) {
                textRebuzzDescription.setLinkText(URLDecoder.decode(buzzComment.getComment()));
            } else {
                textRebuzzDescription.setText("");
            }

            // Same matching as the buzz text: exact user name against the trimmed mention. The
            // statistic and hashtag calls use the comment's buzz id rather than the outer buzz id.
            textRebuzzDescription.setOnLinkClickListener(new SocialTextView.OnLinkClickListener() {
                @Override
                public void onLinkClicked(int type, String clickedText) {
                    isLinkClick = true;
                    if (type == SocialTextView.MENTION) {
                        if (buzzComment.getLinks() != null && buzzComment.getLinks().size() > 0) {
                            for (Link link : buzzComment.getLinks()) {
                                if (link.getUserName().equals(clickedText.trim())) {
                                    if (link.getUserId() != null && link.getUserId() != profileId)
                                        mActivity.startActivity(new Intent(mContext, ProfileActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("user_id", link.getUserId()));
                                    adapter.dataManager.buzzStatistics(buzzComment.getBuzzId(), "profile");
                                }
                            }
                        }

                    } else {
                        Utility.openHashTag(type, clickedText, mContext, buzzComment.getBuzzId());
                    }

                }
            });

            // A plain tap on the quoted comment text opens the outer post through linPostItem, not
            // a detail of the comment.
            textRebuzzDescription.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isLinkClick) {
                        isLinkClick = false;
                    } else {
                        linPostItem.performClick();
                    }
                }
            });

            imgRebuzzUserProfile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (buzzComment.getUserId() != 0 && buzzComment.getUserId() != profileId)
                        mActivity.startActivity(new Intent(mContext, ProfileActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("user_id", buzzComment.getUserId()));

                }
            });

            // The name tap reuses the avatar's handler, so both follow the same id checks.
            txtRebuzzUserName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    imgRebuzzUserProfile.performClick();
                }
            });


            if (buzzComment.getUpVotes() != null && buzzComment.getUpVotes() != 0) {
                txtTotalLikesComment.setText("" + buzzComment.getUpVotes());
                postImageData.setUpVotes(buzzComment.getUpVotes());
            } else {
                txtTotalLikesComment.setText("0");
            }

            if (buzzComment.getUserHasUpvoted() != null && buzzComment.getUserHasUpvoted() != 0) {
                llVoteComment.setSelected(true);
                txtTotalLikesComment.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
                imgLikeUnlikeComment.setColorFilter(ContextCompat.getColor(mContext, R.color.colorAccent));
            } else {
                llVoteComment.setSelected(false);
                imgLikeUnlikeComment.setColorFilter(ContextCompat.getColor(mContext, R.color.imgColor));
                txtTotalLikesComment.setTextColor(mContext.getResources().getColor(R.color.textColor));
            }

            if (!"".equals(buzzComment.getRewardPrice())) {
                txtTotalBuzzComment.setText(Utility.format(buzzComment.getRewardPrice()));
            } else {
                txtTotalBuzzComment.setText(mContext.getResources().getString(R.string.defult_amount));
            }

            // The preview is passed id 0 in this branch. The quoted-rebuzz branch passes the
            // rebuzz id.
            if (buzzComment.getWebMeta() != null) {
                webLinkPreviewRebuzz.setVisibility(View.VISIBLE);
                webLinkPreviewRebuzz.setLinkForWebMeta(webLinkPreviewRebuzz, buzzComment.getWebMeta(), 0);
            } else {
                webLinkPreviewRebuzz.setVisibility(View.GONE);
            }

            // Comment votes run the same gates as buzz votes, then need a nonzero comment id. They
            // are always refused for the user's own comment; unlike posts, no preference allows
            // that. The optimistic toggle mirrors the buzz vote, and votingCall re-enables
            // llVoteComment because the content type is "comment".
            llVoteComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (!Utility.isConnectedToInternet(mContext)) {
                        Utility.showToastWithContext(mContext, mContext.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
                        return;
                    }

                    if (!Utility.isLoggedIn(mContext)) {
                        Utility.openLoginActivity(mContext, "AllUserReviewsAdapter", 0);
                        return;
                    }

                    if (!Utility.isVerifiedUser(mContext)) {
                        Utility.openUserVerificationActivity(mContext, "AllUserReviewsAdapter");
                        return;
                    }

                    if (Utility.openPrivateKeyActivity(mContext)) {
                        Intent intent = new Intent(mActivity, UserPrivateKeyActivity.class);
                        mContext.startActivity(intent);
                        return;
                    }

                    if (!reBuzzPrefereance.getUserReward()) {
                        adapter.checkClaimReward();
                        return;
                    }

                    if (buzzComment.getCommentId() == null || buzzComment.getCommentId() == 0)
                        return;

                    if (buzzComment.getUserId() == currentUserId) {
                        adapter.warningMessage("Sorry, you can't vote on your own comment", llVoteComment);
                        return;
                    }

                    // The initial -1 is never sent, because both branches assign 0 or 1.
                    int vote = -1;

                    if (llVoteComment.isSelected()) {
                        llVoteComment.setSelected(false);
                        buzzComment.setUserHasUpvoted(0);
                        if (buzzComment.getUpVotes() != null)
                            buzzComment.setUpVotes(buzzComment.getUpVotes() - 1);
                        imgLikeUnlikeComment.setColorFilter(ContextCompat.getColor(mContext, R.color.imgColor));
                        txtTotalLikesComment.setTextColor(mContext.getResources().getColor(R.color.textColor));
                        vote = 0;

                    } else {
                        llVoteComment.setSelected(true);
                        buzzComment.setUserHasUpvoted(1);
                        if (buzzComment.getUpVotes() != null)
                            buzzComment.setUpVotes(buzzComment.getUpVotes() + 1);
                        imgLikeUnlikeComment.setColorFilter(ContextCompat.getColor(mContext, R.color.colorAccent));
                        txtTotalLikesComment.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
                        vote = 1;
                    }

                    adapter.notifyItemChanged(position);

                    llVoteComment.setEnabled(false);
                    // The comment id is the voted content. The comment's buzz id is what the
                    // adapter later uses to update vote counts.
                    votingCall("comment", buzzComment.getCommentId(), vote, 0, buzzComment.getBuzzId());
                }
            });

            // The outer buzz's menu, vote, rebuzz, video and player controls act on the buzz
            // itself in this branch.
            setClickListener(position, buzz);
        } else {

            relPostFooter.setVisibility(View.VISIBLE);
            relPostFooterComment.setVisibility(View.GONE);

            // A quoted post: its author, text, preview and time fill the quoted block. Taps on the
            // row's controls act on the rebuzz id through setRebuzzClickListener.
            if (buzz.getRebuzz() != null) {
                postImageData.setRebuzz(buzz.getRebuzz());
                Rebuzz rebuzz = buzz.getRebuzz();

                if (rebuzz.getProfile_verified() == 1)
                    imgProfileVerifiedRebuzz.setVisibility(View.VISIBLE);
                else
                    imgProfileVerifiedRebuzz.setVisibility(View.GONE);

                if (rebuzz.getDisplayName() != null && !rebuzz.getDisplayName().equals("")) {
                    txtRebuzzUserName.setText(Utility.decodeRawUrl(rebuzz.getDisplayName()));
                } else {
                    txtRebuzzUserName.setText("");
                }

                if (rebuzz.getUserName() != null && !rebuzz.getUserName().equals("")) {
                    postImageData.setUserName(rebuzz.getUserName());
                    txtRebuzzDomainName.setText("@" + rebuzz.getUserName());
                } else {
                    txtRebuzzDomainName.setText("");
                }

                if (rebuzz.getUserImage() != null && !rebuzz.getUserImage().equals("")) {
                    postImageData.setUserImage(rebuzz.getUserImage());
                    PicassoTrustAll.getInstance(mContext).load(rebuzz.getUserImage())
                            .placeholder(R.drawable.profile_placeholder200x200)
                            .into(imgRebuzzUserProfile);
                } else {
                    PicassoTrustAll.getInstance(mContext).load(R.drawable.profile_placeholder200x200)
                            .into(imgRebuzzUserProfile);
                }

                if (rebuzz.getComment() != null && !rebuzz.getComment().equals("")) {
                    textRebuzzDescription.setLinkText(URLDecoder.decode(rebuzz.getComment()));
                } else {
                    textRebuzzDescription.setText("");
                }


                if (rebuzz.getWebMeta() != null) {
                    webLinkPreviewRebuzz.setVisibility(View.VISIBLE);
                    // The rebuzz id is passed with the metadata, unlike the comment branch, which
                    // passes 0.
                    webLinkPreviewRebuzz.setLinkForWebMeta(webLinkPreviewRebuzz, rebuzz.getWebMeta(), rebuzz.getRebuzz_id());
                } else {
                    webLinkPreviewRebuzz.setVisibility(View.GONE);
                }

                // Mentions and hashtags in the quoted text record statistics and open hashtags
                // with the rebuzz id.
                textRebuzzDescription.setOnLinkClickListener(new SocialTextView.OnLinkClickListener() {
                    @Override
                    public void onLinkClicked(int type, String clickedText) {
                        isLinkClick = true;
                        if (type == SocialTextView.MENTION) {
                            if (rebuzz.getLinks() != null && rebuzz.getLinks().size() > 0) {
                                for (Link link : rebuzz.getLinks()) {
                                    if (link.getUserName().equals(clickedText.trim())) {
                                        if (link.getUserId() != null && link.getUserId() != profileId)
                                            mActivity.startActivity(new Intent(mContext, ProfileActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("user_id", link.getUserId()));
                                        adapter.dataManager.buzzStatistics(rebuzz.getRebuzz_id(), "profile");
                                    }
                                }
                            }

                        } else {
                            Utility.openHashTag(type, clickedText, mContext, rebuzz.getRebuzz_id());
                        }

                    }
                });

                // The quoted block opens the detail screen for the rebuzz itself, with type
                // "rebuzz".
                linRebuzzPostClick.setOnClickListener(v -> {

                    Intent intent = new Intent(mActivity, PostDetailActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra(PostDetailActivity.POST_DETAIl_ID, "" + rebuzz.getRebuzz_id());
                    intent.putExtra(PostDetailActivity.POST_DETAIl_TYPE, "rebuzz");

                    mActivity.startActivity(intent);
                });

                // A plain tap on the quoted text opens the quoted post through linRebuzzPostClick,
                // whereas the quoted comment text opens the outer post.
                textRebuzzDescription.setOnClickListener(v -> {
                    if (isLinkClick) {
                        isLinkClick = false;
                    } else {
                        linRebuzzPostClick.performClick();
                    }
                });

                imgRebuzzUserProfile.setOnClickListener(v -> {
                    if (rebuzz.getUserId() != 0 && rebuzz.getUserId() != profileId)
                        mActivity.startActivity(new Intent(mContext, ProfileActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("user_id", rebuzz.getUserId()));

                });

                txtRebuzzUserName.setOnClickListener(v -> {
                    if (rebuzz.getUserId() != 0 && rebuzz.getUserId() != profileId)
                        mActivity.startActivity(new Intent(mContext, ProfileActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("user_id", rebuzz.getUserId()));
                });

                // txtPostTime shows the quoted rebuzz's date, replacing the one setData wrote.
                if (!"".equals(rebuzz.getDate())) {
                    txtPostTime.setText(String.format("•%s", rebuzz.getDate()));
                } else {
                    txtPostTime.setText("");
                }

                // A rebuzz can itself carry a comment. Then the comment block and its footer are
                // shown and filled by setRebuzzComment; otherwise both are hidden.
                if (rebuzz.getBuzzComment() != null) {
                    linComment.setVisibility(View.VISIBLE);
                    relPostFooterComment.setVisibility(View.VISIBLE);
                    setRebuzzComment(rebuzz.getBuzzComment(), position);
                } else {
                    linComment.setVisibility(View.GONE);
                    relPostFooterComment.setVisibility(View.GONE);
                }

                // The outer buzz's user id is passed so the header's profile taps still open the
                // outer author, while the other actions target the rebuzz.
                setRebuzzClickListener(position, rebuzz, buzz.getUserId());
            } else {
                setClickListener(position, buzz);
            }
        }
    }

    /**
     * Attaches the row's handlers for a quoted rebuzz: menu, reward toggle, profile, vote, links,
     * detail and rebuzz. Menu, vote, rebuzz and detail use the rebuzz id and its counters, while
     * profile taps open the userId passed in. No listeners are set here on the video frame, volume
     * or playback buttons.
     */
    private void setRebuzzClickListener(final int position, final Rebuzz rebuzz, final int userId) {

        imgDownArrow.setOnClickListener(v -> {
            if (Utility.isLoggedIn(mContext))
                adapter.showMoreDialog(position, rebuzz.getRebuzz_id(), rebuzz.getUserHasSaved(), rebuzz.getShareDescription(), "rebuzz");
            else
                Utility.openLoginActivity(mContext, "PlayableItemViewHolder", 0);

        });

        // Same two-word toggle as in setClickListener, with the rebuzz's reward price.
        lin_buzz_toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (txtTotalBuzz.getText().toString().split(" ")[1].equalsIgnoreCase("buzz"))
                    txtTotalBuzz.setText(Utility.ticker(rebuzz.getRewardPrice(), mContext));
                else
                    txtTotalBuzz.setText(Utility.format(rebuzz.getRewardPrice()));
            }
        });

        // The check reads the rebuzz's user id, but the profile opened is the userId argument, the
        // outer buzz's author. There is no profileId comparison on this path.
        imgUserProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rebuzz.getUserId() != 0)
                    mActivity.startActivity(new Intent(mContext, ProfileActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("user_id", userId));
            }
        });

        txtUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rebuzz.getUserId() != 0)
                    mActivity.startActivity(new Intent(mContext, ProfileActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("user_id", userId));
            }
        });

        // The gate order differs slightly from the buzz vote: a missing rebuzz id returns before
        // the reward check. The own-post check reads "user_id" from preferences again rather than
        // using currentUserId. The vote goes out as a "buzz" vote with the rebuzz id as both
        // content and parent.
        llVote.setOnClickListener(v -> {

            if (!Utility.isConnectedToInternet(mContext)) {
                Utility.showToastWithContext(mContext, mContext.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
                return;
            }

            if (!Utility.isLoggedIn(mContext)) {
                Utility.openLoginActivity(mContext, "PlayableItemViewHolder", 0);
                return;
            }

            if (!Utility.isVerifiedUser(mContext)) {
                Utility.openUserVerificationActivity(mContext, "PlayableItemViewHolder");
                return;
            }

            if (Utility.openPrivateKeyActivity(mContext)) {
                Intent intent = new Intent(mActivity, UserPrivateKeyActivity.class);
                mContext.startActivity(intent);
                return;
            }

            if (rebuzz.getRebuzz_id() == null || rebuzz.getRebuzz_id() == 0)
                return;

            if (!reBuzzPrefereance.getUserReward()) {
                adapter.checkClaimReward();
                return;
            }

            int itemId = rebuzz.getRebuzz_id();
            int userIdCheck = reBuzzPrefereance.getIntValue("user_id", 0);
            if (rebuzz.getUserId() == userIdCheck && !reBuzzPrefereance.getBooleanValue(reBuzzPrefereance.KEY_SELF_VOTE_ONBUZZ, false)) {
                adapter.warningMessage("Sorry, you can't vote on your own post", llVote);
                return;
            }

            int vote;
            if (llVote.isSelected()) {
                llVote.setSelected(false);
                rebuzz.setUserHasUpvoted(0);
                if (rebuzz.getUpVotes() != null)
                    rebuzz.setUpVotes(rebuzz.getUpVotes() - 1);
                imgLikeUnlike.setColorFilter(ContextCompat.getColor(mContext, R.color.imgColor));
                txtTotalLikes.setTextColor(mContext.getResources().getColor(R.color.textColor));
                vote = 0;
            } else {
                llVote.setSelected(true);
                rebuzz.setUserHasUpvoted(1);

                if (rebuzz.getUpVotes() != null)
                    rebuzz.setUpVotes(rebuzz.getUpVotes() + 1);

                imgLikeUnlike.setColorFilter(ContextCompat.getColor(mContext, R.color.colorAccent));
                txtTotalLikes.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
                vote = 1;
            }

            llVote.setEnabled(false);

            adapter.notifyItemChanged(position);

            votingCall("buzz", itemId, vote, 0, itemId);
        });

        // A matching mention opens the profile with no id or profileId check and records no
        // statistic. Hashtags use the rebuzz id.
        textDescription.setOnLinkClickListener(new SocialTextView.OnLinkClickListener() {
            @Override
            public void onLinkClicked(int type, String clickedText) {
                isLinkClick = true;
                if (type == SocialTextView.MENTION) {
                    if (rebuzz.getLinks() != null && rebuzz.getLinks().size() > 0) {
                        for (Link link : rebuzz.getLinks()) {
                            if (link.getUserName().equals(clickedText.trim()))
                                mActivity.startActivity(new Intent(mContext, ProfileActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("user_id", link.getUserId()));
                        }
                    }

                } else {
                    Utility.openHashTag(type, clickedText, mContext, rebuzz.getRebuzz_id());
                }

            }
        });

        textDescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLinkClick) {
                    isLinkClick = false;
                } else {
                    linPostItem.performClick();
                }
            }
        });

        // Taps on the row open the rebuzz's own detail, always with type "rebuzz".
        linPostItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(mActivity, PostDetailActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(PostDetailActivity.POST_DETAIl_TYPE, "rebuzz");
                intent.putExtra(PostDetailActivity.POST_DETAIl_ID, "" + rebuzz.getRebuzz_id());
                mActivity.startActivity(intent);
            }
        });

        // Same flow as the buzz rebuzz handler, applied to the Rebuzz model. The toggle runs
        // before the request, the error callback runs it again, and any reply re-enables the
        // button.
        llRebuzz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!Utility.isConnectedToInternet(mContext)) {
                    Utility.showToastWithContext(mContext, mContext.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
                    return;
                }

                if (!Utility.isLoggedIn(mContext)) {
                    Utility.openLoginActivity(mContext, "PlayableItemViewHolder", 0);
                    return;
                }

                if (!Utility.isVerifiedUser(mContext)) {
                    Utility.openUserVerificationActivity(mContext, "PlayableItemViewHolder");
                    return;
                }

                if (!reBuzzPrefereance.getUserReward()) {
                    adapter.checkClaimReward();
                    return;
                }

                View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_post_rebuzz, null);
                TextView txtRebuzz = (TextView) view.findViewById(R.id.txtRebuzz);
                TextView txtRebuzzWithComment = (TextView) view.findViewById(R.id.txtRebuzzWithComment);
                Button btnCancel = (Button) view.findViewById(R.id.btnCancel);

                if (reBuzzPrefereance.displayRebuzzWithComment())
                    txtRebuzzWithComment.setVisibility(View.VISIBLE);

                final Dialog dialog = new Dialog(mActivity, R.style.DialogAnimation);
                dialog.setContentView(view);
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.getWindow().setGravity(Gravity.BOTTOM);
                dialog.show();

                txtRebuzz.setOnClickListener(v1 -> {
                    showLoadingVisible(true);
                    dialog.dismiss();

                    Runnable toggleRebuzz = () -> {
                        if (llRebuzz.isSelected()) {
                            llRebuzz.setSelected(false);
                            rebuzz.setUserHasRebuzzed(0);
                            if (rebuzz.getTotalRebuzzes() != null)
                                rebuzz.setTotalRebuzzes(rebuzz.getTotalRebuzzes() - 1);

                            imgRebuzz.setColorFilter(ContextCompat.getColor(mContext, R.color.imgColor));
                            txtTotalReBuzz.setTextColor(mContext.getResources().getColor(R.color.textColor));

                        } else {
                            llRebuzz.setSelected(true);
                            rebuzz.setUserHasRebuzzed(1);

                            if (rebuzz.getTotalRebuzzes() != null)
                                rebuzz.setTotalRebuzzes(rebuzz.getTotalRebuzzes() + 1);

                            imgRebuzz.setColorFilter(ContextCompat.getColor(mContext, R.color.colorAccent));
                            txtTotalReBuzz.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
                        }
                    };
                    toggleRebuzz.run();

                    llRebuzz.setEnabled(false);

                    // Here a missing id returns before any request, after the toggle has already
                    // been applied.
                    if (rebuzz.getRebuzz_id() == null || rebuzz.getRebuzz_id() == 0) {
                        showLoadingVisible(false);
                        llRebuzz.setEnabled(true);
                        return;
                    }
                    // The rebuzz id is sent with content type "buzz", the same kind used for a
                    // plain post.
                    adapter.dataManager.addRebuzz("buzz", rebuzz.getRebuzz_id(), new CallbackConfirmation() {
                        @Override
                        public void onError(String message) {
                            // A failed rebuzz or undo is turned back: the tap's toggle once more.
                            toggleRebuzz.run();
                            llRebuzz.setEnabled(true);
                            showLoadingVisible(false);
                        }

                        @Override
                        public void onSuccess(Main response) {
                            if (response != null) {
                                if (!response.getStatus().equalsIgnoreCase("ok")) {
                                    Data data = response.getData();
                                    if (data.getInfoToShow() != null && !data.getInfoToShow().equals("")) {
                                        Utility.showToastWithContext(mContext, data.getInfoToShow(), Toast.LENGTH_SHORT);
                                    }

                                    if (data.getUserHasRebuzzed() != null) {
                                        if (data.getUserHasRebuzzed() != 0) {
                                            llRebuzz.setSelected(false);
                                            rebuzz.setUserHasRebuzzed(0);
                                            if (rebuzz.getTotalRebuzzes() != null)
                                                rebuzz.setTotalRebuzzes(rebuzz.getTotalRebuzzes() - 1);

                                            imgRebuzz.setColorFilter(ContextCompat.getColor(mContext, R.color.imgColor));
                                            txtTotalReBuzz.setTextColor(mContext.getResources().getColor(R.color.textColor));
                                            llRebuzz.setEnabled(true);
                                        } else {
                                            llRebuzz.setEnabled(false);
                                            llRebuzz.setSelected(true);
                                            rebuzz.setUserHasRebuzzed(1);

                                            if (rebuzz.getTotalRebuzzes() != null)
                                                rebuzz.setTotalRebuzzes(rebuzz.getTotalRebuzzes() + 1);

                                            imgRebuzz.setColorFilter(ContextCompat.getColor(mContext, R.color.colorAccent));
                                            txtTotalReBuzz.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
                                        }
                                    }
                                }
                            }
                            showLoadingVisible(false);
                            llRebuzz.setEnabled(true);
                        }
                    });
                });


                // The quoted post goes to RebuzzWithCommentActivity under "rebuzz_data", and only
                // for a nonzero id.
                txtRebuzzWithComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (rebuzz.getRebuzz_id() != null && rebuzz.getRebuzz_id() != 0)
                            mActivity.startActivity(new Intent(mContext, RebuzzWithCommentActivity.class).putExtra("rebuzz_data", rebuzz));
                    }
                });

                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Fills the comment block nested inside a quoted rebuzz and wires its handlers: links, detail,
     * profile, reward toggle, image gallery, comment vote and comment rebuzz. It writes the author
     * name, image and upvotes into postImageData, so setDataReBuzz must have created that object
     * before calling it. The String.format("%d") calls use the default locale, which the
     * annotation acknowledges.
     */
    @SuppressLint("DefaultLocale")
    private void setRebuzzComment(final BuzzComment buzzComment, final int position) {

        if (buzzComment == null)
            return;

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

        if (buzzComment.getProfile_verified() == 1)
            imgProfileVerifiedComment.setVisibility(View.VISIBLE);
        else
            imgProfileVerifiedComment.setVisibility(View.GONE);

        // A GIF takes precedence over a still image. The image loads through the default Picasso
        // instance with the video placeholder. With neither, the preview is hidden.
        if (buzzComment.getGiphyUrl() != null && !buzzComment.getGiphyUrl().equals("")) {
            imgGifPreviewComment.setVisibility(View.VISIBLE);

            adapter.loadGif(buzzComment.getGiphyUrl(), imgGifPreviewComment);

        } else if (buzzComment.getImage() != null && !buzzComment.getImage().equals("")) {
            imgGifPreviewComment.setVisibility(View.VISIBLE);
            Picasso.get().load(buzzComment.getImage())
                    .placeholder(R.drawable.placeholder_video)
                    .into(imgGifPreviewComment);

        } else {
            imgGifPreviewComment.setVisibility(View.GONE);
        }

        if (buzzComment.getWebMeta() != null) {
            webLinkPreviewComment.setLinkForWebMeta(webLinkPreviewComment, buzzComment.getWebMeta(), 0);
        } else {
            webLinkPreviewComment.setVisibility(View.GONE);
        }

        if (buzzComment.getUserName() != null && !buzzComment.getUserName().equals("")) {
            postImageData.setUserName(buzzComment.getUserName());
            txtUserNameComment.setText(String.format("@%s", buzzComment.getUserName()));
        } else {
            txtUserNameComment.setText("");
        }

        if (buzzComment.getUserImage() != null && !buzzComment.getUserImage().equals("")) {
            postImageData.setUserImage(buzzComment.getUserImage());
            PicassoTrustAll.getInstance(mContext).load(buzzComment.getUserImage())
                    .placeholder(R.drawable.profile_placeholder200x200)
                    .into(imgUserProfileComment);
        } else {
            PicassoTrustAll.getInstance(mContext).load(R.drawable.profile_placeholder200x200)
                    .into(imgUserProfileComment);
        }

        if (buzzComment.getComment() != null && !buzzComment.getComment().equals("")) {
            textDescriptionComment.setLinkText(URLDecoder.decode(buzzComment.getComment()));
            textDescriptionComment.setVisibility(View.VISIBLE);
        } else {
            textDescriptionComment.setVisibility(View.GONE);
            textDescriptionComment.setText("");
        }

        // Mentions open the matching user's profile unless the id is null or equals profileId,
        // without statistics. Hashtags are opened with buzz id 0.
        textDescriptionComment.setOnLinkClickListener(new SocialTextView.OnLinkClickListener() {
            @Override
            public void onLinkClicked(int type, String clickedText) {
                isLinkClick = true;
                if (type == SocialTextView.MENTION) {
                    if (buzzComment.getLinks() != null && buzzComment.getLinks().size() > 0) {
                        for (Link link : buzzComment.getLinks()) {
                            if (link.getUserName().equals(clickedText.trim())) {
                                if (link.getUserId() != null && profileId != link.getUserId())
                                    mActivity.startActivity(new Intent(mContext, ProfileActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("user_id", link.getUserId()));
                            }
                        }
                    }

                } else {
                    Utility.openHashTag(type, clickedText, mContext, 0);
                }

            }
        });

        // A plain tap on the comment text opens the comment's detail through linComment.
        textDescriptionComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLinkClick) {
                    isLinkClick = false;
                } else {
                    linComment.performClick();
                }
            }
        });

        // Both branches enable the button, so the rebuzz state changes only the colours. The
        // neutral colour here is textColor rather than the imgColor used elsewhere.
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

        // Rebuzzing the nested comment has its own dialog and request in rebuzzWithComment.
        llRebuzzComment.setOnClickListener(v -> rebuzzWithComment(buzzComment));

        // Opens detail with type "rebuzz" and the comment's buzz id.
        linComment.setOnClickListener(v -> {

            Intent intent = new Intent(mActivity, PostDetailActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(PostDetailActivity.POST_DETAIl_TYPE, "rebuzz");
            intent.putExtra(PostDetailActivity.POST_DETAIl_ID, "" + buzzComment.getBuzzId());
            mActivity.startActivity(intent);
        });

        imgUserProfileComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (buzzComment.getUserId() != 0 && buzzComment.getUserId() != profileId)
                    mActivity.startActivity(new Intent(mContext, ProfileActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("user_id", buzzComment.getUserId()));
            }
        });

        txtUserNameComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (buzzComment.getUserId() != 0 && buzzComment.getUserId() != profileId)
                    mActivity.startActivity(new Intent(mContext, ProfileActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("user_id", buzzComment.getUserId()));
            }
        });

        if (buzzComment.getUpVotes() != null && buzzComment.getUpVotes() != 0) {
            txtTotalLikesComment.setText(String.format("%d", buzzComment.getUpVotes()));
            postImageData.setUpVotes(buzzComment.getUpVotes());
        } else {
            txtTotalLikesComment.setText("0");
        }

        if (buzzComment.getUserHasUpvoted() != null && buzzComment.getUserHasUpvoted() != 0) {
            llVoteComment.setSelected(true);
            txtTotalLikesComment.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
            imgLikeUnlikeComment.setColorFilter(ContextCompat.getColor(mContext, R.color.colorAccent));
        } else {
            llVoteComment.setSelected(false);
            imgLikeUnlikeComment.setColorFilter(ContextCompat.getColor(mContext, R.color.imgColor));
            txtTotalLikesComment.setTextColor(mContext.getResources().getColor(R.color.textColor));
        }

        if (!"".equals(buzzComment.getRewardPrice())) {
            txtTotalBuzzComment.setText(Utility.format(buzzComment.getRewardPrice()));
        } else {
            txtTotalBuzzComment.setText(mContext.getResources().getString(R.string.defult_amount));
        }

        // The comment footer always shows the reward bar icon; there is no boost case here.
        img_buzz_comment.setImageResource(Utility.getRewardBar(mContext, buzzComment.getReward_bar()));

        // Two-word toggle on the comment's reward text, using the comment's reward price.
        lin_buzz_toggle_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (txtTotalBuzzComment.getText().toString().split(" ")[1].equalsIgnoreCase("buzz"))
                    txtTotalBuzzComment.setText(Utility.ticker(buzzComment.getRewardPrice(), mContext));
                else
                    txtTotalBuzzComment.setText(Utility.format(buzzComment.getRewardPrice()));
            }
        });

        // Any tap on the preview, GIF or still image, opens the gallery at index 0 with the whole
        // comment.
        imgGifPreviewComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, PostImageGallery.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(PostImageGallery.IMAGE_INDEX, 0);
                intent.putExtra(PostImageGallery.BUZZ_COMMENT_DATA, buzzComment);
                mContext.startActivity(intent);
            }
        });

        // Same as the quoted-comment vote in setDataReBuzz, except the comment id is checked
        // before the reward gate rather than after.
        llVoteComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!Utility.isConnectedToInternet(mContext)) {
                    Utility.showToastWithContext(mContext, mContext.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
                    return;
                }

                if (!Utility.isLoggedIn(mContext)) {
                    Utility.openLoginActivity(mContext, "AllUserReviewsAdapter", 0);
                    return;
                }

                if (!Utility.isVerifiedUser(mContext)) {
                    Utility.openUserVerificationActivity(mContext, "AllUserReviewsAdapter");
                    return;
                }

                if (Utility.openPrivateKeyActivity(mContext)) {
                    Intent intent = new Intent(mActivity, UserPrivateKeyActivity.class);
                    mContext.startActivity(intent);
                    return;
                }

                if (buzzComment.getCommentId() == null || buzzComment.getCommentId() == 0)
                    return;

                if (!reBuzzPrefereance.getUserReward()) {
                    adapter.checkClaimReward();
                    return;
                }

                if (buzzComment.getUserId() == currentUserId) {
                    adapter.warningMessage("Sorry, you can't vote on your own comment.", llVoteComment);
                    return;
                }

                int vote = -1;

                if (llVoteComment.isSelected()) {
                    llVoteComment.setSelected(false);
                    buzzComment.setUserHasUpvoted(0);
                    if (buzzComment.getUpVotes() != null)
                        buzzComment.setUpVotes(buzzComment.getUpVotes() - 1);
                    imgLikeUnlikeComment.setColorFilter(ContextCompat.getColor(mContext, R.color.imgColor));
                    txtTotalLikesComment.setTextColor(mContext.getResources().getColor(R.color.textColor));
                    vote = 0;

                } else {
                    llVoteComment.setSelected(true);
                    buzzComment.setUserHasUpvoted(1);
                    if (buzzComment.getUpVotes() != null)
                        buzzComment.setUpVotes(buzzComment.getUpVotes() + 1);
                    imgLikeUnlikeComment.setColorFilter(ContextCompat.getColor(mContext, R.color.colorAccent));
                    txtTotalLikesComment.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
                    vote = 1;
                }

                adapter.notifyItemChanged(position);

                llVoteComment.setEnabled(false);
                votingCall("comment", buzzComment.getCommentId(), vote, 0, buzzComment.getBuzzId());

            }
        });
    }

    /**
     * Rebuzzes the nested comment. It runs the same gates as a post rebuzz and shows the same
     * bottom dialog. Unlike posts, nothing changes before the server answers and no toggle is
     * undone on error.
     */
    private void rebuzzWithComment(final BuzzComment buzzComment) {

        if (!Utility.isConnectedToInternet(mContext)) {
            Utility.showToastWithContext(mContext, mContext.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
            return;
        }

        if (!Utility.isLoggedIn(mContext)) {
            Utility.openLoginActivity(mContext, "PlayableItemViewHolder", 0);
            return;
        }

        if (!Utility.isVerifiedUser(mContext)) {
            Utility.openUserVerificationActivity(mContext, "PlayableItemViewHolder");
            return;
        }

        if (!reBuzzPrefereance.getUserReward()) {
            adapter.checkClaimReward();
            return;
        }

        // Uses the DataManager singleton rather than the adapter's dataManager field.
        final DataManager dataManager = DataManager.getInstance(mContext);
        View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_post_rebuzz, null);
        TextView txtRebuzz = (TextView) view.findViewById(R.id.txtRebuzz);
        TextView txtRebuzzWithComment = (TextView) view.findViewById(R.id.txtRebuzzWithComment);
        Button btnCancel = (Button) view.findViewById(R.id.btnCancel);

        if (reBuzzPrefereance.displayRebuzzWithComment())
            txtRebuzzWithComment.setVisibility(View.VISIBLE);

        final Dialog dialog = new Dialog(mActivity, R.style.DialogAnimation);
        dialog.setContentView(view);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();

        txtRebuzz.setOnClickListener(v -> {
            showLoadingVisible(true);
            dialog.dismiss();
            // The button is disabled before the id check, so both the early return and the error
            // callback must enable it again.
            llRebuzzComment.setEnabled(false);

            if (buzzComment.getCommentId() == null || buzzComment.getCommentId() == 0) {
                showLoadingVisible(false);
                llRebuzzComment.setEnabled(true);
                return;
            }

            dataManager.addRebuzz("comment", buzzComment.getCommentId(), new CallbackConfirmation() {
                @Override
                public void onError(String message) {
                    llRebuzzComment.setEnabled(true);
                    showLoadingVisible(false);
                }

                @SuppressLint("DefaultLocale")
                @Override
                public void onSuccess(Main response) {
                    // Only a reply with a non-empty info message shows it in an error dialog and
                    // marks the comment as rebuzzed: button disabled, accent colour, count plus
                    // one. The model is left unchanged, so the next bind shows the server's count.
                    // For example a total of 3 shows "4", and a null total shows "1". Without a
                    // message only the loader is hidden, and the button stays disabled until the
                    // next bind.
                    if (response != null) {
                        Data data = response.getData();
                        if (data != null && data.getInfoToShow() != null && !data.getInfoToShow().equals("")) {
                            Utility.showErrDialog(mActivity, data.getInfoToShow());
                            llRebuzzComment.setEnabled(false);
                            txtTotalReBuzzComment.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
                            imgRebuzzComment.setColorFilter(ContextCompat.getColor(mContext, R.color.colorAccent));
                            txtTotalReBuzzComment.setText(String.format("%d", (buzzComment.getTotalRebuzzes() != null ? buzzComment.getTotalRebuzzes() : 0) + 1));
                        }
                    }
                    showLoadingVisible(false);
                }
            });

        });


        txtRebuzzWithComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (buzzComment.getCommentId() != null && buzzComment.getCommentId() != 0)
                    mActivity.startActivity(new Intent(mContext, RebuzzWithCommentActivity.class).putExtra("buzzcomment_data", buzzComment));
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Builds a single non-cancellable progress dialog on first use, tied to the activity current
     * at that moment, and reuses it afterwards. true shows it; false hides it through DialogUtil.
     */
    final void showLoadingVisible(boolean isVisible) {

        if (progressDialog == null) {
            progressDialog = new ProgressDialog(mActivity, R.style.progressDialogThemeBlack);
            progressDialog.setMessage((mContext.getResources().getString(R.string.pleasewait)));
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }

        if (isVisible)
            progressDialog.show();
        else
            DialogUtil.safeDismiss(progressDialog);
    }

    /**
     * Entry point for each bind. A null entry returns at once and leaves every field from the
     * previous bind in place. The order matters: the context, ids and video link are stored first,
     * then the entry, adapter and preferences the data methods read, then the type-specific
     * binder, and finally setPlayerContorl.
     */
    public void bindData(int type, ActivityRebuzzModule activityRebuzzModule, Activity mActivity, Context mContext, int position, ReBuzzPrefereance reBuzzPrefereance, TrendingPostItemAdapter adapter, int profileId) {

        if (activityRebuzzModule == null)
            return;
        this.mActivity = mActivity;
        this.mContext = mContext;
        this.profileId = profileId;
        this.dataPosition = position;
        // Cleared first, so a new entry without a link never plays the previous entry's video.
        videoUrl = "";
        Buzz buzz = activityRebuzzModule.getBuzz();
        if (buzz != null) {
            if (buzz.getBuzzVideo().getLink() != null && !buzz.getBuzzVideo().getLink().equals("")) {
                videoUrl = buzz.getBuzzVideo().getLink();
            }
        }

        // The shared mute flag is applied before any view is filled.
        a(Utility.video_mute_status);
        this.activityRebuzzModule = activityRebuzzModule;
        this.adapter = adapter;
        this.reBuzzPrefereance = reBuzzPrefereance;
        currentUserId = reBuzzPrefereance.getIntValue("user_id", 0);

        // A buzz video whose activity type is "like" gets the liked layout binding; every other
        // buzz video activity uses setDataBuzz. Rebuzz videos always use setDataReBuzz.
        if (TYPE_BUZZ_VIDEO == type) {
            if (activityRebuzzModule.getType().equalsIgnoreCase("like")) {
                setBuzzLikedData(position);
            } else {
                setDataBuzz(position);
            }
        } else if (TYPE_REBUZZ_VIDEO == type) {
            setDataReBuzz(position);
        }
        // Runs after the data binding so the volume icon and player match the shared mute flag.
        setPlayerContorl();
    }

    /**
     * Sets the icon to match Utility.video_mute_status and passes the same flag to a(boolean), so
     * every newly bound row starts with the last mute choice.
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

    @NonNull
    @Override
    public String getUrl() {
        return videoUrl;
    }

    @Override
    public boolean isLooping() {
        return true;
    }

    @NonNull
    @Override
    public Config getConfig() {
        return arviConfig;
    }

    /**
     * Sends one vote or unvote. The payload is a VoteData of content id, vote (1 to add, 0 to
     * remove), hasDownvoted, content type, device id and app version code, sent under the stored
     * user id. With no stored user id (0) no request is made, so the button the caller disabled is
     * not re-enabled by this call. Both callbacks re-enable llVote, and llVoteComment only for
     * comments.
     */
    public void votingCall(final String contentType, final int contentId, final int vote, final int hasDownvoted, final int parentBuzzId) {
        final String android_id = Utility.getUserDeviceId(mContext);
        final int version_code = Utility.getVersionCode();
        int userId = reBuzzPrefereance.getIntValue("user_id", 0);
        String privateKey = reBuzzPrefereance.getStringValue(reBuzzPrefereance.PREF_PROFILE_POSTING_KEY_PRIVATE, "");

        if (!"".equals(privateKey))
            Utility.decodePrivateKey(privateKey);

        DataManager dataManager = DataManager.getInstance(mContext);

        if (userId != 0) {
            dataManager.userVoteUnVote(userId, new VoteData(contentId, vote, hasDownvoted, contentType, android_id, version_code), new CallbackConfirmation() {
                @Override
                public void onError(String errorMessage) {
                    // A failed request only re-enables the buttons. The optimistic selection and
                    // count set by the caller stay as they are.
                    llVote.setEnabled(true);
                    if ("comment".equals(contentType))
                        llVoteComment.setEnabled(true);
                }

                @Override
                public void onSuccess(Main mainResponse) {
                    llVote.setEnabled(true);
                    if ("comment".equals(contentType))
                        llVoteComment.setEnabled(true);
                    if (mainResponse != null) {
                        // On an "ok" status the vote is recorded through Utility.insertVoteDataBc.
                        // When the reply includes the has-upvoted flag, any info text is toasted
                        // and the server's total (0 when missing) goes to adapter.changeVoteCounts
                        // under parentBuzzId, as "upvote" for vote 1 and "downvote" otherwise. For
                        // example a new upvote with a total of 8 calls changeVoteCounts(8,
                        // "upvote", parentBuzzId).
                        if (mainResponse.getStatus().equalsIgnoreCase("ok")) {
                            Data data = mainResponse.getData();
                            if (data != null) {
                                Utility.insertVoteDataBc(data, contentType, mContext, vote);
                                if (data.getUserHasUpvoted() != null) {
                                    if (data.getUserHasUpvoted() != null) {
                                        Integer totalUpVotes = 0;
                                        if (data.getTotalUpVotes() != null)
                                            totalUpVotes = data.getTotalUpVotes();

                                        if (data.getInfoToShow() != null && !data.getInfoToShow().equals("")) {
                                            Utility.showToastWithContext(mContext, data.getInfoToShow(), Toast.LENGTH_SHORT);
                                        }

                                        if (vote == 1) {
                                            adapter.changeVoteCounts(totalUpVotes, "upvote", parentBuzzId);
                                        } else {
                                            adapter.changeVoteCounts(totalUpVotes, "downvote", parentBuzzId);
                                        }
                                    }
                                }
                            }
                        } else {
                            // Any other status only toasts the server's info text. The optimistic
                            // change the caller made is kept.
                            Data data = mainResponse.getData();
                            if (data != null) {
                                if (data.getInfoToShow() != null && !data.getInfoToShow().equals("")) {
                                    Utility.showToastWithContext(mContext, data.getInfoToShow(), Toast.LENGTH_SHORT);
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    // Playback state callback of the player view holder
    @Override
    protected void a(@NonNull PlaybackState state) {
        // The base class handles the state first; only then does the row update its own views.
        super.a(state);

        // Each handled PlaybackState maps to exactly one handler. States not listed here leave the
        // row's views untouched.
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
}
