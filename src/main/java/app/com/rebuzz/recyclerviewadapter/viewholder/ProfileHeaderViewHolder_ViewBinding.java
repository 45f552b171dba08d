/*
 * Binds a ProfileHeaderViewHolder to the views of its layout. The constructor looks up each
 * required child of the source view by resource id and stores it in the matching field of the
 * holder. unbind() later sets those same fields back to null. The views cover action buttons,
 * several icon-and-label rows, a vote area, a badge count and a group of txt_insta_ text fields.
 * Construction must happen first, and unbind() can succeed only once per binding: a second call
 * finds the holder reference already cleared and throws.
 */
package app.com.rebuzz.recyclerviewadapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.com.rebuzz.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Implements ButterKnife's Unbinder so the owner can release every view reference held by the
 * holder with a single call.
 */
public class ProfileHeaderViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the bound holder until unbind() runs and is null afterwards; that null is how a repeated
   * unbind() is detected.
   */
  private ProfileHeaderViewHolder target;

  /**
   * Must run on the UI thread, as the annotation states. Every id below is searched for inside
   * source, so the layout behind source has to contain all of them, or construction stops at the
   * first one missing.
   */
  @UiThread
  public ProfileHeaderViewHolder_ViewBinding(ProfileHeaderViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType returns the view cast to the given class, and throws
    // IllegalStateException when the id is absent or the view has another type. The quoted string
    // names the field in that error. Lookups run in order, so fields assigned before a failing
    // lookup stay set on the holder.
    target.imgSentBravo = Utils.findRequiredViewAsType(source, R.id.imgSentBravo, "field 'imgSentBravo'", ImageView.class);
    target.txtSenBravo = Utils.findRequiredViewAsType(source, R.id.txt_senBravo, "field 'txtSenBravo'", TextView.class);
    target.relSenBravo = Utils.findRequiredViewAsType(source, R.id.relSenBravo, "field 'relSenBravo'", RelativeLayout.class);
    target.imgAddFriend = Utils.findRequiredViewAsType(source, R.id.imgAddFriend, "field 'imgAddFriend'", ImageView.class);
    target.txtAddFriend = Utils.findRequiredViewAsType(source, R.id.txt_add_friend, "field 'txtAddFriend'", TextView.class);
    target.relAddFriend = Utils.findRequiredViewAsType(source, R.id.relAddFriend, "field 'relAddFriend'", RelativeLayout.class);
    target.imgFollow = Utils.findRequiredViewAsType(source, R.id.imgFollow, "field 'imgFollow'", ImageView.class);
    target.txtFollow = Utils.findRequiredViewAsType(source, R.id.txt_follow, "field 'txtFollow'", TextView.class);
    target.relFollow = Utils.findRequiredViewAsType(source, R.id.relFollow, "field 'relFollow'", RelativeLayout.class);
    target.imgViewmore = Utils.findRequiredViewAsType(source, R.id.imgViewmore, "field 'imgViewmore'", ImageView.class);
    target.txtViewmore = Utils.findRequiredViewAsType(source, R.id.txt_viewmore, "field 'txtViewmore'", TextView.class);
    target.relViewMore = Utils.findRequiredViewAsType(source, R.id.relViewMore, "field 'relViewMore'", RelativeLayout.class);
    // The parent of the follow area is bound as a LinearLayout; if the layout declares it as
    // another view type, this lookup throws.
    target.linFollowParent = Utils.findRequiredViewAsType(source, R.id.lin_follow_parent, "field 'linFollowParent'", LinearLayout.class);
    // The rows from here through invite friend share one pattern: an icon, a label, a trailing
    // arrow image, a RelativeLayout and an enclosing LinearLayout.
    target.imgMessage = Utils.findRequiredViewAsType(source, R.id.imgMessage, "field 'imgMessage'", ImageView.class);
    target.txtMessage = Utils.findRequiredViewAsType(source, R.id.txtMessage, "field 'txtMessage'", TextView.class);
    target.imgArrMessage = Utils.findRequiredViewAsType(source, R.id.imgArrMessage, "field 'imgArrMessage'", ImageView.class);
    target.relMessage = Utils.findRequiredViewAsType(source, R.id.relMessage, "field 'relMessage'", RelativeLayout.class);
    target.linMessage = Utils.findRequiredViewAsType(source, R.id.linMessage, "field 'linMessage'", LinearLayout.class);
    target.imgQrCode = Utils.findRequiredViewAsType(source, R.id.imgQrCode, "field 'imgQrCode'", ImageView.class);
    target.txtQrCode = Utils.findRequiredViewAsType(source, R.id.txtQrCode, "field 'txtQrCode'", TextView.class);
    target.imgArrQrCode = Utils.findRequiredViewAsType(source, R.id.imgArrQrCode, "field 'imgArrQrCode'", ImageView.class);
    target.relQrCode = Utils.findRequiredViewAsType(source, R.id.relQrCode, "field 'relQrCode'", RelativeLayout.class);
    target.linQrCode = Utils.findRequiredViewAsType(source, R.id.linQrCode, "field 'linQrCode'", LinearLayout.class);
    target.imgWallet = Utils.findRequiredViewAsType(source, R.id.imgWallet, "field 'imgWallet'", ImageView.class);
    target.txtWallet = Utils.findRequiredViewAsType(source, R.id.txtWallet, "field 'txtWallet'", TextView.class);
    target.imgArrWallet = Utils.findRequiredViewAsType(source, R.id.imgArrWallet, "field 'imgArrWallet'", ImageView.class);
    target.relWallet = Utils.findRequiredViewAsType(source, R.id.relWallet, "field 'relWallet'", RelativeLayout.class);
    target.linWallet = Utils.findRequiredViewAsType(source, R.id.linWallet, "field 'linWallet'", LinearLayout.class);
    target.imgLikes = Utils.findRequiredViewAsType(source, R.id.imgLikes, "field 'imgLikes'", ImageView.class);
    target.txtLikes = Utils.findRequiredViewAsType(source, R.id.txtLikes, "field 'txtLikes'", TextView.class);
    target.imgArrLikes = Utils.findRequiredViewAsType(source, R.id.imgArrLikes, "field 'imgArrLikes'", ImageView.class);
    target.relLikes = Utils.findRequiredViewAsType(source, R.id.relLikes, "field 'relLikes'", RelativeLayout.class);
    target.linLikes = Utils.findRequiredViewAsType(source, R.id.linLikes, "field 'linLikes'", LinearLayout.class);
    target.imgBuzzes = Utils.findRequiredViewAsType(source, R.id.imgBuzzes, "field 'imgBuzzes'", ImageView.class);
    target.txtBuzzes = Utils.findRequiredViewAsType(source, R.id.txtBuzzes, "field 'txtBuzzes'", TextView.class);
    target.imgArrBuzzes = Utils.findRequiredViewAsType(source, R.id.imgArrBuzzes, "field 'imgArrBuzzes'", ImageView.class);
    target.relBuzzes = Utils.findRequiredViewAsType(source, R.id.relBuzzes, "field 'relBuzzes'", RelativeLayout.class);
    target.linBuzzes = Utils.findRequiredViewAsType(source, R.id.linBuzzes, "field 'linBuzzes'", LinearLayout.class);
    target.imgFollowers = Utils.findRequiredViewAsType(source, R.id.imgFollowers, "field 'imgFollowers'", ImageView.class);
    target.txtFollowers = Utils.findRequiredViewAsType(source, R.id.txtFollowers, "field 'txtFollowers'", TextView.class);
    target.imgArrFollowers = Utils.findRequiredViewAsType(source, R.id.imgArrFollowers, "field 'imgArrFollowers'", ImageView.class);
    target.relFollowers = Utils.findRequiredViewAsType(source, R.id.relFollowers, "field 'relFollowers'", RelativeLayout.class);
    target.linFollowers = Utils.findRequiredViewAsType(source, R.id.linFollowers, "field 'linFollowers'", LinearLayout.class);
    target.imgInviteFriend = Utils.findRequiredViewAsType(source, R.id.imgInviteFriend, "field 'imgInviteFriend'", ImageView.class);
    target.txtInviteFriend = Utils.findRequiredViewAsType(source, R.id.txtInviteFriend, "field 'txtInviteFriend'", TextView.class);
    target.imgArrInviteFriend = Utils.findRequiredViewAsType(source, R.id.imgArrInviteFriend, "field 'imgArrInviteFriend'", ImageView.class);
    target.relInviteFriend = Utils.findRequiredViewAsType(source, R.id.relInviteFriend, "field 'relInviteFriend'", RelativeLayout.class);
    // relInstInfoLayout is looked up between the invite-friend views, but it is an independent
    // lookup. Its position only affects which missing id fails first and which fields are already
    // set when that happens.
    target.relInstInfoLayout = Utils.findRequiredViewAsType(source, R.id.relInstInfoLayout, "field 'relInstInfoLayout'", RelativeLayout.class);
    target.linInviteFriend = Utils.findRequiredViewAsType(source, R.id.linInviteFriend, "field 'linInviteFriend'", LinearLayout.class);
    target.relFriendLayout = Utils.findRequiredViewAsType(source, R.id.relFriendLayout, "field 'relFriendLayout'", RelativeLayout.class);
    // From here, field names use underscores. The binding writes each field exactly as the holder
    // declares it, so renaming a holder field means changing both the constructor line and the
    // matching line in unbind().
    target.rel_vote = Utils.findRequiredViewAsType(source, R.id.rel_vote, "field 'rel_vote'", RelativeLayout.class);
    target.img_vote = Utils.findRequiredViewAsType(source, R.id.img_vote, "field 'img_vote'", ImageView.class);
    target.txtActivities = Utils.findRequiredViewAsType(source, R.id.txtActivities, "field 'txtActivities'", TextView.class);
    target.txt_vote = Utils.findRequiredViewAsType(source, R.id.txt_vote, "field 'txt_vote'", TextView.class);
    target.txtbadgecount = Utils.findRequiredViewAsType(source, R.id.txtbadgecount, "field 'txtbadgecount'", TextView.class);
    // The constructor ends with the txt_insta_ group; all seven of these views are bound as
    // TextView.
    target.txt_insta_name = Utils.findRequiredViewAsType(source, R.id.txt_insta_name, "field 'txt_insta_name'", TextView.class);
    target.txt_insta_uname = Utils.findRequiredViewAsType(source, R.id.txt_insta_uname, "field 'txt_insta_uname'", TextView.class);
    target.txt_insta_website = Utils.findRequiredViewAsType(source, R.id.txt_insta_website, "field 'txt_insta_website'", TextView.class);
    target.txt_insta_bio = Utils.findRequiredViewAsType(source, R.id.txt_insta_bio, "field 'txt_insta_bio'", TextView.class);
    target.txt_insta_category = Utils.findRequiredViewAsType(source, R.id.txt_insta_category, "field 'txt_insta_category'", TextView.class);
    target.txt_insta_id = Utils.findRequiredViewAsType(source, R.id.txt_insta_id, "field 'txt_insta_id'", TextView.class);
    target.txt_insta_actype = Utils.findRequiredViewAsType(source, R.id.txt_insta_actype, "field 'txt_insta_actype'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the field into a local so this.target can be nulled before the holder's views are
    // released.
    ProfileHeaderViewHolder target = this.target;
    // After the first call this.target is null, so any later call throws instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Once this reference is dropped, the binding itself no longer keeps the holder reachable.
    this.target = null;

    // Every field assigned in the constructor is reset to null here, in the same order, so the
    // holder stops referencing the header's views. Any field added to the constructor needs a
    // matching line in this method.
    target.imgSentBravo = null;
    target.txtSenBravo = null;
    target.relSenBravo = null;
    target.imgAddFriend = null;
    target.txtAddFriend = null;
    target.relAddFriend = null;
    target.imgFollow = null;
    target.txtFollow = null;
    target.relFollow = null;
    target.imgViewmore = null;
    target.txtViewmore = null;
    target.relViewMore = null;
    target.linFollowParent = null;
    target.imgMessage = null;
    target.txtMessage = null;
    target.imgArrMessage = null;
    target.relMessage = null;
    target.linMessage = null;
    target.imgQrCode = null;
    target.txtQrCode = null;
    target.imgArrQrCode = null;
    target.relQrCode = null;
    target.linQrCode = null;
    target.imgWallet = null;
    target.txtWallet = null;
    target.imgArrWallet = null;
    target.relWallet = null;
    target.linWallet = null;
    target.imgLikes = null;
    target.txtLikes = null;
    target.imgArrLikes = null;
    target.relLikes = null;
    target.linLikes = null;
    target.imgBuzzes = null;
    target.txtBuzzes = null;
    target.imgArrBuzzes = null;
    target.relBuzzes = null;
    target.linBuzzes = null;
    target.imgFollowers = null;
    target.txtFollowers = null;
    target.imgArrFollowers = null;
    target.relFollowers = null;
    target.linFollowers = null;
    target.imgInviteFriend = null;
    target.txtInviteFriend = null;
    target.imgArrInviteFriend = null;
    target.relInviteFriend = null;
    target.relInstInfoLayout = null;
    target.linInviteFriend = null;
    target.relFriendLayout = null;
    target.rel_vote = null;
    target.img_vote = null;
    target.txtActivities = null;
    target.txt_vote = null;
    target.txtbadgecount = null;
    target.txt_insta_name = null;
    target.txt_insta_uname = null;
    target.txt_insta_website = null;
    target.txt_insta_bio = null;
    target.txt_insta_category = null;
    target.txt_insta_id = null;
    target.txt_insta_actype = null;
  }
}
