/*
 * Binds the request-message screen's views to fields of a RequestMessageActivity, and clears them
 * again. The one-argument constructor uses the activity window's decor view as the root for the
 * lookups and passes it to the two-argument constructor. That constructor finds each of the seven
 * views by id and casts it to the field's type. unbind then nulls those fields and the held
 * target, so each binding can be released once.
 */
package app.com.rebuzz.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.com.rebuzz.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class RequestMessageActivity_ViewBinding implements Unbinder {
  private RequestMessageActivity target;

  @UiThread
  public RequestMessageActivity_ViewBinding(RequestMessageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RequestMessageActivity_ViewBinding(RequestMessageActivity target, View source) {
    this.target = target;

    // If the id is missing under source or the view has another type, findRequiredViewAsType
    // throws instead of leaving the field null. The quoted string names the field in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerViewPeople = Utils.findRequiredViewAsType(source, R.id.recyclerViewPeople, "field 'recyclerViewPeople'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.txtNoDataFound = Utils.findRequiredViewAsType(source, R.id.txtNoDataFound, "field 'txtNoDataFound'", TextView.class);
    target.progressBarLoadMore = Utils.findRequiredViewAsType(source, R.id.progressBarLoadMore, "field 'progressBarLoadMore'", ProgressBar.class);
    target.img_close = Utils.findRequiredViewAsType(source, R.id.img_close, "field 'img_close'", ImageView.class);
    target.img_message = Utils.findRequiredViewAsType(source, R.id.img_message, "field 'img_message'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RequestMessageActivity target = this.target;
    // A second call finds target already null and throws, so callers must unbind exactly once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerViewPeople = null;
    target.progressBar = null;
    target.txtNoDataFound = null;
    target.progressBarLoadMore = null;
    target.img_close = null;
    target.img_message = null;
  }
}
