/*
 * Runs one group chat screen on Firebase Realtime Database. onCreate reads the room id, title and
 * accept-message status from the intent and calls getGroupInfo, which loads the group node and
 * starts one user lookup per member through getAllFriendInfo; once pendingFriendCount falls back
 * to zero (or the group read fails or finds nothing), init builds the adapter and attaches the
 * listener that streams the room's messages. onClick writes a typed message, or the pending media
 * held in selectedGifUrl, to the room and to the group's summary node. Images reach that field
 * through selectImage, askPermissionRunTime, onActivityResult and addLocalImage, which uploads the
 * file and then presses the send button itself. Block and accept choices are written to the user's
 * friend entry for the group, and EventBus events reload the group or close the screen.
 */
package app.com.rebuzz.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.inputmethod.InputContentInfoCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.com.rebuzz.R;
import app.com.rebuzz.apiservice.CallbackConfirmation;
import app.com.rebuzz.apiservice.DataManager;
import app.com.rebuzz.controls.ImageKeyboardEditText;
import app.com.rebuzz.fcmservice.Conversation;
import app.com.rebuzz.fcmservice.Friend;
import app.com.rebuzz.fcmservice.IsAcceptMsg;
import app.com.rebuzz.fcmservice.Message;
import app.com.rebuzz.fcmservice.Room;
import app.com.rebuzz.fcmservice.StaticConfig;
import app.com.rebuzz.fcmservice.Status;
import app.com.rebuzz.model.Main;
import app.com.rebuzz.recyclerviewadapter.ListMessageAdapter;
import app.com.rebuzz.stickyheader.StickyRecyclerHeadersDecoration;
import app.com.rebuzz.uploadnotification.MessageBusEvent;
import app.com.rebuzz.utility.DialogUtil;
import app.com.rebuzz.utility.ReBuzzPrefereance;
import app.com.rebuzz.utility.Utility;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements OnClickListener so that onClick can serve as the send button's handler, which init
 * registers.
 */
public class GroupChatActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "GroupChatActivity";

    /**
     * ButterKnife fills these views in onCreate, so they must not be used before ButterKnife.bind
     * runs there.
     */
    @BindView(R.id.recyclerChat)
    RecyclerView recyclerChat;
    @BindView(R.id.imgSendComment)
    ImageView imgSendComment;
    @BindView(R.id.relWriteComment)
    RelativeLayout relWriteComment;
    @BindView(R.id.frm_bottom)
    FrameLayout frmBottom;
    @BindView(R.id.edtHeaderTitle)
    TextView edtHeaderTitle;
    @BindView(R.id.imgHeaderHome)
    ImageView imgHeaderHome;
    @BindView(R.id.editWriteMessage)
    ImageKeyboardEditText editWriteMessage;
    @BindView(R.id.frmae)
    FrameLayout frmae;
    @BindView(R.id.gifProgressBar)
    ProgressBar gifProgressBar;
    @BindView(R.id.imgCloseGiphy)
    ImageView imgCloseGiphy;
    @BindView(R.id.rel_gif_preview)
    RelativeLayout relGifPreview;
    @BindView(R.id.imgGiphy)
    ImageView imgGiphy;
    @BindView(R.id.imgCamera)
    ImageView imgCamera;
    @BindView(R.id.imgMenu)
    ImageView imgMenu;
    @BindView(R.id.toolbar_home)
    Toolbar toolbarHome;
    @BindView(R.id.txt_block_msg)
    TextView txtBlockMsg;
    @BindView(R.id.txtCancel)
    TextView txtCancel;
    @BindView(R.id.txtOk)
    TextView txtOk;
    /**
     * Bar holding the allow prompt with its Ok and Cancel buttons; it is shown instead of the
     * composer while the status is pending or blocked.
     */
    @BindView(R.id.message_request)
    LinearLayout messageRequest;

    /**
     * Replaced on every init call, together with the Conversation it reads from.
     */
    private ListMessageAdapter adapter;
    private Context mContext;
    private Activity mActivity;
    private DatabaseReference databaseReference;
    /**
     * Kept so that the same listener can be detached from the room's message node before init
     * attaches a new one, and again in onDestroy; without this, a reload would add every message
     * to the list twice.
     */
    private ChildEventListener messageListener;
    /**
     * Kept so that init can remove the previous sticky-header decoration before adding one for the
     * new adapter.
     */
    private StickyRecyclerHeadersDecoration headersDecor;

    /**
     * Profiles gathered from member lookups; friendAvatars maps each member uid to its avatar URL
     * and is handed to the adapter.
     */
    List<Friend> friends = new ArrayList<>();
    HashMap<String, String> friendAvatars = new HashMap<String, String>();
    /**
     * Number of member lookups still outstanding: set to the member count in getGroupInfo and
     * decremented by each successful lookup, and init runs when it reaches zero.
     */
    int pendingFriendCount = 0;
    /**
     * True when the group's admin field equals the current UID, compared ignoring case.
     */
    boolean isAdmin;
    // Key of room
    private String roomId;
    private Conversation consersation;
    /**
     * friendRoomKey is the key of the user's friend-table entry whose groupId equals roomId; it
     * stays empty until changeUserAllowMessageStatusWithStatus looks it up, and is then reused.
     */
    String groupName = "", friendRoomKey = "";
    //capture image uri
    private Uri capturedUri;
    private DataManager dataManager;
    private LinearLayoutManager linearLayoutManager;
    private ReBuzzPrefereance prefereance;
    private String bitmapAvataUser = "";
    // selected gif url
    private String selectedGifUrl = "", mediaType = "";
    /**
     * Gallery request code; the camera uses the literal 1, and onActivityResult tells the two
     * apart by these values.
     */
    private int SELECT_IMAGE_REQUEST_CODE = 2;
    ProgressDialog loadingDialog;
    String groupAvatar, createdDateText;
    /**
     * Compared against IsAcceptMsg values; it defaults to 0 when the intent lacks the extra.
     */
    long isAcceptMsgStatus;


    /**
     * Requests storage and camera permission together, then picks the action by type: "camera" and
     * "video" are matched ignoring case, "Giphy" exactly. On denial nothing happens beyond the
     * denied message set here.
     */
    private void askPermissionRunTime(String type, String giphyUrl) {
        TedPermission.with(this)
                .setPermissionListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        if (type.equalsIgnoreCase("camera")) {
                            openCamera();
                        } else if (type.equalsIgnoreCase("video")) {
                            // Despite the "video" type, this opens the image picker; its result
                            // comes back under SELECT_IMAGE_REQUEST_CODE.
                            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            startActivityForResult(intent, SELECT_IMAGE_REQUEST_CODE);
                        } else if (type.equals("Giphy")) {
                            setLocalGiphyUri(giphyUrl);
                        }
                    }

                    @Override
                    public void onPermissionDenied(List<String> deniedPermissions) {

                    }
                })
                .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .check();


    }

    /**
     * Writes isAcceptMsg on the friend entry at friend table / UID / friendRoomKey, so
     * friendRoomKey must already be resolved. The local status and views change only in the
     * completion callback and only without error: accept shows the composer and hides the prompt,
     * block hides both, and any other value updates only the stored status and the menu icon.
     */
    private void changeStatus(long value) {
        Map<String, Object> updateStatus = new HashMap<String, Object>();
        updateStatus.put("isAcceptMsg", value);
        // Update the accept-message status on the current user's friend entry for this group
        DatabaseReference databaseUpdateMessageRequestAllow = databaseReference.child(Utility.FCM_FRND_TABLE_NAME + "/" + StaticConfig.UID + "/" + friendRoomKey);
        databaseUpdateMessageRequestAllow.updateChildren(updateStatus, (error, ref) -> {
            if (error != null) {
                return;
            }
            isAcceptMsgStatus = value;
            if (imgMenu.getVisibility() == View.GONE) {
                imgMenu.setVisibility(View.VISIBLE);
            }
            if (value == IsAcceptMsg.IS_ACCEPT_MSG_ACEEPT.getValue()) {
                relWriteComment.setVisibility(View.VISIBLE);
                messageRequest.setVisibility(View.GONE);
            } else if (value == IsAcceptMsg.IS_ACCEPT_MSG_BLOCK.getValue()) {
                messageRequest.setVisibility(View.GONE);
                relWriteComment.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Resolves friendRoomKey on first use by querying the user's friend entries for groupId ==
     * roomId, then writes the status. If no entry matches or the query is cancelled, nothing is
     * written and the UI stays as it was.
     */
    private void changeUserAllowMessageStatusWithStatus(long value) {
        if (friendRoomKey.equals("")) {
            databaseReference.child(Utility.FCM_FRND_TABLE_NAME + "/" + StaticConfig.UID)
                    .orderByChild("groupId").equalTo(roomId)
                    .addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot snapshot) {
                            if (snapshot.getValue() != null) {
                                // The query result maps entry keys to entries; only the first key
                                // is taken, so with duplicate entries for one group just one of
                                // them is updated.
                                Map.Entry<String, Object> e = ((Map<String, Object>) snapshot.getValue()).entrySet().iterator().next();
                                friendRoomKey = e.getKey();
                                changeStatus(value);
                            }
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError error) {

                        }
                    });
        } else {
            changeStatus(value);
        }
    }

    /**
     * Reads one user record once and turns it into a Friend; the local databaseReference here
     * hides the field of the same name.
     */
    private void getAllFriendInfo(String uid) {
        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference();
        databaseReference.child(Utility.FCM_USR_TABLE_NAME + "/" + uid)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onCancelled(DatabaseError error) {
                        init();
                        showLoadingVisible(false);
                    }

                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        // The decrement runs before the null check, so a member with no user
                        // record still counts toward completion: with three members, one missing,
                        // the count goes 3, 2, 1, 0 and init runs after the third callback.
                        pendingFriendCount--;
                        if (snapshot.getValue() != null) {
                            HashMap mapRecord = (HashMap) snapshot.getValue();
                            Friend user = new Friend();
                            user.name = (String) mapRecord.get("name");
                            user.email = (String) mapRecord.get("email");
                            user.avatar = (String) mapRecord.get("avatar");
                            // Online flag and timestamp come from the nested status map of the
                            // user record.
                            HashMap statusMap = (HashMap) mapRecord.get("status");
                            Status status = new Status();
                            status.isOnline = (Boolean) statusMap.get("isOnline");
                            status.timestamp = statusMap.get("timestamp");
                            user.status = status;
                            user.id = uid//use to know who is sender receiver
                            ;
                            friends.add(user);
                            // Keyed by uid so that the adapter can find each sender's avatar.
                            friendAvatars.put(uid, user.avatar);
                        }
                        if (pendingFriendCount == 0) {
                            showLoadingVisible(false);
                            init();
                        }
                    }
                });
    }

    /**
     * HTML prompt naming the decoded name; init renders it with Html.fromHtml and passes
     * groupName.
     */
    private String getBlockMessage(String encodedName) {
        return "<html>Do you want to let <b>" + Utility.decodeRawUrl(encodedName) + "</b> send you messages from now on?" +
                " They'll only know you've seen their request if you choose Allow from now on?<html/>";
    }

    /**
     * Formats a millisecond timestamp with the pattern "dd MMMM yyy": two-digit day, full month
     * name, and the year unshortened, because only a two-letter year field is cut to two digits.
     * It uses the default locale and time zone.
     */
    private String getDate(long timestamp) {
        Date date = new Date(timestamp);
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM yyy"); // the format of your date
        return sdf.format(date);
    }

    /**
     * Shows the loading dialog and reads the group node once. When the group exists it sets the
     * admin flag, name, avatar and creation text, then starts one member lookup per member; when
     * it is absent or the read is cancelled it hides the dialog and calls init at once.
     */
    private void getGroupInfo(String key) {
        showLoadingVisible(true);
        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference();
        databaseReference.child(Utility.FCM_GROUP_TABLE_NAME + "/" + key)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onCancelled(DatabaseError error) {
                        showLoadingVisible(false);
                        init();
                    }

                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        if (snapshot.getValue() != null) {
                            HashMap mapRecord = (HashMap) snapshot.getValue();
                            // Read child by child: the database hands "member" out as a list or, once
                            // members have left, as a map.
                            ArrayList<String> members = new ArrayList<>();
                            for (DataSnapshot member : snapshot.child("member").getChildren()) {
                                // Each member child holds a uid, stored here as its string form.
                                members.add(member.getValue().toString());
                            }
                            HashMap groupInfo = (HashMap) mapRecord.get("groupInfo");
                            String name = (String) groupInfo.get("name");
                            String avatar = (String) groupInfo.get("avatar");
                            String admin = (String) groupInfo.get("admin");
                            if (admin != null && admin.equalsIgnoreCase(StaticConfig.UID)) {
                                isAdmin = true;
                            } else {
                                isAdmin = false;
                            }
                            groupName = name;
                            if (avatar != null)
                                groupAvatar = avatar;
                            // A missing created_timestamp becomes 0, which leaves createdDateText
                            // as it was.
                            long date = groupInfo.get("created_timestamp") != null ? (Long) groupInfo.get("created_timestamp") : 0;
                            if (date != 0) {
                                Date d = new Date(date);
                                SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM yyy"); // the format of your date
                                createdDateText = sdf.format(d);
                                createdDateText = "Created on " + String.format("%s", createdDateText);
                            }

                            // The count is set before any lookup starts, so every callback
                            // decrements from the full member total.
                            pendingFriendCount = members.size();
                            for (String friendUid : members) {
                                getAllFriendInfo(friendUid);
                            }
                        } else {
                            showLoadingVisible(false);
                            init();
                        }
                    }
                });
    }

    /**
     * Builds the message list and wires every control. It can run several times (after a refresh
     * event or a failed lookup), so it first detaches the old header decoration and message
     * listener; because a fresh Conversation is created, the room's history is delivered again
     * from the start.
     */
    private void init() {
        //Set UI
        txtBlockMsg.setText(Html.fromHtml(getBlockMessage(groupName)));
        imgMenu.setVisibility(View.VISIBLE);
        //Set ListView and its Adapter
        imgSendComment.setOnClickListener(this);

        consersation = new Conversation();
        bitmapAvataUser = prefereance.getStringValue(prefereance.PREF_PROFILE_IMAGE_URL, "https://");
        linearLayoutManager = new

                LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerChat.setLayoutManager(linearLayoutManager);
        adapter = new ListMessageAdapter(this, this, consersation, bitmapAvataUser, friendAvatars);
        if (headersDecor != null) {
            recyclerChat.removeItemDecoration(headersDecor);
        }
        headersDecor = new StickyRecyclerHeadersDecoration(adapter);
        recyclerChat.addItemDecoration(headersDecor);
        //Fill data for conversation list view
        FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
        DatabaseReference databaseReference = firebaseDatabase.getReference();
        if (messageListener != null) {
            // Detaching uses the same path as attaching, which holds because roomId does not
            // change during the activity's life.
            databaseReference.child(Utility.FCM_MSG_TABLE_NAME + "/" + roomId).removeEventListener(messageListener);
        }
        databaseReference.child(Utility.FCM_MSG_TABLE_NAME + "/" + roomId)
                .addChildEventListener(messageListener = new ChildEventListener() {
                    @Override
                    public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                        if (dataSnapshot.getValue() != null) {
                            HashMap mapMessage = (HashMap) dataSnapshot.getValue();
                            Message newMessage = new Message();
                            newMessage.idSender = (String) mapMessage.get("idSender");
                            newMessage.idReceiver = (String) mapMessage.get("idReceiver");
                            newMessage.text = (String) mapMessage.get("text");
                            if (mapMessage.get("msgType") != null) {
                                newMessage.msgType = (String) mapMessage.get("msgType");
                            } else {
                                newMessage.msgType = "text";
                            }
                            if (mapMessage.get("mediaUrl") != null) {
                                newMessage.mediaUrl = (String) mapMessage.get("mediaUrl");
                            } else {
                                newMessage.mediaUrl = "text";
                            }
                            newMessage.timestamp = (Long) mapMessage.get("timestamp");
                            // The display date is computed once here from the message's timestamp.
                            newMessage._display_date = getDate((long) newMessage.timestamp);
                            consersation.getListMessageData().add(newMessage);
                            adapter.notifyDataSetChanged();
                            // Scrolls to the newest item after each addition; with five messages
                            // it scrolls to position 4.
                            linearLayoutManager.scrollToPosition(consersation.getListMessageData().size() - 1);
                        }
                    }

                    @Override
                    public void onChildChanged(DataSnapshot dataSnapshot, String s) {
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
        // Handles rich content from the keyboard. An http or https URL is queued as a gif and sent
        // by pressing the send button; any other content URI is copied to local storage after the
        // permission check and then uploaded.
        editWriteMessage.setKeyBoardInputCallbackListener(new ImageKeyboardEditText.KeyBoardInputCallbackListener() {
            @Override
            public void onCommitContent(InputContentInfoCompat inputContentInfo,
                                        int flags, Bundle opts, String contentUrl) {
                Utility.hideSoftKeyboard(mContext, editWriteMessage);
                if (contentUrl.startsWith("https://") ||
                        contentUrl.startsWith("http://")) {
                    selectedGifUrl = contentUrl;
                    mediaType = "gif";
                    imgSendComment.performClick();
                } else {
                    askPermissionRunTime("Giphy", contentUrl);
                }
            }
        });


        imgCamera.setOnClickListener(v -> {

            // Adding an image is refused while a gif or uploaded image is still waiting to be
            // sent.
            if (selectedGifUrl.equals("")) {
                selectImage();
            } else {
                Utility.showErrDialog(mActivity, getResources().getString(R.string.you_can_upload_image_with_text));
            }
        });

        imgHeaderHome.setOnClickListener(v -> onBackPressed());

        // The popup menu either opens group info for this room or writes a block or accept status.
        imgMenu.setOnClickListener(v -> {
            PopupMenu popupMenu = new PopupMenu(this, imgMenu);
            popupMenu.getMenuInflater()
                    .inflate(R.menu.group_menu, popupMenu.getMenu());

            popupMenu.setOnMenuItemClickListener(item -> {
                if (item.getItemId() == R.id.chat_info) {
                    Intent chatInfo = new Intent(mActivity, GroupInfoActivity.class);
                    chatInfo.putExtra("room_id", roomId);
                    startActivity(chatInfo);
                } else if (item.getItemId() == R.id.chat_block) {
                    changeUserAllowMessageStatusWithStatus(IsAcceptMsg.IS_ACCEPT_MSG_BLOCK.getValue());
                } else if (item.getItemId() == R.id.chat_unblock) {
                    changeUserAllowMessageStatusWithStatus(IsAcceptMsg.IS_ACCEPT_MSG_ACEEPT.getValue());
                }
                return true;
            });

            popupMenu.show();
        });
        // Pending and blocked statuses both show the allow prompt and hide the composer; any other
        // value leaves the composer's visibility as the layout sets it.
        if (isAcceptMsgStatus == IsAcceptMsg.IS_ACCEPT_MSG_PENDING.getValue()) {
            messageRequest.setVisibility(View.VISIBLE);
            relWriteComment.setVisibility(View.GONE);
        } else if (isAcceptMsgStatus == IsAcceptMsg.IS_ACCEPT_MSG_BLOCK.getValue()) {
            messageRequest.setVisibility(View.VISIBLE);
            relWriteComment.setVisibility(View.GONE);
        } else {
            imgMenu.setVisibility(View.VISIBLE);
        }

        // Ok accepts and Cancel blocks; both go through the same lookup-then-write path as the
        // menu.
        txtOk.setOnClickListener(v -> {
            changeUserAllowMessageStatusWithStatus(IsAcceptMsg.IS_ACCEPT_MSG_ACEEPT.getValue());
        });
        txtCancel.setOnClickListener(v -> changeUserAllowMessageStatusWithStatus(IsAcceptMsg.IS_ACCEPT_MSG_BLOCK.getValue()));
    }

    /**
     * Decides on the tapped item by comparing its text with the string resources, so the labels
     * must stay distinct.
     */
    private void selectImage() {
        final CharSequence[] items = {getResources().getString(R.string.take_photo),
                getResources().getString(R.string.choose_frm_gallery),
                getResources().getString(R.string.cancel)};
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.progressDialogThemeWhite);
        builder.setTitle("Select Photo");
        builder.setItems(items, (dialog, item) -> {
            if (items[item].equals(getResources().getString(R.string.take_photo))) {
                askPermissionRunTime("camera", "");
            } else if (items[item].equals(getResources().getString(R.string.choose_frm_gallery))) {
                askPermissionRunTime("video", "");
            } else if (items[item].equals(getResources().getString(R.string.cancel))) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Uses the last path segment of the content URI as the file name in the app's files directory,
     * copies the content there, and uploads the copy as a file URI; if the copy fails, only a
     * toast is shown.
     */
    private void setLocalGiphyUri(String data) {
        String[] splitFileName = data.split("/");
        String fileName = splitFileName[splitFileName.length - 1];

        File destinationFile = new File(getFilesDir(), fileName);

        if (!Utility.writeToFileFromContentUri(mContext, destinationFile, Uri.parse(data))) {
            Toast.makeText(mActivity, "Copy failed", Toast.LENGTH_LONG).show();
        } else {
            addLocalImage(Uri.fromFile(destinationFile.getAbsoluteFile()).toString());

        }

    }

    /**
     * Creates one non-cancelable progress dialog on first use and reuses it; hiding goes through
     * DialogUtil.safeDismiss.
     */
    private void showLoadingVisible(boolean showDialog) {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(mActivity, R.style.progressDialogThemeBlack);
            loadingDialog.setMessage(getString(R.string.pleasewait));
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        if (showDialog) {
            loadingDialog.show();
        } else {
            DialogUtil.safeDismiss(loadingDialog);
        }
    }

    /**
     * Uploads a local file through DataManager. Only an "ok" status with a non-empty media path
     * queues the media: the type is "gif" if the path contains ".gif" and "image" otherwise, and
     * the send button is then pressed. On error, capturedUri is cleared and the type reset to
     * "image", and nothing is sent.
     */
    public void addLocalImage(String localUri) {
        showLoadingVisible(true);
        Utility.addLocalImage(dataManager, localUri, new CallbackConfirmation() {
            @Override
            public void onSuccess(Main response) {

                if (response != null && response.getStatus() != null && response.getStatus().equalsIgnoreCase("ok")) {
                    if (response.getMedia_path() != null && !response.getMedia_path().equalsIgnoreCase("")) {
                        selectedGifUrl = response.getMedia_path();
                        if (selectedGifUrl.contains(".gif")) {
                            mediaType = "gif";
                        } else {
                            mediaType = "image";
                        }
                        capturedUri = null;
                        imgSendComment.performClick();
                    }
                }
                showLoadingVisible(false);
            }

            @Override
            public void onError(String errorMsg) {
                capturedUri = null;
                mediaType = "image";
                showLoadingVisible(false);
            }

        });
    }

    /**
     * Code 1 is the camera, whose output URI was stored in openCamera; the gallery returns its URI
     * in the intent. The decoded bitmap is not kept: if decoding throws, the exception is printed
     * and the upload is skipped.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {

            if (requestCode == 1) {
                try {
                    MediaStore.Images.Media.getBitmap(this.getContentResolver(), capturedUri);
                    addLocalImage(capturedUri + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == SELECT_IMAGE_REQUEST_CODE) {
                //This will be chosen image from gallery
                capturedUri = data.getData();
                try {
                    MediaStore.Images.Media.getBitmap(this.getContentResolver(), capturedUri);
                    addLocalImage(capturedUri + "");
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        } else {
            // Any result other than RESULT_OK drops the stored URI so that a later send does not
            // use it.
            capturedUri = null;
        }
    }

    /**
     * Reports every menu item as handled without acting on it.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        return true;
    }

    @Override
    public void onBackPressed() {
        // Closes the screen directly rather than calling the superclass back handling.
        finish();
    }

    /**
     * Only the send button is handled. It returns early when no user is signed in or when there is
     * neither text nor pending media; pending media wins over typed text, which is then dropped.
     * The message is pushed under a new key, and the group's summary fields are merged so that the
     * last message, its type, media URL and time are updated.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgSendComment:
                if (StaticConfig.UID.equalsIgnoreCase(""))
                    return;
                String content = editWriteMessage.getText().toString().trim();
                if (content.equals("") && selectedGifUrl.equals(""))
                    return;
                Message newMessage = new Message();
                if (!selectedGifUrl.equals("")) {
                    newMessage.mediaUrl = selectedGifUrl;
                    newMessage.msgType = mediaType;
                    newMessage.text = "";
                } else {
                    newMessage.text = content;
                    newMessage.msgType = "text";
                    newMessage.mediaUrl = "";
                }
                newMessage.idSender = StaticConfig.UID;
                // For a group chat the receiver id is the room id.
                newMessage.idReceiver = roomId;
                newMessage.timestamp = Utility.getUnixTimeStamp();
                FirebaseDatabase.getInstance().getReference().child(Utility.FCM_MSG_TABLE_NAME + "/" + roomId).push()
                        .setValue(newMessage);


                Room room = new Room();
                if (!selectedGifUrl.equals("")) {
                    room.groupInfo.put("message", "");
                    room.groupInfo.put("msgType", mediaType);
                    room.groupInfo.put("mediaUrl", selectedGifUrl);
                } else {
                    room.groupInfo.put("message", content);
                    room.groupInfo.put("msgType", "text");
                    room.groupInfo.put("mediaUrl", "");
                }

                room.groupInfo.put("timestamp", Utility.getUnixTimeStamp());
                FirebaseDatabase.getInstance()
                        .getReference()
                        .child(Utility.FCM_GROUP_TABLE_NAME + "/" + roomId).child("groupInfo")
                        .updateChildren(room.groupInfo)
                        .addOnCompleteListener(task -> {

                        });
                // Clears both the text and the pending media so that the next send starts empty;
                // mediaType keeps its old value.
                editWriteMessage.setText("");
                selectedGifUrl = "";

                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets a VM policy with no detections, so StrictMode's VM checks, the file URI exposure
        // check among them, do not run.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        setContentView(R.layout.activity_chat);
        ButterKnife.bind(this);
        // Registers only once, since EventBus rejects a second registration of the same
        // subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mContext = this;
        mActivity = this;
        databaseReference = FirebaseDatabase.getInstance().getReference();
        dataManager = DataManager.getInstance(mContext);
        prefereance = ReBuzzPrefereance.getInstance(mContext);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Status, room id and title come from the launching intent; without extras, roomId
            // stays null.
            isAcceptMsgStatus = bundle.getLong("isAcceptMsg", 0);
            roomId = bundle.getString(StaticConfig.INTENT_KEY_CHAT_ROOM_ID);
            String title = bundle.getString(StaticConfig.INTENT_KEY_CHAT_FRIEND);
            edtHeaderTitle.setText(title);
        }
        // Loading the group is what eventually leads to init and the message listener.
        getGroupInfo(roomId);
    }

    /**
     * Unregisters from EventBus and detaches the message listener so that no callbacks reach this
     * finished activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (messageListener != null) {
            databaseReference.child(Utility.FCM_MSG_TABLE_NAME + "/" + roomId).removeEventListener(messageListener);
            messageListener = null;
        }
    }


    /**
     * Runs on the main thread: "remove_back_stack" closes the screen, "refresh-group" updates the
     * title and reloads the group, "added-group-member" reloads it, and "exit-group" goes back.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageBusEvent event) {
        if ("remove_back_stack".equals(event.getmMessageString()))
            finish();
        else if ("refresh-group".equals(event.getmMessageString())) {
            edtHeaderTitle.setText(event.getGroupName());
            getGroupInfo(roomId);
        } else if ("added-group-member".equals(event.getmMessageString())) {
            getGroupInfo(roomId);
        } else if ("exit-group".equals(event.getmMessageString())) {
            onBackPressed();
        }
    }

    /**
     * Creates the output file first and launches the capture only if that succeeds. capturedUri
     * keeps the plain file URI for onActivityResult, while the camera app is given the
     * FileProvider URI for the same file; the result arrives under request code 1.
     */
    public void openCamera() {
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        intent.putExtra("from", "image");
        File photoFile = null;
        try {
            photoFile = Utility.createMediaFile(1);
        } catch (Exception ex) {
            // Error occurred while creating the File
            ex.printStackTrace();
        }
        if (photoFile != null) {
            capturedUri = null;
            capturedUri = Uri.fromFile(photoFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Utility.fileProviderUri(this, photoFile));
            startActivityForResult(intent, 1);
        }
    }
}
