/*
 * Binds eleven views from the tag detail layout into TagDetailActivity fields and sets them to
 * null on unbind. The one-argument constructor searches the window's decor view, so it needs the
 * content view already set. Each lookup throws, naming the field, when its id is missing or the
 * view has another type. unbind clears the target reference first, so a second call throws.
 */
package app.com.rebuzz.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import app.com.rebuzz.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

public class TagDetailActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound. unbind sets this to null, which makes a repeated unbind fail.
     */
    private TagDetailActivity target;

    @UiThread
    public TagDetailActivity_ViewBinding(TagDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TagDetailActivity_ViewBinding(TagDetailActivity target, View source) {
        this.target = target;

        // Direct field writes rely on this class sharing the activity's package, so none of these
        // fields may become private.
        target.txtTotalBuzzes = Utils.findRequiredViewAsType(source, R.id.txtTotalBuzzes, "field 'txtTotalBuzzes'", TextView.class);
        target.btnFollow = Utils.findRequiredViewAsType(source, R.id.btnFollow, "field 'btnFollow'", Button.class);
        target.relFollow = Utils.findRequiredViewAsType(source, R.id.relFollow, "field 'relFollow'", RelativeLayout.class);
        target.followProgress = Utils.findRequiredViewAsType(source, R.id.followProgress, "field 'followProgress'", ProgressBar.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
        target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", TabLayout.class);
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
        target.imgTag = Utils.findRequiredViewAsType(source, R.id.imgTag, "field 'imgTag'", ImageView.class);
        target.txtToolbarTitle = Utils.findRequiredViewAsType(source, R.id.txtToolbarTitle, "field 'txtToolbarTitle'", TextView.class);
        target.txtHashtagName = Utils.findRequiredViewAsType(source, R.id.txtHashtagName, "field 'txtHashtagName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TagDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, activity methods that touch these views, such as displayData or
        // setFollowButtonColor, would fail on the null fields.
        target.txtTotalBuzzes = null;
        target.btnFollow = null;
        target.relFollow = null;
        target.followProgress = null;
        target.toolbar = null;
        target.imgBack = null;
        target.tabs = null;
        target.viewpager = null;
        target.imgTag = null;
        target.txtToolbarTitle = null;
        target.txtHashtagName = null;
    }
}
