/*
 * Connects NotificationActivity's seven view fields, including the swipe-refresh layout and the
 * container used for the reveal, to the views in its layout. The constructor looks up each view by
 * id and assigns it to the matching field. unbind clears every field and forgets the activity, so
 * the binding can be undone only once.
 */
package app.com.rebuzz.activity;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.com.rebuzz.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class NotificationActivity_ViewBinding implements Unbinder {
  private NotificationActivity target;

  @UiThread
  public NotificationActivity_ViewBinding(NotificationActivity target) {
    // With no source view given, the window's decor view is searched, which holds the whole
    // content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NotificationActivity_ViewBinding(NotificationActivity target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the view is missing or of another type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.swipeRefreshNotification = Utils.findRequiredViewAsType(source, R.id.swipeRefreshNotification, "field 'swipeRefreshNotification'", SwipeRefreshLayout.class);
    target.recyclerViewNotification = Utils.findRequiredViewAsType(source, R.id.recyclerViewNotification, "field 'recyclerViewNotification'", RecyclerView.class);
    target.relMainNotification = Utils.findRequiredViewAsType(source, R.id.relMainNotification, "field 'relMainNotification'", RelativeLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.txtNoDataFound = Utils.findRequiredViewAsType(source, R.id.txtNoDataFound, "field 'txtNoDataFound'", TextView.class);
    target.progressBarLoadMore = Utils.findRequiredViewAsType(source, R.id.progressBarLoadMore, "field 'progressBarLoadMore'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationActivity target = this.target;
    // A second unbind call throws, since the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so the check above stops any repeat call.
    this.target = null;

    target.toolbar = null;
    target.swipeRefreshNotification = null;
    target.recyclerViewNotification = null;
    target.relMainNotification = null;
    target.progressBar = null;
    target.txtNoDataFound = null;
    target.progressBarLoadMore = null;
  }
}
