package app.com.rebuzz.recyclerviewadapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.com.rebuzz.R;
import app.com.rebuzz.controls.CircleImageView;
import app.com.rebuzz.controls.SocialTextView;
import app.com.rebuzz.linkpreview.WebLinkView;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;

/**
 * Holder for the user's own message rows. It matches ItemMessageFriendHolder except for the *_user
 * message ids and for binding buzzPreviewLayout where the friend holder has an unread-message
 * label.
 */
public class ItemMessageUserHolder extends RecyclerView.ViewHolder {
    TextView contentText, timeText;
    ImageView userImage, giphyImage;
    FrameLayout imageFrame, previewFrame;
    LinearLayout buzzPreviewLayout;

    /**
     * The message views are bound first, then findViews binds the preview views. Any id missing
     * from the layout leaves its field null.
     */
    ItemMessageUserHolder(View itemView) {
        super(itemView);
        contentText = itemView.findViewById(R.ViewIds.textContentUser);
        timeText = itemView.findViewById(R.ViewIds.text_time_user);
        userImage = itemView.findViewById(R.ViewIds.imageView2);
        giphyImage = itemView.findViewById(R.ViewIds.imgGiphyUser);
        imageFrame = itemView.findViewById(R.ViewIds.imgFrameUser);
        // Same buzz_preview id as the friend row, so code that shows or hides the preview frame
        // works the same on both holder types.
        previewFrame = itemView.findViewById(R.ViewIds.buzz_preview);
        buzzPreviewLayout = itemView.findViewById(R.ViewIds.lin_buzz_preview);

        findViews(itemView);
    }

    ImageView profileVerifiedIcon, videoThumb, gifPreview, playStopButton, postImage;
    CircleImageView profileImage;
    TextView hashTagName, displayName, userName, postTime, count, profileHashTag;
    TextView timing, timingFixed;
    FrameLayout profileFrame;
    LinearLayout userLayout, timingLayout, mediaItemLayout, pollLayout;
    RelativeLayout imagesLayout, audioLayout, videoLayout;
    SeekBar audioProgress;
    AspectRatioFrameLayout imageAspectRatioLayout, videoAspectRatioLayout;
    SocialTextView description;
    WebLinkView webLinkPreview;

    /**
     * Binds the embedded buzz preview with the same ids as the friend holder. The poll layout is
     * looked up among the audio views here, but this order has no effect because each lookup is
     * independent.
     */
    private void findViews(View view) {
        // Buzz preview
        profileFrame = view.findViewById(R.ViewIds.frmProfile);
        profileImage = view.findViewById(R.ViewIds.imgUserProfile);
        profileHashTag = view.findViewById(R.ViewIds.txtHashTagProfile);
        userLayout = view.findViewById(R.ViewIds.linUser);
        hashTagName = view.findViewById(R.ViewIds.txtHashTagName);
        displayName = view.findViewById(R.ViewIds.txtDisplayName);
        profileVerifiedIcon = view.findViewById(R.ViewIds.imgProfileVerified);
        userName = view.findViewById(R.ViewIds.txtUserName);
        postTime = view.findViewById(R.ViewIds.txtPostTime);
        description = view.findViewById(R.ViewIds.textDescription);
        gifPreview = view.findViewById(R.ViewIds.imgGifPreview);
        webLinkPreview = view.findViewById(R.ViewIds.webLinkPreview);

        // Audio
        audioLayout = view.findViewById(R.ViewIds.relMainAudio);
        playStopButton = view.findViewById(R.ViewIds.img_play_stop);
        audioProgress = view.findViewById(R.ViewIds.seekBarAudioProgress);
        timingLayout = view.findViewById(R.ViewIds.llTiming);
        pollLayout = view.findViewById(R.ViewIds.poll_linear_layout);
        timing = view.findViewById(R.ViewIds.txtTiming);
        timingFixed = view.findViewById(R.ViewIds.txtTimingFixed);

        mediaItemLayout = view.findViewById(R.ViewIds.llMediaItem);

        // Images
        imagesLayout = view.findViewById(R.ViewIds.relMainImages);
        imageAspectRatioLayout = view.findViewById(R.ViewIds.aspectRatioImg);
        postImage = view.findViewById(R.ViewIds.imgPost);
        count = view.findViewById(R.ViewIds.txtCount);

        // Video
        videoLayout = view.findViewById(R.ViewIds.relMainVideo);
        videoAspectRatioLayout = view.findViewById(R.ViewIds.aspectRatioVideo);
        videoThumb = view.findViewById(R.ViewIds.imageViewVideoThumb);
    }
}
