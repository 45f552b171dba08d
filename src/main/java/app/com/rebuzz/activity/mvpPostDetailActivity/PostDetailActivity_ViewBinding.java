/*
 * Connects PostDetailActivity's view fields to the views of its layout and disconnects them again.
 * Construction looks up every field by its resource id, checks its class and stores it straight
 * into the activity's fields, so the activity's content must already be set before binding. unbind
 * clears the same fields and the stored target, and any further unbind call then fails. The ids
 * here must match the layout: a missing id or a view of the wrong class stops binding with an
 * exception.
 */
package app.com.rebuzz.activity.mvpPostDetailActivity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.com.rebuzz.R;
import app.com.rebuzz.controls.MyVideoView;
import app.com.rebuzz.controls.SocialTextView;
import app.com.rebuzz.linkpreview.WebLinkView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;

public class PostDetailActivity_ViewBinding
implements Unbinder {
    /**
     * The bound activity, kept only so unbind can clear its fields. A null value means the
     * bindings were already cleared.
     */
    private PostDetailActivity target;

    /**
     * Searches the whole window through its decor view, so views from the content layout,
     * including the toolbar, can be reached. Must run on the main thread.
     */
    @UiThread
    public PostDetailActivity_ViewBinding(PostDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Binds every field from the given root view, one lookup at a time in order. The first
     * required view that is missing or of another class aborts the rest, and the fields set before
     * it stay set.
     */
    @UiThread
    public PostDetailActivity_ViewBinding(PostDetailActivity target, View source) {
        this.target = target;
        // The quoted field name only feeds the error message when the lookup fails. Keep it in
        // step with the field if the field is renamed.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.relUserHeader = Utils.findRequiredViewAsType(source, R.id.relUserHeader, "field 'relUserHeader'", RelativeLayout.class);
        target.txtDomainName = Utils.findRequiredViewAsType(source, R.id.txtDomainName, "field 'txtDomainName'", TextView.class);
        // Bound as the app's own SocialTextView, so the layout must use that class or a subclass
        // for this id, not a plain TextView.
        target.textDescription = Utils.findRequiredViewAsType(source, R.id.textDescription, "field 'textDescription'", SocialTextView.class);
        target.txtPostTime = Utils.findRequiredViewAsType(source, R.id.txtPostTime, "field 'txtPostTime'", TextView.class);
        target.txtTotalBuzz = Utils.findRequiredViewAsType(source, R.id.txtTotalBuzz, "field 'txtTotalBuzz'", TextView.class);
        target.txtTotalMsg = Utils.findRequiredViewAsType(source, R.id.txtTotalMsg, "field 'txtTotalMsg'", TextView.class);
        target.txtTotalReBuzz = Utils.findRequiredViewAsType(source, R.id.txtTotalReBuzz, "field 'txtTotalReBuzz'", TextView.class);
        target.img_buzz = Utils.findRequiredViewAsType(source, R.id.img_buzz, "field 'img_buzz'", ImageView.class);
        target.txtTotalLikes = Utils.findRequiredViewAsType(source, R.id.txtTotalLikes, "field 'txtTotalLikes'", TextView.class);
        target.txtLblLike = Utils.findRequiredViewAsType(source, R.id.txtLblLike, "field 'txtLblLike'", TextView.class);
        target.txtLblRebuzz = Utils.findRequiredViewAsType(source, R.id.txtLblRebuzz, "field 'txtLblRebuzz'", TextView.class);
        // Field and id names differ here: the field recyclerView holds the view with id
        // postCommentRecyclerView.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.postCommentRecyclerView, "field 'recyclerView'", RecyclerView.class);
        target.linCommentSection = Utils.findRequiredViewAsType(source, R.id.linCommentSection, "field 'linCommentSection'", LinearLayout.class);
        target.lin_buzz_toggle = Utils.findRequiredViewAsType(source, R.id.lin_buzz_toggle, "field 'lin_buzz_toggle'", LinearLayout.class);
        target.linPostRebuzz = Utils.findRequiredViewAsType(source, R.id.linPostRebuzz, "field 'linPostRebuzz'", LinearLayout.class);
        target.relMainLayout = Utils.findRequiredViewAsType(source, R.id.relMainLayout, "field 'relMainLayout'", RelativeLayout.class);
        target.relWriteComment = Utils.findRequiredViewAsType(source, R.id.relWriteComment, "field 'relWriteComment'", RelativeLayout.class);
        // NestedScrollView and RecyclerView come from AndroidX, so the layout must use those
        // androidx classes for the scroll and comment list ids.
        target.scroll = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'scroll'", NestedScrollView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        // The id is spelled pBarLoadmore with a lower-case m, unlike the field pBarLoadMore.
        target.pBarLoadMore = Utils.findRequiredViewAsType(source, R.id.pBarLoadmore, "field 'pBarLoadMore'", ProgressBar.class);
        target.txtLoadmore = Utils.findRequiredViewAsType(source, R.id.txtLoadmore, "field 'txtLoadmore'", TextView.class);
        target.txtRebuzzName = Utils.findRequiredViewAsType(source, R.id.txtRebuzzName, "field 'txtRebuzzName'", TextView.class);
        target.relLoadmoreComment = Utils.findRequiredViewAsType(source, R.id.relLoadmoreComment, "field 'relLoadmoreComment'", RelativeLayout.class);
        target.imgProfileVerified = Utils.findRequiredViewAsType(source, R.id.imgProfileVerified, "field 'imgProfileVerified'", ImageView.class);
        target.imgUserProfile = Utils.findRequiredViewAsType(source, R.id.imgUserProfile, "field 'imgUserProfile'", ImageView.class);
        target.imgGifPreview = Utils.findRequiredViewAsType(source, R.id.imgGifPreview, "field 'imgGifPreview'", ImageView.class);
        target.imageViewLike = Utils.findRequiredViewAsType(source, R.id.imageViewLike, "field 'imageViewLike'", ImageView.class);
        target.imgSendComment = Utils.findRequiredViewAsType(source, R.id.imgSendComment, "field 'imgSendComment'", ImageView.class);
        target.imgGiphy = Utils.findRequiredViewAsType(source, R.id.imgGiphy, "field 'imgGiphy'", ImageView.class);
        target.imgLikeUnlike = Utils.findRequiredViewAsType(source, R.id.imgLikeUnlike, "field 'imgLikeUnlike'", ImageView.class);
        target.imgArrowDown = Utils.findRequiredViewAsType(source, R.id.imgArrowDown, "field 'imgArrowDown'", ImageView.class);
        target.txtUserName = Utils.findRequiredViewAsType(source, R.id.txtUserName, "field 'txtUserName'", TextView.class);
        target.txtCount = Utils.findRequiredViewAsType(source, R.id.txtCount, "field 'txtCount'", TextView.class);
        target.txtRebuzzesCount = Utils.findRequiredViewAsType(source, R.id.txtRebuzzesCount, "field 'txtRebuzzesCount'", TextView.class);
        target.txtLikesCount = Utils.findRequiredViewAsType(source, R.id.txtLikesCount, "field 'txtLikesCount'", TextView.class);
        target.txtNoDataFound = Utils.findRequiredViewAsType(source, R.id.txtNoDataFound, "field 'txtNoDataFound'", TextView.class);
        // Typed as TextView, so any TextView subclass in the layout fits, an EditText included.
        // The Runnable classes clear focus on this field.
        target.writeComment = Utils.findRequiredViewAsType(source, R.id.writeComment, "field 'writeComment'", TextView.class);
        // The post pager is the androidx.viewpager ViewPager; a layout with a different pager
        // class would fail the type check.
        target.viewPagerPostItem = Utils.findRequiredViewAsType(source, R.id.viewPagerPostItem, "field 'viewPagerPostItem'", ViewPager.class);
        target.llVote = Utils.findRequiredViewAsType(source, R.id.llVote, "field 'llVote'", LinearLayout.class);
        target.relMainImages = Utils.findRequiredViewAsType(source, R.id.relMainImages, "field 'relMainImages'", RelativeLayout.class);
        target.relMainVideo = Utils.findRequiredViewAsType(source, R.id.relMainVideo, "field 'relMainVideo'", RelativeLayout.class);
        target.relMainAudio = Utils.findRequiredViewAsType(source, R.id.relMainAudio, "field 'relMainAudio'", RelativeLayout.class);
        target.llRebuzz = Utils.findRequiredViewAsType(source, R.id.llRebuzz, "field 'llRebuzz'", LinearLayout.class);
        target.llRebuzzCount = Utils.findRequiredViewAsType(source, R.id.llRebuzzCount, "field 'llRebuzzCount'", LinearLayout.class);
        target.llLikesCount = Utils.findRequiredViewAsType(source, R.id.llLikesCount, "field 'llLikesCount'", LinearLayout.class);
        // The snake-case ids img_vol and img_playback map onto the camel-case fields imgVol and
        // imgPlayback.
        target.imgVol = Utils.findRequiredViewAsType(source, R.id.img_vol, "field 'imgVol'", ImageView.class);
        target.imgRebuzz = Utils.findRequiredViewAsType(source, R.id.imgRebuzz, "field 'imgRebuzz'", ImageView.class);
        target.imgPlayback = Utils.findRequiredViewAsType(source, R.id.img_playback, "field 'imgPlayback'", ImageView.class);
        // Needs the app's MyVideoView class in the layout. The two frames below are the ExoPlayer
        // UI library's AspectRatioFrameLayout.
        target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", MyVideoView.class);
        target.aspectRatio = Utils.findRequiredViewAsType(source, R.id.aspectRatio, "field 'aspectRatio'", AspectRatioFrameLayout.class);
        target.aspectRatioImg = Utils.findRequiredViewAsType(source, R.id.aspectRatioImg, "field 'aspectRatioImg'", AspectRatioFrameLayout.class);
        target.txtVideoCount = Utils.findRequiredViewAsType(source, R.id.txtVideoCount, "field 'txtVideoCount'", TextView.class);
        target.imgVideoThumb = Utils.findRequiredViewAsType(source, R.id.imgVideoThumb, "field 'imgVideoThumb'", ImageView.class);
        target.img_play_stop = Utils.findRequiredViewAsType(source, R.id.img_play_stop, "field 'img_play_stop'", ImageView.class);
        target.seekBarAudioProgress = Utils.findRequiredViewAsType(source, R.id.seekBarAudioProgress, "field 'seekBarAudioProgress'", SeekBar.class);
        target.txtTiming = Utils.findRequiredViewAsType(source, R.id.txtTiming, "field 'txtTiming'", TextView.class);
        target.txtTimingFixed = Utils.findRequiredViewAsType(source, R.id.txtTimingFixed, "field 'txtTimingFixed'", TextView.class);
        target.imgCloseGiphy = Utils.findRequiredViewAsType(source, R.id.imgCloseGiphy, "field 'imgCloseGiphy'", ImageView.class);
        // The id rel_gif_preview feeds the camel-case field relGifPreview.
        target.relGifPreview = Utils.findRequiredViewAsType(source, R.id.rel_gif_preview, "field 'relGifPreview'", RelativeLayout.class);
        // Must be the app's WebLinkView type in the layout, or the cast check fails.
        target.webLinkPreview = Utils.findRequiredViewAsType(source, R.id.webLinkPreview, "field 'webLinkPreview'", WebLinkView.class);
        target.imgCamera = Utils.findRequiredViewAsType(source, R.id.imgCamera, "field 'imgCamera'", ImageView.class);
        target.imgHeaderHome = Utils.findRequiredViewAsType(source, R.id.imgHeaderHome, "field 'imgHeaderHome'", ImageView.class);
        target.imgBoostPost = Utils.findRequiredViewAsType(source, R.id.imgBoostPost, "field 'imgBoostPost'", ImageView.class);
        target.txtBoostTime = Utils.findRequiredViewAsType(source, R.id.txtBoostTime, "field 'txtBoostTime'", TextView.class);
        target.llBoostTime = Utils.findRequiredViewAsType(source, R.id.llBoostTime, "field 'llBoostTime'", LinearLayout.class);
        target.llBuzzAnalytics = Utils.findRequiredViewAsType(source, R.id.llBuzzAnalytics, "field 'llBuzzAnalytics'", LinearLayout.class);
        // This is the last lookup. The fields set here, from toolbar down to poll_linear_layout,
        // are the same ones unbind clears, in the same order.
        target.poll_linear_layout = Utils.findRequiredViewAsType(source, R.id.poll_linear_layout, "field 'poll_linear_layout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local first, so the field can be cleared while the local still
        // reaches the activity's views.
        PostDetailActivity target = this.target;
        // A second call finds target null and throws IllegalStateException instead of passing
        // silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields so that the guard above rejects any later call.
        this.target = null;
        // Each field set by the constructor is reset to null. The activity must not touch these
        // views after unbind, or it gets a NullPointerException.
        target.toolbar = null;
        target.relUserHeader = null;
        target.txtDomainName = null;
        target.textDescription = null;
        target.txtPostTime = null;
        target.txtTotalBuzz = null;
        target.txtTotalMsg = null;
        target.txtTotalReBuzz = null;
        target.img_buzz = null;
        target.txtTotalLikes = null;
        target.txtLblLike = null;
        target.txtLblRebuzz = null;
        target.recyclerView = null;
        target.linCommentSection = null;
        target.lin_buzz_toggle = null;
        target.linPostRebuzz = null;
        target.relMainLayout = null;
        target.relWriteComment = null;
        target.scroll = null;
        target.progressBar = null;
        target.pBarLoadMore = null;
        target.txtLoadmore = null;
        target.txtRebuzzName = null;
        target.relLoadmoreComment = null;
        target.imgProfileVerified = null;
        target.imgUserProfile = null;
        target.imgGifPreview = null;
        target.imageViewLike = null;
        target.imgSendComment = null;
        target.imgGiphy = null;
        target.imgLikeUnlike = null;
        target.imgArrowDown = null;
        target.txtUserName = null;
        target.txtCount = null;
        target.txtRebuzzesCount = null;
        target.txtLikesCount = null;
        target.txtNoDataFound = null;
        // writeComment is nulled here, so any of the focus-clearing Runnables that runs after
        // unbind throws a NullPointerException.
        target.writeComment = null;
        target.viewPagerPostItem = null;
        target.llVote = null;
        target.relMainImages = null;
        target.relMainVideo = null;
        target.relMainAudio = null;
        target.llRebuzz = null;
        target.llRebuzzCount = null;
        target.llLikesCount = null;
        target.imgVol = null;
        target.imgRebuzz = null;
        target.imgPlayback = null;
        target.videoView = null;
        target.aspectRatio = null;
        target.aspectRatioImg = null;
        target.txtVideoCount = null;
        target.imgVideoThumb = null;
        target.img_play_stop = null;
        target.seekBarAudioProgress = null;
        target.txtTiming = null;
        target.txtTimingFixed = null;
        target.imgCloseGiphy = null;
        target.relGifPreview = null;
        target.webLinkPreview = null;
        target.imgCamera = null;
        target.imgHeaderHome = null;
        target.imgBoostPost = null;
        target.txtBoostTime = null;
        target.llBoostTime = null;
        target.llBuzzAnalytics = null;
        // This is the last field cleared. A binding added to the constructor needs a matching
        // reset here too.
        target.poll_linear_layout = null;
    }
}
