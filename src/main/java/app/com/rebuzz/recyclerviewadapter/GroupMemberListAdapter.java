/*
 * Lists group members with their name, an online dot, an avatar and an admin label on the first
 * row, and lets an admin remove any other member. move reorders the backing list and notifies the
 * view, and setAdmin turns on removal by tap. A confirmed removal is passed to the hosting
 * GroupInfoActivity with the member id, the row position and "admin".
 */
package app.com.rebuzz.recyclerviewadapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.com.rebuzz.R;
import app.com.rebuzz.activity.GroupInfoActivity;
import app.com.rebuzz.fcmservice.Friend;
import app.com.rebuzz.utility.Utility;

import com.squareup.picasso.Picasso;

import java.util.List;

public class GroupMemberListAdapter extends RecyclerView.Adapter<GroupMemberListAdapter.ViewHolder> {

    private static final String TAG = "ChatListAdapter";
    private LayoutInflater inflater;
    List<Friend> friends;
    private Context context;
    Activity mActivity;
    /**
     * Stays false until setAdmin(true) is called; while it is false, row taps do nothing.
     */
    private boolean isAdmin = false;

    public GroupMemberListAdapter(Context context, Activity mActivity, List<Friend> friends) {
        this.friends = friends;
        this.context = context;
        this.mActivity = mActivity;
    }


    @Override
    public int getItemCount() {
        return friends != null ? friends.size() : 0;
    }

    /**
     * Moves an entry and keeps the RecyclerView in step. When moving down, the removal shifts
     * later entries up by one, so the insert index is to - 1: a move from 1 to 4 removes index 1
     * and inserts at 3, reported as a move from 1 to 3. Moving up inserts at to unchanged.
     */
    public void move(int from, int to) {
        final Friend movedFriend = friends.remove(from);
        final int target = to > from ? to - 1 : to;
        friends.add(target, movedFriend);
        notifyItemMoved(from, target);

    }

    public void setAdmin(boolean isAdmin) {
        this.isAdmin = isAdmin;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        String memberName = friends.get(position).name;
        final String receiverId = friends.get(position).id;
        String idRoom = friends.get(position).idRoom;
        String avatar = friends.get(position).avatar;

        // Each member must have a non-null status, or reading isOnline throws.
        boolean isOnline = friends.get(position).status.isOnline;

        // An empty name clears the text; other values are decoded with Utility.decodeRawUrl.
        if (!"".equals(memberName)) {
            holder.txtChatUserName.setText(Utility.decodeRawUrl(memberName));
        } else {
            holder.txtChatUserName.setText("");
        }

        if (isOnline) {
            holder.imgIsOnline.setVisibility(View.VISIBLE);
        } else {
            holder.imgIsOnline.setVisibility(View.GONE);
        }

        if (!"".equals(avatar)) {
            Picasso.get().
                    load(avatar).
                    placeholder(R.drawable.profile_placeholder200x200).
                    into(holder.imgChatUserPic);
        } else {
            Picasso.get().
                    load(R.drawable.profile_placeholder200x200).
                    placeholder(R.drawable.profile_placeholder200x200).
                    into(holder.imgChatUserPic);
        }


        // The first row is always labelled as group admin, whatever member sits there.
        if (position == 0) {
            holder.txtGroupAdmin.setVisibility(View.VISIBLE);
        } else {
            holder.txtGroupAdmin.setVisibility(View.GONE);
        }

        // The position is read at tap time rather than taken from the bind. Taps on a row that is
        // being removed are ignored, and a moved row uses its current index. Row 0, the admin row,
        // can't be removed.
        holder.relMainChatItem.setOnClickListener(v -> {
            final int pos = holder.getAdapterPosition();
            if (isAdmin && pos != RecyclerView.NO_POSITION && pos != 0) {
                // mActivity must be a GroupInfoActivity, since a confirmed removal casts it to
                // call removeUser with the member's id and position.
                Utility.showDialogGroupDelet(mActivity, "Remove "+holder.txtChatUserName.getText().toString()+" from this group?", new Utility.DialogCallBack() {
                    @Override
                    public void isClick(boolean isDelete) {
                        if (isDelete) {
                            ((GroupInfoActivity) mActivity).removeUser(friends.get(pos).id, pos, "admin");
                        }
                    }
                });
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.group_member_item, parent, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView imgChatUserPic, imgIsOnline;
        private TextView txtChatUserName, txtGroupAdmin;
        private RelativeLayout relMainChatItem;

        public ViewHolder(@NonNull View view) {
            super(view);
            imgChatUserPic = view.findViewById(R.id.imgChatUserPic);
            txtChatUserName = view.findViewById(R.id.txtChatUserName);
            txtGroupAdmin = view.findViewById(R.id.txtGroupAdmin);
            imgIsOnline = view.findViewById(R.id.imgIsOnline);
            relMainChatItem = view.findViewById(R.id.relMainChatItem);

        }
    }
}
