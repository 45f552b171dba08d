/*
 * Signs a user up or in with email and password through Firebase Auth and mirrors that user into
 * the Realtime Database. It also keeps an online-status heartbeat, opens one-to-one and group chat
 * screens after looking up friend and group records, and writes friend-list entries for both sides
 * of a conversation. Once signed in, it listens on the user's notification node to post system
 * notifications and keep a per-sender unread badge in preferences. The auth state listener sets
 * StaticConfig.UID, and most database paths here depend on it. getInstance(Activity) must run
 * before the no-argument getInstance, which otherwise returns null.
 */
package app.com.rebuzz.fcmservice;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.com.rebuzz.MessageActivity;
import app.com.rebuzz.R;
import app.com.rebuzz.activity.ChatActivity;
import app.com.rebuzz.activity.GroupChatActivity;
import app.com.rebuzz.application.MainApplication;
import app.com.rebuzz.uploadnotification.MessageBusEvent;
import app.com.rebuzz.utility.ReBuzzPrefereance;
import app.com.rebuzz.utility.Utility;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidUserException;
import com.google.firebase.auth.FirebaseAuthUserCollisionException;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * Process-wide singleton: the Activity passed on first creation serves as the Context for
 * notifications, connectivity checks and auth callbacks for as long as the instance lives.
 */
public class AuthUtils {
    private static final String TAG = "AuthUtils";
    /**
     * Created lazily by getInstance(Activity) and never reset in this class.
     */
    private static AuthUtils authUtils;
    private Activity mActivity;
    private FirebaseAuth mAuth;
    private FirebaseUser user;
    private FirebaseAuth.AuthStateListener mAuthListener;
    private boolean firstTimeAccess;
    private Handler mhandler = new Handler();
    /**
     * detectFriendOnline drives the online heartbeat; detectNotificationTime fires the one badge
     * recount while the app is first opening.
     */
    private CountDownTimer detectFriendOnline, detectNotificationTime;
    private ProgressDialog pDialog;
    /**
     * Both listeners are kept in fields so getNotificationMessage and updateUserStatusOff can
     * detach them before listeners are attached again or the user goes offline.
     */
    private ChildEventListener childEventListener;
    private DatabaseReference notificationRef;
    private ValueEventListener notificationValueListener;
    NotificationManager notificationManager;
    /**
     * Pre-incremented before each notification, so the first one gets id 2001, the next 2002, and
     * so on. Each notification therefore gets a distinct id and PendingIntent request code.
     */
    int notificationId=2000;
    /**
     * While true, incoming notification children post no system notification and only schedule one
     * badge recount. It turns false after that recount, or when the node is empty.
     */
    private boolean isAppOpenFirstTime = true;
    private ReBuzzPrefereance prefManager;
    /**
     * Later calls with a different Activity get the existing instance back; their argument is
     * ignored.
     */
    public static AuthUtils getInstance(Activity activity) {
        if (authUtils == null) {
            authUtils = new AuthUtils(activity);
        }
        return authUtils;
    }

    public static AuthUtils getInstance() {
        return authUtils;
    }

    private AuthUtils(Activity activity) {
        mActivity = activity;
        prefManager=ReBuzzPrefereance.getInstance(activity.getApplicationContext());
        // Registers the auth state listener, so sign-in state is tracked from construction on.
        initFirebase();
    }

    private void initFirebase() {
        mAuth = FirebaseAuth.getInstance();
        // Firebase invokes this once on registration and again on every sign-in or sign-out. It
        // updates StaticConfig.UID and preferences only when a user is present, so after sign-out
        // the previous UID stays in StaticConfig.
        mAuthListener = firebaseAuth -> {
            user = firebaseAuth.getCurrentUser();
            if (user != null) {
                StaticConfig.UID = user.getUid();
                prefManager.setStringValue(ReBuzzPrefereance.KEY_FIREBASE_CHAT_UID,user.getUid());
                // Reattaches the notification listeners for the current UID each time a signed-in
                // state is reported.
                getNotificationMessage();
            }
            firstTimeAccess = false;
        };
        mAuth.addAuthStateListener(mAuthListener);
    }

    /**
     * Writes isOnline=true plus a fresh timestamp under the user's status node. It does nothing
     * without connectivity or when the UID is empty, and expects StaticConfig.UID to be set.
     */
    public void updateUserStatus() {
        if(Utility.isConnectedToInternet(mActivity)){
            String user_id = StaticConfig.UID;
            if (!user_id.equals("")) {
                FirebaseDatabase.getInstance().getReference().child(Utility.FCM_USR_TABLE_NAME + "/" + user_id + "/status/isOnline").setValue(true);
                FirebaseDatabase.getInstance().getReference().child(Utility.FCM_USR_TABLE_NAME + "/" + user_id + "/status/timestamp").setValue(Utility.getUnixTimeStamp());
            }
        }
    }


    /**
     * Detaches the notification child listener before marking the user offline, so no further
     * notifications are handled after sign-out.
     */
    private void updateUserStatusOff() {
        if(Utility.isConnectedToInternet(mActivity)){
            String user_id = StaticConfig.UID;
            if (!user_id.equals("")) {
                FirebaseDatabase.getInstance().getReference().child(Utility.FCM_NOTIFICATION_TABLE_NAME + "/" + StaticConfig.UID).removeEventListener(childEventListener);
                FirebaseDatabase.getInstance().getReference().child(Utility.FCM_USR_TABLE_NAME + "/" + user_id + "/status/isOnline").setValue(false);
                FirebaseDatabase.getInstance().getReference().child(Utility.FCM_USR_TABLE_NAME + "/" + user_id + "/status/timestamp").setValue(Utility.getUnixTimeStamp());
            }
        }
    }

    /**
     * Create and sign-in fall back on each other. If creation fails because the email is taken,
     * signIn runs. If signIn fails because no such user exists, createUser runs.
     */
    public void createUser(String email, String password, FCMUser fcmUser) {
        mAuth.createUserWithEmailAndPassword(email, password).addOnCompleteListener(mActivity, new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {
                // Only a successful creation starts the heartbeat; the signIn path below saves the
                // profile but does not call initCountDown.
                if (task.isSuccessful()) {
                    // saveUserInfo writes only once StaticConfig.UID is non-empty, and that value
                    // comes from the auth state listener.
                    saveUserInfo(fcmUser);
                    initCountDown();
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                if (e instanceof FirebaseAuthUserCollisionException) {
                    initNewUserInfo(email, password, fcmUser);
                }
            }
        });
    }

    public void initNewUserInfo(String email, String password, FCMUser fcmUser) {
        signIn(email, password, fcmUser);
    }

    /**
     * setValue replaces the whole users/UID node with the FCMUser fields. message is nulled first
     * so it is not stored in the profile.
     */
    public void saveUserInfo(FCMUser fcmUser) {
        if (fcmUser != null && StaticConfig.UID != null && !StaticConfig.UID.equals("")) {
            fcmUser.message = null;
            FirebaseDatabase.getInstance().getReference().child(Utility.FCM_USR_TABLE_NAME + "/" + StaticConfig.UID).setValue(fcmUser).addOnCompleteListener(task -> {
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    e.printStackTrace();
                }
            });
        }
    }

    /**
     * Mirror of createUser: a successful sign-in saves the profile, and a missing account falls
     * back to creating it.
     */
    public void signIn(String email, String password, FCMUser fcmUser) {
        mAuth.signInWithEmailAndPassword(email, password).addOnCompleteListener(mActivity, new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {
                if (task.isSuccessful()) {
                    saveUserInfo(fcmUser);
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                if (e instanceof FirebaseAuthInvalidUserException) {
                    // The exact-class check skips subclasses, and the error code limits the
                    // fallback to a missing user. Other invalid-user errors end the flow with no
                    // further action.
                    if (e.getClass() == FirebaseAuthInvalidUserException.class
                            && "ERROR_USER_NOT_FOUND".equals(((FirebaseAuthInvalidUserException) e).getErrorCode())) {
                        createUser(email, password, fcmUser);
                    }
                }
            }
        });
    }

    private void initCountDown() {
        // The duration is the current epoch time in milliseconds, so in practice the timer never
        // finishes. It ticks every 120000 ms (2 minutes) until signOut cancels it.
        detectFriendOnline = new CountDownTimer(System.currentTimeMillis(), 120000) {
            public void onTick(long millisUntilFinished) {
                // The heartbeat keeps running while logged out but skips the status write in that
                // case.
                if (Utility.isLoggedIn(MainApplication.getContext())) {
                    updateUserStatus();
                }
            }

            public void onFinish() {
            }
        };
        detectFriendOnline.start();
    }

    /**
     * The heartbeat is cancelled before the offline write so a late tick cannot set isOnline back
     * to true. updateUserStatusOff still sees the old UID because the auth listener does not clear
     * it.
     */
    public void signOut() {
        mAuth.signOut();
        if (detectFriendOnline != null) {
            detectFriendOnline.cancel();
        }
        updateUserStatusOff();
    }

    /**
     * Two chained single reads: first the current user's friend entry whose groupId matches, then
     * that group's node for its name. GroupChatActivity opens only when both reads return data;
     * the progress dialog closes as soon as the first read ends.
     */
    public void redirectOnGroupChatScreen(Activity activity, String groupId,long defaultAcceptMsg) {

        pDialog = new ProgressDialog(activity, R.style.progressDialogThemeWhite);
        pDialog.setMessage(activity.getResources().getString(R.string.pleasewait));
        pDialog.setCancelable(false);
        pDialog.show();

        FirebaseDatabase.getInstance().getReference().child(Utility.FCM_FRND_TABLE_NAME + "/" + StaticConfig.UID).orderByChild("groupId").equalTo(groupId).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                pDialog.dismiss();
                // The caller's default is used unless the matched friend entry stores its own
                // isAcceptMsg.
                long isAcceptMsgValue=defaultAcceptMsg;
                if (dataSnapshot.getValue() != null) {

                    // The query result is a map keyed by push id; with several matches, HashMap
                    // iteration decides which entry is used.
                    String friendRecordKey = ((HashMap) dataSnapshot.getValue()).keySet().iterator().next().toString();

                    HashMap friendRequestEntrySnapshot = (HashMap) ((HashMap) dataSnapshot.getValue()).get(friendRecordKey);
                    String groupIdFrind = String.valueOf(friendRequestEntrySnapshot.get("groupId"));
                    if (friendRequestEntrySnapshot.get("isAcceptMsg") != null) {
                        // The Realtime Database returns whole numbers as Long, hence the cast.
                        isAcceptMsgValue = (Long) friendRequestEntrySnapshot.get("isAcceptMsg");
                    }

                    long finalIsAcceptMsgValue = isAcceptMsgValue;
                    FirebaseDatabase.getInstance().getReference().child(Utility.FCM_GROUP_TABLE_NAME + "/" + groupIdFrind).addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot1) {
                            // If the group node is missing or unreadable, nothing opens and no
                            // error is shown.
                            if (dataSnapshot1.getValue() != null) {
                                HashMap groupEntrySnapshot = (HashMap) dataSnapshot1.getValue();
                                HashMap groupInfoHashMap = (HashMap) groupEntrySnapshot.get("groupInfo");
                                String groupName = (String) groupInfoHashMap.get("name");
                                Intent intent = new Intent(activity, GroupChatActivity.class);
                                intent.putExtra(StaticConfig.INTENT_KEY_CHAT_FRIEND, groupName);
                                intent.putExtra("isAcceptMsg", finalIsAcceptMsgValue);
                                intent.putExtra(StaticConfig.INTENT_KEY_CHAT_ROOM_ID, groupIdFrind);
                                activity.startActivity(intent);
                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {

                        }
                    });
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                pDialog.dismiss();
            }
        });
    }

    /**
     * Writes the avatar URL to the server first; the local preference is updated only after the
     * server confirms success.
     */
    public void initProfileAvtar(String downloadPath) {
        FirebaseDatabase.getInstance().getReference().child(Utility.FCM_USR_TABLE_NAME + "/" + StaticConfig.UID).child("avatar").setValue(downloadPath).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if (task.isSuccessful()) {
                    SharedPreferenceHelper.getInstance(mActivity.getApplicationContext()).setProfilePicature(downloadPath);
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {

            }
        });
    }

    /**
     * Finds the user whose uid field matches, builds a Friend from that record, then checks the
     * current user's friend list for that user. From this it decides isAlreadyFriend and
     * isAcceptMsg before opening ChatActivity. If no user matches, the dialog closes and nothing
     * opens.
     */
    public void findUserById(Activity activity, String uid,long defaultAcceptMsg) {

        pDialog = new ProgressDialog(activity, R.style.progressDialogThemeWhite);
        pDialog.setMessage(activity.getResources().getString(R.string.pleasewait));
        pDialog.setCancelable(false);
        pDialog.show();

        FirebaseDatabase.getInstance().getReference().child(Utility.FCM_USR_TABLE_NAME).orderByChild("uid").equalTo(uid).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onCancelled(DatabaseError databaseError) {
                pDialog.dismiss();
            }

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                pDialog.dismiss();
                if (dataSnapshot.getValue() != null) {

                    String friendRecordKey = ((HashMap) dataSnapshot.getValue()).keySet().iterator().next().toString();
                    HashMap friendRequestEntrySnapshot = (HashMap) ((HashMap) dataSnapshot.getValue()).get(friendRecordKey);
                    Friend friend = new Friend();
                    friend.name = (String) friendRequestEntrySnapshot.get("name");
                    friend.email = (String) friendRequestEntrySnapshot.get("email");
                    friend.avatar = (String) friendRequestEntrySnapshot.get("avatar");
                    // friend.id is the database key of the user node. The room id below is the
                    // same from both sides: with UID "b2" and key "a1", both users compute "b2a1".
                    friend.id = friendRecordKey;
                    // room id is both user ids concatenated, the greater one first
                    friend.idRoom = StaticConfig.UID.compareTo(friendRecordKey) > 0 ? (StaticConfig.UID + friendRecordKey) : (friendRecordKey + StaticConfig.UID);

                    FirebaseDatabase.getInstance().getReference().child(Utility.FCM_FRND_TABLE_NAME + "/" + StaticConfig.UID).orderByChild("uid").equalTo(friendRecordKey).addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot friendDataSnapShot) {

                            boolean isAlreadyFriend = false;
                            long isAcceptMsgValue=defaultAcceptMsg;

                            // Any friend entry pointing at this user counts as an existing
                            // friendship, and its isAcceptMsg overrides the caller's default.
                            if (friendDataSnapShot.getValue() != null) {
                                isAlreadyFriend = true;
                                // This local shadows the outer key only inside this block; the
                                // Intent below still receives the user-node key.
                                String friendRecordKey = ((HashMap) friendDataSnapShot.getValue()).keySet().iterator().next().toString();
                                HashMap friendRequestEntrySnapshot = (HashMap) ((HashMap) friendDataSnapShot.getValue()).get(friendRecordKey);

                                if (friendRequestEntrySnapshot.get("isAcceptMsg") != null) {
                                    isAcceptMsgValue = (Long) friendRequestEntrySnapshot.get("isAcceptMsg");
                                }
                            }

                            Intent intent = new Intent(activity, ChatActivity.class);
                            intent.putExtra("isAlreadyFriend", isAlreadyFriend);
                            intent.putExtra("isOpenedCreateMsg", true);
                            intent.putExtra("uid", uid);
                            intent.putExtra(StaticConfig.INTENT_KEY_USER_DATA, friend);
                            intent.putExtra("avatar", friend.avatar + "");
                            intent.putExtra(StaticConfig.INTENT_KEY_CHAT_ID, friendRecordKey);
                            intent.putExtra(StaticConfig.INTENT_KEY_CHAT_FRIEND, friend.name);
                            intent.putExtra("isAcceptMsg", isAcceptMsgValue);
                            // Requires uid to be a decimal integer string; Integer.parseInt throws
                            // NumberFormatException otherwise.
                            intent.putExtra(StaticConfig.INTENT_KEY_PROFILE_USER_ID, Integer.parseInt(uid));
                            activity.startActivity(intent);
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError databaseError) {

                        }
                    });
                }
            }
        });
    }

    /**
     * Two steps chained by recursion, and friend.message must be set. With isNeedToCheckTime true,
     * it pushes a read, accepted entry pointing at the receiver into the current user's list. It
     * then calls itself with false to push an unread entry pointing at the sender into the
     * receiver's list. That step recurses with a null uid, which ends the chain.
     */
    private void addFriend(String uid, boolean isNeedToCheckTime, Friend friend, long defaultAcceptMsg) {

        if (uid != null) {
            if (isNeedToCheckTime) {
                FirebaseFriend firebaseFriend = new FirebaseFriend();
                firebaseFriend.message = friend.message.text;
                firebaseFriend.timestamp = friend.message.timestamp;
                firebaseFriend.uid = friend.message.idReceiver;
                firebaseFriend.hasRead = true;
                firebaseFriend.mediaUrl = friend.message.mediaUrl;
                firebaseFriend.msgType = friend.message.msgType;
                firebaseFriend.isAcceptMsg = IsAcceptMsg.IS_ACCEPT_MSG_ACEEPT.getValue();

                // push() creates a new child each call, so calling this twice for the same pair
                // adds duplicate entries rather than updating one.
                FirebaseDatabase.getInstance().getReference().child(Utility.FCM_FRND_TABLE_NAME + "/" + StaticConfig.UID).push().setValue(firebaseFriend, new DatabaseReference.CompletionListener() {
                    @Override
                    public void onComplete(@Nullable DatabaseError databaseError, @NonNull DatabaseReference databaseReference) {
                        // CompletionListener runs on success and on error, so the receiver's entry
                        // is attempted even if the sender's write failed.
                        addFriend(uid, false, friend, defaultAcceptMsg);
                    }
                });

            } else {
                FirebaseFriend firebaseFriend = new FirebaseFriend();
                firebaseFriend.message = friend.message.text;
                firebaseFriend.timestamp = friend.message.timestamp;
                firebaseFriend.uid = friend.message.idSender;
                firebaseFriend.hasRead = false;
                firebaseFriend.mediaUrl = friend.message.mediaUrl;
                firebaseFriend.msgType = friend.message.msgType;
                firebaseFriend.isAcceptMsg = defaultAcceptMsg;

                FirebaseDatabase.getInstance().getReference().child(Utility.FCM_FRND_TABLE_NAME + "/" + friend.message.idReceiver).push().setValue(firebaseFriend).addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            // Runs only after a successful write. The null uid fails the check
                            // above, so this call just ends the recursion.
                            addFriend(null, false, friend, defaultAcceptMsg);
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {

                    }
                });
            }

        }

    }

    /**
     * Entry point that always starts the two-step addFriend from the sender side.
     */
    public void checkBeforAddFriend(String uid, Friend friend, long defaultAcceptMsg) {
        addFriend(uid, true, friend, defaultAcceptMsg);
    }


    /**
     * Attaches two listeners to notifications/UID: a child listener that consumes each
     * notification, and a value listener that recounts the badge. Existing listeners are removed
     * first so repeated auth callbacks do not stack duplicates.
     */
    private void getNotificationMessage() {
        if (notificationRef != null) {
            notificationRef.removeEventListener(childEventListener);
            // The value listener was registered on the timestamp-ordered query, so it is removed
            // through the same query.
            notificationRef.orderByChild("timestamp").removeEventListener(notificationValueListener);
        }
        notificationRef = FirebaseDatabase.getInstance().getReference().child(Utility.FCM_NOTIFICATION_TABLE_NAME + "/" + StaticConfig.UID);
        // The first tick cancels the timer, so each start yields at most one tick. That tick
        // performs the single badge recount for the first open and clears isAppOpenFirstTime.
        detectNotificationTime = new CountDownTimer(System.currentTimeMillis(), 2000) {
            public void onTick(long millisUntilFinished) {
               detectNotificationTime.cancel();
                if (isAppOpenFirstTime) {
                    getNotificationCount();
                    isAppOpenFirstTime = false;
                }
            }

            public void onFinish() {
            }
        };

        // Each child is read into a NotificaionMessageUser and then deleted from the database, so
        // a notification is handled once. During the first open it only restarts the recount
        // timer; afterwards it may post a system notification and updates the badge.
        childEventListener=  new ChildEventListener() {
            @Override
            public void onChildAdded(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {
                Log.e(TAG, "onChildAdded : childEventListener "+MessageActivity.active);

                if (dataSnapshot.getValue() != null) {
                    HashMap messageRequestEntrySnapshot = (HashMap) dataSnapshot.getValue();
                    NotificaionMessageUser messageNotification = new NotificaionMessageUser();
                    messageNotification.msgText = (String)  messageRequestEntrySnapshot.get("msgText");
                    messageNotification.senderName = (String) messageRequestEntrySnapshot.get("senderName");
                    messageNotification.sender = (String) messageRequestEntrySnapshot.get("sender");
                    if (messageRequestEntrySnapshot.get("uid")!=null){
                        messageNotification.uid = (String) messageRequestEntrySnapshot.get("uid");
                    }
                    // Removing the child also triggers the value listener below, which recounts
                    // when notifications remain.
                    FirebaseDatabase.getInstance().getReference().child(Utility.FCM_NOTIFICATION_TABLE_NAME).child(StaticConfig.UID).child(dataSnapshot.getKey().toString()).removeValue();

                    if (isAppOpenFirstTime) {
                        detectNotificationTime.cancel();
                        detectNotificationTime.start();
                    }else {
                        // A notification is shown only when MessageActivity is inactive, some chat
                        // user id is set, and that chat is not with the sender. When chatUserId is
                        // null, no notification is posted.
                        if (!MessageActivity.active){
                            if (ChatActivity.chatUserId !=null){
                                if (!ChatActivity.chatUserId.equalsIgnoreCase(messageNotification.sender)){
                                    addNotification(""+messageNotification.senderName,""+messageNotification.msgText,++notificationId,messageNotification.uid);
                                }
                            }
                        }
                        // The badge counts distinct senders. With stored {"u1":"1"}, a message
                        // from u2 gives count 2; a further message from u1 keeps it at 2.
                        HashMap<String, String> hashMap = new HashMap<>();
                        if (ChatActivity.chatUserId !=null){
                            if (!ChatActivity.chatUserId.equalsIgnoreCase(messageNotification.sender)){
                                String hashMapPrefers= prefManager.getStringValue(prefManager.KEY_HASHMAP_USER,"");
                                if(hashMapPrefers!=null && !hashMapPrefers.equals("")){
                                    hashMap.putAll(convertToHashMap(hashMapPrefers));
                                }
                                hashMap.put(messageNotification.sender,"1");
                                prefManager.setStringValue(prefManager.KEY_HASHMAP_USER, new Gson().toJson(hashMap));
                                prefManager.setIntValue(prefManager.KEY_CHAT_NOTIFICATION_COUNT, hashMap.size());
                                EventBus.getDefault().post(new MessageBusEvent(Utility.DISPLAY_BADGE_COUNT));
                            }
                        }
                    }
                }else {
                    // A child with no value also ends the first-open phase.
                    isAppOpenFirstTime=false;
                }
            }

            @Override
            public void onChildChanged(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {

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
       FirebaseDatabase.getInstance().getReference().child(Utility.FCM_NOTIFICATION_TABLE_NAME + "/" + StaticConfig.UID).addChildEventListener(childEventListener);

        // An empty node ends the first-open phase. Otherwise the badge is rebuilt from unread
        // friend entries each time the node changes.
        FirebaseDatabase.getInstance().getReference().child(Utility.FCM_NOTIFICATION_TABLE_NAME + "/" + StaticConfig.UID).orderByChild("timestamp").addValueEventListener(notificationValueListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (!dataSnapshot.exists()) {
                    isAppOpenFirstTime = false;
                } else {
                    getNotificationCount();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

    }


    /**
     * Posts one notification that opens MessageActivity, carrying user_id when it is non-empty. It
     * returns early when the receive-notification preference is "no"; any other stored value,
     * including the empty default, allows it.
     */
    private void addNotification(String title, String msgText,int notificationId,String user_id) {
        // Resource URI built from the package name and the raw sound's resource id.
        Uri defaultSoundUri = Uri.parse("android.resource://app.com.rebuzz/" + R.raw.notification_sound_2);

        if(prefManager.getStringValue(prefManager.KEY_RECEIVE_NOTIFICATION,"").equals("no")){
            return;
        }

        Notification.Builder mBuilder = new Notification.Builder(mActivity);
        mBuilder.setStyle(new Notification.BigTextStyle(mBuilder).bigText(msgText).setBigContentTitle(title).setSummaryText(mActivity.getResources().getString(R.string.app_name))).
                setContentTitle(title).setContentText(msgText).setSmallIcon(getNotificationIcon()).setAutoCancel(true)
                .setLargeIcon(BitmapFactory.decodeResource(mActivity.getResources(), R.mipmap.ic_launcher));


        Intent intent = new Intent(mActivity, MessageActivity.class);
        if (user_id !=null && !user_id.equals("")){
            intent.putExtra("user_id",user_id);
        }
        // The notification id is the request code, so each notification keeps its own
        // PendingIntent and opens MessageActivity with its own user_id extra.
        mBuilder.setContentIntent(PendingIntent.getActivity(mActivity, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        // Kept in a field so removeAllNotification can clear what was posted.
        notificationManager = (NotificationManager) mActivity.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android O on, a notification is shown only through a channel, so the builder is
            // bound to the channel created below.
            mBuilder.setChannelId("com.rebuzz.app.chatNotifcation");
        }
        lastNotification= mBuilder.build();
        lastNotification.flags |= Notification.FLAG_AUTO_CANCEL;
        // The sound field is used before Android O; from O on, the channel's sound applies
        // instead.
        lastNotification.sound = defaultSoundUri;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Log.e(TAG, "addNotification: "+Utility.getNotificaitonRingtone());
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();
            // Creating the channel on every call is allowed. Once it exists, Android ignores later
            // changes to its sound and importance.
            NotificationChannel notificationChannel = new NotificationChannel("com.rebuzz.app.chatNotifcation", mActivity.getResources().getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableLights(true);
            notificationChannel.enableVibration(true);
            notificationChannel.setLightColor(Color.GREEN);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            notificationChannel.setSound(defaultSoundUri, audioAttributes);
            notificationManager.createNotificationChannel(notificationChannel);
            notificationManager.notify(notificationId, lastNotification);
        } else {
            notificationManager.notify(notificationId, lastNotification);

        }

    }

    /**
     * Holds the most recently built notification.
     */
    Notification lastNotification;
    /**
     * Has no effect until addNotification has run once, since notificationManager is only assigned
     * there.
     */
    public void removeAllNotification() {
        if (notificationManager!=null){
            notificationManager.cancelAll();
        }
    }


    /**
     * API levels above Lollipop use the separate notification icon; Lollipop and earlier use the
     * launcher icon.
     */
    private int getNotificationIcon() {
        boolean useWhiteIcon = (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.notification_icon_1 : R.mipmap.ic_launcher;
    }

    /**
     * Rebuilds the badge from scratch rather than merging with stored data. It collects distinct
     * uid values of the user's friend entries with hasRead false, so entries for u1, u1 and u2
     * give a count of 2. When nothing is unread, it stores an empty map and 0 but posts no badge
     * event.
     */
    private void getNotificationCount() {
        FirebaseDatabase.getInstance().getReference().child(Utility.FCM_FRND_TABLE_NAME + "/" + StaticConfig.UID).orderByChild("hasRead").equalTo(false).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                HashMap hashMap = new HashMap<String, String>();
                if (dataSnapshot.getValue()!=null){

                    HashMap value = (HashMap) dataSnapshot.getValue();
                    Set<Map.Entry<String, HashMap>> hashMapSet = value.entrySet();
                    for (Map.Entry<String, HashMap> hashMapEntry : hashMapSet) {
                        HashMap hashMapUnreadMsg = hashMapEntry.getValue();
                        String uid= String.valueOf(hashMapUnreadMsg.get("uid")) ;
                        // String.valueOf(null) yields "null", so the null check is made on the raw
                        // value.
                        if (hashMapUnreadMsg.get("uid") != null && !uid.equals("")){
                            hashMap.put(uid,"1");
                            // The map is written on each iteration; the final write holds the full
                            // set.
                            prefManager.setStringValue(prefManager.KEY_HASHMAP_USER, new Gson().toJson(hashMap));
                            prefManager.setIntValue(prefManager.KEY_CHAT_NOTIFICATION_COUNT, hashMap.size());
                            Log.e(TAG, "onDataChange: "+hashMap.size());
                        }
                    }

                    EventBus.getDefault().post(new MessageBusEvent(Utility.DISPLAY_BADGE_COUNT));
                }else {
                    prefManager.setStringValue(prefManager.KEY_HASHMAP_USER, new Gson().toJson(hashMap));
                    prefManager.setIntValue(prefManager.KEY_CHAT_NOTIFICATION_COUNT, hashMap.size());
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

    }


    /**
     * Fields default to empty strings. uid stays "" when the child has none, and addNotification
     * then adds no user_id extra.
     */
    static class NotificaionMessageUser{
        String senderName = "";
        String msgText = "";
        String sender = "";
        String uid = "";
    }

    /**
     * Parses the JSON map stored under KEY_HASHMAP_USER; TypeToken keeps the String-to-String type
     * for Gson.
     */
    public HashMap<String, String> convertToHashMap(String storedHashMapString) {
        java.lang.reflect.Type type = new TypeToken<HashMap<String, String>>() {}.getType();
        return new Gson().fromJson(storedHashMapString, type);
    }

    /**
     * Sends a Firebase password-reset email; success and failure are both ignored here.
     */
    public void resetPassword(String email) {
        mAuth.sendPasswordResetEmail(email)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {

                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {

            }
        });
    }
}
