/*
 * Lets the user compose a buzz or a poll, preview it and publish it. A buzz is text with hashtags
 * and user mentions, plus any of reorderable images, a video, an audio clip and a GIF; a poll has
 * two to six choices. The add button builds a PaginatedData and opens BuzzPreviewActivity, and its
 * result, sometimes after a boost dialog, goes to buzzPost or setPublishBuzzPoll. Posts with
 * images, audio or a video (which FFmpeg compresses first) go through uploadMultipleImages as a
 * multipart upload reported to the UploadStatusDelegate callbacks; text, GIF and poll posts go
 * through ApiManager and return in callSuccess or callError. On success a buzz is shared through
 * socialPost and every post is queued by insertPost, while pickers, recorders and permission
 * prompts return through onActivityResult and onRequestPermissionsResult and fill the shared
 * selection fields that the rest of the class reads.
 */
package app.com.rebuzz.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.os.SystemClock;
import android.provider.MediaStore;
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
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.util.Pair;
import androidx.core.view.inputmethod.InputContentInfoCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.com.rebuzz.R;
import app.com.rebuzz.activity.mvp.ApiManager;
import app.com.rebuzz.activity.mvp.ViewPresenter;
import app.com.rebuzz.activity.mvpSettingsActivity.SettingsActivity;
import app.com.rebuzz.activity.mvpWalletActivity.WalletActivity;
import app.com.rebuzz.apiservice.CallbackConfirmation;
import app.com.rebuzz.apiservice.DataManager;
import app.com.rebuzz.application.MainApplication;
import app.com.rebuzz.bcsynch.ClientLibStarter;
import app.com.rebuzz.bcsynch.SteemJinit;
import app.com.rebuzz.controls.ImageKeyboardEditText;
import app.com.rebuzz.database.ReBuzzOpenHelper;
import app.com.rebuzz.dragrecyclerview.DragListView;
import app.com.rebuzz.kotlinvideoeditor.VideoEditorFFmpegActivity;
import app.com.rebuzz.model.BuzzAudio;
import app.com.rebuzz.model.BuzzBoost;
import app.com.rebuzz.model.BuzzImage;
import app.com.rebuzz.model.BuzzVideo;
import app.com.rebuzz.model.ChoiceArray;
import app.com.rebuzz.model.Data;
import app.com.rebuzz.model.Main;
import app.com.rebuzz.model.PaginatedData;
import app.com.rebuzz.model.Poll;
import app.com.rebuzz.multipleimageselect.activities.AlbumSelectActivity;
import app.com.rebuzz.multipleimageselect.models.Image;
import app.com.rebuzz.recyclerviewadapter.RebuzzPopUpReOrderItemAdapter;
import app.com.rebuzz.uploadnotification.MessageBusEvent;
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.kyleduo.switchbutton.SwitchButton;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import net.gotev.uploadservice.MultipartUploadRequest;
import net.gotev.uploadservice.ServerResponse;
import net.gotev.uploadservice.UploadInfo;
import net.gotev.uploadservice.UploadServiceSingleBroadcastReceiver;
import net.gotev.uploadservice.UploadStatusDelegate;

import org.greenrobot.eventbus.EventBus;

public class ReBuzzPopupActivity extends AppCompatActivity implements RebuzzPopUpReOrderItemAdapter.ItemClickListener,
        UploadStatusDelegate, ViewPresenter.MainView, QueryListener, SuggestionsListener {

    /**
     * Request code checked in onActivityResult; a RESULT_OK reply carrying a data URI is passed to
     * startTrimActivity.
     */
    private static final int REQUEST_VIDEO_TRIMMER = 0x01;
    private static final String TAG = "ReBuzzPopupActivity";
    /**
     * Retry count handed to the multipart upload request in uploadMultipleImages.
     */
    public static final int MAX_RETRIES = 3;
    /**
     * Passed to setUsesFixedLengthStreamingMode on every multipart upload.
     */
    public static final boolean FIXED_LENGTH_STREAMING_MODE = true;
    /**
     * Request code for VideoEditorFFmpegActivity; its "trimedvideo_path" extra becomes
     * sendVideoPath and videoEditPath.
     */
    public static final int REQUEST_VIDEO_RESULT = 102;
    public static final String EXTRA_VIDEO_PATH = "videopath";
    /**
     * Shared by SelectAudioActivity and RecordActivity; both reply with a "cut_audio_path" extra
     * that becomes the attached audio.
     */
    public static final int REQUEST_AUDIO_RESULT = 108;
    /**
     * A result under this code is handled exactly like an ImageSelectionGallery result: the
     * returned list replaces the whole image selection.
     */
    public static int IMAGE_RE_OREDER_REQUEST_CODE = 144;
    /**
     * Player row for the attached audio; shown when an audio result arrives and hidden by the
     * delete button.
     */
    @BindView(R.id.relAudioPlay)
    RelativeLayout relAudioPlay;
    @BindView(R.id.seekBarAudioProgress)
    SeekBar seekBarAudioProgress;
    @BindView(R.id.img_play_stop)
    ImageView imgPlayStop;
    @BindView(R.id.img_delete)
    ImageView imgDelete;
    /**
     * The six choice fields of a poll; the first two are always required, the rest only while
     * their row is visible.
     */
    @BindView(R.id.choice1)
    EditText choice1;
    @BindView(R.id.choice2)
    EditText choice2;
    @BindView(R.id.choice3)
    EditText choice3;
    @BindView(R.id.choice4)
    EditText choice4;
    @BindView(R.id.choice5)
    EditText choice5;
    @BindView(R.id.choice6)
    EditText choice6;
    /**
     * Rows for choices three to six start hidden and are revealed one at a time by imgAddChoice;
     * clearChoice hides them again.
     */
    @BindView(R.id.relChoice3)
    RelativeLayout relChoice3;
    @BindView(R.id.relChoice4)
    RelativeLayout relChoice4;
    @BindView(R.id.relChoice5)
    RelativeLayout relChoice5;
    @BindView(R.id.relChoice6)
    RelativeLayout relChoice6;
    @BindView(R.id.imgAddChoice)
    ImageView imgAddChoice;
    /**
     * Built in init with this activity as delegate, but only registered just before each upload
     * starts and unregistered in onCompleted, onError and onCancelled.
     */
    private UploadServiceSingleBroadcastReceiver uploadReceiver;

    /**
     * Horizontal strip of chosen images backed by mItemArray; it is hidden while a video is
     * attached and shown again when the video is removed.
     */
    @BindView(R.id.drag_list_view)
    DragListView mDragListView;

    /**
     * Tapping this row is the only way to toggle sb_steem, because the switch itself is made
     * unclickable in init.
     */
    @BindView(R.id.linSteem)
    LinearLayout linSteem;

    /**
     * Holds the video thumbnail and its close button; visible only while a video is attached.
     */
    @BindView(R.id.relVideoPost)
    RelativeLayout relVideoPost;

    @BindView(R.id.imgVideoItem)
    ImageView imgVideoItem;

    @BindView(R.id.imgCloseVideoItem)
    ImageView imgCloseVideoItem;

    /**
     * Read by socialPost after a successful buzz to decide whether the Facebook share dialog
     * opens; its checked state also gates forwarding results to callbackManager.
     */
    @BindView(R.id.sb_fb)
    SwitchButton sb_fb;
    /**
     * Read by socialPost after a successful buzz to decide whether the tweet composer opens.
     */
    @BindView(R.id.sb_twitter)
    SwitchButton sb_twitter;

    /**
     * When checked, insertPost also sends the post text to the Steem account through
     * shareContentWithSteemit.
     */
    @BindView(R.id.sb_steem)
    SwitchButton sb_steem;

    /**
     * When checked, shareImage opens the system share sheet and takeScreenshot is allowed to
     * capture the screen.
     */
    @BindView(R.id.sb_share)
    SwitchButton sb_share;

    /**
     * Which of this layout and relPollView is visible decides whether the add button, the preview
     * result and callSuccess treat the draft as a buzz or a poll.
     */
    @BindView(R.id.linPostBuzzItems)
    LinearLayout linPostBuzzItems;

    @BindView(R.id.lin_question)
    LinearLayout linQuestion;
    @BindView(R.id.relPollView)
    RelativeLayout relPollView;

    @BindView(R.id.btnCancel)
    Button btnCancel;

    @BindView(R.id.imgBack)
    ImageView imgBack;

    @BindView(R.id.addReview)
    Button addReview;

    @BindView(R.id.lin_switch)
    LinearLayout lin_switch;
    /**
     * Its state is sent as "isClip" in uploads and as the share flag in text posts; buzzPost
     * clears it before a text-only post.
     */
    @BindView(R.id.switch_share)
    Switch switch_share;

    @BindView(R.id.img_audio_icon)
    ImageView imgAudioIcon;
    @BindView(R.id.txtChoice1Counter)
    TextView txtChoice1Counter;
    @BindView(R.id.txtChoice2Counter)
    TextView txtChoice2Counter;
    @BindView(R.id.txtChoice3Counter)
    TextView txtChoice3Counter;
    @BindView(R.id.txtChoice4Counter)
    TextView txtChoice4Counter;
    @BindView(R.id.txtChoice5Counter)
    TextView txtChoice5Counter;
    @BindView(R.id.txtChoice6Counter)
    TextView txtChoice6Counter;

    /**
     * Opens the date then time pickers; shows the poll length text built by getPolDate.
     */
    @BindView(R.id.txtPollTime)
    TextView txtPollTime;
    @BindView(R.id.imgClosePoll)
    ImageView imgClosePoll;
    SteemJinit steemJInit;

    @BindView(R.id.imgPoll)
    ImageView imgPoll;
    /**
     * Adapter over mItemArray; its item count sets how many more images the album picker may
     * return.
     */
    RebuzzPopUpReOrderItemAdapter reorderAdapter;
    ReBuzzOpenHelper dbHelper;
    /**
     * Logged-in user id read from preferences in init (0 when unset); stored with each post in
     * insertPost.
     */
    int userId;
    String userName;
    /**
     * Single loading dialog, created lazily by showLoadingVisible and reused for every API call
     * and the FFmpeg run.
     */
    ProgressDialog loadingDialog;
    /**
     * Created anew for each Facebook share; onActivityResult forwards results to it while sb_fb is
     * checked.
     */
    private CallbackManager callbackManager;
    /**
     * URI of the currently attached edited video; passed back to the editor so tapping the
     * thumbnail reopens the same clip, and cleared when the video is removed.
     */
    private Uri videoEditPath;
    /**
     * New progress dialog per upload; onProgress writes the upload percentage into it.
     */
    private ProgressDialog upload_progress;
    /**
     * Set when the "captureImage" permission request is denied and cleared when granted; while
     * set, takeScreenshot returns an empty path.
     */
    private boolean permissionDeniedPermanently;
    /**
     * Remote GIF URL from the keyboard, or the server path returned after addLocalImage uploads a
     * local GIF; an empty string means none, and it is sent as "giphy_url".
     */
    private String selectedGifUrl = "";

    /**
     * Permission request codes handled in onRequestPermissionsResult; each one resumes the action
     * that asked for the permission.
     */
    private final int VIDEO_START_PERMISSION = 124;

    private final int CAMERA_START_PERMISSION = 123;
    /**
     * Request code for the camera capture intent; the photo is read from capturedUri, not from the
     * returned intent.
     */
    private final int CAMERA_REQUEST_CODE = 1888;
    private final int REQUEST_STORAGE_WRITE_ACCESS_PERMISSION = 101;
    private final int REQUEST_STORAGE_WRITE_VIDEO = 103;
    private final int REQUEST_RECORD_AUDIO_PERMISSION = 105;
    /**
     * Request code for BuzzPreviewActivity; its "post_upload" and "is_boost" extras decide whether
     * and how the draft is published.
     */
    private final int REQUEST_PREVIEW_ACTIVITY = 505;
    /**
     * Request code for BuzzBoostDialogActivity; a positive "is_boost" reply stores the boost and
     * publishes.
     */
    private final int BUZZ_BOOST_ACTIVITY = 506;
    @BindView(R.id.edt_review)
    TextView edt_review;
    @BindView(R.id.gifProgressBar)
    ProgressBar gifProgressBar;
    @BindView(R.id.img_review_icon)
    ImageView addphoto;
    /**
     * Images to post, in posting order; before previewing or picking more it is refilled from
     * mItemArray so the order set by dragging is the one used.
     */
    public ArrayList<Image> selectImages = new ArrayList<>();

    /**
     * Set by loadFFmpeg; executeFFmpeg relies on it having been assigned there first.
     */
    FFmpeg ffmpeg;
    private Activity mActivity;
    private Context mContext;
    /**
     * GIF preview area; shown when a remote or local GIF is attached and hidden by imgCloseGiphy.
     */
    @BindView(R.id.rel_gif_preview)
    RelativeLayout relGifPreview;
    @BindView(R.id.imgGiphy)
    ImageView imgGiphy;

    @BindView(R.id.imgCloseGiphy)
    ImageView imgCloseGiphy;

    /**
     * Time of the last accepted add-photo tap; taps less than 1000 ms after it are ignored so the
     * media dialog cannot open twice.
     */
    private long mLastClickTime = 0;

    /**
     * Mention handling on edt_review; built in onCreate with this activity as query and
     * suggestions listener.
     */
    private Mentions mentions;
    /**
     * True means the next tap on the play button starts playback; flipped after each tap and reset
     * to true when playback completes.
     */
    boolean isAudioPlaying = true;
    private MentionsLoaderUtils mentionsLoaderUtils;
    private UsersAdapter usersAdapter;
    /**
     * Non-null means an audio clip is attached; the empty-post checks, the upload and the
     * audio/video guards all test it.
     */
    File audioFile = null;
    /**
     * Drives the seek bar: run is re-posted every 100 ms by seekUpdation while audio plays.
     */
    Handler seekHandler = new Handler();
    /**
     * Passed to HashTagHelper each time the helper is created.
     */
    char[] hashTagChars = new char[]{'_', '.'};
    private HashTagHelper mEditTextHashTagHelper;

    /**
     * Request code of the tweet composer; when it returns, onActivityResult calls shareImage so
     * the share sheet follows the tweet.
     */
    int tweetRequestCode = 5486;
    /**
     * Last user list returned by a mention search.
     */
    List<User> searchedUsers = new ArrayList<>();
    private int mYear;
    private int mMonth;
    /**
     * dayPoll is the day offset from today until the time dialog turns the end picked into the time
     * left from now, in days, hours and minutes. All three feed getPolDate and getFinalPollTime.
     */
    private int mDay, mHour, mMinute, dayPoll, miniutePoll, hourPoll;
    /**
     * Path of the attached video, or an empty string; a non-empty value blocks adding images,
     * audio or a GIF and makes buzzPost compress and upload a video.
     */
    private String sendVideoPath = "";
    /**
     * Path of the attached audio clip, or an empty string; used for playback and the preview, and
     * a non-empty value hides the video options in the media dialog.
     */
    private String sendAudioPath = "";
    ReBuzzPrefereance preferences;
    private MediaPlayer player = null;
    /**
     * Re-runs seekUpdation, which posts this runnable again only while audio is playing.
     */
    private Runnable run = () -> seekUpdation();
    /**
     * FFmpeg output file; uploaded as the "video" part when no images are attached and deleted
     * after the server answers with status "ok".
     */
    private File fileCompressVideo = null;
    private ApiManager apiManager;
    /**
     * File URI handed to the camera as EXTRA_OUTPUT; onActivityResult reads the photo from it.
     */
    private Uri capturedUri = null;
    /**
     * Share link, share text and the tweet text built after a successful post and read by the
     * Facebook, Twitter and share-sheet helpers.
     */
    private String url = "";
    private String share_desc = "", share_desc_twitter = "";
    /**
     * Path of a cached screenshot; once set, takeScreenshot returns it without capturing again.
     */
    private String screenShotImg = "";
    /**
     * File URI of a keyboard GIF copied into app storage; it is uploaded by addLocalImage before
     * the buzz itself is posted.
     */
    private String localGiphyUri = "";
    /**
     * Files gathered in the background step of each upload; cleared and refilled every time.
     */
    private ArrayList<File> selectedImagesFile = new ArrayList<>();
    /**
     * Set when the boost dialog returns a boost; it switches publishing to the boost API calls and
     * adds boost parameters to uploads.
     */
    private boolean isBoost = false;
    private BuzzBoost buzzBoost;
    /**
     * Pairs of a stable item id and an image for the drag list; after dragging, its order is the
     * posting order that getReorderArarray returns.
     */
    private ArrayList<Pair<Long, Image>> mItemArray = new ArrayList<>();

    /**
     * Shows a permission dialog whose positive button opens this app's system settings page so a
     * denied permission can be granted there; the flags keep that settings screen out of the back
     * stack and the recent-apps list.
     */
    private void AlertBox(String data) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.progressDialogThemeWhite);
        builder.setTitle(getResources().getString(R.string.permission_alert));
        builder.setMessage(data);
        builder.setCancelable(true);
        builder.setPositiveButton(getResources().getString(R.string.setting), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent i = new Intent();
                i.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                i.addCategory(Intent.CATEGORY_DEFAULT);
                i.setData(Uri.parse("package:" + getPackageName()));
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(i);
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.cancel), (dialog, which) -> dialog.dismiss());
        builder.show();
    }

    /**
     * Requests storage and camera permission through TedPermission and, once granted, resumes the
     * action named by from: "camera" starts the camera, "video" opens the editor in record mode,
     * and "Giphy" copies the content URI giphyUri into app storage. "captureImage" only sets or
     * clears permissionDeniedPermanently; a denial records nothing for any other caller.
     */
    private void askPermissionRunTime(String from, String giphyUri) {
        TedPermission.with(this)
                .setPermissionListener(new PermissionListener() {
                    @Override
                    public void onPermissionDenied(List<String> deniedPermissions) {
                        if (from.equalsIgnoreCase("captureImage")) {
                            permissionDeniedPermanently = true;
                        }
                    }

                    @Override
                    public void onPermissionGranted() {
                        Log.e(TAG, "onPermissionGranted: from == >> " + from);


                        if (from.equals("camera")) {
                            startCamera();
                        } else if (from.equals("video")) {
                            pickFromGallery("record");
                        } else if (from.equals("Giphy")) {
                            setLocalGiphyUri(giphyUri);
                        } else if (from.equalsIgnoreCase("captureImage")) {
                            permissionDeniedPermanently = false;
                        }
                    }
                })
                .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .check();
    }

    /**
     * Publishes a draft that has passed preview, choosing the route by what is attached. Images or
     * audio go straight to the multipart upload, a video is compressed first and uploaded when
     * FFmpeg finishes, and anything else is a text or GIF post through ApiManager.
     */
    private void buzzPost() {
        // The posting key is stored encoded and is decoded only when one exists.
        String postingKey = preferences.getStringValue(preferences.PREF_PROFILE_POSTING_KEY_PRIVATE, "");
        if (!"".equals(postingKey)) {
            postingKey = Utility.decodePrivateKey(postingKey);
        }

        // A local GIF is not checked here because addLocalImage has already turned it into
        // selectedGifUrl before calling this method.
        if ((selectImages == null || selectImages.size() <= 0) && edt_review.getText().toString().trim().equals("") && selectedGifUrl.equals("")
                && (sendVideoPath == null || sendVideoPath.equals("")) && audioFile == null) {

            Utility.showErrDialog(mActivity, getResources().getString(R.string.pls_add_buzz_msg));
            return;
        }

        // Without a posting key nothing is sent; the key screen opens only when
        // Utility.openPrivateKeyActivity allows it.
        if (postingKey == null || postingKey.equals("")) {
            if (Utility.openPrivateKeyActivity(mContext)) {
                startActivity(new Intent(mActivity, UserPrivateKeyActivity.class));
            }
        } else if ((selectImages != null && selectImages.size() > 0) || audioFile != null) {


            // The text is URL-encoded before it becomes the "buzz_text" parameter.
            uploadMultipleImages(URLEncoder.encode(edt_review.getText().toString().trim()));

        } else {
            if (sendVideoPath != null && !sendVideoPath.equals("")) {
                loadFFmpeg(new File(sendVideoPath));
            } else {
                // A post without media files is never a clip, so the switch is cleared and the
                // share flag sent by setPublishBuzz is 0.
                switch_share.setChecked(false);
                setPublishBuzz(URLEncoder.encode(edt_review.getText().toString().trim()), postingKey);
            }
        }
    }


    /**
     * Returns the poll editor to its starting state: only choices one and two visible, the
     * add-choice button back, all six fields empty.
     */
    private void clearChoice() {

        relChoice3.setVisibility(View.GONE);
        relChoice4.setVisibility(View.GONE);
        relChoice5.setVisibility(View.GONE);
        relChoice6.setVisibility(View.GONE);
        imgAddChoice.setVisibility(View.VISIBLE);
        choice1.setText("");
        choice2.setText("");
        choice3.setText("");
        choice4.setText("");
        choice5.setText("");
        choice6.setText("");

    }

    /**
     * Runs the FFmpeg command asynchronously. The library calls onFinish after either success or
     * failure, so the upload is started there, and only when the output file exists with a
     * non-zero length; File.length() is 0 for a missing file, so a failed compression ends in a
     * toast instead of an empty upload.
     */
    private void executeFFmpeg(String[] command) {
        try {
            ffmpeg.execute(command, new ExecuteBinaryResponseHandler() {

                @Override
                public void onFailure(String s) {
                    showLoadingVisible(false);
                    Utility.uploadErrLog(mActivity, s, "video-compress", "ffmpeg-local");
                    Toast.makeText(mContext, getResources().getString(R.string.something_went_wrong_try_again), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(String s) {
                    showLoadingVisible(false);
                }

                @Override
                public void onProgress(String s) {
                }

                @Override
                public void onStart() {
                    showLoadingVisible(true);
                }

                @Override
                public void onFinish() {
                    hideProgress();
                    if (fileCompressVideo != null && fileCompressVideo.length() > 0) {
                        uploadMultipleImages(URLEncoder.encode(edt_review.getText().toString().trim()));
                    } else {
                        Utility.uploadErrLog(mActivity, fileCompressVideo + " else part", "video-compress", "ffmpeg-local");
                        Toast.makeText(mContext, getResources().getString(R.string.something_went_wrong_try_again), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            // A command already running means this one was not started; the loading dialog is
            // closed and the failure logged.
            showLoadingVisible(false);
            Utility.uploadErrLog(mActivity, e.getMessage(), "video-compress", "ffmpeg-local");
            Toast.makeText(mContext, getResources().getString(R.string.something_went_wrong_try_again), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Joins all six trimmed choices with commas, empty ones included; for choices "Yes" and "No"
     * alone it returns "Yes,No,,,,". callSuccess appends this to the poll text stored locally.
     */
    private String getChoice() {

        return choice1.getText().toString().trim() + "," + choice2.getText().toString().trim()
                + "," + choice3.getText().toString().trim() + "," + choice4.getText().toString().trim()
                + "," + choice5.getText().toString().trim() + "," + choice6.getText().toString().trim();

    }

    /**
     * Builds the "poll_time" value as day:hour:minute; for 2 days, 3 hours and 15 minutes it
     * returns "2:3:15". With nothing picked all three are 0 and the poll lasts the default
     * "1:0:0", one day.
     */
    private String getFinalPollTime() {

        if (miniutePoll == 0 && dayPoll == 0 && hourPoll == 0) {
            return "1:0:0";
        } else {
            return dayPoll + ":" + hourPoll + ":" + miniutePoll;
        }
    }

    /**
     * Finds the frame rate for the FFmpeg "-r" option from the video track's format, defaulting to
     * 30 when the file cannot be read or no track states a rate. Rates above 30 are capped: 60
     * gives "30", 24 gives "24". With several video tracks the last one read wins.
     */
    private String getFrameRate(String absolutePath) {
        MediaExtractor extractor = new MediaExtractor();
        int frameRate = 30;
        try {
            extractor.setDataSource(absolutePath);

            int numTracks = extractor.getTrackCount();
            for (int i = 0; i < numTracks; ++i) {
                MediaFormat format = extractor.getTrackFormat(i);
                if (format.getString(MediaFormat.KEY_MIME).startsWith("video/")) {
                    if (format.containsKey(MediaFormat.KEY_FRAME_RATE)) {
                        frameRate = format.getInteger(MediaFormat.KEY_FRAME_RATE);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            extractor.release();
        }

        if (frameRate > 30) {
            return "30";
        }
        return "" + frameRate;
    }

    /**
     * Parses a year/month/day string as midnight of that day in the default time zone and returns
     * it in epoch milliseconds; a string that does not parse yields the current time.
     */
    private long getMillSecondsPollTime(String date) {

        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
            Date d = sdf.parse(date);
            return d.getTime();
        } catch (ParseException e) {
            return System.currentTimeMillis();
        }
    }

    /**
     * Builds the poll length label. With nothing picked it reads "1 Day", matching the default in
     * getFinalPollTime; when some parts are zero only the non-zero ones are listed, so 0 days, 5
     * hours, 30 minutes gives "5 Hours 30 Miniute" and 1 day, 0 hours, 20 minutes gives "1 Day 20
     * Miniute"; otherwise all three parts appear.
     */
    private String getPolDate() {

        String string = "";

        if (miniutePoll == 0 && dayPoll == 0 && hourPoll == 0) {
            string = "1 Day";
        } else if (miniutePoll == 0 || dayPoll == 0 || hourPoll == 0) {

            if (dayPoll != 0) {
                string += "" + dayPoll + " Day ";
            }

            if (hourPoll != 0) {
                string += "" + hourPoll + " Hours ";
            }

            if (miniutePoll != 0) {
                string += "" + miniutePoll + " Miniute";
            }

        } else {
            string = dayPoll + " Day " + hourPoll + " Hours " + miniutePoll + " Miniute";
        }

        return string;
    }

    /**
     * Resolves a content URI to a file path by reading the MediaStore DATA column of the first
     * row; when the resolver returns no cursor the URI's own path is used.
     */
    private String getRealPathFromURI(Uri contentUri) {
        String path = "";

        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            path = contentUri.getPath();
        } else {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
            path = cursor.getString(idx);
            cursor.close();
        }

        return path;
    }

    /**
     * Lists the images of mItemArray in their current drag order.
     */
    private ArrayList<Image> getReorderArarray() {
        ArrayList<Image> imagesArray = new ArrayList<>();
        for (int i = 0; i < mItemArray.size(); i++) {
            imagesArray.add(mItemArray.get(i).second);
        }
        return imagesArray;
    }

    /**
     * Current time in whole seconds since the epoch; used as the stored post timestamp.
     */
    private Long getUnixTimeStamp() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * Returns a frame of the video as a thumbnail, or null when the URI is null or no frame is
     * available. The retriever is released even when reading fails.
     */
    private Bitmap getVideoBitmap(Uri videoUri) {

        Bitmap bm = null;
        if (videoUri != null) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(this, videoUri);
                bm = retriever.getFrameAtTime();
            } finally {
                releaseRetriever(retriever);
            }
        }
        return bm;
    }

    /**
     * Computes the FFmpeg "-s" size so neither side goes past 1280 pixels, keeping the aspect
     * ratio. A frame taller than wide counts as portrait; a square one as landscape. An empty
     * string is returned when no frame can be read.
     */
    private String getVideoResolution(String videoUrl) {
        if (videoUrl != null) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            Bitmap bm;
            try {
                retriever.setDataSource(this, Uri.parse(videoUrl));
                bm = retriever.getFrameAtTime();
            } finally {
                releaseRetriever(retriever);
            }

            if (bm != null) {
                float w = bm.getWidth();
                float h = bm.getHeight();
                // Examples: a 1920x1080 frame gives "1280x720" (1080/1920*1280 = 720), a 1080x1920
                // frame gives "720x1280", and a 640x480 frame keeps "640x480".
                int cameraOrientation = h > w ? 1 : 0;
                // scale the longer side down to 1280 at most
                if (cameraOrientation == 0 && w >= 1280.0F) {
                    return "1280x" + (int) (h / w * 1280.0F);
                } else {
                    return (cameraOrientation == 0 || h < 1280.0F) ? (int) w + "x" + (int) h :
                            (int) (w / h * 1280.0F) + "x1280";
                }
            }
        }
        return "";
    }


    /**
     * release() can throw; the error is only logged, so cleanup in a finally block never replaces
     * the frame result or the exception that was already thrown.
     */
    private void releaseRetriever(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wires every control of the screen. It reads preferences, so it must run after mContext is
     * set, and it builds the drag list adapter that later image results depend on.
     */
    private void init() {

        //hashtag
        mEditTextHashTagHelper = HashTagHelper.Creator.create(getResources().getColor(R.color.colorAccent), null,
                hashTagChars /* optional chars */);

        // Attaches the hashtag helper to the buzz text field.
        mEditTextHashTagHelper.handle(edt_review);


        preferences = ReBuzzPrefereance.getInstance(mContext);
        userId = preferences.getIntValue("user_id", 0);
        userName = preferences.getStringValue(preferences.PREF_PROFILE_NAME, "");
        // Only created here; register and unregister happen around each upload.
        uploadReceiver = new UploadServiceSingleBroadcastReceiver(this);

        new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);

        initDragListView();
        // Replaced by a new player on each startPlaying call.
        player = new MediaPlayer();
        // isAudioPlaying is read before it is flipped: true starts playback and shows the stop
        // icon, false stops it and shows the play icon.
        imgPlayStop.setOnClickListener(view -> {
            onPlay(isAudioPlaying);
            if (isAudioPlaying) {
                imgPlayStop.setImageDrawable(getResources().getDrawable(R.drawable.stop_icon));
            } else {
                imgPlayStop.setImageDrawable(getResources().getDrawable(R.drawable.play_icon));
            }
            isAudioPlaying = !isAudioPlaying;
        });

        // Removing audio stops playback, hides the player row and deletes the clip file from disk,
        // then clears both audio fields so the guards see no audio.
        imgDelete.setOnClickListener(view -> {
            if (player != null && player.isPlaying()) {
                player.stop();
                player.release();

            }
            if (relAudioPlay.getVisibility() == View.VISIBLE) {
                relAudioPlay.setVisibility(View.GONE);
            }

            if (audioFile != null && audioFile.exists()) {

                audioFile.delete();
            }
            sendAudioPath = "";
            audioFile = null;
        });

        // The add button validates the draft and opens the preview screen; nothing is published
        // here, the preview's result in onActivityResult decides.
        addReview.setOnClickListener(view -> {

            PaginatedData paginatedData = new PaginatedData();
            paginatedData.setDate("Just now");
            paginatedData.setBuzzText(edt_review.getText().toString().trim());
            paginatedData.setUsername(preferences.getStringValue(preferences.PREF_PROFILE_NAME, ""));
            paginatedData.setUserImage(preferences.getStringValue(preferences.PREF_PROFILE_IMAGE_URL, ""));
            paginatedData.setDisplayName(preferences.getStringValue(preferences.PREF_PROFILE_DUMMY_DISPLAY_NAME, ""));
            paginatedData.setProfile_verified(preferences.getIntValue(preferences.PREF_PROFILE_VERIFIED, 0));

            // A visible buzz layout means a buzz draft; otherwise a visible poll view means a poll
            // draft.
            if (linPostBuzzItems.getVisibility() == View.VISIBLE) {

                if ((selectImages == null || selectImages.size() <= 0) && edt_review.getText().toString().trim().equals("") && selectedGifUrl.equals("") && localGiphyUri.equals("")
                        && (sendVideoPath == null || sendVideoPath.equals("")) && audioFile == null) {

                    Utility.showErrDialog(mActivity, getResources().getString(R.string.pls_add_buzz_msg));
                    return;
                }

                // Copies the drag order into selectImages so the preview and the upload see the
                // images in the order the user arranged them.
                if (mItemArray.size() > 0 && selectImages.size() > 0) {
                    selectImages.clear();
                    selectImages.addAll(getReorderArarray());
                }

                Utility.hideSoftKeyboard(mContext, addReview);

                // Until the user has claimed the initial reward, a prompt leading to the wallet is
                // shown instead of the preview.
                if (!preferences.getUserReward()) {
                    checkClaimReward();
                } else {
                    // A remote GIF URL is preferred over a locally copied GIF for the preview.
                    if (!(selectedGifUrl.equals(""))) {
                        paginatedData.setGiphyUrl(selectedGifUrl);
                    } else if (!localGiphyUri.equals("")) {
                        paginatedData.setGiphyUrl(localGiphyUri);
                    }

                    if (sendAudioPath != null && !sendAudioPath.equals("")) {

                        BuzzAudio buzzAudio = new BuzzAudio();
                        buzzAudio.setLink(sendAudioPath);
                        paginatedData.setBuzzAudio(buzzAudio);
                    }
                    if (selectImages.size() > 0) {
                        List<BuzzImage> buzzImageList = new ArrayList<>();
                        for (int i = 0; i < selectImages.size(); i++) {
                            BuzzImage buzzImage = new BuzzImage();
                            // Preview images are given as file URI strings of the local paths.
                            buzzImage.setImageL(Uri.fromFile(new File(selectImages.get(i).path)) + "");
                            buzzImageList.add(buzzImage);
                        }
                        paginatedData.setBuzzImages(buzzImageList);
                    }

                    if (sendVideoPath != null && !sendVideoPath.equals("")) {
                        BuzzVideo buzzVideo = new BuzzVideo();
                        // The local video path is used as the preview thumbnail.
                        buzzVideo.setThumbnail(sendVideoPath);
                        paginatedData.setBuzzVideo(buzzVideo);
                    }

                    Intent intent = new Intent(mActivity, BuzzPreviewActivity.class);
                    intent.putExtra("paginatedData", paginatedData);
                    startActivityForResult(intent, REQUEST_PREVIEW_ACTIVITY);
                }
            } else if (relPollView.getVisibility() == View.VISIBLE) {


                // Choices three to six are required only while their rows are visible; the first
                // empty required field is reported.
                if (edt_review.getText().toString().trim().equals("")) {
                    Utility.showErrDialog(mActivity, "Please add some buzz text");
                } else if (choice1.getText().toString().trim().equals("")) {
                    Utility.showErrDialog(mActivity, "Please enter Choice 1");
                } else if (choice2.getText().toString().trim().equals("")) {
                    Utility.showErrDialog(mActivity, "Please enter Choice 2");
                } else if (relChoice3.getVisibility() == View.VISIBLE && choice3.getText().toString().trim().equals("")) {
                    Utility.showErrDialog(mActivity, "Please enter Choice 3");
                } else if (relChoice4.getVisibility() == View.VISIBLE && choice4.getText().toString().trim().equals("")) {
                    Utility.showErrDialog(mActivity, "Please enter Choice 4");
                } else if (relChoice5.getVisibility() == View.VISIBLE && choice5.getText().toString().trim().equals("")) {
                    Utility.showErrDialog(mActivity, "Please enter Choice 5");
                } else if (relChoice6.getVisibility() == View.VISIBLE && choice6.getText().toString().trim().equals("")) {
                    Utility.showErrDialog(mActivity, "Please enter Choice 6");
                } else {

                    List<ChoiceArray> choiceArrayList = new ArrayList<>();
                    // Each pass i adds only choice i+1, so non-empty choices are added once each
                    // and in field order, with 0.00% results as placeholders for the preview; the
                    // title keeps the untrimmed text.
                    for (int i = 0; i < 6; i++) {
                        ChoiceArray choiceArray = new ChoiceArray();


                        if (!choice1.getText().toString().trim().equals("") && i == 0) {
                            choiceArray.setChoiceTitle(choice1.getText().toString());
                            choiceArray.setPer("0.00%");
                            choiceArray.setProgressBar("0.00");
                            choiceArrayList.add(choiceArray);
                        } else if (!choice2.getText().toString().trim().equals("") && i == 1) {
                            choiceArray.setChoiceTitle(choice2.getText().toString());
                            choiceArray.setPer("0.00%");
                            choiceArray.setProgressBar("0.00");
                            choiceArrayList.add(choiceArray);
                        } else if (!choice3.getText().toString().trim().equals("") && i == 2) {
                            choiceArray.setChoiceTitle(choice3.getText().toString());
                            choiceArray.setPer("0.00%");
                            choiceArray.setProgressBar("0.00");
                            choiceArrayList.add(choiceArray);
                        } else if (!choice4.getText().toString().trim().equals("") && i == 3) {
                            choiceArray.setChoiceTitle(choice4.getText().toString());
                            choiceArray.setPer("0.00%");
                            choiceArray.setProgressBar("0.00");
                            choiceArrayList.add(choiceArray);
                        } else if (!choice5.getText().toString().trim().equals("") && i == 4) {
                            choiceArray.setChoiceTitle(choice5.getText().toString());
                            choiceArray.setPer("0.00%");
                            choiceArray.setProgressBar("0.00");
                            choiceArrayList.add(choiceArray);
                        } else if (!choice6.getText().toString().trim().equals("") && i == 5) {
                            choiceArray.setChoiceTitle(choice6.getText().toString());
                            choiceArray.setPer("0.00%");
                            choiceArray.setProgressBar("0.00");
                            choiceArrayList.add(choiceArray);
                        }

                    }

                    Poll poll = new Poll();
                    poll.setChoiceArray(choiceArrayList);
                    // The preview shows the same label as the poll time button.
                    poll.setPollTime(getPolDate());

                    paginatedData.setPoll(poll);
                    Intent intent = new Intent(mActivity, BuzzPreviewActivity.class);
                    intent.putExtra("paginatedData", paginatedData);
                    startActivityForResult(intent, REQUEST_PREVIEW_ACTIVITY);
                }
            }

        });

        // The Twitter, Facebook and share switches only change their own colours and thumbs here;
        // their checked state is read after publishing.
        sb_twitter.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                sb_twitter.setBackColorRes(R.color.twitter_color);
                sb_twitter.setThumbDrawableRes(R.drawable.switch_twitter_on);
            } else {
                sb_twitter.setBackColorRes(R.color.switch_off_color);
                sb_twitter.setThumbDrawableRes(R.drawable.switch_twitter_off);
            }
        });

        sb_fb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                sb_fb.setBackColorRes(R.color.fb_color);
                sb_fb.setThumbDrawableRes(R.drawable.switch_fb_on);
            } else {
                sb_fb.setBackColorRes(R.color.switch_off_color);
                sb_fb.setThumbDrawableRes(R.drawable.switch_fb_off);
            }
        });

        sb_share.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                sb_share.setBackColorRes(R.color.colorPrimaryDark);
                sb_share.setThumbDrawableRes(R.drawable.switch_share_icon);
            } else {
                sb_share.setBackColorRes(R.color.switch_off_color);
                sb_share.setThumbDrawableRes(R.drawable.switch_share_icon);
            }
        });


        // 6 days to STEEM_TOKEN Expire
        long timeSaveOnSteem = System.currentTimeMillis();
        // Days since the saved Steem expiry time: a save 7 days ago gives 7, which is at least 6,
        // so the stored token and user name are cleared and the next tap on the Steem row opens
        // settings.
        long usedTokenInDays = timeSaveOnSteem - preferences.getLong(preferences.PREF_STEEM_EXPIRE_TIME);
        long usedTokenSinceDays = TimeUnit.MILLISECONDS.toDays(usedTokenInDays);
        if (usedTokenSinceDays >= 6) {
            preferences.setStringValue(preferences.PREF_STEEM_TOKEN, "");
            preferences.setStringValue(preferences.PREF_STEEM_UNAME, "");
        }

        // Only linSteem toggles the switch, and only while a token is stored; without one the tap
        // opens SettingsActivity.
        sb_steem.setClickable(false);
        linSteem.setOnClickListener(v -> {
            if (preferences.getStringValue(preferences.PREF_STEEM_TOKEN, "").equals("")) {
                startActivity(new Intent(mActivity, SettingsActivity.class));
            } else {
                if (!sb_steem.isChecked()) {
                    sb_steem.setBackColorRes(R.color.twitter_color);
                    sb_steem.setThumbDrawableRes(R.drawable.switch_steem_off);
                    sb_steem.setChecked(true);
                } else {
                    sb_steem.setBackColorRes(R.color.switch_off_color);
                    sb_steem.setThumbDrawableRes(R.drawable.switch_steem_off);
                    sb_steem.setChecked(false);
                }
            }
        });

        // Opens the media dialog unless a video or a remote GIF is already attached.
        addphoto.setOnClickListener(view -> {


            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();

            if (sendVideoPath != null && !sendVideoPath.equals("")) {
                Utility.showErrDialog(mActivity, getResources().getString(R.string.you_can_upload_only_one_video));
            } else if (!selectedGifUrl.equals("")) {
                Utility.showErrDialog(mActivity, getResources().getString(R.string.you_can_upload_one_gif_with_text));
            } else {
                openMediaItemPopUp();
            }

        });

        // Switches from buzz mode to poll mode by swapping the visible layouts.
        imgPoll.setOnClickListener(view -> {
            if (linPostBuzzItems.getVisibility() == View.VISIBLE) {
                linPostBuzzItems.setVisibility(View.GONE);
                relPollView.setVisibility(View.VISIBLE);
            }
        });

        // Reveals the first hidden row in order three to six; once six is shown the add button
        // hides, which caps a poll at six choices.
        imgAddChoice.setOnClickListener(view -> {
            if (relChoice3.getVisibility() == View.GONE) {
                relChoice3.setVisibility(View.VISIBLE);
            } else if (relChoice4.getVisibility() == View.GONE) {
                relChoice4.setVisibility(View.VISIBLE);
            } else if (relChoice5.getVisibility() == View.GONE) {
                relChoice5.setVisibility(View.VISIBLE);
            } else if (relChoice6.getVisibility() == View.GONE) {
                relChoice6.setVisibility(View.VISIBLE);
                imgAddChoice.setVisibility(View.GONE);
            }
        });

        // Closing the poll returns to buzz mode and resets the choices with clearChoice.
        imgClosePoll.setOnClickListener(view -> {
            if (relPollView.getVisibility() == View.VISIBLE) {
                relPollView.setVisibility(View.GONE);
                linPostBuzzItems.setVisibility(View.VISIBLE);
                clearChoice();
            }
        });

        txtPollTime.setOnClickListener(view -> {
            openDayPopup();
        });

        // Refuses a second audio clip and audio next to a video; otherwise opens the audio source
        // dialog.
        imgAudioIcon.setOnClickListener(view -> {

            if (sendVideoPath != null && !sendVideoPath.equals("")) {
                Utility.showErrDialog(mActivity, getString(R.string.you_cant_upload_audio_or_video));
            } else if (audioFile != null) {
                Utility.showErrDialog(mActivity, getString(R.string.you_can_upload_one_audio_with_text));
            } else {
                openAudioItemPopUp();
            }

        });

        // The back arrow behaves like the cancel button, which closes the screen through
        // onBackPressed.
        imgBack.setOnClickListener(view -> {
            btnCancel.performClick();
        });

        btnCancel.setOnClickListener(view -> {
            onBackPressed();
        });

        // Removing the video clears its path, the editor URI and the compressed file, hides the
        // clip switch row and shows the image strip again.
        imgCloseVideoItem.setOnClickListener(view -> {

            sendVideoPath = "";
            videoEditPath = null;
            fileCompressVideo = null;
            lin_switch.setVisibility(View.GONE);
            switch_share.setChecked(false);
            relVideoPost.setVisibility(View.GONE);

            if (mDragListView.getVisibility() == View.GONE) {
                mDragListView.setVisibility(View.VISIBLE);
            }

        });

        // Tapping the thumbnail reopens the editor on the attached clip.
        imgVideoItem.setOnClickListener(view -> {

            if (videoEditPath != null) {
                startTrimActivity(videoEditPath);
            }

        });

        // Returning true consumes every touch, so the seek bar only displays progress and cannot
        // be dragged.
        seekBarAudioProgress.setOnTouchListener((view, motionEvent) -> {
            return true;
        });

        // Clears both GIF sources so neither the preview nor the post carries a GIF.
        imgCloseGiphy.setOnClickListener(view -> {
            selectedGifUrl = "";
            localGiphyUri = "";
            if (relGifPreview.getVisibility() == View.VISIBLE) {
                relGifPreview.setVisibility(View.GONE);
            }
        });

    }


    /**
     * Sets up the reorderable horizontal image strip over mItemArray; the adapter reports
     * "footer", "delete" and "item" clicks to onItemClicked.
     */
    private void initDragListView() {

        mDragListView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        reorderAdapter = new RebuzzPopUpReOrderItemAdapter(
                mActivity, mItemArray, R.layout.review_popup_image_item, R.id.item_layout, true, mContext, this);

        mDragListView.setAdapter(reorderAdapter, true);
        mDragListView.setCanDragHorizontally(true);
        mDragListView.setCustomDragItem(null);
    }

    /**
     * Shows the loading dialog and loads the FFmpeg binary; the compression command is built and
     * run in onFinish, which the library calls after success or failure. The output name replaces
     * ".mp4" with "_compressed.mp4", so "clip.mp4" becomes "clip_compressed.mp4" in
     * Utility.ROOT_DIR.
     */
    private void loadFFmpeg(final File videoFile) {
        showLoadingVisible(true);
        ffmpeg = FFmpeg.getInstance(this);
        try {
            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {

                @Override
                public void onStart() {
                }

                @Override
                public void onFailure() {
                }

                @Override
                public void onSuccess() {
                }

                @Override
                public void onFinish() {

                    fileCompressVideo = new File(Utility.ROOT_DIR, videoFile.getName().replace(".mp4", "_compressed.mp4"));

                    // Overwrites any earlier output (-y), scales with getVideoResolution, caps the
                    // rate with getFrameRate, encodes H.264 with the superfast preset and converts
                    // the audio to mono AAC.
                    String[] cmd = {
                            "-y", "-i", videoFile.getAbsolutePath(), "-s", getVideoResolution(videoFile.getAbsolutePath()), "-r", getFrameRate(videoFile.getAbsolutePath()),
                            "-vcodec", "h264", "-preset", "superfast",
                            "-acodec", "aac", "-ac", "1", fileCompressVideo.getAbsolutePath()
                    };

                    executeFFmpeg(cmd);
                }
            });
        } catch (FFmpegNotSupportedException e) {
            // With no loadable binary the video is not posted; the loading dialog shown above goes.
            showLoadingVisible(false);
            Utility.uploadErrLog(mActivity, e.getMessage(), "video-compress", "ffmpeg-local");
            Toast.makeText(mContext, getResources().getString(R.string.some_thing_went_wrong), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows a GIF in the preview with disk and memory caching off, so each call loads the GIF
     * afresh.
     */
    private void loadGif(String url) {
        Glide.with(mContext)
                .load(url)
                .placeholder(R.drawable.placeholder_gif)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(imgGiphy);
    }

    /**
     * Starts playback when start is true, otherwise releases the player.
     */
    private void onPlay(boolean start) {
        if (start) {
            startPlaying();
        } else {
            stopPlaying();
        }
    }

    /**
     * Shows a dialog to pick or record an audio clip. On Android 6 and later each option checks
     * its permission first; when it is missing the permission is requested and
     * onRequestPermissionsResult opens the same screen after a grant.
     */
    private void openAudioItemPopUp() {

        View dialogView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_upload_audio_item, null);


        RelativeLayout rel_select_audio_from_library = dialogView.findViewById(R.id.rel_select_audio_from_library);
        RelativeLayout rel_record_audio_from_library = dialogView.findViewById(R.id.rel_record_audio_from_library);
        TextView txt_cancel = dialogView.findViewById(R.id.txt_cancel);


        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(mActivity, R.style.progressDialogThemeWhite);
        builder.setView(dialogView);
        final androidx.appcompat.app.AlertDialog dialog = builder.create();
        // The dialog ignores back and outside taps; only an option or the cancel text closes it.
        dialog.setCancelable(false);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
        }

        rel_select_audio_from_library.setOnClickListener(view -> {
            // Choosing library audio drops any video path.
            sendVideoPath = "";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    startActivityForResult(new Intent(mContext, SelectAudioActivity.class), REQUEST_AUDIO_RESULT);

                } else {
                    ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE_WRITE_ACCESS_PERMISSION);
                }
            } else {
                startActivityForResult(new Intent(mContext, SelectAudioActivity.class), REQUEST_AUDIO_RESULT);

            }
            dialog.dismiss();
        });

        // Recording needs RECORD_AUDIO; RecordActivity replies under the same request code as the
        // audio library.
        rel_record_audio_from_library.setOnClickListener(view -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                    startActivityForResult(new Intent(mContext, RecordActivity.class), REQUEST_AUDIO_RESULT);
                } else {
                    ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD_AUDIO_PERMISSION);
                }
            } else {
                startActivityForResult(new Intent(mContext, RecordActivity.class), REQUEST_AUDIO_RESULT);
            }


            dialog.dismiss();
        });

        dialog.show();

        txt_cancel.setOnClickListener(view -> {
            dialog.dismiss();
        });
    }

    /**
     * Lets the user pick the poll's end day, at most seven days ahead, and stores the whole days
     * until it in dayPoll before opening the time picker. Within the current month it is the
     * difference of day numbers: today the 10th, picking the 13th gives 3.
     */
    private void openDayPopup() {

        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                (view, year, monthOfYear, dayOfMonth) -> {

                    if (monthOfYear == mMonth && year == mYear) { // in current month
                        dayPoll = dayOfMonth - mDay;
                    } else {
                        // For a day in another month the gap is measured from now to that day's
                        // midnight and rounded down, then 1 is added: at 15:00 on the 30th,
                        // picking the 2nd gives 1 day 9 hours, so 1, plus 1 is 2.
                        String s = year + "/" + (monthOfYear + 1) + "/" + dayOfMonth;
                        long currentTimeMill = System.currentTimeMillis();
                        long requiredTimeInMillSeconds = getMillSecondsPollTime(s);
                        long differenceInDays = TimeUnit.MILLISECONDS.toDays(requiredTimeInMillSeconds - currentTimeMill);
                        dayPoll = (int) differenceInDays + 1;
                    }

                    openTimePopUp();
                }, mYear, mMonth, mDay);

        // The minimum is set a second before now so today stays selectable.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000L);
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis() + (1000L * 60 * 60 * 24 * 7));
        datePickerDialog.show();
    }

    /**
     * Shows the media dialog for images or a video from the gallery or camera. Video options are
     * hidden while images or audio are attached, and camera actions go through
     * askPermissionRunTime.
     */
    private void openMediaItemPopUp() {

        View dialogView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_upload_media_item, null);
        RelativeLayout rel_select_image_from_gallery = dialogView.findViewById(R.id.rel_select_image_from_library);
        RelativeLayout rel_select_video_from_gallery = dialogView.findViewById(R.id.rel_select_video_from_library);
        RelativeLayout rel_select_image_from_camera = dialogView.findViewById(R.id.rel_select_image_from_camera);
        RelativeLayout rel_select_video_from_camera = dialogView.findViewById(R.id.rel_select_video_from_camera);
        TextView txt_cancel = dialogView.findViewById(R.id.txt_cancel);


        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(mActivity, R.style.progressDialogThemeWhite);
        builder.setView(dialogView);
        final androidx.appcompat.app.AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;

        if ((selectImages.size() > 0) || (!sendAudioPath.equals(""))) {
            rel_select_video_from_gallery.setVisibility(View.GONE);
            rel_select_video_from_camera.setVisibility(View.GONE);
        } else {
            rel_select_video_from_gallery.setVisibility(View.VISIBLE);
            rel_select_video_from_camera.setVisibility(View.VISIBLE);
        }

        rel_select_image_from_camera.setOnClickListener(view -> {
            dialog.dismiss();
            askPermissionRunTime("camera", "");
        });

        rel_select_video_from_camera.setOnClickListener(view -> {
            dialog.dismiss();
            askPermissionRunTime("video", "");
        });

        // Gallery images go through setSelectedImages, which limits the picker to the remaining
        // space.
        rel_select_image_from_gallery.setOnClickListener(view -> {
            dialog.dismiss();
            setSelectedImages();
        });

        // Gallery video needs storage permission on Android 6 and later; after a grant
        // onRequestPermissionsResult opens the editor in gallery mode.
        rel_select_video_from_gallery.setOnClickListener(view -> {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    pickFromGallery("gallery");
                } else {
                    ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE_WRITE_VIDEO);
                }
            } else {
                pickFromGallery("gallery");
            }
            dialog.dismiss();
        });

        dialog.show();

        txt_cancel.setOnClickListener(view -> {
            dialog.dismiss();
        });
    }

    /**
     * Opens a 24-hour time picker starting ten minutes after the current time and turns the picked
     * time into the remaining duration.
     */
    private void openTimePopUp() {

        final Calendar c = Calendar.getInstance();
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinute = c.get(Calendar.MINUTE);

// Launch Time Picker Dialog
        mMinute = mMinute + 10;
        TimePickerDialog timePickerDialog = new TimePickerDialog(this,

                (view, hourOfDay, minute) -> {
                    // The clock time picked on the picked day becomes the time left from now, the
                    // duration that getFinalPollTime sends.
                    int left = dayPoll * 24 * 60 + (hourOfDay - c.get(Calendar.HOUR_OF_DAY)) * 60 + minute - c.get(Calendar.MINUTE);
                    // Example: dayPoll 1, now 14:30, pick 16:00: left = 1440 + 120 - 30 = 1530
                    // minutes, so 1 day, 1530/60 % 24 = 1 hour, 1530 % 60 = 30 minutes, shown as
                    // "1 Day 1 Hours 30 Miniute".
                    dayPoll = left / (24 * 60);
                    hourPoll = left / 60 % 24;
                    miniutePoll = left % 60;

                    txtPollTime.setText(getPolDate());

                }, mHour, mMinute, true);

        timePickerDialog.show();

    }

    /**
     * Opens the video editor in "gallery" or "record" mode, handing it the current clip when one
     * is attached; the result returns under REQUEST_VIDEO_RESULT.
     */
    private void pickFromGallery(String clickType) {

        Intent intent = new Intent(mActivity, VideoEditorFFmpegActivity.class);

        if (videoEditPath != null) {
            intent.putExtra("videoPath", videoEditPath.toString());
        }
        intent.putExtra("clickType", clickType);
        startActivityForResult(intent, REQUEST_VIDEO_RESULT);
    }

    /**
     * Rebuilds mItemArray from the list with ids 0 to n-1 in list order; because the field now
     * holds a new list, the adapter must be given it through setItemList.
     */
    private void setImageReorder(ArrayList<Image> list) {
        mItemArray = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {
            mItemArray.add(new Pair<>((long) i, list.get(i)));
        }
        reorderAdapter.setItemList(mItemArray);
    }

    /**
     * Copies a keyboard GIF from its content URI into app storage under the URI's last path
     * segment, then previews it; on failure a toast appears and no GIF is attached.
     */
    private void setLocalGiphyUri(String path) {

        String[] pathSegments = path.split("/");
        String originalFileName = pathSegments[pathSegments.length - 1];
        File f = new File(getFilesDir(), originalFileName);
        if (!Utility.writeToFileFromContentUri(mContext, f, Uri.parse(path))) {
            Toast.makeText(mActivity, "Copy failed", Toast.LENGTH_LONG).show();
        } else {
            localGiphyUri = Uri.fromFile(f.getAbsoluteFile()).toString();
            loadGif(localGiphyUri);
            relGifPreview.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns only the seconds within the last minute, two digits wide: 75000 ms gives 75 - 60 =
     * 15, so "15".
     */
    private String formatProgressTime(long millis) {
        return String.format("%02d",
                TimeUnit.MILLISECONDS.toSeconds(millis) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis))
        );
    }

    /**
     * Publishes a text or GIF buzz through ApiManager, with the boost variant when a boost was
     * chosen; the reply arrives in callSuccess or callError, which close the loading dialog shown
     * here.
     */
    private void setPublishBuzz(String encodedTrim, String privateKey) {


        showLoadingVisible(true);

        String deviceId = Utility.getUserDeviceId(mContext);
        int versionCode = Utility.getVersionCode();
        // The clip switch becomes the "1" or "0" share flag.
        int shareMultimediaOnSC = switch_share.isChecked() ? 1 : 0;

        if(isBoost){
            apiManager.publlishReBuzzWithBoost("empty", encodedTrim, privateKey, deviceId, versionCode, selectedGifUrl, shareMultimediaOnSC + "",buzzBoost);
        }else{
            apiManager.publlishReBuzz("empty", encodedTrim, privateKey, deviceId, versionCode, selectedGifUrl, shareMultimediaOnSC + "");
        }
    }

    /**
     * Publishes a poll: choice1, choice2 and any non-empty later choices are URL-encoded into the
     * map together with "poll_time", and the reply arrives in callSuccess or callError.
     */
    private void setPublishBuzzPoll() {

        Map<String, String> map = new HashMap<>();
        map.put("choice1", URLEncoder.encode(choice1.getText().toString().trim()));
        map.put("choice2", URLEncoder.encode(choice2.getText().toString().trim()));
        if (!choice3.getText().toString().trim().equals("")) {
            map.put("choice3", URLEncoder.encode(choice3.getText().toString().trim()));
        }
        if (!choice4.getText().toString().trim().equals("")) {
            map.put("choice4", URLEncoder.encode(choice4.getText().toString().trim()));
        }
        if (!choice5.getText().toString().trim().equals("")) {
            map.put("choice5", URLEncoder.encode(choice5.getText().toString().trim()));
        }
        if (!choice6.getText().toString().trim().equals("")) {
            map.put("choice6", URLEncoder.encode(choice6.getText().toString().trim()));
        }
        map.put("poll_time", getFinalPollTime());


        showLoadingVisible(true);
        String encodedText = URLEncoder.encode(edt_review.getText().toString().trim());
        String deviceID = Utility.getUserDeviceId(mContext);
        int versionCode = Utility.getVersionCode();

        if(isBoost){

            apiManager.publishBuzzPollWithBoost("empty", encodedText, deviceID, versionCode, buzzBoost,map);

        }else{
            apiManager.publishBuzzPoll("empty", encodedText, deviceID, versionCode, map);
        }
    }

    /**
     * Opens the album picker for as many images as still fit in ten: with 4 images the limit is 6,
     * with none it is 10. The drag order is copied into selectImages first so the order survives
     * the round trip.
     */
    private void setSelectedImages(){

        if(mItemArray.size() > 0 && selectImages.size() > 0){
            selectImages.clear();
            selectImages.addAll(getReorderArarray());
        }

        if (reorderAdapter != null && reorderAdapter.getItemCount() < 10) {

            int count = 0;
            if (reorderAdapter.getItemCount() == 0) {
                count = 10;
            } else if (reorderAdapter.getItemCount() > 0 && reorderAdapter.getItemCount() < 10) {
                count = 10 - reorderAdapter.getItemCount();
            }
            Intent i = new Intent(mContext, AlbumSelectActivity.class);
            i.putExtra("limit", count);
            startActivityForResult(i, 2000);

        } else {

            // When the adapter is missing or already holds ten or more items, the picker still
            // opens with a limit of ten.
            Intent i = new Intent(mContext, AlbumSelectActivity.class);
            i.putExtra("limit", 10);
            startActivityForResult(i, 2000);


        }
    }

    /**
     * Shows mention suggestions under the buzz text; tapping one inserts that user as a mention.
     */
    private void setupMentionsList() {
        RecyclerView recyclerView = findViewById(R.id.mentions_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        usersAdapter = new UsersAdapter(mContext);
        recyclerView.setAdapter(usersAdapter);

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Position -1 comes from the disabled empty view and is ignored.
                if (position == -1) { // if view is disabled (mentions_empty_view)
                    return;
                }
                final User user = usersAdapter.getItem(position);
                if (user != null) {
                    Mention mention = new Mention();
                    mention.setMentionName(user.getFullName());
                    mention.setMentionId(user.getUser_id());
                    mention.setMentionType(user.getType());
                    // The mention carries the user's full name, id and type.
                    mentions.insertMention(mention);


                    mEditTextHashTagHelper = HashTagHelper.Creator.create(getResources().getColor(R.color.colorAccent), null,
                            hashTagChars /* optional chars */);

                    mEditTextHashTagHelper.handle(edt_review);

                    // Moves the cursor to the end of the text so typing continues after the
                    // inserted mention.
                    Selection.setSelection(((EditText) edt_review).getText(), edt_review.getText().toString().length());
                }
            }
        }));
    }

    /**
     * Broadcasts the post as a "comment" operation to the Steem account linked in settings,
     * wrapped as operations: [["comment", {...}]] and sent with the stored token. Nothing happens
     * without a token, and the reply is not used.
     */
    private void shareContentWithSteemit(String title, String body, String permLink) {
        String token = preferences.getStringValue(preferences.PREF_STEEM_TOKEN, "");
        String uName = preferences.getStringValue(preferences.PREF_STEEM_UNAME, "");
        if (token.equals("")) {
            return;
        }
        JsonObject jsonObject = new JsonObject();
        try {

            JsonObject commentOp = new JsonObject();
            commentOp.addProperty("title", title);
            commentOp.addProperty("author", uName);
            commentOp.addProperty("body", body);
            commentOp.addProperty("permlink", permLink);
            commentOp.addProperty("parent_author", "");
            commentOp.addProperty("json_metadata", "");
            // The post's own permlink is also given as parent_permlink, with an empty parent
            // author.
            commentOp.addProperty("parent_permlink", permLink);


            JsonArray jsonArray = new JsonArray();
            jsonArray.add("comment");
            jsonArray.add(commentOp);
            JsonArray jsonOuterArray = new JsonArray();
            jsonOuterArray.add(jsonArray);
            jsonObject.add("operations", jsonOuterArray);

        } catch (Exception e) {
            e.printStackTrace();
        }

        apiManager.shareSteemitContent("https://steemconnect.com/api/broadcast", token, "application/json", jsonObject, new CallbackConfirmation() {
            @Override
            public void onError(String errorMessage) {

            }

            @Override
            public void onSuccess(Main main) {

            }
        });

    }

    /**
     * Opens the Facebook share dialog with the share text and, when set, the share link. Success,
     * cancel and error all reach callback, so the next share step runs whatever the user does in
     * the dialog.
     */
    private void shareFbPost(VerificationActivity.ConfirmationCallback callback) {
        // onActivityResult forwards results to this manager only while sb_fb is checked.
        callbackManager = CallbackManager.Factory.create();
        ShareLinkContent.Builder shareLinkContent = new ShareLinkContent.Builder();
        shareLinkContent.setQuote(share_desc);
        if (url != null && !url.equals("")) {
            shareLinkContent.setContentUrl(Uri.parse(url));
        }
        ShareDialog shareDialog = new ShareDialog(mActivity);
        shareDialog.registerCallback(
                callbackManager,
                new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {
                        callback.onSuccess(true);
                    }

                    @Override
                    public void onCancel() {
                        callback.onError();
                    }

                    @Override
                    public void onError(FacebookException error) {
                        error.printStackTrace();
                        callback.onError();
                    }
                });
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            shareDialog.show(shareLinkContent.build());
        }
    }

    /**
     * Opens the system share sheet with the share link and text, attaching the first selected
     * image through a FileProvider URI; it does nothing unless sb_share is checked.
     */
    private void shareImage() {

        if (sb_share.isChecked()) {

            Intent share = new Intent(Intent.ACTION_SEND);
            share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (selectImages.size() > 0) {
                share.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                share.setType("image/*");
                share.putExtra(Intent.EXTRA_STREAM,
                        Utility.fileProviderUri(mContext, new File(selectImages.get(0).path)));
            } else {
                share.setType("text/plain");
            }

            share.putExtra(Intent.EXTRA_SUBJECT, "Rebuzz");
            share.putExtra(Intent.EXTRA_TEXT, url + " " + share_desc);

            startActivity(Intent.createChooser(share, "Share"));
        }
    }

    /**
     * Opens the tweet composer with the tweet text and the first selected image, if any; the
     * composer's return runs shareImage through tweetRequestCode.
     */
    private void shareTwitter() {
        TweetComposer.Builder builder = new TweetComposer.Builder(this)
                .text(share_desc_twitter);
        if (selectImages != null && selectImages.size() > 0) {
            builder.image(
                    Utility.fileProviderUri(mContext, new File(selectImages.get(0).path)));
        }
        this.startActivityForResult(builder.createIntent(), tweetRequestCode);
    }

    /**
     * Shows or hides the one loading dialog, creating it on first use; it cannot be cancelled by
     * the user.
     */
    private void showLoadingVisible(boolean visible) {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(mActivity, R.style.progressDialogThemeBlack);
            loadingDialog.setMessage(getResources().getString(R.string.pleasewait));
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        if (visible) {
            loadingDialog.show();
        } else {
            DialogUtil.safeDismiss(loadingDialog);
        }
    }

    /**
     * Only shows the list; hiding is done by displaySuggestions(false).
     */
    private void showMentionsList(boolean set) {

        if (set) {
            findViewById(R.id.mentions_list_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.mentions_list).setVisibility(View.VISIBLE);
            findViewById(R.id.mentions_empty_view).setVisibility(View.GONE);
        }
    }

    /**
     * Starts the camera with a new media file as the output, so the photo is read from capturedUri
     * afterwards; if the file cannot be created nothing is launched.
     */
    private void startCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra("from", "image");
        File cameraFile = null;
        try {
            cameraFile = Utility.createMediaFile(1);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (cameraFile != null) {
            capturedUri = Uri.fromFile(cameraFile);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, capturedUri);
            startActivityForResult(cameraIntent, CAMERA_REQUEST_CODE);
        }
    }

    /**
     * Plays the attached clip in a fresh player, sets the seek bar's maximum to the clip length in
     * milliseconds and starts the progress updates. A clip that fails to prepare is only logged.
     */
    private void startPlaying() {
        stopPlaying();
        player = new MediaPlayer();
        try {
            player.setDataSource(sendAudioPath);
            player.prepare();
            player.start();
            seekBarAudioProgress.setMax(player.getDuration());
            seekUpdation();
            // When the clip ends the button shows play again and the next tap restarts it.
            player.setOnCompletionListener(mp -> {
                isAudioPlaying = true;
                imgPlayStop.setImageDrawable(getResources().getDrawable(R.drawable.play_icon));
            });
        } catch (IOException e) {
            Utility.myLog(TAG, "prepare() failed");
        }
    }

    /**
     * Remembers the clip and opens the editor on it in gallery mode.
     */
    private void startTrimActivity(@NonNull Uri uri) {
        videoEditPath = uri;
        pickFromGallery("gallery");

    }

    private void startVideo() {
        pickFromGallery("record");
    }

    /**
     * Releases the player and drops it, so the next startPlaying builds a new one.
     */
    private void stopPlaying() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * Captures the visible window to a JPEG at quality 100 in external storage and returns its
     * path. It returns "" when sharing is off or the capture permission was denied, returns the
     * cached path after the first capture, and any failure only logs and returns the cached value.
     */
    private String takeScreenshot() {
        if (!sb_share.isChecked()) {
            return "";
        }

        if (permissionDeniedPermanently) {
            return "";
        }

        if (!screenShotImg.equalsIgnoreCase("")) {
            return screenShotImg;
        }


        Date now = new Date();
        android.text.format.DateFormat.format("yyyy-MM-dd_hh:mm:ss", now);

        try {

            // The file name is the Date's toString text.
            String mPath = Environment.getExternalStorageDirectory().toString() + "/" + now + ".jpg";

            View rootView = getWindow().getDecorView().getRootView();
            rootView.setDrawingCacheEnabled(true);
            Bitmap bitmap = Bitmap.createBitmap(rootView.getDrawingCache());
            rootView.setDrawingCacheEnabled(false);

            File imageFile = new File(mPath);

            FileOutputStream outputStream = new FileOutputStream(imageFile);
            int quality = 100;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
            outputStream.flush();
            outputStream.close();

            screenShotImg = mPath;

            return screenShotImg;


        } catch (Throwable e) {
            e.printStackTrace();
        }
        return screenShotImg;
    }

    /**
     * Uploads a locally copied GIF first; when the server answers "ok" with a media path, that
     * remote path becomes selectedGifUrl, the local URI is cleared and buzzPost publishes the
     * buzz. A failure only closes the loading dialog.
     */
    public void addLocalImage(String path) {
        showLoadingVisible(true);
        Utility.addLocalImage(apiManager.dataManager, path, new CallbackConfirmation() {
            @Override
            public void onError(String errorMessage) {
                capturedUri = null;
                showLoadingVisible(false);
            }

            @Override
            public void onSuccess(Main main) {
                if (main != null && main.getStatus() != null && main.getStatus().equalsIgnoreCase("ok")
                        && main.getMedia_path() != null && !main.getMedia_path().equalsIgnoreCase("")) {
                    selectedGifUrl = main.getMedia_path();
                    localGiphyUri = "";
                    buzzPost();
                }
                showLoadingVisible(false);
            }
        });
    }

    /**
     * Failed API call from the presenter: the error is logged, the loading dialog closed and a
     * generic error dialog shown.
     */
    @Override
    public void callError(String errorMessage) {
        Utility.uploadErrLog(mContext,errorMessage,"buzz","api");
        showLoadingVisible(false);
        Utility.showDialogCallback(mActivity, getResources().getString(R.string.some_thing_went_wrong), null);
    }

    /**
     * Successful API reply for a text, GIF or poll post. With status "ok" and a message to show it
     * refreshes the feed, shares a buzz through socialPost, stores the post with insertPost and
     * shows the message, whose confirm closes the screen; another status is logged as JSON, and
     * any exception is caught and logged.
     */
    @Override
    public void callSuccess(Main main) {
        showLoadingVisible(false);
        try {

            if (main != null) {
                if (main.getStatus().equalsIgnoreCase("ok")) {
                    final Data data = main.getData();
                    if (data != null && data.getInfoToShow() != null && !data.getInfoToShow().equals("")) {
                        EventBus.getDefault().post(new MessageBusEvent("refresh_buzz"));
                        if (linPostBuzzItems.getVisibility() == View.VISIBLE) {
                            String text = "";
                            if (!edt_review.getText().toString().equals("")) {
                                text = edt_review.getText().toString();
                            }

                            if (data.getShare_url() != null && !data.getShare_url().equals("")) {
                                url = data.getShare_url();
                            } else {
                                // A fixed fallback link is shared when the server sends none.
                                url = "https://share.example";
                            }

                            if (data.getShare_desc() != null && !data.getShare_desc().equals("")) {
                                // share desc
                                share_desc = text + "  " + data.getShare_desc();
                                // Keeps the tweet text within 255 characters by cutting the buzz
                                // text: with a 40-character share text and 300 characters of buzz,
                                // 300 + 41 is over 255, so the buzz keeps 255 - 41 = 214
                                // characters, and 214 + 1 + 40 = 255.
                                if ((text.length() + (data.getShare_desc().length() + 1)) <= 255) {
                                    share_desc_twitter = text + " " + data.getShare_desc();

                                } else {
                                    share_desc_twitter = text.substring(0, 255 - (data.getShare_desc().length() + 1)) + " " + data.getShare_desc();
                                }
                            } else {
                                share_desc = text;
                                share_desc_twitter = text;
                            }

                            socialPost();
                            // A buzz is stored with its text followed by the server's media path.
                            insertPost(data.getBuzzId(), userId, "", 0, 0, userName, text + " " + data.getMedia_path(), data.getPermlink(), userName, data.getParent_title());
                        } else {

                            // A poll is stored with its text, two spaces and the comma-joined
                            // choices; it is not shared to social networks.
                            String text = "";
                            if (!edt_review.getText().toString().equals("")) {
                                text = edt_review.getText().toString() + "  " + getChoice();
                            }
                            insertPost(data.getBuzzId(), userId, "", 0, 0, userName, text, data.getPermlink(), userName, data.getParent_title());
                        }
                        Utility.showDialogCallback(mActivity, data.getInfoToShow() + "", confirmed -> onBackPressed());
                    }
                } else {
                    Utility.uploadErrLog(mContext,new Gson().toJson(main),"buzz","api");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Utility.uploadErrLog(mContext,e.getMessage(),"buzz","api");
        }
    }

    /**
     * Asks the user to claim the initial reward first; the confirming button opens WalletActivity.
     */
    public void checkClaimReward() {
        Utility.showDialogOkCancel(mActivity,
                "Please first claim your initial rewards balance before posting or voting on content.",
                new Utility.DialogCallBack() {
                    @Override
                    public void isClick(boolean isChecked) {
                        if (isChecked) {
                            Intent intent = new Intent(mActivity, WalletActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    }
                }, false);
    }

    /**
     * Mention suggestions callback: shows or hides the suggestions panel.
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
     * Queues a published post for the client library sync. Empty text stores nothing and skips the
     * Steem share; otherwise the post goes to Steem when sb_steem is checked, is stored as a post
     * row or a signature-data row depending on PREF_BC_LOCAL_REVIEW_TRANSACTION (default 1, the
     * post row), and the sync alarm is scheduled.
     */
    public void insertPost(int buzzId, int postUserId, String note, int firstCount, int secondCount, String author,
                           String postText, String permlink, String authorName, String title) {
        String text = postText.trim();
        if (text.equals("")) {
            return;
        }
        if (sb_steem.isChecked()) {
            shareContentWithSteemit(title, text, permlink);
        }
        String timeStamp = "" + getUnixTimeStamp();
        // store locally for the client library sync, either as a post or as signature data
        if (preferences.getIntValue(preferences.PREF_BC_LOCAL_REVIEW_TRANSACTION, 1) == 1) {
            dbHelper.insertPost(buzzId, postUserId, note, firstCount, secondCount, author, text, permlink, authorName,
                    0, 0, timeStamp, title);
        } else {
            dbHelper.insertSignatureData(postUserId, author, "buzz", buzzId, "", permlink, "", "", text, "", 0, title,
                    "" + Utility.getUnixTimeStampDefault());
        }
        new ClientLibStarter().setAlarm(mContext);
    }

    /**
     * No-op; executeFFmpeg calls it, but the loading dialog is closed through showLoadingVisible.
     */
    @Override
    public void hideProgress() {

    }

    @Override
    public boolean isConnectedToInternet() {
        return Utility.isConnectedToInternet(mContext);
    }

    @Override
    public void noInternetError() {
        Utility.showToastWithContext(mContext, getString(R.string.no_internet), Toast.LENGTH_SHORT);
    }

    @Override
    public void showProgress() {

    }

    /**
     * Single entry for every screen result. The whole body is inside a try, so a missing intent or
     * extra only logs. Facebook and tweet returns are handled first, then one branch per request
     * code for image, camera, video and audio results, then separate checks for the trimmer,
     * preview and boost replies.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try{
        if (sb_fb != null && sb_fb.isChecked()) {
            if (callbackManager != null) {
                callbackManager.onActivityResult(requestCode, resultCode, data);
            }
        }

        if (requestCode == tweetRequestCode) {
            // returning from the tweet composer
            shareImage();
        }

        // New picks are put before the images already chosen (had A, B, picked C gives C, A, B)
        // and the combined list goes to ImageSelectionGallery for review.
        if (requestCode == 2000 && resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<Image> images = data.getParcelableArrayListExtra("images");

            if (selectImages.size() > 0) {
                images.addAll(selectImages);
            }

            Intent intent = new Intent(mActivity, ImageSelectionGallery.class);
            intent.putParcelableArrayListExtra("images", images);
            startActivityForResult(intent, ImageSelectionGallery.IMAGE_SELECTION_REQUEST_CODE);

        } else if (requestCode == CAMERA_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // The photo is expected in the file at capturedUri, so a reply carrying its own data
            // URI is reported as an error.
            if (data != null && data.getData() != null) {
                Utility.showToastWithContext(mContext, mContext.getResources().getString(R.string.some_thing_went_wrong), Toast.LENGTH_SHORT);
            } else {
                if (capturedUri != null) {
                    // Removing the file scheme leaves the filesystem path of the captured photo.
                    String mediaPath = capturedUri.toString().replace("file://", "");
                    File fileImageCamera = new File("" + mediaPath);

                    // The new image gets the current list size as its id and is appended; the
                    // whole list then goes to ImageSelectionGallery.
                    Image capturePhoto = new Image(selectImages.size(), fileImageCamera.getName(), fileImageCamera.getAbsolutePath(), fileImageCamera.getAbsolutePath(), true);
                    selectImages.add(capturePhoto);

                    Intent intent = new Intent(mActivity, ImageSelectionGallery.class);
                    intent.putParcelableArrayListExtra("images", selectImages);
                    startActivityForResult(intent, ImageSelectionGallery.IMAGE_SELECTION_REQUEST_CODE);

                } else {
                    Utility.showToastWithContext(mContext, mContext.getResources().getString(R.string.some_thing_went_wrong), Toast.LENGTH_SHORT);
                }
            }

        } else if ((requestCode == ImageSelectionGallery.IMAGE_SELECTION_REQUEST_CODE || requestCode == IMAGE_RE_OREDER_REQUEST_CODE) && resultCode == RESULT_OK && data != null) {
            // The returned list replaces the whole selection: old images and drag items are
            // cleared before the new list is added and the strip rebuilt.
            if (selectImages.size() > 0) {
                selectImages.clear();
                mItemArray.clear();
                reorderAdapter.notifyDataSetChanged();
            }

            final ArrayList<Image> image_list = data.getParcelableArrayListExtra("images");

            if (image_list.size() > 0) {
                selectImages.addAll(image_list);
                setImageReorder(selectImages);
            }

            displayReOrderImageIcon();

            // Ten images is the cap, so the add-photo button is hidden.
            if (selectImages.size() == 10) {
                addphoto.setVisibility(View.GONE);
            }

            if (selectImages.size() > 0) {
                mDragListView.setVisibility(View.VISIBLE);
                lin_switch.setVisibility(View.VISIBLE);
            } else {
                lin_switch.setVisibility(View.GONE);
            }
        } else if (requestCode == REQUEST_VIDEO_RESULT) {

            // An edited video switches the draft to video mode: clip switch and video row shown,
            // image strip hidden, thumbnail from the first frame or a placeholder.
            if (data != null) {

                if (data.getExtras() != null) {

                    Uri uri = Uri.parse(data.getExtras().getString("trimedvideo_path"));
                    String path = uri.toString();
                    lin_switch.setVisibility(View.VISIBLE);

                    if (relVideoPost.getVisibility() == View.GONE) {
                        relVideoPost.setVisibility(View.VISIBLE);
                    }

                    if (mDragListView.getVisibility() == View.VISIBLE) {
                        mDragListView.setVisibility(View.GONE);
                    }

                    videoEditPath = uri;
                    sendVideoPath = path;
                    Bitmap bitmap = getVideoBitmap(uri);

                    if (bitmap != null) {
                        imgVideoItem.setImageBitmap(bitmap);
                    } else {
                        imgVideoItem.setImageResource(R.drawable.mediaplaceholder_square_black);
                    }
                }
            }
        } else if (requestCode == REQUEST_AUDIO_RESULT) {

            if (data != null) {
                if (data.getExtras() != null) {
                    // An empty path keeps any earlier audio; either way the seek bar resets and
                    // the player row is shown.
                    Uri uri = Uri.parse(data.getExtras().getString("cut_audio_path"));
                    String path = uri.toString();
                    if (!uri.toString().equals("")) {
                        sendAudioPath = path;
                        audioFile = new File(sendAudioPath);
                    }
                    seekBarAudioProgress.setProgress(0);
                    if (relAudioPlay.getVisibility() == View.GONE) {
                        relAudioPlay.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        // code for trim video
        if (resultCode == RESULT_OK) {
            // A trimmer reply with a data URI opens the editor on that clip.
            if (requestCode == REQUEST_VIDEO_TRIMMER && data.getData() != null) {
                final Uri selectedUri = data.getData();
                if (selectedUri != null) {
                    startTrimActivity(selectedUri);
                } else {
                    Utility.showToastWithContext(mContext, getResources().getString(R.string.toast_cannot_retrieve_selected_video), Toast.LENGTH_SHORT);
                }
            }

        }

        // The preview returns whether to post and whether to boost. Posting without a boost
        // publishes at once: a buzz with a local GIF first uploads the GIF, any other buzz goes to
        // buzzPost and a poll to setPublishBuzzPoll. Posting with a boost first opens the boost
        // dialog with the preview's BuzzBoost; no post leaves the draft as it is.
        if (requestCode == REQUEST_PREVIEW_ACTIVITY) {
            final boolean is_post = data.getBooleanExtra("post_upload", false);
            final boolean boost = data.getBooleanExtra("is_boost", false);

            if (!boost & is_post) {
                if (linPostBuzzItems.getVisibility() == View.VISIBLE) {

                    if (!localGiphyUri.equals("")) {
                        addLocalImage(localGiphyUri);
                    } else {
                        buzzPost();
                    }
                } else {
                    setPublishBuzzPoll();
                }
            } else if (boost & is_post) {
                final BuzzBoost buzzBoost = (BuzzBoost) data.getSerializableExtra("buzz_boost");

                Intent intent = new Intent(mActivity, BuzzBoostDialogActivity.class);
                intent.putExtra("buzz_boost", buzzBoost);
                startActivityForResult(intent, BUZZ_BOOST_ACTIVITY);
            }
        }

            // A confirmed boost is stored in isBoost and buzzBoost and then published by the same
            // route as an unboosted post; a declined boost publishes nothing.
            if (requestCode == BUZZ_BOOST_ACTIVITY) {

                final boolean boost = data.getBooleanExtra("is_boost", false);
                final BuzzBoost buzzBoost = (BuzzBoost) data.getSerializableExtra("buzz_boost");

                if (boost) {
                    isBoost = true;
                    this.buzzBoost = buzzBoost;

                    if (linPostBuzzItems.getVisibility() == View.VISIBLE) {

                        if (!localGiphyUri.equals("")) {
                            addLocalImage(localGiphyUri);
                        } else {
                            buzzPost();
                        }
                    } else {
                        setPublishBuzzPoll();
                    }

                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays the slide transition and finishes the screen; the success dialogs also end here.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
        finish();
    }

    /**
     * Cancelled upload: the progress dialog closes and the receiver is released.
     */
    @Override
    public void onCancelled(Context context, UploadInfo uploadInfo) {
        DialogUtil.safeDismiss(upload_progress);
        uploadReceiver.unregister(this);
    }

    /**
     * Finished multipart upload. The body is parsed as Main, and with status "ok" and a message it
     * follows the same steps as callSuccess for a buzz: refresh event, share texts, socialPost, a
     * dialog that closes the screen, and insertPost.
     */
    @Override
    public void onCompleted(Context context, UploadInfo uploadInfo, ServerResponse serverResponse) {
        DialogUtil.safeDismiss(upload_progress);
        try {
            Main main = new Gson().fromJson(serverResponse.getBodyAsString(), Main.class);
            if (main != null) {
                if (main.getStatus().equalsIgnoreCase("ok")) {
                    final Data data = main.getData();

                    if (data != null && data.getInfoToShow() != null && !data.getInfoToShow().equals("")) {
                        EventBus.getDefault().post(new MessageBusEvent("refresh_buzz"));

                        String text = "";
                        if (!edt_review.getText().toString().equals("")) {
                            text = edt_review.getText().toString();
                        }

                        if (data.getShare_url() != null && !data.getShare_url().equals("")) {
                            url = data.getShare_url();
                        } else {
                            url = "https://share.example";
                        }

                        if (data.getShare_desc() != null && !data.getShare_desc().equals("")) {
                            // share desc
                            share_desc = text + "  " + data.getShare_desc();
                            if ((text.length() + (data.getShare_desc().length() + 1)) <= 255) {
                                share_desc_twitter = text + " " + data.getShare_desc();
                            } else {
                                share_desc_twitter = text.substring(0, 255 - (data.getShare_desc().length() + 1)) + " " + data.getShare_desc();
                            }
                        } else {
                            share_desc = text;
                            share_desc_twitter = text;
                        }
                        socialPost();
                        Utility.showDialogCallback(mActivity, data.getInfoToShow() + "", new Utility.DialogCallBack() {
                            @Override
                            public void isClick(boolean isChecked) {
                                ReBuzzPopupActivity.this.onBackPressed();
                            }
                        });


                        insertPost(data.getBuzzId(), userId, "", 0, 0, userName, text + " " + data.getMedia_path(), data.getPermlink(), userName, data.getParent_title());

                    }


                    // The compressed copy is removed after any "ok" reply.
                    if (fileCompressVideo != null) {
                        fileCompressVideo.delete();
                    }
                } else {
                    Utility.uploadErrLog(mActivity, serverResponse.getBodyAsString(), "buzz", "api");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            Utility.uploadErrLog(mActivity, "" + e.getMessage(), "buzz", "api");
            Toast.makeText(mContext, getResources().getString(R.string.something_went_wrong_try_again), Toast.LENGTH_SHORT).show();
        } finally {
            // Unregisters whether or not the response could be handled.
            uploadReceiver.unregister(this);
        }
    }

    /**
     * Builds the screen. The order matters: views are bound before anything touches them, mContext
     * and mActivity are set before init reads them, and ApiManager and the database helper exist
     * before any listener can publish.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());


        setContentView(R.layout.activity_rebuzz_popup);
        ButterKnife.bind(this);
        mContext = this;
        mActivity = this;
        DataManager.getInstance(this);
        steemJInit = SteemJinit.getInstance(mContext);
        steemJInit.getSteemJ();

        // Opening from StoryAdapter starts with the clip switch row shown and checked.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.get("from") != null) {
                if (bundle.getString("from", "").equalsIgnoreCase("StoryAdapter")) {
                    lin_switch.setVisibility(View.VISIBLE);
                    switch_share.setChecked(true);
                }
            }

        }

        apiManager = new ApiManager(this, mContext);
        dbHelper = ReBuzzOpenHelper.sharedInstance(mActivity);
        init();

        // Mentions on the buzz text report typed queries to onQueryReceived and panel visibility
        // to displaySuggestions.
        mentions = new Mentions.Builder(this, (EditText) edt_review)
                .suggestionsListener(this)
                .queryListener(this)
                .build();
        mentionsLoaderUtils = new MentionsLoaderUtils(this);
        setupMentionsList();

        ((ImageKeyboardEditText) edt_review).setKeyBoardInputCallbackListener(new ImageKeyboardEditText.KeyBoardInputCallbackListener() {
            // Keyboard content such as a GIF is accepted only when Utility.openPrivateKeyActivity
            // returns false and no video or images are attached. An http or https URL is used
            // directly as the remote GIF; any other URI is copied into app storage after the
            // storage and camera permission check.
            @Override
            public void onCommitContent(InputContentInfoCompat inputContentInfo, int flags, Bundle opts, String contentUrl) {
                Utility.hideSoftKeyboard(mContext, edt_review);
                if (!Utility.openPrivateKeyActivity(mContext)) {
                    if (sendVideoPath != null && !sendVideoPath.equals("")) {
                        Utility.showErrDialog(mActivity, getResources().getString(R.string.you_can_upload_only_one_video));
                    } else if (selectImages != null && selectImages.size() > 0) {
                        Utility.showErrDialog(mActivity, getResources().getString(R.string.you_can_upload_images_with_text));
                    } else {

                        if (contentUrl.startsWith("https://") || contentUrl.startsWith("http://")) {
                            selectedGifUrl = contentUrl;
                            relGifPreview.setVisibility(View.VISIBLE);
                            loadGif(selectedGifUrl);
                        } else {
                            askPermissionRunTime("Giphy", contentUrl);
                        }

                    }
                }
            }
        });


        // Each watcher keeps its own choice's character counter current.
        choice1.addTextChangedListener(new EditTextWatcher(choice1));
        choice2.addTextChangedListener(new EditTextWatcher(choice2));
        choice3.addTextChangedListener(new EditTextWatcher(choice3));
        choice4.addTextChangedListener(new EditTextWatcher(choice4));
        choice5.addTextChangedListener(new EditTextWatcher(choice5));
        choice6.addTextChangedListener(new EditTextWatcher(choice6));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Failed upload: the progress dialog closes, the server body or the exception message is
     * logged, and the receiver is released.
     */
    @Override
    public void onError(Context context, UploadInfo uploadInfo, ServerResponse serverResponse, Exception exception) {

        DialogUtil.safeDismiss(upload_progress);
        if (serverResponse != null && serverResponse.getBodyAsString() != null) {
            Utility.uploadErrLog(context,serverResponse.getBodyAsString(),"buzz","api");
        } else {
            Utility.uploadErrLog(context,"video uploading failed "+exception.getMessage(),"buzz","api");
        }
        uploadReceiver.unregister(this);
    }

    /**
     * Handles clicks from the image strip. "footer" opens the album picker for the remaining space
     * (10 minus the count, 10 when empty, 0 at ten or more); "delete" removes that index from
     * selectImages and mItemArray and updates the add-photo button, strip and clip switch.
     */
    @Override
    public void onItemClicked(String clickAction, int position) {

        if (clickAction.equals("footer")) {
            int count = 0;

            if (reorderAdapter.getItemCount() == 0) {
                count = 10;
            } else if (reorderAdapter.getItemCount() > 0 && reorderAdapter.getItemCount() < 10) {
                count = 10 - reorderAdapter.getItemCount();
            }
            Intent i = new Intent(mContext, AlbumSelectActivity.class);
            i.putExtra("limit", count);
            startActivityForResult(i, 2000);
        } else if (clickAction.equalsIgnoreCase("delete")) {
            selectImages.remove(position);
            mItemArray.remove(position);
            reorderAdapter.notifyItemRemoved(position);

            displayReOrderImageIcon();
            // With no images left the strip and clip switch hide and the switch is cleared; below
            // ten the add-photo button returns.
            if (selectImages.size() == 0) {
                addphoto.setVisibility(View.VISIBLE);
                mDragListView.setVisibility(View.GONE);
                lin_switch.setVisibility(View.GONE);
                switch_share.setChecked(false);
            } else if (selectImages.size() < 10) {
                addphoto.setVisibility(View.VISIBLE);
            }
        } else if (clickAction.equalsIgnoreCase("item")) {
            // tapping an item does nothing
        }
    }

    /**
     * Releasing the player when the screen pauses means playback never continues in the background
     * and the next play builds a new player.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * Upload progress from the service; the percentage fills the horizontal progress dialog, and
     * any error is only logged.
     */
    @Override
    public void onProgress(Context context, UploadInfo uploadInfo) {

        try {
            upload_progress.setProgress(uploadInfo.getProgressPercent());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Searches users for a mention query on a background thread and fills the suggestion list with
     * the result.
     */
    @Override
    public void onQueryReceived(final String query) {
        // A space ends the mention, so such queries are ignored.
        if (query.contains(" ")) {
            return;
        }
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] objects) {
                // The search runs off the main thread; its result is returned to
                // onPostExecute.
                return mentionsLoaderUtils.searchUsers(query);
            }

            @Override
            protected void onPostExecute(Object o) {
                searchedUsers = (List<User>) o;
                // An empty result clears the list and hides the panel; otherwise the list shows
                // the users for this query.
                if (searchedUsers == null || searchedUsers.isEmpty()) {
                    usersAdapter.clear();
                    displaySuggestions(false);
                } else {
                    usersAdapter.clear();
                    usersAdapter.setCurrentQuery(query);
                    usersAdapter.addAll(searchedUsers);
                    showMentionsList(true);
                }
                super.onPostExecute(o);
            }
        }.execute();
    }


    /**
     * Resumes the action that asked for a permission: the video editor for gallery video, the
     * audio library, the recorder, the camera or the video recorder. A refusal for video, audio or
     * recording shows AlertBox pointing to the app's settings.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {


        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQUEST_STORAGE_WRITE_VIDEO) { // normal upload video
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pickFromGallery("gallery");
            } else {
                AlertBox(getResources().getString(R.string.please_grant_storage_permission_video));
            }
        } else if (requestCode == REQUEST_STORAGE_WRITE_ACCESS_PERMISSION) { // audio
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startActivityForResult(new Intent(mContext, SelectAudioActivity.class), REQUEST_AUDIO_RESULT);
            } else {
                AlertBox(getResources().getString(R.string.please_grant_storage_permission_audio));
            }
        } else if (requestCode == REQUEST_RECORD_AUDIO_PERMISSION) { // record audio
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startActivityForResult(new Intent(mContext, RecordActivity.class), REQUEST_AUDIO_RESULT);
            } else {
                AlertBox(getResources().getString(R.string.please_grant_recoder_audio_permission));
            }
        } else if (requestCode == CAMERA_START_PERMISSION) { //for image
            // Index 0 is taken as the write result and index 1 as the read result; both granted
            // starts the camera. An empty result shows a rationale dialog whose OK asks for read
            // storage and camera again.
            boolean write = false;
            boolean read = false;
            if (grantResults.length > 0) {
                read = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                write = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if (read && write) {
                    startCamera();
                }
            } else {
                androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(this, R.style.alertDialogTheme);
                alertDialog.setTitle(getString(R.string.permission_title_rationale));
                alertDialog.setMessage(getResources().getString(R.string.please_grant_camera_permission));
                alertDialog.setPositiveButton(getString(R.string.ok), (dialog, which) -> {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, CAMERA_START_PERMISSION);
                    }
                });
                alertDialog.setNegativeButton(getString(R.string.cancel), null);
                alertDialog.show();
            }
        } else if (requestCode == VIDEO_START_PERMISSION) { //for video recording
            // Same as the camera case, except that both grants start the video recorder.
            boolean write = false;
            boolean read = false;
            if (grantResults.length > 0) {
                read = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                write = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if (read && write) {
                    startVideo();
                }
            } else {
                androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(this, R.style.alertDialogTheme);
                alertDialog.setTitle(getString(R.string.permission_title_rationale));
                alertDialog.setMessage(getResources().getString(R.string.please_grant_camera_permission));
                alertDialog.setPositiveButton(getString(R.string.ok), (dialog, which) -> {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 123);
                    }
                });
                alertDialog.setNegativeButton(getString(R.string.cancel), null);
                alertDialog.show();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Like onPause, stopping the screen releases the player.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * Moves the seek bar to the playback position and schedules itself again in 100 ms; the loop
     * ends once audio is removed, paused, finished or released.
     */
    public void seekUpdation() {
        if (audioFile != null && !sendAudioPath.equals("")) {
            if (player != null && player.isPlaying()) {
                seekBarAudioProgress.setProgress(player.getCurrentPosition());
                seekHandler.postDelayed(run, 100);
            }

        }
    }

    /**
     * Runs the chosen shares in a fixed order after a successful buzz. With both networks on,
     * Facebook runs first and Twitter starts when it ends; Twitter alone opens the composer,
     * Facebook alone is followed by shareImage, and with neither shareImage runs at once. The
     * tweet's return also calls shareImage, so the share sheet always comes last.
     */
    public void socialPost() {
        if (sb_twitter != null && sb_twitter.isChecked()
                && sb_fb != null && sb_fb.isChecked()) {
            shareFbPost(new VerificationActivity.ConfirmationCallback() {

                @Override
                public void onError() {
                    twitterSetup();
                }

                @Override
                public void onSuccess(boolean isSuccess) {
                    twitterSetup();
                }
            });
        } else if (sb_twitter != null && sb_twitter.isChecked()) {
            twitterSetup();
        } else if (sb_fb != null && sb_fb.isChecked()) {
            shareFbPost(new VerificationActivity.ConfirmationCallback() {

                @Override
                public void onError() {
                    shareImage();
                }

                @Override
                public void onSuccess(boolean isSuccess) {
                    shareImage();
                }
            });
        } else {
            shareImage();
        }
    }

    public void twitterSetup() {
        shareTwitter();
    }

    /**
     * Publishes a buzz with media as a multipart POST to the publish-buzz endpoint. The login
     * sign, salt and token from preferences go in headers; without a connection only a toast is
     * shown. The progress dialog is shown first, files are gathered in the background, and the
     * request is built and started back on the main thread.
     */
    public void uploadMultipleImages(final String encodedText) {

        final String deviceId = Utility.getUserDeviceId(mContext);
        final int versionCode = Utility.getVersionCode();

        final String sign = preferences.getStringValue("sign", "");
        final String Salt = preferences.getStringValue("salt", "");
        final String Token = preferences.getStringValue("login_token", "");

        if (Utility.isConnectedToInternet(mContext)) {
            upload_progress = new ProgressDialog(this, R.style.progressDialogThemeBlack);
            new AsyncTask() {
                @Override
                protected Object doInBackground(Object[] objects) {
                    // Gathers the files to send off the main thread; selectedImagesFile is
                    // refilled with them.
                    selectedImagesFile.clear();
                    // Every selected path becomes a File in selectedImagesFile, in the current
                    // order.
                    for (int l = 0; l < selectImages.size(); l++) {
                        if (!(new File(selectImages.get(l).path).equals(""))) {
                            File mFile = new File(selectImages.get(l).path);
                            selectedImagesFile.add(mFile);
                        }
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Object o) {


                    try {

                        // Each upload gets a new UUID, and the receiver is bound to that id so it
                        // forwards only this upload's events.
                        String uploadId = UUID.randomUUID().toString();
                        uploadReceiver.setUploadID(uploadId);

                        MultipartUploadRequest multipartUploadRequest = new MultipartUploadRequest(mContext,
                                uploadId,
                                Utility.getAPI() + "publish-buzz")
                                .setMethod("POST")
                                .setUtf8Charset()
                                .setMaxRetries(MAX_RETRIES)
                                .addHeader("Accept", "application/com.rebuzz.app.v1.full+json")
                                .addHeader("FCMUser-Agent", "Android")
                                .addHeader("sign", sign)
                                .addHeader("salt", Salt)
                                .addHeader("token", Token)
                                .setCustomUserAgent("Android")
                                .setUsesFixedLengthStreamingMode(FIXED_LENGTH_STREAMING_MODE)
                                .addParameter("device_id", deviceId)
                                .addParameter("version_code", String.valueOf(versionCode))
                                .addParameter("title", "empty")
                                .addParameter("client_lib", "1")
                                .addParameter("buzz_text", encodedText);

                        // Boost parameters are added only when a boost was confirmed and its
                        // details exist.
                        if(isBoost && buzzBoost != null){
                            multipartUploadRequest.addParameter("trending_boost_amount",buzzBoost.getTrendingBoostAmount())
                                    .addParameter("trending_buzz_id",""+buzzBoost.getTrendingBuzzId())
                                    .addParameter("boost_id",""+buzzBoost.getBoostId())
                                    .addParameter("boost_tags",buzzBoost.getBoostTags())
                                    .addParameter("isBoost","yes");
                        }

                        multipartUploadRequest.addParameter("isClip", (switch_share.isChecked() ? 1 : 0) + "");

                        // add gif parameters
                        if (!selectedGifUrl.equals("")) {
                            // A remote GIF travels as a URL parameter, not as a file.
                            multipartUploadRequest.addParameter("giphy_url", selectedGifUrl);
                        }


                        //check for image or video
                        if ((selectImages != null) && (selectImages.size() > 0)) {

                            // Images go up as "image[]" parts; GIFs are sent unchanged, other
                            // images are re-encoded by Compressor at quality 90, and an image that
                            // fails to compress is sent as it is.
                            multipartUploadRequest.setNotificationConfig(MainApplication.getNotificationConfig(mActivity, mContext, uploadId, getResources().getString(R.string.images)));

                            for (int l = 0; l < selectedImagesFile.size(); l++) {
                                File fileToUpload = null;


                                String fileExtention = Utility.getFileExtension(selectedImagesFile.get(l));

                                if ((fileExtention.equalsIgnoreCase("gif"))) {
                                    fileToUpload = selectedImagesFile.get(l);
                                } else {

                                    if (selectedImagesFile.get(l) != null) {
                                        try {
                                            fileToUpload = new Compressor(ReBuzzPopupActivity.this).setQuality(90).compressToFile(selectedImagesFile.get(l));
                                        } catch (IOException e) {
                                            fileToUpload = selectedImagesFile.get(l);
                                            e.printStackTrace();
                                        }

                                    }
                                }

                                multipartUploadRequest.addFileToUpload(fileToUpload.getAbsolutePath(), "image[]"); //Adding image files

                            }
                        } else {
                            // With no images, the compressed video is the "video" part.
                            if (fileCompressVideo != null && !fileCompressVideo.getAbsolutePath().equals("")) {

                                multipartUploadRequest.setNotificationConfig(MainApplication.getNotificationConfig(mActivity, mContext, uploadId, getResources().getString(R.string.video)));
                                multipartUploadRequest.addFileToUpload(fileCompressVideo.getAbsolutePath(), "video"); //Adding video files
                            }
                        }

                        // Audio is added even next to images; its notification settings replace
                        // any set above, and the file is sent under the "video" part name.
                        if (audioFile != null) {

                            multipartUploadRequest.setNotificationConfig(MainApplication.getNotificationConfig(mActivity, mContext, uploadId, getResources().getString(R.string.audio)));
                            multipartUploadRequest.addFileToUpload(audioFile.getAbsolutePath(), "video");
                            // The screen's player is released once it pauses (the preview), so the clip is read anew.
                            MediaPlayer clip = MediaPlayer.create(mContext, Uri.fromFile(audioFile));
                            // The duration parameter is the two-digit seconds from
                            // formatProgressTime; a clip that cannot be opened gives "00".
                            multipartUploadRequest.addParameter("audio_duration", formatProgressTime(clip == null ? 0 : clip.getDuration()));
                            if (clip != null) clip.release();
                        }


                        // The receiver is registered before the upload starts so events from its
                        // very start reach the delegate methods.
                        uploadReceiver.register(ReBuzzPopupActivity.this);
                        multipartUploadRequest.startUpload();
                    } catch (MalformedURLException exc) {
                        // Failing to build the request closes the progress dialog and shows a
                        // retry toast.
                        exc.printStackTrace();
                        DialogUtil.safeDismiss(upload_progress);
                        Toast.makeText(mContext, getResources().getString(R.string.something_went_wrong_try_again), Toast.LENGTH_SHORT).show();
                    } catch (FileNotFoundException exc) {
                        exc.printStackTrace();
                        DialogUtil.safeDismiss(upload_progress);
                        Toast.makeText(mContext, getResources().getString(R.string.something_went_wrong_try_again), Toast.LENGTH_SHORT).show();
                    }
                    super.onPostExecute(o);
                }

                @Override
                protected void onPreExecute() {
                    upload_progress.setCancelable(false);

                    upload_progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

                    // The dialog is not shown on a screen that is already finishing.
                    if (!mActivity.isFinishing()) {
                        upload_progress.show();
                    }
                    super.onPreExecute();
                }
            }.execute();

        } else

        {
            Utility.showToastWithContext(mContext, getString(R.string.no_internet), Toast.LENGTH_SHORT);
        }

    }

    private void displayReOrderImageIcon() {
    }


    /**
     * Keeps a poll choice's counter in the form length/128; the view it was built with picks which
     * counter, so typing "Yes" into choice one shows "3/128".
     */
    class EditTextWatcher implements TextWatcher {

        View view;

        public EditTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            switch (view.getId()) {
                case R.id.choice1:
                    txtChoice1Counter.setText(String.format("%d/128", s.toString().length()));
                    break;
                case R.id.choice2:
                    txtChoice2Counter.setText(String.format("%d/128", s.toString().length()));
                    break;
                case R.id.choice3:
                    txtChoice3Counter.setText(String.format("%d/128", s.toString().length()));
                    break;
                case R.id.choice4:
                    txtChoice4Counter.setText(String.format("%d/128", s.toString().length()));
                    break;
                case R.id.choice5:
                    txtChoice5Counter.setText(String.format("%d/128", s.toString().length()));
                    break;
                case R.id.choice6:
                    txtChoice6Counter.setText(String.format("%d/128", s.toString().length()));
                    break;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

}
