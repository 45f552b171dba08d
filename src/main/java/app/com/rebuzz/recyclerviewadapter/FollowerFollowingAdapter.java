/*
 * Fills follower/following list rows from PaginatedData entries and lets the user follow or
 * unfollow each listed account. onBindViewHolder writes every field with a fallback for null or
 * empty values, then attaches click listeners that capture the row's data object and its bound
 * position. A follow tap asks DataManager to change the relationship. Only an "ok" reply that
 * carries data flips the entry's following flag, stores a local record through insertFollow and
 * restyles the button through setFollowerBtnColor. The signed-in user's id and name are read once
 * in the constructor and shared by every row.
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

import java.util.List;

public class FollowerFollowingAdapter extends RecyclerView.Adapter<FollowerFollowingAdapter.VHItem> {

    private static final String TAG = "FollowerFollowingAdapte";
    private LayoutInflater mInflater;
    Context mContext;
    Activity mActivity;
    List<PaginatedData> paginatedDataList;
    /**
     * Set on each follow tap to "follow" or "unfollow" and sent to the server as the requested
     * action.
     */
    String actionFollow = "";
    DataManager dataManager;
    String userName = "";
    /**
     * Read once at construction and 0 when no "user_id" is stored; in that case only rows whose
     * user id is 0 hide the follow button.
     */
    int currentUserId = 0;
    ReBuzzOpenHelper openHelper;


    public FollowerFollowingAdapter(Context mContext,
                                    Activity mActivity,
                                    List<PaginatedData> paginatedDataList) {
        this.mContext = mContext;
        this.mActivity = mActivity;
        this.paginatedDataList = paginatedDataList;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        dataManager = DataManager.getInstance(mContext);
        ReBuzzPrefereance preferance = ReBuzzPrefereance.getInstance(mContext);
        currentUserId = preferance.getIntValue("user_id", 0);
        userName = preferance.getStringValue(preferance.PREF_PROFILE_NAME, "");
        openHelper = ReBuzzOpenHelper.sharedInstance(mActivity);
    }

    /**
     * Stores the outcome locally, with isFollow 1 after a follow and 0 after an unfollow, and the
     * remaining columns given as an empty string and zeros. It then arms the alarm through
     * ClientLibStarter.
     */
    final void insertFollow(int currentUserId,
                            String userName,
                            int followedUserId,
                            String followedUserName,
                            int isFollow) {

        openHelper.insertFollow(
                currentUserId,
                userName,
                followedUserId,
                followedUserName,
                "",
                isFollow,
                0,
                0,
                0);

        new ClientLibStarter().setAlarm(mContext);
    }

    /**
     * Flips the button to the opposite of the look its text shows now. Trimmed text equal to
     * "Following" in any case becomes the follow style with a dark spinner tint, and any other
     * text becomes the following style with a bright tint. It must run once per confirmed change,
     * since a second call flips it back. It also ends the busy state by re-enabling the button and
     * hiding the spinner.
     */
    final void setFollowerBtnColor(final FollowerFollowingAdapter.VHItem holder) {


        if (holder.btnFollow.getText().toString().trim().equalsIgnoreCase("Following")) {
            holder.btnFollow.setText(mContext.getResources().getString(R.string.follow));
            holder.relFollow.setBackground(mContext.getResources().getDrawable(R.drawable.btn_wallet_selector));
            holder.btnFollow.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
            holder.followProgress.getIndeterminateDrawable().setColorFilter(Color.parseColor("#2A2B2C"),
                    PorterDuff.Mode.MULTIPLY);

        } else {

            holder.btnFollow.setText(mContext.getResources().getString(R.string.following));
            holder.relFollow.setBackground(mContext.getResources().getDrawable(R.drawable.btn_new_follow_selector));
            holder.btnFollow.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
            holder.followProgress.getIndeterminateDrawable().setColorFilter(Color.parseColor("#05FFCC"),
                    PorterDuff.Mode.MULTIPLY);

        }
        holder.relFollow.setEnabled(true);
        holder.followProgress.setVisibility(View.GONE);

    }

    @Override
    public int getItemCount() {
        // The adapter keeps the caller's list rather than a copy of its own, so the list must be
        // non-null.
        return paginatedDataList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final FollowerFollowingAdapter.VHItem holder, final int position) {

        // A null entry skips all binding, so a recycled holder keeps the texts and listeners of
        // the row it showed before.
        final PaginatedData data = paginatedDataList.get(position);

        if (data != null) {

            // A non-empty URL loads with the placeholder shown meanwhile; a null or empty one
            // loads the placeholder drawable itself.
            if (data.getUserImage() != null && !data.getUserImage().equals("")) {
                PicassoTrustAll.getInstance(mContext)
                        .load(data.getUserImage()).placeholder(R.drawable.profile_placeholder200x200).
                        into(holder.imgUserProfile);
            } else {
                PicassoTrustAll.getInstance(mContext)
                        .load(R.drawable.profile_placeholder200x200)
                        .into(holder.imgUserProfile);

            }
            // A username "abc" is shown as "@abc"; a missing one clears the text so no recycled
            // value stays.
            if (data.getUsername() != null && !data.getUsername().equals("")) {

                holder.txtUserName.setText(String.format("@%s", data.getUsername()));
            } else {
                holder.txtUserName.setText("");

            }

            // The balance text is shown as given; the default amount string replaces a null or
            // empty value.
            if (data.getBalance() != null && !data.getBalance().equals("")) {

                holder.reward_buzz_balance.setText(data.getBalance());
            } else {
                holder.reward_buzz_balance.setText(mContext.getResources().getString(R.string.defult_amount));

            }
            if (data.getDisplayName() != null && !data.getDisplayName().equals("")) {

                holder.txtDisplayName.setText(Utility.decodeRawUrl(data.getDisplayName()));
            } else {
                holder.txtDisplayName.setText("");

            }

            // Null and zero counts both show "0", and any other value goes through
            // Utility.formatInt. The same rule holds for comments, rebuzzes and followers below.
            if (data.getTotalBuzz() != null && !(data.getTotalBuzz() == 0)) {

                holder.txtBuzz.setText(Utility.formatInt(data.getTotalBuzz()));
            } else {
                holder.txtBuzz.setText("0");

            }


            if (data.getUserTotalComments() != null && !(data.getUserTotalComments() == 0)) {

                holder.txtMsg.setText(Utility.formatInt(data.getUserTotalComments()));
            } else {
                holder.txtMsg.setText("0");

            }
            // Only a verified flag of exactly 1 shows the badge.
            if (data.getProfile_verified() == 1) {
                holder.imgProfileVerified.setVisibility(View.VISIBLE);
            } else {
                holder.imgProfileVerified.setVisibility(View.GONE);
            }

            if (data.getTotalRebuzz() != null && !(data.getTotalRebuzz() == 0)) {

                holder.txtRebuzz.setText(Utility.formatInt(data.getTotalRebuzz()));
            } else {
                holder.txtRebuzz.setText("0");

            }
            if (data.getTotalFollowers() != null && !(data.getTotalFollowers() == 0)) {

                holder.txtFollowers.setText(Utility.formatInt(data.getTotalFollowers()));
            } else {
                holder.txtFollowers.setText("0");

            }
            if (data.isFollower()) {

                holder.txt_follow_you.setVisibility(View.VISIBLE);
            } else {
                holder.txt_follow_you.setVisibility(View.GONE);

            }

            // The follow control is hidden only on the signed-in user's own row; a row with no
            // user id still shows it. Its style here comes from the entry's following flag, not
            // from the button text.
            if (data.getUserId() == null || currentUserId != data.getUserId()) {

                holder.relFollow.setVisibility(View.VISIBLE);
                if (data.getFollowing()) {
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

            if (data.getBio() != null && !data.getBio().equals("")) {
                holder.txt_bio.setText(Utility.decodeRawUrl(data.getBio()));
                holder.txt_bio.setVisibility(View.VISIBLE);
            } else {
                holder.txt_bio.setVisibility(View.GONE);
            }

            // Opens the tapped user's profile and passes the id as the "user_id" extra; ids that
            // are null or 0 do nothing.
            holder.relUserHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (data.getUserId() != null && data.getUserId() != 0) {

                        Intent intent = new Intent(mActivity, ProfileActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("user_id", data.getUserId());
                        mActivity.startActivity(intent);
                    }
                }
            });

            holder.relFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When Utility.openPrivateKeyActivity reports true, the tap opens the private
                    // key screen and no follow request is sent.
                    if (Utility.openPrivateKeyActivity(mContext)) {
                        Intent intent = new Intent(mActivity, UserPrivateKeyActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    } else {

                        if (data.getUserId() != null && data.getUserId() != 0) {
                            int userId = data.getUserId();

                            // While a task for this user is still marked as running in the local
                            // database, the tap only shows an error, and the button stays enabled.
                            if (openHelper.isUserTaskIsRunning(userId)) {
                                String errorMsg = mContext.getResources().getString(R.string.block_chain_user_exist);
                                Utility.showErrDialog(mActivity, errorMsg);
                                return;
                            }


                            // The action is read from the button text: exactly the follow string
                            // means follow, and any other text, such as the following label, means
                            // unfollow.
                            if (holder.btnFollow.getText().toString()
                                    .equals(mContext.getResources().getString(R.string.follow))) {
                                actionFollow = "follow";
                            } else {
                                actionFollow = "unfollow";
                            }
                            // Each tap keeps its own action, as the reply may come after a tap on another row.
                            final String action = actionFollow;
                            // The button is disabled and the spinner shown so that repeated taps
                            // can't send another request before the reply; both callbacks undo
                            // this.
                            holder.relFollow.setEnabled(false);
                            holder.followProgress.setVisibility(View.VISIBLE);
                            dataManager.userFollowUnFollow(String.valueOf(userId), actionFollow, "",
                                    new CallbackConfirmation() {
                                        @Override
                                        public void onError(String err) {
                                            // A failed request is logged with its action and
                                            // leaves the button's text and style unchanged.
                                            Utility.uploadErrLog(mContext, err, action, "api");
                                            holder.relFollow.setEnabled(true);
                                            holder.followProgress.setVisibility(View.GONE);

                                        }

                                        @Override
                                        public void onSuccess(Main main) {
                                            holder.relFollow.setEnabled(true);
                                            holder.followProgress.setVisibility(View.GONE);

                                            // Any reply other than a non-null body with status
                                            // "ok" (in any case) and non-null data only ends the
                                            // busy state, leaving the follow flag as it was.
                                            if (main != null) {

                                                String status = main.getStatus();
                                                if (status != null && status.equalsIgnoreCase("ok")) {

                                                    if (main.getData() != null) {

                                                        // Example: a tap on "Follow" succeeds, so the
                                                        // entry's flag becomes true, a local row with
                                                        // isFollow 1 is stored, and the button switches to
                                                        // "Following".
                                                        if (action.equals("follow")) {
                                                            insertFollow(currentUserId, userName, data.getUserId(), data.getUsername(), 1);
                                                            data.setFollowing(true);
                                                        } else {
                                                            insertFollow(currentUserId, userName, data.getUserId(), data.getUsername(), 0);
                                                            data.setFollowing(false);

                                                        }
                                                        // position is the index bound when this listener was
                                                        // set, so the entry is written back at that index.
                                                        paginatedDataList.set(position, data);
                                                        // A holder rebound to another row by now is left alone; the row is redrawn instead.
                                                        if (holder.getAdapterPosition() == position) {
                                                            setFollowerBtnColor(holder);
                                                        } else {
                                                            // notifyItemChanged rebinds that row from the
                                                            // updated entry, so the new flag sets its style.
                                                            notifyItemChanged(position);
                                                        }
                                                    }

                                                }
                                            }
                                        }
                                    });
                        }
                    }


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


    /**
     * Holds the views of one followers_tabs_item row, looked up once when the holder is created.
     */
    public class VHItem extends RecyclerView.ViewHolder {

        private TextView txtDisplayName, txtUserName, txtBuzz,
                reward_buzz_balance, txtMsg, txtRebuzz, txtFollowers, txt_bio, txt_follow_you;
        private ImageView imgUserProfile, imgProfileVerified;
        private RelativeLayout relUserHeader;
        private LinearLayout llFollowers;
        ProgressBar followProgress;
        RelativeLayout relFollow;
        Button btnFollow;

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

            // The spinner starts hidden and dark-tinted. It shows only while a follow request is
            // pending, and setFollowerBtnColor retints it for each state.
            followProgress = itemView.findViewById(R.id.followProgress);
            followProgress.setVisibility(View.GONE);

            btnFollow = itemView.findViewById(R.id.btnFollow);

            relFollow = itemView.findViewById(R.id.relFollow);
            // Visible by default; onBindViewHolder hides it on the signed-in user's own row.
            relFollow.setVisibility(View.VISIBLE);

            followProgress.getIndeterminateDrawable().setColorFilter(Color.parseColor("#2A2B2C"),
                    PorterDuff.Mode.MULTIPLY);
        }
    }
}
