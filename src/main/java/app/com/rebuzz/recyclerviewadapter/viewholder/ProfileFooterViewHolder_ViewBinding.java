/*
 * Binds and clears the view fields of ProfileFooterViewHolder, following the ButterKnife binding
 * pattern that ButterKnife.bind looks up by class name. The constructor finds each id under the
 * given root view and assigns it to the holder field, cast to that field's type. unbind sets the
 * same fields, and the stored target, to null so the holder no longer points at the views. Calling
 * unbind a second time throws IllegalStateException.
 */
package app.com.rebuzz.recyclerviewadapter.viewholder;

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
 * The holder that was filled, kept so unbind can clear it. It becomes null after the first unbind.
 */
public class ProfileFooterViewHolder_ViewBinding implements Unbinder {
  private ProfileFooterViewHolder target;

  @UiThread
  public ProfileFooterViewHolder_ViewBinding(ProfileFooterViewHolder target, View source) {
    this.target = target;

    // Each @BindView field in the holder has one assignment here and one matching null assignment
    // in unbind. A new bound field needs both lines.
    target.imgFindPeople = Utils.findRequiredViewAsType(source, R.id.imgFindPeople, "field 'imgFindPeople'", ImageView.class);
    target.txtFindPeople = Utils.findRequiredViewAsType(source, R.id.txtFindPeople, "field 'txtFindPeople'", TextView.class);
    target.imgArrFindPeople = Utils.findRequiredViewAsType(source, R.id.imgArrFindPeople, "field 'imgArrFindPeople'", ImageView.class);
    target.relFindPeople = Utils.findRequiredViewAsType(source, R.id.relFindPeople, "field 'relFindPeople'", RelativeLayout.class);
    target.linFindPeople = Utils.findRequiredViewAsType(source, R.id.linFindPeople, "field 'linFindPeople'", LinearLayout.class);
    target.imgQrCode = Utils.findRequiredViewAsType(source, R.id.imgQrCode, "field 'imgQrCode'", ImageView.class);
    target.txtQrCode = Utils.findRequiredViewAsType(source, R.id.txtQrCode, "field 'txtQrCode'", TextView.class);
    target.imgArrQrCode = Utils.findRequiredViewAsType(source, R.id.imgArrQrCode, "field 'imgArrQrCode'", ImageView.class);
    target.relQrCode = Utils.findRequiredViewAsType(source, R.id.relQrCode, "field 'relQrCode'", RelativeLayout.class);
    target.linQrCode = Utils.findRequiredViewAsType(source, R.id.linQrCode, "field 'linQrCode'", LinearLayout.class);
    target.imgSettings = Utils.findRequiredViewAsType(source, R.id.imgSettings, "field 'imgSettings'", ImageView.class);
    target.txtSettings = Utils.findRequiredViewAsType(source, R.id.txtSettings, "field 'txtSettings'", TextView.class);
    target.imgArrSettings = Utils.findRequiredViewAsType(source, R.id.imgArrSettings, "field 'imgArrSettings'", ImageView.class);
    target.relSettings = Utils.findRequiredViewAsType(source, R.id.relSettings, "field 'relSettings'", RelativeLayout.class);
    target.linSettings = Utils.findRequiredViewAsType(source, R.id.linSettings, "field 'linSettings'", LinearLayout.class);
    target.imgRateApp = Utils.findRequiredViewAsType(source, R.id.imgRateApp, "field 'imgRateApp'", ImageView.class);
    target.txtWallet = Utils.findRequiredViewAsType(source, R.id.txtWallet, "field 'txtWallet'", TextView.class);
    target.imgArrRateApp = Utils.findRequiredViewAsType(source, R.id.imgArrRateApp, "field 'imgArrRateApp'", ImageView.class);
    target.relRateApp = Utils.findRequiredViewAsType(source, R.id.relRateApp, "field 'relRateApp'", RelativeLayout.class);
    target.linWallet = Utils.findRequiredViewAsType(source, R.id.linWallet, "field 'linWallet'", LinearLayout.class);
    target.imgSupport = Utils.findRequiredViewAsType(source, R.id.imgSupport, "field 'imgSupport'", ImageView.class);
    target.txtSupport = Utils.findRequiredViewAsType(source, R.id.txtSupport, "field 'txtSupport'", TextView.class);
    target.imgArrSupport = Utils.findRequiredViewAsType(source, R.id.imgArrSupport, "field 'imgArrSupport'", ImageView.class);
    target.relSupport = Utils.findRequiredViewAsType(source, R.id.relSupport, "field 'relSupport'", RelativeLayout.class);
    target.linLikes = Utils.findRequiredViewAsType(source, R.id.linLikes, "field 'linLikes'", LinearLayout.class);
    target.imgLicenses = Utils.findRequiredViewAsType(source, R.id.imgLicenses, "field 'imgLicenses'", ImageView.class);
    target.txtLicenses = Utils.findRequiredViewAsType(source, R.id.txtLicenses, "field 'txtLicenses'", TextView.class);
    target.imgArrLicenses = Utils.findRequiredViewAsType(source, R.id.imgArrLicenses, "field 'imgArrLicenses'", ImageView.class);
    target.relLicenses = Utils.findRequiredViewAsType(source, R.id.relLicenses, "field 'relLicenses'", RelativeLayout.class);
    target.linLicenses = Utils.findRequiredViewAsType(source, R.id.linLicenses, "field 'linLicenses'", LinearLayout.class);
    target.linBottomMoreItems = Utils.findRequiredViewAsType(source, R.id.linBottomMoreItems, "field 'linBottomMoreItems'", LinearLayout.class);
    target.relKeys = Utils.findRequiredViewAsType(source, R.id.relKeys, "field 'relKeys'", RelativeLayout.class);
    target.linKeys = Utils.findRequiredViewAsType(source, R.id.linKeys, "field 'linKeys'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileFooterViewHolder target = this.target;
    // Guards against a repeated unbind: the first call clears target, so any later call finds null
    // and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its reference to the holder before clearing fields, so it no longer holds
    // the holder even if a later step fails.
    this.target = null;

    // Nulling each view field lets the views be collected while the holder object itself may live
    // on in the RecyclerView pool.
    target.imgFindPeople = null;
    target.txtFindPeople = null;
    target.imgArrFindPeople = null;
    target.relFindPeople = null;
    target.linFindPeople = null;
    target.imgQrCode = null;
    target.txtQrCode = null;
    target.imgArrQrCode = null;
    target.relQrCode = null;
    target.linQrCode = null;
    target.imgSettings = null;
    target.txtSettings = null;
    target.imgArrSettings = null;
    target.relSettings = null;
    target.linSettings = null;
    target.imgRateApp = null;
    target.txtWallet = null;
    target.imgArrRateApp = null;
    target.relRateApp = null;
    target.linWallet = null;
    target.imgSupport = null;
    target.txtSupport = null;
    target.imgArrSupport = null;
    target.relSupport = null;
    target.linLikes = null;
    target.imgLicenses = null;
    target.txtLicenses = null;
    target.imgArrLicenses = null;
    target.relLicenses = null;
    target.linLicenses = null;
    target.linBottomMoreItems = null;
    target.relKeys = null;
    target.linKeys = null;
  }
}
