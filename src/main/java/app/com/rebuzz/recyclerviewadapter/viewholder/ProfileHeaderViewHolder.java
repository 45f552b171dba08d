/*
 * Fills the profile header row of a user's post list and wires its buttons to screens, network
 * calls and the blockchain witness vote. bindHeaderData must run first, because it stores the
 * profile user, activity, context, preferences and service singletons in the fields that the click
 * handlers, dialog helpers and network callbacks read later. It compares the profile's id with the
 * logged-in id to decide which rows are shown. Taps open other activities, start a follow/unfollow
 * API call that also records the result in the local database, or sign a witness vote whose result
 * goes to WitnessVoteCallback. The key-vault password and fingerprint dialogs lead to the private
 * key screen once their check passes.
 */
package app.com.rebuzz.recyclerviewadapter.viewholder;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.com.rebuzz.MessageActivity;
import app.com.rebuzz.R;
import app.com.rebuzz.activity.FollowersActivity;
import app.com.rebuzz.activity.InviteFriendActivity;
import app.com.rebuzz.activity.ReBuzzesActivity;
import app.com.rebuzz.activity.UserPrivateKeyActivity;
import app.com.rebuzz.activity.VerificationActivity;
import app.com.rebuzz.activity.mvpSendBuzzActivity.SendBuzzActivity;
import app.com.rebuzz.activity.mvpWalletActivity.WalletActivity;
import app.com.rebuzz.apiservice.CallbackConfirmation;
import app.com.rebuzz.apiservice.DataManager;
import app.com.rebuzz.bcsynch.ClientLibStarter;
import app.com.rebuzz.bcsynch.SteemJinit;
import app.com.rebuzz.database.ReBuzzOpenHelper;
import app.com.rebuzz.fcmservice.AuthUtils;
import app.com.rebuzz.fcmservice.IsAcceptMsg;
import app.com.rebuzz.fingerprintmodule.AuthenticationFailureReason;
import app.com.rebuzz.fingerprintmodule.AuthenticationListener;
import app.com.rebuzz.fingerprintmodule.Reprint;
import app.com.rebuzz.model.Data;
import app.com.rebuzz.model.InstaInfo;
import app.com.rebuzz.model.Main;
import app.com.rebuzz.model.User;
import app.com.rebuzz.recyclerviewadapter.TrendingPostItemAdapter;
import app.com.rebuzz.utility.CryptLib;
import app.com.rebuzz.utility.DialogUtil;
import app.com.rebuzz.utility.ReBuzzPrefereance;
import app.com.rebuzz.utility.Utility;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import eu.bittrade.libs.steemj.SteemJ;

import java.util.ArrayList;
import java.util.List;

public class ProfileHeaderViewHolder extends RecyclerView.ViewHolder {


    @BindView(R.id.txtbadgecount)
    TextView txtbadgecount;
    @BindView(R.id.imgArrMessage)
    ImageView imgArrMessage;
    @BindView(R.id.imgMessage)
    ImageView imgMessage;
    @BindView(R.id.txtMessage)
    TextView txtMessage;
    @BindView(R.id.imgAddFriend)
    ImageView imgAddFriend;
    @BindView(R.id.txt_add_friend)
    TextView txtAddFriend;
    @BindView(R.id.linMessage)
    LinearLayout linMessage;
    @BindView(R.id.relMessage)
    RelativeLayout relMessage;
    @BindView(R.id.txtBuzzes)
    TextView txtBuzzes;
    @BindView(R.id.txtLikes)
    TextView txtLikes;
    @BindView(R.id.txtFollowers)
    TextView txtFollowers;
    @BindView(R.id.imgLikes)
    ImageView imgLikes;
    @BindView(R.id.imgBuzzes)
    ImageView imgBuzzes;
    @BindView(R.id.imgFollowers)
    ImageView imgFollowers;
    @BindView(R.id.imgFollow)
    ImageView imgFollow;
    @BindView(R.id.txt_follow)
    TextView txtFollow;
    @BindView(R.id.txtInviteFriend)
    TextView txtInviteFriend;
    @BindView(R.id.txtWallet)
    TextView txtWallet;
    @BindView(R.id.txtQrCode)
    TextView txtQrCode;
    @BindView(R.id.txt_senBravo)
    TextView txtSenBravo;
    @BindView(R.id.txt_viewmore)
    TextView txtViewmore;
    @BindView(R.id.imgInviteFriend)
    ImageView imgInviteFriend;
    @BindView(R.id.imgWallet)
    ImageView imgWallet;
    @BindView(R.id.imgQrCode)
    ImageView imgQrCode;
    @BindView(R.id.imgSentBravo)
    ImageView imgSentBravo;
    @BindView(R.id.imgViewmore)
    ImageView imgViewmore;
    @BindView(R.id.txtActivities)
    TextView txtActivities;
    @BindView(R.id.imgArrLikes)
    ImageView imgArrLikes;
    @BindView(R.id.linLikes)
    LinearLayout linLikes;
    @BindView(R.id.relLikes)
    RelativeLayout relLikes;
    @BindView(R.id.imgArrBuzzes)
    ImageView imgArrBuzzes;
    @BindView(R.id.linBuzzes)
    LinearLayout linBuzzes;
    @BindView(R.id.relBuzzes)
    RelativeLayout relBuzzes;
    @BindView(R.id.imgArrFollowers)
    ImageView imgArrFollowers;
    @BindView(R.id.linFollowers)
    LinearLayout linFollowers;
    @BindView(R.id.relFollowers)
    RelativeLayout relFollowers;
    @BindView(R.id.imgArrInviteFriend)
    ImageView imgArrInviteFriend;
    @BindView(R.id.linInviteFriend)
    LinearLayout linInviteFriend;
    @BindView(R.id.relInviteFriend)
    RelativeLayout relInviteFriend;
    @BindView(R.id.imgArrWallet)
    ImageView imgArrWallet;
    @BindView(R.id.linWallet)
    LinearLayout linWallet;
    @BindView(R.id.relWallet)
    RelativeLayout relWallet;
    @BindView(R.id.imgArrQrCode)
    ImageView imgArrQrCode;
    @BindView(R.id.linQrCode)
    LinearLayout linQrCode;
    @BindView(R.id.relQrCode)
    RelativeLayout relQrCode;
    @BindView(R.id.relSenBravo)
    RelativeLayout relSenBravo;
    @BindView(R.id.relViewMore)
    RelativeLayout relViewMore;
    @BindView(R.id.lin_follow_parent)
    LinearLayout linFollowParent;
    @BindView(R.id.relFollow)
    RelativeLayout relFollow;
    @BindView(R.id.relAddFriend)
    RelativeLayout relAddFriend;
    @BindView(R.id.relFriendLayout)
    RelativeLayout relFriendLayout;
    @BindView(R.id.txt_insta_name)
    TextView txt_insta_name;
    @BindView(R.id.txt_insta_uname)
    TextView txt_insta_uname;
    @BindView(R.id.txt_insta_bio)
    TextView txt_insta_bio;
    @BindView(R.id.txt_insta_website)
    TextView txt_insta_website;
    @BindView(R.id.txt_insta_id)
    TextView txt_insta_id;
    @BindView(R.id.txt_insta_category)
    TextView txt_insta_category;
    @BindView(R.id.txt_insta_actype)
    TextView txt_insta_actype;
    @BindView(R.id.relInstInfoLayout)
    RelativeLayout relInstInfoLayout;

    @BindView(R.id.img_vote)
    ImageView img_vote;
    @BindView(R.id.txt_vote)
    TextView txt_vote;
    @BindView(R.id.rel_vote)
    RelativeLayout rel_vote;

    /**
     * Key-vault password dialog created by openKeyPasswordDialog. It is kept as a field so that
     * both the fingerprint prompt and the password check callback can dismiss it.
     */
    private AlertDialog dialog;
    /**
     * Whether the viewer follows this profile. bindHeaderData sets it from the profile, a
     * successful follow call flips it, and userFollowUnFollow reads it to choose between "follow"
     * and "unfollow".
     */
    private boolean isFollow;
    private int userId;
    private String userName = "";
    /**
     * Logged-in account name from preferences. It is the voter in witness votes and the follower
     * in the local follow record.
     */
    private String currentUser = "";
    private User user;
    private Activity mActivity;
    private AuthUtils authUtils;
    /**
     * Logged-in user's id from preferences, 0 when none is stored. It is compared with userId to
     * tell the viewer's own profile from someone else's.
     */
    private int user_id_pref;
    private ReBuzzOpenHelper reBuzzOpenHelper;
    private Context mContext;
    private TrendingPostItemAdapter adapter;
    /**
     * Both dialogs are created on first use and then reused. progressDialog always shows the same
     * wait message, while witnessDialog gets a new message on each call.
     */
    private ProgressDialog progressDialog,witnessDialog;
    private ReBuzzPrefereance reBuzzPrefereance;
    private SteemJ steemJ;
    private DataManager mDataManager;
    private List<String> frndIdList = new ArrayList<>();
    private static final String TAG = "ProfileHeaderViewHolder";
    public ProfileHeaderViewHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * Runs after fingerprint authentication succeeds. It stops the Reprint session before opening
     * the private key screen, so the sensor is not left listening once the dialogs are gone.
     */
    private void showSuccess() {
        cancel();
        Intent intent = new Intent(mContext, UserPrivateKeyActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mActivity.startActivity(intent);

    }

    private void cancel() {
        Reprint.cancelAuthentication();
    }

    /**
     * Shows the Instagram profile cached as JSON under "insta_info". If nothing is stored, the
     * whole block is hidden. Any field that is null or empty shows "-" instead of a blank line.
     */
    private void displayInstInfo() {
        Gson gson = new Gson();
        String strInstaInfo = reBuzzPrefereance.getStringValue("insta_info", "");
        InstaInfo instaInfo = null;
        if (strInstaInfo != null && !strInstaInfo.equals("")) {
            instaInfo = gson.fromJson(strInstaInfo, InstaInfo.class);
        }
        if (instaInfo != null) {
            relInstInfoLayout.setVisibility(View.VISIBLE);
            if (instaInfo.getUser_name() != null && !instaInfo.getUser_name().equals("")) {
                txt_insta_uname.setText(instaInfo.getUser_name());
            } else {
                txt_insta_uname.setText("-");
            }
            if (instaInfo.getDisplay_name() != null && !instaInfo.getDisplay_name().equals("")) {
                txt_insta_name.setText(instaInfo.getDisplay_name());
            } else {
                txt_insta_name.setText("-");
            }
            if (instaInfo.getBiography() != null && !instaInfo.getBiography().equals("")) {
                txt_insta_bio.setText(instaInfo.getBiography());
            } else {
                txt_insta_bio.setText("-");
            }
            if (instaInfo.getWebsite() != null && !instaInfo.getWebsite().equals("")) {
                txt_insta_website.setText(instaInfo.getWebsite());
            } else {
                txt_insta_website.setText("-");
            }
            if (instaInfo.getCategory() != null && !instaInfo.getCategory().equals("")) {
                txt_insta_category.setText(instaInfo.getCategory());
            } else {
                txt_insta_category.setText("-");
            }
            if (instaInfo.getId() != null && !instaInfo.getId().equals("")) {
                txt_insta_id.setText(instaInfo.getId());
            } else {
                txt_insta_id.setText("-");
            }
            if (instaInfo.getAccount_type() != null && !instaInfo.getAccount_type().equals("")) {
                txt_insta_actype.setText(instaInfo.getAccount_type());
            } else {
                txt_insta_actype.setText("-");
            }
        } else {
            relInstInfoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows or hides the non-cancelable witness vote dialog and builds it on the first call. It is
     * package-private so that WitnessVoteCallback can close it. It needs mActivity, so
     * bindHeaderData must have run before it.
     */
    final void displayWitnessProgressDialog(boolean display, String msg) {
        if (witnessDialog == null) {
            witnessDialog = new ProgressDialog(mActivity, R.style.progressDialogThemeBlack);
            witnessDialog.setCancelable(false);
        }
        if (display) {
            witnessDialog.setMessage(msg);
            witnessDialog.show();
        } else {
            witnessDialog.dismiss();
        }

    }

    /**
     * Reports the vote to the app's backend after the chain step has finished. A network error and
     * a non-OK status both become callback.onSuccess(false), so this method never calls
     * callback.onError.
     */
    final void updateWitnessVote(boolean witnessVoted, VerificationActivity.ConfirmationCallback callback) {
        mDataManager.updateWitnessVote(witnessVoted, userId, new CallbackConfirmation() {
            @Override
            public void onError(String error) {
                callback.onSuccess(false);
            }

            @Override
            public void onSuccess(Main response) {
                // The status is compared ignoring case, so "ok" and "OK" both count as success.
                if (response != null && response.getStatus().equalsIgnoreCase("OK")) {
                    callback.onSuccess(true);
                } else {
                    callback.onSuccess(false);
                }
            }
        });
    }

    /**
     * Called for the header row. It stores the arguments and singletons, then sets visibility,
     * labels and click listeners. If profileUser is null, only the user field is cleared before
     * returning, and the views and listeners from the last bind stay as they were.
     */
    public void bindHeaderData(final Activity activity, final Context context, ReBuzzPrefereance reBuzzPrefereance, final User profileUser, TrendingPostItemAdapter adapter, String activitiesTitle) {

        this.user = profileUser;
        if (profileUser == null)
            return;
        // An empty title hides the activities label rather than showing it blank. activitiesTitle
        // must be non-null because .equals is called on it.
        if (!activitiesTitle.equals("")) {
            txtActivities.setText(activitiesTitle);
        } else
            txtActivities.setVisibility(View.GONE);

        // getFollowing returns a boxed Boolean that can be null. Null is treated as not following.
        this.isFollow = profileUser.getFollowing() == null ? false : profileUser.getFollowing();
        this.userId = profileUser.getUserId();
        this.userName = profileUser.getUserName();
        this.adapter = adapter;
        this.mContext = context;
        this.mActivity = activity;
        authUtils = AuthUtils.getInstance(activity);
        this.reBuzzPrefereance = reBuzzPrefereance;
        mDataManager = DataManager.getInstance(context);
        reBuzzOpenHelper = ReBuzzOpenHelper.sharedInstance(activity);
        user_id_pref = reBuzzPrefereance.getIntValue("user_id", 0);
        currentUser = reBuzzPrefereance.getStringValue(reBuzzPrefereance.PREF_PROFILE_NAME, "");
        // There are three cases. Viewing another profile while logged in hides the wallet, invite,
        // message and Instagram rows and shows the friend/follow row. Viewing your own profile
        // shows the chat badge and hides the friend row. Logged out, all of these personal rows
        // are hidden.
        if (Utility.isLoggedIn(context)) {
            if (profileUser.getUserId() != user_id_pref) {
                linWallet.setVisibility(View.GONE);
                linInviteFriend.setVisibility(View.GONE);
                relFriendLayout.setVisibility(View.VISIBLE);
                linMessage.setVisibility(View.GONE);
                relInstInfoLayout.setVisibility(View.GONE);
            } else {
                int chatCount = reBuzzPrefereance.getIntValue(reBuzzPrefereance.KEY_CHAT_NOTIFICATION_COUNT, 0);
                // A count of zero hides the badge instead of showing "0". For example, 3 stored
                // unread chats shows a badge reading "3".
                if (chatCount != 0) {
                    txtbadgecount.setVisibility(View.VISIBLE);
                    txtbadgecount.setText(String.valueOf(chatCount));
                } else {
                    txtbadgecount.setVisibility(View.GONE);
                }
                relFriendLayout.setVisibility(View.GONE);
            }
        } else {
            linMessage.setVisibility(View.GONE);
            linInviteFriend.setVisibility(View.GONE);
            linWallet.setVisibility(View.GONE);
            relFriendLayout.setVisibility(View.GONE);
            relInstInfoLayout.setVisibility(View.GONE);
        }

        //Set default witness icon and text view
        if (profileUser.isEnableWitnessNode()) {
            // The vote row appears only for profiles with a witness node enabled. Its icon and
            // label show whether the viewer has already voted.
            rel_vote.setVisibility(View.VISIBLE);

            if (profileUser.isWitnessVoted()) {
                img_vote.setImageResource(R.drawable.profile_vote);
                txt_vote.setText(context.getResources().getString(R.string.witness_voted));
            } else {
                img_vote.setImageResource(R.drawable.profile_unvote);
                txt_vote.setText(context.getResources().getString(R.string.vote_for_voted));
            }
        } else {
            rel_vote.setVisibility(View.GONE);
        }
        // If Utility.openPrivateKeyActivity returns true, the private key screen opens and no vote
        // is cast. Otherwise the vote is signed, and the witness dialog stays on screen until
        // WitnessVoteCallback closes it.
        rel_vote.setOnClickListener(v -> {
            if (Utility.openPrivateKeyActivity(context)) {
                Intent intent = new Intent(activity, UserPrivateKeyActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                steemJ = SteemJinit.getInstance(context).getSteemJ();
                // The vote toggles the current state. For example, isWitnessVoted() true gives
                // witnessVoted false, which removes the vote and shows the "remove your vote"
                // message.
                final boolean witnessVoted = !profileUser.isWitnessVoted();
                displayWitnessProgressDialog(true, witnessVoted ?
                        "Please wait while we sign and cast your vote for " + userName :
                        "Please wait while we sign and remove your vote for " + userName);
                Utility.witnessVote(steemJ, currentUser, userName,
                        witnessVoted, new WitnessVoteCallback(this, profileUser, witnessVoted, context, adapter, activity));
            }
        });
        //set default follow unfollow icon and text view
        if (profileUser.getFollowing() != null) {
            // Sets the label to match the follow state. When getFollowing is null, both the label
            // and the value set above stay as they are.
            if (profileUser.getFollowing()) {
                isFollow = true;
                txtFollow.setText(context.getResources().getString(R.string.following));
            } else {
                isFollow = false;
                txtFollow.setText(context.getResources().getString(R.string.follow));
            }
        }

        // The likes and buzzes rows both open ReBuzzesActivity for this profile. They differ only
        // in the "type" extra, which is "like" or "buzz".
        relLikes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ReBuzzesActivity.class);
                intent.putExtra("user_id", profileUser.getUserId());
                intent.putExtra("type", "like");
                activity.startActivity(intent);
            }
        });

        relBuzzes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ReBuzzesActivity.class);
                intent.putExtra("user_id", profileUser.getUserId());
                intent.putExtra("type", "buzz");
                activity.startActivity(intent);
            }
        });

        // Opens the follower list for the profile shown, not for the logged-in user.
        relFollowers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(context, FollowersActivity.class).putExtra("user_id", profileUser.getUserId()));
            }
        });

        relWallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(context, WalletActivity.class));
            }
        });

        relInviteFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(context, InviteFriendActivity.class));
            }
        });

        // The checks run in order: logged in, then verified, then the private key check. The
        // follow/unfollow call runs only when all three pass. Otherwise the login, verification or
        // private key screen opens for the first check that failed.
        relFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utility.isLoggedIn(context)) {
                    if (Utility.isVerifiedUser(context)) {
                        if (!Utility.openPrivateKeyActivity(context)) {
                            userFollowUnFollow();
                        } else {
                            Intent intent = new Intent(activity, UserPrivateKeyActivity.class);
                            activity.startActivity(intent);
                        }
                    } else {
                        Utility.openUserVerificationActivity(context, "ProfileHeaderViewHolder");
                    }
                } else {
                    Utility.openLoginActivity(context, "ProfileActivity", 0);
                }
            }
        });

        // Uses the same three checks as follow. The reward balance preference may contain a BUZZ
        // suffix, which is removed before parsing. For example, "12.5 BUZZ" becomes "12.5 ", and
        // parseDouble ignores surrounding whitespace, giving 12.5.
        relSenBravo.setOnClickListener(v -> {
            if (Utility.isLoggedIn(context)) {
                if (Utility.isVerifiedUser(context)) {
                    if (!Utility.openPrivateKeyActivity(context)) {
                        try {
                            Double rewardBalance = Double.parseDouble(reBuzzPrefereance.getStringValue(reBuzzPrefereance.PREF_PROFILE_REWARD, "0").replace("BUZZ", ""));
                            // A zero or negative balance shows the insufficient funds toast. A
                            // value that cannot be parsed falls to the catch below, which only
                            // prints the stack trace and opens no screen.
                            if (rewardBalance > 0d) {
                                Intent intent = new Intent(context, SendBuzzActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("user_balance", rewardBalance);
                                intent.putExtra("userName", profileUser.getUserName());
                                activity.startActivity(intent);
                            } else {
                                Utility.showToastWithContext(context, context.getResources().getString(R.string.insufficient_funds), Toast.LENGTH_SHORT);
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Intent intent = new Intent(activity, UserPrivateKeyActivity.class);
                        activity.startActivity(intent);
                    }
                } else {
                    Utility.openUserVerificationActivity(context, "ProfileHeaderViewHolder");
                }
            } else {
                Utility.openLoginActivity(context, "ProfileActivity", 0);
            }
        });

        // On the viewer's own profile this opens the message list. On another profile it looks
        // that user up for chat, passing the accepted state when profileUser.isFollower() is true
        // and pending otherwise.
        relAddFriend.setOnClickListener(view -> {
            if (user_id_pref == userId) {
                Intent intent = new Intent(activity, MessageActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            } else {
                IsAcceptMsg ia = profileUser.isFollower() ? IsAcceptMsg.IS_ACCEPT_MSG_ACEEPT : IsAcceptMsg.IS_ACCEPT_MSG_PENDING;
                authUtils.findUserById(activity, String.valueOf(userId), ia.getValue());
            }
        });
        // The message row reuses the add-friend action by calling performClick on relAddFriend.
        relMessage.setOnClickListener(view -> relAddFriend.performClick());
    }

    /**
     * Pushes the changed user to the adapter, then writes the follow state to the local database
     * (1 for follow, 0 for unfollow) keyed by the logged-in id and name. Finally it sets an alarm
     * through ClientLibStarter.
     */
    private void insertFollow(int userId, String userName, boolean isFollow) {
        adapter.updateUserData(user);
        reBuzzOpenHelper.insertFollow(user_id_pref, currentUser, userId, userName, "", isFollow ? 1 : 0, 0, 0, 0);
        ClientLibStarter mClientLibStarter = new ClientLibStarter();
        mClientLibStarter.setAlarm(mContext);
    }

    /**
     * Shows a non-cancelable fingerprint prompt over the password dialog passed in and starts
     * Reprint listening. A failure only shows the error text, and the prompt stays open so the
     * user can try again.
     */
    private void openFingerPrintDialoge(AlertDialog alertDialog) {
        LayoutInflater li = LayoutInflater.from(mActivity);
        View promptsView = li.inflate(R.layout.finger_print_dialog, null);
        TextView txt_cancel_key_dialog = promptsView.findViewById(R.id.txt_cancel_key_dialog);
        ImageView imgFingerPrint = (ImageView) promptsView.findViewById(R.id.imgFingerPrint);
        TextView txtTouchIdBravo = (TextView) promptsView.findViewById(R.id.txtTouchIdBravo);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mActivity);
        alertDialogBuilder.setView(promptsView);
        final AlertDialog fingerPrintDialog = alertDialogBuilder.create();
        fingerPrintDialog.setCancelable(false);
        fingerPrintDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        fingerPrintDialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
        fingerPrintDialog.show();

        // Cancel closes only this prompt; the password dialog underneath stays open. Listening is
        // stopped only when hardware is present.
        txt_cancel_key_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fingerPrintDialog.dismiss();
                if (Reprint.isHardwarePresent())
                    cancel();
            }
        });
        Reprint.authenticate(new AuthenticationListener() {
            @Override
            public void onSuccess(int moduleTag) {
                imgFingerPrint.setColorFilter(ContextCompat.getColor(mContext, R.color.colorAccent), PorterDuff.Mode.SRC_IN);
                txtTouchIdBravo.setText(mActivity.getResources().getString(R.string.success));
                // On success the icon is tinted and "success" is shown for 1200 ms before both
                // dialogs close and the private key screen opens.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        alertDialog.dismiss();
                        fingerPrintDialog.dismiss();
                        showSuccess();
                    }
                }, 1200);
            }

            @Override
            public void onFailure(AuthenticationFailureReason failureReason, boolean fatal, CharSequence errorMessage, int moduleTag, int errorCode) {
                txtTouchIdBravo.setText(errorMessage);
            }
        });
    }

    /**
     * Builds the key-vault password dialog and stores it in the dialog field. The fingerprint row
     * and the OR divider are shown only when Reprint reports fingerprint hardware.
     */
    private void openKeyPasswordDialog() {
        LayoutInflater li = LayoutInflater.from(mActivity);
        View promptsView = li.inflate(R.layout.dialogue_key_vault_password, null);
        RelativeLayout relTouchId = promptsView.findViewById(R.id.relTouchId);
        RelativeLayout relOR = promptsView.findViewById(R.id.relOR);
        EditText edtPassword = promptsView.findViewById(R.id.edtPassword);
        TextView txtForgotPass = promptsView.findViewById(R.id.txtForgotPass);
        TextView txtCancel = promptsView.findViewById(R.id.txtCancel);
        TextView txtVerify = promptsView.findViewById(R.id.txtVerify);
        if (Reprint.isHardwarePresent()) {
            relTouchId.setVisibility(View.VISIBLE);
            relOR.setVisibility(View.VISIBLE);
        } else {
            relTouchId.setVisibility(View.GONE);
            relOR.setVisibility(View.GONE);
        }
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mActivity);
        alertDialogBuilder.setView(promptsView);
        dialog = alertDialogBuilder.create();
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
        dialog.show();

        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.hideSoftKeyboard(mContext, v);
                dialog.dismiss();
            }
        });
        // Closes the dialog before asking the server for a reset mail, so the loading dialog is
        // not shown on top of it.
        txtForgotPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                verifyKeyPasswordResetMail();
            }
        });
        txtVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.hideSoftKeyboard(mContext, v);
                // An empty password shows an error and keeps the dialog open. Any other input
                // closes the dialog and is checked with the server.
                if ("".equals(edtPassword.getText().toString())) {
                    Utility.showErrDialog(mActivity, mActivity.getResources().getString(R.string.please_enter_your_key_vault_password));
                } else {
                    dialog.dismiss();
                    userPrivateKeyVerfiyCall(edtPassword.getText().toString());
                }
            }
        });
        relTouchId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks for hardware again and also requires an enrolled fingerprint before
                // opening the fingerprint prompt.
                if (Reprint.isHardwarePresent()) {
                    if (Reprint.hasFingerprintRegistered()) {
                        openFingerPrintDialoge(dialog);
                    } else {
                        Utility.showErrDialog(mActivity, mActivity.getResources().getString(R.string.fingerprint_not_set_up));
                    }
                } else {
                    Utility.showErrDialog(mActivity, mActivity.getResources().getString(R.string.fingerprint_error_hw_not_available));
                }
            }
        });
    }

    /**
     * One non-cancelable loading dialog shared by the follow, key check and reset mail calls,
     * built on first use. Hiding goes through DialogUtil.safeDismiss.
     */
    private void showLoadingVisible(boolean isShow) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(mActivity, R.style.progressDialogThemeBlack);
            progressDialog.setMessage(mActivity.getResources().getString(R.string.pleasewait));
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        if (isShow) {
            progressDialog.show();
        } else {
            DialogUtil.safeDismiss(progressDialog);
        }
    }

    /**
     * Does nothing on the viewer's own profile or when the profile id is 0. If
     * reBuzzOpenHelper.isUserTaskIsRunning is true for this user, an error dialog appears and no
     * second request is sent.
     */
    private void userFollowUnFollow() {
        if (user_id_pref != userId && user.getUserId() != 0) {
            if (reBuzzOpenHelper.isUserTaskIsRunning(user.getUserId())) {
                Utility.showErrDialog(mActivity, mContext.getResources().getString(R.string.block_chain_user_exist));
            } else {
                showLoadingVisible(true);
                // isFollow true sends "unfollow"; false sends "follow".
                String followAction = isFollow ? "unfollow" : "follow";
                userFollowUnFollowCall(userId, followAction);
            }
        }
    }

    /**
     * The user id is sent as a string built by prefixing "". The loading dialog is hidden on error
     * and, for any non-null response, after the response has been handled.
     */
    private void userFollowUnFollowCall(final int userId, final String followAction) {
        mDataManager.userFollowUnFollow("" + userId, followAction, "", new CallbackConfirmation() {
            @Override
            public void onError(String error) {
                showLoadingVisible(false);
                Utility.showErrDialog(mActivity, mContext.getResources().getString(R.string.some_thing_went_wrong));
            }

            @Override
            public void onSuccess(Main response) {
                if (response != null) {
                    // The UI flips only when the status is OK and infoToShow is non-empty. An OK
                    // response with no message leaves the label, isFollow and user unchanged.
                    if (response.getStatus() != null && response.getStatus().equalsIgnoreCase("ok")) {
                        Data data = response.getData();
                        if (data != null && data.getInfoToShow() != null && !data.getInfoToShow().equals("")) {
                            Utility.refreshFollowerData(userId, followAction);
                            Utility.showErrDialog(mActivity, data.getInfoToShow());
                            // The new state comes from the label currently shown. For example,
                            // "Following" becomes "Follow", isFollow becomes false and
                            // user.setFollowing(false) is called, and then insertFollow records 0.
                            if (txtFollow.getText().toString().trim().equalsIgnoreCase(mContext.getResources().getString(R.string.following))) {
                                txtFollow.setText(mContext.getResources().getString(R.string.follow));
                                isFollow = false;
                                user.setFollowing(false);
                            } else {
                                txtFollow.setText(mContext.getResources().getString(R.string.following));
                                isFollow = true;
                                user.setFollowing(true);
                            }
                            insertFollow(userId, userName, isFollow);
                        }
                    } else {
                        // A non-OK status shows a generic error and uploads the raw response JSON,
                        // together with the current label text, to the error log.
                        Utility.showErrDialog(mActivity, mContext.getResources().getString(R.string.some_thing_went_wrong));
                        Utility.uploadErrLog(mContext, new Gson().toJson(response), txtFollow.getText().toString(), "api");
                    }
                }
                showLoadingVisible(false);
            }
        });

    }

    /**
     * Fetches a server-side value and checks the entered password against the hash saved in
     * preferences. The computed hash is SHA1(serverPassword + SHA1(entered)), compared ignoring
     * case. A match opens the private key screen.
     */
    private void userPrivateKeyVerfiyCall(final String key_vaulte_pass) {
        showLoadingVisible(true);
        mDataManager.userPrivateKeyVerfiyCall(new CallbackConfirmation() {
            @Override
            public void onError(String error) {
                Utility.showErrDialog(mActivity, mContext.getResources().getString(R.string.some_thing_went_wrong));
                showLoadingVisible(false);
            }

            @Override
            public void onSuccess(Main response) {
                showLoadingVisible(false);
                if (response != null && response.getStatus().equalsIgnoreCase("OK")) {
                    if (response.getData() != null) {
                        String strVaultPass = response.getData().getPassword();
                        String enteredPinHash = "";
                        // An empty or null server value is treated like a wrong password and shows
                        // the invalid PIN message.
                        if (strVaultPass != null && !strVaultPass.equalsIgnoreCase("")) {
                            enteredPinHash = CryptLib.encryptSHA1(strVaultPass + CryptLib.encryptSHA1(key_vaulte_pass));
                            String savedPinHash = reBuzzPrefereance.getStringValue(reBuzzPrefereance.PREF_PRIVATEKEY_PASSWORD, "");
                            if (enteredPinHash.equalsIgnoreCase(savedPinHash)) {
                                if (dialog != null)
                                    dialog.dismiss();
                                Intent intent = new Intent(mActivity, UserPrivateKeyActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(intent);
                            } else {
                                Utility.showErrDialog(mActivity, "PIN is invalid please try again!");
                            }
                        } else {
                            Utility.showErrDialog(mActivity, "PIN is invalid please try again!");
                        }
                    }
                } else {
                    // For a failed status, the server's infoToShow text is shown when present, and
                    // the generic error otherwise. An OK response with null data shows nothing.
                    if (response != null && response.getData() != null && response.getData().getInfoToShow() != null && !response.getData().getInfoToShow().equals("")) {
                        Utility.showErrDialog(mActivity, response.getData().getInfoToShow());
                    } else {
                        Utility.showErrDialog(mActivity, mContext.getResources().getString(R.string.some_thing_went_wrong));
                    }
                }
            }
        });
    }

    /**
     * Requests a key-vault password reset mail. When offline, it hides the loader and shows a
     * no-internet toast instead.
     */
    private void verifyKeyPasswordResetMail() {
        showLoadingVisible(true);
        if (Utility.isConnectedToInternet(mContext)) {
            DataManager mDataManager = DataManager.getInstance(mContext);
            mDataManager.verifyKeyPasswordResetMail(new CallbackConfirmation() {
                @Override
                public void onError(String error) {
                    showLoadingVisible(false);
                    Utility.showErrDialog(mActivity, mActivity.getResources().getString(R.string.some_thing_went_wrong));
                }

                @Override
                public void onSuccess(Main response) {
                    if (response != null) {
                        // OK and non-OK responses both show infoToShow when it is present, so the
                        // server text decides what the user reads. If an OK or non-OK response has
                        // no message, nothing is shown.
                        if (response.getStatus().equalsIgnoreCase("OK")) {
                            if (response.getData() != null && response.getData().getInfoToShow() != null && !response.getData().getInfoToShow().equals("")) {
                                Utility.showErrDialog(mActivity, "" + response.getData().getInfoToShow());
                            }
                        } else if (response.getData() != null && response.getData().getInfoToShow() != null && !response.getData().getInfoToShow().equals("")) {
                            Utility.showErrDialog(mActivity, response.getData().getInfoToShow());
                        }
                    } else {
                        Utility.showErrDialog(mActivity, mActivity.getResources().getString(R.string.some_thing_went_wrong));
                    }
                    showLoadingVisible(false);
                }
            });
        } else {
            showLoadingVisible(false);
            Utility.showToastWithContext(mContext, mActivity.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Toggles the soft keyboard. mContext must already have been set by bindHeaderData.
     */
    public void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
        }
    }
}
