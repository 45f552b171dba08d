/*
 * Attaches InviteFriendActivity's view fields to views in its layout and clears them again. The
 * constructors fill each field by resource id, and unbind nulls them. One unbind call is allowed
 * per binding.
 */
package app.com.rebuzz.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.com.rebuzz.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Holds the bound activity until unbind clears it; a null target marks the binding as already
 * released.
 */
public class InviteFriendActivity_ViewBinding implements Unbinder {
  private InviteFriendActivity target;

  @UiThread
  public InviteFriendActivity_ViewBinding(InviteFriendActivity target) {
    // Uses the window's decor view as the lookup root, so any view in the activity's content can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InviteFriendActivity_ViewBinding(InviteFriendActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the field if the id is missing from
    // the layout or has another view type.
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.txtInviteFriendTitle = Utils.findRequiredViewAsType(source, R.id.txtInviteFriendTitle, "field 'txtInviteFriendTitle'", TextView.class);
    target.txtInviteFriendDesc = Utils.findRequiredViewAsType(source, R.id.txtInviteFriendDesc, "field 'txtInviteFriendDesc'", TextView.class);
    target.txtTermsOfService = Utils.findRequiredViewAsType(source, R.id.txtTermsOfService, "field 'txtTermsOfService'", TextView.class);
    target.llSendText = Utils.findRequiredViewAsType(source, R.id.llSendText, "field 'llSendText'", LinearLayout.class);
    target.relCopyLink = Utils.findRequiredViewAsType(source, R.id.relCopyLink, "field 'relCopyLink'", RelativeLayout.class);
    target.relShareOnWhatsApp = Utils.findRequiredViewAsType(source, R.id.relShareOnWhatsApp, "field 'relShareOnWhatsApp'", RelativeLayout.class);
    target.relSendEmail = Utils.findRequiredViewAsType(source, R.id.relSendEmail, "field 'relSendEmail'", RelativeLayout.class);
    target.relSharing = Utils.findRequiredViewAsType(source, R.id.relSharing, "field 'relSharing'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InviteFriendActivity target = this.target;
    // A second unbind call fails here instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the binding no longer refers to the activity.
    this.target = null;

    target.imgBack = null;
    target.txtInviteFriendTitle = null;
    target.txtInviteFriendDesc = null;
    target.txtTermsOfService = null;
    target.llSendText = null;
    target.relCopyLink = null;
    target.relShareOnWhatsApp = null;
    target.relSendEmail = null;
    target.relSharing = null;
  }
}
