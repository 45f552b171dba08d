/*
 * Feeds a RecyclerView from a list of ActivityRebuzzModule entries, choosing each row's layout
 * from the entry's type string and whether its buzz is a video, then binding buzz, rebuzz, like
 * and comment rows with polls, image pagers, GIF previews, link previews and an audio player.
 * Video, comment, header and footer rows go to their own holder classes, which receive this
 * adapter; plain and rebuzz rows are filled here through VHItem and the setData methods, which
 * share the postImageData scratch object and the isLinkClick flag. Votes, rebuzzes, saves,
 * follows, mutes, blocks, reports and hides go through DataManager callbacks. Vote and rebuzz taps
 * change the model and the row first, disable the button, and re-enable or correct it when the
 * call answers. Audio playback keeps one playing MediaPlayer, the position it belongs to and the
 * holder that shows it, and a Handler moves that holder's seek bar every 100 ms until playback is
 * released.
 */
package app.com.rebuzz.recyclerviewadapter;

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
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import app.com.rebuzz.activity.PeopleWhoLikeOrRebuzz;
import app.com.rebuzz.activity.PostImageGallery;
import app.com.rebuzz.activity.ProfileActivity;
import app.com.rebuzz.activity.RebuzzWithCommentActivity;
import app.com.rebuzz.activity.SharePostActivity;
import app.com.rebuzz.activity.UserPrivateKeyActivity;
import app.com.rebuzz.activity.mvpPostDetailActivity.PostDetailActivity;
import app.com.rebuzz.activity.mvpWalletActivity.WalletActivity;
import app.com.rebuzz.apiservice.CallbackConfirmation;
import app.com.rebuzz.apiservice.DataManager;
import app.com.rebuzz.application.MainApplication;
import app.com.rebuzz.bcsynch.ClientLibStarter;
import app.com.rebuzz.controls.CircleImageView;
import app.com.rebuzz.controls.SocialTextView;
import app.com.rebuzz.database.ReBuzzOpenHelper;
import app.com.rebuzz.linkpreview.WebLinkView;
import app.com.rebuzz.model.ActivityRebuzzModule;
import app.com.rebuzz.model.Buzz;
import app.com.rebuzz.model.BuzzAudio;
import app.com.rebuzz.model.BuzzComment;
import app.com.rebuzz.model.BuzzImage;
import app.com.rebuzz.model.BuzzVideo;
import app.com.rebuzz.model.ChoiceArray;
import app.com.rebuzz.model.Data;
import app.com.rebuzz.model.Flag;
import app.com.rebuzz.model.Like;
import app.com.rebuzz.model.Link;
import app.com.rebuzz.model.Main;
import app.com.rebuzz.model.Poll;
import app.com.rebuzz.model.PostImageData;
import app.com.rebuzz.model.Rebuzz;
import app.com.rebuzz.model.User;
import app.com.rebuzz.model.bodymodel.VoteData;
import app.com.rebuzz.recyclerviewadapter.viewholder.CommentBindViewHolder;
import app.com.rebuzz.recyclerviewadapter.viewholder.ProfileFooterViewHolder;
import app.com.rebuzz.recyclerviewadapter.viewholder.ProfileHeaderViewHolder;
import app.com.rebuzz.recyclerviewadapter.viewholder.TrendingVideoBindViewHolder;
import app.com.rebuzz.recyclerviewadapter.viewholder.VideoCommentBindViewHolder;
import app.com.rebuzz.utility.DialogUtil;
import app.com.rebuzz.utility.PicassoTrustAll;
import app.com.rebuzz.utility.ReBuzzPrefereance;
import app.com.rebuzz.utility.Utility;
import app.com.rebuzz.viewpageradapter.ImageAdapter;

import com.arthurivanets.arvi.Config;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;
import com.danikula.videocache.HttpProxyCacheServer;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;

import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static android.content.Intent.FLAG_ACTIVITY_NEW_TASK;

/**
 * Implements Handler.Callback so that uiUpdateHandler, which is built with this adapter as its
 * callback, delivers the repeating seek-bar refresh messages to handleMessage. Plain buzz and
 * rebuzz rows use the inner VHItem holder, while video, comment, header and footer rows use
 * separate holder classes.
 */
public class TrendingPostItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Handler.Callback {

    /**
     * Log tag passed to Utility.myLog when the description text of a plain buzz row is tapped.
     */
    private static final String TAG = "TrendingPostItemAdapter";
    /**
     * Context used for resources, preferences, image loaders and for screens started with
     * FLAG_ACTIVITY_NEW_TASK; mActivity on the next line hosts the dialogs and tooltips and starts
     * most other screens.
     */
    private Context mContext;
    Activity mActivity;
    private ReBuzzPrefereance reBuzzPrefereance;
    /**
     * View type codes shared by getItemViewType, onCreateViewHolder and onBindViewHolder; each
     * code picks one layout and one holder class, so a new code needs a branch in all three or
     * onCreateViewHolder throws.
     */
    private final int TYPE_HEADER = 0;
    private final int TYPE_FOOTER = 5;
    private final int TYPE_BUZZ = 1;
    private final int TYPE_BUZZ_VIDEO = 2;
    private final int TYPE_REBUZZ = 3;
    private final int TYPE_BUZZ_COMMENT = 6;
    private final int TYPE_BUZZ_COMMENT_VIDEO = 7;
    private final int TYPE_REBUZZ_VIDEO = 4;

    /**
     * Holder currently tied to the playing audio clip; handleMessage, updatePlayingView and the
     * player listeners all write to it, and it is replaced when another row starts playing or when
     * the playing position is bound again.
     */
    public VHItem vhItem;
    /**
     * DataManager singleton through which each network request in this adapter is made; public so
     * the holders given this adapter can reach it.
     */
    public DataManager dataManager;
    /**
     * Handed unchanged to TrendingVideoBindViewHolder for the two video row types.
     */
    private Config arviConfig;
    LayoutInflater inflater;
    /**
     * Delivers MSG_UPDATE_SEEK_BAR to handleMessage, which posts it again every 100 ms until
     * updateNonPlayingView or updatePlayingView removes pending messages.
     */
    private Handler uiUpdateHandler;
    /**
     * Message code of the seek-bar refresh; handleMessage returns false for any other code.
     */
    private static final int MSG_UPDATE_SEEK_BAR = 1845;
    /**
     * Player for the clip being played; releaseMediaPlayer sets it to null and startMediaPlayer
     * replaces it, so code that touches it when nothing is playing has to check for null first.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * playingPosition is the adapter position whose clip owns mediaPlayer, or -1 when none does;
     * selectedFlagIndex keeps the option last checked in the report dialog.
     */
    private int playingPosition, selectedFlagIndex = -1;
    /**
     * Parallel arrays built by showRadioButtonDialog: the name at index i is shown in the report
     * dialog and the id at the same index is sent when that option is picked.
     */
    private String[] flagNames;
    private int[] flagIds;
    /**
     * Profile handed to the header and footer holders; updateUserData swaps it without rebinding.
     */
    public User user;
    /**
     * Id of the profile this list belongs to, or 0 from the short constructor; most click handlers
     * skip opening a profile whose id equals it.
     */
    int profileUserId;
    /**
     * Scratch data for the image gallery, replaced with a new instance at the start of most row
     * binds and then filled by setData and the caller; a gallery click listener keeps the instance
     * it was given, so later binds do not change what an earlier row opens.
     */
    private PostImageData postImageData = new PostImageData();
    /**
     * Text handed to the header holder when it is bound.
     */
    private String recentActivityText;
    /**
     * Created on first use by showLoadingVisible and then reused for each loading state, so
     * overlapping requests share one dialog and the first to finish hides it.
     */
    private ProgressDialog progressDialog;
    /**
     * Read once in the constructor; several vote listeners read the preference again at tap time
     * instead, so a login after construction is seen only by those.
     */
    public int loginUserId;
    /**
     * Profile name from preferences, stored with each follow row that insertFollow writes.
     */
    private String currentUser;
    /**
     * The constructor stores the caller's list itself, so entries removed by a hide and models set
     * by a view count change the caller's list as well.
     */
    List<ActivityRebuzzModule> activityRebuzzModuleArrayList = new ArrayList<>();
    /**
     * Caching proxy from MainApplication; startMediaPlayer plays the local URL it returns instead
     * of the remote link.
     */
    private HttpProxyCacheServer proxy;

    /**
     * Keys are adapter positions marked by toggleSelection; a key that is present always maps to
     * true.
     */
    private SparseBooleanArray selectedItems;
    /**
     * Shared by every row: a link listener sets it and the same text view's click listener clears
     * it, so a tap that landed on a mention or hashtag does not also open the post detail.
     */
    private boolean isLinkClick = false;
    /**
     * Last tooltip shown by warningMessage; its delayed dismiss reads this field when it runs.
     */
    private SimpleTooltip tooltip;
    /**
     * Adapter of the image pager bound most recently; each bind that has images creates a fresh
     * one.
     */
    ImageAdapter imageAdapter;

    /**
     * Local database helper; follow taps ask it whether a task for the same user is still running,
     * and insertFollow writes to it.
     */
    ReBuzzOpenHelper openHelper;

    /**
     * Shorter form for lists without a profile: user and recent activity text are null and
     * profileUserId is 0, so the profile comparison never blocks a tap on a user with a real,
     * non-zero id.
     */
    public TrendingPostItemAdapter(Context mContext, Activity mActivity,
                                   List<ActivityRebuzzModule> activityRebuzzModuleArrayList,
                                   Config arviConfig) {
        // Delegates so the full constructor does all field setup in one place.
        this(mContext, mActivity, activityRebuzzModuleArrayList, arviConfig, null, null, 0);
    }

    /**
     * Reads the login id, profile name and the preference, proxy, data and database singletons
     * once, and creates the seek-bar handler on the calling thread.
     */
    public TrendingPostItemAdapter(Context mContext, Activity mActivity,
                                   List<ActivityRebuzzModule> activityRebuzzModuleArrayList,
                                   Config arviConfig, User user, String recentActivityText, int profileUserId) {
        this.mContext = mContext;
        this.mActivity = mActivity;
        this.activityRebuzzModuleArrayList = activityRebuzzModuleArrayList;
        this.reBuzzPrefereance = ReBuzzPrefereance.getInstance(mContext);
        this.proxy = MainApplication.getProxy(mContext);
        // No clip plays until a row's play button is tapped.
        playingPosition = -1;
        // new Handler(Callback) binds to the calling thread's Looper and throws when that thread
        // has none, so the adapter has to be built on a Looper thread such as the main thread.
        uiUpdateHandler = new Handler(this);
        this.arviConfig = arviConfig;
        dataManager = DataManager.getInstance(mContext);
        this.user = user;
        this.recentActivityText = recentActivityText;
        this.profileUserId = profileUserId;
        inflater = LayoutInflater.from(mContext);
        selectedItems = new SparseBooleanArray();
        // A stored id of 0 stands for no logged-in user; votingCall sends nothing in that case.
        loginUserId = reBuzzPrefereance.getIntValue("user_id", 0);
        currentUser = reBuzzPrefereance.getStringValue(reBuzzPrefereance.PREF_PROFILE_NAME, "");
        // Same database helper the follow menu checks before sending a follow or unfollow.
        openHelper = ReBuzzOpenHelper.sharedInstance(mContext);
    }

    /**
     * Inflates the layout for the code chosen by getItemViewType; VHItem is built only for
     * TYPE_BUZZ and TYPE_REBUZZ, and both comment codes share one layout but use different
     * holders.
     */
    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_BUZZ) {
            view = inflater.inflate(R.layout.buzz_post_item, parent, false);
            return new VHItem(view, viewType);
        } else if (viewType == TYPE_REBUZZ) {
            view = inflater.inflate(R.layout.rebuzz_post_item, parent, false);
            return new VHItem(view, viewType);
        } else if (viewType == TYPE_BUZZ_VIDEO) {
            view = inflater.inflate(R.layout.buzz_post_item_video, parent, false);
            // Video rows receive the parent and arviConfig as well as the inflated view; the same
            // holder class serves TYPE_REBUZZ_VIDEO below with its own layout.
            return new TrendingVideoBindViewHolder(parent, view, viewType, arviConfig);
        } else if (viewType == TYPE_BUZZ_COMMENT) {
            view = inflater.inflate(R.layout.rebuzz_post_item_comment, parent, false);
            return new CommentBindViewHolder(view);
        } else if (viewType == TYPE_BUZZ_COMMENT_VIDEO) {
            view = inflater.inflate(R.layout.rebuzz_post_item_comment, parent, false);
            return new VideoCommentBindViewHolder(parent, view);
        } else if (viewType == TYPE_REBUZZ_VIDEO) {
            view = inflater.inflate(R.layout.rebuzz_post_item_video, parent, false);
            return new TrendingVideoBindViewHolder(parent, view, viewType, arviConfig);
        } else if (viewType == TYPE_HEADER) {
            // Header and footer rows are list entries whose type is "header" or "footer".
            view = inflater.inflate(R.layout.profile_menu_item, parent, false);
            return new ProfileHeaderViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            view = inflater.inflate(R.layout.profile_menu_settings_item, parent, false);
            return new ProfileFooterViewHolder(view);
        }
        // Any code without a branch above ends here with a RuntimeException that names the code.
        throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
    }

    /**
     * Dispatches by view type: plain buzz, like and rebuzz rows are filled here, the others
     * through their holder's bind method, which receives this adapter so it can use the shared
     * helpers.
     */
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        // getItemViewType is asked again for the same position; a null entry then returns before
        // any view is touched, so the recycled holder keeps its earlier content.
        ActivityRebuzzModule activityRebuzzModule = activityRebuzzModuleArrayList.get(position);
        int viewType = getItemViewType(position);
        if (activityRebuzzModule == null)
            return;
        if (viewType == TYPE_HEADER) {
            ((ProfileHeaderViewHolder) holder).bindHeaderData(
                    mActivity, mContext, reBuzzPrefereance, user, this, recentActivityText);
        } else if (viewType == TYPE_BUZZ) {
            // The type is compared here without case, while getItemViewType compares it exactly; a
            // TYPE_BUZZ entry whose type is none of buzz, rebuzz or like is not bound at all.
            if (activityRebuzzModule.getType().equalsIgnoreCase("buzz")
                    || activityRebuzzModule.getType().equalsIgnoreCase("rebuzz")) {
                setDataBuzz(holder, position, activityRebuzzModule);
            } else if (activityRebuzzModule.getType().equalsIgnoreCase("like")) {
                // Like entries go through setDataBuzzLike, which also handles likes on comments.
                setDataBuzzLike(holder, position, activityRebuzzModule);
            }
        } else if (viewType == TYPE_REBUZZ) {
            // Only non-video rebuzz entries reach this branch.
            setDataReBuzz(holder, position, activityRebuzzModule);
        } else if (viewType == TYPE_BUZZ_VIDEO) {
            ((TrendingVideoBindViewHolder) holder).bindData(viewType,
                    activityRebuzzModule, mActivity, mContext, position, reBuzzPrefereance, this, profileUserId);
        } else if (viewType == TYPE_BUZZ_COMMENT) {
            ((CommentBindViewHolder) holder).bindData(viewType,
                    activityRebuzzModule, mActivity, mContext, position, reBuzzPrefereance, this, profileUserId);
        } else if (viewType == TYPE_BUZZ_COMMENT_VIDEO) {
            ((VideoCommentBindViewHolder) holder).bindData(viewType,
                    activityRebuzzModule, mActivity, mContext, position, reBuzzPrefereance, this, profileUserId);
        } else if (viewType == TYPE_REBUZZ_VIDEO) {
            ((TrendingVideoBindViewHolder) holder).bindData(viewType,
                    activityRebuzzModule, mActivity, mContext, position, reBuzzPrefereance, this, profileUserId);
        } else if (viewType == TYPE_FOOTER) {
            ((ProfileFooterViewHolder) holder).bindFooterData(mActivity, mContext, reBuzzPrefereance, user);
        }
    }

    /**
     * Picks the code from the entry's type and, for buzz, like, rebuzz and comment entries, from
     * whether the buzz's view type is "video". For example an entry of type "rebuzz" whose buzz
     * has view type "video" gives TYPE_REBUZZ_VIDEO (4), while type "like" with no buzz gives
     * TYPE_BUZZ (1).
     */
    @Override
    public int getItemViewType(int position) {
        ActivityRebuzzModule activityRebuzzModule = activityRebuzzModuleArrayList.get(position);
        // A null entry returns its own position as the code.
        if (activityRebuzzModule == null) return position;
        Buzz buzz = activityRebuzzModule.getBuzz();
        // These tests use exact, case-sensitive equals, unlike the bind step.
        if (activityRebuzzModule.getType().equals("header")) {
            return TYPE_HEADER;
        } else if (activityRebuzzModule.getType().equals("footer")) {
            return TYPE_FOOTER;
        } else if (activityRebuzzModule.getType().equals("buzz") ||
                activityRebuzzModule.getType().equals("like")) {
            // A missing buzz or view type counts as non-video.
            if (buzz != null && buzz.getViewType() != null
                    && buzz.getViewType().equals("video")) {
                return TYPE_BUZZ_VIDEO;
            } else {
                return TYPE_BUZZ;
            }
        } else if (activityRebuzzModule.getType().equals("rebuzz")) {
            // This branch reads the buzz without a null check, so a rebuzz entry has to carry a
            // buzz.
            if (buzz.getViewType() != null && buzz.getViewType().equals("video")) {
                return TYPE_REBUZZ_VIDEO;
            } else {
                return TYPE_REBUZZ;
            }
        } else if (activityRebuzzModule.getType().equals("comment")) {
            // Comment entries choose between the two comment holders by the same video test.
            if (buzz != null &&
                    buzz.getViewType() != null && buzz.getViewType().equals("video")) {
                return TYPE_BUZZ_COMMENT_VIDEO;
            } else {
                return TYPE_BUZZ_COMMENT;
            }
        }
        // Any type not listed above is drawn as a plain buzz.
        return TYPE_BUZZ;
    }

    @Override
    public int getItemCount() {
        // Counts every entry, header and footer included, since they live in the same list.
        return activityRebuzzModuleArrayList.size();
    }

    /**
     * Fills a TYPE_BUZZ row for a buzz or rebuzz entry: shows the main footer, fills name, time,
     * text, poll, link preview and the rebuzz or like banner, and hands the shared fields to
     * setData and the taps to setClickListener.
     */
    private void setDataBuzz(@NonNull final RecyclerView.ViewHolder holder, final int position,
                             final ActivityRebuzzModule module) {
        ((VHItem) holder).relPostFooter.setVisibility(View.VISIBLE);
        ((VHItem) holder).imgDownArrow.setVisibility(View.VISIBLE);
        ((VHItem) holder).relPostFooterComment.setVisibility(View.GONE);

        // New gallery data for this row; setData stores it in the image click listener, and the
        // user name, text and rebuzz set below land in the same instance because the intent is
        // built only when the image is tapped.
        postImageData = new PostImageData();
        final Buzz buzz = module.getBuzz();

        // Display names pass through Utility.decodeRawUrl; null or empty clears the text so a
        // recycled row shows nothing stale.
        if (buzz.getDisplayName() != null && !buzz.getDisplayName().equals("")) {
            ((VHItem) holder).txtDisplayName.setText(Utility.decodeRawUrl(buzz.getDisplayName()));
        } else {
            ((VHItem) holder).txtDisplayName.setText("");
        }

        ((VHItem) holder).imgIsBoost.setVisibility(View.GONE);

        // A non-empty date gets a bullet prefix, so "3h" becomes "•3h"; setData writes this text
        // again afterwards.
        if (!"".equals(buzz.getDate())) {
            ((VHItem) holder).txtPostTime.setText(String.format("•%s", buzz.getDate()));
        } else {
            ((VHItem) holder).txtPostTime.setText("");
        }

        // Runs before the name and text below, which then fill the same PostImageData.
        setData(holder, position, buzz, postImageData);
        //display name click
        ((VHItem) holder).txtDisplayName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens nothing for a post without a user id or for the profile already being
                // shown.
                if (buzz.getUserId() != 0 && profileUserId != buzz.getUserId()) {
                    mActivity.startActivity(new Intent(mContext, ProfileActivity.class).addFlags(FLAG_ACTIVITY_NEW_TASK)
                            .putExtra("user_id", buzz.getUserId()));
                }
            }
        });

        // The handle is shown with a leading "@", so "sam" becomes "@sam".
        if (buzz.getUserName() != null && !buzz.getUserName().equals("")) {
            postImageData.setUserName(buzz.getUserName());
            ((VHItem) holder).txtUserName.setText("@" + buzz.getUserName());
        } else {
            ((VHItem) holder).txtUserName.setText("");
        }

        // The body comes from the first non-empty of buzz text, comment and reply. It is
        // URL-decoded, which also turns "+" into a space, newlines become <br>, Html.fromHtml
        // parses it, and "" + turns the result into a plain string, so "Hi%0Athere" shows as "Hi"
        // and "there" on two lines with no styling kept.
        if (buzz.getBuzzText() != null && !"".equals(buzz.getBuzzText())) {
            postImageData.setBuzzText(buzz.getBuzzText());
            ((VHItem) holder).textDescription.setLinkText("" + Html.fromHtml(URLDecoder
                    .decode(buzz.getBuzzText()).replace("\n", "<br>")));
            ((VHItem) holder).textDescription.setVisibility(View.VISIBLE);
        } else if (buzz.getComment() != null && !"".equals(buzz.getComment())) {
            postImageData.setBuzzText(buzz.getComment());
            ((VHItem) holder).textDescription.setLinkText("" + Html.fromHtml(URLDecoder
                    .decode(buzz.getComment()).replace("\n", "<br>")));
            ((VHItem) holder).textDescription.setVisibility(View.VISIBLE);
        } else if (buzz.getReply() != null && !"".equals(buzz.getReply())) {
            postImageData.setBuzzText(buzz.getReply());
            ((VHItem) holder).textDescription.setLinkText("" + Html.fromHtml(URLDecoder
                    .decode(buzz.getReply()).replace("\n", "<br>")));
            ((VHItem) holder).textDescription.setVisibility(View.VISIBLE);
        } else {
            ((VHItem) holder).textDescription.setVisibility(View.GONE);
        }

        //Poll Layout here//
        if (buzz.getPoll() != null) {
            ((VHItem) holder).poll_linear_layout.setVisibility(View.VISIBLE);
            // "buzz" makes a poll vote from this row go to the buzz's own id.
            setPollView(((VHItem) holder).poll_linear_layout, buzz.getPoll(), "buzz", position);
        } else {
            ((VHItem) holder).poll_linear_layout.setVisibility(View.GONE);
        }

        // WebLinkView gets itself, the metadata and the buzz id; with no metadata the preview is
        // simply hidden.
        if (buzz.getWebMeta() != null) {
            ((VHItem) holder).webLinkPreview.setLinkForWebMeta(((VHItem) holder).webLinkPreview, buzz.getWebMeta(), buzz.getBuzzId());
        } else {
            ((VHItem) holder).webLinkPreview.setVisibility(View.GONE);
        }

        // The banner above the post shows a rebuzz title first; a like title is used only when
        // there is no rebuzz object.
        if (buzz.getRebuzz() != null) {
            postImageData.setRebuzz(buzz.getRebuzz());
            Rebuzz rebuzz = buzz.getRebuzz();
            ((VHItem) holder).imgPostLike.setImageResource(R.drawable.post_rebuzz_icon);
            // A null or empty title hides the banner and clears its text so a recycled row shows
            // no old banner.
            if (rebuzz.getTitle() != null && !rebuzz.getTitle().equals("")) {
                ((VHItem) holder).linPostRebuzz.setVisibility(View.VISIBLE);
                ((VHItem) holder).linPostRebuzz.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Lists the users who rebuzzed this buzz.
                        openWhoLikedScreen(buzz.getBuzzId(), "rebuzzes", "buzz");
                    }
                });
                ((VHItem) holder).txtRebuzzName.setText(Utility.decodeRawUrl(rebuzz.getTitle()));
            } else {
                ((VHItem) holder).linPostRebuzz.setVisibility(View.GONE);
                ((VHItem) holder).txtRebuzzName.setText("");
            }
        } else if (buzz.getLike() != null) {
            final Like like = buzz.getLike();

            // Like banner, used when the buzz carries a like with a title.
            if (like.getTitle() != null && !like.getTitle().equals("")) {
                ((VHItem) holder).imgPostLike.setImageResource(R.drawable.post_like_icon);
                ((VHItem) holder).linPostRebuzz.setVisibility(View.VISIBLE);
                ((VHItem) holder).linPostRebuzz.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Lists the users who liked this buzz.
                        openWhoLikedScreen(buzz.getBuzzId(), "likes", "buzz");
                    }
                });
                ((VHItem) holder).txtRebuzzName.setText(Utility.decodeRawUrl(like.getTitle()));
            } else {
                ((VHItem) holder).linPostRebuzz.setVisibility(View.GONE);
                ((VHItem) holder).txtRebuzzName.setText("");
            }
        } else {
            ((VHItem) holder).linPostRebuzz.setVisibility(View.GONE);
            ((VHItem) holder).txtRebuzzName.setText("");
        }

        // Attaches the shared post listeners after all content is set, replacing those the
        // recycled holder had.
        setClickListener(holder, position, buzz);
    }

    /**
     * Fills what plain and rebuzz rows share: avatar, GIF or image preview, verified mark, boost
     * or reward bar, counters, vote and rebuzz state, image pager and audio block, copying most
     * values it shows into data for the gallery.
     */
    @SuppressLint("DefaultLocale")
    private void setData(@NonNull final RecyclerView.ViewHolder holder, final int position,
                         final Buzz buzz, final PostImageData data) {
        // Gallery data gets 0 when the buzz has no user id.
        if (buzz.getUserId() != null) {
            data.setUser_id(buzz.getUserId());
        } else {
            data.setUser_id(0);
        }

        // Null and empty dates both give an empty time here.
        if ((buzz.getDate() != null) && (!(buzz.getDate().equals("")))) {
            ((VHItem) holder).txtPostTime.setText(String.format("•%s", buzz.getDate()));
        } else {
            ((VHItem) holder).txtPostTime.setText("");
        }

        // Without an image URL the placeholder drawable is loaded, which also replaces a recycled
        // avatar.
        if (buzz.getUserImage() != null && !buzz.getUserImage().equals("")) {
            data.setUserImage(buzz.getUserImage());
            PicassoTrustAll.getInstance(mContext).load(buzz.getUserImage())
                    .placeholder(R.drawable.profile_placeholder200x200)
                    .into(((VHItem) holder).imgUserProfile);
        } else {
            PicassoTrustAll.getInstance(mContext).load(R.drawable.profile_placeholder200x200)
                    .into(((VHItem) holder).imgUserProfile);
        }

        // A GIF URL wins over a still image; both go through loadGif, and with neither the preview
        // is hidden.
        if (buzz.getGiphyUrl() != null && !buzz.getGiphyUrl().equals("")) {
            data.setGiphyUrl(buzz.getGiphyUrl());
            ((VHItem) holder).imgGifPreview.setVisibility(View.VISIBLE);
            loadGif(buzz.getGiphyUrl(), ((VHItem) holder).imgGifPreview);
        } else if (buzz.getImage() != null && !buzz.getImage().equals("")) {
            ((VHItem) holder).imgGifPreview.setVisibility(View.VISIBLE);
            data.setImageUrl(buzz.getImage());
            loadGif(buzz.getImage(), ((VHItem) holder).imgGifPreview);
        } else {
            ((VHItem) holder).imgGifPreview.setVisibility(View.GONE);
        }

        ((VHItem) holder).imgGifPreview.setOnClickListener(view -> {
            // The gallery opens at the first image with the data captured for this row;
            // FLAG_ACTIVITY_NEW_TASK is set because the start goes through mContext, which need
            // not be an Activity.
            Intent intent = new Intent(mContext, PostImageGallery.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(PostImageGallery.IMAGE_INDEX, 0);
            intent.putExtra(PostImageGallery.POST_IMAGE_DATA, data);
            mContext.startActivity(intent);
        });

        // Only the value 1 shows the verified badge.
        if (buzz.getProfile_verified() == 1) {
            ((VHItem) holder).imgProfileVerified.setVisibility(View.VISIBLE);
        } else {
            ((VHItem) holder).imgProfileVerified.setVisibility(View.GONE);
        }

        // A boosted buzz shows the boost mark and boost icon and hides the time; otherwise the
        // reward bar image comes from Utility.getRewardBar and the time is shown.
        if (buzz.isBoost()) {
            ((VHItem) holder).imgIsBoost.setVisibility(View.VISIBLE);
            ((VHItem) holder).txtPostTime.setVisibility(View.GONE);
            ((VHItem) holder).img_buzz.setImageResource(R.drawable.boost_icon_post);
        } else {
            ((VHItem) holder).imgIsBoost.setVisibility(View.GONE);
            ((VHItem) holder).txtPostTime.setVisibility(View.VISIBLE);
            ((VHItem) holder).img_buzz.setImageResource(Utility.getRewardBar(mContext, buzz.getReward_bar()));
        }

        // Rewrites the time text, treating only the empty string as missing; its visibility stays
        // as the boost branch set it.
        if (!"".equals(buzz.getDate())) {
            ((VHItem) holder).txtPostTime.setText(String.format("•%s", buzz.getDate()));
        } else {
            ((VHItem) holder).txtPostTime.setText("");
        }

        // A non-empty price goes through Utility.format and is copied to data; an empty one shows
        // the default amount string.
        if (!"".equals(buzz.getRewardPrice())) {
            String rewardPost = Utility.format(buzz.getRewardPrice());
            ((VHItem) holder).txtTotalBuzz.setText(rewardPost);
            data.setRewardPrice(buzz.getRewardPrice());
        } else {
            ((VHItem) holder).txtTotalBuzz.setText(mContext.getResources().getString(R.string.defult_amount));
        }

        // Null and zero both show "0"; only a non-zero count is copied to data.
        if (buzz.getTotalComments() != null && buzz.getTotalComments() != 0) {
            ((VHItem) holder).txtTotalMsg.setText(String.format("%d", buzz.getTotalComments()));
            data.setTotalComments(buzz.getTotalComments());
        } else {
            ((VHItem) holder).txtTotalMsg.setText("0");
        }

        // Same rule for up-votes: null or 0 shows "0" and is not copied.
        if (buzz.getUpVotes() != null && buzz.getUpVotes() != 0) {
            ((VHItem) holder).txtTotalLikes.setText(String.format("%d", buzz.getUpVotes()));
            data.setUpVotes(buzz.getUpVotes());
        } else {
            ((VHItem) holder).txtTotalLikes.setText("0");
        }

        // Any non-zero flag counts as voted: the vote box is selected and the icon and count get
        // the accent colour; the selected state is what the vote listeners read to choose between
        // adding and removing a vote.
        if (buzz.getUserHasUpvoted() != null && buzz.getUserHasUpvoted() != 0) {
            data.setUserHasUpvoted(buzz.getUserHasUpvoted());
            ((VHItem) holder).llVote.setSelected(true);
            ((VHItem) holder).txtTotalLikes.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
            ((VHItem) holder).imgLikeUnlike.setColorFilter(ContextCompat.getColor(mContext, R.color.colorAccent));
        } else {
            data.setUserHasUpvoted(0);
            ((VHItem) holder).llVote.setSelected(false);
            ((VHItem) holder).imgLikeUnlike.setColorFilter(ContextCompat.getColor(mContext, R.color.imgColor));
            ((VHItem) holder).txtTotalLikes.setTextColor(mContext.getResources().getColor(R.color.textColor));
        }

        // When the flag is null neither branch runs, so the rebuzz box keeps the selected, enabled
        // and tint state of the holder's earlier binding. A set flag disables the box, so a buzz
        // already rebuzzed cannot be tapped again from this row.
        if (buzz.getUserHasRebuzzed() != null) {
            data.setUserHasRebuzz(buzz.getUserHasRebuzzed());
            if (buzz.getUserHasRebuzzed() != 0) {
                ((VHItem) holder).llRebuzz.setSelected(true);
                ((VHItem) holder).llRebuzz.setEnabled(false);
                ((VHItem) holder).txtTotalReBuzz.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
                ((VHItem) holder).imgRebuzz.setColorFilter(ContextCompat.getColor(mContext, R.color.colorAccent));
            } else {
                ((VHItem) holder).llRebuzz.setEnabled(true);
                ((VHItem) holder).llRebuzz.setSelected(false);
                ((VHItem) holder).imgRebuzz.setColorFilter(ContextCompat.getColor(mContext, R.color.imgColor));
                ((VHItem) holder).txtTotalReBuzz.setTextColor(mContext.getResources().getColor(R.color.textColor));
            }
        }

        // Null or zero rebuzz counts show "0".
        if (buzz.getTotalRebuzzes() != null && buzz.getTotalRebuzzes() != 0) {
            data.setTotalRebuzzes(buzz.getTotalRebuzzes());
            ((VHItem) holder).txtTotalReBuzz.setText(String.format("%d", buzz.getTotalRebuzzes()));
        } else {
            ((VHItem) holder).txtTotalReBuzz.setText("0");
        }

        if (buzz.getBuzzId() != null) {
            data.setBuzzId(buzz.getBuzzId());
        }

        // The pager is built only when the buzz has at least one image; otherwise the image block
        // is hidden.
        if (buzz.getBuzzImages() != null && buzz.getBuzzImages().size() > 0) {
            List<BuzzImage> images = buzz.getBuzzImages();
            // The text is copied to the gallery data here only when images exist.
            if (buzz.getBuzzText() != null && !buzz.getBuzzText().equals("")) {
                data.setBuzzText(buzz.getBuzzText());
            }

            data.setBuzzImages(images);
            // With several images the ratio stays 1.0; with one it is that image's width divided
            // by its height as the getters return them, and Utility.aspectratio turns either into
            // the value given to the frame.
            float screenAspectRatio = 1.0F;
            if (images.size() == 1) {
                screenAspectRatio = images.get(0).getImage_width() / images.get(0).getImage_height();
            }
            float aspectRatio = Utility.aspectratio(screenAspectRatio);
            ((VHItem) holder).aspectRatioImg.setAspectRatio(aspectRatio);

            // The ImageAdapter gets the row's data and a callback that clicks linPostItem, so
            // tapping an image opens the post detail.
            imageAdapter = new ImageAdapter(mContext, data, position,
                    () -> ((VHItem) holder).linPostItem.performClick());
            ((VHItem) holder).viewPagerPostItem.setAdapter(imageAdapter);
            ((VHItem) holder).viewPagerPostItem.setOffscreenPageLimit(images.size());
            // The counter shows only for two or more images and starts at "1/n", for example
            // "1/3".
            if (buzz.getBuzzImages().size() > 1) {
                ((VHItem) holder).txtCount.setVisibility(View.VISIBLE);
                ((VHItem) holder).txtCount.setText(String.format("1/%d", images.size()));
            } else {
                ((VHItem) holder).txtCount.setVisibility(View.GONE);
            }

            ((VHItem) holder).viewPagerPostItem.clearOnPageChangeListeners();
            ((VHItem) holder).viewPagerPostItem.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                // Page indexes are zero-based, so selecting page 2 of 3 shows "3/3". Listeners are
                // cleared just before this one is added, so a recycled pager updates only the
                // current post's counter.
                @Override
                public void onPageSelected(int positionPage) {
                    ((VHItem) holder).txtCount.setText(String.format("%d/%d", positionPage + 1, images.size()));
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            ((VHItem) holder).relMainImages.setVisibility(View.VISIBLE);
        } else {
            ((VHItem) holder).relMainImages.setVisibility(View.GONE);
        }

        // The audio block is shown whenever an audio object exists; with an empty link its timing
        // and state are not set.
        if (buzz.getBuzzAudio() != null) {
            BuzzAudio buzzAudio = buzz.getBuzzAudio();
            data.setBuzzAudio(buzz.getBuzzAudio());
            if (buzzAudio.getLink() != null && !buzzAudio.getLink().equals("")) {
                // getDuration answers later; the tag tells it whether the holder still shows this clip.
                ((VHItem) holder).txtTimingFixed.setTag(buzzAudio.getLink());
                // The row being bound owns the player, so it becomes the seek-bar target and shows
                // live progress and the pause or play icon.
                if (position == playingPosition) {
                    vhItem = (VHItem) holder;
                    updatePlayingView();
                } else {
                    // Other rows read the clip length with a throwaway player and are reset to
                    // progress 0 and the play icon.
                    getDuration(new MediaPlayer(), buzzAudio.getLink(), (VHItem) holder);
                    updateNonPlayingView((VHItem) holder);
                }
            }

            ((VHItem) holder).relMainAudio.setVisibility(View.VISIBLE);
        } else {
            ((VHItem) holder).relMainAudio.setVisibility(View.GONE);
        }

    }

    /**
     * Binds a like entry in a TYPE_BUZZ row. A like on a comment shows the comment with its own
     * footer and vote box; any other like shows the liked buzz through the same steps as
     * setDataBuzz.
     */
    private void setDataBuzzLike(@NonNull final RecyclerView.ViewHolder holder, final int position,
                                 final ActivityRebuzzModule module) {
        // The parent type has to be non-null for like entries.
        if (module.getParentType().equalsIgnoreCase("comment")) {
            ((VHItem) holder).relPostFooter.setVisibility(View.GONE);
            ((VHItem) holder).relPostFooterComment.setVisibility(View.VISIBLE);
            ((VHItem) holder).linPostRebuzz.setVisibility(View.VISIBLE);
            ((VHItem) holder).imgPostLike.setImageResource(R.drawable.post_like_icon);
            ((VHItem) holder).relMainImages.setVisibility(View.GONE);
            ((VHItem) holder).relMainAudio.setVisibility(View.GONE);
            ((VHItem) holder).imgDownArrow.setVisibility(View.GONE);
            // Without a comment object only the layout changes above apply and the rest of the row
            // keeps its earlier content.
            if (module.getBuzzComment() != null) {
                final BuzzComment buzzComment = module.getBuzzComment();
                if ((buzzComment.getDate() != null) && (!(buzzComment.getDate().equals("")))) {
                    ((VHItem) holder).txtPostTime.setText(String.format("•%s", buzzComment.getDate()));
                } else {
                    ((VHItem) holder).txtPostTime.setText("");
                }

                // Writes into the shared postImageData without replacing it first.
                if (buzzComment.getBuzzId() != null) {
                    postImageData.setBuzzId(buzzComment.getBuzzId());
                }

                final Like like = buzzComment.getLike();

                // The banner text and listener are set only when the like has a title; the banner
                // was made visible above either way.
                if (like != null && like.getTitle() != null) {
                    ((VHItem) holder).linPostRebuzz.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The liker list opens only when the like has a user and that user is
                            // not the profile being shown.
                            if (like.getUserId() != null && profileUserId != like.getUserId()) {
                                // Passes the comment id with action "comment", so the list shows
                                // the comment's likers.
                                openWhoLikedScreen(buzzComment.getCommentId(), "likes", "comment");
                            }
                        }
                    });
                    ((VHItem) holder).txtRebuzzName.setText(Utility.decodeRawUrl(like.getTitle()));
                }

                ((VHItem) holder).txtUserName.setText(String.format("@%s", buzzComment.getUserName()));
                ((VHItem) holder).txtDisplayName.setText(Utility.decodeRawUrl(buzzComment.getDisplayName()));
                if (buzzComment.getProfile_verified() == 1) {
                    ((VHItem) holder).imgProfileVerified.setVisibility(View.VISIBLE);
                } else {
                    ((VHItem) holder).imgProfileVerified.setVisibility(View.GONE);
                }
                // Comment text goes through the same decode, <br> and Html steps as buzz text.
                if (buzzComment.getComment() != null) {
                    ((VHItem) holder).textDescription.setLinkText("" + Html.fromHtml(URLDecoder.decode(buzzComment
                            .getComment()).replace("\n", "<br>")));
                    ((VHItem) holder).textDescription.setVisibility(View.VISIBLE);
                } else {
                    ((VHItem) holder).textDescription.setVisibility(View.GONE);
                }

                // Comment link previews are given 0 as the id.
                if (buzzComment.getWebMeta() != null) {
                    ((VHItem) holder).webLinkPreview.setLinkForWebMeta(((VHItem) holder).webLinkPreview,
                            buzzComment.getWebMeta(), 0);
                } else {
                    ((VHItem) holder).webLinkPreview.setVisibility(View.GONE);
                }

                if (buzzComment.getUserImage() != null
                        && !buzzComment.getUserImage().equalsIgnoreCase("")) {
                    PicassoTrustAll.getInstance(mContext).load(buzzComment.getUserImage())
                            .placeholder(R.drawable.profile_placeholder200x200).into(((VHItem) holder).imgUserProfile);
                } else {
                    PicassoTrustAll.getInstance(mContext).load(R.drawable.profile_placeholder200x200)
                            .into(((VHItem) holder).imgUserProfile);
                }

                ((VHItem) holder).imgUserProfile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same guard as the buzz rows: no user id, or the profile already shown,
                        // opens nothing.
                        if (buzzComment.getUserId() != 0 && profileUserId != buzzComment.getUserId()) {
                            mActivity.startActivity(new Intent(mContext, ProfileActivity.class).addFlags(FLAG_ACTIVITY_NEW_TASK)
                                    .putExtra("user_id", buzzComment.getUserId()));
                        }
                    }
                });

                ((VHItem) holder).txtDisplayName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((VHItem) holder).imgUserProfile.performClick();
                    }
                });

                ((VHItem) holder).linPostItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the detail of the buzz this comment belongs to, with no detail
                        // type extra.
                        Intent intent = new Intent(mActivity, PostDetailActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra(PostDetailActivity.POST_DETAIl_ID, "" + buzzComment.getBuzzId());
                        mActivity.startActivity(intent);
                    }
                });

                ((VHItem) holder).textDescription.setOnLinkClickListener(new SocialTextView.OnLinkClickListener() {
                    @Override
                    public void onLinkClicked(int socialType, String text) {

                        // Set before handling so the click listener on the same text view skips
                        // opening the post.
                        isLinkClick = true;
                        if (socialType == SocialTextView.MENTION) {
                            if (buzzComment.getLinks() != null && buzzComment.getLinks().size() > 0) {
                                for (Link links : buzzComment.getLinks()) {
                                    // Opens every linked user whose user name equals the trimmed
                                    // mention text and who is not the profile shown.
                                    if (links.getUserName().equals(text.trim())) {
                                        if (links.getUserId() != null && profileUserId != links.getUserId()) {
                                            mActivity.startActivity(new Intent(mContext, ProfileActivity.class)
                                                    .addFlags(FLAG_ACTIVITY_NEW_TASK)
                                                    .putExtra("user_id", links.getUserId()));
                                        }
                                    }
                                }
                            }
                        } else {
                            // Hashtags and other link kinds go to Utility.openHashTag; comment
                            // rows pass 0 instead of a buzz id.
                            Utility.openHashTag(socialType, text, mContext, 0);
                        }
                    }
                });

                ((VHItem) holder).textDescription.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The first click after a link tap only clears the flag; a click on plain
                        // text opens the post.
                        if (isLinkClick) {
                            isLinkClick = false;
                        } else {
                            ((VHItem) holder).linPostItem.performClick();
                        }
                    }
                });

                // GIF first, then image, otherwise hidden, as for buzz rows.
                if (buzzComment.getGiphyUrl() != null && !buzzComment.getGiphyUrl().equals("")) {
                    ((VHItem) holder).imgGifPreview.setVisibility(View.VISIBLE);
                    loadGif(buzzComment.getGiphyUrl(), ((VHItem) holder).imgGifPreview);
                } else if (buzzComment.getImage() != null && !buzzComment.getImage().equals("")) {
                    ((VHItem) holder).imgGifPreview.setVisibility(View.VISIBLE);
                    loadGif(buzzComment.getImage(), ((VHItem) holder).imgGifPreview);
                } else {
                    ((VHItem) holder).imgGifPreview.setVisibility(View.GONE);
                }

                ((VHItem) holder).imgGifPreview.setOnClickListener(view -> {
                    Intent intent = new Intent(mContext, PostImageGallery.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra(PostImageGallery.IMAGE_INDEX, 0);
                    // The gallery gets the whole comment object instead of PostImageData.
                    intent.putExtra(PostImageGallery.BUZZ_COMMENT_DATA, buzzComment);
                    mContext.startActivity(intent);
                });

                // Null and zero show "0".
                if (buzzComment.getUpVotes() != null && buzzComment.getUpVotes() != 0) {
                    ((VHItem) holder).txtTotalLikesComment.setText(buzzComment.getUpVotes() + "");
                    postImageData.setUpVotes(buzzComment.getUpVotes());
                } else {
                    ((VHItem) holder).txtTotalLikesComment.setText("0");
                }

                if (buzzComment.getUserHasUpvoted() != null && buzzComment.getUserHasUpvoted() != 0) {
                    ((VHItem) holder).llVoteComment.setSelected(true);
                    ((VHItem) holder).txtTotalLikesComment.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
                    ((VHItem) holder).imgLikeUnlikeComment.setColorFilter(ContextCompat.getColor(mContext, R.color.colorAccent));
                } else {
                    ((VHItem) holder).llVoteComment.setSelected(false);
                    ((VHItem) holder).imgLikeUnlikeComment.setColorFilter(ContextCompat.getColor(mContext, R.color.imgColor));
                    ((VHItem) holder).txtTotalLikesComment.setTextColor(mContext.getResources().getColor(R.color.textColor));
                }

                // The comment's price is shown as given, not through Utility.format; an empty one
                // shows the default amount.
                if (!"".equals(buzzComment.getRewardPrice())) {
                    ((VHItem) holder).txtTotalBuzzComment.setText(buzzComment.getRewardPrice());
                } else {
                    ((VHItem) holder).txtTotalBuzzComment
                            .setText(mContext.getResources().getString(R.string.defult_amount));
                }

                ((VHItem) holder).llVoteComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A vote needs, in order, a connection, a login, a verified account and no
                        // pending private-key setup, and each failed step opens the matching
                        // screen or a toast instead; then the comment id has to be non-zero and
                        // the initial reward claimed.
                        if (Utility.isConnectedToInternet(mContext)) {
                            if (Utility.isLoggedIn(mContext)) {
                                if (Utility.isVerifiedUser(mContext)) {
                                    if (!Utility.openPrivateKeyActivity(mContext)) {
                                        if (buzzComment.getCommentId() != null &&
                                                buzzComment.getCommentId() != 0) {
                                            // Without a claimed reward the wallet prompt is shown
                                            // and nothing is sent.
                                            if (!reBuzzPrefereance.getUserReward()) {
                                                checkClaimReward();
                                                return;
                                            }
                                            // The id is read at tap time, so a login after the
                                            // adapter was built is seen.
                                            int loginUserId = reBuzzPrefereance.getIntValue("user_id", 0);
                                            // The user's own comment only gets a tooltip over the
                                            // vote box.
                                            if (buzzComment.getUserId() == loginUserId) {
                                                warningMessage("Sorry, you can't vote on your own comment",
                                                        ((VHItem) holder).llVoteComment);
                                            } else {
                                                int integerVoteAction;
                                                // The box's selected state decides the action:
                                                // selected means remove the vote (0), otherwise add
                                                // it (1). The model's flag and count change first,
                                                // so 4 votes unselected become 5 selected.
                                                if (((VHItem) holder).llVoteComment.isSelected()) {
                                                    ((VHItem) holder).llVoteComment.setSelected(false);
                                                    buzzComment.setUserHasUpvoted(0);
                                                    if (buzzComment.getUpVotes() != null) {
                                                        buzzComment.setUpVotes(buzzComment.getUpVotes() - 1);
                                                    }
                                                    ((VHItem) holder).imgLikeUnlikeComment
                                                            .setColorFilter(ContextCompat.getColor(mContext, R.color.imgColor));
                                                    ((VHItem) holder).txtTotalLikesComment
                                                            .setTextColor(mContext.getResources().getColor(R.color.textColor));
                                                    integerVoteAction = 0;
                                                } else {
                                                    ((VHItem) holder).llVoteComment.setSelected(true);
                                                    buzzComment.setUserHasUpvoted(1);
                                                    if (buzzComment.getUpVotes() != null) {
                                                        buzzComment.setUpVotes(buzzComment.getUpVotes() + 1);
                                                    }
                                                    ((VHItem) holder).imgLikeUnlikeComment
                                                            .setColorFilter(ContextCompat.getColor(mContext, R.color.colorAccent));
                                                    ((VHItem) holder).txtTotalLikesComment
                                                            .setTextColor(mContext.getResources().getColor(R.color.colorAccent));
                                                    integerVoteAction = 1;
                                                }
                                                // The model already holds the new values, so the
                                                // rebind draws the changed count.
                                                notifyItemChanged(position);
                                                ((VHItem) holder).llVoteComment.setEnabled(false);
                                                // The box stays disabled until votingCall's callback
                                                // enables it; the comment's buzz id is passed so the
                                                // refreshed count is keyed to that post.
                                                votingCall("comment", buzzComment.getCommentId(), integerVoteAction, 0, ((VHItem) holder), buzzComment.getBuzzId());
                                            }
                                        }
                                    } else {
                                        // A pending private-key setup opens that screen instead of
                                        // voting.
                                        Intent intent = new Intent(mActivity, UserPrivateKeyActivity.class);
                                        mContext.startActivity(intent);
                                    }
                                } else {
                                    // The caller name passed here is the string the verification
                                    // screen receives.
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

        } else {
            ((VHItem) holder).relPostFooter.setVisibility(View.VISIBLE);
            ((VHItem) holder).imgDownArrow.setVisibility(View.VISIBLE);
            ((VHItem) holder).relPostFooterComment.setVisibility(View.GONE);

            // Likes on anything but a comment show the liked buzz with the main footer.
            Buzz buzz = module.getBuzz();
            if (buzz != null) {

                final Like like = buzz.getLike();

                // Banner text is set only when the like has a title; otherwise the banner is
                // hidden and cleared.
                if (like != null && like.getTitle() != null) {

                    ((VHItem) holder).linPostRebuzz.setVisibility(View.VISIBLE);
                    ((VHItem) holder).imgPostLike.setImageResource(R.drawable.post_like_icon);
                    ((VHItem) holder).linPostRebuzz.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openWhoLikedScreen(buzz.getBuzzId(), "likes", "buzz");
                        }
                    });
                    ((VHItem) holder).txtRebuzzName.setText(
                            Utility.decodeRawUrl(like.getTitle()));
                } else {
                    ((VHItem) holder).linPostRebuzz.setVisibility(View.GONE);
                    ((VHItem) holder).txtRebuzzName.setText("");
                }

                // Gallery data is replaced only after the banner, which does not use it.
                postImageData = new PostImageData();

                if (buzz.getDisplayName() != null && !buzz.getDisplayName().equals("")) {
                    ((VHItem) holder).txtDisplayName.setText(Utility.decodeRawUrl(buzz.getDisplayName()));
                } else {
                    ((VHItem) holder).txtDisplayName.setText("");
                }

                ((VHItem) holder).txtDisplayName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (buzz.getUserId() != 0 && profileUserId != buzz.getUserId()) {
                            mActivity.startActivity(new Intent(mContext, ProfileActivity.class).addFlags(FLAG_ACTIVITY_NEW_TASK)
                                    .putExtra("user_id", buzz.getUserId()));
                        }
                    }
                });

                if (buzz.getUserName() != null && !buzz.getUserName().equals("")) {
                    postImageData.setUserName(buzz.getUserName());
                    ((VHItem) holder).txtUserName.setText(String.format("@%s", buzz.getUserName()));
                } else {
                    ((VHItem) holder).txtUserName.setText("");
                }

                // Only buzz text is used here; comment and reply text are not consulted.
                if (buzz.getBuzzText() != null && !"".equals(buzz.getBuzzText())) {
                    postImageData.setBuzzText(buzz.getBuzzText());
                    ((VHItem) holder).textDescription.setLinkText("" + Html.fromHtml(URLDecoder
                            .decode(buzz.getBuzzText()).replace("\n", "<br>")));
                    ((VHItem) holder).textDescription.setVisibility(View.VISIBLE);
                } else {
                    ((VHItem) holder).textDescription.setVisibility(View.GONE);
                }

                if (buzz.getWebMeta() != null) {
                    ((VHItem) holder).webLinkPreview.setLinkForWebMeta(((VHItem) holder).webLinkPreview,
                            buzz.getWebMeta(), buzz.getBuzzId());
                } else {
                    ((VHItem) holder).webLinkPreview.setVisibility(View.GONE);
                }

                if ((buzz.getDate() != null) && (!(buzz.getDate().equals("")))) {
                    ((VHItem) holder).txtPostTime.setText(String.format("•%s", buzz.getDate()));
                } else {
                    ((VHItem) holder).txtPostTime.setText("");
                }

                if (buzz.getPoll() != null) {
                    ((VHItem) holder).poll_linear_layout.setVisibility(View.VISIBLE);
                    // Poll votes from this row go to the buzz's own id.
                    setPollView(((VHItem) holder).poll_linear_layout, buzz.getPoll(), "buzz", position);
                } else {
                    ((VHItem) holder).poll_linear_layout.setVisibility(View.GONE);
                }

                // setData fills the shared parts and writes the time text set just above once
                // more.
                setData(holder, position, buzz, postImageData);
                // Listeners are attached last, after all content.
                setClickListener(holder, position, buzz);
            }
        }
    }

    /**
     * Binds a TYPE_REBUZZ row. The outer buzz fills the top part; below it goes either a quoted
     * comment with its own footer, or the rebuzzed post with its own author, text, media and, when
     * present, a comment of its own; with neither, the row behaves like a plain buzz.
     */
    private void setDataReBuzz(@NonNull final RecyclerView.ViewHolder holder, final int position,
                               final ActivityRebuzzModule activityRebuzzModule) {
        ((VHItem) holder).imgDownArrow.setVisibility(View.VISIBLE);
        // Fresh gallery data; later steps may overwrite its user name and image with the quoted
        // author's.
        postImageData = new PostImageData();
        final Buzz buzz = activityRebuzzModule.getBuzz();

        // May be replaced at the comment step by the comment author's badge.
        if (buzz.getProfile_verified() == 1) {
            ((VHItem) holder).imgProfileVerified.setVisibility(View.VISIBLE);
        } else {
            ((VHItem) holder).imgProfileVerified.setVisibility(View.GONE);
        }

        if (buzz.getDisplayName() != null && !buzz.getDisplayName().equals("")) {
            ((VHItem) holder).txtDisplayName.setText(Utility.decodeRawUrl(buzz.getDisplayName()));
        } else {
            ((VHItem) holder).txtDisplayName.setText("");
        }

        // The outer buzz's time goes to the rebuzz header time view; only the empty string counts
        // as missing here.
        if (!"".equals(buzz.getDate())) {
            ((VHItem) holder).txtPostTimeRebuzz.setText(String.format("•%s", buzz.getDate()));
        } else {
            ((VHItem) holder).txtPostTimeRebuzz.setText("");
        }

        // Unlike plain rows, the handle goes through Utility.decodeRawUrl before the "@" is added.
        if (buzz.getUserName() != null && !buzz.getUserName().equals("")) {
            postImageData.setUserName(buzz.getUserName());
            ((VHItem) holder).txtUserName.setText(String.format("@%s", Utility.decodeRawUrl(buzz.getUserName())));
        } else {
            ((VHItem) holder).txtUserName.setText("");
        }

        // Same precedence and decoding as setDataBuzz: buzz text, then comment, then reply.
        if (buzz.getBuzzText() != null && !"".equals(buzz.getBuzzText())) {
            postImageData.setBuzzText(buzz.getBuzzText());
            ((VHItem) holder).textDescription.setLinkText("" + Html.fromHtml(URLDecoder
                    .decode(buzz.getBuzzText()).replace("\n", "<br>")));
            ((VHItem) holder).textDescription.setVisibility(View.VISIBLE);
        } else if (buzz.getComment() != null && !"".equals(buzz.getComment())) {
            ((VHItem) holder).textDescription.setVisibility(View.VISIBLE);
            postImageData.setBuzzText(buzz.getComment());
            ((VHItem) holder).textDescription.setLinkText("" + Html.fromHtml(URLDecoder
                    .decode(buzz.getComment()).replace("\n", "<br>")));
        } else if (buzz.getReply() != null && !"".equals(buzz.getReply())) {
            ((VHItem) holder).textDescription.setVisibility(View.VISIBLE);
            postImageData.setBuzzText(buzz.getReply());
            ((VHItem) holder).textDescription.setLinkText("" + Html.fromHtml(URLDecoder
                    .decode(buzz.getReply()).replace("\n", "<br>")));
        } else {
            ((VHItem) holder).textDescription.setVisibility(View.GONE);
        }

        // This preview may be replaced below by a quoted comment's preview in the same view.
        if (buzz.getWebMeta() != null) {
            ((VHItem) holder).webLinkPreview.setLinkForWebMeta(((VHItem) holder).webLinkPreview,
                    buzz.getWebMeta(), buzz.getBuzzId());
        } else {
            ((VHItem) holder).webLinkPreview.setVisibility(View.GONE);
        }


        if (buzz.getPoll() != null) {
            ((VHItem) holder).poll_linear_layout.setVisibility(View.VISIBLE);
            // "rebuzz" makes a poll vote from this row use the parent buzz id.
            setPollView(((VHItem) holder).poll_linear_layout, buzz.getPoll(), "rebuzz", position);
        } else {
            ((VHItem) holder).poll_linear_layout.setVisibility(View.GONE);
        }

        // Runs before the comment or rebuzz part so that part can override what setData wrote.
        setData(holder, position, buzz, postImageData);

        // A rebuzz that quotes a comment shows the comment footer and hides the main one.
        if (buzz.getBuzzComment() != null) {
            BuzzComment buzzComment = buzz.getBuzzComment();
            // Replaces the time setData wrote, with the same bullet prefix.
            if (!"".equals(buzz.getDate())) {
                ((VHItem) holder).txtPostTime.setText(String.format("•%s", buzz.getDate()));
            } else {
                ((VHItem) holder).txtPostTime.setText("");
            }

            ((VHItem) holder).relPostFooter.setVisibility(View.GONE);
            ((VHItem) holder).relPostFooterComment.setVisibility(View.VISIBLE);

            // The comment's author name goes into the quoted-author slot.
            if (buzzComment.getDisplayName() != null && !buzzComment.getDisplayName().equals("")) {
                ((VHItem) holder).txtRebuzzUserName.setText(Utility.decodeRawUrl(buzzComment.getDisplayName()));
            } else {
                ((VHItem) holder).txtRebuzzUserName.setText("");
            }

            if (buzzComment.getProfile_verified() == 1) {
                ((VHItem) holder).imgProfileVerified.setVisibility(View.VISIBLE);
            } else {
                ((VHItem) holder).imgProfileVerified.setVisibility(View.GONE);
            }

            if (buzzComment.getGiphyUrl() != null && !buzzComment.getGiphyUrl().equals("")) {
                ((VHItem) holder).imgGifPreviewRebuzz.setVisibility(View.VISIBLE);
                loadGif(buzzComment.getGiphyUrl(), ((VHItem) holder).imgGifPreviewRebuzz);
            } else if (buzzComment.getImage() != null && !buzzComment.getImage().equals("")) {
                ((VHItem) holder).imgGifPreviewRebuzz.setVisibility(View.VISIBLE);
                loadGif(buzzComment.getImage(), ((VHItem) holder).imgGifPreviewRebuzz);
            } else {
                ((VHItem) holder).imgGifPreviewRebuzz.setVisibility(View.GONE);
            }

            // A comment preview replaces the outer one in the same view, with 0 as its id.
            if (buzzComment.getWebMeta() != null) {
                ((VHItem) holder).webLinkPreview.setLinkForWebMeta(((VHItem) holder).webLinkPreview,
                        buzzComment.getWebMeta(), 0);
            } else {
                ((VHItem) holder).webLinkPreview.setVisibility(View.GONE);
            }

            // The comment author's handle also replaces the outer user name in gallery data.
            if (buzzComment.getUserName() != null && !buzzComment.getUserName().equals("")) {
                postImageData.setUserName(buzzComment.getUserName());
                ((VHItem) holder).txtRebuzzDomainName.setText("@" + buzzComment.getUserName());
            } else {
                ((VHItem) holder).txtRebuzzDomainName.setText("");
            }

            if (buzzComment.getUserImage() != null && !buzzComment.getUserImage().equals("")) {
                postImageData.setUserImage(buzzComment.getUserImage());
                PicassoTrustAll.getInstance(mContext).load(buzzComment.getUserImage())
                        .placeholder(R.drawable.profile_placeholder200x200).into(((VHItem) holder).imgRebuzzUserProfile);
            } else {
                PicassoTrustAll.getInstance(mContext).load(R.drawable.profile_placeholder200x200)
                        .into(((VHItem) holder).imgRebuzzUserProfile);
            }

            // The quoted text is URL-decoded but not run through Html; when empty the view keeps
            // its earlier text.
            if (buzzComment.getComment() != null && !buzzComment.getComment().equals("")) {
                ((VHItem) holder).textRebuzzDescription.setLinkText(URLDecoder
                        .decode(buzzComment.getComment()));
            }

            ((VHItem) holder).textRebuzzDescription.setOnLinkClickListener(new SocialTextView.OnLinkClickListener() {
                @Override
                public void onLinkClicked(int socialType, String text) {
                    // Same link handling as other rows; each matched mention also records a
                    // "profile" statistic for the comment's buzz, even when no profile opens.
                    isLinkClick = true;
                    if (socialType == SocialTextView.MENTION) {
                        if (buzzComment.getLinks() != null && buzzComment.getLinks().size() > 0) {
                            for (Link links : buzzComment.getLinks()) {
                                if (links.getUserName().equals(text.trim())) {
                                    if (links.getUserId() != null && profileUserId != links.getUserId()) {
                                        mActivity.startActivity(new Intent(mContext, ProfileActivity.class)
                                                .addFlags(FLAG_ACTIVITY_NEW_TASK)
                                                .putExtra("user_id", links.getUserId()));
                                    }
                                    dataManager.buzzStatistics(buzzComment.getBuzzId(), "profile");
                                }
                            }
                        }
                    } else {
                        // Hashtags pass the comment's buzz id.
                        Utility.openHashTag(socialType, text, mContext, buzzComment.getBuzzId());
                    }
                }
            });

            ((VHItem) holder).textRebuzzDescription.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A plain tap on the quoted text opens the post through linPostItem.
                    if (isLinkClick) {
                        isLinkClick = false;
                    } else {
                        ((VHItem) holder).linPostItem.performClick();
                    }
                }
            });

            ((VHItem) holder).imgRebuzzUserProfile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both the avatar and the name of the quoted author open that author's profile
                    // with the usual guards.
                    if (buzzComment.getUserId() != 0 && profileUserId != buzzComment.getUserId()) {
                        mActivity.startActivity(new Intent(mContext, ProfileActivity.class).addFlags(FLAG_ACTIVITY_NEW_TASK)
                                .putExtra("user_id", buzzComment.getUserId()));
                    }
                }
            });

            ((VHItem) holder).txtRebuzzUserName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (buzzComment.getUserId() != 0 && profileUserId != buzzComment.getUserId()) {
                        mActivity.startActivity(new Intent(mContext, ProfileActivity.class).addFlags(FLAG_ACTIVITY_NEW_TASK)
                                .putExtra("user_id", buzzComment.getUserId()));
                    }
                }
            });

            // The footer counters and vote state come from the comment, not the outer buzz.
            if (buzzComment.getUpVotes() != null && buzzComment.getUpVotes() != 0) {
                ((VHItem) holder).txtTotalLikesComment.setText(buzzComment.getUpVotes() + "");
                postImageData.setUpVotes(buzzComment.getUpVotes());
            } else {
                ((VHItem) holder).txtTotalLikesComment.setText("0");
            }

            if (buzzComment.getUserHasUpvoted() != null && buzzComment.getUserHasUpvoted() != 0) {
                ((VHItem) holder).llVoteComment.setSelected(true);
                ((VHItem) holder).txtTotalLikesComment.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
                ((VHItem) holder).imgLikeUnlikeComment.setColorFilter(ContextCompat.getColor(mContext, R.color.colorAccent));
            } else {
                ((VHItem) holder).llVoteComment.setSelected(false);
                ((VHItem) holder).imgLikeUnlikeComment.setColorFilter(ContextCompat.getColor(mContext, R.color.imgColor));
                ((VHItem) holder).txtTotalLikesComment.setTextColor(mContext.getResources().getColor(R.color.textColor));
            }

            // Shown as given, as in setDataBuzzLike.
            if (!"".equals(buzzComment.getRewardPrice())) {
                ((VHItem) holder).txtTotalBuzzComment.setText(buzzComment.getRewardPrice());
            } else {
                ((VHItem) holder).txtTotalBuzzComment
                        .setText(mContext.getResources().getString(R.string.defult_amount));
            }

            ((VHItem) holder).llVoteComment.setOnClickListener(new View.OnClickListener() {
                // Same gates as the comment vote in setDataBuzzLike, with the private-key case
                // tested first.
                @Override
                public void onClick(View v) {
                    if (Utility.isConnectedToInternet(mContext)) {
                        if (Utility.isLoggedIn(mContext)) {
                            if (Utility.isVerifiedUser(mContext)) {
                                if (Utility.openPrivateKeyActivity(mContext)) {
                                    Intent intent = new Intent(mActivity, UserPrivateKeyActivity.class);
                                    mContext.startActivity(intent);
                                } else {
                                    if (buzzComment.getCommentId() != null &&
                                            buzzComment.getCommentId() != 0) {
                                        if (!reBuzzPrefereance.getUserReward()) {
                                            checkClaimReward();
                                            return;
                                        }
                                        int loginUserId = reBuzzPrefereance.getIntValue("user_id", 0);
                                        if (buzzComment.getUserId() == loginUserId) {
                                            warningMessage("Sorry, you can't vote on your own comment",
                                                    ((VHItem) holder).llVoteComment);
                                        } else {
                                            int integerVoteAction;
                                            if (((VHItem) holder).llVoteComment.isSelected()) {
                                                ((VHItem) holder).llVoteComment.setSelected(false);
                                                buzzComment.setUserHasUpvoted(0);
                                                if (buzzComment.getUpVotes() != null) {
                                                    buzzComment.setUpVotes(buzzComment.getUpVotes() - 1);
                                                }
                                                ((VHItem) holder).imgLikeUnlikeComment
                                                        .setColorFilter(ContextCompat.getColor(mContext, R.color.imgColor));
                                                ((VHItem) holder).txtTotalLikesComment
                                                        .setTextColor(mContext.getResources().getColor(R.color.textColor));
                                                integerVoteAction = 0;
                                            } else {
                                                ((VHItem) holder).llVoteComment.setSelected(true);
                                                buzzComment.setUserHasUpvoted(1);
                                                if (buzzComment.getUpVotes() != null) {
                                                    buzzComment.setUpVotes(buzzComment.getUpVotes() + 1);
                                                }
                                                ((VHItem) holder).imgLikeUnlikeComment
                                                        .setColorFilter(ContextCompat.getColor(mContext, R.color.colorAccent));
                                                ((VHItem) holder).txtTotalLikesComment
                                                        .setTextColor(mContext.getResources().getColor(R.color.colorAccent));
                                                integerVoteAction = 1;
                                            }
                                            notifyItemChanged(position);
                                            ((VHItem) holder).llVoteComment.setEnabled(false);
                                            // Comment vote, with the count refresh keyed to the
                                            // comment's buzz.
                                            votingCall("comment", buzzComment.getCommentId(), integerVoteAction, 0,
                                                    ((VHItem) holder), buzzComment.getBuzzId());
                                        }
                                    }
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

            // The outer buzz still gets the shared post listeners, including its own vote and
            // rebuzz boxes.
            setClickListener(holder, position, buzz);

        } else {
            ((VHItem) holder).relPostFooter.setVisibility(View.VISIBLE);
            ((VHItem) holder).relPostFooterComment.setVisibility(View.GONE);

            // A rebuzz of another post: the original's author, media and text fill the quoted
            // block and the main footer acts on the original.
            if (buzz.getRebuzz() != null) {
                postImageData.setRebuzz(buzz.getRebuzz());
                Rebuzz rebuzz = buzz.getRebuzz();

                // Uses the original's date; only the empty string counts as missing.
                if (!"".equals(rebuzz.getDate())) {
                    ((VHItem) holder).txtPostTime.setText(String.format("•%s", rebuzz.getDate()));
                } else {
                    ((VHItem) holder).txtPostTime.setText("");
                }

                // The original's badge has its own view, separate from the outer author's.
                if (rebuzz.getProfile_verified() == 1) {
                    ((VHItem) holder).imgProfileVerifiedRebuzz.setVisibility(View.VISIBLE);
                } else {
                    ((VHItem) holder).imgProfileVerifiedRebuzz.setVisibility(View.GONE);
                }

                if (rebuzz.getDisplayName() != null && !rebuzz.getDisplayName().equals("")) {
                    ((VHItem) holder).txtRebuzzUserName.setText(Utility.decodeRawUrl(rebuzz.getDisplayName()));
                } else {
                    ((VHItem) holder).txtRebuzzUserName.setText("");
                }

                // The original author's handle also replaces the user name in gallery data.
                if (rebuzz.getUserName() != null && !rebuzz.getUserName().equals("")) {
                    postImageData.setUserName(rebuzz.getUserName());
                    ((VHItem) holder).txtRebuzzDomainName.setText("@" + rebuzz.getUserName());
                } else {
                    ((VHItem) holder).txtRebuzzDomainName.setText("");
                }

                if (rebuzz.getGiphyUrl() != null && !rebuzz.getGiphyUrl().equals("")) {
                    ((VHItem) holder).imgGifPreviewRebuzz.setVisibility(View.VISIBLE);
                    loadGif(rebuzz.getGiphyUrl(), ((VHItem) holder).imgGifPreviewRebuzz);
                } else if (rebuzz.getImage() != null && !rebuzz.getImage().equals("")) {
                    ((VHItem) holder).imgGifPreviewRebuzz.setVisibility(View.VISIBLE);
                    loadGif(rebuzz.getImage(), ((VHItem) holder).imgGifPreviewRebuzz);
                } else {
                    ((VHItem) holder).imgGifPreviewRebuzz.setVisibility(View.GONE);
                }

                // The original author's avatar also replaces the outer one in gallery data.
                if (rebuzz.getUserImage() != null && !rebuzz.getUserImage().equals("")) {
                    postImageData.setUserImage(rebuzz.getUserImage());
                    PicassoTrustAll.getInstance(mContext).load(rebuzz.getUserImage())
                            .placeholder(R.drawable.profile_placeholder200x200).into(((VHItem) holder).imgRebuzzUserProfile);
                } else {
                    PicassoTrustAll.getInstance(mContext).load(R.drawable.profile_placeholder200x200)
                            .into(((VHItem) holder).imgRebuzzUserProfile);
                }

                // Decoded only; an empty comment leaves the earlier text in place.
                if (rebuzz.getComment() != null && !rebuzz.getComment().equals("")) {
                    ((VHItem) holder).textRebuzzDescription.setLinkText(URLDecoder
                            .decode(rebuzz.getComment()));
                }

                // The original's preview is keyed by its rebuzz id.
                if (rebuzz.getWebMeta() != null) {
                    ((VHItem) holder).webLinkPreviewRebuzz.setLinkForWebMeta(((VHItem) holder).webLinkPreviewRebuzz,
                            rebuzz.getWebMeta(), rebuzz.getRebuzz_id());
                } else {
                    ((VHItem) holder).webLinkPreviewRebuzz.setVisibility(View.GONE);
                }

                ((VHItem) holder).textRebuzzDescription.setOnLinkClickListener(new SocialTextView.OnLinkClickListener() {
                    @Override
                    public void onLinkClicked(int socialType, String text) {
                        // Mentions in the quoted text resolve against the original's links, and
                        // hashtags pass its rebuzz id.
                        isLinkClick = true;
                        if (socialType == SocialTextView.MENTION) {
                            if (rebuzz.getLinks() != null && rebuzz.getLinks().size() > 0) {
                                for (Link links : rebuzz.getLinks()) {
                                    if (links.getUserName().equals(text.trim())) {
                                        if (links.getUserId() != null && profileUserId != links.getUserId()) {
                                            mActivity.startActivity(new Intent(mContext, ProfileActivity.class)
                                                    .addFlags(FLAG_ACTIVITY_NEW_TASK)
                                                    .putExtra("user_id", links.getUserId()));
                                        }
                                    }
                                }
                            }
                        } else {
                            Utility.openHashTag(socialType, text, mContext, rebuzz.getRebuzz_id());
                        }
                    }
                });

                ((VHItem) holder).linRebuzzPostClick.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the original post's detail as type "rebuzz" with its rebuzz id.
                        Intent intent = new Intent(mActivity, PostDetailActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra(PostDetailActivity.POST_DETAIl_ID, "" + rebuzz.getRebuzz_id());
                        intent.putExtra(PostDetailActivity.POST_DETAIl_TYPE, "rebuzz");
                        mActivity.startActivity(intent);
                    }
                });

                ((VHItem) holder).textRebuzzDescription.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A plain tap on the quoted text opens the original through
                        // linRebuzzPostClick.
                        if (isLinkClick) {
                            isLinkClick = false;
                        } else {
                            ((VHItem) holder).linRebuzzPostClick.performClick();
                        }
                    }
                });

                ((VHItem) holder).imgRebuzzUserProfile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (rebuzz.getUserId() != 0 && profileUserId != rebuzz.getUserId()) {
                            mActivity.startActivity(new Intent(mContext, ProfileActivity.class).addFlags(FLAG_ACTIVITY_NEW_TASK)
                                    .putExtra("user_id", rebuzz.getUserId()));
                        }
                    }
                });

                ((VHItem) holder).txtRebuzzUserName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (rebuzz.getUserId() != 0 && profileUserId != rebuzz.getUserId()) {
                            mActivity.startActivity(new Intent(mContext, ProfileActivity.class).addFlags(FLAG_ACTIVITY_NEW_TASK)
                                    .putExtra("user_id", rebuzz.getUserId()));
                        }
                    }
                });

                // The original may carry its own comment, shown in a third nested block.
                if (rebuzz.getBuzzComment() != null) {
                    ((VHItem) holder).linComment.setVisibility(View.VISIBLE);
                    setRebuzzComment(rebuzz.getBuzzComment(), holder, position);
                } else {
                    ((VHItem) holder).linComment.setVisibility(View.GONE);
                }

                // Footer, menu, profile and text listeners act on the original; the outer author's
                // id is passed for the profile taps.
                setRebuzzClickListener(holder, position, rebuzz, buzz.getUserId());
            } else {
                // With neither a comment nor an original, the row is wired like a plain buzz.
                setClickListener(holder, position, buzz);
            }
        }
    }

    /**
     * Wires a rebuzz row so its menu, reward toggle, vote, rebuzz, text and post taps act on the
     * original post rather than the outer buzz, following the same steps as setClickListener.
     */
    private void setRebuzzClickListener(@NonNull final RecyclerView.ViewHolder holder,
                                        final int position, final Rebuzz rebuzz, final int userId) {
        ((VHItem) holder).imgDownArrow.setOnClickListener(view -> {
            if (Utility.isLoggedIn(mContext)) {
                // The menu acts on the original's id, saved flag and share text, with type
                // "rebuzz".
                showMoreDialog(position, rebuzz.getRebuzz_id(), rebuzz.getUserHasSaved(), rebuzz.getShareDescription(), "rebuzz");
            } else {
                Utility.openLoginActivity(mContext, "TrendingPostItemAdapter", 0);
            }
        });

        ((VHItem) holder).lin_buzz_toggle.setOnClickListener(view -> {
            // The second space-separated word of the shown amount picks the next form: when it
            // reads "buzz", ignoring case, Utility.ticker replaces the text, otherwise
            // Utility.format writes it back. The text must hold at least two words, or the split
            // has no index 1.
            String reward = ((VHItem) holder).txtTotalBuzz.getText().toString().split(" ")[1];
            if (reward.equalsIgnoreCase("buzz")) {
                ((VHItem) holder).txtTotalBuzz.setText(Utility.ticker(rebuzz.getRewardPrice(), mContext));
            } else {
                ((VHItem) holder).txtTotalBuzz.setText(Utility.format(rebuzz.getRewardPrice()));
            }
        });

        ((VHItem) holder).imgUserProfile.setOnClickListener(view -> {
            // The guard reads the original's user id, while the profile opened is userId, the
            // outer author passed by setDataReBuzz.
            if (rebuzz.getUserId() != 0) {
                mActivity.startActivity(new Intent(mContext, ProfileActivity.class)
                        .addFlags(FLAG_ACTIVITY_NEW_TASK)
                        .putExtra("user_id", userId));
            }
        });

        ((VHItem) holder).txtUserName.setOnClickListener(view -> {
            if (rebuzz.getUserId() != 0) {
                mActivity.startActivity(new Intent(mContext, ProfileActivity.class)
                        .addFlags(FLAG_ACTIVITY_NEW_TASK)
                        .putExtra("user_id", userId));
            }
        });

        ((VHItem) holder).llVote.setOnClickListener(view -> {
            // Vote gates in order: connection, login, verification, no pending private key, a
            // non-zero rebuzz id and a claimed reward.
            if (Utility.isConnectedToInternet(this.mContext)) {
                if (Utility.isLoggedIn(this.mContext)) {
                    if (Utility.isVerifiedUser(this.mContext)) {
                        if (!Utility.openPrivateKeyActivity(mContext)) {
                            if (rebuzz.getRebuzz_id() != null && rebuzz.getRebuzz_id() != 0) {
                                if (!reBuzzPrefereance.getUserReward()) {
                                    checkClaimReward();
                                    return;
                                }
                                int rebuzzId = rebuzz.getRebuzz_id();
                                int loginUserId = reBuzzPrefereance.getIntValue("user_id", 0);
                                // Voting on one's own post is blocked with a tooltip unless the
                                // self-vote preference is on, in which case the vote goes ahead.
                                if (rebuzz.getUserId() == loginUserId) {
                                    if (!reBuzzPrefereance.getBooleanValue(reBuzzPrefereance.KEY_SELF_VOTE_ONBUZZ, false)) {
                                        warningMessage("Sorry, you can't vote on your own post",
                                                ((VHItem) holder).llVote);
                                        return;
                                    }
                                }
                                int integerVoteAction;
                                // Selected means take the vote back (0), otherwise add it (1); the
                                // original's flag and count change before the request.
                                if (((VHItem) holder).llVote.isSelected()) {
                                    ((VHItem) holder).llVote.setSelected(false);
                                    rebuzz.setUserHasUpvoted(0);
                                    if (rebuzz.getUpVotes() != null) {
                                        rebuzz.setUpVotes(rebuzz.getUpVotes() - 1);
                                    }
                                    ((VHItem) holder).imgLikeUnlike.setColorFilter(ContextCompat.getColor(mContext, R.color.imgColor));
                                    ((VHItem) holder).txtTotalLikes.setTextColor(mContext.getResources().getColor(R.color.textColor));
                                    integerVoteAction = 0;
                                } else {
                                    ((VHItem) holder).llVote.setSelected(true);
                                    rebuzz.setUserHasUpvoted(1);
                                    if (rebuzz.getUpVotes() != null) {
                                        rebuzz.setUpVotes(rebuzz.getUpVotes() + 1);
                                    }
                                    ((VHItem) holder).imgLikeUnlike.setColorFilter(ContextCompat.getColor(mContext, R.color.colorAccent));
                                    ((VHItem) holder).txtTotalLikes.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
                                    integerVoteAction = 1;
                                }
                                ((VHItem) holder).llVote.setEnabled(false);
                                // Here the box is disabled before the rebind; votingCall enables
                                // it again in either callback.
                                notifyItemChanged(position);
                                // Sent as a "buzz" vote on the rebuzz id, which is also the key
                                // for the count refresh.
                                votingCall("buzz", rebuzzId, integerVoteAction, 0, ((VHItem) holder), rebuzzId);
                            }
                        } else {
                            Intent intent = new Intent(mActivity, UserPrivateKeyActivity.class);
                            mContext.startActivity(intent);
                        }
                    } else {
                        Utility.openUserVerificationActivity(this.mContext, "TrendingPostItemAdapter");
                    }
                } else {
                    Utility.openLoginActivity(this.mContext, "TrendingPostItemAdapter", 0);
                }
            } else {
                Utility.showToastWithContext(this.mContext,
                        this.mContext.getResources().getString(R.string.no_internet), 0);
            }
        });

        ((VHItem) holder).textDescription.setOnLinkClickListener((socialType, text) -> {
            // Mentions here open the matched profile without comparing it with profileUserId, then
            // log a "profile" statistic for the rebuzz id.
            isLinkClick = true;
            if (socialType == SocialTextView.MENTION) {
                if (rebuzz.getLinks() != null && rebuzz.getLinks().size() > 0) {
                    for (Link links : rebuzz.getLinks()) {
                        if (links.getUserName().equals(text.trim())) {
                            mActivity.startActivity(new Intent(mContext, ProfileActivity.class)
                                    .addFlags(FLAG_ACTIVITY_NEW_TASK)
                                    .putExtra("user_id", links.getUserId()));
                            dataManager.buzzStatistics(rebuzz.getRebuzz_id(), "profile");
                        }
                    }
                }
            } else {
                Utility.openHashTag(socialType, text, mContext, rebuzz.getRebuzz_id());
            }
        });

        ((VHItem) holder).textDescription.setOnClickListener(view -> {
            // A plain tap on the text opens the original through linPostItem.
            if (isLinkClick) {
                isLinkClick = false;
            } else {
                ((VHItem) holder).linPostItem.performClick();
            }
        });

        ((VHItem) holder).linPostItem.setOnClickListener(view -> {
            // Opens the original as detail type "rebuzz".
            Intent intent = new Intent(mActivity, PostDetailActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(PostDetailActivity.POST_DETAIl_TYPE, "rebuzz");
            intent.putExtra(PostDetailActivity.POST_DETAIl_ID, "" + rebuzz.getRebuzz_id());
            mActivity.startActivity(intent);
        });

        ((VHItem) holder).llRebuzz.setOnClickListener(view -> {
            // Rebuzz gates: connection, login, verification and a claimed reward; there is no
            // private-key step on this path.
            if (Utility.isConnectedToInternet(this.mContext)) {
                if (Utility.isLoggedIn(this.mContext)) {
                    if (Utility.isVerifiedUser(this.mContext)) {
                        if (!reBuzzPrefereance.getUserReward()) {
                            checkClaimReward();
                            return;
                        }
                        View dialogView = LayoutInflater.from(mActivity).
                                inflate(R.layout.dialog_post_rebuzz, null);
                        TextView txtRebuzz = dialogView.findViewById(R.id.txtRebuzz);
                        TextView txtRebuzzWithComment = dialogView.findViewById(R.id.txtRebuzzWithComment);
                        Button btnCancel = dialogView.findViewById(R.id.btnCancel);

                        // The with-comment option is shown only when the preference allows it.
                        if (reBuzzPrefereance.displayRebuzzWithComment()) {
                            txtRebuzzWithComment.setVisibility(View.VISIBLE);
                        }
                        // Bottom sheet dialog: full width, wrapped height, placed at the bottom of
                        // the window.
                        final Dialog dialog = new Dialog(mActivity, R.style.DialogAnimation);
                        dialog.setContentView(dialogView);
                        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        dialog.getWindow().setGravity(Gravity.BOTTOM);
                        dialog.show();
                        //Rebuzz
                        txtRebuzz.setOnClickListener(clickedView -> {
                            // The loading dialog shows before the request and is hidden again by
                            // each outcome below.
                            showLoadingVisible(true);
                            dialog.dismiss();
                            // Flips the box, the original's flag and count and the tints; running
                            // it again undoes it, which onError relies on. For example, unselected
                            // with 7 rebuzzes becomes selected with 8.
                            Runnable toggleRebuzz = () -> {
                                if (((VHItem) holder).llRebuzz.isSelected()) {
                                    ((VHItem) holder).llRebuzz.setSelected(false);
                                    rebuzz.setUserHasRebuzzed(0);
                                    if (rebuzz.getTotalRebuzzes() != null) {
                                        rebuzz.setTotalRebuzzes(rebuzz.getTotalRebuzzes() - 1);
                                    }
                                    ((VHItem) holder).imgRebuzz.setColorFilter(ContextCompat.getColor(mContext, R.color.imgColor));
                                    ((VHItem) holder).txtTotalReBuzz.setTextColor(mContext.getResources().getColor(R.color.textColor));
                                } else {
                                    ((VHItem) holder).llRebuzz.setSelected(true);
                                    rebuzz.setUserHasRebuzzed(1);
                                    if (rebuzz.getTotalRebuzzes() != null) {
                                        rebuzz.setTotalRebuzzes(rebuzz.getTotalRebuzzes() + 1);
                                    }
                                    ((VHItem) holder).imgRebuzz.setColorFilter(ContextCompat.getColor(mContext, R.color.colorAccent));
                                    ((VHItem) holder).txtTotalReBuzz.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
                                }
                            };
                            toggleRebuzz.run();
                            ((VHItem) holder).llRebuzz.setEnabled(false);
                            if (rebuzz.getRebuzz_id() != null && rebuzz.getRebuzz_id() != 0) {
                                // Rebuzzes the original by its rebuzz id as a "buzz".
                                dataManager.addRebuzz("buzz", rebuzz.getRebuzz_id(), new CallbackConfirmation() {
                                    @Override
                                    public void onSuccess(Main main) {
                                        ((VHItem) holder).llRebuzz.setEnabled(true);
                                        // Any answer ends the loading state and leaves the box
                                        // enabled unless the message branch below locks it.
                                        showLoadingVisible(false);
                                        if (main != null) {
                                            if (main.getStatus() != null && main.getStatus().equalsIgnoreCase("ok")) {
                                                Data data = main.getData();
                                                // Broadcasts the "broadCastName" action so listening
                                                // screens can react.
                                                Intent requestIntent = new Intent("broadCastName");
                                                mContext.sendBroadcast(requestIntent);
                                                // With a message, the message is shown, the box is
                                                // locked disabled with the accent tint, and the
                                                // count is written from the already flipped model.
                                                if (data != null && data.getInfoToShow() != null &&
                                                        !data.getInfoToShow().equals("")) {
                                                    Utility.showErrDialog(mActivity, data.getInfoToShow());
                                                    ((VHItem) holder).llRebuzz.setEnabled(false);
                                                    ((VHItem) holder).txtTotalReBuzz.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
                                                    ((VHItem) holder).imgRebuzz.setColorFilter(ContextCompat.getColor(mContext, R.color.colorAccent));

                                                    ((VHItem) holder).txtTotalReBuzz.setText(String.format("%d", rebuzz.getTotalRebuzzes()));
                                                }
                                            } else {
                                                ((VHItem) holder).llRebuzz.setEnabled(true);
                                                // A non-ok answer shows the server text and writes
                                                // the model count minus one; the model and the
                                                // selected state stay as flipped.
                                                Data data = main.getData();
                                                if (data != null) {
                                                    Utility.showToastWithContext(mContext,
                                                            data.getInfoToShow(), 0);
                                                }
                                                ((VHItem) holder).txtTotalReBuzz.setText(String.format("%d", rebuzz.getTotalRebuzzes() - 1));
                                            }
                                        } else {
                                            ((VHItem) holder).llRebuzz.setEnabled(true);
                                        }
                                    }

                                    @Override
                                    public void onError(String message) {
                                        // A failed rebuzz or undo is turned back: the tap's toggle once more.
                                        toggleRebuzz.run();
                                        ((VHItem) holder).llRebuzz.setEnabled(true);
                                        showLoadingVisible(false);
                                    }
                                });
                            } else {
                                // Without an id no request is made: loading ends and the box is
                                // enabled, keeping the flip made above.
                                showLoadingVisible(false);
                                ((VHItem) holder).llRebuzz.setEnabled(true);
                            }

                        });

                        //RebuzzWithComment
                        txtRebuzzWithComment.setOnClickListener(clickedView -> {
                            // The composer opens only for a non-zero id and receives the
                            // original's Rebuzz object.
                            dialog.dismiss();
                            if (rebuzz.getRebuzz_id() != null && rebuzz.getRebuzz_id() != 0) {
                                mActivity.startActivity(new Intent(mContext, RebuzzWithCommentActivity.class)
                                        .putExtra("rebuzz_data", rebuzz));
                            }

                        });

                        btnCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Cancel only closes the dialog.
                                dialog.dismiss();
                            }
                        });
                    } else {
                        Utility.openUserVerificationActivity(this.mContext, "TrendingPostItemAdapter");
                    }
                } else {
                    Utility.openLoginActivity(this.mContext, "TrendingPostItemAdapter", 0);
                }
            } else {
                Utility.showToastWithContext(this.mContext,
                        this.mContext.getResources().getString(R.string.no_internet), 0);
            }
        });

    }

    /**
     * Fills the third block of a rebuzz row, the original post's own comment, with its author,
     * time, media, text, counts, vote and reward state, and wires its taps.
     */
    @SuppressLint("DefaultLocale")
    private void setRebuzzComment(final BuzzComment buzzComment, final RecyclerView.ViewHolder holder, final int position) {
        // The caller passes only non-null comments; a null one changes nothing.
        if (buzzComment != null) {
            if (buzzComment.getDisplayName() != null && !buzzComment.getDisplayName().equals("")) {
                ((VHItem) holder).txtDisplayNameComment.setText(Utility.decodeRawUrl(buzzComment.getDisplayName()));
            } else {
                ((VHItem) holder).txtDisplayNameComment.setText("");
            }

            // Null and empty dates clear the time.
            if ((buzzComment.getDate() != null) && (!(buzzComment.getDate().equals("")))) {
                ((VHItem) holder).txtPostTimeComment.setText(String.format("•%s", buzzComment.getDate()));
            } else {
                ((VHItem) holder).txtPostTimeComment.setText("");
            }

            if (buzzComment.getProfile_verified() == 1) {
                ((VHItem) holder).imgProfileVerifiedComment.setVisibility(View.VISIBLE);
            } else {
                ((VHItem) holder).imgProfileVerifiedComment.setVisibility(View.GONE);
            }

            if (buzzComment.getGiphyUrl() != null && !buzzComment.getGiphyUrl().equals("")) {
                ((VHItem) holder).imgGifPreviewComment.setVisibility(View.VISIBLE);
                loadGif(buzzComment.getGiphyUrl(), ((VHItem) holder).imgGifPreviewComment);
            } else if (buzzComment.getImage() != null && !buzzComment.getImage().equals("")) {
                ((VHItem) holder).imgGifPreviewComment.setVisibility(View.VISIBLE);
                loadGif(buzzComment.getImage(), ((VHItem) holder).imgGifPreviewComment);
            } else {
                ((VHItem) holder).imgGifPreviewComment.setVisibility(View.GONE);
            }

            if (buzzComment.getWebMeta() != null) {
                ((VHItem) holder).webLinkPreviewComment.setLinkForWebMeta(((VHItem) holder).webLinkPreviewComment,
                        buzzComment.getWebMeta(), 0);
            } else {
                ((VHItem) holder).webLinkPreviewComment.setVisibility(View.GONE);
            }

            // The comment author's handle also replaces the user name in gallery data.
            if (buzzComment.getUserName() != null && !buzzComment.getUserName().equals("")) {
                postImageData.setUserName(buzzComment.getUserName());
                ((VHItem) holder).txtUserNameComment.setText(String.format("@%s", buzzComment.getUserName()));
            } else {
                ((VHItem) holder).txtUserNameComment.setText("");
            }

            if (buzzComment.getUserImage() != null && !buzzComment.getUserImage().equals("")) {
                postImageData.setUserImage(buzzComment.getUserImage());
                PicassoTrustAll.getInstance(mContext).load(buzzComment.getUserImage())
                        .placeholder(R.drawable.profile_placeholder200x200).into(((VHItem) holder).imgUserProfileComment);
            } else {
                PicassoTrustAll.getInstance(mContext).load(R.drawable.profile_placeholder200x200)
                        .into(((VHItem) holder).imgUserProfileComment);
            }

            // Decoded only; when empty the text is cleared.
            if (buzzComment.getComment() != null && !buzzComment.getComment().equals("")) {
                ((VHItem) holder).textDescriptionComment.setLinkText(URLDecoder
                        .decode(buzzComment.getComment()));
            } else {
                ((VHItem) holder).textDescriptionComment.setText("");
            }

            // A zero flag leaves the rebuzz box tappable in the normal text colour; any other
            // value disables it with the accent tint.
            if (buzzComment.getUserHasRebuzzed() == 0) {
                ((VHItem) holder).llRebuzzComment.setEnabled(true);
                ((VHItem) holder).txtTotalReBuzzComment.setTextColor(mContext.getResources().getColor(R.color.textColor));
                ((VHItem) holder).imgRebuzzComment.setColorFilter(ContextCompat.getColor(mContext, R.color.textColor));
            } else {
                ((VHItem) holder).llRebuzzComment.setEnabled(false);
                ((VHItem) holder).txtTotalReBuzzComment.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
                ((VHItem) holder).imgRebuzzComment.setColorFilter(ContextCompat.getColor(mContext, R.color.colorAccent));
            }

            // Null or zero rebuzz counts show "0".
            if (buzzComment.getTotalRebuzzes() != null && buzzComment.getTotalRebuzzes() != 0) {
                ((VHItem) holder).txtTotalReBuzzComment.setText(String.format("%d", buzzComment.getTotalRebuzzes()));
            } else {
                ((VHItem) holder).txtTotalReBuzzComment.setText("0");
            }

            ((VHItem) holder).textDescriptionComment.setOnLinkClickListener(new SocialTextView.OnLinkClickListener() {
                @Override
                public void onLinkClicked(int socialType, String text) {
                    // Mentions resolve against the comment's links; hashtags pass 0.
                    isLinkClick = true;
                    if (socialType == SocialTextView.MENTION) {
                        if (buzzComment.getLinks() != null && buzzComment.getLinks().size() > 0) {
                            for (Link links : buzzComment.getLinks()) {
                                if (links.getUserName().equals(text.trim())) {
                                    if (links.getUserId() != null && profileUserId != links.getUserId()) {
                                        mActivity.startActivity(new Intent(mContext, ProfileActivity.class)
                                                .addFlags(FLAG_ACTIVITY_NEW_TASK)
                                                .putExtra("user_id", links.getUserId()));
                                    }
                                }
                            }
                        }
                    } else {
                        Utility.openHashTag(socialType, text, mContext, 0);
                    }
                }
            });

            ((VHItem) holder).textDescriptionComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A plain tap on the comment text opens it through linComment.
                    if (isLinkClick) {
                        isLinkClick = false;
                    } else {
                        ((VHItem) holder).linComment.performClick();
                    }
                }
            });

            ((VHItem) holder).llRebuzzComment.setOnClickListener(view -> {
                // Opens the rebuzz chooser for this comment.
                rebuzzWithComment(buzzComment, holder);
            });


            ((VHItem) holder).linComment.setOnClickListener(view -> {
                // Opens the detail of the comment's buzz as type "rebuzz".
                Intent intent = new Intent(mActivity, PostDetailActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(PostDetailActivity.POST_DETAIl_TYPE, "rebuzz");
                intent.putExtra(PostDetailActivity.POST_DETAIl_ID, "" + buzzComment.getBuzzId());
                mActivity.startActivity(intent);
            });

            ((VHItem) holder).imgUserProfileComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (buzzComment.getUserId() != 0 && profileUserId != buzzComment.getUserId()) {
                        mActivity.startActivity(new Intent(mContext, ProfileActivity.class).addFlags(FLAG_ACTIVITY_NEW_TASK)
                                .putExtra("user_id", buzzComment.getUserId()));
                    }
                }
            });

            ((VHItem) holder).txtUserNameComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (buzzComment.getUserId() != 0 && profileUserId != buzzComment.getUserId()) {
                        mActivity.startActivity(new Intent(mContext, ProfileActivity.class).addFlags(FLAG_ACTIVITY_NEW_TASK)
                                .putExtra("user_id", buzzComment.getUserId()));
                    }
                }
            });

            // Null and zero show "0"; a non-zero count is copied to gallery data.
            if (buzzComment.getUpVotes() != null && buzzComment.getUpVotes() != 0) {
                ((VHItem) holder).txtTotalLikesComment.setText(String.format("%d", buzzComment.getUpVotes()));
                postImageData.setUpVotes(buzzComment.getUpVotes());
            } else {
                ((VHItem) holder).txtTotalLikesComment.setText("0");
            }

            if (buzzComment.getUserHasUpvoted() != null && buzzComment.getUserHasUpvoted() != 0) {
                ((VHItem) holder).llVoteComment.setSelected(true);
                ((VHItem) holder).txtTotalLikesComment.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
                ((VHItem) holder).imgLikeUnlikeComment.setColorFilter(ContextCompat.getColor(mContext, R.color.colorAccent));
            } else {
                ((VHItem) holder).llVoteComment.setSelected(false);
                ((VHItem) holder).imgLikeUnlikeComment.setColorFilter(ContextCompat.getColor(mContext, R.color.imgColor));
                ((VHItem) holder).txtTotalLikesComment.setTextColor(mContext.getResources().getColor(R.color.textColor));
            }

            // Here the price goes through Utility.format, unlike the other comment footers.
            if (!"".equals(buzzComment.getRewardPrice())) {
                ((VHItem) holder).txtTotalBuzzComment.setText(Utility.format(buzzComment.getRewardPrice()));
            } else {
                ((VHItem) holder).txtTotalBuzzComment
                        .setText(mContext.getResources().getString(R.string.defult_amount));
            }

            ((VHItem) holder).img_buzz_comment.setImageResource(Utility.getRewardBar(mContext, buzzComment.getReward_bar()));
            ((VHItem) holder).lin_buzz_toggle_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same two-word rule as the main reward toggle, applied to the comment's
                    // price.
                    String reward = ((VHItem) holder).txtTotalBuzzComment.getText().toString().split(" ")[1];
                    if (reward.equalsIgnoreCase("buzz")) {
                        ((VHItem) holder).txtTotalBuzzComment.setText(Utility.ticker(buzzComment.getRewardPrice(), mContext));
                    } else {
                        ((VHItem) holder).txtTotalBuzzComment.setText(Utility.format(buzzComment.getRewardPrice()));
                    }
                }
            });

            ((VHItem) holder).imgGifPreviewComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The gallery gets the comment object.
                    Intent intent = new Intent(mContext, PostImageGallery.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra(PostImageGallery.IMAGE_INDEX, 0);
                    intent.putExtra(PostImageGallery.BUZZ_COMMENT_DATA, buzzComment);
                    mContext.startActivity(intent);
                }
            });

            ((VHItem) holder).llVoteComment.setOnClickListener(view -> {
                // Vote gates: connection, login, verification, no pending private key and a
                // non-zero comment id; this path has no reward check and compares with the
                // loginUserId field read at construction.
                if (Utility.isConnectedToInternet(this.mContext)) {
                    if (Utility.isLoggedIn(this.mContext)) {
                        if (Utility.isVerifiedUser(this.mContext)) {
                            if (Utility.openPrivateKeyActivity(mContext)) {
                                Intent intent = new Intent(mActivity, UserPrivateKeyActivity.class);
                                mContext.startActivity(intent);
                            } else {
                                if (buzzComment.getCommentId() != null && buzzComment.getCommentId() != 0) {
                                    if (buzzComment.getUserId() == loginUserId) {
                                        warningMessage("Sorry, you can't vote your own comment",
                                                ((VHItem) holder).llVoteComment);
                                    } else {
                                        int integerVoteAction;
                                        // Selected means remove the vote (0), otherwise add it
                                        // (1); flag and count change first.
                                        if (((VHItem) holder).llVoteComment.isSelected()) {
                                            ((VHItem) holder).llVoteComment.setSelected(false);
                                            buzzComment.setUserHasUpvoted(0);
                                            if (buzzComment.getUpVotes() != null) {
                                                buzzComment.setUpVotes(buzzComment.getUpVotes() - 1);
                                            }
                                            ((VHItem) holder).imgLikeUnlikeComment.setColorFilter(ContextCompat.getColor(mContext, R.color.imgColor));
                                            ((VHItem) holder).txtTotalLikesComment.setTextColor(mContext.getResources().getColor(R.color.textColor));
                                            integerVoteAction = 0;
                                        } else {
                                            ((VHItem) holder).llVoteComment.setSelected(true);
                                            buzzComment.setUserHasUpvoted(1);
                                            if (buzzComment.getUpVotes() != null) {
                                                buzzComment.setUpVotes(buzzComment.getUpVotes() + 1);
                                            }
                                            ((VHItem) holder).imgLikeUnlikeComment.setColorFilter(ContextCompat.getColor(mContext, R.color.colorAccent));
                                            ((VHItem) holder).txtTotalLikesComment.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
                                            integerVoteAction = 1;
                                        }
                                        // Rebinds from the changed model, then disables the box
                                        // until votingCall answers.
                                        notifyItemChanged(position);
                                        ((VHItem) holder).llVoteComment.setEnabled(false);
                                        votingCall("comment", buzzComment.getCommentId(), integerVoteAction, 0,
                                                ((VHItem) holder), buzzComment.getBuzzId());
                                    }
                                }
                            }
                        } else {
                            Utility.openUserVerificationActivity(this.mContext, "AllUserReviewsAdapter");
                        }
                    } else {
                        Utility.openLoginActivity(this.mContext, "AllUserReviewsAdapter", 0);
                    }
                } else {
                    Utility.showToastWithContext(this.mContext,
                            this.mContext.getResources().getString(R.string.no_internet), 0);
                }
            });
        }
    }

    /**
     * Rebinds position 0, where the header entry sits when the list has one.
     */
    public void refreshBadgeCount() {
        notifyItemChanged(0);
    }

    /**
     * Builds the full list of marked positions on each call and searches it.
     */
    public boolean isSelected(int position) {
        return getSelectedItems().contains(position);
    }

    /**
     * Opens the bottom-sheet menu for the post at position: follow, mute and block for its author,
     * save, share, send, report and, for admins, hide. rebuzzId is the id each post action uses,
     * and type decides which saved flag a save sets.
     */
    public void showMoreDialog(final int position, final int rebuzzId, int savedState,
                               String shareDescription, String type) {
        View dView = LayoutInflater.from(mActivity).inflate(R.layout.show_more_dialog, null);

        final LinearLayout lin_follow = dView.findViewById(R.id.lin_follow);
        final ImageView img_follow = dView.findViewById(R.id.img_follow);
        final TextView txt_follow = dView.findViewById(R.id.txt_follow);

        final LinearLayout lin_mute = dView.findViewById(R.id.lin_mute);
        ImageView img_mute = dView.findViewById(R.id.img_mute);
        TextView txt_mute = dView.findViewById(R.id.txt_mute);

        final LinearLayout lin_block = dView.findViewById(R.id.lin_block);
        ImageView img_block = dView.findViewById(R.id.img_block);
        TextView txt_block = dView.findViewById(R.id.txt_block);

        // Read at open time; the author rows are hidden for the user's own posts.
        int loginUserId = reBuzzPrefereance.getIntValue("user_id", 0);

        String userName;
        String preFix;
        final int userId;
        int blocked_state;
        final int muted;
        int profileFollowed;

        // Author data comes from the buzz itself when getPostType gives "buzz" and from its Rebuzz
        // otherwise, which then has to be non-null.
        Buzz buzz = activityRebuzzModuleArrayList.get(position).getBuzz();
        if (getPostType(position).equals("buzz")) {
            userName = buzz.getUserName();
            userId = buzz.getUserId();
            muted = buzz.getProfileMuted();
            blocked_state = buzz.getProfileBlocked();
            profileFollowed = buzz.getProfileFollowed();
        } else {
            Rebuzz rebuzz = buzz.getRebuzz();
            userName = rebuzz.getUserName();
            userId = rebuzz.getUserId();
            muted = rebuzz.getProfileMuted();
            blocked_state = rebuzz.getProfileBlocked();
            profileFollowed = rebuzz.getProfileFollowed();
        }

        // Each label shows the action a tap will take: profileFollowed 0 gives "Follow @name" with
        // the follow icon, any other value "Unfollow @name".
        String muteTitle = muted == 0 ? "Mute" : "Unmute";
        preFix = profileFollowed == 0 ? "Follow" : "Unfollow";
        String block = blocked_state == 0 ? "Block" : "Unblock";
        img_follow.setImageResource(profileFollowed == 0 ? R.drawable.buzz_follow : R.drawable.buzz_unfollow);
        img_mute.setImageResource(muted == 0 ? R.drawable.buzz_unmute : R.drawable.buzz_mute);
        img_block.setImageResource(blocked_state == 0 ? R.drawable.buzz_block : R.drawable.buzz_unblock);

        // Follow, mute and block rows appear only when the author is someone else.
        if (userId != loginUserId) {
            lin_block.setVisibility(View.VISIBLE);
            lin_follow.setVisibility(View.VISIBLE);
            lin_mute.setVisibility(View.VISIBLE);
        } else {
            lin_block.setVisibility(View.GONE);
            lin_follow.setVisibility(View.GONE);
            lin_mute.setVisibility(View.GONE);
        }

        txt_block.setText(String.format("%s @%s", block, userName));
        txt_mute.setText(String.format("%s @%s", muteTitle, userName));
        txt_follow.setText(String.format("%s @%s", preFix, userName));

        LinearLayout lin_save = dView.findViewById(R.id.lin_save);
        ImageView img_save = dView.findViewById(R.id.img_save);
        TextView txt_save = dView.findViewById(R.id.txt_save);
        LinearLayout lin_send_msg = dView.findViewById(R.id.lin_send_msg);
        LinearLayout lin_share_via = dView.findViewById(R.id.lin_share_via);
        LinearLayout lin_report_post = dView.findViewById(R.id.lin_report_post);
        Button btn_cancel = dView.findViewById(R.id.btn_cancel);
        LinearLayout lin_hide_post = dView.findViewById(R.id.lin_hide_post);

        // Hide is shown only to a logged-in admin.
        if ((!Utility.isLoggedIn(mContext)) || (!reBuzzPrefereance.isAdmin())) {
            lin_hide_post.setVisibility(View.GONE);
        } else {
            lin_hide_post.setVisibility(View.VISIBLE);
        }

        // Hide closes the menu through the cancel button, shows loading and asks the server to
        // hide the post.
        lin_hide_post.setOnClickListener(view -> {
            btn_cancel.performClick();
            showLoadingVisible(true);
            dataManager.hideBuzzPost(rebuzzId, new CallbackConfirmation() {
                @Override
                public void onSuccess(Main main) {
                    showLoadingVisible(false);
                    if (main != null) {
                        if (main.getStatus() != null && main.getStatus().equalsIgnoreCase("ok")) {
                            Data data = main.getData();
                            if ((data != null) && (data.getInfoToShow() != null) && (!data.getInfoToShow().equals(""))) {
                                // On an "ok" answer with a message, the entry at the position
                                // captured when the menu opened is removed from the shared list
                                // and the row is animated out.
                                activityRebuzzModuleArrayList.remove(position);
                                notifyItemRemoved(position);
                                Utility.showErrDialog(mActivity, data.getInfoToShow());
                            }
                        } else {
                            // A non-ok status shows a generic error; a null answer only ends
                            // loading.
                            Utility.showErrDialog(mActivity, mContext.getResources().getString(R.string.some_thing_went_wrong));
                        }
                    }
                }

                @Override
                public void onError(String message) {
                    showLoadingVisible(false);
                    Utility.showErrDialog(mActivity, mContext.getResources().getString(R.string.some_thing_went_wrong));
                }
            });
        });


        // Saved state 1 offers unsave; any other value offers save.
        if (savedState == 1) {
            img_save.setImageResource(R.drawable.buzz_un_save);
            txt_save.setText(R.string.un_save);
        } else {
            txt_save.setText(R.string.save);
            img_save.setImageResource(R.drawable.buzz_save);
        }

        final Dialog dialog = new Dialog(mActivity, R.style.DialogAnimation);
        dialog.setContentView(dView);
        dialog.setCancelable(true);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();

        // Report reads the flag reasons stored as JSON in the "flags" preference, or passes an
        // empty list when none is stored.
        lin_report_post.setOnClickListener(view -> {
            dialog.dismiss();
            List<Flag> flagsList = new ArrayList<>();
            Gson gson = new Gson();
            String flag = reBuzzPrefereance.getStringValue("flags", "");

            if (flag != null && !flag.equals("")) {
                // The anonymous TypeToken keeps the List<Flag> element type that erasure would
                // otherwise drop, so Gson builds Flag objects.
                Type flagListType = new TypeToken<List<Flag>>() {
                }.getType();
                flagsList.addAll((List<Flag>) gson.fromJson(flag, flagListType));
            }
            showRadioButtonDialog(flagsList, rebuzzId);
        });

        btn_cancel.setOnClickListener(view -> dialog.dismiss());

        // Shares the post's share text through the system chooser, with the app name as subject.
        lin_share_via.setOnClickListener(view -> {
            dialog.dismiss();
            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, mContext.getResources().getString(R.string.app_name));
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareDescription);
            mActivity.startActivity(Intent.createChooser(sharingIntent, "Share"));
        });

        // Send-message hands the dialog, id, buzz, position and type to shareBuzz.
        lin_send_msg.setOnClickListener(view -> shareBuzz(dialog, rebuzzId, buzz, position, type, view));

        lin_save.setOnClickListener(view -> {
            dialog.dismiss();
            showLoadingVisible(true);
            // The save request goes through Utility.saveBuzzes with the post id.
            Utility.saveBuzzes(dataManager, rebuzzId, new CallbackConfirmation() {
                @Override
                public void onSuccess(Main main) {
                    showLoadingVisible(false);
                    if (main != null) {
                        // The broadcast is sent for any non-null answer, before the status is
                        // checked.
                        Intent requestIntent = new Intent("broadCastName");
                        mContext.sendBroadcast(requestIntent);
                        if (main.getStatus() != null && main.getStatus().equalsIgnoreCase("ok")) {
                            Data data = main.getData();
                            if ((data != null) && (data.getInfoToShow() != null) && (!data.getInfoToShow().equals(""))) {
                                String postTitle;
                                // "buzz" marks the buzz saved; any other type marks its Rebuzz,
                                // which has to exist.
                                if (type.equals("buzz")) {
                                    activityRebuzzModuleArrayList.get(position).getBuzz().setUser_has_saved(1);
                                    postTitle = "Buzz";
                                } else {
                                    activityRebuzzModuleArrayList.get(position).getBuzz().getRebuzz().setUserHasSaved(1);
                                    postTitle = "ReBuzz";
                                }
                                notifyItemChanged(position);
                                // The confirmation appears only when the post was unsaved when the
                                // menu opened, for example "The Buzz has been saved! ...".
                                if (savedState == 0) {
                                    Utility.showErrDialog(mActivity, "The " + postTitle + " has been saved! You can view this post by going to your profile and clicking the Saved " + postTitle + "s drop-down button.");
                                }
                            }
                        } else {
                            // Other statuses reset the flag to 0, rebind the row and show a
                            // generic error.
                            if (type.equals("buzz")) {
                                activityRebuzzModuleArrayList.get(position).getBuzz().setUser_has_saved(0);
                            } else {
                                activityRebuzzModuleArrayList.get(position).getBuzz().getRebuzz().setUserHasSaved(0);
                            }
                            notifyItemChanged(position);
                            Utility.showErrDialog(mActivity, mContext.getResources().getString(R.string.some_thing_went_wrong));
                        }
                    }
                }

                @Override
                public void onError(String message) {
                    showLoadingVisible(false);
                    Utility.showErrDialog(mActivity, mContext.getResources().getString(R.string.some_thing_went_wrong));
                }
            });
        });

        // Follow closes the menu and then, unless a private-key setup is pending, sends a follow
        // or unfollow.
        lin_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (!Utility.openPrivateKeyActivity(mContext)) {
                    // While a stored task for this user is still running, the tap only shows a
                    // message and sends nothing.
                    if (openHelper.isUserTaskIsRunning(userId)) {
                        Utility.showErrDialog(mActivity, mContext.getResources().getString(R.string.block_chain_user_exist));
                    } else {
                        String followAction;
                        int newFollowState = 1;
                        showLoadingVisible(true);
                        // A currently followed author gets "unfollow" with new state 0; otherwise
                        // "follow" with state 1.
                        if (profileFollowed == 0) {
                            followAction = "follow";
                        } else {
                            followAction = "unfollow";
                            newFollowState = 0;
                        }
                        userFollowUnFollowCall(userId, followAction, userName, newFollowState);
                    }
                } else {
                    Intent intent = new Intent(mActivity, UserPrivateKeyActivity.class);
                    mActivity.startActivity(intent);
                }
            }
        });

        // Mute asks first through Utility.showMuteDialog; the menu closes only when the user
        // confirms.
        lin_mute.setOnClickListener(view -> {
            String action;
            String actionType;
            String confirmMessage;
            if (muted == 0) {
                action = "Mute @" + userName;
                confirmMessage = Utility.getMuteAndBlockMessage(userName, "mute");
                actionType = "mute";
            } else {
                action = "Do you want to unmute @" + userName;
                confirmMessage = Utility.getMuteAndBlockMessage(userName, "unmute");
                actionType = "unmute";
            }

            Utility.showMuteDialog(mActivity, action, confirmMessage, yes -> {
                if (yes) {
                    dialog.dismiss();
                    // Both mute and unmute are sent in the "mute" category, with actionType
                    // telling which.
                    Utility.muteORBlockApi(dataManager, userId, "mute", actionType, new CallbackConfirmation() {
                        @Override
                        public void onSuccess(Main main) {
                            if (main != null && main.getStatus() != null && main.getStatus().equalsIgnoreCase("ok")) {
                                // A successful answer updates the muted state through
                                // Utility.refreshMuteUser, true for mute.
                                Utility.refreshMuteUser(userId, actionType.equals("mute"));
                            } else {
                                Utility.showErrDialog(mActivity, mContext.getResources().getString(R.string.some_thing_went_wrong));
                            }
                        }

                        @Override
                        public void onError(String message) {
                            Utility.showErrDialog(mActivity, mContext.getResources().getString(R.string.some_thing_went_wrong));
                        }
                    });
                }
            }, false);
        });

        // Block has no confirmation step; it closes the menu and sends block or unblock from the
        // state captured when the menu opened.
        lin_block.setOnClickListener(v -> {
            dialog.dismiss();
            String actionType = blocked_state == 0 ? "block" : "unblock";
            Utility.muteORBlockApi(dataManager, userId, "block", actionType, new CallbackConfirmation() {
                @Override
                public void onSuccess(Main main) {
                    // Only failures are reported; a success shows nothing here.
                    if (main == null || main.getStatus() == null || !main.getStatus().equalsIgnoreCase("ok")) {
                        Utility.showErrDialog(mActivity, mContext.getResources().getString(R.string.some_thing_went_wrong));
                    }
                }

                @Override
                public void onError(String message) {
                    Utility.showErrDialog(mActivity, mContext.getResources().getString(R.string.some_thing_went_wrong));
                }
            });


        });


    }

    /**
     * Opens SharePostActivity for a non-zero id with the id as a string, the author id, the list
     * entry's Buzz serialised by Gson and, for "buzz" posts, its view type; a zero id only closes
     * the dialog.
     */
    public void shareBuzz(Dialog dialog, int buzzId, Buzz buzz, int position, String type, View view) {
        dialog.dismiss();
        if (buzzId != 0) {
            Intent in = new Intent(mContext, SharePostActivity.class);
            in.putExtra("buzz_id", "" + buzzId);
            in.putExtra("user_id", buzz.getUserId());
            // The buzz is read again from the list by position, so the list has to still hold the
            // entry the menu was opened for.
            Buzz listedBuzz = activityRebuzzModuleArrayList.get(position).getBuzz();
            in.putExtra("buzz_object", new Gson().toJson(listedBuzz));
            if (type.equals("buzz")) {
                in.putExtra("view_type", buzz.getViewType());
            }
            mActivity.startActivity(in);
        }
    }

    /**
     * Wires the taps of a plain buzz row: menu arrow, reward toggle, avatar and handle, vote, text
     * links, post detail and rebuzz. Each bind calls this again, replacing the listeners a
     * recycled holder had.
     */
    private void setClickListener(@NonNull final RecyclerView.ViewHolder holder, final int position, Buzz buzz) {

        ((VHItem) holder).imgDownArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utility.isLoggedIn(mContext)) {
                    // The menu acts on the buzz's own id, saved flag and share text, with type
                    // "buzz".
                    showMoreDialog(position, buzz.getBuzzId(), buzz.getUser_has_saved(), buzz.getShare_description(), "buzz");
                } else {
                    Utility.openLoginActivity(mContext, "TrendingPostItemAdapter", 0);
                }
            }
        });

        ((VHItem) holder).lin_buzz_toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same two-word rule as setRebuzzClickListener: "buzz" as the second word switches
                // to the ticker form, otherwise back to Utility.format.
                String reward = ((VHItem) holder).txtTotalBuzz.getText().toString().split(" ")[1];
                if (reward.equalsIgnoreCase("buzz")) {
                    ((VHItem) holder).txtTotalBuzz.setText(Utility.ticker(buzz.getRewardPrice(), mContext));
                } else {
                    ((VHItem) holder).txtTotalBuzz.setText(Utility.format(buzz.getRewardPrice()));
                }
            }
        });


        ((VHItem) holder).imgUserProfile.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (buzz.getUserId() != 0 && profileUserId != buzz.getUserId()) {
                            mActivity.startActivity(new Intent(mContext, ProfileActivity.class).addFlags(FLAG_ACTIVITY_NEW_TASK)
                                    .putExtra("user_id", buzz.getUserId()));
                        }
                    }
                }
        );

        ((VHItem) holder).txtUserName.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (buzz.getUserId() != 0 && profileUserId != buzz.getUserId()) {
                            mActivity.startActivity(new Intent(mContext, ProfileActivity.class).addFlags(FLAG_ACTIVITY_NEW_TASK)
                                    .putExtra("user_id", buzz.getUserId()));
                        }
                    }
                }
        );

        ((VHItem) holder).llVote.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Vote gates in order: connection, login, verification, no pending private
                        // key and a claimed reward.
                        if (Utility.isConnectedToInternet(mContext)) {
                            if (Utility.isLoggedIn(mContext)) {
                                if (Utility.isVerifiedUser(mContext)) {
                                    if (!Utility.openPrivateKeyActivity(mContext)) {
                                        if (!reBuzzPrefereance.getUserReward()) {
                                            checkClaimReward();
                                            return;
                                        }
                                        String ownVoteMessage;
                                        int contentId;
                                        String parentType;
                                        // The target follows the buzz's parent type: a comment
                                        // votes on comment_id, a reply on replyId, and anything
                                        // else, null included, on the buzz id as type "buzz"; the
                                        // tooltip text names the same target.
                                        if (buzz.getParent_type() != null &&
                                                buzz.getParent_type().equals("comment")) {
                                            parentType = buzz.getParent_type();
                                            contentId = buzz.getComment_id();
                                            ownVoteMessage = "Sorry, you can't vote on your own comment";
                                        } else if (buzz.getParent_type() != null &&
                                                buzz.getParent_type().equals("reply")) {
                                            parentType = buzz.getParent_type();
                                            contentId = buzz.getReplyId();
                                            ownVoteMessage = "Sorry, you can't vote on your own reply";
                                        } else {
                                            contentId = buzz.getBuzzId();
                                            ownVoteMessage = "Sorry, you can't vote on your own post";
                                            parentType = "buzz";
                                        }
                                        int loginUserId = reBuzzPrefereance.getIntValue("user_id", 0);
                                        // Own content is blocked with the tooltip unless the
                                        // self-vote preference allows it.
                                        if (buzz.getUserId() == loginUserId) {
                                            if (!reBuzzPrefereance.getBooleanValue(reBuzzPrefereance.KEY_SELF_VOTE_ONBUZZ, false)) {
                                                warningMessage(ownVoteMessage, ((VHItem) holder).llVote);
                                                return;
                                            }
                                        }

                                        // A zero id ends the tap after the checks above without
                                        // any change.
                                        if (contentId != 0) {
                                            int integerVoteAction;
                                            // Selected means remove the vote (0), else add it (1);
                                            // flag and count change before the request, so 0 votes
                                            // become 1.
                                            if (((VHItem) holder).llVote.isSelected()) {
                                                ((VHItem) holder).llVote.setSelected(false);
                                                buzz.setUserHasUpvoted(0);
                                                if (buzz.getUpVotes() != null) {
                                                    buzz.setUpVotes(buzz.getUpVotes() - 1);
                                                }
                                                ((VHItem) holder).imgLikeUnlike.setColorFilter(ContextCompat.getColor(mContext, R.color.imgColor));
                                                ((VHItem) holder).txtTotalLikes.setTextColor(mContext.getResources().getColor(R.color.textColor));
                                                integerVoteAction = 0;
                                            } else {
                                                ((VHItem) holder).llVote.setSelected(true);
                                                buzz.setUserHasUpvoted(1);
                                                if (buzz.getUpVotes() != null) {
                                                    buzz.setUpVotes(buzz.getUpVotes() + 1);
                                                }
                                                ((VHItem) holder).imgLikeUnlike.setColorFilter(ContextCompat.getColor(mContext, R.color.colorAccent));
                                                ((VHItem) holder).txtTotalLikes.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
                                                integerVoteAction = 1;
                                            }
                                            ((VHItem) holder).llVote.setEnabled(false);
                                            // The model is already updated, so the rebind shows
                                            // the new count.
                                            notifyItemChanged(position);
                                            // The same id is the vote target and the key for
                                            // refreshing counts.
                                            votingCall(parentType, contentId, integerVoteAction, 0, ((VHItem) holder), contentId);
                                        }
                                    } else {
                                        Intent intent = new Intent(mActivity, UserPrivateKeyActivity.class);
                                        mContext.startActivity(intent);
                                    }
                                } else {
                                    Utility.openUserVerificationActivity(mContext, "TrendingPostItemAdapter");
                                }
                            } else {
                                Utility.openLoginActivity(mContext, "TrendingPostItemAdapter", 0);
                            }
                        } else {
                            Utility.showToastWithContext(mContext, mContext.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
                        }
                    }
                }
        );


        ((VHItem) holder).textDescription.setOnLinkClickListener(new SocialTextView.OnLinkClickListener() {
            @Override
            public void onLinkClicked(int socialType, String text) {

                // Mentions resolve against the buzz's links; each match also logs a "profile"
                // statistic, whether or not a profile opens.
                isLinkClick = true;
                if (socialType == SocialTextView.MENTION) {
                    if (buzz.getLinks() != null && buzz.getLinks().size() > 0) {
                        for (Link links : buzz.getLinks()) {
                            if (links.getUserName().equals(text.trim())) {
                                if (links.getUserId() != null && profileUserId != links.getUserId()) {
                                    mActivity.startActivity(new Intent(mContext, ProfileActivity.class)
                                            .addFlags(FLAG_ACTIVITY_NEW_TASK)
                                            .putExtra("user_id", links.getUserId()));
                                }
                                dataManager.buzzStatistics(buzz.getBuzzId(), "profile");
                            }
                        }
                    }
                } else {
                    // Hashtags pass the buzz id.
                    Utility.openHashTag(socialType, text, mContext, buzz.getBuzzId());
                }
            }
        });

        ((VHItem) holder).textDescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the buzz id and the link flag for each tap on the text.
                Utility.myLog(TAG, " onClick_111 : " + buzz.getBuzzId() + " isLinkClick " + isLinkClick);

                if (isLinkClick) {
                    isLinkClick = false;
                } else {
                    ((VHItem) holder).linPostItem.performClick();
                }
            }
        });

        ((VHItem) holder).linPostItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail type comes from the buzz; a buzz of type "rebuzz" opens its parent
                // buzz id, others their own id.
                Intent intent = new Intent(mActivity, PostDetailActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(PostDetailActivity.POST_DETAIl_TYPE, buzz.getDetail_type());
                if (buzz.getType().equals("rebuzz")) {
                    intent.putExtra(PostDetailActivity.POST_DETAIl_ID, "" + buzz.getParent_buzz_id());
                } else {
                    intent.putExtra(PostDetailActivity.POST_DETAIl_ID, "" + buzz.getBuzzId());
                }
                mActivity.startActivity(intent);

            }
        });


        ((VHItem) holder).llRebuzz.setOnClickListener(view -> {
            // Same dialog and toggle flow as the rebuzz rows, acting on this buzz.
            if (Utility.isConnectedToInternet(mContext)) {
                if (Utility.isLoggedIn(mContext)) {
                    if (Utility.isVerifiedUser(mContext)) {
                        if (!reBuzzPrefereance.getUserReward()) {
                            checkClaimReward();
                            return;
                        }
                        View dialogView = LayoutInflater.from(mActivity).
                                inflate(R.layout.dialog_post_rebuzz, null);
                        TextView txtRebuzz = dialogView.findViewById(R.id.txtRebuzz);
                        TextView txtRebuzzWithComment = dialogView.findViewById(R.id.txtRebuzzWithComment);
                        Button btnCancel = dialogView.findViewById(R.id.btnCancel);

                        if (reBuzzPrefereance.displayRebuzzWithComment()) {
                            txtRebuzzWithComment.setVisibility(View.VISIBLE);
                        }
                        final Dialog dialog = new Dialog(mActivity, R.style.DialogAnimation);
                        dialog.setContentView(dialogView);
                        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        dialog.getWindow().setGravity(Gravity.BOTTOM);
                        dialog.show();
                        //Rebuzz
                        txtRebuzz.setOnClickListener(clickedView -> {
                            showLoadingVisible(true);
                            dialog.dismiss();
                            // Flips selection, flag, count and tints; running it twice returns to
                            // the start, so onError can undo a failed tap.
                            Runnable toggleRebuzz = () -> {
                                if (((VHItem) holder).llRebuzz.isSelected()) {
                                    ((VHItem) holder).llRebuzz.setSelected(false);
                                    buzz.setUserHasRebuzzed(0);
                                    if (buzz.getTotalRebuzzes() != null) {
                                        buzz.setTotalRebuzzes(buzz.getTotalRebuzzes() - 1);
                                    }
                                    ((VHItem) holder).imgRebuzz.setColorFilter(ContextCompat.getColor(mContext, R.color.imgColor));
                                    ((VHItem) holder).txtTotalReBuzz.setTextColor(mContext.getResources().getColor(R.color.textColor));
                                } else {
                                    ((VHItem) holder).llRebuzz.setSelected(true);
                                    buzz.setUserHasRebuzzed(1);
                                    if (buzz.getTotalRebuzzes() != null) {
                                        buzz.setTotalRebuzzes(buzz.getTotalRebuzzes() + 1);
                                    }
                                    ((VHItem) holder).imgRebuzz.setColorFilter(ContextCompat.getColor(mContext, R.color.colorAccent));
                                    ((VHItem) holder).txtTotalReBuzz.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
                                }
                            };
                            toggleRebuzz.run();
                            ((VHItem) holder).llRebuzz.setEnabled(false);
                            // Without a buzz id no request is made: loading ends, the box is
                            // enabled and the flip stays.
                            if (buzz.getBuzzId() != null && buzz.getBuzzId() != 0) {
                                dataManager.addRebuzz("buzz", buzz.getBuzzId(), new CallbackConfirmation() {
                                    @Override
                                    public void onSuccess(Main main) {

                                        ((VHItem) holder).llRebuzz.setEnabled(true);
                                        showLoadingVisible(false);
                                        if (main != null) {
                                            // An "ok" answer broadcasts and, with a message, locks
                                            // the box disabled and writes the count from the
                                            // flipped model.
                                            if (main.getStatus() != null && main.getStatus().equalsIgnoreCase("ok")) {
                                                Data data = main.getData();
                                                Intent requestIntent = new Intent("broadCastName");
                                                mContext.sendBroadcast(requestIntent);
                                                if (data != null && data.getInfoToShow() != null &&
                                                        !data.getInfoToShow().equals("")) {
                                                    Utility.showErrDialog(mActivity, data.getInfoToShow());
                                                    ((VHItem) holder).llRebuzz.setEnabled(false);
                                                    ((VHItem) holder).txtTotalReBuzz.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
                                                    ((VHItem) holder).imgRebuzz.setColorFilter(ContextCompat.getColor(mContext, R.color.colorAccent));
                                                    ((VHItem) holder).txtTotalReBuzz.setText(String.format("%d", buzz.getTotalRebuzzes()));
                                                }
                                            } else {
                                                ((VHItem) holder).llRebuzz.setEnabled(true);
                                                // Non-ok answers show the server text and write the
                                                // model count minus one; the flip stays in place.
                                                Data data = main.getData();
                                                if (data != null) {
                                                    Utility.showToastWithContext(mContext, data.getInfoToShow(), Toast.LENGTH_SHORT);
                                                }
                                                ((VHItem) holder).txtTotalReBuzz.setText(String.format("%d", buzz.getTotalRebuzzes() - 1));
                                            }
                                        } else {
                                            ((VHItem) holder).llRebuzz.setEnabled(true);
                                        }
                                    }

                                    @Override
                                    public void onError(String message) {
                                        // A failed rebuzz or undo is turned back: the tap's toggle once more.
                                        toggleRebuzz.run();
                                        ((VHItem) holder).llRebuzz.setEnabled(true);
                                        showLoadingVisible(false);
                                    }
                                });
                            } else {
                                showLoadingVisible(false);
                                ((VHItem) holder).llRebuzz.setEnabled(true);
                            }
                        });

                        //RebuzzWithComment
                        txtRebuzzWithComment.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                // The composer receives this Buzz object under "buzz_data".
                                if (buzz.getBuzzId() != null && buzz.getBuzzId() != 0) {
                                    mActivity.startActivity(new Intent(mContext, RebuzzWithCommentActivity.class)
                                            .putExtra("buzz_data", buzz));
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
                        Utility.openUserVerificationActivity(mContext, "TrendingPostItemAdapter");
                    }
                } else {
                    Utility.openLoginActivity(mContext, "TrendingPostItemAdapter", 0);
                }
            } else {
                Utility.showToastWithContext(mContext, mContext.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
            }
        });


    }

    /**
     * Offers rebuzz or rebuzz-with-comment for the comment block of a rebuzz row, behind the
     * connection, login, verification and reward gates.
     */
    private void rebuzzWithComment(BuzzComment buzzComment, RecyclerView.ViewHolder holder) {
        if (Utility.isConnectedToInternet(mContext)) {
            if (Utility.isLoggedIn(mContext)) {
                if (Utility.isVerifiedUser(mContext)) {
                    if (!reBuzzPrefereance.getUserReward()) {
                        checkClaimReward();
                        return;
                    }
                    // Local instance from the same getInstance call as the field.
                    DataManager dataManager = DataManager.getInstance(mContext);
                    View dialogView = LayoutInflater.from(mActivity).
                            inflate(R.layout.dialog_post_rebuzz, null);
                    TextView txtRebuzz = dialogView.findViewById(R.id.txtRebuzz);
                    TextView txtRebuzzWithComment = dialogView.findViewById(R.id.txtRebuzzWithComment);
                    Button btnCancel = dialogView.findViewById(R.id.btnCancel);

                    if (reBuzzPrefereance.displayRebuzzWithComment()) {
                        txtRebuzzWithComment.setVisibility(View.VISIBLE);
                    }
                    final Dialog dialog = new Dialog(mActivity, R.style.DialogAnimation);
                    dialog.setContentView(dialogView);
                    dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    dialog.getWindow().setGravity(Gravity.BOTTOM);
                    dialog.show();

                    txtRebuzz.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showLoadingVisible(true);
                            dialog.dismiss();

                            ((VHItem) holder).llRebuzzComment.setEnabled(false);
                            // A zero comment id sends nothing.
                            if (buzzComment.getCommentId() != 0) {
                                // The comment is rebuzzed with type "comment"; the box stays
                                // disabled after any success and is enabled again only on error.
                                dataManager.addRebuzz("comment", buzzComment.getCommentId(), new CallbackConfirmation() {
                                    @Override
                                    @SuppressLint("DefaultLocale")
                                    public void onSuccess(Main main) {

                                        if (main != null) {
                                            Data data = main.getData();
                                            // With a message the box is tinted and the count shows
                                            // the model's count plus one; the model's count itself
                                            // is not changed here.
                                            if ((data != null) && (data.getInfoToShow() != null) && (!data.getInfoToShow().equals(""))) {
                                                Utility.showErrDialog(mActivity, data.getInfoToShow());
                                                ((VHItem) holder).llRebuzzComment.setEnabled(false);
                                                ((VHItem) holder).txtTotalReBuzzComment.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
                                                ((VHItem) holder).imgRebuzzComment.setColorFilter(ContextCompat.getColor(mContext, R.color.colorAccent));

                                                ((VHItem) holder).txtTotalReBuzzComment.setText(String.format("%d", buzzComment.getTotalRebuzzes() + 1));

                                            }
                                        }
                                        // Loading ends for every success, a null answer included.
                                        showLoadingVisible(false);
                                    }

                                    @Override
                                    public void onError(String message) {
                                        ((VHItem) holder).llRebuzzComment.setEnabled(true);
                                        showLoadingVisible(false);
                                    }
                                });

                            }
                        }
                    });
                    txtRebuzzWithComment.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            if (buzzComment.getCommentId() != 0) {
                                // The composer receives the BuzzComment under "buzzcomment_data".
                                mActivity.startActivity(new Intent(mContext, RebuzzWithCommentActivity.class)
                                        .putExtra("buzzcomment_data", buzzComment));
                            }
                        }
                    });
                    btnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Cancel only closes the dialog.
                            dialog.dismiss();
                        }
                    });
                } else {
                    Utility.openUserVerificationActivity(mContext, "TrendingPostItemAdapter");
                }
            } else {
                Utility.openLoginActivity(mContext, "TrendingPostItemAdapter", 0);
            }
        } else {
            Utility.showToastWithContext(mContext, mContext.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
        }
    }


    /**
     * Gives "rebuzz" only for a buzz whose type is exactly "rebuzz", and "buzz" for each other
     * value.
     */
    private String getPostType(int position) {
        ActivityRebuzzModule activityRebuzzModule = activityRebuzzModuleArrayList.get(position);
        Buzz buzz = activityRebuzzModule.getBuzz();

        if (buzz.getType().equals("buzz")) {
            return "buzz";
        } else if (buzz.getType().equals("rebuzz")) {
            return "rebuzz";
        } else {
            return "buzz";
        }
    }

    /**
     * Sends the follow change and, on an "ok" answer with a message, refreshes follower data,
     * shows the message and records the follow locally with its new state.
     */
    private void userFollowUnFollowCall(final int userId, final String action, String displayName, int state) {
        // The id is sent as a string and the third argument is empty.
        dataManager.userFollowUnFollow("" + userId, action, "",
                new CallbackConfirmation() {
                    @Override
                    public void onSuccess(Main object) {
                        if (object != null) {
                            if (object.getStatus() != null && object.getStatus().equalsIgnoreCase("ok")) {
                                Data data = object.getData();
                                if ((data != null) && (data.getInfoToShow() != null) && (!data.getInfoToShow().equals(""))) {
                                    Utility.refreshFollowerData(userId, action);
                                    Utility.showErrDialog(mActivity, data.getInfoToShow());
                                    // Writes the local follow row and schedules the background
                                    // sync.
                                    insertFollow(userId, displayName, state);
                                }
                            } else {
                                Utility.showErrDialog(mActivity, mContext.getResources().getString(R.string.some_thing_went_wrong));
                                // A non-ok answer is also uploaded as a JSON error log tagged with
                                // the action.
                                Utility.uploadErrLog(mContext, new Gson().toJson(object), action, "api");
                            }
                        }
                        // Loading ends after every success; onError also only ends loading.
                        showLoadingVisible(false);
                    }

                    @Override
                    public void onError(String message) {
                        showLoadingVisible(false);
                    }
                });
    }


    /**
     * Shows the single-choice report dialog and sends the picked reason for the post, asking for a
     * login and a connection first.
     */
    private void showRadioButtonDialog(List<Flag> items, final int rebuzzId) {
        if (Utility.isLoggedIn(mContext)) {
            if (Utility.isConnectedToInternet(mContext)) {
                // With a non-empty list both arrays are rebuilt, and a null entry leaves a null
                // name and id 0 at its index. With an empty list the arrays of an earlier call are
                // reused, and with none no dialog opens.
                if (items != null && items.size() > 0) {
                    flagNames = new String[items.size()];
                    flagIds = new int[items.size()];
                    for (int i = 0; i < items.size(); i++) {
                        if (items.get(i) != null) {
                            if (items.get(i).getFlagName() != null) {
                                flagNames[i] = items.get(i).getFlagName();
                            }
                            if (items.get(i).getFlagId() != null) {
                                flagIds[i] = items.get(i).getFlagId();
                            }
                        }
                    }
                }

                String strReportPost = mContext.getResources().getString(R.string.report_this_post);
                if (flagNames != null && flagIds != null) {
                    AlertDialog.Builder builder =
                            new AlertDialog.Builder(mActivity, R.style.radioButtonDialogThemeBlack);
                    builder.setTitle(strReportPost);
                    // -1 means no option starts checked.
                    builder.setSingleChoiceItems(flagNames, -1,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    showLoadingVisible(true);
                                    // The checked position is read from the dialog's list, so it
                                    // equals the tapped index.
                                    ListView lw = ((AlertDialog) dialog).getListView();
                                    selectedFlagIndex = lw.getCheckedItemPosition();

                                    if (flagIds.length > 0) {
                                        // The id at the same index as the tapped name is sent with
                                        // the post id.
                                        dataManager.getFlagBuzz(rebuzzId, flagIds[selectedFlagIndex], new CallbackConfirmation() {
                                            @Override
                                            public void onSuccess(Main main) {
                                                if (main != null) {
                                                    if (main.getData() != null) {
                                                        Data data = main.getData();
                                                        if ((data.getInfoToShow() != null) &&
                                                                (!data.getInfoToShow().equals(""))) {
                                                            Utility.showErrDialog(mActivity, data.getInfoToShow());
                                                        }
                                                    }
                                                }
                                                showLoadingVisible(false);
                                            }

                                            @Override
                                            public void onError(String message) {
                                                showLoadingVisible(false);
                                            }
                                        });
                                    } else {
                                        Utility.showToastWithContext(mContext, mContext.getResources().getString(R.string.some_thing_went_wrong), Toast.LENGTH_SHORT);
                                    }
                                    // The dialog closes right after the request is sent, not when
                                    // it answers.
                                    dialog.dismiss();
                                }
                            });

                    Dialog dialogRdBtn = builder.create();
                    // Ends any loading state before the dialog opens.
                    showLoadingVisible(false);
                    dialogRdBtn.show();
                }
            } else {
                Utility.showToastWithContext(mContext, mContext.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
            }
        } else {
            Utility.openLoginActivity(mContext, "PostItemAdapter", 0);
        }
    }


    /**
     * Reads the clip length with the given player and, when it arrives, sets the seek bar maximum
     * and the "/mm:ss" label; a null player does nothing.
     */
    public void getDuration(final MediaPlayer mediaPlayer, String url, final VHItem vhItem) {
        if (mediaPlayer == null)
            return;
        Utility.readAudioLength(mediaPlayer, url, player -> {
            // The length is applied only if the holder's tag still holds this URL.
            if (url.equals(vhItem.txtTimingFixed.getTag())) {
                vhItem.seekBarAudioProgress.setMax(player.getDuration());
                // For example a 95,000 ms clip shows "/01:35".
                vhItem.txtTimingFixed.setText("/" + formatProgressTime(player.getDuration()));
            }
        });
    }

    /**
     * Formats milliseconds as zero-padded minutes and seconds: 125,000 ms is 2 minutes and 125 -
     * 120 = 5 seconds, "02:05". Minutes are not folded into hours, so 3,725,000 ms gives "62:05".
     */
    @SuppressLint("DefaultLocale")
    private String formatProgressTime(long duration) {
        return String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(duration),
                TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration)));
    }

    /**
     * Releases only when a player exists, which also resets the playing row and clears the
     * position.
     */
    public void stopPlayer() {
        if (mediaPlayer != null) {
            releaseMediaPlayer();
        }
    }

    //VideoBuzz Methods
    public void stopVideo() {

    }

    public void playVideo() {

    }

    /**
     * Reports a video view and, on success, adds 1 to the model's view count and marks it viewed;
     * no row is rebound, so the new count shows at the next bind.
     */
    public void updateVideoViewCount(int adapterPosition, int videoId, ActivityRebuzzModule model) {
        String buzz_id = String.valueOf(videoId);
        String userId = String.valueOf(reBuzzPrefereance.getIntValue("user_id", 0));
        String userDeviceId = Utility.getUserDeviceId(mContext);

        dataManager.updateVideoVIew(buzz_id, userId, userDeviceId, new CallbackConfirmation() {
            @Override
            public void onSuccess(Main main) {
                if (model != null && model.getBuzz() != null) {
                    BuzzVideo videoBuzzData = model.getBuzz().getBuzzVideo();
                    if (videoBuzzData != null) {
                        videoBuzzData.setTotal_views(videoBuzzData.getTotal_views() + 1);
                        videoBuzzData.setUser_has_viewed(true);
                        // Writes the same model back at the given position, which has to still be
                        // inside the list.
                        activityRebuzzModuleArrayList.set(adapterPosition, model);
                    }
                }
            }

            @Override
            public void onError(String message) {

            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Seek bar refresh while audio is playing
        switch (msg.what) {
            case MSG_UPDATE_SEEK_BAR:
                // Needs vhItem and mediaPlayer to be set; the seek bar's own listener then
                // rewrites the elapsed time text.
                vhItem.seekBarAudioProgress.setProgress(mediaPlayer.getCurrentPosition());
                // Posts the next tick 100 ms later; the loop ends only when pending messages are
                // removed.
                uiUpdateHandler.sendEmptyMessageDelayed(MSG_UPDATE_SEEK_BAR, 100);
                return true;
        }
        return false;
    }

    /**
     * Replaces the header and footer user without notifying; a later bind or refreshBadgeCount
     * shows it.
     */
    public void updateUserData(User user) {
        this.user = user;
    }

    /**
     * Draws the not-yet-voted poll: one tappable row per non-null choice, tagged "choice_1",
     * "choice_2" and so on, followed by the vote count and time row.
     */
    public void setPollViewChoice(final LinearLayout poll_linear_layout, Poll poll, final String type, final int position) {
        // Old rows are removed first because a recycled holder keeps its poll views.
        poll_linear_layout.removeAllViews();
        if (poll.getChoiceArray() != null) {
            List<ChoiceArray> choiceMainList = poll.getChoiceArray();

            for (int i = 0; i < choiceMainList.size(); i++) {
                ChoiceArray choiceArray = choiceMainList.get(i);
                if (choiceArray != null) {
                    View rowPollItemView = LayoutInflater.from(mContext).inflate(R.layout.poll_layout_item_choice, null);
                    final RelativeLayout layout = rowPollItemView.findViewById(R.id.relRatting);

                    // Tags count from 1, matching the choice number sent when voting.
                    layout.setTag("choice_" + (i + 1));

                    TextView txet_answer = rowPollItemView.findViewById(R.id.txt_answer);
                    txet_answer.setText(Utility.decodeRawUrl(choiceArray.getChoiceTitle()));


                    // Keeps the zero-based index for the listener; the vote sends index + 1, so
                    // the first choice is 1.
                    final int choiceIndex = i;
                    layout.setOnClickListener(view -> {
                        if (Utility.isLoggedIn(mContext)) {
                            final int buzzId;
                            // A rebuzz row votes on its parent buzz id, other rows on the buzz id,
                            // read from the list at tap time.
                            if (type.equalsIgnoreCase("rebuzz")) {
                                Buzz buzz = activityRebuzzModuleArrayList.get(position).getBuzz();
                                buzzId = buzz.getParent_buzz_id();
                            } else {
                                Buzz buzz = activityRebuzzModuleArrayList.get(position).getBuzz();
                                buzzId = buzz.getBuzzId();
                            }
                            Utility.pollVote(mActivity, dataManager, buzzId, choiceIndex + 1, new CallbackConfirmation() {
                                @Override
                                public void onSuccess(Main object) {
                                    // On "ok" with a poll the layout is redrawn through
                                    // setPollView and the new poll is stored on the list's buzz,
                                    // so the next bind shows the same; other statuses show a
                                    // generic error.
                                    if (object.getStatus().equalsIgnoreCase("ok")) {
                                        if (object.getData().getPoll() != null) {
                                            Poll poll = object.getData().getPoll();
                                            setPollView(poll_linear_layout, poll, type, position);


                                            if (type.equalsIgnoreCase("rebuzz")) {
                                                Buzz buzz = activityRebuzzModuleArrayList.get(position).getBuzz();
                                                buzz.setPoll(poll);
                                            } else {
                                                Buzz buzz = activityRebuzzModuleArrayList.get(position).getBuzz();
                                                buzz.setPoll(poll);
                                            }
                                        }
                                    } else {
                                        Utility.showErrDialog(mActivity, mContext.getResources().getString(R.string.some_thing_went_wrong));
                                    }

                                }

                                @Override
                                public void onError(String message) {

                                }
                            });
                        } else {
                            Utility.openLoginActivity(mContext, "TrendingPostItemAdapter", 0);
                        }

                    });
                    poll_linear_layout.addView(rowPollItemView);
                }
            }
            // The count and time row always closes the list of choices.
            View rowPollTime = addViewTimePoll(poll, type, position);
            poll_linear_layout.addView(rowPollTime);

        }

    }

    /**
     * Builds the footer row of a poll: vote count with "Vote" or "Votes", remaining time or final
     * results, and for the poll's author a tap that opens who voted.
     */
    private View addViewTimePoll(Poll poll, String type, int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.poll_layout_count_view, null);
        TextView txtVoteCount = view.findViewById(R.id.txtVoteCount);
        TextView txtLblVote = view.findViewById(R.id.txtLblVote);
        TextView txtPollTime = view.findViewById(R.id.txtPollTime);
        if (poll.getVotes() != null) {
            txtVoteCount.setText("" + poll.getVotes());
            // Counts above 1 read "Votes", so 0 and 1 read "Vote" and 2 reads "Votes"; a null
            // count shows "0" and "Vote".
            txtLblVote.setText(poll.getVotes() > 1 ? "Votes" : "Vote");
        } else {
            txtVoteCount.setText("0");
            txtLblVote.setText("Vote");
        }

        view.setOnClickListener(view1 -> {
            // Only the poll's author can open the voter list.
            if (poll.getIsMyPoll()) {
                int buzzId;
                if (type.equalsIgnoreCase("rebuzz")) {
                    Buzz buzz = activityRebuzzModuleArrayList.get(position).getBuzz();
                    buzzId = buzz.getParent_buzz_id();
                } else {
                    Buzz buzz = activityRebuzzModuleArrayList.get(position).getBuzz();
                    buzzId = buzz.getBuzzId();
                }
                Utility.openWhoVotedLikedAndRebuzz(mContext, buzzId, "choice");
            }
        });

        // An ended poll shows the final-results text; otherwise a known poll time gets the bullet
        // prefix, and with neither the text stays as inflated.
        if ((poll.getIsContinue() != null) && (!poll.getIsContinue())) {
            txtPollTime.setText(R.string.final_results);
        } else if (poll.getPollTime() != null) {
            txtPollTime.setText(String.format("•%s", poll.getPollTime()));
        }
        return view;
    }

    /**
     * Chooses between the two poll views: results when the user has picked a choice, owns the poll
     * or the poll has ended; otherwise the tappable choices from setPollViewChoice.
     */
    public void setPollView(final LinearLayout poll_linear_layout, Poll poll, final String type, final int position) {

        // Each part checks for null first, so a poll with all three values null shows the choices.
        if (((poll.getMyChoice() != null) && (poll.getMyChoice() != 0)) || ((poll.getIsMyPoll() != null) && (poll.getIsMyPoll())) || ((poll.getIsContinue() != null) && (!poll.getIsContinue()))) {
            poll_linear_layout.removeAllViews();

            if (poll.getChoiceArray() != null) {
                List<ChoiceArray> choiceMainList = poll.getChoiceArray();

                for (int i = 0; i < choiceMainList.size(); i++) {
                    ChoiceArray choiceArray = choiceMainList.get(i);

                    if (choiceArray != null) {
                        View rowPollItemView = LayoutInflater.from(mContext).inflate(R.layout.poll_layout_item, null);
                        final RelativeLayout layout = rowPollItemView.findViewById(R.id.relRatting);

                        layout.setTag("choice_" + (i + 1));

                        ProgressBar progressBar = rowPollItemView.findViewById(R.id.progressBar);
                        TextView txet_answer = rowPollItemView.findViewById(R.id.txt_answer);
                        TextView txt_percent = rowPollItemView.findViewById(R.id.txt_percent);
                        ImageView imgChoicePoll = rowPollItemView.findViewById(R.id.imgChoicePoll);

                        // Choices are numbered from 1, so myChoice 2 marks the second row.
                        if (poll.getMyChoice() != null && poll.getMyChoice() == i + 1) {
                            imgChoicePoll.setVisibility(View.VISIBLE);
                        } else {
                            imgChoicePoll.setVisibility(View.GONE);
                        }
                        try {
                            // Winning choices use the winner progress drawable.
                            if (choiceArray.isWinner()) {
                                progressBar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.progress_drawable_winner));
                            } else {
                                progressBar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.progress_drawable));
                            }
                            // The progress string is parsed as a double and truncated, so "62.5"
                            // draws 62; a value that is not a number draws 0.
                            progressBar.setProgress((int) Double.parseDouble(choiceArray.getProgressBar()));
                        } catch (NumberFormatException e) {
                            progressBar.setProgress(0);
                        }

                        txet_answer.setText(Utility.decodeRawUrl(choiceArray.getChoiceTitle()));
                        txt_percent.setText(choiceArray.getPer());
                        // Set on the whole poll layout once per row, each time with the same
                        // target, so tapping the results opens the post detail; rebuzz rows use
                        // the nested Rebuzz's id.
                        poll_linear_layout.setOnClickListener(view -> {
                            Intent intent = new Intent(mActivity, PostDetailActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra(PostDetailActivity.POST_DETAIl_TYPE, type);
                            Buzz buzz = activityRebuzzModuleArrayList.get(position).getBuzz();
                            if (type.equalsIgnoreCase("rebuzz")) {
                                intent.putExtra(PostDetailActivity.POST_DETAIl_ID, "" + buzz.getRebuzz().getRebuzz_id());
                            } else {
                                intent.putExtra(PostDetailActivity.POST_DETAIl_ID, "" + buzz.getBuzzId());
                            }
                            mActivity.startActivity(intent);
                        });
                        poll_linear_layout.addView(rowPollItemView);
                    }
                }
                View rowPollTime = addViewTimePoll(poll, type, position);
                poll_linear_layout.addView(rowPollTime);
            }
        } else {
            // Any other poll gets the choice view.
            setPollViewChoice(poll_linear_layout, poll, type, position);
        }

    }

    /**
     * Loads a GIF or image with Glide at its original size, caching all variants on disk, with the
     * video placeholder as thumbnail while it loads.
     */
    public void loadGif(String gifUrl, ImageView movieGifView) {
        Glide.with(mContext)
                .load(gifUrl)
                .thumbnail(Glide.with(mContext).load(R.drawable.placeholder_video))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .into(movieGifView);
    }

    /**
     * Flips the mark for a position: a marked position is removed, an unmarked one is added as
     * true.
     */
    public void toggleSelection(int position) {
        if (selectedItems.get(position, false)) {
            selectedItems.delete(position);
        } else {
            selectedItems.put(position, true);
        }
    }

    /**
     * Returns the marked positions in SparseBooleanArray key order, which is ascending.
     */
    private List<Integer> getSelectedItems() {
        List<Integer> items = new ArrayList<>(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); i++) {
            items.add(selectedItems.keyAt(i));
        }

        return items;
    }

    /**
     * Records a follow row for the logged-in user with the target id, name and new state, then
     * starts the background sync alarm.
     */
    private void insertFollow(int userId, String action, int state) {
        openHelper.insertFollow(loginUserId, currentUser, userId, action, "", state, 0, 0, 0);
        ClientLibStarter clientLibStarter = new ClientLibStarter();
        clientLibStarter.setAlarm(mContext);
    }

    /**
     * Sends a vote for any content type and, on "ok", records it, shows the server message and
     * refreshes counts under parentBuzzId from the server's total; both vote boxes are enabled
     * again whatever the answer.
     */
    public void votingCall(String type, int contentId, int voteAction, int hasDownvoted, RecyclerView.ViewHolder holder, int parentBuzzId) {
        String userDeviceId = Utility.getUserDeviceId(mContext);
        int versionCode = Utility.getVersionCode();
        int loginUserId = reBuzzPrefereance.getIntValue("user_id", 0);
        // With no logged-in user nothing is sent.
        if (loginUserId != 0) {
            // Carries the target id, 1 to add or 0 to remove, the downvote flag, the content type,
            // the device id and the app version code.
            VoteData voteData = new VoteData(contentId, voteAction, hasDownvoted, type, userDeviceId, versionCode);
            dataManager.userVoteUnVote(loginUserId, voteData, new CallbackConfirmation() {
                @Override
                public void onSuccess(Main main) {
                    ((VHItem) holder).llVote.setEnabled(true);
                    ((VHItem) holder).llVoteComment.setEnabled(true);
                    if (main != null) {
                        if (main.getStatus().equalsIgnoreCase("ok")) {
                            Data data = main.getData();

                            if (data != null) {
                                // The returned data is stored through Utility.insertVoteDataBc
                                // before counts are refreshed.
                                Utility.insertVoteDataBc(data, type, mContext, voteAction);

                                if (data.getUserHasUpvoted() != null &&
                                        (data.getUserHasUpvoted() != null)) {
                                    int totalVotes;
                                    // A missing total counts as 0.
                                    if (data.getTotalUpVotes() != null) {
                                        totalVotes = data.getTotalUpVotes();
                                    } else {
                                        totalVotes = 0;
                                    }
                                    if (data.getInfoToShow() != null &&
                                            !data.getInfoToShow().equals("")) {
                                        Utility.showToastWithContext(mContext, data.getInfoToShow(), Toast.LENGTH_SHORT);
                                    }
                                    // Action 1 refreshes as "upvote", anything else as "downvote".
                                    if (voteAction == 1) {
                                        changeVoteCounts(totalVotes, "upvote", parentBuzzId);
                                    } else {
                                        changeVoteCounts(totalVotes, "downvote", parentBuzzId);
                                    }
                                }
                            }
                        } else {
                            // Non-ok answers only show the server message, if any; the optimistic
                            // change in the model stays.
                            Data data = main.getData();
                            if (data != null && data.getInfoToShow() != null && !data.getInfoToShow().equals("")) {
                                Utility.showToastWithContext(mContext, data.getInfoToShow(), Toast.LENGTH_SHORT);
                            }
                        }
                    }
                }

                @Override
                public void onError(String message) {
                    ((VHItem) holder).llVote.setEnabled(true);
                    ((VHItem) holder).llVoteComment.setEnabled(true);
                }
            });
        }
    }

    /**
     * Passes the new total to Utility.refreshVoteCounts under the buzz id.
     */
    public void changeVoteCounts(int totalVote, String action, int buzzId) {
        Utility.refreshVoteCounts(buzzId, action, totalVote);
    }

    /**
     * Holder for TYPE_BUZZ and TYPE_REBUZZ rows. Views are looked up once; those found only in the
     * TYPE_REBUZZ branch stay null in buzz rows, and imgPostLike, linPostRebuzz and txtRebuzzName
     * are found only in buzz rows, so each bind method has to run on the matching type.
     */
    public class VHItem extends RecyclerView.ViewHolder implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
        TextView txtTotalBuzz, txtTotalMsg, txtTotalReBuzz, txtTotalLikes, txtCount, txtRebuzzName, txtUserName,
                txtRebuzzUserName, txtRebuzzDomainName, txtPostTime, txtTiming, txtTimingFixed;
        ImageView imgProfileVerified, imgPostLike, imgLikeUnlike, img_vol, img_playback, imgDownArrow, imageViewLike,
                img_play_stop, imgRebuzz, imgGifPreview, imgGifPreviewRebuzz, imgProfileVerifiedRebuzz;
        SocialTextView textDescription;
        ViewPager viewPagerPostItem;
        LinearLayout llMediaItem, linPostItem, linPostRebuzz, llVote, llRebuzz, linRebuzzPostClick, linComment;
        private LinearLayout llRebuzzComment, llVoteComment;
        private LinearLayout lin_buzz_toggle, lin_buzz_toggle_comment;
        private LinearLayout poll_linear_layout;
        RelativeLayout relMainImages, relMainAudio, relPostFooter;
        WebLinkView webLinkPreview;
        WebLinkView webLinkPreviewRebuzz;
        private WebLinkView webLinkPreviewComment;
        ImageView imgUserProfile;
        ImageView imgRebuzzUserProfile;
        SeekBar seekBarAudioProgress;
        ProgressBar progressBarVideo;
        private TextView txtDisplayNameComment;
        private TextView txtUserNameComment;
        private TextView txtPostTimeComment;
        private TextView txtPostTimeRebuzz;
        private SocialTextView textDescriptionComment;
        private CircleImageView imgUserProfileComment;
        private ImageView imgProfileVerifiedComment;
        private ImageView imgDownArrowComment;
        private ImageView imgGifPreviewComment;
        private AspectRatioFrameLayout aspectRatioImg;
        private ImageView imgRebuzzComment;
        private TextView txtTotalReBuzzComment;
        private TextView txtTotalLikesComment;
        private TextView txtTotalMsgComment;
        private ImageView imgLikeUnlikeComment;
        private TextView txtTotalBuzzComment;
        private ImageView img_buzz, img_buzz_comment;
        private RelativeLayout relPostFooterComment;
        SocialTextView textRebuzzDescription;
        private ImageView imgIsBoost;
        TextView txtDisplayName;

        /**
         * Finds the views for the type and hooks the play button and seek bar to this holder.
         */
        public VHItem(@NonNull View itemView, int type) {
            super(itemView);

            if (type == TYPE_BUZZ) {
                imgPostLike = itemView.findViewById(R.id.imgPostLike);
                linPostRebuzz = itemView.findViewById(R.id.linPostRebuzz);
                txtRebuzzName = itemView.findViewById(R.id.txtRebuzzName);
                setControls(itemView);
            } else if (type == TYPE_REBUZZ) {
                txtRebuzzUserName = itemView.findViewById(R.id.txtRebuzzUserName);
                txtRebuzzDomainName = itemView.findViewById(R.id.txtRebuzzDomainName);
                imgRebuzzUserProfile = itemView.findViewById(R.id.imgRebuzzUserProfile);
                textRebuzzDescription = itemView.findViewById(R.id.textRebuzzDescription);
                imgGifPreviewRebuzz = itemView.findViewById(R.id.imgGifPreviewRebuzz);
                webLinkPreviewRebuzz = itemView.findViewById(R.id.webLinkPreviewRebuzz);
                linRebuzzPostClick = itemView.findViewById(R.id.linRebuzzPostClick);
                linComment = itemView.findViewById(R.id.linComment);
                imgProfileVerifiedRebuzz = itemView.findViewById(R.id.imgProfileVerifiedRebuzz);
                txtPostTimeRebuzz = itemView.findViewById(R.id.txtPostTimeRebuzz);
                setControls(itemView);
            }
            // Both views come from setControls, so both row layouts have to contain them.
            img_play_stop.setOnClickListener(this);
            seekBarAudioProgress.setOnSeekBarChangeListener(this);
            // the seek bar only shows playback progress, so touches are consumed
            seekBarAudioProgress.setOnTouchListener((touchedView, event) -> true);
            // Both footers start hidden; each bind shows the one it needs.
            relPostFooterComment.setVisibility(View.GONE);
            relPostFooter.setVisibility(View.GONE);
        }

        /**
         * Looks up the views common to both row layouts, including the comment footer and the
         * nested comment block.
         */
        private void setControls(@NonNull View view) {
            poll_linear_layout = view.findViewById(R.id.poll_linear_layout);
            imgIsBoost = view.findViewById(R.id.imgIsBoost);
            aspectRatioImg = view.findViewById(R.id.aspectRatioImg);
            txtDisplayName = view.findViewById(R.id.txtDisplayName);
            txtUserName = view.findViewById(R.id.txtUserName);
            webLinkPreview = view.findViewById(R.id.webLinkPreview);
            imgGifPreview = view.findViewById(R.id.imgGifPreview);
            imgProfileVerified = view.findViewById(R.id.imgProfileVerified);
            txtTotalBuzz = view.findViewById(R.id.txtTotalBuzz);
            txtTotalReBuzz = view.findViewById(R.id.txtTotalReBuzz);
            txtTotalMsg = view.findViewById(R.id.txtTotalMsg);
            txtTotalLikes = view.findViewById(R.id.txtTotalLikes);
            txtCount = view.findViewById(R.id.txtCount);
            txtPostTime = view.findViewById(R.id.txtPostTime);
            txtTimingFixed = view.findViewById(R.id.txtTimingFixed);
            txtTiming = view.findViewById(R.id.txtTiming);
            imgUserProfile = view.findViewById(R.id.imgUserProfile);
            imgDownArrow = view.findViewById(R.id.imgDownArrow);
            imageViewLike = view.findViewById(R.id.imageViewLike);
            imgLikeUnlike = view.findViewById(R.id.imgLikeUnlike);
            textDescription = view.findViewById(R.id.textDescription);
            viewPagerPostItem = view.findViewById(R.id.viewPagerPostItem);
            llMediaItem = view.findViewById(R.id.llMediaItem);
            linPostItem = view.findViewById(R.id.linPostItem);
            llVote = view.findViewById(R.id.llVote);
            llRebuzz = view.findViewById(R.id.llRebuzz);
            relMainImages = view.findViewById(R.id.relMainImages);
            relMainAudio = view.findViewById(R.id.relMainAudio);
            relPostFooter = view.findViewById(R.id.relPostFooter);
            img_vol = view.findViewById(R.id.img_vol);
            img_playback = view.findViewById(R.id.img_playback);
            img_play_stop = view.findViewById(R.id.img_play_stop);
            imgRebuzz = view.findViewById(R.id.imgRebuzz);
            seekBarAudioProgress = view.findViewById(R.id.seekBarAudioProgress);
            progressBarVideo = view.findViewById(R.id.progressBarVideo);
            img_buzz = view.findViewById(R.id.img_buzz);
            lin_buzz_toggle = view.findViewById(R.id.lin_buzz_toggle);
            img_buzz_comment = view.findViewById(R.id.img_buzz_comment);
            lin_buzz_toggle_comment = view.findViewById(R.id.lin_buzz_toggle_comment);

            relPostFooterComment = view.findViewById(R.id.relPostFooterComment);
            imgUserProfileComment = view.findViewById(R.id.imgUserProfileComment);
            txtDisplayNameComment = view.findViewById(R.id.txtDisplayNameComment);
            imgProfileVerifiedComment = view.findViewById(R.id.imgProfileVerifiedComment);
            txtUserNameComment = view.findViewById(R.id.txtUserNameComment);
            txtPostTimeComment = view.findViewById(R.id.txtPostTimeComment);
            imgDownArrowComment = view.findViewById(R.id.imgDownArrowComment);
            textDescriptionComment = view.findViewById(R.id.textDescriptionComment);
            imgGifPreviewComment = view.findViewById(R.id.imgGifPreviewComment);

            webLinkPreviewComment = view.findViewById(R.id.webLinkPreviewComment);
            txtTotalBuzzComment = view.findViewById(R.id.txtTotalBuzzComment);
            txtTotalMsgComment = view.findViewById(R.id.txtTotalMsgComment);
            llRebuzzComment = view.findViewById(R.id.llRebuzzComment);
            imgRebuzzComment = view.findViewById(R.id.imgRebuzzComment);
            txtTotalReBuzzComment = view.findViewById(R.id.txtTotalReBuzzComment);
            llVoteComment = view.findViewById(R.id.llVoteComment);
            imgLikeUnlikeComment = view.findViewById(R.id.imgLikeUnlikeComment);
            txtTotalLikesComment = view.findViewById(R.id.txtTotalLikesComment);
        }

        /**
         * Play button: the playing row toggles pause and play; any other row resets the previous
         * holder, releases the old player and starts this row's audio.
         */
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.img_play_stop) {
                stopVideo();
                // getAdapterPosition gives the holder's current position, which may differ from
                // the one captured at bind time.
                if (getAdapterPosition() == playingPosition) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                    }
                } else {
                    // The position is set before the new player exists, so a failed start clears
                    // it again through releaseMediaPlayer.
                    playingPosition = getAdapterPosition();
                    if (mediaPlayer != null) {
                        // The previous holder is reset before the old player is released.
                        if (vhItem != null) {
                            updateNonPlayingView(vhItem);
                        }
                        mediaPlayer.release();
                    }
                    // This holder now receives seek-bar ticks.
                    vhItem = this;
                    // Only an entry whose buzz has an audio link starts a player; otherwise the
                    // old one stays released.
                    ActivityRebuzzModule activityRebuzzModule = activityRebuzzModuleArrayList.get(playingPosition);
                    if (activityRebuzzModule != null) {
                        Buzz buzz = activityRebuzzModule.getBuzz();
                        if (buzz != null && buzz.getBuzzAudio() != null) {
                            BuzzAudio buzzAudio = buzz.getBuzzAudio();
                            if (buzzAudio != null && buzzAudio.getLink() != null) {
                                startMediaPlayer(buzzAudio.getLink());
                            }
                        }
                    }
                }
                // Shows the playing state only when a player exists after the start attempt.
                if (mediaPlayer != null) {
                    updatePlayingView();
                }
            }
        }


        /**
         * Every progress change, handler ticks included, rewrites the elapsed time; only a change
         * made by the user seeks the player.
         */
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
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
    }

    /**
     * Creates a new player for the URL through the caching proxy, prepares it and sets the
     * completion and prepared listeners; any failure releases it and shows a toast.
     */
    private void startMediaPlayer(String url) {
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // The proxy returns a URL it serves itself while caching the remote audio.
            String proxyUrl = proxy.getProxyUrl(url);
            mediaPlayer.setDataSource(proxyUrl);
            // prepare is synchronous, so this returns once the source is ready or throws.
            mediaPlayer.prepare();

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // At the end of a clip the player is released, which resets the row and the
                    // position, and the play icon is shown.
                    releaseMediaPlayer();
                    vhItem.img_play_stop.setImageResource(R.drawable.play_icon);
                }
            });

            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Starts playback when prepared and starts or stops the seek-bar ticks to
                    // match the playing state.
                    mp.start();
                    if (mp.isPlaying()) {
                        uiUpdateHandler.sendEmptyMessageDelayed(MSG_UPDATE_SEEK_BAR, 100);
                        vhItem.img_play_stop.setImageResource(R.drawable.pause_icon);
                    } else {
                        uiUpdateHandler.removeMessages(MSG_UPDATE_SEEK_BAR);
                        vhItem.img_play_stop.setImageResource(R.drawable.play_icon);
                    }
                }
            });
        } catch (Exception e) {
            // On any error the player is released; this works because the new player was assigned
            // before anything could throw.
            e.printStackTrace();
            releaseMediaPlayer();
            Utility.showToastWithContext(mContext, mContext.getResources().getString(R.string.some_thing_went_wrong), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Resets the playing holder, releases the player and clears the position, leaving mediaPlayer
     * null; it must not be called when the player is already null, which stopPlayer checks.
     */
    private void releaseMediaPlayer() {
        if (vhItem != null) {
            updateNonPlayingView(vhItem);
        }
        mediaPlayer.release();
        mediaPlayer = null;
        playingPosition = -1;
    }

    /**
     * Stops the seek-bar ticks only when the given row is the playing one, then shows progress 0
     * and the play icon in that row.
     */
    private void updateNonPlayingView(VHItem vItem) {
        if (vItem == vhItem) {
            uiUpdateHandler.removeMessages(MSG_UPDATE_SEEK_BAR);
        }
        if (vItem != null) {
            if (vItem.seekBarAudioProgress != null) {
                vItem.seekBarAudioProgress.setProgress(0);
            }

            if (vItem.img_play_stop != null) {
                vItem.img_play_stop.setImageResource(R.drawable.play_icon);
            }
        }


    }

    /**
     * Sets the playing holder's seek bar to the player's length and position, then starts ticks
     * with the pause icon while playing, or stops them with the play icon otherwise.
     */
    private void updatePlayingView() {
        vhItem.seekBarAudioProgress.setMax(mediaPlayer.getDuration());
        vhItem.seekBarAudioProgress.setProgress(mediaPlayer.getCurrentPosition());
        if (mediaPlayer.isPlaying()) {
            uiUpdateHandler.sendEmptyMessageDelayed(MSG_UPDATE_SEEK_BAR, 100);
            vhItem.img_play_stop.setImageResource(R.drawable.pause_icon);
        } else {
            uiUpdateHandler.removeMessages(MSG_UPDATE_SEEK_BAR);
            vhItem.img_play_stop.setImageResource(R.drawable.play_icon);
        }
    }

    /**
     * Opens the list of users who liked or rebuzzed, with the list type, the id and whether that
     * id is a buzz or a comment.
     */
    public void openWhoLikedScreen(int buzzId, String type, String action) {
        Intent in = new Intent(mContext, PeopleWhoLikeOrRebuzz.class);
        in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        in.putExtra("type", type);
        in.putExtra("buzz_id", buzzId);
        in.putExtra("action", action);
        mActivity.startActivity(in);
    }


    //show loading
    final void showLoadingVisible(boolean isLoading) {
        // Creates the shared dialog once with a non-cancelable "please wait" message; each call
        // then shows it or dismisses it through DialogUtil.safeDismiss.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(mActivity, R.style.progressDialogThemeBlack);
            progressDialog.setMessage(mContext.getResources().getString(R.string.pleasewait));
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        if (isLoading)
            progressDialog.show();
        else
            DialogUtil.safeDismiss(progressDialog);
    }

    /**
     * Asks the user to claim the initial reward first; confirming opens the wallet screen.
     */
    public void checkClaimReward() {
        String message = "Please first claim your initial rewards balance before posting or voting on content.";
        Utility.showDialogOkCancel(mActivity, message, clickBtn -> {
            if (clickBtn) {
                Intent intent = new Intent(mActivity, WalletActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        }, false);
    }

    /**
     * Shows a tooltip above the view that closes on an outside touch or after 10,000 ms, whichever
     * comes first.
     */
    public void warningMessage(String msg, View view) {
        tooltip = new SimpleTooltip.Builder(mActivity)
                .anchorView(view)
                .text(msg)
                .gravity(Gravity.TOP)
                .animated(true)
                .dismissOnOutsideTouch(true)
                .transparentOverlay(true)
                .build();
        tooltip.show();


        // A new Handler on the calling thread's Looper runs the dismiss; it reads the tooltip
        // field when it runs, so if a newer tooltip was shown within the 10 seconds, that newer
        // one is the one closed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (tooltip.isShowing()) {
                    tooltip.dismiss();
                }
            }
        }, 10000);
    }

}
