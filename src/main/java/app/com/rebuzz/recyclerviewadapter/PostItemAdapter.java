/*
 * Feeds a RecyclerView with PaginatedData posts, picking one of seven row layouts per item from
 * its type string, its view type and whether it carries a BuzzComment. Story, buzz and rebuzz rows
 * are bound here through the inner VHItem. Video and comment rows are handed to separate holder
 * classes, which get this adapter back. Tap handlers change the model and the row at once, call
 * DataManager, and settle or undo the change in the callbacks; one ProgressDialog is shared by all
 * of them. A single MediaPlayer and a Handler are shared by every audio row, and playingPosition
 * and playingHolder record which row owns playback and its seek bar.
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
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import androidx.recyclerview.widget.LinearLayoutManager;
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
import app.com.rebuzz.controls.EndlessScroll;
import app.com.rebuzz.controls.SocialTextView;
import app.com.rebuzz.database.ReBuzzOpenHelper;
import app.com.rebuzz.fragment.HomeFragment;
import app.com.rebuzz.linkpreview.WebLinkView;
import app.com.rebuzz.model.BuzzAudio;
import app.com.rebuzz.model.BuzzComment;
import app.com.rebuzz.model.BuzzImage;
import app.com.rebuzz.model.ChoiceArray;
import app.com.rebuzz.model.Data;
import app.com.rebuzz.model.Flag;
import app.com.rebuzz.model.Like;
import app.com.rebuzz.model.Link;
import app.com.rebuzz.model.Main;
import app.com.rebuzz.model.PaginatedData;
import app.com.rebuzz.model.Poll;
import app.com.rebuzz.model.PostImageData;
import app.com.rebuzz.model.Rebuzz;
import app.com.rebuzz.model.Tag;
import app.com.rebuzz.model.bodymodel.VoteData;
import app.com.rebuzz.recyclerviewadapter.viewholder.PostCommentBindViewHolder;
import app.com.rebuzz.recyclerviewadapter.viewholder.PostVideoBindViewHolder;
import app.com.rebuzz.recyclerviewadapter.viewholder.PostVideoCommentBindViewHolder;
import app.com.rebuzz.utility.DialogUtil;

import app.com.rebuzz.utility.ReBuzzPrefereance;
import app.com.rebuzz.utility.Utility;
import app.com.rebuzz.viewpageradapter.ImageAdapter;

import com.arthurivanets.arvi.Config;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.danikula.videocache.HttpProxyCacheServer;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;

import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Implements Handler.Callback so messages posted to uiUpdateHandler reach handleMessage, which
 * advances the playing row's seek bar every 100 ms until the messages are removed.
 */
public class PostItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements Handler.Callback {
    /**
     * Read once in the constructor from the "user_id" preference, with 0 as the default. It is
     * compared with post owners to hide follow, mute and block for one's own posts and to refuse
     * self-votes.
     */
    public int loginUserId;
    /**
     * Obtained through DataManager.getInstance in the constructor and used for every network call
     * the row handlers make.
     */
    public DataManager dataManager;
    /**
     * Assigned by the story VHItem when that row's holder is built. It is made visible just before
     * homeFragment.storyCall asks for the next story page.
     */
    public ProgressBar storyLoading;
    /**
     * Holds the caller's list reference as passed, not a copy. Entries are edited in place by
     * votes, saves and video views, and hiding a post removes an entry, so positions here and in
     * the owner's list move together.
     */
    List<PaginatedData> paginatedDataList;
    Context mContext;
    Activity mActivity;
    /**
     * Rebuilt every time the story row is bound and stays null until then, so addStoriesList has
     * nowhere to forward stories before the first story bind.
     */
    private StoryAdapter storyAdapter;
    private final static String TAG = "PostItemAdapter";
    private LayoutInflater mInflater;
    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder. A code must map to the same holder class in both switches or the casts in
     * onBindViewHolder fail.
     */
    private final int TYPE_BUZZ = 1, TYPE_BUZZ_VIDEO = 2, TYPE_REBUZZ = 3, TYPE_REBUZZ_VIDEO = 4, TYPE_STORY = 5, TYPE_BUZZ_COMMENT = 6, TYPE_BUZZ_VIDEO_COMMENT = 7;
    /**
     * Replaced with a fresh instance at the start of each buzz and rebuzz bind and filled as the
     * row is bound. setRebuzzComment writes into this field, which at that moment is the object of
     * the row being bound.
     */
    private PostImageData postImageData = new PostImageData();
    private ImageAdapter adapter;
    /**
     * Holder whose seek bar and play icon mirror the shared MediaPlayer. onViewRecycled clears it
     * when that holder leaves the screen.
     */
    private RecyclerView.ViewHolder playingHolder;
    /**
     * Shared by every row. A link tap inside a SocialTextView sets it, and the next plain click on
     * a description clears it instead of opening the post, so one tap on a link does not do both.
     */
    private boolean isLinkClick = false;
    /**
     * Recreated on each new playback and set to null by releaseMediaPlayer, so code that touches
     * it after a release must check for null.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();
    private ReBuzzPrefereance reBuzzPrefereance;
    private ReBuzzOpenHelper reBuzzOpenHelper;
    /**
     * What identifies the seek bar refresh message in handleMessage and in the removeMessages
     * calls that stop the refresh loop.
     */
    private static final int MSG_UPDATE_SEEK_BAR = 1845;
    private String currentUserName = "";
    /**
     * Built with this adapter as its callback on the Looper of the thread that runs the
     * constructor.
     */
    private Handler uiUpdateHandler;
    /**
     * Adapter position of the row whose audio is loaded, or -1 when none is. setData compares it
     * with each bound position to reattach a scrolled-back row to the running player.
     */
    private int playingPosition;
    private Config arviConfig;
    /**
     * HttpProxyCacheServer from the application. Every audio URL goes through getProxyUrl before
     * playback or duration reading, so clips are fetched via the local caching proxy.
     */
    private HttpProxyCacheServer proxy;
    /**
     * Positions toggled by toggleSelection. Keys are kept in ascending order by
     * SparseBooleanArray.
     */
    private SparseBooleanArray selectedItems;
    /**
     * Last tooltip built by warningMessage. Each call replaces it, and the delayed dismiss checks
     * whichever tooltip the field holds when it fires.
     */
    private SimpleTooltip tooltip;
    /**
     * Index chosen in the report dialog, read back from the dialog's list view.
     */
    private int selectedFlagIndex = -1;
    /**
     * flag_id and flag_name are parallel arrays filled by showRadioButtonDialog. Index i in both
     * arrays describes the same report reason, so they must always be rebuilt together.
     */
    private int[] flag_id;
    private String[] flag_name;
    /**
     * Created lazily by showLoadingVisible on mActivity and then reused for every loading state in
     * this adapter.
     */
    private ProgressDialog progressDialog;
    /**
     * Set only by the constructor that takes a HomeFragment. The story row's endless scroll reads
     * its paging state and calls storyCall on it.
     */
    private HomeFragment homeFragment;

    /**
     * Builds the adapter without a HomeFragment, so homeFragment stays null. It reads the
     * logged-in user's id and profile name from preferences and prepares the proxy, Handler,
     * DataManager, database helper and inflater.
     */
    public PostItemAdapter(Context mContext, Activity mActivity, List<PaginatedData> paginatedDataList, Config arviConfig) {
        this.mContext = mContext;
        this.mActivity = mActivity;
        this.paginatedDataList = paginatedDataList;
        reBuzzPrefereance = ReBuzzPrefereance.getInstance(mContext);
        loginUserId = reBuzzPrefereance.getIntValue("user_id", 0);
        currentUserName = reBuzzPrefereance.getStringValue(reBuzzPrefereance.PREF_PROFILE_NAME, "");
        this.proxy = MainApplication.getProxy(mContext);
        // -1 marks that no row owns the player yet.
        playingPosition = -1;
        // Registers this adapter as the callback, so MSG_UPDATE_SEEK_BAR messages land in
        // handleMessage on this thread.
        uiUpdateHandler = new Handler(this);
        this.arviConfig = arviConfig;
        dataManager = DataManager.getInstance(mContext);
        selectedItems = new SparseBooleanArray();
        reBuzzOpenHelper = ReBuzzOpenHelper.sharedInstance(mContext);
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Same setup as the first constructor, and it also keeps homeFragment so the story row can
     * page in more stories when scrolled to its end.
     */
    public PostItemAdapter(Context mContext, Activity mActivity, List<PaginatedData> paginatedDataList, Config arviConfig, HomeFragment homeFragment) {
        this.mContext = mContext;
        this.mActivity = mActivity;
        this.paginatedDataList = paginatedDataList;
        reBuzzPrefereance = ReBuzzPrefereance.getInstance(mContext);
        loginUserId = reBuzzPrefereance.getIntValue("user_id", 0);
        this.proxy = MainApplication.getProxy(mContext);
        playingPosition = -1;
        uiUpdateHandler = new Handler(this);
        this.arviConfig = arviConfig;
        dataManager = DataManager.getInstance(mContext);
        selectedItems = new SparseBooleanArray();
        this.homeFragment = homeFragment;
        reBuzzOpenHelper = ReBuzzOpenHelper.sharedInstance(mContext);
        currentUserName = reBuzzPrefereance.getStringValue(reBuzzPrefereance.PREF_PROFILE_NAME, "");
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Inflates the layout for the view type chosen by getItemViewType and wraps it in the matching
     * holder. Story, buzz and rebuzz use VHItem, video types use PostVideoBindViewHolder and
     * comment types use the comment holders. Any other code throws.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View v;
        switch (viewType) {
            // VHItem's constructor only looks up rv_story and storyLoading for this type, so the
            // other VHItem fields stay null for story rows.
            case TYPE_STORY:
                v = mInflater.inflate(R.layout.story_item_layout, viewGroup, false);
                return new VHItem(v, viewType);

            case TYPE_BUZZ_VIDEO:
                v = mInflater.inflate(R.layout.buzz_post_item_video, viewGroup, false);
                return new PostVideoBindViewHolder(viewGroup,v,viewType,arviConfig);

            case TYPE_REBUZZ_VIDEO:
                v = mInflater.inflate(R.layout.rebuzz_post_item_video, viewGroup, false);
                return new PostVideoBindViewHolder(viewGroup,v,viewType,arviConfig);

            case TYPE_BUZZ_VIDEO_COMMENT:
                // Shares its layout with TYPE_BUZZ_COMMENT; only the holder class differs.
                v = mInflater.inflate(R.layout.rebuzz_post_item_comment, viewGroup, false);
                return new PostVideoCommentBindViewHolder(viewGroup,v);

            case TYPE_BUZZ_COMMENT:
                v = mInflater.inflate(R.layout.rebuzz_post_item_comment, viewGroup, false);
                return new PostCommentBindViewHolder(v);

            case TYPE_BUZZ:
                v = mInflater.inflate(R.layout.buzz_post_item, viewGroup, false);
                return new VHItem(v, viewType);
            case TYPE_REBUZZ:
                v = mInflater.inflate(R.layout.rebuzz_post_item, viewGroup, false);
                return new VHItem(v, viewType);

            default:
                // Reached only when a code that getItemViewType never returns is passed in.
                throw new RuntimeException("there is no type that matches the type "
                        + viewType + " + make sure your using types correctly");
        }
    }

    /**
     * Returns "rebuzz" only when the type is exactly "rebuzz". Every other type, including "story"
     * and "buzz_comment", maps to "buzz". A null type throws NullPointerException from equals.
     */
    private String getPostType(int position) {
        PaginatedData paginatedData;
        paginatedData = paginatedDataList.get(position);
        if (paginatedData.getType().equals("buzz")) {
            return "buzz";
        } else if (paginatedData.getType().equals("rebuzz")) {
            return "rebuzz";
        } else {
            return "buzz";
        }
    }

    /**
     * Opens the list of users behind a post's likes or rebuzzes. Callers here pass "likes" or
     * "rebuzzes" as type, and action is always "buzz".
     */
    public void openWhoLikedScreen(int buzzId, String type) {
            Intent intent = new Intent(mContext,
                    PeopleWhoLikeOrRebuzz.class);
            // FLAG_ACTIVITY_NEW_TASK is set on the intent here, although it is started from
            // mActivity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("type", type);
            intent.putExtra("buzz_id", buzzId);
            intent.putExtra("action","buzz");
            mActivity.startActivity(intent);
    }

    /**
     * Recomputes the view type for the position and dispatches to the matching binder. Each cast
     * relies on onCreateViewHolder having built the holder class that belongs to the same code.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final int viewType = getItemViewType(position);
        switch (viewType) {

            case TYPE_BUZZ:
                setDataBuzz(holder, position);
                break;
            case TYPE_REBUZZ:
                setDataReBuzz(holder, position);
                break;

            case TYPE_BUZZ_COMMENT:
                // Comment and video rows get the item, both contexts, the position, the
                // preferences object and this adapter; binding is done by their holders.
                PaginatedData paginatedData = paginatedDataList.get(position);
                ((PostCommentBindViewHolder)holder).bindData(paginatedData, mActivity,mContext,position,reBuzzPrefereance,this,0);
                break;

            case TYPE_BUZZ_VIDEO_COMMENT:
                ((PostVideoCommentBindViewHolder)holder).bindData(paginatedDataList.get(position), mActivity,mContext,position,reBuzzPrefereance,this,0);
                break;

            case TYPE_STORY:
                // Story data is read from the first list entry no matter which position is being
                // bound, and a new StoryAdapter is set on each bind. The row therefore shows
                // stories nested in paginatedDataList.get(0).
                storyAdapter = new StoryAdapter(mActivity, mContext, paginatedDataList.get(0).getPaginatedData());
                ((VHItem) holder).rv_story.setAdapter(storyAdapter);
                ((VHItem) holder).rv_story.setNestedScrollingEnabled(false);
                break;

            // Both video types share one holder class and receive viewType to tell the two layouts
            // apart.
            case TYPE_BUZZ_VIDEO:
                ((PostVideoBindViewHolder)holder).bindData(viewType,paginatedDataList.get(position), mActivity,mContext,position,reBuzzPrefereance,this);
                break;

            case TYPE_REBUZZ_VIDEO:
                ((PostVideoBindViewHolder)holder).bindData(viewType,paginatedDataList.get(position), mActivity,mContext,position,reBuzzPrefereance,this);
                break;
        }
    }

    /**
     * Binds a TYPE_BUZZ row in this order: tag chip, names, text, link preview, verified badge,
     * poll, boost or time, then setData for shared fields and media, then the rebuzz or like
     * banner, and last the click listeners. Every branch sets both the shown and the hidden state,
     * because holders are reused for other posts.
     */
    private void setDataBuzz(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((VHItem) holder).relPostFooterComment.setVisibility(View.GONE);
        // A fresh PostImageData per bind keeps the gallery listener of a reused holder from seeing
        // the previous post's data.
        postImageData = new PostImageData();
        final PaginatedData paginatedData = paginatedDataList.get(position);
        // A tag turns on the hashtag chip: the name shows the full tag, and the round label shows
        // one upper-case letter from it.
        if (paginatedData.getTag() != null) {
            final Tag tag = paginatedData.getTag();

            ((VHItem) holder).txtHashTagName.setVisibility(View.VISIBLE);
            ((VHItem) holder).txtHashTagProfile.setVisibility(View.VISIBLE);
            ((VHItem) holder).txtHashTagName.setText(tag.getTag());
            // The letter after the "#" or "$"; a shorter tag shows its own first letter, if any.
            ((VHItem) holder).txtHashTagProfile.setText((tag.getTag().length() > 1 ? String.valueOf(tag.getTag().charAt(1)) : tag.getTag()).toUpperCase());
            ((VHItem) holder).txtHashTagProfile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((VHItem) holder).txtHashTagName.performClick();
                }
            });
            ((VHItem) holder).txtHashTagName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int optionType;
                    // A tag type of "hashtag" passes option 1 to Utility.openHashTag; any other
                    // tag type passes 5. The tag text and the buzz id are passed along unchanged.
                    optionType = tag.getTagType().equals("hashtag") ? 1 : 5;
                    Utility.openHashTag(optionType, tag.getTag(), mContext, paginatedData.getBuzzId());
                }
            });

        } else {
            ((VHItem) holder).txtHashTagName.setVisibility(View.GONE);
            ((VHItem) holder).txtHashTagProfile.setVisibility(View.GONE);
        }

        // Blank or missing names set empty text, so a recycled row never keeps an earlier post's
        // name.
        if (paginatedData.getDisplayName() != null && !paginatedData.getDisplayName().equals("")) {

            ((VHItem) holder).txtDisplayName.setText(Utility.decodeRawUrl(paginatedData.getDisplayName()));
        } else {

            ((VHItem) holder).txtDisplayName.setText("");
        }
        if (paginatedData.getUsername() != null && !paginatedData.getUsername().equals("")) {
            // The username is also stored for the image gallery opened from this row.
            postImageData.setUserName(paginatedData.getUsername());
            ((VHItem) holder).txtUserName.setText(String.format("@%s",paginatedData.getUsername()));
        } else {

            ((VHItem) holder).txtUserName.setText("");
        }
        ((VHItem) holder).txtDisplayName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A user id of 0 means no profile to open, so the tap does nothing.
                if (paginatedData.getUserId()!=0) {
                    mActivity.startActivity(new Intent(mContext, ProfileActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("user_id", paginatedData.getUserId()));
                }
            }
        });
        // Text is taken from buzz text, then comment, then reply, and the first non-empty one
        // wins. URLDecoder turns "%0A" into a newline and "+" into a space. Newlines become "<br>"
        // so Html.fromHtml keeps the line breaks, and the "" + concatenation turns the Spanned
        // into a plain String.
        if (paginatedData.getBuzzText() != null && !"".equals(paginatedData.getBuzzText())) {
            String buzztext = "" + Html.fromHtml(URLDecoder.decode(paginatedData.getBuzzText()).replace("\n", "<br>"));
            // The gallery gets the raw, undecoded text, not the rendered string.
            postImageData.setBuzzText(paginatedData.getBuzzText());
            ((VHItem) holder).textDescription.setVisibility(View.VISIBLE);
            ((VHItem) holder).textDescription.setLinkText(buzztext);
        } else if (paginatedData.getComment() != null && !"".equals(paginatedData.getComment())) {
            postImageData.setBuzzText(paginatedData.getComment());
            String buzztext = "" + Html.fromHtml(URLDecoder.decode(paginatedData.getComment()).replace("\n", "<br>"));
            ((VHItem) holder).textDescription.setVisibility(View.VISIBLE);
            ((VHItem) holder).textDescription.setLinkText(buzztext);
        } else if (paginatedData.getReply() != null && !"".equals(paginatedData.getReply())) {
            postImageData.setBuzzText(paginatedData.getReply());
            String buzztext = "" + Html.fromHtml(URLDecoder.decode(paginatedData.getReply()).replace("\n", "<br>"));
            ((VHItem) holder).textDescription.setVisibility(View.VISIBLE);
            ((VHItem) holder).textDescription.setLinkText(buzztext);
        } else {
            ((VHItem) holder).textDescription.setVisibility(View.GONE);

        }


        // WebLinkView fills and shows itself from the web meta and the buzz id; without meta the
        // preview is hidden.
        if (paginatedData.getWebMeta() != null) {

            ((VHItem) holder).webLinkPreview.setLinkForWebMeta(((VHItem) holder).webLinkPreview, paginatedData.getWebMeta(), paginatedData.getBuzzId());
        } else {
            ((VHItem) holder).webLinkPreview.setVisibility(View.GONE);
        }

        // Only the value 1 shows the verified badge; every other value hides it.
        if (paginatedData.getProfile_verified() == 1) {
            ((VHItem) holder).imgProfileVerified.setVisibility(View.VISIBLE);
        } else {
            ((VHItem) holder).imgProfileVerified.setVisibility(View.GONE);
        }
        if (paginatedData.getPoll() != null) {
            ((VHItem) holder).poll_linear_layout.setVisibility(View.VISIBLE);

            // Passing "buzz" makes votes from this poll target the item's own buzz id, and a
            // results tap opens that buzz.
            setPollView(((VHItem) holder).poll_linear_layout, paginatedData.getPoll(), "buzz", position);
        } else {
            ((VHItem) holder).poll_linear_layout.setVisibility(View.GONE);
        }
        // Boosted posts show the boost icon in place of the time.
        if (paginatedData.isBoost()) {
            ((VHItem) holder).imgIsBoost.setVisibility(View.VISIBLE);
            ((VHItem) holder).txtPostTime.setVisibility(View.GONE);
        } else {
            ((VHItem) holder).imgIsBoost.setVisibility(View.GONE);
            ((VHItem) holder).txtPostTime.setVisibility(View.VISIBLE);
        }
        // The date is shown after a bullet, so "2h" appears as "•2h". An empty string clears the
        // field.
        if (!"".equals(paginatedData.getDate())) {
            ((VHItem) holder).txtPostTime.setText(String.format("•%s" , paginatedData.getDate()));
        } else {
            ((VHItem) holder).txtPostTime.setText("");
        }

        // Fills the avatar, reward, counters, vote and rebuzz states, media and most of
        // postImageData. It runs before the banner code below, which then adds the rebuzz to
        // postImageData.
        setData(holder, position, paginatedData, postImageData);
        // A Rebuzz takes priority over a Like, so at most one banner is shown. With neither, or
        // with an empty title, the banner is hidden and cleared.
        if (paginatedData.getRebuzz() != null) {
            postImageData.setRebuzz(paginatedData.getRebuzz());
            final Rebuzz rebuzz = paginatedData.getRebuzz();
            // The icon is set each time, because a reused holder may still show the other banner's
            // icon.
            if ((rebuzz.getTitle() != null && !rebuzz.getTitle().equals(""))) {
                ((VHItem) holder).linPostRebuzz.setVisibility(View.VISIBLE);
                ((VHItem) holder).imgPostLike.setImageResource(R.drawable.post_rebuzz_icon);
                ((VHItem) holder).linPostRebuzz.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the list of users who rebuzzed this buzz.
                        openWhoLikedScreen(paginatedData.getBuzzId(), "rebuzzes");
                    }
                });
                ((VHItem) holder).txtRebuzzName.setText(Utility.decodeRawUrl(rebuzz.getTitle()));
            } else {
                ((VHItem) holder).linPostRebuzz.setVisibility(View.GONE);
                ((VHItem) holder).txtRebuzzName.setText("");
            }
        } else if (paginatedData.getLike() != null) {
            // Only reached when there is no Rebuzz; the banner then names who liked the post and
            // opens the likes list.
            final Like like = paginatedData.getLike();
            if ((like.getTitle() != null && !like.getTitle().equals(""))) {
                ((VHItem) holder).imgPostLike.setImageResource(R.drawable.post_like_icon);
                ((VHItem) holder).linPostRebuzz.setVisibility(View.VISIBLE);
                ((VHItem) holder).linPostRebuzz.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openWhoLikedScreen(paginatedData.getBuzzId(), "likes");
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
        // Listeners are attached last and capture this position's PaginatedData, so taps act on
        // the item this bind showed.
        setClickListener(holder, position, paginatedData);
    }

    /**
     * Binds a TYPE_REBUZZ row. The item's own fields fill the outer header and text, and the
     * nested Rebuzz fills the inner block with its own user, text, media, comment and actions.
     * Without a nested Rebuzz the footer is hidden and the row gets the plain buzz listeners.
     */
    private void setDataReBuzz(@NonNull RecyclerView.ViewHolder holder, int position) {

        postImageData = new PostImageData();
        final PaginatedData paginatedData = paginatedDataList.get(position);

        // Same text fallback and decoding as setDataBuzz: buzz text, then comment, then reply.
        if (paginatedData.getBuzzText() != null && !"".equals(paginatedData.getBuzzText())) {
            postImageData.setBuzzText(paginatedData.getBuzzText());
            String buzztext = "" + Html.fromHtml(URLDecoder.decode(paginatedData.getBuzzText()).replace("\n", "<br>"));
            ((VHItem) holder).textDescription.setVisibility(View.VISIBLE);
            ((VHItem) holder).textDescription.setLinkText(buzztext);
        } else if (paginatedData.getComment() != null && !"".equals(paginatedData.getComment())) {
            postImageData.setBuzzText(paginatedData.getComment());
            String buzztext = "" + Html.fromHtml(URLDecoder.decode(paginatedData.getComment()).replace("\n", "<br>"));
            ((VHItem) holder).textDescription.setVisibility(View.VISIBLE);
            ((VHItem) holder).textDescription.setLinkText(buzztext);
        } else if (paginatedData.getReply() != null && !"".equals(paginatedData.getReply())) {
            postImageData.setBuzzText(paginatedData.getReply());
            String buzztext = "" + Html.fromHtml(URLDecoder.decode(paginatedData.getReply()).replace("\n", "<br>"));
            ((VHItem) holder).textDescription.setVisibility(View.VISIBLE);
            ((VHItem) holder).textDescription.setLinkText(buzztext);
        } else {
            ((VHItem) holder).textDescription.setVisibility(View.GONE);

        }


        if (paginatedData.getPoll() != null) {
            ((VHItem) holder).poll_linear_layout.setVisibility(View.VISIBLE);
            // "rebuzz" makes poll votes target getParent_buzz_id, while a tap on results opens the
            // nested rebuzz's id.
            setPollView(((VHItem) holder).poll_linear_layout, paginatedData.getPoll(), "rebuzz", position);
        } else {
            ((VHItem) holder).poll_linear_layout.setVisibility(View.GONE);
        }
        if (paginatedData.getWebMeta() != null) {

            ((VHItem) holder).webLinkPreview.setLinkForWebMeta(((VHItem) holder).webLinkPreview, paginatedData.getWebMeta(), paginatedData.getBuzzId());
        } else {
            ((VHItem) holder).webLinkPreview.setVisibility(View.GONE);
        }
        if (paginatedData.getProfile_verified() == 1) {
            ((VHItem) holder).imgProfileVerified.setVisibility(View.VISIBLE);
        } else {
            ((VHItem) holder).imgProfileVerified.setVisibility(View.GONE);
        }
        if (paginatedData.getDisplayName() != null && !paginatedData.getDisplayName().equals("")) {

            ((VHItem) holder).txtDisplayName.setText(Utility.decodeRawUrl(paginatedData.getDisplayName()));
        } else {

            ((VHItem) holder).txtDisplayName.setText("");
        }
        // The outer time goes into txtPostTimeRebuzz, because txtPostTime is used below for the
        // nested Rebuzz's date.
        if (!"".equals(paginatedData.getDate())) {
            ((VHItem) holder).txtPostTimeRebuzz.setText(String.format("•%s" , paginatedData.getDate()));
        } else {
            ((VHItem) holder).txtPostTimeRebuzz.setText("");
        }
        if (paginatedData.getUsername() != null && !paginatedData.getUsername().equals("")) {
            // Unlike setDataBuzz, the username here goes through Utility.decodeRawUrl before the
            // "@" is added.
            postImageData.setUserName(paginatedData.getUsername());
            ((VHItem) holder).txtUserName.setText(String.format("@%s", Utility.decodeRawUrl(paginatedData.getUsername())));
        } else {

            ((VHItem) holder).txtUserName.setText("");
        }
        // setData sets the outer avatar and gallery data first, so the nested Rebuzz values
        // written below replace them in postImageData.
        setData(holder, position, paginatedData, postImageData);
        if (paginatedData.getRebuzz() != null) {
            postImageData.setRebuzz(paginatedData.getRebuzz());
            final Rebuzz rebuzz = paginatedData.getRebuzz();
            if (!"".equals(paginatedData.getDate())) {
                ((VHItem) holder).txtPostTime.setText(String.format("•%s" , rebuzz.getDate()));
            } else {
                ((VHItem) holder).txtPostTime.setText("");
            }

            // Name, handle, badge and avatar of the nested Rebuzz fill the inner header, each
            // cleared or hidden when missing.
            if (rebuzz.getDisplayName() != null && !rebuzz.getDisplayName().equals("")) {

                ((VHItem) holder).txtRebuzzUserName.setText(Utility.decodeRawUrl(rebuzz.getDisplayName()));
            } else {

                ((VHItem) holder).txtRebuzzUserName.setText("");
            }
            if (rebuzz.getUserName() != null && !rebuzz.getUserName().equals("")) {
                // The gallery now carries the nested post's username instead of the outer one.
                postImageData.setUserName(rebuzz.getUserName());
                ((VHItem) holder).txtRebuzzDomainName.setText(String.format("@%s",rebuzz.getUserName()));
            } else {

                ((VHItem) holder).txtRebuzzDomainName.setText("");
            }
            if (rebuzz.getProfile_verified() == 1) {
                ((VHItem) holder).imgProfileVerifiedRebuzz.setVisibility(View.VISIBLE);
            } else {
                ((VHItem) holder).imgProfileVerifiedRebuzz.setVisibility(View.GONE);
            }
            if (rebuzz.getUserImage() != null && !rebuzz.getUserImage().equals("")) {
                // Replaces the user image that setData stored, because setData ran first.
                postImageData.setUserImage(rebuzz.getUserImage());
                Picasso.get().load(rebuzz.getUserImage()).placeholder(R.drawable.profile_placeholder200x200).into(((VHItem) holder).imgRebuzzUserProfile);
            } else {
                Picasso.get().load(R.drawable.profile_placeholder200x200).into(((VHItem) holder).imgRebuzzUserProfile);
            }
            if (rebuzz.getComment() != null && !rebuzz.getComment().equals("")) {
                // Only URL-decoded, not passed through Html.fromHtml, so newlines stay as they are
                // in the text.
                String buzztext = URLDecoder.decode(rebuzz.getComment());
                ((VHItem) holder).textRebuzzDescription.setLinkText(buzztext);
            } else {
                ((VHItem) holder).textRebuzzDescription.setText("");
            }
            // The inner preview is keyed by the Rebuzz id instead of the outer buzz id.
            if (rebuzz.getWebMeta() != null) {
                ((VHItem) holder).webLinkPreviewRebuzz.setLinkForWebMeta(((VHItem) holder).webLinkPreviewRebuzz, rebuzz.getWebMeta(), rebuzz.getRebuzz_id());
            } else {
                ((VHItem) holder).webLinkPreviewRebuzz.setVisibility(View.GONE);
            }

            // A GIF takes priority over a still image. The GIF goes through Glide via loadGif, the
            // still image through Picasso with the video placeholder.
            if (rebuzz.getGiphyUrl() != null && !rebuzz.getGiphyUrl().equals("")) {
                ((VHItem) holder).imgGifPreviewRebuzz.setVisibility(View.VISIBLE);
                loadGif(rebuzz.getGiphyUrl(), ((VHItem) holder).imgGifPreviewRebuzz);
            } else if (rebuzz.getImage() != null && !rebuzz.getImage().equals("")) {
                ((VHItem) holder).imgGifPreviewRebuzz.setVisibility(View.VISIBLE);
                Picasso.get().load(rebuzz.getImage()).placeholder(R.drawable.placeholder_video).into(((VHItem) holder).imgGifPreviewRebuzz);
            } else {
                ((VHItem) holder).imgGifPreviewRebuzz.setVisibility(View.GONE);
            }

            ((VHItem) holder).textRebuzzDescription.setOnLinkClickListener(new SocialTextView.OnLinkClickListener() {
                @Override
                public void onLinkClicked(int mode, String matchedText) {
                    // Marks the link tap so the description's click listener skips opening the
                    // post for this same touch.
                    isLinkClick = true;
                    if (mode==SocialTextView.MENTION){
                        // A mention opens the profile for each link whose username equals the
                        // trimmed match and records a "profile" statistic against the Rebuzz id.
                        // No matching link means nothing happens.
                        if ((rebuzz.getLinks() != null && rebuzz.getLinks().size() > 0)) {
                            for (Link link:rebuzz.getLinks()){
                                if (link.getUserName().equals(matchedText.trim())) {
                                    mActivity.startActivity(new Intent(mContext, ProfileActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("user_id", link.getUserId()));
                                    dataManager.buzzStatistics(rebuzz.getRebuzz_id(),"profile");
                                }
                            }
                        }
                    }
                    else {
                        // Non-mention modes are passed to Utility.openHashTag with the mode and
                        // the Rebuzz id.
                        Utility.openHashTag(mode,matchedText,mContext,rebuzz.getRebuzz_id());
                    }
                }
            });

            ((VHItem) holder).linRebuzzPostClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the nested post's detail with type "rebuzz" and its id as a string.
                    Intent intent = new Intent(mActivity, PostDetailActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra(PostDetailActivity.POST_DETAIl_ID, "" + rebuzz.getRebuzz_id());
                    intent.putExtra(PostDetailActivity.POST_DETAIl_TYPE, "rebuzz");
                    mActivity.startActivity(intent);
                }
            });
            ((VHItem) holder).textRebuzzDescription.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Consumes the flag left by the link handler; a plain tap forwards to the
                    // inner post's click area.
                    if (isLinkClick) {
                        isLinkClick = false;
                    } else {
                        ((VHItem) holder).linRebuzzPostClick.performClick();
                    }
                }
            });
            ((VHItem) holder).txtRebuzzUserName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A user id of 0 means no profile; the name and avatar of the nested post both
                    // open the same profile.
                    if (rebuzz.getUserId()!=0) {
                        mActivity.startActivity(new Intent(mContext, ProfileActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("user_id", rebuzz.getUserId()));
                    }
                }
            });
            ((VHItem) holder).imgRebuzzUserProfile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (rebuzz.getUserId()!=0) {
                        mActivity.startActivity(new Intent(mContext, ProfileActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("user_id", rebuzz.getUserId()));
                    }
                }
            });
            // The comment block appears only when the nested Rebuzz carries a BuzzComment, and
            // setRebuzzComment binds it.
            if (rebuzz.getBuzzComment() != null) {
                ((VHItem) holder).linComment.setVisibility(View.VISIBLE);
                final BuzzComment buzzComment = rebuzz.getBuzzComment();
                setRebuzzComment(buzzComment, holder, position);
            } else {
                ((VHItem) holder).linComment.setVisibility(View.GONE);
            }
            ((VHItem) holder).relPostFooterComment.setVisibility(View.VISIBLE);
            // Actions act on the nested Rebuzz; poster_user_id is the outer item's user id, used
            // for the header profile taps.
            setRebuzzClickListener(holder, position, rebuzz, paginatedData.getUserId());

        } else {
            ((VHItem) holder).relPostFooterComment.setVisibility(View.GONE);
            // Without a nested Rebuzz the row behaves like a plain buzz row.
            setClickListener(holder, position, paginatedData);
        }
    }

    /**
     * When the holder leaving the screen shows the playing audio, its seek bar and icon are reset
     * and the refresh loop stops, while the player keeps running. playingPosition stays set, so
     * setData reattaches the row when that position is bound again.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);

        // Both sides can be -1. A holder with no position while nothing plays also matches, and
        // then updateNonPlayingView(null) only removes pending seek messages.
        if (playingPosition == holder.getAdapterPosition()) {
            updateNonPlayingView(playingHolder);
            playingHolder = null;
        }
    }

    /**
     * Builds the voting view of a poll the user has not answered: one tappable row per non-null
     * choice, then the vote count footer. Choice index i is sent as vote number i + 1.
     */
    private void setPollViewChoice(LinearLayout ll_poll, Poll poll,String postType,int position) {
        // The layout is reused between binds, so old choice or result rows are removed first.
        ll_poll.removeAllViews();
        if (poll.getChoiceArray() != null) {
            List<ChoiceArray> choiceArray = poll.getChoiceArray();
            for (int i = 0; i < choiceArray.size(); i++) {
                final ChoiceArray choiceArrayLocal = choiceArray.get(i);
                if (choiceArrayLocal != null) {
                    // Inflated with a null parent, so layout attributes on the item's root are not
                    // applied.
                    View view = LayoutInflater.from(mContext).inflate(R.layout.poll_layout_item_choice, null);
                    RelativeLayout relRatting =
                            (RelativeLayout)view.findViewById(R.id.relRatting);
                    // Tags read "choice_1", "choice_2" and so on, numbered in the same 1-based way
                    // as the votes.
                    relRatting.setTag("choice_"+(i + 1));
                    TextView txt_answer = (TextView) view.findViewById(app.com.rebuzz.R.id.txt_answer);
                    txt_answer.setText(Utility.decodeRawUrl(choiceArrayLocal.getChoiceTitle()));
                    final int finalI = i;
                    // Logged-out users are sent to login. Otherwise the vote is sent and loading
                    // shows until the callback.
                    relRatting.setOnClickListener(view1 -> {
                        if (!Utility.isLoggedIn(mContext)){
                            Utility.openLoginActivity(mContext,"PostItemAdapter",0);
                        }else {
                            showLoadingVisible(true);
                            int buzzId;
                            // Rebuzz rows vote on the parent buzz id; buzz rows vote on their own
                            // id.
                            if (postType.equalsIgnoreCase("rebuzz")){
                                buzzId = paginatedDataList.get(position).getParent_buzz_id();
                            }
                            else {
                                buzzId = paginatedDataList.get(position).getBuzzId();
                            }
                            // The vote number is 1-based: tapping the third choice sends 3.
                            Utility.pollVote(mActivity, dataManager, buzzId,finalI+1  ,new CallbackConfirmation() {
                                @Override
                                public void onSuccess(Main main) {
                                    showLoadingVisible(false);
                                    // Only an "ok" reply that carries a poll updates anything. The
                                    // new poll is stored in the list entry and the view is rebuilt
                                    // through setPollView, which shows results when that poll has
                                    // the user's choice set.
                                    if (main != null && main.getStatus() != null && main.getStatus().equalsIgnoreCase("ok") && main.getData() != null && main.getData().getPoll() != null) {
                                        paginatedDataList.get(position).setPoll(main.getData().getPoll());
                                        setPollView(ll_poll,main.getData().getPoll(),postType,position);
                                    }
                                }

                                @Override
                                public void onError(String errorDescription) {
                                    // On failure the loading dialog is hidden and the choices stay
                                    // as they were, ready for another tap.
                                    showLoadingVisible(false);
                                }
                            });
                        }

                    });
                    ll_poll.addView(view);
                }
            }
            ll_poll.addView(addViewTimePoll(poll,postType,position));
        }
    }

    /**
     * Builds the poll footer with the vote count, a singular or plural label and the remaining
     * time or the final results text. Tapping it opens the voter list, but only for the poll's
     * owner.
     */
    private View addViewTimePoll(final Poll poll,String postType,int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.poll_layout_count_view, null);
        TextView txtVoteCount = (TextView) view.findViewById(R.id.txtVoteCount);
        TextView txtLblVote = (TextView) view.findViewById(R.id.txtLblVote);
        TextView txtPollTime = (TextView) view.findViewById(R.id.txtPollTime);
        if (poll.getVotes() != null) {
            txtVoteCount.setText("" + poll.getVotes());
            // Only counts above 1 use the plural: 0 and 1 give "Vote", 2 gives "Votes". Without a
            // count it shows "0 Vote".
            txtLblVote.setText((poll.getVotes() > 1) ? "Votes" : "Vote");
        } else {
            txtVoteCount.setText("0");
            txtLblVote.setText("Vote");
        }
        view.setOnClickListener(view1 ->{
            // Only the poll's owner can open the voter list; for everyone else the tap does
            // nothing.
            if (poll.getIsMyPoll()) {
                int buzzId ;
                if (postType.equalsIgnoreCase("rebuzz")){
                    buzzId = paginatedDataList.get(position).getParent_buzz_id();
                }
                else {
                    buzzId = paginatedDataList.get(position).getBuzzId();
                }
             // The voter list is opened with type "choice" for the buzz id chosen above.
             Utility.openWhoVotedLikedAndRebuzz(mContext,buzzId,"choice");
            }

        });

        // A finished poll shows the final results string. A running poll shows its time after a
        // bullet. With neither, the layout's own text stays.
        if (poll.getIsContinue() != null && !poll.getIsContinue()) {
            txtPollTime.setText(R.string.final_results);
        } else if (poll.getPollTime() != null) {
            txtPollTime.setText(String.format("•%s", poll.getPollTime()));
        }
        return view;
    }

    /**
     * Order decides ties. Story is first. Next comes buzz + video + comment, then any video buzz,
     * then any video rebuzz, then buzz + comment, then plain buzz or "buzz_comment", then rebuzz.
     * Anything else falls back to TYPE_BUZZ. For example, a "buzz" with view type "video" and a
     * BuzzComment gives TYPE_BUZZ_VIDEO_COMMENT. The same buzz without video gives
     * TYPE_BUZZ_COMMENT.
     */
    @Override
    public int getItemViewType(int position) {

        final PaginatedData paginatedData = paginatedDataList.get(position);

        // A null type throws NullPointerException here.
        if (paginatedData.getType().equals("story")) {

            return TYPE_STORY;
        }
        if (paginatedData.getType().equals("buzz") && paginatedData.getViewType() != null
                && paginatedData.getViewType().equals("video") && paginatedData.getBuzzComment()!=null) {

            return TYPE_BUZZ_VIDEO_COMMENT;
        }
        if (paginatedData.getType().equals("buzz") && paginatedData.getViewType() != null
                && paginatedData.getViewType().equals("video")) {

            return TYPE_BUZZ_VIDEO;
        }
        if (paginatedData.getType().equals("rebuzz") && paginatedData.getViewType() != null
                && paginatedData.getViewType().equals("video")) {

            return TYPE_REBUZZ_VIDEO;
        }
        if (paginatedData.getType().equals("buzz") && paginatedData.getBuzzComment()!=null) {

            return TYPE_BUZZ_COMMENT;
        }
        if (paginatedData.getType().equals("buzz") || paginatedData.getType().equals("buzz_comment")) {

            return TYPE_BUZZ;
        } else if (paginatedData.getType().equals("rebuzz")) {

            return TYPE_REBUZZ;
        }
        return TYPE_BUZZ;
    }

    @Override
    public int getItemCount() {
        // One row per list entry; the story strip is itself an entry.
        return paginatedDataList.size();
    }

    /**
     * Fills the comment block inside a rebuzz row and wires its profile, link, detail, rebuzz,
     * vote, reward and image actions. It writes the comment's username, image and upvotes into the
     * postImageData field of the row being bound.
     */
    @SuppressLint("DefaultLocale")
    private void setRebuzzComment(BuzzComment buzzComment, RecyclerView.ViewHolder holder, int position) {
        // A null comment leaves the block and its listeners as they were.
        if (buzzComment != null){
            if (buzzComment.getDisplayName() != null && !buzzComment.getDisplayName().equals("")) {

                ((VHItem) holder).txtDisplayNameComment.setText(Utility.decodeRawUrl(buzzComment.getDisplayName()));
            } else {

                ((VHItem) holder).txtDisplayNameComment.setText("");
            }
            if (buzzComment.getDate() !=null && !buzzComment.getDate().equals("")) {
                ((VHItem) holder).txtPostTimeComment.setText(String.format("•%s" , buzzComment.getDate()));
            } else {
                ((VHItem) holder).txtPostTimeComment.setText("");
            }
            if (buzzComment.getProfile_verified() == 1) {
                ((VHItem) holder).imgProfileVerifiedComment.setVisibility(View.VISIBLE);
            } else {
                ((VHItem) holder).imgProfileVerifiedComment.setVisibility(View.GONE);
            }
            // A GIF URL takes priority over an image, and both are loaded through loadGif.
            if (buzzComment.getGiphyUrl() != null && !buzzComment.getGiphyUrl().equals("")) {
                ((VHItem) holder).imgGifPreviewComment.setVisibility(View.VISIBLE);
                loadGif(buzzComment.getGiphyUrl(), ((VHItem) holder).imgGifPreviewComment);
            } else if (buzzComment.getImage() != null && !buzzComment.getImage().equals("")) {
                ((VHItem) holder).imgGifPreviewComment.setVisibility(View.VISIBLE);
                loadGif(buzzComment.getImage(), ((VHItem) holder).imgGifPreviewComment);
            } else {
                ((VHItem) holder).imgGifPreviewComment.setVisibility(View.GONE);
            }
            // The comment's link preview is keyed with 0 instead of a post id.
            if (buzzComment.getWebMeta() != null) {
                ((VHItem) holder).webLinkPreviewComment.setLinkForWebMeta(((VHItem) holder).webLinkPreviewComment, buzzComment.getWebMeta(), 0);
            } else {
                ((VHItem) holder).webLinkPreviewComment.setVisibility(View.GONE);
            }
            if (buzzComment.getUserName() != null && !buzzComment.getUserName().equals("")) {
                postImageData.setUserName(buzzComment.getUserName());
                ((VHItem) holder).txtUserNameComment.setText(String.format("@%s",buzzComment.getUserName()));
            } else {
                ((VHItem) holder).txtUserNameComment.setText("");
            }
            if (buzzComment.getUserImage() != null && !buzzComment.getUserImage().equals("")) {
                postImageData.setUserImage(buzzComment.getUserImage());
                Picasso.get().load(buzzComment.getUserImage()).placeholder(R.drawable.profile_placeholder200x200).into(((VHItem) holder).imgUserProfileComment);
            } else {
                Picasso.get().load(R.drawable.profile_placeholder200x200).into(((VHItem) holder).imgUserProfileComment);
            }
            if (buzzComment.getComment() != null && !buzzComment.getComment().equals("")) {
                String buzztext = URLDecoder.decode(buzzComment.getComment());
                ((VHItem) holder).textDescriptionComment.setLinkText(buzztext);
            } else {
                ((VHItem) holder).textDescriptionComment.setText("");
            }
            // 0 means the user has not rebuzzed this comment: the button stays enabled in the
            // normal color. Any other value disables it and uses the accent color.
            if (buzzComment.getUserHasRebuzzed() == 0) {
                ((VHItem) holder).llRebuzzComment.setEnabled(true);
                ((VHItem) holder).txtTotalReBuzzComment.setTextColor(mContext.getResources().getColor(R.color.textColor));
                ((VHItem) holder).imgRebuzzComment.setColorFilter(ContextCompat.getColor(mContext, R.color.textColor));
            } else {
                ((VHItem) holder).llRebuzzComment.setEnabled(false);
                ((VHItem) holder).txtTotalReBuzzComment.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
                ((VHItem) holder).imgRebuzzComment.setColorFilter(ContextCompat.getColor(mContext, R.color.colorAccent));
            }
            // Null or zero totals show "0".
            if (buzzComment.getTotalRebuzzes() != null && buzzComment.getTotalRebuzzes() != 0) {
                ((VHItem) holder).txtTotalReBuzzComment.setText(String.format("%d", buzzComment.getTotalRebuzzes()));
            } else {
                ((VHItem) holder).txtTotalReBuzzComment.setText("0");
            }
            ((VHItem) holder).textDescriptionComment.setOnLinkClickListener((mode, matchedText) -> {

                // Same link-tap flag as the post description, so the tap is not also treated as a
                // tap on the comment.
                isLinkClick = true;
                if (mode==SocialTextView.MENTION){
                    if ((buzzComment.getLinks() != null && buzzComment.getLinks().size() > 0)) {
                        for (Link link:buzzComment.getLinks()){
                            if (link.getUserName().equals(matchedText.trim())) {
                                // Links without a user id are skipped instead of opening an empty
                                // profile.
                                if (link.getUserId() != null) {
                                    mActivity.startActivity(new Intent(mContext, ProfileActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("user_id", link.getUserId()));
                                }
                            }
                        }
                    }
                }
                else {
                    // Hashtags in a comment open with buzz id 0.
                    Utility.openHashTag(mode,matchedText,mContext,0);
                }

            });
            ((VHItem) holder).textDescriptionComment.setOnClickListener(view -> {
                // Consumes a pending link tap; a plain tap opens the comment's post detail through
                // linComment.
                if (isLinkClick) {
                    isLinkClick = false;
                } else {
                    ((VHItem) holder).linComment.performClick();
                }
            });
            ((VHItem) holder).llRebuzzComment.setOnClickListener(v -> rebuzzWithComment(buzzComment, holder));
            ((VHItem) holder).linComment.setOnClickListener(v -> {
                // Opens detail with type "rebuzz" and the comment's buzz id.
                Intent intent = new Intent(mActivity, PostDetailActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(PostDetailActivity.POST_DETAIl_TYPE, "rebuzz");
                intent.putExtra(PostDetailActivity.POST_DETAIl_ID, "" + buzzComment.getBuzzId());
                mActivity.startActivity(intent);
            });
            ((VHItem) holder).imgUserProfileComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (buzzComment.getUserId()!=0) {
                        mActivity.startActivity(new Intent(mContext, ProfileActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("user_id", buzzComment.getUserId()));
                    }
                }
            });
            ((VHItem) holder).txtUserNameComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (buzzComment.getUserId()!=0) {
                        mActivity.startActivity(new Intent(mContext, ProfileActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("user_id", buzzComment.getUserId()));
                    }
                }
            });
            // The upvote count is also stored in the gallery data when non-zero; null or zero
            // shows "0".
            if (buzzComment.getUpVotes() != null && buzzComment.getUpVotes() != 0) {
                ((VHItem) holder).txtTotalLikesComment.setText(String.format("%d", buzzComment.getUpVotes()));
                postImageData.setUpVotes(buzzComment.getUpVotes());
            } else {
                ((VHItem) holder).txtTotalLikesComment.setText("0");
            }
            // Any non-null, non-zero value marks the vote as selected and colors it with the
            // accent.
            if (buzzComment.getUserHasUpvoted()!= null && buzzComment.getUserHasUpvoted() != 0) {

                ((VHItem) holder).llVoteComment.setSelected(true);
                ((VHItem) holder).txtTotalLikesComment.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
                ((VHItem) holder).imgLikeUnlikeComment.setColorFilter(ContextCompat.getColor(mContext, R.color.colorAccent));
            } else {
                ((VHItem) holder).llVoteComment.setSelected(false);
                ((VHItem) holder).imgLikeUnlikeComment.setColorFilter(ContextCompat.getColor(mContext, R.color.imgColor));
                ((VHItem) holder).txtTotalLikesComment.setTextColor(mContext.getResources().getColor(R.color.textColor));
            }
            // An empty reward price shows the default amount string; any other value is formatted
            // by Utility.format.
            if (!"".equals(buzzComment.getRewardPrice())) {
                ((VHItem) holder).txtTotalBuzzComment.setText(Utility.format(buzzComment.getRewardPrice()));
            } else {
                ((VHItem) holder).txtTotalBuzzComment.setText(mContext.getResources().getString(R.string.defult_amount));
            }
            ((VHItem) holder).img_buzz_comment.setImageResource(Utility.getRewardBar(mContext, buzzComment.getReward_bar()));
            ((VHItem) holder).lin_buzz_toggle_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Needs at least two space-separated words in the text. If the second word is
                    // "buzz" in any case, the text switches to Utility.ticker. Otherwise it
                    // switches back to Utility.format, so repeated taps alternate between the two.
                    String[] words = ((VHItem) holder).txtTotalBuzzComment.getText().toString().split(" ");
                    if (words[1].equalsIgnoreCase("buzz")) {

                        ((VHItem) holder).txtTotalBuzzComment.setText(Utility.ticker(buzzComment.getRewardPrice(), mContext));
                    } else {

                        ((VHItem) holder).txtTotalBuzzComment.setText(Utility.format(buzzComment.getRewardPrice()));
                    }

                }
            });
            ((VHItem) holder).imgGifPreviewComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The gallery opens at index 0 with the comment object instead of post data.
                    Intent intent = new Intent(mContext, PostImageGallery.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra(PostImageGallery.IMAGE_INDEX, 0);
                    intent.putExtra(PostImageGallery.BUZZ_COMMENT_DATA, buzzComment);
                    mContext.startActivity(intent);
                }
            });
            ((VHItem) holder).llVoteComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Checks run in order: connection, login, verification, private key. Each
                    // failure shows its toast or opens its screen, and no vote is sent.
                    if (Utility.isConnectedToInternet(mContext)) {
                        if (Utility.isLoggedIn(mContext)) {
                            if (Utility.isVerifiedUser(mContext)){
                                // When openPrivateKeyActivity returns true, the key screen opens
                                // and voting stops there.
                                if (Utility.openPrivateKeyActivity(mContext)){
                                    Intent intent = new Intent(mActivity, UserPrivateKeyActivity.class);
                                    mContext.startActivity(intent);
                                }
                                else {
                                    // Without a non-zero comment id the tap does nothing.
                                    if (buzzComment.getCommentId() != null && buzzComment.getCommentId() != 0) {
                                        // Voting on one's own comment only shows a tooltip above
                                        // the vote button.
                                        if (buzzComment.getUserId() == loginUserId) {
                                            warningMessage("Sorry, you can't vote your own comment", ((VHItem) holder).llVoteComment);
                                        } else {
                                            int upVote = 1;
                                            // A selected button means this tap removes the vote:
                                            // upVote becomes 0 and the count drops by one.
                                            // Otherwise it adds one. For example, 4 votes with the
                                            // button selected become 3, and 0 is sent.
                                            if (((VHItem) holder).llVoteComment.isSelected()) {
                                                upVote = 0;
                                                ((VHItem) holder).llVoteComment.setSelected(false);
                                                buzzComment.setUserHasUpvoted(0);
                                                if (buzzComment.getUpVotes() != null) {
                                                    buzzComment.setUpVotes(buzzComment.getUpVotes() - 1);
                                                }
                                                ((VHItem) holder).imgLikeUnlikeComment.setColorFilter(ContextCompat.getColor(mContext, R.color.imgColor));
                                                ((VHItem) holder).txtTotalLikesComment.setTextColor(mContext.getResources().getColor(R.color.textColor));
                                            } else {
                                                upVote = 1;
                                                ((VHItem) holder).llVoteComment.setSelected(true);
                                                buzzComment.setUserHasUpvoted(1);
                                                if (buzzComment.getUpVotes() != null) {
                                                    buzzComment.setUpVotes(buzzComment.getUpVotes() + 1);
                                                }
                                                ((VHItem) holder).imgLikeUnlikeComment.setColorFilter(ContextCompat.getColor(mContext, R.color.colorAccent));
                                                ((VHItem) holder).txtTotalLikesComment.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
                                            }
                                            // Rebinding reads the counts just changed on
                                            // buzzComment. The button is then disabled until
                                            // votingCall's callback enables it again.
                                            notifyItemChanged(position);
                                            ((VHItem) holder).llVoteComment.setEnabled(false);
                                            // The content type "comment" sends the comment id. The
                                            // action "postcomment" makes the callbacks re-enable
                                            // llVoteComment and refresh counts by position.
                                            votingCall(position, "comment", buzzComment.getCommentId(), upVote, 0, holder, "postcomment");
                                        }
                                    }
                                }
                            }else {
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
     * Rebuzzes a comment. After the connection, login and verification checks and the reward-claim
     * check, it shows a bottom dialog with a plain rebuzz, an optional rebuzz with comment, and
     * cancel.
     */
    private void rebuzzWithComment(BuzzComment buzzComment, RecyclerView.ViewHolder holder) {

        if (Utility.isConnectedToInternet(mContext)) {
            if (Utility.isLoggedIn(mContext)) {
                if (Utility.isVerifiedUser(mContext)) {
                    // Users who have not claimed their initial reward get the claim prompt instead
                    // of the dialog.
                    if (!reBuzzPrefereance.getUserReward()) {
                        checkClaimReward();
                    } else {

                        // A local DataManager from the same getInstance call is used inside this
                        // dialog.
                        final DataManager dataManager = DataManager.getInstance(mContext);
                        View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_post_rebuzz, null);
                        TextView txtRebuzz = (TextView) view.findViewById(R.id.txtRebuzz);
                        TextView txtRebuzzWithComment = (TextView) view.findViewById(R.id.txtRebuzzWithComment);
                        Button btnCancel = (Button) view.findViewById(R.id.btnCancel);
                        // The rebuzz-with-comment option is made visible only when the preference
                        // allows it.
                        if (reBuzzPrefereance.displayRebuzzWithComment()) {
                            txtRebuzzWithComment.setVisibility(View.VISIBLE);
                        }

                        // Full width and anchored to the bottom, so the dialog looks like a bottom
                        // sheet.
                        final Dialog dialog = new Dialog(mActivity, R.style.DialogAnimation);
                        dialog.setContentView(view);
                        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                        dialog.getWindow().setGravity(Gravity.BOTTOM);
                        dialog.show();

                        txtRebuzz.setOnClickListener(v -> {
                            showLoadingVisible(true);
                            dialog.dismiss();
                            ((VHItem) holder).llRebuzzComment.setEnabled(false);
                            // Only a non-zero comment id sends the request. The button was
                            // disabled just before, so a second tap cannot start another request.
                            if (buzzComment.getCommentId() != 0) {
                                dataManager.addRebuzz("comment", buzzComment.getCommentId(), new CallbackConfirmation() {
                                    @Override
                                    public void onSuccess(Main main) {
                                        if (main != null && main.getData() != null) {
                                            Data data = main.getData();
                                            // Only a reply with info text changes the comment. It
                                            // is marked as rebuzzed, the server's total is taken
                                            // when present, the text is shown as a toast and the
                                            // row is rebound.
                                            if (data.getInfoToShow() != null && !data.getInfoToShow().equals("")) {
                                                if (data.getTotalRebuzzes() != null) {
                                                    buzzComment.setUserHasRebuzzed(1);
                                                    buzzComment.setTotalRebuzzes(data.getTotalRebuzzes());
                                                }
                                                Utility.showToastWithContext(mContext, data.getInfoToShow(), Toast.LENGTH_SHORT);
                                                // Uses the holder's current adapter position, not
                                                // the position from when the row was bound.
                                                notifyItemChanged(holder.getAdapterPosition());
                                            }
                                        }
                                        showLoadingVisible(false);
                                    }

                                    @Override
                                    public void onError(String errorMessage) {
                                        // On failure the button is enabled again so the user can
                                        // retry.
                                        showLoadingVisible(false);
                                        ((VHItem) holder).llRebuzzComment.setEnabled(true);
                                    }
                                });
                            }
                        });
                        txtRebuzzWithComment.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                if (buzzComment.getCommentId() != 0) {

                                    // Starts the compose screen with the comment under
                                    // "buzzcomment_data"; it is started from mActivity without
                                    // NEW_TASK.
                                    mActivity.startActivity(new Intent(mContext, RebuzzWithCommentActivity.class).putExtra("buzzcomment_data", buzzComment));

                                }
                            }
                        });
                        btnCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                    }
                }else {
                    Utility.openUserVerificationActivity(mContext, "PostItemAdapter");
                }

            } else {
                Utility.openLoginActivity(mContext, "PostItemAdapter", 0);
            }
        } else {
            Utility.showToastWithContext(mContext, mContext.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Report flow. Builds parallel name and id arrays from the flag list, shows a single-choice
     * dialog, and sends the picked flag for buzzId right away, then closes the dialog. Login and
     * connection are checked first.
     */
    private void showRadioButtonDialog(List<Flag> reviewTypeList, int buzzId) {
        if (Utility.isLoggedIn(mContext)) {
            if (Utility.isConnectedToInternet(mContext)) {
                // A null or empty list leaves the arrays from an earlier call. If none was ever
                // built, both are null and no dialog appears.
                if (reviewTypeList != null && reviewTypeList.size() > 0) {

                    flag_name = new String[reviewTypeList.size()];
                    flag_id = new int[reviewTypeList.size()];
                    for (int i = 0; i < reviewTypeList.size(); i++
                            ) {
                        // A null entry or field leaves a null name or a 0 id at that index.
                        if (reviewTypeList.get(i) != null) {
                            if (reviewTypeList.get(i).getFlagName() != null) {
                                flag_name[i] = reviewTypeList.get(i).getFlagName();
                            }
                            if (reviewTypeList.get(i).getFlagId() != null) {
                                flag_id[i] = reviewTypeList.get(i).getFlagId();
                            }
                        }
                    }
                }
                String msg = mContext.getResources().getString(R.string.report_this_post);
                if (flag_name != null && flag_id != null) {

                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(mActivity, R.style.radioButtonDialogThemeBlack);
                    alertDialog.setTitle(msg);

                    // -1 preselects nothing, so the first tap is the choice.
                    alertDialog.setSingleChoiceItems(flag_name, -1, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int i) {
                            showLoadingVisible(true);
                            // Reads the checked position from the dialog's list, which here is the
                            // tapped row.
                            selectedFlagIndex = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                            if (flag_id.length > 0) {

                                // Sends the flag id at the same index as the name the user tapped.
                                dataManager.getFlagBuzz(buzzId, flag_id[selectedFlagIndex], new CallbackConfirmation() {
                                    @Override
                                    public void onSuccess(Main main) {
                                        if (main != null && main.getData() != null) {
                                            Data data = main.getData();
                                            if (data.getInfoToShow() != null && !data.getInfoToShow().equals("")) {
                                                // A server message is shown in a dialog instead of a
                                                // toast.
                                                Utility.showErrDialog(mActivity, data.getInfoToShow());
                                            }
                                        }
                                        showLoadingVisible(false);
                                    }

                                    @Override
                                    public void onError(String errorMessage) {
                                        showLoadingVisible(false);
                                    }
                                });
                            } else {
                                Utility.showToastWithContext(mContext, mContext.getResources().getString(R.string.some_thing_went_wrong), Toast.LENGTH_SHORT);
                            }
                            dialog.dismiss();
                        }
                    });
                    Dialog dialog = alertDialog.create();
                    // Hides any loading left showing before the dialog appears.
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
     * Creates one non-cancelable ProgressDialog on mActivity the first time and reuses it. A
     * single false call hides it even while another request that showed it is still pending.
     * Hiding goes through DialogUtil.safeDismiss.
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

    /**
     * Shared binding for buzz and rebuzz rows: avatar, reward label and bar, comment, upvote and
     * rebuzz counters and states, then GIF or image, the multi-image pager and audio. Each value
     * also goes into the postImageData that the gallery receives. It needs a VHItem built by
     * setControls.
     */
    private void setData(@NonNull RecyclerView.ViewHolder holder, int position, final PaginatedData paginatedData, PostImageData postImageData) {
        // The poster's id always goes into the gallery data, even when it is 0.
        postImageData.setUser_id(paginatedData.getUserId());
        if (paginatedData.getUserImage() != null && !paginatedData.getUserImage().equals("")) {
            postImageData.setUserImage(paginatedData.getUserImage());

            Picasso.get().load(paginatedData.getUserImage()).placeholder(R.drawable.profile_placeholder200x200).into(((VHItem) holder).imgUserProfile);


        } else {
            Picasso.get().load(R.drawable.profile_placeholder200x200).into(((VHItem) holder).imgUserProfile);
        }
        // An empty price shows the default amount string; otherwise Utility.format renders it and
        // the gallery keeps the raw value.
        if (!"".equals(paginatedData.getRewardPrice())) {
            ((VHItem) holder).txtTotalBuzz.setText(Utility.format(paginatedData.getRewardPrice()));
            postImageData.setRewardPrice(paginatedData.getRewardPrice());
        } else {
            ((VHItem) holder).txtTotalBuzz.setText(mContext.getResources().getString(R.string.defult_amount));
        }
        // Boosted posts show the boost icon; other posts show the reward bar image that
        // Utility.getRewardBar picks from the reward bar value.
        if (paginatedData.isBoost()) {
            ((VHItem) holder).img_buzz.setImageResource(R.drawable.boost_icon_post);
        }
        else {
            ((VHItem) holder).img_buzz.setImageResource(Utility.getRewardBar(mContext, paginatedData.getReward_bar()));
        }
        // Null or zero counts show "0" and are not copied into the gallery data.
        if (paginatedData.getTotalComments() != null && paginatedData.getTotalComments() != 0) {
            ((VHItem) holder).txtTotalMsg.setText("" + paginatedData.getTotalComments());
            postImageData.setTotalComments(paginatedData.getTotalComments());
        } else {

            ((VHItem) holder).txtTotalMsg.setText("0");
        }
        if (paginatedData.getUpVotes() != null && paginatedData.getUpVotes() != 0) {
            ((VHItem) holder).txtTotalLikes.setText("" + paginatedData.getUpVotes());
            postImageData.setUpVotes(paginatedData.getUpVotes());
        } else {

            ((VHItem) holder).txtTotalLikes.setText("0");
        }
        // When the upvote state is null, the vote button keeps whatever selection and colors the
        // reused holder had.
        if (paginatedData.getUserHasUpvoted() != null) {
            postImageData.setUserHasUpvoted(paginatedData.getUserHasUpvoted());
            if (paginatedData.getUserHasUpvoted() != 0) {

                ((VHItem) holder).llVote.setSelected(true);
                ((VHItem) holder).txtTotalLikes.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
                ((VHItem) holder).imgLikeUnlike.setColorFilter(ContextCompat.getColor(mContext, R.color.colorAccent));

            } else {
                ((VHItem) holder).llVote.setSelected(false);
                ((VHItem) holder).imgLikeUnlike.setColorFilter(ContextCompat.getColor(mContext, R.color.imgColor));
                ((VHItem) holder).txtTotalLikes.setTextColor(mContext.getResources().getColor(R.color.textColor));

            }
        }

        if (paginatedData.getUserHasRebuzzed() != null) {
            postImageData.setUserHasRebuzz(paginatedData.getUserHasRebuzzed());
            // Any non-zero value marks the post as rebuzzed and disables the button, so it cannot
            // be rebuzzed again from the list.
            if (paginatedData.getUserHasRebuzzed() != 0) {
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

        if (paginatedData.getTotalRebuzzes() != null && paginatedData.getTotalRebuzzes() != 0) {
            postImageData.setTotalRebuzzes(paginatedData.getTotalRebuzzes());
            ((VHItem) holder).txtTotalReBuzz.setText("" + paginatedData.getTotalRebuzzes());
        } else {

            ((VHItem) holder).txtTotalReBuzz.setText("0");
        }
        // A GIF URL takes priority over an image URL, and each is also stored in the gallery data.
        // With neither, the preview is hidden.
        if (paginatedData.getGiphyUrl() != null && !paginatedData.getGiphyUrl().equals("")) {
            ((VHItem) holder).imgGifPreview.setVisibility(View.VISIBLE);
            postImageData.setGiphyUrl(paginatedData.getGiphyUrl());
            loadGif(paginatedData.getGiphyUrl(), ((VHItem) holder).imgGifPreview);
        } else if (paginatedData.getImage() != null && !paginatedData.getImage().equals("")) {
            ((VHItem) holder).imgGifPreview.setVisibility(View.VISIBLE);
            postImageData.setImageUrl(paginatedData.getImage());
            Picasso.get().load(paginatedData.getImage()).placeholder(R.drawable.placeholder_video).into(((VHItem) holder).imgGifPreview);
        } else {
            ((VHItem) holder).imgGifPreview.setVisibility(View.GONE);
        }
        ((VHItem) holder).imgGifPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The gallery opens at index 0 with this row's PostImageData, the same object
                // filled during this bind.
                Intent intent = new Intent(mContext, PostImageGallery.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(PostImageGallery.IMAGE_INDEX, 0);
                intent.putExtra(PostImageGallery.POST_IMAGE_DATA, postImageData);
                mContext.startActivity(intent);
            }
        });
        if (paginatedData.getBuzzId() != null) {
            postImageData.setBuzzId(paginatedData.getBuzzId());
        }
        // Multi-image posts get a pager. Buzz text is copied into the gallery data here, so an
        // image-only post without text keeps any comment or reply text set earlier.
        if (paginatedData.getBuzzImages() != null && paginatedData.getBuzzImages().size() > 0) {
            final List<BuzzImage> imageDataList = paginatedData.getBuzzImages();
            if (paginatedData.getBuzzText() != null && !paginatedData.getBuzzText().equals("")) {
                postImageData.setBuzzText(paginatedData.getBuzzText());
            }
            postImageData.setBuzzImages(imageDataList);
            float ratio;
            // With one image the frame takes the ratio of that image's width to its height through
            // Utility.aspectratio; with several images it uses a square ratio of 1.0.
            if (imageDataList.size() == 1) {
                ratio = Utility.aspectratio(imageDataList.get(0).getImage_width()
                        / imageDataList.get(0).getImage_height());
            } else {
                ratio = Utility.aspectratio(1.0F);

            }

            ((VHItem) holder).aspectRatioImg.setAspectRatio(ratio);

            // A new ImageAdapter per bind. Its callback performs a click on linPostItem, so
            // tapping a picture opens the post like tapping the row. The offscreen limit set below
            // keeps every page alive.
            this.adapter = new ImageAdapter(mContext, postImageData, position, () -> ((VHItem) holder).linPostItem.performClick());
            ((VHItem) holder).viewPagerPostItem.setAdapter(adapter);
            ((VHItem) holder).viewPagerPostItem.setOffscreenPageLimit(imageDataList.size());

            // The counter appears only for two or more images and starts at "1/n", for example
            // "1/3".
            if (paginatedData.getBuzzImages().size() > 1) {
                ((VHItem) holder).txtCount.setVisibility(View.VISIBLE);
                ((VHItem) holder).txtCount.setText("1/" + imageDataList.size());
            } else {

                ((VHItem) holder).txtCount.setVisibility(View.GONE);
            }
            ((VHItem) holder).viewPagerPostItem.clearOnPageChangeListeners();
            ((VHItem) holder).viewPagerPostItem.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                // Old page listeners were cleared just above; without that, every rebind of this
                // holder would add another listener writing the counter. Selecting page index 1 of
                // 3 shows "2/3".
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {


                    ((VHItem) holder).txtCount.setText((i + 1) + "/" + imageDataList.size());
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });

            ((VHItem) holder).relMainImages.setVisibility(View.VISIBLE);
        } else {
            ((VHItem) holder).relMainImages.setVisibility(View.GONE);
        }
        // Audio posts show the player block. Rows with no link still show it, but get no duration
        // and no playback state.
        if (paginatedData.getBuzzAudio() != null) {
            final BuzzAudio buzzAudio = paginatedData.getBuzzAudio();
            postImageData.setBuzzAudio(paginatedData.getBuzzAudio());
            if (buzzAudio.getLink() != null && !buzzAudio.getLink().equals("")) {
                // getDuration answers later; the tag tells it whether the holder still shows this clip.
                ((VHItem) holder).txtTimingFixed.setTag(buzzAudio.getLink());
                // This row owns the running player, so the holder is taken back as playingHolder
                // and its seek bar and icon resume from the player.
                if (position == playingPosition) {
                    playingHolder = ((VHItem) holder);
                    updatePlayingView();

                } else {
                    // Any other row gets a fresh MediaPlayer just to read the clip length, and its
                    // controls are reset to the stopped state.
                    getDuration(new MediaPlayer(), buzzAudio.getLink(), ((VHItem) holder));
                    updateNonPlayingView(((VHItem) holder));
                }

            }
            ((VHItem) holder).relMainAudio.setVisibility(View.VISIBLE);
        } else {
            ((VHItem) holder).relMainAudio.setVisibility(View.GONE);
        }
    }

    /**
     * Shows results when the user has chosen (myChoice non-zero), owns the poll, or the poll has
     * ended. Otherwise it builds the voting view through setPollViewChoice. Each result row gets a
     * bar, a percent text and a tick on the user's choice.
     */
    public void setPollView(LinearLayout ll_poll, final Poll poll,String postType,int position) {
        // Each Boxed value is null-checked before it is read, so a poll with all three unset falls
        // through to the voting view.
        if ((poll.getMyChoice() != null && poll.getMyChoice() != 0) || (poll.getIsMyPoll() != null && poll.getIsMyPoll()) || (poll.getIsContinue() != null && !poll.getIsContinue())) {
            ll_poll.removeAllViews();
            if (poll.getChoiceArray() != null) {
                List<ChoiceArray> choiceArray = poll.getChoiceArray();
                for (int i = 0; i < choiceArray.size(); i++) {
                    final ChoiceArray choiceArrayLocal=choiceArray.get(i);
                    if (choiceArrayLocal!=null) {
                        // Results use a different item layout than the voting rows, and these rows
                        // have no tap listener of their own.
                        View view = LayoutInflater.from(mContext).inflate(R.layout.poll_layout_item, null);
                        RelativeLayout relRatting =
                                (RelativeLayout)view.findViewById(R.id.relRatting);
                        relRatting.setTag("choice_"+(i + 1));
                        ProgressBar progressBar = (ProgressBar) view.findViewById(app.com.rebuzz.R.id.progressBar);
                        TextView txt_answer = (TextView) view.findViewById(app.com.rebuzz.R.id.txt_answer);
                        TextView txt_percent = (TextView) view.findViewById(app.com.rebuzz.R.id.txt_percent);
                        ImageView imgChoicePoll = (ImageView) view.findViewById(R.id.imgChoicePoll);

                        // myChoice is 1-based: a value of 2 marks the second row.
                        if (poll.getMyChoice() != null && poll.getMyChoice() == i + 1) {
                            imgChoicePoll.setVisibility(View.VISIBLE);
                        } else {
                            imgChoicePoll.setVisibility(View.GONE);
                        }
                        try {
                            // Winning choices get the winner progress drawable; all others get the
                            // normal one.
                            if (choiceArrayLocal.isWinner()) {
                                progressBar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.progress_drawable_winner));
                            } else {
                                progressBar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.progress_drawable));
                            }
                            // The progress text is parsed as a double and truncated, so "42.7"
                            // sets 42. Text that is not a number sets 0 through the catch below.
                            double value = Double.parseDouble(choiceArrayLocal.getProgressBar());

                            progressBar.setProgress((int) value);
                        } catch (NumberFormatException e) {

                            progressBar.setProgress(0);
                        }
                        txt_answer.setText(Utility.decodeRawUrl(choiceArrayLocal.getChoiceTitle()));
                        txt_percent.setText(choiceArrayLocal.getPer());
                        // One tap listener on the whole poll layout, set again for each choice
                        // with the same target. It opens detail for the nested rebuzz id on rebuzz
                        // rows or the buzz id otherwise.
                        ll_poll.setOnClickListener(v -> {
                            Intent intent = new Intent(mActivity, PostDetailActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra(PostDetailActivity.POST_DETAIl_TYPE, postType);
                            if (postType.equalsIgnoreCase("rebuzz")){
                                intent.putExtra(PostDetailActivity.POST_DETAIl_ID, "" + paginatedDataList.get(position).getRebuzz().getRebuzz_id());
                            }
                            else {
                                intent.putExtra(PostDetailActivity.POST_DETAIl_ID, "" + paginatedDataList.get(position).getBuzzId());
                            }
                            mActivity.startActivity(intent);
                        });
                        ll_poll.addView(view);
                    }

                }
                // The footer with vote count and time is added after the last choice.
                ll_poll.addView(addViewTimePoll(poll,postType,position));
            }


        } else {
            setPollViewChoice(ll_poll, poll,postType,position);
        }
    }

    /**
     * Copies the player's current position into the playing row's seek bar and posts itself again
     * 100 ms later. The loop runs until removeMessages stops it. Other message codes return false.
     */
    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case MSG_UPDATE_SEEK_BAR:
                ((VHItem) playingHolder).seekBarAudioProgress.setProgress(mediaPlayer.getCurrentPosition());
                uiUpdateHandler.sendEmptyMessageDelayed(MSG_UPDATE_SEEK_BAR, 100);
                return true;
            default:
                break;
        }
        return false;
    }

    /**
     * Splits milliseconds into whole minutes and the seconds left over, each printed with at least
     * two digits. For example, 125000 ms gives 2 minutes and 125 − 120 = 5 seconds, so "02:05".
     * 6000000 ms gives "100:00".
     */
    private String formatProgressTime(long duration) {

        return String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(duration), TimeUnit.MILLISECONDS.toSeconds(duration) -
                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration)));
    }

    /**
     * Reads a clip's length through the caching proxy and, when it arrives, sets the seek bar
     * maximum and the "/mm:ss" total. A null player returns without doing anything.
     */
    public void getDuration(MediaPlayer mp, String path, final VHItem vhItem) {
        if (mp == null) {
            return;
        } else {
            Utility.readAudioLength(mp, proxy.getProxyUrl(path), player -> {
                // The holder may have been rebound to another clip while the length was loading.
                // The tag set in setData must still equal this path, or the result is dropped.
                if (path.equals(vhItem.txtTimingFixed.getTag())) {
                    vhItem.seekBarAudioProgress.setMax(player.getDuration());
                    vhItem.txtTimingFixed.setText("/" + formatProgressTime(player.getDuration()));
                }
            });
        }
    }

    /**
     * Wires a rebuzz row's actions to its nested Rebuzz: the more menu, reward label toggle,
     * header profile taps, upvote, description links, detail and rebuzz. poster_user_id is the
     * outer item's user id.
     */
    private void setRebuzzClickListener(@NonNull RecyclerView.ViewHolder holder, int position, final Rebuzz rebuzz, int poster_user_id) {

        ((VHItem) holder).imgDownArrow.setOnClickListener(v -> {
            if (Utility.isLoggedIn(mContext)){
                // The more menu gets the Rebuzz's id, saved flag and share text with type
                // "rebuzz"; logged-out users go to login.
                showMoreDialog(position,rebuzz.getRebuzz_id(),rebuzz.getUserHasSaved(),rebuzz.getShareDescription(), "rebuzz");
            }else {
                Utility.openLoginActivity(mContext,"PostItemAdapter",0);
            }
        });


        ((VHItem) holder).lin_buzz_toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same two-word text switch as the comment reward label, using the Rebuzz's price.
                String[] words = ((VHItem) holder).txtTotalBuzz.getText().toString().split(" ");
                if (words[1].equalsIgnoreCase("buzz")) {

                    ((VHItem) holder).txtTotalBuzz.setText(Utility.ticker(rebuzz.getRewardPrice(), mContext));
                } else {

                    ((VHItem) holder).txtTotalBuzz.setText(Utility.format(rebuzz.getRewardPrice()));
                }

            }
        });
        ((VHItem) holder).imgUserProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The avatar opens the outer poster's profile, not the nested post's author.
                if (poster_user_id!=0) {
                    mActivity.startActivity(new Intent(mContext, ProfileActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("user_id", poster_user_id));
                }
            }
        });
        ((VHItem) holder).txtUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rebuzz.getUserId()!=0) {
                    mActivity.startActivity(new Intent(mContext, ProfileActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("user_id", poster_user_id));
                }
            }
        });
        ((VHItem) holder).llVote.setOnClickListener(v -> {
            // Same gate order as the comment vote: connection, login, verification, private key.
            // After that a non-zero Rebuzz id and a claimed reward are needed.
            if (Utility.isConnectedToInternet(mContext)) {
                if (Utility.isLoggedIn(mContext)) {
                    if (Utility.isVerifiedUser(mContext)){
                        if (Utility.openPrivateKeyActivity(mContext)){
                            Intent intent = new Intent(mActivity, UserPrivateKeyActivity.class);
                            mContext.startActivity(intent);
                        }
                        else {
                            if (rebuzz.getRebuzz_id() != null && rebuzz.getRebuzz_id() != 0) {
                                int id = rebuzz.getRebuzz_id();

                                if (!reBuzzPrefereance.getUserReward()) {
                                    checkClaimReward();
                                } else {
                                    // Self-votes are refused with a tooltip unless the
                                    // KEY_SELF_VOTE_ONBUZZ preference is true.
                                    if (rebuzz.getUserId() == loginUserId && !reBuzzPrefereance.getBooleanValue(reBuzzPrefereance.KEY_SELF_VOTE_ONBUZZ,false)) {
                                        warningMessage("Sorry, you can't vote on your own post", ((VHItem) holder).llVote);
                                    } else {
                                        int upVote = 1;

                                        // A selected button removes the vote and lowers the count
                                        // by one; otherwise the vote is added and the count rises
                                        // by one. The Rebuzz model is changed before the request
                                        // is sent.
                                        if (((VHItem) holder).llVote.isSelected()) {
                                            upVote = 0;
                                            ((VHItem) holder).llVote.setSelected(false);
                                            rebuzz.setUserHasUpvoted(0);
                                            if (rebuzz.getUpVotes() != null) {
                                                rebuzz.setUpVotes(rebuzz.getUpVotes() - 1);
                                            }
                                            ((VHItem) holder).imgLikeUnlike.setColorFilter(ContextCompat.getColor(mContext, R.color.imgColor));
                                            ((VHItem) holder).txtTotalLikes.setTextColor(mContext.getResources().getColor(R.color.textColor));
                                        } else {
                                            upVote = 1;

                                            ((VHItem) holder).llVote.setSelected(true);
                                            rebuzz.setUserHasUpvoted(1);
                                            if (rebuzz.getUpVotes() != null) {
                                                rebuzz.setUpVotes(rebuzz.getUpVotes() + 1);
                                            }
                                            ((VHItem) holder).imgLikeUnlike.setColorFilter(ContextCompat.getColor(mContext, R.color.colorAccent));
                                            ((VHItem) holder).txtTotalLikes.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
                                        }
                                        ((VHItem) holder).llVote.setEnabled(false);
                                        // Rebinds from the changed model, and the button stays
                                        // disabled until votingCall's callback.
                                        notifyItemChanged(position);
                                        // The content type is "buzz" with the Rebuzz id; action
                                        // "post" makes the callbacks refresh counts by that id.
                                        votingCall(position, "buzz", id, upVote, 0, ((VHItem) holder), "post");
                                    }
                                }
                            }

                        }
                    }else {
                        Utility.openUserVerificationActivity(mContext, "PostItemAdapter");
                    }

                } else {
                    Utility.openLoginActivity(mContext, "PostItemAdapter", 0);
                }
            } else {
                Utility.showToastWithContext(mContext, mContext.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
            }
        });
        ((VHItem) holder).textDescription.setOnLinkClickListener(new SocialTextView.OnLinkClickListener() {
            @Override
            public void onLinkClicked(int mode, String matchedText) {
                isLinkClick = true;
                // Mentions open the matching profile and record a "profile" statistic for the
                // Rebuzz id; other modes go to Utility.openHashTag.
                if (mode==SocialTextView.MENTION){
                    if ((rebuzz.getLinks() != null && rebuzz.getLinks().size() > 0)) {
                        for (Link link:rebuzz.getLinks()){
                            if (link.getUserName().equals(matchedText.trim())) {
                                mActivity.startActivity(new Intent(mContext, ProfileActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("user_id", link.getUserId()));
                                dataManager.buzzStatistics(rebuzz.getRebuzz_id(),"profile");
                            }
                        }
                    }
                }
                else {
                    Utility.openHashTag(mode,matchedText,mContext,rebuzz.getRebuzz_id());
                }
            }
        });
        ((VHItem) holder).textDescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Consumes a pending link tap; otherwise it forwards to the row's main click area.
                if (isLinkClick) {
                    isLinkClick = false;
                } else {
                    ((VHItem) holder).linPostItem.performClick();
                }
            }
        });
        ((VHItem) holder).linPostItem.setOnClickListener(v -> {
            // The whole row opens the nested Rebuzz's detail with type "rebuzz".
            Intent intent = new Intent(mActivity, PostDetailActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(PostDetailActivity.POST_DETAIl_TYPE, "rebuzz");
            intent.putExtra(PostDetailActivity.POST_DETAIl_ID, "" + rebuzz.getRebuzz_id());
            mActivity.startActivity(intent);
        });
        ((VHItem) holder).llRebuzz.setOnClickListener(v -> {
            // The same checks as the other rebuzz buttons come before the dialog: connection,
            // login, verification, then the reward claim.
            if (Utility.isConnectedToInternet(mContext)) {
                if (Utility.isLoggedIn(mContext)) {
                    if (Utility.isVerifiedUser(mContext)){
                        if (!reBuzzPrefereance.getUserReward()) {
                            checkClaimReward();
                        } else {

                            View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_post_rebuzz, null);
                            TextView txtRebuzz = (TextView) view.findViewById(R.id.txtRebuzz);
                            TextView txtRebuzzWithComment = (TextView) view.findViewById(R.id.txtRebuzzWithComment);
                            Button btnCancel = (Button) view.findViewById(R.id.btnCancel);
                            // The rebuzz-with-comment option shows only when the preference allows
                            // it.
                            if (reBuzzPrefereance.displayRebuzzWithComment()) {
                                txtRebuzzWithComment.setVisibility(View.VISIBLE);
                            }
                            final Dialog dialog = new Dialog(mActivity, R.style.DialogAnimation);
                            dialog.setContentView(view);
                            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                            dialog.getWindow().setGravity(Gravity.BOTTOM);
                            dialog.show();

                            txtRebuzz.setOnClickListener(v1 -> {
                                showLoadingVisible(true);
                                dialog.dismiss();

                                // The same Runnable flips the button, the model and the colors: it
                                // runs once right away and once more on failure. For example,
                                // unselected with 3 rebuzzes becomes selected with 4, and a failed
                                // request turns it back to 3.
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
                                // Without a non-zero Rebuzz id no request is sent; loading hides
                                // and the button is enabled again, while the toggle stays applied.
                                if (rebuzz.getRebuzz_id() != null && rebuzz.getRebuzz_id() != 0) {
                                    dataManager.addRebuzz("buzz", rebuzz.getRebuzz_id(), new CallbackConfirmation() {
                                        @Override
                                        public void onSuccess(Main main) {
                                            if (main != null && main.getData() != null) {
                                                Data data = main.getData();
                                                // Only a reply with info text and a total replaces
                                                // the local count; the label and icon are then set
                                                // to the accent color.
                                                if (data.getInfoToShow() != null && !data.getInfoToShow().equals("")) {
                                                    if (data.getTotalRebuzzes() != null) {
                                                        rebuzz.setTotalRebuzzes(data.getTotalRebuzzes());
                                                        ((VHItem) holder).txtTotalReBuzz.setText("" + rebuzz.getTotalRebuzzes());
                                                        ((VHItem) holder).txtTotalReBuzz.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
                                                        ((VHItem) holder).imgRebuzz.setColorFilter(ContextCompat.getColor(mContext, R.color.colorAccent));
                                                    }
                                                    Utility.showToastWithContext(mContext, data.getInfoToShow(), Toast.LENGTH_SHORT);
                                                }
                                            }
                                            // Loading hides after any successful reply, including
                                            // one with no data. The button stays disabled,
                                            // matching the rebuzzed state.
                                            showLoadingVisible(false);
                                        }

                                        @Override
                                        public void onError(String errorMessage) {
                                            showLoadingVisible(false);
                                            // A failed rebuzz or undo is turned back: the tap's toggle once more.
                                            toggleRebuzz.run();
                                            // The count is shown again after the undo, since the
                                            // toggle itself only changes colors and the model.
                                            if (rebuzz.getTotalRebuzzes() != null) {
                                                ((VHItem) holder).txtTotalReBuzz.setText("" + rebuzz.getTotalRebuzzes());
                                            }
                                            ((VHItem) holder).llRebuzz.setEnabled(true);
                                        }
                                    });
                                } else {
                                    showLoadingVisible(false);
                                    ((VHItem) holder).llRebuzz.setEnabled(true);
                                }

                            });
                            txtRebuzzWithComment.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                    if (rebuzz.getRebuzz_id() != null && rebuzz.getRebuzz_id() != 0) {

                                        // Starts the compose screen with the nested Rebuzz under
                                        // "rebuzz_data".
                                        mActivity.startActivity(new Intent(mContext, RebuzzWithCommentActivity.class).putExtra("rebuzz_data", rebuzz));

                                    }
                                }
                            });
                            btnCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });


                        }
                    }else {
                        Utility.openUserVerificationActivity(mContext, "PostItemAdapter");
                    }
                } else {
                    Utility.openLoginActivity(mContext, "PostItemAdapter", 0);
                }

            } else {
                Utility.showToastWithContext(mContext, mContext.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
            }
        });

    }

    /**
     * Wires actions for buzz rows, and for rebuzz rows without a nested Rebuzz, to the item
     * itself: the more menu, reward toggle, profile taps, upvote, links, detail and rebuzz dialog.
     */
    private void setClickListener(@NonNull RecyclerView.ViewHolder holder, int position, final PaginatedData paginatedData) {
        ((VHItem) holder).imgDownArrow.setOnClickListener(v -> {
            if(Utility.isLoggedIn(mContext)){
                // The more menu gets the buzz id, saved flag, share text and type "buzz".
                showMoreDialog(position,paginatedData.getBuzzId(),paginatedData.getUser_has_saved(),paginatedData.getShare_description(), "buzz");
            }else {
                Utility.openLoginActivity(mContext,"PostItemAdapter",0);
            }
        });

        ((VHItem) holder).lin_buzz_toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same two-word switch between Utility.ticker and Utility.format, using this
                // item's price.
                String[] words = ((VHItem) holder).txtTotalBuzz.getText().toString().split(" ");
                if (words[1].equalsIgnoreCase("buzz")) {
                    ((VHItem) holder).txtTotalBuzz.setText(Utility.ticker(paginatedData.getRewardPrice(), mContext));

                } else {

                    ((VHItem) holder).txtTotalBuzz.setText(Utility.format(paginatedData.getRewardPrice()));
                }
            }
        });
        ((VHItem) holder).imgUserProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Avatar and username both open the item owner's profile when the id is not 0.
                if (paginatedData.getUserId() != 0) {

                    mActivity.startActivity(new Intent(mContext, ProfileActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("user_id", paginatedData.getUserId()));
                }
            }
        });
        ((VHItem) holder).txtUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (paginatedData.getUserId() != 0) {

                    mActivity.startActivity(new Intent(mContext, ProfileActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("user_id", paginatedData.getUserId()));
                }
            }
        });
        ((VHItem) holder).llVote.setOnClickListener(v -> {
            // Gates run in order: connection, login, verification, private key, a non-zero buzz
            // id, then the reward claim.
            if (Utility.isConnectedToInternet(mContext)) {
                if (Utility.isLoggedIn(mContext)) {
                    if (Utility.isVerifiedUser(mContext)){
                        if (Utility.openPrivateKeyActivity(mContext)){
                            Intent intent = new Intent(mActivity, UserPrivateKeyActivity.class);
                            mContext.startActivity(intent);
                        }
                        else {
                            if (paginatedData.getBuzzId() != null && paginatedData.getBuzzId() != 0) {
                                if (!reBuzzPrefereance.getUserReward()) {
                                    checkClaimReward();
                                } else {
                                    int id;
                                    String type, message;
                                    // The parent type picks the vote target: "comment" votes on
                                    // comment_id, "reply" on the reply id, and anything else on
                                    // the buzz id as type "buzz". The self-vote message matches
                                    // the target.
                                    if (paginatedData.getParentType() != null && paginatedData.getParentType().equals("comment")) {
                                        type = paginatedData.getParentType();
                                        id = paginatedData.getComment_id();
                                        message = "Sorry, you can't vote on your own comment";
                                    } else if (paginatedData.getParentType() != null && paginatedData.getParentType().equals("reply")) {
                                        type = paginatedData.getParentType();
                                        id = paginatedData.getReplyId();
                                        message = "Sorry, you can't vote on your own reply";

                                    } else {
                                        id = paginatedData.getBuzzId();
                                        type = "buzz";
                                        message = "Sorry, you can't vote on your own post";

                                    }
                                    // The check uses the item's own user id, even when the target
                                    // is a comment or reply; the preference can allow self-votes.
                                    if (paginatedData.getUserId() == loginUserId && !reBuzzPrefereance.getBooleanValue(reBuzzPrefereance.KEY_SELF_VOTE_ONBUZZ,false)) {


                                        warningMessage(message, ((VHItem) holder).llVote);


                                    } else {
                                        int upVote = 1;
                                        // A selected button sends 0 and lowers the count;
                                        // otherwise it sends 1 and raises it. The model changes
                                        // before the request.
                                        if (((VHItem) holder).llVote.isSelected()) {
                                            upVote = 0;
                                            ((VHItem) holder).llVote.setSelected(false);

                                            paginatedData.setUserHasUpvoted(0);
                                            if (paginatedData.getUpVotes() != null) {
                                                paginatedData.setUpVotes(paginatedData.getUpVotes() - 1);
                                            }
                                            ((VHItem) holder).imgLikeUnlike.setColorFilter(ContextCompat.getColor(mContext, R.color.imgColor));
                                            ((VHItem) holder).txtTotalLikes.setTextColor(mContext.getResources().getColor(R.color.textColor));
                                        } else {
                                            upVote = 1;
                                            ((VHItem) holder).llVote.setSelected(true);
                                            paginatedData.setUserHasUpvoted(1);
                                            if (paginatedData.getUpVotes() != null) {
                                                paginatedData.setUpVotes(paginatedData.getUpVotes() + 1);
                                            }
                                            ((VHItem) holder).imgLikeUnlike.setColorFilter(ContextCompat.getColor(mContext, R.color.colorAccent));
                                            ((VHItem) holder).txtTotalLikes.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
                                        }
                                        ((VHItem) holder).llVote.setEnabled(false);

                                        notifyItemChanged(position);
                                        // The target type and id chosen above are sent with action
                                        // "post", so success refreshes counts by that id.
                                        votingCall(position, type, id, upVote, 0, ((VHItem) holder), "post");


                                    }
                                }


                            }
                        }

                    }else {
                        Utility.openUserVerificationActivity(mContext, "PostItemAdapter");
                    }


                } else {
                    Utility.openLoginActivity(mContext, "PostItemAdapter", 0);
                }
            } else {
                Utility.showToastWithContext(mContext, mContext.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
            }
        });
        ((VHItem) holder).textDescription.setOnLinkClickListener(new SocialTextView.OnLinkClickListener() {
            @Override
            public void onLinkClicked(int mode, String matchedText) {
                isLinkClick = true;
                Log.e(TAG, "onLinkClicked: "+mode );
                // Mentions open profiles of links whose usernames match the trimmed text; other
                // modes go to Utility.openHashTag with the buzz id.
                if (mode==SocialTextView.MENTION){
                    if ((paginatedData.getLinks() != null && paginatedData.getLinks().size() > 0)) {
                        for (Link link:paginatedData.getLinks()){
                            if (link.getUserName().equals(matchedText.trim())) {
                                mActivity.startActivity(new Intent(mContext, ProfileActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("user_id", link.getUserId()));
                                // The statistic is recorded for each matching link, against the
                                // buzz id.
                                dataManager.buzzStatistics(paginatedData.getBuzzId(),"profile");
                            }
                        }
                    }
                }
                else {
                    Utility.openHashTag(mode,matchedText,mContext,paginatedData.getBuzzId());
                }

            }
        });
        ((VHItem) holder).textDescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Consumes a pending link tap; otherwise the description tap opens the post
                // through linPostItem.
                if (isLinkClick) {
                    isLinkClick = false;
                } else {
                    ((VHItem) holder).linPostItem.performClick();
                }
            }
        });
        ((VHItem) holder).linPostItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mActivity, PostDetailActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The detail type is the item's parent type as it stands, and rebuzz-type items
                // open their parent buzz id instead of their own.
                intent.putExtra(PostDetailActivity.POST_DETAIl_TYPE, paginatedData.getParentType());
                if (paginatedData.getType().equals("rebuzz")) {
                    intent.putExtra(PostDetailActivity.POST_DETAIl_ID, "" + paginatedData.getParent_buzz_id());
                } else {
                    intent.putExtra(PostDetailActivity.POST_DETAIl_ID, "" + paginatedData.getBuzzId());
                }
                mActivity.startActivity(intent);
            }
        });
        ((VHItem) holder).llRebuzz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same checks as the other rebuzz buttons before the bottom dialog is built.
                if (Utility.isConnectedToInternet(mContext)) {
                    if (Utility.isLoggedIn(mContext)) {
                        if (Utility.isVerifiedUser(mContext)){
                            if (!reBuzzPrefereance.getUserReward()) {
                                checkClaimReward();
                            } else {

                                View dialogView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_post_rebuzz, null);
                                TextView txtRebuzz = (TextView) dialogView.findViewById(R.id.txtRebuzz);
                                TextView txtRebuzzWithComment = (TextView) dialogView.findViewById(R.id.txtRebuzzWithComment);
                                Button btnCancel = (Button) dialogView.findViewById(R.id.btnCancel);
                                if (reBuzzPrefereance.displayRebuzzWithComment()) {
                                    txtRebuzzWithComment.setVisibility(View.VISIBLE);
                                }
                                final Dialog dialog = new Dialog(mActivity, R.style.DialogAnimation);
                                dialog.setContentView(dialogView);
                                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                                dialog.getWindow().setGravity(Gravity.BOTTOM);
                                dialog.show();

                                txtRebuzz.setOnClickListener(v1 -> {
                                    showLoadingVisible(true);
                                    dialog.dismiss();

                                    // Flips the button, the item's rebuzz flag and count, and the
                                    // colors. It runs again on failure to put them back.
                                    Runnable toggleRebuzz = () -> {
                                        if (((VHItem) holder).llRebuzz.isSelected()) {
                                            ((VHItem) holder).llRebuzz.setSelected(false);
                                            paginatedData.setUserHasRebuzzed(0);
                                            if (paginatedData.getTotalRebuzzes() != null) {
                                                paginatedData.setTotalRebuzzes(paginatedData.getTotalRebuzzes() - 1);
                                            }
                                            ((VHItem) holder).imgRebuzz.setColorFilter(ContextCompat.getColor(mContext, R.color.imgColor));
                                            ((VHItem) holder).txtTotalReBuzz.setTextColor(mContext.getResources().getColor(R.color.textColor));
                                        } else {

                                            ((VHItem) holder).llRebuzz.setSelected(true);
                                            paginatedData.setUserHasRebuzzed(1);
                                            if (paginatedData.getTotalRebuzzes() != null) {
                                                paginatedData.setTotalRebuzzes(paginatedData.getTotalRebuzzes() + 1);
                                            }
                                            ((VHItem) holder).imgRebuzz.setColorFilter(ContextCompat.getColor(mContext, R.color.colorAccent));
                                            ((VHItem) holder).txtTotalReBuzz.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
                                        }
                                    };
                                    toggleRebuzz.run();
                                    ((VHItem) holder).llRebuzz.setEnabled(false);
                                    // Without a non-zero buzz id nothing is sent and the button is
                                    // enabled again.
                                    if (paginatedData.getBuzzId() != null && paginatedData.getBuzzId() != 0) {
                                        dataManager.addRebuzz("buzz", paginatedData.getBuzzId(), new CallbackConfirmation() {
                                            @Override
                                            public void onSuccess(Main main) {
                                                if (main != null && main.getData() != null) {
                                                    Data data = main.getData();
                                                    if (data.getInfoToShow() != null && !data.getInfoToShow().equals("")) {
                                                        // The server's total replaces the optimistic count
                                                        // only when the reply has info text and a total.
                                                        if (data.getTotalRebuzzes() != null) {
                                                            paginatedData.setTotalRebuzzes(data.getTotalRebuzzes());
                                                            ((VHItem) holder).txtTotalReBuzz.setText("" + paginatedData.getTotalRebuzzes());
                                                            ((VHItem) holder).txtTotalReBuzz.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
                                                            ((VHItem) holder).imgRebuzz.setColorFilter(ContextCompat.getColor(mContext, R.color.colorAccent));
                                                        }
                                                        Utility.showToastWithContext(mContext, data.getInfoToShow(), Toast.LENGTH_SHORT);
                                                    }
                                                }
                                                showLoadingVisible(false);
                                            }

                                            @Override
                                            public void onError(String errorMessage) {
                                                showLoadingVisible(false);
                                                // A failed rebuzz or undo is turned back: the tap's toggle once more.
                                                toggleRebuzz.run();
                                                if (paginatedData.getTotalRebuzzes() != null) {
                                                    ((VHItem) holder).txtTotalReBuzz.setText("" + paginatedData.getTotalRebuzzes());
                                                }
                                                ((VHItem) holder).llRebuzz.setEnabled(true);
                                            }
                                        });
                                    } else {
                                        showLoadingVisible(false);
                                        ((VHItem) holder).llRebuzz.setEnabled(true);
                                    }

                                });
                                txtRebuzzWithComment.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                        if (paginatedData.getBuzzId() != null && paginatedData.getBuzzId() != 0) {

                                            // Starts the compose screen with the whole item under
                                            // "paginated_data".
                                            mActivity.startActivity(new Intent(mContext, RebuzzWithCommentActivity.class).putExtra("paginated_data", paginatedData));

                                        }
                                    }
                                });
                                btnCancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                    }
                                });
                            }
                        }else {
                            Utility.openUserVerificationActivity(mContext, "PostItemAdapter");
                        }



                    } else {
                        Utility.openLoginActivity(mContext, "PostItemAdapter", 0);
                    }
                } else {
                    Utility.showToastWithContext(mContext, mContext.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
                }
            }
        });


    }

    /**
     * Loads the URL with Glide as an animated GIF, with a placeholder and DiskCacheStrategy.ALL so
     * both the source and the resized result are cached. The result is sized to 200 by 165 pixels.
     * Comment still images also come through here.
     */
    public void loadGif(String url, ImageView imageView) {
        Glide
                .with(mContext)
                .asGif()
                .load(url)
                .placeholder(R.drawable.placeholder_gif)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .override(200, 165)
                .into(imageView);
    }

    /**
     * Creates a new MediaPlayer for the clip's proxy URL and prepares it synchronously on the
     * calling thread, then sets the completion and prepared handlers. Any exception releases the
     * player and shows a toast.
     */
    private void startMediaPlayer(String path) {
        try {
            // Replaces the field, so the player that was there must already have been released by
            // the caller.
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Routes playback through the caching proxy, the same as the duration read in
            // getDuration.
            String proxyUrl = proxy.getProxyUrl( path );
            mediaPlayer.setDataSource(proxyUrl);
            mediaPlayer.prepare();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // At the end of a clip the player is released, the row's controls are reset
                    // and the icon goes back to play.
                    releaseMediaPlayer();
                    if (playingHolder != null) {
                        ((VHItem) playingHolder).imgPlayStop.setImageResource(R.drawable.play_icon);
                    }
                }
            });

            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {

                    // Starting here begins the seek loop and shows the pause icon. If the player
                    // is not playing, the loop is stopped and the play icon is shown.
                    mediaPlayer.start();
                    if (mediaPlayer.isPlaying()) {
                        uiUpdateHandler.sendEmptyMessageDelayed(MSG_UPDATE_SEEK_BAR, 100);
                        ((VHItem) playingHolder).imgPlayStop.setImageResource(R.drawable.pause_icon);
                    } else {
                        uiUpdateHandler.removeMessages(MSG_UPDATE_SEEK_BAR);
                        ((VHItem) playingHolder).imgPlayStop.setImageResource(R.drawable.play_icon);
                    }

                }
            });
        } catch (Exception e) {
            // Any setup failure releases the player, so playingPosition goes back to -1, and a
            // generic error toast is shown.
            e.printStackTrace();
            releaseMediaPlayer();
            Utility.showToastWithContext(mContext, mContext.getResources().getString(R.string.some_thing_went_wrong), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Resets a row to the stopped look: progress 0 and the play icon. The seek loop is stopped
     * only when the row is the playing one. A null holder or missing views are skipped.
     */
    private void updateNonPlayingView(RecyclerView.ViewHolder holder) {
        if (holder == playingHolder) {
            uiUpdateHandler.removeMessages(MSG_UPDATE_SEEK_BAR);
        }
        if (holder != null) {
            if (((VHItem) holder).seekBarAudioProgress != null) {
                ((VHItem) holder).seekBarAudioProgress.setProgress(0);
            }
            if (((VHItem) holder).imgPlayStop != null) {
                ((VHItem) holder).imgPlayStop.setImageResource(R.drawable.play_icon);
            }
        }
    }

    /**
     * Sizes the playing row's seek bar to the clip and jumps it to the current position. The 100
     * ms loop runs while the player is playing and stops otherwise.
     */
    private void updatePlayingView() {
        ((VHItem) playingHolder).seekBarAudioProgress.setMax(mediaPlayer.getDuration());
        ((VHItem) playingHolder).seekBarAudioProgress.setProgress(mediaPlayer.getCurrentPosition());
        if (mediaPlayer.isPlaying()) {
            uiUpdateHandler.sendEmptyMessageDelayed(MSG_UPDATE_SEEK_BAR, 100);
            ((VHItem) playingHolder).imgPlayStop.setImageResource(R.drawable.pause_icon);
        } else {
            uiUpdateHandler.removeMessages(MSG_UPDATE_SEEK_BAR);
            ((VHItem) playingHolder).imgPlayStop.setImageResource(R.drawable.play_icon);
        }
    }

    /**
     * Resets the playing row's controls, frees the player, sets the field to null and
     * playingPosition to -1. playingHolder is left as it was.
     */
    private void releaseMediaPlayer() {

        if (playingHolder != null) {
            updateNonPlayingView(playingHolder);
        }
        mediaPlayer.release();
        mediaPlayer = null;
        playingPosition = -1;
    }

    /**
     * Flips one position between selected and not selected.
     */
    public void toggleSelection(int pos) {
        if (selectedItems.get(pos, false)) {
            selectedItems.delete(pos);
        } else {
            selectedItems.put(pos, true);
        }
    }

    /**
     * Lists the selected positions in ascending order, because SparseBooleanArray keeps its keys
     * sorted.
     */
    private List<Integer> getSelectedItems() {
        List<Integer> items =
                new ArrayList<>(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); i++) {
            items.add(selectedItems.keyAt(i));
        }
        return items;
    }

    /**
     * True only for positions toggled on. The full list is rebuilt on every call.
     */
    public boolean isSelected(int pos) {
        return getSelectedItems().contains(pos);
    }

    /**
     * Shows an OK/Cancel prompt to claim the initial reward. OK opens WalletActivity, and Cancel
     * does nothing.
     */
    public void checkClaimReward() {
      Utility.showDialogOkCancel(mActivity, "Please first claim your initial rewards balance before posting or voting on content.", new Utility.DialogCallBack() {
            @Override
            public void isClick(boolean isCallback) {
                if (isCallback) {
                    Intent intent = new Intent(mActivity, WalletActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);

                }
            }
        },false);

    }

    /**
     * Refreshes counts for the buzz id of the entry at the position, which for comment votes is
     * the post holding the comment.
     */
    public void changeVoteCounts(int position, int voteCount, String voteType) {
        PaginatedData paginatedData = paginatedDataList.get(position);
        Utility.refreshVoteCounts(paginatedData.getBuzzId(), voteType, voteCount);
    }

    /**
     * Refreshes counts for an explicit id. The argument order differs from the position overload:
     * count, type, then id.
     */
    public void changeVoteCounts(int voteCount, String voteType, int buzzId) {
        Utility.refreshVoteCounts(buzzId, voteType, voteCount);
    }

    /**
     * Closes the menu dialog and, for a non-zero id, opens SharePostActivity. It passes the id as
     * a string, the entry's user id, the whole entry as Gson JSON, and the view type for "buzz"
     * posts.
     */
    public void sharePost(final Dialog dialog, int buzzId, int position, String type, View view) {

        dialog.dismiss();
        if (buzzId != 0) {
            Intent intent = new Intent(mContext, SharePostActivity.class);
            intent.putExtra("buzz_id", "" + buzzId);
            intent.putExtra("user_id", paginatedDataList.get(position).getUserId());
            Gson gson = new Gson();
            String data = gson.toJson(paginatedDataList.get(position));
            intent.putExtra("buzz_object", data);
            if (type.equals("buzz")){
                intent.putExtra("view_type", paginatedDataList.get(position).getViewType());
            }
            mActivity.startActivity(intent);
        }
    }

    /**
     * Forwards newly loaded stories to the story strip; before the story row is first bound the
     * list is ignored.
     */
    public void addStoriesList(List<PaginatedData> paginatedDataList) {
        if (storyAdapter!=null){
            storyAdapter.addStoriesList(paginatedDataList);
        }
    }

    /**
     * Builds the bottom menu for a post: follow, mute and block for the author, save, send, share,
     * report, and hide for admins. The author comes from the item for buzz posts and from the
     * nested Rebuzz otherwise. Each label reflects the current 0/1 state.
     */
    public void showMoreDialog(int position, int buzzId, int user_has_saved, String share_description, String type) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.show_more_dialog, null);
        LinearLayout linear_follow, linear_mute,linear_block;
        ImageView img_follow,img_mute,img_block;
        TextView txt_follow,txt_mute,txt_block,txt_save;
        linear_follow = (LinearLayout) view.findViewById(R.id.lin_follow);
        img_follow = (ImageView) view.findViewById(R.id.img_follow);
        txt_follow = (TextView) view.findViewById(R.id.txt_follow);
        linear_mute = (LinearLayout) view.findViewById(R.id.lin_mute);
        img_mute = (ImageView) view.findViewById(R.id.img_mute);
        txt_mute = (TextView) view.findViewById(R.id.txt_mute);
        linear_block = (LinearLayout) view.findViewById(R.id.lin_block);
        img_block = (ImageView) view.findViewById(R.id.img_block);
        txt_block = (TextView) view.findViewById(R.id.txt_block);

        int userId, muted, blocked, followed;
        String userName, follow, mute, block;
        final PaginatedData paginatedData = paginatedDataList.get(position);
        String postType = getPostType(position);
        // The item's own user is used for "buzz" posts and whenever no nested Rebuzz exists;
        // otherwise the nested post's author is used.
        if (postType.equals("buzz") || paginatedData.getRebuzz() == null) {
            userName = paginatedData.getUsername();
            userId = paginatedData.getUserId();
            muted = paginatedData.getProfileMuted();
            blocked = paginatedData.getProfileBlocked();
            followed = paginatedData.getProfileFollowed();
        } else {
            Rebuzz rebuzz = paginatedData.getRebuzz();
            userName = rebuzz.getUserName();
            userId = rebuzz.getUserId();
            muted = rebuzz.getProfileMuted();
            blocked = rebuzz.getProfileBlocked();
            followed = rebuzz.getProfileFollowed();
        }

        // 0 means not muted, not followed or not blocked. For example, followed = 1 shows
        // "Unfollow @name", and any other non-zero value reads the same way.
        mute = muted==0?"Mute":"Unmute";
        follow = followed==0?"Follow":"Unfollow";
        block = blocked==0?"Block":"Unblock";

        img_follow.setImageResource(followed==0?R.drawable.buzz_follow:R.drawable.buzz_unfollow);
        img_mute.setImageResource(muted==0?R.drawable.buzz_unmute:R.drawable.buzz_mute);
        img_block.setImageResource(blocked==0?R.drawable.buzz_block:R.drawable.buzz_unblock);

        // Follow, mute and block only appear for other users' posts.
        if (userId!=loginUserId){
            linear_block.setVisibility(View.VISIBLE);
            linear_follow.setVisibility(View.VISIBLE);
            linear_mute.setVisibility(View.VISIBLE);
        }
        else {
            linear_block.setVisibility(View.GONE);
            linear_follow.setVisibility(View.GONE);
            linear_mute.setVisibility(View.GONE);
        }


        txt_block.setText(String.format("%s @%s", block,userName));
        txt_mute.setText(String.format("%s @%s", mute,userName));
        txt_follow.setText(String.format("%s @%s", follow,userName));


        LinearLayout lin_save = (LinearLayout) view.findViewById(R.id.lin_save);
        ImageView img_save = (ImageView) view.findViewById(app.com.rebuzz.R.id.img_save);
        txt_save = (TextView) view.findViewById(app.com.rebuzz.R.id.txt_save);
        LinearLayout lin_send_msg = (LinearLayout) view.findViewById(R.id.lin_send_msg);
        LinearLayout lin_share_via = (LinearLayout) view.findViewById(R.id.lin_share_via);
        LinearLayout lin_report_post = (LinearLayout) view.findViewById(R.id.lin_report_post);
        LinearLayout lin_hide_post = (LinearLayout) view.findViewById(R.id.lin_hide_post);
        Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);

        // Hide is offered only to logged-in admins.
        if (Utility.isLoggedIn(mContext) && reBuzzPrefereance.isAdmin()) {
            lin_hide_post.setVisibility(View.VISIBLE);
        } else {
            lin_hide_post.setVisibility(View.GONE);
        }
        lin_hide_post.setOnClickListener(view1 -> {
            // Closes the menu through the cancel button's listener before hiding the post on the
            // server.
            btn_cancel.performClick();
            showLoadingVisible(true);
            dataManager.hideBuzzPost(buzzId, new CallbackConfirmation() {
                @Override
                public void onSuccess(Main main) {
                    if (main != null && main.getData() != null) {
                        Data data = main.getData();
                        if (data.getInfoToShow() != null && !data.getInfoToShow().equals("")) {
                            Utility.showErrDialog(mActivity,data.getInfoToShow());
                            // Removes the entry at the position captured when the menu opened and
                            // refreshes the whole list, because every later position shifts by
                            // one.
                            paginatedDataList.remove(position);
                            notifyDataSetChanged();
                        }
                    }
                    showLoadingVisible(false);
                }

                @Override
                public void onError(String errorMessage) {
                    showLoadingVisible(false);
                }
            });
        });

        // 1 shows the un-save icon and label; any other value shows save.
        if (user_has_saved == 1) {
            img_save.setImageResource(R.drawable.buzz_un_save);
            txt_save.setText(R.string.un_save);
        } else {
            txt_save.setText(R.string.save);
            img_save.setImageResource(R.drawable.buzz_save);
        }

        final Dialog popupDialog = new Dialog(mActivity, R.style.DialogAnimation);
        popupDialog.setContentView(view);
        popupDialog.setCancelable(true);
        popupDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        popupDialog.getWindow().setGravity(Gravity.BOTTOM);
        popupDialog.show();

        // Reads the report reasons cached as JSON under "flags". Gson with a TypeToken turns them
        // into a Flag list, and an empty cache gives an empty list.
        lin_report_post.setOnClickListener(view1 -> {
            popupDialog.dismiss();
            List<Flag> list = new ArrayList<>();
            Gson gson = new Gson();
            String flag_data = reBuzzPrefereance.getStringValue("flags", "");
            if (flag_data != null && !flag_data.equals("")) {
                Type flagListType = new TypeToken<ArrayList<Flag>>() {
                }.getType();
                list.addAll(gson.fromJson(flag_data, flagListType));
            }
            showRadioButtonDialog(list, buzzId);

        });
        lin_send_msg.setOnClickListener(new SendMessageClickListener(this,popupDialog,buzzId,position,type));

        btn_cancel.setOnClickListener(view1 -> {
            popupDialog.dismiss();
        });

        // Opens the system chooser with plain text: the app name as subject and the post's share
        // description as body.
        lin_share_via.setOnClickListener(view1 -> {
            popupDialog.dismiss();
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");

            sendIntent.putExtra(Intent.EXTRA_SUBJECT, mContext.getResources().getString(R.string.app_name));
            sendIntent.putExtra(Intent.EXTRA_TEXT, share_description);

            mActivity.startActivity(Intent.createChooser(sendIntent, "Share"));

        });
        // Saving or unsaving goes through Utility.saveBuzzes for this id.
        lin_save.setOnClickListener(view1 -> {
            popupDialog.dismiss();
            showLoadingVisible(true);
            Utility.saveBuzzes(dataManager, buzzId, new CallbackConfirmation() {
                @Override
                public void onSuccess(Main main) {
                    if (main != null && main.getData() != null) {
                        Data data = main.getData();
                        if (data.getInfoToShow() != null && !data.getInfoToShow().equals("")) {
                            // The flag is flipped from the value when the menu opened: 0 becomes 1
                            // and any other value becomes 0. For rebuzz posts the nested Rebuzz's
                            // flag is flipped too, so its menu matches.
                            paginatedDataList.get(position).setUser_has_saved(user_has_saved == 0 ? 1 : 0);
                            if (type.equals("buzz")) {
                                notifyItemChanged(position);
                            } else {
                                paginatedDataList.get(position).getRebuzz().setUserHasSaved(user_has_saved == 0 ? 1 : 0);
                                notifyItemChanged(position);
                            }
                            Utility.showToastWithContext(mContext, data.getInfoToShow(), Toast.LENGTH_SHORT);
                        }
                    }
                    showLoadingVisible(false);
                }

                @Override
                public void onError(String errorMessage) {
                    showLoadingVisible(false);
                }
            });
        });


        // Follow or unfollow. The private key screen opens when required. Otherwise the request is
        // refused while the database helper reports a running task for that user, and else it is
        // sent with the opposite of the current follow state.
        linear_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupDialog.dismiss();
                if (!Utility.openPrivateKeyActivity(mContext)){
                    if (reBuzzOpenHelper.isUserTaskIsRunning(userId)){
                        Utility.showErrDialog(mActivity,mContext.getResources().getString(R.string.block_chain_user_exist));
                        return;
                    }

                    showLoadingVisible(true);
                    String action;
                    int followState;
                    // Not followed sends "follow" with state 1; followed sends "unfollow" with
                    // state 0.
                    if (followed==0){
                        followState = 1;
                        action = "follow";
                    }
                    else {
                        followState = 0;
                        action = "unfollow";
                    }
                    userFollowUnFollowCall(userId,action,userName,followState);
                }
                else {
                    Intent intent = new Intent(mActivity, UserPrivateKeyActivity.class);
                    mActivity.startActivity(intent);
                }


            }
        });

        // Mute or unmute asks for confirmation first, and only a yes sends the request in the
        // "mute" category. The menu stays open until a reply arrives.
        linear_mute.setOnClickListener(view1 -> {

            String msgTitle,msgDescription,action;
            if (muted==0){
                msgTitle = "Mute @"+userName;
                msgDescription = Utility.getMuteAndBlockMessage(userName,"mute");
                action = "mute";
            }
            else {
                msgTitle = "Do you want to unmute @"+userName;
                msgDescription = Utility.getMuteAndBlockMessage(userName,"unmute");
                action = "unmute";
            }
            Utility.showMuteDialog(mActivity,msgTitle,msgDescription, yes -> {
                if (yes) Utility.muteORBlockApi(dataManager, userId, "mute", action, new CallbackConfirmation() {
                @Override
                public void onSuccess(Main main) {
                    if (main != null) {
                        if (main.getStatus() != null && main.getStatus().equalsIgnoreCase("ok")) {
                            Data data = main.getData();
                            if (data != null && data.getInfoToShow() != null && !data.getInfoToShow().equals("")) {
                                // Only an "ok" reply with info text updates local mute state: true
                                // for "mute", false for "unmute".
                                Utility.refreshMuteUser(userId, action.equals("mute"));
                                Utility.showErrDialog(mActivity, data.getInfoToShow());
                            }
                        } else {
                            Utility.showErrDialog(mActivity, mContext.getResources().getString(R.string.some_thing_went_wrong));
                        }

                    }
                    popupDialog.dismiss();
                }

                @Override
                public void onError(String errorMessage) {
                    Utility.showErrDialog(mActivity, mContext.getResources().getString(R.string.some_thing_went_wrong));
                }
            });
            }, false);
        });
        // Block or unblock closes the menu and sends the request at once, with no confirmation
        // dialog.
        linear_block.setOnClickListener(view1 -> {
            popupDialog.dismiss();
            String action;
            if (blocked==0){
                action = "block";
            }
            else {
                action = "unblock";
            }
            Utility.muteORBlockApi(dataManager, userId, "block", action, new CallbackConfirmation() {
                @Override
                public void onSuccess(Main main) {
                    if (main != null) {
                        if (main.getStatus() != null && main.getStatus().equalsIgnoreCase("ok")) {
                            Data data = main.getData();
                            if (data != null && data.getInfoToShow() != null && !data.getInfoToShow().equals("")) {
                                Utility.showErrDialog(mActivity, data.getInfoToShow());
                            }
                        } else {
                            Utility.showErrDialog(mActivity, mContext.getResources().getString(R.string.some_thing_went_wrong));
                        }

                    }
                }

                @Override
                public void onError(String errorMessage) {
                    Utility.showErrDialog(mActivity, mContext.getResources().getString(R.string.some_thing_went_wrong));
                }
            });
        });

    }

    /**
     * Shows a tooltip above the view with the message. It closes on an outside touch, or after 10
     * seconds if it is still showing.
     */
    public void warningMessage(String message, View view) {
        tooltip = new SimpleTooltip.Builder(mActivity)
                .anchorView(view)
                .text(message)
                .gravity(Gravity.TOP)
                .animated(true)
                .dismissOnOutsideTouch(true)
                .transparentOverlay(true)
                .build();
        tooltip.show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (tooltip.isShowing()) {
                    tooltip.dismiss();
                }
            }
        }, 10000);
    }

    /**
     * Sends one vote for the logged-in user with the content id, up and down flags, type, device
     * id and app version code. With no stored user id nothing is sent. Both callbacks re-enable
     * the pressed button, chosen by action.
     */
    private void votingCall(int position, String contentType, int contentId, int userHasUpvoted, int userHasDownvoted, RecyclerView.ViewHolder holder, String action) {
        String deviceId = Utility.getUserDeviceId(mContext);
        int versionCode = Utility.getVersionCode();
        int user_id = reBuzzPrefereance.getIntValue("user_id", 0);
        if (user_id != 0) {
            VoteData voteData = new VoteData(contentId, userHasUpvoted, userHasDownvoted, contentType, deviceId, versionCode);
            dataManager.userVoteUnVote(user_id, voteData, new CallbackConfirmation() {
                @Override
                public void onSuccess(Main main) {
                    if (action.equalsIgnoreCase("postcomment")) {
                        ((VHItem) holder).llVoteComment.setEnabled(true);
                    } else {
                        ((VHItem) holder).llVote.setEnabled(true);
                    }
                    // An "ok" reply stores the vote data through Utility.insertVoteDataBc, shows
                    // any info text and refreshes counts. Other statuses only show the info text.
                    if (main != null) {
                        if (main.getStatus().equalsIgnoreCase("ok")) {
                            Data data = main.getData();
                            if (data != null) {
                                Utility.insertVoteDataBc(data, contentType, mContext, userHasUpvoted);
                                if (data.getUserHasUpvoted() != null) {
                                    if (data.getUserHasUpvoted() != null) {
                                        // Defaults to 0 when the reply has no total.
                                        Integer voteCount = 0;
                                        if (data.getTotalUpVotes() != null) {
                                            voteCount = data.getTotalUpVotes();
                                        }
                                        if (data.getInfoToShow() != null && !data.getInfoToShow().equals("")) {
                                            Utility.showToastWithContext(mContext, data.getInfoToShow(), Toast.LENGTH_SHORT);
                                        }
                                        // Comment votes refresh by row position, which resolves to
                                        // the post's buzz id. Other votes refresh by the content
                                        // id that was voted on.
                                        if (action.equalsIgnoreCase("postcomment")) {
                                            if (userHasUpvoted == 1) {
                                                changeVoteCounts(position, voteCount, "upvote");
                                            } else {
                                                changeVoteCounts(position, voteCount, "downvote");
                                            }
                                        } else {
                                            if (userHasUpvoted == 1) {
                                                changeVoteCounts(voteCount, "upvote", contentId);
                                            } else {
                                                changeVoteCounts(voteCount, "downvote", contentId);
                                            }
                                        }
                                    }

                                }
                            }

                        } else {
                            Data data = main.getData();
                            if (data != null) {
                                if (data.getInfoToShow() != null && !data.getInfoToShow().equals("")) {
                                    Utility.showToastWithContext(mContext, data.getInfoToShow(), Toast.LENGTH_SHORT);
                                }
                            }
                        }


                    }

                }

                @Override
                public void onError(String errorMessage) {
                    // On failure the button is enabled again, and counts are refreshed by position
                    // with 1 for an upvote or 0 for a removed vote.
                    if (action.equalsIgnoreCase("postcomment")) {
                        ((VHItem) holder).llVoteComment.setEnabled(true);
                    } else {
                        ((VHItem) holder).llVote.setEnabled(true);
                    }
                    if (userHasUpvoted == 1) {
                        changeVoteCounts(position, 1, "upvote");
                    } else {
                        changeVoteCounts(position, 0, "downvote");
                    }
                }
            });
        }

    }

    /**
     * Frees the player and resets the playing row; does nothing when no player exists.
     */
    public void stopPlayer() {

        if (mediaPlayer != null) {
            releaseMediaPlayer();
        }
    }
    /**
     * Sends the follow change with the user id as a string, the action and an empty third
     * argument. An "ok" reply with info text refreshes follower data, shows the text and records
     * the follow locally. Any other status shows an error and uploads the reply as JSON through
     * Utility.uploadErrLog. Loading hides in both callbacks.
     */
    private void userFollowUnFollowCall(final int userId, String action, final String userName, final int followState) {
        dataManager.userFollowUnFollow(userId + "", action, "", new CallbackConfirmation() {
            @Override
            public void onSuccess(Main main) {
                if (main != null) {
                    if (main.getStatus() != null && main.getStatus().equalsIgnoreCase("ok")) {
                        Data data = main.getData();
                        if (data != null && data.getInfoToShow() != null && !data.getInfoToShow().equals("")) {
                            Utility.refreshFollowerData(userId,action);
                            Utility.showErrDialog(mActivity, data.getInfoToShow());
                            insertFollow(userId,userName,followState);
                        }
                    } else {
                        Utility.showErrDialog(mActivity, mContext.getResources().getString(R.string.some_thing_went_wrong));
                        String responseJson = new Gson().toJson(main);
                        Utility.uploadErrLog(mContext, responseJson, action,"api");
                    }

                }
                showLoadingVisible(false);
            }

            @Override
            public void onError(String errorMessage) {
                showLoadingVisible(false);

            }
        });
    }

    /**
     * Saves the follow to the local database with the logged-in user's id and name, the target's
     * id and name, and the new state, then schedules ClientLibStarter's alarm.
     */
    private void insertFollow(int userId, String userName, int followState) {
        reBuzzOpenHelper.insertFollow(loginUserId,currentUserName,userId,userName,"",followState,0,0,0);
        new ClientLibStarter().setAlarm(mContext);
    }

    public void playVideo(){

    }


    public void stopVideo(){

    }

    /**
     * Reports a video view for the buzz with the user id and device id. On success it adds one to
     * the total views, marks the video as viewed and stores the same object back at the position.
     * No notify is called, so the count shows on the next bind. Errors are ignored.
     */
    public void updateVideoViewCount(final int position, int buzzId, final PaginatedData paginatedData){
        String buzz_id = String.valueOf(buzzId);
        int userId = reBuzzPrefereance.getIntValue("user_id", 0);
        String user_id = String.valueOf(userId);
        String unique_id = Utility.getUserDeviceId(mContext);
        dataManager.updateVideoVIew(buzz_id, user_id, unique_id, new CallbackConfirmation() {
            @Override
            public void onSuccess(Main main) {
                paginatedData.getBuzzVideo().setTotal_views(paginatedData.getBuzzVideo().getTotal_views() + 1);
                paginatedData.getBuzzVideo().setUser_has_viewed(true);
                paginatedDataList.set(position,paginatedData);
            }

            @Override
            public void onError(String errorMessage) {

            }
        });
    }


    /**
     * Holder for story, buzz and rebuzz rows. The constructor looks up only the views for its
     * type, so fields for other types stay null. As an inner class it reads and writes the
     * adapter's fields, including the shared player state, from its play button and seek bar
     * handlers.
     */
    public class VHItem extends RecyclerView.ViewHolder implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

        /**
         * How close to the end of the story strip the user must scroll before the next page is
         * requested.
         */
        private int visibleThreshold = 1;
        private WebLinkView webLinkPreviewComment;
        private ImageView imgDownArrowComment,
                imgUserProfileComment,
                imgGifPreviewComment,
                imgProfileVerifiedComment, imgLikeUnlikeComment, imgRebuzzComment, img_buzz_comment;
        private TextView txtDisplayNameComment,
                txtUserNameComment,
                txtPostTimeComment,
                txtTotalBuzzComment,
                txtTotalMsgComment,
                txtTotalLikesComment, txtTotalReBuzzComment;
        private SocialTextView textDescriptionComment;
        private LinearLayout llRebuzzComment, llVoteComment, lin_buzz_toggle_comment;
        private WebLinkView webLinkPreviewRebuzz;
        private WebLinkView webLinkPreview;
        private TextView   txtPostTimeRebuzz;
        private SeekBar seekBarAudioProgress;
        private TextView txtTimingFixed, txtTiming, txtCount;
        private ImageView imgRebuzz, imgIsBoost, img_buzz;
        private ImageView imgLikeUnlike, imgPlayStop;
        private ImageView imgRebuzzUserProfile, imgGifPreviewRebuzz, imgGifPreview;
        private TextView txtUserName;
        private ImageView imgUserProfile;
        private LinearLayout lin_buzz_toggle, linPostItem, linPostRebuzz, llVote, llRebuzz, linComment;
        private RelativeLayout relMainImages, relMainAudio, relPostFooterComment;
        private ImageView imgPostLike, imgProfileVerified, imgProfileVerifiedRebuzz, imgDownArrow;
        private LinearLayout poll_linear_layout;
        private TextView txtTotalBuzz, txtTotalMsg, txtTotalLikes, txtTotalReBuzz, txtRebuzzName, txtRebuzzUserName, txtPostTime, txtRebuzzDomainName, txtDisplayName, txtHashTagProfile, txtHashTagName;
        private ViewPager viewPagerPostItem;
        private AspectRatioFrameLayout aspectRatioImg;
        private RecyclerView rv_story;
        private RecyclerView.LayoutManager rLayoutManager;
        SocialTextView textDescription;
        SocialTextView textRebuzzDescription;
        LinearLayout linRebuzzPostClick;

        public VHItem(@NonNull View itemView, int viewType) {
            super(itemView);
            switch (viewType) {
                case TYPE_STORY:
                        // A story row only gets the horizontal story list and the adapter's
                        // storyLoading view.
                        rv_story   =   itemView.findViewById(R.id.rv_story);
                        storyLoading   =   itemView.findViewById(R.id.storyLoading);
                        rv_story.setHasFixedSize(true);
                        LinearLayoutManager layoutManager   =   new LinearLayoutManager(mContext);
                        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                        rv_story.setLayoutManager(layoutManager);
                        // Asks for the next story page when the fragment has more pages and the
                        // last visible item plus the threshold reaches the count. For example,
                        // with 10 stories and index 9 visible, 9 + 1 ≥ 10 triggers storyCall with
                        // the fragment's current page number.
                        rv_story.addOnScrollListener(new EndlessScroll(layoutManager) {
                            @Override
                            public void onLoadMore(int page, int totalItemsCount) {


                                    VHItem.this.rLayoutManager = layoutManager;
                                    int lastVisibleItem = ((LinearLayoutManager) VHItem.this.rLayoutManager).findLastVisibleItemPosition();

                                    if ((!homeFragment.last_page_story) && (lastVisibleItem + VHItem.this.visibleThreshold) >= totalItemsCount) {
                                        storyLoading.setVisibility(View.VISIBLE);
                                        homeFragment.storyCall(homeFragment.pageNumberStory);
                                    }

                            }
                        });
                    break;
                 case TYPE_BUZZ:
                     // Buzz rows add the tag chip and the rebuzz/like banner before the shared
                     // lookups.
                     imgPostLike = (ImageView) itemView.findViewById(R.id.imgPostLike);
                     txtHashTagProfile = (TextView) itemView.findViewById(R.id.txtHashTagProfile);
                     txtHashTagName = (TextView) itemView.findViewById(R.id.txtHashTagName);
                     linPostRebuzz = (LinearLayout) itemView.findViewById(R.id.linPostRebuzz);
                     txtRebuzzName = (TextView) itemView.findViewById(R.id.txtRebuzzName);
                     setControls(itemView);

                    break;
                case TYPE_REBUZZ:
                    // Rebuzz rows add the nested post's views and the comment block container
                    // before the shared lookups.
                    txtRebuzzUserName = (TextView) itemView.findViewById(app.com.rebuzz.R.id.txtRebuzzUserName);
                    txtRebuzzDomainName = (TextView) itemView.findViewById(app.com.rebuzz.R.id.txtRebuzzDomainName);
                    imgRebuzzUserProfile = (ImageView) itemView.findViewById(app.com.rebuzz.R.id.imgRebuzzUserProfile);
                    textRebuzzDescription = (SocialTextView) itemView.findViewById(app.com.rebuzz.R.id.textRebuzzDescription);
                    webLinkPreviewRebuzz = (WebLinkView) itemView.findViewById(app.com.rebuzz.R.id.webLinkPreviewRebuzz);
                    imgGifPreviewRebuzz = (ImageView) itemView.findViewById(app.com.rebuzz.R.id.imgGifPreviewRebuzz);
                    linRebuzzPostClick = (LinearLayout) itemView.findViewById(app.com.rebuzz.R.id.linRebuzzPostClick);
                    imgProfileVerifiedRebuzz = (ImageView) itemView.findViewById(app.com.rebuzz.R.id.imgProfileVerifiedRebuzz);
                    txtPostTimeRebuzz = (TextView) itemView.findViewById(R.id.txtPostTimeRebuzz);
                    linComment = (LinearLayout) itemView.findViewById(R.id.linComment);
                    setControls(itemView);
                    break;
            }
        }

        /**
         * Looks up the views used by both buzz and rebuzz layouts; ids missing from a layout leave
         * null fields. Both layouts must contain img_play_stop, seekBarAudioProgress and
         * relPostFooterComment, because these are used below without null checks.
         */
        private void setControls(View itemView) {
            poll_linear_layout = (LinearLayout) itemView.findViewById(R.id.poll_linear_layout);

            imgIsBoost = (ImageView) itemView.findViewById(R.id.imgIsBoost);
            aspectRatioImg = (AspectRatioFrameLayout)itemView.findViewById(R.id.aspectRatioImg);

            txtDisplayName = (TextView) itemView.findViewById(app.com.rebuzz.R.id.txtDisplayName);
            txtUserName = (TextView) itemView.findViewById(app.com.rebuzz.R.id.txtUserName);
            relPostFooterComment = (RelativeLayout) itemView.findViewById(app.com.rebuzz.R.id.relPostFooterComment);
            imgProfileVerified = (ImageView) itemView.findViewById(app.com.rebuzz.R.id.imgProfileVerified);
            imgGifPreview = (ImageView) itemView.findViewById(app.com.rebuzz.R.id.imgGifPreview);
            webLinkPreview = (WebLinkView) itemView.findViewById(app.com.rebuzz.R.id.webLinkPreview);
            txtTotalBuzz = (TextView) itemView.findViewById(app.com.rebuzz.R.id.txtTotalBuzz);
            txtTotalReBuzz = (TextView) itemView.findViewById(app.com.rebuzz.R.id.txtTotalReBuzz);
            txtTotalMsg = (TextView) itemView.findViewById(app.com.rebuzz.R.id.txtTotalMsg);
            txtTotalLikes = (TextView) itemView.findViewById(app.com.rebuzz.R.id.txtTotalLikes);
            txtCount = (TextView) itemView.findViewById(app.com.rebuzz.R.id.txtCount);
            txtPostTime = (TextView) itemView.findViewById(app.com.rebuzz.R.id.txtPostTime);
            txtTimingFixed = (TextView) itemView.findViewById(app.com.rebuzz.R.id.txtTimingFixed);
            txtTiming = (TextView) itemView.findViewById(app.com.rebuzz.R.id.txtTiming);
            imgUserProfile = (ImageView) itemView.findViewById(app.com.rebuzz.R.id.imgUserProfile);
            imgDownArrow = (ImageView) itemView.findViewById(app.com.rebuzz.R.id.imgDownArrow);
            imgLikeUnlike = (ImageView) itemView.findViewById(app.com.rebuzz.R.id.imgLikeUnlike);

            textDescription = (SocialTextView) itemView.findViewById(app.com.rebuzz.R.id.textDescription);

            viewPagerPostItem = (ViewPager) itemView.findViewById(app.com.rebuzz.R.id.viewPagerPostItem);
            linPostItem = (LinearLayout) itemView.findViewById(app.com.rebuzz.R.id.linPostItem);
            llVote = (LinearLayout) itemView.findViewById(app.com.rebuzz.R.id.llVote);
            llRebuzz = (LinearLayout) itemView.findViewById(app.com.rebuzz.R.id.llRebuzz);
            relMainImages = (RelativeLayout) itemView.findViewById(app.com.rebuzz.R.id.relMainImages);
            relMainAudio = (RelativeLayout) itemView.findViewById(app.com.rebuzz.R.id.relMainAudio);
            imgPlayStop = (ImageView) itemView.findViewById(app.com.rebuzz.R.id.img_play_stop);
            imgRebuzz = (ImageView) itemView.findViewById(app.com.rebuzz.R.id.imgRebuzz);
            img_buzz = (ImageView) itemView.findViewById(R.id.img_buzz);
            lin_buzz_toggle = (LinearLayout) itemView.findViewById(R.id.lin_buzz_toggle);
            seekBarAudioProgress = (SeekBar) itemView.findViewById(app.com.rebuzz.R.id.seekBarAudioProgress);

            img_buzz_comment = (ImageView) itemView.findViewById(R.id.img_buzz_comment);
            lin_buzz_toggle_comment = (LinearLayout) itemView.findViewById(R.id.lin_buzz_toggle_comment);
            // The view is cast to CircleImageView but kept in an ImageView field.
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


            // This holder handles its own play button and seek bar, so playback control goes
            // through onClick and onProgressChanged below.
            imgPlayStop.setOnClickListener(this);
            seekBarAudioProgress.setOnSeekBarChangeListener(this);
            // The seek bar only shows progress; touches are consumed so the user cannot drag it
            seekBarAudioProgress.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return true;
                }
            });

            // Hidden by default; setDataReBuzz shows the footer when a nested Rebuzz exists.
            relPostFooterComment.setVisibility(View.GONE);
        }

        /**
         * Play button logic. Tapping the row that owns the player pauses or resumes it. Tapping
         * another row takes playback over: the old row is reset, the old player released and a new
         * one started for this row's clip. The controls are then refreshed from the player.
         */
        @Override
        public void onClick(View view) {
            switch (view.getId()) {

                case R.id.img_play_stop:
                    stopVideo();
                    // Same position means the same clip, so the player is only paused or resumed.
                    if (getAdapterPosition() == playingPosition) {
                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.pause();
                        } else {
                            mediaPlayer.start();
                        }

                    } else {
                        // playingPosition is set before the old row is reset, and
                        // updateNonPlayingView runs while playingHolder still points at the old
                        // row, so its seek loop is stopped.
                        playingPosition = getAdapterPosition();

                        if (mediaPlayer != null) {
                            if (playingHolder != null) {
                                updateNonPlayingView(playingHolder);
                            }
                            mediaPlayer.release();
                        }

                        playingHolder = this;
                        // Needs a BuzzAudio on the entry. An empty link starts nothing, but this
                        // row still becomes the playing one.
                        if (paginatedDataList.get(playingPosition).getBuzzAudio().getLink() != null
                                && !"".equals(paginatedDataList.get(playingPosition).getBuzzAudio().getLink())) {
                            startMediaPlayer(paginatedDataList.get(playingPosition)
                                    .getBuzzAudio().getLink());
                        }
                    }
                    // Refreshes the seek bar maximum, position and icon from the player now
                    // attached to this row.
                    if (mediaPlayer != null) {
                        updatePlayingView();
                    }

                    break;

            }
        }



        /**
         * Touches are consumed, so progress arrives from handleMessage with fromUser false. The
         * elapsed label is shown before the fixed total, for example 65000 ms shows "01:05/"
         * followed by "/02:05".
         */
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {

                mediaPlayer.seekTo(progress);
            }
            txtTiming.setText(formatProgressTime(progress) + "/");
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }

    }


}
