/*
 * Fills a SplashActivity's no-connection panel, message text, retry button and progress bar from
 * the layout by resource id, and nulls them again in unbind. The binding keeps the activity until
 * unbind, which can be called only once.
 */
package app.com.rebuzz.activity.mvpSplashActivity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.com.rebuzz.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SplashActivity_ViewBinding implements Unbinder {
    private SplashActivity target;

    @UiThread
    public SplashActivity_ViewBinding(SplashActivity target) {
        // Searches the window's decor view, so the activity's layout must be set before this runs
        // or the lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SplashActivity_ViewBinding(SplashActivity target, View source) {
        this.target = target;

        target.linearNoInternet = Utils.findRequiredViewAsType(source, R.id.linear_no_internet, "field 'linearNoInternet'", LinearLayout.class);
        target.txt_message = Utils.findRequiredViewAsType(source, R.id.txt_message, "field 'txt_message'", TextView.class);
        target.btnTryAgain = Utils.findRequiredViewAsType(source, R.id.btn_try_again, "field 'btnTryAgain'", Button.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SplashActivity target = this.target;
        // A repeated unbind throws here because target was cleared the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.linearNoInternet = null;
        target.txt_message = null;
        target.btnTryAgain = null;
        target.progressBar = null;
    }
}
