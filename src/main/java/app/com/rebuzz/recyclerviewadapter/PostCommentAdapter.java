/*
 * Renders a post's comments as a RecyclerView list. Each row shows the decoded comment text, an
 * optional GIF or media preview, the author, the upvote, reply and rebuzz counts, a reward figure
 * and a nested list of replies. Taps on a row run its actions: an upvote changes the row at once
 * and voteCall then reconciles it with the server reply, rebuzz opens a bottom dialog, and edit
 * opens a dialog whose mention field reports queries back to this adapter. commentsList is shared
 * state that these actions, addComment and addReplyToComment change in place, each followed by a
 * full refresh. The mention callbacks use views stored by openEditDialog, so they work only after
 * an edit dialog has been opened.
 */
package app.com.rebuzz.recyclerviewadapter;

import static android.content.Intent.FLAG_ACTIVITY_NEW_TASK;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.text.Html;
import android.text.Selection;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.com.rebuzz.R;
import app.com.rebuzz.activity.PostImageGallery;
import app.com.rebuzz.activity.ProfileActivity;
import app.com.rebuzz.activity.RebuzzWithCommentActivity;
import app.com.rebuzz.activity.UserPrivateKeyActivity;
import app.com.rebuzz.activity.mvpPostDetailActivity.PostDetailActivity;
import app.com.rebuzz.activity.mvpReplyActivity.ReplyActivity;
import app.com.rebuzz.activity.mvpWalletActivity.WalletActivity;
import app.com.rebuzz.apiservice.CallbackConfirmation;
import app.com.rebuzz.apiservice.DataManager;
import app.com.rebuzz.controls.ExpandableTextView;
import app.com.rebuzz.database.ReBuzzOpenHelper;
import app.com.rebuzz.model.Comment;
import app.com.rebuzz.model.Data;
import app.com.rebuzz.model.Link;
import app.com.rebuzz.model.Main;
import app.com.rebuzz.model.Reply;
import app.com.rebuzz.model.bodymodel.VoteData;
import app.com.rebuzz.usermention.Mention;
import app.com.rebuzz.usermention.Mentionable;
import app.com.rebuzz.usermention.Mentions;
import app.com.rebuzz.usermention.MentionsLoaderUtils;
import app.com.rebuzz.usermention.QueryListener;
import app.com.rebuzz.usermention.RecyclerItemClickListener;
import app.com.rebuzz.usermention.SuggestionsListener;
import app.com.rebuzz.usermention.User;
import app.com.rebuzz.usermention.UsersAdapter;
import app.com.rebuzz.utility.DialogUtil;
import app.com.rebuzz.utility.HashTagHelper;
import app.com.rebuzz.utility.ReBuzzPrefereance;
import app.com.rebuzz.utility.TimeAgo;
import app.com.rebuzz.utility.Utility;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the list adapter and also as the query and suggestion listener for the mention-aware
 * field in the edit dialog, so one instance drives both the comment rows and the most recently
 * opened edit dialog.
 */
public class PostCommentAdapter extends RecyclerView.Adapter<PostCommentAdapter.VHItem> implements QueryListener,SuggestionsListener {

    /**
     * The host activity is used for dialogs, tooltips and starting screens, while mContext is used
     * for resources, Glide, preferences and system services.
     */
    Activity mActivity;
    Context mContext;
    private static final String TAG = "PostCommentAdapter";
    private LayoutInflater mInflater;
    private List<Comment> commentsList = new ArrayList<>();
    /**
     * Set only through initialize; addComment inserts nothing while it is null.
     */
    private PostCommentAdapter postCommentAdapter;
    private String userName = "";
    /**
     * Id of the signed-in user, read once in the constructor with 0 as the default. It is compared
     * with each comment's author to show the edit button and to block voting on one's own comment.
     */
    private int currentUser = 0;
    private DataManager dataManager;
    private ReBuzzPrefereance reBuzzPrefereance;
    /**
     * Kept in a field so that the delayed dismiss posted after showing it acts on the tooltip most
     * recently built.
     */
    private SimpleTooltip tooltip;
    /**
     * Created lazily by showLoadingVisible and then reused for every later show and dismiss.
     */
    private ProgressDialog progressDialog;
    private ReBuzzOpenHelper openHelper;
    /**
     * Rebuilt each time openEditDialog runs, and read by the send button to collect the mentions
     * inserted in the edited text.
     */
    private Mentions mentions;
    private MentionsLoaderUtils mentionsLoaderUtils;
    private UsersAdapter usersAdapter;
    /**
     * These views belong to the edit dialog opened most recently, and the mention callbacks below
     * change their visibility.
     */
    private RecyclerView mentionsList;
    private View mentionsListLayout, mentionsEmptyView;
    private HashTagHelper mEditTextHashTagHelper;
    /**
     * Passed to HashTagHelper as extra characters it accepts when it highlights tags in the edit
     * field.
     */
    private char[] allowedChar = new char[]{'_','.'};
    /**
     * The edit field of the current dialog; the code casts it to EditText for the mentions builder
     * and for cursor placement, so the layout must supply an EditText.
     */
    private TextView writeComment;

    /**
     * Keeps the caller's list itself rather than a copy, so changes made here are seen by the
     * caller and the reverse. The user id and singletons are looked up once here and are not
     * refreshed later.
     */
    public PostCommentAdapter(Activity activity, Context mContext, List<Comment> commentsList) {
        this.mActivity = activity;
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
        this.commentsList = commentsList;

        reBuzzPrefereance = ReBuzzPrefereance.getInstance(mContext);
        currentUser = reBuzzPrefereance.getIntValue("user_id", 0);
        userName = reBuzzPrefereance.getStringValue(reBuzzPrefereance.PREF_PROFILE_NAME,"");
        dataManager = DataManager.getInstance(mContext);
        openHelper = ReBuzzOpenHelper.sharedInstance(activity);
    }

    /**
     * Stores the adapter reference that addComment checks before it prepends a comment.
     */
    public void initialize(PostCommentAdapter postCommentAdapter) {
        this.postCommentAdapter = postCommentAdapter;

    }
    @NonNull
    @Override
    public VHItem onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the parent but without attaching, so the row gets the RecyclerView's
        // layout params and the RecyclerView adds the row itself.
        View itemView = mInflater.inflate(R.layout.post_comment_item, parent, false);
        return new VHItem(itemView);
    }

    /**
     * Binds every field of one comment row and attaches all of its click listeners. A null comment
     * leaves the recycled row as it was.
     */
    @Override
    @SuppressLint("DefaultLocale")
    public void onBindViewHolder(@NonNull final VHItem holder, final int position) {

        // Position is copied into final locals so the listeners created below can capture it; they
        // keep the value from this bind.
        final int index = position;
        final Comment comment = commentsList.get(position);

        if (comment != null) {

            // A null comment text is not equal to "" and so enters the try block, where decoding
            // null throws and the generic catch clears the text.
            if (!"".equals(comment.getComment())) {

                try {
                    // URL-decodes the stored text, then turns line breaks into <br> so
                    // Html.fromHtml keeps them, and finally calls toString, which drops any markup
                    // spans. For example "Hi%0Athere" decodes to "Hi", a newline and "there",
                    // becomes "Hi<br>there", and comes back out as two lines of plain text.
                    String commentHtml = URLDecoder.decode(comment.getComment(), "utf-8").replaceAll("\r\n|\n", "<br>");

                    // When the comment carries links, the list goes to the two-argument setText of
                    // ExpandableTextView together with the plain text.
                    if (comment.getLinks() != null && comment.getLinks().size() > 0) {
                        holder.commentText.setText(Html.fromHtml(commentHtml).toString(),comment.getLinks());
                    }else {
                        holder.commentText.setText(Html.fromHtml(commentHtml).toString());
                    }
                    holder.commentText.setVisibility(View.VISIBLE);
                } catch (UnsupportedEncodingException e) {
                    // On an encoding failure the undecoded text is still shown after HTML parsing.
                    holder.commentText.setText(Html.fromHtml(comment.getComment()).toString());
                }catch (Exception e){
                    // Any other failure, including null text, leaves the field empty but does not
                    // change its visibility.
                    e.printStackTrace();
                    holder.commentText.setText("");
                }

            } else {
                holder.commentText.setVisibility(View.GONE);
                holder.commentText.setText("");
            }

            // A giphy URL takes priority over a media URL, so only one preview is ever loaded;
            // with neither present the preview is hidden.
            if(comment.getGiphy_url() != null && !comment.getGiphy_url().equals("")){
                holder.gifPreview.setVisibility(View.VISIBLE);

                loadGif(comment.getGiphy_url(),holder);
            }else if(comment.getMedia_url() != null && !comment.getMedia_url().equals("")){
                holder.gifPreview.setVisibility(View.VISIBLE);

                loadGif(comment.getMedia_url(),holder);
            }else {
                holder.gifPreview.setVisibility(View.GONE);
            }

            if (!"".equals(comment.getDisplay_name()))
                holder.userNameText.setText(Utility.decodeRawUrl(comment.getDisplay_name()));
            else {
                holder.userNameText.setText("");
            }

            if (!"".equals(comment.getUserImage())) {
                Glide.with(mContext)
                        .load(comment.getUserImage())
                        .placeholder(R.drawable.profile_placeholder200x200)
                        .into(holder.profileImage);
            }
            else {
                Glide.with(mContext)
                        .load(R.drawable.profile_placeholder200x200)
                        .into(holder.profileImage);
            }

            // Only a non-null, non-zero flag counts as upvoted. The selected state set here is
            // what the upvote click handler reads to decide whether to add or remove the vote.
            if(comment.getUserHasUpvoted() != null) {
                if (comment.getUserHasUpvoted() == 0) {
                    holder.upvoteLayout.setSelected(false);
                    holder.upvoteCountText.setTextColor(mContext.getResources().getColor(R.color.textColor));
                    holder.upvoteIcon.setColorFilter(ContextCompat.getColor(mContext, R.color.imgColor));
                } else{
                    holder.upvoteLayout.setSelected(true);
                    holder.upvoteIcon.setColorFilter(ContextCompat.getColor(mContext, R.color.colorAccent));
                    holder.upvoteCountText.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
                }
            }else {
                holder.upvoteLayout.setSelected(false);
                holder.upvoteCountText.setTextColor(mContext.getResources().getColor(R.color.textColor));
                holder.upvoteIcon.setColorFilter(ContextCompat.getColor(mContext, R.color.imgColor));
            }

            // Null counts are shown as "0" rather than leaving the recycled row's old value.
            if (comment.getTotalReplies() != null) {
                holder.messageCountText.setText(Utility.formatInt(comment.getTotalReplies()));
            } else {
                holder.messageCountText.setText("0");
            }

            if (comment.getUpVotes() != null) {
                holder.upvoteCountText.setText(Utility.formatInt(comment.getUpVotes()));
            } else {
                holder.upvoteCountText.setText("0");
            }

            // Adds a bullet character before the date text, so "2h" is shown as "•2h".
            if (!"".equals(comment.getDate()))
                holder.timeText.setText(String.format("\u2022%s", comment.getDate()));
            else {
                holder.timeText.setText("");
            }

            // The price is shown through Utility.format; the reward click handler below switches
            // it between this form and Utility.ticker.
            if(!"".equals(comment.getRewardPrice())){
                holder.rewardPriceText.setText(Utility.format(comment.getRewardPrice()));
            }

            holder.rewardIcon.setImageResource(Utility.getRewardBar(mContext,comment.getReward_bar()));

            holder.rewardLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the second space-separated word of the shown price and, when it is
                    // "buzz" in any case, switches to the ticker form, otherwise back to the
                    // formatted form. The shown text must contain a space, or split(" ")[1]
                    // throws.
                    if (holder.rewardPriceText.getText().toString().split(" ")[1].equalsIgnoreCase("buzz")){
                        holder.rewardPriceText.setText(Utility.ticker(comment.getRewardPrice(), mContext));
                    }else {
                        holder.rewardPriceText.setText(Utility.format(comment.getRewardPrice()));
                    }
                }
            });

            // A new reply adapter is made on each bind over a fresh list, and the same list object
            // is later put into the ReplyActivity intent.
            final List<Reply> replies = new ArrayList<>();
            final CommentsReplyAdapter adapter = new CommentsReplyAdapter(mContext, mActivity, 1, replies, position);
            holder.repliesRecycler.setAdapter(adapter);
            // getReplies() must not return null here. The "view all" link appears only when the
            // list given to the nested adapter holds more than one reply after addReplies.
            if (comment.getReplies().size() > 0) {
                adapter.addReplies(comment.getReplies());
                holder.contentLayout.setVisibility(View.VISIBLE);
                if (replies.size() > 1) {
                    holder.viewAllText.setVisibility(View.VISIBLE);
                } else {
                    holder.viewAllText.setVisibility(View.GONE);
                }
            } else {
                holder.contentLayout.setVisibility(View.GONE);
                adapter.addReplies(replies);
            }

            // Editing is offered only to the comment's author, and only while TimeAgo reports the
            // post time as still editable. The stored time is in seconds and the long factor keeps
            // the millisecond product out of int overflow: 1,700,000,000 seconds becomes
            // 1,700,000,000,000 ms, far above the int maximum of 2,147,483,647.
            if (comment.getUserId() != null && currentUser == comment.getUserId() && comment.getDateUnixtime() != null && new TimeAgo(mContext).isCommentEditable(comment.getDateUnixtime()*1000L)) {
                holder.editButton.setVisibility(View.VISIBLE);
            } else {
                holder.editButton.setVisibility(View.GONE);
            }

            // Opens the full reply thread, passing the comment id, the row index, the serialized
            // reply list and the current user id.
            holder.viewAllText.setOnClickListener(view -> {
                Intent intent = new Intent(mContext, ReplyActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(ReplyActivity.COMMENT_ID, comment.getCommentId());
                intent.putExtra(ReplyActivity.COMMENT_POSITION, index);
                intent.putExtra("replies",(Serializable) replies);
                intent.putExtra(ReplyActivity.CURRENT_USER,currentUser);

                mActivity.startActivity(intent);
            });

            // Tapping the avatar behaves exactly like tapping the author name.
            holder.profileImage.setOnClickListener(view -> {
                holder.userNameText.performClick();
            });

            holder.userNameText.setOnClickListener(view -> {
                // An author id of 0 opens no profile.
                if (comment.getUserId()!=0)
                    mActivity.startActivity(new Intent(mContext, ProfileActivity.class).addFlags(FLAG_ACTIVITY_NEW_TASK).putExtra("user_id", comment.getUserId()));
            });

            // Reply reuses the "view all" action, so replying happens in ReplyActivity.
            holder.replyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.viewAllText.performClick();
                }
            });

            // A comment the user has already rebuzzed is shown selected in the accent color and
            // its rebuzz control is disabled, so the same row cannot rebuzz it twice.
            if(comment.getUserHasRebuzzed() != 0){
                holder.rebuzzLayout.setSelected(true);
            }else {
                holder.rebuzzLayout.setSelected(false);
            }

            if(comment.getUserHasRebuzzed() != 0){
                holder.rebuzzLayout.setEnabled(false);
                holder.rebuzzCountText.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
                holder.rebuzzIcon.setColorFilter(ContextCompat.getColor(mContext, R.color.colorAccent));
            }else {
                holder.rebuzzLayout.setEnabled(true);
                holder.rebuzzIcon.setColorFilter(ContextCompat.getColor(mContext, R.color.imgColor));
                holder.rebuzzCountText.setTextColor(mContext.getResources().getColor(R.color.textColor));
            }

            // When the total is null the count text keeps whatever the recycled row showed.
            if (comment.getTotalRebuzzes() != null) {
                holder.rebuzzCountText.setText(Utility.formatInt(comment.getTotalRebuzzes()));
            }

            holder.editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openEditDialog(comment,position);
                }
            });

            // Checks run in a fixed order: connectivity, login, verification, claimed initial
            // reward and then the private key. Each failure redirects or warns instead of voting,
            // and when Utility.openPrivateKeyActivity returns true the private key screen opens
            // instead.
            holder.upvoteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (Utility.isConnectedToInternet(mContext)) {
                        if (Utility.isLoggedIn(mContext)) {
                            if (Utility.isVerifiedUser(mContext)) {
                                if (!reBuzzPrefereance.getUserReward()){
                                    checkClaimReward();
                                    return;
                                }
                                if (!Utility.openPrivateKeyActivity(mContext)){
                                    // A vote on one's own comment only shows a tooltip above the
                                    // control, which dismisses itself after 10,000 ms if it is
                                    // still showing.
                                    if (comment.getUserId() == currentUser) {
                                        tooltip = new SimpleTooltip.Builder(mActivity)
                                                .anchorView(holder.upvoteLayout)
                                                .text("Sorry, you can't vote on your own comments")
                                                .gravity(Gravity.TOP)
                                                .animated(true)
                                                .dismissOnOutsideTouch(true)
                                                .transparentOverlay(true)
                                                .build();
                                        tooltip.show();
                                        new Handler().postDelayed(
                                                new Runnable() {
                                                    public void run() {
                                                        if (tooltip.isShowing())
                                                            tooltip.dismiss();
                                                    }
                                                },
                                                10000);
                                        return;
                                    }

                                    // The vote is applied at once from the selected state: a
                                    // selected row loses a vote, so 5 becomes 4 with flag 0, and
                                    // an unselected row gains one, so 5 becomes 6 with flag 1. The
                                    // control stays disabled until voteCall's callback enables it
                                    // again, which blocks repeated taps while the request is
                                    // pending. Comments with a null or zero id are never voted on.
                                    if(comment.getCommentId() != null &&  comment.getCommentId() != 0) {
                                        int userHasUpvoted = 0;
                                        if (holder.upvoteLayout.isSelected()) {
                                            holder.upvoteLayout.setSelected(false);
                                            comment.setUserHasUpvoted(userHasUpvoted);
                                            comment.setUpVotes(comment.getUpVotes() - 1);
                                        } else {
                                            holder.upvoteLayout.setSelected(true);
                                            userHasUpvoted =1;
                                            comment.setUserHasUpvoted(userHasUpvoted);
                                            comment.setUpVotes(comment.getUpVotes() + 1);
                                        }

                                        notifyDataSetChanged();
                                        holder.upvoteLayout.setEnabled(false);
                                        voteCall(position,comment.getCommentId(),userHasUpvoted,"comment",holder);
                                    }
                                }else {
                                    Intent intent = new Intent(mActivity, UserPrivateKeyActivity.class);
                                    mContext.startActivity(intent);
                                }


                            } else {
                                Utility.openUserVerificationActivity(mContext, "PostCommentAdapter");
                            }
                        } else {
                            Utility.openLoginActivity(mContext, "PostCommentAdapter", 0);
                        }
                    } else {
                        Utility.showToastWithContext(mContext,mContext.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
                    }
                }
            });

            holder.rebuzzLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rebuzzWithComment(comment,holder);
                }
            });

            // Opens the gallery at index 0 with the whole comment, for both GIF and media
            // previews.
            holder.gifPreview.setOnClickListener(v->{
                Intent intent = new Intent(mContext, PostImageGallery.class);
                intent.setFlags(FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(PostImageGallery.IMAGE_INDEX, 0);
                intent.putExtra(PostImageGallery.BUZZ_COMMENT_OBJECT, comment);
                mContext.startActivity(intent);
            });

        }
    }

    /**
     * SIZE_ORIGINAL loads the image at its source dimensions instead of the view's size, and
     * DiskCacheStrategy.ALL keeps both the source and the transformed data on disk.
     */
    private void loadGif(String mediaUrl,VHItem holder){
        Glide.with(mContext)
                .load(mediaUrl)
                .placeholder(R.drawable.placeholder_gif)
                .override(Target.SIZE_ORIGINAL)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.gifPreview);
    }

    /**
     * Builds the edit dialog and replaces the adapter's dialog fields, so the mention callbacks
     * act on this dialog from now on. Existing mentions are restored from the comment's links
     * before the user edits the text. Sending stores the new links on the comment and hands it to
     * the host PostDetailActivity, so this flow needs that activity as its host.
     */
    private void openEditDialog(Comment comment, int position) {

        LayoutInflater inflater = LayoutInflater.from(mActivity);
        View popupView = inflater.inflate(R.layout.dialog_edit_comment_reply, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.progressDialogTheme);

        ImageView profileImage = (ImageView) popupView.findViewById(R.id.img_Profile);
        writeComment = (TextView) popupView.findViewById(R.id.writeComment);
        TextView txt_cancel_comment = (TextView) popupView.findViewById(R.id.txt_cancel_comment);
        TextView txt_send_comment = (TextView) popupView.findViewById(R.id.txt_post_comment);

        mentionsListLayout = popupView.findViewById(R.id.mentions_list_layout);
        mentionsList = (RecyclerView) popupView.findViewById(R.id.mentions_list);
        mentionsEmptyView = popupView.findViewById(R.id.mentions_empty_view);

        builder.setView(popupView);

        // Shows the comment author's avatar, using the placeholder both while loading and on
        // error.
        if (!"".equalsIgnoreCase(comment.getUserImage())) {
            Glide.with(mContext)
                    .load(comment.getUserImage())
                    .placeholder(R.drawable.profile_placeholder200x200)
                    .error(R.drawable.profile_placeholder200x200)
                    .into(profileImage);
        }

        // Attaches hashtag highlighting in the accent color to the edit field.
        mEditTextHashTagHelper = HashTagHelper.Creator.create(mContext.getResources().getColor(R.color.colorAccent), null,allowedChar);
        mEditTextHashTagHelper.handle(writeComment);

        if (comment.getComment()!=null && !comment.getComment().equals("")){
            // The text is decoded three times, so text that was encoded more than once also comes
            // out readable. For example "a%2520b" becomes "a%20b", then "a b", and URLDecoder also
            // turns any remaining '+' into a space.
            String decoded = Uri.decode(comment.getComment());
            decoded = Uri.decode(decoded);
            String decodeString = URLDecoder.decode(decoded);
            writeComment.setText(decodeString);
        }

        AlertDialog dialog = builder.create();
        // The dialog cannot be dismissed with back or outside taps; only the cancel and send
        // buttons close it.
        dialog.setCancelable(false);
        if (dialog.getWindow()!=null){
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
        }
        dialog.show();

        List<Mention> mentionsAdd = new ArrayList<>();

        // Rebuilds a mention for every place a linked user name appears in the text. indexOf
        // returns -1 when there is no further match, which becomes 0 after adding 1 and ends the
        // loop. For example, with "hi bob and bob", the first match at 3 gives indexAt 4 and
        // offset 3, the second at 11 gives indexAt 12 and offset 11, and the next search returns
        // -1 and stops.
        if (comment.getLinks() != null && comment.getLinks().size() > 0) {
            for (Link link : comment.getLinks()) {
                String editedText = writeComment.getText().toString();
                int indexAt = 0;

                // A link without a user name is skipped; the links after it are still restored.
                if (link.getUserName() == null) {
                    continue;
                } else {
                    while ((indexAt = editedText.indexOf(link.getUserName(), indexAt) + 1) > 0) {
                        Mention mention = new Mention();
                        mention.setMentionName(link.getUserName());
                        mention.setMentionId(link.getUserId());
                        mention.setMentionType("user");
                        mention.setMentionOffset(indexAt - 1);
                        mention.setMentionLength(link.getUserName().length());
                        mentionsAdd.add(mention);
                    }
                }
            }
        }

        // The mentions helper is built on the edit field with this adapter receiving queries and
        // suggestion display changes. The restored mentions are added after it is built.
        mentions = new Mentions.Builder(mContext, (EditText) writeComment)
                .suggestionsListener(this)
                .queryListener(this)
                .build();
        if (mentionsAdd.size() > 0){
            mentions.addMentions(mentionsAdd);
        }


        // Supplies the user search that onQueryReceived runs for each typed query.
        mentionsLoaderUtils = new MentionsLoaderUtils(mContext);

        setupMentionsList();

        // Puts the cursor at the end of the prefilled text.
        Selection.setSelection(((EditText) writeComment).getText(), writeComment.getText().toString().length());

        // Hides the keyboard before dismissing the dialog, using the tapped view's window token.
        txt_cancel_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSoftKeyboard(view);
                dialog.dismiss();
            }
        });

        txt_send_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty text shows a toast and leaves the dialog open.
                if (!"".equalsIgnoreCase(writeComment.getText().toString())) {
                    hideSoftKeyboard(view);
                    dialog.dismiss();

                    // Only mentions of type "user" become links, each saved with type "Account".
                    // The new list replaces the comment's links before the edit is handed to the
                    // activity along with the new text.
                    List<Link> linkList = new ArrayList<>();
                    final List<Mentionable> mentionsData = mentions.getInsertedMentions();
                    for (Mentionable mentionable : mentionsData) {
                        if(mentionable.getTypeName().equals("user")) {
                            Link link = new Link();
                            link.setUserId(mentionable.getMentionId());
                            link.setUserName(mentionable.getMentionName());
                            link.setType("Account");
                            linkList.add(link);
                        }
                    }

                    comment.setLinks(linkList);

                    ((PostDetailActivity)mActivity).editCommentCall(comment,position,writeComment.getText().toString());
                }else {
                    Utility.showToastWithContext(mContext,mContext.getResources().getString(R.string.please_enter_comment),Toast.LENGTH_SHORT);
                }
            }
        });

    }

    /**
     * Shows or hides one shared blocking progress dialog bound to the host activity. The dialog is
     * built once on first use and cannot be cancelled by the user; hiding goes through
     * DialogUtil.safeDismiss.
     */
    void showLoadingVisible(boolean show) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(mActivity, R.style.progressDialogThemeBlack);
            progressDialog.setMessage(mContext.getResources().getString(R.string.pleasewait));
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }

        if (show) {
            progressDialog.show();
        } else {
            DialogUtil.safeDismiss(progressDialog);
        }
    }

    /**
     * Uses the same connectivity, login, verification and reward checks as voting, then opens a
     * full-width bottom dialog offering a plain rebuzz, an optional rebuzz with a comment, and
     * cancel.
     */
    private void rebuzzWithComment(Comment comment,VHItem holder) {
        if (Utility.isConnectedToInternet(mContext)) {
            if (Utility.isLoggedIn(mContext)) {
                if (Utility.isVerifiedUser(mContext)) {
                    if (!reBuzzPrefereance.getUserReward()) {
                        checkClaimReward();
                        return;
                    }
                    DataManager dataManager = DataManager.getInstance(mContext);

                    LayoutInflater factory = LayoutInflater.from(mActivity);
                    View view = factory.inflate(R.layout.dialog_post_rebuzz, null);

                    TextView txtRebuzz = (TextView) view.findViewById(R.id.txtRebuzz);
                    TextView txtRebuzzWithComment = (TextView) view.findViewById(R.id.txtRebuzzWithComment);
                    Button btnCancel = (Button) view.findViewById(R.id.btnCancel);

                    // The "rebuzz with comment" option is made visible only when the preference
                    // allows it; otherwise it keeps the layout's own visibility.
                    if(reBuzzPrefereance.displayRebuzzWithComment()) {
                        txtRebuzzWithComment.setVisibility(View.VISIBLE);
                    }

                    Dialog dialog = new Dialog(mActivity, R.style.DialogAnimation);
                    dialog.setContentView(view);
                    dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    dialog.getWindow().setGravity(Gravity.BOTTOM);
                    dialog.show();

                    // A plain rebuzz shows the progress dialog and disables the row's rebuzz
                    // control before the request, so the control stays disabled unless the request
                    // fails.
                    txtRebuzz.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showLoadingVisible(true);
                            dialog.dismiss();
                            holder.rebuzzLayout.setEnabled(false);
                            if(comment.getCommentId() != 0) {
                                dataManager.addRebuzz("comment", comment.getCommentId(), new CallbackConfirmation() {
                                    @Override
                                    @SuppressLint("DefaultLocale")
                                    public void onSuccess(Main models) {

                                        // The row is marked rebuzzed only when the response
                                        // carries a non-empty message. That message is shown in a
                                        // dialog, and the shown count becomes the stored total
                                        // plus one, so 7 is shown as 8.
                                        if (models != null) {
                                            Data mainData = models.getData();
                                            if (mainData != null && mainData.getInfoToShow() != null && !mainData.getInfoToShow().equals("")) {
                                                Utility.showErrDialog(mActivity, mainData.getInfoToShow());
                                                holder.rebuzzLayout.setEnabled(false);
                                                holder.rebuzzCountText.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
                                                holder.rebuzzIcon.setColorFilter(ContextCompat.getColor(mContext, R.color.colorAccent));
                                                holder.rebuzzCountText.setText(String.format("%d", comment.getTotalRebuzzes() + 1));
                                            }
                                        }

                                        showLoadingVisible(false);
                                    }

                                    // A failed request enables the rebuzz control again so the
                                    // user can retry.
                                    @Override
                                    public void onError(String result) {
                                        holder.rebuzzLayout.setEnabled(true);
                                        showLoadingVisible(false);
                                    }
                                });
                            }
                        }
                    });

                    // Opens the compose screen with the serialized comment; comments with id 0
                    // open nothing.
                    txtRebuzzWithComment.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            if(comment.getCommentId() != 0) {
                                mActivity.startActivity(new Intent(mContext, RebuzzWithCommentActivity.class)
                                        .putExtra("comment_data", (Serializable) comment));
                            }
                        }
                    });

                    btnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                } else {
                    Utility.openUserVerificationActivity(mContext, "PostCommentAdapter");
                }
            } else {
                Utility.openLoginActivity(mContext, "PostCommentAdapter", 0);
            }
        } else {
            Utility.showToastWithContext(mContext, mContext.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
        }

    }

    /**
     * Only the show case does anything. Hiding is done through displaySuggestions(false), which
     * hides the outer layout.
     */
    private void showMentionsList(boolean show) {
        if (show) {
            mentionsListLayout.setVisibility(View.VISIBLE);
            mentionsList.setVisibility(View.VISIBLE);
            mentionsEmptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Wires the suggestion list of the current edit dialog. Tapping a user inserts a mention with
     * that user's full name, id and type, then attaches hashtag highlighting again and moves the
     * cursor to the end of the text.
     */
    private void setupMentionsList() {
        mentionsList.setLayoutManager(new LinearLayoutManager(mContext));
        usersAdapter = new UsersAdapter(mContext);
        mentionsList.setAdapter(usersAdapter);
        mentionsList.addOnItemTouchListener(new RecyclerItemClickListener(mContext, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                User user = usersAdapter.getItem(i);
                if (user != null) {
                    Mention mention = new Mention();
                    mention.setMentionName(user.getFullName());
                    mention.setMentionId(user.getUser_id());
                    mention.setMentionType(user.getType());
                    mentions.insertMention(mention);

                    mEditTextHashTagHelper = HashTagHelper.Creator.create(mContext.getResources().getColor(R.color.colorAccent), null,allowedChar);
                    mEditTextHashTagHelper.handle(writeComment);
                    Selection.setSelection(((EditText) writeComment).getText(), writeComment.getText().toString().length());
                }
            }
        }));
    }

    /**
     * A query that contains a space is ignored, so the suggestion list keeps its previous state. A
     * non-empty result replaces the list contents and shows it.
     */
    @Override
    public void onQueryReceived(String query) {
        if (query.contains(" ")){
            return;
        }
        List<User> users = mentionsLoaderUtils.searchUsers(query);
        // An empty or null result empties and hides the suggestion list.
        if (users != null && !users.isEmpty()) {
            usersAdapter.clear();
            usersAdapter.setCurrentQuery(query);
            usersAdapter.addAll(users);
            showMentionsList(true);
        } else {
            usersAdapter.clear();
            displaySuggestions(false);
        }
    }

    /**
     * Toggles only the outer suggestion layout; the inner list and the empty view are set by
     * showMentionsList.
     */
    @Override
    public void displaySuggestions(boolean display) {
        if (display) {
            mentionsListLayout.setVisibility(View.VISIBLE);
        } else {
            mentionsListLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the vote chosen by the click handler and then settles the row from the server reply.
     * The user id is read again from preferences here rather than taken from currentUser. Both
     * callbacks enable the upvote control again.
     */
    private void voteCall(int position, int objectId, int userHasUpvoted, String type, final VHItem holder){
        int userId = reBuzzPrefereance.getIntValue("user_id", 0);
        String deviceId = Utility.getUserDeviceId(mContext);
        int app_code = Utility.getVersionCode();
        String privatePostingKey = reBuzzPrefereance.getStringValue(reBuzzPrefereance.PREF_PROFILE_POSTING_KEY_PRIVATE,"");
        if (!"".equals(privatePostingKey)) {
            Utility.decodePrivateKey(privatePostingKey);
        }

        VoteData voteData = new VoteData(objectId,userHasUpvoted,0,type,deviceId,app_code);
        dataManager.userVoteUnVote(userId, voteData, new CallbackConfirmation() {
            @Override
            public void onSuccess(Main models) {
                holder.upvoteLayout.setEnabled(true);
                if (models != null){
                    Data responseData = models.getData();
                    // On an "ok" status with data, the vote is recorded through
                    // Utility.insertVoteDataBc. When the reply includes the user's vote flag, the
                    // server's total and flag replace the optimistic values on the comment at the
                    // captured position, and the list is refreshed.
                    if (models.getStatus().equalsIgnoreCase("ok") && responseData != null){
                        Utility.insertVoteDataBc(responseData,type,mContext,userHasUpvoted);
                        Comment item = commentsList.get(position);
                        if (responseData.getUserHasUpvoted() != null){
                            if (responseData.getTotalUpVotes() != null){
                                item.setUpVotes(responseData.getTotalUpVotes());
                            }
                            if (responseData.getUserHasUpvoted() != null){
                                item.setUserHasUpvoted(responseData.getUserHasUpvoted());
                            }

                            if (responseData.getInfoToShow() != null && !responseData.getInfoToShow().equals("")){
                                Utility.showToastWithContext(mContext,responseData.getInfoToShow(),Toast.LENGTH_SHORT);
                            }
                            commentsList.set(position,item);
                            notifyDataSetChanged();
                        }

                    }else {
                        // Other replies only show the server's message, when one is present.
                        if (responseData != null && responseData.getInfoToShow() != null && !responseData.getInfoToShow().equals("")){
                            Utility.showToastWithContext(mContext,responseData.getInfoToShow(),Toast.LENGTH_SHORT);
                        }
                    }
                }
            }
            @Override
            public void onError(String result) {
                holder.upvoteLayout.setEnabled(true);
            }
        });

    }

    /**
     * New comments go to the top of the list, at index 0.
     */
    public void addComment(Comment commentData){
        if (postCommentAdapter != null){
            commentsList.add(0, commentData);
            notifyDataSetChanged();
        }
    }

    /**
     * The new reply is placed first in the comment's reply list, and the list is created when the
     * comment has none. The whole list is then refreshed.
     */
    public void addReplyToComment(int commentPosition,Reply reply){
        Comment comment = commentsList.get(commentPosition);
        List<Reply> replies;
        if (comment.getReplies() != null){
            replies = comment.getReplies();
        }else {
            replies = new ArrayList<>();
        }
        replies.add(0,reply);
        comment.setReplies(replies);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return commentsList.size();
    }

    /**
     * Holds the views of one comment row. As an inner class it can use the adapter's context to
     * set up the nested reply list.
     */
    public class VHItem extends RecyclerView.ViewHolder {

        public ExpandableTextView commentText ;
        public TextView  replyButton, viewAllText,timeText,upvoteCountText,rebuzzCountText,downvoteText, messageCountText, userNameText;
        ImageView profileImage,upvoteIcon,rewardIcon,gifPreview,rebuzzIcon;
        RelativeLayout rewardLayout;
        LinearLayout upvoteLayout,contentLayout,rebuzzLayout;
        public TextView editButton,rewardPriceText;

        FrameLayout repliesFrame;
        RecyclerView repliesRecycler;
        LinearLayoutManager repliesLayoutManager;

        public VHItem(@NonNull View itemView) {
            super(itemView);
            upvoteIcon = (ImageView) itemView.findViewById(R.id.img_upvote);
            profileImage = (ImageView)itemView.findViewById(R.id.imgProfile);
            viewAllText = (TextView)itemView.findViewById(R.id.txtViewall);
            rewardPriceText = (TextView)itemView.findViewById(R.id.txt_reward_price);
            downvoteText = (TextView) itemView.findViewById(R.id.txt_downvote);
            timeText = (TextView)itemView.findViewById(R.id.txtTime);
            upvoteCountText = (TextView)itemView.findViewById(R.id.txt_upvote);
            replyButton = (TextView) itemView.findViewById(R.id.txt_reply);
            editButton = (TextView) itemView.findViewById(R.id.txt_edit);
            userNameText = (TextView) itemView.findViewById(R.id.txtUserName);
            repliesFrame = (FrameLayout) itemView.findViewById(R.id.frmReplies);
            commentText = (ExpandableTextView) itemView.findViewById(R.id.txtComment);
            gifPreview = (ImageView) itemView.findViewById(R.id.imgGifPreview);
            contentLayout = itemView.findViewById(R.id.linearContent);
            upvoteLayout=itemView.findViewById(R.id.lin_upvote);
            rewardIcon = itemView.findViewById(R.id.img_dollar);
            rewardLayout = itemView.findViewById(R.id.rel_reward);
            rebuzzLayout = itemView.findViewById(R.id.llRebuzz);
            rebuzzIcon = itemView.findViewById(R.id.imgRebuzz);
            rebuzzCountText = itemView.findViewById(R.id.txtTotalReBuzz);
            messageCountText = itemView.findViewById(R.id.txtTotalMsg);

            // The nested reply list is vertical with nested scrolling turned off, so scrolling is
            // handled by the outer comment list.
            repliesRecycler = (RecyclerView) itemView.findViewById(R.id.recyclerReply);
            repliesRecycler.setHasFixedSize(true);
            repliesLayoutManager = new LinearLayoutManager(mContext);
            repliesLayoutManager.setOrientation(RecyclerView.VERTICAL);
            repliesRecycler.setLayoutManager(repliesLayoutManager);
            repliesRecycler.setNestedScrollingEnabled(false);
        }
    }

    /**
     * Asks the user to claim the initial reward first and opens the wallet screen only on
     * confirmation. NEW_TASK is set because the screen is started from mContext rather than the
     * activity.
     */
    public void checkClaimReward(){
        Utility.showDialogOkCancel(mActivity, "Please first claim your initial rewards balance before posting or voting on content.", new Utility.DialogCallBack() {
            @Override
            public void isClick(boolean isTrue) {
                if (isTrue){
                    Intent intent = new Intent(mActivity, WalletActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            }
        },false);
    }

    /**
     * A null view is ignored; otherwise the keyboard is hidden for the window that the view
     * belongs to.
     */
    public void hideSoftKeyboard(View view) {
        if (view!= null){
            InputMethodManager inputMethodManager = (InputMethodManager) mContext.getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

    }
}
