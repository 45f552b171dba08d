/*
 * Shows a selectable list of users and groups as share targets, one item_share_post row per
 * PaginatedData entry. No selection state is kept here. Each bind asks the host activity whether
 * the row's user or group id is selected and sets the checkbox to match. Each checkbox tap hands
 * the id and row position back to the host's toggle method. User rows work with either a
 * SharePostActivity or a CreateGroupActivity host, while group rows call SharePostActivity methods
 * only.
 */
package app.com.rebuzz.recyclerviewadapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import app.com.rebuzz.activity.CreateGroupActivity;
import app.com.rebuzz.activity.ProfileActivity;
import app.com.rebuzz.activity.SharePostActivity;
import app.com.rebuzz.model.PaginatedData;
import app.com.rebuzz.utility.Utility;

import com.squareup.picasso.Picasso;

import java.util.List;

public class SharePostAdapter extends RecyclerView.Adapter<SharePostAdapter.VHItem> {

    private List<PaginatedData> paginatedDataList;
    private LayoutInflater mInflater;
    private Context mContext;
    private Activity mActivity;

    private static final String TAG = "SharePostAdapter";
    private int userId = 0;
    private String from = "";

    /**
     * The inflater is fetched from the given context once and reused by every onCreateViewHolder
     * call. The list is held by reference, so changes the caller makes show after a notify call.
     */
    public SharePostAdapter(Context context, Activity activity, List<PaginatedData> paginatedDataList, String from) {
        this.mContext = context;
        this.mActivity = activity;
        this.paginatedDataList = paginatedDataList;
        this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.from = from;
    }

    /**
     * Every row uses the same layout and views, whether it shows a user or a group;
     * onBindViewHolder decides which fields are filled.
     */
    public class VHItem extends RecyclerView.ViewHolder {

        private RelativeLayout relUserHeader;
        private TextView  txtUserName, txtDisplayName;
        private ImageView imgProfileVerified, imgUserProfile;
        private Button btnSend;
        CheckBox profileCheckBox;

        public VHItem(@NonNull View itemView) {
            super(itemView);
            // relUserHeader, txtUserName, txtDisplayName, imgProfileVerified, imgUserProfile
            relUserHeader = itemView.findViewById(R.id.relUserHeader);
            txtUserName = itemView.findViewById(R.id.txtUserName);
            txtDisplayName = itemView.findViewById(R.id.txtDisplayName);
            imgProfileVerified = itemView.findViewById(R.id.imgProfileVerified);
            imgUserProfile = itemView.findViewById(R.id.imgUserProfile);
            btnSend = itemView.findViewById(R.id.btnSend);
            profileCheckBox = itemView.findViewById(R.id.cbProfileSelect);
            // The checkbox is made visible on every holder, so each row can be picked.
            profileCheckBox.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public int getItemCount() {
        return paginatedDataList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull VHItem holder, int position) {
        final PaginatedData paginatedData = paginatedDataList.get(position);

        // A row is a user row when the entry is non-null and not a group; a null entry skips both
        // branches.
        if(paginatedData != null && !paginatedData.isGroup()){

            // A missing or empty image URL loads the placeholder drawable directly, so a recycled
            // view gets a new image on every bind.
            if(paginatedData.getUserImage() != null && !paginatedData.getUserImage().equals("")){
                Picasso.get()
                        .load(paginatedData.getUserImage())
                        .placeholder(R.drawable.profile_placeholder200x200)
                        .into(holder.imgUserProfile);
            }else{
                Picasso.get()
                        .load(R.drawable.profile_placeholder200x200)
                        .into(holder.imgUserProfile);
            }

            if(paginatedData.getUsername() != null && !paginatedData.getUsername().equals("")){
                // For example the username abc shows as @abc; a null or empty name clears the
                // text, which matters because holders are recycled.
                holder.txtUserName.setText(String.format("@%s", paginatedData.getUsername()));
            }else{
                holder.txtUserName.setText("");
            }

            if(paginatedData.getDisplayName() != null && !paginatedData.getDisplayName().equals("")){
                // The display name goes through Utility.decodeRawUrl before it is shown.
                String decodeFullName = Utility.decodeRawUrl(paginatedData.getDisplayName());
                holder.txtDisplayName.setText(decodeFullName);
            }else{
                holder.txtDisplayName.setText("");
            }

            // Only a value of exactly 1 shows the verified badge; any other value hides it.
            if(paginatedData.getProfile_verified() == 1){
                holder.imgProfileVerified.setVisibility(View.VISIBLE);
            }else{
                holder.imgProfileVerified.setVisibility(View.GONE);
            }


            holder.relUserHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This local shadows the adapter's userId field. A null or 0 id leaves it at
                    // 0, and then the tap opens nothing; otherwise ProfileActivity gets the id
                    // under the user_id extra.
                    int userId = 0;
                    if(paginatedData.getUserId() != null && paginatedData.getUserId() != 0){
                        userId = paginatedData.getUserId();
                    }

                    if(userId != 0){
                        Intent intent = new Intent(mActivity, ProfileActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("user_id", userId);
                        mActivity.startActivity(intent);
                    }
                }
            });

            // The checked state is set on every bind from the host's record, since a recycled
            // checkbox would otherwise keep the previous row's state. With any other host it is
            // left untouched.
            if (mActivity instanceof SharePostActivity) {
                if (((SharePostActivity) mActivity).isSelected(paginatedData.getUserId())) {
                    holder.profileCheckBox.setChecked(true);
                } else {
                    holder.profileCheckBox.setChecked(false);
                }
            } else if(mActivity instanceof CreateGroupActivity){
                if (((CreateGroupActivity) mActivity).isSelected(paginatedData.getUserId())) {
                    holder.profileCheckBox.setChecked(true);
                } else {
                    holder.profileCheckBox.setChecked(false);
                }
            }

            // An OnClickListener rather than a checked-change listener is used, so the setChecked
            // calls above fire no toggle. The position passed is the one captured at bind time.
            holder.profileCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mActivity instanceof SharePostActivity) {
                        ((SharePostActivity) mActivity).toggleSelection(paginatedData.getUserId(), position);
                    }else if (mActivity instanceof CreateGroupActivity) {
                        ((CreateGroupActivity) mActivity).toggleSelection(paginatedData.getUserId(), position);
                    }
                }
            });


        }else{
            // Group rows reuse the user views: the group image and group name fill the picture and
            // the display name.
            if(paginatedData != null){

                if(paginatedData.getGroupImage() != null && !paginatedData.getGroupImage().equals("")){
                    Picasso.get()
                            .load(paginatedData.getGroupImage())
                            .placeholder(R.drawable.placeholder_group)
                            .into(holder.imgUserProfile);
                }else{
                    Picasso.get()
                            .load(R.drawable.placeholder_group)
                            .into(holder.imgUserProfile);
                }

                if(paginatedData.getGroupName() != null && !paginatedData.getGroupName().equals("")){
                    String decodeGroupName = Utility.decodeRawUrl(paginatedData.getGroupName());
                    holder.txtDisplayName.setText(decodeGroupName);
                }else{
                    holder.txtDisplayName.setText("");
                }


                // Group rows cast the host to SharePostActivity with no type check, so they need
                // that host. Their ids are looked up with isSelectedGroups, not isSelected.
                if (((SharePostActivity) mActivity).isSelectedGroups(paginatedData.getGroup_id())) {
                    holder.profileCheckBox.setChecked(true);
                } else {
                    holder.profileCheckBox.setChecked(false);
                }

                // A group toggle passes the group's FcmGroupId as well as its id and position.
                holder.profileCheckBox.setOnClickListener(view -> {
                    ((SharePostActivity) mActivity).toggleSelectionGroup(
                            paginatedData.getGroup_id(),
                            position,
                            paginatedData.getFcmGroupId()
                    );
                });

                // These clear what a user row may have left on a recycled holder: the username
                // text, the badge and the profile click listener.
                holder.txtUserName.setText("");
                holder.imgProfileVerified.setVisibility(View.GONE);
                holder.relUserHeader.setOnClickListener(null);

            }

        }


    }

    @NonNull
    @Override
    public VHItem onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is still passed
        // so the layout params of item_share_post apply.
        View view = mInflater.inflate(R.layout.item_share_post, parent, false);
        return new VHItem(view);
    }
}
