/*
 * Binds the profile fragment's view fields to views found inside a root view, and later clears
 * them. The constructor looks up each id under source with Utils.findRequiredViewAsType, checks
 * that the view has the expected class, and assigns it to the matching field on the target. unbind
 * sets every one of those fields to null, and sets the stored target to null as well. The
 * constructor has to run before unbind, and unbind works once per binding: a second call throws
 * because the target reference is already gone.
 */
package app.com.rebuzz.fragment.mvpProfileFragment;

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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.com.rebuzz.R;
import app.com.rebuzz.controls.CircleImageView;
import app.com.rebuzz.controls.SocialTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.arthurivanets.arvi.widget.PlayableItemsRecyclerView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public class ProfileFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields this object fills; it is null after unbind, and that null is what marks
   * the bindings as cleared.
   */
  private ProfileFragment target;

  /**
   * Must run on the UI thread, because it reads the view hierarchy. Each lookup stands alone, so a
   * missing id or a wrong view class throws at that line, naming the field in the message; fields
   * above it stay set and those below stay untouched.
   */
  @UiThread
  public ProfileFragment_ViewBinding(ProfileFragment target, View source) {
    // Kept so unbind can reach the same fragment later without being handed it again.
    this.target = target;

    target.relQrcode = Utils.findRequiredViewAsType(source, R.id.relQrcode, "field 'relQrcode'", RelativeLayout.class);
    target.imgProfileBgImage = Utils.findRequiredViewAsType(source, R.id.imgProfileBgImage, "field 'imgProfileBgImage'", ImageView.class);
    // Field names do not always follow the id spelling: here R.id.txt_user_name fills txtUserName,
    // while txt_bio below keeps the underscore form. When renaming either side, go by the id in
    // each call.
    target.txtUserName = Utils.findRequiredViewAsType(source, R.id.txt_user_name, "field 'txtUserName'", TextView.class);
    target.imgUserVerified = Utils.findRequiredViewAsType(source, R.id.imgUserVerified, "field 'imgUserVerified'", ImageView.class);
    target.imgProfileimage = Utils.findRequiredViewAsType(source, R.id.img_profileimage, "field 'imgProfileimage'", CircleImageView.class);
    target.imgUserQrCode = Utils.findRequiredViewAsType(source, R.id.imgUserQrCode, "field 'imgUserQrCode'", ImageView.class);
    target.txtRewardPrice = Utils.findRequiredViewAsType(source, R.id.txt_reward_price, "field 'txtRewardPrice'", TextView.class);
    target.relReward = Utils.findRequiredViewAsType(source, R.id.rel_reward, "field 'relReward'", RelativeLayout.class);
    target.imgDollar = Utils.findRequiredViewAsType(source, R.id.img_dollar, "field 'imgDollar'", ImageView.class);
    target.frmReward = Utils.findRequiredViewAsType(source, R.id.frm_reward, "field 'frmReward'", FrameLayout.class);
    target.progressBarVotingBar = Utils.findRequiredViewAsType(source, R.id.progressBarVotingBar, "field 'progressBarVotingBar'", ProgressBar.class);
    target.txtVotingPower = Utils.findRequiredViewAsType(source, R.id.txtVotingPower, "field 'txtVotingPower'", TextView.class);
    target.llVotingPower = Utils.findRequiredViewAsType(source, R.id.llVotingPower, "field 'llVotingPower'", LinearLayout.class);
    target.textBuzz = Utils.findRequiredViewAsType(source, R.id.textBuzz, "field 'textBuzz'", TextView.class);
    target.txtBuzzCount = Utils.findRequiredViewAsType(source, R.id.txtBuzzCount, "field 'txtBuzzCount'", TextView.class);
    target.llBuzz = Utils.findRequiredViewAsType(source, R.id.llBuzz, "field 'llBuzz'", LinearLayout.class);
    target.textFollowing = Utils.findRequiredViewAsType(source, R.id.textFollowing, "field 'textFollowing'", TextView.class);
    target.txtFollowing = Utils.findRequiredViewAsType(source, R.id.txtFollowing, "field 'txtFollowing'", TextView.class);
    target.llFollowing = Utils.findRequiredViewAsType(source, R.id.llFollowing, "field 'llFollowing'", LinearLayout.class);
    target.textFollowers = Utils.findRequiredViewAsType(source, R.id.textFollowers, "field 'textFollowers'", TextView.class);
    target.txtFollowers = Utils.findRequiredViewAsType(source, R.id.txtFollowers, "field 'txtFollowers'", TextView.class);
    target.llFollowers = Utils.findRequiredViewAsType(source, R.id.llFollowers, "field 'llFollowers'", LinearLayout.class);
    target.textReach = Utils.findRequiredViewAsType(source, R.id.textReach, "field 'textReach'", TextView.class);
    target.txtReach = Utils.findRequiredViewAsType(source, R.id.txtReach, "field 'txtReach'", TextView.class);
    target.llReach = Utils.findRequiredViewAsType(source, R.id.llReach, "field 'llReach'", LinearLayout.class);
    target.textLikes = Utils.findRequiredViewAsType(source, R.id.textLikes, "field 'textLikes'", TextView.class);
    target.txtLikes = Utils.findRequiredViewAsType(source, R.id.txtLikes, "field 'txtLikes'", TextView.class);
    target.llLikes = Utils.findRequiredViewAsType(source, R.id.llLikes, "field 'llLikes'", LinearLayout.class);
    target.imgProfileEdit = Utils.findRequiredViewAsType(source, R.id.imgProfileEdit, "field 'imgProfileEdit'", ImageView.class);
    target.imgProfileBack = Utils.findRequiredViewAsType(source, R.id.imgProfileBack, "field 'imgProfileBack'", ImageView.class);
    target.relProfileBack = Utils.findRequiredViewAsType(source, R.id.relProfileBack, "field 'relProfileBack'", RelativeLayout.class);
    target.txtProfileName = Utils.findRequiredViewAsType(source, R.id.txtProfileName, "field 'txtProfileName'", TextView.class);
    target.imgSetting = Utils.findRequiredViewAsType(source, R.id.imgSetting, "field 'imgSetting'", ImageView.class);
    // The view with this id must be an androidx Toolbar or a subclass; a framework Toolbar in the
    // layout would fail the type check.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.collapsingToolbar = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsingToolbar'", CollapsingToolbarLayout.class);
    target.appBar = Utils.findRequiredViewAsType(source, R.id.appBar, "field 'appBar'", AppBarLayout.class);
    target.expandedImage = Utils.findRequiredViewAsType(source, R.id.expandedImage, "field 'expandedImage'", ImageView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", CoordinatorLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.swipeRefreshProfile = Utils.findRequiredViewAsType(source, R.id.swipeRefreshProfile, "field 'swipeRefreshProfile'", SwipeRefreshLayout.class);
    // The layout must declare this list as PlayableItemsRecyclerView (or a subclass), otherwise
    // binding stops here with a type error.
    target.profileFragmentRecyclerView = Utils.findRequiredViewAsType(source, R.id.profileFragmentRecyclerView, "field 'profileFragmentRecyclerView'", PlayableItemsRecyclerView.class);
    // The bio view must be a SocialTextView, not a plain TextView, for the type check to pass.
    target.txt_bio = Utils.findRequiredViewAsType(source, R.id.txt_bio, "field 'txt_bio'", SocialTextView.class);
    target.txtWhoFollowed = Utils.findRequiredViewAsType(source, R.id.txtWhoFollowed, "field 'txtWhoFollowed'", TextView.class);
    target.txt_follow_you = Utils.findRequiredViewAsType(source, R.id.txt_follow_you, "field 'txt_follow_you'", TextView.class);
    // Three separate CircleImageView slots (imgProfile1 to imgProfile3) are each required, so all
    // three ids must exist in the layout even if fewer are shown.
    target.imgProfile1 = Utils.findRequiredViewAsType(source, R.id.imgProfile1, "field 'imgProfile1'", CircleImageView.class);
    target.imgProfile2 = Utils.findRequiredViewAsType(source, R.id.imgProfile2, "field 'imgProfile2'", CircleImageView.class);
    target.imgProfile3 = Utils.findRequiredViewAsType(source, R.id.imgProfile3, "field 'imgProfile3'", CircleImageView.class);
    target.relWhoFollowed = Utils.findRequiredViewAsType(source, R.id.relWhoFollowed, "field 'relWhoFollowed'", RelativeLayout.class);
    target.txt_display_name = Utils.findRequiredViewAsType(source, R.id.txt_display_name, "field 'txt_display_name'", TextView.class);
  }

  /**
   * CallSuper requires any overriding subclass to call this method, so the fields are still
   * cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    // A local copy keeps the fragment reachable for the resets below, while the shared field
    // already reads null.
    ProfileFragment target = this.target;
    // A repeated call finds the target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each reset drops the fragment's hold on a view, so the old hierarchy can be collected once
    // the fragment's view is gone. Every field set in the constructor has a reset here; adding a
    // binding means adding a line in both places.
    target.relQrcode = null;
    target.imgProfileBgImage = null;
    target.txtUserName = null;
    target.imgUserVerified = null;
    target.imgProfileimage = null;
    target.imgUserQrCode = null;
    target.txtRewardPrice = null;
    target.relReward = null;
    target.imgDollar = null;
    target.frmReward = null;
    target.progressBarVotingBar = null;
    target.txtVotingPower = null;
    target.llVotingPower = null;
    target.textBuzz = null;
    target.txtBuzzCount = null;
    target.llBuzz = null;
    target.textFollowing = null;
    target.txtFollowing = null;
    target.llFollowing = null;
    target.textFollowers = null;
    target.txtFollowers = null;
    target.llFollowers = null;
    target.textReach = null;
    target.txtReach = null;
    target.llReach = null;
    target.textLikes = null;
    target.txtLikes = null;
    target.llLikes = null;
    target.imgProfileEdit = null;
    target.imgProfileBack = null;
    target.relProfileBack = null;
    target.txtProfileName = null;
    target.imgSetting = null;
    target.toolbar = null;
    target.collapsingToolbar = null;
    target.appBar = null;
    target.expandedImage = null;
    target.container = null;
    target.progressBar = null;
    target.swipeRefreshProfile = null;
    target.profileFragmentRecyclerView = null;
    target.txt_bio = null;
    target.txtWhoFollowed = null;
    target.txt_follow_you = null;
    target.imgProfile1 = null;
    target.imgProfile2 = null;
    target.imgProfile3 = null;
    target.relWhoFollowed = null;
    target.txt_display_name = null;
  }
}
