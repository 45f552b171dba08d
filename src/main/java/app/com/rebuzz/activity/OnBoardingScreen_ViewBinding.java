/*
 * Connects the views of OnBoardingScreen's layout to its fields and releases them again through
 * unbind.
 */
package app.com.rebuzz.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import app.com.rebuzz.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.matthewtamlin.sliding_intro_screen_library.indicators.DotIndicator;

public class OnBoardingScreen_ViewBinding implements Unbinder {
    private OnBoardingScreen target;

    @UiThread
    public OnBoardingScreen_ViewBinding(OnBoardingScreen target) {
        // Uses the window's decor view as the root, so the lookups below search the activity's
        // whole content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OnBoardingScreen_ViewBinding(OnBoardingScreen target, View source) {
        this.target = target;

        // Each lookup finds the view by id and casts it to the field's type. It fails with the
        // quoted field name when the view is missing.
        target.txtSkip = Utils.findRequiredViewAsType(source, app.com.rebuzz.R.id.txtSkip, "field 'txtSkip'", TextView.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        target.imgNext = Utils.findRequiredViewAsType(source, R.id.imgNext, "field 'imgNext'", ImageView.class);
        target.circleIndicator = Utils.findRequiredViewAsType(source, R.id.circleIndicator, "field 'circleIndicator'", DotIndicator.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OnBoardingScreen target = this.target;
        // Target is cleared before the fields, so a second unbind call reaches this check and
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtSkip = null;
        target.viewPager = null;
        target.imgNext = null;
        target.circleIndicator = null;
    }
}
