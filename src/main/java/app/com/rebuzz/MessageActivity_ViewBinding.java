/*
 * Binds the views of a MessageActivity layout to the activity's fields and later clears them,
 * following the ButterKnife Unbinder contract. The constructor looks up each field by its id under
 * a root view and assigns it to the target. unbind drops the reference to the target and sets each
 * of those fields back to null. Binding has to happen after the layout is set, and each binding
 * can be unbound only once.
 */
package app.com.rebuzz;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Holds the target only between construction and unbind; a null value marks the binding as already
 * cleared.
 */
public class MessageActivity_ViewBinding implements Unbinder {
    private MessageActivity target;

    @UiThread
    public MessageActivity_ViewBinding(MessageActivity target) {
        // Searches from the window's decor view, so the activity's content view must already be
        // set or the required lookups below fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MessageActivity_ViewBinding(MessageActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view has another type, and puts the quoted
        // field name in the message, so a layout change shows up here rather than as a null later.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.recyclerViewPeople = Utils.findRequiredViewAsType(source, R.id.recyclerViewPeople, "field 'recyclerViewPeople'", RecyclerView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.txtNoDataFound = Utils.findRequiredViewAsType(source, R.id.txtNoDataFound, "field 'txtNoDataFound'", TextView.class);
        // This field is found under the id txtMessage, not under an id that matches its own name.
        target.txtRequestUserCount = Utils.findRequiredViewAsType(source, R.id.txtMessage, "field 'txtRequestUserCount'", TextView.class);
        target.progressBarLoadMore = Utils.findRequiredViewAsType(source, R.id.progressBarLoadMore, "field 'progressBarLoadMore'", ProgressBar.class);
        target.img_close = Utils.findRequiredViewAsType(source, R.id.img_close, "field 'img_close'", ImageView.class);
        target.img_message = Utils.findRequiredViewAsType(source, R.id.img_message, "field 'img_message'", ImageView.class);
        target.linMessage = Utils.findRequiredViewAsType(source, R.id.linMessage, "field 'linMessage'", LinearLayout.class);
        target.floatingActionButton = Utils.findRequiredViewAsType(source, R.id.floating_action_button, "field 'floatingActionButton'", FloatingActionButton.class);
        target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edtSearch, "field 'edtSearch'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MessageActivity target = this.target;
        // A second call fails at once because the first call already nulled the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the views be released even while the activity object lives on.
        target.toolbar = null;
        target.recyclerViewPeople = null;
        target.progressBar = null;
        target.txtNoDataFound = null;
        target.txtRequestUserCount = null;
        target.progressBarLoadMore = null;
        target.img_close = null;
        target.img_message = null;
        target.linMessage = null;
        target.floatingActionButton = null;
        target.edtSearch = null;
    }
}
