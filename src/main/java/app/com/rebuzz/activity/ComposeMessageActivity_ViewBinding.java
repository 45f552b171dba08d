/*
 * Connects ComposeMessageActivity's seven annotated view fields to views in its layout, and unbind
 * sets the same fields back to null. The one-argument constructor searches the window's decor
 * view, so it must run after setContentView, as onCreate does through ButterKnife.bind.
 */
package app.com.rebuzz.activity;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.com.rebuzz.R;
import app.com.rebuzz.controls.CustomEditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ComposeMessageActivity_ViewBinding implements Unbinder {
  private ComposeMessageActivity target;

  @UiThread
  public ComposeMessageActivity_ViewBinding(ComposeMessageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ComposeMessageActivity_ViewBinding(ComposeMessageActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type. The quoted
    // field name goes into that error message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.findPeopleRecyclerView, "field 'recyclerView'", RecyclerView.class);
    target.customEditText = Utils.findRequiredViewAsType(source, R.id.edtSearch, "field 'customEditText'", CustomEditText.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.progressBarLoadMore = Utils.findRequiredViewAsType(source, R.id.progressBarLoadMore, "field 'progressBarLoadMore'", ProgressBar.class);
    target.txtNoDataFound = Utils.findRequiredViewAsType(source, R.id.txtNoDataFound, "field 'txtNoDataFound'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ComposeMessageActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws here instead of nulling the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;
    target.customEditText = null;
    target.swipeRefresh = null;
    target.progressBar = null;
    target.progressBarLoadMore = null;
    target.txtNoDataFound = null;
  }
}
