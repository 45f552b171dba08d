/*
 * Binds the wallet screen's toolbar, tab strip, pager, images, action buttons and balance texts
 * onto WalletActivity's fields by resource id, and clears them in unbind. The activity is held in
 * target between the two calls, and unbind can run only once.
 */
package app.com.rebuzz.activity.mvpWalletActivity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import app.com.rebuzz.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

public class WalletActivity_ViewBinding implements Unbinder {
    private WalletActivity target;

    @UiThread
    public WalletActivity_ViewBinding(WalletActivity target) {
        // The decor view covers the whole window, so the activity's layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WalletActivity_ViewBinding(WalletActivity target, View source) {
        this.target = target;

        // Every lookup fails with an exception naming the quoted field if its id is missing or the
        // view has another type, so a layout lacking any of these ids cannot be bound.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tabsWallet = Utils.findRequiredViewAsType(source, R.id.tabsWallet, "field 'tabsWallet'", TabLayout.class);
        target.viewpagerWallet = Utils.findRequiredViewAsType(source, R.id.viewpagerWallet, "field 'viewpagerWallet'", ViewPager.class);
        target.imgBackWallet = Utils.findRequiredViewAsType(source, R.id.imgBackWallet, "field 'imgBackWallet'", ImageView.class);
        target.imgQrCode = Utils.findRequiredViewAsType(source, R.id.imgQrCode, "field 'imgQrCode'", ImageView.class);
        target.btnSend = Utils.findRequiredViewAsType(source, R.id.btnSend, "field 'btnSend'", AppCompatButton.class);
        target.btnRecevie = Utils.findRequiredViewAsType(source, R.id.btnRecevie, "field 'btnRecevie'", AppCompatButton.class);
        target.btnClaimreward = Utils.findRequiredViewAsType(source, R.id.btnClaimreward, "field 'btnClaimreward'", AppCompatButton.class);
        target.txtRewardPrice = Utils.findRequiredViewAsType(source, R.id.txtRewardPrice, "field 'txtRewardPrice'", TextView.class);
        target.txtRewardBalance = Utils.findRequiredViewAsType(source, R.id.txtRewardBalance, "field 'txtRewardBalance'", TextView.class);
        target.txtUsdBalance = Utils.findRequiredViewAsType(source, R.id.txtUsdBalance, "field 'txtUsdBalance'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WalletActivity target = this.target;
        // A second call throws, since target was nulled the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the activity's view fields are null, so code that reads them after unbind
        // must expect that.
        target.toolbar = null;
        target.tabsWallet = null;
        target.viewpagerWallet = null;
        target.imgBackWallet = null;
        target.imgQrCode = null;
        target.btnSend = null;
        target.btnRecevie = null;
        target.btnClaimreward = null;
        target.txtRewardPrice = null;
        target.txtRewardBalance = null;
        target.txtUsdBalance = null;
    }
}
