/*
 * Binds the send screen's toolbar, QR image and three text inputs to the SendBuzzActivity fields.
 * The constructor does the lookups and unbind clears them, and unbind may be called only once.
 */
package app.com.rebuzz.activity.mvpSendBuzzActivity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import app.com.rebuzz.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SendBuzzActivity_ViewBinding implements Unbinder {
  private SendBuzzActivity target;

  @UiThread
  public SendBuzzActivity_ViewBinding(SendBuzzActivity target) {
    // With no root given, lookups search the activity window's decor view, so the content view
    // must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SendBuzzActivity_ViewBinding(SendBuzzActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.img_qrcode = Utils.findRequiredViewAsType(source, R.id.img_qrcode, "field 'img_qrcode'", ImageView.class);
    target.edt_note = Utils.findRequiredViewAsType(source, R.id.edt_note, "field 'edt_note'", EditText.class);
    target.edt_wallet_addres = Utils.findRequiredViewAsType(source, R.id.edt_wallet_addres, "field 'edt_wallet_addres'", EditText.class);
    target.edt_brv = Utils.findRequiredViewAsType(source, R.id.edt_brv, "field 'edt_brv'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SendBuzzActivity target = this.target;
    // A second unbind throws here because target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.img_qrcode = null;
    target.edt_note = null;
    target.edt_wallet_addres = null;
    target.edt_brv = null;
  }
}
