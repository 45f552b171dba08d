/*
 * Caches the child views of one chat message row from a friend so an adapter can bind them without
 * repeated lookups. The constructor resolves the message widgets (text, time, unread count, images
 * and frames), then calls findViews to resolve the widgets of an embedded post preview: profile
 * header, description, link preview, audio player, image group, video group and poll area. Each
 * field is set once, at construction, and any id absent from the inflated layout leaves its field
 * null.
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

public class ItemMessageFriendHolder extends RecyclerView.ViewHolder {
    // Messages
    TextView contentText, timeText, unreadMessage;
    ImageView friendImage, giphyImage;
    /**
     * imageFrame wraps the message's image, and previewFrame is the container that holds the
     * embedded post preview.
     */
    FrameLayout imageFrame, previewFrame;

    /**
     * itemView must already be inflated; every lookup searches its whole subtree, so preview ids
     * nested under previewFrame are found as well.
     */
    ItemMessageFriendHolder(View itemView) {
        super(itemView);
        contentText = itemView.findViewById(R.id.textContentFriend);
        timeText = itemView.findViewById(R.id.text_time_friend);
        unreadMessage = itemView.findViewById(R.id.txt_unreadmessage);
        friendImage = itemView.findViewById(R.id.imageView3);
        giphyImage = itemView.findViewById(R.id.imgGiphyFriend);
        imageFrame = itemView.findViewById(R.id.imgFrameFriend);
        previewFrame = itemView.findViewById(R.id.buzz_preview);
        // Runs last in the constructor, so every field, message and preview alike, is populated
        // before the adapter first binds this holder.
        findViews(itemView);
    }

    SocialTextView description;
    WebLinkView webLinkPreview;
    /**
     * Preview widgets, all filled by findViews; each type declaration groups unrelated parts of
     * the preview rather than one section.
     */
    ImageView postImage, playStopButton, profileVerifiedIcon, videoThumb, gifPreview;
    CircleImageView profileImage;
    /**
     * ExoPlayer frames that hold their child at a set aspect ratio, one for the post image and one
     * for the video thumbnail.
     */
    AspectRatioFrameLayout imageAspectRatioLayout, videoAspectRatioLayout;
    SeekBar audioProgress;
    RelativeLayout imagesLayout, audioLayout, videoLayout;
    TextView timing, count, timingFixed, hashTagName, displayName, userName, postTime,profileHashTag;
    FrameLayout profileFrame;
    LinearLayout userLayout, mediaItemLayout, pollLayout, timingLayout;

    /**
     * Searches itemView rather than previewFrame, so a preview id is matched anywhere in the row.
     */
    private void findViews(View itemView) {
        // Buzz preview
        profileFrame = itemView.findViewById(R.id.frmProfile);
        profileImage = itemView.findViewById(R.id.imgUserProfile);
        profileHashTag = itemView.findViewById(R.id.txtHashTagProfile);
        userLayout = itemView.findViewById(R.id.linUser);
        hashTagName = itemView.findViewById(R.id.txtHashTagName);
        displayName = itemView.findViewById(R.id.txtDisplayName);
        profileVerifiedIcon = itemView.findViewById(R.id.imgProfileVerified);
        userName = itemView.findViewById(R.id.txtUserName);
        postTime = itemView.findViewById(R.id.txtPostTime);
        description = itemView.findViewById(R.id.textDescription);
        gifPreview = itemView.findViewById(R.id.imgGifPreview);
        webLinkPreview = itemView.findViewById(R.id.webLinkPreview);

        // Audio
        audioLayout = itemView.findViewById(R.id.relMainAudio);
        playStopButton = itemView.findViewById(R.id.img_play_stop);
        audioProgress = itemView.findViewById(R.id.seekBarAudioProgress);
        timingLayout = itemView.findViewById(R.id.llTiming);
        timing = itemView.findViewById(R.id.txtTiming);
        timingFixed = itemView.findViewById(R.id.txtTimingFixed);

        // The media item and poll layouts are looked up between the audio and image groups but
        // belong to neither.
        mediaItemLayout = itemView.findViewById(R.id.llMediaItem);
        pollLayout = itemView.findViewById(R.id.poll_linear_layout);

        // Images
        imagesLayout = itemView.findViewById(R.id.relMainImages);
        imageAspectRatioLayout = itemView.findViewById(R.id.aspectRatioImg);
        postImage = itemView.findViewById(R.id.imgPost);
        // count is part of the image group and is read with the other image views.
        count = itemView.findViewById(R.id.txtCount);

        // Video
        videoLayout = itemView.findViewById(R.id.relMainVideo);
        // The video group has only a thumbnail and its ratio frame here; no player view is looked
        // up.
        videoAspectRatioLayout = itemView.findViewById(R.id.aspectRatioVideo);
        videoThumb = itemView.findViewById(R.id.imageViewVideoThumb);
    }
}
