/*
 * Assigns 38 view fields of a StoryFragment from views found by id in an inflated layout, and
 * clears them again. The constructor writes each found view straight into the fragment, so the
 * fragment can use them as soon as construction returns. unbind first drops the binder's own
 * target reference and then nulls the same 38 fields, so a second unbind throws instead of
 * repeating the work.
 */
package app.com.rebuzz.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.com.rebuzz.R;
import app.com.rebuzz.controls.CircleImageView;
import app.com.rebuzz.controls.MyVideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;

import jp.shts.android.storiesprogressview.StoriesProgressView;

public class StoryFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; its null value is what marks the binding as
     * cleared.
     */
    private StoryFragment target;

    @UiThread
    public StoryFragment_ViewBinding(StoryFragment target, View source) {
        this.target = target;

        // Each typed lookup throws, naming the quoted field, if the id is absent under source or
        // the view there is not an instance of the given class. Binding stops at the first
        // mismatch, and fields assigned before it stay set.
        target.imgVideoThumb = Utils.findRequiredViewAsType(source, R.id.imgVideoThumb, "field 'imgVideoThumb'", ImageView.class);
        target.progressBarVideo = Utils.findRequiredViewAsType(source, R.id.progressBarVideo, "field 'progressBarVideo'", ProgressBar.class);
        target.progressBarImage = Utils.findRequiredViewAsType(source, R.id.progressBarImage, "field 'progressBarImage'", ProgressBar.class);
        // The video view is the app's own MyVideoView, while the frame bound below comes from
        // ExoPlayer's UI module.
        target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", MyVideoView.class);
        // Several ids here, such as img_playback, img_vol, txt_caption, lin_buzz_toggle and
        // rel_caption, differ from their field names. The quoted string always carries the field
        // name, so error messages point at the field rather than the id.
        target.imgPlayback = Utils.findRequiredViewAsType(source, R.id.img_playback, "field 'imgPlayback'", ImageView.class);
        target.txtVideoCount = Utils.findRequiredViewAsType(source, R.id.txtVideoCount, "field 'txtVideoCount'", TextView.class);
        target.aspectRatio = Utils.findRequiredViewAsType(source, R.id.aspectRatio, "field 'aspectRatio'", AspectRatioFrameLayout.class);
        target.rel_image = Utils.findRequiredViewAsType(source, R.id.rel_image, "field 'rel_image'", RelativeLayout.class);
        target.mediaImage = Utils.findRequiredViewAsType(source, R.id.mediaImage, "field 'mediaImage'", ImageView.class);
        // reverse and skip are bound as plain Views with no type check; only their presence is
        // verified.
        target.reverse = Utils.findRequiredView(source, R.id.reverse, "field 'reverse'");
        target.skip = Utils.findRequiredView(source, R.id.skip, "field 'skip'");
        target.stories = Utils.findRequiredViewAsType(source, R.id.stories, "field 'stories'", StoriesProgressView.class);
        target.img_close = Utils.findRequiredViewAsType(source, R.id.img_close, "field 'img_close'", ImageView.class);
        // Both profile images must be the app's CircleImageView, so a plain ImageView under these
        // ids would fail the type check.
        target.imgUserProfile = Utils.findRequiredViewAsType(source, R.id.imgUserProfile, "field 'imgUserProfile'", CircleImageView.class);
        target.img_audio_profile = Utils.findRequiredViewAsType(source, R.id.img_audio_profile, "field 'img_audio_profile'", CircleImageView.class);
        target.txtDisplayName = Utils.findRequiredViewAsType(source, R.id.txtDisplayName, "field 'txtDisplayName'", TextView.class);
        target.txt_goto_buzz = Utils.findRequiredViewAsType(source, R.id.txt_goto_buzz, "field 'txt_goto_buzz'", TextView.class);
        target.imgProfileVerifiedRebuzz = Utils.findRequiredViewAsType(source, R.id.imgProfileVerifiedRebuzz, "field 'imgProfileVerifiedRebuzz'", ImageView.class);
        target.linUser = Utils.findRequiredViewAsType(source, R.id.linUser, "field 'linUser'", LinearLayout.class);
        target.imgDownArrowRebuzz = Utils.findRequiredViewAsType(source, R.id.imgDownArrowRebuzz, "field 'imgDownArrowRebuzz'", ImageView.class);
        target.txtUserName = Utils.findRequiredViewAsType(source, R.id.txtUserName, "field 'txtUserName'", TextView.class);
        target.txtPostTimeRebuzz = Utils.findRequiredViewAsType(source, R.id.txtPostTimeRebuzz, "field 'txtPostTimeRebuzz'", TextView.class);
        target.imgVol = Utils.findRequiredViewAsType(source, R.id.img_vol, "field 'imgVol'", ImageView.class);
        target.txtCaption = Utils.findRequiredViewAsType(source, R.id.txt_caption, "field 'txtCaption'", TextView.class);
        target.imgBuzz = Utils.findRequiredViewAsType(source, R.id.imgBuzz, "field 'imgBuzz'", ImageView.class);
        target.txtTotalBuzz = Utils.findRequiredViewAsType(source, R.id.txtTotalBuzz, "field 'txtTotalBuzz'", TextView.class);
        target.linBuzzToggle = Utils.findRequiredViewAsType(source, R.id.lin_buzz_toggle, "field 'linBuzzToggle'", LinearLayout.class);
        target.txtTotalMsg = Utils.findRequiredViewAsType(source, R.id.txtTotalMsg, "field 'txtTotalMsg'", TextView.class);
        target.imgRebuzz = Utils.findRequiredViewAsType(source, R.id.imgRebuzz, "field 'imgRebuzz'", ImageView.class);
        target.txtTotalReBuzz = Utils.findRequiredViewAsType(source, R.id.txtTotalReBuzz, "field 'txtTotalReBuzz'", TextView.class);
        target.llRebuzz = Utils.findRequiredViewAsType(source, R.id.llRebuzz, "field 'llRebuzz'", LinearLayout.class);
        target.imgLikeUnlike = Utils.findRequiredViewAsType(source, R.id.imgLikeUnlike, "field 'imgLikeUnlike'", ImageView.class);
        target.txtTotalLikes = Utils.findRequiredViewAsType(source, R.id.txtTotalLikes, "field 'txtTotalLikes'", TextView.class);
        target.llVote = Utils.findRequiredViewAsType(source, R.id.llVote, "field 'llVote'", LinearLayout.class);
        target.relCaption = Utils.findRequiredViewAsType(source, R.id.rel_caption, "field 'relCaption'", RelativeLayout.class);
        target.rel_audio = Utils.findRequiredViewAsType(source, R.id.rel_audio, "field 'rel_audio'", RelativeLayout.class);
        target.img_audio_thumbnail = Utils.findRequiredViewAsType(source, R.id.img_audio_thumbnail, "field 'img_audio_thumbnail'", ImageView.class);
        target.imgaudio = Utils.findRequiredViewAsType(source, R.id.imgaudio, "field 'imgaudio'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copies the target to a local before clearing the field, so the nulling below still
        // reaches the fragment.
        StoryFragment target = this.target;
        // A second call sees null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field set in the constructor is nulled here in the same order. A field added to
        // one list must be added to the other, or the fragment keeps a view after unbind.
        target.imgVideoThumb = null;
        target.progressBarVideo = null;
        target.progressBarImage = null;
        target.videoView = null;
        target.imgPlayback = null;
        target.txtVideoCount = null;
        target.aspectRatio = null;
        target.rel_image = null;
        target.mediaImage = null;
        target.reverse = null;
        target.skip = null;
        target.stories = null;
        target.img_close = null;
        target.imgUserProfile = null;
        target.img_audio_profile = null;
        target.txtDisplayName = null;
        target.txt_goto_buzz = null;
        target.imgProfileVerifiedRebuzz = null;
        target.linUser = null;
        target.imgDownArrowRebuzz = null;
        target.txtUserName = null;
        target.txtPostTimeRebuzz = null;
        target.imgVol = null;
        target.txtCaption = null;
        target.imgBuzz = null;
        target.txtTotalBuzz = null;
        target.linBuzzToggle = null;
        target.txtTotalMsg = null;
        target.imgRebuzz = null;
        target.txtTotalReBuzz = null;
        target.llRebuzz = null;
        target.imgLikeUnlike = null;
        target.txtTotalLikes = null;
        target.llVote = null;
        target.relCaption = null;
        target.rel_audio = null;
        target.img_audio_thumbnail = null;
        target.imgaudio = null;
    }
}
