/*
 * Connects the five annotated view fields of PeopleSearchFragment to views in an inflated layout
 * and later clears them. The constructor looks each one up by id and fails if a view is missing or
 * has the wrong type. unbind nulls all five fields and may run only once.
 */
package app.com.rebuzz.fragment;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.com.rebuzz.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.arthurivanets.arvi.widget.PlayableItemsRecyclerView;

public class PeopleSearchFragment_ViewBinding implements Unbinder {
  private PeopleSearchFragment target;

  @UiThread
  public PeopleSearchFragment_ViewBinding(PeopleSearchFragment target, View source) {
    this.target = target;

    // Each lookup is required, so a layout lacking one of these ids fails at bind time instead of
    // leaving a null field.
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", PlayableItemsRecyclerView.class);
    target.swiperefresh = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'swiperefresh'", SwipeRefreshLayout.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.txtNoDataFound = Utils.findRequiredViewAsType(source, R.id.txtNoDataFound, "field 'txtNoDataFound'", TextView.class);
    target.progressBarLoadMore = Utils.findRequiredViewAsType(source, R.id.progress_bar_load_more, "field 'progressBarLoadMore'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PeopleSearchFragment target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's view fields are null, which is why the fragment checks its own
    // unbinder before using them.
    target.recyclerview = null;
    target.swiperefresh = null;
    target.progress = null;
    target.txtNoDataFound = null;
    target.progressBarLoadMore = null;
  }
}
