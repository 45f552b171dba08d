package app.com.rebuzz.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import app.com.rebuzz.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.material.appbar.AppBarLayout;

/** Binds GroupInfoActivity's view fields to the views with matching ids, and clears them again on unbind. */
public class GroupInfoActivity_ViewBinding implements Unbinder {
  private GroupInfoActivity target;

  @UiThread
  public GroupInfoActivity_ViewBinding(GroupInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupInfoActivity_ViewBinding(GroupInfoActivity target, View source) {
    this.target = target;

    target.imgHeaderHome = Utils.findRequiredViewAsType(source, R.id.imgHeaderHome, "field 'imgHeaderHome'", ImageView.class);
    target.imgMenu = Utils.findRequiredViewAsType(source, R.id.imgMenu, "field 'imgMenu'", ImageView.class);
    target.groupImage = Utils.findRequiredViewAsType(source, R.id.group_image, "field 'groupImage'", ImageView.class);
    target.editGroup = Utils.findRequiredViewAsType(source, R.id.edit_group, "field 'editGroup'", ImageView.class);
    target.groupName = Utils.findRequiredViewAsType(source, R.id.group_name, "field 'groupName'", TextView.class);
    target.groupCreatedDate = Utils.findRequiredViewAsType(source, R.id.group_created_date, "field 'groupCreatedDate'", TextView.class);
    target.rvGroupInfo = Utils.findRequiredViewAsType(source, R.id.rvGroupInfo, "field 'rvGroupInfo'", RecyclerView.class);
    target.rel_add_member = Utils.findRequiredViewAsType(source, R.id.rel_add_member, "field 'rel_add_member'", RelativeLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.appBar = Utils.findRequiredViewAsType(source, R.id.appBar, "field 'appBar'", AppBarLayout.class);
    target.aspectRatioImg = Utils.findRequiredViewAsType(source, R.id.aspectRatioImg, "field 'aspectRatioImg'", AspectRatioFrameLayout.class);
    target.rel_delete_group = Utils.findRequiredViewAsType(source, R.id.rel_delete_group, "field 'rel_delete_group'", RelativeLayout.class);
    target.participate_divider = Utils.findRequiredViewAsType(source, R.id.participate_divider, "field 'participate_divider'", View.class);
    target.group_divider = Utils.findRequiredViewAsType(source, R.id.group_divider, "field 'group_divider'", View.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgHeaderHome = null;
    target.imgMenu = null;
    target.groupImage = null;
    target.editGroup = null;
    target.groupName = null;
    target.groupCreatedDate = null;
    target.rvGroupInfo = null;
    target.rel_add_member = null;
    target.toolbar = null;
    target.appBar = null;
    target.aspectRatioImg = null;
    target.rel_delete_group = null;
    target.participate_divider = null;
    target.group_divider = null;
    target.progressBar = null;
  }
}
