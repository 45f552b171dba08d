/*
 * Connects nine of HomeFragment's view fields, including a PlayableItemsRecyclerView, to the views
 * of its inflated layout. The constructor finds each view by id in the source view, checks its
 * type and stores it in the fragment field of the same name. The quoted description names the
 * field in the error raised when an id is missing. unbind nulls the same nine fields and drops the
 * fragment reference; calling it again throws.
 */
package app.com.rebuzz.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.com.rebuzz.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.arthurivanets.arvi.widget.PlayableItemsRecyclerView;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private HomeFragment target;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    target.imgTopLogo = Utils.findRequiredViewAsType(source, R.id.imgTopLogo, "field 'imgTopLogo'", ImageView.class);
    target.homeFragmentRecyclerView = Utils.findRequiredViewAsType(source, R.id.homeFragmentRecyclerView, "field 'homeFragmentRecyclerView'", PlayableItemsRecyclerView.class);
    target.relLoadmore = Utils.findRequiredViewAsType(source, R.id.relLoadmore, "field 'relLoadmore'", RelativeLayout.class);
    target.txtNoDataFound = Utils.findRequiredViewAsType(source, R.id.txtNoDataFound, "field 'txtNoDataFound'", TextView.class);
    target.swipeRefreshHome = Utils.findRequiredViewAsType(source, R.id.swipeRefreshHome, "field 'swipeRefreshHome'", SwipeRefreshLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    // The field imgNotification is filled from the id img_notification; the two names differ, so
    // keep them in step with the layout.
    target.imgNotification = Utils.findRequiredViewAsType(source, R.id.img_notification, "field 'imgNotification'", ImageView.class);
    target.badge_textView = Utils.findRequiredViewAsType(source, R.id.badge_textView, "field 'badge_textView'", TextView.class);
    target.imgFilterItem = Utils.findRequiredViewAsType(source, R.id.imgFilterItem, "field 'imgFilterItem'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // Throws on a second call, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgTopLogo = null;
    target.homeFragmentRecyclerView = null;
    target.relLoadmore = null;
    target.txtNoDataFound = null;
    target.swipeRefreshHome = null;
    target.progressBar = null;
    target.imgNotification = null;
    target.badge_textView = null;
    target.imgFilterItem = null;
  }
}
