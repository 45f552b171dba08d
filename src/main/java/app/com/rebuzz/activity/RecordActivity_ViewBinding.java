/*
 * Connects RecordActivity's annotated view fields to views looked up by id under a root view, and
 * clears those fields on unbind. The one-argument constructor uses the activity window's decor
 * view as the root. Each lookup goes through findRequiredViewAsType, which fails with the field
 * name in its message when the view is missing or has a different type. unbind may run only once,
 * because it clears the stored target before nulling the fields.
 */
package app.com.rebuzz.activity;

import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import app.com.rebuzz.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class RecordActivity_ViewBinding implements Unbinder {
  private RecordActivity target;

  @UiThread
  public RecordActivity_ViewBinding(RecordActivity target) {
    // Delegates to the two-argument constructor, with the window's decor view as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecordActivity_ViewBinding(RecordActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.txtMsg = Utils.findRequiredViewAsType(source, R.id.txtMsg, "field 'txtMsg'", TextView.class);
    target.txtRec = Utils.findRequiredViewAsType(source, R.id.txtRec, "field 'txtRec'", TextView.class);
    target.txtDone = Utils.findRequiredViewAsType(source, R.id.txtDone, "field 'txtDone'", TextView.class);
    target.counterTime = Utils.findRequiredViewAsType(source, R.id.counter_tv, "field 'counterTime'", Chronometer.class);
    target.imgRecord = Utils.findRequiredViewAsType(source, R.id.img_record, "field 'imgRecord'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordActivity target = this.target;
    // A second call finds target already null and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.txtMsg = null;
    target.txtRec = null;
    target.txtDone = null;
    target.counterTime = null;
    target.imgRecord = null;
  }
}
