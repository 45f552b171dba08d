/*
 * Ties the four annotated views of BuzzAnalyticsActivities to its fields by id and clears them
 * again on unbind, under the ButterKnife Unbinder contract.
 */
package app.com.rebuzz.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.com.rebuzz.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class BuzzAnalyticsActivities_ViewBinding implements Unbinder {
    private BuzzAnalyticsActivities target;

    @UiThread
    public BuzzAnalyticsActivities_ViewBinding(BuzzAnalyticsActivities target) {
        // Looks up views from the decor view, so the content layout must already be in place.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BuzzAnalyticsActivities_ViewBinding(BuzzAnalyticsActivities target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, if the id is missing or the view has the wrong
        // type.
        target.imgHeaderHome = Utils.findRequiredViewAsType(source, R.id.imgHeaderHome, "field 'imgHeaderHome'", ImageView.class);
        target.linBuzzAnalyitcd = Utils.findRequiredViewAsType(source, R.id.lin_buzz_analyitcd, "field 'linBuzzAnalyitcd'", LinearLayout.class);
        target.pBar = Utils.findRequiredViewAsType(source, R.id.pBar, "field 'pBar'", ProgressBar.class);
        target.txt_no_data = Utils.findRequiredViewAsType(source, R.id.txt_no_data, "field 'txt_no_data'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BuzzAnalyticsActivities target = this.target;
        // Throws on a second call, because the first call set the target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgHeaderHome = null;
        target.linBuzzAnalyitcd = null;
        target.pBar = null;
        target.txt_no_data = null;
    }
}
