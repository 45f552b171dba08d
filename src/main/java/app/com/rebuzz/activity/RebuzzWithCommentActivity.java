/*
 * Shows a preview of a buzz, rebuzz, comment or reply that the user is about to rebuzz, and lets
 * them add a comment with user mentions and hashtag highlighting before submitting it. onCreate
 * binds the views and calls getIntentData, which copies whichever item arrived in the intent
 * extras into postData and sets rebuzzType and actionTypeId. It then renders the text, media, poll
 * and image pager from postData and wires up the listeners. The add button sends the item id, the
 * encoded comment, selectedGifUrl and rebuzzType through ApiManager. The result comes back through
 * the ViewPresenter.MainView callbacks: callSuccess shows a message dialog, stores a local record
 * and schedules ClientLibStarter, while callError only hides the loading dialog.
 */
package app.com.rebuzz.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.com.rebuzz.R;
import app.com.rebuzz.activity.mvp.ApiManager;
import app.com.rebuzz.activity.mvp.ViewPresenter;
import app.com.rebuzz.bcsynch.ClientLibStarter;
import app.com.rebuzz.database.ReBuzzOpenHelper;
import app.com.rebuzz.model.Buzz;
import app.com.rebuzz.model.BuzzComment;
import app.com.rebuzz.model.BuzzVideo;
import app.com.rebuzz.model.ChoiceArray;
import app.com.rebuzz.model.Comment;
import app.com.rebuzz.model.Data;
import app.com.rebuzz.model.Main;
import app.com.rebuzz.model.PaginatedData;
import app.com.rebuzz.model.Poll;
import app.com.rebuzz.model.PostImageData;
import app.com.rebuzz.model.Rebuzz;
import app.com.rebuzz.model.Reply;
import app.com.rebuzz.usermention.Mention;
import app.com.rebuzz.usermention.Mentions;
import app.com.rebuzz.usermention.MentionsLoaderUtils;
import app.com.rebuzz.usermention.QueryListener;
import app.com.rebuzz.usermention.RecyclerItemClickListener;
import app.com.rebuzz.usermention.SuggestionsListener;
import app.com.rebuzz.usermention.User;
import app.com.rebuzz.usermention.UsersAdapter;
import app.com.rebuzz.utility.DialogUtil;
import app.com.rebuzz.utility.HashTagHelper;
import app.com.rebuzz.utility.ReBuzzPrefereance;
import app.com.rebuzz.utility.Utility;
import app.com.rebuzz.viewpageradapter.ImageAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.squareup.picasso.Picasso;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;

public class RebuzzWithCommentActivity extends AppCompatActivity implements ViewPresenter.MainView, QueryListener, SuggestionsListener {
     /**
      * Used only by the log call in onQueryReceived.
      */
     private static final String TAG = "RebuzzWithCommentActivi";

    @BindView(R.id.imgClose)
    ImageView imgClose;

    @BindView(R.id.imgUserpprofile)
    ImageView imgUserpprofile;

    @BindView(R.id.txtUserName)
    TextView txtUserName;

    @BindView(R.id.txtDescription)
    TextView txtDescription;

    @BindView(R.id.txtCount)
    TextView txtCount;

    @BindView(R.id.viewPagerPostItem)
    ViewPager viewPagerPostItem;

    @BindView(R.id.btn_add_rebuzz)
    Button btn_add_rebuzz;


    @BindView(R.id.relMainVideo)
    RelativeLayout relMainVideo;

    @BindView(R.id.relMainImages)
    RelativeLayout relMainImages;

    @BindView(R.id.relMainAudio)
    RelativeLayout relMainAudio;

    @BindView(R.id.imgVideoThumbnail)
    ImageView imgVideoThumbnail;

    @BindView(R.id.imgPlay)
    ImageView imgPlay;

    /**
     * Declared as a TextView but cast to EditText in setupMentionsList and in the
     * Mentions.Builder, so the view with this id in the layout must be an EditText or a subclass
     * of it, or those casts throw ClassCastException.
     */
    @BindView(R.id.edt_comment)
    TextView edt_comment;

    @BindView(R.id.imgGiphy)
    ImageView imgGiphy;

    /**
     * Shows the source item's giphy, or its image when there is no giphy; onCreate hides it when
     * neither URL is set.
     */
    @BindView(R.id.imgGifPreview)
    ImageView imgGifPreview;

    @BindView(R.id.gifProgressBar)
    ProgressBar gifProgressBar;

    @BindView(R.id.rel_gif_preview)
    RelativeLayout relGifPreview;

    @BindView(R.id.imgCloseGiphy)
    ImageView imgCloseGiphy;

    @BindView(R.id.poll_linear_layout)
    LinearLayout poll_linear_layout;

    /**
     * Preview model for the item being rebuzzed. getIntentData either fills this default instance
     * field by field or replaces it outright with a PostImageData extra.
     */
    PostImageData postData = new PostImageData();
    private Mentions mentions;
    private MentionsLoaderUtils mentionsLoaderUtils;
    private UsersAdapter usersAdapter;
    /**
     * Passed to every HashTagHelper this activity creates, both in onCreate and after each mention
     * is inserted.
     */
    char[] wordSeparators = {'_', '.'};
    private String sendComment = "";
    /**
     * Stays empty unless something else sets it. The close-giphy listener resets it, the add
     * button sends it to the API, and callSuccess appends it to the stored comment text.
     */
    private String selectedGifUrl = "";

    /**
     * Holds "buzz", "comment" or "reply", depending on which intent extra getIntentData matched;
     * it stays empty, and actionTypeId stays 0, when none matched.
     */
    private String rebuzzType = "";
    private int actionTypeId = 0;

    /**
     * context is the application context and activity is this; the progress and message dialogs
     * are built with activity because Android dialogs need an Activity window.
     */
    Context context;
    Activity activity;
    private ReBuzzPrefereance prefereance;
    private String userName = "";
    /**
     * Read from the "user_id" preference with a default of 0, and written into the local record in
     * callSuccess.
     */
    int userId;
    HashTagHelper hashTagHelper;
    private ReBuzzOpenHelper reBuzzOpenHelper;

    /**
     * Created on first use by showLoadingVisible and reused on every later call.
     */
    private ProgressDialog progressDialog;
    private ApiManager apiManager;

    /**
     * Checks the extras in a fixed order: paginated_data, rebuzz_data, data, postImageData,
     * buzz_data, comment_data, reply_data, buzzcomment_data. Only the first non-null key is used.
     * Buzz-like payloads set BuzzId, comments set CommentId and replies set ReplyId, and the add
     * button relies on which of these is set. For example, an intent whose only extra is
     * comment_data with comment id 42 gives rebuzzType "comment" and actionTypeId 42, and
     * postData's buzz id is left unset.
     */
    private void getIntentData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.get("paginated_data") != null) {
                PaginatedData buzzData = (PaginatedData) bundle.get("paginated_data");
                if (buzzData != null) {
                    postData.setBuzzImages(buzzData.getBuzzImages());
                    postData.setRewardPrice(buzzData.getRewardPrice());
                    postData.setUserHasUpvoted(buzzData.getUserHasUpvoted());
                    postData.setUserHasRebuzz(buzzData.getUserHasRebuzzed());
                    postData.setUpVotes(buzzData.getUpVotes());
                    postData.setTotalComments(buzzData.getTotalComments());
                    postData.setTotalRebuzzes(buzzData.getTotalRebuzzes());
                    postData.setBuzzId(buzzData.getBuzzId());
                    postData.setUserName(buzzData.getUsername());
                    postData.setUserImage(buzzData.getUserImage());
                    postData.setBuzzText(buzzData.getBuzzText());
                    postData.setBuzzAudio(buzzData.getBuzzAudio());
                    postData.setBuzzVideo(buzzData.getBuzzVideo());
                    postData.setRebuzz(buzzData.getRebuzz());
                    postData.setImageUrl(buzzData.getImage());
                    postData.setPoll(buzzData.getPoll());
                    rebuzzType = "buzz";
                    actionTypeId = buzzData.getBuzzId();
                }
            } else if (bundle.get("rebuzz_data") != null) {
                Rebuzz buzzData = (Rebuzz) bundle.get("rebuzz_data");
                if (buzzData != null) {
                    postData.setRewardPrice(buzzData.getRewardPrice());
                    postData.setUserHasUpvoted(buzzData.getUserHasUpvoted());
                    postData.setUserHasRebuzz(buzzData.getUserHasRebuzzed());
                    postData.setUpVotes(buzzData.getUpVotes());
                    postData.setTotalComments(buzzData.getUserTotalComments());
                    postData.setTotalRebuzzes(buzzData.getTotalRebuzzes());
                    postData.setBuzzId(buzzData.getRebuzz_id());
                    postData.setUserName(buzzData.getUserName());
                    postData.setUserImage(buzzData.getUserImage());
                    postData.setBuzzText(buzzData.getComment());
                    postData.setImageUrl(buzzData.getImage());
                    rebuzzType = "buzz";
                    actionTypeId = buzzData.getRebuzz_id();
                }
            } else if (bundle.get("data") != null) {
                Data buzzData = (Data) bundle.get("data");
                if (buzzData != null) {
                    postData.setBuzzImages(buzzData.getBuzzImages());
                    postData.setRewardPrice(buzzData.getRewardPrice());
                    postData.setUserHasUpvoted(buzzData.getUserHasUpvoted());
                    postData.setUserHasRebuzz(buzzData.getUserHasRebuzzed());
                    postData.setUpVotes(buzzData.getUpVotes());
                    postData.setTotalComments(buzzData.getTotalComments());
                    postData.setTotalRebuzzes(buzzData.getTotalRebuzzes());
                    postData.setBuzzId(buzzData.getBuzzId());
                    postData.setUserName(buzzData.getUser_name());
                    postData.setUserImage(buzzData.getUserImage());
                    postData.setBuzzText(buzzData.getBuzzText());
                    postData.setBuzzAudio(buzzData.getBuzzAudio());
                    postData.setBuzzVideo(buzzData.getBuzzVideo());
                    postData.setRebuzz(buzzData.getRebuzz());
                    postData.setImageUrl(buzzData.getImage());
                    actionTypeId = buzzData.getBuzzId();
                    rebuzzType = "buzz";
                }
            } else if (bundle.get("postImageData") != null) {
                postData = (PostImageData) bundle.get("postImageData");
                actionTypeId = postData.getBuzzId();
                rebuzzType = "buzz";
            } else if (bundle.get("buzz_data") != null) {
                Buzz buzzData = (Buzz) bundle.get("buzz_data");
                if (buzzData != null) {
                    postData.setBuzzImages(buzzData.getBuzzImages());
                    postData.setRewardPrice(buzzData.getRewardPrice());
                    postData.setUserHasUpvoted(buzzData.getUserHasUpvoted());
                    postData.setUserHasRebuzz(buzzData.getUserHasRebuzzed());
                    postData.setUpVotes(buzzData.getUpVotes());
                    postData.setTotalComments(buzzData.getTotalComments());
                    postData.setTotalRebuzzes(buzzData.getTotalRebuzzes());
                    postData.setBuzzId(buzzData.getBuzzId());
                    postData.setBuzzText(buzzData.getBuzzText());
                    postData.setBuzzAudio(buzzData.getBuzzAudio());
                    postData.setBuzzVideo(buzzData.getBuzzVideo());
                    postData.setUserName(buzzData.getUserName());
                    postData.setUserImage(buzzData.getUserImage());
                    postData.setImageUrl(buzzData.getImage());
                    postData.setPoll(buzzData.getPoll());
                    actionTypeId = buzzData.getBuzzId();
                    rebuzzType = "buzz";
                }
            } else if (bundle.get("comment_data") != null) {
                Comment commentObj = (Comment) bundle.get("comment_data");
                if (commentObj != null) {
                    postData.setRewardPrice(commentObj.getRewardPrice());
                    postData.setUserHasUpvoted(commentObj.getUserHasUpvoted());
                    postData.setUserHasRebuzz(commentObj.getUserHasRebuzzed());
                    postData.setUpVotes(commentObj.getUpVotes());
                    postData.setCommentId(commentObj.getCommentId());
                    postData.setBuzzText(commentObj.getComment());
                    postData.setUserName(commentObj.getUserName());
                    postData.setUserImage(commentObj.getUserImage());
                    postData.setGiphyUrl(commentObj.getGiphy_url());
                    postData.setImageUrl(commentObj.getMedia_url());
                    rebuzzType = "comment";
                    actionTypeId = commentObj.getCommentId();
                }
            } else if (bundle.get("reply_data") != null) {
                Reply replyObj = (Reply) bundle.get("reply_data");
                if (replyObj != null) {
                    postData.setRewardPrice(replyObj.getReward_price());
                    postData.setUserHasUpvoted(replyObj.getUserHasUpvoted());
                    postData.setUserHasRebuzz(replyObj.getUserHasRebuzzed());
                    postData.setUpVotes(replyObj.getUpVotes());
                    postData.setReplyId(replyObj.getReplyId());
                    postData.setBuzzText(replyObj.getReply());
                    postData.setUserName(replyObj.getUserName());
                    postData.setUserImage(replyObj.getUserImage());
                    postData.setImageUrl(replyObj.getImage());
                    postData.setGiphyUrl(replyObj.getGiphy_url());
                    rebuzzType = "reply";
                    actionTypeId = replyObj.getReplyId();
                }
            } else if (bundle.get("buzzcomment_data") != null) {
                BuzzComment commentObj = (BuzzComment) bundle.get("buzzcomment_data");
                if (commentObj != null) {
                    postData.setRewardPrice(commentObj.getRewardPrice());
                    postData.setUserHasUpvoted(commentObj.getUserHasUpvoted());
                    postData.setUserHasRebuzz(commentObj.getUserHasRebuzzed());
                    postData.setUpVotes(commentObj.getUpVotes());
                    postData.setCommentId(commentObj.getCommentId());
                    postData.setBuzzText(commentObj.getComment());
                    postData.setUserName(commentObj.getUserName());
                    postData.setUserImage(commentObj.getUserImage());
                    postData.setGiphyUrl(commentObj.getGiphyUrl());
                    postData.setImageUrl(commentObj.getImage());
                    rebuzzType = "comment";
                    actionTypeId = commentObj.getCommentId();
                }
            }

        }
    }

    /**
     * The close icon hides the GIF preview, clears selectedGifUrl, and disables the add button
     * with its inactive background, even when text has been typed. Typing again re-enables the
     * button through the TextWatcher set up in onCreate.
     */
    private void giphySetup() {
        imgCloseGiphy.setOnClickListener(view -> {
            if (relGifPreview.getVisibility() == View.VISIBLE) {
                relGifPreview.setVisibility(View.GONE);
            }
            selectedGifUrl = "";
            btn_add_rebuzz.setEnabled(false);
            btn_add_rebuzz.setBackground(getResources().getDrawable(R.drawable.btn_rebuzz_with_comment_selector));
        });
    }

    /**
     * Glide loads the GIF with the application context. DiskCacheStrategy.ALL caches both the
     * source data and the transformed result, and the placeholder shows until loading finishes.
     */
    private void loadGif(ImageView imageView, String gifUrl) {
        Glide.with(context).load(gifUrl).placeholder(R.drawable.placeholder_gif).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
    }

    /**
     * Turns a tap on a suggestion row into a Mention inserted into the comment field. It relies on
     * mentions already existing, which onCreate guarantees by building it before calling this
     * method.
     */
    private void setupMentionsList() {

        RecyclerView suggestionsList = (RecyclerView) findViewById(R.id.mentions_list);
        suggestionsList.setLayoutManager(new LinearLayoutManager(this));
        suggestionsList.setAdapter(usersAdapter = new UsersAdapter(context));
        suggestionsList.addOnItemTouchListener(new RecyclerItemClickListener(this, (view, position) ->
        {
            // -1 matches RecyclerView.NO_POSITION; such taps are ignored.
            if (position == -1) {
                return;
            }
            final User user = usersAdapter.getItem(position);
            if (user != null) {
                Mention mention = new Mention();
                mention.setMentionName(user.getFullName());
                mention.setMentionId(user.getUser_id());
                mention.setMentionType(user.getType());
                mentions.insertMention(mention);
                // A new helper is created and attached after each mention, so the text that was
                // just inserted is highlighted again.
                hashTagHelper = HashTagHelper.Creator.create(getResources().getColor(R.color.colorAccent), null, wordSeparators);
                hashTagHelper.handle(edt_comment);
                // Moves the cursor to the end of the text so that typing continues after the
                // inserted mention.
                Selection.setSelection(((EditText) edt_comment).getText(), edt_comment.getText().toString().length());
            }
        }));
    }

    /**
     * true shows the shared dialog and false dismisses it through DialogUtil.safeDismiss. The
     * dialog cannot be cancelled by back or outside touches, so it stays up until the API call
     * reports back through callSuccess or callError.
     */
    private void showLoadingVisible(boolean isLoadingVisible) {

        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity, R.style.progressDialogThemeBlack);
            progressDialog.setMessage(getResources().getString(R.string.pleasewait));
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        if (isLoadingVisible) {
            progressDialog.show();
        } else {
            DialogUtil.safeDismiss(progressDialog);
        }
    }

    /**
     * Handles only the show case: the layout and the list become visible and the empty view is
     * hidden. Passing false does nothing, and hiding goes through displaySuggestions(false).
     */
    private void showMentionsList(boolean show) {
        if (show) {
            findViewById(R.id.mentions_list_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.mentions_list).setVisibility(View.VISIBLE);
            findViewById(R.id.mentions_empty_view).setVisibility(View.GONE);
        }
    }

    /**
     * Required by MainView but left empty; loading is shown through showLoadingVisible instead.
     */
    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    /**
     * Acts only when the response data has a non-empty infoToShow. In that case it shows that text
     * in a dialog that cannot be cancelled and, if there is comment text or a GIF, stores a local
     * record and schedules ClientLibStarter. A null response, or data without infoToShow, goes
     * straight to hiding the loading dialog.
     */
    @Override
    public void callSuccess(Main response) {
        if (response != null) {
            Data mainData = response.getData();
            if (mainData != null && mainData.getInfoToShow() != null && !mainData.getInfoToShow().equals("")) {
                String parnetPermlink = mainData.getParentPermlink();
                String permlink = mainData.getPermlink();
                String parentAuthor = mainData.getParentAuthor();
                int rebuzzId = mainData.getRebuzz_id();
                int currentTransactionCode = response.getData().getBcStatus();

                LayoutInflater linflater = LayoutInflater.from(activity);
                View dialogVlidationLayout = linflater.inflate(R.layout.dialog_validation, null);
                final TextView txtErrMessage = (TextView) dialogVlidationLayout.findViewById(R.id.txtErrMessage);
                final TextView buttonOk = (TextView) dialogVlidationLayout.findViewById(R.id.txtOk);
                txtErrMessage.setText(mainData.getInfoToShow());

                final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setView(dialogVlidationLayout);
                final AlertDialog dialog = builder.create();
                dialog.setCancelable(false);
                // The transparent window background lets the inflated dialog_validation layout
                // draw its own shape.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();

                buttonOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Maps the type for the count refresh, so "buzz" becomes "rebuzz" while
                        // "comment" and "reply" pass through unchanged. For example, a buzz with 5
                        // total rebuzzes calls refreshRebuzzCounts(id, "rebuzz", 5). The activity
                        // then finishes.
                        String type = rebuzzType.equals("buzz") ? "rebuzz" : rebuzzType;
                        Utility.refreshRebuzzCounts(actionTypeId, type, postData.getTotalRebuzzes());
                        finish();

                    }

                });

                // Reads the text from the view again at response time and appends the GIF URL
                // after a space. "hi" with no GIF gives "hi ", which trims to "hi"; empty text and
                // no GIF gives " ", which trims to "" and returns before anything is stored. The
                // stored text is not URL-encoded, unlike the text sent to the API.
                String sendComment = edt_comment.getText().toString();
                sendComment = sendComment + " " + selectedGifUrl;

                if (sendComment.trim().equals("")) {
                    return;
                }
                // With the preference at its default of 0, the record is stored as signature data
                // of type "rebuzz". Any other value stores it as a rebuzz post that also carries
                // rebuzzType and actionTypeId.
                if (prefereance.getIntValue(prefereance.PREF_BC_LOCAL_REBUZZ_TRANSACTION, 0) == 0) {
                    reBuzzOpenHelper.insertSignatureData(userId, userName, "rebuzz", rebuzzId, "", permlink, parnetPermlink, parentAuthor, sendComment.trim(), "", 0, "", "" + Utility.getUnixTimeStampDefault());
                } else {
                    reBuzzOpenHelper.insertRebuzzPost(userId, userName, rebuzzType, actionTypeId, rebuzzId, sendComment.trim(), "", 0, permlink, parnetPermlink, parentAuthor, 0, 0);
                }
                // The alarm is scheduled only on the path where a record was just inserted.
                new ClientLibStarter().setAlarm(context);
            }
        }
        // Reached when the response is null, when infoToShow is missing or empty, or after the
        // local record has been stored.
        showLoadingVisible(false);
    }

    /**
     * The error message is ignored; the only effect is hiding the loading dialog.
     */
    @Override
    public void callError(String message) {
        showLoadingVisible(false);
    }

    /**
     * DefaultLocale is suppressed for the "%d/%d" image counter, which is formatted without an
     * explicit locale.
     */
    @SuppressLint("DefaultLocale")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rebuuzz_with_comment);
        // Binding must come first, because everything below reads the bound views.
        ButterKnife.bind(this);
        activity=this;
        context = getApplicationContext();
        // activity and context are set before anything that uses them: the database helper,
        // ApiManager, preferences, the dialogs and the image loaders.
        reBuzzOpenHelper = ReBuzzOpenHelper.sharedInstance(activity);
        apiManager = new ApiManager(this, context);
        prefereance = ReBuzzPrefereance.getInstance(context);
        userName = prefereance.getStringValue(prefereance.PREF_PROFILE_NAME, "");
        userId = prefereance.getIntValue("user_id", 0);

        hashTagHelper = HashTagHelper.Creator.create(getResources().getColor(R.color.colorAccent), null, wordSeparators);
        hashTagHelper.handle(edt_comment);

        // Must run before the rendering below, since every view is filled from the postData and
        // type it sets up.
        getIntentData();

        if (postData.getUserName() != null && !postData.getUserName().equals("")) {
            txtUserName.setText(postData.getUserName());
        } else {
            txtUserName.setText("");

        }
        // The preview uses the giphy URL first, then the image URL through Picasso, and is hidden
        // when both are null or empty.
        if (postData.getGiphyUrl() != null && !postData.getGiphyUrl().equals("")) {
            imgGifPreview.setVisibility(View.VISIBLE);
            loadGif(imgGifPreview, postData.getGiphyUrl());
        } else if (postData.getImageUrl() != null && !postData.getImageUrl().equals("")) {
            imgGifPreview.setVisibility(View.VISIBLE);
            Picasso.get().load(postData.getImageUrl()).placeholder(R.drawable.placeholder_video).into(imgGifPreview);
        } else {
            imgGifPreview.setVisibility(View.GONE);
        }
        // The avatar shown is the signed-in user's profile image from preferences, not the author
        // of the item.
        String profileUrl = prefereance.getStringValue(prefereance.PREF_PROFILE_IMAGE_URL, "");
        if (profileUrl != null && !profileUrl.equals("")) {
            Picasso.get()
                    .load(profileUrl).placeholder(R.drawable.mediaplaceholder_square_black)
                    .into(imgUserpprofile);
        } else {
            Picasso.get().load(R.drawable.mediaplaceholder_square_black).into(imgUserpprofile);
        }
        if (postData.getBuzzText() != null && !postData.getBuzzText().equals("")) {
            // The text is decoded as URL-encoded, matching the URLEncoder used on submit. The
            // single-argument decode uses the platform default charset, and it throws
            // IllegalArgumentException on a malformed "%" sequence.
            txtDescription.setText(URLDecoder.decode(postData.getBuzzText()));
        } else {
            txtDescription.setVisibility(View.GONE);
        }

        // Any non-null poll is rendered, either as results or as choices, depending on the checks
        // in setPollView.
        if (postData.getPoll() != null){
            poll_linear_layout.setVisibility(View.VISIBLE);
            setPollView(poll_linear_layout,postData.getPoll());

        }else {
            poll_linear_layout.setVisibility(View.GONE);
        }

        // The pager appears only when there is at least one image.
        if (postData.getBuzzImages() != null && postData.getBuzzImages().size() > 0) {
            relMainImages.setVisibility(View.VISIBLE);
            postData.setBuzzImages(postData.getBuzzImages());
            postData.setBuzzId(postData.getBuzzId());
            final ImageAdapter imageAdapter = new ImageAdapter(context, postData.getBuzzImages(), true);
            viewPagerPostItem.setAdapter(imageAdapter);
            // Setting the off-screen limit to the page count keeps every image page alive, so
            // swiping back never reloads a page.
            viewPagerPostItem.setOffscreenPageLimit(imageAdapter.getCount());
            // The counter is shown only for two or more images. With 3 images the first page reads
            // "1/3", and after onPageSelected(2) it reads "3/3".
            if (imageAdapter.getCount() > 1) {
                txtCount.setVisibility(View.VISIBLE);
            } else {
                txtCount.setVisibility(View.GONE);
            }
            txtCount.setText(String.format("%d/%d", (viewPagerPostItem.getCurrentItem() + 1), imageAdapter.getCount()));
            viewPagerPostItem.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {
                    txtCount.setText(String.format("%d/%d", (i + 1), imageAdapter.getCount()));
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
        } else {
            relMainImages.setVisibility(View.GONE);
        }

        // Only a video thumbnail is shown; when the thumbnail is missing or fails to load, the
        // video placeholder is used.
        if (postData.getBuzzVideo() != null) {
            relMainVideo.setVisibility(View.VISIBLE);
            BuzzVideo buzzVideoObj = postData.getBuzzVideo();
            if (buzzVideoObj.getThumbnail() != null && !buzzVideoObj.getThumbnail().equals("")) {
                Picasso.get()
                        .load(buzzVideoObj.getThumbnail())
                        .placeholder(R.drawable.placeholder_video)
                        .error(R.drawable.placeholder_video).into(imgVideoThumbnail);


            } else {
                Picasso.get().load(R.drawable.placeholder_video).into(imgVideoThumbnail);

            }
        } else {
            relMainVideo.setVisibility(View.GONE);
        }
        // For audio, only the container's visibility changes here.
        if (postData.getBuzzAudio() != null) {
            relMainAudio.setVisibility(View.VISIBLE);
        } else {
            relMainAudio.setVisibility(View.GONE);
        }
        // Submits only when Utility.openPrivateKeyActivity(context) returns false; when it returns
        // true, UserPrivateKeyActivity opens instead.
        btn_add_rebuzz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utility.openPrivateKeyActivity(context)) {
                    // The id is chosen by priority: buzz id, then comment id, then reply id. If
                    // all three are 0, nothing is sent.
                    int itemId = 0;
                    if (postData.getBuzzId() != 0) {
                        itemId = postData.getBuzzId();
                    } else if (postData.getCommentId() != 0) {
                        itemId = postData.getCommentId();
                    } else if (postData.getReplyId() != 0) {
                        itemId = postData.getReplyId();
                    }

                    Utility.hideSoftKeyboard(context, v);
                    if (itemId != 0) {
                        // Whitespace-only text with no GIF sends nothing, even though the
                        // TextWatcher may have enabled the button.
                        if (!edt_comment.getText().toString().trim().equals("") ||
                                !selectedGifUrl.equals("")) {
                            // The loading dialog stays up until callSuccess or callError hides it.
                            showLoadingVisible(true);
                            // The trimmed text is URL-encoded with the platform default charset
                            // before sending; for example, "hello world" is sent as "hello+world".
                            apiManager.rebuzzWithCommentCall(itemId, URLEncoder.encode(edt_comment.getText().toString().trim()), selectedGifUrl, rebuzzType);
                        }
                    }
                } else {
                    Intent intentPrivateKey = new Intent(activity, UserPrivateKeyActivity.class);
                    startActivity(intentPrivateKey);
                }

            }
        });
        // Any non-zero length enables the button with the active background, including
        // whitespace-only text; an empty field disables it and restores the inactive background.
        edt_comment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    btn_add_rebuzz.setBackground(getResources().getDrawable(R.drawable.btn_wallet_selector));
                    btn_add_rebuzz.setEnabled(true);
                } else {
                    btn_add_rebuzz.setEnabled(false);
                    btn_add_rebuzz.setBackground(getResources().getDrawable(R.drawable.btn_rebuzz_with_comment_selector));

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The close icon follows the same path as the system back button.
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Registers this activity as the query and suggestions listener, so typing a mention
        // triggers onQueryReceived and displaySuggestions. It must be built before
        // setupMentionsList, whose click handler inserts mentions through it.
        mentions = new Mentions.Builder(this, (EditText) edt_comment)
                .suggestionsListener(this)
                .queryListener(this)
                .build();
        // Supplies the user search that onQueryReceived runs for each mention query.
        mentionsLoaderUtils = new MentionsLoaderUtils(this);
        setupMentionsList();
        giphySetup();

    }

    /**
     * Adds nothing beyond the superclass behavior.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Called by Mentions with the text being typed after a mention trigger. A query that contains
     * a space returns early and leaves the list as it was; for example, "jo" is searched and "jo
     * hn" is not.
     */
    @Override
    public void onQueryReceived(String query){
        // Logs, at error level, whether the query contains a space.
        Log.e(TAG, "onQueryReceived: "+query.contains(" ") );


        if(query.contains(" "))
        {

            return;
        }
        List<User> users = mentionsLoaderUtils.searchUsers(query);
        // An empty or null result empties and hides the suggestion list.
        if (users != null && !users.isEmpty()) {
            // The adapter is cleared before new results are added, so results from earlier queries
            // never build up.
            usersAdapter.clear();
            usersAdapter.setCurrentQuery(query);
            usersAdapter.addAll(users);
            showMentionsList(true);
        } else {
            usersAdapter.clear();
            displaySuggestions(false);
        }


    }

    // Shows poll results once voted, own poll or closed; otherwise the selectable choices
    public  void setPollView(LinearLayout linearLayout, Poll pollObj){
        // Each check handles a null boxed value, and results are shown when any one of them holds.
        // A choice of 2, a poll of the user's own, or a poll that is no longer running each leads
        // to results; when all three are null, the selectable choices are shown instead.
        if ((pollObj.getMyChoice() != null && pollObj.getMyChoice() != 0) ||
                (pollObj.getIsMyPoll() != null && pollObj.getIsMyPoll()) ||
                (pollObj.getIsContinue() != null && !pollObj.getIsContinue())) {
            linearLayout.removeAllViews();
            if (pollObj.getChoiceArray() != null) {
                List<ChoiceArray> list = pollObj.getChoiceArray();
                for (int i = 0; i < list.size(); i++) {
                    ChoiceArray choiceArrayObj = list.get(i);
                    if (choiceArrayObj != null) {
                        LayoutInflater inflater = LayoutInflater.from(context);
                        View choiceRow = inflater.inflate(R.layout.poll_layout_item, null);
                        RelativeLayout relativeLayout = choiceRow.findViewById(R.id.relRatting);
                        // Tags are 1-based, "choice_1", "choice_2" and so on, matching the 1-based
                        // numbering of getMyChoice.
                        relativeLayout.setTag("choice_" + (i + 1));

                        ProgressBar progressBar = choiceRow.findViewById(R.id.progressBar);
                        TextView txtAnswer = (TextView) choiceRow.findViewById(R.id.txt_answer);
                        TextView txtPercent = (TextView) choiceRow.findViewById(R.id.txt_percent);
                        ImageView imgChoicePoll = (ImageView) choiceRow.findViewById(R.id.imgChoicePoll);
                        // Marks the user's own choice: a myChoice of 2 shows the check icon on the
                        // second row only.
                        if (pollObj.getMyChoice() != null && pollObj.getMyChoice() == i + 1) {
                            imgChoicePoll.setVisibility(View.VISIBLE);
                        } else {
                            imgChoicePoll.setVisibility(View.GONE);
                        }
                        try {
                            if (choiceArrayObj.isWinner()) {
                                progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_drawable_winner));
                            } else {
                                progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_drawable));
                            }
                            // The progress string is parsed as a double and truncated, so "42.7"
                            // becomes 42; text that cannot be parsed falls back to 0 through the
                            // catch below.
                            progressBar.setProgress((int) Double.parseDouble(choiceArrayObj.getProgressBar()));
                        } catch (NumberFormatException e) {
                            progressBar.setProgress(0);
                        }

                        // Choice titles are stored raw-URL-encoded and decoded here for display.
                        txtAnswer.setText(Utility.decodeRawUrl(choiceArrayObj.getChoiceTitle()));
                        txtPercent.setText(choiceArrayObj.getPer());
                        linearLayout.addView(choiceRow);
                    }
                }

                LayoutInflater inflater = LayoutInflater.from(context);
                View voteCountRow = inflater.inflate(R.layout.poll_layout_count_view, null);
                TextView txtVoteCount = voteCountRow.findViewById(R.id.txtVoteCount);
                TextView txtPollTime = voteCountRow.findViewById(R.id.txtPollTime);
                TextView txtLblVote = voteCountRow.findViewById(R.id.txtLblVote);
                if (pollObj.getVotes() != null) {
                    txtVoteCount.setText("" + pollObj.getVotes());
                    // The label is singular for 0 or 1 votes and plural above 1: 1 gives "1 Vote"
                    // and 3 gives "3 Votes".
                    txtLblVote.setText(pollObj.getVotes() > 1 ? "Votes" : "Vote");
                } else {
                    txtVoteCount.setText("0");
                    txtLblVote.setText("Vote");
                }
                // A closed poll shows the final-results string. A running poll shows its time
                // after a bullet; when the time is null, the layout's default text stays.
                if (pollObj.getIsContinue() != null && !pollObj.getIsContinue()) {
                    txtPollTime.setText(R.string.final_results);
                } else if (pollObj.getPollTime() != null) {
                    txtPollTime.setText(String.format("•%s", pollObj.getPollTime()));
                }
                linearLayout.addView(voteCountRow);
            }
        } else {
            setPollViewChoice(linearLayout, pollObj);
        }
    }
    /**
     * Renders only each choice's title plus the same vote-count row used for results. It shows no
     * progress bars or percentages and attaches no click listeners to the rows.
     */
    public void setPollViewChoice(LinearLayout linearLayout, Poll pollObj) {

        // Clearing first means calling this again redraws the poll without duplicating rows.
        linearLayout.removeAllViews();
        if (pollObj.getChoiceArray() != null) {
            List<ChoiceArray> list1 = pollObj.getChoiceArray();
            for (int i = 0; i < list1.size(); i++) {
                ChoiceArray choiceArrayObj = list1.get(i);
                if (choiceArrayObj != null) {
                    LayoutInflater inflater = LayoutInflater.from(context);
                    View headerView = inflater.inflate(R.layout.poll_layout_item_choice, null);
                    final RelativeLayout relativeLayout = (RelativeLayout) headerView.findViewById(R.id.relRatting);
                    TextView txtAnswer = (TextView) headerView.findViewById(R.id.txt_answer);

                    relativeLayout.setTag("choice_" + (i + 1));
                    txtAnswer.setText(Utility.decodeRawUrl(choiceArrayObj.getChoiceTitle()));

                    linearLayout.addView(headerView);
                }
            }
            LayoutInflater inflater = LayoutInflater.from(context);
            View voteCountRow = inflater.inflate(R.layout.poll_layout_count_view, null);
            TextView txtVoteCount = voteCountRow.findViewById(R.id.txtVoteCount);
            TextView txtPollTime = voteCountRow.findViewById(R.id.txtPollTime);
            TextView txtLblVote = voteCountRow.findViewById(R.id.txtLblVote);
            if (pollObj.getVotes() != null) {
                txtVoteCount.setText("" + pollObj.getVotes());
                txtLblVote.setText(pollObj.getVotes() > 1 ? "Votes" : "Vote");
            } else {
                txtVoteCount.setText("0");
                txtLblVote.setText("Vote");
            }
            if (pollObj.getIsContinue() != null && !pollObj.getIsContinue()) {
                txtPollTime.setText(R.string.final_results);
            } else if (pollObj.getPollTime() != null) {
                txtPollTime.setText(String.format("•%s", pollObj.getPollTime()));
            }
            linearLayout.addView(voteCountRow);
        }
    }

    /**
     * Toggles only the outer suggestions layout; showMentionsList also handles the inner list and
     * the empty view.
     */
    @Override
    public void displaySuggestions(boolean display) {
        if (display) {
            findViewById(R.id.mentions_list_layout).setVisibility(View.VISIBLE);

        } else {
            findViewById(R.id.mentions_list_layout).setVisibility(View.GONE);

        }

    }

    /**
     * MainView callback that checks the network state through Utility with the application
     * context.
     */
    @Override
    public boolean isConnectedToInternet() {
        return Utility.isConnectedToInternet(context);
    }

    /**
     * Shows a short toast with the no-internet string through the application context.
     */
    @Override
    public void noInternetError() {
        Utility.showToastWithContext(context, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
    }
}
