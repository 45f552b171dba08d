/*
 * Binds the settings screen's views to the fields of a SettingsActivity and later releases them. A
 * constructor looks up each view by resource id in a source view and stores it straight into the
 * matching activity field, and unbind sets those same fields back to null. The binding holds the
 * activity in target between the two steps, so unbind must come after construction and can run
 * only once.
 */
package app.com.rebuzz.activity.mvpSettingsActivity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import app.com.rebuzz.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kyleduo.switchbutton.SwitchButton;

public class SettingsActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields were filled; it becomes null once unbind has run, which is how a
     * repeated call is detected.
     */
    private SettingsActivity target;

    @UiThread
    public SettingsActivity_ViewBinding(SettingsActivity target) {
        // Uses the window's decor view as the source, so every lookup searches the whole window
        // hierarchy; the activity's content view must already be set or the lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view is not of the given class, and the
        // quoted text names the field in that error. The order carries no meaning, since each line
        // writes a separate field.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.relEula = Utils.findRequiredViewAsType(source, R.id.relEula, "field 'relEula'", RelativeLayout.class);
        target.relPrivacyPolicy = Utils.findRequiredViewAsType(source, R.id.relPrivacyPolicy, "field 'relPrivacyPolicy'", RelativeLayout.class);
        target.relTermsOfService = Utils.findRequiredViewAsType(source, R.id.relTermsOfService, "field 'relTermsOfService'", RelativeLayout.class);
        target.relAbout = Utils.findRequiredViewAsType(source, R.id.relAbout, "field 'relAbout'", RelativeLayout.class);
        target.relLogout = Utils.findRequiredViewAsType(source, R.id.relLogout, "field 'relLogout'", RelativeLayout.class);
        target.relClearCache = Utils.findRequiredViewAsType(source, R.id.relClearCache, "field 'relClearCache'", RelativeLayout.class);
        target.relNotification = Utils.findRequiredViewAsType(source, R.id.relNotification, "field 'relNotification'", RelativeLayout.class);
        target.relWitnessVoteMode = Utils.findRequiredViewAsType(source, R.id.relWitnessVoteMode, "field 'relWitnessVoteMode'", RelativeLayout.class);
        // The opt-in control is bound as a SwitchButton from the switch library rather than a
        // platform widget, so the layout must use that class for this id.
        target.sbOptInWitnessVoteMode = Utils.findRequiredViewAsType(source, R.id.sbOptInWitnessVoteMode, "field 'sbOptInWitnessVoteMode'", SwitchButton.class);
        target.relWitnessVoteList = Utils.findRequiredViewAsType(source, R.id.relWitnessVoteList, "field 'relWitnessVoteList'", RelativeLayout.class);
        target.relTutorial = Utils.findRequiredViewAsType(source, R.id.relTutorial, "field 'relTutorial'", RelativeLayout.class);
        target.txtLogout = Utils.findRequiredViewAsType(source, R.id.txtLogout, "field 'txtLogout'", TextView.class);
        target.txtConnectToSteem = Utils.findRequiredViewAsType(source, R.id.txtConnectToSteem, "field 'txtConnectToSteem'", TextView.class);
        target.txtVersion = Utils.findRequiredViewAsType(source, R.id.txtVersion, "field 'txtVersion'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingsActivity target = this.target;
        // A second unbind finds target already null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are nulled, so the binding itself stops holding the activity.
        this.target = null;

        target.toolbar = null;
        target.relEula = null;
        target.relPrivacyPolicy = null;
        target.relTermsOfService = null;
        target.relAbout = null;
        target.relLogout = null;
        target.relClearCache = null;
        target.relNotification = null;
        target.relWitnessVoteMode = null;
        target.sbOptInWitnessVoteMode = null;
        target.relWitnessVoteList = null;
        target.relTutorial = null;
        target.txtLogout = null;
        target.txtConnectToSteem = null;
        target.txtVersion = null;
    }
}
