/*
 * Fills the view fields of an ImageReorderActivity from its layout, including the draggable list,
 * the toolbar and the menu icons, and empties them again on unbind. Binding has to happen before
 * any of those fields are read, and unbind may run only once.
 */
package app.com.rebuzz.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import app.com.rebuzz.R;
import app.com.rebuzz.dragrecyclerview.DragListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ImageReorderActivity_ViewBinding implements Unbinder {
  private ImageReorderActivity target;

  @UiThread
  public ImageReorderActivity_ViewBinding(ImageReorderActivity target) {
    // Uses the window's decor view as the search root, which requires setContentView to have run
    // first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImageReorderActivity_ViewBinding(ImageReorderActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view is not of the requested class, naming
    // the field in the message.
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.imgEdit = Utils.findRequiredViewAsType(source, R.id.img_edit, "field 'imgEdit'", ImageView.class);
    target.imgDelete = Utils.findRequiredViewAsType(source, R.id.img_delete, "field 'imgDelete'", ImageView.class);
    target.imgDone = Utils.findRequiredViewAsType(source, R.id.img_done, "field 'imgDone'", ImageView.class);
    target.linMenu = Utils.findRequiredViewAsType(source, R.id.lin_menu, "field 'linMenu'", LinearLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mDragListView = Utils.findRequiredViewAsType(source, R.id.drag_list_view, "field 'mDragListView'", DragListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageReorderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind hit the check above and throw.
    this.target = null;

    target.imgBack = null;
    target.imgEdit = null;
    target.imgDelete = null;
    target.imgDone = null;
    target.linMenu = null;
    target.toolbar = null;
    target.mDragListView = null;
  }
}
