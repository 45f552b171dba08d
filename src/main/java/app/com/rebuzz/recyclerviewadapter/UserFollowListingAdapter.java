/*
 * Shows a list of users with avatar, names, counters and a follow button, and lets the viewer
 * follow or unfollow each user. onBindViewHolder fills a row from its PaginatedData and attaches a
 * FollowClickListener. A click sends the action through DataManager and hands a FollowReply to
 * receive the answer. On success the reply records the change in the local database through
 * ReBuzzOpenHelper, flips the user's follow flag in the list, and refreshes either the bound row
 * or the row where the user now sits. The fields userId and actionFollow are shared scratch state
 * that every click overwrites.
 */
package app.com.rebuzz.recyclerviewadapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.com.rebuzz.R;
import app.com.rebuzz.activity.ProfileActivity;
import app.com.rebuzz.activity.UserPrivateKeyActivity;
import app.com.rebuzz.apiservice.CallbackConfirmation;
import app.com.rebuzz.apiservice.DataManager;
import app.com.rebuzz.database.ReBuzzOpenHelper;
import app.com.rebuzz.model.Main;
import app.com.rebuzz.model.PaginatedData;
import app.com.rebuzz.utility.PicassoTrustAll;
import app.com.rebuzz.utility.ReBuzzPrefereance;
import app.com.rebuzz.utility.Utility;

import java.util.List;

public class UserFollowListingAdapter extends RecyclerView.Adapter<UserFollowListingAdapter.VHItem> {

    private static final String TAG = "UserFollowListingAdapte";
    /**
     * Overwritten by each profile or follow click. FollowReply copies userId and actionFollow when
     * it is built, so a later click cannot change an earlier reply.
     */
    int userId = 0;
    int currentUserId = 0;
    String actionFollow = "";

    Context mContext;
    Activity mActivity;
    List<PaginatedData> paginatedDataList;
    DataManager dataManager;
    String userName;
    ReBuzzOpenHelper openHelper;
    LayoutInflater inflater;
    /**
     * Each successful follow reply toggles its position here, so a position is present only after
     * an odd number of successes; the array does not mirror follow state.
     */
    SparseBooleanArray selectedItems;

    public UserFollowListingAdapter(Context mContext, Activity mActivity, List<PaginatedData> paginatedDataList) {
        this.mContext = mContext;
        this.mActivity = mActivity;
        this.paginatedDataList = paginatedDataList;
        // Services and viewer identity are read once here; currentUserId defaults to 0 and
        // userName to an empty string when the preferences hold nothing.
        dataManager = DataManager.getInstance(mContext);

        ReBuzzPrefereance preference = ReBuzzPrefereance.getInstance(mContext);
        currentUserId = preference.getIntValue("user_id", 0);
        userName = preference.getStringValue(preference.PREF_PROFILE_NAME, "");
        openHelper = ReBuzzOpenHelper.sharedInstance(mActivity);
        inflater = LayoutInflater.from(mContext);
        selectedItems = new SparseBooleanArray();

    }

    /**
     * Passes straight through to ReBuzzOpenHelper.insertFollow with the same argument order.
     * FollowReply calls it with the viewer as follower and the row's user as following.
     */
    final void insertFollow(int follower_id, String follower_name, int following_id, String following_name,
                            String user_image, int approvedValue, int followersValue, int followingValue, int muteValue) {
        openHelper.insertFollow(follower_id, follower_name, following_id, following_name, user_image, approvedValue, followersValue, followingValue, muteValue);
    }

    /**
     * Flips the button based on the text it shows now, not on the model. A label of "Following"
     * (trimmed, any case) switches to the follow look; any other label switches to the following
     * look. It then re-enables the button and hides the spinner, so it must run once per finished
     * request for the label to keep matching the model.
     */
    final void setFollowerBtnColor(UserFollowListingAdapter.VHItem item) {
        if (item.btnFollow.getText().toString().trim().equalsIgnoreCase("Following")) {
            item.btnFollow.setText(mContext.getResources().getString(R.string.follow));
            item.relFollow.setBackground(mContext.getResources().getDrawable(R.drawable.btn_wallet_selector));
            item.btnFollow.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
            item.followProgress.getIndeterminateDrawable().setColorFilter(Color.parseColor("#2A2B2C"), PorterDuff.Mode.MULTIPLY);
        } else {
            item.btnFollow.setText(mContext.getResources().getString(R.string.following));
            item.relFollow.setBackground(mContext.getResources().getDrawable(R.drawable.btn_new_follow_selector));
            item.btnFollow.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
            item.followProgress.getIndeterminateDrawable().setColorFilter(Color.parseColor("#05FFCC"), PorterDuff.Mode.MULTIPLY);

        }
        item.relFollow.setEnabled(true);
        item.followProgress.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return paginatedDataList.size();
    }

    public int getSelectedItemCount() {
        return selectedItems.size();
    }

    /**
     * Adds pos when it is absent and deletes it when present, so two calls at the same position
     * leave the array as it was.
     */
    public void toggleSelection(int pos) {
        if (selectedItems.get(pos, false)) {
            selectedItems.delete(pos);
        } else {
            selectedItems.put(pos, true);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull VHItem item, int position) {

        final PaginatedData paginatedData = paginatedDataList.get(position);
        // A null entry skips every setter and listener, so the recycled row keeps whatever it was
        // last bound to.
        if (paginatedData != null) {

            // An empty or null image URL loads the placeholder drawable directly instead of a
            // network image.
            if (paginatedData.getUserImage() != null && !paginatedData.getUserImage().equals("")) {
                PicassoTrustAll.getInstance(mContext).load(paginatedData.getUserImage()).placeholder(R.drawable.profile_placeholder200x200).into(item.imgUserProfile);
            } else {
                PicassoTrustAll.getInstance(mContext).load(R.drawable.profile_placeholder200x200).into(item.imgUserProfile);
            }

            if (paginatedData.getUsername() != null && !paginatedData.getUsername().equals("")) {

                item.txtUserName.setText(String.format("@%s", paginatedData.getUsername()));
            } else {
                item.txtUserName.setText("");
            }

            // Set even though the holder hides this view when it is created.
            if (paginatedData.getBalance() != null && !paginatedData.getBalance().equals("")) {
                item.reward_buzz_balance.setText(paginatedData.getBalance());
            } else {
                item.reward_buzz_balance.setText(mContext.getResources().getString(R.string.defult_amount));
            }

            if (paginatedData.getDisplayName() != null && !paginatedData.getDisplayName().equals("")) {
                item.txtDisplayName.setText(Utility.decodeRawUrl(paginatedData.getDisplayName()));
            } else {
                item.txtDisplayName.setText("");
            }

            // Null and zero both show "0"; other counts go through Utility.formatInt.
            if (paginatedData.getTotalBuzz() != null && paginatedData.getTotalBuzz() != 0) {
                item.txtBuzz.setText(Utility.formatInt(paginatedData.getTotalBuzz()));
            } else {
                item.txtBuzz.setText("0");
            }

            // Here the look comes from the model, while setFollowerBtnColor and the click listener
            // read the button text. The two must agree, or a tap sends the wrong action.
            if (paginatedData.isUserFollow()) {
                item.relFollow.setBackground(mContext.getResources().getDrawable(R.drawable.btn_new_follow_selector));
                item.btnFollow.setText(mContext.getResources().getString(R.string.following));
                item.btnFollow.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
            } else {
                item.relFollow.setBackground(mContext.getResources().getDrawable(R.drawable.btn_wallet_selector));
                item.btnFollow.setText(mContext.getResources().getString(R.string.follow));
                item.btnFollow.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));


            }
            if (paginatedData.getUserTotalComments() != null && paginatedData.getUserTotalComments() != 0) {
                item.txtMsg.setText(Utility.formatInt(paginatedData.getUserTotalComments()));
            } else {
                item.txtMsg.setText("0");
            }
            if (paginatedData.getProfile_verified() == 1) {
                item.imgProfileVerified.setVisibility(View.VISIBLE);
            } else {
                item.imgProfileVerified.setVisibility(View.GONE);
            }

            if (paginatedData.getTotalRebuzz() != null && paginatedData.getTotalRebuzz() != 0) {
                item.txtRebuzz.setText(Utility.formatInt(paginatedData.getTotalRebuzz()));
            } else {
                item.txtRebuzz.setText("0");
            }


            // Opens the profile only when the row has a non-zero user id; the id is written to the
            // shared userId field first.
            item.relUserHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    userId = 0;
                    if (paginatedData.getUserId() != null && paginatedData.getUserId() != 0) {
                        userId = paginatedData.getUserId();
                    }
                    if (userId != 0) {
                        Intent intent = new Intent(mActivity, ProfileActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("user_id", userId);
                        mActivity.startActivity(intent);
                    }
                }
            });
            // The listener keeps this holder and the bind-time position; the reply uses both to
            // decide which row to refresh.
            item.relFollow.setOnClickListener(new FollowClickListener(this, paginatedData, item, position));

        }


    }

    @NonNull
    @Override
    public UserFollowListingAdapter.VHItem onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Every row uses followers_item; viewType is ignored.
        View view = inflater.inflate(R.layout.followers_item, viewGroup, false);
        return new UserFollowListingAdapter.VHItem(view);
    }

    public class VHItem extends RecyclerView.ViewHolder {

        private TextView txtDisplayName, reward_buzz_balance, txtUserName;
        private ImageView imgUserProfile;
        private ImageView imgProfileVerified;
        private RelativeLayout relUserHeader;
        private ImageView imgBuzz, imgMsg, imgRebuzz;
        private TextView txtBuzz, txtMsg, txtRebuzz;

        ProgressBar followProgress;
        Button btnFollow;
        RelativeLayout relFollow;

        public VHItem(@NonNull View view) {
            super(view);
            txtDisplayName = view.findViewById(R.id.txtDisplayName);
            reward_buzz_balance = view.findViewById(R.id.txt_buzz_earning);
            txtUserName = view.findViewById(R.id.txtUserName);
            imgProfileVerified = view.findViewById(R.id.imgProfileVerified);
            imgUserProfile = view.findViewById(R.id.imgUserProfile);
            relUserHeader = view.findViewById(R.id.relUserHeader);
            imgBuzz = view.findViewById(R.id.imgBuzz);
            imgMsg = view.findViewById(R.id.imgMsg);
            imgRebuzz = view.findViewById(R.id.imgRebuzz);
            txtBuzz = view.findViewById(R.id.txtBuzz);
            txtMsg = view.findViewById(R.id.txtMsg);
            txtRebuzz = view.findViewById(R.id.txtRebuzz);

            followProgress = view.findViewById(R.id.followProgress);
            // The spinner starts hidden and tinted for the follow look; setFollowerBtnColor
            // retints it whenever the button flips.
            followProgress.setVisibility(View.GONE);
            btnFollow = view.findViewById(R.id.btnFollow);
            relFollow = view.findViewById(R.id.relFollow);
            relFollow.setVisibility(View.VISIBLE);
            followProgress.getIndeterminateDrawable().setColorFilter(Color.parseColor("#2A2B2C"), PorterDuff.Mode.MULTIPLY);
            reward_buzz_balance.setVisibility(View.GONE);

        }
    }

    /**
     * Handles a tap on the follow button. If Utility.openPrivateKeyActivity returns true, it opens
     * UserPrivateKeyActivity and sends nothing. Otherwise it picks the action from the button's
     * current label, locks the button and shows the spinner until FollowReply answers.
     */
    static class FollowClickListener implements View.OnClickListener {
        final UserFollowListingAdapter adapter;
        final PaginatedData paginatedData;
        final int position;
        final VHItem item;

        FollowClickListener(UserFollowListingAdapter adapter, PaginatedData paginatedData, VHItem item, int position) {
            this.adapter = adapter;
            this.paginatedData = paginatedData;
            this.item = item;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            if (Utility.openPrivateKeyActivity(this.adapter.mContext)) {
                Intent intent = new Intent(this.adapter.mActivity, UserPrivateKeyActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.adapter.mContext.startActivity(intent);
                return;
            }
            this.adapter.userId = 0;
            // A null or zero id leaves userId at 0, and the request is still sent with "0".
            if (!(this.paginatedData.getUserId() == null || this.paginatedData.getUserId().intValue() == 0)) {
                this.adapter.userId = this.paginatedData.getUserId();
            }
            // An exact, case-sensitive match against the follow string picks "follow"; any other
            // label picks "unfollow".
            if (this.item.btnFollow.getText().toString().equals(this.adapter.mContext.getResources().getString(R.string.follow))) {
                this.adapter.actionFollow = "follow";
            } else {
                this.adapter.actionFollow = "unfollow";
            }
            // Disabling the button blocks a second tap while the request is in flight.
            this.item.relFollow.setEnabled(false);
            this.item.followProgress.setVisibility(View.VISIBLE);
            // FollowReply's constructor takes its copies of actionFollow and userId here, before
            // any later tap can overwrite the adapter fields.
            this.adapter.dataManager.userFollowUnFollow(String.valueOf(this.adapter.userId), this.adapter.actionFollow, "", new FollowReply(this));
        }
    }

    /**
     * Receives the follow or unfollow answer. It works from values copied at construction rather
     * than the adapter's live fields, because taps on other rows reuse those fields.
     */
    static class FollowReply implements CallbackConfirmation {
        final FollowClickListener listener;
        final String actionFollow;
        final int userId;

        FollowReply(FollowClickListener listener) {
            this.listener = listener;
            this.actionFollow = listener.adapter.actionFollow;
            this.userId = listener.adapter.userId;
        }

        @Override
        public void onSuccess(Main main) {
            // The button and spinner are restored first, so a reply with a non-OK status still
            // unlocks the row.
            listener.item.relFollow.setEnabled(true);
            listener.item.followProgress.setVisibility(View.GONE);
            if (main != null && main.getStatus() != null && main.getStatus().equalsIgnoreCase("ok") && main.getData() != null) {
                listener.adapter.toggleSelection(listener.position);
                // Looked up with indexOf before the list is written. The result is -1 when the
                // entry is no longer in the list, and then no row is redrawn.
                int current = listener.adapter.paginatedDataList.indexOf(listener.paginatedData);
                if (actionFollow.equals("follow")) {
                    // Inserted with an empty image and the values 1, 0, 0, 0 for approved,
                    // followers, following and mute.
                    listener.adapter.insertFollow(listener.adapter.currentUserId, listener.adapter.userName, listener.paginatedData.getUserId(), listener.paginatedData.getUsername(), "", 1, 0, 0, 0);
                    listener.paginatedData.setUserFollow(true);
                } else {
                    // An unfollow deletes the local row by the copied user id.
                    listener.adapter.openHelper.deleteRowFollow(userId);
                    listener.paginatedData.setUserFollow(false);
                }
                // Written back at the bind-time position, which assumes the list has not shifted
                // since the row was bound.
                listener.adapter.paginatedDataList.set(listener.position, listener.paginatedData);
                // If the holder still shows this user, its button is flipped in place. Otherwise
                // only the user's current row is rebound from the model. For example, if the row
                // was bound at 4 and the holder is still at 4, it is flipped directly; if the
                // holder now shows position 9, row 4 is rebound instead.
                if (current >= 0 && listener.item.getAdapterPosition() == current) {
                    listener.adapter.setFollowerBtnColor(listener.item);
                } else if (current >= 0) {
                    listener.adapter.notifyItemChanged(current);
                }
            }
        }

        @Override
        public void onError(String errorResponse) {
            // On failure the model and label stay as they were; only the button is unlocked and
            // the spinner hidden.
            Utility.myLog("onError : ", errorResponse);
            listener.item.relFollow.setEnabled(true);
            listener.item.followProgress.setVisibility(View.GONE);
        }
    }
}
