/*
 * Shared base for screens that need a Steem account and Firebase chat: it configures the SteemJ
 * client from the stored profile name and endpoint list, imports account keys, and relays shared
 * "buzz" text into direct or group chats. Key import runs from importmasterPassword through
 * verifiedCall or importPrivateKey to getKeyReferance, which checks the derived memo key against
 * the account on chain; only a match lets setKeyValue store the keys. Sharing runs from
 * findUserById to sendMessage, then checkUserExists and doMsgUpdate, which update both users'
 * friend-list entries. onCreate must run first, because it sets the preferences, dataManager,
 * authUtils and databaseReference that the other methods use.
 */
package app.com.rebuzz.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.com.rebuzz.R;
import app.com.rebuzz.apiservice.CallbackConfirmation;
import app.com.rebuzz.apiservice.DataManager;
import app.com.rebuzz.bcsynch.ClientLibStarter;
import app.com.rebuzz.fcmservice.AuthUtils;
import app.com.rebuzz.fcmservice.FirebaseFriend;
import app.com.rebuzz.fcmservice.Friend;
import app.com.rebuzz.fcmservice.Message;
import app.com.rebuzz.fcmservice.Room;
import app.com.rebuzz.fcmservice.StaticConfig;
import app.com.rebuzz.model.Main;
import app.com.rebuzz.model.PrivateKeys;
import app.com.rebuzz.model.PublicKeys;
import app.com.rebuzz.uploadnotification.MessageBusEvent;
import app.com.rebuzz.utility.CryptLib;
import app.com.rebuzz.utility.DialogUtil;
import app.com.rebuzz.utility.ReBuzzPrefereance;
import app.com.rebuzz.utility.Utility;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import eu.bittrade.libs.steemj.SteemJ;
import eu.bittrade.libs.steemj.base.models.AccountName;
import eu.bittrade.libs.steemj.base.models.ExtendedAccount;
import eu.bittrade.libs.steemj.base.models.PublicKey;
import eu.bittrade.libs.steemj.configuration.SteemJConfig;
import eu.bittrade.libs.steemj.enums.PrivateKeyType;
import eu.bittrade.libs.steemj.exceptions.SteemCommunicationException;
import eu.bittrade.libs.steemj.exceptions.SteemResponseException;

import java.lang.reflect.Type;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.tuple.ImmutablePair;
import org.greenrobot.eventbus.EventBus;

/**
 * Per-activity state lives in the fields below, except steemConfig, which is the SteemJ singleton,
 * so settings that init writes carry over to every activity and to later calls.
 */
public abstract class BaseActivity extends AppCompatActivity {
    private final static String TAG = "BaseActivity";
    /**
     * Root database reference, set in onCreate; sendMessage, checkUserExists and doMsgUpdate write
     * through it, so they must not run before onCreate.
     */
    private DatabaseReference databaseReference;
    ReBuzzPrefereance preferences;
    /**
     * Created lazily by the first showLoadingVisible call and then reused for every later show or
     * hide.
     */
    private ProgressDialog progressDialog;
    /**
     * Both activity and context point at this instance and are assigned in onCreate.
     */
    Activity activity;
    Context context;
    SteemJConfig steemConfig = SteemJConfig.getInstance();
    /**
     * Stays null until init succeeds with a stored profile name; getKeyReferance treats null as a
     * failed fetch.
     */
    SteemJ steemJ;
    DataManager dataManager;
    /**
     * Endpoint strings read from preferences by setClientLibUri; entries are only appended, never
     * cleared.
     */
    List<String> clientLibUris = new ArrayList<>();
    AuthUtils authUtils;
    
    
    /**
     * Friend-list child keys found by checkUserExists, one for the sender's list and one for the
     * receiver's.
     */
    String senderFriendKey = "";
    String receiverFriendKey = "";
    /**
     * Holds the raw value of the latest checkUserExists snapshot; each successful lookup replaces
     * it.
     */
    Map<String, String> friendsByKey = new LinkedHashMap<>();
    
    /**
     * Written by the background step of getKeyReferance and read in its onPostExecute; it is reset
     * after a match so a later attempt starts from false.
     */
    boolean memoKeyMatched;
    
    
    /**
     * Checks a password-derived memo key on a worker thread: the account named by steemConfig's
     * default account is fetched and its memo public key address is compared with referanceKey.
     * onPostExecute then runs on the main thread and either stores the password and keys or hides
     * the loader and shows an error. For example, if no profile name was stored, steemJ is null,
     * fetchFailed is set and the generic error shows instead of the password message.
     */
    private void getKeyReferance(String referanceKey, PublicKeys publicKeys, PrivateKeys privateKeys, String password) {
        new AsyncTask() {
            // Set when steemJ is null or the account call throws; it is checked before
            // memoKeyMatched, so a network failure never looks like a wrong password.
            boolean fetchFailed;
            
            @Override
            protected Object doInBackground(Object[] objects) {
                if (steemJ == null) {
                    fetchFailed = true;
                    return null;
                }
                try {
                    List<AccountName> accountNames = new ArrayList<>();
                    accountNames.add(steemConfig.getDefaultAccount());
                    List<ExtendedAccount> extendedAccounts = steemJ.getAccounts(accountNames);
                    // An empty result leaves memoKeyMatched false, so an unknown account ends in
                    // the wrong-password message rather than the fetch error.
                    if (extendedAccounts.size() > 0) {
                        ExtendedAccount extendedAccount = extendedAccounts.get(0);
                        memoKeyMatched = extendedAccount.getMemoKey().getAddressFromPublicKey().equals(referanceKey);
                    }
                    
                } catch (SteemCommunicationException | SteemResponseException e) {
                    e.printStackTrace();
                    fetchFailed = true;
                }
                return null;
            }
            
            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                if (fetchFailed) {
                    showLoadingVisible(false, "");
                    Utility.showErrDialog(activity, getString(R.string.some_thing_went_wrong));
                } else if (memoKeyMatched) {
                    // The password is stored before the keys; setKeyValue then hides the loader
                    // and schedules the alarm.
                    preferences.setStringValue(preferences.PREF_PRIVATEKEY_PASSWORD, password);
                    setKeyValue(privateKeys, publicKeys);
                    memoKeyMatched = false;
                } else {
                    showLoadingVisible(false, "");
                    Utility.showErrDialog(activity, "Master password incorrect. Please re-enter your master password and be mindful of any erroneous spaces or extra characters.");
                }
                
            }
        }.execute();
        
        
    }
    
    /**
     * Derives the account's keys from the master password and stores them in the preferences
     * once the memo key matches the account.
     */
    private void importPrivateKey(String MasterPassword) {
        PublicKeys publicKeys = new PublicKeys();
        PrivateKeys privateKeys_con = new PrivateKeys();
        
        ImmutablePair<PublicKey, String> keysMemo;
        // The same account and password give one key pair per role, and only the PrivateKeyType
        // changes; getKey holds the public key and getRight the private key string.
        keysMemo = SteemJ.getPrivateKeyFromPassword(steemConfig.getDefaultAccount(), PrivateKeyType.MEMO, MasterPassword);
        PublicKey memoPublicKey = keysMemo.getKey();
        publicKeys.setMemoKey(memoPublicKey.getAddressFromPublicKey());
        privateKeys_con.setMemo(keysMemo.getRight());
        
        ImmutablePair<PublicKey, String> ownerkeys = SteemJ.getPrivateKeyFromPassword(steemConfig.getDefaultAccount(), PrivateKeyType.OWNER, MasterPassword);
        PublicKey publicKey = ownerkeys.getKey();
        publicKeys.setOwnerKey(publicKey.getAddressFromPublicKey());
        privateKeys_con.setOwner(ownerkeys.getRight());
        
        ImmutablePair<PublicKey, String> postingkeys = SteemJ.getPrivateKeyFromPassword(steemConfig.getDefaultAccount(), PrivateKeyType.POSTING, MasterPassword);
        PublicKey postingpublicKey = postingkeys.getKey();
        publicKeys.setPostingKey(postingpublicKey.getAddressFromPublicKey());
        privateKeys_con.setPosting(postingkeys.getRight());
        
        ImmutablePair<PublicKey, String> activekeys = SteemJ.getPrivateKeyFromPassword(steemConfig.getDefaultAccount(), PrivateKeyType.ACTIVE, MasterPassword);
        PublicKey activePublicKey = activekeys.getKey();
        publicKeys.setActiveKey(activePublicKey.getAddressFromPublicKey());
        privateKeys_con.setActive(activekeys.getRight());
        
        // Only the memo public address is checked on chain; the other three roles are kept just in
        // memory and are stored only if that check matches.
        getKeyReferance(keysMemo.getKey().getAddressFromPublicKey(), publicKeys, privateKeys_con, MasterPassword);
        
    }
    
    /**
     * Configures the shared steemConfig and builds steemJ only when a profile name is stored; with
     * none, nothing changes and key import later fails with the generic error.
     */
    private void init(){
        String buzzName = preferences.getStringValue(preferences.PREF_PROFILE_NAME, "");
        if (!buzzName.equals("")) {
            steemConfig.setResponseTimeout(100000);
            // The stored profile name becomes both the default and the beneficiary account, and
            // getKeyReferance later fetches this account.
            steemConfig.setDefaultAccount(new AccountName(buzzName));
            steemConfig.setBeneficiaryAccount(new AccountName(buzzName));
            try {
                // A malformed stored URI throws here; the catch then adds the fixed local endpoint
                // instead.
                setClientLibUri();
            } catch (URISyntaxException e) {
                e.printStackTrace();
                try {
                    steemConfig.addEndpointURI(new URI("http://192.168.3.187:8090"));// for local client lib url
                } catch (URISyntaxException e1) {
                    e1.printStackTrace();
                }
            }
            try {
                // A constructor failure is only printed, which leaves steemJ as it was before,
                // null on the first run.
                steemJ = new SteemJ();
            } catch (SteemCommunicationException e) {
                e.printStackTrace();
            } catch (SteemResponseException e) {
                e.printStackTrace();
            }
        }
        
    }
    
    
    /**
     * Pushes the text as a new "buzz" child under the group's message node, then merges the same
     * text, type, empty media URL and a timestamp into the group's groupInfo. The two writes are
     * independent, and neither completion result is acted on.
     */
    final void sendGroupMessage(String key, final String txt) {
        Message newMessage = new Message();
        newMessage.text = txt;
        newMessage.msgType = "buzz";
        newMessage.mediaUrl = "";
        newMessage.idSender = StaticConfig.UID;
        newMessage.idReceiver = key;
        newMessage.timestamp = Utility.getUnixTimeStamp();
        FirebaseDatabase.getInstance().getReference().child(Utility.FCM_MSG_TABLE_NAME + "/" + key).push().setValue(newMessage);
        Room room = new Room();
        room.groupInfo.put("message", txt);
        room.groupInfo.put("msgType", "buzz");
        room.groupInfo.put("mediaUrl", "");
        // This timestamp comes from a second call, so it can differ slightly from the one on the
        // pushed message.
        room.groupInfo.put("timestamp",
                            Utility.getUnixTimeStamp());
        FirebaseDatabase.getInstance().getReference()
                .child(Utility.FCM_GROUP_TABLE_NAME + "/" + key)
                .child("groupInfo").updateChildren(room.groupInfo)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                    
                    }
                });
    }
    
    /**
     * isSuccess is true when findUserById found the receiver in the current user's friend list. In
     * that case both friend-list entries are refreshed. Otherwise the friend is passed to
     * authUtils with isAcceptMsg. In both cases the message is first pushed into the room node
     * named by baseFriend.idRoom.
     */
    private void sendMessage(boolean isSuccess, Message message, Friend baseFriend, long isAcceptMsg) {
        // The message is attached so that the checkUserExists callbacks can read idSender and
        // idReceiver from baseFriend.
        baseFriend.message = message;
        databaseReference.child(Utility.FCM_MSG_TABLE_NAME + "/" + baseFriend.idRoom).push().setValue(message)
                .addOnCompleteListener(
                        new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(
                                    @NonNull final Task<Void> task) {
                            
                            }
                        });
        if (isSuccess) {
            // A share goes to several friends at once, so a key cached for one is never reused.
            senderFriendKey = "";
            receiverFriendKey = "";
            if ("".equals(senderFriendKey)) {
                FirebaseFriend senderEntry = new FirebaseFriend();
                senderEntry.setMessage(message.text);
                senderEntry.setTimestamp(message.timestamp);
                senderEntry.setUid(message.idSender);
                senderEntry.setMsgType(message.msgType);
                senderEntry.setMediaUrl(message.mediaUrl);
                // The sender's own entry is marked read and the receiver's is marked unread, so
                // only the receiver sees the share as new.
                senderEntry.setHasRead(true);
                // This searches the sender's friend list for the receiver; the result is cached in
                // senderFriendKey because isOwner is true.
                checkUserExists(message.idSender,
                                 message.idReceiver,
                                 true,
                                 senderEntry, baseFriend);
            } else {
                FirebaseFriend senderEntry = new FirebaseFriend();
                senderEntry.setMessage(message.text);
                senderEntry.setTimestamp(message.timestamp);
                // doMsgUpdate never writes uid, so the uid chosen here does not reach the
                // database.
                senderEntry.setUid(message.idReceiver);
                senderEntry.setMsgType(message.msgType);
                senderEntry.setMediaUrl(message.mediaUrl);
                senderEntry.setHasRead(true);
                
                doMsgUpdate(message.idSender, senderFriendKey,
                             senderEntry);
            }
            
            if ("".equals(receiverFriendKey)) {
                FirebaseFriend receiverEntry = new FirebaseFriend();
                receiverEntry.setMessage(message.text);
                receiverEntry.setTimestamp(message.timestamp);
                receiverEntry.setUid(message.idReceiver);
                receiverEntry.setMsgType(message.msgType);
                receiverEntry.setMediaUrl(message.mediaUrl);
                receiverEntry.setHasRead(false);
                // This mirrors the sender lookup: it searches the receiver's list for the sender,
                // and isOwner false routes the key to receiverFriendKey.
                checkUserExists(message.idReceiver,
                                 message.idSender,
                                 false,
                                 receiverEntry, baseFriend);
            } else {
                FirebaseFriend receiverEntry = new FirebaseFriend();
                receiverEntry.setMessage(message.text);
                receiverEntry.setTimestamp(message.timestamp);
                receiverEntry.setUid(message.idSender);
                receiverEntry.setMsgType(message.msgType);
                receiverEntry.setMediaUrl(message.mediaUrl);
                receiverEntry.setHasRead(false);
                doMsgUpdate(message.idReceiver, receiverFriendKey,
                             receiverEntry);
            }
        } else {
            // The friend hand-off needs a signed-in user id; without one the pushed message is the
            // only write.
            if (StaticConfig.UID != null && !StaticConfig.UID.equals("")) {
                authUtils.checkBeforAddFriend(baseFriend.id, baseFriend, isAcceptMsg);
            }
        }
    }
    
    /*Dialog used for muting or blocking a user*/
    public void showMoreDialog(int receversUserId, String userName, int blockState, int muteState) {
        final View view = LayoutInflater.from(activity).inflate(R.layout.show_more_dialog, null);
        LinearLayout lin_save = view.findViewById(R.id.lin_save);
        ImageView img_save = view.findViewById(R.id.img_save);
        LinearLayout lin_send_msg = view.findViewById(R.id.lin_send_msg);
        LinearLayout lin_hide_post = view.findViewById(R.id.lin_hide_post);
        LinearLayout lin_share_via = view.findViewById(R.id.lin_share_via);
        LinearLayout lin_report_post = view.findViewById(R.id.lin_report_post);
        LinearLayout lin_follow = view.findViewById(R.id.lin_follow);
        ImageView img_follow = view.findViewById(R.id.img_follow);
        TextView txt_follow = view.findViewById(R.id.txt_follow);
        
        LinearLayout lin_mute = view.findViewById(R.id.lin_mute);
        ImageView img_mute = view.findViewById(R.id.img_mute);
        TextView txt_mute = view.findViewById(R.id.txt_mute);
        
        LinearLayout lin_block = view.findViewById(R.id.lin_block);
        ImageView img_block = view.findViewById(R.id.img_block);
        TextView txt_block = view.findViewById(R.id.txt_block);
        // Every option except mute and block is hidden, so this sheet shares its layout with the
        // fuller post menu.
        lin_send_msg.setVisibility(View.GONE);
        lin_hide_post.setVisibility(View.GONE);
        lin_share_via.setVisibility(View.GONE);
        lin_report_post.setVisibility(View.GONE);
        lin_follow.setVisibility(View.GONE);
        lin_save.setVisibility(View.GONE);
        
        // A state of 0 means not currently muted or blocked, so the label offers the action; any
        // other value offers the reverse. For example, muteState 0 and userName "alice" give "Mute
        // @alice" with the buzz_unmute icon.
        String muteUnmute = muteState == 0 ? "Mute" : "Unmute";
        String blockUnblock = blockState == 0 ? "Block" : "Unblock";
        img_mute.setImageResource(muteState == 0 ? R.drawable.buzz_unmute : R.drawable.buzz_mute);
        img_block.setImageResource(blockState == 0 ? R.drawable.buzz_block : R.drawable.buzz_unblock);
        txt_block.setText(String.format("%s @%s", blockUnblock, userName));
        txt_mute.setText(String.format("%s @%s", muteUnmute, userName));
        
        Button btnCancel = view.findViewById(R.id.btn_cancel);
        final Dialog mBottomSheetDialog = new Dialog(activity,
                                                     R.style.DialogAnimation);
        mBottomSheetDialog.setContentView(view);
        
        mBottomSheetDialog.setCancelable(true);
        // Full width with wrapped height, pinned to the bottom, so the dialog shows as a bottom
        // sheet.
        mBottomSheetDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
        mBottomSheetDialog.show();
        btnCancel.setOnClickListener(v -> mBottomSheetDialog.dismiss());
        
        // a mute or block reply, either way: the lists refresh, and a refusal or error is told
        CallbackConfirmation muteOrBlockDone = new CallbackConfirmation() {
            @Override
            public void onSuccess(Main main) {
                // The refresh event is posted before the status is checked, so listeners reload
                // even when the server refused the change.
                EventBus.getDefault().post(new MessageBusEvent("refresh_block_mute_user"));
                // A null reply, a missing status or any status other than "ok" (case ignored)
                // counts as a failure.
                if (main == null || main.getStatus() == null || !main.getStatus().equalsIgnoreCase("ok")) {
                    Utility.showErrDialog(activity, getResources().getString(R.string.some_thing_went_wrong));
                }
            }
            
            @Override
            public void onError(String err) {
                Utility.showErrDialog(activity, getResources().getString(R.string.some_thing_went_wrong));
            }
        };
        
        // Mute asks for confirmation first, while block at the listener below acts at once.
        lin_mute.setOnClickListener(v -> {
            String heading = "";
            String msg = "";
            String apiMethodName;
            if (muteState == 0) {
                heading = "Mute @" + userName;
                msg = Utility.getMuteAndBlockMessage(userName, "mute");
                apiMethodName = "mute";
            } else {
                heading = "Do you want to unmute @" + userName;
                msg = Utility.getMuteAndBlockMessage(userName, "unmute");
                apiMethodName = "unmute";
            }
            Utility.showMuteDialog(activity, heading, msg, new Utility.DialogCallBack() {
                @Override
                public void isClick(boolean isConfirm) {
                    if (isConfirm) {
                        mBottomSheetDialog.dismiss();
                        // The fourth argument picks the direction, "mute" or "unmute"; the third
                        // stays "mute" for both directions and differs only in the block listener,
                        // where it is "block".
                        Utility.muteORBlockApi(dataManager, receversUserId, "mute", apiMethodName, muteOrBlockDone);
                    } else {
                        mBottomSheetDialog.dismiss();
                    }
                }
            }, false);
            
        });
        
        // The sheet is dismissed at once, and the API call goes out with no confirmation step.
        lin_block.setOnClickListener(v -> {
            mBottomSheetDialog.dismiss();
            String blockOrUnblock = "";
            if (blockState == 0) {
                blockOrUnblock = "block";
            } else {
                blockOrUnblock = "unblock";
            }
            Utility.muteORBlockApi(dataManager, receversUserId, "block", blockOrUnblock, muteOrBlockDone);
        });
        
    }
    
    /**
     * Every key, public or private, is stored through Utility.encodePrivateKey under its own
     * preference. A null or empty value skips that write, so an older stored value stays in place.
     * The method ends the import that the loader has been covering since verifiedCall or the
     * dialog.
     */
    private void setKeyValue(PrivateKeys privateKey, PublicKeys publicKey) {
        if (privateKey.getActive() != null && !privateKey.getActive().equals("")) {
            preferences.setStringValue(preferences.PREF_PROFILE_ACTIVE_KEY_PRIVATE, Utility.encodePrivateKey(privateKey.getActive()));
        }
        if (privateKey.getMemo() != null && !privateKey.getMemo().equals("")) {
            preferences.setStringValue(preferences.PREF_PROFILE_MEMO_KEY_PRIVATE, Utility.encodePrivateKey(privateKey.getMemo()));
        }
        if (privateKey.getPosting() != null && !privateKey.getPosting().equals("")) {
            preferences.setStringValue(preferences.PREF_PROFILE_POSTING_KEY_PRIVATE, Utility.encodePrivateKey(privateKey.getPosting()));
        }
        if (privateKey.getOwner() != null && !privateKey.getOwner().equals("")) {
            preferences.setStringValue(preferences.PREF_PROFILE_OWNER_KEY_PRIVATE, Utility.encodePrivateKey(privateKey.getOwner()));
        }
        if (publicKey.getActiveKey() != null && !publicKey.getActiveKey().equals("")) {
            preferences.setStringValue(preferences.PREF_PROFILE_ACTIVE_KEY_PUBLIC, Utility.encodePrivateKey(publicKey.getActiveKey()));
        }
        if (publicKey.getMemoKey() != null && !publicKey.getMemoKey().equals("")) {
            preferences.setStringValue(preferences.PREF_PROFILE_MEMO_KEY_PUBLIC, Utility.encodePrivateKey(publicKey.getMemoKey()));
        }
        if (publicKey.getPostingKey() != null && !publicKey.getPostingKey().equals("")) {
            preferences.setStringValue(preferences.PREF_PROFILE_POSTING_KEY_PUBLIC, Utility.encodePrivateKey(publicKey.getPostingKey()));
        }
        if (publicKey.getOwnerKey() != null && !publicKey.getOwnerKey().equals("")) {
            preferences.setStringValue(preferences.PREF_PROFILE_OWNER_KEY_PUBLIC, Utility.encodePrivateKey(publicKey.getOwnerKey()));
        }
        // schedule the client lib alarm
        showLoadingVisible(false, "");
        ClientLibStarter clientLibStarter = new ClientLibStarter();
        clientLibStarter.setAlarm(context);
    }
    
    /**
     * The argument is the first field of the import dialog. dataManager.importPin returns a
     * password, which becomes the master password CryptLib.encryptSHA1(password +
     * CryptLib.encryptSHA1(buzzName)) and is passed to importPrivateKey. The loader shown here
     * stays up through the on-chain check and is hidden by getKeyReferance or setKeyValue.
     */
    private void verifiedCall(String buzzName, AlertDialog alertDialog) {
        showLoadingVisible(true, getString(R.string.pleasewait));
        dataManager.importPin(new CallbackConfirmation() {
            @Override
            public void onError(String err) {
                Utility.showErrDialog(activity, getString(R.string.some_thing_went_wrong));
                showLoadingVisible(false, getString(R.string.pleasewait));
            }
            
            @Override
            public void onSuccess(Main main) {
                if (main != null && main.getStatus().equalsIgnoreCase("OK")) {
                    if (main.getData() != null) {
                        String mainPassword = main.getData().getPassword();
                        if (mainPassword != null && !mainPassword.equalsIgnoreCase("")) {
                            // The input is hashed first and appended to the server password, and
                            // the result is hashed again, so the same input always yields the same
                            // master password.
                            mainPassword = CryptLib.encryptSHA1(mainPassword + CryptLib.encryptSHA1(buzzName));
                            alertDialog.dismiss();
                            importPrivateKey(mainPassword);
                        }
                    }
                } else {
                    showLoadingVisible(false, getString(R.string.pleasewait));
                    // A message from the server in infoToShow takes priority over the generic
                    // error text.
                    if (main != null && main.getData() != null && main.getData().getInfoToShow() != null && !main.getData().getInfoToShow().equals("")) {
                        Utility.showErrDialog(activity, main.getData().getInfoToShow());
                    } else {
                        Utility.showErrDialog(activity, getResources().getString(R.string.some_thing_went_wrong));
                    }
                    
                }
                
            }
        });
    }
    
    /**
     * Queries userId's friend list for the child whose uid equals friendId and takes the first key
     * returned. It caches that key by role, then updates that entry through doMsgUpdate. When
     * there is no match, or the query is cancelled, nothing is written.
     */
    public void checkUserExists(String userId, String friendId, boolean isOwner, final FirebaseFriend user, Friend baseFriend) {
        databaseReference.child(Utility.FCM_FRND_TABLE_NAME + "/" + userId).orderByChild("uid").equalTo(friendId)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull final DataSnapshot dataSnapshot) {
                        if (dataSnapshot.getValue() != null) {
                            // The cast is unchecked; only the key of the first entry is used, not
                            // its value.
                            friendsByKey = (Map<String,
                                    String>) dataSnapshot.getValue();
                            Map.Entry<String,
                                    String> entry = friendsByKey.entrySet().iterator().next();
                            String key = entry.getKey();
                            if (isOwner) {
                                senderFriendKey = key;
                                // baseFriend.message holds the same ids that sendMessage passed
                                // in, so this updates the list that was just searched.
                                doMsgUpdate(baseFriend.message.idSender, key, user);
                            } else {
                                receiverFriendKey = key;
                                doMsgUpdate(baseFriend.message.idReceiver, key, user);
                            }
                        }
                    }
                    
                    @Override
                    public void onCancelled(@NonNull final DatabaseError databaseError) {
                    
                    }
                });
    }
    
    /**
     * Merges the fields into one friend-list entry, leaving its other children as they were. The
     * message is always the fixed "Share Buzz with you" rather than user's text, and user's uid is
     * not written.
     */
    public void doMsgUpdate(String uid, String key, FirebaseFriend user) {
        Map<String, Object> userInfo = new HashMap<>();
        userInfo.put("message", "Share Buzz with you");
        userInfo.put("timestamp", user.timestamp);
        userInfo.put("hasRead", user.hasRead);
        userInfo.put("mediaUrl", user.mediaUrl);
        userInfo.put("msgType", user.msgType);
        databaseReference.child(Utility.FCM_FRND_TABLE_NAME + "/" + uid).child(key).updateChildren(userInfo, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(
                    @Nullable final DatabaseError databaseError,

                    @NonNull final DatabaseReference databaseReference) {
            
            }
        });
    }
    
    /**
     * Finds the user whose uid matches userId, builds a Friend for them and derives the shared
     * room id. It then checks whether the current user's friend list already has this user, which
     * decides isSuccess and which isAcceptMsg value sendMessage gets. If no user matches, nothing
     * happens.
     */
    public void findUserById(String userId, long isAcceptMsg, String messageText) {
        FirebaseDatabase.getInstance().getReference().child(Utility.FCM_USR_TABLE_NAME).orderByChild("uid").equalTo(userId)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        if (dataSnapshot.getValue() != null) {
                            HashMap mapRecord = (HashMap) dataSnapshot.getValue();
                            Iterator listKey = mapRecord.keySet().iterator();
                            // Only the first match is used; its child key becomes the friend's id.
                            String key = listKey.next().toString();
                            HashMap singleUser = (HashMap) mapRecord.get(key);
                            Friend user = new Friend();
                            user.name = (String) singleUser.get("name");
                            user.email = (String) singleUser.get("email");
                            user.avatar = (String) singleUser.get("avatar");
                            user.id = key;
                            // The larger uid goes first, so both users get the same room id. For
                            // example, UID "b9" and key "a1" give "b9".compareTo("a1") > 0 and
                            // idRoom "b9a1", and the other side builds the same string.
                            // StaticConfig.UID must be non-null here.
                            if (StaticConfig.UID.compareTo(key) > 0) {
                                user.idRoom = StaticConfig.UID + key + "";
                            } else {
                                user.idRoom = key + StaticConfig.UID + "";
                            }
                            
                            final Message newMessage = new Message();
                            newMessage.text = messageText;
                            newMessage.msgType = "buzz";
                            newMessage.mediaUrl = "";
                            newMessage.idSender = StaticConfig.UID;
                            newMessage.idReceiver = user.id;
                            newMessage.timestamp = Utility.getUnixTimeStamp();
                            final FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
                            final Friend finalUser = user;
                            firebaseDatabase.getReference()
                                    .child(Utility.FCM_FRND_TABLE_NAME + "/" + StaticConfig.UID)
                                    .orderByChild("uid")
                                    .equalTo(key)
                                    .addListenerForSingleValueEvent(
                                            new ValueEventListener() {
                                                @Override
                                                public void onDataChange(
                                                        @NonNull final DataSnapshot dataSnapshot1) {
                                                    boolean isSuccess = false;
                                                    long isAcceptMsgTemp = isAcceptMsg;
                                                    if (dataSnapshot1.getValue() != null) {
                                                        HashMap mapRecord = (HashMap) dataSnapshot1.getValue();
                                                        Iterator listKey = mapRecord.keySet().iterator();
                                                        String key = listKey.next().toString();
                                                        HashMap singleUser = (HashMap) mapRecord.get(key);
                                                        isSuccess = true;
                                                        // Keep the passed value when the friend entry has none
                                                        if (singleUser.get("isAcceptMsg") != null) {
                                                            // Firebase returns whole numbers as Long, so the
                                                            // unboxing cast matches what the friend entry
                                                            // stores.
                                                            isAcceptMsgTemp = (long) singleUser.get("isAcceptMsg");
                                                        }
                                                    }
                                                    // This runs whether or not the entry exists; a
                                                    // missing entry gives isSuccess false and sends the
                                                    // caller's isAcceptMsg on to the friend hand-off.
                                                    sendMessage(isSuccess, newMessage,
                                                                 finalUser, isAcceptMsgTemp);
                                                }
                                                
                                                @Override
                                                public void onCancelled(@NonNull DatabaseError databaseError) {
                                                
                                                }
                                            });
                        }
                    }
                    
                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                    
                    }
                });
    }
    
    public void importmasterPassword() {
        // init runs again so steemConfig and steemJ reflect the profile name stored now, not only
        // the one present at onCreate.
        init();
        final View view = LayoutInflater.from(activity).inflate(R.layout.import_privatekey_passwrod_dialog, null);
        final TextView txt_verify = view.findViewById(R.id.txt_verify_unameverfication);
        final TextView txt_cancel = view.findViewById(R.id.txt_cancel_unameverfication);
        final EditText username = view.findViewById(R.id.ed_username_verification);
        final EditText masterPassword = view.findViewById(R.id.edMasterPwd);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity, R.style.progressDialogTheme);
        alertDialog.setView(view);
        final AlertDialog dialog = alertDialog.create();
        // The dialog cannot be cancelled; only txt_cancel or a successful verify closes it.
        dialog.setCancelable(false);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.show();
        
        txt_verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With both fields empty a toast asks for either one and the dialog stays open;
                // the first field takes priority when both are filled.
                if (username.getText().toString().equals("") && masterPassword.getText().toString().equals("")) {
                    Utility.showToastWithContext(context, getResources().getString(R.string.enter_your_pin) + " Or " + getResources().getString(R.string.enter_your_master_password), Toast.LENGTH_SHORT);
                } else {
                    if (!username.getText().toString().equals("")) {
                        // The dialog closes before any network work starts; verifiedCall closes
                        // the same dialog again on success, which has no further effect.
                        dialog.dismiss();
                        Utility.hideSoftKeyboard(context, v);
                        verifiedCall(username.getText().toString(), dialog);
                    } else {
                        if (!masterPassword.getText().toString().equals("")) {
                            dialog.dismiss();
                            Utility.hideSoftKeyboard(context, v);
                            importPrivateKey(masterPassword.getText().toString());
                        }
                    }
                }
                
            }
        });
        
        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        
    }
    
    
    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        // preferences must be assigned before init, which reads the profile name from it.
        super.onCreate(savedInstanceState);
        context = this;
        activity = this;
        preferences = ReBuzzPrefereance.getInstance(this);
        dataManager = DataManager.getInstance(context);
        authUtils = AuthUtils.getInstance(this);
        this.databaseReference = FirebaseDatabase.getInstance().getReference();
        init();
    }
    
    /**
     * Sends msg to the group only when the current user's friend list has an entry with this
     * groupId and the group node itself exists; otherwise nothing happens and no error is shown.
     */
    public void redirectOnGroupChatScreen(String groupId, String msg) {
        FirebaseDatabase.getInstance().getReference().child(Utility.FCM_FRND_TABLE_NAME + "/" + StaticConfig.UID)
                .orderByChild("groupId").equalTo(groupId)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull final DataSnapshot dataSnapshot) {
                        if (dataSnapshot.getValue() != null) {
                            FirebaseDatabase.getInstance().getReference()
                                    .child(Utility.FCM_GROUP_TABLE_NAME + "/" + groupId)
                                    .addListenerForSingleValueEvent(
                                            new ValueEventListener() {
                                                @Override
                                                public void onDataChange(DataSnapshot dataSnapshot1) {
                                                    if (dataSnapshot1.getValue() != null) {
                                                        sendGroupMessage(groupId, msg);
                                                    }
                                                }
                                                
                                                @Override
                                                public void onCancelled(DatabaseError databaseError) {
                                                
                                                }
                                            });
                            
                        }
                    }
                    
                    @Override
                    public void onCancelled(@NonNull final DatabaseError databaseError) {
                    
                    }
                });
    }
    
    /**
     * Reads the stored JSON list of endpoint strings only when the local list or the config's
     * endpoint list is empty, so repeated init calls add nothing once both are filled. With no
     * stored entries, the fixed local endpoint is added instead. A malformed entry throws
     * URISyntaxException, and endpoints added before it stay configured.
     */
    public void setClientLibUri() throws URISyntaxException {
        if (clientLibUris == null || clientLibUris.size() == 0 || steemConfig.endpointURIs.size() == 0) {
            Gson gson = new Gson();
            String json = preferences.getStringValue(preferences.PREF_CLIENT_LIB_URI, "");
            if (json != null && !json.equals("")) {
                Type type = new TypeToken<List<String>>() {
                }.getType();
                // The parsed list is appended to whatever clientLibUris already holds.
                clientLibUris.addAll((List<String>) gson.fromJson(json, type));
            }
            if (clientLibUris != null && clientLibUris.size() > 0) {
                for (String uri : clientLibUris) {
                    steemConfig.addEndpointURI(new URI(uri));
                }
            } else {
                steemConfig.addEndpointURI(new URI("http://192.168.3.187:8090"));// for local client lib url
            }
        }
        
    }
    
    
    /**
     * The message is applied only when the dialog is first created, so later calls reuse the first
     * text; for example, a first call with "" leaves the dialog with an empty message. Hiding
     * before any show still creates the dialog, and hiding goes through DialogUtil.safeDismiss.
     */
    public void showLoadingVisible(boolean show, String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity, R.style.progressDialogThemeBlack);
            progressDialog.setMessage(message);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        if (show) {
            progressDialog.show();
        } else {
            DialogUtil.safeDismiss(progressDialog);
        }
        
    }
}
