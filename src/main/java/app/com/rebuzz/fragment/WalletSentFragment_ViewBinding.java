/*
 * Connects WalletSentFragment's view fields to the views of an inflated layout and later clears
 * them. The constructor finds each view by id and casts it to the field's type. unbind sets those
 * fields back to null, and the fragment's callbacks check for that null to skip work once its view
 * is gone.
 */
package app.com.rebuzz.fragment;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.com.rebuzz.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class WalletSentFragment_ViewBinding implements Unbinder {
  private WalletSentFragment target;

  @UiThread
  public WalletSentFragment_ViewBinding(WalletSentFragment target, View source) {
    this.target = target;

    // Each lookup throws with the field's name if the id is missing or the view has another type,
    // so a mismatched layout fails at bind time.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.walletFragmentRecyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshWallet = Utils.findRequiredViewAsType(source, R.id.swipeRefreshWallet, "field 'swipeRefreshWallet'", SwipeRefreshLayout.class);
    target.txtNoDataFound = Utils.findRequiredViewAsType(source, R.id.txtNoDataFound, "field 'txtNoDataFound'", TextView.class);
    target.walletProgress = Utils.findRequiredViewAsType(source, R.id.walletProgress, "field 'walletProgress'", ProgressBar.class);
    target.walletProgressBarLoadMore = Utils.findRequiredViewAsType(source, R.id.walletProgressBarLoadMore, "field 'walletProgressBarLoadMore'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletSentFragment target = this.target;
    // A second call throws, so each binding can be unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only these five fields are cleared; the fragment's null check on walletProgress depends on
    // this.
    target.recyclerView = null;
    target.swipeRefreshWallet = null;
    target.txtNoDataFound = null;
    target.walletProgress = null;
    target.walletProgressBarLoadMore = null;
  }
}
