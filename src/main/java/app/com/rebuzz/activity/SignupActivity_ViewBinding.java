/*
 * Connects the signup screen's views to fields of a SignupActivity and later clears them. The
 * constructor finds each view by resource id under a root view, checks its type, and stores it on
 * the target. unbind sets those same fields back to null. The one-argument constructor searches
 * the activity window's decor view, so the content view must already be set.
 */
package app.com.rebuzz.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.com.rebuzz.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SignupActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields get filled. unbind sets this to null, which is how a second unbind is
     * detected and rejected with an exception.
     */
    private SignupActivity target;

    @UiThread
    public SignupActivity_ViewBinding(SignupActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SignupActivity_ViewBinding(SignupActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws an exception naming the quoted field if the id is missing
        // from the layout or the view has another type. Direct assignment works only because this
        // class shares the activity's package and the fields are not private.
        target.txtSignup = Utils.findRequiredViewAsType(source, R.id.txtSignup, "field 'txtSignup'", TextView.class);
        target.txtSignIn = Utils.findRequiredViewAsType(source, R.id.txtSignIn, "field 'txtSignIn'", TextView.class);
        target.edtFirstName = Utils.findRequiredViewAsType(source, R.id.edtFirstName, "field 'edtFirstName'", EditText.class);
        target.edtLname = Utils.findRequiredViewAsType(source, R.id.edtLname, "field 'edtLname'", EditText.class);
        target.edtDisplayName = Utils.findRequiredViewAsType(source, R.id.edtDisplayName, "field 'edtDisplayName'", EditText.class);
        target.edtEmail = Utils.findRequiredViewAsType(source, R.id.edtEmail, "field 'edtEmail'", EditText.class);
        target.edtPassword = Utils.findRequiredViewAsType(source, R.id.edtPassword, "field 'edtPassword'", EditText.class);
        target.edtRepassword = Utils.findRequiredViewAsType(source, R.id.edtRepassword, "field 'edtRepassword'", EditText.class);
        target.imgSignupClose = Utils.findRequiredViewAsType(source, R.id.imgSignupClose, "field 'imgSignupClose'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SignupActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtSignup = null;
        target.txtSignIn = null;
        target.edtFirstName = null;
        target.edtLname = null;
        target.edtDisplayName = null;
        target.edtEmail = null;
        target.edtPassword = null;
        target.edtRepassword = null;
        target.imgSignupClose = null;
    }
}
