/*
 * Connects the @BindView fields of WalletReceiveFragment to views in its inflated layout and
 * clears them again. The constructor looks up each view by id and casts it, and unbind nulls every
 * field; that null walletProgress is what makes the fragment's late callbacks return early.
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

public class WalletReceiveFragment_ViewBinding implements Unbinder {
  private WalletReceiveFragment target;

  @UiThread
  public WalletReceiveFragment_ViewBinding(WalletReceiveFragment target, View source) {
    this.target = target;

    // Each lookup fails at bind time if the layout lacks a view with that id or it has another
    // type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.walletFragmentRecyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshWallet = Utils.findRequiredViewAsType(source, R.id.swipeRefreshWallet, "field 'swipeRefreshWallet'", SwipeRefreshLayout.class);
    target.txtNoDataFound = Utils.findRequiredViewAsType(source, R.id.txtNoDataFound, "field 'txtNoDataFound'", TextView.class);
    target.walletProgress = Utils.findRequiredViewAsType(source, R.id.walletProgress, "field 'walletProgress'", ProgressBar.class);
    target.walletProgressBarLoadMore = Utils.findRequiredViewAsType(source, R.id.walletProgressBarLoadMore, "field 'walletProgressBarLoadMore'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletReceiveFragment target = this.target;
    // The target is cleared before the fields, so calling unbind a second time throws here rather
    // than repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    this.target = null;

    target.recyclerView = null;
    target.swipeRefreshWallet = null;
    target.txtNoDataFound = null;
    target.walletProgress = null;
    target.walletProgressBarLoadMore = null;
  }
}
