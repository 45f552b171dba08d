/*
 * Binds one feed item that carries a video to an ARVI playable view holder and wires every tap on
 * it. The item is either a plain post (option type 2) or a rebuzz of another post (option type 4).
 * The constructor looks up views per type. bindData stores the activity, context, adapter and
 * preferences, picks the video URL, then calls setDataBuzzVideo or setDataReBuzz; these fill text,
 * images and counters through setDataVideo and attach listeners through setClickListenerVideo or
 * setRebuzzClickListener. Vote and rebuzz taps change the model and colours at once, disable the
 * button, and call the server, restoring state in the callbacks. Playback changes arrive through
 * the overridden a(PlaybackState).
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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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
import app.com.rebuzz.activity.mvpWalletActivity.WalletActivity;
import app.com.rebuzz.apiservice.CallbackConfirmation;
import app.com.rebuzz.apiservice.DataManager;
import app.com.rebuzz.controls.CircleImageView;
import app.com.rebuzz.controls.DoubleClick;
import app.com.rebuzz.controls.DoubleClickListener;
import app.com.rebuzz.controls.SocialTextView;
import app.com.rebuzz.linkpreview.WebLinkView;
import app.com.rebuzz.model.BuzzComment;
import app.com.rebuzz.model.BuzzVideo;
import app.com.rebuzz.model.Data;
import app.com.rebuzz.model.Like;
import app.com.rebuzz.model.Link;
import app.com.rebuzz.model.Main;
import app.com.rebuzz.model.PaginatedData;
import app.com.rebuzz.model.PostImageData;
import app.com.rebuzz.model.Rebuzz;
import app.com.rebuzz.model.bodymodel.VoteData;
import app.com.rebuzz.recyclerviewadapter.PostItemAdapter;
import app.com.rebuzz.utility.DialogUtil;

import app.com.rebuzz.utility.ReBuzzPrefereance;
import app.com.rebuzz.utility.Utility;

import com.arthurivanets.arvi.Config;
import com.arthurivanets.arvi.widget.PlayableItemViewHolder;
import com.arthurivanets.arvi.widget.PlaybackState;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.squareup.picasso.Picasso;

import java.net.URLDecoder;

public class PostVideoBindViewHolder extends PlayableItemViewHolder {
    /**
     * Option type values compared in the constructor and in bindData: 4 selects the rebuzz wiring
     * (setDataReBuzz) and 2 selects the plain post wiring (setDataBuzzVideo).
     */
    private int TYPE_REBUZZ_VIDEO = 4;
    private int TYPE_BUZZ_VIDEO = 2;
    private PostItemAdapter postItemAdapter;
    private RelativeLayout relMainVideo;
    private int selectedFlagIndex = -1;
    private Activity mActivity;
    private Context mContext;

    private AspectRatioFrameLayout aspectRatio;
    private ImageView imgDownArrow, imgLikeUnlike, imgPlayback, imgRebuzz, imgVol, imgUserProfile,
            imgProfileVerified, imgGifPreview, placeHolder, imgIsBoost,
            imageViewLike, imgLikeUnlikeComment, imgRebuzzComment, imgDownArrowComment, imgGifPreviewComment,
            imgProfileVerifiedComment;
    private TextView txtDisplayName, txtUserName, txtPostTime, txtCount, txtTiming, txtTimingFixed, txtTotalLikes, txtTotalMsg,
            txtTotalReBuzz, txtTotalBuzz, txtVideoCount, txtPostTimeComment, txtDisplayNameComment, txtUserNameComment;
    private SocialTextView textDescription, textDescriptionComment;
    private LinearLayout lin_buzz_toggle, linPostItem;
    private ProgressBar progressBarVideo;
    private RelativeLayout relPostFooterComment;
    /**
     * One flag shared by every description view in the holder. A link callback sets it to true,
     * and the next plain click on that text clears it instead of forwarding the click, so a tap
     * that hit a link does not also open the detail screen.
     */
    private boolean isLinkClick = false;
    private CircleImageView imgUserProfileComment;
    private LinearLayout llRebuzzComment, llVote, llVoteComment;
    private LinearLayout lin_buzz_toggle_comment;
    private ImageView img_buzz_comment, img_buzz, img_play_stop;
    private TextView txtTotalReBuzzComment, txtTotalLikesComment, txtTotalMsgComment, txtTotalBuzzComment;
    LinearLayout llRebuzz;
    /**
     * Created lazily by showLoadingVisible on first use and then reused for every later show and
     * hide, across binds of this holder.
     */
    private ProgressDialog progressDialog;
    /**
     * Rebuilt on every bind. It gathers the values that the gallery and full-screen video intents
     * receive, so it must be filled before those listeners fire.
     */
    private PostImageData postImageData;
    /**
     * Adapter position from the last bindData. Listeners and onReadyState read it for selection,
     * vote notifications and view-count updates, so it always refers to the most recent bind.
     */
    private int dataPosition;
    /**
     * Item from the last bindData. Some listeners read this field at tap time rather than a
     * captured copy, so they follow whatever item was bound last.
     */
    private PaginatedData paginatedData;
    /**
     * Returned by getUrl for the player. bindData resets it on each bind, so an item without a
     * video link gets an empty URL.
     */
    private String videoUrl = "";
    private ReBuzzPrefereance reBuzzPrefereance;
    /**
     * Player configuration handed in by the creator and returned unchanged by getConfig.
     */
    private Config arviConfig;

    private ImageView imgRebuzzUserProfile, imgGifPreviewRebuzz, imgProfileVerifiedRebuzz, imgPostLike;
    private TextView txtRebuzzName, txtRebuzzUserName, txtRebuzzDomainName, txtPostTimeRebuzz;
    private WebLinkView webLinkPreviewRebuzz, webLinkPreviewComment;
    private SocialTextView textRebuzzDescription;
    private LinearLayout linRebuzzPostClick, linComment, linPostRebuzz;
    private String[] flagNames;
    private int[] flagIds;

    /**
     * Looks up views according to the option type. Fields set inside only one branch, such as
     * linPostRebuzz for type 2 or txtRebuzzUserName for type 4, stay null for the other type. The
     * data methods must therefore be used only with the matching type, which bindData does by
     * comparing the same constants.
     */
    public PostVideoBindViewHolder(ViewGroup recyclerView, View itemView, int optionType, Config arviConfig) {
        super(recyclerView, itemView);
        this.arviConfig = arviConfig;

        if (optionType == TYPE_BUZZ_VIDEO) {
            linPostRebuzz = itemView.findViewById(R.id.linPostRebuzz);
            txtRebuzzName = itemView.findViewById(R.id.txtRebuzzName);
            imgPostLike = itemView.findViewById(R.id.imgPostLike);
            setControls(itemView);
        } else if (optionType == TYPE_REBUZZ_VIDEO) {
            txtRebuzzUserName = itemView.findViewById(R.id.txtRebuzzUserName);
            txtRebuzzDomainName = itemView.findViewById(R.id.txtRebuzzDomainName);
            imgRebuzzUserProfile = itemView.findViewById(R.id.imgRebuzzUserProfile);
            textRebuzzDescription = itemView.findViewById(R.id.textRebuzzDescription);
            imgGifPreviewRebuzz = itemView.findViewById(R.id.imgGifPreviewRebuzz);
            linRebuzzPostClick = itemView.findViewById(R.id.linRebuzzPostClick);
            webLinkPreviewRebuzz = itemView.findViewById(R.id.webLinkPreviewRebuzz);
            imgProfileVerifiedRebuzz = itemView.findViewById(R.id.imgProfileVerifiedRebuzz);
            txtPostTimeRebuzz = itemView.findViewById(R.id.txtPostTimeRebuzz);
            linComment = itemView.findViewById(R.id.linComment);
            setControls(itemView);
        }
        // The comment footer starts hidden. setDataReBuzz shows it only when the nested rebuzz
        // carries a comment; every other path sets it to GONE again.
        relPostFooterComment.setVisibility(View.GONE);
    }

    /**
     * Looks up the views that both layouts use: the header, the counters, the video area with its
     * controls, and the nested comment card. Each lookup uses a fixed resource id, so a view
     * absent from the inflated layout comes back as null.
     */
    private void setControls(View itemView) {
        txtDisplayName = itemView.findViewById(R.id.txtDisplayName);
        txtUserName = itemView.findViewById(R.id.txtUserName);
        imgIsBoost = itemView.findViewById(R.id.imgIsBoost);
        aspectRatio = itemView.findViewById(R.id.aspectRatio);
        imgProfileVerified = itemView.findViewById(R.id.imgProfileVerified);
        imgGifPreview = itemView.findViewById(R.id.imgGifPreview);
        relPostFooterComment = itemView.findViewById(R.id.relPostFooterComment);
        txtVideoCount = itemView.findViewById(R.id.txtVideoCount);
        txtTotalBuzz = itemView.findViewById(R.id.txtTotalBuzz);
        txtTotalReBuzz = itemView.findViewById(R.id.txtTotalReBuzz);
        txtTotalMsg = itemView.findViewById(R.id.txtTotalMsg);
        txtTotalLikes = itemView.findViewById(R.id.txtTotalLikes);
        txtCount = itemView.findViewById(R.id.txtCount);
        txtPostTime = itemView.findViewById(R.id.txtPostTime);
        txtTimingFixed = itemView.findViewById(R.id.txtTimingFixed);
        txtTiming = itemView.findViewById(R.id.txtTiming);
        imgUserProfile = itemView.findViewById(R.id.imgUserProfile);
        imgDownArrow = itemView.findViewById(R.id.imgDownArrow);
        imageViewLike = itemView.findViewById(R.id.imageViewLike);
        imgLikeUnlike = itemView.findViewById(R.id.imgLikeUnlike);
        textDescription = itemView.findViewById(R.id.textDescription);
        linPostItem = itemView.findViewById(R.id.linPostItem);
        llVote = itemView.findViewById(R.id.llVote);
        llRebuzz = itemView.findViewById(R.id.llRebuzz);
        relMainVideo = itemView.findViewById(R.id.relMainVideo);

        imgVol = itemView.findViewById(R.id.img_vol);
        imgPlayback = itemView.findViewById(R.id.img_playback);
        img_play_stop = itemView.findViewById(R.id.img_play_stop);
        imgRebuzz = itemView.findViewById(R.id.imgRebuzz);
        progressBarVideo = itemView.findViewById(R.id.progressBarVideo);
        placeHolder = itemView.findViewById(R.id.placeHolder);
        img_buzz = itemView.findViewById(R.id.img_buzz);
        lin_buzz_toggle = itemView.findViewById(R.id.lin_buzz_toggle);

        img_buzz_comment = itemView.findViewById(R.id.img_buzz_comment);
        lin_buzz_toggle_comment = itemView.findViewById(R.id.lin_buzz_toggle_comment);

        relPostFooterComment = itemView.findViewById(R.id.relPostFooterComment);
        imgUserProfileComment = itemView.findViewById(R.id.imgUserProfileComment);
        txtDisplayNameComment = itemView.findViewById(R.id.txtDisplayNameComment);
        imgProfileVerifiedComment = itemView.findViewById(R.id.imgProfileVerifiedComment);
        txtUserNameComment = itemView.findViewById(R.id.txtUserNameComment);
        txtPostTimeComment = itemView.findViewById(R.id.txtPostTimeComment);
        imgDownArrowComment = itemView.findViewById(R.id.imgDownArrowComment);

        textDescriptionComment = itemView.findViewById(R.id.textDescriptionComment);

        imgGifPreviewComment = itemView.findViewById(R.id.imgGifPreviewComment);
        webLinkPreviewComment = itemView.findViewById(R.id.webLinkPreviewComment);
        txtTotalBuzzComment = itemView.findViewById(R.id.txtTotalBuzzComment);
        txtTotalMsgComment = itemView.findViewById(R.id.txtTotalMsgComment);
        llRebuzzComment = itemView.findViewById(R.id.llRebuzzComment);
        imgRebuzzComment = itemView.findViewById(R.id.imgRebuzzComment);
        txtTotalReBuzzComment = itemView.findViewById(R.id.txtTotalReBuzzComment);

        llVoteComment = itemView.findViewById(R.id.llVoteComment);
        imgLikeUnlikeComment = itemView.findViewById(R.id.imgLikeUnlikeComment);
        txtTotalLikesComment = itemView.findViewById(R.id.txtTotalLikesComment);
    }


    /**
     * Fills a rebuzz item. The item's own fields (display name, user name, buzz text, avatar,
     * counters) go into the top views through the same calls as a plain post. The nested Rebuzz
     * fields go into the inner card. When no nested Rebuzz is present, the item falls back to
     * plain-post listeners and the comment footer is hidden.
     */
    private void setDataReBuzz(int adapterPosition) {
        // A fresh object per bind. Fields this method does not set then stay at their defaults
        // rather than holding the previous item's values.
        postImageData = new PostImageData();

        if (null != paginatedData.getBuzzText() && !"".equals(paginatedData.getBuzzText())) {
            postImageData.setBuzzText(paginatedData.getBuzzText());
            // The text is URL-decoded. Newlines become <br> so Html.fromHtml keeps line breaks,
            // and concatenating with "" turns the result back into plain text. Example:
            // "Hi%0Athere" decodes to "Hi\nthere", becomes "Hi<br>there", and is shown on two
            // lines.
            String description = "" + Html.fromHtml(URLDecoder.decode(paginatedData.getBuzzText()).replace("\n", "<br>"));

            textDescription.setVisibility(View.VISIBLE);
            textDescription.setLinkText(description);

        } else {
            textDescription.setVisibility(View.GONE);
        }

        // The badge is shown only for the value 1; any other value hides it.
        if (paginatedData.getProfile_verified() == 1) {
            imgProfileVerified.setVisibility(View.VISIBLE);
        } else {
            imgProfileVerified.setVisibility(View.GONE);
        }
        // The else branches clear the text so a reused view never keeps the name of an item bound
        // before.
        if (paginatedData.getDisplayName() != null && !paginatedData.getDisplayName().equals("")) {
            txtDisplayName.setText(Utility.decodeRawUrl(paginatedData.getDisplayName()));
        } else {
            txtDisplayName.setText("");


        }
        if (paginatedData.getUsername() != null && !paginatedData.getUsername().equals("")) {
            // This user name may be overwritten below by the nested rebuzz's user name, and again
            // by the comment author's, so the last non-empty one reaches postImageData.
            postImageData.setUserName(paginatedData.getUsername());
            txtUserName.setText(String.format("@%s",
                    Utility.decodeRawUrl(paginatedData.getUsername())));
        } else {
            txtUserName.setText("");
        }
        // Fills avatar, GIF, reward, counters and the video area from the item itself, before the
        // nested rebuzz fields are applied.
        setDataVideo(paginatedData, postImageData);

        // Note the label swap: txtPostTimeRebuzz shows the item's own date here, while txtPostTime
        // further down shows the nested rebuzz's date. A bullet is prefixed, so "3h" shows as
        // "•3h"; an empty date clears the label.
        if (!"".equals(paginatedData.getDate())) {
            txtPostTimeRebuzz.setText(String.format("\u2022%s", paginatedData.getDate()));

        } else {
            txtPostTimeRebuzz.setText("");
        }

        if (paginatedData.getRebuzz() != null) {

            postImageData.setRebuzz(paginatedData.getRebuzz());
            final Rebuzz rebuzz = paginatedData.getRebuzz();
            if (!"".equals(rebuzz.getDate())) {
                txtPostTime.setText(String.format("\u2022%s", rebuzz.getDate()));
            } else {
                txtPostTime.setText("");
            }

            // Same badge rule as above, applied to the nested rebuzz: only the value 1 shows it.
            if (rebuzz.getProfile_verified() == 1) {
                imgProfileVerifiedRebuzz.setVisibility(View.VISIBLE);
            } else {
                imgProfileVerifiedRebuzz.setVisibility(View.GONE);
            }
            if (rebuzz.getDisplayName() != null && !rebuzz.getDisplayName().equals("")) {
                txtRebuzzUserName.setText(Utility.decodeRawUrl(rebuzz.getDisplayName()));

            } else {
                txtRebuzzUserName.setText("");
            }
            if (rebuzz.getUserName() != null && !rebuzz.getUserName().equals("")) {
                postImageData.setUserName(rebuzz.getUserName());
                // Unlike the top user name, this one is not passed through Utility.decodeRawUrl.
                txtRebuzzDomainName.setText(String.format("@%s", rebuzz.getUserName()));
            } else {
                txtRebuzzDomainName.setText("");
            }
            // The link preview receives the rebuzz id together with the web metadata, and it is
            // hidden when there is no metadata.
            if (rebuzz.getWebMeta() != null) {
                webLinkPreviewRebuzz.setVisibility(View.VISIBLE);
                webLinkPreviewRebuzz.setLinkForWebMeta(webLinkPreviewRebuzz, rebuzz.getWebMeta(), rebuzz.getRebuzz_id());
            } else {
                webLinkPreviewRebuzz.setVisibility(View.GONE);
            }

            if (rebuzz.getUserImage() != null && !rebuzz.getUserImage().equals("")) {
                postImageData.setUserImage(rebuzz.getUserImage());
                // A URL loads with the profile placeholder shown meanwhile. With no URL, the
                // placeholder itself is loaded, which replaces any avatar left from a previous
                // bind.
                Picasso.get().load(rebuzz.getUserImage()).placeholder(R.drawable.profile_placeholder200x200).into(imgRebuzzUserProfile);
            } else {
                Picasso.get().load(R.drawable.profile_placeholder200x200).into(imgRebuzzUserProfile);
            }

            if (rebuzz.getComment() != null && !rebuzz.getComment().equals("")) {
                // The comment is URL-decoded but, unlike the buzz text, not passed through
                // Html.fromHtml, so newlines reach the text view as they are.
                String str_decode = URLDecoder.decode(rebuzz.getComment());
                textRebuzzDescription.setLinkText(str_decode);
            } else {
                textRebuzzDescription.setText("");
            }

            if (rebuzz.getGiphyUrl() != null && !rebuzz.getGiphyUrl().equals("")) {
                imgGifPreviewRebuzz.setVisibility(View.VISIBLE);
                // GIFs load through the adapter's loadGif rather than Picasso.
                postItemAdapter.loadGif(rebuzz.getGiphyUrl(), imgGifPreviewRebuzz);
            } else {
                imgGifPreviewRebuzz.setVisibility(View.GONE);
            }

            // For a mention, the tapped name is trimmed and compared with each entry of the
            // rebuzz's link list. Every match opens that user's profile and records a "profile"
            // statistic for the rebuzz id; the loop does not stop at the first match. Other link
            // types go to Utility.openHashTag with the rebuzz id.
            textRebuzzDescription.setOnLinkClickListener((type, source) -> {
                isLinkClick = true;
                // type 2: a user name link
                if (type == SocialTextView.MENTION) {
                    if (rebuzz.getLinks() != null && rebuzz.getLinks().size() > 0) {
                        for (Link link : rebuzz.getLinks()) {
                            if (link.getUserName().equals(source.trim())) {
                                mActivity.startActivity(new Intent(mContext, ProfileActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("user_id", link.getUserId()));
                                postItemAdapter.dataManager.buzzStatistics(rebuzz.getRebuzz_id(), "profile");
                            }
                        }
                    }
                } else
                    Utility.openHashTag(type, source, mContext, rebuzz.getRebuzz_id());
            });


            // Opens the detail screen for the nested post: the id is the rebuzz id as a string and
            // the type is "rebuzz".
            linRebuzzPostClick.setOnClickListener(v -> {

                Intent intent = new Intent(mActivity, PostDetailActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(PostDetailActivity.POST_DETAIl_ID, "" + rebuzz.getRebuzz_id());
                intent.putExtra(PostDetailActivity.POST_DETAIl_TYPE, "rebuzz");
                mActivity.startActivity(intent);
            });

            // A plain tap on the quoted text behaves like a tap on the quoted card, unless the tap
            // was a link, which only clears the flag.
            textRebuzzDescription.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isLinkClick) {
                        isLinkClick = false;
                    } else {
                        linRebuzzPostClick.performClick();
                    }
                }
            });

            // The profile opens only for a non-zero user id; an id of 0 makes the tap do nothing.
            imgRebuzzUserProfile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (rebuzz.getUserId() != 0) {
                        mActivity.startActivity(new Intent(mContext, ProfileActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("user_id", rebuzz.getUserId()));
                    }
                }
            });
            txtRebuzzUserName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (rebuzz.getUserId() != 0)
                        mActivity.startActivity(new Intent(mContext, ProfileActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("user_id", rebuzz.getUserId()));
                }
            });

            // Reuses the name's click handler, so both labels share the same user-id check.
            txtRebuzzDomainName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    txtRebuzzUserName.performClick();
                }
            });
            // The comment card and its footer are shown or hidden together, and setRebuzzComment
            // fills them only when the rebuzz has a comment.
            if (rebuzz.getBuzzComment() != null) {
                linComment.setVisibility(View.VISIBLE);
                relPostFooterComment.setVisibility(View.VISIBLE);
                BuzzComment buzzComment = rebuzz.getBuzzComment();
                setRebuzzComment(buzzComment, adapterPosition);
            } else {
                linComment.setVisibility(View.GONE);
                relPostFooterComment.setVisibility(View.GONE);
            }

            // The header avatar and name taps receive the item's own user id, while voting, the
            // more menu and rebuzzing act on the nested rebuzz id.
            setRebuzzClickListener(adapterPosition, rebuzz, paginatedData.getUserId());
        } else {
            // Without a nested rebuzz the item is wired like a plain post, using the dataPosition
            // field (the same value bindData passed in).
            setClickListenerVideo(dataPosition, paginatedData);
            relPostFooterComment.setVisibility(View.GONE);
        }
    }

    /**
     * Fills a plain post: header, text, badges, time, the video area through setDataVideo, and the
     * optional "rebuzzed by" or "liked by" line above the post. It then attaches the plain-post
     * listeners.
     */
    private void setDataBuzzVideo(int adapterPosition) {
        relPostFooterComment.setVisibility(View.GONE);
        postImageData = new PostImageData();

        if (paginatedData.getDisplayName() != null && !paginatedData.getDisplayName().equals("")) {
            txtDisplayName.setText(Utility.decodeRawUrl(paginatedData.getDisplayName()));
        } else {
            txtDisplayName.setText("");
        }
        if (paginatedData.getUsername() != null && !paginatedData.getUsername().equals("")) {
            postImageData.setUserName(paginatedData.getUsername());
            txtUserName.setText(String.format("@%s",
                    paginatedData.getUsername()));
        } else {
            txtUserName.setText("");
        }

        if (null != paginatedData.getBuzzText() && !"".equals(paginatedData.getBuzzText())) {
            // Same decoding as in setDataReBuzz: URL-decode, newlines to <br>, Html.fromHtml, then
            // back to plain text.
            String description = "" + Html.fromHtml(URLDecoder.decode(paginatedData.getBuzzText()).replace("\n", "<br>"));
            postImageData.setBuzzText(paginatedData.getBuzzText());
            textDescription.setVisibility(View.VISIBLE);
            textDescription.setLinkText(description);
        } else {
            textDescription.setVisibility(View.GONE);
            textDescription.setText("");
        }

        // This listener reads the paginatedData field when tapped, not a captured value, so it
        // always uses the item of the latest bind.
        txtDisplayName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (paginatedData.getUserId() != 0) {
                    mActivity.startActivity(new Intent(mContext, ProfileActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("user_id", paginatedData.getUserId()));
                }
            }
        });

        if (paginatedData.getProfile_verified() == 1) {
            imgProfileVerified.setVisibility(View.VISIBLE);
        } else {
            imgProfileVerified.setVisibility(View.GONE);
        }

        // Boosted posts show the boost icon in place of the post time.
        if (paginatedData.isBoost()) {
            imgIsBoost.setVisibility(View.VISIBLE);
            txtPostTime.setVisibility(View.GONE);
        } else {
            imgIsBoost.setVisibility(View.GONE);
            txtPostTime.setVisibility(View.VISIBLE);
        }

        if (!"".equals(paginatedData.getDate())) {
            txtPostTime.setText(String.format("\u2022%s", paginatedData.getDate()));

        } else {
            txtPostTime.setText("");
        }

        setDataVideo(paginatedData, postImageData);

        // The line above the post shows a rebuzz title when present and otherwise a like title, so
        // a rebuzz takes precedence over a like. Tapping opens the adapter's who-liked screen with
        // "rebuzzes" or "likes" for this buzz id. An empty or missing title hides the line.
        if (paginatedData.getRebuzz() != null) {
            postImageData.setRebuzz(paginatedData.getRebuzz());
            final Rebuzz rebuzz = paginatedData.getRebuzz();
            if (rebuzz.getTitle() != null && !rebuzz.getTitle().equals("")) {
                linPostRebuzz.setVisibility(View.VISIBLE);
                imgPostLike.setImageResource(R.drawable.post_rebuzz_icon);
                linPostRebuzz.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        postItemAdapter.openWhoLikedScreen(paginatedData.getBuzzId(), "rebuzzes");
                    }
                });
                txtRebuzzName.setText(Utility.decodeRawUrl(rebuzz.getTitle()));
            } else {
                linPostRebuzz.setVisibility(View.GONE);
                txtRebuzzName.setText("");
            }
        } else if (paginatedData.getLike() != null) {
            Like like = paginatedData.getLike();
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
        // Passes the dataPosition field, which bindData set to the same value as adapterPosition.
        setClickListenerVideo(dataPosition, paginatedData);
    }

    @SuppressLint("DefaultLocale")
    private void setRebuzzComment(BuzzComment buzzComment, int adaPos) {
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

            // A GIF URL takes precedence over an image URL. A plain image loads with the video
            // placeholder, and with neither the preview is hidden.
            if (buzzComment.getGiphyUrl() != null && !buzzComment.getGiphyUrl().equals("")) {
                imgGifPreviewComment.setVisibility(View.VISIBLE);
                postItemAdapter.loadGif(buzzComment.getGiphyUrl(), imgGifPreviewComment);
            } else if (buzzComment.getImage() != null && !buzzComment.getImage().equals("")) {
                imgGifPreviewComment.setVisibility(View.VISIBLE);
                Picasso.get().load(buzzComment.getImage()).placeholder(R.drawable.placeholder_video).into(imgGifPreviewComment);
            } else {
                imgGifPreviewComment.setVisibility(View.GONE);
            }


            if (buzzComment.getWebMeta() != null) {
                webLinkPreviewComment.setLinkForWebMeta(webLinkPreviewComment, buzzComment.getWebMeta(), 0);
            } else {
                webLinkPreviewComment.setVisibility(View.GONE);
            }


            if (buzzComment.getUserName() != null && !buzzComment.getUserName().equals("")) {
                // The comment author's name and avatar overwrite the ones stored in postImageData
                // earlier in the same bind.
                postImageData.setUserName(buzzComment.getUserName());
                txtUserNameComment.setText(String.format("@%s", buzzComment.getUserName()));
            } else {
                txtUserNameComment.setText("");
            }

            if (buzzComment.getUserImage() != null && !buzzComment.getUserImage().equals("")) {
                postImageData.setUserImage(buzzComment.getUserImage());
                Picasso.get().load(buzzComment.getUserImage()).placeholder(R.drawable.profile_placeholder200x200).into(imgUserProfileComment);
            } else {
                Picasso.get().load(R.drawable.profile_placeholder200x200).into(imgUserProfileComment);
            }

            if (buzzComment.getComment() != null && !"".equals(buzzComment.getComment())) {
                textDescriptionComment.setLinkText(URLDecoder.decode(buzzComment.getComment()));
                textDescriptionComment.setVisibility(View.VISIBLE);
            } else {
                textDescriptionComment.setVisibility(View.GONE);
                textDescriptionComment.setText("");
            }

            // Mentions open a profile only when a link entry matches the trimmed name and carries
            // a non-null user id. Other link types go to openHashTag with 0 as the id.
            textDescriptionComment.setOnLinkClickListener(new SocialTextView.OnLinkClickListener() {
                @Override
                public void onLinkClicked(int type, String source) {
                    isLinkClick = true;
                    // type 2: a user name link
                    if (type == SocialTextView.MENTION) {
                        if (buzzComment.getLinks() != null && buzzComment.getLinks().size() > 0) {
                            for (Link link : buzzComment.getLinks()) {
                                if (link.getUserName().equals(source.trim()) && link.getUserId() != null) {
                                    mActivity.startActivity(new Intent(mContext, ProfileActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("user_id", link.getUserId()));
                                }
                            }
                        }
                    } else
                        Utility.openHashTag(type, source, mContext, 0);
                }
            });

            // A plain tap on the comment text opens the comment's detail screen through
            // linComment, unless a link was just tapped.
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

            // The button stays enabled in both cases; only the colour shows whether the user
            // already rebuzzed this comment (accent) or not (normal text colour).
            if (buzzComment.getUserHasRebuzzed() == 0) {
                llRebuzzComment.setEnabled(true);
                txtTotalReBuzzComment.setTextColor(mContext.getResources().getColor(R.color.textColor));
                imgRebuzzComment.setColorFilter(ContextCompat.getColor(mContext, R.color.textColor));
            } else {
                llRebuzzComment.setEnabled(true);
                txtTotalReBuzzComment.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
                imgRebuzzComment.setColorFilter(ContextCompat.getColor(mContext, R.color.colorAccent));
            }

            // A null or zero count shows "0"; otherwise the number is printed with %d, so 7 shows
            // as "7".
            if (buzzComment.getTotalRebuzzes() != null && buzzComment.getTotalRebuzzes() != 0) {
                txtTotalReBuzzComment.setText(String.format("%d", buzzComment.getTotalRebuzzes()));
            } else {
                txtTotalReBuzzComment.setText("0");
            }

            llRebuzzComment.setOnClickListener(v -> rebuzzWithComment(buzzComment));

            // Opens the detail screen for the comment's buzz id with type "rebuzz".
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
                    if (buzzComment.getUserId() != 0) {
                        mActivity.startActivity(new Intent(mContext, ProfileActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("user_id", buzzComment.getUserId()));
                    }
                }
            });
            txtUserNameComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (buzzComment.getUserId() != 0) {
                        mActivity.startActivity(new Intent(mContext, ProfileActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("user_id", buzzComment.getUserId()));
                    }
                }
            });

            // Only a non-null, non-zero count reaches postImageData; otherwise it keeps the value
            // set earlier in the bind.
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

            // A non-empty price is shown through Utility.format; an empty one shows the default
            // amount string.
            if (!"".equals(buzzComment.getRewardPrice())) {
                txtTotalBuzzComment.setText(Utility.format(buzzComment.getRewardPrice()));
            } else {
                txtTotalBuzzComment.setText(mContext.getResources().getString(R.string.defult_amount));
            }

            img_buzz_comment.setImageResource(Utility.getRewardBar(mContext, buzzComment.getReward_bar()));

            // Switches the label between its two forms by reading the second space-separated word.
            // When that word is "buzz" (any case), the ticker form from Utility.ticker is shown;
            // otherwise the Utility.format form comes back. The label must hold at least two words
            // for this check.
            lin_buzz_toggle_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String[] str = txtTotalBuzzComment.getText().toString().split(" ");
                    if (str[1].equalsIgnoreCase("buzz")) {
                        txtTotalBuzzComment.setText(Utility.ticker(buzzComment.getRewardPrice(), mContext));
                    } else {
                        txtTotalBuzzComment.setText(Utility.format(buzzComment.getRewardPrice()));
                    }
                }
            });


            // Opens the gallery at index 0 with the comment object as its data.
            imgGifPreviewComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(mContext, PostImageGallery.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra(PostImageGallery.IMAGE_INDEX, 0);
                    intent.putExtra(PostImageGallery.BUZZ_COMMENT_DATA, buzzComment);
                    mContext.startActivity(intent);
                }
            });

            // Voting passes through a fixed chain: no internet shows a toast, a guest goes to
            // login, an unverified user goes to verification, and a pending private key opens that
            // screen. Only after these does the vote logic run.
            llVoteComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (Utility.isConnectedToInternet(mContext)) {
                        if (Utility.isLoggedIn(mContext)) {
                            if (Utility.isVerifiedUser(mContext)) {
                                if (Utility.openPrivateKeyActivity(mContext)) {
                                    Intent intent = new Intent(mActivity, UserPrivateKeyActivity.class);
                                    mContext.startActivity(intent);
                                } else {
                                    // Then a missing or zero comment id stops silently, an
                                    // unclaimed reward goes to the adapter's claim flow, and a
                                    // vote on one's own comment is refused. Unlike posts, no
                                    // preference allows voting on one's own comment.
                                    if (buzzComment.getCommentId() == null || buzzComment.getCommentId() == 0) {
                                        return;
                                    }
                                    if (!reBuzzPrefereance.getUserReward()) {
                                        postItemAdapter.checkClaimReward();
                                        return;
                                    }
                                    //Check self post vote condition
                                    if (buzzComment.getUserId() == postItemAdapter.loginUserId) {
                                        postItemAdapter.warningMessage("Sorry, you can't vote on your own comment.", llVoteComment);
                                        return;
                                    }
                                    int mStatus;
                                    // The model and colours flip before the request. Example:
                                    // selected with 5 upvotes becomes unselected with 4 and sends
                                    // status 0; unselected with 5 becomes selected with 6 and
                                    // sends status 1. A null count stays null.
                                    if (llVoteComment.isSelected()) {
                                        llVoteComment.setSelected(false);
                                        buzzComment.setUserHasUpvoted(0);
                                        if (buzzComment.getUpVotes() != null) {
                                            buzzComment.setUpVotes(buzzComment.getUpVotes() - 1);
                                        }
                                        imgLikeUnlikeComment.setColorFilter(ContextCompat.getColor(mContext, R.color.imgColor));
                                        txtTotalLikesComment.setTextColor(mContext.getResources().getColor(R.color.textColor));
                                        mStatus = 0;
                                    } else {
                                        llVoteComment.setSelected(true);
                                        buzzComment.setUserHasUpvoted(1);
                                        if (buzzComment.getUpVotes() != null) {
                                            buzzComment.setUpVotes(buzzComment.getUpVotes() + 1);

                                        }
                                        imgLikeUnlikeComment.setColorFilter(ContextCompat.getColor(mContext, R.color.colorAccent));
                                        txtTotalLikesComment.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
                                        mStatus = 1;
                                    }
                                    // The adapter rebinds the row from the model just changed,
                                    // then the button is disabled until votingCall's callback
                                    // re-enables it for "postcomment".
                                    postItemAdapter.notifyItemChanged(adaPos);
                                    llVoteComment.setEnabled(false);
                                    votingCall(adaPos, "comment", buzzComment.getCommentId(), mStatus, 0, "postcomment");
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

    /**
     * Fills the parts that plain posts and rebuzzes share: avatar, GIF, reward label and icon,
     * comment, vote and rebuzz counters, and the video area. Each value shown is also copied into
     * postImageData when present, so the gallery and full-screen intents carry the same data.
     */
    private void setDataVideo(final PaginatedData paginatedData, final PostImageData postImageData) {
        postImageData.setUser_id(paginatedData.getUserId());

        if (paginatedData.getUserImage() != null && !paginatedData.getUserImage().equals("")) {
            postImageData.setUserImage(paginatedData.getUserImage());
            Picasso.get().load(paginatedData.getUserImage()).placeholder(R.drawable.profile_placeholder200x200).into(imgUserProfile);
        } else {
            Picasso.get().load(R.drawable.profile_placeholder200x200).into(imgUserProfile);
        }

        if (paginatedData.getGiphyUrl() != null && !paginatedData.getGiphyUrl().equals("")) {
            imgGifPreview.setVisibility(View.VISIBLE);
            postItemAdapter.loadGif(paginatedData.getGiphyUrl(), imgGifPreview);
            // The GIF tap opens the gallery at index 0 with this bind's postImageData.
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

        if (!"".equals(paginatedData.getRewardPrice())) {
            txtTotalBuzz.setText(Utility.format(paginatedData.getRewardPrice()));
            postImageData.setRewardPrice(paginatedData.getRewardPrice());
        } else {
            txtTotalBuzz.setText(mContext.getResources().getString(R.string.defult_amount));
        }
        // Boosted posts show the boost icon; others show the reward-bar icon from the item's
        // reward bar value.
        if (paginatedData.isBoost()) {
            img_buzz.setImageResource(R.drawable.boost_icon_post);
        } else {
            img_buzz.setImageResource(Utility.getRewardBar(mContext, paginatedData.getReward_bar()));
        }

        if (paginatedData.getTotalComments() != null && paginatedData.getTotalComments() != 0) {
            txtTotalMsg.setText("" + paginatedData.getTotalComments());
            postImageData.setTotalComments(paginatedData.getTotalComments());
        } else {
            txtTotalMsg.setText("0");
        }

        if (paginatedData.getUpVotes() != null && paginatedData.getUpVotes() != 0) {
            txtTotalLikes.setText("" + paginatedData.getUpVotes());
            postImageData.setUpVotes(paginatedData.getUpVotes());
        } else {
            txtTotalLikes.setText("0");
        }

        // When the flag is null neither branch runs, so the vote button keeps whatever selection
        // and colours it had before.
        if (paginatedData.getUserHasUpvoted() != null) {
            postImageData.setUserHasUpvoted(paginatedData.getUserHasUpvoted());
            if (paginatedData.getUserHasUpvoted() != 0) {
                llVote.setSelected(true);
                txtTotalLikes.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
                imgLikeUnlike.setColorFilter(ContextCompat.getColor(mContext, R.color.colorAccent));
            } else {
                llVote.setSelected(false);
                imgLikeUnlike.setColorFilter(ContextCompat.getColor(mContext, R.color.imgColor));
                txtTotalLikes.setTextColor(mContext.getResources().getColor(R.color.textColor));
            }
        }

        // A rebuzzed post shows its button selected and disabled, so it cannot be rebuzzed again
        // from the feed. When the flag is null, the button state is left as it was.
        if (paginatedData.getUserHasRebuzzed() != null) {
            postImageData.setUserHasRebuzz(paginatedData.getUserHasRebuzzed());
            if (paginatedData.getUserHasRebuzzed() != 0) {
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

        if (paginatedData.getTotalRebuzzes() != null && paginatedData.getTotalRebuzzes() != 0) {
            postImageData.setTotalRebuzzes(paginatedData.getTotalRebuzzes());
            txtTotalReBuzz.setText("" + paginatedData.getTotalRebuzzes());
        } else {
            txtTotalReBuzz.setText("0");
        }

        if (paginatedData.getBuzzId() != null) {
            postImageData.setBuzzId(paginatedData.getBuzzId());
        }

        BuzzVideo buzzVideo = paginatedData.getBuzzVideo();

        // A zero view count hides the label. Otherwise the suffix follows the number: 1 shows "1
        // View", 3 shows "3 Views".
        if (buzzVideo != null) {
            if (buzzVideo.getTotal_views() != 0) {
                txtVideoCount.setVisibility(View.VISIBLE);
                String suffix = buzzVideo.getTotal_views() > 1 ? " Views" : " View";
                txtVideoCount.setText(String.format("%s%s", String.valueOf(buzzVideo.getTotal_views()), suffix));

            } else {
                txtVideoCount.setVisibility(View.GONE);
            }

            // Without a thumbnail URL, nothing is loaded into the placeholder, so it keeps its
            // current image.
            if (buzzVideo.getThumbnail() != null && !buzzVideo.getThumbnail().equals(""))
                Picasso.get().load(buzzVideo.getThumbnail()).placeholder(R.drawable.placeholder_video).into(placeHolder);

            postImageData.setBuzzVideo(paginatedData.getBuzzVideo());
            relMainVideo.setVisibility(View.VISIBLE);
            // The width-to-height value is passed through Utility.aspectratio, and the result
            // sizes the frame that hosts the player.
            float aspectratio = Utility.aspectratio(buzzVideo.getVideo_width() / buzzVideo.getVideo_height());

            aspectRatio.setAspectRatio(aspectratio);
        } else {
            relMainVideo.setVisibility(View.GONE);
        }
    }

    /**
     * Wires taps for a rebuzz item. The more menu, voting, link handling, the detail screen and
     * rebuzzing all act on the nested rebuzz's id. The avatar and user name open the profile of
     * userId (the item's own user), but only when the nested rebuzz's user id is non-zero.
     */
    private void setRebuzzClickListener(int adapterPosition, final Rebuzz rebuzz, final int userId) {
        imgDownArrow.setOnClickListener(view -> {
            if (Utility.isLoggedIn(mContext)) {
                // The more dialog receives the rebuzz id, its saved flag, its share text and the
                // type "rebuzz"; guests are sent to login instead.
                postItemAdapter.showMoreDialog(adapterPosition, rebuzz.getRebuzz_id(), rebuzz.getUserHasSaved(), rebuzz.getShareDescription(), "rebuzz");
            } else {
                Utility.openLoginActivity(mContext, "PlayableItemViewHolder", 0);
            }
        });

        lin_buzz_toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String[] str = txtTotalBuzz.getText().toString().split(" ");
                if (str[1].equalsIgnoreCase("buzz")) {
                    txtTotalBuzz.setText(Utility.ticker(rebuzz.getRewardPrice(), mContext));
                } else {
                    txtTotalBuzz.setText(Utility.format(rebuzz.getRewardPrice()));
                }
            }
        });

        imgUserProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rebuzz.getUserId() != 0) {
                    mActivity.startActivity(new Intent(mContext, ProfileActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("user_id", userId));
                }
            }
        });

        txtUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rebuzz.getUserId() != 0) {
                    mActivity.startActivity(new Intent(mContext, ProfileActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("user_id", userId));
                }
            }
        });

        // Same gating as a plain post vote, but on the rebuzz id. The id is checked before the
        // reward, and a vote on one's own rebuzz is allowed only when KEY_SELF_VOTE_ONBUZZ is
        // true.
        llVote.setOnClickListener(view -> {
            if (Utility.isConnectedToInternet(mContext)) {
                if (Utility.isLoggedIn(mContext)) {
                    if (Utility.isVerifiedUser(mContext)) {
                        if (Utility.openPrivateKeyActivity(mContext)) {
                            Intent intent = new Intent(mActivity, UserPrivateKeyActivity.class);
                            mContext.startActivity(intent);
                        } else {
                            if (rebuzz.getRebuzz_id() == null || rebuzz.getRebuzz_id() == 0) {
                                return;
                            }
                            if (!reBuzzPrefereance.getUserReward()) {
                                postItemAdapter.checkClaimReward();
                                return;
                            }
                            int mPostId = rebuzz.getRebuzz_id();
                            //Check self post vote condition
                            if (rebuzz.getUserId() == postItemAdapter.loginUserId
                                    && !reBuzzPrefereance.getBooleanValue(reBuzzPrefereance.KEY_SELF_VOTE_ONBUZZ, false)) {
                                postItemAdapter.warningMessage("Sorry, you can't vote on your own post", llVote);
                                return;
                            }
                            int mStatus = 0;
                            // Optimistic flip of the nested rebuzz's vote: selected with 10
                            // upvotes becomes unselected with 9 and status 0; unselected becomes
                            // selected with 11 and status 1.
                            if (llVote.isSelected()) {
                                llVote.setSelected(false);
                                rebuzz.setUserHasUpvoted(0);
                                if (rebuzz.getUpVotes() != null) {
                                    rebuzz.setUpVotes(rebuzz.getUpVotes() - 1);
                                }
                                imgLikeUnlike.setColorFilter(ContextCompat.getColor(mContext, R.color.imgColor));
                                txtTotalLikes.setTextColor(mContext.getResources().getColor(R.color.textColor));
                                mStatus = 0;
                            } else {
                                llVote.setSelected(true);
                                rebuzz.setUserHasUpvoted(1);
                                if (rebuzz.getUpVotes() != null) {
                                    rebuzz.setUpVotes(rebuzz.getUpVotes() + 1);

                                }
                                imgLikeUnlike.setColorFilter(ContextCompat.getColor(mContext, R.color.colorAccent));
                                txtTotalLikes.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
                                mStatus = 1;
                            }
                            // The button is disabled before the rebind and the request; votingCall
                            // re-enables it in both of its callbacks.
                            llVote.setEnabled(false);
                            postItemAdapter.notifyItemChanged(adapterPosition);
                            votingCall(adapterPosition, "buzz", mPostId, mStatus, 0, "post");
                        }
                    } else {
                        Utility.openUserVerificationActivity(mContext, "PlayableItemViewHolder");
                    }
                } else {
                    Utility.openLoginActivity(mContext, "PlayableItemViewHolder", 0);
                }
            } else {
                Utility.showToastWithContext(mContext, mContext.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
            }
        });

        // Mentions resolve against the nested rebuzz's link list; any other link type goes to
        // openHashTag with the rebuzz id.
        textDescription.setOnLinkClickListener(new SocialTextView.OnLinkClickListener() {
            @Override
            public void onLinkClicked(int type, String source) {
                isLinkClick = true;
                // type 2: a user name link
                if (type == SocialTextView.MENTION) {
                    if (rebuzz.getLinks() != null && rebuzz.getLinks().size() > 0) {
                        for (Link link : rebuzz.getLinks()) {
                            if (link.getUserName().equals(source.trim())) {
                                mActivity.startActivity(new Intent(mContext, ProfileActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("user_id", link.getUserId()));
                            }
                        }
                    }
                } else
                    Utility.openHashTag(type, source, mContext, rebuzz.getRebuzz_id());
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

        // The whole post area opens the nested post's detail screen with type "rebuzz".
        linPostItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mActivity, PostDetailActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(PostDetailActivity.POST_DETAIl_TYPE, "rebuzz");
                intent.putExtra(PostDetailActivity.POST_DETAIl_ID, "" + rebuzz.getRebuzz_id());
                mActivity.startActivity(intent);
            }
        });
        // After the connectivity, login, verification and reward checks, this shows a bottom sheet
        // offering a plain rebuzz, a rebuzz with comment (visible only when the preference allows
        // it) and cancel.
        llRebuzz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utility.isConnectedToInternet(mContext)) {
                    if (Utility.isLoggedIn(mContext)) {
                        if (Utility.isVerifiedUser(mContext)) {
                            if (!reBuzzPrefereance.getUserReward()) {
                                postItemAdapter.checkClaimReward();
                                return;
                            }
                            View addLoctionView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_post_rebuzz, null);
                            TextView txtRebuzz = addLoctionView.findViewById(R.id.txtRebuzz);
                            TextView txtRebuzzWithComment = addLoctionView.findViewById(R.id.txtRebuzzWithComment);
                            Button btn_rebuzz_cancel = addLoctionView.findViewById(R.id.btnCancel);

                            if (reBuzzPrefereance.displayRebuzzWithComment()) {
                                txtRebuzzWithComment.setVisibility(View.VISIBLE);
                            }
                            // The dialog fills the width, sits at the bottom and uses the
                            // animation style.
                            final Dialog dialog = new Dialog(mActivity, R.style.DialogAnimation);
                            dialog.setContentView(addLoctionView);
                            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                            dialog.getWindow().setGravity(Gravity.BOTTOM);
                            dialog.show();
                            /*Rebuzz*/
                            txtRebuzz.setOnClickListener(view12 -> {
                                // The loading dialog shows and the local rebuzz state flips before
                                // the request is sent; an error turns it back.
                                showLoadingVisible(true);
                                dialog.dismiss();
                                // The toggle is kept as a Runnable so that onError can run the
                                // identical flip again. Example: unselected with 3 rebuzzes
                                // becomes selected with 4; an error then turns it back to
                                // unselected with 3.
                                Runnable toggleRebuzz = () -> {
                                    if (llRebuzz.isSelected()) {
                                        llRebuzz.setSelected(false);
                                        rebuzz.setUserHasRebuzzed(0);
                                        if (rebuzz.getTotalRebuzzes() != null) {
                                            rebuzz.setTotalRebuzzes(rebuzz.getTotalRebuzzes() - 1);
                                        }
                                        imgRebuzz.setColorFilter(ContextCompat.getColor(mContext, R.color.imgColor));
                                        txtTotalReBuzz.setTextColor(mContext.getResources().getColor(R.color.textColor));
                                    } else {
                                        llRebuzz.setSelected(true);
                                        rebuzz.setUserHasRebuzzed(1);
                                        if (rebuzz.getTotalRebuzzes() != null) {
                                            rebuzz.setTotalRebuzzes(rebuzz.getTotalRebuzzes() + 1);

                                        }
                                        imgRebuzz.setColorFilter(ContextCompat.getColor(mContext, R.color.colorAccent));
                                        txtTotalReBuzz.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
                                    }
                                };
                                toggleRebuzz.run();
                                llRebuzz.setEnabled(false);
                                // With a missing id the flip is kept but no request is sent;
                                // loading is hidden and the button is enabled again.
                                if (rebuzz.getRebuzz_id() == null || rebuzz.getRebuzz_id() == 0) {
                                    showLoadingVisible(false);
                                    llRebuzz.setEnabled(true);
                                    return;
                                }
                                // The request type is "buzz" even though the id is the nested
                                // rebuzz's id.
                                postItemAdapter.dataManager.addRebuzz("buzz", rebuzz.getRebuzz_id(), new CallbackConfirmation() {
                                    @SuppressLint("DefaultLocale")
                                    @Override
                                    public void onSuccess(Main response) {

                                        // On success the flipped state is kept; any info text from
                                        // the server is shown in a dialog before loading is hidden
                                        // and the button re-enabled.
                                        if (response != null) {
                                            Data data = response.getData();
                                            if (data != null && data.getInfoToShow() != null && !data.getInfoToShow().equals("")) {
                                                Utility.showErrDialog(mActivity, data.getInfoToShow());
                                            }
                                        }
                                        showLoadingVisible(false);
                                        llRebuzz.setEnabled(true);
                                    }

                                    @Override
                                    public void onError(String message) {
                                        // A failed rebuzz or undo is turned back: the tap's toggle once more.
                                        toggleRebuzz.run();
                                        showLoadingVisible(false);
                                        llRebuzz.setEnabled(true);

                                    }
                                });
                            });

                            /*Rebuzz With Comment*/
                            txtRebuzzWithComment.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                    // The comment screen receives the nested rebuzz as
                                    // "rebuzz_data", and only when its id is non-zero.
                                    if (rebuzz.getRebuzz_id() != null && rebuzz.getRebuzz_id() != 0) {
                                        mActivity.startActivity(new Intent(mContext, RebuzzWithCommentActivity.class).putExtra("rebuzz_data", rebuzz));
                                    }
                                }
                            });

                            btn_rebuzz_cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });
                        } else {
                            Utility.openUserVerificationActivity(mContext, "PlayableItemViewHolder");
                        }

                    } else {
                        Utility.openLoginActivity(mContext, "PlayableItemViewHolder", 0);
                    }
                } else {
                    Utility.showToastWithContext(mContext, mContext.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * Wires taps for a plain post, and for a rebuzz item that has no nested rebuzz. Ids come from
     * the item itself, and dataPosition is the adapter position used for rebinds and selection.
     */
    private void setClickListenerVideo(final int dataPosition, PaginatedData paginatedData) {
        imgDownArrow.setOnClickListener(view -> {

            if (Utility.isLoggedIn(mContext)) {
                // The more dialog receives the buzz id, its saved flag, its share text and the
                // type "buzz".
                postItemAdapter.showMoreDialog(dataPosition, paginatedData.getBuzzId(), paginatedData.getUser_has_saved(), paginatedData.getShare_description(), "buzz");
            } else {
                Utility.openLoginActivity(mContext, "PlayableItemViewHolder", 0);
            }
        });

        lin_buzz_toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String[] str = txtTotalBuzz.getText().toString().split(" ");

                if (str[1].equalsIgnoreCase("buzz")) {
                    txtTotalBuzz.setText(Utility.ticker(paginatedData.getRewardPrice(), mContext));
                } else {
                    txtTotalBuzz.setText(Utility.format(paginatedData.getRewardPrice()));
                }
            }
        });

        imgUserProfile.setOnClickListener(view -> {
            if (paginatedData.getUserId() != 0) {
                mActivity.startActivity(new Intent(mContext, ProfileActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("user_id", paginatedData.getUserId()));
            }
        });

        txtUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (paginatedData.getUserId() != 0) {
                    mActivity.startActivity(new Intent(mContext, ProfileActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("user_id", paginatedData.getUserId()));
                }
            }
        });

        // Plain post voting. After the connectivity, login, verification and private-key checks
        // come the reward check, then the self-vote rule (lifted by KEY_SELF_VOTE_ONBUZZ), then
        // the buzz id check. The model, colours and rebind follow, then votingCall with type
        // "buzz" and change method "post".
        llVote.setOnClickListener(view -> {

            if (Utility.isConnectedToInternet(mContext)) {
                if (Utility.isLoggedIn(mContext)) {
                    if (Utility.isVerifiedUser(mContext)) {
                        if (Utility.openPrivateKeyActivity(mContext)) {
                            Intent intent = new Intent(mActivity, UserPrivateKeyActivity.class);
                            mContext.startActivity(intent);
                        } else {
                            if (!reBuzzPrefereance.getUserReward()) {
                                postItemAdapter.checkClaimReward();
                                return;
                            }
                            //Allow voting on self post based on prefrance
                            if (paginatedData.getUserId() == postItemAdapter.loginUserId
                                    && !reBuzzPrefereance.getBooleanValue(reBuzzPrefereance.KEY_SELF_VOTE_ONBUZZ, false)) {
                                postItemAdapter.warningMessage("Sorry, you can't vote on your own post", llVote);
                                return;
                            }
                            if (paginatedData.getBuzzId() == null || paginatedData.getBuzzId() == 0) {
                                return;
                            }
                            int mPostId = paginatedData.getBuzzId();
                            int mStatus = 0;
                            // Example: selected with 2 upvotes becomes unselected with 1 and sends
                            // status 0; unselected with 2 becomes selected with 3 and sends status
                            // 1.
                            if (llVote.isSelected()) {
                                llVote.setSelected(false);
                                paginatedData.setUserHasUpvoted(0);
                                if (paginatedData.getUpVotes() != null) {
                                    paginatedData.setUpVotes(paginatedData.getUpVotes() - 1);
                                }
                                imgLikeUnlike.setColorFilter(ContextCompat.getColor(mContext, R.color.imgColor));
                                txtTotalLikes.setTextColor(mContext.getResources().getColor(R.color.textColor));
                                mStatus = 0;
                            } else {
                                llVote.setSelected(true);
                                paginatedData.setUserHasUpvoted(1);
                                if (paginatedData.getUpVotes() != null) {
                                    paginatedData.setUpVotes(paginatedData.getUpVotes() + 1);
                                }
                                imgLikeUnlike.setColorFilter(ContextCompat.getColor(mContext, R.color.colorAccent));
                                txtTotalLikes.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
                                mStatus = 1;
                            }
                            llVote.setEnabled(false);
                            postItemAdapter.notifyItemChanged(dataPosition);
                            votingCall(dataPosition, "buzz", mPostId, mStatus, 0, "post");
                        }
                    } else {
                        Utility.openUserVerificationActivity(mContext, "PlayableItemViewHolder");
                    }
                } else {
                    Utility.openLoginActivity(mContext, "PlayableItemViewHolder", 0);
                }
            } else {
                Utility.showToastWithContext(mContext, mContext.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
            }
        });

        textDescription.setOnLinkClickListener(new SocialTextView.OnLinkClickListener() {
            @Override
            public void onLinkClicked(int type, String source) {
                isLinkClick = true;
                // type 2: a user name link
                if (type == SocialTextView.MENTION) {
                    if (paginatedData.getLinks() != null && paginatedData.getLinks().size() > 0) {
                        for (Link link : paginatedData.getLinks()) {
                            // Logs each compared name and the match result at error level before
                            // the comparison is used.
                            Log.e("PlayableItemViewHolder", link.getUserName() + " onLinkClicked: " + source + " [true/false] " + link.getUserName().equals(source.trim()));
                            if (link.getUserName().equals(source.trim())) {
                                mActivity.startActivity(new Intent(mContext, ProfileActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("user_id", link.getUserId()));
                            }
                        }
                    }
                } else
                    Utility.openHashTag(type, source, mContext, paginatedData.getBuzzId());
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
        // The detail type comes from getParentType. An item whose type is "rebuzz" opens its
        // parent buzz id; any other type opens its own buzz id.
        linPostItem.setOnClickListener(view -> {

            Intent intent = new Intent(mActivity, PostDetailActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(PostDetailActivity.POST_DETAIl_TYPE, paginatedData.getParentType());
            if (paginatedData.getType().equals("rebuzz")) {
                intent.putExtra(PostDetailActivity.POST_DETAIl_ID, "" + paginatedData.getParent_buzz_id());
            } else {
                intent.putExtra(PostDetailActivity.POST_DETAIl_ID, "" + paginatedData.getBuzzId());
            }
            mActivity.startActivity(intent);
        });
        // DoubleClick splits taps on the video area: a single tap opens full screen, and a double
        // tap upvotes with the like animation.
        relMainVideo.setOnClickListener(new DoubleClick(new DoubleClickListener() {
            @Override
            public void onDoubleClick(View view) {
                // Without a claimed reward, a confirm dialog appears; confirming opens the wallet
                // screen. The double tap then stops.
                if (!reBuzzPrefereance.getUserReward()) {
                    Utility.showDialogOkCancel(mActivity, "Please first claim your initial rewards balance before posting or voting on content.", new Utility.DialogCallBack() {
                        @Override
                        public void isClick(boolean status) {
                            if (status) {
                                Intent intent = new Intent(mActivity, WalletActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(intent);
                            }
                        }
                    }, false);
                    return;
                }
                // The same self-vote rule as the vote button, checked here so the warning appears
                // instead of the like animation.
                if (paginatedData.getUserId() == postItemAdapter.loginUserId
                        && !reBuzzPrefereance.getBooleanValue(reBuzzPrefereance.KEY_SELF_VOTE_ONBUZZ, false)) {
                    postItemAdapter.warningMessage("Sorry, you can't vote on your own post", llVote);
                    return;
                }
                // A double tap only ever adds a vote. When not yet upvoted it clicks the vote
                // button, which runs the full vote chain. An already upvoted post is left as it
                // is, and the animation plays in both cases.
                if (paginatedData.getUserHasUpvoted() == 0) {
                    llVote.performClick();
                }
                Utility.updateLikeButton(imageViewLike, true);
            }

            @Override
            public void onSingleClick(View view) {
                // Full screen opens only when the item has a video, passing the video and this
                // bind's postImageData.
                if (paginatedData.getBuzzVideo() != null) {
                    Intent intent = new Intent(mActivity, FullScreenVideoActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("buzz_video", paginatedData.getBuzzVideo());
                    intent.putExtra("post_video_data", postImageData);
                    mActivity.startActivity(intent);
                }
            }
        }));

        // Same dialog flow as the rebuzz item's button, but acting on the item's own buzz id and
        // its own model fields.
        llRebuzz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utility.isConnectedToInternet(mContext)) {
                    if (Utility.isLoggedIn(mContext)) {
                        if (Utility.isVerifiedUser(mContext)) {
                            if (!reBuzzPrefereance.getUserReward()) {
                                postItemAdapter.checkClaimReward();
                                return;
                            }
                            View addLoctionView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_post_rebuzz, null);
                            TextView txtRebuzz = addLoctionView.findViewById(R.id.txtRebuzz);
                            TextView txtRebuzzWithComment = addLoctionView.findViewById(R.id.txtRebuzzWithComment);
                            Button btn_rebuzz_cancel = addLoctionView.findViewById(R.id.btnCancel);
                            if (reBuzzPrefereance.displayRebuzzWithComment()) {
                                txtRebuzzWithComment.setVisibility(View.VISIBLE);
                            }
                            final Dialog dialog = new Dialog(mActivity, R.style.DialogAnimation);
                            dialog.setContentView(addLoctionView);
                            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                            dialog.getWindow().setGravity(Gravity.BOTTOM);
                            dialog.show();
                            /*Rebuzz*/
                            txtRebuzz.setOnClickListener(view1 -> {
                                showLoadingVisible(true);
                                dialog.dismiss();
                                // Example: selected with 5 rebuzzes becomes unselected with 4;
                                // when the request fails, the same Runnable restores selected with
                                // 5.
                                Runnable toggleRebuzz = () -> {
                                    if (llRebuzz.isSelected()) {
                                        llRebuzz.setSelected(false);
                                        paginatedData.setUserHasRebuzzed(0);
                                        if (paginatedData.getTotalRebuzzes() != null) {
                                            paginatedData.setTotalRebuzzes(paginatedData.getTotalRebuzzes() - 1);
                                        }
                                        imgRebuzz.setColorFilter(ContextCompat.getColor(mContext, R.color.imgColor));
                                        txtTotalReBuzz.setTextColor(mContext.getResources().getColor(R.color.textColor));
                                    } else {
                                        llRebuzz.setSelected(true);
                                        paginatedData.setUserHasRebuzzed(1);
                                        if (paginatedData.getTotalRebuzzes() != null) {
                                            paginatedData.setTotalRebuzzes(paginatedData.getTotalRebuzzes() + 1);

                                        }
                                        imgRebuzz.setColorFilter(ContextCompat.getColor(mContext, R.color.colorAccent));
                                        txtTotalReBuzz.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
                                    }
                                };
                                toggleRebuzz.run();
                                llRebuzz.setEnabled(false);
                                // A missing or zero buzz id keeps the flip but sends nothing, and
                                // re-enables the button.
                                if (paginatedData.getBuzzId() == null || paginatedData.getBuzzId() == 0) {
                                    showLoadingVisible(false);
                                    llRebuzz.setEnabled(true);
                                    return;
                                }
                                postItemAdapter.dataManager.addRebuzz("buzz", paginatedData.getBuzzId(), new CallbackConfirmation() {
                                    @SuppressLint("DefaultLocale")
                                    @Override
                                    public void onSuccess(Main response) {
                                        if (response != null) {
                                            Data data = response.getData();
                                            if (data != null && data.getInfoToShow() != null && !data.getInfoToShow().equals("")) {
                                                Utility.showErrDialog(mActivity, data.getInfoToShow());
                                            }
                                        }
                                        showLoadingVisible(false);
                                        llRebuzz.setEnabled(true);

                                    }

                                    @Override
                                    public void onError(String message) {
                                        // A failed rebuzz or undo is turned back: the tap's toggle once more.
                                        toggleRebuzz.run();
                                        showLoadingVisible(false);
                                        llRebuzz.setEnabled(true);
                                    }
                                });
                            });

                            /*Rebuzz With Comment*/
                            txtRebuzzWithComment.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                    if (paginatedData.getBuzzId() != null && paginatedData.getBuzzId() != 0) {
                                        // The comment screen receives the whole item as
                                        // "paginated_data", and only when its buzz id is non-zero.
                                        mActivity.startActivity(new Intent(mContext, RebuzzWithCommentActivity.class).putExtra("paginated_data", paginatedData));
                                    }
                                }
                            });

                            btn_rebuzz_cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });
                        } else {
                            Utility.openUserVerificationActivity(mContext, "PlayableItemViewHolder");
                        }

                    } else {
                        Utility.openLoginActivity(mContext, "PlayableItemViewHolder", 0);
                    }
                } else {
                    Utility.showToastWithContext(mContext, mContext.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
                }
            }
        });

        // Utility.video_mute_status is a static flag shared by every holder, so the choice made
        // here also applies to holders bound later through bindData and setPlayerContorl. The new
        // value is passed to a(...).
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

        // Play and pause switch the icon, then the tap is recorded in the adapter's selection for
        // this position. onReadyState reads that selection through isSelected.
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
                postItemAdapter.toggleSelection(dataPosition);
            }
        });
    }

    /**
     * Brings the volume icon and the player in line with the shared mute flag after a bind.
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
     * Rebuzzes the comment nested in a rebuzz. The guards run in order (internet, login,
     * verification, claimed reward), and each ends the call. A bottom sheet then offers a plain
     * rebuzz, a rebuzz with comment, or cancel.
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
            postItemAdapter.checkClaimReward();
            return;
        }
        // This path takes DataManager.getInstance rather than the adapter's dataManager field.
        DataManager dataManager = DataManager.getInstance(mContext);
        View addLoctionView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_post_rebuzz, null);
        TextView txtRebuzz = addLoctionView.findViewById(R.id.txtRebuzz);
        TextView txtRebuzzWithComment = addLoctionView.findViewById(R.id.txtRebuzzWithComment);
        Button btn_rebuzz_cancel = addLoctionView.findViewById(R.id.btnCancel);

        if (reBuzzPrefereance.displayRebuzzWithComment()) {
            txtRebuzzWithComment.setVisibility(View.VISIBLE);
        }
        final Dialog dialog = new Dialog(mActivity, R.style.DialogAnimation);
        dialog.setContentView(addLoctionView);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();

        /*Rebuzz*/
        txtRebuzz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoadingVisible(true);
                dialog.dismiss();
                // The button is disabled before the request. Only the error callback, or a missing
                // comment id, enables it again.
                llRebuzzComment.setEnabled(false);
                // The request is type "comment" on the comment id; with a null or zero id nothing
                // is sent.
                if (buzzComment.getCommentId() != null && buzzComment.getCommentId() != 0) {
                    dataManager.addRebuzz("comment", buzzComment.getCommentId(), new CallbackConfirmation() {
                        @SuppressLint("DefaultLocale")
                        @Override
                        public void onSuccess(Main response) {
                            if (response != null) {
                                Data data = response.getData();
                                if (data != null && data.getInfoToShow() != null && !data.getInfoToShow().equals("")) {
                                    // When the server returns info text, the dialog shows it and
                                    // the button stays disabled in accent colour with the count
                                    // one higher than the model's. Example: 4 shows "5", and a
                                    // null count shows "1". The model count itself is not changed.
                                    Utility.showErrDialog(mActivity, data.getInfoToShow());
                                    llRebuzzComment.setEnabled(false);
                                    txtTotalReBuzzComment.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
                                    imgRebuzzComment.setColorFilter(ContextCompat.getColor(mContext, R.color.colorAccent));
                                    txtTotalReBuzzComment.setText(String.format("%d",
                                            (buzzComment.getTotalRebuzzes() != null ? buzzComment.getTotalRebuzzes() : 0) + 1));
                                }
                            }
                            // Loading is hidden after any success. Without info text, the count
                            // and colours stay as they were and the button stays disabled.
                            showLoadingVisible(false);
                        }

                        @Override
                        public void onError(String message) {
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
        /*Rebuzz With Comment*/
        txtRebuzzWithComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // The comment screen receives the comment as "buzzcomment_data", and only when its
                // comment id is non-zero.
                if (buzzComment.getCommentId() != null && buzzComment.getCommentId() != 0) {
                    mActivity.startActivity(new Intent(mContext, RebuzzWithCommentActivity.class).putExtra("buzzcomment_data", buzzComment));
                }
            }
        });
        btn_rebuzz_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * The dialog is built once, cannot be cancelled by back or by an outside touch, and is reused.
     * Hiding goes through DialogUtil.safeDismiss, and the first call with false still creates the
     * dialog.
     */
    final void showLoadingVisible(boolean visible) {

        if (progressDialog == null) {
            progressDialog = new ProgressDialog(mActivity, R.style.progressDialogThemeBlack);
            progressDialog.setMessage(mContext.getResources().getString(R.string.pleasewait));
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        if (visible) {
            progressDialog.show();
        } else {
            DialogUtil.safeDismiss(progressDialog);
        }
    }

    /**
     * Sends a vote for a post or a comment. The request goes out only when a non-zero user_id is
     * stored. hasDownvoted is passed through unchanged, and every caller here passes 0. With changemethod
     * "postcomment" the adapter counts are updated by adapter position; with any other value they
     * are updated by post id.
     */
    private void votingCall(final int adapterpositon, final String type, final int contentId, final int status, final int hasDownvoted, String changemethod) {
        // The request carries the device id and the app version code together with the content id,
        // status and type.
        String deviceId = Utility.getUserDeviceId(mContext);
        int versionCode = Utility.getVersionCode();
        int user_id = reBuzzPrefereance.getIntValue("user_id", 0);
        DataManager dataManager = DataManager.getInstance(mContext);
        if (user_id != 0)
            dataManager.userVoteUnVote(user_id, new VoteData(contentId, status, hasDownvoted, type, deviceId, versionCode), new CallbackConfirmation() {
                @Override
                public void onSuccess(Main response) {
                    // Both callbacks re-enable the post vote button; the comment vote button is
                    // re-enabled only when the change method is "postcomment".
                    llVote.setEnabled(true);
                    if (changemethod.equalsIgnoreCase("postcomment")) {
                        llVoteComment.setEnabled(true);
                    }
                    if (response != null) {
                        // Only a status equal to "ok" (any case) updates counts. Any other status
                        // just shows the server's info text, if there is any.
                        if (response.getStatus().equalsIgnoreCase("ok")) {
                            Data data = response.getData();
                            if (data != null) {
                                Utility.insertVoteDataBc(data, type, mContext, status);
                                if (data.getUserHasUpvoted() != null && data.getUserHasUpvoted() != null) {
                                    // A null server total counts as 0. Example: a total of 12
                                    // after an upvote calls changeVoteCounts with 12 and "upvote".
                                    int mTotlaUpvote = 0;
                                    if (data.getTotalUpVotes() != null) {
                                        mTotlaUpvote = data.getTotalUpVotes();
                                    }
                                    if (data.getInfoToShow() != null && !data.getInfoToShow().equals("")) {
                                        Utility.showToastWithContext(mContext, data.getInfoToShow(), Toast.LENGTH_SHORT);

                                    }
                                    // Comment votes update the adapter by position; post votes
                                    // update it by content id, whatever position the post holds
                                    // now.
                                    if (changemethod.equalsIgnoreCase("postcomment")) {
                                        if (status == 1) {
                                            postItemAdapter.changeVoteCounts(adapterpositon, mTotlaUpvote, "upvote");
                                        } else {
                                            postItemAdapter.changeVoteCounts(adapterpositon, mTotlaUpvote, "downvote");
                                        }
                                    } else {
                                        if (status == 1) {
                                            postItemAdapter.changeVoteCounts(mTotlaUpvote, "upvote", contentId);
                                        } else {
                                            postItemAdapter.changeVoteCounts(mTotlaUpvote, "downvote", contentId);
                                        }
                                    }
                                }
                            }
                        } else {
                            Data data = response.getData();
                            if (data != null && data.getInfoToShow() != null && !data.getInfoToShow().equals("")) {
                                Utility.showToastWithContext(mContext, data.getInfoToShow(), Toast.LENGTH_SHORT);
                            }
                        }
                    }
                }

                @Override
                public void onError(String message) {
                    // On failure the adapter receives a fixed count by position: 1 with "upvote"
                    // for status 1, and 0 with "downvote" otherwise. The server total is not used.
                    llVote.setEnabled(true);
                    if (changemethod.equalsIgnoreCase("postcomment")) {
                        llVoteComment.setEnabled(true);
                    }
                    if (status == 1) {
                        postItemAdapter.changeVoteCounts(adapterpositon, 1, "upvote");
                    } else {
                        postItemAdapter.changeVoteCounts(adapterpositon, 0, "downvote");
                    }
                }
            });
    }

    /**
     * Entry point for each bind. Activity, context and position are stored first, then the video
     * URL. The item, adapter and preferences must be assigned before setDataBuzzVideo or
     * setDataReBuzz run, because both read those fields. setPlayerContorl runs last, after all
     * listeners are attached.
     */
    public void bindData(int optionType, final PaginatedData paginatedData, Activity activity, Context context, int dataPosition, ReBuzzPrefereance reBuzzPrefereance, PostItemAdapter postItemAdapter) {
        mActivity = activity;
        mContext = context;
        this.dataPosition = dataPosition;
        BuzzVideo buzzVideo = paginatedData.getBuzzVideo();
        // An item without a link gets an empty URL, not the previous item's.
        videoUrl = "";
        // Only a non-null, non-empty link becomes the URL; otherwise it stays "" from the reset
        // above.
        if (buzzVideo != null && paginatedData.getBuzzVideo().getLink() != null && !buzzVideo.getLink().equals("")) {
            videoUrl = buzzVideo.getLink();
        }
        // Called with the shared mute flag at the start of the bind, and again through
        // setPlayerContorl at the end.
        a(Utility.video_mute_status);
        this.paginatedData = paginatedData;
        this.postItemAdapter = postItemAdapter;
        this.reBuzzPrefereance = reBuzzPrefereance;
        if (TYPE_BUZZ_VIDEO == optionType) {
            setDataBuzzVideo(dataPosition);
        } else if (TYPE_REBUZZ_VIDEO == optionType) {
            setDataReBuzz(dataPosition);
        }
        setPlayerContorl();
    }

    @Override
    @NonNull
    public Config getConfig() {
        // Returns the configuration passed to the constructor.
        return arviConfig;
    }

    @Override
    @NonNull
    public String getUrl() {
        // Returns the URL chosen by the last bindData, which is empty for an item without a video
        // link.
        return videoUrl;
    }


    /**
     * The superclass handler runs first. Then five states map to handlers: buffering, ready,
     * paused, stopped and error. Any other state reaches only the superclass.
     */
    @Override
    protected void a(@NonNull final PlaybackState state) {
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
     * The spinner is shown only while buffering. The paused, stopped, ready and error handlers
     * hide it.
     */
    private void onBufferingState() {
        progressBarVideo.setVisibility(View.VISIBLE);
    }

    private void onPausedState() {
        progressBarVideo.setVisibility(View.GONE);
    }

    /**
     * When the adapter marks this position as selected (set through the play button toggle), the
     * player is stopped and the play icon shown. Otherwise the pause icon is shown. The mute flag
     * is applied again each time playback becomes ready.
     */
    private void onReadyState() {
        if (this.postItemAdapter.isSelected(dataPosition)) {
            mPlayerView.getPlayer().stop();
            imgPlayback.setImageResource(R.drawable.ic_play);
        } else {
            imgPlayback.setImageResource(R.drawable.ic_pause);
        }
        a(Utility.video_mute_status);
        progressBarVideo.setVisibility(View.GONE);
        // The adapter is asked to count a view only while the video's viewed flag is false, with
        // this position, the video id and the item.
        if (!paginatedData.getBuzzVideo().getUser_has_viewed()) {
            int id = paginatedData.getBuzzVideo().getVideoId();
            postItemAdapter.updateVideoViewCount(dataPosition, id, paginatedData);

        }
    }


    private void onStoppedState() {
        progressBarVideo.setVisibility(View.GONE);
    }

    private void onErrorState() {
        // An error shows the play icon and hides the spinner, so the user can start playback
        // again.
        imgPlayback.setImageResource(R.drawable.ic_play);
        progressBarVideo.setVisibility(View.GONE);
    }

    @Override
    public boolean isLooping() {
        // Always true, so this holder reports that its video loops.
        return true;
    }

}
