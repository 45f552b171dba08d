/*
 * Finds twenty-three views under a root view and stores each in a field of a
 * FullScreenVideoActivity, then sets all those fields back to null on unbind. The activity's
 * layout has to be in place before construction, because every lookup is required and fails if its
 * id is missing. The target field records whether the bindings are still live, so unbind works
 * once and throws on any later call.
 */
package app.com.rebuzz.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.com.rebuzz.R;
import app.com.rebuzz.controls.MyVideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;

public class FullScreenVideoActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; null here means the bindings have been cleared.
   */
  private FullScreenVideoActivity target;

  @UiThread
  public FullScreenVideoActivity_ViewBinding(FullScreenVideoActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set or the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FullScreenVideoActivity_ViewBinding(FullScreenVideoActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type, and the quoted
    // field name goes into that error message. A failure partway through leaves the fields
    // assigned before it set and the rest unset.
    target.imgVideoThumb = Utils.findRequiredViewAsType(source, R.id.imgVideoThumb, "field 'imgVideoThumb'", ImageView.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", MyVideoView.class);
    target.imgPlayback = Utils.findRequiredViewAsType(source, R.id.img_playback, "field 'imgPlayback'", ImageView.class);
    target.txtVideoCount = Utils.findRequiredViewAsType(source, R.id.txtVideoCount, "field 'txtVideoCount'", TextView.class);
    target.imgVol = Utils.findRequiredViewAsType(source, R.id.img_vol, "field 'imgVol'", ImageView.class);
    target.progressBarVideo = Utils.findRequiredViewAsType(source, R.id.progressBarVideo, "field 'progressBarVideo'", ProgressBar.class);
    target.aspectRatio = Utils.findRequiredViewAsType(source, R.id.aspectRatio, "field 'aspectRatio'", AspectRatioFrameLayout.class);
    target.imageViewLike = Utils.findRequiredViewAsType(source, R.id.imageViewLike, "field 'imageViewLike'", ImageView.class);
    target.backarrow = Utils.findRequiredViewAsType(source, R.id.backarrow, "field 'backarrow'", ImageView.class);
    target.txtToolbarTitle = Utils.findRequiredViewAsType(source, R.id.txtToolbarTitle, "field 'txtToolbarTitle'", TextView.class);
    target.imgMore = Utils.findRequiredViewAsType(source, R.id.img_more, "field 'imgMore'", ImageView.class);
    target.toolbarImageGallery = Utils.findRequiredViewAsType(source, R.id.toolbar_image_gallery, "field 'toolbarImageGallery'", RelativeLayout.class);
    target.txtCaption = Utils.findRequiredViewAsType(source, R.id.txt_caption, "field 'txtCaption'", TextView.class);
    target.txtTotalBuzz = Utils.findRequiredViewAsType(source, R.id.txtTotalBuzz, "field 'txtTotalBuzz'", TextView.class);
    target.txtTotalMsg = Utils.findRequiredViewAsType(source, R.id.txtTotalMsg, "field 'txtTotalMsg'", TextView.class);
    target.imgRebuzz = Utils.findRequiredViewAsType(source, R.id.imgRebuzz, "field 'imgRebuzz'", ImageView.class);
    target.txtTotalReBuzz = Utils.findRequiredViewAsType(source, R.id.txtTotalReBuzz, "field 'txtTotalReBuzz'", TextView.class);
    target.llRebuzz = Utils.findRequiredViewAsType(source, R.id.llRebuzz, "field 'llRebuzz'", LinearLayout.class);
    target.imgLikeUnlike = Utils.findRequiredViewAsType(source, R.id.imgLikeUnlike, "field 'imgLikeUnlike'", ImageView.class);
    target.txtTotalLikes = Utils.findRequiredViewAsType(source, R.id.txtTotalLikes, "field 'txtTotalLikes'", TextView.class);
    target.llVote = Utils.findRequiredViewAsType(source, R.id.llVote, "field 'llVote'", LinearLayout.class);
    target.lin_buzz_toggle = Utils.findRequiredViewAsType(source, R.id.lin_buzz_toggle, "field 'lin_buzz_toggle'", LinearLayout.class);
    target.relCaption = Utils.findRequiredViewAsType(source, R.id.rel_caption, "field 'relCaption'", RelativeLayout.class);
  }

  /**
   * Callable once per binding; a second call finds target null and throws.
   */
  @Override
  @CallSuper
  public void unbind() {
    FullScreenVideoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before nulling the fields marks the binding as used, so a repeated unbind
    // fails at the check above.
    this.target = null;

    // Nulls every view field so the activity stops referencing its views; code that touches these
    // fields after unbind gets null.
    target.imgVideoThumb = null;
    target.videoView = null;
    target.imgPlayback = null;
    target.txtVideoCount = null;
    target.imgVol = null;
    target.progressBarVideo = null;
    target.aspectRatio = null;
    target.imageViewLike = null;
    target.backarrow = null;
    target.txtToolbarTitle = null;
    target.imgMore = null;
    target.toolbarImageGallery = null;
    target.txtCaption = null;
    target.txtTotalBuzz = null;
    target.txtTotalMsg = null;
    target.imgRebuzz = null;
    target.txtTotalReBuzz = null;
    target.llRebuzz = null;
    target.imgLikeUnlike = null;
    target.txtTotalLikes = null;
    target.llVote = null;
    target.lin_buzz_toggle = null;
    // This is the last field cleared, matching the final lookup in the constructor.
    target.relCaption = null;
  }
}
