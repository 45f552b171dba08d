/*
 * Wires the views of one list-row layout into the fields of VideoCommentBindViewHolder and later
 * clears those fields again. The constructor looks up each view by resource id under the given
 * root view, checks its type, and stores it in the matching holder field. unbind() sets that same
 * set of fields to null and drops its own link to the holder. A binding is meant to be built once
 * per holder and unbound at most once, since a second unbind throws. Each field assigned in the
 * constructor has a matching null assignment in unbind, so the two lists must stay in step.
 */
package app.com.rebuzz.recyclerviewadapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import app.com.rebuzz.R;
import app.com.rebuzz.controls.SocialTextView;
import app.com.rebuzz.linkpreview.WebLinkView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;

/**
 * Implementing Unbinder lets whoever created the binding release the holder's view references
 * through the single unbind() call without knowing the individual fields.
 */
public class VideoCommentBindViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the holder from construction until unbind; a null value means the bindings were already
   * cleared, which unbind uses to reject a second call.
   */
  private VideoCommentBindViewHolder target;

  /**
   * The lookups touch the view tree, so this runs on the UI thread, and source must be the
   * inflated row root that contains every id below. If an earlier id is missing, the constructor
   * throws there and the later fields are left unset.
   */
  @UiThread
  public VideoCommentBindViewHolder_ViewBinding(VideoCommentBindViewHolder target, View source) {
    this.target = target;

    // The quoted text names the field in the error message. If no view with this id exists under
    // source, or the view is not an ImageView, an IllegalStateException is thrown rather than a
    // null being stored.
    target.imgUserProfile = Utils.findRequiredViewAsType(source, R.id.imgUserProfile, "field 'imgUserProfile'", ImageView.class);
    target.txtDisplayName = Utils.findRequiredViewAsType(source, R.id.txtDisplayName, "field 'txtDisplayName'", TextView.class);
    target.imgProfileVerified = Utils.findRequiredViewAsType(source, R.id.imgProfileVerified, "field 'imgProfileVerified'", ImageView.class);
    target.txtUserName = Utils.findRequiredViewAsType(source, R.id.txtUserName, "field 'txtUserName'", TextView.class);
    target.txtPostTime = Utils.findRequiredViewAsType(source, R.id.txtPostTime, "field 'txtPostTime'", TextView.class);
    target.imgDownArrow = Utils.findRequiredViewAsType(source, R.id.imgDownArrow, "field 'imgDownArrow'", ImageView.class);
    target.imgIsBoost = Utils.findRequiredViewAsType(source, R.id.imgIsBoost, "field 'imgIsBoost'", ImageView.class);
    // The view is cast to the app's own SocialTextView control, so the layout must use that class
    // for this id, not a plain TextView.
    target.textDescription = Utils.findRequiredViewAsType(source, R.id.textDescription, "field 'textDescription'", SocialTextView.class);
    target.imgGifPreview = Utils.findRequiredViewAsType(source, R.id.imgGifPreview, "field 'imgGifPreview'", ImageView.class);
    // WebLinkView is an app-specific type. A layout that declares another view class here fails
    // the type check when the row is bound.
    target.webLinkPreview = Utils.findRequiredViewAsType(source, R.id.webLinkPreview, "field 'webLinkPreview'", WebLinkView.class);
    target.viewPagerPostItem = Utils.findRequiredViewAsType(source, R.id.viewPagerPostItem, "field 'viewPagerPostItem'", ViewPager.class);
    target.txtCount = Utils.findRequiredViewAsType(source, R.id.txtCount, "field 'txtCount'", TextView.class);
    target.relMainImages = Utils.findRequiredViewAsType(source, R.id.relMainImages, "field 'relMainImages'", RelativeLayout.class);
    target.progressBarVideo = Utils.findRequiredViewAsType(source, R.id.progressBarVideo, "field 'progressBarVideo'", ProgressBar.class);
    // The resource id (img_playback) and the field name (imgPlayback) differ. The id comes from
    // the layout and the name from the holder, so renaming either one means updating only its own
    // side of this line.
    target.imgPlayback = Utils.findRequiredViewAsType(source, R.id.img_playback, "field 'imgPlayback'", ImageView.class);
    target.imgVol = Utils.findRequiredViewAsType(source, R.id.img_vol, "field 'imgVol'", ImageView.class);
    target.imageViewLike = Utils.findRequiredViewAsType(source, R.id.imageViewLike, "field 'imageViewLike'", ImageView.class);
    target.relMainVideo = Utils.findRequiredViewAsType(source, R.id.relMainVideo, "field 'relMainVideo'", RelativeLayout.class);
    target.imgPlayStop = Utils.findRequiredViewAsType(source, R.id.img_play_stop, "field 'imgPlayStop'", ImageView.class);
    target.seekBarAudioProgress = Utils.findRequiredViewAsType(source, R.id.seekBarAudioProgress, "field 'seekBarAudioProgress'", SeekBar.class);
    target.txtTiming = Utils.findRequiredViewAsType(source, R.id.txtTiming, "field 'txtTiming'", TextView.class);
    target.txtTimingFixed = Utils.findRequiredViewAsType(source, R.id.txtTimingFixed, "field 'txtTimingFixed'", TextView.class);
    target.llTiming = Utils.findRequiredViewAsType(source, R.id.llTiming, "field 'llTiming'", LinearLayout.class);
    target.relMainAudio = Utils.findRequiredViewAsType(source, R.id.relMainAudio, "field 'relMainAudio'", RelativeLayout.class);
    target.llMediaItem = Utils.findRequiredViewAsType(source, R.id.llMediaItem, "field 'llMediaItem'", LinearLayout.class);
    target.txtTotalBuzz = Utils.findRequiredViewAsType(source, R.id.txtTotalBuzz, "field 'txtTotalBuzz'", TextView.class);
    target.txtTotalMsg = Utils.findRequiredViewAsType(source, R.id.txtTotalMsg, "field 'txtTotalMsg'", TextView.class);
    // findRequiredView has no type argument, so the field is stored as a plain View with no cast.
    // Any widget class under this id is accepted, but its presence is still required.
    target.viewDividerMsg = Utils.findRequiredView(source, R.id.viewDividerMsg, "field 'viewDividerMsg'");
    target.imgRebuzz = Utils.findRequiredViewAsType(source, R.id.imgRebuzz, "field 'imgRebuzz'", ImageView.class);
    target.txtTotalReBuzz = Utils.findRequiredViewAsType(source, R.id.txtTotalReBuzz, "field 'txtTotalReBuzz'", TextView.class);
    target.llRebuzz = Utils.findRequiredViewAsType(source, R.id.llRebuzz, "field 'llRebuzz'", LinearLayout.class);
    // Like the other divider, this is bound as a plain View, so the layout may change its widget
    // type without touching this line.
    target.viewDividerRebuzz = Utils.findRequiredView(source, R.id.viewDividerRebuzz, "field 'viewDividerRebuzz'");
    target.imgLikeUnlike = Utils.findRequiredViewAsType(source, R.id.imgLikeUnlike, "field 'imgLikeUnlike'", ImageView.class);
    target.txtTotalLikes = Utils.findRequiredViewAsType(source, R.id.txtTotalLikes, "field 'txtTotalLikes'", TextView.class);
    target.llVote = Utils.findRequiredViewAsType(source, R.id.llVote, "field 'llVote'", LinearLayout.class);
    target.relPostFooter = Utils.findRequiredViewAsType(source, R.id.relPostFooter, "field 'relPostFooter'", RelativeLayout.class);
    // From here, each field ending in Comment is bound to an id that also ends in Comment. This
    // gives a second group of header, text, counter and footer views alongside the unsuffixed
    // group above, and both groups must exist in the same layout.
    target.imgUserProfileComment = Utils.findRequiredViewAsType(source, R.id.imgUserProfileComment, "field 'imgUserProfileComment'", ImageView.class);
    target.txtDisplayNameComment = Utils.findRequiredViewAsType(source, R.id.txtDisplayNameComment, "field 'txtDisplayNameComment'", TextView.class);
    target.imgProfileVerifiedComment = Utils.findRequiredViewAsType(source, R.id.imgProfileVerifiedComment, "field 'imgProfileVerifiedComment'", ImageView.class);
    target.txtUserNameComment = Utils.findRequiredViewAsType(source, R.id.txtUserNameComment, "field 'txtUserNameComment'", TextView.class);
    target.txtPostTimeComment = Utils.findRequiredViewAsType(source, R.id.txtPostTimeComment, "field 'txtPostTimeComment'", TextView.class);
    target.imgDownArrowComment = Utils.findRequiredViewAsType(source, R.id.imgDownArrowComment, "field 'imgDownArrowComment'", ImageView.class);
    target.textDescriptionComment = Utils.findRequiredViewAsType(source, R.id.textDescriptionComment, "field 'textDescriptionComment'", SocialTextView.class);
    target.imgGifPreviewComment = Utils.findRequiredViewAsType(source, R.id.imgGifPreviewComment, "field 'imgGifPreviewComment'", ImageView.class);
    target.webLinkPreviewComment = Utils.findRequiredViewAsType(source, R.id.webLinkPreviewComment, "field 'webLinkPreviewComment'", WebLinkView.class);
    target.txtTotalBuzzComment = Utils.findRequiredViewAsType(source, R.id.txtTotalBuzzComment, "field 'txtTotalBuzzComment'", TextView.class);
    target.txtTotalMsgComment = Utils.findRequiredViewAsType(source, R.id.txtTotalMsgComment, "field 'txtTotalMsgComment'", TextView.class);
    target.imgRebuzzComment = Utils.findRequiredViewAsType(source, R.id.imgRebuzzComment, "field 'imgRebuzzComment'", ImageView.class);
    target.txtTotalReBuzzComment = Utils.findRequiredViewAsType(source, R.id.txtTotalReBuzzComment, "field 'txtTotalReBuzzComment'", TextView.class);
    target.llRebuzzComment = Utils.findRequiredViewAsType(source, R.id.llRebuzzComment, "field 'llRebuzzComment'", LinearLayout.class);
    target.imgLikeUnlikeComment = Utils.findRequiredViewAsType(source, R.id.imgLikeUnlikeComment, "field 'imgLikeUnlikeComment'", ImageView.class);
    target.txtTotalLikesComment = Utils.findRequiredViewAsType(source, R.id.txtTotalLikesComment, "field 'txtTotalLikesComment'", TextView.class);
    target.llVoteComment = Utils.findRequiredViewAsType(source, R.id.llVoteComment, "field 'llVoteComment'", LinearLayout.class);
    target.relPostFooterComment = Utils.findRequiredViewAsType(source, R.id.relPostFooterComment, "field 'relPostFooterComment'", RelativeLayout.class);
    // The two containers linPostItem and linComment are looked up like any other view. They are
    // required as well, so a layout lacking either one cannot be bound.
    target.linPostItem = Utils.findRequiredViewAsType(source, R.id.linPostItem, "field 'linPostItem'", LinearLayout.class);
    target.linComment = Utils.findRequiredViewAsType(source, R.id.linComment, "field 'linComment'", LinearLayout.class);
    target.txtVideoCount = Utils.findRequiredViewAsType(source, R.id.txtVideoCount, "field 'txtVideoCount'", TextView.class);
    target.placeHolder = Utils.findRequiredViewAsType(source, R.id.placeHolder, "field 'placeHolder'", ImageView.class);
    // AspectRatioFrameLayout comes from the ExoPlayer UI library, so the layout must declare that
    // exact class for the aspectRatio id.
    target.aspectRatio = Utils.findRequiredViewAsType(source, R.id.aspectRatio, "field 'aspectRatio'", AspectRatioFrameLayout.class);
    // These fields use snake_case names that mirror their ids exactly. Unlike img_playback, the
    // field name and the id match here.
    target.img_buzz = Utils.findRequiredViewAsType(source, R.id.img_buzz, "field 'img_buzz'", ImageView.class);
    target.img_buzz_comment = Utils.findRequiredViewAsType(source, R.id.img_buzz_comment, "field 'img_buzz_comment'", ImageView.class);
    target.lin_buzz_toggle = Utils.findRequiredViewAsType(source, R.id.lin_buzz_toggle, "field 'lin_buzz_toggle'", LinearLayout.class);
    target.lin_buzz_toggle_comment = Utils.findRequiredViewAsType(source, R.id.lin_buzz_toggle_comment, "field 'lin_buzz_toggle_comment'", LinearLayout.class);
    target.linPostRebuzz = Utils.findRequiredViewAsType(source, R.id.linPostRebuzz, "field 'linPostRebuzz'", LinearLayout.class);
    target.imgPostLike = Utils.findRequiredViewAsType(source, R.id.imgPostLike, "field 'imgPostLike'", ImageView.class);
    // This is the last assignment. Any field added to the holder needs a lookup here and a
    // matching null assignment in unbind, or the field keeps its view after unbinding.
    target.txtRebuzzName = Utils.findRequiredViewAsType(source, R.id.txtRebuzzName, "field 'txtRebuzzName'", TextView.class);
  }

  /**
   * CallSuper requires any subclass that overrides unbind to call this version, so the fields
   * listed here are always cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    // A local copy is taken so that the null check, the reset of this.target, and the field
    // clearing below all use the same holder reference.
    VideoCommentBindViewHolder target = this.target;
    // A second unbind finds target already null and fails fast with this exception instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this reference before the fields means this binding object no longer holds the
    // holder, even while the holder's fields are being nulled.
    this.target = null;

    // Each field set in the constructor is reset here, in the same order. After this, the holder
    // reads null for every bound view until a new binding is created.
    target.imgUserProfile = null;
    target.txtDisplayName = null;
    target.imgProfileVerified = null;
    target.txtUserName = null;
    target.txtPostTime = null;
    target.imgDownArrow = null;
    target.imgIsBoost = null;
    target.textDescription = null;
    target.imgGifPreview = null;
    target.webLinkPreview = null;
    target.viewPagerPostItem = null;
    target.txtCount = null;
    target.relMainImages = null;
    target.progressBarVideo = null;
    target.imgPlayback = null;
    target.imgVol = null;
    target.imageViewLike = null;
    target.relMainVideo = null;
    target.imgPlayStop = null;
    target.seekBarAudioProgress = null;
    target.txtTiming = null;
    target.txtTimingFixed = null;
    target.llTiming = null;
    target.relMainAudio = null;
    target.llMediaItem = null;
    target.txtTotalBuzz = null;
    target.txtTotalMsg = null;
    target.viewDividerMsg = null;
    target.imgRebuzz = null;
    target.txtTotalReBuzz = null;
    target.llRebuzz = null;
    target.viewDividerRebuzz = null;
    target.imgLikeUnlike = null;
    target.txtTotalLikes = null;
    target.llVote = null;
    target.relPostFooter = null;
    // The Comment-suffixed group is cleared in the same way as the first group, so neither set of
    // views stays referenced from the holder.
    target.imgUserProfileComment = null;
    target.txtDisplayNameComment = null;
    target.imgProfileVerifiedComment = null;
    target.txtUserNameComment = null;
    target.txtPostTimeComment = null;
    target.imgDownArrowComment = null;
    target.textDescriptionComment = null;
    target.imgGifPreviewComment = null;
    target.webLinkPreviewComment = null;
    target.txtTotalBuzzComment = null;
    target.txtTotalMsgComment = null;
    target.imgRebuzzComment = null;
    target.txtTotalReBuzzComment = null;
    target.llRebuzzComment = null;
    target.imgLikeUnlikeComment = null;
    target.txtTotalLikesComment = null;
    target.llVoteComment = null;
    target.relPostFooterComment = null;
    target.linPostItem = null;
    target.linComment = null;
    target.txtVideoCount = null;
    target.placeHolder = null;
    // The ExoPlayer frame and the placeholder image are released like the other views. Nothing in
    // this method stops or detaches playback; it only drops the field references.
    target.aspectRatio = null;
    target.img_buzz = null;
    target.img_buzz_comment = null;
    target.lin_buzz_toggle = null;
    target.lin_buzz_toggle_comment = null;
    target.linPostRebuzz = null;
    target.imgPostLike = null;
    // This is the final reset and mirrors the last lookup in the constructor. A field missing from
    // this list would keep its view reachable through the holder after unbind.
    target.txtRebuzzName = null;
  }
}
