/*
 * Lists witnesses from PaginatedData in witness_listing_item rows, with the same profile fields as
 * the user listing plus a vote button. Tapping the button either opens UserPrivateKeyActivity,
 * when Utility.openPrivateKeyActivity returns true, or signs a witness vote through SteemJ for the
 * profile name read at construction. A shared non-cancelable progress dialog is shown while the
 * vote is sent, and the error callback dismisses it. On success the row is removed from the list,
 * the adapter refreshes, and the host's count, empty view and vote state are updated. The host is
 * cast to WitnessVotesActivity, so any other host throws ClassCastException there.
 */
package app.com.rebuzz.recyclerviewadapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.com.rebuzz.R;
import app.com.rebuzz.activity.ProfileActivity;
import app.com.rebuzz.activity.UserPrivateKeyActivity;
import app.com.rebuzz.activity.WitnessVotesActivity;
import app.com.rebuzz.bcsynch.SteemJinit;
import app.com.rebuzz.controls.ConfirmationCallbackClientLib;
import app.com.rebuzz.model.PaginatedData;
import app.com.rebuzz.utility.ReBuzzPrefereance;
import app.com.rebuzz.utility.Utility;

import com.bumptech.glide.Glide;

import eu.bittrade.libs.steemj.SteemJ;

import java.util.List;

public class WitnessVoteListingAdapter extends RecyclerView.Adapter<WitnessVoteListingAdapter.VHItem> {

    Context mContext;
    Activity mActivity;
    List<PaginatedData> paginatedDataList;
    private LayoutInflater mInflater;
    /**
     * The voter's account name. It is read once in the constructor, with "clientlib" as the
     * default when no name is stored.
     */
    String profileName = "";
    /**
     * Fetched from SteemJinit on each vote click rather than in the constructor.
     */
    private SteemJ steemJ;
    /**
     * Built lazily on first use and shared by every row, so only one vote dialog exists per
     * adapter.
     */
    private ProgressDialog witnessDialog;
    private ReBuzzPrefereance reBuzzPrefereance;


    public WitnessVoteListingAdapter(Context context, Activity activity, List<PaginatedData> paginatedDataList) {
        this.mContext = context;
        this.mActivity = activity;
        this.paginatedDataList = paginatedDataList;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        reBuzzPrefereance = ReBuzzPrefereance.getInstance(mContext);
        // Read only here, so a profile name changed later is not seen by an adapter that already
        // exists.
        profileName = reBuzzPrefereance.getStringValue(reBuzzPrefereance.PREF_PROFILE_NAME, "clientlib");
    }

    /**
     * The dialog is built once, non-cancelable, and each showing takes the given message.
     * Non-cancelable keeps it up until the vote callback dismisses it.
     */
    public void displayWitnessProgressDialog(boolean isShow, String msg) {
        if (witnessDialog == null) {
            witnessDialog = new ProgressDialog(mActivity, R.style.progressDialogThemeBlack);
            witnessDialog.setCancelable(false);
        }
        if (isShow) {
            witnessDialog.setMessage(msg);
            witnessDialog.show();
        } else {
            witnessDialog.dismiss();
        }
    }


    @Override
    public int getItemCount() {
        // One row per list entry. Entries removed after a successful vote shrink this count.
        return paginatedDataList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull VHItem holder, int position) {
        PaginatedData data = paginatedDataList.get(position);
        if (data != null) {
            if (data.getUserImage() != null && !data.getUserImage().equals("")) {
                // A null or empty image URL loads the placeholder drawable directly, clearing any
                // image from a recycled row.
                Glide.with(mContext).load(data.getUserImage()).placeholder(R.drawable.profile_placeholder200x200).into(holder.imgUserProfile);
            } else {
                Glide.with(mContext).load(R.drawable.profile_placeholder200x200).into(holder.imgUserProfile);
            }
            if (data.getUsername() != null && !data.getUsername().equals("")) {
                holder.txtUserName.setText(String.format("@%s", data.getUsername()));
            } else {
                holder.txtUserName.setText("");
            }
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
            // For this and the following counts, null and 0 show "0" and other values go through
            // Utility.formatInt.
            if (data.getTotalBuzz() != null && data.getTotalBuzz() != 0) {
                holder.txtBuzz.setText(Utility.formatInt(data.getTotalBuzz()));
            } else {
                holder.txtBuzz.setText("0");
            }
            if (data.getUserTotalComments() != null && data.getUserTotalComments() != 0) {
                holder.txtMsg.setText(Utility.formatInt(data.getUserTotalComments()));
            } else {
                holder.txtMsg.setText("0");
            }
            // The verified badge shows only for exactly 1.
            if (data.getProfile_verified() == 1) {
                holder.imgProfileVerified.setVisibility(View.VISIBLE);
            } else {
                holder.imgProfileVerified.setVisibility(View.GONE);
            }
            if (data.getTotalRebuzz() != null && data.getTotalRebuzz() != 0) {
                holder.txtRebuzz.setText(Utility.formatInt(data.getTotalRebuzz()));
            } else {
                holder.txtRebuzz.setText("0");
            }
            // The followers block starts hidden in VHItem and is made visible on every bind.
            holder.llFollowers.setVisibility(View.VISIBLE);
            if (data.getTotalFollowers() != null && data.getTotalFollowers() != 0) {
                holder.txtFollowers.setText(Utility.formatInt(data.getTotalFollowers()));
            } else {
                holder.txtFollowers.setText("0");
            }

            holder.relUserHeader.setOnClickListener(view -> {
                // An id of 0 opens nothing; any other id goes to ProfileActivity as the "user_id"
                // extra.
                if (data.getUserId() != 0) {
                    Intent intent = new Intent(mActivity, ProfileActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("user_id", data.getUserId());
                    mActivity.startActivity(intent);
                }

            });
        }
        // Set on every bind, replacing the earlier listener. It captures this bind's data and
        // position, and the vote callbacks below rely on both.
        holder.img_witness_vote.setOnClickListener(view -> {
            // When this returns true, the private-key screen opens instead and no vote is sent.
            if (Utility.openPrivateKeyActivity(mContext)) {
                Intent intent = new Intent(mContext, UserPrivateKeyActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            } else {
                steemJ = SteemJinit.getInstance(mContext).getSteemJ();
                // castVote is the action to take. true casts a vote for a witness not yet voted;
                // false removes an existing vote.
                boolean castVote = data.isIs_witness_voted() ? false : true;
                // The wording follows castVote: for a witness "bob" who is already voted, the
                // dialog reads "...sign and remove your vote for bob".
                displayWitnessProgressDialog(true, (castVote ? "Please wait while we sign and cast your vote for " : "Please wait while we sign and remove your vote for ") + data.getUsername());
                // Signs with profileName as the voter and the row's username as the witness. The
                // callback decides what happens to the dialog and the list.
                Utility.witnessVote(steemJ, profileName, data.getUsername(), castVote, new ConfirmationCallbackClientLib() {
                    @Override
                    public void onErr(String s) {
                        // A failure is logged through uploadErrLog with the "witness vote" and
                        // "blockchain" tags, then the dialog closes and a generic error dialog is
                        // shown.
                        Utility.uploadErrLog(mContext, s, "witness vote", "blockchain");
                        displayWitnessProgressDialog(false, "");
                        Utility.showErrDialog(mActivity, mContext.getResources().getString(R.string.some_thing_went_wrong));
                    }

                    @Override
                    public void onSuccess(String s, int statusCode) {
                        // Removes the entry at the position captured when this row was bound. The
                        // list is shared with the host, so the host sees the shrunken list.
                        paginatedDataList.remove(position);
                        // A full refresh rebinds every row, so each remaining listener captures
                        // its new position. The host's counter then shows the remaining size over
                        // 30; with 4 rows left it reads "4/30".
                        notifyDataSetChanged();
                        ((WitnessVotesActivity) mActivity).txt_witness_count.setText(String.format("%d/30", paginatedDataList.size()));
                        // When the last row is removed, the host's no-data view is shown.
                        if (paginatedDataList.size() == 0) {
                            ((WitnessVotesActivity) mActivity).txt_no_data.setVisibility(View.VISIBLE);
                        }
                        ((WitnessVotesActivity) mActivity).updateWitnessVote(castVote, data.getUserId());
                    }
                });
            }
        });
    }

    @NonNull
    @Override
    public VHItem onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = mInflater.inflate(R.layout.witness_listing_item, parent, false);
        return new VHItem(view);
    }

    /**
     * Uses the same view lookups as the user listing row, plus the vote button. The comment and
     * follower views start hidden.
     */
    public class VHItem extends RecyclerView.ViewHolder {
        private TextView txtDisplayName;
        private TextView reward_buzz_balance;
        private TextView txtUserName;
        private ImageView imgProfileVerified;
        private ImageView imgUserProfile;
        private RelativeLayout relUserHeader;
        private TextView txtBuzz;
        private TextView txtMsg;
        private TextView txtRebuzz;
        private TextView txtFollowers;
        private TextView txtComment;
        private LinearLayout llFollowers;
        private ImageView img_witness_vote;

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
            txtFollowers = itemView.findViewById(R.id.txtFollowers);
            txtComment = itemView.findViewById(R.id.txtComment);
            txtComment.setVisibility(View.GONE);
            llFollowers = itemView.findViewById(R.id.llFollowers);
            img_witness_vote = itemView.findViewById(R.id.img_witness_vote);
            llFollowers.setVisibility(View.GONE);
        }
    }
}
