/*
 * Links the fragment's five annotated view fields to views found by ID in the inflated layout, and
 * clears them again on unbind. ChildProfileFragment gets this binding through ButterKnife.bind in
 * onCreateView.
 */
package app.com.rebuzz.fragment.mvpProfileFragment;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.com.rebuzz.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.arthurivanets.arvi.widget.PlayableItemsRecyclerView;

public class ChildProfileFragment_ViewBinding implements Unbinder {
  private ChildProfileFragment target;

  @UiThread
  public ChildProfileFragment_ViewBinding(ChildProfileFragment target, View source) {
    this.target = target;

    // Each lookup fails if the layout lacks the ID or the view has another type, so layout and
    // fields must stay in step.
    target.profileFragmentRecyclerView = Utils.findRequiredViewAsType(source, R.id.profileFragmentRecyclerView, "field 'profileFragmentRecyclerView'", PlayableItemsRecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.progressBarLoadMore = Utils.findRequiredViewAsType(source, R.id.progressBarLoadMore, "field 'progressBarLoadMore'", ProgressBar.class);
    target.swipeRefreshProfile = Utils.findRequiredViewAsType(source, R.id.swipeRefreshProfile, "field 'swipeRefreshProfile'", SwipeRefreshLayout.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChildProfileFragment target = this.target;
    // A second unbind throws rather than silently doing nothing, since the target reference is
    // dropped on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.profileFragmentRecyclerView = null;
    target.progressBar = null;
    target.progressBarLoadMore = null;
    target.swipeRefreshProfile = null;
    target.container = null;
  }
}
