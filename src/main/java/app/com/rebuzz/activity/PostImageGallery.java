/*
 * Shows the media attached to a post, comment or reply full screen, and lets the user flip the
 * reward display, vote on the content and rebuzz it. onCreate reads the launch extras, picks one
 * source (a chat URL, a post, a BuzzComment, a Comment or a Reply) and copies that source's
 * counters into one PostImageData. init then draws the pager and counters from that object, and
 * clickEvent wires the handlers. contentType and contentId are set in onCreate and sent by every
 * later vote and rebuzz request. A vote changes the screen as soon as it is tapped, and votingCall
 * then either takes the server's numbers or undoes the change with undoVoteToggle.
 */
package app.com.rebuzz.activity;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import app.com.rebuzz.R;
import app.com.rebuzz.activity.mvpWalletActivity.WalletActivity;
import app.com.rebuzz.apiservice.CallbackConfirmation;
import app.com.rebuzz.apiservice.DataManager;
import app.com.rebuzz.controls.ViewPagerFixed;
import app.com.rebuzz.model.BuzzComment;
import app.com.rebuzz.model.BuzzImage;
import app.com.rebuzz.model.Comment;
import app.com.rebuzz.model.Data;
import app.com.rebuzz.model.Main;
import app.com.rebuzz.model.PostImageData;
import app.com.rebuzz.model.Reply;
import app.com.rebuzz.model.bodymodel.VoteData;
import app.com.rebuzz.utility.DialogUtil;
import app.com.rebuzz.utility.ReBuzzPrefereance;
import app.com.rebuzz.utility.Utility;
import app.com.rebuzz.viewpageradapter.GalleryViewPagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;

import java.util.ArrayList;
import java.util.List;

public class PostImageGallery extends AppCompatActivity implements GalleryViewPagerAdapter.GalleryImageClick {

    /**
     * Used only by the log line in onGalleryItemClick.
     */
    private static final String TAG = "PostImageGallery";
    @BindView(R.id.view_pager)
    ViewPagerFixed viewpager;
    @BindView(R.id.lin_buzz_toggle)
    LinearLayout lin_buzz_toggle;
    @BindView(R.id.txtToolbarTitle)
    TextView txtToolbarTitle;
    @BindView(R.id.backarrow)
    ImageView backarrow;
    @BindView(R.id.toolbar_image_gallery)
    RelativeLayout toolbar_image_gallery;
    @BindView(R.id.rel_caption)
    RelativeLayout rel_caption;
    @BindView(R.id.imgLikeUnlike)
    ImageView imgLikeUnlike;
    @BindView(R.id.imgRebuzz)
    ImageView imgRebuzz;
    @BindView(R.id.llRebuzz)
    LinearLayout llRebuzz;
    @BindView(R.id.llVote)
    LinearLayout llVote;
    @BindView(R.id.imgBuzz)
    ImageView imgBuzz;
    @BindView(R.id.txtTotalMsg)
    TextView txtTotalMsg;
    @BindView(R.id.txtTotalBuzz)
    TextView txtTotalBuzz;
    @BindView(R.id.txtTotalReBuzz)
    TextView txtTotalReBuzz;
    @BindView(R.id.txtTotalLikes)
    TextView txtTotalLikes;
    @BindView(R.id.img_more)
    ImageView img_more;
    @BindView(R.id.imgGifPreviewComment)
    ImageView imgGifPreviewComment;
    /**
     * Intent extra keys that callers must use. When FROM equals "ChatActivity" (case ignored), the
     * screen shows only the single URL stored under MEDIA_URL_CHAT.
     */
    public static String POST_IMAGE_DATA="post_image_data", IMAGE_INDEX="image_index",FROM="from",MEDIA_URL_CHAT="media_chat_url";
    /**
     * Extra holding a BuzzComment. It is checked only after POST_IMAGE_DATA, so when both are
     * present the post is used.
     */
    public static String BUZZ_COMMENT_DATA="buzz_comment_data";
    /**
     * Extra holding a Comment object. It is read only when neither of the two keys above is
     * present.
     */
    public static String BUZZ_COMMENT_OBJECT="buzz_comment_object";
    /**
     * Extra holding a Reply. It is last in the chain and is read only when the other three content
     * keys are absent.
     */
    public static String BUZZ_REPLY_OBJECT="buzz_reply_object";
    /**
     * At most one of these three is set by onCreate. The one that is non-null decides which extra
     * the rebuzz-with-comment screen receives.
     */
    BuzzComment buzzComment;
    Comment comment;
    Reply reply;
    /**
     * startPosition is the page to open first. contentId is the id sent with votes and rebuzzes
     * and stays 0 when no content extra was read, which makes both actions do nothing.
     * currentUserId is compared with the author's id.
     */
    int startPosition=0,contentId,currentUserId;
    /**
     * upVoteCount is the local vote count shown on screen. userUpvoted is the 1 or 0 flag sent as
     * the upvote value.
     */
    Integer upVoteCount=0, userUpvoted=0;
    /**
     * Holds "buzz", "comment" or "reply". It stays empty in chat mode.
     */
    String contentType="";
    /**
     * Set when the author id equals the stored user id. It blocks voting and shows a tooltip
     * instead.
     */
    boolean isOwnContent=false;
    SimpleTooltip warningTooltip;
    /**
     * Created once, on first use, by showLoadingVisible and reused after that.
     */
    private ProgressDialog progressDialog;
    /**
     * Holds the application context, set in onCreate. It is used for resources, toasts, Glide and
     * starting the wallet screen.
     */
    Context context;
    Activity activity;
    ReBuzzPrefereance prefs;
    GalleryViewPagerAdapter galleryAdapter;
    /**
     * One shared holder for counters. For comments and replies, onCreate copies their values into
     * a new instance, so init reads every source the same way.
     */
    PostImageData postImageData;
    /**
     * Pages for the pager. The list stays empty for every source except a post that has images.
     */
    private List<BuzzImage> buzzImageList = new ArrayList<>();
    private DataManager dataManager;

    /**
     * Reports a media view to the server, only when the post's buzz id is non-zero. onCreate calls
     * it once after choosing the content; it is never called in chat mode.
     */
    private void buzzStatstics() {
        if (postImageData != null) {
            if(postImageData.getBuzzId() !=0){
                dataManager.buzzStatistics(postImageData.getBuzzId(), "media");
            }
        }
    }

    /**
     * Wires the back arrow, the reward toggle, voting and rebuzzing. The handlers read
     * contentType, contentId and postImageData, so this must run after onCreate has set them.
     */
    @SuppressLint("DefaultLocale")
    private void clickEvent() {
        /*On Back Pressed*/
        backarrow.setOnClickListener(v -> onBackPressed());
        /*Change Tikker Status*/
        lin_buzz_toggle.setOnClickListener(view -> {
            // Splits the shown reward text on spaces and looks at the second word. Example: "12
            // Buzz" gives "Buzz", which matches, so the text switches to the ticker form; any
            // other second word switches back to the formatted amount. The text is expected to
            // hold at least two words separated by spaces.
            String[] arry = txtTotalBuzz.getText().toString().split(" ");
            if (arry[1].equalsIgnoreCase("buzz")) {
                txtTotalBuzz.setText(Utility.ticker(postImageData.getRewardPrice(), context));
            } else {
                txtTotalBuzz.setText(Utility.format(postImageData.getRewardPrice()));
            }
        });
        /*Vote On Buzz*/
        llVote.setOnClickListener(view -> {
            // Checks run in this order: connection, login, verified account, private key, then
            // claimed reward. The first failed check sends the user to the matching screen or
            // message, so a vote is sent only when all five pass.
            if (Utility.isConnectedToInternet(context)) {
                if (Utility.isLoggedIn(context)) {
                    if (Utility.isVerifiedUser(context)) {
                        // A true result opens UserPrivateKeyActivity instead of voting.
                        if (!Utility.openPrivateKeyActivity(context)) {
                            // A user who has not claimed the reward gets the wallet prompt and no
                            // vote is made.
                            if (!prefs.getUserReward()) {
                                /*Check User Has Claimed Rewards*/
                                checkClaimReward();
                                return;
                            }
                            // The tooltip wording depends on contentType. Any type other than
                            // "buzz" or "reply", including the empty one, gets the comment
                            // wording.
                            if (isOwnContent) {
                                if (contentType.equals("buzz")) {
                                    warningMessage("Sorry, you can't vote on your own post", llVote);
                                } else if (contentType.equals("reply")) {
                                    warningMessage("Sorry, you can't vote on your own reply", llVote);
                                } else {
                                    warningMessage("Sorry, you can't vote on your own comment", llVote);
                                }
                                return;
                            }

                            // A contentId of 0 means no content was loaded, so the tap is ignored.
                            if (contentId != 0) {
                                // Changes the screen before the server answers. Example: 4 votes
                                // and not selected becomes selected, userUpvoted 1 and 5 votes,
                                // and refreshVoteColor shows this at once. votingCall confirms it
                                // or undoes it.
                                if (llVote.isSelected()) {
                                    llVote.setSelected(false);
                                    userUpvoted = 0;
                                    upVoteCount = upVoteCount - 1;
                                } else {
                                    llVote.setSelected(true);
                                    userUpvoted = 1;
                                    upVoteCount = upVoteCount + 1;
                                }
                                refreshVoteColor();
                                // Stays disabled until votingCall's callback enables it again, so
                                // a second tap cannot change the vote while the request is
                                // running.
                                llVote.setEnabled(false);
                                // The downvote flag passed here is always 0.
                                votingCall(contentType, contentId, userUpvoted, 0);
                            }
                        } else {
                            Intent i = new Intent(activity, UserPrivateKeyActivity.class);
                            startActivity(i);
                        }
                    } else {
                        Utility.openUserVerificationActivity(context, "PostImageGallery");
                    }
                } else {
                    Utility.openLoginActivity(context, "PostImageGallery", 0);
                }
            } else {
                Utility.showToastWithContext(context, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
            }
        });

        /*Rebuzz Option*/
        llRebuzz.setOnClickListener(v -> {
            // Uses the same checks as voting, except the private-key check.
            if (Utility.isConnectedToInternet(context)) {
                if (Utility.isLoggedIn(context)) {
                    if (Utility.isVerifiedUser(context)) {
                        if (!prefs.getUserReward()) {
                            /*Check User Has Claimed Rewards*/
                            checkClaimReward();
                            return;
                        }
                        // The bottom dialog's "rebuzz with comment" option is made visible only
                        // when the preference returns true. Otherwise it keeps the visibility set
                        // in the layout.
                        View rebuzzView = LayoutInflater.from(activity).inflate(R.layout.dialog_post_rebuzz, null);
                        TextView txtRebuzz = rebuzzView.findViewById(R.id.txtRebuzz);
                        TextView txtRebuzzWithComment = rebuzzView.findViewById(R.id.txtRebuzzWithComment);
                        Button btnCancel = rebuzzView.findViewById(R.id.btnCancel);
                        if (prefs.displayRebuzzWithComment()) {
                            txtRebuzzWithComment.setVisibility(View.VISIBLE);
                        }
                        final Dialog dialog = new Dialog(activity,
                                R.style.DialogAnimation);
                        dialog.setContentView(rebuzzView);
                        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        dialog.getWindow().setGravity(Gravity.BOTTOM);
                        dialog.show();

                        txtRebuzz.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Shows the spinner and disables the button before the request. If
                                // contentId is 0, both are reset and nothing is sent.
                                showLoadingVisible(true);
                                dialog.dismiss();
                                llRebuzz.setEnabled(false);
                                if (contentId == 0) {
                                    llRebuzz.setEnabled(true);
                                    showLoadingVisible(false);
                                    return;
                                }
                                dataManager.addRebuzz(contentType, contentId, new CallbackConfirmation() {
                                    @Override
                                    public void onError(String error) {
                                        llRebuzz.setEnabled(true);
                                        showLoadingVisible(false);
                                    }

                                    @Override
                                    public void onSuccess(Main result) {
                                        // The rebuzz counts as done only when the response carries
                                        // a non-empty infoToShow. Then the message is shown, the
                                        // button stays disabled, the icon and count turn
                                        // accent-colored, and the count goes up by one. Example: a
                                        // stored total of 3 shows "4".
                                        if (result != null) {
                                            Data mData = result.getData();
                                            if (mData != null) {
                                                if (mData.getInfoToShow() != null && !mData.getInfoToShow().equals("")) {
                                                    Utility.showErrDialog(activity, mData.getInfoToShow());
                                                    llRebuzz.setEnabled(false);
                                                    txtTotalReBuzz.setTextColor(getResources().getColor(R.color.colorAccent));
                                                    imgRebuzz.setColorFilter(ContextCompat.getColor(context, R.color.colorAccent));
                                                    txtTotalReBuzz.setText(String.format("%d", postImageData.getTotalRebuzzes() + 1));
                                                    Utility.refreshRebuzzCounts(contentId, "rebuzz", postImageData.getTotalRebuzzes());
                                                }
                                            }
                                        }
                                        // The spinner is hidden for every success response,
                                        // whether or not the counts changed.
                                        showLoadingVisible(false);
                                    }
                                });
                            }
                        });

                        txtRebuzzWithComment.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                // The forwarded object is chosen in this order: post, BuzzComment,
                                // Comment, Reply. If nothing matches, as in chat mode, intent
                                // stays null and no screen starts.
                                Intent intent=null;
                                if(contentType.equals("buzz")){
                                    intent = new Intent(context, RebuzzWithCommentActivity.class);
                                    intent.putExtra("postImageData", postImageData);
                                }else if(contentType.equals("comment") && buzzComment!=null){
                                    intent = new Intent(context, RebuzzWithCommentActivity.class);
                                    intent.putExtra("buzzcomment_data", buzzComment);
                                }
                                else if(contentType.equals("comment") && comment!=null) {
                                    intent = new Intent(context, RebuzzWithCommentActivity.class);
                                    intent.putExtra("comment_data", comment);
                                }else if(contentType.equals("reply") && reply!=null) {
                                    intent = new Intent(context, RebuzzWithCommentActivity.class);
                                    intent.putExtra("reply_data", reply);
                                }
                                if (intent != null) {
                                    startActivity(intent);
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
                        Utility.openUserVerificationActivity(context, "PostImageGallery");
                    }
                } else {
                    Utility.openLoginActivity(context, "PostImageGallery", 0);
                }
            } else {
                Utility.showToastWithContext(context, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Reads the launch extras, chooses what to show and sets contentType, contentId and
     * isOwnContent. It then always runs init and clickEvent, even when there are no extras.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_item_gallery);
        ButterKnife.bind(this);
        // The activity is kept apart from context because dialogs and tooltips are built on the
        // activity, while other work uses the application context.
        context = getApplicationContext();
        activity = this;
        dataManager = DataManager.getInstance(context);
        // A new holder so init can still read counters in chat mode or when no content extra was
        // given.
        postImageData = new PostImageData();
        prefs = ReBuzzPrefereance.getInstance(context);
        // Defaults to 0 when no user id is stored. That value is then compared with author ids.
        currentUserId = prefs.getIntValue("user_id", 0);
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            String fromWhere = bundle.getString(FROM, "");
            // Chat mode shows one URL in the single-image view and hides the caption bar with its
            // counters. contentType stays empty, contentId stays 0 and no statistics call is made.
            if (fromWhere.equalsIgnoreCase("ChatActivity")) {
                String media_chat_url = bundle.getString(MEDIA_URL_CHAT, "");
                viewpager.setVisibility(View.GONE);
                imgGifPreviewComment.setVisibility(View.VISIBLE);
                rel_caption.setVisibility(View.GONE);
                if (media_chat_url != null && !media_chat_url.equals("")) {
                    loadGif(media_chat_url, imgGifPreviewComment);
                }
            } else {
                /*Index Of Image*/
                startPosition = bundle.getInt(IMAGE_INDEX, 0);
                // Only the first content key present, in this chain's order, is read.
                if (bundle.get(POST_IMAGE_DATA) != null) {
                    contentType = "buzz";
                    isOwnContent = false;
                    postImageData= (PostImageData) bundle.get(POST_IMAGE_DATA);
                    if (postImageData != null) {
                        if (currentUserId == postImageData.getUser_id()) {
                            isOwnContent = true;
                        }
                        contentId = postImageData.getBuzzId();
                        // For a post, an image list goes to the pager first. Otherwise the single
                        // view shows the giphy URL, and failing that the image URL.
                        if (postImageData.getBuzzImages() != null && postImageData.getBuzzImages().size() > 0) {
                            buzzImageList = postImageData.getBuzzImages();
                            imgGifPreviewComment.setVisibility(View.GONE);
                        } else if (postImageData.getGiphyUrl() != null && !postImageData.getGiphyUrl().equalsIgnoreCase("")) {
                            viewpager.setVisibility(View.GONE);
                            imgGifPreviewComment.setVisibility(View.VISIBLE);
                            loadGif(postImageData.getGiphyUrl(), imgGifPreviewComment);
                        } else if (postImageData.getImageUrl() != null && !postImageData.getImageUrl().equals("")) {
                            viewpager.setVisibility(View.GONE);
                            imgGifPreviewComment.setVisibility(View.VISIBLE);
                            loadGif(postImageData.getImageUrl(), imgGifPreviewComment);
                        }
                    }
                }else if (bundle.get(BUZZ_COMMENT_DATA) != null) {
                    contentType = "comment";
                    buzzComment = (BuzzComment) bundle.get(BUZZ_COMMENT_DATA);
                    if (buzzComment != null) {
                        contentId = buzzComment.getCommentId();
                        if (currentUserId == buzzComment.getUserId()) {
                            isOwnContent = true;
                        }
                        // Copies the comment's counters into the holder so init can draw them the
                        // same way as a post's.
                        postImageData.setCommentId(buzzComment.getCommentId());
                        postImageData.setTotalRebuzzes(buzzComment.getTotalRebuzzes());
                        postImageData.setRewardPrice(buzzComment.getRewardPrice());
                        postImageData.setUpVotes(buzzComment.getUpVotes());
                        postImageData.setUserHasUpvoted(buzzComment.getUserHasUpvoted());
                        postImageData.setUserHasRebuzz(buzzComment.getUserHasRebuzzed());
                        postImageData.setReward_bar(buzzComment.getReward_bar());

                        // Comments and replies always use the single-image view, never the pager.
                        viewpager.setVisibility(View.GONE);
                        imgGifPreviewComment.setVisibility(View.VISIBLE);

                        if (buzzComment.getGiphyUrl() != null && !buzzComment.getGiphyUrl().equals("")) {
                            loadGif(buzzComment.getGiphyUrl(), imgGifPreviewComment);
                        } else if (buzzComment.getImage() != null && !buzzComment.getImage().equals("")) {
                            loadGif(buzzComment.getImage(), imgGifPreviewComment);
                        }
                    }
                }else if (bundle.get(BUZZ_COMMENT_OBJECT) != null) {
                    contentType = "comment";
                    comment = (Comment) bundle.get(BUZZ_COMMENT_OBJECT);
                    if (comment != null) {
                        contentId = comment.getCommentId();
                        if (currentUserId == comment.getUserId()) {
                            isOwnContent = true;
                        }
                        postImageData.setCommentId(comment.getCommentId());
                        postImageData.setTotalRebuzzes(comment.getTotalRebuzzes());
                        postImageData.setRewardPrice(comment.getRewardPrice());
                        postImageData.setUpVotes(comment.getUpVotes());
                        postImageData.setUserHasUpvoted(comment.getUserHasUpvoted());
                        postImageData.setUserHasRebuzz(comment.getUserHasRebuzzed());
                        postImageData.setReward_bar(comment.getReward_bar());
                        viewpager.setVisibility(View.GONE);
                        imgGifPreviewComment.setVisibility(View.VISIBLE);
                        if (comment.getGiphy_url() != null && !comment.getGiphy_url().equals("")) {
                            loadGif(comment.getGiphy_url(), imgGifPreviewComment);
                        } else if (comment.getMedia_url() != null && !comment.getMedia_url().equals("")) {
                            loadGif(comment.getMedia_url(), imgGifPreviewComment);
                        }
                    }
                }else if (bundle.get(BUZZ_REPLY_OBJECT) != null) {
                    contentType = "reply";
                    reply = (Reply) bundle.get(BUZZ_REPLY_OBJECT);
                    if (reply != null) {
                        contentId = reply.getReplyId();
                        if (currentUserId == reply.getUserId()) {
                            isOwnContent = true;
                        }
                        // The reply's id is stored through setReplyId, not setCommentId.
                        postImageData.setReplyId(contentId);
                        postImageData.setTotalRebuzzes(reply.getTotalRebuzzes());
                        postImageData.setRewardPrice(reply.getReward_price());
                        postImageData.setUpVotes(reply.getUpVotes());
                        postImageData.setUserHasUpvoted(reply.getUserHasUpvoted());
                        postImageData.setUserHasRebuzz(reply.getUserHasRebuzzed());
                        postImageData.setReward_bar(reply.getReward_bar());
                        viewpager.setVisibility(View.GONE);
                        imgGifPreviewComment.setVisibility(View.VISIBLE);
                        if (reply.getGiphy_url() != null && !reply.getGiphy_url().equals("")) {
                            loadGif(reply.getGiphy_url(), imgGifPreviewComment);
                        } else if (reply.getImage() != null && !reply.getImage().equals("")) {
                            loadGif(reply.getImage(), imgGifPreviewComment);
                        }
                    }
                }
                // Runs for every source except chat mode.
                buzzStatstics();
            }
        }
        init();
        clickEvent();
    }

    /**
     * Attaches the pager to buzzImageList and fills the title, counters and vote and rebuzz states
     * from postImageData.
     */
    @SuppressLint("DefaultLocale")
    private void init() {

        galleryAdapter = new GalleryViewPagerAdapter(context, this, buzzImageList);
        viewpager.setAdapter(galleryAdapter);
        // The off-screen page limit equals the page count, so every image page stays loaded once
        // created.
        viewpager.setOffscreenPageLimit(galleryAdapter.getCount());
        viewpager.setCurrentItem(startPosition);
        if (buzzImageList.size() > 0) {
            // The title is 1-based. Example: startPosition 2 with 5 images shows "3 of 5".
            // Single-view modes always show "1 of 1".
            txtToolbarTitle.setText(String.format("%d of %d", startPosition + 1, galleryAdapter.getCount()));
        } else {
            txtToolbarTitle.setText(String.format("%d of %d", 1, 1));
        }
        // Keeps the title in step as the user swipes between pages.
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int i, float v, int i1) {
            }

            public void onPageSelected(int i) {
                txtToolbarTitle.setText(String.format("%d of %d", i + 1, galleryAdapter.getCount()));
            }

            public void onPageScrollStateChanged(int i) {
            }
        });

        if (postImageData.getTotalRebuzzes() != 0) {
            txtTotalReBuzz.setText("" + postImageData.getTotalRebuzzes());
        } else {
            txtTotalReBuzz.setText("0");
        }

        // A null or empty reward shows the default amount string.
        if (postImageData.getRewardPrice() != null && !postImageData.getRewardPrice().equals("")) {
            txtTotalBuzz.setText(Utility.format(postImageData.getRewardPrice()));
        } else {
            txtTotalBuzz.setText(getResources().getString(R.string.defult_amount));
        }

        if (postImageData.getTotalComments() != 0) {
            txtTotalMsg.setText("" + postImageData.getTotalComments());
        } else {
            txtTotalMsg.setText("0");
        }

        // Sets upVoteCount only when the count is non-zero. Otherwise it keeps its starting value
        // of 0.
        if (postImageData.getUpVotes() != 0) {
            upVoteCount = postImageData.getUpVotes();
            txtTotalLikes.setText("" + postImageData.getUpVotes());
        } else {
            txtTotalLikes.setText("0");
        }

        // The selected state of llVote is the source of truth read by the vote handler and
        // refreshVoteColor.
        if ((postImageData.getUserHasUpvoted() != 0)) {
            llVote.setSelected(true);
            imgLikeUnlike.setColorFilter(ContextCompat.getColor(context, R.color.colorAccent));
            txtTotalLikes.setTextColor(getResources().getColor(R.color.colorAccent));
        } else {
            llVote.setSelected(false);
            txtTotalLikes.setTextColor(getResources().getColor(R.color.textColor));
            imgLikeUnlike.setColorFilter(ContextCompat.getColor(context, R.color.imgColor));
        }


        // Content the user already rebuzzed gets a disabled button, so the rebuzz dialog cannot
        // open.
        if ((postImageData.getUserHasRebuzz() != 0)) {
            llRebuzz.setSelected(true);
            llRebuzz.setEnabled(false);
            imgRebuzz.setColorFilter(ContextCompat.getColor(context, R.color.colorAccent));
            txtTotalReBuzz.setTextColor(getResources().getColor(R.color.colorAccent));
        } else {
            llRebuzz.setSelected(false);
            llRebuzz.setEnabled(true);
            txtTotalReBuzz.setTextColor(getResources().getColor(R.color.textColor));
            imgRebuzz.setColorFilter(ContextCompat.getColor(context, R.color.imgColor));
        }
    }


    /**
     * Loads a GIF or still image with Glide at its original size and keeps all variants in the
     * disk cache. The request uses the application context, so it is tied to the application's
     * lifecycle.
     */
    private void loadGif(String giphyUrl, ImageView imageView) {
        Glide.with(context)
                .load(giphyUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .into(imageView);
    }


    /**
     * Gallery single-tap callback. true shrinks the toolbar to 0 height over 80 ms and slides the
     * caption out. false grows the toolbar back to actionbar_size and slides the caption in.
     */
    @Override
    public void singleTap(boolean toShow) {
        if (toShow) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    collapse(toolbar_image_gallery, 80, 0);
                }
            });
            // The caption's visibility changes only after an 80 ms delay, which gives the slide
            // animation time to start first.
            rel_caption.startAnimation(AnimationUtils.loadAnimation(context, R.anim.animate_bottom_in));
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    rel_caption.setVisibility(View.GONE);
                }
            }, 80);
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    expand(toolbar_image_gallery, 80, (int) getResources().getDimension(R.dimen.actionbar_size));
                }
            });
            rel_caption.startAnimation(AnimationUtils.loadAnimation(context, R.anim.animate_bottom_out));
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    rel_caption.setVisibility(View.VISIBLE);
                }
            }, 80);

        }
    }

    /**
     * Animates a view's layout height from its current height to targetHeight, with requestLayout
     * on every frame. It sets the view visible first so a hidden view can grow. Example: from 0 to
     * 56 px over 80 ms, slowing down near the end.
     */
    public static void expand(View v, int duration, int targetHeight) {

        int prevHeight = v.getHeight();
        v.setVisibility(View.VISIBLE);
        ValueAnimator valueAnimator = ValueAnimator.ofInt(prevHeight, targetHeight);
        valueAnimator.addUpdateListener(animation -> {
            v.getLayoutParams().height = (int) animation.getAnimatedValue();
            v.requestLayout();
        });
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.setDuration(duration);
        valueAnimator.start();
    }

    /**
     * Adds the fullscreen flag after a 60 ms delay, while leaving fullscreen happens at once. Each
     * branch sets one of the two window flags and clears the other.
     */
    private void setScreenMode(boolean isFullScreen) {
        if (isFullScreen) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                }
            }, 60);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Lazily builds one progress dialog that cannot be cancelled by back or by outside touch, and
     * reuses it. Hiding goes through DialogUtil.safeDismiss.
     */
    private void showLoadingVisible(boolean show){
        if(progressDialog==null){
            progressDialog=new ProgressDialog(activity, R.style.progressDialogThemeBlack);
            progressDialog.setMessage(getResources().getString(R.string.pleasewait));
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        if(show){
            progressDialog.show();
        }else{
            DialogUtil.safeDismiss(progressDialog);
        }
    }

    /**
     * Shows a tooltip above the anchor view and closes it after 10 seconds if it is still open.
     * Each call replaces warningTooltip, so the delayed check looks at the latest tooltip.
     */
    public void warningMessage(String msg, View view) {
        warningTooltip = new SimpleTooltip.Builder(activity)
                .anchorView(view)
                .text(msg)
                .gravity(Gravity.TOP)
                .animated(true)
                .dismissOnOutsideTouch(true)
                .transparentOverlay(true)
                .build();
        warningTooltip.show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (warningTooltip.isShowing()) {
                    warningTooltip.dismiss();
                }
            }
        }, 10000L);
    }

    /*Alert Dialog*/
    public void checkClaimReward() {
        // Choosing OK opens the wallet screen. FLAG_ACTIVITY_NEW_TASK is needed because the
        // activity is started from the application context and not from an activity.
        Utility.showDialogOkCancel(activity, "Please first claim your initial rewards balance before posting or voting on content.", confirm -> {
            if (confirm) {
                Intent i = new Intent(activity, WalletActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }
        }, false);
    }


    /**
     * Colors the icon and count from llVote's selected state, then writes upVoteCount through
     * Utility.voteCounts.
     */
    public void refreshVoteColor() {
        if (llVote.isSelected()) {
            imgLikeUnlike.setColorFilter(ContextCompat.getColor(context, R.color.colorAccent));
            txtTotalLikes.setTextColor(getResources().getColor(R.color.colorAccent));
        } else {
            imgLikeUnlike.setColorFilter(ContextCompat.getColor(context, R.color.imgColor));
            txtTotalLikes.setTextColor(getResources().getColor(R.color.textColor));
        }
        txtTotalLikes.setText(Utility.voteCounts(context, upVoteCount));
    }

    /**
     * Flips selection and count back after a vote the server did not record.
     */
    private void undoVoteToggle() {
        // Flips the state back. Example: a tap that made 5 votes and selected is undone to not
        // selected, userUpvoted 0 and 4 votes.
        llVote.setSelected(!llVote.isSelected());
        userUpvoted = llVote.isSelected() ? 1 : 0;
        upVoteCount = upVoteCount + (llVote.isSelected() ? 1 : -1);
        refreshVoteColor();
    }

    /**
     * Sends the vote, but only when a user id is stored. On success, the server's totals replace
     * the local ones; on error or a non-ok status, the change made on tap is undone.
     */
    public void votingCall(String contentType, int contentId, int userHasUpvoted, int userHasDownvoted) {
        String deviceId = Utility.getUserDeviceId(context);
        int versionCode = Utility.getVersionCode();
        int userId = prefs.getIntValue("user_id", 0);
        String privateKey = prefs.getStringValue(prefs.PREF_PROFILE_POSTING_KEY_PRIVATE, "");
        if (!"".equals(privateKey)) {
            Utility.decodePrivateKey(privateKey);
        }
        if (userId != 0) {
            // Packs the content id, both vote flags, the type, the device id and the app version
            // code.
            VoteData data = new VoteData(contentId, userHasUpvoted, userHasDownvoted, contentType, deviceId, versionCode);
            dataManager.userVoteUnVote(userId, data, new CallbackConfirmation() {
                @Override
                public void onError(String error) {
                    // On error the button is enabled again and the change made on tap is undone.
                    llVote.setEnabled(true);
                    undoVoteToggle();
                }

                @Override
                public void onSuccess(Main result) {
                    llVote.setEnabled(true);
                    if (result != null) {
                        // With an "ok" status, the server's total and flag replace the local
                        // values. Example: a server total of 5 with upvoted 1 shows 5 and sends an
                        // "upvote" count refresh; a flag of 0 sends "downvote".
                        if (result.getStatus().equalsIgnoreCase("ok")) {
                            Data mData = result.getData();
                            if (mData != null) {
                                // Receives userUpvoted before the server value below replaces it.
                                Utility.insertVoteDataBc(mData, contentType, context, userUpvoted);
                                if (mData.getUserHasUpvoted() != null) {
                                    if (mData.getUserHasUpvoted() != null) {
                                        if (mData.getTotalUpVotes() != null) {
                                            upVoteCount = mData.getTotalUpVotes();
                                        }
                                        if (mData.getUserHasUpvoted() != null) {
                                            userUpvoted = mData.getUserHasUpvoted();
                                            llVote.setEnabled(true);
                                        }
                                        refreshVoteColor();
                                        if (mData.getInfoToShow() != null && !mData.getInfoToShow().equals("")) {
                                            Utility.showToastWithContext(context, mData.getInfoToShow(), Toast.LENGTH_SHORT);
                                        }
                                        if (userUpvoted == 1) {
                                            Utility.refreshVoteCounts(contentId, "upvote", upVoteCount);
                                        } else {
                                            Utility.refreshVoteCounts(contentId, "downvote", upVoteCount);
                                        }

                                    }
                                }
                            }
                        } else {
                            // On a non-ok status the optimistic toggle made on tap is undone, and
                            // the server's message is shown.
                            undoVoteToggle();
                            Data mData = result.getData();
                            if (mData != null) {
                                if (mData.getInfoToShow() != null && !mData.getInfoToShow().equals("")) {
                                    Utility.showToastWithContext(context, mData.getInfoToShow(), Toast.LENGTH_SHORT);
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Ends the screen when going back, whether from the system back action or the toolbar arrow.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Gallery item clicks are only logged with their index.
     */
    @Override
    public void onGalleryItemClick(int index) {
        Utility.myLog(TAG, "onGalleryItemClick: " + index);
    }

    /**
     * Animates the view's height from its current value to targetHeight. Unlike expand, it does
     * not change the view's visibility, so at 0 height the view stays visible but takes no space.
     */
    public void collapse(final View v, int duration, int targetHeight) {
        int prevHeight = v.getHeight();
        ValueAnimator valueAnimator = ValueAnimator.ofInt(prevHeight, targetHeight);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                v.getLayoutParams().height = (int) animation.getAnimatedValue();
                v.requestLayout();
            }
        });
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.setDuration(duration);
        valueAnimator.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
