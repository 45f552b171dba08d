/*
 * Wires the views of a post-preview screen into fields of a BuzzPreviewActivity and later lets
 * them go. The constructor looks up each view by its resource id under a root view and stores it
 * in the activity field of the same name, failing at once if any view is missing or has the wrong
 * type. unbind then sets every one of those fields back to null. The binding keeps its activity in
 * a single field, which is non-null from construction until unbind and guards against a second
 * unbind. Binding must happen after the activity's layout is in place.
 */
package app.com.rebuzz.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import app.com.rebuzz.R;
import app.com.rebuzz.controls.CircleImageView;
import app.com.rebuzz.controls.MyVideoView;
import app.com.rebuzz.controls.SocialTextView;
import app.com.rebuzz.linkpreview.WebLinkView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;

public class BuzzPreviewActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; null means the bindings were already released,
     * and unbind uses exactly that as its guard.
     */
    private BuzzPreviewActivity target;

    /**
     * Convenience form that binds against the window's decor view, so every id is searched across
     * the whole window content; the activity must already have set its content view or the first
     * required lookup throws.
     */
    @UiThread
    public BuzzPreviewActivity_ViewBinding(BuzzPreviewActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each field is filled through a required lookup: ButterKnife's Utils throws
     * IllegalStateException if the id is not found under source, using the description string to
     * name the field, and it also fails if the view cannot be cast to the given class. A layout
     * lacking any of these ids therefore fails here, at bind time, instead of with a
     * NullPointerException later. Because this class writes straight into the activity's fields,
     * those fields cannot be private.
     */
    @UiThread
    public BuzzPreviewActivity_ViewBinding(BuzzPreviewActivity target, View source) {
        this.target = target;

        target.imgPostLike = Utils.findRequiredViewAsType(source, R.id.imgPostLike, "field 'imgPostLike'", ImageView.class);
        target.txtRebuzzName = Utils.findRequiredViewAsType(source, R.id.txtRebuzzName, "field 'txtRebuzzName'", TextView.class);
        target.linPostRebuzz = Utils.findRequiredViewAsType(source, R.id.linPostRebuzz, "field 'linPostRebuzz'", LinearLayout.class);
        target.imgUserProfile = Utils.findRequiredViewAsType(source, R.id.imgUserProfile, "field 'imgUserProfile'", CircleImageView.class);
        target.txtHashTagProfile = Utils.findRequiredViewAsType(source, R.id.txtHashTagProfile, "field 'txtHashTagProfile'", TextView.class);
        target.frmProfile = Utils.findRequiredViewAsType(source, R.id.frmProfile, "field 'frmProfile'", FrameLayout.class);
        target.txtHashTagName = Utils.findRequiredViewAsType(source, R.id.txtHashTagName, "field 'txtHashTagName'", TextView.class);
        target.txtDisplayName = Utils.findRequiredViewAsType(source, R.id.txtDisplayName, "field 'txtDisplayName'", TextView.class);
        target.imgProfileVerified = Utils.findRequiredViewAsType(source, R.id.imgProfileVerified, "field 'imgProfileVerified'", ImageView.class);
        target.txtUserName = Utils.findRequiredViewAsType(source, R.id.txtUserName, "field 'txtUserName'", TextView.class);
        target.txtPostTime = Utils.findRequiredViewAsType(source, R.id.txtPostTime, "field 'txtPostTime'", TextView.class);
        target.textDescription = Utils.findRequiredViewAsType(source, R.id.textDescription, "field 'textDescription'", SocialTextView.class);
        target.imgGifPreview = Utils.findRequiredViewAsType(source, R.id.imgGifPreview, "field 'imgGifPreview'", ImageView.class);
        target.webLinkPreview = Utils.findRequiredViewAsType(source, R.id.webLinkPreview, "field 'webLinkPreview'", WebLinkView.class);
        // The id and the field have different names; the description string carries the field
        // name, so a failure message points at imgPlayStop, not at the id.
        target.imgPlayStop = Utils.findRequiredViewAsType(source, R.id.img_play_stop, "field 'imgPlayStop'", ImageView.class);
        target.seekBarAudioProgress = Utils.findRequiredViewAsType(source, R.id.seekBarAudioProgress, "field 'seekBarAudioProgress'", SeekBar.class);
        target.txtTiming = Utils.findRequiredViewAsType(source, R.id.txtTiming, "field 'txtTiming'", TextView.class);
        target.txtTimingFixed = Utils.findRequiredViewAsType(source, R.id.txtTimingFixed, "field 'txtTimingFixed'", TextView.class);
        target.llTiming = Utils.findRequiredViewAsType(source, R.id.llTiming, "field 'llTiming'", LinearLayout.class);
        target.relMainAudio = Utils.findRequiredViewAsType(source, R.id.relMainAudio, "field 'relMainAudio'", RelativeLayout.class);
        target.relMainVideo = Utils.findRequiredViewAsType(source, R.id.relMainVideo, "field 'relMainVideo'", RelativeLayout.class);
        target.imageViewVideoThumb = Utils.findRequiredViewAsType(source, R.id.imageViewVideoThumb, "field 'imageViewVideoThumb'", ImageView.class);
        target.viewPagerPostItem = Utils.findRequiredViewAsType(source, R.id.viewPagerPostItem, "field 'viewPagerPostItem'", ViewPager.class);
        target.txtCount = Utils.findRequiredViewAsType(source, R.id.txtCount, "field 'txtCount'", TextView.class);
        target.aspectRatioImg = Utils.findRequiredViewAsType(source, R.id.aspectRatioImg, "field 'aspectRatioImg'", AspectRatioFrameLayout.class);
        target.aspectRatioVideo = Utils.findRequiredViewAsType(source, R.id.aspectRatioVideo, "field 'aspectRatioVideo'", AspectRatioFrameLayout.class);
        target.txtPost = Utils.findRequiredViewAsType(source, R.id.txtPost, "field 'txtPost'", TextView.class);
        target.txtEdit = Utils.findRequiredViewAsType(source, R.id.txtEdit, "field 'txtEdit'", TextView.class);
        target.boost = Utils.findRequiredViewAsType(source, R.id.boost, "field 'boost'", LinearLayout.class);
        target.poll_linear_layout = Utils.findRequiredViewAsType(source, R.id.poll_linear_layout, "field 'poll_linear_layout'", LinearLayout.class);
        // Uses the untyped lookup, so this field gets the view as found, with no class check; only
        // its presence is enforced.
        target.view_seprator = Utils.findRequiredView(source, R.id.view_seprator, "field 'view_seprator'");
        target.relMainImages = Utils.findRequiredViewAsType(source, R.id.relMainImages, "field 'relMainImages'", RelativeLayout.class);
        target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", MyVideoView.class);
        target.imgVol = Utils.findRequiredViewAsType(source, R.id.img_vol, "field 'imgVol'", ImageView.class);
        target.imgPlayback = Utils.findRequiredViewAsType(source, R.id.img_playback, "field 'imgPlayback'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BuzzPreviewActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are touched, so any later call, including a repeated one, hits
        // the guard above.
        this.target = null;

        // Each field set in the constructor is nulled here one for one; a binding added to the
        // constructor needs a matching line here, or the activity keeps holding that view after
        // unbind.
        target.imgPostLike = null;
        target.txtRebuzzName = null;
        target.linPostRebuzz = null;
        target.imgUserProfile = null;
        target.txtHashTagProfile = null;
        target.frmProfile = null;
        target.txtHashTagName = null;
        target.txtDisplayName = null;
        target.imgProfileVerified = null;
        target.txtUserName = null;
        target.txtPostTime = null;
        target.textDescription = null;
        target.imgGifPreview = null;
        target.webLinkPreview = null;
        target.imgPlayStop = null;
        target.seekBarAudioProgress = null;
        target.txtTiming = null;
        target.txtTimingFixed = null;
        target.llTiming = null;
        target.relMainAudio = null;
        target.relMainVideo = null;
        target.imageViewVideoThumb = null;
        target.viewPagerPostItem = null;
        target.txtCount = null;
        target.aspectRatioImg = null;
        target.aspectRatioVideo = null;
        target.txtPost = null;
        target.txtEdit = null;
        target.boost = null;
        target.poll_linear_layout = null;
        target.view_seprator = null;
        target.relMainImages = null;
        target.videoView = null;
        target.imgVol = null;
        target.imgPlayback = null;
    }
}
