/*
 * Binds a list of Friend entries into swipeable chat rows, using the one-to-one layout or the
 * group layout according to each entry's isGroup flag. Each bind fills in the name, avatar,
 * last-message preview and a relative time. A one-to-one row with an empty avatar reads the avatar
 * once from the Firebase users table. Tapping a row opens ChatActivity through the host activity
 * for a result, or GroupChatActivity for a group. Tapping the revealed delete area hands removal
 * to the host when it is a MessageActivity. The list and host activity are held by reference, and
 * swipe state lives in a ViewBinderHelper keyed by row position.
 */
package app.com.rebuzz.recyclerviewadapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.com.rebuzz.MessageActivity;
import app.com.rebuzz.R;
import app.com.rebuzz.activity.ChatActivity;
import app.com.rebuzz.activity.GroupChatActivity;
import app.com.rebuzz.activity.RequestMessageActivity;
import app.com.rebuzz.fcmservice.Friend;
import app.com.rebuzz.fcmservice.StaticConfig;
import app.com.rebuzz.utility.Utility;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.chauthai.swipereveallayout.ViewBinderHelper;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.Picasso;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ChatListAdapter extends RecyclerView.Adapter<ChatListAdapter.ViewHolder> {
    private ArrayList<String> groupIds = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;
    /**
     * This is the caller's list itself, not a copy. Row, click and delete handlers index into it
     * by the position captured at bind time, so that position must still be a valid index when a
     * tap arrives.
     */
    List<Friend> friendList;
    private static final String TAG = "ChatListAdapter";
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the constructor's context rather than the parent's. attachToRoot is false
        // because RecyclerView adds the row itself.
        inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.user_chat_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * The host's runtime type changes behaviour: a RequestMessageActivity host locks swiping, a
     * MessageActivity host handles deletions, and openChat starts chats through it for a result.
     */
    Activity mActivity;

    public ChatListAdapter(Context context, Activity activity, List<Friend> friendList) {
        this.friendList = friendList;
        this.context = context;
        mActivity = activity;
        // binderHelper is set by its field initializer, which runs before this body even though
        // the field is declared further down, so it is usable here. Open-only-one makes opening
        // one row's swipe close any other.
        binderHelper.setOpenOnlyOne(true);
    }

    /**
     * Produces the string that formatToYesterdayOrToday parses back. Both use this same pattern
     * and the default locale, so the round trip loses only seconds and milliseconds.
     */
    private String getDate(long timeStamp) {
        Date date = new Date(timeStamp);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE hh:mma MMM d, yyyy");
        return simpleDateFormat.format(date);
    }

    /**
     * Long form for dates older than yesterday: the day, the full month name and the year.
     */
    private String getDateFormat(long timeStamp) {
        Date date = new Date(timeStamp);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMMM yyy");
        return simpleDateFormat.format(date);
    }

    /**
     * Parses a getDate string and compares its calendar year and day-of-year with now and with now
     * minus one day. The same day gives only the time, so 14:05 becomes "2:05 PM". The previous
     * day gives "Yesterday", and anything else, including future days, goes to getDateFormat.
     * Because yesterday comes from Calendar.add, on the first day of a year it carries the
     * previous year and that year's last day, so the check still matches across the boundary.
     * Throws ParseException when the string does not fit the pattern.
     */
    @SuppressLint("SimpleDateFormat")
    public String formatToYesterdayOrToday(String date) throws ParseException {
        Date dateTime = new SimpleDateFormat("EEE hh:mma MMM d, yyyy").parse(date);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dateTime);
        Calendar today = Calendar.getInstance();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        DateFormat timeFormatter = new SimpleDateFormat("h:mm a");
        if (calendar.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                && calendar.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)) {
            return timeFormatter.format(dateTime);
        } else if (calendar.get(Calendar.YEAR) == yesterday.get(Calendar.YEAR)
                && calendar.get(Calendar.DAY_OF_YEAR) == yesterday.get(Calendar.DAY_OF_YEAR))
            return "Yesterday";
        else return getDateFormat(dateTime.getTime());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are bound.
        return (friendList != null) ? friendList.size() : 0;
    }

    /**
     * Formats only the clock time, so a timestamp at 09:30 gives "9:30 AM".
     */
    public String getMessageTime(long timeStamp) {
        Date date = new Date(timeStamp);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("h:mm a");
        return simpleDateFormat.format(date);
    }

    public void setGroupIds(ArrayList<String> groups) {
        groupIds = groups;
    }

    /**
     * Closes this row's swipe first, then packs the name, id, room id, avatar and the Friend
     * object at pos into the intent. The id also goes in a one-element CharSequence list under the
     * chat-id key. The chat starts through mActivity with ACTION_START_CHAT so the host receives
     * the result, and isAlreadyFriend is always true from here. pos must still point to the same
     * entry in friendList.
     */
    public void openChat(int pos, String friendNameStr, String id, String idRoom, String avatar, View view) {
        binderHelper.closeLayout(pos+"hello");
        Intent intentChat = new Intent(context, ChatActivity.class);
        intentChat.putExtra(StaticConfig.INTENT_KEY_CHAT_FRIEND, friendNameStr);
        intentChat.putExtra("uid", id);
        ArrayList<CharSequence> idFriend = new ArrayList<>();
        idFriend.add(id);
        intentChat.putCharSequenceArrayListExtra(StaticConfig.INTENT_KEY_CHAT_ID, idFriend);
        intentChat.putExtra(StaticConfig.INTENT_KEY_CHAT_ROOM_ID, idRoom);
        intentChat.putExtra(StaticConfig.INTENT_KEY_USER_DATA, friendList.get(pos));
        intentChat.putExtra("avatar", avatar);
        intentChat.putExtra("isAcceptMsg", friendList.get(pos).isAcceptMsg);
        intentChat.putExtra(StaticConfig.INTENT_KEY_PROFILE_USER_ID, friendList.get(pos).user_profile_id);
        intentChat.putExtra("isAlreadyFriend", true);
        intentChat.putExtra("lastReadMsg", friendList.get(pos).lastReadMsg);
        mActivity.startActivityForResult(intentChat, MessageActivity.ACTION_START_CHAT);

    }

    /**
     * Branches set visibility and style explicitly because a recycled holder keeps the state of
     * the row it last showed. The delete handler is attached last, for both kinds of row.
     */
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final String name, id, idRoom, avatar;
        boolean isOnline;
        // Swipe state is tracked per row under "<position>hello"
        binderHelper.bind(holder.swipe_layout,position+"hello");
        // Rows inside a RequestMessageActivity cannot be swiped open, so their delete area is
        // never revealed.
        if (mActivity instanceof RequestMessageActivity){
            binderHelper.lockSwipe(position+"hello");
        }
        if (!friendList.get(position).isGroup) {
            name = friendList.get(position).name;
            id = friendList.get(position).id;
            idRoom = friendList.get(position).idRoom;
            avatar = friendList.get(position).avatar;
            isOnline = friendList.get(position).status.isOnline;
            // An empty name clears the text rather than leaving a recycled holder's previous name.
            if (!"".equals(name))
                holder.txtChatUserName.setText(Utility.decodeRawUrl(name));
            else
                holder.txtChatUserName.setText("");
            // isOnline comes from the entry's status object and alone decides whether the online
            // indicator shows.
            if (isOnline) {
                holder.imgIsOnline.setVisibility(View.VISIBLE);
            } else {
                holder.imgIsOnline.setVisibility(View.GONE);
            }
            if (!"".equals(avatar)) {
                Picasso.get().load(avatar).placeholder(R.drawable.profile_placeholder200x200).into(holder.imgChatUserPic);
            } else {
                // Cancels any pending Picasso load still aimed at this recycled image view, so it
                // cannot replace the placeholder set next.
                Picasso.get().cancelRequest(holder.imgChatUserPic);
                holder.imgChatUserPic.setImageResource(R.drawable.profile_placeholder200x200);
                // Reads the avatar once from "<users table>/<id>/avatar". The reply arrives later,
                // so the image is filled asynchronously; a null value changes nothing.
                FirebaseDatabase.getInstance().getReference().child(Utility.FCM_USR_TABLE_NAME + "/" + id + "/avatar").addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot postSnapshot) {
                        if (postSnapshot.getValue() != null) {
                            String userImage = (String) postSnapshot.getValue();
                            // Skips the default base64 marker value, and loads only if the holder
                            // still shows this position, since it may have been rebound to another
                            // entry before the reply came.
                            if (!userImage.equals(StaticConfig.STR_DEFAULT_BASE64) && holder.getAdapterPosition() == position) {
                                Picasso.get().load(userImage).placeholder(R.drawable.profile_placeholder200x200).into(holder.imgChatUserPic);
                            }
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                    }
                });
            }

            // The listener receives the position and the values read above; they stay fixed until
            // the row is bound again.
            holder.relMainChatItem.setOnClickListener(new ChatItemClickListener(this,position,name,id,idRoom,avatar));
            holder.txtChatTime.setVisibility(View.VISIBLE);

            try {
                // message.timestamp is cast to Long, formatted with getDate and parsed back to
                // choose today, yesterday or a full date. A parse failure is only logged and
                // leaves the time text unchanged.
                holder.txtChatTime.setText(formatToYesterdayOrToday(getDate((Long) friendList.get(position).message.timestamp)));
            } catch (ParseException e) {
                Log.e(TAG, "onBindViewHolder: " + e.getMessage());
            }
            // msgType "gif" and "image" are matched case-sensitively and show the media label.
            // "buzz" is matched ignoring case and shows only the buzz badge. Any other type shows
            // the text preview when the text is non-empty.
            if (!friendList.get(position).message.msgType.equals("gif") && !friendList.get(position).message.msgType.equals("image")) {
                if (friendList.get(position).message.msgType.equalsIgnoreCase("buzz")) {
                    holder.txtChatMsg.setVisibility(View.GONE);
                    holder.rel_gif.setVisibility(View.GONE);
                    holder.rel_buzz.setVisibility(View.VISIBLE);
                } else if (friendList.get(position).message.text.length() > 0) {
                    holder.txtChatMsg.setVisibility(View.VISIBLE);
                    holder.rel_gif.setVisibility(View.GONE);
                    holder.rel_buzz.setVisibility(View.GONE);
                    // A preview that starts with the friend's id has that prefix cut off and is
                    // set bold along with the name. For example, id "42" and text "42hi" show
                    // "hi".
                    if (friendList.get(position).message.text.startsWith(id)) {
                        holder.txtChatMsg.setText(friendList.get(position).message.text.substring((id + "").length()));
                        holder.txtChatMsg.setTypeface(Typeface.DEFAULT_BOLD);
                        holder.txtChatUserName.setTypeface(Typeface.DEFAULT_BOLD);
                    } else {
                        holder.txtChatMsg.setText(friendList.get(position).message.text);
                        holder.txtChatMsg.setTypeface(Typeface.DEFAULT);
                        holder.txtChatUserName.setTypeface(Typeface.DEFAULT);
                    }

                    // Read state only picks the preview colour. Both branches reset the preview to
                    // the default typeface, so after this only the name can stay bold.
                    if (friendList.get(position).hasRead) {
                        holder.txtChatMsg.setTextColor(context.getResources().getColor(R.color.textColor));
                        holder.txtChatMsg.setTypeface(Typeface.DEFAULT);
                    } else {
                        holder.txtChatMsg.setTextColor(context.getResources().getColor(R.color.colorAccent));
                        holder.txtChatMsg.setTypeface(Typeface.DEFAULT);
                    }
                }
            } else {
                holder.txtChatMsg.setVisibility(View.GONE);
                holder.rel_buzz.setVisibility(View.GONE);
                holder.rel_gif.setVisibility(View.VISIBLE);
                String mediaType = "";
                // Any media type other than "gif" here is "image", which is labelled "Photo".
                if (friendList.get(position).message.msgType.equals("gif")) {
                    mediaType = "GIF";
                } else {
                    mediaType = "Photo";
                }
                holder.txtMediaType.setText(mediaType);
            }
        } else {
            final Friend friend = friendList.get(position);

            // Group admins' rows cannot be swiped, which matches the delete handler returning
            // early for admin groups.
            if (friend.isGroupAdmin){
                binderHelper.lockSwipe(position+"hello");
            }
            // Group names are checked for null as well as empty before decoding.
            if (friend.name != null && !friend.name.equals("")) {
                holder.txtChatUserName.setText(Utility.decodeRawUrl(friend.name));
            } else {
                holder.txtChatUserName.setText("");
            }

            if (friend.avatar != null && !friend.avatar.equals("")) {
                Picasso.get().load(friend.avatar).placeholder(R.drawable.placeholder_group).into(holder.imgChatUserPic);
            } else {
                Picasso.get().load(R.drawable.placeholder_group).placeholder(R.drawable.profile_placeholder200x200).into(holder.imgChatUserPic);
            }

            if (!friendList.get(position).message.msgType.equals("gif") && !friendList.get(position).message.msgType.equals("image")) {
                if (friendList.get(position).message.msgType.equalsIgnoreCase("buzz")) {
                    holder.txtChatMsg.setVisibility(View.GONE);
                    holder.rel_gif.setVisibility(View.GONE);
                    holder.rel_buzz.setVisibility(View.VISIBLE);
                } else {
                    // A null or empty text hides all three preview views, leaving only name,
                    // avatar and time.
                    if (friend.message.text != null && !friend.message.text.equals("")) {
                        holder.txtChatMsg.setText(friend.message.text);
                        holder.txtChatMsg.setVisibility(View.VISIBLE);
                        holder.rel_buzz.setVisibility(View.GONE);
                        holder.rel_gif.setVisibility(View.GONE);
                    } else {
                        holder.txtChatMsg.setVisibility(View.GONE);
                        holder.rel_buzz.setVisibility(View.GONE);
                        holder.rel_gif.setVisibility(View.GONE);
                    }
                }
            } else {
                holder.txtChatMsg.setVisibility(View.GONE);
                holder.rel_buzz.setVisibility(View.GONE);
                holder.rel_gif.setVisibility(View.VISIBLE);

                String mediaType = "";
                if (friendList.get(position).message.msgType.equals("gif")) {
                    mediaType = "GIF";
                } else {
                    mediaType = "Photo";
                }
                holder.txtMediaType.setText(mediaType);
            }
            // Group previews always use the normal text colour, because this branch never looks at
            // hasRead.
            holder.txtChatMsg.setTextColor(context.getResources().getColor(R.color.textColor));
            // The time shows only when the status timestamp exists, but the value formatted is the
            // message timestamp. Any exception, including a failed cast or parse, clears the text.
            if (friend.status.timestamp != null) {
                try {
                    holder.txtChatTime.setText(formatToYesterdayOrToday(getDate((Long) friendList.get(position).message.timestamp)));
                } catch (Exception e) {
                    holder.txtChatTime.setText("");
                }
            } else {
                holder.txtChatTime.setText("");
            }

            // Groups open with a plain startActivity on the adapter's context, so no result
            // returns to the host. Only the name, isAcceptMsg and room id are passed.
            holder.relMainChatItem.setOnClickListener(v -> {
                binderHelper.closeLayout(position+"hello");
                Intent mIntent = new Intent(context, GroupChatActivity.class);
                mIntent.putExtra(StaticConfig.INTENT_KEY_CHAT_FRIEND, friend.name);
                mIntent.putExtra("isAcceptMsg", friend.isAcceptMsg);
                mIntent.putExtra(StaticConfig.INTENT_KEY_CHAT_ROOM_ID, friend.idRoom);
                context.startActivity(mIntent);
            });
            // Groups have no online indicator, so it is hidden in case the holder last showed an
            // online friend.
            holder.imgIsOnline.setVisibility(View.GONE);
        }
        // Reads friendList at tap time using the bound position: a group is removed by its room
        // id, a friend by their user id.
        holder.delete_layout.setOnClickListener(view -> {
            String idRemove = "";
            boolean isGroup = false, isGroupAdmin = false;
            if (friendList.get(position).isGroup) {
                idRemove = friendList.get(position).idRoom;
                isGroup = true;
                isGroupAdmin = friendList.get(position).isGroupAdmin;
            } else {
                idRemove = friendList.get(position).id;
            }
            // The swipe closes before any other action, so it also closes when the host is not a
            // MessageActivity and nothing else happens.
            binderHelper.closeLayout(position+"hello");
            // Only a MessageActivity host handles removal. A one-to-one chat is removed at once,
            // without a dialog.
            if (mActivity instanceof MessageActivity) {
                if (isGroup) {
                    // Group admins cannot leave their group from here
                    if (isGroupAdmin) {
                        return;
                    } else {
                        String finalIdRemove = idRemove;
                        boolean finalIsGroup = isGroup;
                        // Leaving a group needs confirmation. LeaveGroupConfirmation calls
                        // removeFriendList only when the dialog's callback receives true.
                        Utility.showDialogOkCancel(mActivity, "Are you sure want to leave this group?", new LeaveGroupConfirmation(ChatListAdapter.this, finalIdRemove, finalIsGroup), false);
                    }
                } else
                    ((MessageActivity) mActivity).removeFriendList(idRemove, isGroup);
            }
        });
    }


    /**
     * Caches the row's child views once per inflated layout. main_layout is the tap target for
     * opening a chat, and delete_layout is the area revealed by swiping.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgIsOnline;
        private ImageView imgChatUserPic;
        private TextView txtChatUserName;
        private TextView txtChatTime;
        private TextView txtMediaType;
        private TextView txtChatMsg;
        private RelativeLayout rel_gif;
        private RelativeLayout rel_buzz;
        private SwipeRevealLayout swipe_layout;
        private FrameLayout delete_layout;
        private FrameLayout relMainChatItem;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imgChatUserPic = itemView.findViewById(R.id.imgChatUserPic);
            txtChatUserName = itemView.findViewById(R.id.txtChatUserName);
            txtChatTime = itemView.findViewById(R.id.txtChatTime);
            txtChatMsg = itemView.findViewById(R.id.txtChatMsg);
            relMainChatItem = itemView.findViewById(R.id.main_layout);
            rel_gif = itemView.findViewById(R.id.rel_gif);
            rel_buzz = itemView.findViewById(R.id.rel_buzz);
            txtMediaType = itemView.findViewById(R.id.txtMediaType);
            imgIsOnline = itemView.findViewById(R.id.imgIsOnline);
            swipe_layout = itemView.findViewById(R.id.swipe_layout);
            delete_layout = itemView.findViewById(R.id.delete_layout);
        }
    }
    /**
     * Keeps each row's open or closed swipe state under its string key, so a recycled holder shows
     * the state of the entry it is now bound to.
     */
    private final ViewBinderHelper binderHelper = new ViewBinderHelper();

    /**
     * Dialog callback holding the id and group flag to remove. Casting mActivity to
     * MessageActivity holds because this object is only created inside the MessageActivity check.
     */
    static class LeaveGroupConfirmation implements Utility.DialogCallBack {
        final ChatListAdapter adapter;
        final String idRemove;
        final boolean isGroup;

        LeaveGroupConfirmation(
                final ChatListAdapter adapter,
                final String idRemove,
                final boolean isGroup
        )
        {
            this.adapter = adapter;
            this.idRemove = idRemove;
            this.isGroup = isGroup;
        }

        @Override
        public void isClick(final boolean isClick)
        {
            // A false click does nothing, so the group stays in the list.
            if (isClick) {
                ((MessageActivity)this.adapter.mActivity).removeFriendList(this.idRemove, this.isGroup);
            }
        }
    }


}
