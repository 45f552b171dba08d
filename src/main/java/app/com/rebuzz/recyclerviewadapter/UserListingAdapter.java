/*
 * Binds a list of PaginatedData users into RecyclerView rows built from followers_item.
 * onCreateViewHolder inflates a row, and VHItem looks up its views once. onBindViewHolder fills
 * those views from the item at that position and uses a placeholder, empty text or "0" when a
 * field is null or empty. It also sets a header click that opens ProfileActivity for the user's
 * id. The list is stored as given, not copied, so callers that change it must notify the adapter.
 */
package app.com.rebuzz.recyclerviewadapter;

import android.app.Activity;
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
import app.com.rebuzz.model.PaginatedData;
import app.com.rebuzz.utility.Utility;

import com.bumptech.glide.Glide;

import java.util.List;

public class UserListingAdapter extends RecyclerView.Adapter<UserListingAdapter.VHItem>{

    private Context mContext;
    private Activity mActivity;
    private LayoutInflater mInflater;
    private List<PaginatedData> paginatedDataList;
    /**
     * Shared by every row's header click. It is reset to 0 before each click reads its item's id,
     * so an id from an earlier click never carries over.
     */
    private int userId = 0;
    /**
     * Row mode key. Only the value PeopleWhoLikeOrRebuzz changes binding: it shows the comment
     * line and hides the balance.
     */
    private String from = "";

    public UserListingAdapter(Context context, Activity activity, List<PaginatedData> paginatedDataList) {
        mContext = context;
        mActivity = activity;
        this.paginatedDataList = paginatedDataList;
        // The inflater is fetched once from the context's system service and reused for every row
        // onCreateViewHolder makes.
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getItemCount() {
        // The row count tracks the list's current size, one row per entry, with no header or
        // footer rows.
        return paginatedDataList.size();
    }
    @Override
    public void onBindViewHolder(@NonNull VHItem holder, int position) {
        PaginatedData data = paginatedDataList.get(position);
        // A null entry skips all binding, so the row keeps whatever its views showed from its last
        // binding.
        if (data != null) {
            // A null or empty URL loads the placeholder drawable directly, which also replaces any
            // image left in a recycled row.
            if (data.getUserImage() != null && !data.getUserImage().equals("")) {
                Glide.with(mContext).load(data.getUserImage()).placeholder(R.drawable.profile_placeholder200x200).into(holder.imgUserProfile);
            } else {
                Glide.with(mContext).load(R.drawable.profile_placeholder200x200).into(holder.imgUserProfile);
            }
            if (data.getUsername() != null && !data.getUsername().equals("")) {
                // The handle is prefixed with "@", so "alice" shows as "@alice".
                holder.txtUserName.setText(String.format("@%s", data.getUsername()));
            } else {
                holder.txtUserName.setText("");
            }
            if (data.getBalance() != null && !data.getBalance().equals("")) {
                holder.reward_buzz_balance.setText(data.getBalance());
            } else {
                // The balance string is shown as given. A missing balance uses the defult_amount
                // string resource.
                holder.reward_buzz_balance.setText(mContext.getResources().getString(R.string.defult_amount));
            }
            if (data.getDisplayName() != null && !data.getDisplayName().equals("")) {
                holder.txtDisplayName.setText(Utility.decodeRawUrl(data.getDisplayName()));
            } else {
                holder.txtDisplayName.setText("");
            }
            // Null and 0 both show "0". Any other count goes through Utility.formatInt, and the
            // same rule holds for comments, rebuzzes and followers below.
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
            // The badge shows only when the value is exactly 1; any other value hides it.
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
            // VHItem hides the followers block when the row is created; each bind makes it visible
            // again.
            holder.llFollowers.setVisibility(View.VISIBLE);
            if (data.getTotalFollowers() != null && data.getTotalFollowers() != 0) {
                holder.txtFollowers.setText(Utility.formatInt(data.getTotalFollowers()));
            } else {
                holder.txtFollowers.setText("0");
            }
            // In PeopleWhoLikeOrRebuzz mode the comment takes the balance's place. In every other
            // mode the comment is hidden.
            if (from.equals("PeopleWhoLikeOrRebuzz")) {
                holder.reward_buzz_balance.setVisibility(View.GONE);
                holder.txtComment.setVisibility(View.VISIBLE);
                if (data.getComment() != null && !data.getComment().equals("")) {
                    holder.txtComment.setText(Utility.decodeRawUrl(data.getComment()));
                } else {
                    // Even in comment mode, an empty or null comment keeps the comment view
                    // hidden.
                    holder.txtComment.setVisibility(View.GONE);
                }
            } else {
                holder.txtComment.setVisibility(View.GONE);
            }
            // Only null hides the GIF preview. An empty URL still makes it visible and starts a
            // load, with placeholder_gif shown meanwhile.
            if (data.getGiphyUrl() != null) {
                holder.imgGifPreview.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(data.getGiphyUrl()).
                        placeholder(R.drawable.placeholder_gif).into(holder.imgGifPreview);
            } else {
                holder.imgGifPreview.setVisibility(View.GONE);
            }
            // The listener is replaced on every bind, so it always acts on this bind's item rather
            // than on a recycled row's earlier item.
            holder.relUserHeader.setOnClickListener(view -> {
                userId = 0;
                if (data.getUserId() != null && data.getUserId() != 0)
                    userId = data.getUserId();
                // A null or 0 id opens nothing. Otherwise the id goes to ProfileActivity as the
                // "user_id" extra.
                if (userId != 0) {
                    Intent intent = new Intent(mActivity, ProfileActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("user_id", userId);
                    mActivity.startActivity(intent);
                }
            });
        }
    }

    @NonNull
    @Override
    public VHItem onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is passed
        // only so the layout params resolve.
        View view = mInflater.inflate(R.layout.followers_item, parent, false);
        return new VHItem(view);
    }

    /**
     * Holds one row's views, looked up once per inflated row so binding does no further lookups.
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
        private ImageView imgGifPreview;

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
            // The comment and follower views start hidden. onBindViewHolder decides per row
            // whether to show them.
            txtComment.setVisibility(View.GONE);
            llFollowers = itemView.findViewById(R.id.llFollowers);
            imgGifPreview = itemView.findViewById(R.id.imgGifPreview);
            llFollowers.setVisibility(View.GONE);
        }
    }
}
