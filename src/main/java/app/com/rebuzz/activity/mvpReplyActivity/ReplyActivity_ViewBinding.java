/*
 * Binds the reply screen's views to the ReplyActivity fields. The constructor looks up fourteen
 * views by resource id under a root view and casts each to its declared type. unbind releases them
 * all and may be called only once. Some fields take ids with other spellings; for example,
 * recyclerView comes from recycler_reply and baseLayout from base_popup_layout.
 */
package app.com.rebuzz.activity.mvpReplyActivity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import app.com.rebuzz.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;

public class ReplyActivity_ViewBinding implements Unbinder {
  private ReplyActivity target;

  @UiThread
  public ReplyActivity_ViewBinding(ReplyActivity target) {
    // With no root given, lookups search the whole activity window through its decor view, so the
    // layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReplyActivity_ViewBinding(ReplyActivity target, View source) {
    this.target = target;

    // Butterknife's required lookup fails when the id is missing or the view is not of the given
    // class. The quoted field name is used in that failure message.
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_reply, "field 'recyclerView'", RecyclerView.class);
    target.pBarReply = Utils.findRequiredViewAsType(source, R.id.pBarReply, "field 'pBarReply'", ProgressBar.class);
    target.baseLayout = Utils.findRequiredViewAsType(source, R.id.base_popup_layout, "field 'baseLayout'", RelativeLayout.class);
    target.pBarLoadmore = Utils.findRequiredViewAsType(source, R.id.pBarLoadmore, "field 'pBarLoadmore'", ProgressBar.class);
    target.txtLoadmore = Utils.findRequiredViewAsType(source, R.id.txtLoadmore, "field 'txtLoadmore'", TextView.class);
    target.txtNoDataFound = Utils.findRequiredViewAsType(source, R.id.txtNoDataFound, "field 'txtNoDataFound'", TextView.class);
    target.relLoadmoreComment = Utils.findRequiredViewAsType(source, R.id.relLoadmoreComment, "field 'relLoadmoreComment'", RelativeLayout.class);
    target.writeReply = Utils.findRequiredViewAsType(source, R.id.writeReply, "field 'writeReply'", TextView.class);
    target.imgSendReply = Utils.findRequiredViewAsType(source, R.id.imgSendReply, "field 'imgSendReply'", ImageView.class);
    target.imgGiphy = Utils.findRequiredViewAsType(source, R.id.imgGiphy, "field 'imgGiphy'", RoundedImageView.class);
    target.imgCloseGiphy = Utils.findRequiredViewAsType(source, R.id.imgCloseGiphy, "field 'imgCloseGiphy'", ImageView.class);
    target.relGifPreview = Utils.findRequiredViewAsType(source, R.id.rel_gif_preview, "field 'relGifPreview'", RelativeLayout.class);
    target.imgCamera = Utils.findRequiredViewAsType(source, R.id.imgCamera, "field 'imgCamera'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReplyActivity target = this.target;
    // A second unbind reaches this line with target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the fields makes any later unbind fail fast.
    this.target = null;

    // Nulling each field drops the activity's references to its views once bindings are released.
    target.imgBack = null;
    target.recyclerView = null;
    target.pBarReply = null;
    target.baseLayout = null;
    target.pBarLoadmore = null;
    target.txtLoadmore = null;
    target.txtNoDataFound = null;
    target.relLoadmoreComment = null;
    target.writeReply = null;
    target.imgSendReply = null;
    target.imgGiphy = null;
    target.imgCloseGiphy = null;
    target.relGifPreview = null;
    target.imgCamera = null;
  }
}
