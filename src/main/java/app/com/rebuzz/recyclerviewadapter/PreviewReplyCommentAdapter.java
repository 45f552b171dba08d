/*
 * Shows a list of replies in a RecyclerView and handles the actions on each row. Each row is drawn
 * from a Reply: its text, author, avatar, GIF or image, upvote and rebuzz state, and reward. A
 * row's click handlers open an edit dialog with user-mention suggestions, send an upvote that is
 * shown at once and undone if the request fails, or offer a rebuzz through a bottom dialog. The
 * reply list is the caller's own instance, changed in place and redrawn with notifyDataSetChanged.
 * The mention fields are filled only when the edit dialog opens, so the query and suggestion
 * callbacks rely on openEditDialog having run first.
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
import app.com.rebuzz.activity.CommentOrReplyPreviewActivity;
import app.com.rebuzz.activity.PostImageGallery;
import app.com.rebuzz.activity.ProfileActivity;
import app.com.rebuzz.activity.RebuzzWithCommentActivity;
import app.com.rebuzz.activity.UserPrivateKeyActivity;
import app.com.rebuzz.apiservice.CallbackConfirmation;
import app.com.rebuzz.apiservice.DataManager;
import app.com.rebuzz.controls.ExpandableTextView;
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

/**
 * Serves as both QueryListener and SuggestionsListener for the Mentions helper that openEditDialog
 * attaches to the reply field, so that helper calls back into onQueryReceived and
 * displaySuggestions.
 */
public class PreviewReplyCommentAdapter extends RecyclerView.Adapter<PreviewReplyCommentAdapter.VHItem> implements QueryListener, SuggestionsListener {
    private static final String TAG = "ReplyCommentAdapter";
    private LayoutInflater mInflater;
    /**
     * Resources, toasts and system services come from this context, while dialogs and activity
     * launches mostly use mActivity.
     */
    Context mContext;
    /**
     * Dialogs need this activity as their window context, and openEditDialog casts it to
     * CommentOrReplyPreviewActivity, so the adapter must be hosted by that activity.
     */
    Activity mActivity;
    /**
     * The constructor keeps the caller's list reference, so addReply, editReply and the vote
     * handlers change the same list the caller holds.
     */
    private List<Reply> replyList;
    /**
     * Compared with each reply's author id to decide whether the edit button shows; this is
     * separate from loginUserId, which blocks votes on one's own reply.
     */
    private int currentUser;

    /*User mention list*/
    private RecyclerView mentions_list;
    /**
     * These mention views belong to the most recently opened edit dialog and are reassigned each
     * time openEditDialog runs; they stay null until then.
     */
    private View mentions_list_layout;
    private View mentions_empty_view;
    private Mentions mentions;
    /**
     * The text field of the current edit dialog, read by the Post handler and by the
     * suggestion-click handler in setupMentionsList.
     */
    private TextView writeReply;
    private UsersAdapter usersAdapter;
    private MentionsLoaderUtils mentionsLoaderUtils;
    private HashTagHelper mEditTextHashTagHelper;
    private SimpleTooltip tooltip;
    private ReBuzzPrefereance reBuzzPrefereance;
    /**
     * Read once in the constructor from preferences, falling back to 0 when no id is stored, and
     * compared with reply authors in the upvote handler.
     */
    private int loginUserId = 0;
    /**
     * Handed to HashTagHelper.Creator.create every time a helper is built for the edit field.
     */
    private char[] allowedChar = {'_', '.',};
    /**
     * Created on first use by showLoadingVisible and reused after that.
     */
    private ProgressDialog progressDialog;
    private DataManager dataManager;

    public PreviewReplyCommentAdapter(Activity activity, Context context,
                                      List<Reply> replyList, int currentUser) {
        mActivity = activity;
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        this.replyList = replyList;
        this.currentUser = currentUser;
        reBuzzPrefereance = ReBuzzPrefereance.getInstance(mContext);
        loginUserId = reBuzzPrefereance.getIntValue("user_id", 0);
        dataManager = DataManager.getInstance(mContext);
    }


    /**
     * Holds the views of one reply_item_list row so binding does not repeat findViewById; the
     * fields stay package-visible because the vote and rebuzz callbacks change them directly.
     */
    public class VHItem extends RecyclerView.ViewHolder {
        //layouts

        ImageView profileImage;
        ImageView upvoteImage;
        TextView replyLabel;
        TextView upvoteCountText;
        TextView editButton;
        TextView timeText;
        TextView userNameText;
        LinearLayout upvoteLayout;
        ExpandableTextView replyTextView;
        LinearLayout rebuzzLayout;
        ImageView rebuzzImage;
        ImageView dollarImage;
        TextView rebuzzCountText;
        TextView rewardPriceText;
        RelativeLayout rewardLayout;

        ImageView gifPreviewImage;


        public VHItem(@NonNull View view) {
            super(view);
            profileImage = view.findViewById(R.id.imgProfile);
            upvoteImage = view.findViewById(R.id.img_upvote);
            replyLabel = view.findViewById(R.id.txt_reply);
            upvoteCountText = view.findViewById(R.id.txt_upvote);
            editButton = view.findViewById(R.id.txt_edit);
            timeText = view.findViewById(R.id.txtTime);
            userNameText = view.findViewById(R.id.txtUserName);
            upvoteLayout = view.findViewById(R.id.lin_upvote);
            replyTextView = view.findViewById(R.id.txtReply);
            rebuzzLayout = view.findViewById(R.id.llRebuzz);
            rebuzzImage = view.findViewById(R.id.imgRebuzz);
            dollarImage = view.findViewById(R.id.img_dollar);
            rebuzzCountText = view.findViewById(R.id.txtTotalReBuzz);
            rewardPriceText = view.findViewById(R.id.txt_reward_price);
            rewardLayout = view.findViewById(R.id.rel_reward);

            gifPreviewImage = view.findViewById(R.id.imgGifPreview);
        }
    }


    /**
     * Used for both GIF URLs and plain images: Glide loads the source at its full size in both
     * dimensions, keeps it in the disk cache under DiskCacheStrategy.ALL, and shows the GIF
     * placeholder until it arrives.
     */
    private void loadGif(String giphyUrl, VHItem vh) {

        Glide.with(mContext)
                .load(giphyUrl)
                .placeholder(R.drawable.placeholder_gif)
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(vh.gifPreviewImage);
    }

    /**
     * Builds the edit dialog for one reply, fills it with the decoded text and its earlier
     * mentions, then on Post rebuilds the reply's links and passes the reply and its position to
     * the host activity.
     */
    private void openEditDialog(Reply reply, int positon) {

        View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_edit_comment_reply, null);
        AlertDialog.Builder alertDialogBuilder =
                new AlertDialog.Builder(mActivity, R.style.progressDialogTheme);
        ImageView profileImg = view.findViewById(R.id.img_Profile);
        writeReply = view.findViewById(R.id.writeComment);
        writeReply.setHint(mContext.getResources().getString(R.string.write_a_reply));
        TextView cancelTxt = view.findViewById(R.id.txt_cancel_comment);
        TextView postTxt = view.findViewById(R.id.txt_post_comment);

        mentions_list_layout = view.findViewById(R.id.mentions_list_layout);
        mentions_list = view.findViewById(R.id.mentions_list);
        mentions_empty_view = view.findViewById(R.id.mentions_empty_view);

        alertDialogBuilder.setView(view);
        // The avatar request runs only when the image value is not the empty string; otherwise the
        // image view keeps whatever the dialog layout gives it.
        if (!"".equalsIgnoreCase(reply.getUserImage())) {
            PicassoTrustAll.getInstance(mContext).load(reply.getUserImage())
                    .placeholder(R.drawable.profile_placeholder200x200)
                    .error(R.drawable.profile_placeholder200x200).into(profileImg);
        }

        // The field shows the decoded text, so restored mention offsets below are counted within
        // that decoded string.
        String replyText = Utility.decodeRawUrl(reply.getReply());
        writeReply.setText(replyText);
        // Hashtag colouring is attached before the cursor is placed, and the cursor is then moved
        // to the end so typing continues after the existing text.
        mEditTextHashTagHelper = HashTagHelper.Creator.create(mContext.getResources().getColor(R.color.colorAccent), null, allowedChar);
        mEditTextHashTagHelper.handle(writeReply);
        Selection.setSelection(((EditText) writeReply).getText(), writeReply.getText().toString().length());

        final AlertDialog dialog = alertDialogBuilder.create();
        // The dialog can't be cancelled, so it closes only through the Cancel or Post handlers,
        // which also hide the keyboard first.
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
        dialog.show();

        // Example: in the text "hi bob and bob" with a link for user name "bob", indexOf starts
        // from 0 and finds 3, then searches from 4 and finds 11, then returns -1; this gives two
        // mentions, at offsets 3 and 11, each of length 3.
        List<Mention> mentionList = new ArrayList<>();

        // Restore a mention for every occurrence of each linked user name in the text
        if (reply.getLinks() != null && reply.getLinks().size() > 0) {
            for (Link link : reply.getLinks()) {
                int index = -1;
                String mText = writeReply.getText().toString();
                // Links without a user name can't be found in the text and are skipped.
                if (link.getUserName() == null) {
                    continue;
                }
                while ((index = mText.indexOf(link.getUserName(), index + 1)) >= 0) {
                    Mention mention = new Mention();
                    mention.setMentionName(link.getUserName());
                    mention.setMentionId(link.getUserId());
                    mention.setMentionType("user");
                    mention.setMentionOffset(index);
                    mention.setMentionLength(link.getUserName().length());
                    mentionList.add(mention);
                }
            }
        }



        // Built after the text is in the field, so addMentions can mark spans at the offsets found
        // above; this adapter receives both the typed queries and the show or hide calls.
        mentions = new Mentions.Builder(mContext, (EditText) writeReply)
                .suggestionsListener(this)
                .queryListener(this)
                .build();

        if (mentionList.size() > 0) {
            mentions.addMentions(mentionList);
        }

        // onQueryReceived searches through mentionsLoaderUtils and fills usersAdapter, so both
        // must be set up before the user starts typing.
        mentionsLoaderUtils = new MentionsLoaderUtils(mContext);
        setupMentionsList();


        // Hides the keyboard through the tapped view's window token before dismissing, and the
        // reply is left as it was.
        cancelTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyboard(v);
                dialog.dismiss();
            }
        });
        postTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text shows a toast and leaves the dialog open; text made only of spaces
                // counts as non-empty and is posted.
                if (!"".equalsIgnoreCase(writeReply.getText().toString())) {
                    hideSoftKeyboard(v);
                    dialog.dismiss();
                    // Links are rebuilt from the mentions now in the field, so a mention the user
                    // deleted is no longer listed; only mentions of type "user" are kept, and each
                    // is stored with type "Account".
                    List<Link> linkList = new ArrayList<>();
                    for (Mentionable mentionable : mentions.getInsertedMentions()) {
                        if (mentionable.getTypeName().equals("user")) {
                            Link link = new Link();
                            link.setUserId(mentionable.getMentionId());
                            link.setUserName(mentionable.getMentionName());
                            link.setType("Account");
                            linkList.add(link);
                        }
                    }
                    // This Reply is the same object as the list element bound to the row, so the
                    // new text and links appear in replyList even before the activity handles the
                    // edit.
                    reply.setLinks(linkList);
                    reply.setReply(writeReply.getText().toString());
                    ((CommentOrReplyPreviewActivity) mActivity).editReply(reply, positon);
                } else {
                    Utility.showToastWithContext(mContext, mContext.getResources().getString(R.string.please_enter_reply),
                            Toast.LENGTH_SHORT);

                }
            }
        });
    }

    /**
     * Runs only when there is a connection, the user is logged in and the account is verified;
     * failing any of these shows a toast or opens the login or verification screen instead.
     * Otherwise it shows a bottom dialog offering a plain rebuzz, a rebuzz with comment, or
     * cancel.
     */
    private void rebuzzWithReply(Reply reply, VHItem item) {
        // open dialog for repost

        /*
          Method to check Internet connection
         */
        if (Utility.isConnectedToInternet(mContext)) {
            if (Utility.isLoggedIn(mContext)) {
                if (Utility.isVerifiedUser(mContext)) {

                    DataManager instance = DataManager.getInstance(mContext);

                    View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_post_rebuzz, null);
                    TextView txtRebuzz =  view.findViewById(R.id.txtRebuzz);
                    TextView txtRebuzzWithComment =  view.findViewById(R.id.txtRebuzzWithComment);
                    Button cancel = view.findViewById(R.id.btnCancel);

                    /*
                      Method to check re-buzz with comment login
                     */
                    if (reBuzzPrefereance.displayRebuzzWithComment()) {
                        txtRebuzzWithComment.setVisibility(View.VISIBLE);
                    }

                    final Dialog dialog = new Dialog(mActivity, R.style.DialogAnimation);
                    dialog.setContentView(view);
                    // Fills the screen width and sits at the bottom with only the height its
                    // content needs.
                    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    dialog.getWindow().setGravity(Gravity.BOTTOM);
                    dialog.show();

                    /*
                      Method to call re-buzz api
                     */
                    txtRebuzz.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The loader is shown and the row's rebuzz button disabled before the
                            // request, so a second tap can't send a second rebuzz while the first
                            // is pending.
                            showLoadingVisible(true);
                            dialog.dismiss();
                            item.rebuzzLayout.setEnabled(false);
                            // The request goes out only for a nonzero reply id.
                            if (reply.getReplyId() != 0) {
                                instance.addRebuzz("reply", reply.getReplyId(), new CallbackConfirmation() {
                                    @Override
                                    public void onError(String message) {

                                        // On failure the button is enabled again so the user can
                                        // retry, and the loader is hidden.
                                        item.rebuzzLayout.setEnabled(true);
                                        showLoadingVisible(false);
                                    }

                                    @SuppressLint("DefaultLocale")
                                    @Override
                                    public void onSuccess(Main mainResponse) {
                                        if (mainResponse != null) {
                                            Data data = mainResponse.getData();
                                            // The count and colour change only when the server
                                            // returns non-empty info text; the button then stays
                                            // disabled and the count shows the stored total plus
                                            // one, so 4 becomes "5". The stored Reply is not
                                            // changed here.
                                            if (data != null && data.getInfoToShow() != null && !data.getInfoToShow().equals("")) {
                                                Utility.showErrDialog(mActivity, data.getInfoToShow());
                                                item.rebuzzLayout.setEnabled(false);
                                                item.rebuzzCountText.setTextColor(mContext.getResources()
                                                        .getColor(R.color.colorAccent));
                                                item.rebuzzImage
                                                        .setColorFilter(ContextCompat.getColor(mContext, R.color.colorAccent));
                                                item.rebuzzCountText.setText(String.format("%d", reply.getTotalRebuzzes() + 1));
                                            }
                                        }
                                        showLoadingVisible(false);
                                    }
                                });
                            }
                        }
                    });

                    /*
                      Calling re-buzz with comment activity
                     */
                    txtRebuzzWithComment.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            dialog.dismiss();
                            // The whole Reply goes into the intent under "reply_data", so Reply
                            // must be Serializable or Parcelable for putExtra to accept it.
                            if (reply.getReplyId() != 0) {
                                mActivity.startActivity(new Intent(mContext, RebuzzWithCommentActivity.class)
                                        .putExtra("reply_data", reply));
                            }
                        }
                    });

                    /*
                      Method to cancel re-buzz dialog
                     */
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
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
     * Wires the suggestion list of the current dialog; tapping a suggestion inserts a mention
     * built from that user's full name, id and type into the reply field.
     */
    private void setupMentionsList() {
        mentions_list.setLayoutManager(new LinearLayoutManager(mContext));
        usersAdapter = new UsersAdapter(mContext);
        mentions_list.setAdapter(usersAdapter);

        mentions_list.addOnItemTouchListener(
                new RecyclerItemClickListener(mContext, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        User user = usersAdapter.getItem(position);
                        // A null item at the tapped position is ignored.
                        if (user != null) {
                            Mention mention = new Mention();
                            mention.setMentionName(user.getFullName());
                            mention.setMentionId(user.getUser_id());
                            mention.setMentionType(user.getType());
                            mentions.insertMention(mention);
                            // After each insertion a new HashTagHelper is attached to the field
                            // and the cursor is moved to the end of the text.
                            mEditTextHashTagHelper = HashTagHelper.Creator.create(mContext.getResources().getColor(R.color.colorAccent), null, allowedChar);
                            mEditTextHashTagHelper.handle(writeReply);
                            Selection.setSelection(((EditText) writeReply).getText(), writeReply.getText().toString().length());
                        }
                    }
                }));
    }

    /**
     * The dialog is created once, cannot be cancelled by the back key or by a touch outside, and
     * is shown or hidden as the flag asks; hiding goes through DialogUtil.safeDismiss.
     */
    final void showLoadingVisible(boolean b) {

        if (progressDialog == null) {
            progressDialog = new ProgressDialog(mActivity, R.style.progressDialogThemeBlack);
            progressDialog.setMessage(mContext.getResources().getString(R.string.pleasewait));
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }

        if (b) progressDialog.show();
        else DialogUtil.safeDismiss(progressDialog);
    }

    /**
     * true shows the suggestion list and hides the empty view; false does the reverse but leaves
     * the outer layout as it is, since displaySuggestions controls that.
     */
    private void showMentionsList(boolean b) {
        if (b) {
            mentions_list_layout.setVisibility(View.VISIBLE);
            mentions_list.setVisibility(View.VISIBLE);
            mentions_empty_view.setVisibility(View.GONE);
        } else {
            mentions_list.setVisibility(View.GONE);
            mentions_empty_view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends one vote for a reply under the stored user id, together with the device id and app
     * version code. It then either keeps the server's figures or undoes the change the click
     * handler already made.
     */
    private void voteCall(int position, int replyId, int voteInt, String type, RecyclerView.ViewHolder holder) {

        int userID = reBuzzPrefereance.getIntValue("user_id", 0);
        String deviceID = Utility.getUserDeviceId(mContext);
        int versionCode = Utility.getVersionCode();
        String passKey = reBuzzPrefereance.getStringValue(reBuzzPrefereance.PREF_PROFILE_POSTING_KEY_PRIVATE, "");

        if (!"".equals(passKey)) {
            Utility.decodePrivateKey(passKey);
        }
        // voteInt is 1 for an upvote and 0 for removing one, as set by the upvote click handler.
        VoteData postVote = new VoteData(replyId, voteInt, 0, type, deviceID, versionCode);
        dataManager.userVoteUnVote(userID, postVote, new CallbackConfirmation() {
            // Undoes the optimistic change: an upvote that fails clears the flag and takes one
            // from the count, and a failed removal does the reverse. For example, 5 shown as 6
            // after a tap goes back to 5.
            @Override
            public void onError(String message) {
                ((VHItem) holder).upvoteLayout.setEnabled(true);
                Reply failedReply = replyList.get(position);
                failedReply.setUserHasUpvoted(voteInt == 1 ? 0 : 1);
                failedReply.setUpVotes(failedReply.getUpVotes() + (voteInt == 1 ? -1 : 1));
                notifyDataSetChanged();
            }

            @Override
            public void onSuccess(Main response) {
                ((VHItem) holder).upvoteLayout.setEnabled(true);
                if (response != null) {
                    // The status is compared without case, so "OK" also counts as success.
                    if (response.getStatus().equalsIgnoreCase("ok")) {
                        if (response.getData() != null) {
                            Data data = response.getData();
                            if (data != null) {
                                Reply votedReply = replyList.get(position);
                                // Server values replace the optimistic ones only when the response
                                // carries the user's vote flag; a missing total leaves the count
                                // the click handler set.
                                if (data.getUserHasUpvoted() != null) {
                                    Utility.insertVoteDataBc(data, type, mContext, voteInt);
                                    if (data.getTotalUpVotes() != null) {
                                        votedReply.setUpVotes(data.getTotalUpVotes());
                                    }
                                    if (data.getUserHasUpvoted() != null) {
                                        votedReply.setUserHasUpvoted(data.getUserHasUpvoted());
                                    }
                                    if (data.getInfoToShow() != null && !data.getInfoToShow().equals("")) {
                                        Utility.showToastWithContext(mContext, data.getInfoToShow(), Toast.LENGTH_SHORT);
                                    }
                                    // The element is the same object already in the list, and the
                                    // whole list is redrawn so the row shows the server's count.
                                    replyList.set(position, votedReply);
                                    notifyDataSetChanged();
                                }
                            }
                        }
                    } else {
                        // A vote the server refused is undone as a failed one is.
                        onError(response.getStatus());
                        // The info text is shown after the rollback, so the user sees the restored
                        // count along with the reason.
                        Data data = response.getData();
                        if (data != null && data.getInfoToShow() != null && !data.getInfoToShow().equals("")) {

                            Utility.showToastWithContext(mContext, data.getInfoToShow(), Toast.LENGTH_SHORT);
                        }
                    }
                }
            }
        });
    }


    /**
     * The new reply is appended at the end and every row is redrawn; nothing happens when the list
     * is null.
     */
    public void addReply(Reply newReply) {
        if (replyList != null) {
            replyList.add(newReply);
            notifyDataSetChanged();
        }
    }

    /**
     * Called by the Mentions helper to show or hide the whole suggestion area of the open edit
     * dialog.
     */
    @Override
    public void displaySuggestions(boolean display) {
        if (display) {
            mentions_list_layout.setVisibility(View.VISIBLE);
        } else {
            mentions_list_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the element at that position and redraws all rows; the position must be within the
     * list or List.set throws.
     */
    public void editReply(Reply newReply, int position) {
        if (replyList != null) {
            replyList.set(position, newReply);
            notifyDataSetChanged();
        }
    }

    /**
     * Counts the shared list directly, so any change made to it elsewhere needs a notify call
     * before the RecyclerView sees it.
     */
    @Override
    public int getItemCount() {
        return replyList.size();
    }


    /*
     Method to hide keyboard....
     */
    public void hideSoftKeyboard(View view) {
        if (view != null) {
            InputMethodManager imm =
                    (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * A query that contains a space returns at once and leaves the suggestions as they are, so
     * "jo" runs a search but "jo s" does not. When matches are found they replace the adapter's
     * contents with the query recorded; a null or empty result shows the empty view instead.
     */
    @Override
    public void onQueryReceived(@NonNull String query) {
        if (query.contains(" ")) {
            return;
        }
        List<User> userList = mentionsLoaderUtils.searchUsers(query);
        if (userList != null && !userList.isEmpty()) {
            usersAdapter.clear();
            usersAdapter.setCurrentQuery(query);
            usersAdapter.addAll(userList);
            showMentionsList(true);
        } else {
            showMentionsList(false);
        }
    }

    @NonNull
    @Override
    public VHItem onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.reply_item_list,
                parent, false);
        return new VHItem(view);
    }

    // binds the data to each row
    @SuppressLint("DefaultLocale")
    @Override
    public void onBindViewHolder(@NonNull final VHItem holder, int position) {

        Reply reply = replyList.get(position);
        if (reply != null) {
            if (reply.getReply() != null && !reply.getReply().equals("")) {

                try {
                    // Newlines become <br> because Html.fromHtml treats raw newlines as plain
                    // whitespace, so "a\nb" becomes "a<br>b". Any exception while decoding or
                    // parsing blanks the text.
                    String decodedReply = Utility.decodeRawUrl(reply.getReply()).replace("\n", "<br>");
                    if (reply.getLinks() != null && reply.getLinks().size() > 0) {

                        // When the reply has links, they are passed to ExpandableTextView along
                        // with the parsed text.
                        holder.replyTextView.setText(Html.fromHtml(decodedReply), reply.getLinks());
                    } else {
                        holder.replyTextView.setText(Html.fromHtml(decodedReply));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    holder.replyTextView.setText("");
                }
            } else {
                holder.replyTextView.setText("");
            }
            if (!"".equals(reply.getDisplay_name())) {
                holder.userNameText.setText(
                        Utility.decodeRawUrl(reply.getDisplay_name()));
            } else {
                holder.userNameText.setText("");
            }
            // An empty image value loads the avatar placeholder drawable itself, so a recycled row
            // does not keep the previous author's picture.
            if (!"".equals(reply.getUserImage())) {
                PicassoTrustAll.getInstance(mContext)
                        .load(reply.getUserImage())
                        .placeholder(R.drawable.profile_avatar_thumb_rounded)
                        .into(holder.profileImage);
            } else {
                PicassoTrustAll.getInstance(mContext)
                        .load(R.drawable.profile_avatar_thumb_rounded)
                        .into(holder.profileImage);
            }
            // Tapping the avatar runs the name's click handler, so both open the same profile, and
            // only when the author id is nonzero.
            holder.profileImage.setOnClickListener(view -> holder.userNameText.performClick());
            holder.userNameText.setOnClickListener(view -> {
                if (reply.getUserId() != 0) {
                    mActivity.startActivity(new Intent(mContext, ProfileActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("user_id", reply.getUserId()));
                }
            });

            /* Only the author sees the edit button, and only while the reply is still editable */
            if (reply.getUserId() != null && currentUser == reply.getUserId() &&
                    reply.getDate_unixtime() != null &&
                    new TimeAgo(mContext).isReplyEditable(reply.getDate_unixtime() * 1000L)) {
                holder.editButton.setVisibility(View.VISIBLE);
            } else {
                holder.editButton.setVisibility(View.GONE);
            }

            // Any nonzero flag counts as upvoted. The selected state set here is what the upvote
            // click handler reads to decide between voting and unvoting, while a null flag leaves
            // the row as it was.
            if (reply.getUserHasUpvoted() != null) {
                if (reply.getUserHasUpvoted() != 0) {
                    holder.upvoteLayout.setSelected(true);
                    holder.upvoteImage.setColorFilter(ContextCompat.getColor(mContext, R.color.colorAccent));
                    holder.upvoteCountText.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
                } else {
                    holder.upvoteLayout.setSelected(false);
                    holder.upvoteCountText.setTextColor(mContext.getResources().getColor(R.color.textColor));
                    holder.upvoteImage.setColorFilter(ContextCompat.getColor(mContext, R.color.imgColor));
                }
            }
            // A reply the user already rebuzzed gets a disabled rebuzz button, so the dialog can't
            // be opened for it again.
            if (reply.getUserHasRebuzzed() != 0) {
                holder.rebuzzLayout.setSelected(true);
                holder.rebuzzLayout.setEnabled(false);
                holder.rebuzzCountText.setTextColor(mContext.getResources()
                        .getColor(R.color.colorAccent));
                holder.rebuzzImage
                        .setColorFilter(ContextCompat.getColor(mContext, R.color.colorAccent));
            } else {
                holder.rebuzzLayout.setEnabled(true);
                holder.rebuzzLayout.setSelected(false);
                holder.rebuzzImage
                        .setColorFilter(ContextCompat.getColor(mContext, R.color.imgColor));
                holder.rebuzzCountText.setTextColor(mContext.getResources()
                        .getColor(R.color.textColor));
            }
            // A null total leaves the count text from the previous bind.
            if (reply.getTotalRebuzzes() != null) {
                holder.rebuzzCountText.setText(Utility.formatInt(reply.getTotalRebuzzes()));
            }
            if (!"".equals(reply.getReward_price())) {
                holder.rewardPriceText.setText(Utility.format(reply.getReward_price()));
            } else {
                holder.rewardPriceText.setText("");
            }
            // Switches the reward text between two forms: when the second space-separated word is
            // "buzz", ignoring case (for example "1.5 BUZZ"), it shows Utility.ticker of the raw
            // reward price; otherwise it shows Utility.ticker of the current text. Empty text does
            // nothing.
            holder.rewardLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (holder.rewardPriceText.getText().length() == 0) {
                        return;
                    }
                    if (holder.rewardPriceText.getText().toString().split(" ")[1].equalsIgnoreCase("buzz")) {
                        holder.rewardPriceText.setText(Utility.ticker(reply.getReward_price(),mContext));
                    } else {
                        holder.rewardPriceText.setText(Utility.ticker(holder.rewardPriceText.getText().toString(), mContext));
                    }
                }
            });
            // The icon comes from Utility.getRewardBar for the reply's reward bar value.
            holder.dollarImage.setImageResource(Utility.getRewardBar(mContext, reply.getReward_bar()));
            if (reply.getUpVotes() != null) {
                holder.upvoteCountText.setText(Utility.formatInt(reply.getUpVotes()));
            } else {
                holder.upvoteCountText.setText("0");
            }
            if (reply.getDate() != null && !reply.getDate().equals("")) {
                // The date is shown after a bullet sign; a null or empty date leaves the previous
                // text.
                holder.timeText.setText(String.format("\u2022" + "%s", reply.getDate()));
            }


            holder.editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is the one captured at bind time.
                    openEditDialog(reply, position);
                }
            });

            holder.upvoteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The checks run in this order: connection, login, verification, then the
                    // private-key check. The first one that fails shows a toast or opens the
                    // matching screen, and no vote is sent.
                    if (Utility.isConnectedToInternet(mContext)) {
                        if (Utility.isLoggedIn(mContext)) {
                            if (Utility.isVerifiedUser(mContext)) {
                                // When Utility.openPrivateKeyActivity returns true, this handler
                                // starts UserPrivateKeyActivity itself in the else branch.
                                if (!Utility.openPrivateKeyActivity(mContext)) {
                                    // Votes on one's own reply are refused with a tooltip, which
                                    // closes on an outside touch or after 10000 ms if still
                                    // showing.
                                    if (reply.getUserId() == loginUserId) {
                                        tooltip = new SimpleTooltip.Builder(mActivity)
                                                .anchorView(holder.upvoteLayout)
                                                .text("Sorry, you can't vote on your own reply")
                                                .gravity(Gravity.BOTTOM)
                                                .animated(true)
                                                .dismissOnOutsideTouch(true)
                                                .transparentOverlay(true)
                                                .build();

                                        tooltip.show();
                                        final Handler handler = new Handler();
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (tooltip.isShowing()) {
                                                    tooltip.dismiss();
                                                }
                                            }
                                        }, 10000);
                                        return;
                                    } else if (reply.getReplyId() != null && reply.getReplyId() != 0) {
                                        // The count changes at once: a selected row is unvoted (5
                                        // becomes 4, vote 0) and an unselected one upvoted (5
                                        // becomes 6, vote 1), with a null count treated as 0. The
                                        // layout stays disabled until voteCall's callback enables
                                        // it again.
                                        int vote = 1;
                                        int upVotes = reply.getUpVotes() != null ? reply.getUpVotes() : 0;
                                        if (holder.upvoteLayout.isSelected()) {
                                            holder.upvoteLayout.setSelected(false);
                                            reply.setUserHasUpvoted(0);
                                            reply.setUpVotes(upVotes - 1);
                                            vote = 0;
                                        } else {
                                            holder.upvoteLayout.setSelected(true);
                                            reply.setUserHasUpvoted(1);
                                            reply.setUpVotes(upVotes + 1);
                                        }
                                        notifyDataSetChanged();
                                        holder.upvoteLayout.setEnabled(false);
                                        voteCall(position, reply.getReplyId(), vote,
                                                "reply", holder);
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
                        Utility.showToastWithContext(mContext, mContext.getResources().getString(R.string.no_internet),
                                Toast.LENGTH_SHORT);
                    }
                }
            });

            holder.rebuzzLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rebuzzWithReply(reply, holder);
                }
            });
            // A GIF URL takes priority over an image, both are loaded through loadGif, and the
            // preview is hidden when neither is present.
            if (reply.getGiphy_url() != null && !reply.getGiphy_url().equals("")) {
                holder.gifPreviewImage.setVisibility(View.VISIBLE);
                loadGif(reply.getGiphy_url(), holder);
            } else if (reply.getImage() != null && !reply.getImage().equals("")) {
                holder.gifPreviewImage.setVisibility(View.VISIBLE);
                loadGif(reply.getImage(), holder);
            } else {
                holder.gifPreviewImage.setVisibility(View.GONE);
            }
            // Opens the gallery at the first image with the whole reply attached; the listener is
            // set even while the preview is hidden.
            holder.gifPreviewImage.setOnClickListener(v -> {
                Intent mIntent = new Intent(mContext, PostImageGallery.class);
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mIntent.putExtra(PostImageGallery.IMAGE_INDEX, 0);
                mIntent.putExtra(PostImageGallery.BUZZ_REPLY_OBJECT, reply);
                mContext.startActivity(mIntent);
            });
        }
    }

}
