/*
 * Connects CreateGroupActivity's fourteen view fields to views in its layout by id, and clears
 * them again on unbind. The first constructor searches the window's decor view, so the layout must
 * already be set; the second constructor accepts any view to search. Binding stops at the first id
 * that is absent or of another type.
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

public class CreateGroupActivity_ViewBinding implements Unbinder {
  private CreateGroupActivity target;

  @UiThread
  public CreateGroupActivity_ViewBinding(CreateGroupActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateGroupActivity_ViewBinding(CreateGroupActivity target, View source) {
    this.target = target;

    // Each lookup searches source by id. findRequiredViewAsType throws if the view is missing or
    // cannot be cast to the given class, and names the field in its message.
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
    target.imgUserProfile = Utils.findRequiredViewAsType(source, R.id.imgUserProfile, "field 'imgUserProfile'", CircleImageView.class);
    // The two layout ids, rel_set_story and rel_group_share, use underscores, while the fields
    // they fill are camel-cased.
    target.relSetStory = Utils.findRequiredViewAsType(source, R.id.rel_set_story, "field 'relSetStory'", RelativeLayout.class);
    target.relGroupShare = Utils.findRequiredViewAsType(source, R.id.rel_group_share, "field 'relGroupShare'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateGroupActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeated call reaches the check above and throws.
    this.target = null;

    // After this each bound field is null, so the activity must not touch these views until it is
    // bound again.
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
    target.imgUserProfile = null;
    target.relSetStory = null;
    target.relGroupShare = null;
  }
}
