/*
 * Shows group user entries as rows with an avatar, an @handle taken from the email and a decoded
 * display name, and makes each row's selection checkbox visible. The adapter keeps the caller's
 * list and only reads it; it attaches no click handling.
 */
package app.com.rebuzz.recyclerviewadapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.com.rebuzz.R;
import app.com.rebuzz.fcmservice.GroupUserList;
import app.com.rebuzz.utility.PicassoTrustAll;
import app.com.rebuzz.utility.Utility;

import java.util.List;

public class GroupListAdapter extends RecyclerView.Adapter<GroupListAdapter.ViewHolder> {

    private static final String TAG = "ChatListAdapter";

    private LayoutInflater inflater;
    private List<GroupUserList> fcmUserList;
    private Context mContext;
    private Activity mActivity;

    public GroupListAdapter(Context context, Activity activity, List<GroupUserList> persons) {
        this.fcmUserList = persons;
        this.mContext = context;
        this.mActivity = activity;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return fcmUserList != null ? fcmUserList.size() : 0;
    }

    /**
     * Returns the fcmKey of the last entry. The list must be non-null and non-empty, because
     * get(size - 1) throws on an empty list.
     */
    public String getLastItemId() {
        return fcmUserList.get(fcmUserList.size() - 1).fcmKey;
    }

    @Override
    public void onBindViewHolder(@NonNull GroupListAdapter.ViewHolder holder, int position) {

        GroupUserList user = fcmUserList.get(position);

        // Loads the avatar URL with a placeholder shown while it loads; a null or empty avatar
        // shows the placeholder drawable alone.
        if (user.avatar != null && !user.avatar.equals("")) {
            PicassoTrustAll.getInstance(mContext).load(user.avatar).placeholder(R.drawable.profile_placeholder200x200).into(holder.imgUserProfile);
        } else {
            PicassoTrustAll.getInstance(mContext).load(R.drawable.profile_placeholder200x200).into(holder.imgUserProfile);
        }

        // The handle is the text before the first "@" in the email, so "jo@x" shows "@jo". An
        // email that starts with "@" gives an empty first part and clears the text. user.email
        // must be non-null.
        String[] emailSplitArr = user.email.split("@");
        if ((emailSplitArr[0] != null) && (!emailSplitArr[0].equals(""))) {
            holder.txtUserName.setText(String.format("@%s", emailSplitArr[0]));
        } else {
            holder.txtUserName.setText("");
        }

        if (user.name != null && !user.name.equals("")) {
            holder.txtDisplayName.setText(Utility.decodeRawUrl(user.name));
        } else {
            holder.txtDisplayName.setText("");
        }
    }

    @NonNull
    @Override
    public GroupListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The inflater is built from the stored context on each call and kept in the field.
        inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.item_share_post, parent, false);
        return new GroupListAdapter.ViewHolder(view);

    }


    /**
     * Looks up the item_share_post views once per holder and shows the selection checkbox.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView imgUserProfile;
        private ImageView imgProfileVerified;
        private RelativeLayout relUserHeader;
        private TextView txtUserName, txtDisplayName;
        private Button btnSend;
        private CheckBox cbProfileSelect;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            relUserHeader = itemView.findViewById(R.id.relUserHeader);
            txtUserName = itemView.findViewById(R.id.txtUserName);
            txtDisplayName = itemView.findViewById(R.id.txtDisplayName);
            imgProfileVerified = itemView.findViewById(R.id.imgProfileVerified);
            imgUserProfile = itemView.findViewById(R.id.imgUserProfile);
            btnSend = itemView.findViewById(R.id.btnSend);
            cbProfileSelect = itemView.findViewById(R.id.cbProfileSelect);
            cbProfileSelect.setVisibility(View.VISIBLE);

        }
    }
}
