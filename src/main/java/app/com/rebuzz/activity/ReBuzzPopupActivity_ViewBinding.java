/*
 * Connects the fields of ReBuzzPopupActivity to views looked up by resource id, and later clears
 * them. A binding belongs to one activity instance and is built from either the window's decor
 * view or a given root view. The constructor fills every listed field in one pass, so the layout
 * must already contain each id. unbind detaches from the activity and sets the same fields back to
 * null. It can succeed only once per binding object.
 */
package app.com.rebuzz.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.com.rebuzz.R;
import app.com.rebuzz.dragrecyclerview.DragListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kyleduo.switchbutton.SwitchButton;

/**
 * Implements ButterKnife's Unbinder so that whoever holds the returned object can later release
 * the view references set up here.
 */
public class ReBuzzPopupActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. It becomes null after unbind, which is how a second
   * unbind call is detected.
   */
  private ReBuzzPopupActivity target;

  /**
   * Binds against the window's decor view, so the activity's content view must be set before this
   * runs or the lookups below find nothing.
   */
  @UiThread
  public ReBuzzPopupActivity_ViewBinding(ReBuzzPopupActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Looks up each view under source and assigns it straight to the activity's package-visible
   * field. Source may be any view that contains all of the ids below.
   */
  @UiThread
  public ReBuzzPopupActivity_ViewBinding(ReBuzzPopupActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException if the id is absent under source or the
    // view is not of the given class, and the quoted field text only feeds that error message.
    // Field and id names need not match: here addphoto takes the view with id img_review_icon.
    target.addphoto = Utils.findRequiredViewAsType(source, R.id.img_review_icon, "field 'addphoto'", ImageView.class);
    target.imgPoll = Utils.findRequiredViewAsType(source, R.id.imgPoll, "field 'imgPoll'", ImageView.class);
    target.addReview = Utils.findRequiredViewAsType(source, R.id.addReview, "field 'addReview'", Button.class);
    target.mDragListView = Utils.findRequiredViewAsType(source, R.id.drag_list_view, "field 'mDragListView'", DragListView.class);
    // The four SwitchButton toggles come from the com.kyleduo switchbutton library, while
    // switch_share further down is a platform Switch; both kinds must be present in the layout.
    target.sb_fb = Utils.findRequiredViewAsType(source, R.id.sb_fb, "field 'sb_fb'", SwitchButton.class);
    target.sb_steem = Utils.findRequiredViewAsType(source, R.id.sb_steem, "field 'sb_steem'", SwitchButton.class);
    target.sb_twitter = Utils.findRequiredViewAsType(source, R.id.sb_twitter, "field 'sb_twitter'", SwitchButton.class);
    target.sb_share = Utils.findRequiredViewAsType(source, R.id.sb_share, "field 'sb_share'", SwitchButton.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'btnCancel'", Button.class);
    // edt_review is fetched as a TextView, so the field must be declared as TextView or a
    // supertype for this assignment to compile.
    target.edt_review = Utils.findRequiredViewAsType(source, R.id.edt_review, "field 'edt_review'", TextView.class);
    target.relVideoPost = Utils.findRequiredViewAsType(source, R.id.relVideoPost, "field 'relVideoPost'", RelativeLayout.class);
    target.imgVideoItem = Utils.findRequiredViewAsType(source, R.id.imgVideoItem, "field 'imgVideoItem'", ImageView.class);
    target.imgCloseVideoItem = Utils.findRequiredViewAsType(source, R.id.imgCloseVideoItem, "field 'imgCloseVideoItem'", ImageView.class);
    target.imgPlayStop = Utils.findRequiredViewAsType(source, R.id.img_play_stop, "field 'imgPlayStop'", ImageView.class);
    target.imgDelete = Utils.findRequiredViewAsType(source, R.id.img_delete, "field 'imgDelete'", ImageView.class);
    target.imgAudioIcon = Utils.findRequiredViewAsType(source, R.id.img_audio_icon, "field 'imgAudioIcon'", ImageView.class);
    target.seekBarAudioProgress = Utils.findRequiredViewAsType(source, R.id.seekBarAudioProgress, "field 'seekBarAudioProgress'", SeekBar.class);
    target.relAudioPlay = Utils.findRequiredViewAsType(source, R.id.relAudioPlay, "field 'relAudioPlay'", RelativeLayout.class);
    target.imgGiphy = Utils.findRequiredViewAsType(source, R.id.imgGiphy, "field 'imgGiphy'", ImageView.class);
    target.imgCloseGiphy = Utils.findRequiredViewAsType(source, R.id.imgCloseGiphy, "field 'imgCloseGiphy'", ImageView.class);
    target.gifProgressBar = Utils.findRequiredViewAsType(source, R.id.gifProgressBar, "field 'gifProgressBar'", ProgressBar.class);
    // The field relGifPreview maps to the id rel_gif_preview, so match on the id, not the field
    // name, when editing the layout.
    target.relGifPreview = Utils.findRequiredViewAsType(source, R.id.rel_gif_preview, "field 'relGifPreview'", RelativeLayout.class);
    target.linSteem = Utils.findRequiredViewAsType(source, R.id.linSteem, "field 'linSteem'", LinearLayout.class);
    target.lin_switch = Utils.findRequiredViewAsType(source, R.id.lin_switch, "field 'lin_switch'", LinearLayout.class);
    target.switch_share = Utils.findRequiredViewAsType(source, R.id.switch_share, "field 'switch_share'", Switch.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    // Six counter text views and six choice inputs are bound by number, so all six of each must
    // exist in the layout; any one missing makes the constructor throw, with earlier fields
    // already assigned.
    target.txtChoice1Counter = Utils.findRequiredViewAsType(source, R.id.txtChoice1Counter, "field 'txtChoice1Counter'", TextView.class);
    target.txtChoice2Counter = Utils.findRequiredViewAsType(source, R.id.txtChoice2Counter, "field 'txtChoice2Counter'", TextView.class);
    target.txtChoice3Counter = Utils.findRequiredViewAsType(source, R.id.txtChoice3Counter, "field 'txtChoice3Counter'", TextView.class);
    target.txtChoice4Counter = Utils.findRequiredViewAsType(source, R.id.txtChoice4Counter, "field 'txtChoice4Counter'", TextView.class);
    target.txtChoice5Counter = Utils.findRequiredViewAsType(source, R.id.txtChoice5Counter, "field 'txtChoice5Counter'", TextView.class);
    target.txtChoice6Counter = Utils.findRequiredViewAsType(source, R.id.txtChoice6Counter, "field 'txtChoice6Counter'", TextView.class);
    target.choice1 = Utils.findRequiredViewAsType(source, R.id.choice1, "field 'choice1'", EditText.class);
    target.choice2 = Utils.findRequiredViewAsType(source, R.id.choice2, "field 'choice2'", EditText.class);
    target.choice3 = Utils.findRequiredViewAsType(source, R.id.choice3, "field 'choice3'", EditText.class);
    target.choice4 = Utils.findRequiredViewAsType(source, R.id.choice4, "field 'choice4'", EditText.class);
    target.choice5 = Utils.findRequiredViewAsType(source, R.id.choice5, "field 'choice5'", EditText.class);
    target.choice6 = Utils.findRequiredViewAsType(source, R.id.choice6, "field 'choice6'", EditText.class);
    // Only choices 3 to 6 have container layouts bound here; choices 1 and 2 have no container
    // field among these bindings.
    target.relChoice3 = Utils.findRequiredViewAsType(source, R.id.relChoice3, "field 'relChoice3'", RelativeLayout.class);
    target.relChoice4 = Utils.findRequiredViewAsType(source, R.id.relChoice4, "field 'relChoice4'", RelativeLayout.class);
    target.relChoice5 = Utils.findRequiredViewAsType(source, R.id.relChoice5, "field 'relChoice5'", RelativeLayout.class);
    target.relChoice6 = Utils.findRequiredViewAsType(source, R.id.relChoice6, "field 'relChoice6'", RelativeLayout.class);
    target.linQuestion = Utils.findRequiredViewAsType(source, R.id.lin_question, "field 'linQuestion'", LinearLayout.class);
    target.imgClosePoll = Utils.findRequiredViewAsType(source, R.id.imgClosePoll, "field 'imgClosePoll'", ImageView.class);
    target.txtPollTime = Utils.findRequiredViewAsType(source, R.id.txtPollTime, "field 'txtPollTime'", TextView.class);
    target.relPollView = Utils.findRequiredViewAsType(source, R.id.relPollView, "field 'relPollView'", RelativeLayout.class);
    target.linPostBuzzItems = Utils.findRequiredViewAsType(source, R.id.linPostBuzzItems, "field 'linPostBuzzItems'", LinearLayout.class);
    target.imgAddChoice = Utils.findRequiredViewAsType(source, R.id.imgAddChoice, "field 'imgAddChoice'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReBuzzPopupActivity target = this.target;
    // A second call finds target already null and fails here, so each binding object can be
    // unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the views so that the guard above trips on any later call, while
    // the local copy still reaches the activity below.
    this.target = null;

    // Every field assigned in the constructor is set to null here. A field added to one list must
    // be added to the other, or the activity keeps that view reference after unbind.
    target.addphoto = null;
    target.imgPoll = null;
    target.addReview = null;
    target.mDragListView = null;
    target.sb_fb = null;
    target.sb_steem = null;
    target.sb_twitter = null;
    target.sb_share = null;
    target.btnCancel = null;
    target.edt_review = null;
    target.relVideoPost = null;
    target.imgVideoItem = null;
    target.imgCloseVideoItem = null;
    target.imgPlayStop = null;
    target.imgDelete = null;
    target.imgAudioIcon = null;
    target.seekBarAudioProgress = null;
    target.relAudioPlay = null;
    target.imgGiphy = null;
    target.imgCloseGiphy = null;
    target.gifProgressBar = null;
    target.relGifPreview = null;
    target.linSteem = null;
    target.lin_switch = null;
    target.switch_share = null;
    target.imgBack = null;
    target.txtChoice1Counter = null;
    target.txtChoice2Counter = null;
    target.txtChoice3Counter = null;
    target.txtChoice4Counter = null;
    target.txtChoice5Counter = null;
    target.txtChoice6Counter = null;
    target.choice1 = null;
    target.choice2 = null;
    target.choice3 = null;
    target.choice4 = null;
    target.choice5 = null;
    target.choice6 = null;
    target.relChoice3 = null;
    target.relChoice4 = null;
    target.relChoice5 = null;
    target.relChoice6 = null;
    target.linQuestion = null;
    target.imgClosePoll = null;
    target.txtPollTime = null;
    target.relPollView = null;
    target.linPostBuzzItems = null;
    target.imgAddChoice = null;
  }
}
