/*
 * Shows one comment fetched from the server, with its replies, and lets the signed-in user reply
 * to it, upvote it or rebuzz it. onCreate reads comment_id and reply_id from the intent, sets up
 * the reply list and calls commentOrReplyCall, whose success path fills the screen through
 * setComment. A reply may carry text plus one attachment: a camera or gallery image, a gif URL
 * from the keyboard, or a keyboard image copied into app storage. The fields selectedGifUrl,
 * localGiphyUri and capturedUri hold that attachment state, and the send button chooses the path
 * from them. A copied keyboard image is uploaded first by addLocalImage, which puts the returned
 * media path into selectedGifUrl and then calls uploadRepy; uploadRepy builds a local Reply and
 * hands it to addCommentReplyToReview. Successful replies, rebuzzes, votes and edits post a
 * "post-refresh" MessageBusEvent on EventBus, and a new reply is also written to the local
 * database.
 */
package app.com.rebuzz.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Html;
import android.text.Selection;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.com.rebuzz.R;
import app.com.rebuzz.apiservice.CallbackConfirmation;
import app.com.rebuzz.apiservice.DataManager;
import app.com.rebuzz.bcsynch.ClientLibStarter;
import app.com.rebuzz.controls.CircleImageView;
import app.com.rebuzz.controls.ExpandableTextView;
import app.com.rebuzz.controls.ImageKeyboardEditText;
import app.com.rebuzz.controls.SocialTextView;
import app.com.rebuzz.database.ReBuzzOpenHelper;
import app.com.rebuzz.model.Comment;
import app.com.rebuzz.model.Data;
import app.com.rebuzz.model.Link;
import app.com.rebuzz.model.Main;
import app.com.rebuzz.model.Reply;
import app.com.rebuzz.model.bodymodel.VoteData;
import app.com.rebuzz.recyclerviewadapter.PreviewReplyCommentAdapter;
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

import app.com.rebuzz.utility.ReBuzzPrefereance;
import app.com.rebuzz.utility.TimeAgo;
import app.com.rebuzz.utility.Utility;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.makeramen.roundedimageview.RoundedImageView;

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements QueryListener and SuggestionsListener so the Mentions object built in
 * giphyAndImageSetup can call back onQueryReceived while the user types a mention and
 * displaySuggestions to show or hide the suggestion panel.
 */
public class CommentOrReplyPreviewActivity extends AppCompatActivity implements QueryListener, SuggestionsListener {

    /**
     * Log tag used by the Log.e calls in setComment and setLocalGiphyUri; the navigation helpers
     * are passed their own string literals instead.
     */
    private static final String TAG = "CommentOrReplyPreviewAc";

    @BindView(R.id.txtComment)
    ExpandableTextView txtComment;
    @BindView(R.id.linComment)
    LinearLayout linComment;
    @BindView(R.id.llRebuzz)
    LinearLayout llRebuzz;
    @BindView(R.id.txtTotalMsg)
    TextView txtTotalMsg;
    @BindView(R.id.relComment)
    RelativeLayout relComment;
    @BindView(R.id.recycler_reply)
    RecyclerView recycler_reply;
    @BindView(R.id.txtUserName)
    TextView txtUserName;
    @BindView(R.id.lin_reply)
    LinearLayout linReply;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.relTop)
    RelativeLayout relTop;
    @BindView(R.id.imgRebuzz)
    ImageView imgRebuzz;
    @BindView(R.id.lin_upvote)
    LinearLayout linUpvote;
    @BindView(R.id.img_upvote)
    ImageView imgUpvote;
    @BindView(R.id.txtTotalReBuzz)
    TextView txtTotalReBuzz;
    @BindView(R.id.txt_upvote)
    TextView txtUpvote;
    @BindView(R.id.txt_downvote)
    TextView txtDownvote;
    @BindView(R.id.txtTime)
    TextView txtTime;
    @BindView(R.id.txt_reply)
    TextView txtReply;
    @BindView(R.id.txt_edit)
    TextView txtEdit;
    @BindView(R.id.imgGiphy)
    RoundedImageView imgGiphy;
    @BindView(R.id.imgCamera)
    ImageView imgCamera;
    @BindView(R.id.imgSendReply)
    ImageView imgSendReply;
    @BindView(R.id.imgGifPreview)
    ImageView imgGifPreview;
    @BindView(R.id.headerLayout)
    LinearLayout headerLayout;
    @BindView(R.id.relWriteComment)
    RelativeLayout relWriteComment;
    @BindView(R.id.gifProgressBar)
    ProgressBar gifProgressBar;
    @BindView(R.id.mentions_list)
    RecyclerView mentionsList;
    @BindView(R.id.mentions_list_layout)
    LinearLayout mentionsListLayout;
    @BindView(R.id.mentions_empty_view)
    TextView mentionsEmptyView;
    @BindView(R.id.imgCloseGiphy)
    ImageView imgCloseGiphy;
    @BindView(R.id.imgProfile)
    CircleImageView imgProfile;
    @BindView(R.id.imgBack)
    ImageView imgBack;
    @BindView(R.id.pBar)
    ProgressBar pBar;
    @BindView(R.id.img_dollar)
    ImageView imgDollar;
    @BindView(R.id.txt_reward_price)
    TextView txtRewardPrice;
    @BindView(R.id.rel_reward)
    RelativeLayout relReward;
    @BindView(R.id.rel_gif_preview)
    RelativeLayout relGifPreview;
    @BindView(R.id.divider_toolbar)
    View dividerToolbar;
    /**
     * Declared as a TextView but cast to ImageKeyboardEditText and EditText in giphyAndImageSetup
     * and setupMentionsList, so the layout view with this id must really be an
     * ImageKeyboardEditText or those casts throw ClassCastException.
     */
    @BindView(R.id.writeReply)
    TextView writeReply;
    @BindView(R.id.expand_collapse)
    TextView expandCollapse;
    @BindView(R.id.expandable_text)
    SocialTextView expandableText;


    /**
     * Remote URL of the current attachment; the empty string means none, and it is compared with
     * equals(""), so it must never be set to null. It is set from a keyboard http or https gif or
     * from the media path returned by addLocalImage, and cleared by the close icon and by a camera
     * or gallery pick.
     */
    private String selectedGifUrl = "";

    /**
     * Profile name read in onCreate; the database insert in addCommentReplyToReview uses this
     * field, while uploadRepy reads its own local copy.
     */
    private String userName;
    private String localGiphyUri;
    /**
     * The camera uses request code 1 and the gallery uses this code; onActivityResult tells the
     * two results apart by them, so the values must stay different.
     */
    private int SELECT_IMAGE_REQUEST_CODE = 2;
    /**
     * Recreated and reattached to writeReply after each inserted mention, not only once in
     * onCreate.
     */
    HashTagHelper hashTagHelper;
    char[] hashTagSymbols = new char[]{'_', '.'};
    DataManager dataManager;
    Context context;
    Activity activity;
    private UsersAdapter usersAdapter;
    private MentionsLoaderUtils mentionsLoaderUtils;
    private ProgressDialog progressDialog;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * File or content URI of a camera or gallery image; non-null means an image is attached. While
     * it is set, keyboard gifs are refused, and addCommentReplyToReview sends its string form as
     * the image URL.
     */
    private Uri capturedUri;
    private SimpleTooltip warningTooltip;
    /**
     * Current user's id from preferences, 0 when the key is absent; it is compared with the
     * comment owner to block self-votes and is used in the local database insert for new replies.
     */
    int userId;
    ReBuzzPrefereance prefs;
    private ReBuzzOpenHelper openHelper;
    /**
     * Both default to 0 when the intent has no extras. commentId is also the parent id passed to
     * addCommentReplyToReview for each new reply.
     */
    int commentId, replyId;
    /**
     * The same list instance is handed to the adapter, so setComment appends to it and then calls
     * notifyDataSetChanged instead of creating a new list.
     */
    List<Reply> replies = new ArrayList<>();
    private PreviewReplyCommentAdapter replyCommentAdapter;
    /**
     * The comment last passed to setComment; voteCall writes the server's vote totals into it and
     * redraws through setComment.
     */
    private Comment comment;
    private Reply reply;
    /**
     * Built in giphyAndImageSetup; uploadRepy reads its inserted mentions, so it must exist before
     * the send button can be pressed, which holds because giphyAndImageSetup runs at the end of
     * onCreate.
     */
    private Mentions mentions;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment_reply_preview);
        ButterKnife.bind(this);
        reply = new Reply();
        activity = this;
        context = this;

        // Without extras both ids stay 0 and are still passed to commentOrReplyCall.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            commentId = bundle.getInt("comment_id", 0);
            replyId = bundle.getInt("reply_id", 0);
        }

        // Highlights hashtags in the reply box in colorAccent, using hashTagSymbols as the extra
        // characters given to the helper.
        hashTagHelper = HashTagHelper.Creator.create(getResources().getColor(R.color.colorAccent), null, hashTagSymbols);
        hashTagHelper.handle(writeReply);

        openHelper = ReBuzzOpenHelper.sharedInstance(context);
        dataManager = DataManager.getInstance(context);
        prefs = ReBuzzPrefereance.getInstance(context);
        userId = prefs.getIntValue("user_id", 0);
        userName = prefs.getStringValue(prefs.PREF_PROFILE_NAME, "");

        mLinearLayoutManager = new LinearLayoutManager(context);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_reply.setHasFixedSize(true);
        recycler_reply.setLayoutManager(mLinearLayoutManager);
        replyCommentAdapter = new PreviewReplyCommentAdapter(activity, context, replies, userId);
        recycler_reply.setAdapter(replyCommentAdapter);

        recycler_reply.setNestedScrollingEnabled(false);

        // Fetching starts before the click listeners are set; both callbacks of commentOrReplyCall
        // hide pBar, while setComment fills the views only on success.
        commentOrReplyCall(commentId, replyId);


        imgBack.setOnClickListener(v -> onBackPressed());


        // Checks run in order: login, verification, then the private key screen, and only a user
        // who passes all three can send. A copied keyboard image goes through addLocalImage first;
        // everything else goes straight to uploadRepy.
        imgSendReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!Utility.isLoggedIn(context)) {
                    Utility.openLoginActivity(context, "ReplyActivity", 0);
                    // post queues clearFocus on the view's message queue, so it runs after this
                    // click has been handled and the next screen has been requested.
                    writeReply.post(new Runnable() {
                        @Override
                        public void run() {
                            writeReply.clearFocus();
                        }
                    });
                } else if (!Utility.isVerifiedUser(context)) {
                    Utility.openUserVerificationActivity(context, "ReplyActivity");
                    writeReply.post(new Runnable() {
                        @Override
                        public void run() {
                            writeReply.clearFocus();
                        }
                    });
                } else if (Utility.openPrivateKeyActivity(context)) {
                    // Utility.openPrivateKeyActivity returning true means the key screen must be
                    // shown; the reply is not sent in this case.
                    Intent intent = new Intent(activity, UserPrivateKeyActivity.class);
                    startActivity(intent);
                    writeReply.post(new Runnable() {
                        @Override
                        public void run() {
                            writeReply.clearFocus();
                        }
                    });
                } else if (localGiphyUri != null && !localGiphyUri.equals("")) {
                    // A non-empty localGiphyUri means the keyboard image exists only as a local
                    // file, so it must be uploaded to get a remote path before the reply itself
                    // can be sent.
                    addLocalImage(localGiphyUri);
                } else {
                    uploadRepy();
                }
            }
        });
        giphyAndImageSetup();
    }

    /**
     * Requests the comment by commentId and replyId and shows only the first comment in
     * data.getComments(). The status must equal "ok" ignoring case; any other status, a null body
     * or an empty list leaves the screen unfilled but still hides the progress bar.
     */
    private void commentOrReplyCall(int commentId, int replyId) {
        dataManager.getCommentOrReply(commentId, replyId, new CallbackConfirmation() {
            @Override
            public void onError(String error) {
                // On failure only the progress bar is hidden; relComment and relWriteComment are
                // never made visible.
                pBar.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(Main main) {
                if (main != null && main.getStatus() != null && main.getStatus().equalsIgnoreCase("ok")) {
                    Data data = main.getData();
                    if (data != null && data.getComments() != null) {
                        List<Comment> comments = data.getComments();
                        if (comments.size() > 0) {
                            // loadHeavyItem is true here, so the comment's replies are appended to
                            // the list; voteCall redraws with false so they are not added a second
                            // time.
                            Comment comment = comments.get(0);
                            setComment(comment, true);
                        }
                    }

                }
                pBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Wires the attachment controls and the mention support to views bound in onCreate, so it has
     * to run after ButterKnife.bind.
     */
    private void giphyAndImageSetup() {
        // Only one attachment is allowed: while a gif URL is selected, an error dialog appears
        // instead of the photo chooser.
        imgCamera.setOnClickListener(view -> {
            if (selectedGifUrl.equals("")) {
                selectImage();
            } else {
                Utility.showErrDialog(activity, getResources().getString(R.string.you_can_upload_image_with_text));
            }

        });

        // Resets all three attachment fields and hides the preview; addCommentReplyToReview calls
        // performClick on this icon to clear the attachment after a send.
        imgCloseGiphy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedGifUrl = "";
                localGiphyUri = "";
                capturedUri = null;
                if (relGifPreview.getVisibility() == View.VISIBLE)
                    relGifPreview.setVisibility(View.GONE);
            }
        });

        ((ImageKeyboardEditText) writeReply).setKeyBoardInputCallbackListener(new ImageKeyboardEditText.KeyBoardInputCallbackListener() {
            @Override
            public void onCommitContent(InputContentInfoCompat inputContentInfoCompat,
                                        int flags, Bundle opts, String gifUrl) {
                if (capturedUri == null) {
                    Utility.hideSoftKeyboard(context, writeReply);
                    if (gifUrl.startsWith("https://") || gifUrl.startsWith("http://")) {
                        selectedGifUrl = gifUrl;
                        relGifPreview.setVisibility(View.VISIBLE);
                        loadGif(selectedGifUrl, imgGiphy);
                    } else {
                        askPermissionRunTime("Giphy", gifUrl);
                    }
                } else {
                    Utility.showErrDialog(activity, getResources().getString(R.string.you_can_upload_image_with_text));
                }
            }
        });

        // Attaches mention detection to writeReply, reporting typed queries to onQueryReceived and
        // panel visibility to displaySuggestions.
        mentions = new Mentions.Builder(this, (EditText) writeReply)
                .suggestionsListener(this)
                .queryListener(this)
                .build();
        // Supplies the user search used by onQueryReceived.
        mentionsLoaderUtils = new MentionsLoaderUtils(this);
        setupMentionsList();
    }

    private void loadGif(String uri, ImageView view) {
        Glide.with(context)
                .load(uri)
                .placeholder(R.drawable.placeholder_gif)
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(view);
    }


    /**
     * Requires internet, then login, then verification; only then does it open a bottom dialog
     * offering a plain rebuzz, a rebuzz with comment, or cancel. Without internet only a toast is
     * shown.
     */
    private void rebuzzWithComment(Comment comment) {
        if (Utility.isConnectedToInternet(context)) {
            if (!Utility.isLoggedIn(context))
                Utility.openLoginActivity(context, "CommentOrReplyPreviewAc", 0);
            else if (!Utility.isVerifiedUser(context)) {
                Utility.openUserVerificationActivity(context, "CommentOrReplyPreviewAc");
            } else {
                DataManager instance = DataManager.getInstance(context);
                // The layout is inflated without a parent because the Dialog becomes its container
                // through setContentView.
                View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_post_rebuzz, null);
                TextView txtRebuzz = contentView.findViewById(R.id.txtRebuzz);
                TextView txtRebuzzWithComment = contentView.findViewById(R.id.txtRebuzzWithComment);
                Button cancel = contentView.findViewById(R.id.btnCancel);
                // The rebuzz-with-comment option is made visible only when the preference allows
                // it; otherwise it keeps the visibility set in the layout.
                if (prefs.displayRebuzzWithComment())
                    txtRebuzzWithComment.setVisibility(View.VISIBLE);
                Dialog dialog = new Dialog(activity, R.style.DialogAnimation);
                dialog.setContentView(contentView);
                // Full width with bottom gravity makes the dialog sit along the bottom edge of the
                // screen.
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.getWindow().setGravity(Gravity.BOTTOM);
                dialog.show();

                txtRebuzz.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The rebuzz row is disabled before the request so repeated taps cannot
                        // send a second rebuzz; both callbacks enable it again.
                        showLoadingVisible(true);
                        dialog.dismiss();
                        llRebuzz.setEnabled(false);
                        // A rebuzz is sent only for a non-zero comment id, with the type
                        // "comment".
                        if (comment.getCommentId() != 0) {
                            instance.addRebuzz("comment", comment.getCommentId(), new CallbackConfirmation() {
                                @Override
                                public void onError(String error) {
                                    llRebuzz.setEnabled(true);
                                    showLoadingVisible(false);
                                }

                                @SuppressLint("DefaultLocale")
                                @Override
                                public void onSuccess(Main main) {
                                    llRebuzz.setEnabled(true);

                                    if (main != null) {
                                        Data data = main.getData();
                                        // The rebuzz counts as done only when the server sends a
                                        // non-empty message to show. Otherwise the button is
                                        // enabled again and the loading dialog is closed.
                                        if (data != null && data.getInfoToShow() != null && !data.getInfoToShow().equals("")) {
                                            Utility.showErrDialog(activity, data.getInfoToShow());
                                            // Disabled again after a confirmed rebuzz so the same
                                            // user cannot rebuzz twice, matching the state
                                            // setComment shows when getUserHasRebuzzed is
                                            // non-zero.
                                            llRebuzz.setEnabled(false);
                                            txtTotalReBuzz.setTextColor(context.getResources().getColor(R.color.colorAccent));
                                            imgRebuzz.setColorFilter(ContextCompat.getColor(context, R.color.colorAccent));
                                            // The count is raised locally instead of being
                                            // reloaded: a null total counts as 0, so 4 becomes "5"
                                            // and null becomes "1". String.format without a Locale
                                            // is why the DefaultLocale lint warning is suppressed.
                                            txtTotalReBuzz.setText(String.format("%d", (comment.getTotalRebuzzes() != null ? comment.getTotalRebuzzes() : 0) + 1));

                                            EventBus.getDefault().post(new MessageBusEvent("post-refresh"));

                                        }


                                    }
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
                        if (comment.getCommentId() != 0) {

                            // The whole Comment goes in the intent as "comment_data", which
                            // requires Comment to be Serializable or Parcelable.
                            activity.startActivity(new Intent(context, RebuzzWithCommentActivity.class).putExtra("comment_data", comment));

                        }
                    }
                });


                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });


            }
        } else {
            Utility.showToastWithContext(context, context.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
        }
    }

    /**
     * The choice is found by comparing the tapped label with the same string resources, so the
     * order of items does not matter.
     */
    private void selectImage() {
        final CharSequence[] items = {getResources().getString(R.string.take_photo), getResources().getString(R.string.choose_frm_gallery),
                getResources().getString(R.string.cancel)};
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.progressDialogThemeWhite);
        builder.setTitle("Select Photo");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals(getResources().getString(R.string.take_photo))) {
                    askPermissionRunTime("camera", "");
                } else if (items[item].equals(getResources().getString(R.string.choose_frm_gallery))) {

                    // The gallery choice passes the tag "video", which askPermissionRunTime maps
                    // to the image picker.
                    askPermissionRunTime("video", "");
                } else if (items[item].equals(getResources().getString(R.string.cancel))) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    private void askPermissionRunTime(String openCameraOrGallery, String url) {
        // Requests WRITE_EXTERNAL_STORAGE and CAMERA for every action, including the gallery and
        // keyboard image paths. On grant it branches on the tag: "camera" and "video" are matched
        // ignoring case, while "Giphy" must match exactly. url is read only in the Giphy branch,
        // and a denial does nothing beyond TedPermission's denied message.
        TedPermission.with(this)
                .setPermissionListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        if (openCameraOrGallery.equalsIgnoreCase("camera")) {
                            openCamera();
                        } else if (openCameraOrGallery.equalsIgnoreCase("video")) {
                            Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            startActivityForResult(galleryIntent, SELECT_IMAGE_REQUEST_CODE);
                        } else if (openCameraOrGallery.equals("Giphy")) {
                            setLocalGiphyUri(url);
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
     * Uses request code 1, which onActivityResult treats as a camera result.
     */
    public void openCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra("from", "image");
        File file = null;
        try {
            // If the file cannot be created, file stays null and the camera is never started.
            file = Utility.createMediaFile(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (file != null) {
            capturedUri = null;
            capturedUri = Uri.fromFile(file);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Utility.fileProviderUri(this, file));
            startActivityForResult(cameraIntent, 1);
        }
    }

    /**
     * Fills every comment view and rebinds every listener on each call. It runs with loadHeavyItem
     * true after the first load and with false after each vote, and only a true call appends
     * replies, so another true call would add the same replies again.
     */
    private void setComment(Comment comment, boolean loadHeavyItem) {
        if (comment != null) {
            this.comment = comment;
            relComment.setVisibility(View.VISIBLE);
            relWriteComment.setVisibility(View.VISIBLE);
            // Null or empty text hides the text view.
            if (comment.getComment() == null || "".equals(comment.getComment())) {
                txtComment.setVisibility(View.GONE);
                txtComment.setText("");

            } else {
                try {
                    // The text is URL-decoded as UTF-8, line breaks (\r\n or \n) become <br>, and
                    // Html.fromHtml(...).toString() turns the result back into plain text. For
                    // example "Hi%0Athere" decodes to "Hi\nthere", becomes "Hi<br>there", and is
                    // shown as "Hi" and "there" on two lines; URLDecoder also turns "+" into a
                    // space.
                    String decodedComment = URLDecoder.decode(comment.getComment(), "utf-8");
                    String commentHtml = decodedComment.replaceAll("\r\n|\n", "<br>");
                    if (comment.getLinks() != null && comment.getLinks().size() > 0) {
                        txtComment.setText(Html.fromHtml(commentHtml).toString(), comment.getLinks());
                    } else {
                        txtComment.setText(Html.fromHtml(commentHtml).toString());
                    }
                    txtComment.setVisibility(View.VISIBLE);
                } catch (UnsupportedEncodingException e) {
                    // UnsupportedEncodingException falls back to the raw text.
                    txtComment.setText(Html.fromHtml(comment.getComment()).toString());
                } catch (Exception e) {
                    // Other failures, such as the IllegalArgumentException URLDecoder throws for a
                    // malformed % escape, leave the text blank.
                    Log.e(TAG, "onSuccess: " + e.getMessage());
                    e.printStackTrace();
                    txtComment.setText("");
                }
            }
            // A gif URL takes priority over a media URL, and only one of them is shown in
            // imgGifPreview.
            if (comment.getGiphy_url() != null && !comment.getGiphy_url().equals("")) {
                imgGifPreview.setVisibility(View.VISIBLE);
                loadGif(comment.getGiphy_url(), imgGifPreview);
            } else if (comment.getMedia_url() != null && !comment.getMedia_url().equals("")) {
                imgGifPreview.setVisibility(View.VISIBLE);
                loadGif(comment.getMedia_url(), imgGifPreview);
            } else {
                imgGifPreview.setVisibility(View.GONE);
            }

            // Only the empty string clears the name; any other value, null included, goes through
            // Utility.decodeRawUrl.
            if (!"".equals(comment.getDisplay_name())) {
                txtUserName.setText(Utility.decodeRawUrl(comment.getDisplay_name()));
            } else {
                txtUserName.setText("");
            }

            // An empty image URL shows the placeholder drawable; any other value is given to Glide
            // with the placeholder shown while loading.
            if (!"".equals(comment.getUserImage())) {
                Glide.with(context)
                        .load(comment.getUserImage()).placeholder(R.drawable.profile_placeholder200x200)
                        .dontAnimate()
                        .into(imgProfile);
            } else {
                Glide.with(context)
                        .load(R.drawable.profile_placeholder200x200)
                        .dontAnimate()
                        .into(imgProfile);
            }

            // The selected state set here is what the upvote handler reads to decide between
            // voting and unvoting, so it must match getUserHasUpvoted.
            if (comment.getUserHasUpvoted() != null && comment.getUserHasUpvoted() != 0) {
                linUpvote.setSelected(true);
                imgUpvote.setColorFilter(ContextCompat.getColor(context, R.color.colorAccent));
                txtUpvote.setTextColor(context.getResources().getColor(R.color.colorAccent));

            } else {
                linUpvote.setSelected(false);
                txtUpvote.setTextColor(context.getResources().getColor(R.color.textColor));

                imgUpvote.setColorFilter(ContextCompat.getColor(context, R.color.imgColor));
            }


            // A null reply count or, below, a null upvote count is shown as "0".
            if (comment.getTotalReplies() != null) {
                txtTotalMsg.setText(Utility.formatInt(comment.getTotalReplies()));

            } else {
                txtTotalMsg.setText("0");
            }


            if (comment.getUpVotes() != null) {
                txtUpvote.setText(Utility.formatInt(comment.getUpVotes()));

            } else {
                txtUpvote.setText("0");
            }

            if (!"".equals(comment.getDate())) {
                // Prefixes the date with a bullet; for example a date of "2h" is shown as "•2h".
                txtTime.setText(String.format("\u2022%s", comment.getDate()));

            } else {
                txtTime.setText("");
            }

            // An empty reward price leaves the view's previous text unchanged.
            if (!"".equals(comment.getRewardPrice())) {
                txtRewardPrice.setText(Utility.format(comment.getRewardPrice()));
            }


            // The dollar icon is picked by Utility.getRewardBar from the comment's reward bar
            // value.
            imgDollar.setImageResource(Utility.getRewardBar(context, comment.getReward_bar()));

            // Each tap switches between two renderings of the same price: when the second
            // space-separated word of the current text is "buzz" in any case, the ticker form is
            // shown, otherwise the plain format. For example "1.23 BUZZ" splits into "1.23" and
            // "BUZZ" and switches to the ticker form. The text must contain a space, because index
            // 1 of the split is read.
            relReward.setOnClickListener(v -> {
                if (txtRewardPrice.getText().toString().split(" ")[1].equalsIgnoreCase("buzz")) {
                    txtRewardPrice.setText(Utility.ticker(comment.getRewardPrice(), context));
                } else {
                    txtRewardPrice.setText(Utility.format(comment.getRewardPrice()));
                }
            });


            if (comment.getUserId() != null && userId == comment.getUserId() && comment.getDateUnixtime() != null) {
                TimeAgo timeAgo = new TimeAgo(context);
                if (timeAgo.isCommentEditable((long) comment.getDateUnixtime() * 1000)) {
                    txtEdit.setVisibility(View.GONE);
                } else {
                    txtEdit.setVisibility(View.GONE);
                }
            } else {
                txtEdit.setVisibility(View.GONE);
            }

            // Tapping the avatar forwards to the name's handler so both open the same profile.
            imgProfile.setOnClickListener(v -> txtUserName.performClick());

            // A user id of 0 opens nothing; any other id opens ProfileActivity in a new task.
            txtUserName.setOnClickListener(v -> {
                if (comment.getUserId() != 0) {
                    activity.startActivity(new Intent(context, ProfileActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .putExtra("user_id", comment.getUserId()));
                }
            });


            txtReply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });


            // An existing rebuzz marks the row selected and disabled so it cannot be sent again.
            if (comment.getUserHasRebuzzed() != 0) {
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

            // A null total leaves the previous count text in place.
            if (comment.getTotalRebuzzes() != null) {
                txtTotalReBuzz.setText(Utility.formatInt(comment.getTotalRebuzzes()));
            }

            txtEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });


            // The listener captures the comment passed to this call, so it is rebound every time
            // setComment runs.
            llRebuzz.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rebuzzWithComment(comment);
                }
            });

            // Opens the gallery at index 0 with the whole comment, so it shows the comment's own
            // media.
            imgGifPreview.setOnClickListener(v -> {
                Intent i = new Intent(context, PostImageGallery.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra(PostImageGallery.IMAGE_INDEX, 0);
                i.putExtra(PostImageGallery.BUZZ_COMMENT_OBJECT, comment);
                context.startActivity(i);
            });


            // Replies are appended only on the first load; a later redraw passes false so rows are
            // not duplicated.
            if (comment.getReplies() != null && comment.getReplies().size() > 0 && loadHeavyItem) {
                replies.addAll(comment.getReplies());
                replyCommentAdapter.notifyDataSetChanged();
            }
            // Requires internet, login and verification, then the private key check;
            // Utility.openPrivateKeyActivity returning true sends the user to
            // UserPrivateKeyActivity instead of voting.
            linUpvote.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (Utility.isConnectedToInternet(context)) {
                        if (!Utility.isLoggedIn(context))
                            Utility.openLoginActivity(context, "CommentOrReplyPreviewAc", 0);
                        else if (!Utility.isVerifiedUser(context)) {
                            Utility.openUserVerificationActivity(context, "CommentOrReplyPreviewAc");
                        } else if (!Utility.openPrivateKeyActivity(context)) {
                            // Voting on one's own comment shows a tooltip for up to ten seconds
                            // and sends nothing.
                            if (comment.getUserId() == userId) {
                                displayWarningMsg(linUpvote, "Sorry, you can't vote on your own comments");
                                return;
                            }
                            // No request is sent without a comment id.
                            if (comment.getCommentId() == null || comment.getCommentId() == 0) {
                                return;
                            }
                            int vote;
                            // A null count is set to 0 first so the arithmetic below cannot unbox
                            // null.
                            if (comment.getUpVotes() == null) comment.setUpVotes(0);

                            // The change is applied locally before the server answers: a selected
                            // vote is removed (vote 0, count minus 1), otherwise it is added (vote
                            // 1, count plus 1). For example 7 upvotes not yet selected become 8
                            // with vote 1. The count text is redrawn only when voteCall's success
                            // calls setComment.
                            if (linUpvote.isSelected()) {
                                vote = 0;
                                linUpvote.setSelected(false);
                                comment.setUserHasUpvoted(0);
                                comment.setUpVotes(comment.getUpVotes() - 1);
                            } else {
                                vote = 1;
                                linUpvote.setSelected(true);
                                comment.setUserHasUpvoted(1);
                                comment.setUpVotes(comment.getUpVotes() + 1);
                            }
                            // Disabled until voteCall's callback enables it again, so a second tap
                            // cannot send another vote while one is pending.
                            linUpvote.setEnabled(false);
                            voteCall(comment.getCommentId(), vote, "comment");
                        } else {
                            Intent intent = new Intent(activity, UserPrivateKeyActivity.class);
                            context.startActivity(intent);
                        }
                    } else {
                        Utility.showToastWithContext(context, context.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
                    }


                }
            });

        }
    }

    /**
     * Creates one ProgressDialog on first use and reuses it afterwards; it cannot be cancelled by
     * back or by an outside touch, so each show must be matched by a hide.
     */
    final void showLoadingVisible(boolean visible) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity, R.style.progressDialogThemeBlack);
            progressDialog.setMessage(context.getResources().getString(R.string.pleasewait));
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        // Hiding goes through DialogUtil.safeDismiss rather than calling dismiss directly.
        if (visible)
            progressDialog.show();
        else
            DialogUtil.safeDismiss(progressDialog);

    }

    /**
     * Shows a tooltip above the anchor view that closes on an outside touch, or after ten seconds.
     */
    private void displayWarningMsg(View view, String text) {
        warningTooltip = new SimpleTooltip.Builder(activity)
                .anchorView(view)
                .text(text)
                .gravity(Gravity.TOP)
                .animated(true)
                .dismissOnOutsideTouch(true)
                .transparentOverlay(true)
                .build();
        warningTooltip.show();

        // A Handler made with no Looper uses the calling thread's Looper, which is the UI thread
        // here, so the delayed dismiss runs on the UI thread.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The runnable reads the warningTooltip field when it runs, ten seconds later. Since each
                // call replaces the field, it closes whichever tooltip was shown most recently.
                if (warningTooltip.isShowing()) {
                    warningTooltip.dismiss();
                }
            }
        }, 10000); //will hide popup after 10 seconds if it is still showing
    }

    /**
     * mentions_list is the same view bound to mentionsList; it gets a vertical list and the users
     * adapter.
     */
    private void setupMentionsList() {
        RecyclerView mentionsListView = (RecyclerView) findViewById(R.id.mentions_list);
        mentionsListView.setLayoutManager(new LinearLayoutManager(this));

        usersAdapter = new UsersAdapter(context);
        mentionsListView.setAdapter(usersAdapter);

        mentionsListView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // -1 is RecyclerView.NO_POSITION, given when the touch does not map to an item.
                if (position == -1) {
                    return;
                }
                // The tapped user becomes a Mention carrying its name, id and type; uploadRepy
                // later keeps only mentions whose type name is "user".
                User item = usersAdapter.getItem(position);

                if (item != null) {
                    Mention mention = new Mention();
                    mention.setMentionName(item.getFullName());
                    mention.setMentionId(item.getUser_id());
                    mention.setMentionType(item.getType());
                    mentions.insertMention(mention);
                    // A fresh HashTagHelper is attached after the mention changes the text, so
                    // highlighting is applied again to the new contents.
                    hashTagHelper = HashTagHelper.Creator.create(getResources().getColor(R.color.colorAccent), null, hashTagSymbols);
                    hashTagHelper.handle(writeReply);
                    // Moves the cursor to the end of the text so typing continues after the
                    // inserted mention.
                    Selection.setSelection(((EditText) writeReply).getText(), writeReply.getText().toString().length());
                }
            }
        }));


    }

    /**
     * Showing makes the panel and the list visible and hides the empty view; hiding only hides the
     * outer panel.
     */
    private void showMentionsList(boolean show) {
        if (show) {
            findViewById(R.id.mentions_list_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.mentions_list).setVisibility(View.VISIBLE);
            findViewById(R.id.mentions_empty_view).setVisibility(View.GONE);
        } else {
            // Hiding the outer layout also hides the list and the empty view inside it.
            findViewById(R.id.mentions_list_layout).setVisibility(View.GONE);
        }
    }

    /**
     * Sends nothing and shows a toast when there is no image, no gif URL and the trimmed text is
     * empty; otherwise builds a Reply for the list and sends it as a reply to commentId.
     */
    private void uploadRepy() {

        if (capturedUri == null && selectedGifUrl.equals("") && writeReply.getText().toString().trim().equals("")) {
            Utility.showToastWithContext(context, getResources().getString(R.string.please_write_some_reply), Toast.LENGTH_LONG);
        } else {
            List<Link> selected = new ArrayList<>();
            // Only mentions whose type name is "user" become links, each with the type "Account".
            for (Mentionable mt : mentions.getInsertedMentions()) {
                if (mt.getTypeName().equals("user")) {
                    Link link = new Link();
                    link.setUserId(mt.getMentionId());
                    link.setUserName(mt.getMentionName());
                    link.setType("Account");
                    selected.add(link);
                }
            }

            // These locals shadow the fields of the same names and are read again from
            // preferences.
            String userName = prefs.getStringValue(prefs.PREF_PROFILE_NAME, "");
            String imagePath = prefs.getStringValue(prefs.PREF_PROFILE_IMAGE_URL, "");
            int userId = prefs.getIntValue("user_id", 0);

            // The Reply is built for immediate display: dated with the "just now" string, the
            // current Unix seconds and the default reward amount; its id is filled in only after
            // the server answers.
            Reply reply = new Reply();
            reply.setReply(writeReply.getText().toString().trim());
            reply.setUserName(userName);
            reply.setDisplay_name(prefs.getDisplayUserName());
            reply.setUserImage(imagePath);
            reply.setDate(getResources().getString(R.string.just_now));
            reply.setDate_unixtime(getUnixTimeStamp());
            reply.setUserId(userId);
            reply.setLinks(selected);
            reply.setReward_price(getResources().getString(R.string.defult_amount));

            // Only a gif URL is stored on the Reply here; an image is added from the server's
            // media URL after success.
            if (!selectedGifUrl.equals("")) {
                reply.setGiphy_url(selectedGifUrl);
            }
            // The keyboard is hidden right after the request is started, not after it finishes.
            addCommentReplyToReview(commentId, reply);
            Utility.hideSoftKeyboard(context, writeReply);

        }

    }

    /**
     * Converts milliseconds to whole seconds by integer division, e.g. 12345 ms gives 12.
     */
    private Long getUnixTimeStamp() {
        return System.currentTimeMillis() / 1000L;
    }

    /**
     * Does nothing, with no message shown, when there is no internet. buzzComentOrReplyId is the
     * parent comment id, and the gif URL and image URI are read from the fields, not from the
     * Reply.
     */
    private void addCommentReplyToReview(int buzzComentOrReplyId, Reply reply) {
        if (Utility.isConnectedToInternet(context)) {
            showLoadingVisible(true);
            String deviceId = Utility.getUserDeviceId(context);
            int version = Utility.getVersionCode();
            String timeZone = Utility.getTimeZone();
            String replyText = "";
            try {
                // The text is URL-encoded as UTF-8, so "hi there" is sent as "hi+there"; if
                // encoding fails, an empty string is sent.
                replyText = URLEncoder.encode(reply.getReply(), "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            String gifUrl = "";
            if (!selectedGifUrl.equals("")) {
                gifUrl = selectedGifUrl;
            }

            String imageUrl = "";
            if (capturedUri != null) {
                imageUrl = "" + capturedUri;
            }
            dataManager.addCommentReplyToBuzz(buzzComentOrReplyId, replyText, timeZone, gifUrl, imageUrl, deviceId, version, new CallbackConfirmation() {
                @Override
                public void onError(String error) {
                    // On failure the text and attachment stay in place and the error is logged
                    // through Utility.uploadErrLog with the tags "reply" and "api".
                    showLoadingVisible(false);
                    Utility.uploadErrLog(context, error, "reply", "api");
                }

                @Override
                public void onSuccess(Main main) {
                    if (main != null) {
                        // Any server message is shown first, whether or not the reply was created.
                        if (main.getData() != null && main.getData().getInfoToShow() != null && !main.getData().getInfoToShow().equals("")) {
                            Utility.showToastWithContext(context, main.getData().getInfoToShow(), Toast.LENGTH_LONG);
                        }

                        Data data = main.getData();
                        // A non-zero reply id is what marks success; without it the user gets the
                        // generic error dialog.
                        if (data != null && data.getReplyId() != null && data.getReplyId() != 0) {
                            String parentPermlink = null;
                            String replyPermlink = null;
                            String replyParentAuthor = null;
                            String signedMsg = null;
                            parentPermlink = data.getParentPermlink();
                            replyPermlink = data.getPermlink();
                            replyParentAuthor = data.getParentAuthor();
                            int id = data.getReplyId();
                            int bcStatus = data.getBcStatus();
                            reply.setReplyId(id);
                            // signedMsg is the reply text, then the server media URL and the gif
                            // URL, each after a space.
                            if (reply.getReply() != null && !reply.getReply().equals(""))
                                signedMsg = reply.getReply();
                            // Worked examples: text "hi" with media URL "m" gives "hi m"; no text
                            // and gif URL "g" gives " g", with a leading space.
                            if (data.getMedia_url() != null && !data.getMedia_url().equals("")) {
                                reply.setImage(data.getMedia_url());
                                signedMsg = (signedMsg == null ? "" : signedMsg) + " " + data.getMedia_url();
                            }
                            if (reply.getGiphy_url() != null && !reply.getGiphy_url().equals("")) {
                                signedMsg = (signedMsg == null ? "" : signedMsg) + " " + reply.getGiphy_url();
                            }

                            replyCommentAdapter.addReply(reply);
                            writeReply.setText("");

                            // The local database write happens only when the message and all three
                            // server fields are present. A preference value of 1, also the
                            // default, stores the row with insertReply; any other value uses
                            // insertSignatureData with the type "reply", an order editReply
                            // follows too.
                            if (signedMsg != null && parentPermlink != null && replyPermlink != null
                                    && replyParentAuthor != null) {
                                int transaction = prefs.getIntValue(prefs.PREF_BC_LOCAL_REPLY_TRANSACTION, 1);
                                if (transaction == 1) {
                                    openHelper.insertReply(buzzComentOrReplyId, id, signedMsg, userId, userName, "",
                                            0, bcStatus, parentPermlink, replyPermlink, replyParentAuthor, 0, 0, "" + Utility.getUnixTimeStampDefault());
                                } else {
                                    openHelper.insertSignatureData(userId, userName, "reply", id, "", replyPermlink,
                                            parentPermlink, replyParentAuthor, signedMsg, "", 0, "", "" + Utility.getUnixTimeStampDefault());
                                }
                                // set alarm to send data to blockchain
                                new ClientLibStarter().setAlarm(context);
                            }
                            // Tells other screens listening on EventBus to refresh.
                            EventBus.getDefault().post(new MessageBusEvent("post-refresh"));
                        } else {
                            Utility.showErrDialog(activity, context.getResources().getString(R.string.some_thing_went_wrong));
                        }
                    }
                    // Runs for every success response, even one with a null body, clearing the
                    // attachment fields and hiding the preview before the loading dialog closes.
                    imgCloseGiphy.performClick();
                    showLoadingVisible(false);
                }
            });
        }
    }

    /**
     * A query containing a space is ignored, so a mention search covers only one word.
     */
    @Override
    public void onQueryReceived(String query) {
        if (query.contains(" ")) {

            return;
        }
        // A non-empty result replaces the adapter's contents and remembers the query; an empty or
        // null result hides the panel.
        List<User> users = mentionsLoaderUtils.searchUsers(query);
        if (users != null && !users.isEmpty()) {

            usersAdapter.clear();
            usersAdapter.setCurrentQuery(query);
            usersAdapter.addAll(users);
            showMentionsList(true);
        } else {
            showMentionsList(false);

        }

    }

    /**
     * Only the outer panel is toggled; showMentionsList also resets the list and empty-view
     * states.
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
     * Sends the new text for reply.getReplyId(). Success requires the status "OK" in any case and
     * a non-empty server message; then the local database, the list row at position and other
     * screens are updated. A null body or null data changes nothing on screen.
     */
    public void editReply(Reply reply, int position) {
        dataManager.editCommentReplyCall(reply.getReplyId(), reply.getReply(), new CallbackConfirmation() {
            @Override
            public void onError(String error) {
                Utility.showToastWithContext(context, getResources().getString(R.string.some_thing_went_wrong), Toast.LENGTH_LONG);
            }

            @Override
            public void onSuccess(Main main) {

                if (main != null && main.getData() != null) {
                    if (main.getStatus() != null && main.getStatus().equalsIgnoreCase("OK") && main.getData().getInfoToShow() != null
                            && !main.getData().getInfoToShow().equals("")) {
                        Utility.showToastWithContext(context, main.getData().getInfoToShow(), Toast.LENGTH_LONG);

                        // Mirrors the insert in addCommentReplyToReview: 0 edits the signature
                        // rows through editCommentAndReply, any other value, including the default
                        // 1, edits the reply rows.
                        int transaction = prefs.getIntValue(prefs.PREF_BC_LOCAL_REPLY_TRANSACTION, 1);
                        if (transaction == 0) {
                            openHelper.editCommentAndReply(reply.getReplyId(), "reply", reply.getReply());
                        } else {
                            openHelper.editReply(reply.getReplyId(), reply.getReply());
                        }
                        replyCommentAdapter.editReply(reply, position);
                        EventBus.getDefault().post(new MessageBusEvent("post-refresh"));
                    } else {
                        // On failure the server's message is shown if it sent one, otherwise the
                        // generic error.
                        if (main.getData() != null && main.getData().getInfoToShow() != null && !main.getData().getInfoToShow().equals("")) {
                            Utility.showErrDialog(activity, main.getData().getInfoToShow());
                        } else {
                            Utility.showErrDialog(activity, getResources().getString(R.string.some_thing_went_wrong));
                        }
                    }
                }

            }
        });

    }


    /**
     * Only RESULT_OK results are handled; any other result clears capturedUri so a cancelled
     * capture is not sent later.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            // Request code 1 decodes the camera file already named by capturedUri, while the
            // gallery code takes capturedUri from the returned intent's data. Either way the
            // picked image is previewed and the gif fields are cleared, so the image becomes the
            // only attachment.
            if (requestCode == 1) {
                //from camera
                Bitmap thumbnail = null;
                try {
                    thumbnail = MediaStore.Images.Media.getBitmap(
                            getContentResolver(), capturedUri);
                    relGifPreview.setVisibility(View.VISIBLE);
                    imgGiphy.setImageBitmap(thumbnail);
                    selectedGifUrl = "";
                    localGiphyUri = "";


                } catch (Exception e) {
                    e.printStackTrace();
                }


            } else if (requestCode == SELECT_IMAGE_REQUEST_CODE) {
                //from gallery
                capturedUri = data.getData();
                Bitmap bitmap = null;
                try {
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), capturedUri);
                    relGifPreview.setVisibility(View.VISIBLE);
                    imgGiphy.setImageBitmap(bitmap);
                    selectedGifUrl = "";
                    localGiphyUri = "";

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            capturedUri = null;
        }
    }

    /**
     * Copies a keyboard image URI into app files storage under the last segment of its path; for
     * example ".../images/pic.gif" gives "pic.gif".
     */
    private void setLocalGiphyUri(String url) {

        String[] bits = url.split("/");
        String filename = bits[bits.length - 1];
        File file = new File(this.getFilesDir(), filename);
        // On a failed copy only a toast is shown and localGiphyUri keeps its previous value.
        if (!Utility.writeToFileFromContentUri(context, file, Uri.parse(url))) {
            Toast.makeText(activity, "Copy failed", Toast.LENGTH_LONG).show();
        } else {
            Log.e(TAG, "onCommitContent: " + file.getAbsolutePath());
            // Storing the file URI is what makes the send button upload the image through
            // addLocalImage.
            localGiphyUri = Uri.fromFile(file.getAbsoluteFile()).toString();

            loadGif(localGiphyUri, imgGiphy);
            relGifPreview.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends a vote for one item; vote is 1 to add and 0 to remove, and postType picks which button
     * is enabled again and which fields are updated.
     */
    private void voteCall(int itemId, int vote, String postType) {
        int userId = prefs.getIntValue("user_id", 0);
        String mobile_device_id = Utility.getUserDeviceId(context);
        int app_version_code = Utility.getVersionCode();
        VoteData data = new VoteData(itemId, vote, 0,
                postType, mobile_device_id, app_version_code);


        // Reads the user id again from preferences rather than using the field.
        dataManager.userVoteUnVote(userId, data, new CallbackConfirmation() {
            @Override
            public void onError(String error) {
                if (postType.equalsIgnoreCase("comment")) {
                    linUpvote.setEnabled(true);
                } else if (postType.equalsIgnoreCase("reply")) {
                }
            }

            @Override
            public void onSuccess(Main main) {
                // The upvote button is enabled again on both success and error so the next tap can
                // go through.
                if (postType.equalsIgnoreCase("comment")) {
                    linUpvote.setEnabled(true);
                } else if (postType.equalsIgnoreCase("reply")) {

                }
                if (main != null && main.getData() != null) {
                    Data data = main.getData();
                    // Only an "ok" status records the vote through Utility.insertVoteDataBc and
                    // applies the server's state; otherwise any server message is shown as a
                    // toast.
                    if (main.getStatus().equalsIgnoreCase("ok") && data != null) {
                        Utility.insertVoteDataBc(data, postType, context, vote);
                        if (data.getUserHasUpvoted() != null) {

                            if (data.getTotalUpVotes() != null && postType.equalsIgnoreCase("comment")) {
                                // The server's totals replace the values set before the request,
                                // so the screen ends up showing the server's count.
                                comment.setUpVotes(data.getTotalUpVotes());
                            }

                            if (data.getUserHasUpvoted() != null && postType.equalsIgnoreCase("comment")) {
                                comment.setUserHasUpvoted(data.getUserHasUpvoted());
                            }


                            // Redraws with loadHeavyItem false so the replies are not appended
                            // again.
                            setComment(comment, false);

                            if (data.getInfoToShow() != null && !data.getInfoToShow().equals("")) {
                                Utility.showToastWithContext(context, data.getInfoToShow(), Toast.LENGTH_SHORT);
                            }


                            EventBus.getDefault().post(new MessageBusEvent("post-refresh"));
                        }
                    } else if (data != null && data.getInfoToShow() != null && !data.getInfoToShow().equals("")) {
                        Utility.showToastWithContext(context, data.getInfoToShow(), Toast.LENGTH_SHORT);
                    }
                }

            }
        });
    }


    /**
     * Uploads the copied keyboard image and then sends the reply with the returned path as its gif
     * URL. An "ok" status with a non-empty media path is required; otherwise nothing is sent and
     * only the loading dialog is closed.
     */
    public void addLocalImage(String path) {
        showLoadingVisible(true);
        Utility.addLocalImage(dataManager, path, new CallbackConfirmation() {
            @Override
            public void onError(String error) {
                capturedUri = null;
                showLoadingVisible(false);
            }

            @Override
            public void onSuccess(Main main) {
                if (main != null && main.getStatus() != null) {
                    if (main.getStatus().equalsIgnoreCase("ok")) {
                        if (main.getMedia_path() != null && !main.getMedia_path().equalsIgnoreCase("")) {
                            // Moving the path into selectedGifUrl and clearing localGiphyUri means
                            // uploadRepy sends a remote URL, and the send button will not upload
                            // this image again.
                            selectedGifUrl = main.getMedia_path();
                            localGiphyUri = "";
                            uploadRepy();
                        }
                    }
                }
                showLoadingVisible(false);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
