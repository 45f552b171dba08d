/*
 * Shows a read-only preview of a draft post that arrives as a serialized PaginatedData extra, then
 * hands the user's choice back to the caller with result code 2. onCreate reads the stored reward
 * balance and minimum transfer value, then asks for storage permissions. Only after they are
 * granted does setData fill the header, text, link preview, poll, GIF, image pager, audio and
 * video sections and wire the Edit, Post and Boost buttons. Edit, Post and Back return post_upload
 * and is_boost flags, while Boost asks the server, checks the balance in eligibleForBoost and, if
 * it passes, returns a BuzzBoost as well. The video prepared listener and the volume button share
 * isMuted and mediaPlayer.
 */
package app.com.rebuzz.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import app.com.rebuzz.R;
import app.com.rebuzz.apiservice.CallbackConfirmation;
import app.com.rebuzz.apiservice.DataManager;
import app.com.rebuzz.controls.CircleImageView;
import app.com.rebuzz.controls.MyVideoView;
import app.com.rebuzz.controls.SocialTextView;
import app.com.rebuzz.linkpreview.MetaData;
import app.com.rebuzz.linkpreview.ViewListener;
import app.com.rebuzz.linkpreview.WebLinkView;
import app.com.rebuzz.model.BuzzBoost;
import app.com.rebuzz.model.BuzzImage;
import app.com.rebuzz.model.ChoiceArray;
import app.com.rebuzz.model.Data;
import app.com.rebuzz.model.Main;
import app.com.rebuzz.model.PaginatedData;
import app.com.rebuzz.model.Poll;
import app.com.rebuzz.utility.PicassoTrustAll;
import app.com.rebuzz.utility.ReBuzzPrefereance;
import app.com.rebuzz.utility.Utility;
import app.com.rebuzz.viewpageradapter.ImageAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.List;
import java.util.Locale;

public class BuzzPreviewActivity extends BaseActivity
{
    private static final String TAG = "BuzzPreviewActivity";
    @BindView(R.id.viewPagerPostItem)
    ViewPager viewPagerPostItem;
    @BindView(R.id.aspectRatioImg)
    AspectRatioFrameLayout aspectRatioImg;
    @BindView(R.id.aspectRatioVideo)
    AspectRatioFrameLayout aspectRatioVideo;
    @BindView(R.id.txtCount)
    TextView txtCount;
    @BindView(R.id.imgUserProfile)
    CircleImageView imgUserProfile;
    @BindView(R.id.txtDisplayName)
    TextView txtDisplayName;
    @BindView(R.id.txtUserName)
    TextView txtUserName;
    @BindView(R.id.imgProfileVerified)
    ImageView imgProfileVerified;
    @BindView(R.id.txtPostTime)
    TextView txtPostTime;
    @BindView(R.id.txtHashTagName)
    TextView txtHashTagName;
    @BindView(R.id.txtHashTagProfile)
    TextView txtHashTagProfile;
    @BindView(R.id.textDescription)
    SocialTextView textDescription;
    @BindView(R.id.imgPostLike)
    ImageView imgPostLike;
    @BindView(R.id.txtRebuzzName)
    TextView txtRebuzzName;
    @BindView(R.id.linPostRebuzz)
    LinearLayout linPostRebuzz;
    @BindView(R.id.webLinkPreview)
    WebLinkView webLinkPreview;
    @BindView(R.id.poll_linear_layout)
    LinearLayout poll_linear_layout;
    @BindView(R.id.txtTiming)
    TextView txtTiming;
    @BindView(R.id.llTiming)
    LinearLayout llTiming;
    @BindView(R.id.txtTimingFixed)
    TextView txtTimingFixed;
    @BindView(R.id.txtPost)
    TextView txtPost;
    @BindView(R.id.txtEdit)
    TextView txtEdit;
    @BindView(R.id.relMainImages)
    RelativeLayout relMainImages;
    @BindView(R.id.relMainAudio)
    RelativeLayout relMainAudio;
    @BindView(R.id.seekBarAudioProgress)
    SeekBar seekBarAudioProgress;
    @BindView(R.id.relMainVideo)
    RelativeLayout relMainVideo;
    @BindView(R.id.view_seprator)
    View view_seprator;
    @BindView(R.id.img_playback)
    ImageView imgPlayback;
    @BindView(R.id.img_vol)
    ImageView imgVol;
    @BindView(R.id.img_play_stop)
    ImageView imgPlayStop;
    @BindView(R.id.boost)
    LinearLayout boost;
    @BindView(R.id.frmProfile)
    FrameLayout frmProfile;
    @BindView(R.id.videoView)
    MyVideoView videoView;
    @BindView(R.id.imageViewVideoThumb)
    ImageView imageViewVideoThumb;
    @BindView(R.id.imgGifPreview)
    ImageView imgGifPreview;


    /**
     * Starts from Utility.video_mute_status and is flipped by the volume button. The prepared
     * listener reads it, so a video that prepares after a tap still honours the current mute
     * state.
     */
    private boolean isMuted;

    PaginatedData paginatedData;
    private Context mContext;
    private Activity mActivity;
    private DataManager dataManager;
    /**
     * Null until videoView reports prepared. The volume button checks for null, so a tap before
     * preparation only flips the flag and the icon.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Parsed from the first token of the stored reward string. It stays 0.0 unless the string
     * splits into exactly two parts.
     */
    private double user_balance;
    ReBuzzPrefereance preference;
    /**
     * Amount held back from the balance when eligibleForBoost decides whether a boost is
     * affordable. It defaults to 0.
     */
    private int minimum_transfer_value;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preview_activity);
        ButterKnife.bind(this);
        mContext = this;
        mActivity = this;
        // Copied into a field so the volume button changes only this screen's state, not the
        // global flag.
        isMuted = Utility.video_mute_status;
        preference = ReBuzzPrefereance.getInstance(this);
        boost.setVisibility((preference.isDisplayBoost()) ? View.VISIBLE : View.GONE);
        // The stored value is expected as "<number> <unit>". For example, "12.50 BUZZ" splits into
        // ["12.50", "BUZZ"] and gives 12.5. A first token that is not a number makes
        // Double.parseDouble throw NumberFormatException.
        String amount = preference.getStringValue(preference.PREF_PROFILE_REWARD, "0.00 BUZZ");
        String[] array = amount.split(" ");
        if (array.length == 2) {
            user_balance = Double.parseDouble(array[0]);
        }
        minimum_transfer_value = preference.getIntValue(preference.minimum_transfer_value, 0);
        dataManager = DataManager.getInstance(mContext);
        view_seprator.setVisibility(View.GONE);
        Bundle bundle = getIntent().getExtras();
        // With no extras, or a null paginatedData, no permission prompt appears and every view
        // keeps its layout defaults.
        if (bundle != null) {
            paginatedData = (PaginatedData) bundle.getSerializable("paginatedData");
            if (paginatedData != null)
                askPermissionRunTime();
        }
    }

    @Override
    public void onBackPressed() {
        // The helper already sets result code 2 with both flags false and calls finish, so the
        // caller treats Back the same as Edit.
        setResult(false,false);
        super.onBackPressed();
    }

    /**
     * setData runs only from the grant callback. Every section is filled after storage access is
     * confirmed, which matters because single images and video thumbnails are read from local
     * paths.
     */
    private void askPermissionRunTime() {
        TedPermission.with(this)
                .setPermissionListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        setData(paginatedData);
                    }

                    // On denial nothing is filled; TedPermission shows the denied message
                    // configured below.
                    @Override
                    public void onPermissionDenied(List<String> deniedPermissions) {

                    }
                })
                .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .check();
    }

    /**
     * Both callbacks hide the loading overlay first. A response with status "OK" (any case) and
     * non-null data goes on to the balance check. Any other response shows infoToShow if it is
     * non-empty and closes the screen through onBackPressed. A null response or empty info ends
     * silently.
     */
    private void boosCall() {
        showLoadingVisible(true, getString(R.string.pleasewait));
        dataManager.buzzBoost(new CallbackConfirmation() {
            @Override
            public void onError(String error) {
                showLoadingVisible(false, getString(R.string.pleasewait));
                Utility.showErrDialog(mActivity, error);
            }

            @Override
            public void onSuccess(Main main) {
                showLoadingVisible(false, getString(R.string.pleasewait));
                if (main != null) {
                    Data data = main.getData();
                    if (main.getStatus() != null && main.getStatus().equalsIgnoreCase("OK") && data != null) {
                        eligibleForBoost(data);
                    } else {
                        // The dialog callback goes back whatever isClick holds, so dismissing the
                        // message always returns post_upload=false to the caller.
                        if (data != null && data.getInfoToShow() !=null && !data.getInfoToShow().equals("")){
                            Utility.showDialogCallback(mActivity, data.getInfoToShow(), new Utility.DialogCallBack() {
                                @Override
                                public void isClick(boolean isClick) {
                                    onBackPressed();
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    private void eligibleForBoost(Data dataResp) {
        // Example: with a balance of 100 and a minimum of 10, a cost of 95 satisfies 95 >= 90 and
        // shows the top-up message. A cost of 80 fails both checks and falls through to the boost
        // result.
        double value = getSpanishAmount(dataResp.getTrendingBoostAmount());
        if (value>=user_balance-minimum_transfer_value){
            String error = "You don't have enough BUZZ to boost this post.  Please top up with "+ dataResp.getTrendingBoostAmount()+"BUZZ and try again.";
            Utility.showErrDialog(mActivity, error);
        }else if (getSpanishAmount(dataResp.getTrendingBoostAmount()) > user_balance) {
            Utility.showErrDialog(mActivity, getResources().getString(R.string.buzz_value_validation));
        }else{
            // Both flags are true here. The BuzzBoost copies the response's boost fields one by
            // one so the caller gets them in a single serializable extra under "buzz_boost".
            Intent returnIntent = new Intent();
            returnIntent.putExtra("post_upload",true);
            returnIntent.putExtra("is_boost",true);
            BuzzBoost boost = new BuzzBoost();
            boost.setBoostAmount(dataResp.getBoostAmount());
            boost.setBoostContent(dataResp.getBoostContent());
            boost.setReboost(dataResp.isReboost());
            boost.setBoostExpireTime(dataResp.getBoostExpireTime());
            boost.setTrendingBoostAmount(dataResp.getTrendingBoostAmount());
            boost.setTrendingBuzzId(dataResp.getTrendingBuzzId());
            boost.setBoostId(dataResp.getBoostId());
            boost.setBoostTitle(dataResp.getBoostTitle());
            boost.setBoost_time(dataResp.getBoostTime());
            boost.setBoostNote(dataResp.getBoostNote());
            returnIntent.putExtra("buzz_boost",boost);
            setResult(2, returnIntent);
            finish();
        }
    }

    /**
     * Reads a frame from the given URI with MediaMetadataRetriever. The finally block releases the
     * retriever even when setDataSource or getFrameAtTime throws; release errors are only logged.
     * Exceptions from setDataSource still propagate, and setData catches them.
     */
    private Bitmap getVideoBitmap(String path) {
        if (path != null) {
            Bitmap bmThumbnail;
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            try {
                mediaMetadataRetriever.setDataSource(this, Uri.parse(path));
                bmThumbnail = mediaMetadataRetriever.getFrameAtTime();
            } finally {
                try {
                    mediaMetadataRetriever.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return bmThumbnail;
        }
        return null;
    }

    /**
     * Glide's original-size constant is Integer.MIN_VALUE, so override loads the GIF at its own
     * dimensions. Disk and memory caching are both off, so each call fetches it again.
     */
    private void loadGif(String mediaURL, ImageView imageView) {
        Glide.with(mContext)
                .load(mediaURL)
                .placeholder(R.drawable.placeholder_gif)
                .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(imageView);
    }

    private void setData(PaginatedData paginatedData) {
        // Each section checks its own field and hides or clears its view when the field is absent,
        // so a post with only some parts shows only those parts.
        if (paginatedData.getDisplayName() != null && !paginatedData.getDisplayName().equals(""))
            txtDisplayName.setText(Utility.decodeRawUrl(paginatedData.getDisplayName()));
        else
            txtDisplayName.setText("");
        if (paginatedData.getUsername() != null && !paginatedData.getUsername().equals(""))
            txtUserName.setText(String.format("@%s", paginatedData.getUsername()));
        else
            txtUserName.setText("");
        if (paginatedData.getBuzzText() != null && !"".equals(paginatedData.getBuzzText())) {
            String text = Utility.decodeRawUrl(paginatedData.getBuzzText());
            textDescription.setVisibility(View.VISIBLE);
            textDescription.setLinkText(text);
        } else {
            textDescription.setVisibility(View.GONE);
        }
        // The meta preview is hidden when absent, but the URL extraction near the end of this
        // method can make it visible again.
        if (paginatedData.getWebMeta() != null) {
            webLinkPreview.setLinkForWebMeta(webLinkPreview, paginatedData.getWebMeta(), 0);
        } else {
            webLinkPreview.setVisibility(View.GONE);
        }

        if (paginatedData.getProfile_verified() == 1) {
            imgProfileVerified.setVisibility(View.VISIBLE);
        } else {
            imgProfileVerified.setVisibility(View.GONE);
        }

        // The date is shown with a bullet prefix, and only an exact empty string clears it.
        if (!"".equals(paginatedData.getDate()))
            txtPostTime.setText(String.format("\u2022%s", paginatedData.getDate()));
        else
            txtPostTime.setText("");
        // Without a profile image URL, the placeholder drawable is loaded directly instead of
        // being used only as a placeholder.
        if (paginatedData.getUserImage() != null && !paginatedData.getUserImage().equals(""))
            PicassoTrustAll.getInstance(mContext)
                    .load(paginatedData.getUserImage())
                    .placeholder(R.drawable.profile_placeholder200x200)
                    .into(imgUserProfile);
        else
            PicassoTrustAll.getInstance(mContext)
                    .load(R.drawable.profile_placeholder200x200).into(imgUserProfile);
        if (paginatedData.getPoll() != null) {
            poll_linear_layout.setVisibility(View.VISIBLE);
            setPollView(poll_linear_layout, paginatedData.getPoll());
        } else {
            poll_linear_layout.setVisibility(View.GONE);
        }
        if (paginatedData.getGiphyUrl() != null && !paginatedData.getGiphyUrl().equals("")) {
            imgGifPreview.setVisibility(View.VISIBLE);
            loadGif(paginatedData.getGiphyUrl(), imgGifPreview);
        } else {
            imgGifPreview.setVisibility(View.GONE);
        }
        if (paginatedData.getBuzzImages() != null && paginatedData.getBuzzImages().size() > 0) {
            List<BuzzImage> buzzImages = paginatedData.getBuzzImages();
            // Posts with several images keep a 1:1 ratio; only a single image is measured.
            float aspectRatio = 1f;
            if (buzzImages.size() == 1) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(buzzImages.get(0).getImageL().replace("file://", ""), options);
                int imageHeight = options.outHeight;
                int imageWidth = options.outWidth;
                aspectRatio = (float) imageWidth / imageHeight;
                aspectRatio = Utility.aspectratio(aspectRatio);
            }

            aspectRatioImg.setAspectRatio(aspectRatio);
            ImageAdapter imageAdapter = new ImageAdapter(mContext, buzzImages, true);
            viewPagerPostItem.setAdapter(imageAdapter);
            // Setting the offscreen limit to the image count keeps every page alive, so swiping
            // back does not reload images.
            viewPagerPostItem.setOffscreenPageLimit(buzzImages.size());
            if (paginatedData.getBuzzImages().size() > 1) {
                txtCount.setVisibility(View.VISIBLE);
                txtCount.setText("1/" + buzzImages.size());
            } else
                txtCount.setVisibility(View.GONE);
            // Shows a 1-based counter. Selecting index 2 of 5 images shows "3/5". The listener
            // also runs when the counter is hidden for a single image.
            viewPagerPostItem.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    txtCount.setText(position + 1 + "/" + buzzImages.size());
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            relMainImages.setVisibility(View.VISIBLE);
        } else
            relMainImages.setVisibility(View.GONE);
        // Audio only toggles the section's visibility; this screen wires no audio playback.
        if (paginatedData.getBuzzAudio() != null) {
            relMainAudio.setVisibility(View.VISIBLE);
        } else {
            relMainAudio.setVisibility(View.GONE);
        }
        if (paginatedData.getBuzzVideo() != null) {
            relMainVideo.setVisibility(View.VISIBLE);
            // The thumbnail field serves as both the frame source and the video URI below.
            String videoUrl = paginatedData.getBuzzVideo().getThumbnail();
            // Catching Throwable means any failure while extracting the frame, including an Error,
            // falls back to a square ratio and no thumbnail.
            try {
                Bitmap bitmap = getVideoBitmap(videoUrl);   // Extracted thumbnail image from given video url

                if (bitmap != null) {
                    float aspectRatio = (float) bitmap.getWidth() / bitmap.getHeight();
                    aspectRatio = Utility.aspectratio(aspectRatio);
                    aspectRatioVideo.setAspectRatio(aspectRatio);
                    imageViewVideoThumb.setImageBitmap(bitmap);
                } else {
                    aspectRatioVideo.setAspectRatio(1f);
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                aspectRatioVideo.setAspectRatio(1f);
            }
            // Without a URL the video view gets no source, and the play and volume controls are
            // hidden.
            if (videoUrl == null || videoUrl.equals("")) {
                imgVol.setVisibility(View.GONE);
                imgPlayback.setVisibility(View.GONE);
            } else {
                videoView.setVideoURI(Uri.parse(videoUrl));
                imgVol.setVisibility(View.VISIBLE);
                imgPlayback.setVisibility(View.VISIBLE);
            }
            // Once prepared, the video loops, the player is stored for the volume button, the
            // current mute state is applied, the thumbnail is hidden, and playback starts without
            // a tap.
            videoView.setOnPreparedListener(mp -> {
                videoView.setVideoSize(ViewGroup.LayoutParams.MATCH_PARENT,
                        getResources().getDimensionPixelOffset(R.dimen._250sdp));
                mp.setLooping(true);
                mediaPlayer = mp;
                mp.setVolume(isMuted ? 0f : 1f, isMuted ? 0f : 1f);
                imgVol.setImageResource(isMuted ? R.drawable.ic_mute : R.drawable.ic_unmute);
                imageViewVideoThumb.setVisibility(View.GONE);
                mp.start();
            });

            // Puts the thumbnail and play icon back so the view looks stopped after completion.
            videoView.setOnCompletionListener(mp -> {
                imageViewVideoThumb.setVisibility(View.VISIBLE);
                imgPlayback.setImageDrawable(getResources().getDrawable(R.drawable.ic_play));
            });

            // The play button decides what to do from videoView.isPlaying(), and it swaps both the
            // icon and the thumbnail overlay with each state.
            imgPlayback.setOnClickListener(v -> {
                if (videoView.isPlaying()) {
                    videoView.pause();
                    imgPlayback.setImageDrawable(getResources().getDrawable(R.drawable.ic_play));
                    imageViewVideoThumb.setVisibility(View.VISIBLE);
                } else {
                    videoView.start();
                    imgPlayback.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause));
                    imageViewVideoThumb.setVisibility(View.GONE);
                }
            });
            // The volume change reaches the audio only once a player exists. Before that, only the
            // flag and the icon change, and the prepared listener applies the flag later.
            imgVol.setOnClickListener(v -> {
                isMuted = !isMuted;
                if (mediaPlayer != null)
                    mediaPlayer.setVolume(isMuted ? 0f : 1f, isMuted ? 0f : 1f);
                imgVol.setImageResource(isMuted ? R.drawable.ic_mute : R.drawable.ic_unmute);
            });

        } else {
            relMainVideo.setVisibility(View.GONE);
        }
        // A link preview is taken from the text only when neither images nor video are shown. The
        // view becomes visible only on a successful fetch, and fetch errors are ignored.
        if (relMainVideo.getVisibility() == View.GONE && relMainImages.getVisibility() == View.GONE) {
            String weblink = Utility.extractUrls(paginatedData.getBuzzText());
            if (!weblink.equals("")) {
                webLinkPreview.setLink(webLinkPreview, weblink, new ViewListener() {
                    @Override
                    public void onSuccess(boolean status, MetaData mData) {
                        webLinkPreview.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError(Exception e) {

                    }
                });
            }
        }
        // The buttons are wired only here, so they respond only after permissions are granted.
        // Edit returns post_upload=false and Post returns true, both without boost.
        txtEdit.setOnClickListener(v -> {
            setResult(false,false);
        });
        txtPost.setOnClickListener(v -> {
            setResult(true,false);
        });
        boost.setOnClickListener(view -> {
            boosCall();
        });

    }
    /**
     * Every exit uses result code 2 and finishes immediately, so the caller tells the outcomes
     * apart only by the two boolean extras.
     */
    private void setResult(boolean isPost, boolean isBoost){
        Intent returnIntent = new Intent();
        returnIntent.putExtra("post_upload",isPost);
        returnIntent.putExtra("is_boost",isBoost);
        setResult(2, returnIntent);
        finish();
    }
    /**
     * Commas become dots, so "1,5" and "1.5" both give 1.5. US symbols with '.' as the decimal
     * separator keep the device locale from changing the result. DecimalFormat.parse stops at the
     * first character it cannot use, so "12.5 BUZZ" gives 12.5. The rounding mode affects only
     * formatting, not parsed values. A ParseException is logged, and the method returns 0.0.
     */
    public Double getSpanishAmount(String res) {
        Double result = 0.0;
        try {
            DecimalFormatSymbols symbols = new DecimalFormatSymbols(new Locale("en", "US"));
            symbols.setDecimalSeparator('.');
            DecimalFormat formatter;
            formatter = new DecimalFormat("#.###");
            formatter.setDecimalFormatSymbols(symbols);
            formatter.setRoundingMode(RoundingMode.CEILING);
            String value = res.replace(",",".");
            result = formatter.parse(value).doubleValue();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    public void setPollView(LinearLayout poll_linear_layout, Poll poll) {
        // Clearing first means repeated calls replace the rows instead of adding to them.
        poll_linear_layout.removeAllViews();
        if (poll.getChoiceArray() != null) {
            List<ChoiceArray> choiceArray = poll.getChoiceArray();
            // Each non-null choice gets one row. Its tag uses the list position, so a skipped null
            // leaves a gap, such as choice_1 followed by choice_3.
            for (int i = 0; i < choiceArray.size(); i++) {
                ChoiceArray myChoiceArray = choiceArray.get(i);
                if (myChoiceArray != null) {
                    // Inflating with a null parent drops the row root's layout params, so addView
                    // gives the row default LinearLayout params.
                    View relativeLayout = LayoutInflater.from(mContext).inflate(R.layout.poll_layout_item, null);
                    RelativeLayout relRatting = relativeLayout.findViewById(R.id.relRatting);
                    relRatting.setTag("choice_" + (i + 1));
                    ProgressBar progressBar = relativeLayout.findViewById(R.id.progressBar);
                    TextView txtAnswer = relativeLayout.findViewById(R.id.txt_answer);
                    TextView txtPercent = relativeLayout.findViewById(R.id.txt_percent);
                    ImageView imgChoicePoll = relativeLayout.findViewById(R.id.imgChoicePoll);
                    imgChoicePoll.setVisibility(View.GONE);
                    // A preview has no voting, so the bar starts empty and the choice marker is
                    // hidden. The percent text is shown exactly as the model holds it.
                    progressBar.setProgress(0);
                    txtAnswer.setText(Utility.decodeRawUrl(myChoiceArray.getChoiceTitle()));
                    txtPercent.setText(myChoiceArray.getPer());
                    poll_linear_layout.addView(relativeLayout);
                }
            }
            // A footer with the vote count and poll time is added only when the choice list is
            // non-null, so a poll without choices leaves the container empty.
            View relativeLayout = LayoutInflater.from(mContext).inflate(R.layout.poll_layout_count_view, null);
            TextView txtVoteCount = relativeLayout.findViewById(R.id.txtVoteCount);
            TextView txtLblVote = relativeLayout.findViewById(R.id.txtLblVote);
            TextView txtPollTime = relativeLayout.findViewById(R.id.txtPollTime);
            Integer voteCount = poll.getVotes();
            if (voteCount != null) {
                txtVoteCount.setText("" + poll.getVotes());
                // Only counts above 1 use the plural label, so a count of 0 shows "0 Vote", the
                // same as a missing count.
                txtLblVote.setText((poll.getVotes() > 1) ? "Votes" : "Vote");
            } else {
                txtVoteCount.setText("0");
                txtLblVote.setText("Vote");
            }
            if (poll.getPollTime() != null) {
                // The poll time gets the same bullet prefix as the post date and is left unset
                // when null.
                txtPollTime.setText(String.format("\u2022%s", poll.getPollTime()));
            }
            poll_linear_layout.addView(relativeLayout);
        }
    }

}
