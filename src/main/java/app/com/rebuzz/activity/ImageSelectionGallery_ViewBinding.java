/*
 * Fills the gallery activity's view fields by looking up each id under a root view, and sets them
 * back to null on unbind.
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

public class ImageSelectionGallery_ViewBinding implements Unbinder {
    private ImageSelectionGallery target;

    @UiThread
    public ImageSelectionGallery_ViewBinding(ImageSelectionGallery target) {
        // Uses the window's decor view as the root, so ids are searched across the whole window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ImageSelectionGallery_ViewBinding(ImageSelectionGallery target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field if the id is missing or the view has
        // another type, so binding stops at the first missing view.
        target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
        target.imgDone = Utils.findRequiredViewAsType(source, R.id.img_done, "field 'imgDone'", ImageView.class);
        target.img_delete = Utils.findRequiredViewAsType(source, R.id.img_delete, "field 'img_delete'", ImageView.class);
        target.img_edit = Utils.findRequiredViewAsType(source, R.id.img_edit, "field 'img_edit'", ImageView.class);
        target.img_reorder = Utils.findRequiredViewAsType(source, R.id.img_reorder, "field 'img_reorder'", ImageView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ImageSelectionGallery target = this.target;
        // A second unbind fails here instead of clearing fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is dropped first, so this binding holds no reference to the activity after
        // unbind.
        this.target = null;

        target.imgBack = null;
        target.imgDone = null;
        target.img_delete = null;
        target.img_edit = null;
        target.img_reorder = null;
        target.toolbar = null;
        target.viewPager = null;
        target.recyclerView = null;
    }
}
