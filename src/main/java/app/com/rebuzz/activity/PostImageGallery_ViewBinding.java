/*
 * Fills seventeen view fields of PostImageGallery from its layout and sets them back to null in
 * unbind. The single-argument constructor searches the window's decor view, while the two-argument
 * form takes any root view. Unbind may run only once per binding.
 */
package app.com.rebuzz.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.com.rebuzz.R;
import app.com.rebuzz.controls.ViewPagerFixed;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PostImageGallery_ViewBinding implements Unbinder {
    private PostImageGallery target;

    @UiThread
    public PostImageGallery_ViewBinding(PostImageGallery target) {
        // The decor view holds the whole window content, so every id in the activity's layout can
        // be found from it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PostImageGallery_ViewBinding(PostImageGallery target, View source) {
        // Holds the activity until unbind; a null value marks the bindings as already cleared.
        this.target = target;

        // The field named viewpager is filled from the view_pager id and must be a ViewPagerFixed,
        // or the lookup fails.
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewpager'", ViewPagerFixed.class);
        // Each field's declared class must match its layout view: two RelativeLayouts, three
        // LinearLayouts, five TextViews and six ImageViews below. A mismatch fails with the quoted
        // field name.
        target.toolbar_image_gallery = Utils.findRequiredViewAsType(source, R.id.toolbar_image_gallery, "field 'toolbar_image_gallery'", RelativeLayout.class);
        target.rel_caption = Utils.findRequiredViewAsType(source, R.id.rel_caption, "field 'rel_caption'", RelativeLayout.class);
        target.txtToolbarTitle = Utils.findRequiredViewAsType(source, R.id.txtToolbarTitle, "field 'txtToolbarTitle'", TextView.class);
        target.img_more = Utils.findRequiredViewAsType(source, R.id.img_more, "field 'img_more'", ImageView.class);
        target.imgGifPreviewComment = Utils.findRequiredViewAsType(source, R.id.imgGifPreviewComment, "field 'imgGifPreviewComment'", ImageView.class);
        target.backarrow = Utils.findRequiredViewAsType(source, R.id.backarrow, "field 'backarrow'", ImageView.class);
        target.imgLikeUnlike = Utils.findRequiredViewAsType(source, R.id.imgLikeUnlike, "field 'imgLikeUnlike'", ImageView.class);
        target.txtTotalBuzz = Utils.findRequiredViewAsType(source, R.id.txtTotalBuzz, "field 'txtTotalBuzz'", TextView.class);
        target.txtTotalMsg = Utils.findRequiredViewAsType(source, R.id.txtTotalMsg, "field 'txtTotalMsg'", TextView.class);
        target.txtTotalReBuzz = Utils.findRequiredViewAsType(source, R.id.txtTotalReBuzz, "field 'txtTotalReBuzz'", TextView.class);
        target.txtTotalLikes = Utils.findRequiredViewAsType(source, R.id.txtTotalLikes, "field 'txtTotalLikes'", TextView.class);
        target.imgBuzz = Utils.findRequiredViewAsType(source, R.id.imgBuzz, "field 'imgBuzz'", ImageView.class);
        target.llVote = Utils.findRequiredViewAsType(source, R.id.llVote, "field 'llVote'", LinearLayout.class);
        target.llRebuzz = Utils.findRequiredViewAsType(source, R.id.llRebuzz, "field 'llRebuzz'", LinearLayout.class);
        target.lin_buzz_toggle = Utils.findRequiredViewAsType(source, R.id.lin_buzz_toggle, "field 'lin_buzz_toggle'", LinearLayout.class);
        target.imgRebuzz = Utils.findRequiredViewAsType(source, R.id.imgRebuzz, "field 'imgRebuzz'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PostImageGallery target = this.target;
        // Throws on a second call because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field set in the constructor is reset here; a field added there needs a matching
        // line here so its view is released.
        target.viewpager = null;
        target.toolbar_image_gallery = null;
        target.rel_caption = null;
        target.txtToolbarTitle = null;
        target.img_more = null;
        target.imgGifPreviewComment = null;
        target.backarrow = null;
        target.imgLikeUnlike = null;
        target.txtTotalBuzz = null;
        target.txtTotalMsg = null;
        target.txtTotalReBuzz = null;
        target.txtTotalLikes = null;
        target.imgBuzz = null;
        target.llVote = null;
        target.llRebuzz = null;
        target.lin_buzz_toggle = null;
        target.imgRebuzz = null;
    }
}
