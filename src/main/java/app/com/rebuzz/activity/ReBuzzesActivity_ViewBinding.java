/*
 * Binds the toolbar, pager and tab layout of ReBuzzesActivity by id when the activity calls
 * ButterKnife.bind. It clears the three fields again on unbind, which throws if called a second
 * time.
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

public class ReBuzzesActivity_ViewBinding implements Unbinder {
  private ReBuzzesActivity target;

  @UiThread
  public ReBuzzesActivity_ViewBinding(ReBuzzesActivity target) {
    // Uses the window decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReBuzzesActivity_ViewBinding(ReBuzzesActivity target, View source) {
    this.target = target;

    // If any of these ids is missing from the layout the lookup throws, which aborts the
    // activity's onCreate at its bind call.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.viewpagerBuzzes = Utils.findRequiredViewAsType(source, R.id.viewpagerBuzzes, "field 'viewpagerBuzzes'", ViewPager.class);
    target.tabsBuzzes = Utils.findRequiredViewAsType(source, R.id.tabsBuzzes, "field 'tabsBuzzes'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReBuzzesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before the fields, so a repeated unbind reaches the throw above.
    this.target = null;

    target.toolbar = null;
    target.viewpagerBuzzes = null;
    target.tabsBuzzes = null;
  }
}
