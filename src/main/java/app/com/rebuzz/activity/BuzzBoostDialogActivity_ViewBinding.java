/*
 * Assigns the views of BuzzBoostDialogActivity's layout to its fields by id, then releases them
 * all on unbind, as the ButterKnife Unbinder interface requires. Most fields are checked against
 * an expected widget type, including the app's CircleImageView and SocialTextView. The two
 * dividers are taken as plain views. The held target also records whether the binding is still
 * active, so clearing can happen only once.
 */
package app.com.rebuzz.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.com.rebuzz.R;
import app.com.rebuzz.controls.CircleImageView;
import app.com.rebuzz.controls.SocialTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class BuzzBoostDialogActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind.
     */
    private BuzzBoostDialogActivity target;

    @UiThread
    public BuzzBoostDialogActivity_ViewBinding(BuzzBoostDialogActivity target) {
        // The decor view is the search root here, so this has to run after the dialog's layout is
        // set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BuzzBoostDialogActivity_ViewBinding(BuzzBoostDialogActivity target, View source) {
        this.target = target;

        // A missing id or a view of another type throws right away, with the quoted field name in
        // the message.
        target.imgClose = Utils.findRequiredViewAsType(source, R.id.img_close, "field 'imgClose'", ImageView.class);
        target.headingIc = Utils.findRequiredViewAsType(source, R.id.heading_ic, "field 'headingIc'", ImageView.class);
        target.txtBoostHeading = Utils.findRequiredViewAsType(source, R.id.txt_boost_heading, "field 'txtBoostHeading'", TextView.class);
        target.txtBoostContent = Utils.findRequiredViewAsType(source, R.id.txt_boost_content, "field 'txtBoostContent'", SocialTextView.class);
        target.imgProfie = Utils.findRequiredViewAsType(source, R.id.imgProfie, "field 'imgProfie'", CircleImageView.class);
        target.txtBoostAmount = Utils.findRequiredViewAsType(source, R.id.txt_boost_amount, "field 'txtBoostAmount'", TextView.class);
        target.txtAmountTooltip = Utils.findRequiredViewAsType(source, R.id.txt_amount_tooltip, "field 'txtAmountTooltip'", TextView.class);
        // Only the view's presence is required here; no type check is made because the lookup
        // returns a bare View.
        target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
        target.divider2 = Utils.findRequiredView(source, R.id.divider2, "field 'divider2'");
        target.txtBoostBtn = Utils.findRequiredViewAsType(source, R.id.txt_boost_btn, "field 'txtBoostBtn'", TextView.class);
        target.txtBoostExpire = Utils.findRequiredViewAsType(source, R.id.txt_boost_expire, "field 'txtBoostExpire'", TextView.class);
        target.txthashtags = Utils.findRequiredViewAsType(source, R.id.txthashtags, "field 'txthashtags'", TextView.class);
        target.txtLblHashtags = Utils.findRequiredViewAsType(source, R.id.txtLblHashtags, "field 'txtLblHashtags'", TextView.class);
        target.txt_boost_note = Utils.findRequiredViewAsType(source, R.id.txt_boost_note, "field 'txt_boost_note'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BuzzBoostDialogActivity target = this.target;
        // Unbinding twice throws, because the first call cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every bound field is reset, so none of these views stays reachable through the activity.
        target.imgClose = null;
        target.headingIc = null;
        target.txtBoostHeading = null;
        target.txtBoostContent = null;
        target.imgProfie = null;
        target.txtBoostAmount = null;
        target.txtAmountTooltip = null;
        target.divider = null;
        target.divider2 = null;
        target.txtBoostBtn = null;
        target.txtBoostExpire = null;
        target.txthashtags = null;
        target.txtLblHashtags = null;
        target.txt_boost_note = null;
    }
}
