/*
 * Binds the views of a comment-preview screen to fields of a CommentOrReplyPreviewActivity and
 * releases them again. The screen's views include the comment header and body, vote and reward
 * counters, a reply list, a mention list and a reply composer. The constructor resolves every
 * field by resource id under a root view and stops on the first id that is absent or of the wrong
 * class. unbind clears the same fields and the stored activity, and it refuses a second call.
 * Construction must follow the activity's setContentView, and unbind must come at most once per
 * binding.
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
import androidx.recyclerview.widget.RecyclerView;

import app.com.rebuzz.R;
import app.com.rebuzz.controls.CircleImageView;
import app.com.rebuzz.controls.ExpandableTextView;
import app.com.rebuzz.controls.SocialTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;

public class CommentOrReplyPreviewActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind reads it to detect a repeated release.
     */
    private CommentOrReplyPreviewActivity target;

    /**
     * Delegates with the window's decor view as the search root, so all ids are looked up in the
     * full window; calling this before the layout is set makes the first required lookup throw.
     */
    @UiThread
    public CommentOrReplyPreviewActivity_ViewBinding(CommentOrReplyPreviewActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * this.target is stored before any lookup, so if, say, the fifth lookup throws, the first four
     * activity fields are already assigned and the activity is left partly bound. Each required
     * lookup throws IllegalStateException naming the field, taken from the description string,
     * when the id is missing, and it also fails when the view is not of the given class.
     */
    @UiThread
    public CommentOrReplyPreviewActivity_ViewBinding(CommentOrReplyPreviewActivity target, View source) {
        this.target = target;

        target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
        target.headerLayout = Utils.findRequiredViewAsType(source, R.id.headerLayout, "field 'headerLayout'", LinearLayout.class);
        // The untyped lookup checks only that the view exists; the field receives it with no cast.
        target.dividerToolbar = Utils.findRequiredView(source, R.id.divider_toolbar, "field 'dividerToolbar'");
        target.imgProfile = Utils.findRequiredViewAsType(source, R.id.imgProfile, "field 'imgProfile'", CircleImageView.class);
        target.txtUserName = Utils.findRequiredViewAsType(source, R.id.txtUserName, "field 'txtUserName'", TextView.class);
        target.txtTime = Utils.findRequiredViewAsType(source, R.id.txtTime, "field 'txtTime'", TextView.class);
        // The field named expandableText holds a SocialTextView found at expandable_text, while
        // the ExpandableTextView is bound separately as txtComment; these are two distinct views
        // from two ids.
        target.expandableText = Utils.findRequiredViewAsType(source, R.id.expandable_text, "field 'expandableText'", SocialTextView.class);
        target.expandCollapse = Utils.findRequiredViewAsType(source, R.id.expand_collapse, "field 'expandCollapse'", TextView.class);
        target.txtComment = Utils.findRequiredViewAsType(source, R.id.txtComment, "field 'txtComment'", ExpandableTextView.class);
        target.imgGifPreview = Utils.findRequiredViewAsType(source, R.id.imgGifPreview, "field 'imgGifPreview'", ImageView.class);
        target.linComment = Utils.findRequiredViewAsType(source, R.id.linComment, "field 'linComment'", LinearLayout.class);
        // Snake-case ids map onto camel-case fields from here on; since the description string
        // uses the field name, an error names txtReply rather than txt_reply.
        target.txtReply = Utils.findRequiredViewAsType(source, R.id.txt_reply, "field 'txtReply'", TextView.class);
        target.txtEdit = Utils.findRequiredViewAsType(source, R.id.txt_edit, "field 'txtEdit'", TextView.class);
        target.imgDollar = Utils.findRequiredViewAsType(source, R.id.img_dollar, "field 'imgDollar'", ImageView.class);
        target.txtRewardPrice = Utils.findRequiredViewAsType(source, R.id.txt_reward_price, "field 'txtRewardPrice'", TextView.class);
        target.relReward = Utils.findRequiredViewAsType(source, R.id.rel_reward, "field 'relReward'", RelativeLayout.class);
        target.txtTotalMsg = Utils.findRequiredViewAsType(source, R.id.txtTotalMsg, "field 'txtTotalMsg'", TextView.class);
        target.imgRebuzz = Utils.findRequiredViewAsType(source, R.id.imgRebuzz, "field 'imgRebuzz'", ImageView.class);
        target.txtTotalReBuzz = Utils.findRequiredViewAsType(source, R.id.txtTotalReBuzz, "field 'txtTotalReBuzz'", TextView.class);
        target.llRebuzz = Utils.findRequiredViewAsType(source, R.id.llRebuzz, "field 'llRebuzz'", LinearLayout.class);
        target.imgUpvote = Utils.findRequiredViewAsType(source, R.id.img_upvote, "field 'imgUpvote'", ImageView.class);
        target.txtUpvote = Utils.findRequiredViewAsType(source, R.id.txt_upvote, "field 'txtUpvote'", TextView.class);
        target.linUpvote = Utils.findRequiredViewAsType(source, R.id.lin_upvote, "field 'linUpvote'", LinearLayout.class);
        target.txtDownvote = Utils.findRequiredViewAsType(source, R.id.txt_downvote, "field 'txtDownvote'", TextView.class);
        target.relComment = Utils.findRequiredViewAsType(source, R.id.relComment, "field 'relComment'", RelativeLayout.class);
        target.pBar = Utils.findRequiredViewAsType(source, R.id.pBar, "field 'pBar'", ProgressBar.class);
        target.relWriteComment = Utils.findRequiredViewAsType(source, R.id.relWriteComment, "field 'relWriteComment'", RelativeLayout.class);
        // This field keeps the id's snake-case spelling, so the field name and the id match
        // exactly.
        target.recycler_reply = Utils.findRequiredViewAsType(source, R.id.recycler_reply, "field 'recycler_reply'", RecyclerView.class);
        target.relTop = Utils.findRequiredViewAsType(source, R.id.relTop, "field 'relTop'", RelativeLayout.class);
        target.imgGiphy = Utils.findRequiredViewAsType(source, R.id.imgGiphy, "field 'imgGiphy'", RoundedImageView.class);
        target.imgCloseGiphy = Utils.findRequiredViewAsType(source, R.id.imgCloseGiphy, "field 'imgCloseGiphy'", ImageView.class);
        target.gifProgressBar = Utils.findRequiredViewAsType(source, R.id.gifProgressBar, "field 'gifProgressBar'", ProgressBar.class);
        target.relGifPreview = Utils.findRequiredViewAsType(source, R.id.rel_gif_preview, "field 'relGifPreview'", RelativeLayout.class);
        target.mentionsList = Utils.findRequiredViewAsType(source, R.id.mentions_list, "field 'mentionsList'", RecyclerView.class);
        target.mentionsEmptyView = Utils.findRequiredViewAsType(source, R.id.mentions_empty_view, "field 'mentionsEmptyView'", TextView.class);
        target.mentionsListLayout = Utils.findRequiredViewAsType(source, R.id.mentions_list_layout, "field 'mentionsListLayout'", LinearLayout.class);
        target.imgCamera = Utils.findRequiredViewAsType(source, R.id.imgCamera, "field 'imgCamera'", ImageView.class);
        target.writeReply = Utils.findRequiredViewAsType(source, R.id.writeReply, "field 'writeReply'", TextView.class);
        target.imgSendReply = Utils.findRequiredViewAsType(source, R.id.imgSendReply, "field 'imgSendReply'", ImageView.class);
        target.linReply = Utils.findRequiredViewAsType(source, R.id.lin_reply, "field 'linReply'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CommentOrReplyPreviewActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulled before the fields so that any later or repeated call fails at the guard above
        // instead of running twice.
        this.target = null;

        // Mirrors the constructor field for field; a new binding there needs its own null
        // assignment here, or the activity keeps that view after unbind.
        target.imgBack = null;
        target.txtTitle = null;
        target.headerLayout = null;
        target.dividerToolbar = null;
        target.imgProfile = null;
        target.txtUserName = null;
        target.txtTime = null;
        target.expandableText = null;
        target.expandCollapse = null;
        target.txtComment = null;
        target.imgGifPreview = null;
        target.linComment = null;
        target.txtReply = null;
        target.txtEdit = null;
        target.imgDollar = null;
        target.txtRewardPrice = null;
        target.relReward = null;
        target.txtTotalMsg = null;
        target.imgRebuzz = null;
        target.txtTotalReBuzz = null;
        target.llRebuzz = null;
        target.imgUpvote = null;
        target.txtUpvote = null;
        target.linUpvote = null;
        target.txtDownvote = null;
        target.relComment = null;
        target.pBar = null;
        target.relWriteComment = null;
        target.recycler_reply = null;
        target.relTop = null;
        target.imgGiphy = null;
        target.imgCloseGiphy = null;
        target.gifProgressBar = null;
        target.relGifPreview = null;
        target.mentionsList = null;
        target.mentionsEmptyView = null;
        target.mentionsListLayout = null;
        target.imgCamera = null;
        target.writeReply = null;
        target.imgSendReply = null;
        target.linReply = null;
    }
}
