/*
 * Connects the @BindView fields of TrendingSearchFragment to views in its inflated layout and
 * clears them again. The constructor looks up each view by id and casts it to the field's type,
 * and unbind nulls every field so later getView() checks in the fragment skip work.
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

public class TrendingSearchFragment_ViewBinding implements Unbinder {
  private TrendingSearchFragment target;

  @UiThread
  public TrendingSearchFragment_ViewBinding(TrendingSearchFragment target, View source) {
    this.target = target;

    // Each lookup fails at bind time if the layout has no view with that id or it is of another
    // type.
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", PlayableItemsRecyclerView.class);
    target.swiperefresh = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'swiperefresh'", SwipeRefreshLayout.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.txtNoDataFound = Utils.findRequiredViewAsType(source, R.id.txtNoDataFound, "field 'txtNoDataFound'", TextView.class);
    target.progressBarLoadMore = Utils.findRequiredViewAsType(source, R.id.progress_bar_load_more, "field 'progressBarLoadMore'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TrendingSearchFragment target = this.target;
    // The target is nulled before the fields, so a second unbind call throws here instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    this.target = null;

    target.recyclerview = null;
    target.swiperefresh = null;
    target.progress = null;
    target.txtNoDataFound = null;
    target.progressBarLoadMore = null;
  }
}
