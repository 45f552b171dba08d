/*
 * Looks up eight views of the inflated fragment layout by id and stores each, cast to its widget
 * type, in the matching field of the fragment. The constructor runs once on the UI thread with the
 * layout's root view, and unbind may run only once after it; a second unbind throws.
 */
package app.com.rebuzz.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import app.com.rebuzz.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.arthurivanets.arvi.widget.PlayableItemsRecyclerView;

/** Binds ActivityFragmentChild's view fields to the views with matching ids, and clears them again on unbind. */
public class ActivityFragmentChild_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private ActivityFragmentChild target;

  @UiThread
  public ActivityFragmentChild_ViewBinding(ActivityFragmentChild target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the id is missing from the layout
    // or the view is not of the given class, so a layout change shows up here rather than as a
    // later null.
    target.imgTrophy = Utils.findRequiredViewAsType(source, R.id.imgTrophy, "field 'imgTrophy'", ImageView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.imgMenuItem = Utils.findRequiredViewAsType(source, R.id.imgMenuItem, "field 'imgMenuItem'", ImageView.class);
    target.activityChildRecyclerView = Utils.findRequiredViewAsType(source, R.id.activityChildRecyclerView, "field 'activityChildRecyclerView'", PlayableItemsRecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.relLoadmore = Utils.findRequiredViewAsType(source, R.id.relLoadmore, "field 'relLoadmore'", RelativeLayout.class);
    target.txtNoDataFound = Utils.findRequiredViewAsType(source, R.id.txtNoDataFound, "field 'txtNoDataFound'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityFragmentChild target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any further unbind call fails the check above.
    this.target = null;

    // Nulling the fields drops the fragment's references to the destroyed view hierarchy.
    target.imgTrophy = null;
    target.swipeRefresh = null;
    target.toolbar = null;
    target.imgMenuItem = null;
    target.activityChildRecyclerView = null;
    target.progressBar = null;
    target.relLoadmore = null;
    target.txtNoDataFound = null;
  }
}
