/*
 * Shows the signed-in user's conversation list, one-on-one chats and groups, built from Firebase
 * Realtime Database and kept current while the screen lives. A value listener on the user's node
 * in the friend table feeds an 800 ms debounced rebuild. The rebuild splits entries into message
 * requests (isAcceptMsg 1) and accepted conversations, then starts one single-shot lookup per
 * accepted entry: group info for groups, the user record for people. A shared countdown and a
 * generation number make sure only the answers of the latest rebuild count. The last of those
 * answers sorts the list newest-first and refreshes the adapter. Changes in the group table for
 * groups in the list re-attach the listeners, and the search box filters the list by name.
 */
package app.com.rebuzz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.com.rebuzz.activity.ComposeMessageActivity;
import app.com.rebuzz.activity.CreateGroupActivity;
import app.com.rebuzz.activity.RequestMessageActivity;
import app.com.rebuzz.apiservice.CallbackConfirmation;
import app.com.rebuzz.apiservice.DataManager;
import app.com.rebuzz.fcmservice.AuthUtils;
import app.com.rebuzz.fcmservice.Friend;
import app.com.rebuzz.fcmservice.IsAcceptMsg;
import app.com.rebuzz.fcmservice.MyObject;
import app.com.rebuzz.fcmservice.StaticConfig;
import app.com.rebuzz.fcmservice.Status;
import app.com.rebuzz.model.FcmGroupDetail;
import app.com.rebuzz.model.Main;
import app.com.rebuzz.recyclerviewadapter.ChatListAdapter;
import app.com.rebuzz.utility.ReBuzzPrefereance;
import app.com.rebuzz.utility.Utility;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class MessageActivity extends AppCompatActivity {
    /**
     * True from onStart to onStop, so other code can check whether this screen is in the
     * foreground.
     */
    public static boolean active = false;
    public static int ACTION_START_CHAT = 1;
    private final static String TAG = "MessageActivity";
    /**
     * Member keys of the group that the getUserId chain is walking now; replaced for each group by
     * retriveGroupMemberId.
     */
    private List<String> memberid = new ArrayList<>();
    /**
     * Uids gathered for the current group by the getUserId chain, handed to the group and then
     * swapped for a fresh list.
     */
    private List<String> memberList = new ArrayList<>();
    private List<FcmGroupDetail> fcmGroupDetailList = new ArrayList<>();
    /**
     * Created with the activity, so posted tasks run on the main thread, the same thread as the
     * Firebase callbacks and the views.
     */
    Handler groupHandler = new Handler();
    /**
     * Last debounced group-change check; kept so the next change can cancel it before it runs.
     */
    Runnable pendingGroupTask;
    @BindView(R.id.recyclerViewPeople)
    RecyclerView recyclerViewPeople;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.progressBarLoadMore)
    ProgressBar progressBarLoadMore;
    @BindView(R.id.linMessage)
    LinearLayout linMessage;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.edtSearch)
    EditText edtSearch;
    @BindView(R.id.txtNoDataFound)
    TextView txtNoDataFound;
    @BindView(R.id.img_message)
    ImageView img_message;

    @BindView(R.id.img_close)
    ImageView img_close;
    @BindView(R.id.floating_action_button)
    FloatingActionButton floatingActionButton;
    @BindView(R.id.txtMessage)
    TextView txtRequestUserCount;
    /**
     * The adapter now on the RecyclerView. Search swaps it for a new one, and the sort and notify
     * calls act on whichever adapter is current.
     */
    ChatListAdapter chatListAdapter;
    Handler friendListHandler = new Handler();
    Runnable pendingFriendListTask;
    /**
     * Comma-separated uids of the friends loaded in the latest rebuild, each followed by a comma;
     * emptied when a new friend-node snapshot arrives.
     */
    String friendUids = "";
    private AuthUtils authUtils;
    private ReBuzzPrefereance prefManager;
    private Context mContext;
    private Activity mActivity;
    /**
     * Accepted conversations from the latest rebuild, in snapshot order; the lookups address
     * entries in it by index. Null until getFireBaseUser creates it.
     */
    private ArrayList<MyObject> listFriendID = null;
    /**
     * Entries with isAcceptMsg 1; only their count is shown here, in the requests banner.
     */
    private ArrayList<MyObject> requestListFriendID = null;
    /**
     * Number of group or user lookups of the current rebuild still unanswered; the callback that
     * brings it to zero publishes the list.
     */
    private int frndInfoSizeRuntimeStatus = 0;
    private List<Friend> friendList = new ArrayList<>();
    private List<Friend> friendListSearch = new ArrayList<>();
    private DatabaseReference dbRefreance;
    /**
     * Group ids of every group entry in the friend node, requests included; the group-change
     * listener and the adapter both read it.
     */
    private ArrayList<String> groupIds = new ArrayList<>();
    /**
     * Maps a friend uid or a group id to the Firebase child key of its entry under the user's
     * node, so removeFriendList can reach that node.
     */
    private HashMap<String, String> friendListkey = new HashMap<>();
    DataManager dataManager;
    private DatabaseReference dbRefreanceGroup;
    /**
     * Kept so the listener can be detached before a new one is attached and again in onDestroy.
     */
    private ChildEventListener groupChildListener;
    private ValueEventListener friendValueListener;
    /**
     * Raised at the start of each rebuild; lookups capture it and drop their answer if it has
     * changed since they were sent.
     */
    private int friendListGeneration = 0;
    /**
     * Builds the list layout and the two database references; it must run before getFireBaseUser,
     * whose listeners attach to these references.
     */
    private void initViews() {
        // Init recycler view
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerViewPeople.setLayoutManager(linearLayoutManager);
        // Init firebase database reference
        dbRefreance = FirebaseDatabase.getInstance().getReference().child(Utility.FCM_FRND_TABLE_NAME + "/" + StaticConfig.UID);
        // The friend reference points at this user's own node in the friend table, while the group
        // reference covers the whole group table, so its child events come for every group.
        dbRefreanceGroup = FirebaseDatabase.getInstance().getReference().child(Utility.FCM_GROUP_TABLE_NAME);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_activity);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        mActivity = this;
        mContext = this;
        authUtils = AuthUtils.getInstance(this);
        // A user_id extra opens that person's chat and a group_id extra opens that group's chat;
        // when both are set, user_id wins. The list below is still built either way.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String userId = bundle.getString("user_id", "");
            String groupId = bundle.getString("group_id", "");
            if (userId != null && !userId.equals("")) {
                authUtils.findUserById(mActivity, userId, IsAcceptMsg.IS_ACCEPT_MSG_ACEEPT.getValue());
            } else if (groupId != null && !groupId.equals("")) {
                authUtils.redirectOnGroupChatScreen(mActivity, groupId, IsAcceptMsg.IS_ACCEPT_MSG_ACEEPT.getValue());
            }
            Log.e(TAG, groupId + " onCreate: " + StaticConfig.UID);
        }
        // Order matters: the references made here are needed by the listeners that getFireBaseUser
        // attaches.
        initViews();
        //Init adapter with contains of friend list
        getFireBaseUser();
        setListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the app's notifications on every return to this screen, while the list is on
        // show.
        authUtils.removeAllNotification();
    }

    @Override
    public void onStart() {
        super.onStart();
        active = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        active = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null drops every pending debounced task, so no rebuild runs after the views are
        // gone.
        groupHandler.removeCallbacksAndMessages(null);
        friendListHandler.removeCallbacksAndMessages(null);
        // Both listeners are detached here; otherwise Firebase would keep calling into the
        // destroyed activity.
        if (groupChildListener != null) {
            dbRefreanceGroup.removeEventListener(groupChildListener);
        }
        if (friendValueListener != null) {
            dbRefreance.removeEventListener(friendValueListener);
        }
    }

    private void setListener() {
        img_close.setOnClickListener(view -> {
            onBackPressed();
        });
        img_message.setOnClickListener(view -> {
            Intent intent = new Intent(mActivity, ComposeMessageActivity.class);
            startActivity(intent);
        });
        linMessage.setOnClickListener(view -> {
            Intent intent = new Intent(mActivity, RequestMessageActivity.class);
            startActivity(intent);
        });
        // The "from" extra tells the group-creation screen it was opened from this list.
        floatingActionButton.setOnClickListener(view -> {
            Intent intent = new Intent(mActivity, CreateGroupActivity.class);
            intent.putExtra("from", "messageList");
            startActivity(intent);
        });
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Matching is a case-insensitive substring test on the name. The filtered list is
                // a new list, and friendList is left unchanged. An empty query shows friendList
                // itself again, so later changes to it (a delete, a new message) show.
                if (s.length() == 0) {
                    chatListAdapter = new ChatListAdapter(mContext, mActivity, friendList);
                    recyclerViewPeople.setAdapter(chatListAdapter);
                    return;
                }
                List<Friend> usersFcm = new ArrayList<>();
                for (Friend user : friendList) {
                    // Both sides are lowercased, so the query "An" matches the name "Joanna" ("an"
                    // is inside "joanna").
                    if (user.name.toLowerCase().contains(s.toString().toLowerCase())) {
                        usersFcm.add(user);
                    }
                    chatListAdapter = new ChatListAdapter(mContext, mActivity, usersFcm);
                    recyclerViewPeople.setAdapter(chatListAdapter);
                }
            }


            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * The adapter is bound to friendList itself, so later changes to that list show after
     * notifyDataSetChanged. The id lists must exist before getListFriendUId, whose callbacks clear
     * and fill them.
     */
    private void getFireBaseUser() {
        // init adapter and friend id lists
        chatListAdapter = new ChatListAdapter(mContext, mActivity, friendList);
        recyclerViewPeople.setAdapter(chatListAdapter);
        listFriendID = new ArrayList<>();
        requestListFriendID = new ArrayList<>();
        getListFriendUId();
    }

    /**
     * The groups are walked one at a time. The next group starts only after every member lookup of
     * the current group has answered. Once groupIndex reaches the list size, the whole list is serialized
     * to JSON and sent through addGroup; an empty list sends "[]" immediately.
     */
    private void retriveGroupMemberId(int groupIndex) {
        // Reached after the last group's chain ends, when groupIndex has passed the final index.
        if (groupIndex == fcmGroupDetailList.size()) {
            Gson gson = new Gson();
            addGroup(gson.toJson(fcmGroupDetailList));
        } else {
            // The getUserId chain reads member keys from this field by index, so it must point at
            // this group before the chain starts at 0.
            memberid = fcmGroupDetailList.get(groupIndex).getMember();
            getUserId(0, groupIndex);
        }
    }

    /**
     * The lookups form a chain. The next member (memberIndex + 1) is requested only from inside the callback
     * of the previous one. When memberIndex reaches the member count, the collected uids are stored on group
     * groupIndex. A group with no members therefore gets an empty list straight away.
     */
    private void getUserId(final int memberIndex, int groupIndex) {
        if (memberIndex == memberid.size()) {
            FcmGroupDetail fcmGroupDetail = fcmGroupDetailList.get(groupIndex);
            // The gathered uids go to the group at groupIndex, in the order their lookups
            // answered, which is the member order.
            fcmGroupDetail.setMemberid(memberList);
            fcmGroupDetailList.set(groupIndex, fcmGroupDetail);
            // Moves on to the next group; with the last group this serializes the list and calls
            // addGroup.
            retriveGroupMemberId(groupIndex + 1);
            // A new list is started so that later uids are not added to the list handed to
            // setMemberid.
            memberList = new ArrayList<>();
        } else {
            // look up the member's user record to collect its uid
            String memberId = memberid.get(memberIndex);
            DatabaseReference dbRefreanceUser = FirebaseDatabase.getInstance().getReference().child(Utility.FCM_USR_TABLE_NAME + "/" + memberId);
            dbRefreanceUser.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    // A member with no user record, or a record without uid, adds nothing, so the
                    // group's uid list can be shorter than its member list.
                    if (dataSnapshot.getValue() != null) {
                        HashMap hashUser = (HashMap) dataSnapshot.getValue();
                        if (hashUser.get("uid") != null) {
                            String uid = (String) Objects.requireNonNull(hashUser.get("uid"));
                            memberList.add(uid);
                        }
                    }
                    // The chain moves on whether or not a uid was found, so one missing record
                    // does not stop the group.
                    getUserId(memberIndex + 1, groupIndex);
                }

                // A cancelled lookup does not call getUserId again, so the chain ends at that
                // member and addGroup is not reached.
                @Override
                public void onCancelled(DatabaseError databaseError) {
                }
            });
        }
    }

    /**
     * Reads one group's node once and, if it exists, adds a group row to friendList. friendIndex
     * is the entry's position in listFriendID at the time the lookup was sent.
     */
    private void getGroupInfo(String groupId, int friendIndex) {
        // Captured now so a reply that arrives after another rebuild has started can be recognised
        // and ignored.
        final int generation = friendListGeneration;
        DatabaseReference groupReference = FirebaseDatabase.getInstance().getReference().child(Utility.FCM_GROUP_TABLE_NAME + "/" + groupId);
        groupReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // A stale reply must not touch the new countdown or add a row from the old list.
                if (generation != friendListGeneration) {
                    return;
                }
                // The countdown drops even when the group node is missing, so an absent group
                // still counts as answered.
                frndInfoSizeRuntimeStatus--;
                if (dataSnapshot.getValue() != null) {
                    HashMap messageGroup = (HashMap) dataSnapshot.getValue();
                    // The node must hold a groupInfo map; name, avatar and admin are read without
                    // defaults and may be null.
                    HashMap groupInfo = (HashMap) messageGroup.get("groupInfo");
                    String groupName = (String) groupInfo.get("name");
                    String avatar = (String) groupInfo.get("avatar");
                    String message;
                    String msgType;
                    long time;
                    String adminUid = (String) groupInfo.get("admin");
                    // A group with no message shows an empty text of type "text".
                    if (groupInfo.get("message") != null) {
                        message = (String) groupInfo.get("message");
                    } else {
                        message = "";
                    }
                    if (groupInfo.get("msgType") != null) {
                        msgType = (String) groupInfo.get("msgType");
                    } else {
                        msgType = "text";
                    }
                    // A group without a timestamp gets 0, so it sorts after every dated
                    // conversation. The stored value must be an integer, as Firebase gives whole
                    // numbers as Long.
                    if (groupInfo.get("timestamp") != null) {
                        time = (long) groupInfo.get("timestamp");
                    } else {
                        time = 0;
                    }
                    Friend friend = new Friend();
                    friend.message.text = message;
                    friend.message.msgType = msgType;
                    friend.message.timestamp = time;
                    friend.name = groupName;
                    friend.isGroup = true;
                    friend.avatar = avatar;
                    friend.idRoom = groupId;
                    // The index is safe to use here because the generation check above proves
                    // listFriendID has not been rebuilt since the lookup was sent.
                    friend.isAcceptMsg = listFriendID.get(friendIndex).getIsAcceptMsg();
                    // Marks the row as admin-owned only when the group's admin uid equals the
                    // signed-in uid; a missing admin gives false.
                    friend.isGroupAdmin = adminUid != null && adminUid.equals(StaticConfig.UID);
                    friendList.add(friend);
                }
                // Only the last reply of this rebuild publishes, so the list is sorted and shown
                // once, with every row present.
                if (frndInfoSizeRuntimeStatus == 0) {
                    friendListSorting();
                    chatListAdapter.notifyDataSetChanged();
                    progressBar.setVisibility(View.GONE);
                    txtNoDataFound.setVisibility(View.GONE);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // A cancelled lookup still counts as answered, so one failure does not leave the
                // countdown above zero.
                if (generation != friendListGeneration) {
                    return;
                }
                frndInfoSizeRuntimeStatus--;
                if (frndInfoSizeRuntimeStatus == 0) {
                    friendListSorting();
                    chatListAdapter.notifyDataSetChanged();
                    progressBar.setVisibility(View.GONE);
                    txtNoDataFound.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Attaches both listeners, first removing any earlier pair, so that at most one of each is
     * live. It is called from getFireBaseUser and again when a listed group changes.
     */
    private void getListFriendUId() {

        // onChildAdded is left empty, so the burst of added events that Firebase sends for every
        // existing group on attach does nothing.
        ChildEventListener listenerForGroup = new ChildEventListener() {
            @Override
            public void onChildAdded(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {

            }

            @Override
            public void onChildChanged(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {
                // Debounce group changes; reload only for groups in this list
                groupHandler.removeCallbacks(pendingGroupTask);
                // Each change cancels the pending check, so within 800 ms only the snapshot of the
                // last change is checked. The key is compared with groupIds ignoring case.
                pendingGroupTask = () -> {
                    if (dataSnapshot.getKey() != null) {
                        for (String name : groupIds) {
                            if (name.equalsIgnoreCase(dataSnapshot.getKey())) {
                                // Re-attaching makes Firebase send the friend node again at once,
                                // so this leads to a full rebuild that reloads the group's name,
                                // avatar and last message.
                                getListFriendUId();
                                break;
                            }
                        }
                    }
                };
                groupHandler.postDelayed(pendingGroupTask, 800);
            }

            @Override
            public void onChildRemoved(@NonNull DataSnapshot dataSnapshot) {

            }

            @Override
            public void onChildMoved(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        };

        // Fires with the user's whole friend node on attach and on every change beneath it.
        ValueEventListener valueEventListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.getValue() != null) {
                    // This is reset right away, but the lists and key map below are only cleared
                    // when the debounced task runs.
                    friendUids="";
                    // Debounce rebuilding of the conversation list
                    friendListHandler.removeCallbacks(pendingFriendListTask);
                    // The task captures this snapshot; if another arrives within 800 ms, this task
                    // is cancelled and only the newer snapshot is used.
                    pendingFriendListTask = () -> {
                        Iterator entryIterator = ((HashMap) dataSnapshot.getValue()).entrySet().iterator();
                        // Raising the generation first makes every lookup still out from the
                        // previous rebuild drop its answer.
                        friendListGeneration++;
                        listFriendID.clear();
                        requestListFriendID.clear();
                        friendList.clear();
                        friendListkey.clear();
                        groupIds.clear();
                        while (entryIterator.hasNext()) {
                            Map.Entry mapElement = (Map.Entry) entryIterator.next();
                            HashMap userHash = (HashMap) mapElement.getValue();
                            // A group entry is marked by the mere presence of "isGroup"; every
                            // other entry is handled as a one-on-one chat.
                            if (userHash.get("isGroup") != null) {
                                boolean isGroup = (boolean) userHash.get("isGroup");
                                String groupId = String.valueOf(userHash.get("groupId"));
                                groupIds.add(groupId);
                                // Group entries are listed under their group id, friend entries
                                // under their uid, both pointing at the same kind of child key.
                                friendListkey.put(groupId, mapElement.getKey().toString());
                                long isAcceptMsg = 0;
                                if (userHash.get("isAcceptMsg") != null) {
                                    isAcceptMsg = (long) userHash.get("isAcceptMsg");
                                }
                                // isAcceptMsg 1 puts the entry in the requests list; 0, the
                                // default, or any other value puts it in the main list. Group
                                // entries are not filtered by isDeleted.
                                if (isAcceptMsg == 1) {
                                    MyObject myObject = new MyObject(groupId, isGroup, isAcceptMsg);
                                    requestListFriendID.add(myObject);
                                } else {
                                    MyObject myObject = new MyObject(groupId, isGroup, isAcceptMsg);
                                    listFriendID.add(myObject);
                                }

                            } else {
                                // Entries whose uid comes out as an empty string are skipped, but
                                // their key is still kept in friendListkey.
                                String friendUid = String.valueOf(userHash.get("uid"));
                                friendListkey.put(friendUid, mapElement.getKey().toString());
                                if (!friendUid.equals("")) {
                                    String lastMessage = "";
                                    long timestamp = 0;
                                    long lastReadMsg = 0;
                                    boolean hasRead = true;
                                    long isAcceptMsg = 0;
                                    String msgType = "text";
                                    String mediaUrl = "";
                                    boolean isDeleted = false;
                                    if (userHash.get("message") != null) {
                                        lastMessage = String.valueOf(userHash.get("message"));
                                    }
                                    // A missing timestamp becomes the current time, so that
                                    // conversation sorts at the top of the list.
                                    if (userHash.get("timestamp") != null) {
                                        timestamp = (long) userHash.get("timestamp");
                                    } else {
                                        timestamp = System.currentTimeMillis();
                                    }
                                    if (userHash.get("lastReadMsg") != null) {
                                        lastReadMsg = (long) userHash.get("lastReadMsg");
                                    }
                                    if (userHash.get("hasRead") != null) {
                                        hasRead = (boolean) userHash.get("hasRead");
                                    }
                                    if (userHash.get("isAcceptMsg") != null) {
                                        isAcceptMsg = (long) userHash.get("isAcceptMsg");
                                    }
                                    if (userHash.get("msgType") != null) {
                                        msgType = (String) userHash.get("msgType");
                                    }
                                    if (userHash.get("mediaUrl") != null) {
                                        mediaUrl = (String) userHash.get("mediaUrl");
                                    }
                                    if (userHash.get("isDeleted") != null) {
                                        isDeleted = (boolean) userHash.get("isDeleted");
                                    }
                                    // Turns the same millisecond count into a Date for the entry.
                                    Date date = new Date(Long.parseLong(String.valueOf(timestamp)));
                                    // Requests are kept even when marked deleted; only accepted
                                    // chats with isDeleted true are dropped, which is how a soft
                                    // delete from removeFriendList hides a row.
                                    if (isAcceptMsg == 1) {
                                        MyObject myObject = new MyObject(friendUid, date, timestamp, lastReadMsg, lastMessage, hasRead, msgType, mediaUrl,isAcceptMsg);
                                        requestListFriendID.add(myObject);
                                    }
                                    else {
                                        if (!isDeleted) {
                                            MyObject myObject = new MyObject(friendUid, date, timestamp, lastReadMsg, lastMessage, hasRead, msgType, mediaUrl,isAcceptMsg);
                                            listFriendID.add(myObject);
                                        }
                                    }
                                }
                            }
                        }
                        if (listFriendID.size() > 0) {
                            // The counter is set to the number of pending lookups before any
                            // lookup starts. Each getGroupInfo or loadFriendInfo callback
                            // decrements it, and only the one that brings it to zero sorts the
                            // list and refreshes the adapter. The Firebase callbacks run on the
                            // main thread, so none of them can run before this loop finishes.
                            frndInfoSizeRuntimeStatus = listFriendID.size();
                            // The index i is passed, not the entry, and each callback reads the
                            // entry back from listFriendID.
                            for (int i = 0; i < listFriendID.size(); i++) {
                                if (listFriendID.get(i).isGroup()) {
                                    getGroupInfo(listFriendID.get(i).getGroup_id(), i);
                                } else {
                                    loadFriendInfo(i);
                                }
                            }
                        } else {
                            // No lookups start in this case, so the adapter is refreshed now to
                            // show the cleared list.
                            chatListAdapter.notifyDataSetChanged();
                        }
                        if (requestListFriendID.size() > 0) {
                            linMessage.setVisibility(View.VISIBLE);
                            // With 3 requests this reads "Message  requests 3".
                            txtRequestUserCount.setText(String.format("Message  requests %d", requestListFriendID.size()));
                        } else {
                            linMessage.setVisibility(View.GONE);
                        }
                        progressBar.setVisibility(View.GONE);
                        // The empty message shows only when there are neither conversations nor
                        // requests; with requests only, the banner is what the user sees.
                        if (listFriendID.size() == 0 && requestListFriendID.size() == 0) {
                            txtNoDataFound.setVisibility(View.VISIBLE);
                        }
                    };
                    friendListHandler.postDelayed(pendingFriendListTask, 800);
                } else {
                    // A null snapshot means the user's node is gone or empty. The list is cleared
                    // at once, without the debounce.
                    if (friendList.size() > 0) {
                        friendList.clear();
                    }
                    chatListAdapter.notifyDataSetChanged();
                    progressBar.setVisibility(View.GONE);
                    txtNoDataFound.setVisibility(View.VISIBLE);
                }
            }

            // Only the spinner is hidden; the list keeps its last contents.
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                progressBar.setVisibility(View.GONE);
            }
        };
        // Removing the old pair first means repeated calls never stack listeners, which would
        // deliver each event more than once.
        if (groupChildListener != null) {
            dbRefreanceGroup.removeEventListener(groupChildListener);
        }
        if (friendValueListener != null) {
            dbRefreance.removeEventListener(friendValueListener);
        }
        groupChildListener = listenerForGroup;
        friendValueListener = valueEventListener;
        dbRefreanceGroup.addChildEventListener(listenerForGroup);
        // Firebase delivers the node's current data to a newly added value listener, so this call
        // alone starts a rebuild.
        dbRefreance.addValueEventListener(valueEventListener);
    }

    /**
     * Loads one friend's user record once and adds a chat row built from it and from the entry at
     * friendIndex in listFriendID.
     */
    private void loadFriendInfo(int friendIndex) {
        final int generation = friendListGeneration;
        String userFriendUid = listFriendID.get(friendIndex).getFriend_id();
        // load the friend's user record and build the chat list entry
        DatabaseReference dbRefreanceUser = FirebaseDatabase.getInstance().getReference().child(Utility.FCM_USR_TABLE_NAME + "/" + userFriendUid);
        dbRefreanceUser.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Same rule as in getGroupInfo: answers from a superseded rebuild are ignored.
                if (generation != friendListGeneration) {
                    return;
                }
                // Counted before the data is checked, so a missing user record still counts as
                // answered.
                frndInfoSizeRuntimeStatus--;
                if (dataSnapshot.getValue() != null) {
                    HashMap hashUser = (HashMap) dataSnapshot.getValue();
                    Friend user = new Friend();
                    user.name = (String) hashUser.get("name");
                    user.email = (String) hashUser.get("email");
                    user.avatar = (String) hashUser.get("avatar");
                    HashMap statusObject = (HashMap) hashUser.get("status");
                    Status status = new Status();
                    // The record must hold a status map; its timestamp is kept as the raw value
                    // Firebase returned.
                    status.isOnline = (Boolean) statusObject.get("isOnline");
                    status.timestamp = statusObject.get("timestamp");
                    user.status = status;
                    user.id = userFriendUid;//set id for user 2
                    // The greater of the two uids comes first, so both users get the same room id:
                    // for uids "a" and "b" either side builds "ba".
                    user.idRoom = (StaticConfig.UID.compareTo(user.id) > 0)
                            ? (StaticConfig.UID + user.id)
                            : ("" + user.id + StaticConfig.UID);
                    // The preview, read state and request flag come from the friend-node entry,
                    // not from the user record.
                    user.message.timestamp = listFriendID.get(friendIndex).getTimestamp();
                    user.message.text = listFriendID.get(friendIndex).getMessage();
                    user.message.msgType = listFriendID.get(friendIndex).getMsgType();
                    user.hasRead = listFriendID.get(friendIndex).isHasRead();
                    user.isAcceptMsg = listFriendID.get(friendIndex).getIsAcceptMsg();
                    user.lastReadMsg = listFriendID.get(friendIndex).getLastReadMsg();
                    user.isGroup = false;
                    // Only records with a uid become rows; that uid must be a decimal integer
                    // string, as it is parsed into user_profile_id.
                    if (hashUser.get("uid") != null) {
                        user.user_profile_id = Integer.parseInt((String) Objects.requireNonNull(hashUser.get("uid")));
                        friendList.add(user);
                        // After loading uids 12 and 34 the string reads "12,34,".
                        friendUids += (String) hashUser.get("uid")+",";
                    }
                }
                // The last answer of this rebuild sorts the list, refreshes the adapter and hides
                // the empty message.
                if (frndInfoSizeRuntimeStatus == 0) {
                    friendListSorting();
                    chatListAdapter.notifyDataSetChanged();
                    progressBar.setVisibility(View.GONE);
                    txtNoDataFound.setVisibility(View.GONE);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // The spinner is hidden even for a stale reply, before the generation check.
                progressBar.setVisibility(View.GONE);
                if (generation != friendListGeneration) {
                    return;
                }
                // A failed lookup still counts as answered, so the countdown can reach zero.
                frndInfoSizeRuntimeStatus--;
                if (frndInfoSizeRuntimeStatus == 0) {
                    chatListAdapter.notifyDataSetChanged();
                    progressBar.setVisibility(View.GONE);
                    txtNoDataFound.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Orders friendList newest-first by message timestamp and first hands the current group ids to
     * the adapter.
     */
    private void friendListSorting() {
        chatListAdapter.setGroupIds(groupIds);
        // Sorts by timestamp ascending and then reverses: timestamps 100, 300 and 200 become 100,
        // 200, 300 and then 300, 200, 100.
        Collections.sort(friendList, new Comparator<Friend>() {
            @Override
            public int compare(Friend u1, Friend u2) {
                Date d1 = new Date((long) u1.message.timestamp);
                Date d2 = new Date((long) u2.message.timestamp);
                return d1.compareTo(d2);
            }
        });
        // Reversing after an ascending sort also reverses the order of rows with equal timestamps.
        Collections.reverse(friendList);

    }

    /**
     * Deletes a conversation entry for the given uid or group id: a hard delete removes the node,
     * and a soft delete only sets isDeleted. Either change fires the friend-node listener, which
     * rebuilds the list.
     */
    public void removeFriendList(String friendUulid, boolean isFromHardDelete) {
        Map<String, Object> children = new HashMap<>();
        children.put("isDeleted", true);
        // An id that is not in the key map of the latest rebuild gives null, and nothing is
        // written.
        String keyFrient = friendListkey.get(friendUulid);
        if (keyFrient != null && !keyFrient.equals("")) {
            // The key comes from the latest rebuild, so the entry is addressed by its child key
            // under the signed-in user's node.
            if (isFromHardDelete) {
                FirebaseDatabase.getInstance().getReference().child(Utility.FCM_FRND_TABLE_NAME).child(StaticConfig.UID).child(keyFrient).removeValue();
            } else {
                // The completion callback is empty, so a failed write is not reported here.
                FirebaseDatabase.getInstance().getReference().child(Utility.FCM_FRND_TABLE_NAME).child(StaticConfig.UID).child(keyFrient).updateChildren(children, (databaseError, databaseReference) -> {
                });
            }
        }
    }

    /**
     * Sends the JSON group list through DataManager; both callbacks are empty, so the outcome is
     * not acted on here.
     */
    public void addGroup(String data) {
        // The instance is fetched on each call and kept in the field.
        dataManager = DataManager.getInstance(mContext);
        dataManager.addGroup(data, new CallbackConfirmation() {

            @Override
            public void onSuccess(Main main) {

            }

            @Override
            public void onError(String errorMessage) {

            }
        });
    }
}
