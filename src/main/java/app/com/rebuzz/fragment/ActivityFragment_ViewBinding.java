/*
 * Finds the toolbar, menu icon, tab strip and pager of the fragment's layout by id and stores them
 * in its fields. The constructor must run first with the root view; unbind then nulls the four
 * fields, and a second unbind throws.
 */
package app.com.rebuzz.fragment;

import android.view.View;
import android.widget.ImageView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;
import app.com.rebuzz.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.google.android.material.tabs.TabLayout;

/** Binds ActivityFragment's view fields to the views with matching ids, and clears them again on unbind. */
public class ActivityFragment_ViewBinding implements Unbinder {
  private ActivityFragment target;

  @UiThread
  public ActivityFragment_ViewBinding(ActivityFragment target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException if the id is absent or the view has another class.
    target.imgMenuItem = Utils.findRequiredViewAsType(source, R.id.imgMenuItem, "field 'imgMenuItem'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tabsActivity = Utils.findRequiredViewAsType(source, R.id.tabsActivity, "field 'tabsActivity'", TabLayout.class);
    target.activityViewpager = Utils.findRequiredViewAsType(source, R.id.activityViewpager, "field 'activityViewpager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting target to null first makes any later unbind hit the check above.
    this.target = null;

    target.imgMenuItem = null;
    target.toolbar = null;
    target.tabsActivity = null;
    target.activityViewpager = null;
  }
}
