/*
 * Connects FindPeopleActivity's view fields to views in a layout and detaches them again. The
 * one-argument constructor searches the activity's window decor view, so setContentView must
 * already have run. The two-argument constructor accepts any root view. Each lookup is required,
 * so a missing view, or one of another type, fails at bind time, and the quoted field name
 * identifies which field failed. unbind clears the same seven fields.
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

public class FindPeopleActivity_ViewBinding implements Unbinder {
  private FindPeopleActivity target;

  @UiThread
  public FindPeopleActivity_ViewBinding(FindPeopleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FindPeopleActivity_ViewBinding(FindPeopleActivity target, View source) {
    this.target = target;

    // Each view is looked up by id and cast to the field's type before it is stored on the
    // activity.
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
    FindPeopleActivity target = this.target;
    // target doubles as the bound flag: the first unbind sets it to null, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's view fields become null, so any later access to them needs a new bind.
    target.toolbar = null;
    target.recyclerView = null;
    target.customEditText = null;
    target.swipeRefresh = null;
    target.progressBar = null;
    target.progressBarLoadMore = null;
    target.txtNoDataFound = null;
  }
}
