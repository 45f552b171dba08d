/*
 * Assigns seven view fields of a RebuzzesFragment from views found by id in an inflated layout,
 * and clears them again. The constructor writes each view straight into the fragment. unbind drops
 * the binder's own reference first and then nulls the same seven fields, so each binding can be
 * cleared only once.
 */
package app.com.rebuzz.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.com.rebuzz.R;
import app.com.rebuzz.controls.CustomEditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.arthurivanets.arvi.widget.PlayableItemsRecyclerView;

public class RebuzzesFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; a null value marks the binding as already cleared.
     */
    private RebuzzesFragment target;

    @UiThread
    public RebuzzesFragment_ViewBinding(RebuzzesFragment target, View source) {
        this.target = target;

        // Each lookup throws, naming the quoted field, if the id is missing under source or the
        // view found there is not of the given class. A layout that lacks any of these ids
        // therefore cannot be bound.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.buzzesRecyclerView, "field 'recyclerView'", PlayableItemsRecyclerView.class);
        target.swipeRefreshReBuzzes = Utils.findRequiredViewAsType(source, R.id.swipeRefreshReBuzzes, "field 'swipeRefreshReBuzzes'", SwipeRefreshLayout.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.progressBarLoadMore = Utils.findRequiredViewAsType(source, R.id.progressBarLoadMore, "field 'progressBarLoadMore'", ProgressBar.class);
        target.txtNoDataFound = Utils.findRequiredViewAsType(source, R.id.txtNoDataFound, "field 'txtNoDataFound'", TextView.class);
        target.customEditText = Utils.findRequiredViewAsType(source, R.id.edtSearch, "field 'customEditText'", CustomEditText.class);
        target.imgSorting = Utils.findRequiredViewAsType(source, R.id.imgSorting, "field 'imgSorting'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RebuzzesFragment target = this.target;
        // A second unbind finds null here and throws rather than clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.swipeRefreshReBuzzes = null;
        target.progressBar = null;
        target.progressBarLoadMore = null;
        target.txtNoDataFound = null;
        target.customEditText = null;
        target.imgSorting = null;
    }
}
