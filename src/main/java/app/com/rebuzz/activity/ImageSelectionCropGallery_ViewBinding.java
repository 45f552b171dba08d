/*
 * Binds the back, done, delete and edit icons, the toolbar, the thumbnail RecyclerView and the
 * ViewPager of an ImageSelectionCropGallery to their layout views, and nulls those fields on
 * unbind. The activity binds before it attaches its listeners and adapters, which read these
 * fields.
 */
package app.com.rebuzz.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.com.rebuzz.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ImageSelectionCropGallery_ViewBinding implements Unbinder {
  private ImageSelectionCropGallery target;

  @UiThread
  public ImageSelectionCropGallery_ViewBinding(ImageSelectionCropGallery target) {
    // Searching from the decor view means the content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImageSelectionCropGallery_ViewBinding(ImageSelectionCropGallery target, View source) {
    this.target = target;

    // Throws if a view is missing or not of the stated class, with the quoted field name in the
    // message.
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.imgDone = Utils.findRequiredViewAsType(source, R.id.img_done, "field 'imgDone'", ImageView.class);
    target.img_delete = Utils.findRequiredViewAsType(source, R.id.img_delete, "field 'img_delete'", ImageView.class);
    target.img_edit = Utils.findRequiredViewAsType(source, R.id.img_edit, "field 'img_edit'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageSelectionCropGallery target = this.target;
    // Only one unbind per binding; a repeat throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.imgDone = null;
    target.img_delete = null;
    target.img_edit = null;
    target.toolbar = null;
    target.viewPager = null;
    target.recyclerView = null;
  }
}
