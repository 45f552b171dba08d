/*
 * Finds the group chat screen's views by resource id and stores them in the matching fields of
 * GroupChatActivity, and later clears those fields. Either constructor fills every field in one
 * pass and throws if a required view is missing or has the wrong type. unbind sets the fields back
 * to null and may run only once per binding object, so the activity must not use these fields
 * after unbinding.
 */
package app.com.rebuzz.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.com.rebuzz.R;
import app.com.rebuzz.controls.ImageKeyboardEditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class GroupChatActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity only until unbind runs; a null here marks the binding as already cleared.
   */
  private GroupChatActivity target;

  @UiThread
  public GroupChatActivity_ViewBinding(GroupChatActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set
    // when this runs or every lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupChatActivity_ViewBinding(GroupChatActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the id is absent under source or
    // the view is not of the given class; the quoted field description is used in that error
    // message.
    target.imgHeaderHome = Utils.findRequiredViewAsType(source, R.id.imgHeaderHome, "field 'imgHeaderHome'", ImageView.class);
    target.edtHeaderTitle = Utils.findRequiredViewAsType(source, R.id.edtHeaderTitle, "field 'edtHeaderTitle'", TextView.class);
    target.imgMenu = Utils.findRequiredViewAsType(source, R.id.imgMenu, "field 'imgMenu'", ImageView.class);
    target.frmae = Utils.findRequiredViewAsType(source, R.id.frmae, "field 'frmae'", FrameLayout.class);
    target.toolbarHome = Utils.findRequiredViewAsType(source, R.id.toolbar_home, "field 'toolbarHome'", Toolbar.class);
    target.recyclerChat = Utils.findRequiredViewAsType(source, R.id.recyclerChat, "field 'recyclerChat'", RecyclerView.class);
    target.txtBlockMsg = Utils.findRequiredViewAsType(source, R.id.txt_block_msg, "field 'txtBlockMsg'", TextView.class);
    target.txtCancel = Utils.findRequiredViewAsType(source, R.id.txtCancel, "field 'txtCancel'", TextView.class);
    target.txtOk = Utils.findRequiredViewAsType(source, R.id.txtOk, "field 'txtOk'", TextView.class);
    target.messageRequest = Utils.findRequiredViewAsType(source, R.id.message_request, "field 'messageRequest'", LinearLayout.class);
    target.imgGiphy = Utils.findRequiredViewAsType(source, R.id.imgGiphy, "field 'imgGiphy'", ImageView.class);
    target.imgCloseGiphy = Utils.findRequiredViewAsType(source, R.id.imgCloseGiphy, "field 'imgCloseGiphy'", ImageView.class);
    target.gifProgressBar = Utils.findRequiredViewAsType(source, R.id.gifProgressBar, "field 'gifProgressBar'", ProgressBar.class);
    target.relGifPreview = Utils.findRequiredViewAsType(source, R.id.rel_gif_preview, "field 'relGifPreview'", RelativeLayout.class);
    target.imgCamera = Utils.findRequiredViewAsType(source, R.id.imgCamera, "field 'imgCamera'", ImageView.class);
    // The view with this id must be an ImageKeyboardEditText or a subclass; a plain EditText in
    // the layout fails the type check.
    target.editWriteMessage = Utils.findRequiredViewAsType(source, R.id.editWriteMessage, "field 'editWriteMessage'", ImageKeyboardEditText.class);
    target.imgSendComment = Utils.findRequiredViewAsType(source, R.id.imgSendComment, "field 'imgSendComment'", ImageView.class);
    target.relWriteComment = Utils.findRequiredViewAsType(source, R.id.relWriteComment, "field 'relWriteComment'", RelativeLayout.class);
    target.frmBottom = Utils.findRequiredViewAsType(source, R.id.frm_bottom, "field 'frmBottom'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupChatActivity target = this.target;
    // A second call fails loudly here instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The local copy keeps the activity reachable for the clearing below, while the binding drops
    // its own reference first.
    this.target = null;

    // Nulling each view field lets the old view hierarchy be collected even if the activity object
    // outlives it.
    target.imgHeaderHome = null;
    target.edtHeaderTitle = null;
    target.imgMenu = null;
    target.frmae = null;
    target.toolbarHome = null;
    target.recyclerChat = null;
    target.txtBlockMsg = null;
    target.txtCancel = null;
    target.txtOk = null;
    target.messageRequest = null;
    target.imgGiphy = null;
    target.imgCloseGiphy = null;
    target.gifProgressBar = null;
    target.relGifPreview = null;
    target.imgCamera = null;
    target.editWriteMessage = null;
    target.imgSendComment = null;
    target.relWriteComment = null;
    target.frmBottom = null;
  }
}
