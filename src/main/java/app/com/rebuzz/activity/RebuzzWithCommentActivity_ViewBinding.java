/*
 * Attaches the views of RebuzzWithCommentActivity to its fields by resource id, and detaches them
 * again. Construction binds each field in one pass against either the decor view or a supplied
 * root view. unbind first clears its own target and then nulls the same fields, so one binding can
 * be unbound only once.
 */
package app.com.rebuzz.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import app.com.rebuzz.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class RebuzzWithCommentActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind, and is null afterwards.
   */
  private RebuzzWithCommentActivity target;

  @UiThread
  public RebuzzWithCommentActivity_ViewBinding(RebuzzWithCommentActivity target) {
    // Delegates to the two-argument constructor with the decor view, which requires the content
    // view to be set already.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RebuzzWithCommentActivity_ViewBinding(RebuzzWithCommentActivity target, View source) {
    // Each lookup below throws IllegalStateException when its id is missing under source or the
    // view has another type. Fields assigned before the failing lookup stay assigned.
    this.target = target;

    target.imgClose = Utils.findRequiredViewAsType(source, R.id.imgClose, "field 'imgClose'", ImageView.class);
    target.imgUserpprofile = Utils.findRequiredViewAsType(source, R.id.imgUserpprofile, "field 'imgUserpprofile'", ImageView.class);
    target.imgVideoThumbnail = Utils.findRequiredViewAsType(source, R.id.imgVideoThumbnail, "field 'imgVideoThumbnail'", ImageView.class);
    target.imgPlay = Utils.findRequiredViewAsType(source, R.id.imgPlay, "field 'imgPlay'", ImageView.class);
    target.btn_add_rebuzz = Utils.findRequiredViewAsType(source, R.id.btn_add_rebuzz, "field 'btn_add_rebuzz'", Button.class);
    // edt_comment is looked up as a TextView, so its field must be declared as TextView or a
    // supertype.
    target.edt_comment = Utils.findRequiredViewAsType(source, R.id.edt_comment, "field 'edt_comment'", TextView.class);
    target.txtUserName = Utils.findRequiredViewAsType(source, R.id.txtUserName, "field 'txtUserName'", TextView.class);
    target.txtDescription = Utils.findRequiredViewAsType(source, R.id.txtDescription, "field 'txtDescription'", TextView.class);
    target.txtCount = Utils.findRequiredViewAsType(source, R.id.txtCount, "field 'txtCount'", TextView.class);
    target.relMainImages = Utils.findRequiredViewAsType(source, R.id.relMainImages, "field 'relMainImages'", RelativeLayout.class);
    target.relMainVideo = Utils.findRequiredViewAsType(source, R.id.relMainVideo, "field 'relMainVideo'", RelativeLayout.class);
    target.relMainAudio = Utils.findRequiredViewAsType(source, R.id.relMainAudio, "field 'relMainAudio'", RelativeLayout.class);
    // Only the ViewPager itself is bound here; no adapter is attached by this class.
    target.viewPagerPostItem = Utils.findRequiredViewAsType(source, R.id.viewPagerPostItem, "field 'viewPagerPostItem'", ViewPager.class);
    target.imgGiphy = Utils.findRequiredViewAsType(source, R.id.imgGiphy, "field 'imgGiphy'", ImageView.class);
    target.imgGifPreview = Utils.findRequiredViewAsType(source, R.id.imgGifPreview, "field 'imgGifPreview'", ImageView.class);
    target.imgCloseGiphy = Utils.findRequiredViewAsType(source, R.id.imgCloseGiphy, "field 'imgCloseGiphy'", ImageView.class);
    target.gifProgressBar = Utils.findRequiredViewAsType(source, R.id.gifProgressBar, "field 'gifProgressBar'", ProgressBar.class);
    // The field relGifPreview maps to the id rel_gif_preview, so field and id names differ; follow
    // the id when changing the layout.
    target.relGifPreview = Utils.findRequiredViewAsType(source, R.id.rel_gif_preview, "field 'relGifPreview'", RelativeLayout.class);
    target.poll_linear_layout = Utils.findRequiredViewAsType(source, R.id.poll_linear_layout, "field 'poll_linear_layout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RebuzzWithCommentActivity target = this.target;
    // Fails on a repeated call, since target is cleared right after the first check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field set in the constructor so the activity holds no view references after
    // unbind. This list and the constructor's must stay in step.
    target.imgClose = null;
    target.imgUserpprofile = null;
    target.imgVideoThumbnail = null;
    target.imgPlay = null;
    target.btn_add_rebuzz = null;
    target.edt_comment = null;
    target.txtUserName = null;
    target.txtDescription = null;
    target.txtCount = null;
    target.relMainImages = null;
    target.relMainVideo = null;
    target.relMainAudio = null;
    target.viewPagerPostItem = null;
    target.imgGiphy = null;
    target.imgGifPreview = null;
    target.imgCloseGiphy = null;
    target.gifProgressBar = null;
    target.relGifPreview = null;
    target.poll_linear_layout = null;
  }
}
