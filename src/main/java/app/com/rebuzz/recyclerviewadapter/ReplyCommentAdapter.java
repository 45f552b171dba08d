/*
 * Shows the replies to one comment as a scrolling list and handles every action a row offers.
 * onBindViewHolder fills each row from its Reply and attaches click handlers. The upvote handler
 * changes the row's state at once and lets voteCall confirm the change or undo it. The edit
 * handler opens a dialog whose mention views are stored in fields, and the adapter's QueryListener
 * and SuggestionsListener callbacks use those fields, so those callbacks rely on openEditDialog
 * having run first. addReply and editReply change the list and post a MessageBusEvent tagged with
 * commentPosition.
 */
package app.com.rebuzz.recyclerviewadapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Html;
import android.text.Selection;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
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
import app.com.rebuzz.activity.mvpReplyActivity.ReplyActivity;
import app.com.rebuzz.activity.mvpWalletActivity.WalletActivity;
import app.com.rebuzz.apiservice.CallbackConfirmation;
import app.com.rebuzz.apiservice.DataManager;
import app.com.rebuzz.controls.ExpandableTextView;
import app.com.rebuzz.model.Data;
import app.com.rebuzz.model.Link;
import app.com.rebuzz.model.Main;
import app.com.rebuzz.model.Reply;
import app.com.rebuzz.model.bodymodel.VoteData;
import app.com.rebuzz.uploadnotification.MessageBusEvent;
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
import app.com.rebuzz.utility.PicassoTrustAll;
import app.com.rebuzz.utility.ReBuzzPrefereance;
import app.com.rebuzz.utility.TimeAgo;
import app.com.rebuzz.utility.Utility;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Also serves as the query and suggestion listener for the mention-aware edit box in the edit
 * dialog, so one adapter instance drives both the row list and the dialog's user suggestions.
 */
public class ReplyCommentAdapter extends RecyclerView.Adapter<ReplyCommentAdapter.VHItem>
        implements QueryListener, SuggestionsListener {
    private static final String TAG = "ReplyCommentAdapter";
    /**
     * Index of the parent comment, copied into each MessageBusEvent that addReply and editReply
     * post; -1 until the constructor sets it.
     */
    private int commentPosition = -1;
    /**
     * Read from preferences once in the constructor and compared with a reply's author to block
     * votes on one's own reply.
     */
    private int loginUserId = 0;
    private HashTagHelper mEditTextHashTagHelper;
    private UsersAdapter usersAdapter;
    private MentionsLoaderUtils mentionsLoaderUtils;
    private Mentions mentions;
    /**
     * Passed to HashTagHelper each time it is created, for both the initial text and after a
     * mention is inserted.
     */
    private char[] allowedChar = {'_', '.'};

    Context mContext;
    private LayoutInflater mInflater;
    private List<Reply> replyList;
    private SimpleTooltip tooltip;

    /**
     * These views are rebound to the most recently opened edit dialog, and showMentionsList and
     * displaySuggestions act on whichever dialog set them last.
     */
    private RecyclerView mentions_list;
    private View mentions_list_layout;
    private View mentions_empty_view;
    private TextView writeReply;
    private ProgressDialog progressDialog;
    private DataManager dataManager;
    Activity mActivity;
    /**
     * Supplied by the caller and used only to decide whether a row's edit button is shown.
     */
    private int currentUser;
    private ReBuzzPrefereance reBuzzPrefereance;

    /**
     * Takes both an Activity and a Context: dialogs, tooltips and some launches use the Activity,
     * while resources and services come from the Context. The preference and DataManager
     * singletons are fetched once here.
     */
    public ReplyCommentAdapter(Activity activity, Context context, List<Reply> replyList, int commentPosition, int currentUser) {
        this.mActivity = activity;
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        this.replyList = replyList;
        this.commentPosition = commentPosition;
        this.currentUser = currentUser;
        reBuzzPrefereance = ReBuzzPrefereance.getInstance(context);
        loginUserId = reBuzzPrefereance.getIntValue("user_id", 0);
        dataManager = DataManager.getInstance(context);
    }

    @NonNull
    @Override
    public VHItem onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is ignored.
        View view = mInflater.inflate(R.layout.reply_item_list, parent, false);
        return new VHItem(view);
    }

    @Override
    @SuppressLint("DefaultLocale")
    public void onBindViewHolder(@NonNull final VHItem holder, final int position) {
        Reply reply = replyList.get(position);
        if (reply != null) {
            if (reply.getReply() != null && !reply.getReply().equals("")) {
                try {
                    // Newlines become <br> because Html.fromHtml treats raw newlines as ordinary
                    // whitespace. If decoding or parsing throws, the body is cleared instead of
                    // showing partial text.
                    String summary = Utility.decodeRawUrl(reply.getReply()).replace("\n", "<br>");
                    if (reply.getLinks() != null && reply.getLinks().size() > 0) {
                        // When the reply carries links, the two-argument setText of
                        // ExpandableTextView receives them along with the parsed text.
                        holder.replyBody.setText(Html.fromHtml(summary), reply.getLinks());
                    } else {
                        holder.replyBody.setText(Html.fromHtml(summary));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    holder.replyBody.setText("");
                }
            } else {
                holder.replyBody.setText("");
            }
            if (!"".equals(reply.getDisplay_name())) {
                holder.userNameText.setText(Utility.decodeRawUrl(reply.getDisplay_name()));
            } else {
                holder.userNameText.setText("");
            }

            if (!"".equals(reply.getUserImage())) {
                PicassoTrustAll.getInstance(mContext).load(reply.getUserImage())
                        .placeholder(R.drawable.profile_avatar_thumb_rounded).into(holder.profileImage);

            } else {
                PicassoTrustAll.getInstance(mContext).load(R.drawable.profile_avatar_thumb_rounded).into(holder.profileImage);
            }

            // Tapping the avatar forwards to the user name's click handler, so both views open the
            // same profile.
            holder.profileImage.setOnClickListener(v -> holder.userNameText.performClick());

            holder.userNameText.setOnClickListener(v -> {
                // A user id of 0 opens nothing.
                if (reply.getUserId() != 0) {
                    mActivity.startActivity(new Intent(mContext, ProfileActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("user_id", reply.getUserId()));
                }
            });
            // The edit button appears only for the caller's own reply while TimeAgo still reports
            // it editable. The 1000L factor makes the product a long, so large second counts such
            // as 2,000,000,000 do not overflow int when scaled to milliseconds.
            if (reply.getUserId() != null && currentUser == reply.getUserId() && reply.getDate_unixtime() != null && new TimeAgo(mContext).isReplyEditable(reply.getDate_unixtime() * 1000L)) {
                holder.editButton.setVisibility(View.VISIBLE);
            } else {
                holder.editButton.setVisibility(View.GONE);
            }

            // The selected state set here is what the upvote click handler later reads to decide
            // whether a tap adds or removes the vote.
            if (reply.getUserHasUpvoted() != null) {
                if (reply.getUserHasUpvoted() != 0) {
                    holder.upvoteLayout.setSelected(true);
                    holder.upvoteIcon.setColorFilter(ContextCompat.getColor(mContext, R.color.colorAccent));
                    holder.upvoteCount.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
                } else {
                    holder.upvoteLayout.setSelected(false);
                    holder.upvoteCount.setTextColor(mContext.getResources().getColor(R.color.textColor));
                    holder.upvoteIcon.setColorFilter(ContextCompat.getColor(mContext, R.color.imgColor));
                }
            }

            // Disabling the layout once rebuzzed stops a second rebuzz from this row, and
            // rebuzzWithReply's success path applies the same styling.
            if (reply.getUserHasRebuzzed() != 0) {
                holder.rebuzzLayout.setSelected(true);
                holder.rebuzzLayout.setEnabled(false);
                holder.rebuzzCount.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
                holder.rebuzzIcon.setColorFilter(ContextCompat.getColor(mContext, R.color.colorAccent));
            } else {
                holder.rebuzzLayout.setEnabled(true);
                holder.rebuzzLayout.setSelected(false);
                holder.rebuzzIcon.setColorFilter(ContextCompat.getColor(mContext, R.color.imgColor));
                holder.rebuzzCount.setTextColor(mContext.getResources().getColor(R.color.textColor));
            }

            if (reply.getTotalRebuzzes() != null) {
                holder.rebuzzCount.setText(Utility.formatInt(reply.getTotalRebuzzes()));
            }

            if (!"".equals(reply.getReward_price())) {
                holder.rewardPriceText.setText(Utility.format(reply.getReward_price()));
            }

            holder.rewardLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles the reward label. It reads the second space-separated word of the
                    // current text, and if that word is "buzz" in any case, the label is rebuilt
                    // from the stored reward price. Otherwise the displayed text itself goes
                    // through Utility.ticker. For example, "1.20 BUZZ" has "BUZZ" as its second
                    // word, so the stored price is used.
                    if (holder.rewardPriceText.getText().toString().split(" ")[1].equalsIgnoreCase("buzz")) {
                        holder.rewardPriceText.setText(Utility.ticker(reply.getReward_price(), mContext));
                    } else {
                        holder.rewardPriceText.setText(Utility.ticker(holder.rewardPriceText.getText().toString(), mContext));
                    }
                }
            });

            // The icon is picked by Utility from the reward bar value, with no check here.
            holder.dollarIcon.setImageResource(Utility.getRewardBar(mContext, reply.getReward_bar()));

            if (reply.getUpVotes() != null) {
                holder.upvoteCount.setText(Utility.formatInt(reply.getUpVotes()));
            } else {
                holder.upvoteCount.setText("0");
            }

            if (reply.getDate() != null && !reply.getDate().equals("")) {
                // The time is shown after a bullet, so "3h" appears as "•3h".
                holder.timeText.setText(String.format("\u2022%s", reply.getDate()));
            }

            holder.editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the bind-time position, which travels through ReplyActivity.editReply
                    // back to the list slot to replace.
                    openEditDialog(reply, position);
                }
            });

            holder.upvoteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The checks run in this order: internet, login, verified account, posting key
                    // present, and initial reward claimed. The first one that fails sends the user
                    // to the matching screen or message, and no vote is sent.
                    if (Utility.isConnectedToInternet(mContext)) {
                        if (Utility.isLoggedIn(mContext)) {
                            if (Utility.isVerifiedUser(mContext)) {
                                if (!Utility.openPrivateKeyActivity(mContext)) {
                                    if (reBuzzPrefereance.getUserReward()) {
                                        // A self-vote shows a tooltip and returns before any state
                                        // changes. The tooltip closes itself after 10 seconds if
                                        // the user has not already dismissed it.
                                        if (reply.getUserId() == loginUserId) {
                                            tooltip = new SimpleTooltip.Builder(mActivity)
                                                    .anchorView(holder.upvoteLayout)
                                                    .text("Sorry, you can't vote on your own reply")
                                                    .gravity(Gravity.BOTTOM)
                                                    .animated(true)
                                                    .dismissOnOutsideTouch(true)
                                                    .transparentOverlay(true).build();

                                            tooltip.show();

                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (tooltip.isShowing()) {
                                                        tooltip.dismiss();
                                                    }
                                                }
                                            }, 10 * 1000);

                                            return;
                                        }

                                        // Optimistic toggle. A selected row becomes an unvote
                                        // (flag 0, count minus one), and an unselected row becomes
                                        // a vote (flag 1, count plus one). A null count counts as
                                        // 0, so a first vote shows 1. The layout stays disabled
                                        // until voteCall's callback enables it again, which stops
                                        // repeated taps from sending overlapping requests.
                                        if (reply.getReplyId() != null && reply.getReplyId() != 0) {
                                            int voteFlag = 0;
                                            if (holder.upvoteLayout.isSelected()) {
                                                holder.upvoteLayout.setSelected(false);
                                                reply.setUserHasUpvoted(0);
                                                reply.setUpVotes((reply.getUpVotes() == null ? 0 : reply.getUpVotes()) - 1);
                                                voteFlag = 0;
                                            } else {
                                                holder.upvoteLayout.setSelected(true);
                                                reply.setUserHasUpvoted(1);
                                                reply.setUpVotes((reply.getUpVotes() == null ? 0 : reply.getUpVotes()) + 1);
                                                voteFlag = 1;
                                            }
                                            notifyDataSetChanged();
                                            holder.upvoteLayout.setEnabled(false);
                                            voteCall(position, reply.getReplyId(), voteFlag, "reply", holder);
                                        }
                                    } else {
                                        checkClaimReward();
                                    }
                                } else {
                                    Intent intent = new Intent(mActivity, UserPrivateKeyActivity.class);
                                    mContext.startActivity(intent);
                                }
                            } else {
                                Utility.openUserVerificationActivity(mContext, TAG);
                            }
                        } else {
                            Utility.openLoginActivity(mContext, TAG, 0);
                        }
                    } else {
                        Utility.showToastWithContext(mContext, mContext.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
                    }
                }
            });

            holder.rebuzzLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // All checks and the choice dialog live in rebuzzWithReply, so this row only
                    // passes its Reply and holder.
                    rebuzzWithReply(reply, holder);
                }
            });

            // A Giphy URL takes priority over an uploaded image, and both go through the same
            // Glide loader.
            if (reply.getGiphy_url() != null && !reply.getGiphy_url().equals("")) {
                holder.gifPreview.setVisibility(View.VISIBLE);
                loadGif(reply.getGiphy_url(), holder);
            } else if (reply.getImage() != null && !reply.getImage().equals("")) {
                holder.gifPreview.setVisibility(View.VISIBLE);
                loadGif(reply.getImage(), holder);
            } else {
                holder.gifPreview.setVisibility(View.GONE);
            }

            holder.gifPreview.setOnClickListener(v -> {
                Intent intent = new Intent(mContext, PostImageGallery.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Opens the gallery at the first image and passes the whole reply, so the gallery
                // can read its media without another fetch.
                intent.putExtra(PostImageGallery.IMAGE_INDEX, 0);
                intent.putExtra(PostImageGallery.BUZZ_REPLY_OBJECT, reply);
                mContext.startActivity(intent);
            });
        }
    }

    /**
     * Loads at the source's full size and caches both the original and transformed data on disk,
     * showing a GIF placeholder while loading.
     */
    private void loadGif(String imageUrl, VHItem holder) {
        Glide.with(mContext)
                .load(imageUrl)
                .placeholder(R.drawable.placeholder_gif)
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.gifPreview);
    }

    /**
     * Builds the edit dialog for one reply. It restores the reply's existing mentions so they
     * survive a save, and it writes the edited text and links back into the same Reply object
     * before handing it to ReplyActivity.
     */
    private void openEditDialog(Reply reply, int position) {
        View convertView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_edit_comment_reply, null);
        AlertDialog.Builder dialog = new AlertDialog.Builder(mActivity, R.style.progressDialogTheme);

        ImageView imgProfile = convertView.findViewById(R.id.img_Profile);
        // Stored in a field rather than a local because the mention suggestion callbacks and
        // setupMentionsList insert into this box.
        writeReply = convertView.findViewById(R.id.writeComment);
        writeReply.setHint(mContext.getResources().getString(R.string.write_a_reply));

        TextView cancelTxt = convertView.findViewById(R.id.txt_cancel_comment);
        TextView postTxt = convertView.findViewById(R.id.txt_post_comment);

        mentions_list_layout = convertView.findViewById(R.id.mentions_list_layout);
        mentions_list = convertView.findViewById(R.id.mentions_list);
        mentions_empty_view = convertView.findViewById(R.id.mentions_empty_view);

        dialog.setView(convertView);

        if (!"".equalsIgnoreCase(reply.getUserImage())) {
            PicassoTrustAll.getInstance(mContext).load(reply.getUserImage()).placeholder(R.drawable.profile_placeholder200x200)
                    .error(R.drawable.profile_placeholder200x200).into(imgProfile);
        }

        String replyText = Utility.decodeRawUrl(reply.getReply());
        writeReply.setText(replyText);
        // Colours hashtags in the prefilled text, and allowedChar lets '_' and '.' count as part
        // of a tag.
        mEditTextHashTagHelper = HashTagHelper.Creator.create(mContext.getResources().getColor(R.color.colorAccent), null, allowedChar);
        mEditTextHashTagHelper.handle(writeReply);
        // Puts the caret at the end so typing continues after the existing text.
        Selection.setSelection(((EditText) writeReply).getText(), writeReply.getText().toString().length());

        final AlertDialog alertDialog = dialog.create();
        // Not cancelable by back or outside touch, so the dialog closes only through the cancel or
        // post buttons.
        alertDialog.setCancelable(false);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
        alertDialog.show();

        // Rebuild mentions for every occurrence of each linked user name in the reply text
        List<Mention> mentionList = new ArrayList<>();
        // Links whose user name is null are skipped. Each name is searched for repeatedly, so
        // every occurrence becomes its own mention with its own offset.
        if (reply.getLinks() != null && reply.getLinks().size() > 0) {
            for (Link link : reply.getLinks()) {
                String buzzBoby = writeReply.getText().toString();
                if (link.getUserName() == null) {
                    continue;
                }
                int i = 0;
                do {
                    // indexOf returns -1 when nothing is found, so the +1 makes i zero and ends
                    // the loop. Otherwise i is one past the match and also the next search start.
                    // For "hi bob and bob" with name "bob": the first match at 3 gives i=4 and
                    // offset 3, the second at 11 gives i=12 and offset 11, and then the search
                    // from 12 finds nothing, so i=0 and the loop stops.
                    i = buzzBoby.indexOf(link.getUserName(), i) + 1;
                    if (i > 0) {
                        Mention mention = new Mention();
                        mention.setMentionName(link.getUserName());
                        mention.setMentionId(link.getUserId());
                        mention.setMentionType("user");
                        mention.setMentionOffset(i - 1);
                        mention.setMentionLength(link.getUserName().length());
                        mentionList.add(mention);
                    }
                } while (i > 0);
            }
        }

        // The adapter is registered as both listeners here, which is how onQueryReceived and
        // displaySuggestions get called for this dialog.
        mentions = new Mentions.Builder(mContext, (EditText) writeReply)
                .suggestionsListener(ReplyCommentAdapter.this)
                .queryListener(ReplyCommentAdapter.this)
                .build();
        if (mentionList.size() > 0) {
            mentions.addMentions(mentionList);
        }

        // Created before setupMentionsList so that the first query already has a loader to search
        // with.
        mentionsLoaderUtils = new MentionsLoaderUtils(mContext);
        setupMentionsList();

        cancelTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyboard(v);
                alertDialog.dismiss();
            }
        });

        postTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text shows a toast and leaves the dialog open. Otherwise only mentions of
                // type "user" become Account links, replacing the reply's earlier links.
                if (!"".equalsIgnoreCase(writeReply.getText().toString())) {
                    hideSoftKeyboard(v);
                    alertDialog.dismiss();
                    List<Link> links = new ArrayList<>();
                    for (Mentionable mention : mentions.getInsertedMentions()) {
                        if (mention.getTypeName().equals("user")) {
                            Link link = new Link();
                            link.setUserId(mention.getMentionId());
                            link.setUserName(mention.getMentionName());
                            link.setType("Account");
                            links.add(link);
                        }
                    }
                    reply.setLinks(links);
                    // The Reply is changed in place, and the host Activity is cast to
                    // ReplyActivity, so this dialog works only when the adapter lives in that
                    // screen.
                    reply.setReply(writeReply.getText().toString());
                    ((ReplyActivity) mActivity).editReply(reply, position);
                } else {
                    Utility.showToastWithContext(mContext, mContext.getResources().getString(R.string.please_enter_reply), Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * Uses the same gate order as voting without the posting key check. It then offers a bottom
     * dialog for a plain rebuzz, or, when preferences allow, a rebuzz with a comment.
     */
    private void rebuzzWithReply(Reply replyData, final VHItem holder) {
        if (Utility.isConnectedToInternet(mContext)) {
            if (Utility.isLoggedIn(mContext)) {
                if (Utility.isVerifiedUser(mContext)) {
                    if (reBuzzPrefereance.getUserReward()) {
                        DataManager dataManager = DataManager.getInstance(mContext);
                        View rebuzzView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_post_rebuzz, null);
                        TextView textRebuzz = rebuzzView.findViewById(R.id.txtRebuzz);
                        TextView textRebuzzWithComment = rebuzzView.findViewById(R.id.txtRebuzzWithComment);
                        Button btnCancel = rebuzzView.findViewById(R.id.btnCancel);
                        // The "with comment" option stays hidden unless that preference is set.
                        if (reBuzzPrefereance.displayRebuzzWithComment()) {
                            textRebuzzWithComment.setVisibility(View.VISIBLE);
                        }
                        Dialog dialog = new Dialog(mActivity, R.style.DialogAnimation);
                        dialog.setContentView(rebuzzView);
                        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        dialog.getWindow().setGravity(Gravity.BOTTOM);
                        dialog.show();
                        textRebuzz.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The progress dialog is shown and the button disabled before the
                                // request, and onError undoes both.
                                showLoadingVisible(true);
                                dialog.dismiss();
                                holder.rebuzzLayout.setEnabled(false);

                                if (replyData.getReplyId() != 0) {
                                    dataManager.addRebuzz("reply", replyData.getReplyId(), new CallbackConfirmation() {
                                        @Override
                                        public void onError(String error) {
                                            holder.rebuzzLayout.setEnabled(true);
                                            showLoadingVisible(false);
                                        }

                                        @SuppressLint("DefaultLocale")
                                        @Override
                                        public void onSuccess(Main response) {
                                            if (response != null) {
                                                Data data = response.getData();
                                                if (data != null) {
                                                    if (data.getInfoToShow() != null && !data.getInfoToShow().equals("")) {
                                                        // A server message is shown even on success, before
                                                        // the count is checked.
                                                        Utility.showErrDialog(mActivity, data.getInfoToShow());
                                                    }
                                                    // Only a rebuzz the server made carries its new count; a refusal has just the message.
                                                    if (data.getTotalRebuzzes() != null) {
                                                        holder.rebuzzLayout.setEnabled(false);
                                                        holder.rebuzzCount.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
                                                        holder.rebuzzIcon.setColorFilter(ContextCompat.getColor(mContext, R.color.colorAccent));
                                                        replyData.setUserHasRebuzzed(1);
                                                        replyData.setTotalRebuzzes(data.getTotalRebuzzes());
                                                        holder.rebuzzCount.setText(Utility.formatInt(replyData.getTotalRebuzzes()));
                                                    }
                                                }
                                            }
                                            showLoadingVisible(false);
                                        }
                                    });
                                }
                            }
                        });

                        textRebuzzWithComment.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                if (replyData.getReplyId() != 0) {
                                    // The whole reply goes to the compose screen under the
                                    // "reply_data" extra, and nothing here is sent to the server.
                                    mActivity.startActivity(new Intent(mContext, RebuzzWithCommentActivity.class).putExtra("reply_data", replyData));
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
                        checkClaimReward();
                    }
                } else {
                    Utility.openUserVerificationActivity(mContext, TAG);
                }
            } else {
                Utility.openLoginActivity(mContext, TAG, 0);
            }
        } else {
            Utility.showToastWithContext(mContext, mContext.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Appends a reply and posts a "post_reply" event carrying the parent comment's position. The
     * event is posted even when the list is null.
     */
    public void addReply(Reply mReply) {
        if (replyList != null) {
            replyList.add(mReply);
            notifyDataSetChanged();
        }
        EventBus.getDefault().post(new MessageBusEvent(true, "post_reply", commentPosition, mReply));
    }

    /**
     * Replaces the reply at the given position and posts an "edit_reply" event with both the
     * comment position and the reply position.
     */
    public void editReply(Reply mReply, int position) {
        if (replyList != null) {
            replyList.set(position, mReply);
            notifyDataSetChanged();
        }
        EventBus.getDefault().post(new MessageBusEvent(true, "edit_reply", commentPosition, mReply, position));
    }

    /**
     * Confirming the prompt opens the wallet screen, and declining does nothing. Both vote and
     * rebuzz paths use this when the initial reward is unclaimed.
     */
    public void checkClaimReward() {
        Utility.showDialogOkCancel(mActivity, "Please first claim your initial rewards balance before posting or voting on content."
                , new Utility.DialogCallBack() {
                    @Override
                    public void isClick(boolean yes) {
                        if (yes) {
                            Intent walletIntent = new Intent(mActivity, WalletActivity.class);
                            walletIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(walletIntent);
                        }
                    }
                }, false);
    }

    /**
     * Tapping a suggested user inserts a mention at the query. The hashtag helper is then applied
     * to the changed text again and the caret moved to the end, as openEditDialog does for the
     * initial text.
     */
    private void setupMentionsList() {
        mentions_list.setLayoutManager(new LinearLayoutManager(mContext));
        usersAdapter = new UsersAdapter(mContext);
        mentions_list.setAdapter(usersAdapter);
        mentions_list.addOnItemTouchListener(new RecyclerItemClickListener(mContext, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                User user = usersAdapter.getItem(position);
                if (user != null) {
                    Mention mention = new Mention();
                    mention.setMentionName(user.getFullName());
                    mention.setMentionId(user.getUser_id());
                    mention.setMentionType(user.getType());
                    mentions.insertMention(mention);
                    mEditTextHashTagHelper = HashTagHelper.Creator.create(mContext.getResources().getColor(R.color.colorAccent), null, allowedChar);
                    mEditTextHashTagHelper.handle(writeReply);
                    Selection.setSelection(((EditText) writeReply).getText(), writeReply.getText().toString().length());
                }
            }
        }));
    }

    /**
     * Creates one progress dialog lazily and reuses it. Hiding goes through DialogUtil.safeDismiss
     * rather than calling dismiss directly.
     */
    final void showLoadingVisible(boolean show) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(mActivity, R.style.progressDialogThemeBlack);
            progressDialog.setMessage(mContext.getResources().getString(R.string.pleasewait));
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        if (show) progressDialog.show();
        else DialogUtil.safeDismiss(progressDialog);
    }

    /**
     * Switches between the result list and the empty view inside the suggestions panel, while the
     * panel's own visibility is left to displaySuggestions.
     */
    private void showMentionsList(boolean show) {
        if (show) {
            mentions_list_layout.setVisibility(View.VISIBLE);
            mentions_list.setVisibility(View.VISIBLE);
            mentions_empty_view.setVisibility(View.GONE);
        } else {
            mentions_list.setVisibility(View.GONE);
            mentions_empty_view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return replyList.size();
    }

    public void hideSoftKeyboard(View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Called by Mentions to show or hide the whole suggestions panel.
     */
    @Override
    public void displaySuggestions(boolean display) {
        if (display) {
            mentions_list_layout.setVisibility(View.VISIBLE);
        } else {
            mentions_list_layout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onQueryReceived(String query) {
        // A query containing a space is ignored, so the previous suggestions stay as they were.
        if (query.contains(" ")) {
            return;
        }
        // Any results replace the adapter's contents, and the query is passed along to the
        // adapter. No results shows the empty view instead.
        List<User> users = mentionsLoaderUtils.searchUsers(query);
        if (users != null && !users.isEmpty()) {
            usersAdapter.clear();
            usersAdapter.setCurrentQuery(query);
            usersAdapter.addAll(users);
            showMentionsList(true);
        } else {
            showMentionsList(false);
        }
    }

    /**
     * Sends a vote or unvote after onBindViewHolder has already changed the row. On failure or
     * refusal the change is undone, and on success the server's totals replace the local guesses.
     */
    private void voteCall(int replyPosition, int voteReplyId, int upvote, String vote_type,
                          RecyclerView.ViewHolder holder) {
        // Reads the user id from preferences at call time rather than using the loginUserId
        // captured in the constructor.
        int user_id = reBuzzPrefereance.getIntValue("user_id", 0);
        String deviceId = Utility.getUserDeviceId(mContext);
        int version = Utility.getVersionCode();
        String post_profile_private_key_str = reBuzzPrefereance.getStringValue(reBuzzPrefereance.PREF_PROFILE_POSTING_KEY_PRIVATE, "");
        if (!"".equals(post_profile_private_key_str)) {
            Utility.decodePrivateKey(post_profile_private_key_str);
        }
        // The third argument is fixed at 0, and the flag is 1 for an upvote and 0 for removing it.
        VoteData model = new VoteData(voteReplyId, upvote, 0, vote_type, deviceId, version);
        dataManager.userVoteUnVote(user_id, model, new CallbackConfirmation() {
            @Override
            public void onError(String error) {
                ((VHItem) holder).upvoteLayout.setEnabled(true);
                // Undoes the optimistic change. A failed upvote (flag 1) restores hasUpvoted 0 and
                // subtracts one vote, and a failed unvote adds it back.
                Reply item = replyList.get(replyPosition);
                item.setUserHasUpvoted(upvote == 1 ? 0 : 1);
                item.setUpVotes(item.getUpVotes() + (upvote == 1 ? -1 : 1));
                notifyDataSetChanged();
            }

            @Override
            public void onSuccess(Main response) {
                ((VHItem) holder).upvoteLayout.setEnabled(true);
                if (response != null && !"ok".equalsIgnoreCase(response.getStatus())) {
                    // A vote the server refused is undone as a failed one is.
                    onError(response.getStatus());
                }
                // Only an "ok" reply with data that includes hasUpvoted overwrites the row. Its
                // vote data is also passed to Utility.insertVoteDataBc. Otherwise only the
                // server's message, if any, is shown.
                if ((response != null) && (response.getData() != null)) {
                    Data data = response.getData();
                    if (data != null && response.getStatus().equalsIgnoreCase("ok")) {
                        Reply item = replyList.get(replyPosition);
                        if (data.getUserHasUpvoted() != null) {
                            Utility.insertVoteDataBc(data, vote_type, mContext, upvote);
                            if (data.getTotalUpVotes() != null) {
                                item.setUpVotes(data.getTotalUpVotes());
                            }
                            if (data.getUserHasUpvoted() != null) {
                                item.setUserHasUpvoted(data.getUserHasUpvoted());
                            }
                            if ((data.getInfoToShow() != null) && (!data.getInfoToShow().equals(""))) {
                                Utility.showToastWithContext(mContext, data.getInfoToShow(), Toast.LENGTH_SHORT);
                            }

                            // Writing the item back and rebinding every row brings the icon colour
                            // and count in line with the server's values.
                            replyList.set(replyPosition, item);
                            notifyDataSetChanged();
                        }
                    } else if ((data != null) && (data.getInfoToShow() != null) && (!data.getInfoToShow().equals(""))) {
                        Utility.showToastWithContext(mContext, data.getInfoToShow(), Toast.LENGTH_SHORT);
                    }
                }
            }
        });
    }

    /**
     * Caches the row's views once per holder so onBindViewHolder does not look them up on every
     * bind.
     */
    public class VHItem extends RecyclerView.ViewHolder {
        ImageView profileImage;
        ImageView upvoteIcon;
        TextView replyLabel;
        TextView upvoteCount;
        TextView editButton;
        TextView timeText;
        TextView userNameText;
        LinearLayout upvoteLayout;
        ExpandableTextView replyBody;
        LinearLayout rebuzzLayout;
        ImageView rebuzzIcon;
        ImageView dollarIcon;
        TextView rebuzzCount;
        TextView rewardPriceText;
        RelativeLayout rewardLayout;
        ImageView gifPreview;

        public VHItem(@NonNull View itemView) {
            super(itemView);
            profileImage = itemView.findViewById(R.id.imgProfile);
            upvoteIcon = itemView.findViewById(R.id.img_upvote);
            replyLabel = itemView.findViewById(R.id.txt_reply);
            upvoteCount = itemView.findViewById(R.id.txt_upvote);
            editButton = itemView.findViewById(R.id.txt_edit);
            timeText = itemView.findViewById(R.id.txtTime);
            userNameText = itemView.findViewById(R.id.txtUserName);
            upvoteLayout = itemView.findViewById(R.id.lin_upvote);
            replyBody = itemView.findViewById(R.id.txtReply);
            rebuzzLayout = itemView.findViewById(R.id.llRebuzz);
            rebuzzIcon = itemView.findViewById(R.id.imgRebuzz);
            dollarIcon = itemView.findViewById(R.id.img_dollar);
            rebuzzCount = itemView.findViewById(R.id.txtTotalReBuzz);
            rewardPriceText = itemView.findViewById(R.id.txt_reward_price);
            rewardLayout = itemView.findViewById(R.id.rel_reward);
            gifPreview = itemView.findViewById(R.id.imgGifPreview);
        }
    }
}
