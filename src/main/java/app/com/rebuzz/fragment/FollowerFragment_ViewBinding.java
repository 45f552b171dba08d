/*
 * Connects FollowerFragment's view fields to its inflated layout: the constructor looks up each of
 * the eight views by id in the source view and assigns it to the matching field.
 * findRequiredViewAsType stops with an error naming the field when an id is absent or has an
 * unexpected type. unbind sets every field back to null and forgets the fragment, so it must be
 * called once per binding.
 */
package app.com.rebuzz.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.com.rebuzz.R;
import app.com.rebuzz.controls.CustomEditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FollowerFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind, which uses its null value to detect a second call.
   */
  private FollowerFragment target;

  /**
   * Each lookup fails if the layout lacks that id or the view is of another type; the quoted text
   * names the field in that error.
   */
  @UiThread
  public FollowerFragment_ViewBinding(FollowerFragment target, View source) {
    this.target = target;

    target.imgFilter = Utils.findRequiredViewAsType(source, R.id.imgFilter, "field 'imgFilter'", ImageView.class);
    target.imgSorting = Utils.findRequiredViewAsType(source, R.id.imgSorting, "field 'imgSorting'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.followersRecyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshFollower = Utils.findRequiredViewAsType(source, R.id.swipeRefreshFollower, "field 'swipeRefreshFollower'", SwipeRefreshLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.progressBarLoadMore = Utils.findRequiredViewAsType(source, R.id.progressBarLoadMore, "field 'progressBarLoadMore'", ProgressBar.class);
    target.txtNoDataFound = Utils.findRequiredViewAsType(source, R.id.txtNoDataFound, "field 'txtNoDataFound'", TextView.class);
    target.customEditText = Utils.findRequiredViewAsType(source, R.id.edtSearch, "field 'customEditText'", CustomEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FollowerFragment target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgFilter = null;
    target.imgSorting = null;
    target.recyclerView = null;
    target.swipeRefreshFollower = null;
    target.progressBar = null;
    target.progressBarLoadMore = null;
    target.txtNoDataFound = null;
    target.customEditText = null;
  }
}
