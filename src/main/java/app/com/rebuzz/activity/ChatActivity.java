/*
 * Runs a one-to-one chat screen on Firebase Realtime Database. onCreate reads the friend, room id
 * and accept state from the intent extras, then starts listeners for the friend's accept state
 * toward this user, the friend's presence status and the room's messages, which are appended to
 * the Conversation the adapter renders. Sending pushes a Message into the room and then creates or
 * updates the summary entry in both users' friend lists, using the cached keys senderFirebaseID
 * and receiverFirebaseID. Camera, gallery and keyboard images are uploaded first and then sent by
 * clicking the send button in code. The Allow, Block and Unblock actions write isAcceptMsg on this
 * user's entry for the friend, and onDestroy detaches the listeners and clears the static
 * chatUserId.
 */
package app.com.rebuzz.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.inputmethod.InputContentInfoCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.com.rebuzz.R;
import app.com.rebuzz.apiservice.CallbackConfirmation;
import app.com.rebuzz.apiservice.DataManager;
import app.com.rebuzz.controls.ImageKeyboardEditText;
import app.com.rebuzz.fcmservice.AuthUtils;
import app.com.rebuzz.fcmservice.Conversation;
import app.com.rebuzz.fcmservice.FirebaseFriend;
import app.com.rebuzz.fcmservice.Friend;
import app.com.rebuzz.fcmservice.IsAcceptMsg;
import app.com.rebuzz.fcmservice.Message;
import app.com.rebuzz.fcmservice.SharedPreferenceHelper;
import app.com.rebuzz.fcmservice.StaticConfig;
import app.com.rebuzz.model.Main;
import app.com.rebuzz.recyclerviewadapter.ListMessageAdapter;
import app.com.rebuzz.stickyheader.StickyRecyclerHeadersDecoration;
import app.com.rebuzz.uploadnotification.MessageBusEvent;
import app.com.rebuzz.utility.DialogUtil;
import app.com.rebuzz.utility.ReBuzzPrefereance;
import app.com.rebuzz.utility.TimeAgo;
import app.com.rebuzz.utility.Utility;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is its own click listener, but only imgSendComment is registered with it; all other
 * views use their own lambdas or anonymous listeners.
 */
public class ChatActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Log tag used by the Log.e calls in the send completion and the accept-state listener.
     */
    private static final String TAG = "ChatActivity";
    /**
     * Static so it can be read without an instance. onDestroy resets it to empty while it still
     * holds this screen's friend.
     */
    public static String chatUserId = "";
    public static final int VIEW_TYPE_USER_MESSAGE = 0, VIEW_TYPE_FRIEND_MESSAGE = 1;
    /**
     * senderFirebaseID is the push key of the friend's entry inside this user's friend list, and
     * receiverFirebaseID is the key of this user's entry inside the friend's list. An empty string
     * means the key has not been looked up yet. onClick uses that to choose between a query and a
     * direct update.
     */
    public String senderFirebaseID = "", receiverFirebaseID = "", friendAvatarUrl, userAvatarUrl;
    /**
     * Overwritten by each checkUserExists result with the matched entries, keyed by push key; only
     * its first key is read.
     */
    Map<String, String> matchedFriends = new LinkedHashMap<>();
    String friendName = "";
    /**
     * Per-user badge map loaded from preferences JSON in removeBadgeCount; its size after removal
     * becomes the stored chat notification count.
     */
    HashMap<String, String> userBadgeMap = new HashMap<>();
    /**
     * Counts messages actually added to the list (blocked ones are skipped), so it equals the list
     * index of the next added message; unreadCounterPos is taken from it.
     */
    int messageCount = 0;
    /**
     * Created when the activity is constructed on the main thread, so markReadRunnable runs on the
     * main thread after its delay.
     */
    Handler handler = new Handler();
    private Context mContext;
    private Activity mActivity;
    private ListMessageAdapter adapter;
    private RecyclerView recyclerChat;
    private DataManager dataManager;
    private AuthUtils authUtils;
    private LinearLayoutManager linearLayoutManager;
    private DatabaseReference databaseReference;
    private TimeAgo timeAgo;
    /**
     * Camera output URI set by openCamera, or the gallery pick from onActivityResult; it is
     * cleared on a cancelled result, an upload error or a successful upload.
     */
    private Uri capturedUri;
    /**
     * Media kind of the message being sent ("gif", "image" or a message type). createNotification
     * reads it to replace the text with "Sent you a photo" for media.
     */
    private String mediaType = "";
    private TextView txtOk, txtCancel, txt_block_msg;
    /**
     * Friend chat ids; index 0 is the friend this screen talks to, and onBackPressed,
     * onOptionsItemSelected and onDestroy all read that element.
     */
    private ArrayList<CharSequence> idFriend = new ArrayList<>();
    /**
     * Chooses where onCreate takes the room id and friend id from: the Friend object plus a single
     * id, or a room id and an id list in the extras.
     */
    private boolean isOpenedCreateMsg = false;
    /**
     * When true, onCreate lays out the request banner, input and menu from isAcceptMsg; otherwise
     * the input is shown directly.
     */
    private boolean isAlreadyFriend = false;
    private String uid = "";
    /**
     * Starts true until the status listener reports. While it is false, each send also goes
     * through dataManager.sendMessage.
     */
    private boolean isUserOnline = true;
    private RelativeLayout relWriteComment;
    private LinearLayout message_request;
    /**
     * Numeric profile id; it is the sender id for sendMessage and opens ProfileActivity from the
     * header. 0 means none, so a header tap does nothing.
     */
    private int profile_user_id = 0;
    /**
     * Holds the message list rendered by the adapter; onChildAdded appends to it.
     */
    private Conversation consersation;

    /**
     * This user's own accept state toward the friend, compared with the IsAcceptMsg PENDING,
     * ACCEPT and BLOCK values. It comes from the extras and changes only after a changeStatus
     * write completes.
     */
    private long isAcceptMsg = 0;
    /**
     * The friend's accept state toward this user, kept live by receiverAcceptListener. BLOCK flags
     * outgoing messages and stops updates to the friend's list entry, and ACCEPT or PENDING choose
     * the notification text.
     */
    private long receiverSideIsAcceptMsg = 0;
    /**
     * Filled once from the same query receiverAcceptListener watches, but only at load time.
     */
    private long isAcceptMsgReceiver = 0;

    /**
     * Timestamp from the extras. While it is non-zero, the first incoming friend message newer
     * than it gets the unread marker, and then it is reset to 0.
     */
    private long lastReadMsg;

    /**
     * Request code for the gallery picker; the camera uses the literal 1 in openCamera and
     * onActivityResult.
     */
    private int SELECT_IMAGE_REQUEST_CODE = 2;
    /**
     * List index of the message carrying the unread marker, or -1 when there is none.
     */
    private int unreadCounterPos = -1;

    /**
     * Creates a summary entry when checkUserExists found none. isFnd true writes into this user's
     * list, pointing at the receiver, read and accepted. false writes into the receiver's list,
     * pointing at the sender, unread and carrying this user's isAcceptMsg. push() makes a fresh
     * key that is not cached, so the next send looks it up again.
     */
    private void addFriends(Friend friend, boolean isFnd) {
        if (isFnd) {
            FirebaseFriend firebaseFriendSender = new FirebaseFriend();
            firebaseFriendSender.message = friend.message.text;
            firebaseFriendSender.timestamp = friend.message.timestamp;
            firebaseFriendSender.uid = friend.message.idReceiver;
            firebaseFriendSender.hasRead = true;
            firebaseFriendSender.mediaUrl = friend.message.mediaUrl;
            firebaseFriendSender.msgType = friend.message.msgType;
            firebaseFriendSender.isAcceptMsg = IsAcceptMsg.IS_ACCEPT_MSG_ACEEPT.getValue();
            // Written under this user's own node (StaticConfig.UID), not under the sender id
            // stored in the message.
            FirebaseDatabase.getInstance().getReference().child(Utility.FCM_FRND_TABLE_NAME + "/" + StaticConfig.UID).push().setValue(firebaseFriendSender, new DatabaseReference.CompletionListener() {
                @Override
                public void onComplete(@Nullable DatabaseError databaseError, @NonNull DatabaseReference databaseReference) {
                }
            });
        } else {
            FirebaseFriend firebaseFriendReceiver = new FirebaseFriend();
            firebaseFriendReceiver.message = friend.message.text;
            firebaseFriendReceiver.timestamp = friend.message.timestamp;
            firebaseFriendReceiver.uid = friend.message.idSender;
            firebaseFriendReceiver.hasRead = false;
            firebaseFriendReceiver.mediaUrl = friend.message.mediaUrl;
            firebaseFriendReceiver.msgType = friend.message.msgType;
            firebaseFriendReceiver.isAcceptMsg = isAcceptMsg;
            // Written under the receiver's node, so it appears in the friend's conversation list.
            FirebaseDatabase.getInstance().getReference().child(Utility.FCM_FRND_TABLE_NAME + "/" + friend.message.idReceiver).push().setValue(firebaseFriendReceiver)
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            task.isSuccessful();
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {

                        }
                    });
        }
    }

    /**
     * Both storage and camera permissions are requested for every action. The action string is
     * checked only after a grant: "camera" opens the camera, "video" opens the image gallery
     * picker, and "Giphy" copies the keyboard content URI. On denial no further step runs here.
     */
    private void askPermissionRunTime(String action, String gifUrl) {
        TedPermission.with(this).setPermissionListener(new PermissionListener() {
            @Override
            public void onPermissionGranted() {

                if (action.equalsIgnoreCase("camera")) {
                    openCamera();
                } else if (action.equalsIgnoreCase("video")) {
                    // Picks from the images collection even for the "video" action; the result
                    // comes back under SELECT_IMAGE_REQUEST_CODE.
                    Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(i, SELECT_IMAGE_REQUEST_CODE);
                } else if (action.equals("Giphy")) {
                    setLocalGiphyUri(gifUrl);
                }
            }

            @Override
            public void onPermissionDenied(List<String> deniedPermissions) {

            }
        }).setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .check();
    }

    /**
     * Needs senderFirebaseID to be set, which changeUserAllowMessageStatusWithStatus ensures.
     * ACCEPT also writes isDeleted false, so a hidden conversation returns to the list. Local
     * state and views change only inside the completion callback.
     */
    private void changeStatus(long isAcceptMsgStatus) {
        Map<String, Object> updateMap = new HashMap<>();
        updateMap.put("isAcceptMsg", isAcceptMsgStatus);
        if (isAcceptMsgStatus == IsAcceptMsg.IS_ACCEPT_MSG_ACEEPT.getValue()) {
            updateMap.put("isDeleted", false);
        }
        databaseReference.child(Utility.FCM_FRND_TABLE_NAME + "/" + StaticConfig.UID + "/" + senderFirebaseID).updateChildren(updateMap, (databaseError, databaseReference1) -> {
            // isAcceptMsg is updated here, so the popup menu offers Block or Unblock to match the
            // stored value.
            isAcceptMsg = isAcceptMsgStatus;
            if (imgMenu.getVisibility() == View.GONE) {
                imgMenu.setVisibility(View.VISIBLE);
            }
            if (isAcceptMsgStatus == IsAcceptMsg.IS_ACCEPT_MSG_ACEEPT.getValue()) {
                relWriteComment.setVisibility(View.VISIBLE);
                message_request.setVisibility(View.GONE);
                // Accepting starts the hasRead listener, so incoming messages are marked read from
                // now on.
                setReadStatusListner();
            } else if (isAcceptMsgStatus == IsAcceptMsg.IS_ACCEPT_MSG_BLOCK.getValue()) {
                message_request.setVisibility(View.GONE);
                relWriteComment.setVisibility(View.GONE);
                // Blocking detaches the hasRead listener, so messages arriving while blocked stay
                // unread in this user's entry.
                if (readStatusListener != null) {
                    databaseReference.child(Utility.FCM_FRND_TABLE_NAME + "/" + StaticConfig.UID + "/" + senderFirebaseID).removeEventListener(readStatusListener);
                }
            }
        });
    }

    /**
     * Resolves this user's entry key for the friend before writing. It queries the own list for
     * uid == chatUserId and takes the first match; if no entry exists, nothing is written.
     */
    private void changeUserAllowMessageStatusWithStatus(long isAcceptMsgStatus) {
        if (senderFirebaseID.equals("")) {
            databaseReference.child(Utility.FCM_FRND_TABLE_NAME + "/" + StaticConfig.UID).orderByChild("uid").equalTo(chatUserId).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    if (snapshot.getValue() != null) {
                        // The snapshot value maps push key to entry, so the first key is the
                        // entry's key; only the key is used.
                        Map.Entry<String, String> entry = ((Map<String, String>) snapshot.getValue()).entrySet().iterator().next();
                        senderFirebaseID = entry.getKey();
                        changeStatus(isAcceptMsgStatus);
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {
                }
            });
        } else {
            changeStatus(isAcceptMsgStatus);
        }

    }

    /**
     * HTML for the request banner; the caller runs it through Html.fromHtml, so the decoded name
     * shows in bold.
     */
    private String getBlockMessage(String user) {
        return "<html>Do you want to let <b>" + Utility.decodeRawUrl(user) + "</b> send you messages from now on? They'll only know you've seen their request if you choose Allow from now on?<html/>";
    }

    /**
     * Date treats the value as milliseconds since the epoch. The day, full month name and year
     * result becomes each message's display date for the sticky headers.
     */
    private String getDate(long timeStamp) {
        Date date = new Date(timeStamp);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMMM yyy");
        return simpleDateFormat.format(date);
    }


    /**
     * Loads the badge map from preferences JSON, drops this friend, then saves the map and its
     * size. For example, a map with three users including this friend leaves a count of 2, and a
     * DISPLAY_BADGE_COUNT event is posted. If the stored JSON is empty, nothing changes.
     */
    private void removeBadgeCount() {

        // Relies on prefManager and authUtils, which onCreate assigns before calling this method.
        String hashMapJson = prefManager.getStringValue(prefManager.KEY_HASHMAP_USER, "");
        if (hashMapJson != null && !hashMapJson.equals("")) {
            userBadgeMap.putAll(authUtils.convertToHashMap(hashMapJson));
            userBadgeMap.remove(chatUserId);
            prefManager.setStringValue(prefManager.KEY_HASHMAP_USER, new Gson().toJson(userBadgeMap));
            prefManager.setIntValue(prefManager.KEY_CHAT_NOTIFICATION_COUNT, userBadgeMap.size());
            EventBus.getDefault().post(new MessageBusEvent(Utility.DISPLAY_BADGE_COUNT));
        }
    }

    private ReBuzzPrefereance prefManager;

    /**
     * The tapped item is matched by comparing its text with the same string resources, so the
     * three labels must stay distinct.
     */
    private void selectImage() {
        final CharSequence[] items = {getResources().getString(R.string.take_photo), getResources().getString(R.string.choose_frm_gallery), getResources().getString(R.string.cancel)};

        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.progressDialogThemeWhite);
        builder.setTitle("Select Photo");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {


                if (items[item].equals(getResources().getString(R.string.take_photo))) {

                    askPermissionRunTime("camera", "");

                } else if (items[item].equals(getResources().getString(R.string.choose_frm_gallery))) {

                    askPermissionRunTime("video", "");

                } else if (items[item].equals(getResources().getString(R.string.cancel))) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Server-side delivery used only while the friend is offline; both callbacks ignore the
     * result.
     */
    private void sendMessage(String msg) {
        String senderUid = String.valueOf(profile_user_id);

        dataManager.sendMessage(senderUid, ChatActivity.chatUserId, msg, new CallbackConfirmation() {
            @Override
            public void onError(String error) {
            }

            @Override
            public void onSuccess(Main main) {
            }
        });
    }

    private void setLocalGiphyUri(String gifUrl) {
        String[] giphyUrlSegments = gifUrl.split("/");
        String gifFileName = giphyUrlSegments[giphyUrlSegments.length - 1];
        File gifFile = new File(getFilesDir(), gifFileName);
        if (!Utility.writeToFileFromContentUri(mContext, gifFile, Uri.parse(gifUrl))) {

            Toast.makeText(mActivity, "Copy failed", Toast.LENGTH_LONG).show();
            return;
        }
        addLocalImage(Uri.fromFile(gifFile.getAbsoluteFile()).toString());
    }

    /**
     * Assigned by setReadStatusListner and detached in changeStatus on block and in onDestroy,
     * both on the own-entry path.
     */
    ValueEventListener readStatusListener;

    /**
     * The query is issued before readStatusListener is assigned at the end of this method. Its
     * result arrives asynchronously on the main thread, by which time the listener exists and can
     * be attached inside that callback.
     */
    private void setReadStatusListner() {
        // Update hasRead if chatting for further messages
        databaseReference.child(Utility.FCM_FRND_TABLE_NAME + "/" + StaticConfig.UID
        ).orderByChild("uid").equalTo(ChatActivity.chatUserId).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.getValue() != null) {
                    Map.Entry<String, String> entry = ((Map<String, String>) snapshot.getValue()).entrySet().iterator().next();
                    // Caches the own-entry key, so a later send updates it directly instead of
                    // querying.
                    senderFirebaseID = entry.getKey();
                    databaseReference.child(Utility.FCM_FRND_TABLE_NAME + "/" + StaticConfig.UID + "/" + senderFirebaseID).addValueEventListener(readStatusListener);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
        readStatusListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                if (snapshot.getValue() != null) {
                    HashMap hashMap = (HashMap) snapshot.getValue();

                    // A missing hasRead is treated as read. Writing hasRead true retriggers this
                    // same listener, but the second call sees true and stops.
                    boolean isHasRead = hashMap.get("hasRead") != null ? (boolean) hashMap.get("hasRead") : true;
                    if (!isHasRead) {
                        Map<String, Object> map1 = new HashMap();
                        map1.put("hasRead", true);
                        map1.put("lastReadMsg", Utility.getUnixTimeStamp());
                        databaseReference.child(Utility.FCM_FRND_TABLE_NAME + "/" + StaticConfig.UID + "/" + senderFirebaseID).updateChildren(map1, (databaseError, databaseReference1) -> {

                        });
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
            }
        };
    }

    /**
     * The dialog is built once and reused, so repeated show and hide calls share one instance.
     */
    private void showLoadingVisible(boolean isShow) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(mActivity, R.style.progressDialogThemeBlack);
            progressDialog.setMessage(getString(R.string.pleasewait));
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        if (isShow) progressDialog.show();
        else DialogUtil.safeDismiss(progressDialog);
    }

    /**
     * Uploads the local file and, on an "ok" status with a non-empty media path, stores that path
     * as the pending media. It then sends it by clicking the send button in code. A path
     * containing ".gif" is sent as "gif" and any other path as "image".
     */
    public void addLocalImage(String localUri) {

        showLoadingVisible(true);
        Utility.addLocalImage(dataManager, localUri, new CallbackConfirmation() {
            @Override
            public void onError(String error) {
                // On an upload error nothing is sent; the URI is cleared and the dialog hidden.
                capturedUri = null;
                mediaType = "image";
                showLoadingVisible(false);
            }

            @Override
            public void onSuccess(Main main) {
                if (main != null && main.getStatus() != null && main.getStatus().equalsIgnoreCase("ok") && main.getMedia_path() != null && !main.getMedia_path().equalsIgnoreCase("")) {
                    selectedGifUrl = main.getMedia_path();
                    if (selectedGifUrl.contains(".gif")) {
                        mediaType = "gif";
                    } else {
                        mediaType = "image";
                    }
                    capturedUri = null;
                    // onClick sees selectedGifUrl set and sends a media message with empty text.
                    imgSendComment.performClick();
                }
                showLoadingVisible(false);
            }
        });
    }

    /**
     * Finds the entry for profileUserId in userId's list. isOwnEntry true means this user's own
     * list and caches the key in senderFirebaseID; false means the friend's list and caches
     * receiverFirebaseID. Only the first match is used, and when no match exists a new entry is
     * pushed instead.
     */
    public void checkUserExists(String userId, String profileUserId, boolean isOwnEntry, FirebaseFriend recentFriendOnLoadSender, Friend friend) {
        databaseReference.child(Utility.FCM_FRND_TABLE_NAME + "/" + userId).orderByChild("uid").equalTo(profileUserId).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.getValue() != null) {
                    // Get user map
                    matchedFriends = (Map<String, String>) snapshot.getValue();
                    Map.Entry<String, String> entry = matchedFriends.entrySet().iterator().next();
                    String userFirebaseId = entry.getKey();
                    if (isOwnEntry) {
                        senderFirebaseID = userFirebaseId;
                        // ChatActivity.this.friend.message was set to the new message by onClick
                        // before this lookup, so idSender is this user and doMsgUpdate takes its
                        // unconditional branch.
                        doMsgUpdate(ChatActivity.this.friend.message.idSender, senderFirebaseID, recentFriendOnLoadSender);
                    } else {
                        receiverFirebaseID = userFirebaseId;
                        // idReceiver is the friend, so this update is skipped when the friend has
                        // blocked this user.
                        doMsgUpdate(ChatActivity.this.friend.message.idReceiver, receiverFirebaseID, recentFriendOnLoadSender);
                    }
                } else {
                    if (isOwnEntry) {
                        addFriends(friend, true);
                    } else {
                        addFriends(friend, false);
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
            }
        });
    }

    /**
     * Pushes a record under the receiver's notification node. For gif or image, the text becomes
     * "Sent you a photo". sender is the Firebase UID, while uid and fcm_chat_uid both hold the
     * stored numeric user_id as a string, for example 42 gives "42".
     */
    public void createNotification(String receiverId, String msg, String name) {

        Map<String, Object> map = new HashMap<>();
        if (mediaType.equals("gif") || mediaType.equals("image")) {
            map.put("msgText", "Sent you a photo");
        } else {
            map.put("msgText", msg);
        }
        map.put("sender", StaticConfig.UID);
        map.put("senderName", name);

        map.put("uid", prefManager.getIntValue("user_id", 0) + "");
        map.put("fcm_chat_uid", prefManager.getIntValue("user_id", 0) + "");

        databaseReference.child(Utility.FCM_NOTIFICATION_TABLE_NAME + "/" + receiverId).push().setValue(map);
    }

    /**
     * Overwrites the last-message fields of one summary entry and sets isDeleted false, so a
     * deleted conversation reappears. The uid field is not written here.
     */
    public void doMsgUpdate(String userId, String id, FirebaseFriend recentFriendOnLoadSender) {
        Map<String, Object> map = new HashMap<>();
        map.put("message", recentFriendOnLoadSender.message);
        map.put("timestamp", recentFriendOnLoadSender.timestamp);
        map.put("hasRead", recentFriendOnLoadSender.hasRead);
        map.put("mediaUrl", recentFriendOnLoadSender.mediaUrl);
        map.put("msgType", recentFriendOnLoadSender.msgType);
        map.put("isDeleted", false);

        // This user's own entry is always updated.
        if (userId.equals(StaticConfig.UID)) {
            databaseReference.child(Utility.FCM_FRND_TABLE_NAME + "/" + userId).child(id).updateChildren(map, (databaseError, databaseReference1) -> {

            });
        } else {
            // The friend's entry is left untouched while the friend has blocked this user, so
            // blocked messages do not surface in their list.
            if (receiverSideIsAcceptMsg != IsAcceptMsg.IS_ACCEPT_MSG_BLOCK.getValue()) {
                databaseReference.child(Utility.FCM_FRND_TABLE_NAME + "/" + userId).child(id).updateChildren(map, (databaseError, databaseReference1) -> {
                });
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result other than OK, for example a cancelled camera, clears the pending URI and
        // uploads nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                try {

                    // If the captured file cannot be read, getBitmap throws, the catch runs and
                    // addLocalImage is skipped.
                    MediaStore.Images.Media.getBitmap(getContentResolver(), capturedUri);

                    addLocalImage(capturedUri + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == SELECT_IMAGE_REQUEST_CODE) {
                // The gallery returns the picked item's content URI in the result intent.
                capturedUri = data.getData();
                try {
                    addLocalImage(capturedUri + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            capturedUri = null;
        }
    }

    @Override
    public void onBackPressed() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("idFriend", idFriend.get(0));
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    public TextView edtHeaderTitle;
    public ImageView imgHeaderHome, imgMenu;
    private ImageKeyboardEditText editWriteMessage;
    ImageView imgGiphy, imgCloseGiphy;
    RelativeLayout relGifPreview;
    public ImageView imgSendComment;
    private ImageView imgCamera;

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.imgSendComment) {
            String content = editWriteMessage.getText().toString().trim();
            // Nothing is sent when there is neither text nor pending media.
            if (content.equals("") && selectedGifUrl.equals("")) {
                return;
            }
            final Message newMessage = new Message();
            // With pending media the typed text is not included; the input is still cleared below.
            if (!selectedGifUrl.equals("")) {
                newMessage.mediaUrl = selectedGifUrl;
                newMessage.msgType = mediaType;
                newMessage.text = "";
            } else if (!content.equals("")) {
                newMessage.text = content;
                newMessage.msgType = "text";
                newMessage.mediaUrl = "";
            }
            newMessage.idSender = StaticConfig.UID;
            newMessage.idReceiver = (String) idFriend.get(0);
            newMessage.timestamp = Utility.getUnixTimeStamp();

            // Lets the friend's client hide this message; the onChildAdded filter drops blocked
            // messages addressed to the current user.
            if (receiverSideIsAcceptMsg == IsAcceptMsg.IS_ACCEPT_MSG_BLOCK.getValue()) {
                newMessage.isReceiverBlocked = true;
            } else {
                newMessage.isReceiverBlocked = false;
            }
            // Clears the input and pending media before the asynchronous push; newMessage already
            // holds the values.
            editWriteMessage.setText("");
            selectedGifUrl = "";
            // The room's child listener receives this push too, so the sender's own list shows the
            // message through onChildAdded.
            databaseReference.child(Utility.FCM_MSG_TABLE_NAME + "/" + roomId).push().setValue(newMessage).addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                    Log.e(TAG, "onComplete: " + isAcceptMsg);
                    // For text, msgType is "text", so createNotification keeps the real text; for
                    // media it swaps in the photo text.
                    mediaType = newMessage.msgType;
                    // No notification record is created while the friend has blocked this user.
                    if (receiverSideIsAcceptMsg == IsAcceptMsg.IS_ACCEPT_MSG_ACEEPT.getValue()) {
                        createNotification(newMessage.idReceiver, newMessage.text, Utility.decodeRawUrl(prefManager.getDisplayUserName()));
                    } else if (receiverSideIsAcceptMsg == IsAcceptMsg.IS_ACCEPT_MSG_PENDING.getValue()) {
                        createNotification(newMessage.idReceiver, "You have received a message request from " + Utility.decodeRawUrl(prefManager.getDisplayUserName()), Utility.decodeRawUrl(prefManager.getDisplayUserName()));

                    }

                }
            });

            FirebaseFriend recentFriendOnLoadSender = null;
            // friend.message must be the new message before checkUserExists, because addFriends
            // and doMsgUpdate read it there.
            friend.message = newMessage;
            // Without a cached own-entry key, the entry is looked up or created by
            // checkUserExists; otherwise it is updated directly by key.
            if ("".equals(senderFirebaseID)) {
                recentFriendOnLoadSender = new FirebaseFriend();
                recentFriendOnLoadSender.setMessage(newMessage.text);
                recentFriendOnLoadSender.setTimestamp(newMessage.timestamp);
                recentFriendOnLoadSender.setUid(newMessage.idSender);
                recentFriendOnLoadSender.setMsgType(newMessage.msgType);
                recentFriendOnLoadSender.setMediaUrl(newMessage.mediaUrl);
                recentFriendOnLoadSender.setHasRead(true);
                checkUserExists(newMessage.idSender, newMessage.idReceiver, true, recentFriendOnLoadSender, friend);
            } else {
                recentFriendOnLoadSender = new FirebaseFriend();
                recentFriendOnLoadSender.setMessage(newMessage.text);
                recentFriendOnLoadSender.setTimestamp(newMessage.timestamp);
                recentFriendOnLoadSender.setUid(newMessage.idReceiver);
                recentFriendOnLoadSender.setMsgType(newMessage.msgType);
                recentFriendOnLoadSender.setMediaUrl(newMessage.mediaUrl);
                recentFriendOnLoadSender.setHasRead(true);
                doMsgUpdate(newMessage.idSender, senderFirebaseID, recentFriendOnLoadSender);
            }

            // Same choice for this user's entry in the friend's list; hasRead false makes the
            // message unread for the friend.
            if ("".equals(receiverFirebaseID)) {
                FirebaseFriend receiverEntry = new FirebaseFriend();
                receiverEntry.setMessage(newMessage.text);
                receiverEntry.setTimestamp(newMessage.timestamp);
                receiverEntry.setUid(newMessage.idReceiver);
                receiverEntry.setHasRead(false);
                receiverEntry.setMsgType(newMessage.msgType);
                receiverEntry.setMediaUrl(newMessage.mediaUrl);
                checkUserExists(newMessage.idReceiver, newMessage.idSender, false, receiverEntry, friend);

            } else {
                FirebaseFriend receiverEntry = new FirebaseFriend();
                receiverEntry.setMessage(newMessage.text);
                receiverEntry.setTimestamp(newMessage.timestamp);
                receiverEntry.setUid(newMessage.idSender);
                receiverEntry.setHasRead(false);
                receiverEntry.setMsgType(newMessage.msgType);
                receiverEntry.setMediaUrl(newMessage.mediaUrl);
                doMsgUpdate(newMessage.idReceiver, receiverFirebaseID, receiverEntry);
            }

            // An offline friend is reached through the server as well. Media is announced as "Sent
            // you a photo", and a pending request gets the request text instead of the content.
            if (!isUserOnline) {
                if (receiverSideIsAcceptMsg == IsAcceptMsg.IS_ACCEPT_MSG_ACEEPT.getValue()) {
                    sendMessage(newMessage.mediaUrl.equals("") ? content : "Sent you a photo");
                } else if (receiverSideIsAcceptMsg == IsAcceptMsg.IS_ACCEPT_MSG_PENDING.getValue()) {
                    sendMessage("You have received a message request from " + Utility.decodeRawUrl(prefManager.getDisplayUserName()));
                }
            }
        }
    }

    /**
     * Watches the friend's entry for this user; it is attached in onCreate and removed in
     * onDestroy.
     */
    private ValueEventListener receiverAcceptListener;

    /**
     * URL of media waiting to be sent: a remote gif from the keyboard or an uploaded media path.
     * An empty string means none, and the camera button refuses while it is set.
     */
    private String selectedGifUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StrictMode.VmPolicy policy1 = new StrictMode.VmPolicy.Builder().build();
        StrictMode.setVmPolicy(policy1);

        setContentView(R.layout.activity_chat);
        // Guarded so a repeated register call does not throw; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Later code reads idFriend.get(0), so the screen depends on these extras being present.
        if (bundle != null) {
            if (bundle.get(StaticConfig.INTENT_KEY_USER_DATA) != null) {
                friend = (Friend) bundle.get(StaticConfig.INTENT_KEY_USER_DATA);
            }
            isOpenedCreateMsg = bundle.getBoolean("isOpenedCreateMsg", false);
            isAlreadyFriend = bundle.getBoolean("isAlreadyFriend", false);
            friendAvatarUrl = bundle.getString("avatar", "");
            isAcceptMsg = bundle.getLong("isAcceptMsg", 0);
            lastReadMsg = bundle.getLong("lastReadMsg", 0);
            profile_user_id = bundle.getInt(StaticConfig.INTENT_KEY_PROFILE_USER_ID, 0);
            // The create-message path takes the room from the Friend object and a single friend
            // id; otherwise the room id and the whole id list come from the extras.
            if (isOpenedCreateMsg) {
                roomId = friend.idRoom;
                idFriend.add(bundle.getString(StaticConfig.INTENT_KEY_CHAT_ID));

            } else {
                roomId = bundle.getString(StaticConfig.INTENT_KEY_CHAT_ROOM_ID);
                idFriend = bundle.getCharSequenceArrayList(StaticConfig.INTENT_KEY_CHAT_ID);

            }
            // Records the friend this screen is open for in the static field.
            chatUserId = (String) idFriend.get(0);
            friendName = bundle.getString(StaticConfig.INTENT_KEY_CHAT_FRIEND);
            uid = bundle.getString("uid");
        }

        imgCamera = (ImageView) findViewById(R.id.imgCamera);
        txtOk = (TextView) findViewById(R.id.txtOk);
        txtCancel = (TextView) findViewById(R.id.txtCancel);
        txt_block_msg = (TextView) findViewById(R.id.txt_block_msg);
        txt_block_msg.setText(Html.fromHtml(getBlockMessage(friendName)));
        message_request = findViewById(R.id.message_request);
        relWriteComment = findViewById(R.id.relWriteComment);
        edtHeaderTitle = (TextView) findViewById(R.id.edtHeaderTitle);
        imgHeaderHome = findViewById(R.id.imgHeaderHome);
        imgMenu = findViewById(R.id.imgMenu);
        editWriteMessage = findViewById(R.id.editWriteMessage);
        imgGiphy = findViewById(R.id.imgGiphy);
        imgCloseGiphy = findViewById(R.id.imgCloseGiphy);
        relGifPreview = findViewById(R.id.rel_gif_preview);
        imgSendComment = findViewById(R.id.imgSendComment);
        recyclerChat = findViewById(R.id.recyclerChat);
        mContext = this;
        mActivity = this;

        timeAgo = new TimeAgo(this);
        databaseReference = FirebaseDatabase.getInstance().getReference();
        authUtils = AuthUtils.getInstance(this);
        SharedPreferenceHelper.getInstance(this);
        prefManager = ReBuzzPrefereance.getInstance(mContext);
        dataManager = DataManager.getInstance(mContext);
        consersation = new Conversation();
        // Disabled until the text watcher sees at least one character.
        imgSendComment.setEnabled(false);
        imgSendComment.setOnClickListener(this);
        userAvatarUrl = prefManager.getStringValue(prefManager.PREF_PROFILE_IMAGE_URL, "");
        // Must run after prefManager and authUtils are assigned above.
        removeBadgeCount();
        edtHeaderTitle.setOnClickListener(view -> {
            if (profile_user_id != 0) {
                Intent i = new Intent(ChatActivity.this, ProfileActivity.class);
                i.putExtra("user_id", profile_user_id);
                startActivity(i);
            }
        });

        // Keyboard content that is not an http or https URL is a local content URI, so it is
        // copied and uploaded after the permission check. A web URL is sent directly as a gif.
        editWriteMessage.setKeyBoardInputCallbackListener(new ImageKeyboardEditText.KeyBoardInputCallbackListener() {
            @Override
            public void onCommitContent(InputContentInfoCompat inputContentInfo, int flags, Bundle opts, String contentUrl) {

                Utility.hideSoftKeyboard(mContext, editWriteMessage);

                if (!contentUrl.startsWith("https://") && !contentUrl.startsWith("http://")) {
                    askPermissionRunTime("Giphy", contentUrl);
                } else {
                    selectedGifUrl = contentUrl;
                    mediaType = "gif";
                    imgSendComment.performClick();
                }
            }
        });
        // The camera is refused while a gif or uploaded image is pending, showing an error dialog
        // instead.
        imgCamera.setOnClickListener(view -> {

            if (selectedGifUrl.equals("")) {
                selectImage();
            } else {
                Utility.showErrDialog(mActivity, getResources().getString(R.string.you_can_upload_image_with_text));
            }


        });

        // Discards the pending media and hides its preview.
        imgCloseGiphy.setOnClickListener(view -> {

            selectedGifUrl = "";
            if (relGifPreview.getVisibility() == View.VISIBLE) {
                relGifPreview.setVisibility(View.GONE);
            }

        });

        if (idFriend != null && friendName != null) {
            edtHeaderTitle.setText(Utility.decodeRawUrl(friendName));
            // The snapshot maps push key to entry; the first entry's isAcceptMsg becomes
            // receiverSideIsAcceptMsg. An entry without that field leaves the previous value.
            receiverAcceptListener = new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    if (snapshot.getValue() != null) {
                        HashMap objectHashMap = (HashMap) snapshot.getValue();
                        Object firstKey = objectHashMap.keySet().iterator().next();
                        objectHashMap = (HashMap) objectHashMap.get(firstKey.toString());
                        if (objectHashMap != null && objectHashMap.get("isAcceptMsg") != null) {
                            receiverSideIsAcceptMsg = (long) objectHashMap.get("isAcceptMsg");
                            Log.e(TAG, "onDataChange: " + receiverSideIsAcceptMsg);
                        }
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {

                }
            };
            // A continuous listener, so a block or accept by the friend takes effect for later
            // sends while the screen is open.
            FirebaseDatabase.getInstance().getReference().child(Utility.FCM_FRND_TABLE_NAME + "/" + chatUserId).orderByChild("uid").equalTo(StaticConfig.UID).addValueEventListener(receiverAcceptListener);
            linearLayoutManager = new LinearLayoutManager(ChatActivity.this, LinearLayoutManager.VERTICAL, false);
            recyclerChat.setLayoutManager(linearLayoutManager);
            adapter = new ListMessageAdapter(ChatActivity.this, mActivity, consersation, userAvatarUrl, friendAvatarUrl);
            // Headers come from the adapter. onChanged fires on each notifyDataSetChanged and
            // invalidates cached headers, so new dates show.
            final StickyRecyclerHeadersDecoration decoration = new StickyRecyclerHeadersDecoration(adapter);
            recyclerChat.addItemDecoration(decoration);
            // Add the sticky headers decoration
            adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    decoration.invalidateHeaders();
                }
            });
            // Reads the friend's status node. A true isOnline still counts as online only if
            // timeAgo.isUserOnline accepts its timestamp, and a false flag means offline.
            statusListener = (new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    if (snapshot.getValue() != null) {
                        HashMap objectHashMap = (HashMap) snapshot.getValue();
                        Log.e(TAG, "onDataChange: " + objectHashMap);
                        long time;
                        time = (long) objectHashMap.get("timestamp");
                        boolean isFrndOnlineStatus = (boolean) objectHashMap.get("isOnline");
                        if (isFrndOnlineStatus) {
                            isUserOnline = timeAgo.isUserOnline(time);
                        } else {
                            isUserOnline = isFrndOnlineStatus;
                        }
                    }

                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {
                }
            });
            // One-time read of the friend's accept state into isAcceptMsgReceiver.
            databaseReference.child(Utility.FCM_FRND_TABLE_NAME + "/" + ChatActivity.chatUserId
            ).orderByChild("uid").equalTo(StaticConfig.UID).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                    if (dataSnapshot.getValue() != null) {
                        HashMap objectHashMap = (HashMap) dataSnapshot.getValue();
                        Object firstKey = objectHashMap.keySet().iterator().next();
                        objectHashMap = (HashMap) objectHashMap.get(firstKey.toString());
                        if (objectHashMap != null && objectHashMap.get("isAcceptMsg") != null) {
                            isAcceptMsgReceiver = (long) objectHashMap.get("isAcceptMsg");
                        }
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {
                }
            });
            databaseReference.child(Utility.FCM_USR_TABLE_NAME + "/" + ChatActivity.chatUserId + "/status").addValueEventListener(statusListener);

            // Firebase calls onChildAdded once for each existing message and then for each new
            // one, including this user's own sends.
            databaseReference.child(Utility.FCM_MSG_TABLE_NAME + "/" + roomId).addChildEventListener(new ChildEventListener() {
                @Override
                public void onChildAdded(@NonNull DataSnapshot dataSnapshot, String s) {
                    if (dataSnapshot.getValue() != null) {
                        HashMap mapMessage = (HashMap) dataSnapshot.getValue();
                        Message message = new Message();
                        message.idSender = (String) mapMessage.get("idSender");
                        message.idReceiver = (String) mapMessage.get("idReceiver");
                        message.text = (String) mapMessage.get("text");
                        long timestamp = (long) mapMessage.get("timestamp");
                        message.timestamp = timestamp;
                        message._display_date = getDate(timestamp);
                        if (mapMessage.get("msgType") != null) {
                            message.msgType = (String) mapMessage.get("msgType");
                        } else {
                            message.msgType = "text";

                        }
                        if (mapMessage.get("mediaUrl") != null) {
                            message.mediaUrl = (String) mapMessage.get("mediaUrl");
                        } else {
                            message.mediaUrl = "text";
                        }

                        if (imgMenu.getVisibility() == View.GONE) {
                            imgMenu.setVisibility(View.VISIBLE);
                        }

                        // A message flagged as sent to a blocking user is hidden only from its
                        // receiver; the sender still sees it.
                        boolean isReceiverBlocked = mapMessage.get("isReceiverBlocked") != null ? (boolean) mapMessage.get("isReceiverBlocked") : false;
                        if (!isReceiverBlocked || !message.idReceiver.equals(StaticConfig.UID)) {
                            // Only the first friend message newer than lastReadMsg is marked,
                            // because lastReadMsg drops to 0. For example, with lastReadMsg 100
                            // and messages at 90 (friend), 110 (self) and 120 (friend), the one at
                            // 120 is marked and unreadCounterPos becomes 2.
                            if (lastReadMsg != 0) {
                                // set first unread
                                if (timestamp > lastReadMsg && !StaticConfig.UID.equals(message.idSender)) {
                                    lastReadMsg = 0;
                                    message.unReadMessage = true;
                                    unreadCounterPos = messageCount;
                                }
                            } else {
                                message.unReadMessage = false;
                            }
                            messageCount++;
                            consersation.getListMessageData().add(message);

                        }
                        adapter.notifyDataSetChanged();
                        // Scrolls to the newest message after every addition.
                        linearLayoutManager.scrollToPosition(consersation.getListMessageData().size() - 1);
                        // Each arriving message cancels and reposts the runnable, so it runs 1000
                        // ms after the last message of a burst such as the initial load. It then
                        // clears the marker flag in the data and zeroes lastReadMsg, so later
                        // messages are not marked.
                        handler.removeCallbacks(markReadRunnable);
                        markReadRunnable = () -> {
                            if (unreadCounterPos != -1) {
                                Message unreadMessage = consersation.getListMessageData().get(unreadCounterPos);
                                unreadMessage.unReadMessage = false;
                                consersation.getListMessageData().set(unreadCounterPos, unreadMessage);
                                unreadCounterPos = -1;
                            }
                            lastReadMsg = 0;

                        };
                        handler.postDelayed(markReadRunnable, 1000);

                    }
                }

                @Override
                public void onChildChanged(@NonNull DataSnapshot dataSnapshot, String s) {

                }

                @Override
                public void onChildRemoved(DataSnapshot dataSnapshot) {

                }

                @Override
                public void onChildMoved(DataSnapshot dataSnapshot, String s) {

                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });
            recyclerChat.setAdapter(adapter);
            // Display options
            if (isAlreadyFriend) {
                if (isAcceptMsg == IsAcceptMsg.IS_ACCEPT_MSG_PENDING.getValue()) {
                    message_request.setVisibility(View.VISIBLE);
                    relWriteComment.setVisibility(View.GONE);
                    imgMenu.setVisibility(View.GONE);
                } else if (isAcceptMsg == IsAcceptMsg.IS_ACCEPT_MSG_BLOCK.getValue()) {
                    relWriteComment.setVisibility(View.GONE);
                    imgMenu.setVisibility(View.VISIBLE);
                } else {
                    imgMenu.setVisibility(View.VISIBLE);
                    setReadStatusListner();
                }
            } else {
                // Without isAlreadyFriend the input is shown and messages are marked read
                // regardless of isAcceptMsg.
                setReadStatusListner();
                message_request.setVisibility(View.GONE);
                relWriteComment.setVisibility(View.VISIBLE);
            }
        }


        imgHeaderHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Keeps the send button enabled only while the input holds text.
        editWriteMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().length() > 0) {
                    imgSendComment.setEnabled(true);
                } else {
                    imgSendComment.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Allow in the request banner accepts; Cancel at 944 blocks.
        txtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                changeUserAllowMessageStatusWithStatus(IsAcceptMsg.IS_ACCEPT_MSG_ACEEPT.getValue());
            }
        });

        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                changeUserAllowMessageStatusWithStatus(IsAcceptMsg.IS_ACCEPT_MSG_BLOCK.getValue());

            }
        });
        // The popup hides whichever of Block or Unblock does not match the current isAcceptMsg.
        imgMenu.setOnClickListener(view -> {
            PopupMenu popup = new PopupMenu(ChatActivity.this, imgMenu);
            //Inflating the Popup using xml file
            popup.getMenuInflater().inflate(R.menu.chat_menu, popup.getMenu());
            if (isAcceptMsg == IsAcceptMsg.IS_ACCEPT_MSG_BLOCK.getValue()) {
                popup.getMenu().findItem(R.id.chat_block).setVisible(false);
            } else {
                popup.getMenu().findItem(R.id.chat_unblock).setVisible(false);
            }

            //registering popup with OnMenuItemClickListener
            popup.setOnMenuItemClickListener(item -> {
                if (item.getItemId() == R.id.chat_block) {
                    changeUserAllowMessageStatusWithStatus(IsAcceptMsg.IS_ACCEPT_MSG_BLOCK.getValue());
                } else if (item.getItemId() == R.id.chat_unblock) {
                    changeUserAllowMessageStatusWithStatus(IsAcceptMsg.IS_ACCEPT_MSG_ACEEPT.getValue());
                }
                return true;
            });

            popup.show();//showing popup menu
        });
    }

    /**
     * Pending mark-read task; it is replaced and reposted by each onChildAdded.
     */
    Runnable markReadRunnable;

    /**
     * Presence listener attached to the friend's status node in onCreate.
     */
    ValueEventListener statusListener;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        String friendChatId = (String) idFriend.get(0);
        databaseReference.child(Utility.FCM_USR_TABLE_NAME + "/" + friendChatId + "/status").removeEventListener(statusListener);
        FirebaseDatabase.getInstance().getReference().child(Utility.FCM_FRND_TABLE_NAME + "/" + friendChatId).removeEventListener(receiverAcceptListener);
        if (readStatusListener != null) {
            databaseReference.child(Utility.FCM_FRND_TABLE_NAME + "/" + StaticConfig.UID + "/" + senderFirebaseID).removeEventListener(readStatusListener);
        }
        if (friendChatId.equals(chatUserId)) {
            chatUserId = "";
        }
        EventBus.getDefault().unregister(this);
    }

    private ProgressDialog progressDialog;

    private String roomId;
    private Friend friend;


    /**
     * A "remove_back_stack" event closes this screen; other event strings are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageBusEvent event) {
        if ("remove_back_stack".equals(event.getmMessageString())) {
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent returnIntent = new Intent();
                returnIntent.putExtra("idFriend", idFriend.get(0));
                setResult(RESULT_OK, returnIntent);
                finish();

        }
        return true;
    }

    /**
     * Creates the output file through Utility.createMediaFile(1). If that fails, the camera is not
     * opened. EXTRA_OUTPUT has the camera app write the full image to the file, whose URI is kept
     * in capturedUri for onActivityResult request 1.
     */
    public void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra("from", "image");
        File file = null;
        try {
            file = Utility.createMediaFile(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (file != null) {
            Uri uri = null;
            capturedUri = uri;
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri = Uri.fromFile(file));
            capturedUri = uri;
            startActivityForResult(intent, 1);
        }
    }
}
