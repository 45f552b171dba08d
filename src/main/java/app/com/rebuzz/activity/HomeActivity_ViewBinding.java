/*
 * Connects a HomeActivity's view fields to the views in its layout and later releases them.
 * Construction looks up each view by id under a root view and stores it in the matching field.
 * unbind clears those fields again and may be called only once per binding.
 */
package app.com.rebuzz.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import app.com.rebuzz.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target) {
    // With no root given, the search starts from the window's decor view, so the activity's
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // field name goes into that error message.
    target.imgMenuHome = Utils.findRequiredViewAsType(source, R.id.imgMenuHome, "field 'imgMenuHome'", ImageView.class);
    target.imgSearchHome = Utils.findRequiredViewAsType(source, R.id.imgSearchHome, "field 'imgSearchHome'", ImageView.class);
    target.imgHome = Utils.findRequiredViewAsType(source, R.id.imgHome, "field 'imgHome'", ImageView.class);
    target.imgCategoryHome = Utils.findRequiredViewAsType(source, R.id.imgCategoryHome, "field 'imgCategoryHome'", ImageView.class);
    target.imgProfileHome = Utils.findRequiredViewAsType(source, R.id.imgProfileHome, "field 'imgProfileHome'", ImageView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeActivity target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgMenuHome = null;
    target.imgSearchHome = null;
    target.imgHome = null;
    target.imgCategoryHome = null;
    target.imgProfileHome = null;
    target.viewPager = null;
  }
}
