/*
 * Binds a PushNotificationActivity to its settings views: a toolbar, an app bar, and for each
 * notification kind a row layout, a SwitchButton and, for most kinds, an icon. The constructor
 * looks up each view by resource id and stores it in the activity, and unbind later clears the
 * same fields. One object covers one bind-then-unbind cycle, tracked by its target reference.
 */
package app.com.rebuzz.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import app.com.rebuzz.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.kyleduo.switchbutton.SwitchButton;

public class PushNotificationActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; set to null by unbind, which is how a repeated unbind is detected.
   */
  private PushNotificationActivity target;

  /**
   * Uses the window's decor view as the search root, which only works after the activity has set
   * its content view.
   */
  @UiThread
  public PushNotificationActivity_ViewBinding(PushNotificationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup below throws IllegalStateException if its id is missing under source or the view
   * is not of the listed class, stopping at the first failure.
   */
  @UiThread
  public PushNotificationActivity_ViewBinding(PushNotificationActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.appBar = Utils.findRequiredViewAsType(source, R.id.appBar, "field 'appBar'", AppBarLayout.class);
    target.imgReceived = Utils.findRequiredViewAsType(source, R.id.imgReceived, "field 'imgReceived'", ImageView.class);
    // The switch must be a SwitchButton from the imported switch library; a framework Switch with
    // the same id fails the type check.
    target.sbOptInReceived = Utils.findRequiredViewAsType(source, R.id.sbOptInReceived, "field 'sbOptInReceived'", SwitchButton.class);
    target.relBravoReceived = Utils.findRequiredViewAsType(source, R.id.relBravoReceived, "field 'relBravoReceived'", RelativeLayout.class);
    target.imgVotes = Utils.findRequiredViewAsType(source, R.id.imgVotes, "field 'imgVotes'", ImageView.class);
    target.sbOptInVotes = Utils.findRequiredViewAsType(source, R.id.sbOptInVotes, "field 'sbOptInVotes'", SwitchButton.class);
    target.relVotes = Utils.findRequiredViewAsType(source, R.id.relVotes, "field 'relVotes'", RelativeLayout.class);
    target.imgComment = Utils.findRequiredViewAsType(source, R.id.imgComment, "field 'imgComment'", ImageView.class);
    target.sbOptInReplies = Utils.findRequiredViewAsType(source, R.id.sbOptInReplies, "field 'sbOptInReplies'", SwitchButton.class);
    target.relReplies = Utils.findRequiredViewAsType(source, R.id.relReplies, "field 'relReplies'", RelativeLayout.class);
    target.imgReward = Utils.findRequiredViewAsType(source, R.id.imgReward, "field 'imgReward'", ImageView.class);
    target.sbOptInUnclaimed = Utils.findRequiredViewAsType(source, R.id.sbOptInUnclaimed, "field 'sbOptInUnclaimed'", SwitchButton.class);
    target.relUnclaimed = Utils.findRequiredViewAsType(source, R.id.relUnclaimed, "field 'relUnclaimed'", RelativeLayout.class);
    target.imgFriendReq = Utils.findRequiredViewAsType(source, R.id.imgFriendReq, "field 'imgFriendReq'", ImageView.class);
    target.sbOptInFriendRequests = Utils.findRequiredViewAsType(source, R.id.sbOptInFriendRequests, "field 'sbOptInFriendRequests'", SwitchButton.class);
    target.relFriendRequests = Utils.findRequiredViewAsType(source, R.id.relFriendRequests, "field 'relFriendRequests'", RelativeLayout.class);
    target.imgRefferalLink = Utils.findRequiredViewAsType(source, R.id.imgRefferalLink, "field 'imgRefferalLink'", ImageView.class);
    target.sbOptInReferralLinkUsed = Utils.findRequiredViewAsType(source, R.id.sbOptInReferralLinkUsed, "field 'sbOptInReferralLinkUsed'", SwitchButton.class);
    target.relReferralLinkUsed = Utils.findRequiredViewAsType(source, R.id.relReferralLinkUsed, "field 'relReferralLinkUsed'", RelativeLayout.class);
    target.imgTaggedContent = Utils.findRequiredViewAsType(source, R.id.imgTaggedContent, "field 'imgTaggedContent'", ImageView.class);
    target.sbOptInTaggedContent = Utils.findRequiredViewAsType(source, R.id.sbOptInTaggedContent, "field 'sbOptInTaggedContent'", SwitchButton.class);
    target.relTaggedContent = Utils.findRequiredViewAsType(source, R.id.relTaggedContent, "field 'relTaggedContent'", RelativeLayout.class);
    // Unlike the earlier rows, the two tagged-message rows and the two non-follower rows bind no
    // icon, only the switch and its row layout.
    target.sbOptInTaggedMessage = Utils.findRequiredViewAsType(source, R.id.sbOptInTaggedMessage, "field 'sbOptInTaggedMessage'", SwitchButton.class);
    target.relTaggedMessage = Utils.findRequiredViewAsType(source, R.id.relTaggedMessage, "field 'relTaggedMessage'", RelativeLayout.class);
    target.sbOptInTaggedMessageNonFollower = Utils.findRequiredViewAsType(source, R.id.sbOptInTaggedMessageNonFollower, "field 'sbOptInTaggedMessageNonFollower'", SwitchButton.class);
    target.relTaggedMessageNonFollower = Utils.findRequiredViewAsType(source, R.id.relTaggedMessageNonFollower, "field 'relTaggedMessageNonFollower'", RelativeLayout.class);
    target.sbOptInTaggedContentNonFollower = Utils.findRequiredViewAsType(source, R.id.sbOptInTaggedContentNonFollower, "field 'sbOptInTaggedContentNonFollower'", SwitchButton.class);
    target.relTaggedContentNonFollower = Utils.findRequiredViewAsType(source, R.id.relTaggedContentNonFollower, "field 'relTaggedContentNonFollower'", RelativeLayout.class);
  }

  /**
   * Clears the activity's references to these views; a subclass overriding this must call it.
   */
  @Override
  @CallSuper
  public void unbind() {
    PushNotificationActivity target = this.target;
    // Calling unbind twice throws here because the first call left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field set in the constructor is nulled, so handlers that run after unbind see null
    // views.
    target.toolbar = null;
    target.appBar = null;
    target.imgReceived = null;
    target.sbOptInReceived = null;
    target.relBravoReceived = null;
    target.imgVotes = null;
    target.sbOptInVotes = null;
    target.relVotes = null;
    target.imgComment = null;
    target.sbOptInReplies = null;
    target.relReplies = null;
    target.imgReward = null;
    target.sbOptInUnclaimed = null;
    target.relUnclaimed = null;
    target.imgFriendReq = null;
    target.sbOptInFriendRequests = null;
    target.relFriendRequests = null;
    target.imgRefferalLink = null;
    target.sbOptInReferralLinkUsed = null;
    target.relReferralLinkUsed = null;
    target.imgTaggedContent = null;
    target.sbOptInTaggedContent = null;
    target.relTaggedContent = null;
    target.sbOptInTaggedMessage = null;
    target.relTaggedMessage = null;
    target.sbOptInTaggedMessageNonFollower = null;
    target.relTaggedMessageNonFollower = null;
    target.sbOptInTaggedContentNonFollower = null;
    target.relTaggedContentNonFollower = null;
  }
}
