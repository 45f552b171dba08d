/*
 * Caches the child views of one chat message row sent by the current user, so an adapter can bind
 * them without repeated lookups. The constructor resolves the message widgets, including a
 * buzzPreviewLayout container, then calls findViews to resolve the embedded post preview: profile
 * header, description, link preview, audio player, images, video and poll. It mirrors the friend
 * holder's preview fields and ids, but it has no unread counter and it does use its own ids for
 * the message text, time and image.
 */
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

public class ItemMessageUserHolder extends RecyclerView.ViewHolder {
    TextView contentText, timeText;
    ImageView userImage, giphyImage;
    /**
     * previewFrame uses the same buzz_preview id as the friend row, so the preview views are
     * looked up with identical ids in both holders.
     */
    FrameLayout imageFrame, previewFrame;
    /**
     * Extra container for the preview that the friend holder does not have.
     */
    LinearLayout buzzPreviewLayout;

    /**
     * itemView must already be inflated, and an id missing from it leaves the matching field null
     * instead of throwing.
     */
    ItemMessageUserHolder(View itemView) {
        super(itemView);
        contentText = itemView.findViewById(R.id.textContentUser);
        timeText = itemView.findViewById(R.id.text_time_user);
        userImage = itemView.findViewById(R.id.imageView2);
        giphyImage = itemView.findViewById(R.id.imgGiphyUser);
        imageFrame = itemView.findViewById(R.id.imgFrameUser);
        previewFrame = itemView.findViewById(R.id.buzz_preview);
        buzzPreviewLayout = itemView.findViewById(R.id.lin_buzz_preview);

        // Called last so the preview fields are set before the holder is handed back to the
        // adapter.
        findViews(itemView);
    }

    /**
     * Preview fields, declared after the constructor but all assigned in findViews during
     * construction.
     */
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
     * Lookups run on the whole row view, so preview ids nested inside previewFrame resolve without
     * searching that frame first.
     */
    private void findViews(View view) {
        // Buzz preview
        profileFrame = view.findViewById(R.id.frmProfile);
        profileImage = view.findViewById(R.id.imgUserProfile);
        profileHashTag = view.findViewById(R.id.txtHashTagProfile);
        userLayout = view.findViewById(R.id.linUser);
        hashTagName = view.findViewById(R.id.txtHashTagName);
        displayName = view.findViewById(R.id.txtDisplayName);
        profileVerifiedIcon = view.findViewById(R.id.imgProfileVerified);
        userName = view.findViewById(R.id.txtUserName);
        postTime = view.findViewById(R.id.txtPostTime);
        description = view.findViewById(R.id.textDescription);
        gifPreview = view.findViewById(R.id.imgGifPreview);
        webLinkPreview = view.findViewById(R.id.webLinkPreview);

        // Audio
        audioLayout = view.findViewById(R.id.relMainAudio);
        playStopButton = view.findViewById(R.id.img_play_stop);
        audioProgress = view.findViewById(R.id.seekBarAudioProgress);
        timingLayout = view.findViewById(R.id.llTiming);
        // pollLayout is resolved within the audio block, unlike the friend holder, but the lookup
        // order has no effect on the result.
        pollLayout = view.findViewById(R.id.poll_linear_layout);
        timing = view.findViewById(R.id.txtTiming);
        timingFixed = view.findViewById(R.id.txtTimingFixed);

        mediaItemLayout = view.findViewById(R.id.llMediaItem);

        // Images
        imagesLayout = view.findViewById(R.id.relMainImages);
        imageAspectRatioLayout = view.findViewById(R.id.aspectRatioImg);
        postImage = view.findViewById(R.id.imgPost);
        // count belongs to the image group and is looked up alongside postImage.
        count = view.findViewById(R.id.txtCount);

        // Video
        videoLayout = view.findViewById(R.id.relMainVideo);
        videoAspectRatioLayout = view.findViewById(R.id.aspectRatioVideo);
        videoThumb = view.findViewById(R.id.imageViewVideoThumb);
    }
}
