/*
 * Looks up five views by id in the inflated layout, stores them in the fragment's bound fields,
 * and clears those fields again in unbind.
 */
package app.com.rebuzz.fragment;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.com.rebuzz.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.arthurivanets.arvi.widget.PlayableItemsRecyclerView;

public class TagDetailFragment_ViewBinding implements Unbinder {
  private TagDetailFragment target;

  /**
   * Each lookup fails with the quoted field name if the id is missing or the view has another
   * type, so the layout must contain all five.
   */
  @UiThread
  public TagDetailFragment_ViewBinding(TagDetailFragment target, View source) {
    this.target = target;

    target.srLayout = Utils.findRequiredViewAsType(source, R.id.srLayout, "field 'srLayout'", SwipeRefreshLayout.class);
    target.rvTagDetailFragment = Utils.findRequiredViewAsType(source, R.id.rvTagDetailFragment, "field 'rvTagDetailFragment'", PlayableItemsRecyclerView.class);
    target.txtNoDataFound = Utils.findRequiredViewAsType(source, R.id.txtNoDataFound, "field 'txtNoDataFound'", TextView.class);
    target.relLoadmore = Utils.findRequiredViewAsType(source, R.id.relLoadmore, "field 'relLoadmore'", RelativeLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TagDetailFragment target = this.target;
    // target is set to null before the fields are cleared, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's view fields are null, so code that runs later must check them
    // before use.
    target.srLayout = null;
    target.rvTagDetailFragment = null;
    target.txtNoDataFound = null;
    target.relLoadmore = null;
    target.progressBar = null;
  }
}
