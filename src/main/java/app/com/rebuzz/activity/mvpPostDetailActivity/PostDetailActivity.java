package app.com.rebuzz.activity.mvpPostDetailActivity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.Html;
import android.text.Selection;
import android.text.Spanned;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.com.rebuzz.R;
import app.com.rebuzz.activity.BuzzAnalyticsActivities;
import app.com.rebuzz.activity.BuzzBoostDialogActivity;
import app.com.rebuzz.activity.CommentOrReplyPreviewActivity;
import app.com.rebuzz.activity.PeopleWhoLikeOrRebuzz;
import app.com.rebuzz.activity.PostImageGallery;
import app.com.rebuzz.activity.ProfileActivity;
import app.com.rebuzz.activity.RebuzzWithCommentActivity;
import app.com.rebuzz.activity.SharePostActivity;
import app.com.rebuzz.activity.UserPrivateKeyActivity;
import app.com.rebuzz.activity.mvpWalletActivity.WalletActivity;
import app.com.rebuzz.apiservice.CallbackConfirmation;
import app.com.rebuzz.apiservice.DataManager;
import app.com.rebuzz.application.MainApplication;
import app.com.rebuzz.bcsynch.ClientLibStarter;
import app.com.rebuzz.controls.DoubleClick;
import app.com.rebuzz.controls.DoubleClickListener;
import app.com.rebuzz.controls.ImageKeyboardEditText;
import app.com.rebuzz.controls.MyVideoView;
import app.com.rebuzz.controls.SocialTextView;
import app.com.rebuzz.database.ReBuzzOpenHelper;
import app.com.rebuzz.linkpreview.WebLinkView;
import app.com.rebuzz.model.BuzzAudio;
import app.com.rebuzz.model.BuzzBoost;
import app.com.rebuzz.model.BuzzImage;
import app.com.rebuzz.model.BuzzVideo;
import app.com.rebuzz.model.ChoiceArray;
import app.com.rebuzz.model.Comment;
import app.com.rebuzz.model.Data;
import app.com.rebuzz.model.Flag;
import app.com.rebuzz.model.Link;
import app.com.rebuzz.model.Main;
import app.com.rebuzz.model.Poll;
import app.com.rebuzz.model.PostImageData;
import app.com.rebuzz.model.RebuzzParent;
import app.com.rebuzz.model.Reply;
import app.com.rebuzz.model.bodymodel.VoteData;
import app.com.rebuzz.recyclerviewadapter.PostCommentAdapter;
import app.com.rebuzz.uploadnotification.MessageBusEvent;
import app.com.rebuzz.usermention.Mention;
import app.com.rebuzz.usermention.Mentionable;
import app.com.rebuzz.usermention.Mentions;
import app.com.rebuzz.usermention.MentionsLoaderUtils;
import app.com.rebuzz.usermention.QueryListener;
import app.com.rebuzz.usermention.RecyclerItemClickListener;
import app.com.rebuzz.usermention.SuggestionsListener;
import app.com.rebuzz.usermention.User;
import app.com.rebuzz.usermention.UsersAdapter;
import app.com.rebuzz.utility.DialogUtil;
import app.com.rebuzz.utility.HashTagHelper;
import app.com.rebuzz.utility.PicassoTrustAll;
import app.com.rebuzz.utility.ReBuzzPrefereance;
import app.com.rebuzz.utility.Utility;
import app.com.rebuzz.viewpageradapter.ImageAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;
import com.danikula.videocache.HttpProxyCacheServer;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;

import java.io.File;
import java.io.IOException;
import java.math.RoundingMode;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PostDetailActivity extends AppCompatActivity implements PostDetailViewPresenter.MainView, QueryListener, SuggestionsListener {

    /**
     * Intent extra keys read in getIntentData. The post id and type are read with getString and
     * the comment, reply and boost ids with getInt, so a caller has to put each extra with that
     * same type or the default is used instead.
     */
    public static String POST_DETAIl_ID = "post_detail_id";
    /**
     * The value "rebuzz" selects the rebuzz layout and fills the rebuzz-only views; any other
     * value gives the plain post layout.
     */
    public static String POST_DETAIl_TYPE = "post_detail_type";
    /**
     * A nonzero comment id here makes getIntentData open CommentOrReplyPreviewActivity on top of
     * this screen, passing the reply id along with it.
     */
    public static String POST_DETAIl_COMMENT_ID = "post_detail_comment_id";
    public static String POST_DETAIl_REPLY_ID = "post_detail_reply_id";
    /**
     * Boost id used when this screen is opened from a notification: postDetailSuccess then presses
     * the boost button itself, and boostCall sends this id.
     */
    public static String POST_DETAIl_BOOST_ID = "post_detail_boost_id";

    private static final String TAG = "PostDetailActivity";
    @BindView(R.id.txtDomainName)
    TextView txtDomainName;
    @BindView(R.id.textDescription)
    SocialTextView textDescription;
    @BindView(R.id.viewPagerPostItem)
    ViewPager viewPagerPostItem;
    @BindView(R.id.txtCount)
    TextView txtCount;
    @BindView(R.id.aspectRatio)
    AspectRatioFrameLayout aspectRatio;
    @BindView(R.id.videoView)
    MyVideoView videoView;
    @BindView(R.id.img_playback)
    ImageView imgPlayback;
    @BindView(R.id.aspectRatioImg)
    AspectRatioFrameLayout aspectRatioImg;
    @BindView(R.id.img_vol)
    ImageView imgVol;
    @BindView(R.id.relMainVideo)
    RelativeLayout relMainVideo;
    @BindView(R.id.relMainImages)
    RelativeLayout relMainImages;
    @BindView(R.id.relMainAudio)
    RelativeLayout relMainAudio;
    @BindView(R.id.relMainLayout)
    RelativeLayout relMainLayout;
    @BindView(R.id.imgLikeUnlike)
    ImageView imgLikeUnlike;
    @BindView(R.id.txtTotalLikes)
    TextView txtTotalLikes;
    @BindView(R.id.imgRebuzz)
    ImageView imgRebuzz;
    @BindView(R.id.txtTotalReBuzz)
    TextView txtTotalReBuzz;
    @BindView(R.id.llVote)
    LinearLayout llVote;
    @BindView(R.id.llRebuzz)
    LinearLayout llRebuzz;
    @BindView(R.id.img_buzz)
    ImageView img_buzz;
    @BindView(R.id.webLinkPreview)
    WebLinkView webLinkPreview;
    /*--- multi comment--*/

    @BindView(R.id.pBarLoadmore)
    ProgressBar pBarLoadMore;
    @BindView(R.id.txtLoadmore)
    TextView txtLoadmore;
    @BindView(R.id.scroll)
    NestedScrollView scroll;
    @BindView(R.id.relLoadmoreComment)
    RelativeLayout relLoadmoreComment;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.txtNoDataFound)
    TextView txtNoDataFound;
    @BindView(R.id.writeComment)
    TextView writeComment;
    @BindView(R.id.relWriteComment)
    RelativeLayout relWriteComment;
    @BindView(R.id.imgSendComment)
    ImageView imgSendComment;
    @BindView(R.id.linCommentSection)
    LinearLayout linCommentSection;
    /**
     * The adapter is handed the comments list itself, so the code below changes that list and then
     * calls notifyDataSetChanged or notifyItemChanged to refresh the rows.
     */
    PostCommentAdapter commentAdapter;
    LinearLayoutManager commentLayoutManager;
    /**
     * Shared between postDetailSuccess (replaces the first page), commentPaginationSuccess
     * (appends later pages), edit callbacks and onMessageEvent (replace entries by position).
     */
    List<Comment> comments = new ArrayList<>();
    @BindView(R.id.postCommentRecyclerView)
    RecyclerView recyclerView;
    // audio player
    @BindView(R.id.txtTiming)
    TextView txtTiming;
    @BindView(R.id.txtTimingFixed)
    TextView txtTimingFixed;
    @BindView(R.id.img_play_stop)
    ImageView img_play_stop;
    @BindView(R.id.seekBarAudioProgress)
    SeekBar seekBarAudioProgress;
    @BindView(R.id.imgUserProfile)
    ImageView imgUserProfile;
    @BindView(R.id.txtUserName)
    TextView txtUserName;
    @BindView(R.id.txtPostTime)
    TextView txtPostTime;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    ReBuzzPrefereance preferences;
    /**
     * Holds whichever player was set last: startPlaying puts a fresh audio player here and the
     * video's onPrepared puts the video player here, so the volume and audio buttons act on that
     * one. onStop releases it and sets it to null.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * Empty means the post has no audio; seekUpdation stops polling when this is empty, and
     * startPlaying passes it through the caching proxy.
     */
    private String audioPath = "";
    @BindView(R.id.imgCloseGiphy)
    ImageView imgCloseGiphy;
    @BindView(R.id.imgCamera)
    ImageView imgCamera;
    @BindView(R.id.imgGiphy)
    ImageView imgGiphy;
    @BindView(R.id.rel_gif_preview)
    RelativeLayout relGifPreview;
    @BindView(R.id.imgHeaderHome)
    ImageView imgHeaderHome;
    @BindView(R.id.txtLblLike)
    TextView txtLblLike;
    @BindView(R.id.txtRebuzzesCount)
    TextView txtRebuzzesCount;
    @BindView(R.id.txtLikesCount)
    TextView txtLikesCount;
    @BindView(R.id.txtLblRebuzz)
    TextView txtLblRebuzz;
    @BindView(R.id.txtTotalMsg)
    TextView txtTotalMsg;
    @BindView(R.id.llLikesCount)
    LinearLayout llLikesCount;
    @BindView(R.id.llRebuzzCount)
    LinearLayout llRebuzzCount;
    @BindView(R.id.imageViewLike)
    ImageView imageViewLike;
    @BindView(R.id.imgProfileVerified)
    ImageView imgProfileVerified;
    @BindView(R.id.imgGifPreview)
    ImageView imgGifPreview;
    @BindView(R.id.linPostRebuzz)
    LinearLayout linPostRebuzz;
    @BindView(R.id.poll_linear_layout)
    LinearLayout poll_linear_layout;
    @BindView(R.id.relUserHeader)
    RelativeLayout relUserHeader;
    @BindView(R.id.txtVideoCount)
    TextView txtVideoCount;
    List<Link> links = new ArrayList<>();
    /**
     * The views from here to rebuzzDisplayName exist only in the rebuzz layout and are looked up
     * by hand in onCreate; they stay null for a plain post, so only the rebuzz branches use them.
     */
    ImageView rebuzzUserImage;
    TextView rebuzzUserNameText;
    ImageView rebuzzVerifiedBadge;
    LinearLayout rebuzzUserLayout;
    LinearLayout mediaItemLayout;
    SocialTextView rebuzzDescriptionView;
    ImageView rebuzzGifPreview;
    WebLinkView rebuzzWebLinkPreview;
    RelativeLayout mentionLayout;
    TextView rebuzzPostTime;
    TextView rebuzzDisplayName;
    @BindView(R.id.txtTotalBuzz)
    TextView txtTotalBuzz;
    @BindView(R.id.llBuzzAnalytics)
    LinearLayout llBuzzAnalytics;
    /**
     * Found only in the plain post layout, and used only in the non-rebuzz branch of
     * postDetailSuccess.
     */
    ImageView boostIndicator;
    @BindView(R.id.imgArrowDown)
    ImageView imgArrowDown;
    @BindView(R.id.imgVideoThumb)
    ImageView imgVideoThumb;
    /**
     * Both hold this activity; the code passes one or the other to helpers, launchers and dialogs.
     */
    Activity activity;
    Context context;
    /**
     * The comment being composed. uploadComment fills it, addCommentToBuzz sends it, and on a
     * successful reply it gets the server id, is shown in the list and is replaced by a new empty
     * Comment.
     */
    Comment pendingComment;
    /**
     * Post data bundle handed to ImageAdapter and PostImageGallery; setData and postDetailSuccess
     * fill it piece by piece.
     */
    PostImageData postImageData;
    ProgressDialog progressDialog;
    /**
     * "0" for postId means no post was given; onCreate then skips loading and the load-more row
     * sends nothing. editedCommentText carries the new text from editCommentCall to
     * editCommentToBuzzSuccess.
     */
    String postId = "0", postType = "0", editedCommentText = "";
    /**
     * Origin tag from the intent; the value "notification" makes postDetailSuccess start the boost
     * flow when a boost id came with it.
     */
    private String from;
    /**
     * Both stay 0 until postDetailSuccess reads a nonzero value from the server; the like, rebuzz
     * and profile handlers do nothing while they are 0.
     */
    private int buzz_id = 0, userId = 0;
    /**
     * The logged-in user's id from preferences, or 0; compared with the post author to block
     * self-likes and to hide follow, mute and block for one's own post.
     */
    int currentUserId;
    /**
     * Starts from the global Utility.video_mute_status and is flipped only by the volume button on
     * this screen; the video takes it when prepared.
     */
    boolean muted;
    /**
     * The comment being edited and its list position, kept from editCommentCall until the success
     * callback writes the new text back into the list.
     */
    Comment editingComment;
    private int editCommentPosition = -1;
    /**
     * Caching proxy from MainApplication; video and audio links are passed through getProxyUrl
     * before playback.
     */
    private HttpProxyCacheServer proxy;
    /**
     * Does the network calls for post detail, comment pages, comment edit and new comment, and
     * answers through this activity's MainView methods.
     */
    PostDetailModelImpl model;
    DataManager dataManager;
    HashTagHelper hashTagHelper;
    @BindView(R.id.llBoostTime)
    LinearLayout llBoostTime;
    @BindView(R.id.txtBoostTime)
    TextView txtBoostTime;

    @BindView(R.id.imgBoostPost)
    ImageView imgBoostPost;
    /**
     * Set from the intent, then overwritten by the server's boost id for plain posts in
     * postDetailSuccess; rebuzz posts keep the intent value. The boost button ignores taps while
     * it is 0.
     */
    private int boost_id;
    @BindView(R.id.txtRebuzzName)
    TextView txtRebuzzName;
    @BindView(R.id.lin_buzz_toggle)
    LinearLayout lin_buzz_toggle;

    /**
     * Tooltip from warningMessage, kept in a field so the delayed dismissal can check and close
     * the same instance.
     */
    SimpleTooltip tooltip;
    /**
     * The image attached to the next comment: a file URI from the camera or the URI picked from
     * the gallery. While it is set, keyboard GIFs are refused.
     */
    Uri pendingImageUri;
    String userName;
    /**
     * Filled by showRadioButtonDialog with the names and ids of the report reasons, index for
     * index.
     */
    private String[] flagNames;
    private int[] flagIds;
    /**
     * Local database helper used to record comments, edits and follows so ClientLibStarter's
     * scheduled work can process them.
     */
    ReBuzzOpenHelper dbHelper;
    /**
     * onDestroy removes pendingCleanup from this handler.
     */
    Handler cleanupHandler = new Handler();
    Runnable pendingCleanup;
    private int selectedFlagIndex = -1;
    /**
     * Latest post data from the server. The menu, share, rebuzz-with-comment and reward toggle all
     * read it, and the save, follow, mute and block handlers change its flags after a successful
     * call so the next menu shows the right labels.
     */
    Data sendData = new Data();
    /**
     * Posts seekUpdateRunnable every 100 ms while audio plays.
     */
    Handler handler = new Handler();
    /**
     * Set by a link tap on a description view so the plain click that follows on the same view is
     * swallowed once instead of opening a profile or the parent post.
     */
    boolean suppressLinkClick = false;
    /**
     * Characters HashTagHelper accepts inside a hashtag besides letters and digits.
     */
    char[] hashTagSymbols = {'_', '.'};
    private Mentions mentions;
    private MentionsLoaderUtils mentionsLoaderUtils;
    private UsersAdapter usersAdapter;
    /**
     * Local like state shown in the like button: myVoteState 1 means liked, 0 not. The like
     * handler changes both before the server answers, and votingCall and onMessageEvent replace
     * them with server values.
     */
    Integer upVoteCount = 0, myVoteState = 0;
    /**
     * Parent of a rebuzz, or null for a plain post or a rebuzz without one. When set, taps on the
     * description and poll open the parent post instead of the author profile.
     */
    private RebuzzParent rebuzzParent;
    /**
     * Balance figures for eligibleForBoost: user_balance is parsed in onCreate from the stored
     * reward text, and minimum_transfer_value is a stored integer.
     */
    private int minimum_transfer_value;
    private double user_balance;

    /**
     * Reads the intent first because postType decides which layout is inflated, then binds views,
     * sets up the comment list and mention box, and starts the post request when a post id was
     * given.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installs a VM policy built with no detections, so no VM-level StrictMode checks run for
        // the process from here on.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        activity = this;
        context = this;
        muted = Utility.video_mute_status;
        getIntentData();
        // The @BindView fields are required by ButterKnife, so each must exist in both layouts;
        // views present only in the rebuzz layout are looked up here instead.
        if (postType.equals("rebuzz")) {
            setContentView(R.layout.post_detail_rebuzz);
            this.rebuzzUserImage = findViewById(R.id.imgUserProfileRebuzz);
            this.rebuzzUserNameText = findViewById(R.id.txtUserNameRebuzz);
            this.rebuzzVerifiedBadge = findViewById(R.id.imgProfileVerifiedRebuzz);
            this.rebuzzUserLayout = findViewById(R.id.linUserRebuzz);
            this.mediaItemLayout = findViewById(R.id.llMediaItem);
            this.rebuzzDescriptionView = findViewById(R.id.textDescriptionRebuzz);
            this.rebuzzGifPreview = findViewById(R.id.imgGifPreviewRebuzz);
            this.rebuzzWebLinkPreview = findViewById(R.id.webLinkPreviewRebuzz);
            this.mentionLayout = findViewById(R.id.relMention);
            this.rebuzzPostTime = findViewById(R.id.txtPostTimeRebuzz);
            this.rebuzzDisplayName = findViewById(R.id.txtDisplayName);
        } else {
            setContentView(R.layout.post_detail);
            this.boostIndicator = findViewById(R.id.imgIsBoost
            );
        }
        // Must come after setContentView so the bound views come from the chosen layout.
        ButterKnife.bind(this);
        dataManager = DataManager.getInstance(context);
        proxy = MainApplication.getProxy(context);
        // Colours hashtags in the comment field with the accent colour while the user types.
        hashTagHelper = HashTagHelper.Creator.create(getResources().getColor(R.color.colorAccent), null, hashTagSymbols);
        hashTagHelper.handle(writeComment);
        dbHelper = ReBuzzOpenHelper.sharedInstance(activity);
        pendingComment = new Comment();
        editingComment = new Comment();
        model = new PostDetailModelImpl(this, context);
        postImageData = new PostImageData();
        preferences = ReBuzzPrefereance.getInstance(context);
        // Logged-in user id, 0 when nobody is logged in.
        currentUserId = preferences.getIntValue("user_id", 0);
        userName = preferences.getStringValue(preferences.PREF_PROFILE_NAME, "");
        // The stored reward text is split on the space; "12.5 BUZZ" gives 12.5 as the balance,
        // while text that does not split into exactly two parts leaves user_balance at 0.
        String userBalance = preferences.getStringValue(preferences.PREF_PROFILE_REWARD, "0.00 BUZZ");
        String[] balanceArray = userBalance.split(" ");
        if (balanceArray.length == 2) {
            user_balance = Double.parseDouble(balanceArray[0]);
        }
        minimum_transfer_value = preferences.getIntValue(preferences.minimum_transfer_value, 0);
        // Guarded so a second registration does not happen; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setSupportActionBar(toolbar);
        commentAdapter = new PostCommentAdapter(activity, context, comments);
        commentLayoutManager = new LinearLayoutManager(context);
        commentLayoutManager.setOrientation(RecyclerView.VERTICAL);
        // With reverse layout the first item of comments is drawn at the bottom of the list.
        commentLayoutManager.setReverseLayout(true);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(commentLayoutManager);
        recyclerView.setAdapter(commentAdapter);
        commentAdapter.initialize(commentAdapter);
        // Turned off so the outer NestedScrollView scrolls the comments together with the post.
        recyclerView.setNestedScrollingEnabled(false);
        // Touch focus is off only when the user is not logged in, not verified and the private key
        // screen would open; the click listener on the field then routes to login or verification
        // instead of the keyboard.
        if (!Utility.isLoggedIn(context) && !Utility.isVerifiedUser(context) && Utility.openPrivateKeyActivity(context)) {
            writeComment.setFocusableInTouchMode(false);
        } else {
            writeComment.setFocusableInTouchMode(true);
        }
        if (!"0".equals(postId)) {
            // The reply reaches postDetailSuccess or postDetailError.
            loadPostDetail(postId);
        }
        setClickListener();
        // Mentions watches the comment field and calls onQueryReceived and displaySuggestions; the
        // field must be an EditText, which the cast assumes.
        mentions = new Mentions.Builder(this, (EditText) writeComment)
                .suggestionsListener(this)
                .queryListener(this)
                .build();
        mentionsLoaderUtils = new MentionsLoaderUtils(this);
        // Runs after mentions exists because a tapped suggestion calls mentions.insertMention.
        setupMentionsList();
    }

    private void setupMentionsList() {
        RecyclerView rvMentions = (RecyclerView) findViewById(R.id.mentions_list);
        rvMentions.setLayoutManager(new LinearLayoutManager(this));
        usersAdapter = new UsersAdapter(context);
        rvMentions.setAdapter(usersAdapter);
        rvMentions.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // RecyclerView.NO_POSITION arrives when the touch is not on a row.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // Name, id and type of the chosen user go into the mention; only type "user"
                // becomes a link when the comment is sent.
                User user = usersAdapter.getItem(position);
                if (user != null) {
                    Mention mention = new Mention();
                    mention.setMentionName(user.getFullName());
                    mention.setMentionId(user.getUser_id());
                    mention.setMentionType(user.getType());
                    mentions.insertMention(mention);
                    // A new hashtag helper is attached after the insertion so the field's
                    // colouring is applied again to the changed text.
                    hashTagHelper = HashTagHelper.Creator.create(getResources().getColor(R.color.colorAccent), null, hashTagSymbols);
                    hashTagHelper.handle(writeComment);
                    // Moves the cursor to the end of the text so typing continues after the
                    // inserted name.
                    Selection.setSelection(((EditText) writeComment).getText(), writeComment.getText().toString().length());
                }
            }
        }));
    }

    /**
     * A query with a space is ignored. Matches from MentionsLoaderUtils fill and show the list; no
     * match clears it and hides the popup.
     */
    @Override
    public void onQueryReceived(String query) {
        if (query.contains(" ")) {
            return;
        }
        List<User> users = mentionsLoaderUtils.searchUsers(query);
        if (users != null && !users.isEmpty()) {
            usersAdapter.clear();
            usersAdapter.setCurrentQuery(query);
            usersAdapter.addAll(users);
            showMentionsList(true);
        } else {
            usersAdapter.clear();
            displaySuggestions(false);
        }
    }

    @Override
    public void displaySuggestions(boolean display) {
        // Toggles only the outer container; showMentionsList also shows the list and hides the
        // empty view.
        if (display) {
            findViewById(R.id.mentions_list_layout).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.mentions_list_layout).setVisibility(View.GONE);
        }
    }

    /**
     * Only shows; hiding goes through displaySuggestions(false).
     */
    private void showMentionsList(boolean display) {
        if (display) {
            findViewById(R.id.mentions_list_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.mentions_list).setVisibility(View.VISIBLE);
            findViewById(R.id.mentions_empty_view).setVisibility(View.GONE);
        }
    }

    /**
     * Without extras the fields keep their initial values: post id "0", type "0" (plain layout).
     * With extras, missing keys fall back to "0", "buzz", "PostDetailActivity" and zero ids.
     */
    private void getIntentData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            postId = bundle.getString(POST_DETAIl_ID, "0");
            postType = bundle.getString(POST_DETAIl_TYPE, "buzz");
            from = bundle.getString("from", "PostDetailActivity");
            int commentId = bundle.getInt(POST_DETAIl_COMMENT_ID, 0);
            int replyId = bundle.getInt(POST_DETAIl_REPLY_ID, 0);
            boost_id = bundle.getInt(POST_DETAIl_BOOST_ID, 0);
            // The preview activity starts on top while this screen still loads the post
            // underneath.
            if (commentId != 0) {
                Intent intent = new Intent(activity, CommentOrReplyPreviewActivity.class);
                intent.putExtra("comment_id", commentId);
                intent.putExtra("reply_id", replyId);
                startActivity(intent);
            }
        }
    }

    /**
     * Delegates to the model; the reply comes back through postDetailSuccess or postDetailError.
     */
    private void loadPostDetail(String postId) {
        model.loadPostDetail(postId);
    }

    /**
     * Shows each media section on its own terms: images in a pager, video through the caching
     * proxy, audio with its length read in advance. A missing part hides its section. The media
     * may be the post's own or, for a rebuzz, the parent's.
     */
    @SuppressLint("DefaultLocale")
    private void setData(List<BuzzImage> buzzImages, BuzzVideo buzzVideo, BuzzAudio buzzAudio) {
        if (buzzImages != null && buzzImages.size() > 0) {
            postImageData.setBuzzImages(buzzImages);
            ImageAdapter imageAdapter = new ImageAdapter(context, postImageData, 0);
            viewPagerPostItem.setAdapter(imageAdapter);
            // Keeps every page alive so swiping back does not reload images; with 4 images the
            // limit is 4.
            viewPagerPostItem.setOffscreenPageLimit(imageAdapter.getCount());
            // A single image takes its own width-to-height ratio through Utility.aspectratio;
            // several images share a ratio of 1.0, so every page uses the same frame.
            float ratio;
            if (buzzImages.size() == 1) {
                ratio = Utility.aspectratio(buzzImages.get(0).getImage_width() / buzzImages.get(0).getImage_height());
            } else {
                ratio = Utility.aspectratio(1.0f);
            }
            aspectRatioImg.setAspectRatio(ratio); /// image
            // The counter appears only for two or more images and starts at the current page, for
            // example "1/3".
            if (imageAdapter.getCount() > 1) {
                txtCount.setVisibility(View.VISIBLE);
                txtCount.setText(String.format("%d/%d", viewPagerPostItem.getCurrentItem() + 1, imageAdapter.getCount()));
            } else {
                txtCount.setVisibility(View.GONE);
            }
            viewPagerPostItem.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Page index 1 of 3 shows "2/3".
                    txtCount.setText(String.format("%d/%d", position + 1, imageAdapter.getCount()));
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            relMainImages.setVisibility(View.VISIBLE);

        } else {
            relMainImages.setVisibility(View.GONE);
        }
        if (buzzVideo != null) {
            postImageData.setBuzzVideo(buzzVideo);
            float ratio = Utility.aspectratio(buzzVideo.getVideo_width() / buzzVideo.getVideo_height());
            aspectRatio.setAspectRatio(ratio);
            // The thumbnail covers the video until onPrepared hides it; an empty or missing
            // thumbnail falls back to the placeholder.
            if (buzzVideo.getThumbnail() != null && !buzzVideo.getThumbnail().equals("")) {
                PicassoTrustAll.getInstance(context).load(buzzVideo.getThumbnail()).placeholder(R.drawable.placeholder_video).error(R.drawable.placeholder_video).into(imgVideoThumb);
            } else {
                PicassoTrustAll.getInstance(context).load(R.drawable.placeholder_video).into(imgVideoThumb);
            }
            if (buzzVideo.getLink() != null && !buzzVideo.getLink().equals("")) {
                // Setting the path makes the video view prepare; the onPrepared listener from
                // setClickListener then starts it. Without a link the play and volume buttons are
                // hidden.
                String proxyUrl = proxy.getProxyUrl(buzzVideo.getLink());
                videoView.setVideoPath(proxyUrl);
                imgVol.setImageResource(muted ? R.drawable.ic_mute : R.drawable.ic_unmute);
                imgVol.setVisibility(View.VISIBLE);
                imgPlayback.setVisibility(View.VISIBLE);
            } else {
                imgVol.setVisibility(View.GONE);
                imgPlayback.setVisibility(View.GONE);
            }
            // 1 gives "1 View", 3 gives "3 Views", and 0 hides the label.
            if (buzzVideo.getTotal_views() != 0) {
                txtVideoCount.setVisibility(View.VISIBLE);
                String view = buzzVideo.getTotal_views() > 1 ? " Views" : " View";
                txtVideoCount.setText(String.format("%s%s", String.valueOf(buzzVideo.getTotal_views()), view));
            } else {
                txtVideoCount.setVisibility(View.GONE);
            }
            relMainVideo.setVisibility(View.VISIBLE);
        } else {
            relMainVideo.setVisibility(View.GONE);
        }
        if (buzzAudio != null) {
            postImageData.setBuzzAudio(buzzAudio);
            if (buzzAudio.getLink() != null && !buzzAudio.getLink().equals("")) {
                audioPath = buzzAudio.getLink();
                // A throwaway player reads the length; playback itself uses the player created in
                // startPlaying.
                getDuration(new MediaPlayer(), buzzAudio.getLink());
            }
            relMainAudio.setVisibility(View.VISIBLE);
        } else {
            relMainAudio.setVisibility(View.GONE);
        }
    }

    /**
     * Shows results instead of buttons when the user already chose, the poll is the user's own, or
     * it has ended; otherwise setPollViewChoice draws tappable choices. The layout is cleared
     * first so a vote reply can redraw it in place.
     */
    public void setPollView(LinearLayout pollLinearLayout, Poll poll, String type, int boostID) {
        if ((poll.getMyChoice() != null && poll.getMyChoice() != 0) || (poll.getIsMyPoll() != null && poll.getIsMyPoll()) || (poll.getIsContinue() != null && !poll.getIsContinue())) {
            pollLinearLayout.removeAllViews();
            if (poll.getChoiceArray() != null) {
                List<ChoiceArray> choiceArrays = poll.getChoiceArray();
                for (int i = 0; i < choiceArrays.size(); i++) {
                    ChoiceArray choiceArray = choiceArrays.get(i);
                    if (choiceArray != null) {
                        @SuppressLint("InflateParams") View view = LayoutInflater.from(context).inflate(R.layout.poll_layout_item, null);
                        RelativeLayout relRatting = view.findViewById(R.id.relRatting);
                        // Rows are tagged "choice_1", "choice_2" and so on, numbering from 1.
                        relRatting.setTag("choice_" + (i + 1));
                        ProgressBar progressBar = view.findViewById(R.id.progressBar);
                        TextView txtAnswer = view.findViewById(R.id.txt_answer);
                        TextView txtPercent = view.findViewById(R.id.txt_percent);
                        ImageView imgChoicePoll = view.findViewById(R.id.imgChoicePoll);
                        // getMyChoice is 1-based, so a value of 2 marks the second row.
                        if (poll.getMyChoice() != null && poll.getMyChoice() == (i + 1)) {
                            imgChoicePoll.setVisibility(View.VISIBLE);
                        } else
                            imgChoicePoll.setVisibility(View.GONE);
                        try {
                            if (choiceArray.isWinner()) {
                                progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_drawable_winner));
                            } else {
                                progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_drawable));
                            }
                            // The server gives progress as text; "42.7" becomes 42, and text that
                            // cannot be parsed gives 0.
                            progressBar.setProgress((int) Double.parseDouble(choiceArray.getProgressBar()));
                        } catch (NumberFormatException nfe) {
                            progressBar.setProgress(0);
                        }
                        txtAnswer.setText(Utility.decodeRawUrl(choiceArray.getChoiceTitle()));
                        txtPercent.setText(choiceArray.getPer());
                        // The container opens the parent post when tapped, only for a rebuzz.
                        pollLinearLayout.setOnClickListener(v -> {
                            if (rebuzzParent != null) {
                                mediaItemLayout.performClick();
                            }
                        });
                        pollLinearLayout.addView(view);
                    }
                }
                // Vote count and time footer goes after the last choice.
                pollLinearLayout.addView(addViewTimePoll(poll, type, boostID));
            }
        } else
            setPollViewChoice(pollLinearLayout, poll, type, boostID);
    }

    /**
     * Draws each choice as a tappable row. A tap sends the 1-based position for the poll id given
     * as boostID, and the poll in the reply redraws the layout through setPollView, which then
     * shows results.
     */
    public void setPollViewChoice(LinearLayout pollLinearLayout, Poll poll, String type, int boostID) {
        pollLinearLayout.removeAllViews();
        if (poll.getChoiceArray() != null) {
            List<ChoiceArray> choiceArrays = poll.getChoiceArray();
            for (int i = 0; i < choiceArrays.size(); i++) {
                ChoiceArray choiceArray = choiceArrays.get(i);
                if (choiceArray != null) {
                    @SuppressLint("InflateParams") View view = LayoutInflater.from(context).inflate(R.layout.poll_layout_item_choice, null);
                    RelativeLayout relRatting = view.findViewById(R.id.relRatting);
                    int position = i + 1;
                    relRatting.setTag("choice_" + position);
                    TextView txtAnswer = view.findViewById(R.id.txt_answer);
                    txtAnswer.setText(Utility.decodeRawUrl(choiceArray.getChoiceTitle()));
                    relRatting.setOnClickListener(v -> {
                        // Logged-out users go to login instead of voting.
                        if (Utility.isLoggedIn(context)) {
                            Utility.pollVote(activity, dataManager, boostID, position, new CallbackConfirmation() {
                                @Override
                                public void onError(String errorDescription) {
                                }

                                @Override
                                public void onSuccess(Main voteResponse) {
                                    if (voteResponse != null) {
                                        if (voteResponse.getStatus().equalsIgnoreCase("ok")) {
                                            if (voteResponse.getData() != null) {
                                                Data data = voteResponse.getData();
                                                // Records the vote for the local blockchain queue
                                                // before any view changes.
                                                Utility.insertVoteDataBc(data, type, context, boostID);
                                                if (data.getInfoToShow() != null && !data.getInfoToShow().equals(""))
                                                    Utility.showToastWithContext(context, data.getInfoToShow(), Toast.LENGTH_SHORT);
                                                if (data.getPoll() != null) {
                                                    setPollView(pollLinearLayout, data.getPoll(), type, boostID);
                                                }
                                            }
                                        } else {
                                            // A reply that is not "ok" still shows its message
                                            // and, if it carries a poll, redraws it.
                                            Data data = voteResponse.getData();
                                            if (data.getInfoToShow() != null && !data.getInfoToShow().equals(""))
                                                Utility.showToastWithContext(context, data.getInfoToShow(), Toast.LENGTH_SHORT);

                                            if (data.getPoll() != null) {
                                                setPollView(pollLinearLayout, data.getPoll(), type, boostID);
                                            }
                                        }
                                    } else {
                                        Utility.showToastWithContext(context, getString(R.string.some_thing_went_wrong), Toast.LENGTH_SHORT);
                                    }
                                }
                            });
                        } else {
                            Utility.openLoginActivity(context, "PostDetailActivity", 0);
                        }

                    });
                    pollLinearLayout.addView(view);
                }
            }
            pollLinearLayout.addView(addViewTimePoll(poll, type, boostID));
        }
    }

    /**
     * Builds the footer row: vote count with "Vote" or "Votes" (1 gives "1 Vote", 3 gives "3
     * Votes", none gives "0 Vote"), and either the final-results label or the remaining time.
     */
    private View addViewTimePoll(Poll poll, String type, int boostID) {
        View view = LayoutInflater.from(context).inflate(R.layout.poll_layout_count_view, null);
        TextView txt_vote_count = view.findViewById(R.id.txtVoteCount);
        TextView txt_lbl_vote = view.findViewById(R.id.txtLblVote);
        TextView txt_poll_time = view.findViewById(R.id.txtPollTime);
        if (poll.getVotes() != null) {
            txt_vote_count.setText("" + poll.getVotes());
            txt_lbl_vote.setText((poll.getVotes()) > 1 ? "Votes" : "Vote");
        } else {
            txt_vote_count.setText("0");
            txt_lbl_vote.setText("Vote");
        }
        view.setOnClickListener(v -> {
            // Only the poll's owner can open the list of voters.
            if (poll.getIsMyPoll()) {
                Utility.openWhoVotedLikedAndRebuzz(context, boostID, "choice");
            }
        });
        if (poll.getIsContinue() != null && !poll.getIsContinue()) {
            txt_poll_time.setText(R.string.final_results);
        } else if (poll.getPollTime() != null) {
            txt_poll_time.setText(String.format("•%s", poll.getPollTime()));
        }
        return view;
    }

    /**
     * Fills the whole screen from the post reply and stores the fields the handlers read later.
     * For a rebuzz, the top section shows the rebuzzer and their text while textDescription, the
     * profile image and the media show the parent; a plain post fills those views from itself.
     */
    @Override
    @SuppressLint("DefaultLocale")
    public void postDetailSuccess(Main postResponse) {
        if (postResponse != null) {
            if (postResponse.getData() != null) {
                Data data = postResponse.getData();
                // From a notification with a boost id, the boost button is pressed on the user's
                // behalf unless the private key screen is due. This runs before boost_id is
                // replaced below, so the intent's boost id is the one used.
                if (from.equalsIgnoreCase("notification")) {
                    if (boost_id != 0) {
                        boolean openPrivateKeyActivity = Utility.openPrivateKeyActivity(context);
                        if (!openPrivateKeyActivity) {
                            imgBoostPost.performClick();
                        }
                    }
                }
                // Stored for the menu, share, reward toggle and rebuzz-with-comment handlers.
                sendData = postResponse.getData();
                postImageData.setUser_id(sendData.getUserId());
                if (data.getUser_name() != null && !data.getUser_name().equals("")) {
                    postImageData.setUserName(data.getUser_name());
                    txtDomainName.setText(String.format("@%s", data.getUser_name()));
                } else {
                    txtDomainName.setText("");
                }
                // Kept only when nonzero, so the profile header stays inactive for an unknown
                // author.
                if (data.getUserId() != 0) {
                    userId = data.getUserId();
                }
                // Analytics appear only to the logged-in author of the post.
                if (Utility.isLoggedIn(context)) {
                    if (userId == preferences.getIntValue("user_id", 0)) {
                        llBuzzAnalytics.setVisibility(View.VISIBLE);
                    } else {
                        llBuzzAnalytics.setVisibility(View.GONE);
                    }
                } else {
                    llBuzzAnalytics.setVisibility(View.GONE);
                }
                if (data.getBuzzId() != 0) {
                    buzz_id = data.getBuzzId();
                    postImageData.setBuzzId(buzz_id);
                }
                if (data.getProfile_verified() == 1) {
                    imgProfileVerified.setVisibility(View.VISIBLE);
                } else {
                    imgProfileVerified.setVisibility(View.GONE);
                }
                if (data.getTotalComments() != 0) {
                    txtTotalMsg.setText(String.format("%d", data.getTotalComments()));
                    postImageData.setTotalComments(data.getTotalComments());
                } else {
                    txtTotalMsg.setText("0");
                }
                // An empty price shows the default amount text; otherwise the formatted price,
                // which the reward toggle later switches between units.
                if (!"".equals(data.getRewardPrice())) {
                    postImageData.setRewardPrice(data.getRewardPrice());
                    txtTotalBuzz.setText(Utility.format(data.getRewardPrice()));
                } else {
                    txtTotalBuzz.setText(getString(R.string.defult_amount));
                }
                // upVoteCount keeps its old value when the server reports none. Label: 1 gives
                // "Like", 5 gives "Likes"; zero hides the likes row.
                if (data.getUpVotes() != null && data.getUpVotes() != 0) {
                    upVoteCount = data.getUpVotes();
                    txtTotalLikes.setText(String.format("%d", data.getUpVotes()));
                    String likes = data.getUpVotes() == 1 ? "Like" : "Likes";
                    txtLblLike.setText(likes);
                    txtLikesCount.setText(String.format("%d", data.getUpVotes()));
                    postImageData.setUpVotes(data.getUpVotes());
                    llLikesCount.setVisibility(View.VISIBLE);
                } else {
                    llLikesCount.setVisibility(View.GONE);
                    txtLikesCount.setText("0");
                    txtTotalLikes.setText("0");
                }
                // A nonzero value means the user already liked the post; myVoteState takes the
                // server value and the button is coloured to match.
                if (data.getUserHasUpvoted() != null) {
                    myVoteState = data.getUserHasUpvoted();
                    postImageData.setUserHasUpvoted(data.getUserHasUpvoted());
                    if (data.getUserHasUpvoted() != 0) {
                        llVote.setSelected(true);
                        imgLikeUnlike.setColorFilter(ContextCompat.getColor(context, R.color.colorAccent));
                        txtTotalLikes.setTextColor(getResources().getColor(R.color.colorAccent));
                    } else {
                        llVote.setSelected(false);
                        txtTotalLikes.setTextColor(getResources().getColor(R.color.textColor));
                        imgLikeUnlike.setColorFilter(ContextCompat.getColor(context, R.color.imgColor));
                    }
                }
                // totalRebuzzCount is kept for the rebuzz handler, which shows it plus one after a
                // successful rebuzz. 1 gives "Rebuzz", 4 gives "Rebuzzes".
                if (data.getTotalRebuzzes() != null && data.getTotalRebuzzes() != 0) {
                    postImageData.setTotalRebuzzes(data.getTotalRebuzzes());
                    totalRebuzzCount = data.getTotalRebuzzes();
                    String reBuzz = data.getTotalRebuzzes() == 1 ? "Rebuzz" : "Rebuzzes";
                    txtLblRebuzz.setText(reBuzz);
                    txtRebuzzesCount.setText(String.format("%d", data.getTotalRebuzzes()));
                    txtTotalReBuzz.setText(String.format("%d", data.getTotalRebuzzes()));
                    llRebuzzCount.setVisibility(View.VISIBLE);
                } else {
                    txtRebuzzesCount.setText("0");
                    llRebuzzCount.setVisibility(View.GONE);
                    txtTotalReBuzz.setText("0");
                }
                if (data.getUserHasRebuzzed() != null) {
                    postImageData.setUserHasRebuzz(data.getUserHasRebuzzed());
                    // A user who already rebuzzed gets a disabled button so the post cannot be
                    // rebuzzed again from here.
                    if (data.getUserHasRebuzzed() != 0) {
                        llRebuzz.setSelected(true);
                        llRebuzz.setEnabled(false);
                        txtTotalReBuzz.setTextColor(context.getResources().getColor(R.color.colorAccent));
                        imgRebuzz.setColorFilter(ContextCompat.getColor(context, R.color.colorAccent));
                    } else {
                        llRebuzz.setEnabled(true);
                        llRebuzz.setSelected(false);
                        imgRebuzz.setColorFilter(ContextCompat.getColor(context, R.color.imgColor));
                        txtTotalReBuzz.setTextColor(context.getResources().getColor(R.color.textColor));
                    }
                }
                // Rebuzz layout: the rebuzz* views show the user who rebuzzed, and the shared
                // views below show the parent post.
                if (postType.equals("rebuzz")) {
                    img_buzz.setImageResource(Utility.getRewardBar(context, data.getReward_bar()));
                    if (data.getDisplayName() != null && !data.getDisplayName().equals("")) {
                        rebuzzUserNameText.setText(Utility.decodeRawUrl(data.getDisplayName()));
                    } else {
                        rebuzzUserNameText.setText("");
                    }
                    if (data.getUserImage() != null && !data.getUserImage().equals("")) {
                        postImageData.setUserImage(data.getUserImage());
                        PicassoTrustAll.getInstance(context).load(data.getUserImage()).placeholder(R.drawable.profile_placeholder200x200).into(rebuzzUserImage);
                    } else {
                        PicassoTrustAll.getInstance(context).load(R.drawable.profile_placeholder200x200).into(rebuzzUserImage);
                    }
                    if (data.getBuzzText() != null && !"".equals(data.getBuzzText())) {
                        postImageData.setBuzzText(data.getBuzzText());
                        // The text is URL-decoded, newlines become <br> so Html.fromHtml keeps
                        // line breaks, and the result is turned back into plain text before
                        // display.
                        String desciption = URLDecoder.decode(data.getBuzzText()).replace("\n", "<br>");
                        Spanned result = Html.fromHtml(desciption + "");
                        rebuzzDescriptionView.setLinkText(result + "");
                    } else {
                        rebuzzDescriptionView.setVisibility(View.GONE);
                    }
                    // Tapping an @name opens the profile of each link in the rebuzz's own links
                    // with that user name and records a profile statistic; any other link type
                    // goes to Utility.openHashTag.
                    rebuzzDescriptionView.setOnLinkClickListener((type, link) -> {
                        suppressLinkClick = true;
                        if (type == SocialTextView.MENTION) {
                            if (data.getLinks() != null && data.getLinks().size() > 0) {
                                List<Link> links = data.getLinks();
                                for (Link linkObject : links) {
                                    String userName = linkObject.getUserName();
                                    if (userName.equals(link.trim())) {
                                        Intent intent = new Intent(context, ProfileActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.putExtra("user_id", linkObject.getUserId());
                                        activity.startActivity(intent);
                                        dataManager.buzzStatistics(buzz_id, "profile");
                                    }
                                }
                            }
                        }
                        else {
                            Utility.openHashTag(type,link,context,buzz_id);
                        }
                    });
                    if (data.getWebMeta() != null) {
                        rebuzzWebLinkPreview.setLinkForWebMeta(rebuzzWebLinkPreview, data.getWebMeta(), buzz_id);
                    } else {
                        rebuzzWebLinkPreview.setVisibility(View.GONE);
                    }
                    if (data.getGiphyUrl() != null && !data.getGiphyUrl().equals("")) {
                        postImageData.setGiphyUrl(data.getGiphyUrl());
                        rebuzzGifPreview.setVisibility(View.VISIBLE);
                        loadGif(data.getGiphyUrl(), rebuzzGifPreview);
                    } else {
                        rebuzzGifPreview.setVisibility(View.GONE);
                    }
                    // Stored for the description and poll click handlers, which open the parent
                    // when it is set.
                    rebuzzParent = data.getRebuzzParent();
                    if (rebuzzParent != null) {
                        if (rebuzzParent.getDisplayName() != null && !rebuzzParent.getDisplayName().equals("")) {
                            rebuzzDisplayName.setText(Utility.decodeRawUrl(rebuzzParent.getDisplayName()));
                        } else {
                            rebuzzDisplayName.setText("");
                        }
                        if (rebuzzParent.getUserName() != null && !rebuzzParent.getUserName().equals("")) {
                            txtUserName.setText(String.format("@%s", Utility.decodeRawUrl(rebuzzParent.getUserName())));
                        } else {
                            txtUserName.setText("");
                        }
                        if (rebuzzParent.getDate() != null && !rebuzzParent.getDate().equals("")) {
                            rebuzzPostTime.setText(String.format("•%s", rebuzzParent.getDate()));
                        } else {
                            rebuzzPostTime.setText("");
                        }
                        // The parent's links go into the shared list that textDescription's
                        // mention handler searches.
                        if (rebuzzParent.getLinks() != null && rebuzzParent.getLinks().size() > 0) {
                            links.addAll(rebuzzParent.getLinks());
                        }
                        if (rebuzzParent.getUserImage() != null && !rebuzzParent.getUserImage().equals("")) {
                            PicassoTrustAll.getInstance(context).load(rebuzzParent.getUserImage()).placeholder(R.drawable.profile_placeholder200x200).into(imgUserProfile);
                        } else {
                            PicassoTrustAll.getInstance(context).load(R.drawable.profile_placeholder200x200).into(imgUserProfile);
                        }
                        imgUserProfile.setOnClickListener(v -> {
                            Intent intent = new Intent(activity, ProfileActivity.class);
                            intent.putExtra("user_id", rebuzzParent.getUserId());
                            startActivity(intent);
                        });
                        txtUserName.setOnClickListener(v -> imgUserProfile.performClick());
                        // Parent text prefers the buzz text, then the parent's comment; with
                        // neither the description is hidden.
                        if (rebuzzParent.getBuzzText() != null && !"".equals(rebuzzParent.getBuzzText())) {
                            textDescription.setLinkText(Utility.decodeRawUrl(rebuzzParent.getBuzzText()));
                        } else if (rebuzzParent.getComment() != null && !"".equals(rebuzzParent.getComment())) {
                            textDescription.setLinkText(Utility.decodeRawUrl(rebuzzParent.getComment()));
                        } else {
                            textDescription.setVisibility(View.GONE);
                        }
                        if (rebuzzParent.getWebMeta() != null) {
                            webLinkPreview.setLinkForWebMeta(webLinkPreview, rebuzzParent.getWebMeta(), rebuzzParent.getBuzzId());
                        } else {
                            webLinkPreview.setVisibility(View.GONE);
                        }
                        if (rebuzzParent.getGiphyUrl() != null && !rebuzzParent.getGiphyUrl().equals("")) {
                            imgGifPreview.setVisibility(View.VISIBLE);
                            loadGif(rebuzzParent.getGiphyUrl(), imgGifPreview);
                        } else {
                            imgGifPreview.setVisibility(View.GONE);
                        }
                        // Opens the parent in a new PostDetailActivity, passing the parent's own
                        // type so its layout is chosen correctly.
                        mediaItemLayout.setOnClickListener(v -> {
                            Intent intent = new Intent(activity, PostDetailActivity.class);
                            intent.putExtra(POST_DETAIl_ID, "" + rebuzzParent.getBuzzId());
                            intent.putExtra(POST_DETAIl_TYPE, rebuzzParent.getType());
                            startActivity(intent);
                        });
                        if (rebuzzParent.getPoll() != null) {
                            poll_linear_layout.setVisibility(View.VISIBLE);
                            setPollView(poll_linear_layout, rebuzzParent.getPoll(), rebuzzParent.getType(), rebuzzParent.getBuzzId());
                        } else {
                            poll_linear_layout.setVisibility(View.GONE);
                        }
                        // Media comes from the parent; a rebuzz without a parent shows its own
                        // media instead.
                        setData(rebuzzParent.getBuzzImages(), rebuzzParent.getBuzzVideo(), rebuzzParent.getBuzzAudio());
                    } else {
                        setData(data.getBuzzImages(), data.getBuzzVideo(), data.getBuzzAudio());
                    }

                } else {
                    // Plain post: poll, media, links, author, text, link preview, GIF and boost
                    // state all come from the post itself.
                    if (data.getPoll() != null) {
                        poll_linear_layout.setVisibility(View.VISIBLE);
                        setPollView(poll_linear_layout, data.getPoll(), "buzz", buzz_id);
                    } else {
                        poll_linear_layout.setVisibility(View.GONE);
                    }
                    setData(data.getBuzzImages(), data.getBuzzVideo(), data.getBuzzAudio());
                    if (data.getLinks() != null && data.getLinks().size() > 0) {
                        links.addAll(data.getLinks());
                    }
                    if (data.getDisplayName() != null && !data.getDisplayName().equals("")) {
                        txtUserName.setText(Utility.decodeRawUrl(data.getDisplayName()));
                    } else {
                        txtUserName.setText("");
                    }
                    if (data.getUserImage() != null && !data.getUserImage().equals("")) {
                        postImageData.setUserImage(data.getUserImage());
                        PicassoTrustAll.getInstance(context).load(data.getUserImage()).placeholder(R.drawable.profile_placeholder200x200).into(imgUserProfile);
                    } else {
                        PicassoTrustAll.getInstance(context).load(R.drawable.profile_placeholder200x200).into(imgUserProfile);
                    }
                    if (data.getBuzzText() != null && !"".equals(data.getBuzzText())) {
                        postImageData.setBuzzText(data.getBuzzText());
                        textDescription.setLinkText(Utility.decodeRawUrl(data.getBuzzText()));
                    } else {
                        textDescription.setVisibility(View.GONE);
                    }
                    if (data.getWebMeta() != null) {
                        webLinkPreview.setLinkForWebMeta(webLinkPreview, data.getWebMeta(), buzz_id);
                    } else {
                        webLinkPreview.setVisibility(View.GONE);
                    }
                    if (data.getGiphyUrl() != null && !data.getGiphyUrl().equals("")) {
                        postImageData.setGiphyUrl(data.getGiphyUrl());
                        imgGifPreview.setVisibility(View.VISIBLE);
                        loadGif(data.getGiphyUrl(), imgGifPreview);
                    } else {
                        imgGifPreview.setVisibility(View.GONE);
                    }
                    // A boosted post shows the boost marker and icon in place of the post time and
                    // reward bar.
                    if (data.isBoost()) {
                        boostIndicator.setVisibility(View.VISIBLE);
                        txtPostTime.setVisibility(View.GONE);
                        img_buzz.setImageResource(R.drawable.boost_icon_post);
                    } else {
                        boostIndicator.setVisibility(View.GONE);
                        txtPostTime.setVisibility(View.VISIBLE);
                        img_buzz.setImageResource(Utility.getRewardBar(context, data.getReward_bar()));
                    }
                    // The boost button is shown only when the server allows a reboost.
                    if (data.isReboost()) {
                        imgBoostPost.setVisibility(View.VISIBLE);
                    } else {
                        imgBoostPost.setVisibility(View.GONE);
                    }
                    // The server's boost id replaces the intent value, which the boost button then
                    // sends.
                    boost_id = data.getBoostId();
                }
                if (!"".equals(data.getDate())) {
                    txtPostTime.setText(String.format("•%s", data.getDate()));
                } else {
                    txtPostTime.setText("");
                }
                // Server comments replace the current list; a post without comments hides the
                // section.
                if (data.getComments().size() > 0) {
                    if (comments.size() > 0) {
                        comments.clear();
                    }
                    comments.addAll(data.getComments());
                    commentAdapter.notifyDataSetChanged();
                    linCommentSection.setVisibility(View.VISIBLE);
                } else {
                    linCommentSection.setVisibility(View.GONE);
                }
                relWriteComment.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                // With 3 pages in total, the first load shows page 1, sets the next request to
                // page 2 and shows the load-more row; with 1 page the row is hidden.
                if (data.getTotalCommentPages() != null && data.getTotalCommentPages() > 1) {
                    comment_current_page = 2;
                    relLoadmoreComment.setVisibility(View.VISIBLE);
                }
                if (data.getTotalCommentPages() != null && data.getTotalCommentPages() > 1)
                    relLoadmoreComment.setVisibility(View.VISIBLE);
                else
                    relLoadmoreComment.setVisibility(View.GONE);
                // The scroll area appears only after a successful load; the error path shows the
                // not-found text instead.
                scroll.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shows the generic error text in place of the post and resets the load-more row in case a
     * comment page was pending.
     */
    @Override
    public void postDetailError(String errorDescription) {
        Log.e(TAG, "postDetailError: " + errorDescription);
        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
        }
        txtNoDataFound.setVisibility(View.VISIBLE);
        txtNoDataFound.setText(getString(R.string.some_thing_went_wrong));
        isCommentLoading(false);
    }

    /**
     * Part of MainView; reports connectivity through Utility.
     */
    @Override
    public boolean checkInternet() {
        return Utility.isConnectedToInternet(context);
    }

    /**
     * Part of MainView; shows the no-internet toast.
     */
    @Override
    public void mainValidateError() {
        Utility.showToastWithContext(context, getString(R.string.no_internet), Toast.LENGTH_SHORT);
    }

    /**
     * The next comment page to request. It starts at 1 because the detail call already returned
     * page 1, and each load of the post sets it to 2 when more pages exist.
     */
    private int comment_current_page = 1;

    /**
     * Requests one page; the result arrives at commentPaginationSuccess or commentPaginationErr.
     */
    public void commentPaginationCall(String postId, int page) {
        model.commentPaginationCall(postId, page);
    }

    /**
     * Appends the page and advances the page counter. With 3 pages and the counter at 2: after
     * page 2 the counter becomes 3 and the row stays; after page 3 the test fails and the row is
     * hidden.
     */
    @Override
    public void commentPaginationSuccess(Main postResponse) {
        if (postResponse != null && postResponse.getData() != null) {
            Data data = postResponse.getData();
            if (data.getComments() != null && data.getComments().size() > 0) {
                if (commentAdapter != null) {
                    comments.addAll(data.getComments());
                    commentAdapter.notifyDataSetChanged();
                }
            }
            if (data.getTotalCommentPages() != null) {
                if (data.getTotalCommentPages() > comment_current_page) {
                    comment_current_page++;
                    relLoadmoreComment.setVisibility(View.VISIBLE);
                } else {
                    relLoadmoreComment.setVisibility(View.GONE);
                }
            } else {
                relLoadmoreComment.setVisibility(View.GONE);
            }
        }
        // Runs whatever the reply held, so the row never stays in its loading state.
        isCommentLoading(false);
    }

    @Override
    public void commentPaginationErr(String errMsg) {
        isCommentLoading(false);
    }

    /**
     * Switches the load-more row between "loading" with a spinner and "load more" without one.
     */
    private void isCommentLoading(boolean loading) {
        if (loading) {
            txtLoadmore.setText(getString(R.string.loading));
            pBarLoadMore.setVisibility(View.VISIBLE);
        } else {
            txtLoadmore.setText(getString(R.string.load_more));
            pBarLoadMore.setVisibility(View.GONE);
        }
    }

    /**
     * Moves the seek bar to the player position and reposts itself every 100 ms while audio is
     * playing; once the player stops or pauses, the next run does not repost and polling ends.
     */
    public void seekUpdation() {
        if (!audioPath.equals("")) {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                seekBarAudioProgress.setProgress(mediaPlayer.getCurrentPosition());
                handler.postDelayed(seekUpdateRunnable, 100);

            }
        }
    }

    /**
     * Prepares asynchronously only to read the length in milliseconds for the seek bar maximum and
     * the fixed time label. The player passed is a throwaway one, released once the length is read
     * or preparing fails; on failure both stay unchanged.
     */
    public void getDuration(MediaPlayer mp, String audioUrl) {
        Utility.readAudioLength(mp, proxy.getProxyUrl(audioUrl), player -> {
            seekBarAudioProgress.setMax(player.getDuration());
            txtTimingFixed.setText("/" + setProgrssText(player.getDuration()));
        });
    }

    /**
     * Minutes and seconds, two digits each: 75000 ms gives "01:15", and 5000 ms gives "00:05".
     */
    public String setProgrssText(long millis) {
        // Seconds are total seconds minus the whole minutes: 75000 ms is 1 minute and 75 seconds,
        // and 75 minus 60 leaves 15.
        return String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millis),
                TimeUnit.MILLISECONDS.toSeconds(millis) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis))
        );
    }

    /**
     * One shared Runnable instance that seekUpdation posts again on each tick.
     */
    Runnable seekUpdateRunnable = () -> seekUpdation();


    /**
     * Wires every click and player listener once from onCreate. The handlers read fields such as
     * buzz_id, sendData and boost_id when clicked, so they see values loaded later by
     * postDetailSuccess.
     */
    private void setClickListener() {
        // Boosting needs a boost id and the boost-enabled preference; if the private key screen is
        // due it opens instead of boostCall.
        imgBoostPost.setOnClickListener(v -> {
            if (boost_id != 0) {
                boolean isBoost = preferences.getBooleanValue(preferences.PREF_BOOST_POST_DISPLAY, false);
                if (isBoost) {
                    boolean openPrivateKeyActivity = Utility.openPrivateKeyActivity(context);
                    if (openPrivateKeyActivity) {
                        startActivity(new Intent(activity, UserPrivateKeyActivity.class));
                    } else {
                        boostCall();
                    }
                } else {
                    Utility.showErrDialogWithoutTitle(activity, "Boosting is currently unavailable.  Please check back later");
                }


            }
        });
        // Reads the second word of the current reward label: "12.5 BUZZ" switches to the ticker
        // value from Utility.ticker, and any other unit switches back to the BUZZ format.
        lin_buzz_toggle.setOnClickListener(v -> {
            String rewardText = txtTotalBuzz.getText().toString();
            String[] values = rewardText.split(" ");
            if (values[1].equalsIgnoreCase("buzz")) {
                txtTotalBuzz.setText(Utility.ticker(sendData.getRewardPrice(), context));
            } else {
                txtTotalBuzz.setText(Utility.format(sendData.getRewardPrice()));
            }
        });

        // Clears all three attachment fields and hides the preview; addCommentToBuzzSuccess also
        // presses this button to reset the composer.
        imgCloseGiphy.setOnClickListener(v -> {
            selectedGifUrl = "";
            localGiphyUri = "";
            pendingImageUri = null;
            if (relGifPreview.getVisibility() == View.VISIBLE) {
                relGifPreview.setVisibility(View.GONE);
            }
        });
        ((ImageKeyboardEditText) writeComment).setKeyBoardInputCallbackListener((inputContentInfo, flags, opts, contentUrl) -> {
            // Keyboard content is refused while a photo is attached. An http or https URL is used
            // directly as the GIF link; any other URI is copied into app storage after the
            // permission check, and later uploaded.
            if (pendingImageUri == null) {
                hideSoftKeyboard(writeComment);
                if (contentUrl.startsWith("https://") || contentUrl.startsWith("http://")) {
                    selectedGifUrl = contentUrl;
                    relGifPreview.setVisibility(View.VISIBLE);
                    loadGif(selectedGifUrl, imgGiphy);
                } else {
                    askPermissionRunTime("Giphy", contentUrl);
                }
            } else
                Utility.showErrDialog(activity, getResources().getString(R.string.you_can_upload_image_with_text));
        });
        imgHeaderHome.setOnClickListener(v -> onBackPressed());
        // Opens the author profile only once userId is known.
        relUserHeader.setOnClickListener(v -> {
            if (userId != 0)
                startActivity(new Intent(context, ProfileActivity.class).putExtra("user_id", userId));

        });

        llRebuzzCount.setOnClickListener(v -> startActivity(new Intent(context, PeopleWhoLikeOrRebuzz.class).putExtra("type", "rebuzzes").putExtra("buzz_id", buzz_id)));

        llLikesCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, PeopleWhoLikeOrRebuzz.class).putExtra("type", "likes").putExtra("buzz_id", buzz_id));
            }
        });

        llBuzzAnalytics.setOnClickListener(v -> startActivity(new Intent(context, BuzzAnalyticsActivities.class).putExtra("buzz_id", buzz_id)));

        // Shows the loading state and requests the page held in comment_current_page.
        relLoadmoreComment.setOnClickListener(v -> {
            isCommentLoading(true);
            if (!"0".equals(postId)) {
                commentPaginationCall(postId, comment_current_page);
            }
        });

        // A logged-in, verified user without a pending private key step gets focus and the
        // keyboard. Otherwise the matching screen opens, and focus is removed in a posted task so
        // it runs after the current touch is handled.
        writeComment.setOnClickListener(v -> {
            if (Utility.isLoggedIn(context)) {
                if (Utility.isVerifiedUser(context)) {
                    boolean openPrivateKeyActivity = Utility.openPrivateKeyActivity(context);
                    if (openPrivateKeyActivity) {
                        startActivity(new Intent(activity, UserPrivateKeyActivity.class));
                    } else {
                        writeComment.setFocusableInTouchMode(true);
                        writeComment.requestFocus();
                    }
                } else {
                    Utility.openUserVerificationActivity(context, "PostDetailActivity");
                    writeComment.post(() -> writeComment.setFocusable(false));
                }
            } else {
                Utility.openLoginActivity(context, "PostDetailActivity", 0);
                writeComment.post(() -> writeComment.setFocusable(false));
            }
        });

        // Photos are refused while a GIF link is attached.
        imgCamera.setOnClickListener(v -> {
            if (selectedGifUrl.equals("")) {
                selectImage();
            } else
                Utility.showErrDialog(activity, getResources().getString(R.string.you_can_upload_image_with_text));
        });

        // Same gates as the field, plus the claimed-reward check. A locally copied keyboard file
        // is uploaded first and sent from addLocalImage's callback; otherwise the comment goes out
        // directly.
        imgSendComment.setOnClickListener(v -> {

            if (Utility.isLoggedIn(context)) {
                if (Utility.isVerifiedUser(context)) {
                    boolean openPrivateKeyActivity = Utility.openPrivateKeyActivity(context);
                    if (openPrivateKeyActivity) {
                        startActivity(new Intent(activity, UserPrivateKeyActivity.class));
                    } else {
                        if (!preferences.getUserReward()) {
                            checkClaimReward();
                        } else {
                            if (localGiphyUri != null && !localGiphyUri.equals("")) {
                                addLocalImage(localGiphyUri);
                            } else {
                                uploadComment();
                            }
                        }
                    }
                } else {
                    Utility.openUserVerificationActivity(context, "PostDetailActivity");
                    writeComment.post(() -> writeComment.setFocusable(false));
                }
            } else {
                Utility.openLoginActivity(context, "PostDetailActivity", 0);
                writeComment.post(() -> writeComment.setFocusable(false));
            }
        });

        // Checks run in order: network, login, verification, private key, claimed reward, then
        // self-like. A self-like is refused unless the preference allows it. The state flips
        // before the server answers: with 4 likes and not liked, a tap shows 5 and liked, and the
        // button stays disabled until votingCall's reply.
        llVote.setOnClickListener(v -> {
            if (Utility.isConnectedToInternet(context)) {
                if (Utility.isLoggedIn(context)) {
                    if (Utility.isVerifiedUser(context)) {
                        boolean openPrivateKeyActivity = Utility.openPrivateKeyActivity(context);
                        if (!openPrivateKeyActivity) {
                            if (!preferences.getUserReward()) {
                                checkClaimReward();
                            } else {
                                if (userId == currentUserId) {
                                    if (!preferences.getBooleanValue(preferences.KEY_SELF_VOTE_ONBUZZ, false)) {
                                        warningMessage("Sorry, you can't vote on your own post", llVote);
                                        return;
                                    }
                                }
                                if (buzz_id != 0) {
                                    if (llVote.isSelected()) {
                                        llVote.setSelected(false);
                                        myVoteState = 0;
                                        upVoteCount--;
                                    } else {
                                        llVote.setSelected(true);
                                        myVoteState = 1;
                                        upVoteCount++;
                                    }
                                    refreshVoteColor();
                                    llVote.setEnabled(false);
                                    votingCall("buzz", buzz_id, myVoteState, 0);
                                }
                            }
                        } else {
                            startActivity(new Intent(activity, UserPrivateKeyActivity.class));
                        }
                    } else {
                        Utility.openUserVerificationActivity(context, "PostDetailActivity");
                    }
                } else {
                    Utility.openLoginActivity(context, "PostDetailActivity", 0);
                }
            } else Utility.showToastWithContext(context, getString(R.string.no_internet), Toast.LENGTH_SHORT);
        });

        // Opens a bottom dialog offering a plain rebuzz, rebuzz with comment (shown only when the
        // preference allows) and cancel, after the same network, login, verification and reward
        // checks as liking.
        llRebuzz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utility.isConnectedToInternet(context)) {
                    if (Utility.isLoggedIn(context)) {
                        if (Utility.isVerifiedUser(context)) {
                            if (!preferences.getUserReward()) {
                                checkClaimReward();
                            } else {
                                @SuppressLint("InflateParams") View view = LayoutInflater.from(activity).inflate(R.layout.dialog_post_rebuzz, null);
                                TextView txtRebuzz = view.findViewById(R.id.txtRebuzz);
                                TextView txtCommentRebuzz = view.findViewById(R.id.txtRebuzzWithComment);
                                Button btnCancel = view.findViewById(R.id.btnCancel);
                                if (preferences.displayRebuzzWithComment()) {
                                    txtCommentRebuzz.setVisibility(View.VISIBLE);
                                }
                                Dialog dialog = new Dialog(activity, R.style.DialogAnimation);
                                dialog.setContentView(view);
                                dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                dialog.getWindow().setGravity(Gravity.BOTTOM);
                                dialog.show();

                                txtRebuzz.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The button is disabled before the request to stop repeat
                                        // taps; only the error path enables it again.
                                        showLoadingVisible(true);
                                        dialog.dismiss();
                                        llRebuzz.setEnabled(false);
                                        if (buzz_id != 0) {

                                            dataManager.addRebuzz("buzz", buzz_id, new CallbackConfirmation() {
                                                @Override
                                                public void onError(String errorDescription) {
                                                    llRebuzz.setEnabled(true);
                                                    showLoadingVisible(false);
                                                }

                                                @Override
                                                public void onSuccess(Main rebuzzResponse) {
                                                    if (rebuzzResponse != null) {
                                                        if (rebuzzResponse.getData() != null) {
                                                            Data data = rebuzzResponse.getData();
                                                            // Success is recognised by a non-empty info text;
                                                            // the count shown is the loaded total plus one, so 7
                                                            // becomes "8", and other screens are told through
                                                            // Utility.refreshRebuzzCounts.
                                                            if (data.getInfoToShow() != null && !data.getInfoToShow().equals("")) {
                                                                Utility.showErrDialog(activity, data.getInfoToShow());
                                                                llRebuzz.setEnabled(false);
                                                                txtTotalReBuzz.setTextColor(context.getResources().getColor(R.color.colorAccent));
                                                                imgRebuzz.setColorFilter(ContextCompat.getColor(context, R.color.colorAccent));
                                                                txtTotalReBuzz.setText((totalRebuzzCount + 1) + "");
                                                                Utility.refreshRebuzzCounts(buzz_id,"rebuzz",totalRebuzzCount);

                                                            }
                                                        }
                                                    }
                                                    showLoadingVisible(false);
                                                }
                                            });
                                        }

                                    }
                                });
                                txtCommentRebuzz.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        if (buzz_id != 0) {
                                            // The rebuzz-with-comment screen gets the full post
                                            // data.
                                            startActivity(new Intent(context, RebuzzWithCommentActivity.class).putExtra("data", sendData));
                                        }
                                    }
                                });
                                btnCancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                            }
                        } else {
                            Utility.openUserVerificationActivity(context, "PostDetailActivity");
                        }
                    } else {
                        Utility.openLoginActivity(context, "PostDetailActivity", 0);
                    }
                } else Utility.showToastWithContext(context, getString(R.string.no_internet), Toast.LENGTH_SHORT);

            }
        });

        // Storing the prepared video player in mediaPlayer is what lets the volume button reach
        // the video; it takes the muted state when prepared. The thumbnail is hidden only once
        // frames can play, and the video starts and loops without a tap.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The video view is given the full width and a fixed height from the dimension
                // resource.
                videoView.setVideoSize(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen._250sdp));
                mp.setLooping(true);
                mediaPlayer = mp;
                mp.setVolume(muted ? 0 : 1, muted ? 0 : 1);
                imgVideoThumb.setVisibility(View.GONE);
                mp.start();
            }
        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Brings back the thumbnail and the play icon.
                imgVideoThumb.setVisibility(View.VISIBLE);
                imgPlayback.setImageDrawable(getResources().getDrawable(R.drawable.ic_play));
            }
        });
        // Pausing shows the thumbnail again; starting hides it.
        imgPlayback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        imgVol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens until a player has been stored; the volume change applies to
                // whichever player mediaPlayer holds, and muted flips only after the change.
                if (mediaPlayer == null) {
                    return;
                }
                if (muted) {
                    mediaPlayer.setVolume(1.0f, 1.0f);
                    imgVol.setImageResource(R.drawable.ic_unmute);
                } else {
                    mediaPlayer.setVolume(0, 0);
                    imgVol.setImageResource(R.drawable.ic_mute);
                }
                muted = !muted;
            }
        });

        img_play_stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pausing keeps the player; pressing again goes through startPlaying, which makes
                // a new player and plays from the start.
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    img_play_stop.setImageDrawable(getResources().getDrawable(R.drawable.play_icon));
                } else {
                    startPlaying();
                    img_play_stop.setImageDrawable(getResources().getDrawable(R.drawable.pause_icon));
                }
            }
        });

        // Consumes every touch, so the seek bar cannot be dragged and only follows playback.
        seekBarAudioProgress.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        seekBarAudioProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Shows the position in the same mm:ss form, so 75000 ms shows "01:15".
                txtTiming.setText(setProgrssText(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Tapping an @name opens the profile of each entry in links with that user name and
        // records a profile statistic; hashtags and other link types go to Utility.openHashTag.
        textDescription.setOnLinkClickListener((type, link) -> {
            suppressLinkClick = true;
            if (type == SocialTextView.MENTION) {
                if (links != null && links.size() > 0) {
                    for (Link linkObject : links) {
                        String userName = linkObject.getUserName();
                        if (userName.equals(link.trim())) {
                            Intent intent = new Intent(context, ProfileActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("user_id", linkObject.getUserId());
                            activity.startActivity(intent);
                            dataManager.buzzStatistics(buzz_id, "profile");
                        }
                    }
                }
            }
            else {
                Utility.openHashTag(type,link,context,buzz_id);
            }
        });
        // After a link tap the flag swallows this click once. Otherwise a rebuzz opens its parent
        // and a plain post opens the author profile.
        textDescription.setOnClickListener(v -> {
            if (suppressLinkClick) {
                suppressLinkClick = false;
            } else {
                if (rebuzzParent != null) {
                    mediaItemLayout.performClick();
                } else {
                    relUserHeader.performClick();
                }
            }
        });
        // The menu is built from the current sendData, so the flags changed by earlier menu
        // actions show up here.
        imgArrowDown.setOnClickListener(v -> {
            if (Utility.isLoggedIn(context)) {
                showMoreDialog(sendData.getBuzzId(), sendData.getUser_has_saved(), sendData.getShare_description());
            } else Utility.openLoginActivity(context, "PostDetailActivity", 0);
        });
        // A double tap on the video likes the post only when it is not liked yet, reusing the like
        // button's checks; the like animation plays either way.
        relMainVideo.setOnClickListener(new DoubleClick(new DoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
            }

            @Override
            public void onDoubleClick(View v) {
                if (myVoteState == 0) {
                    llVote.performClick();
                }
                Utility.updateLikeButton(imageViewLike, true);
            }
        }));

        // The GIF opens the gallery at the first item, only for a plain post.
        imgGifPreview.setOnClickListener(view -> {
            if (rebuzzParent == null) {
                Intent intent = new Intent(context, PostImageGallery.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(PostImageGallery.IMAGE_INDEX, 0);
                intent.putExtra(PostImageGallery.POST_IMAGE_DATA, postImageData);
                startActivity(intent);
            }
        });
    }

    /**
     * Sends the boost id and the post id, which must be numeric for Integer.parseInt. An "OK"
     * reply with data goes to eligibleForBoost; any other reply shows its info text.
     */
    private void boostCall() {
        showLoadingVisible(true);
        dataManager.buzzBoostWithBoostId(boost_id, Integer.parseInt(postId), new CallbackConfirmation() {
            @Override
            public void onSuccess(Main boostResponse) {
                showLoadingVisible(false);
                if (boostResponse != null) {
                    Data data = boostResponse.getData();
                    if (boostResponse.getStatus() != null && boostResponse.getStatus().equalsIgnoreCase("OK") && data != null) {
                        eligibleForBoost(data);
                    } else if (data != null) {
                        if (data.getInfoToShow() != null && !data.getInfoToShow().equals("")) {
                            Utility.showDialogCallback(activity, data.getInfoToShow(), new Utility.DialogCallBack() {
                                @Override
                                public void isClick(boolean isPositivePrsd) {
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onError(String errorDescription) {
                showLoadingVisible(false);
                Utility.showErrDialog(activity, errorDescription);
            }
        });
    }

    /**
     * Compares the trending amount with the balance less the minimum transfer. With a balance of
     * 100 and a minimum of 10, an amount of 95 reaches 90 and shows the top-up message, while 50
     * opens BuzzBoostDialogActivity with the boost details.
     */
    private void eligibleForBoost(Data data) {
        if (parseAmount(data.getTrendingBoostAmount()) >= (user_balance - minimum_transfer_value)) {
            String message = "You don't have enough BUZZ to boost this post.  Please top up with " + data.getTrendingBoostAmount() + "BUZZ and try again.";
            Utility.showErrDialog(activity, message);
        } else if (parseAmount(data.getTrendingBoostAmount()) > user_balance) {
            Utility.showErrDialog(activity, getResources().getString(R.string.buzz_value_validation));
        } else {
            // The extras tell the boost screen this is a direct boost of this post, with the
            // server's boost details packed in a BuzzBoost.
            Intent intent = new Intent(activity, BuzzBoostDialogActivity.class);
            intent.putExtra("post_upload", true);
            intent.putExtra("is_boost", true);
            intent.putExtra("direct_call", true);
            intent.putExtra("buzz_id", buzz_id);
            BuzzBoost buzzBoost = new BuzzBoost();
            buzzBoost.setBoostAmount(data.getBoostAmount());
            buzzBoost.setBoostContent(data.getBoostContent());
            buzzBoost.setReboost(data.isReboost());
            buzzBoost.setBoostExpireTime(data.getBoostExpireTime());
            buzzBoost.setTrendingBoostAmount(data.getTrendingBoostAmount());
            buzzBoost.setTrendingBuzzId(data.getTrendingBuzzId());
            buzzBoost.setBoostId(data.getBoostId());
            buzzBoost.setBoostTitle(data.getBoostTitle());
            buzzBoost.setOutboost_id(data.getOutboost_id());
            buzzBoost.setBoost_time(data.getBoostTime());
            buzzBoost.setBoostNote(data.getBoostNote());
            intent.putExtra("buzz_boost", buzzBoost);
            startActivity(intent);
        }
    }

    /**
     * Builds a new audio player for the proxied link, prepares it synchronously and starts it,
     * then begins the seek bar polling. Completion resets the play icon; any failure is only
     * logged.
     */
    private void startPlaying() {
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            String audioUrl = proxy.getProxyUrl(audioPath);
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            mediaPlayer.start();
            seekUpdation();
            mediaPlayer.setOnCompletionListener(mp -> {
                img_play_stop.setImageDrawable(getResources().getDrawable(R.drawable.play_icon));
            });
        } catch (Exception e) {
            Utility.myLog(TAG, "prepare() failed");
        }
    }

    /**
     * Offers to open the wallet so the user can claim the initial reward; cancel does nothing.
     */
    public void checkClaimReward() {
        Utility.showDialogOkCancel(activity, "Please first claim your initial rewards balance before posting or voting on content.", new Utility.DialogCallBack() {
            @Override
            public void isClick(boolean isPositivePrsd) {
                if (isPositivePrsd) {
                    Intent intent = new Intent(activity, WalletActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        }, false);
    }

    /**
     * Options are matched by their label text; the gallery option uses the type "video", which
     * opens the image picker.
     */
    private void selectImage() {
        final CharSequence[] items = {getResources().getString(R.string.take_photo), getResources().getString(R.string.choose_frm_gallery), getResources().getString(R.string.cancel)};
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.progressDialogThemeWhite);
        builder.setTitle("Select Photo");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals(getResources().getString(R.string.take_photo))) {
                    askPermissionRunTime("camera","");
                } else if (items[item].equals(getResources().getString(R.string.choose_frm_gallery))) {
                    askPermissionRunTime("video","");
                } else if (items[item].equals(getResources().getString(R.string.cancel))) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * The camera writes to a new file given through a FileProvider URI, while pendingImageUri
     * keeps the plain file URI that onActivityResult reads after request code 1 returns. If the
     * file cannot be made, nothing starts.
     */
    public void openCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra("from", "image");
        File photoFile = null;
        try {
            photoFile = Utility.createMediaFile(1);
        } catch (Exception e) {
            // Error occurred while creating the File
            e.printStackTrace();
        }
        if (photoFile != null) {
            pendingImageUri = null;
            pendingImageUri = Uri.fromFile(photoFile);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Utility.fileProviderUri(this, photoFile));
            startActivityForResult(cameraIntent, 1);
        }
    }

    /**
     * Request code for the gallery picker, checked in onActivityResult next to the camera's code
     * 1.
     */
    private int SELECT_IMAGE_REQUEST_CODE = 2;

    /**
     * Asks for storage and camera together for every type; once granted, "camera" opens the
     * camera, "video" the image picker and "Giphy" copies the keyboard file. A refusal does
     * nothing further.
     */
    private void askPermissionRunTime(final String type_data, String contentUri) {
        TedPermission.with(this)
                .setPermissionListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        if (type_data.equalsIgnoreCase("camera")) {
                            openCamera();
                        } else if (type_data.equalsIgnoreCase("video")) {
                            Intent i = new Intent(Intent.ACTION_PICK,
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            startActivityForResult(i, SELECT_IMAGE_REQUEST_CODE);

                        } else if (type_data.equals("Giphy")) {
                            setLocalGiphyUri(contentUri);
                        }
                    }

                    @Override
                    public void onPermissionDenied(List<String> deniedPermissions) {


                    }

                })
                .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .check();
    }

    /**
     * selectedGifUrl is a remote GIF link, from the keyboard or from the server after an upload;
     * localGiphyUri is a copied keyboard file still waiting for upload. An empty value means none.
     */
    private String selectedGifUrl = "";
    private String localGiphyUri = "";

    /**
     * Only RESULT_OK counts. Camera and gallery images replace any GIF, so both GIF fields are
     * cleared; another request code clears all three attachment fields.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                try {
                    Bitmap mediaBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), pendingImageUri);
                    relGifPreview.setVisibility(View.VISIBLE);
                    imgGiphy.setImageBitmap(mediaBitmap);
                    selectedGifUrl = "";
                    localGiphyUri = "";
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == SELECT_IMAGE_REQUEST_CODE) {
                pendingImageUri = data.getData();
                try {
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), pendingImageUri);
                    relGifPreview.setVisibility(View.VISIBLE);
                    imgGiphy.setImageBitmap(bitmap);
                    selectedGifUrl = "";
                    localGiphyUri = "";

                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                pendingImageUri = null;
                selectedGifUrl = "";
                localGiphyUri = "";
            }
        }
    }

    private void setLocalGiphyUri(String contentUri) {
        String[] pathSegments = contentUri.split("/");
        String name = pathSegments[pathSegments.length - 1];
        File file = new File(getFilesDir(), name);
        if (Utility.writeToFileFromContentUri(context, file, Uri.parse(contentUri))) {
            Log.e(TAG, "onCommitContent: " + file.getAbsolutePath());
            localGiphyUri = Uri.fromFile(file.getAbsoluteFile()).toString();
            loadGif(localGiphyUri, imgGiphy);
            relGifPreview.setVisibility(View.VISIBLE);
        } else Toast.makeText(this.activity, "Copy failed", Toast.LENGTH_LONG).show();

    }

    /**
     * Loads at original size with full disk caching; Glide shows animated GIFs as well as still
     * images.
     */
    private void loadGif(String selectedGifUrl, ImageView imgGiphy) {
        Glide.with(context).load(selectedGifUrl)
                .placeholder(R.drawable.placeholder_gif)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .into(imgGiphy);
    }

    /**
     * Rebuzz total from the last load; the rebuzz handler shows this value plus one.
     */
    private int totalRebuzzCount = 0;

    /**
     * Plays the slide-out transition and finishes the activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
        finish();
    }

    /**
     * Stops the video and releases whichever player mediaPlayer holds, clearing it so the volume
     * button and seek polling see no player.
     */
    @Override
    protected void onStop() {
        super.onStop();
        videoView.stopPlayback();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Unregisters from EventBus, matching the registration in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        cleanupHandler.removeCallbacks(pendingCleanup);
    }

    /**
     * Handles messages from other screens on the main thread: added or edited replies, like and
     * rebuzz updates, and a reload after a block or mute.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageBusEvent event) {
        String message = event.getmMessageString();
        if (message.equals("post_reply")) {
            Reply reply = event.mReply;
            int comment_pos = event.mComment_pos;
            if (commentAdapter != null) {
                // The adapter adds the reply under the comment at the given position.
                commentAdapter.addReplyToComment(comment_pos, reply);
            }
        } else if (message.equals("edit_reply")) {
            Reply reply = event.mReply;
            int comment_pos = event.mComment_pos;
            int reply_pos = event.mReplyPosition;
            // Replaces the reply at its position inside the comment, then redraws the list.
            Comment comment = comments.get(comment_pos);
            if (comment.getReplies() != null) {
                List<Reply> replies = comment.getReplies();
                replies.set(reply_pos, reply);
                comment.setReplies(replies);
            }
            comments.set(comment_pos, comment);
            commentAdapter.notifyDataSetChanged();
        } else if (message.contains("review-vote")) {
            // The message is split on underscores: the third part decides liked or not and the
            // fourth is the new count, so parts "upvote" and "12" show 12 and liked.
            String[] listValue = message.split("_");
            if (listValue[2].equals("upvote")) {
                myVoteState = 1;
                llVote.setSelected(true);
            } else {
                myVoteState = 0;
                llVote.setSelected(false);
            }
            upVoteCount = Integer.parseInt(listValue[3]);
            refreshVoteColor();

        } else if (message.contains("review-rebuzz")) {
            String[] listValue = message.split("_");
            // The fourth underscore part is the new rebuzz count; the button is marked as rebuzzed
            // and disabled.
            int count = Integer.parseInt(listValue[3]);
            llRebuzz.setEnabled(false);
            txtTotalReBuzz.setTextColor(context.getResources().getColor(R.color.colorAccent));
            imgRebuzz.setColorFilter(ContextCompat.getColor(context, R.color.colorAccent));
            txtTotalReBuzz.setText(count + "");

        } else if (message.contains("post-refresh")) {
            Log.e(TAG, "onMessageEvent: refresh post detail call");
        } else if (message.contains("refresh_block_mute_user")) {
            // Reloads the post so comments from blocked or muted users can change.
            loadPostDetail(postId);
        }
    }

    /**
     * Keeps the comment, its position and the new text for editCommentToBuzzSuccess, then sends
     * the edit.
     */
    public void editCommentCall(Comment comment, int position, String text) {
        editingComment = comment;
        editCommentPosition = position;
        editedCommentText = text;
        showLoadingVisible(true);
        model.editCommentToBuzz(comment.getCommentId(), text);
    }

    @Override
    public void editCommentToBuzzError(String errDesc) {
        showLoadingVisible(false);
        Utility.showErrDialog(activity, getString(R.string.some_thing_went_wrong));
        Utility.uploadErrLog(context, errDesc, "editcomment", "api");
    }

    /**
     * Success needs status "OK" and a non-empty info text. The local record is updated through
     * editCommentAndReply when the transaction preference is 0 and editComment otherwise, then the
     * row is redrawn with the new text.
     */
    @Override
    public void editCommentToBuzzSuccess(Main commentResponse) {
        if (commentResponse != null) {
            if (commentResponse.getData() != null) {
                Data data = commentResponse.getData();
                if (commentResponse.getStatus() != null && commentResponse.getStatus().equalsIgnoreCase("OK")
                        && data.getInfoToShow() != null && !data.getInfoToShow().equals("")) {
                    if (preferences.getIntValue(preferences.PREF_BC_LOCAL_COMMENT_TRANSACTION, 1) == 0) {
                        dbHelper.editCommentAndReply(editingComment.getCommentId(), "comment", editedCommentText);
                    } else {
                        dbHelper.editComment(editingComment.getCommentId(), editedCommentText);
                    }
                    Utility.showToastWithContext(context, commentResponse.getData().getInfoToShow(), Toast.LENGTH_LONG);
                    editingComment.setComment(editedCommentText);
                    comments.set(editCommentPosition, editingComment);
                    commentAdapter.notifyItemChanged(editCommentPosition);
                } else {
                    if (commentResponse.getData().getInfoToShow() != null && commentResponse.getData().getInfoToShow() != null) {
                        Utility.showErrDialog(activity, commentResponse.getData().getInfoToShow());
                    }
                }
            }
        }
        showLoadingVisible(false);
    }

    /**
     * Sends the like or unlike with device id and app version; nothing is sent without a logged-in
     * user id. The reply's counts replace the local ones and are broadcast through
     * refreshVoteCounts, and the button is enabled again on success and on error.
     */
    public void votingCall(final String type, final int ratingId, int voteValue, final int position) {
        String udid = Utility.getUserDeviceId(context);
        final int versionCode = Utility.getVersionCode();
        int user_id = preferences.getIntValue("user_id", 0);
        final DataManager dataManager = DataManager.getInstance(context);
        if (user_id != 0) {
            VoteData voteData = new VoteData(ratingId, voteValue, position, type, udid, versionCode);
            dataManager.userVoteUnVote(user_id, voteData, new CallbackConfirmation() {
                @Override
                public void onSuccess(Main voteResponse) {
                    llVote.setEnabled(true);
                    if (voteResponse != null) {
                        if (voteResponse.getStatus().equalsIgnoreCase("ok")) {
                            Data voteData = voteResponse.getData();
                            if (voteData != null) {
                                // Records the vote for the local blockchain queue.
                                Utility.insertVoteDataBc(voteData, type, context, voteValue);
                                if (voteData.getUserHasUpvoted() != null) {
                                    if (voteData.getUserHasUpvoted() != null) {
                                        if (voteData.getTotalUpVotes() != null) {
                                            upVoteCount = voteData.getTotalUpVotes();
                                        }
                                        if (voteData.getUserHasUpvoted() != null) {
                                            myVoteState = voteData.getUserHasUpvoted();
                                            llVote.setEnabled(true);
                                        }
                                        refreshVoteColor();

                                        if (voteData.getInfoToShow() != null && !voteData.getInfoToShow().equals("")) {
                                            Utility.showToastWithContext(context, voteData.getInfoToShow(), Toast.LENGTH_SHORT);
                                        }
                                        if (myVoteState == 1) {
                                            Utility.refreshVoteCounts(ratingId, "upvote", upVoteCount);

                                        } else {
                                            Utility.refreshVoteCounts(ratingId, "downvote", upVoteCount);
                                        }

                                    }

                                }
                            }
                        } else {
                            Data voteData = voteResponse.getData();
                            if (voteData != null) {
                                if (voteData.getInfoToShow() != null && !voteData.getInfoToShow().equals("")) {
                                    Utility.showToastWithContext(context, voteData.getInfoToShow(), Toast.LENGTH_SHORT);
                                }

                            }
                        }
                    }
                }

                @Override
                public void onError(String errorMessage) {
                    // The button is enabled again and redrawn from the current local state.
                    llVote.setEnabled(true);
                    refreshVoteColor();
                }

            });
        }

    }

    /**
     * Colours the like icon and count by myVoteState and writes the count through
     * Utility.voteCounts.
     */
    public void refreshVoteColor() {
        if (myVoteState == 1) {
            imgLikeUnlike.setColorFilter(ContextCompat.getColor(context, R.color.colorAccent));
            txtTotalLikes.setTextColor(getResources().getColor(R.color.colorAccent));

        } else {
            imgLikeUnlike.setColorFilter(ContextCompat.getColor(context, R.color.imgColor));
            txtTotalLikes.setTextColor(getResources().getColor(R.color.textColor));
        }
        txtTotalLikes.setText(Utility.voteCounts(context, upVoteCount));
    }


    /**
     * this method used to add comment to buzz
     */
    private void addCommentToBuzz(Comment pendingComment) {

        // Time zone, device id and version code go along with every comment.
        String timeZone = Utility.getTimeZone();
        String udid = Utility.getUserDeviceId(context);
        int versionCode = Utility.getVersionCode();
        String msg = "";
        String url = "";
        String image = "";

        if (pendingComment.getComment() != null && !pendingComment.getComment().equals("")) {
            msg = pendingComment.getComment();
        }

        // The GIF link and the image URI, turned into a string, travel as separate fields; either
        // may be empty.
        if (!selectedGifUrl.equals("")) {
            url = selectedGifUrl;
        }

        if (pendingImageUri != null) {
            image = pendingImageUri + "";
        }
        showLoadingVisible(true);
        model.addCommentToBuzz(buzz_id, msg, timeZone, udid, url, image, versionCode);

    }

    /**
     * Success needs a nonzero comment id. The comment is shown, the composer is reset and the
     * comment is recorded locally for the blockchain worker; a reply without an id is logged and
     * shown as an error.
     */
    @Override
    public void addCommentToBuzzSuccess(Main commentResponse) {

        showLoadingVisible(false);
        if (commentResponse != null) {
            if (commentResponse.getData() != null) {
                Data data = commentResponse.getData();
                if (data.getInfoToShow() != null && !data.getInfoToShow().equals("")) {
                    Utility.showToastWithContext(context, commentResponse.getData().getInfoToShow(), Toast.LENGTH_LONG);
                }
            }
            Data data = commentResponse.getData();
            if (data != null && data.getCommentId() != null && data.getCommentId() != 0) {
                int comment_id = data.getCommentId();
                String parent_permlink = data.getParentPermlink();
                String permlink = data.getPermlink();
                String parent_author = data.getParentAuthor();
                int bcStatus = data.getBcStatus();
                // A server media link replaces the local one so the row shows the uploaded image.
                if (data.getMedia_url() != null && !data.getMedia_url().equals("")) {
                    pendingComment.setMedia_url(data.getMedia_url());
                }
                pendingComment.setCommentId(comment_id);
                commentAdapter.addComment(pendingComment);
                linCommentSection.setVisibility(View.VISIBLE);
                // The local record's text joins the comment with any GIF and media links,
                // separated by spaces: "nice" plus a GIF link gives "nice <link>".
                String comment = "";
                if (pendingComment.getComment() != null && !pendingComment.getComment().equals("")) {
                    comment = pendingComment.getComment();
                }
                if (pendingComment.getGiphy_url() != null && !pendingComment.getGiphy_url().equals("")) {
                    comment = comment + " " + pendingComment.getGiphy_url();
                }
                if (data.getMedia_url() != null && !data.getMedia_url().equals("")) {
                    comment = comment + " " + data.getMedia_url();
                }
                // Pressing the close button clears the attachments and hides the preview.
                imgCloseGiphy.performClick();
                if (comment != null && !comment.equals("")) {
                    // The preference picks the storage table; afterwards ClientLibStarter sets its
                    // alarm so the new record is processed.
                    if (preferences.getIntValue(preferences.PREF_BC_LOCAL_COMMENT_TRANSACTION, 1) == 1) {
                        dbHelper.insertPostComment(buzz_id, comment_id, comment, currentUserId, userName, 0, bcStatus, "", permlink, parent_permlink, parent_author, 0, 0, Utility.getUnixTimeStampDefault() + "");
                    } else {
                        dbHelper.insertSignatureData(currentUserId, userName, "comment", comment_id, "", permlink, parent_permlink, parent_author, comment, "", 0, "", Utility.getUnixTimeStampDefault() + "");
                    }
                    ClientLibStarter obj = new ClientLibStarter();
                    obj.setAlarm(context);
                }
                // A fresh Comment, so the next one does not reuse this one's id or text.
                pendingComment = new Comment();
            } else {
                Utility.uploadErrLog(context, new Gson().toJson(commentResponse), "comment", "api");
                Utility.showErrDialog(activity, getString(R.string.some_thing_went_wrong));
            }
        }

    }

    @Override
    public void addCommentToBuzzError(String errorDescription) {
        Utility.uploadErrLog(context, errorDescription, "comment", "api");
        Utility.showErrDialog(activity, errorDescription);
        showLoadingVisible(false);
    }

    /**
     * Uploads the copied keyboard file. On success the server path becomes selectedGifUrl and the
     * comment is sent; a reply without a path shows an error, and a failure clears the attached
     * image.
     */
    public void addLocalImage(String localPath) {
        showLoadingVisible(true);
        Utility.addLocalImage(dataManager, localPath, new CallbackConfirmation() {
            @Override
            public void onSuccess(Main response) {
                boolean sent = false;
                if (response != null) {
                    if (response.getStatus() != null && response.getStatus().equalsIgnoreCase("ok")) {
                        if (response.getMedia_path() != null && !response.getMedia_path().equalsIgnoreCase("")) {
                            selectedGifUrl = response.getMedia_path();
                            localGiphyUri = "";
                            uploadComment();
                            sent = true;
                        }
                    }
                }
                showLoadingVisible(false);
                if (!sent) {
                    Utility.showErrDialog(activity, getString(R.string.some_thing_went_wrong));
                }
            }

            @Override
            public void onError(String errorDescription) {
                pendingImageUri = null;
                showLoadingVisible(false);
                Utility.showErrDialog(activity, errorDescription);
            }
        });
    }

    /**
     * Turns inserted mentions of type "user" into links, refuses a comment with no text, GIF or
     * image, fills pendingComment with the user's profile values and a "just now" date, clears the
     * field and sends it.
     */
    public void uploadComment() {
        List<Link> mentionList = new ArrayList<>();
        for (Mentionable mentionable : mentions.getInsertedMentions()) {
            String type = mentionable.getTypeName();
            if (type.equals("user")) {
                Link link = new Link();
                link.setUserId(mentionable.getMentionId());
                link.setUserName(mentionable.getMentionName());
                link.setType("Account");
                mentionList.add(link);
            }
        }
        if (selectedGifUrl.equals("") && pendingImageUri == null && writeComment.getText().toString().trim().equals("")) {
            Utility.showToastWithContext(context, getString(R.string.please_write_some_comment), Toast.LENGTH_SHORT);
        } else {
            String userName = preferences.getStringValue(preferences.PREF_PROFILE_NAME, "");
            String image = preferences.getStringValue(preferences.PREF_PROFILE_IMAGE_URL, "");
            int userId = preferences.getIntValue("user_id", 0);
            if (!writeComment.getText().toString().trim().equals("")) {
                pendingComment.setComment(writeComment.getText().toString().trim());
            }
            pendingComment.setDisplay_name(preferences.getDisplayUserName());
            pendingComment.setUserName(userName);
            pendingComment.setUserImage(image);
            pendingComment.setDate(getString(R.string.just_now));
            pendingComment.setUserId(userId);
            pendingComment.setUpVotes(0);
            pendingComment.setLinks(mentionList);
            if (!selectedGifUrl.equals("")) {
                pendingComment.setGiphy_url(selectedGifUrl);
            }

            pendingComment.setRewardPrice(getString(R.string.defult_amount));
            pendingComment.setDateUnixtime(getUnixTimeStamp());
            writeComment.setText("");
            addCommentToBuzz(pendingComment);
            Utility.hideSoftKeyboard(context, writeComment);
        }
    }

    private Long getUnixTimeStamp() {
        // Seconds since the epoch; the comment keeps this as its time.
        return System.currentTimeMillis() / 1000L;
    }

    /**
     * Bottom menu for the post. Follow, mute and block appear only on other users' posts, with
     * labels from the flags in sendData read when the menu opens; hide is only for logged-in
     * admins.
     */
    public void showMoreDialog(final int buzz_id, int user_has_saved, String shareDesp) {
        @SuppressLint("InflateParams") View view = LayoutInflater.from(activity).inflate(R.layout.show_more_dialog, null);
        LinearLayout linFollow = view.findViewById(R.id.lin_follow);
        ImageView imgFollow = view.findViewById(R.id.img_follow);
        TextView txtFollow = view.findViewById(R.id.txt_follow);
        LinearLayout linMute = view.findViewById(R.id.lin_mute);
        ImageView imgMute = view.findViewById(R.id.img_mute);
        TextView txtMute = view.findViewById(R.id.txt_mute);
        LinearLayout linBlock = view.findViewById(R.id.lin_block);
        ImageView imgBlock = view.findViewById(R.id.img_block);
        TextView txtBlock = view.findViewById(R.id.txt_block);

        String mute_text, block_text;
        String user_name = sendData.getUser_name();
        int userId = sendData.getUserId();
        int isBlocked = sendData.getProfileBlocked();
        int isMuted = sendData.getProfileMuted();
        int isFollowed = sendData.getProfileFollowed();

        mute_text = isMuted == 0 ? "Mute" : "Unmute";
        String follow_text = isFollowed == 0 ? "Follow" : "Unfollow";
        block_text = isBlocked == 0 ? "Block" : "Unblock";

        imgFollow.setImageResource(isFollowed == 0 ? R.drawable.buzz_follow : R.drawable.buzz_unfollow);
        imgMute.setImageResource(isMuted == 0 ? R.drawable.buzz_unmute : R.drawable.buzz_mute);
        imgBlock.setImageResource(isBlocked == 0 ? R.drawable.buzz_block : R.drawable.buzz_unblock);

        if (userId != currentUserId) {

            linBlock.setVisibility(View.VISIBLE);
            linFollow.setVisibility(View.VISIBLE);
            linMute.setVisibility(View.VISIBLE);
        } else {
            linBlock.setVisibility(View.GONE);
            linFollow.setVisibility(View.GONE);
            linMute.setVisibility(View.GONE);
        }

        txtBlock.setText(String.format("%s @%s", block_text, user_name));
        txtMute.setText(String.format("%s @%s", mute_text, user_name));
        txtFollow.setText(String.format("%s @%s", follow_text, user_name));

        LinearLayout linSave = view.findViewById(R.id.lin_save);
        ImageView imgSave = view.findViewById(R.id.img_save);
        TextView txtSave = view.findViewById(R.id.txt_save);

        LinearLayout linShareMsg = view.findViewById(R.id.lin_send_msg);

        LinearLayout linShareVia = view.findViewById(R.id.lin_share_via);

        LinearLayout linReport = view.findViewById(R.id.lin_report_post);

        Button btnCancel = view.findViewById(R.id.btn_cancel);

        LinearLayout hideBuzzBtn = view.findViewById(R.id.lin_hide_post);

        if (Utility.isLoggedIn(context) && preferences.isAdmin())
            hideBuzzBtn.setVisibility(View.VISIBLE);
        else hideBuzzBtn.setVisibility(View.GONE);
        // Closes the menu through its cancel button, then hides the post and shows the server
        // message.
        hideBuzzBtn.setOnClickListener(view1 -> {
            btnCancel.performClick();
            showLoadingVisible(true);
            dataManager.hideBuzzPost(buzz_id, new CallbackConfirmation() {

                @Override
                public void onSuccess(Main successResponse) {
                    showLoadingVisible(false);
                    if (successResponse != null) {
                        if (successResponse.getData() != null) {
                            Data data = successResponse.getData();
                            if (data.getInfoToShow() != null && !data.getInfoToShow().equals("")) {
                                Utility.showErrDialog(activity, data.getInfoToShow());
                            }
                        }
                    }
                }

                @Override
                public void onError(String errDesc) {
                    showLoadingVisible(false);
                }
            });
        });

        if (user_has_saved == 1) {
            imgSave.setImageResource(R.drawable.buzz_un_save);
            txtSave.setText(R.string.un_save);
        } else {
            txtSave.setText(R.string.save);
            imgSave.setImageResource(R.drawable.buzz_save);
        }
        Dialog dialog = new Dialog(activity, R.style.DialogAnimation);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();

        // Report reasons come from the JSON list stored under "flags"; an empty or missing entry
        // gives an empty list.
        linReport.setOnClickListener(view1 -> {
            dialog.dismiss();
            List<Flag> flagList = new ArrayList<>();
            Gson gson = new Gson();
            String json = preferences.getStringValue("flags", "");
            if (json != null && !json.equals("")) {
                flagList.addAll(gson.fromJson(json, new TypeToken<ArrayList<Flag>>() {
                }.getType()));
            }
            showRadioButtonDialog(flagList, buzz_id);
        });
        btnCancel.setOnClickListener(view1 -> dialog.dismiss());
        linShareMsg.setOnClickListener(view1 -> {
            dialog.dismiss();
            if (buzz_id != 0) {
                sharePost();
            }
        });
        // Keeps the total within 255 characters: a description of 300 and a share line of 40 leave
        // 214 description characters, a newline and the share line.
        linShareVia.setOnClickListener(view1 -> {
            dialog.dismiss();
            String description;
            if (postType.equalsIgnoreCase("buzz")) {

                description   = textDescription.getText().toString();
            }
            else {
                description   = rebuzzDescriptionView.getText().toString();
            }
            String text;

            if (!shareDesp.equals("")) {
                if (description.length() + (shareDesp.length() + 1) <= 255) {
                    text = description + "\n" + shareDesp;
                } else
                    text = description.substring(0, 255 - (shareDesp.length() + 1)) + "\n" + shareDesp;
            } else text = description + "\n" + "";
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.app_name));
            shareIntent.putExtra(Intent.EXTRA_TEXT, text);
            activity.startActivity(Intent.createChooser(shareIntent, "Share"));
        });
        // On an "ok" reply only the local saved flag flips, so the next menu shows the other
        // label.
        linSave.setOnClickListener(view1 -> {
            dialog.dismiss();
            showLoadingVisible(true);
            Utility.saveBuzzes(dataManager, buzz_id, new CallbackConfirmation() {
                @Override
                public void onSuccess(Main getData) {
                    if (getData != null) {
                        if (getData.getStatus() != null && getData.getStatus().equalsIgnoreCase("ok")) {
                            if (user_has_saved == 1) {
                                sendData.setUser_has_saved(0);
                            } else sendData.setUser_has_saved(1);
                        }
                    }
                    showLoadingVisible(false);
                }

                @Override
                public void onError(String errorDescription) {
                    showLoadingVisible(false);
                }
            });
        });
        // While a local task for this user is still running the request is refused; otherwise
        // follow sends status 1 and unfollow status 0, then userFollowUnFollowCall records the
        // change.
        linFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                boolean openPrivateKeyActivity = Utility.openPrivateKeyActivity(context);
                if (!openPrivateKeyActivity) {
                    boolean isRunning = dbHelper.isUserTaskIsRunning(userId);
                    if (isRunning) {
                        String msg = context.getResources().getString(R.string.block_chain_user_exist);
                        Utility.showErrDialog(activity, msg);
                    } else {
                        showLoadingVisible(true);
                        int status = 1;
                        String action = "follow";
                        if (isFollowed == 0) {
                            action = "follow";

                        } else {
                            status = 0;
                            action = "unfollow";

                        }

                        userFollowUnFollowCall(userId, action, user_name, status);
                    }

                } else {
                    Intent intent = new Intent(activity, UserPrivateKeyActivity.class);
                    activity.startActivity(intent);
                }
            }
        });
        // Asks for confirmation first; the same call handles mute and unmute, and on success other
        // screens are told through refreshMuteUser.
        linMute.setOnClickListener(view1 -> {
            String title, message, action;
            if (isMuted == 0) {
                title = "Mute @" + user_name;
                message = Utility.getMuteAndBlockMessage(user_name, "mute");
                action = "mute";

            } else {
                title = "Do you want to unmute @" + user_name;
                message = Utility.getMuteAndBlockMessage(user_name, "unmute");
                action = "unmute";
            }
            Utility.showMuteDialog(activity, title, message, yes -> {
                if (yes) Utility.muteORBlockApi(dataManager, userId, "mute", action, new CallbackConfirmation() {
                @Override
                public void onSuccess(Main response) {
                    if (response != null) {
                        if (response.getStatus() != null && response.getStatus().equalsIgnoreCase("ok")) {
                            if (response.getData() != null) {
                                Data data = response.getData();
                                if (data.getInfoToShow() != null && !data.getInfoToShow().equals("")) {
                                    dialog.dismiss();
                                    Utility.refreshMuteUser(userId, "mute".equalsIgnoreCase(action));

                                    Utility.showErrDialog(activity, data.getInfoToShow());
                                    if (isMuted == 0)
                                        sendData.setProfileMuted(1);
                                    else sendData.setProfileMuted(0);
                                }
                            }
                        } else {
                            Utility.showErrDialog(activity, getResources().getString(R.string.some_thing_went_wrong));
                        }
                    }
                }

                @Override
                public void onError(String errorDescription) {
                    Utility.showErrDialog(activity, getResources().getString(R.string.some_thing_went_wrong));
                }
            });
            }, false);
        });

        // Blocking and unblocking run without a confirmation; on success other screens are told
        // and the local flag flips.
        linBlock.setOnClickListener(view1 -> {
            dialog.dismiss();
            String action;
            if (isBlocked == 0) {
                action = "block";
            } else {
                action = "unblock";
            }
            Utility.muteORBlockApi(dataManager, userId, "block", action, new CallbackConfirmation() {
                @Override
                public void onSuccess(Main response) {
                    if (response != null) {
                        if (response.getStatus() != null && response.getStatus().equalsIgnoreCase("ok")) {
                            if (response.getData() != null) {
                                Data data = response.getData();
                                if (data.getInfoToShow() != null && !data.getInfoToShow().equals("")) {
                                    Utility.showErrDialog(activity, data.getInfoToShow());
                                    Utility.refreshMuteUser(userId, "block".equalsIgnoreCase(action));
                                    if (isBlocked == 0)
                                        sendData.setProfileBlocked(1);
                                    else sendData.setProfileBlocked(0);
                                }
                            }
                        } else {
                            Utility.showErrDialog(activity, getResources().getString(R.string.some_thing_went_wrong));
                        }
                    }
                }

                @Override
                public void onError(String errorDescription) {
                    Utility.showErrDialog(activity, getResources().getString(R.string.some_thing_went_wrong));
                }
            });
        });
    }

    /**
     * Builds parallel name and id arrays from the flag list and shows them as a single-choice
     * dialog; picking a reason sends the report at once with the matching id. Logged-out users go
     * to login instead, and with no network a toast is shown.
     */
    private void showRadioButtonDialog(final List<Flag> flagList, final int buzz_id) {
        final boolean isAlreadyLoggedIn = Utility.isLoggedIn(context);
        if (isAlreadyLoggedIn) {
            final boolean isNetworkOn = Utility.isConnectedToInternet(context);
            if (isNetworkOn) {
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
                String report = getString(R.string.report_this_post);
                if (flagNames != null && flagIds != null) {
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity, R.style.radioButtonDialogThemeBlack);
                    builder.setTitle(report);
                    builder.setSingleChoiceItems(flagNames, -1, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog1, int i) {
                            showLoadingVisible(true);
                            // The picked row index selects the id from flagIds.
                            selectedFlagIndex = ((androidx.appcompat.app.AlertDialog) dialog1).getListView().getCheckedItemPosition();
                            if (flagIds.length > 0) {
                                dataManager.getFlagBuzz(buzz_id, flagIds[selectedFlagIndex], new CallbackConfirmation() {
                                    @Override
                                    public void onSuccess(Main flagResponse) {

                                        if (flagResponse != null) {
                                            if (flagResponse.getData() != null) {
                                                Data data = flagResponse.getData();
                                                if (data.getInfoToShow() != null && !data.getInfoToShow().equals("")) {
                                                    Utility.showErrDialog(activity, data.getInfoToShow());
                                                }
                                            }
                                        }
                                        showLoadingVisible(false);
                                    }

                                    @Override
                                    public void onError(String errorDescription) {
                                        showLoadingVisible(false);
                                    }
                                });
                            } else {
                                Utility.showToastWithContext(context, context.getResources().getString(R.string.some_thing_went_wrong), Toast.LENGTH_SHORT);
                            }
                            dialog1.dismiss();
                        }
                    });
                    Dialog dialog = builder.create();
                    showLoadingVisible(false);
                    dialog.show();
                }
            } else {
                Utility.showToastWithContext(context, context.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
            }
        } else {
            Utility.openLoginActivity(context, "PostItemAdapter", 0);
        }
    }

    /**
     * One shared progress dialog, created on first use and not cancelable; every call site shows
     * it and hides it through DialogUtil.safeDismiss.
     */
    final void showLoadingVisible(boolean visible) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity, R.style.progressDialogThemeBlack);
            progressDialog.setMessage(getString(R.string.pleasewait));
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        if (visible) progressDialog.show();
        else
            DialogUtil.safeDismiss(progressDialog);
    }

    /**
     * Records the follow change locally and schedules ClientLibStarter to process it.
     */
    private void insertFollow(int id, String name, int isFollowing) {
        dbHelper.insertFollow(currentUserId, userName, id, name, "", isFollowing, 0, 0, 0);
        ClientLibStarter obj = new ClientLibStarter();
        obj.setAlarm(context);
    }

    /**
     * On an "ok" reply with an info text, other screens are told, the local follow flag is set
     * from followStatus and the change is recorded; a reply that is not "ok" is shown and logged.
     */
    private void userFollowUnFollowCall(final int userId, String stateValue, final String display_name, final int followStatus) {
        dataManager.userFollowUnFollow("" + userId, stateValue, "", new CallbackConfirmation() {
            @Override
            public void onSuccess(Main successResponse) {
                if (successResponse != null) {
                    if (successResponse.getStatus() != null && successResponse.getStatus().equalsIgnoreCase("ok")) {
                        Data data = successResponse.getData();
                        if (data != null) {
                            if (data.getInfoToShow() != null && !data.getInfoToShow().equals("")) {
                                Utility.refreshFollowerData(userId, stateValue);
                                Utility.showErrDialog(activity, data.getInfoToShow());
                                if (followStatus == 1)
                                    sendData.setProfileFollowed(1);
                                else sendData.setProfileFollowed(0);
                                insertFollow(userId, display_name, followStatus);
                            }
                        }
                    } else {
                        Utility.showErrDialog(activity, context.getResources().getString(R.string.some_thing_went_wrong));
                        Utility.uploadErrLog(context, new Gson().toJson(successResponse), stateValue, "api");

                    }
                }
                showLoadingVisible(false);
            }

            @Override
            public void onError(String errorDescription) {
                showLoadingVisible(false);
            }
        });
    }

    /**
     * Shows the text in a tooltip above the given view and closes it after 10 seconds if it is
     * still showing.
     */
    public void warningMessage(String warningMessage, View view) {
        tooltip = new SimpleTooltip.Builder(activity)
                .anchorView(view)
                .text(warningMessage)
                .gravity(Gravity.TOP)
                .animated(true)
                .dismissOnOutsideTouch(true)
                .transparentOverlay(true)
                .build();

        tooltip.show();


        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                if (tooltip.isShowing())
                    tooltip.dismiss();
            }
        }, 10000);
    }

    /**
     * Hides the keyboard for the given view's window.
     */
    private void hideSoftKeyboard(TextView view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Commas become dots before parsing, so "1,5" gives 1.5 and "2.25" gives 2.25; text that
     * cannot be parsed gives 0.0 and the stack trace is printed.
     */
    public Double parseAmount(String amount) {
        final DecimalFormatSymbols symbols = new DecimalFormatSymbols(new Locale("en", "US"));
        symbols.setDecimalSeparator('.');// set '.' as decimal separator.
        DecimalFormat decimalFormat = new DecimalFormat("#.###");
        decimalFormat.setDecimalFormatSymbols(symbols);
        decimalFormat.setRoundingMode(RoundingMode.CEILING);
        double parseNum = 0.0;
        try {
            parseNum = decimalFormat.parse(amount.replace(",", ".")).doubleValue();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return parseNum;
    }

    /**
     * Sends the post id and author id along with the post data as JSON; the view type is added
     * only for a plain buzz.
     */
    private void sharePost() {
        Intent intent = new Intent(context, SharePostActivity.class);
        intent.putExtra("buzz_id", buzz_id + "");
        intent.putExtra("user_id", sendData.getUserId());
        intent.putExtra("buzz_object", new Gson().toJson(sendData));
        if (postType.equals("buzz")) {
            intent.putExtra("view_type", sendData.getView_type());
        }
        activity.startActivity(intent);
    }
}
