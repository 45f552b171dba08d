/*
 * Connects the toolbar, the list, the refresh layout, both progress bars and the empty-message
 * text of PeopleWhoLikeOrRebuzz to its fields, and clears them in unbind.
 */
package app.com.rebuzz.activity;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.com.rebuzz.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PeopleWhoLikeOrRebuzz_ViewBinding implements Unbinder {
    private PeopleWhoLikeOrRebuzz target;

    @UiThread
    public PeopleWhoLikeOrRebuzz_ViewBinding(PeopleWhoLikeOrRebuzz target) {
        // Looks up views from the window's decor view, which covers the activity's whole layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PeopleWhoLikeOrRebuzz_ViewBinding(PeopleWhoLikeOrRebuzz target, View source) {
        // Kept so unbind can reach the activity; it also serves as the marker that bindings are
        // active.
        this.target = target;

        // Every view is required: a missing id or a view of another class fails here with the
        // quoted field name, rather than leaving a null field.
        target.toolbar = Utils.findRequiredViewAsType(source, app.com.rebuzz.R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.recyclerViewPeople = Utils.findRequiredViewAsType(source, app.com.rebuzz.R.id.recyclerViewPeople, "field 'recyclerViewPeople'", RecyclerView.class);
        target.swipeRefresh = Utils.findRequiredViewAsType(source, app.com.rebuzz.R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
        target.progressBar = Utils.findRequiredViewAsType(source, app.com.rebuzz.R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.progressBarLoadMore = Utils.findRequiredViewAsType(source, app.com.rebuzz.R.id.progressBarLoadMore, "field 'progressBarLoadMore'", ProgressBar.class);
        target.txtNoDataFound = Utils.findRequiredViewAsType(source, app.com.rebuzz.R.id.txtNoDataFound, "field 'txtNoDataFound'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PeopleWhoLikeOrRebuzz target = this.target;
        // Target is cleared before the fields, so a second call finds it already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.recyclerViewPeople = null;
        target.swipeRefresh = null;
        target.progressBar = null;
        target.progressBarLoadMore = null;
        target.txtNoDataFound = null;
    }
}
