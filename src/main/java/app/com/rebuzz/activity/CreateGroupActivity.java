/*
 * Lets the user pick people from a paged, searchable list of accounts they follow, then either
 * creates a new chat group in Firebase or adds the picked people to an existing group, depending
 * on the "from" extra. The list pages through apiManager.sharePostCall, with results landing in
 * callSuccess/callError, which advance pageNumber and last_page for the endless scroll. On
 * confirm, each picked id is resolved to its user-table key through findUserId, with a shared
 * countdown gating the next step. Creation then optionally uploads a cropped avatar, writes the
 * room, adds a pending entry per member one at a time and finally notifies the server. Adding
 * members merges indexed entries into the room's member map and follows the same per-member chain.
 */
package app.com.rebuzz.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.com.rebuzz.R;
import app.com.rebuzz.activity.mvp.ApiManager;
import app.com.rebuzz.activity.mvp.ViewPresenter;
import app.com.rebuzz.apiservice.CallbackConfirmation;
import app.com.rebuzz.controls.CircleImageView;
import app.com.rebuzz.controls.CustomEditText;
import app.com.rebuzz.controls.EndlessScroll;
import app.com.rebuzz.fcmservice.IsAcceptMsg;
import app.com.rebuzz.fcmservice.Room;
import app.com.rebuzz.fcmservice.StaticConfig;
import app.com.rebuzz.imagecropper.CropImage;
import app.com.rebuzz.model.Data;
import app.com.rebuzz.model.Main;
import app.com.rebuzz.model.PaginatedData;
import app.com.rebuzz.model.bodymodel.FollowersData;
import app.com.rebuzz.recyclerviewadapter.SharePostAdapter;
import app.com.rebuzz.uploadnotification.MessageBusEvent;
import app.com.rebuzz.utility.CryptLib;
import app.com.rebuzz.utility.DialogUtil;
import app.com.rebuzz.utility.ReBuzzPrefereance;
import app.com.rebuzz.utility.Utility;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class CreateGroupActivity extends AppCompatActivity implements ViewPresenter.MainView {
    private static final String TAG = "SharePostActivity";
    /**
     * Selection set keyed by the adapter's item key (the pos argument of toggleSelection); only
     * the keys matter, since an entry is deleted rather than set to false when toggled off.
     */
    SparseBooleanArray selectedItems;
    private ApiManager apiManager;
    ProgressDialog progressDialog;
    private AlertDialog createDialog;
    Uri imageUri;

    @BindView(R.id.cbProfileSelect)
    AppCompatCheckBox cbProfileSelect;
    @BindView(R.id.edtMessage)
    CustomEditText edtMessage;
    @BindView(R.id.edtSearch)
    CustomEditText edtSearch;
    ImageView profileImage;

    @BindView(R.id.imgUserProfile)
    CircleImageView imgUserProfile;

    private Activity mActivity;
    private Context mContext;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.progressBarLoadMore)
    ProgressBar progressBarLoadMore;
    @BindView(R.id.recyclerSharePost)
    RecyclerView recyclerSharePost;
    @BindView(R.id.rel_group_share)
    RelativeLayout relGroupShare;
    @BindView(R.id.rel_set_story)
    RelativeLayout relSetStory;
    private RecyclerView.LayoutManager rLayoutManager;
    private SharePostAdapter sharePostAdapter;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.txtCancel)
    TextView txtCancel;
    @BindView(R.id.txtNoDataFound)
    TextView txtNoDataFound;
    @BindView(R.id.txtRight)
    TextView txtRight;
    @BindView(R.id.txtShare)
    TextView txtShare;

    private Unbinder unbinder;
    /**
     * Firebase user-table keys of the members being written; rebuilt on each confirm and filled
     * asynchronously by findUserId.
     */
    List<String> memberIds = new ArrayList<>();
    String avatarUrl = "";
    /**
     * Ids of current group members passed in by the group-info screen; sent along with each list
     * request when present.
     */
    List<String> presetMemberIds = new ArrayList<>();
    /**
     * Comma-joined, still-quoted form of presetMemberIds, e.g. ["12","40"] becomes "12","40"; an
     * empty string means no ids are sent.
     */
    String presetMemberIdsJson = "";
    private String roomId;
    /**
     * Next free index in the group's member map; onCreate sets it one past the memberIndex extra,
     * and addMember advances it once per member written.
     */
    int nextMemberIndex = 0;
    private int user_id = 0;
    private int visibleThreshHold = 1;
    private int pageNumber = 1;
    /**
     * Starts true so the scroll listener cannot load more until the first successful page sets it
     * from the server's total page count.
     */
    private boolean last_page = true;
    private List<PaginatedData> paginatedDataList = new ArrayList<>();
    private String keyword = "";
    private Handler handler = new Handler();
    /**
     * Countdown of outstanding findUserId lookups; the lookup that brings it to zero starts the
     * next step, so it must be set to the id count before any lookup is fired.
     */
    private int frndInfoSizeRuntimeStatus = 0;
    private String user_name = "";
    private String from = "";
    private String group_name = "";
    /**
     * Uids of the picked people whose lookup found a user record; sent to the server as the notify
     * list.
     */
    private List<String> notify_users = new ArrayList<>();
    private LinearLayoutManager mLinearLayoutManager;
    private Runnable run;
    private ReBuzzPrefereance reBuzzPrefereance;

    /**
     * Gives each new member a string index key starting at nextMemberIndex, e.g. with
     * nextMemberIndex 5 and two members the map is {"5": a, "6": b}.
     */
    private void addMember() {
        Map<String, Object> newMember = new HashMap<>();
        for (String freind_uid : memberIds) {
            newMember.put(nextMemberIndex + "", freind_uid);
            nextMemberIndex++;
        }

        // updateChildren merges these keys into the existing member map, so members already stored
        // under other indices stay untouched.
        DatabaseReference mDatabase = FirebaseDatabase.getInstance().getReference();
        // The completion listener runs whether or not the write succeeded, so the per-member room
        // entries are written in either case.
        mDatabase.child(Utility.FCM_GROUP_TABLE_NAME + "/" + roomId).child("member").updateChildren(newMember).addOnCompleteListener(task -> {
            addRoomForUser(roomId, 0, "participate_add");
        });
    }

    /**
     * Writes one room entry per member, recursing from index 0 so that only one write is in flight
     * at a time; when index reaches memberIds.size() the whole chain is done.
     */
    private void addRoomForUser(final String roomId, final int index, String action) {
        // Ending branch: tells the server about the new group or the added members, shows a toast
        // and closes the screen. Only the add-member path posts the bus event.
        if (index == memberIds.size()) {
            showLoadingVisible(false);

            if (action.equalsIgnoreCase("create_group")) {
                createGroupOnServer("add", "");
                Toast.makeText(this, "Create group success", Toast.LENGTH_SHORT).show();
            } else {
                createGroupOnServer("update", "add_member");
                Toast.makeText(mContext, "Participate Added", Toast.LENGTH_SHORT).show();
                EventBus.getDefault().post(new MessageBusEvent("added-group-member"));
            }
            showLoadingVisible(false);
            finish();

        } else {
            DatabaseReference mFriendDB = FirebaseDatabase.getInstance().getReference();
            // Every member starts pending except the entry whose key equals the current user's
            // UID, which is accepted at once.
            IsAcceptMsg isAcceptMsg = IsAcceptMsg.IS_ACCEPT_MSG_PENDING;
            if (memberIds.get(index).equals(StaticConfig.UID)) isAcceptMsg = IsAcceptMsg.IS_ACCEPT_MSG_ACEEPT;
            Map<String, Object> groupEntry = new HashMap<>();
            groupEntry.put("isGroup", true);
            groupEntry.put("groupId", roomId);
            groupEntry.put("isAcceptMsg", isAcceptMsg.getValue());
            // push() makes a fresh child key under that member's node, so repeating this adds
            // another entry rather than overwriting one.
            mFriendDB.child(Utility.FCM_FRND_TABLE_NAME + "/" + memberIds.toArray()[index]).push().setValue(groupEntry)
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            // A completion listener fires on both success and failure, so the
                            // chain moves to the next member even if this write failed; the
                            // failure listener below only hides the loading dialog.
                            addRoomForUser(roomId, index + 1, action);
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            showLoadingVisible(false);
                        }
                    });
        }
    }

    /**
     * Asks for storage and camera permissions together and then runs the chosen picker; "camera"
     * opens the camera, "video" opens the gallery image picker with request code 2.
     */
    private void askPermissionRunTime(String type) {
        PermissionListener permissionlistener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                if (type.equalsIgnoreCase("camera")) {
                    openCamera();

                } else if (type.equalsIgnoreCase("video")) {
                    Intent picture = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(picture, 2);
                }
            }

            @Override
            public void onPermissionDenied(List<String> deniedPermissions) {

            }
        };

        // On denial no picker is opened; TedPermission shows the denied message given here.
        TedPermission.with(this)
                .setPermissionListener(permissionlistener)
                .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .check();
    }

    /**
     * Builds and stores the new room, then starts the per-member chain; the room id is a SHA-1 of
     * the current UID plus the current time in milliseconds.
     */
    private void createGroup(String group_name) {
        roomId = CryptLib.encryptSHA1(StaticConfig.UID + System.currentTimeMillis());
        Object createdTimestamp = Utility.getUnixTimeStamp();
        Room room = new Room();

        // memberIds already holds the current user's UID first, added in createGroupDialog,
        // followed by the resolved keys of the picked people.
        for (String memberId : memberIds) {
            room.member.add(memberId);
        }
        room.groupInfo.put("name", group_name);
        room.groupInfo.put("admin", StaticConfig.UID);

        // The first message of the group reads "<display name> created group", using the decoded
        // stored user name.
        String message = Utility.decodeRawUrl(user_name) + " created group";

        room.groupInfo.put("message", message);
        room.groupInfo.put("msgType", "text");
        room.groupInfo.put("timestamp", createdTimestamp);
        room.groupInfo.put("created_timestamp", createdTimestamp);
        // The avatar key is only written when an upload produced a media path.
        if (avatarUrl != null && !avatarUrl.equals("")) {
            room.groupInfo.put("avatar", avatarUrl);
        }

        // The room id must be assigned before this write, because addRoomForUser and
        // createGroupOnServer both read the roomId field.
        DatabaseReference groupsTableReference = FirebaseDatabase.getInstance().getReference().child(Utility.FCM_GROUP_TABLE_NAME + "/" + roomId);
        groupsTableReference.setValue(room).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                addRoomForUser(roomId, 0, "create_group");
            }
        });
    }

    /**
     * Reports the group to the server with act/details pairs ("add", "") on creation or ("update",
     * "add_member") on adding members; the response is not used.
     */
    private void createGroupOnServer(String act, String details) {
        // Gson output such as ["7","9"] is stripped of its brackets to give "7","9", keeping the
        // quotes.
        String notify_users_str = new Gson().toJson(notify_users);
        notify_users_str = notify_users_str.replace("[", "").replace("]", "");

        apiManager.dataManager.createGroupOnServer(roomId, group_name, avatarUrl, notify_users_str, act, details, new CallbackConfirmation() {
            @Override
            public void onSuccess(Main model) {
            }

            @Override
            public void onError(String responseThrowable) {

            }
        });
    }

    /**
     * Looks up the user record whose "uid" child equals the given id and records the record's key;
     * only the reply that brings the countdown to zero moves on to the next step.
     */
    private void findUserId(String uid, String group_name) {
        DatabaseReference mDatabase = FirebaseDatabase.getInstance().getReference();
        Query query = mDatabase.child(Utility.FCM_USR_TABLE_NAME).orderByChild("uid").equalTo(uid);
        query.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // The countdown drops even when no record matched, so an unmatched id is skipped
                // instead of blocking the flow.
                frndInfoSizeRuntimeStatus--;
                if (dataSnapshot.getValue() != null) {
                    // Only the first matching key is used if several records share the uid.
                    String keyId = ((HashMap<String, Object>) dataSnapshot.getValue()).keySet().iterator().next();
                    memberIds.add(keyId);
                    notify_users.add(uid);
                }
                if (frndInfoSizeRuntimeStatus == 0) {
                    Log.e(TAG, "onDataChange: null " + new Gson().toJson(memberIds));
                    // Group-info screens add members to the existing room; otherwise an avatar is
                    // uploaded first when one was picked, and the group is created after it.
                    if (from.equalsIgnoreCase("groupInfo")) {
                        addMember();
                    } else {
                        if (imageUri != null) {
                            addLocalImage(imageUri.toString(), group_name);
                        } else {
                            createGroup(group_name);
                        }
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
                // A cancelled query only hides the loading dialog; the countdown is not changed
                // here.
                Log.e(TAG, "onCancelled: " + error.getMessage());
                showLoadingVisible(false);
            }
        });
    }

    /**
     * Requires "from" and presetMemberIds to be set beforehand, because both shape the labels, the
     * adapter and the first request made here.
     */
    private void init() {
        mActivity = this;
        mContext = this;
        selectedItems = new SparseBooleanArray();
        unbinder = ButterKnife.bind(this);
        reBuzzPrefereance = ReBuzzPrefereance.getInstance(mContext);
        user_id = reBuzzPrefereance.getIntValue("user_id", 0);
        user_name = reBuzzPrefereance.getDisplayUserName();

        // Story, group-share and message views of the shared layout are hidden; only the
        // selectable list and search are used here.
        relSetStory.setVisibility(View.GONE);
        relGroupShare.setVisibility(View.GONE);
        edtMessage.setVisibility(View.GONE);
        if (from.equalsIgnoreCase("groupInfo")) {
            txtShare.setText(getString(R.string.add_participant));
            txtRight.setText("Add");
        } else {
            txtShare.setText(getString(R.string.create_group));
            txtRight.setText(getString(R.string.create_));
        }
        apiManager = new ApiManager(this, mContext);
        setSupportActionBar(toolbar);

        mLinearLayoutManager = new LinearLayoutManager(this);
        recyclerSharePost.setLayoutManager(mLinearLayoutManager);
        recyclerSharePost.setHasFixedSize(true);
        sharePostAdapter = new SharePostAdapter(mContext, mActivity, paginatedDataList, from);
        recyclerSharePost.setAdapter(sharePostAdapter);
        recyclerSharePost.setNestedScrollingEnabled(false);
        // Must run before the first sharePostCall so that page 1 already carries the preset member
        // ids.
        if (presetMemberIds.size() > 0) {

            presetMemberIdsJson = new Gson().toJson(presetMemberIds);
            presetMemberIdsJson = presetMemberIdsJson.replace("[", "").replace("]", "");
        }
        sharePostCall(pageNumber);
        setClickListener();
    }

    /**
     * Wires cancel, a debounced search, endless scrolling and the confirm button.
     */
    private void setClickListener() {
        txtCancel.setOnClickListener(view -> onBackPressed());
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                keyword = charSequence.toString();
                if (charSequence.length() <= 2) {
                    // Shorter text drops the queued search, which would have ended its spinner.
                    handler.removeCallbacks(run);
                    progressBar.setVisibility(View.GONE);
                    recyclerSharePost.setVisibility(View.VISIBLE);
                }
                // For one or two characters only the adapter is refreshed; the list is not cleared
                // and no request is made.
                if (!keyword.equals("")) {
                    pageNumber = 1;
                    try {
                        sharePostAdapter.notifyDataSetChanged();
                        // Three or more characters clear the list and schedule page 1 one second
                        // later; each new keystroke replaces the pending runnable, so only the
                        // last one within a second sends a request.
                        if (charSequence.length() > 2) {
                            if (Utility.isConnectedToInternet(mContext)) {
                                last_page = true;
                                paginatedDataList.clear();
                                sharePostAdapter.notifyDataSetChanged();
                                if (progressBar.getVisibility() == View.GONE)
                                    progressBar.setVisibility(View.VISIBLE);
                                if (recyclerSharePost.getVisibility() == View.VISIBLE)
                                    recyclerSharePost.setVisibility(View.GONE);
                                handler.removeCallbacks(run);
                                run = () -> sharePostCall(1);
                                handler.postDelayed(run, 1000);
                            } else {
                                Utility.showToastWithContext(mContext, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Emptying the search reloads page 1 at once, without the delay, using the now
                    // empty keyword.
                    if (progressBar.getVisibility() == View.GONE)
                        progressBar.setVisibility(View.VISIBLE);
                    if (recyclerSharePost.getVisibility() == View.VISIBLE)
                        recyclerSharePost.setVisibility(View.GONE);
                    handler.removeCallbacks(run);
                    pageNumber = 1;
                    last_page = true;
                    paginatedDataList.clear();
                    sharePostAdapter.notifyDataSetChanged();
                    sharePostCall(1);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Loads the next page when the last visible row is within visibleThreshHold of the end,
        // e.g. with 20 items a load starts once row 19 is visible, since 19 + 1 >= 20.
        recyclerSharePost.addOnScrollListener(new EndlessScroll(mLinearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                rLayoutManager = mLinearLayoutManager;
                int lastVisibleItemPosition = ((LinearLayoutManager) rLayoutManager).findLastVisibleItemPosition();
                if (!last_page && lastVisibleItemPosition + visibleThreshHold >= totalItemsCount) {
                    // An empty list never triggers a load-more call; the first page comes only
                    // from init or the search watcher.
                    if (paginatedDataList.size() > 0) {
                        progressBarLoadMore.setVisibility(View.VISIBLE);
                        sharePostCall(pageNumber);
                    }
                }
            }
        });

        // Turns the selected keys into a comma list, e.g. [3, 7] becomes "3,7", and splits it
        // again into ids for the lookups.
        txtRight.setOnClickListener(v -> {
            String selected_ids = new Gson().toJson(getSelectedItems());
            selected_ids = selected_ids.replace("[", "").replace("]", "");
            if (from.equalsIgnoreCase("groupInfo")) {
                String[] mSelectedIds = selected_ids.split(",");
                memberIds.clear();
                notify_users.clear();
                // The countdown is set before any lookup fires, so a fast reply cannot reach zero
                // early.
                frndInfoSizeRuntimeStatus = mSelectedIds.length;
                showLoadingVisible(true);
                for (String str : mSelectedIds) {
                    findUserId(str.trim(), "");

                }
            } else {
                // A new group needs more than one selected person besides the current user.
                if (getSelectedItemCount() > 1) {
                    createGroupDialog(selected_ids);
                } else {
                    Utility.showErrDialog(mActivity, "You should add at least two peoples to crate a group");
                }
            }
        });

    }

    /**
     * Requests one page of followed accounts for the current keyword; the preset ids are included
     * only when there are any.
     */
    private void sharePostCall(int pageNumber) {
        txtNoDataFound.setVisibility(View.GONE);
        if (!presetMemberIdsJson.equals("")) {
            apiManager.sharePostCall(new FollowersData("following", pageNumber, user_id, keyword, presetMemberIdsJson));
        } else {
            apiManager.sharePostCall(new FollowersData("following", pageNumber, user_id, keyword));
        }
    }

    /**
     * Creates the dialog on first use and reuses it; it cannot be cancelled by back or an outside
     * touch, so every path that shows it must hide it.
     */
    private void showLoadingVisible(boolean isVisible) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(mActivity, R.style.progressDialogThemeBlack);
            progressDialog.setMessage(getResources().getString(R.string.pleasewait));
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        if (isVisible) {
            progressDialog.show();
        } else {
            DialogUtil.safeDismiss(progressDialog);
        }
    }

    /**
     * Uploads the picked image and creates the group afterwards, whether or not a media path came
     * back; without a path the room is written with no avatar. An upload error stops the flow and
     * hides the dialog.
     */
    public void addLocalImage(String localImagePath, String groupName) {
        apiManager.dataManager.addChatImage(localImagePath, new CallbackConfirmation() {
            @Override
            public void onSuccess(Main model) {
                if (model != null) {
                    if (model.getStatus() != null && model.getStatus().equalsIgnoreCase("ok")) {
                        if (model.getMedia_path() != null && !model.getMedia_path().equalsIgnoreCase("")) {
                            avatarUrl = model.getMedia_path();
                        }
                    }
                }
                createGroup(groupName);
            }

            @Override
            public void onError(String responseThrowable) {
                Utility.showErrDialog(mActivity, getString(R.string.some_thing_went_wrong));
                showLoadingVisible(false);
            }
        });

    }

    @Override
    public void hideProgress() {
    }

    @Override
    public boolean isConnectedToInternet() {
        return Utility.isConnectedToInternet(mContext);
    }

    @Override
    public void showProgress() {

    }

    /**
     * Appends a page to the list and sets the paging state: when the server's total equals the
     * requested page it is the last page, otherwise pageNumber is advanced, e.g. page 2 of 3 moves
     * pageNumber to 3 and allows further scrolling.
     */
    @Override
    public void callSuccess(Main modelMain) {

        if (modelMain != null) {
            Data data = modelMain.getData();
            if (data != null) {
                if (modelMain.getStatus().equalsIgnoreCase("ok")) {
                    if (data.getPaginatedData() != null && data.getPaginatedData().size() > 0) {
                        paginatedDataList.addAll(data.getPaginatedData());
                        sharePostAdapter.notifyDataSetChanged();
                        if (recyclerSharePost.getVisibility() == View.GONE)
                            recyclerSharePost.setVisibility(View.VISIBLE);
                    } else {
                        // The empty message is shown only when nothing came back for the first
                        // page, so a short later page leaves the existing rows in place.
                        if (pageNumber == 1)
                            if (txtNoDataFound.getVisibility() == View.GONE)
                                txtNoDataFound.setVisibility(View.VISIBLE);
                    }
                    if (data.getTotalPages() != null && data.getTotalPages() == pageNumber) {
                        last_page = true;
                    } else {
                        pageNumber = pageNumber + 1;
                        last_page = false;
                    }
                } else {
                    // A non-ok status shows the server's info text when given and hides the
                    // message otherwise.
                    if (data.getInfoToShow() != null && !data.getInfoToShow().equals("")) {
                        txtNoDataFound.setVisibility(View.VISIBLE);
                        txtNoDataFound.setText(data.getInfoToShow());
                    } else {
                        txtNoDataFound.setVisibility(View.GONE);
                    }
                }
            }
        }
        // Both spinners are hidden on every reply, whatever its status.
        progressBar.setVisibility(View.GONE);
        progressBarLoadMore.setVisibility(View.GONE);
    }

    @Override
    public void callError(String throwableString) {
        progressBar.setVisibility(View.GONE);
        progressBarLoadMore.setVisibility(View.GONE);
        // As in callSuccess, the empty message is shown only for first-page errors.
        if (pageNumber == 1)
            if (txtNoDataFound.getVisibility() == View.GONE)
                txtNoDataFound.setVisibility(View.VISIBLE);
    }

    @Override
    public void noInternetError() {
        Utility.showErrDialog(mActivity, getResources().getString(R.string.no_internet));
    }

    /**
     * Shows the group-name dialog, which also offers the camera and gallery for an avatar; a
     * previously cropped image is shown in it again.
     */
    public void createGroupDialog(final String selected_ids) {
        View dialogView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_create_group, null);
        Button btn_cancel = (Button) dialogView.findViewById(R.id.btn_cancel);
        ImageView img_next = (ImageView) dialogView.findViewById(R.id.img_next);
        profileImage = (ImageView) dialogView.findViewById(R.id.img_profileimage);
        if (imageUri != null) {
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), this.imageUri);
                profileImage.setImageBitmap(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        img_next.setBackground(getResources().getDrawable(R.drawable.dialog_signup_btn_selector));
        final EditText edtGroupName = (EditText) dialogView.findViewById(R.id.ed_username_verification);
        TextView txt_takephoto = (TextView) dialogView.findViewById(R.id.txt_takephoto);
        TextView txt_choosephoto = (TextView) dialogView.findViewById(R.id.txt_choosephoto);
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.progressDialogTheme);
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        // Kept in a field so that onDestroy can dismiss the dialog if it is still showing.
        createDialog = alertDialog;
        alertDialog.setCancelable(false);
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
        }
        alertDialog.show();

        img_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utility.hideSoftKeyboard(mContext, img_next);
                // Names need at least three characters; the URL-encoded form goes to the server,
                // while the raw text is passed on and stored in the Firebase room.
                if (edtGroupName.getText().length() > 2) {
                    try {
                        CreateGroupActivity.this.group_name = URLEncoder.encode(edtGroupName.getText().toString(), "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        CreateGroupActivity.this.group_name = edtGroupName.getText().toString();
                    }

                    showLoadingVisible(true);
                    String[] mSelectedIds = selected_ids.split(",");
                    memberIds.clear();
                    notify_users.clear();
                    // The creator is added first so that its own room entry is written as accepted
                    // and it is counted as a member.
                    memberIds.add(StaticConfig.UID);
                    frndInfoSizeRuntimeStatus = mSelectedIds.length;
                    for (String str : mSelectedIds) {
                        findUserId(str.trim(), edtGroupName.getText().toString());
                    }

                } else {
                    Utility.showErrDialog(mActivity, "Please enter at least three characters.");
                }

            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        txt_takephoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                askPermissionRunTime("camera");
            }
        });

        txt_choosephoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                askPermissionRunTime("video");
            }
        });

    }

    /**
     * Saves the bitmap to the shared image store under the app's name string and returns the
     * content URI of the inserted entry.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, getResources().getString(R.string.rebuzz), null);
        return Uri.parse(path);
    }

    /**
     * Counts only selected keys, because deselected keys are deleted from the array.
     */
    public int getSelectedItemCount() {
        return selectedItems.size();
    }

    public List<Integer> getSelectedItems() {
        List<Integer> items = new ArrayList<>(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); i++) {
            items.add(selectedItems.keyAt(i));
        }
        return items;
    }

    /**
     * Builds the full key list each call, so a lookup costs time linear in the number of
     * selections.
     */
    public boolean isSelected(int pos) {
        return getSelectedItems().contains(pos);
    }

    /**
     * Camera results are expected with no data URI, since the photo goes to the file set in
     * openCamera; that file is then cropped to a square. A gallery pick crops the returned URI.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                if (data == null || data.getData() == null) {
                    try {
                        CropImage.activity(imageUri)
                                .setAspectRatio(1, 1).start(this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Utility.showToastWithContext(mContext, getResources().getString(R.string.some_thing_went_wrong), Toast.LENGTH_SHORT);
                }
            } else if (requestCode == 2) {
                if (data.getData() != null) {
                    CropImage.activity(data.getData()).setAspectRatio(1, 1).start(this);

                } else {
                    Utility.showToastWithContext(mContext, getResources().getString(R.string.some_thing_went_wrong), Toast.LENGTH_SHORT);
                }
            } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                // After cropping, the image replaces the dialog's preview and imageUri is switched
                // to the saved copy, which is the path uploaded later by addLocalImage.
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                Uri resultUri = result.getUri();
                try {
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri);
                    profileImage.setImageBitmap(bitmap);
                    imageUri = getImageUri(mContext, bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installs a VM policy built with no detections enabled, replacing whatever policy was
        // active.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        setContentView(R.layout.activity_share_post);
        ButterKnife.bind(this);
        // The "memberIndex" extra must be a decimal string; the next free index is one past it,
        // and without extras it stays 0.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            from = bundle.getString("from", "");
            roomId = bundle.getString("roomId", "");
            if (from.equalsIgnoreCase("groupInfo")) {
                // Preset member ids are read only for the group-info flow.
                presetMemberIds = (List<String>) bundle.getSerializable("memberIds");
            }

            nextMemberIndex = Integer.parseInt(bundle.getString("memberIndex", "0")) + 1;
        }
        init();
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the dialog's window from staying attached after the activity is
        // gone.
        if (createDialog != null && createDialog.isShowing()) {
            createDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Sets imageUri to the output file before launching, so that onActivityResult can crop it; the
     * camera receives a file-provider URI for the same file. No camera opens if the file cannot be
     * created.
     */
    public void openCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra("from", "image");
        File f = null;
        try {
            f = Utility.createMediaFile(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (f != null) {
            imageUri = Uri.fromFile(f);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Utility.fileProviderUri(this, f));
            startActivityForResult(cameraIntent, 1);
        }
    }

    /**
     * Flips the selection for key pos and refreshes the row at adapter position position; the
     * confirm button is shown while anything is selected and only made invisible, keeping its
     * space, when nothing is.
     */
    public void toggleSelection(int pos, int position) {
        if (selectedItems.get(pos, false)) {
            selectedItems.delete(pos);
        } else {
            selectedItems.put(pos, true);
        }
        if (selectedItems.size() > 0) {
            txtRight.setVisibility(View.VISIBLE);
        } else {
            txtRight.setVisibility(View.INVISIBLE);
        }

        sharePostAdapter.notifyItemChanged(position);
    }
}
