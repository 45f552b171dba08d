/*
 * Connects LoginActivity's text, image and input fields to the views in its layout by id, and
 * clears them on unbind. The root is the window's decor view unless a view is given; unbind may
 * run only once.
 */
package app.com.rebuzz.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.com.rebuzz.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // Each lookup is required, so a missing id or a view of the wrong type fails the binding
    // rather than leaving a null field.
    target.txtForgotPassword = Utils.findRequiredViewAsType(source, R.id.txtForgotPassword, "field 'txtForgotPassword'", TextView.class);
    target.txtLogin = Utils.findRequiredViewAsType(source, R.id.txtLogin, "field 'txtLogin'", TextView.class);
    target.txtSignup = Utils.findRequiredViewAsType(source, R.id.txtSignup, "field 'txtSignup'", TextView.class);
    target.imgLoginClose = Utils.findRequiredViewAsType(source, R.id.imgLoginClose, "field 'imgLoginClose'", ImageView.class);
    target.editEmail = Utils.findRequiredViewAsType(source, R.id.edt_email, "field 'editEmail'", EditText.class);
    target.editPassword = Utils.findRequiredViewAsType(source, R.id.edt_password, "field 'editPassword'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // Because target is nulled on the first call, a repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtForgotPassword = null;
    target.txtLogin = null;
    target.txtSignup = null;
    target.imgLoginClose = null;
    target.editEmail = null;
    target.editPassword = null;
  }
}
