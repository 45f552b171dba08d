/*
 * Binds the seven @BindView fields of WitnessVotesActivity to their views by id, and clears them
 * again. The one-argument constructor uses the window's decor view as the root, so it must be
 * called after setContentView. findRequiredViewAsType fails if a view is absent or of another
 * type, and the string argument names the field in that error. unbind nulls its own target before
 * clearing fields, so a second call throws IllegalStateException instead of acting twice.
 */
package app.com.rebuzz.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.com.rebuzz.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class WitnessVotesActivity_ViewBinding implements Unbinder {
    private WitnessVotesActivity target;

    @UiThread
    public WitnessVotesActivity_ViewBinding(WitnessVotesActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WitnessVotesActivity_ViewBinding(WitnessVotesActivity target, View source) {
        this.target = target;

        target.img_back = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'img_back'", ImageView.class);
        target.txt_witness_count = Utils.findRequiredViewAsType(source, R.id.txt_witness_count, "field 'txt_witness_count'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.rv_winess_vote = Utils.findRequiredViewAsType(source, R.id.rv_winess_vote, "field 'rv_winess_vote'", RecyclerView.class);
        target.pbar = Utils.findRequiredViewAsType(source, R.id.pbar, "field 'pbar'", ProgressBar.class);
        target.pbar_loadmore = Utils.findRequiredViewAsType(source, R.id.pbar_loadmore, "field 'pbar_loadmore'", ProgressBar.class);
        target.txt_no_data = Utils.findRequiredViewAsType(source, R.id.txt_no_data, "field 'txt_no_data'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WitnessVotesActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.img_back = null;
        target.txt_witness_count = null;
        target.toolbar = null;
        target.rv_winess_vote = null;
        target.pbar = null;
        target.pbar_loadmore = null;
        target.txt_no_data = null;
    }
}
