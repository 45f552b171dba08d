/*
 * Shows one chat group's details from Firebase Realtime Database and lets the user rename it,
 * change its picture, add or remove members, leave it, or delete it. onCreate reads the group id
 * from the intent and calls getGroupInfo, which fills the header and picks the admin or member
 * controls. It then sets pendingCount to the member count and fires one user lookup per member,
 * plus one read of the member keys. Each lookup appends to friends and memberUids, and the list
 * refreshes when the count reaches zero. Edits go from the dialog through an optional image upload
 * in addLocalImage to updateGroup, and removeUser needs memberKeys, filled by getKeyValues, before
 * it can act.
 */
package app.com.rebuzz.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.com.rebuzz.R;
import app.com.rebuzz.apiservice.CallbackConfirmation;
import app.com.rebuzz.apiservice.DataManager;
import app.com.rebuzz.fcmservice.Friend;
import app.com.rebuzz.fcmservice.Room;
import app.com.rebuzz.fcmservice.StaticConfig;
import app.com.rebuzz.fcmservice.Status;
import app.com.rebuzz.imagecropper.CropImage;
import app.com.rebuzz.model.Main;
import app.com.rebuzz.recyclerviewadapter.GroupMemberListAdapter;
import app.com.rebuzz.uploadnotification.MessageBusEvent;
import app.com.rebuzz.utility.Utility;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.appbar.AppBarLayout;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupInfoActivity extends BaseActivity {

    private static final String TAG = "GroupInfoActivity";

    // binding layout id
    @BindView(R.id.imgHeaderHome)
    ImageView imgHeaderHome;
    @BindView(R.id.imgMenu)
    ImageView imgMenu;
    @BindView(R.id.group_image)
    ImageView groupImage;
    @BindView(R.id.edit_group)
    ImageView editGroup;
    @BindView(R.id.group_name)
    TextView groupName;
    @BindView(R.id.group_created_date)
    TextView groupCreatedDate;
    @BindView(R.id.rvGroupInfo)
    RecyclerView rvGroupInfo;
    @BindView(R.id.rel_add_member)
    RelativeLayout rel_add_member;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.appBar)
    AppBarLayout appBar;
    @BindView(R.id.aspectRatioImg)
    AspectRatioFrameLayout aspectRatioImg;
    @BindView(R.id.rel_delete_group)
    RelativeLayout rel_delete_group;
    @BindView(R.id.participate_divider)
    View participate_divider;
    @BindView(R.id.group_divider)
    View group_divider;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    // layout reference for create group dialog
    ImageView profileImage;

    /**
     * Set to this activity in onCreate, as is activity2; callbacks and dialogs use these instead
     * of the outer this.
     */
    Context context2;
    Activity activity2;

    // variable declaration
    String avatarUrl = "";
    /**
     * URL-encoded group name sent by createGroupOnServer; only updateGroup assigns it, so it stays
     * empty until a rename completes in this activity.
     */
    String encodedName = "";
    /**
     * Taken from the "room_id" extra; every database path and server call in this class is built
     * from it.
     */
    String groupId = "";
    /**
     * Points at the camera output file after openCamera, is replaced by a MediaStore URI after
     * cropping, and is cleared once updateGroup's write completes.
     */
    Uri imageUri;
    GroupMemberListAdapter memberAdapter;
    /**
     * Passed to memberAdapter in onCreate; each change here is followed by notifyDataSetChanged so
     * the list view matches it.
     */
    List<Friend> friends = new ArrayList<>();
    /**
     * Kept parallel to friends: both are appended together in getAllFriendInfo and removed
     * together in removeUser, so index i names the same member in both.
     */
    List<String> memberUids = new ArrayList<>();
    /**
     * Number of member lookups still unanswered; getGroupInfo sets it and each successful lookup
     * decrements it.
     */
    int pendingCount = 0;
    /**
     * Maps a member id to the child key it is stored under in the group's member node, so
     * removeUser can delete that exact child.
     */
    HashMap<String, String> memberKeys = new HashMap<>();
    /**
     * Key of the last non-null member child seen by getKeyValues, handed to CreateGroupActivity
     * when adding members.
     */
    private String memberIndex;
    DataManager dataManager3;

    // <----------------------------------run time permission implementation ---------------------------------->
    private void askPermissionRunTime(final String permissionType) {
        // "camera" opens the camera and "video" opens the image picker with request code 2; a
        // denied request does nothing here beyond the library's own denied message.
        PermissionListener permissionListener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                if (permissionType.equalsIgnoreCase("camera")) {
                    openCamera();
                } else if (permissionType.equalsIgnoreCase("video")) {
                    Intent intent = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, 2);

                }

            }

            @Override
            public void onPermissionDenied(List<String> deniedPermissions) {

            }
        };
        // Storage and camera permissions are requested together whichever action was tapped, so
        // either path needs both granted.
        TedPermission.with(this)
                .setPermissionListener(permissionListener)
                .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .check();
    }

    // method to update the group with a new name and avatar
    private void updateGroup(String name) {
        // Only the name and, when an upload has set avatarUrl, the avatar go into the map;
        // updateChildren merges them, so other groupInfo keys such as admin and created_timestamp
        // are left unchanged.
        Room newRoom = new Room();
        newRoom.groupInfo.put("name", name);
        if (avatarUrl != null && !avatarUrl.equals("")) {
            newRoom.groupInfo.put("avatar", avatarUrl);
            // The header image and name change right away, before the database write finishes.
            Picasso.get().load(avatarUrl).into(groupImage);
        }
        groupName.setText(name); //update name
        // addOnCompleteListener runs on success and on failure alike, so the server call, the end
        // of loading and the refresh event follow either outcome.
        FirebaseDatabase.getInstance().getReference().child(Utility.FCM_GROUP_TABLE_NAME + "/" + groupId).child("groupInfo").updateChildren(newRoom.groupInfo).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                try {
                    // Stored in the field because createGroupOnServer reads encodedName from
                    // there; for example "Team A" becomes "Team+A". If encoding fails, the raw
                    // name is used.
                    encodedName = URLEncoder.encode(name, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    encodedName = name;
                    e.printStackTrace();
                }
                // An "update" with empty action and member ids tells the server about the new name
                // and avatar.
                createGroupOnServer("update", "", "");
                showLoadingVisible(false, "");
                // Other screens listening for "refresh-group" receive the new name.
                EventBus.getDefault().post(new MessageBusEvent("refresh-group", name));
                // Clearing both means a later name-only edit does not resend this avatar or reuse
                // the old picked image.
                avatarUrl = "";
                imageUri = null;
            }
        });
    }

    /**
     * Sends the current groupId, encodedName and avatarUrl fields with the given type and action,
     * so callers must set those fields first; success and error results are ignored.
     */
    private void createGroupOnServer(String type, String action, String memberIds) {
        dataManager3.createGroupOnServer(groupId, encodedName, avatarUrl, memberIds, type, action, new CallbackConfirmation() {
            @Override
            public void onSuccess(Main model) {

            }

            @Override
            public void onError(String error) {

            }
        });
    }

    // removes the group from each member's friend list one by one, then deletes the group itself
    private void deleteGroupFromFriendList(final int i) {
        // The end is reached when i equals the member count, after every member has been visited;
        // with an empty list the group is deleted at once. Members are handled one at a time
        // because each next step starts only from the previous callback.
        if (i == friends.size()) {
            createGroupOnServer("delete", "", "");
            showLoadingVisible(false, "");
            // The group node and its message node are removed only after every member's friend
            // entry has been handled.
            FirebaseDatabase.getInstance().getReference().child(Utility.FCM_GROUP_TABLE_NAME + "/" + groupId).removeValue();
            FirebaseDatabase.getInstance().getReference().child(Utility.FCM_MSG_TABLE_NAME + "/" + groupId).removeValue();
            EventBus.getDefault().post(new MessageBusEvent("exit-group"));
            // Leaves the screen, as onBackPressed also finishes the activity.
            onBackPressed();
        } else {
            String userId = friends.get(i).id;
            FirebaseDatabase.getInstance().getReference().child(Utility.FCM_FRND_TABLE_NAME + "/" + userId).orderByChild("groupId").equalTo(groupId).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    // The next member is visited whether or not this member has a friend entry
                    // for this group.
                    if (dataSnapshot.getValue() != null) {
                        // Only the first matching friend entry is removed if a member has several
                        // for this group.
                        String ChildkeyOfFriend = ((HashMap) dataSnapshot.getValue()).keySet().iterator().next().toString();
                        FirebaseDatabase.getInstance().getReference().child(Utility.FCM_FRND_TABLE_NAME).child(userId).child(ChildkeyOfFriend).removeValue();
                    }
                    deleteGroupFromFriendList(i + 1);
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                    Log.e(TAG, databaseError.getMessage());
                    // A failed read is logged and the walk still moves on, so one error does not
                    // stop the deletion.
                    deleteGroupFromFriendList(i + 1);
                }
            });

        }
    }

    /**
     * Reads one user record by id and turns it into a Friend; pendingCount drops on every answered
     * read, even when the record is missing.
     */
    private void getAllFriendInfo(final String id) {
        FirebaseDatabase.getInstance().getReference().child(Utility.FCM_USR_TABLE_NAME + '/' + id).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                HashMap userMap;
                pendingCount--;
                if (dataSnapshot.getValue() != null) {
                    userMap = (HashMap) dataSnapshot.getValue();
                    Friend userDetails = new Friend();
                    userDetails.name = (String) userMap.get("name");
                    userDetails.email = (String) userMap.get("email");
                    userDetails.avatar = (String) userMap.get("avatar");
                    // The user's status map supplies the online flag and last timestamp shown for
                    // the member.
                    HashMap statusMap = ((HashMap) userMap.get("status"));
                    Status objStatus = new Status();
                    objStatus.isOnline = (Boolean) statusMap.get("isOnline");
                    objStatus.timestamp = statusMap.get("timestamp");
                    userDetails.status = objStatus;
                    userDetails.id = id;
                    // Users without a uid are left out of both lists, though their lookup still
                    // counts down pendingCount.
                    if (userMap.get("uid") != null) {
                        String uid = userDetails.uid = (String) userMap.get("uid");
                        friends.add(userDetails);
                        memberUids.add(uid);
                    }
                }
                // The adapter refreshes once, after the last answer; with three members the count
                // goes 3, 2, 1, 0 and the third response triggers the refresh and hides the
                // spinner.
                if (pendingCount == 0) {
                    memberAdapter.notifyDataSetChanged();
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // A cancelled read hides the spinner without touching pendingCount.
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    // loads the group details and its member list
    private void getGroupInfo(String id) {
        // Reads the whole group node once; a missing group leaves the screen empty and the spinner
        // showing.
        FirebaseDatabase.getInstance().getReference().child(Utility.FCM_GROUP_TABLE_NAME + "/" + id).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.getValue() != null) {
                    HashMap groupMap = (HashMap) dataSnapshot.getValue();
                    // The member node is read child by child, so it works whether the database
                    // returns it as a list or as a map.
                    ArrayList<String> members = new ArrayList<>();
                    // Member ids are the values of the member children; null values are skipped.
                    for (DataSnapshot memberSnapshot : dataSnapshot.child("member").getChildren()) {
                        if (memberSnapshot.getValue() != null) {
                            members.add(memberSnapshot.getValue().toString());
                        }
                    }
                    HashMap groupInfo = (HashMap) groupMap.get("groupInfo");
                    String name = (String) groupInfo.get("name");
                    String image = (String) groupInfo.get("avatar");
                    String admin = (String) groupInfo.get("admin");

                    // Case-insensitive match of the stored admin id against the signed-in user:
                    // the admin gets add-member and delete-group rows, and everyone else gets the
                    // menu with its exit item and loses the two dividers.
                    if (admin != null && admin.equalsIgnoreCase(StaticConfig.UID)) {
                        memberAdapter.setAdmin(true);
                        rel_add_member.setVisibility(View.VISIBLE);
                        rel_delete_group.setVisibility(View.VISIBLE);

                    } else {
                        participate_divider.setVisibility(View.GONE);
                        group_divider.setVisibility(View.GONE);
                        imgMenu.setVisibility(View.VISIBLE);
                    }

                    groupName.setText(name);
                    if (image != null) {
                        Picasso.get().load(image).into(groupImage);
                    }
                    // Zero stands for "no timestamp", and then the created-date text is left as
                    // the layout set it.
                    long createdTimeStamp = 0;

                    if (groupInfo.get("created_timestamp") != null) {
                        createdTimeStamp = (long) groupInfo.get("created_timestamp");
                    }
                    if (createdTimeStamp != 0) {
                        Date date = new Date(createdTimeStamp);
                        // Shows day of month, full month name and year, with the month name in the
                        // device's default locale.
                        SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM yyy");
                        String createdDate = sdf.format(date);
                        String createdOn = String.format("Created on %s", createdDate);
                        groupCreatedDate.setText(createdOn);
                    }
                    // Set before any lookup starts, because each lookup's callback decrements it
                    // and checks for zero.
                    pendingCount = members.size();
                    // Member keys are read in a separate request, so memberKeys may fill after the
                    // member list appears.
                    getKeyValues(); //get all member key values
                    for (String id : members) {
                        getAllFriendInfo(id);  //set friend data into adapter
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    // get keys of all member
    private void getKeyValues() {
        FirebaseDatabase.getInstance().getReference().child(Utility.FCM_GROUP_TABLE_NAME + "/" + groupId).child("member").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                dataSnapshot.getKey();

                for (DataSnapshot memberSnapshot : dataSnapshot.getChildren()) {
                    if (memberSnapshot.getValue() != null) {
                        // For a member child with key "2" and value "abc", memberKeys maps "abc"
                        // to "2".
                        memberKeys.put(memberSnapshot.getValue().toString(), memberSnapshot.getKey());
                        // Overwritten on each child, so it ends as the key of the last non-null
                        // child in iteration order.
                        memberIndex = memberSnapshot.getKey();
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.e("Read Fail", "Error");
            }
        });
    }

    /**
     * Shows loading and starts the member-by-member deletion from index 0;
     * deleteGroupFromFriendList ends the loading when it finishes.
     */
    final void groupDelete() {
        showLoadingVisible(true, getString(R.string.pleasewait));
        deleteGroupFromFriendList(0);
    }


    /**
     * Removes this group's friend entry for one member only, with no follow-up step and failures
     * ignored.
     */
    private void removeGroupFromFriendList(String id) {
        FirebaseDatabase.getInstance().getReference().child(Utility.FCM_FRND_TABLE_NAME + "/" + id).orderByChild("groupId").equalTo(groupId).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.getValue() != null) {
                    String ChildkeyOfFriend = ((HashMap) dataSnapshot.getValue()).keySet().iterator().next().toString();
                    FirebaseDatabase.getInstance().getReference().child(Utility.FCM_FRND_TABLE_NAME).child(id).child(ChildkeyOfFriend).removeValue();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    /**
     * Uploads the picked image through DataManager and continues with updateGroup when the upload
     * succeeds.
     */
    public void addLocalImage(String selectedImage, final String name) {
        dataManager3.addChatImage(selectedImage, new CallbackConfirmation() {
            @Override
            public void onSuccess(Main model) {

                // The group is updated only when the upload reports "ok" with a non-empty media
                // path. That path becomes the new avatar. Otherwise the loading state ends here.
                if (model != null && model.getStatus() != null && model.getStatus().equalsIgnoreCase("ok")) {
                    if (model.getMedia_path() != null && !model.getMedia_path().equalsIgnoreCase("")) {
                        avatarUrl = model.getMedia_path();
                        updateGroup(name);
                        return;
                    }
                }
                showLoadingVisible(false, "");
            }

            @Override
            public void onError(String error) {
                // On upload failure the group is not updated at all: an error dialog shows and
                // loading ends.
                Utility.showErrDialog(activity2, getString(R.string.some_thing_went_wrong));
                showLoadingVisible(false, "");
            }
        });
    }

    // alert dialog for update name of group and profile picture
    public void showEditGroupDialog() {

        // Reuses the create-group dialog layout for editing the name and picture.
        View alertLayout = LayoutInflater.from(activity2).inflate(R.layout.dialog_create_group, null);
        Button cancle = alertLayout.findViewById(R.id.btn_cancel);
        ImageView next = alertLayout.findViewById(R.id.img_next);
        // Kept in a field so onActivityResult can show the cropped image in this open dialog.
        profileImage = alertLayout.findViewById(R.id.img_profileimage);

        // The preview shows a still-pending picked image if there is one, otherwise the bitmap
        // currently in the header.
        if (imageUri != null) {
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                profileImage.setImageBitmap(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            Drawable drawable = groupImage.getDrawable();
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            profileImage.setImageBitmap(bitmap);
        }
        next.setBackground(getResources().getDrawable(R.drawable.dialog_signup_btn_selector));
        EditText name = alertLayout.findViewById(R.id.ed_username_verification);
        TextView takephoto = alertLayout.findViewById(R.id.txt_takephoto);
        TextView choosephoto = alertLayout.findViewById(R.id.txt_choosephoto);
        name.setText(groupName.getText().toString());
        AlertDialog.Builder alert = new AlertDialog.Builder(activity2, R.style.progressDialogTheme);
        alert.setView(alertLayout);
        final AlertDialog alertDialog = alert.create();
        // Not cancelable, so only the next and cancel buttons close it.
        alertDialog.setCancelable(false);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
        alertDialog.show();

        next.setOnClickListener(v -> {
            // The dialog closes before validation, so a too-short name means opening the editor
            // again.
            alertDialog.dismiss();
            Utility.hideSoftKeyboard(context2, next);
            // More than two characters are needed: "ab" is rejected and "abc" accepted.
            if (name.getText().length() > 2) {
                showLoadingVisible(true, getString(R.string.pleasewait));
                // With a new image, the upload runs first, and updateGroup is called from its
                // success callback with the new URL.
                if (imageUri != null) {
                    addLocalImage(imageUri.toString(), name.getText().toString());
                } else {
                    updateGroup(name.getText().toString());
                }
            } else {
                Utility.showErrDialog(activity2, "Please enter at least three characters.");
            }
        });

        cancle.setOnClickListener(v -> alertDialog.dismiss());
        // Both photo options go through the permission check; the chosen image comes back through
        // onActivityResult.
        takephoto.setOnClickListener(v -> askPermissionRunTime("camera"));
        choosephoto.setOnClickListener(v -> askPermissionRunTime("video"));

    }

    /**
     * Saves the bitmap into the device's MediaStore under the app's title string and returns the
     * URI that MediaStore reports.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, getResources().getString(R.string.rebuzz), null);
        return Uri.parse(path);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; a cancelled camera, picker or crop leaves imageUri
        // as it was.
        if (resultCode == Activity.RESULT_OK) {
            // Request code 1 is the camera from openCamera, which writes to the file imageUri
            // already names; cropping starts from imageUri when the result intent carries no data
            // URI.
            if (requestCode == 1) {
                if (data != null && data.getData() != null) {
                    Utility.showToastWithContext(context2, getResources().getString(R.string.some_thing_went_wrong), Toast.LENGTH_SHORT);
                } else {
                    try {
                        CropImage.activity(imageUri).setAspectRatio(1, 1).start(this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (requestCode == 2) {
                // Request code 2 is the image picker; the chosen URI goes to a square crop.
                if (data.getData() != null) {
                    CropImage.activity(data.getData()).setAspectRatio(1, 1).start(this);
                } else {
                    Utility.showToastWithContext(context2, getResources().getString(R.string.some_thing_went_wrong), Toast.LENGTH_SHORT);
                }
            } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                // result of the crop screen
                Uri resultUri = CropImage.getActivityResult(data).getUri();
                try {
                    Bitmap bitmap;
                    // The cropped image is shown in the dialog and saved to MediaStore, and
                    // imageUri is replaced so the dialog's next button uploads the cropped
                    // version.
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri);
                    profileImage.setImageBitmap(bitmap);
                    imageUri = getImageUri(context2, bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * finish runs after the default back handling, so every exit path through this method closes
     * the screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_info_layout);
        // The guard avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        //set context and activity reference
        context2 = GroupInfoActivity.this;
        activity2 = GroupInfoActivity.this;
        // Keeps the group image frame square.
        aspectRatioImg.setAspectRatio(1.0f);

        dataManager3 = DataManager.getInstance(context2);

        // for set the adapter in recyclerview and customize it
        LinearLayoutManager layoutManager_friend = new LinearLayoutManager(context2);
        layoutManager_friend.setOrientation(RecyclerView.VERTICAL);
        rvGroupInfo.setHasFixedSize(true);
        rvGroupInfo.setLayoutManager(layoutManager_friend);
        memberAdapter = new GroupMemberListAdapter(context2, activity2, friends);
        rvGroupInfo.setAdapter(memberAdapter);
        rvGroupInfo.setNestedScrollingEnabled(false);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Without extras groupId stays empty and no group is loaded.
            groupId = bundle.getString("room_id", "");
            getGroupInfo(groupId);
        }

        // listener on back button
        imgHeaderHome.setOnClickListener(view -> onBackPressed());

        // listener on edit button for edit group name and profile picture
        editGroup.setOnClickListener(view -> showEditGroupDialog());

        rel_add_member.setOnClickListener(view -> {
            Intent intent = new Intent(activity2, CreateGroupActivity.class);
            intent.putExtra("from", "groupInfo");
            intent.putExtra("roomId", groupId);
            // memberUids is an ArrayList, so it can be passed as a Serializable extra.
            intent.putExtra("memberIds", (Serializable) memberUids);
            intent.putExtra("memberIndex", memberIndex);
            startActivity(intent);
        });


        // The menu is shown only to non-admins, since getGroupInfo makes imgMenu visible only in
        // that case.
        imgMenu.setOnClickListener(v -> {
            PopupMenu popup = new PopupMenu(GroupInfoActivity.this, imgMenu);
            //inflating menu from xml resource
            popup.getMenuInflater().inflate(R.menu.group_info_menu, popup.getMenu());

            popup.setOnMenuItemClickListener(item -> {
                if (item.getItemId() == R.id.exit_group) {
                    Utility.showDialogGroupDelet(activity2, "Are you sure you want to exit from the group?", new Utility.DialogCallBack() {
                        @Override
                        public void isClick(boolean positiveClick) {
                            if (positiveClick) {
                                // Finds the current user's position in friends; removeUser with
                                // type "user" then removes them and leaves the screen.
                                for (int i = 0; i < friends.size(); i++) {
                                    if (StaticConfig.UID.equalsIgnoreCase(friends.get(i).id)) {
                                        removeUser(StaticConfig.UID, i, "user");
                                    }
                                }
                            }
                        }
                    });
                }
                return true;
            });
            //displaying the popup
            popup.show();
        });

        //show alert dialog for delete group
        rel_delete_group.setOnClickListener(view -> {
            // The whole deletion starts only after the user confirms in this dialog.
            Utility.showDialogGroupDelet(activity2, " Are you sure you want to delete this group ?", new Utility.DialogCallBack() {
                @Override
                public void isClick(boolean positiveClick) {
                    if (positiveClick) {
                        groupDelete();
                    }
                }
            });


        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageBusEvent event) {
        // Both lists are cleared before reloading because getAllFriendInfo only appends; without
        // this, members would appear twice.
        if ("added-group-member".equals(event.getmMessageString())) {
            friends.clear();
            memberUids.clear();
            memberAdapter.notifyDataSetChanged();
            getGroupInfo(groupId);
        }
    }

    // <---------------------------- camera image capture --------------------------->
    public void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra("from", "image");
        File imageFile = null;
        try {
            // If the file cannot be created, the camera is not launched.
            imageFile = Utility.createMediaFile(1);
        } catch (Exception e2) {
            e2.printStackTrace();
        }

        if (imageFile != null) {
            // imageUri keeps the plain file URI for cropping later, while the camera app receives
            // a FileProvider URI for the same file.
            imageUri = Uri.fromFile(imageFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Utility.fileProviderUri(this, imageFile));
            startActivityForResult(intent, 1);
        }
    }

    /**
     * Does nothing when memberUid has no known key, for example before getKeyValues has answered.
     */
    public void removeUser(String memberUid, int i, String member_type) {
        // Does nothing when memberUid has no known key, for example before getKeyValues has
        // answered.
        String memberKey = memberKeys.get(memberUid);
        if (memberKey != null) {
            FirebaseDatabase.getInstance().getReference().child(Utility.FCM_GROUP_TABLE_NAME + "/" + groupId + "/" + "member").child(memberKey).removeValue().addOnCompleteListener(this, task -> {
                // An admin removing a member notifies the server with the uid wrapped in quotes,
                // so uid u1 is sent as "u1"; a user leaving instead posts "exit-group" and closes
                // the screen.
                if (member_type.equals("admin")) {
                    createGroupOnServer("update", "remove_member", "\"" + friends.get(i).uid + "\"");
                    Toast.makeText(context2, "User has been removed from group", Toast.LENGTH_SHORT).show();
                } else {
                    EventBus.getDefault().post(new MessageBusEvent("exit-group"));
                    onBackPressed();
                }
                // Index i is removed from both parallel lists, and then the group's entry in that
                // member's friend list is deleted.
                memberUids.remove(i);
                friends.remove(i);
                memberAdapter.notifyDataSetChanged();
                removeGroupFromFriendList(memberUid);
            });
        }
    }

}
