/*
 * Lists the current user's pending message requests: entries under the user's node in the friend
 * table whose isAcceptMsg equals 1. A persistent listener on that node schedules a rebuild 800 ms
 * after each change. The rebuild clears both lists, increments rebuildGeneration, and starts one
 * single-value lookup per request, fetching either a user profile or group info.
 * frndInfoSizeRuntimeStatus counts the lookups still outstanding, and the reply that brings it to
 * zero sorts the list newest first and refreshes the adapter. Replies carrying an older generation
 * are ignored, and onDestroy detaches the listener and drops any pending rebuild.
 */
package app.com.rebuzz.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.com.rebuzz.R;
import app.com.rebuzz.fcmservice.AuthUtils;
import app.com.rebuzz.fcmservice.Friend;
import app.com.rebuzz.fcmservice.MyObject;
import app.com.rebuzz.fcmservice.StaticConfig;
import app.com.rebuzz.recyclerviewadapter.ChatListAdapter;
import app.com.rebuzz.utility.ReBuzzPrefereance;
import app.com.rebuzz.utility.Utility;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class RequestMessageActivity extends AppCompatActivity {

    private static final String TAG = "RequestMessageActivity";
    /**
     * Public and static, so it can be read without an instance; it is true from onStart until
     * onStop.
     */
    public static boolean active = false;
    public static int ACTION_START_CHAT = 1;
    ChatListAdapter adapter;
    /**
     * Comma-terminated list of profile uids, one appended per friend actually added, such as
     * "12,40,". It is reset on every non-empty data change, before the delayed rebuild runs.
     */
    String friendUidList = "";
    @BindView(R.id.recyclerViewPeople)
    RecyclerView recyclerViewPeople;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.progressBarLoadMore)
    ProgressBar progressBarLoadMore;
    @BindView(R.id.txtNoDataFound)
    TextView txtNoDataFound;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.img_message)
    ImageView img_message;
    @BindView(R.id.img_close)
    ImageView img_close;

    private ReBuzzPrefereance prefManager;
    private Activity mActivity;
    private Context mContext;
    private AuthUtils authUtils;
    private ArrayList<MyObject> requestListFriendID = null;
    /**
     * Holds the most recently scheduled rebuild, so that both a newer change and onDestroy can
     * cancel it.
     */
    Runnable refreshTask;
    Handler refreshHandler = new Handler();
    ValueEventListener friendListListener;
    /**
     * Number of profile or group lookups in the current rebuild that have not yet answered; set to
     * the request count before any lookup starts.
     */
    private int frndInfoSizeRuntimeStatus = 0;
    /**
     * Each rebuild increments this, and every lookup captures the value it started with. A reply
     * from a superseded rebuild therefore neither adds an item nor decrements the newer rebuild's
     * counter.
     */
    private int rebuildGeneration = 0;
    private DatabaseReference dbRefreance;
    private List<Friend> friendList = new ArrayList<>();

    /**
     * Sorts ascending by message timestamp and then reverses, giving newest first. For example,
     * timestamps 100, 300 and 200 sort to 100, 200, 300 and end as 300, 200, 100.
     */
    private void friendListSorting() {
        Collections.sort(friendList, (friend, t1) -> {
            Date d1 = new Date((long) friend.message.timestamp);
            Date d2 = new Date((long) t1.message.timestamp);
            return d1.compareTo(d2);
        });
        Collections.reverse(friendList);
    }

    // fetch the friend's profile and add it to the request list
    private void loadFriendInfo(final int index) {

        // The entry is taken from requestListFriendID now, so the reply does not depend on the
        // list's later contents.
        final MyObject entry = requestListFriendID.get(index);
        // Captured so the reply can tell whether a newer rebuild has started since this lookup
        // began.
        final int generation = rebuildGeneration;
        final String userId = entry.getFriend_id();
        FirebaseDatabase.getInstance().getReference().child(Utility.FCM_USR_TABLE_NAME + "/" + userId)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        if (generation != rebuildGeneration) return;
                        // The decrement comes before any parsing, so an entry whose profile is
                        // missing or unusable still counts as answered but adds nothing.
                        frndInfoSizeRuntimeStatus--;
                        if (dataSnapshot.getValue() != null) {
                            HashMap mapUserInfo = (HashMap) dataSnapshot.getValue();
                            Friend friend = new Friend();
                            friend.name = (String) mapUserInfo.get("name");
                            friend.email = (String) mapUserInfo.get("email");
                            friend.avatar = (String) mapUserInfo.get("avatar");
                            friend.id = userId;
                            // A friend is added only when a uid is present and parses as an int.
                            // Otherwise user_profile_id is set to 0 and the friend is dropped; for
                            // example, a uid of "abc" throws NumberFormatException and is skipped.
                            if (mapUserInfo.get("uid") != null) {
                                try {
                                    friend.user_profile_id = Integer.parseInt((String) Objects.requireNonNull(mapUserInfo.get("uid")));
                                    // The room id joins the two uids with the greater one, by
                                    // String.compareTo, first, so both users compute the same id.
                                    // For example, UIDs "a" and "b" give "ba" from either side.
                                    friend.idRoom = StaticConfig.UID.compareTo(userId) > 0 ? (StaticConfig.UID + userId) : (userId + StaticConfig.UID);
                                    friend.message.timestamp = entry.getTimestamp();
                                    friend.message.text = entry.getMessage();
                                    friend.message.msgType = entry.getMsgType();
                                    friend.hasRead = entry.isHasRead();
                                    friend.isAcceptMsg = entry.getIsAcceptMsg();
                                    // add to rv list
                                    friendList.add(friend);
                                    friendUidList = friendUidList + (String) mapUserInfo.get("uid") + ",";
                                } catch (NumberFormatException e) {
                                    friend.user_profile_id = 0;
                                }
                            } else {
                                friend.user_profile_id = 0;
                            }
                        }
                        // Only the reply that brings the counter to zero sorts and refreshes the
                        // list; it hides the no-data text even if nothing was added.
                        if (frndInfoSizeRuntimeStatus == 0) {
                            friendListSorting();
                            adapter.notifyDataSetChanged();
                            progressBar.setVisibility(View.GONE);
                            txtNoDataFound.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                        // A failed lookup still counts down, so one error cannot leave the list
                        // waiting forever.
                        if (generation != rebuildGeneration) return;
                        progressBar.setVisibility(View.GONE);
                        frndInfoSizeRuntimeStatus--;
                        if (frndInfoSizeRuntimeStatus == 0) {
                            friendListSorting();
                            adapter.notifyDataSetChanged();
                            progressBar.setVisibility(View.GONE);
                            txtNoDataFound.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Creates the adapter over friendList and then starts listening. requestListFriendID must
     * exist before the first rebuild calls clear on it.
     */
    private void getFireBaseUser() {
        adapter = new ChatListAdapter(mContext, mActivity, friendList);
        recyclerViewPeople.setAdapter(adapter);
        requestListFriendID = new ArrayList<>();
        getListFriendUId();
    }

    /**
     * Loads one group's display data from its groupInfo child. Missing message, msgType or
     * timestamp default to "", "text" and 0, and the reply counts down the same counter as the
     * profile lookups.
     */
    private void getGroupInfo(final String groupId) {
        final int generation = rebuildGeneration;
        FirebaseDatabase.getInstance().getReference().child(Utility.FCM_GROUP_TABLE_NAME + "/" + groupId)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if (generation != rebuildGeneration) return;
                        frndInfoSizeRuntimeStatus--;
                        if (dataSnapshot.getValue() != null) {
                            HashMap groupInfo = (HashMap) dataSnapshot.getValue();
                            HashMap groupInfoOther = (HashMap) groupInfo.get("groupInfo");
                            String groupName = (String) groupInfoOther.get("name");
                            String groupAvatar = (String) groupInfoOther.get("avatar");
                            String groupAdmin = (String) groupInfoOther.get("admin");
                            String message = "";
                            String msgType = "text";
                            long timestamp = 0L;
                            if (groupInfoOther.get("message") != null) {
                                message = (String) groupInfoOther.get("message");
                            }
                            if (groupInfoOther.get("msgType") != null) {
                                msgType = (String) groupInfoOther.get("msgType");
                            }
                            if (groupInfoOther.get("timestamp") != null) {
                                // The Firebase client returns whole numbers as Long, which is what
                                // this cast expects.
                                timestamp = (long) groupInfoOther.get("timestamp");
                            }
                            Friend friend = new Friend();
                            friend.message.text = message;
                            friend.message.msgType = msgType;
                            friend.message.timestamp = timestamp;
                            friend.name = groupName;
                            friend.isGroup = true;
                            friend.avatar = groupAvatar;
                            friend.idRoom = groupId;
                            // Marks the current user as group admin only when the stored admin uid
                            // equals StaticConfig.UID.
                            friend.isGroupAdmin = groupAdmin != null && groupAdmin.equals(StaticConfig.UID);
                            friendList.add(friend);
                        }
                        if (frndInfoSizeRuntimeStatus == 0) {
                            friendListSorting();
                            adapter.notifyDataSetChanged();
                            progressBar.setVisibility(View.GONE);
                            txtNoDataFound.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        if (generation != rebuildGeneration) return;
                        progressBar.setVisibility(View.GONE);
                        frndInfoSizeRuntimeStatus--;
                        if (frndInfoSizeRuntimeStatus == 0) {
                            friendListSorting();
                            adapter.notifyDataSetChanged();
                            progressBar.setVisibility(View.GONE);
                            txtNoDataFound.setVisibility(View.GONE);
                        }
                    }
                });
    }

    // get id of friends
    private void getListFriendUId() {
        // Kept in a local variable for the callbacks and also stored in the field, so onDestroy
        // can detach this exact listener.
        final ValueEventListener friendListListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // A null value means the node has no entries at all, so the no-data state is shown
                // right away without scheduling a rebuild.
                if (dataSnapshot.getValue() != null) {
                    friendUidList = "";
                    // Cancelling the pending task before posting a new one collapses a burst of
                    // changes into one rebuild that uses the latest snapshot. For example, changes
                    // at 0 ms and 500 ms produce a single rebuild at about 1300 ms.
                    refreshHandler.removeCallbacks(refreshTask);
                    refreshTask = () -> {
                        Iterator i = ((HashMap) dataSnapshot.getValue()).entrySet().iterator();
                        // Incremented before the lists are cleared, so replies still in flight
                        // from the previous rebuild are ignored from here on.
                        rebuildGeneration++;
                        requestListFriendID.clear();
                        friendList.clear();
                        while (i.hasNext()) {
                            String uid;
                            String message;
                            long timestamp, isAcceptMsg, lastReadMsg;
                            String group_id;
                            boolean hasRead, isGroup;
                            String mediaUrl;
                            String msgType;
                            Map.Entry mapElement = (Map.Entry) i.next();
                            HashMap friendMapInfo = (HashMap) mapElement.getValue();
                            // Any entry that has an isGroup key is treated as a group and kept
                            // only when isAcceptMsg is 1; a missing isAcceptMsg counts as 0.
                            if (friendMapInfo.get("isGroup") != null) { // check for group chat
                                isGroup = (boolean) friendMapInfo.get("isGroup");
                                group_id = String.valueOf(friendMapInfo.get("groupId"));
                                isAcceptMsg = 0;
                                if (friendMapInfo.get("isAcceptMsg") != null) {
                                    isAcceptMsg = (long) friendMapInfo.get("isAcceptMsg");
                                }
                                if (isAcceptMsg == 1) {
                                    requestListFriendID.add(new MyObject(group_id, isGroup, isAcceptMsg));
                                }
                            } else {
                                // String.valueOf turns a missing uid or message into the text
                                // "null". The optional fields fall back to defaults: lastReadMsg
                                // 0, hasRead true, isAcceptMsg 0, msgType "text" and mediaUrl
                                // empty.
                                uid = String.valueOf(friendMapInfo.get("uid"));
                                message = String.valueOf(friendMapInfo.get("message"));
                                timestamp = Utility.getUnixTimeStampDefault();
                                if (friendMapInfo.get("timestamp") != null) {
                                    timestamp = (long) friendMapInfo.get("timestamp");
                                }
                                lastReadMsg = 0;
                                if (friendMapInfo.get("lastReadMsg") != null) {
                                    lastReadMsg = (long) friendMapInfo.get("lastReadMsg");
                                }
                                hasRead = true;
                                if (friendMapInfo.get("hasRead") != null) {
                                    hasRead = (boolean) friendMapInfo.get("hasRead");
                                }
                                // accept msg code...
                                isAcceptMsg = 0;
                                if (friendMapInfo.get("isAcceptMsg") != null) {
                                    isAcceptMsg = (long) friendMapInfo.get("isAcceptMsg");
                                }
                                msgType = "text";
                                if (friendMapInfo.get("msgType") != null) {
                                    msgType = (String) friendMapInfo.get("msgType");
                                }
                                mediaUrl = "";
                                if (friendMapInfo.get("mediaUrl") != null) {
                                    mediaUrl = (String) friendMapInfo.get("mediaUrl");
                                }
                                Date date = new Date(timestamp);
                                // Only entries whose isAcceptMsg is exactly 1 become requests; any
                                // other value, including a missing one, is skipped.
                                if (isAcceptMsg == 1) {
                                    requestListFriendID.add(new MyObject(uid, date, timestamp, lastReadMsg, message, hasRead, msgType, mediaUrl, isAcceptMsg));
                                }
                            }
                        }
                        // The counter is set to the full count before the first lookup is issued,
                        // so it can reach zero only after every lookup has answered.
                        if (requestListFriendID.size() > 0) {
                            frndInfoSizeRuntimeStatus = requestListFriendID.size();
                            // Group entries are looked up by group id, and user entries by their
                            // index in requestListFriendID.
                            for (int i1 = 0; i1 < requestListFriendID.size(); i1++) {
                                if (requestListFriendID.get(i1).isGroup()) { // check group chat
                                    getGroupInfo(requestListFriendID.get(i1).getGroup_id());
                                } else {
                                    loadFriendInfo(i1);
                                }
                            }
                        } else {
                            // No qualifying requests: the no-data text is shown and the adapter
                            // redraws the list that was just cleared.
                            progressBar.setVisibility(View.GONE);
                            txtNoDataFound.setVisibility(View.VISIBLE);
                            adapter.notifyDataSetChanged();
                        }
                    };
                    refreshHandler.postDelayed(refreshTask, 800);
                } else {
                    progressBar.setVisibility(View.GONE);
                    txtNoDataFound.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // A cancelled listener only hides the spinner; the list keeps whatever it already
                // shows.
                progressBar.setVisibility(View.GONE);
            }
        };
        dbRefreance.addValueEventListener(friendListListener);
        RequestMessageActivity.this.friendListListener = friendListListener;
    }

    private void initViews() {

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerViewPeople.setLayoutManager(layoutManager);
        // Points at the current user's node in the friend table. It must be set before
        // getFireBaseUser attaches the listener to it.
        dbRefreance = FirebaseDatabase.getInstance().getReference().child(Utility.FCM_FRND_TABLE_NAME + "/" + StaticConfig.UID);
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.request_message_activity);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        this.mActivity = this;
        this.mContext = this;
        authUtils = AuthUtils.getInstance(RequestMessageActivity.this);
        // initViews has to run before getFireBaseUser, because it supplies the layout manager and
        // the database reference.
        initViews();
        getFireBaseUser();

        img_close.setOnClickListener((view)->{
            onBackPressed();
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the live listener and drops any rebuild still waiting in the handler, so no new
        // rebuild starts after the activity is destroyed.
        dbRefreance.removeEventListener(friendListListener);
        refreshHandler.removeCallbacks(refreshTask);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Marks the screen as started; onStop clears the flag again.
        active = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        active = false;
    }

}
