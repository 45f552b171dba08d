/*
 * Connects each annotated view field of SharePostActivity to its view and clears the fields again
 * on unbind. The one-argument constructor looks views up under the window's decor view, and the
 * two-argument form takes any root. Every lookup is required, so a missing id or a view of the
 * wrong class throws while binding instead of leaving a null field.
 */
package app.com.rebuzz.activity;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.com.rebuzz.R;
import app.com.rebuzz.controls.CircleImageView;
import app.com.rebuzz.controls.CustomEditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * One instance serves one activity. The target reference is dropped on unbind so the binding can't
 * run twice.
 */
public class SharePostActivity_ViewBinding implements Unbinder {
  private SharePostActivity target;

  @UiThread
  public SharePostActivity_ViewBinding(SharePostActivity target) {
    // Uses the decor view so every view in the window's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SharePostActivity_ViewBinding(SharePostActivity target, View source) {
    this.target = target;

    // The quoted field name appears in the error message if the lookup fails.
    target.txtCancel = Utils.findRequiredViewAsType(source, R.id.txtCancel, "field 'txtCancel'", TextView.class);
    target.txtRight = Utils.findRequiredViewAsType(source, R.id.txtRight, "field 'txtRight'", TextView.class);
    target.txtShare = Utils.findRequiredViewAsType(source, R.id.txtShare, "field 'txtShare'", TextView.class);
    target.txtNoDataFound = Utils.findRequiredViewAsType(source, R.id.txtNoDataFound, "field 'txtNoDataFound'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.edtMessage = Utils.findRequiredViewAsType(source, R.id.edtMessage, "field 'edtMessage'", CustomEditText.class);
    target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edtSearch, "field 'edtSearch'", CustomEditText.class);
    target.recyclerSharePost = Utils.findRequiredViewAsType(source, R.id.recyclerSharePost, "field 'recyclerSharePost'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.progressBarLoadMore = Utils.findRequiredViewAsType(source, R.id.progressBarLoadMore, "field 'progressBarLoadMore'", ProgressBar.class);
    target.cbProfileSelect = Utils.findRequiredViewAsType(source, R.id.cbProfileSelect, "field 'cbProfileSelect'", AppCompatCheckBox.class);
    target.cbGroupeShare = Utils.findRequiredViewAsType(source, R.id.cbGroupeShare, "field 'cbGroupeShare'", AppCompatCheckBox.class);
    target.imgUserProfile = Utils.findRequiredViewAsType(source, R.id.imgUserProfile, "field 'imgUserProfile'", CircleImageView.class);
    target.relSetStory = Utils.findRequiredViewAsType(source, R.id.rel_set_story, "field 'relSetStory'", RelativeLayout.class);
    target.relGroupShare = Utils.findRequiredViewAsType(source, R.id.rel_group_share, "field 'relGroupShare'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SharePostActivity target = this.target;
    // A second unbind throws, because target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields after unbinding means later view access fails at once instead of touching
    // stale views.
    target.txtCancel = null;
    target.txtRight = null;
    target.txtShare = null;
    target.txtNoDataFound = null;
    target.toolbar = null;
    target.edtMessage = null;
    target.edtSearch = null;
    target.recyclerSharePost = null;
    target.progressBar = null;
    target.progressBarLoadMore = null;
    target.cbProfileSelect = null;
    target.cbGroupeShare = null;
    target.imgUserProfile = null;
    target.relSetStory = null;
    target.relGroupShare = null;
  }
}
