/*
 * Connects FollowersActivity's toolbar, pager and tab fields to views in a layout and clears them
 * again. The one-argument constructor searches the activity's window decor view, so it needs
 * setContentView to have run. Each required lookup fails at bind time if its view is missing or of
 * the wrong type.
 */
package app.com.rebuzz.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import app.com.rebuzz.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

public class FollowersActivity_ViewBinding implements Unbinder {
  private FollowersActivity target;

  @UiThread
  public FollowersActivity_ViewBinding(FollowersActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FollowersActivity_ViewBinding(FollowersActivity target, View source) {
    this.target = target;

    // Each lookup casts the found view to the field's declared type, and the quoted name
    // identifies the field if it fails.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.viewpagerFollower = Utils.findRequiredViewAsType(source, R.id.viewpagerFollower, "field 'viewpagerFollower'", ViewPager.class);
    target.tabsFollower = Utils.findRequiredViewAsType(source, R.id.tabsFollower, "field 'tabsFollower'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FollowersActivity target = this.target;
    // A null target means unbind already ran, so a second call throws instead of clearing fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.viewpagerFollower = null;
    target.tabsFollower = null;
  }
}
