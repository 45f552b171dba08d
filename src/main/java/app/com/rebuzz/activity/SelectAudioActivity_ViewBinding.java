/*
 * Binds SelectAudioActivity's audio list and toolbar fields by view id, and clears them on unbind.
 * The one-argument constructor uses the window's decor view as the lookup root. unbind nulls both
 * fields and the held target, and it throws if called again.
 */
package app.com.rebuzz.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.com.rebuzz.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SelectAudioActivity_ViewBinding implements Unbinder {
  private SelectAudioActivity target;

  @UiThread
  public SelectAudioActivity_ViewBinding(SelectAudioActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectAudioActivity_ViewBinding(SelectAudioActivity target, View source) {
    this.target = target;

    // The layout id recyclerAudioList differs from the field name. The quoted string names the
    // field in the error thrown when the view is missing or of another type.
    target.recyclerViewAudioList = Utils.findRequiredViewAsType(source, R.id.recyclerAudioList, "field 'recyclerViewAudioList'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectAudioActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewAudioList = null;
    target.toolbar = null;
  }
}
