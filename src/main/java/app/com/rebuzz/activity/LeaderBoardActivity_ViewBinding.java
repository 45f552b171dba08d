/*
 * Connects each view field of LeaderBoardActivity to the view with the matching id, and later
 * releases them. The one-argument constructor searches the whole view tree of the activity's
 * window, and the two-argument one searches under the given view. unbind nulls the same fields and
 * the stored target, so a binding can be released only once.
 */
package app.com.rebuzz.activity;

import android.view.View;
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
import app.com.rebuzz.controls.CircleImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public class LeaderBoardActivity_ViewBinding implements Unbinder {

  /**
   * The activity whose fields are filled. It becomes null once unbind has run, which is how a
   * second unbind is detected.
   */
  private LeaderBoardActivity target;

  @UiThread
  public LeaderBoardActivity_ViewBinding(LeaderBoardActivity target) {
    // The decor view is the root of the window, so every id in the activity's layout can be found
    // from it. The layout must already be set, as onCreate does by calling setContentView before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LeaderBoardActivity_ViewBinding(LeaderBoardActivity target, View source) {
    this.target = target;

    // Each lookup finds the view by id, checks its class and stores it in the field. A missing
    // view, or one of another class, makes the lookup fail with an error that names the quoted
    // field. So a layout change that drops or retypes one of these ids fails here, at bind time,
    // rather than at first use.
    target.txtYourRank = Utils.findRequiredViewAsType(source, R.id.txtYourRank, "field 'txtYourRank'", TextView.class);
    target.imgProfie = Utils.findRequiredViewAsType(source, R.id.imgProfie, "field 'imgProfie'", CircleImageView.class);
    target.txtMainUser = Utils.findRequiredViewAsType(source, R.id.txtMainUser, "field 'txtMainUser'", TextView.class);
    target.linImage = Utils.findRequiredViewAsType(source, R.id.linImage, "field 'linImage'", LinearLayout.class);
    target.txtLabel = Utils.findRequiredViewAsType(source, R.id.txtLabel, "field 'txtLabel'", TextView.class);
    target.txtLeaderboardAmt = Utils.findRequiredViewAsType(source, R.id.txtLeaderboardAmt, "field 'txtLeaderboardAmt'", TextView.class);
    target.relHeaderProfile = Utils.findRequiredViewAsType(source, R.id.relHeaderProfile, "field 'relHeaderProfile'", RelativeLayout.class);
    target.imgHome = Utils.findRequiredViewAsType(source, R.id.imgHome, "field 'imgHome'", ImageView.class);
    target.txtHeaderTitle = Utils.findRequiredViewAsType(source, R.id.txtHeaderTitle, "field 'txtHeaderTitle'", TextView.class);
    target.imgFilter = Utils.findRequiredViewAsType(source, R.id.imgFilter, "field 'imgFilter'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.collapsingToolbar = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsingToolbar'", CollapsingToolbarLayout.class);
    target.txtRank = Utils.findRequiredViewAsType(source, R.id.txtRank, "field 'txtRank'", TextView.class);
    target.txtUserName = Utils.findRequiredViewAsType(source, R.id.txtUserName, "field 'txtUserName'", TextView.class);
    target.txtBravoOrReview = Utils.findRequiredViewAsType(source, R.id.txtBravoOrReview, "field 'txtBravoOrReview'", TextView.class);
    target.appBar = Utils.findRequiredViewAsType(source, R.id.appBar, "field 'appBar'", AppBarLayout.class);
    target.rvLeaderBoardItem = Utils.findRequiredViewAsType(source, R.id.rvLeaderBoardItem, "field 'rvLeaderBoardItem'", RecyclerView.class);
    target.pbarLoadmore = Utils.findRequiredViewAsType(source, R.id.pbar_loadmore, "field 'pbarLoadmore'", ProgressBar.class);
    target.pbar = Utils.findRequiredViewAsType(source, R.id.pbar, "field 'pbar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is cleared before the fields so that a second call throws instead of running
    // again.
    LeaderBoardActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on every bound field of the activity is null and must not be used.
    target.txtYourRank = null;
    target.imgProfie = null;
    target.txtMainUser = null;
    target.linImage = null;
    target.txtLabel = null;
    target.txtLeaderboardAmt = null;
    target.relHeaderProfile = null;
    target.imgHome = null;
    target.txtHeaderTitle = null;
    target.imgFilter = null;
    target.toolbar = null;
    target.collapsingToolbar = null;
    target.txtRank = null;
    target.txtUserName = null;
    target.txtBravoOrReview = null;
    target.appBar = null;
    target.rvLeaderBoardItem = null;
    target.pbarLoadmore = null;
    target.pbar = null;
  }
}
