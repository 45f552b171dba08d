/*
 * Binds the story pager from the activity's layout into StoryActivity.viewPager and clears it on
 * unbind. Construction throws if view_pager is missing or is not a CustomViewPager. A second
 * unbind throws because the target is already null.
 */
package app.com.rebuzz.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.com.rebuzz.R;
import app.com.rebuzz.controls.CustomViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class StoryActivity_ViewBinding implements Unbinder {
    private StoryActivity target;

    @UiThread
    public StoryActivity_ViewBinding(StoryActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public StoryActivity_ViewBinding(StoryActivity target, View source) {
        this.target = target;

        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", CustomViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        StoryActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewPager = null;
    }
}
