/*
 * Connects SearchFragment's annotated view fields to the views of an inflated layout and later
 * disconnects them. The constructor looks up each of the seven ids in source and assigns the cast
 * view to the matching field, failing if a view is missing or of the wrong type; unbind sets the
 * same fields back to null.
 */
package app.com.rebuzz.fragment.mvpSearchFragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.com.rebuzz.R;
import app.com.rebuzz.controls.CustomEditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

public class SearchFragment_ViewBinding implements Unbinder {
  private SearchFragment target;

  @UiThread
  public SearchFragment_ViewBinding(SearchFragment target, View source) {
    this.target = target;

    // The description string names the field in the error raised when the lookup fails.
    target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edtSearch, "field 'edtSearch'", CustomEditText.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.tabsSearch = Utils.findRequiredViewAsType(source, R.id.tabsSearch, "field 'tabsSearch'", TabLayout.class);
    target.imgSorting = Utils.findRequiredViewAsType(source, R.id.imgSorting, "field 'imgSorting'", ImageView.class);
    target.rvAutoSuggest = Utils.findRequiredViewAsType(source, R.id.rv_auto_suggest, "field 'rvAutoSuggest'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.relAutoSuggest = Utils.findRequiredViewAsType(source, R.id.rel_auto_suggest, "field 'relAutoSuggest'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchFragment target = this.target;
    // target is nulled on the first unbind, so a second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtSearch = null;
    target.viewPager = null;
    target.tabsSearch = null;
    target.imgSorting = null;
    target.rvAutoSuggest = null;
    target.progressBar = null;
    target.relAutoSuggest = null;
  }
}
