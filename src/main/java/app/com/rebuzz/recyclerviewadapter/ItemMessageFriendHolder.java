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
 * Holder for friend-side message rows. The constructor binds the message views, then findViews
 * binds the buzz-preview views inside the same row.
 */
public class ItemMessageFriendHolder extends RecyclerView.ViewHolder {
    // Messages
    TextView contentText, timeText, unreadMessage;
    ImageView friendImage, giphyImage;
    FrameLayout imageFrame, previewFrame;

    /**
     * findViewById returns null for an id the inflated layout lacks, so any field here can be null
     * for rows that have no such view.
     */
    ItemMessageFriendHolder(View itemView) {
        super(itemView);
        contentText = itemView.findViewById(R.ViewIds.textContentFriend);
        timeText = itemView.findViewById(R.ViewIds.text_time_friend);
        unreadMessage = itemView.findViewById(R.ViewIds.txt_unreadmessage);
        friendImage = itemView.findViewById(R.ViewIds.imageView3);
        giphyImage = itemView.findViewById(R.ViewIds.imgGiphyFriend);
        imageFrame = itemView.findViewById(R.ViewIds.imgFrameFriend);
        previewFrame = itemView.findViewById(R.ViewIds.buzz_preview);
        // Fills the second group of fields declared below; they are assigned only here.
        findViews(itemView);
    }

    /**
     * Buzz-preview fields. The same set, looked up by the same ids, also exists in
     * ItemMessageUserHolder, so both row layouts have to keep these ids in step.
     */
    SocialTextView description;
    WebLinkView webLinkPreview;
    ImageView postImage, playStopButton, profileVerifiedIcon, videoThumb, gifPreview;
    CircleImageView profileImage;
    AspectRatioFrameLayout imageAspectRatioLayout, videoAspectRatioLayout;
    SeekBar audioProgress;
    RelativeLayout imagesLayout, audioLayout, videoLayout;
    TextView timing, count, timingFixed, hashTagName, displayName, userName, postTime,profileHashTag;
    FrameLayout profileFrame;
    LinearLayout userLayout, mediaItemLayout, pollLayout, timingLayout;

    /**
     * Searches only inside this row's view, so the preview ids only need to be unique within one
     * row. The groups are profile header, description and link preview, audio, poll and media
     * container, images, then video.
     */
    private void findViews(View itemView) {
        // Buzz preview
        profileFrame = itemView.findViewById(R.ViewIds.frmProfile);
        profileImage = itemView.findViewById(R.ViewIds.imgUserProfile);
        profileHashTag = itemView.findViewById(R.ViewIds.txtHashTagProfile);
        userLayout = itemView.findViewById(R.ViewIds.linUser);
        hashTagName = itemView.findViewById(R.ViewIds.txtHashTagName);
        displayName = itemView.findViewById(R.ViewIds.txtDisplayName);
        profileVerifiedIcon = itemView.findViewById(R.ViewIds.imgProfileVerified);
        userName = itemView.findViewById(R.ViewIds.txtUserName);
        postTime = itemView.findViewById(R.ViewIds.txtPostTime);
        description = itemView.findViewById(R.ViewIds.textDescription);
        gifPreview = itemView.findViewById(R.ViewIds.imgGifPreview);
        webLinkPreview = itemView.findViewById(R.ViewIds.webLinkPreview);

        // Audio
        audioLayout = itemView.findViewById(R.ViewIds.relMainAudio);
        playStopButton = itemView.findViewById(R.ViewIds.img_play_stop);
        audioProgress = itemView.findViewById(R.ViewIds.seekBarAudioProgress);
        timingLayout = itemView.findViewById(R.ViewIds.llTiming);
        timing = itemView.findViewById(R.ViewIds.txtTiming);
        timingFixed = itemView.findViewById(R.ViewIds.txtTimingFixed);

        mediaItemLayout = itemView.findViewById(R.ViewIds.llMediaItem);
        pollLayout = itemView.findViewById(R.ViewIds.poll_linear_layout);

        // Images
        imagesLayout = itemView.findViewById(R.ViewIds.relMainImages);
        imageAspectRatioLayout = itemView.findViewById(R.ViewIds.aspectRatioImg);
        postImage = itemView.findViewById(R.ViewIds.imgPost);
        count = itemView.findViewById(R.ViewIds.txtCount);

        // Video
        videoLayout = itemView.findViewById(R.ViewIds.relMainVideo);
        videoAspectRatioLayout = itemView.findViewById(R.ViewIds.aspectRatioVideo);
        videoThumb = itemView.findViewById(R.ViewIds.imageViewVideoThumb);
    }
}
