/*
 * Binds notification records to rows of a RecyclerView, each row showing an avatar, body text, a
 * preview line and a date, with any text view hidden when its value is null or empty. Tapping the
 * avatar opens a profile for the record's user id. Tapping the row goes through redirectScreen,
 * which picks a destination from the record's type string. The adapter keeps the list it is given
 * rather than a copy, so whoever fills that list must call the usual notify methods for new rows
 * to show.
 */
package app.com.rebuzz.recyclerviewadapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.com.rebuzz.R;
import app.com.rebuzz.activity.ProfileActivity;
import app.com.rebuzz.activity.mvpPostDetailActivity.PostDetailActivity;
import app.com.rebuzz.activity.mvpWalletActivity.WalletActivity;
import app.com.rebuzz.fcmservice.AuthUtils;
import app.com.rebuzz.fcmservice.IsAcceptMsg;
import app.com.rebuzz.model.PaginatedData;
import app.com.rebuzz.utility.PicassoTrustAll;
import app.com.rebuzz.utility.Utility;

import java.util.ArrayList;
import java.util.List;

public class NotificationItemAdapter extends RecyclerView.Adapter<NotificationItemAdapter.VHItem> {
    private static final String TAG = "NotificationItemAdapter";

    /**
     * AuthUtils is taken from the activity and is used only by the group chat and message branches
     * of redirectScreen.
     */
    public NotificationItemAdapter(Activity mActivity, Context mContext, List<PaginatedData> paginatedDataList) {
        this.mActivity = mActivity;
        this.mContext = mContext;
        this.paginatedDataList = paginatedDataList;

        mLayoutInflater = LayoutInflater.from(mContext);
        authUtils = AuthUtils.getInstance(mActivity);
    }

    /**
     * The empty list made here is replaced by the constructor, because field initializers run
     * before the constructor body.
     */
    private List<PaginatedData> paginatedDataList = new ArrayList<>();
    private Activity mActivity;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private AuthUtils authUtils;

    /**
     * Chooses a screen from the item's type. "buzz_detail", "user_profile" and "wallet" are
     * matched case-sensitively, while "group_chat" and "message" ignore case. Any other type, or a
     * null item, does nothing. Every branch except wallet also needs its id to be present, else
     * the tap is dropped.
     */
    private void redirectScreen(PaginatedData item) {
        if (item != null) {
            String msg_type = item.getType();
            if (msg_type != null && !msg_type.equals("")) {
                if (msg_type.equals("buzz_detail")) {
                    if (item.getBuzzId() != null) {
                        Intent intent = new Intent(mActivity, PostDetailActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The buzz id is sent as a string, so an id of 42 arrives as "42".
                        intent.putExtra(PostDetailActivity.POST_DETAIl_ID, "" + item.getBuzzId());

                        // Both branches yield "buzz": a view type of "buzz" passes through, and
                        // any other value, null included, is replaced by "buzz".
                        String buzzType = (item.getViewType() != null && item.getViewType().equals("buzz")) ? item.getViewType() : "buzz";
                        intent.putExtra(PostDetailActivity.POST_DETAIl_TYPE, buzzType);

                        // Comment and reply ids are added only when present, so the detail screen
                        // receives only those this notification carries.
                        if (item.getComment_id() != null) {
                            intent.putExtra(PostDetailActivity.POST_DETAIl_COMMENT_ID, item.getComment_id());
                        }
                        if (item.getReplyId() != null) {
                            intent.putExtra(PostDetailActivity.POST_DETAIl_REPLY_ID, item.getReplyId());
                        }
                        mActivity.startActivity(intent);
                    }
                } else if (msg_type.equals("user_profile")) {
                    if (item.getUserId() != null) {
                        mActivity.startActivity(new Intent(mContext, ProfileActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("user_id", item.getUserId()));
                    }
                } else if (msg_type.equals("wallet")) {
                    mActivity.startActivity(new Intent(mContext, WalletActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } else if (msg_type.equalsIgnoreCase("group_chat")) {
                    String groupId = item.getGroupId();
                    // An empty group id is treated like a missing one and opens nothing.
                    if (groupId != null && !groupId.equalsIgnoreCase("")) {
                        authUtils.redirectOnGroupChatScreen(mActivity, groupId, IsAcceptMsg.IS_ACCEPT_MSG_ACEEPT.getValue());
                    }
                } else if (msg_type.equalsIgnoreCase("message")) {
                    Integer userId = item.getUserId();
                    // A user id of 0 counts as missing; otherwise the id is passed as a string, so
                    // 7 becomes "7".
                    if (userId != null && userId != 0) {
                        authUtils.findUserById(mActivity, "" + userId, IsAcceptMsg.IS_ACCEPT_MSG_ACEEPT.getValue());
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return paginatedDataList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull VHItem holder, int position) {
        // With an empty list nothing is bound; getItemCount already reports 0 in that case.
        if (paginatedDataList.size() > 0) {
            PaginatedData item = paginatedDataList.get(position);
            if (item != null) {
                if (item.getUserImage() != null && !item.getUserImage().equals("")) {
                    PicassoTrustAll.getInstance(mContext).load(item.getUserImage()).placeholder(R.drawable.profile_avatar_thumb_rounded).into(holder.imgNotification);
                } else {
                    // Cancelling first keeps a load still pending for this recycled view from
                    // replacing the placeholder set next.
                    PicassoTrustAll.getInstance(mContext).cancelRequest(holder.imgNotification);
                    holder.imgNotification.setImageResource(R.drawable.profile_avatar_thumb_rounded);
                }

                if (item.getBody() != null && !item.getBody().equals("")) {
                    holder.txtTitle.setVisibility(View.VISIBLE);
                    holder.txtTitle.setText(Utility.decodeRawUrl(item.getBody()));
                } else {
                    holder.txtTitle.setVisibility(View.GONE);
                }

                if (item.getPreview_text() != null && !item.getPreview_text().equals("")) {
                    holder.txtPreview.setVisibility(View.VISIBLE);
                    holder.txtPreview.setText(Utility.decodeRawUrl(item.getPreview_text()));
                } else {
                    holder.txtPreview.setVisibility(View.GONE);
                }

                if (item.getDate() != null && !item.getDate().equals("")) {
                    holder.txtDate.setVisibility(View.VISIBLE);
                    // A date of "2h" is shown as "•2h".
                    holder.txtDate.setText(String.format("•%s", item.getDate()));
                } else {
                    holder.txtDate.setVisibility(View.GONE);
                }

                // Listeners are set on every bind, so each click uses the item now in this row
                // rather than one from an earlier bind.
                holder.imgNotification.setOnClickListener(view -> {
                    mActivity.startActivity(new Intent(mContext, ProfileActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("user_id", item.getUserId()));
                });

                holder.relNotification.setOnClickListener(view -> {
                    redirectScreen(item);
                });
            }
        }
    }

    @NonNull
    @Override
    public VHItem onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_notification, parent, false);
        return new VHItem(view);
    }

    /**
     * Holds the row's views, looked up once when the row is inflated so that binds do not search
     * the layout again.
     */
    public class VHItem extends RecyclerView.ViewHolder {
        private ImageView imgNotification;
        private TextView txtTitle;
        private TextView txtDate;
        private RelativeLayout relNotification;
        private TextView txtPreview;

        public VHItem(@NonNull View itemView) {
            super(itemView);
            imgNotification = itemView.findViewById(R.id.imgNotification);
            txtTitle = itemView.findViewById(R.id.txtTitle);
            txtDate = itemView.findViewById(R.id.txtDate);
            relNotification = itemView.findViewById(R.id.relNotification);
            txtPreview = itemView.findViewById(R.id.txt_preview);
        }
    }
}
