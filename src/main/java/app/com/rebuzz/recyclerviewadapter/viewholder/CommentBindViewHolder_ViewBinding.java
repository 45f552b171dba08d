/*
 * Connects the child views of one inflated item layout to the view fields of a
 * CommentBindViewHolder, and later disconnects them. The constructor looks up each view by
 * resource id under the given root and stores it, cast to the field's declared type, directly in
 * the holder's fields. unbind clears the same fields and forgets the holder. The held target
 * reference is the only state the two calls share, so bindings are set once at construction and
 * may be cleared at most once. The ids split into a plain set and a parallel set whose names end
 * in "Comment", and both sets are bound side by side.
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
 * Implements the ButterKnife Unbinder contract, so whoever creates this object can keep it and
 * call unbind when the holder's views should be released.
 */
public class CommentBindViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind runs. unbind sets it to null, and that null is how a
   * repeated unbind call is detected.
   */
  private CommentBindViewHolder target;

  /**
   * Must run on the main thread, because it only reads views of the given root and writes them
   * into the holder. Every lookup is required. If any id is missing under source, or its view has
   * the wrong type, construction stops with an exception, and the fields assigned before that
   * point stay set.
   */
  @UiThread
  public CommentBindViewHolder_ViewBinding(CommentBindViewHolder target, View source) {
    // Stored before any lookup so that unbind can later reach the same holder whose fields were
    // filled here.
    this.target = target;

    // findRequiredViewAsType searches source for the id, casts the match to the given class, and
    // throws IllegalStateException if nothing is found or the cast fails. The quoted text only
    // names the field in that error message.
    target.imgUserProfile = Utils.findRequiredViewAsType(source, R.id.imgUserProfile, "field 'imgUserProfile'", ImageView.class);
    target.txtDisplayName = Utils.findRequiredViewAsType(source, R.id.txtDisplayName, "field 'txtDisplayName'", TextView.class);
    target.imgProfileVerified = Utils.findRequiredViewAsType(source, R.id.imgProfileVerified, "field 'imgProfileVerified'", ImageView.class);
    target.txtUserName = Utils.findRequiredViewAsType(source, R.id.txtUserName, "field 'txtUserName'", TextView.class);
    target.txtPostTime = Utils.findRequiredViewAsType(source, R.id.txtPostTime, "field 'txtPostTime'", TextView.class);
    target.imgDownArrow = Utils.findRequiredViewAsType(source, R.id.imgDownArrow, "field 'imgDownArrow'", ImageView.class);
    target.imgIsBoost = Utils.findRequiredViewAsType(source, R.id.imgIsBoost, "field 'imgIsBoost'", ImageView.class);
    // Looked up as the app's own SocialTextView, so a plain TextView with this id in the layout
    // would fail the cast rather than bind.
    target.textDescription = Utils.findRequiredViewAsType(source, R.id.textDescription, "field 'textDescription'", SocialTextView.class);
    target.imgGifPreview = Utils.findRequiredViewAsType(source, R.id.imgGifPreview, "field 'imgGifPreview'", ImageView.class);
    target.webLinkPreview = Utils.findRequiredViewAsType(source, R.id.webLinkPreview, "field 'webLinkPreview'", WebLinkView.class);
    // The field is typed as the androidx ViewPager, so the layout must use that class (or a
    // subclass) for this id.
    target.viewPagerPostItem = Utils.findRequiredViewAsType(source, R.id.viewPagerPostItem, "field 'viewPagerPostItem'", ViewPager.class);
    target.txtCount = Utils.findRequiredViewAsType(source, R.id.txtCount, "field 'txtCount'", TextView.class);
    target.relMainImages = Utils.findRequiredViewAsType(source, R.id.relMainImages, "field 'relMainImages'", RelativeLayout.class);
    target.progressBarVideo = Utils.findRequiredViewAsType(source, R.id.progressBarVideo, "field 'progressBarVideo'", ProgressBar.class);
    // Here the resource id uses underscores while the field is camel case. The match is by id, and
    // the description string follows the field name so error messages point to the Java field.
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
    // Bound through findRequiredView with no target class, so any View type passes. Only a missing
    // id can fail this lookup.
    target.viewDividerMsg = Utils.findRequiredView(source, R.id.viewDividerMsg, "field 'viewDividerMsg'");
    target.imgRebuzz = Utils.findRequiredViewAsType(source, R.id.imgRebuzz, "field 'imgRebuzz'", ImageView.class);
    target.txtTotalReBuzz = Utils.findRequiredViewAsType(source, R.id.txtTotalReBuzz, "field 'txtTotalReBuzz'", TextView.class);
    target.llRebuzz = Utils.findRequiredViewAsType(source, R.id.llRebuzz, "field 'llRebuzz'", LinearLayout.class);
    // Same untyped lookup as the other divider. Changing this view's class in the layout needs no
    // change here.
    target.viewDividerRebuzz = Utils.findRequiredView(source, R.id.viewDividerRebuzz, "field 'viewDividerRebuzz'");
    target.imgLikeUnlike = Utils.findRequiredViewAsType(source, R.id.imgLikeUnlike, "field 'imgLikeUnlike'", ImageView.class);
    target.txtTotalLikes = Utils.findRequiredViewAsType(source, R.id.txtTotalLikes, "field 'txtTotalLikes'", TextView.class);
    target.llVote = Utils.findRequiredViewAsType(source, R.id.llVote, "field 'llVote'", LinearLayout.class);
    target.relPostFooter = Utils.findRequiredViewAsType(source, R.id.relPostFooter, "field 'relPostFooter'", RelativeLayout.class);
    // Start of the second set of ids, each ending in "Comment". Each one is a separate view in the
    // same layout, so both sets must exist in it for the constructor to succeed.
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
    target.linPostItem = Utils.findRequiredViewAsType(source, R.id.linPostItem, "field 'linPostItem'", LinearLayout.class);
    target.linComment = Utils.findRequiredViewAsType(source, R.id.linComment, "field 'linComment'", LinearLayout.class);
    // These fields use snake_case names that match their ids exactly. That is why the description
    // strings repeat the underscored form.
    target.img_buzz = Utils.findRequiredViewAsType(source, R.id.img_buzz, "field 'img_buzz'", ImageView.class);
    target.img_buzz_comment = Utils.findRequiredViewAsType(source, R.id.img_buzz_comment, "field 'img_buzz_comment'", ImageView.class);
    target.lin_buzz_toggle = Utils.findRequiredViewAsType(source, R.id.lin_buzz_toggle, "field 'lin_buzz_toggle'", LinearLayout.class);
    target.lin_buzz_toggle_comment = Utils.findRequiredViewAsType(source, R.id.lin_buzz_toggle_comment, "field 'lin_buzz_toggle_comment'", LinearLayout.class);
    target.poll_linear_layout = Utils.findRequiredViewAsType(source, R.id.poll_linear_layout, "field 'poll_linear_layout'", LinearLayout.class);
    target.linPostRebuzz = Utils.findRequiredViewAsType(source, R.id.linPostRebuzz, "field 'linPostRebuzz'", LinearLayout.class);
    target.imgPostLike = Utils.findRequiredViewAsType(source, R.id.imgPostLike, "field 'imgPostLike'", ImageView.class);
    target.txtRebuzzName = Utils.findRequiredViewAsType(source, R.id.txtRebuzzName, "field 'txtRebuzzName'", TextView.class);
    // Last lookup. It needs the ExoPlayer UI AspectRatioFrameLayout class, so the layout must
    // declare that frame type for this id.
    target.aspectRatioImg = Utils.findRequiredViewAsType(source, R.id.aspectRatioImg, "field 'aspectRatioImg'", AspectRatioFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied into a local before the field is cleared, so the nulling below can still reach the
    // holder.
    CommentBindViewHolder target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing. For
    // example, a constructor followed by two unbind calls fails on the second one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the holder's fields, so this object stops referencing the holder even though
    // the nulling below has not run yet.
    this.target = null;

    // Each field assigned in the constructor is set back to null in the same order, so the holder
    // no longer holds references to the inflated views. Any code that reads these fields after
    // unbind will see null.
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
    // The untyped divider view is cleared like the typed fields. Its different lookup method makes
    // no difference when releasing it.
    target.viewDividerMsg = null;
    target.imgRebuzz = null;
    target.txtTotalReBuzz = null;
    target.llRebuzz = null;
    target.viewDividerRebuzz = null;
    target.imgLikeUnlike = null;
    target.txtTotalLikes = null;
    target.llVote = null;
    target.relPostFooter = null;
    // The "Comment" set is cleared too, so none of the views from the second group stay referenced
    // after unbind.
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
    target.img_buzz = null;
    target.img_buzz_comment = null;
    target.lin_buzz_toggle = null;
    target.lin_buzz_toggle_comment = null;
    target.poll_linear_layout = null;
    target.linPostRebuzz = null;
    target.imgPostLike = null;
    target.txtRebuzzName = null;
    // Matches the last assignment in the constructor. A field added to the constructor must also
    // be cleared here, or that view stays referenced after unbind.
    target.aspectRatioImg = null;
  }
}
