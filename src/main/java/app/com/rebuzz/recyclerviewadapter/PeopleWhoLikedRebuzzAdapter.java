/*
 * Binds a list of users to RecyclerView rows. Each row shows an avatar, @username, display name,
 * activity counts, a verified badge, a follows-you label, an optional GIF, comment text and a
 * follow button. Tapping the header opens that user's profile. Tapping the follow button first
 * defers to Utility.openPrivateKeyActivity, opening UserPrivateKeyActivity when it returns true;
 * otherwise it refuses while a task for that user is recorded as running, then sends follow or
 * unfollow through DataManager. On an "ok" reply with data, the result is written locally through
 * insertFollow, the item's following flag is flipped and the button is restyled. The signed-in
 * user's id and name are read from preferences once, in the constructor, and that user's own row
 * has no follow button.
 */
package app.com.rebuzz.recyclerviewadapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import app.com.rebuzz.bcsynch.ClientLibStarter;
import app.com.rebuzz.database.ReBuzzOpenHelper;
import app.com.rebuzz.model.Main;
import app.com.rebuzz.model.PaginatedData;
import app.com.rebuzz.utility.PicassoTrustAll;
import app.com.rebuzz.utility.ReBuzzPrefereance;
import app.com.rebuzz.utility.Utility;

import com.bumptech.glide.Glide;

import java.util.List;

public class PeopleWhoLikedRebuzzAdapter extends RecyclerView.Adapter<PeopleWhoLikedRebuzzAdapter.VHItem> {
    private static final String TAG = "FollowerFollowingAdapte";
    /**
     * actionFollow is shared by all rows and overwritten on every follow tap, so the callbacks
     * read a per-tap copy instead. currentUserId stays 0 when no id is stored.
     */
    String actionFollow = "", currentUserName = "";
    int currentUserId = 0;
    Context mContext;
    Activity mActivity;
    List<PaginatedData> paginatedDataList;
    private LayoutInflater mInflater;
    DataManager dataManager;
    ReBuzzOpenHelper openHelper;
    /**
     * The list is kept, not copied, and success callbacks write back into it by position.
     */
    public PeopleWhoLikedRebuzzAdapter(Context mContext, Activity mActivity, List<PaginatedData> paginatedDataList) {
        this.mContext = mContext;
        this.mActivity = mActivity;
        this.paginatedDataList = paginatedDataList;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        dataManager = DataManager.getInstance(mContext);
        ReBuzzPrefereance mPreference = ReBuzzPrefereance.getInstance(mContext);
        currentUserId = mPreference.getIntValue("user_id", 0);
        currentUserName = mPreference.getStringValue(mPreference.PREF_PROFILE_NAME, "");
        openHelper = ReBuzzOpenHelper.sharedInstance(mActivity);
    }

    /**
     * Records a follow (status 1) or unfollow (status 0) from the current user to the target in
     * the local database, with an empty string and zeros for the remaining arguments. It then
     * calls setAlarm on a new ClientLibStarter after every insert.
     */
    final void insertFollow(int followerId, String followerName, int followingId, String followingName, int status) {
        openHelper.insertFollow(followerId, followerName, followingId, followingName, "", status, 0, 0, 0);
        new ClientLibStarter().setAlarm(mContext);
    }

    /**
     * Flips the button's look based on its current label. A trimmed label equal to "Following" in
     * any case switches to the follow style; anything else switches to the following style.
     * Because it toggles rather than reading the item's flag, calling it twice for one change
     * would undo it. It also re-enables the button and hides the spinner that the tap showed.
     */
    final void setFollowerBtnColor(VHItem holder) {
        if (holder.btnFollow.getText().toString().trim().equalsIgnoreCase("Following")) {
            holder.btnFollow.setText(mContext.getResources().getString(R.string.follow));
            holder.relFollow.setBackground(mContext.getResources().getDrawable(R.drawable.btn_wallet_selector));
            holder.btnFollow.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
            // The spinner tint is set to match each style, with the follow style reusing the tint
            // set in the holder constructor.
            holder.followProgress.getIndeterminateDrawable().setColorFilter(Color.parseColor("#2A2B2C"), PorterDuff.Mode.MULTIPLY);
        } else {
            holder.btnFollow.setText(mContext.getResources().getString(R.string.following));
            holder.relFollow.setBackground(mContext.getResources().getDrawable(R.drawable.btn_new_follow_selector));
            holder.btnFollow.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
            holder.followProgress.getIndeterminateDrawable().setColorFilter(Color.parseColor("#05FFCC"), PorterDuff.Mode.MULTIPLY);
        }
        holder.relFollow.setEnabled(true);
        holder.followProgress.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return paginatedDataList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull VHItem holder, int position) {
        final PaginatedData paginatedData = paginatedDataList.get(position);

        if (paginatedData != null) {
            if (paginatedData.getUserImage() != null && !paginatedData.getUserImage().equals("")) {
                PicassoTrustAll.getInstance(mContext).load(paginatedData.getUserImage()).placeholder(R.drawable.profile_placeholder200x200).into(holder.imgUserProfile);
            } else {
                // With no image URL, the placeholder is still loaded through Picasso, which also
                // replaces any request still pending for this recycled view.
                PicassoTrustAll.getInstance(mContext).load(R.drawable.profile_placeholder200x200).into(holder.imgUserProfile);
            }

            if (paginatedData.getUsername() != null && !paginatedData.getUsername().equals("")) {
                // A username "ann" is shown as "@ann". A missing one clears the text so that a
                // recycled row keeps no old value.
                holder.txtUserName.setText(String.format("@%s", paginatedData.getUsername()));
            } else {
                holder.txtUserName.setText("");
            }

            if (paginatedData.getDisplayName() != null && !paginatedData.getDisplayName().equals("")) {
                holder.txtDisplayName.setText(Utility.decodeRawUrl(paginatedData.getDisplayName()));
            } else {
                holder.txtDisplayName.setText("");
            }

            // Each count shows "0" when null or zero, and otherwise shows Utility.formatInt's
            // rendering of the number.
            if (paginatedData.getTotalBuzz() != null && paginatedData.getTotalBuzz() != 0) {
                holder.txtBuzz.setText(Utility.formatInt(paginatedData.getTotalBuzz()));
            } else {
                holder.txtBuzz.setText("0");
            }

            if (paginatedData.getUserTotalComments() != null && paginatedData.getUserTotalComments() != 0) {
                holder.txtMsg.setText(Utility.formatInt(paginatedData.getUserTotalComments()));
            } else {
                holder.txtMsg.setText("0");
            }

            // Only a value of exactly 1 shows the verified badge.
            if (paginatedData.getProfile_verified() == 1) {
                holder.imgProfileVerified.setVisibility(View.VISIBLE);
            } else {
                holder.imgProfileVerified.setVisibility(View.GONE);
            }

            if (paginatedData.getTotalRebuzz() != null && paginatedData.getTotalRebuzz() != 0) {
                holder.txtRebuzz.setText(Utility.formatInt(paginatedData.getTotalRebuzz()));
            } else {
                holder.txtRebuzz.setText("0");
            }

            if (paginatedData.getTotalFollowers() != null && paginatedData.getTotalFollowers() != 0) {
                holder.txtFollowers.setText(Utility.formatInt(paginatedData.getTotalFollowers()));
            } else {
                holder.txtFollowers.setText("0");
            }

            if (paginatedData.isFollower()) {
                holder.txt_follow_you.setVisibility(View.VISIBLE);
            } else {
                holder.txt_follow_you.setVisibility(View.GONE);
            }

            // The button is hidden only on the signed-in user's own row; a null user id still
            // shows it.
            if (paginatedData.getUserId() == null || currentUserId != paginatedData.getUserId()) {
                holder.relFollow.setVisibility(View.VISIBLE);
                // The initial label and style follow the item's following flag, and
                // setFollowerBtnColor later toggles from this label.
                if (paginatedData.getFollowing()) {
                    holder.relFollow.setBackground(mContext.getResources().getDrawable(R.drawable.btn_new_follow_selector));
                    holder.btnFollow.setText(mContext.getResources().getString(R.string.following));
                    holder.btnFollow.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
                } else {
                    holder.relFollow.setBackground(mContext.getResources().getDrawable(R.drawable.btn_wallet_selector));
                    holder.btnFollow.setText(mContext.getResources().getString(R.string.follow));
                    holder.btnFollow.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
                }
            } else {
                holder.relFollow.setVisibility(View.GONE);
            }

            // Any non-null GIF URL shows the preview, even an empty one.
            if (paginatedData.getGiphyUrl() != null) {
                holder.imgGifPreview.setVisibility(View.VISIBLE);
                Glide
                        .with(mContext)
                        .load(paginatedData.getGiphyUrl())
                        .placeholder(R.drawable.placeholder_gif)
                        .into(holder.imgGifPreview);
            } else {
                holder.imgGifPreview.setVisibility(View.GONE);
            }

            // The comment text goes into the bio view, which is hidden when the text is empty.
            if (paginatedData.getComment() != null && !paginatedData.getComment().equals("")) {
                holder.txt_bio.setText(Utility.decodeRawUrl(paginatedData.getComment()));
                holder.txt_bio.setVisibility(View.VISIBLE);
            } else {
                holder.txt_bio.setVisibility(View.GONE);
            }

            holder.relUserHeader.setOnClickListener(v -> {
                // A user id of 0 or null opens nothing.
                if (paginatedData.getUserId() != null && paginatedData.getUserId() != 0) {
                    Intent intent = new Intent(mActivity, ProfileActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("user_id", paginatedData.getUserId());
                    mActivity.startActivity(intent);
                }
            });

            holder.relFollow.setOnClickListener(v -> {
                // When this returns true, the tap opens UserPrivateKeyActivity instead of sending
                // a follow change.
                if (!Utility.openPrivateKeyActivity(mContext)) {
                    if (paginatedData.getUserId() != null && paginatedData.getUserId() != 0) {
                        int userId = paginatedData.getUserId();
                        // A follow change is refused with an error dialog while a task for this
                        // user is recorded as running in the local database.
                        if (openHelper.isUserTaskIsRunning(userId)) {
                            Utility.showErrDialog(mActivity, mContext.getResources().getString(R.string.block_chain_user_exist));
                            return;
                        }

                        // The action is chosen from the button's current label: only the exact
                        // follow string means follow, and any other label means unfollow.
                        if (holder.btnFollow.getText().toString().equals(mContext.getResources().getString(R.string.follow))) {
                            actionFollow = "follow";
                        } else {
                            actionFollow = "unfollow";
                        }
                        // Each tap keeps its own action, as the reply may come after a tap on another row.
                        final String action = actionFollow;
                        // The button stays disabled and the spinner shown until the reply comes.
                        holder.relFollow.setEnabled(false);
                        holder.followProgress.setVisibility(View.VISIBLE);
                        dataManager.userFollowUnFollow(String.valueOf(userId), actionFollow, "", new CallbackConfirmation() {
                            @Override
                            public void onError(String error) {
                                // A failure is logged with the action and the "api" tag, and the
                                // button is made tappable again with no change to the follow
                                // state.
                                Utility.uploadErrLog(mContext, error, action, "api");
                                holder.relFollow.setEnabled(true);
                                holder.followProgress.setVisibility(View.GONE);
                            }

                            @Override
                            public void onSuccess(Main responseMain) {
                                holder.relFollow.setEnabled(true);
                                holder.followProgress.setVisibility(View.GONE);
                                // Any reply other than status "ok" (in any case) with non-null
                                // data leaves the local database, the item and the label
                                // unchanged.
                                if (responseMain != null) {
                                    if (responseMain.getStatus() != null && responseMain.getStatus().equalsIgnoreCase("ok")) {
                                        if (responseMain.getData() != null) {
                                            if (action.equals("follow")) {
                                                // The local record uses the item's username as the
                                                // target name.
                                                insertFollow(currentUserId, currentUserName, paginatedData.getUserId(), paginatedData.getUsername(), 1);
                                                paginatedData.setFollowing(true);
                                            } else {
                                                insertFollow(currentUserId, currentUserName, paginatedData.getUserId(), paginatedData.getUsername(), 0);
                                                paginatedData.setFollowing(false);
                                            }
                                            // position is the one captured at bind time, so this
                                            // write assumes no rows were inserted or removed
                                            // before the reply.
                                            paginatedDataList.set(position, paginatedData);
                                            // A holder rebound to another row by now is left alone; the row is redrawn instead.
                                            if (holder.getAdapterPosition() == position) {
                                                // The label still shows the pre-tap state, so one
                                                // toggle moves it to the new state.
                                                setFollowerBtnColor(holder);
                                            } else {
                                                notifyItemChanged(position);
                                            }
                                        }
                                    }
                                }
                            }
                        });
                    }
                } else {
                    // FLAG_ACTIVITY_NEW_TASK is needed when an activity is started from a Context
                    // that may not be an Activity.
                    Intent intent = new Intent(mActivity, UserPrivateKeyActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            });
        }
    }

    @NonNull
    @Override
    public VHItem onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.followers_tabs_item, parent, false);
        return new VHItem(view);
    }

    public class VHItem extends RecyclerView.ViewHolder {

        private TextView txtDisplayName, reward_buzz_balance, txtUserName, txtBuzz, txtMsg, txtRebuzz, txtFollowers;
        private ImageView imgProfileVerified, imgUserProfile, imgGifPreview;
        private RelativeLayout relUserHeader;
        private LinearLayout llFollowers;
        ProgressBar followProgress;
        Button btnFollow;
        private TextView txt_bio, txt_follow_you;
        RelativeLayout relFollow;

        /**
         * Looks up the row's views once per inflated row and sets the starting state that binds do
         * not reset.
         */
        public VHItem(@NonNull View itemView) {
            super(itemView);

            txtDisplayName = itemView.findViewById(R.id.txtDisplayName);
            reward_buzz_balance = itemView.findViewById(R.id.txt_buzz_earning);
            txtUserName = itemView.findViewById(R.id.txtUserName);
            imgProfileVerified = itemView.findViewById(R.id.imgProfileVerified);
            imgUserProfile = itemView.findViewById(R.id.imgUserProfile);
            relUserHeader = itemView.findViewById(R.id.relUserHeader);
            txtBuzz = itemView.findViewById(R.id.txtBuzz);
            txtMsg = itemView.findViewById(R.id.txtMsg);
            txtRebuzz = itemView.findViewById(R.id.txtRebuzz);
            txt_bio = itemView.findViewById(R.id.txt_bio);
            txt_follow_you = itemView.findViewById(R.id.txt_follow_you);
            txtFollowers = itemView.findViewById(R.id.txtFollowers);
            llFollowers = itemView.findViewById(R.id.llFollowers);
            followProgress = itemView.findViewById(R.id.followProgress);
            // The spinner starts hidden, and only a follow tap shows it.
            followProgress.setVisibility(View.GONE);
            btnFollow = itemView.findViewById(R.id.btnFollow);
            relFollow = itemView.findViewById(R.id.relFollow);
            imgGifPreview = itemView.findViewById(R.id.imgGifPreview);

            // The earnings view is always hidden in this list, and the button container starts
            // visible until onBindViewHolder decides per row.
            relFollow.setVisibility(View.VISIBLE);
            followProgress.getIndeterminateDrawable().setColorFilter(Color.parseColor("#2A2B2C"), PorterDuff.Mode.MULTIPLY);
            reward_buzz_balance.setVisibility(View.GONE);
        }
    }
}
