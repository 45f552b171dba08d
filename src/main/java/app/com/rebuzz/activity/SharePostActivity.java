/*
 * Lets the user share a post with followers or groups, to their own profile, or both. onCreate
 * reads the post id, the post as JSON, the owner id and the view type from the intent extras. init
 * then wires the views and asks ApiManager for page 1 of the follower or group list, and the reply
 * lands in callSuccess or callError. Search text, the group toggle and endless scrolling all go
 * through sharePostCall, while pageNumber and last_page carry the paging state. Two selection
 * sets, filled by toggleSelection and toggleSelectionGroup, drive the right toolbar button, which
 * calls shareBuzz and sends direct or group messages carrying a Base64 copy of the post.
 */
package app.com.rebuzz.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import app.com.rebuzz.model.Data;
import app.com.rebuzz.model.Main;
import app.com.rebuzz.model.PaginatedData;
import app.com.rebuzz.model.bodymodel.FollowersData;
import app.com.rebuzz.recyclerviewadapter.SharePostAdapter;
import app.com.rebuzz.utility.DialogUtil;
import app.com.rebuzz.utility.ReBuzzPrefereance;
import app.com.rebuzz.utility.Utility;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements the presenter's view so list replies come back as callSuccess and callError.
 */
public class SharePostActivity extends BaseActivity implements ViewPresenter.MainView {

    private static final String TAG = "SharePostActivity";
    @BindView(R.id.txtCancel)
    TextView txtCancel;
    @BindView(R.id.txtRight)
    TextView txtRight;
    @BindView(R.id.txtShare)
    TextView txtShare;
    @BindView(R.id.txtNoDataFound)
    TextView txtNoDataFound;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.edtMessage)
    CustomEditText edtMessage;
    @BindView(R.id.edtSearch)
    CustomEditText edtSearch;
    @BindView(R.id.recyclerSharePost)
    RecyclerView recyclerSharePost;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.progressBarLoadMore)
    ProgressBar progressBarLoadMore;
    @BindView(R.id.cbProfileSelect)
    AppCompatCheckBox cbProfileSelect;
    @BindView(R.id.cbGroupeShare)
    AppCompatCheckBox cbGroupeShare;
    @BindView(R.id.imgUserProfile)
    CircleImageView imgUserProfile;
    @BindView(R.id.rel_set_story)
    RelativeLayout relSetStory;
    @BindView(R.id.rel_group_share)
    RelativeLayout relGroupShare;
    /**
     * Owner of the shared post, read from the "user_id" extra; only compared with the signed-in
     * user_id to decide whether the story row is shown.
     */
    int buzzOwnerId = 0;
    /**
     * Selected follower ids: a key's presence marks it selected, values are always true, and the
     * keys are later sent as member ids.
     */
    SparseBooleanArray selectedItems;
    /**
     * Same key scheme as selectedItems, kept in step with fcmGroupIds by toggleSelectionGroup.
     */
    SparseBooleanArray selectedGroupItems;
    /**
     * Created on first use in showLoadingVisible and reused after that.
     */
    ProgressDialog loadingDialog;
    private String buzz_id = "";
    private String view_type = "";
    /**
     * The post as JSON, parsed back into PaginatedData by encode.
     */
    private String buzz_object = "";
    private Activity mActivity;
    private Context mContext;
    private ReBuzzPrefereance reBuzzPrefereance;
    private int user_id = 0;
    private ApiManager apiManager;
    private SharePostAdapter sharePostAdapter;
    /**
     * Next page loads once the last visible position plus this threshold reaches the item count.
     */
    private int visibleThreshHold = 1;
    /**
     * Next page to request. callSuccess advances it while more pages remain, and a new search or
     * toggle resets it to 1.
     */
    private int pageNumber = 1;
    /**
     * Starts true so endless scrolling stays idle until the first reply says more pages exist.
     */
    private boolean last_page = true;
    private List<PaginatedData> paginatedDataList = new ArrayList<PaginatedData>();
    private String keyword = "";
    private LinearLayoutManager mLinearLayoutManager;
    private RecyclerView.LayoutManager rLayoutManager;
    /**
     * handler and run debounce search: only the latest posted run is kept.
     */
    private Handler handler = new Handler();
    private Runnable run;
    private Unbinder unbinder;
    /**
     * Group key to FCM group id, filled and emptied together with selectedGroupItems.
     */
    private HashMap<Integer, String> fcmGroupIds = new HashMap();
    /**
     * True while a list request is in flight. It blocks the group toggle, so two list types can't
     * be loaded into one list.
     */
    private boolean isCallRuning = false;

    /**
     * Shows the share button when any follower or group is selected. Otherwise it hides it only if
     * the profile box is unchecked, because that box alone also allows sharing.
     */
    private void displayTxtRighButton() {
        if (selectedGroupItems.size() > 0) {
            txtRight.setVisibility(View.VISIBLE);
        } else if (selectedItems.size() > 0) {
            txtRight.setVisibility(View.VISIBLE);
        } else {
            if (!cbProfileSelect.isChecked())
                txtRight.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Parses the stored post JSON, attaches the typed message only when it is non-empty, then
     * turns the result back into JSON and Base64-encodes it. Base64.DEFAULT wraps long output onto
     * several lines.
     */
    private String encode() {
        PaginatedData data = new Gson().fromJson(buzz_object, PaginatedData.class);
        if (!edtMessage.getText().toString().equals("")) {
            data.setSend_direct_msg(edtMessage.getText().toString());
        }
        String json = new Gson().toJson(data);
        Log.e(TAG, "encode: " + json);
        return Base64.encodeToString(json.getBytes(), Base64.DEFAULT);
    }

    /**
     * Chooses which list the server returns: groups when the group box is checked, followed users
     * otherwise.
     */
    private String getType() {
        return cbGroupeShare.isChecked() ? "group" : "following";
    }

    /**
     * Must run after onCreate has read the extras, since view_type and buzzOwnerId decide whether
     * the story row is visible.
     */
    private void init() {
        mActivity = this;
        mContext = getApplicationContext();
        selectedItems = new SparseBooleanArray();
        selectedGroupItems = new SparseBooleanArray();
        unbinder = ButterKnife.bind(this);

        reBuzzPrefereance = ReBuzzPrefereance.getInstance(mContext);
        user_id = reBuzzPrefereance.getIntValue("user_id", 0);
        // Falls back to a bare scheme URL when no profile image is stored.
        String imgUrl = reBuzzPrefereance.getStringValue(reBuzzPrefereance.PREF_PROFILE_IMAGE_URL, "https://");
        // The story option shows only for non-text posts the signed-in user owns; for example,
        // owner 12 with user 12 and type "image" shows it.
        if (!view_type.equals("text") && user_id == buzzOwnerId) {
            relSetStory.setVisibility(View.VISIBLE);
        } else {
            relSetStory.setVisibility(View.GONE);
        }

        Picasso.get().load(imgUrl).into(imgUserProfile);

        apiManager = new ApiManager(this, mContext);
        setSupportActionBar(toolbar);

        mLinearLayoutManager = new LinearLayoutManager(this);
        recyclerSharePost.setLayoutManager(mLinearLayoutManager);
        recyclerSharePost.setHasFixedSize(true);

        // The adapter shares paginatedDataList, so every change to that list must be followed by a
        // notify call.
        sharePostAdapter = new SharePostAdapter(mContext, mActivity, paginatedDataList, TAG);
        recyclerSharePost.setAdapter(sharePostAdapter);
        recyclerSharePost.setNestedScrollingEnabled(false);

        // The first page is requested before listeners are attached, with an empty keyword and the
        // following list, since the group box starts unchecked.
        sharePostCall(pageNumber);

        setClickListener();

        // Flips the group box and reloads from page 1 with the other list type. Clicks are ignored
        // while a request is running. Existing selections are kept.
        relGroupShare.setOnClickListener(v -> {
            if (!isCallRuning) {
                if (cbGroupeShare.isChecked()) {
                    cbGroupeShare.setChecked(false);
                } else {
                    cbGroupeShare.setChecked(true);
                }
                Log.e(TAG, "init: " + getType());
                pageNumber = 1;
                sharePostCall(pageNumber);
            }
        });

    }

    /**
     * Opens the group chat screen for one group, passing the encoded post.
     */
    private void sendGroupMsg(String fcmGroupId, String base64Data) {
        redirectOnGroupChatScreen(fcmGroupId, base64Data);
    }

    /**
     * Looks up the member by id and hands the encoded post on, with 0L as the second argument.
     */
    private void sendMsg(String memberId, String base64Data) {
        Log.e(TAG, "sendMsg: " + memberId);
        findUserById(memberId, 0L, base64Data);
    }

    private void setClickListener() {
        txtCancel.setOnClickListener(v -> onBackPressed());
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Stored in the field so every later sharePostCall, including paging, sends the
                // current search text.
                keyword = s.toString();
                if (s.length() <= 2) {
                    // Shorter text drops the queued search, which would have ended its spinner.
                    handler.removeCallbacks(run);
                    progressBar.setVisibility(View.GONE);
                    recyclerSharePost.setVisibility(View.VISIBLE);
                }
                // A non-empty keyword of one or two characters only resets paging and fetches
                // nothing, so the list keeps its old rows.
                if (!keyword.equals("")) {
                    pageNumber = 1;
                    try {
                        sharePostAdapter.notifyDataSetChanged();
                        // Searches start at three characters. Each keystroke cancels the pending
                        // run and posts a new one a second later, so typing "abcd" quickly sends a
                        // single request for "abcd".
                        if (s.length() > 2) {
                            if (Utility.isConnectedToInternet(mContext)) {
                                // Blocks endless scroll while the list is emptied and waiting for
                                // fresh results.
                                last_page = true;
                                paginatedDataList.clear();
                                sharePostAdapter.notifyDataSetChanged();

                                if (progressBar.getVisibility() == View.GONE)
                                    progressBar.setVisibility(View.VISIBLE);
                                if (recyclerSharePost.getVisibility() == View.VISIBLE)
                                    recyclerSharePost.setVisibility(View.GONE);
                                handler.removeCallbacks(run);
                                run = () -> {
                                    sharePostCall(1);
                                };
                                handler.postDelayed(run, 1000);

                            } else {
                                Utility.showToastWithContext(mContext, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Clearing the field reloads page 1 at once with an empty keyword, with no
                    // delay.
                    pageNumber = 1;
                    if (progressBar.getVisibility() == View.GONE)
                        progressBar.setVisibility(View.VISIBLE);
                    if (recyclerSharePost.getVisibility() == View.VISIBLE)
                        recyclerSharePost.setVisibility(View.GONE);
                    handler.removeCallbacks(run);
                    last_page = true;
                    paginatedDataList.clear();
                    sharePostAdapter.notifyDataSetChanged();
                    sharePostCall(1);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // EndlessScroll calls this while scrolling. It loads pageNumber only when more pages exist
        // and the list is non-empty.
        recyclerSharePost.addOnScrollListener(new EndlessScroll(mLinearLayoutManager) {
            @Override
            public void onLoadMore(int current_page, int totalItemCount) {
                rLayoutManager = mLinearLayoutManager;
                int lastVisibleItemPosition = ((LinearLayoutManager) rLayoutManager).findLastVisibleItemPosition();
                if (!last_page) {
                    // Example: 20 rows with row 19 the last visible gives 19 + 1 >= 20, so the
                    // next page is requested.
                    if (lastVisibleItemPosition + visibleThreshHold >= totalItemCount
                            && paginatedDataList.size() > 0) {
                        progressBarLoadMore.setVisibility(View.VISIBLE);
                        sharePostCall(pageNumber);
                    }
                }
            }
        });

        txtRight.setOnClickListener(v -> {
            // Sharing needs a post id when followers or groups are picked, or else only the
            // profile box checked.
            if (((getSelectedItemCount() > 0 || getGroupSelectedItemCount() > 0) && !buzz_id.isEmpty()) || cbProfileSelect.isChecked()) {
                // With followers selected, with or without groups, the ids become a comma list:
                // Gson gives "[3,7]" and stripping the brackets leaves "3,7". Group messages are
                // then sent from shareBuzz's success callback.
                if (getSelectedItemCount() > 0 && getGroupSelectedItemCount() > 0) {
                    String selectedItems = new Gson().toJson(getSelectedItems()).replace("[", "").replace("]", "");
                    shareBuzz(buzz_id, edtMessage.getText().toString(), selectedItems);
                } else if (getSelectedItemCount() > 0) {
                    String selectedItems = new Gson().toJson(getSelectedItems()).replace("[", "").replace("]", "");
                    shareBuzz(buzz_id, edtMessage.getText().toString(), selectedItems);
                } else if (getGroupSelectedItemCount() == 0) {
                    // Only the profile box is checked.
                    shareBuzz(buzz_id, edtMessage.getText().toString(), "");
                } else {
                    // Groups with no followers skip shareBuzz entirely and message each group
                    // directly with the encoded post.
                    String base64 = encode();
                    for (int memberId : getGroupSelectedItems()) {
                        sendGroupMsg(fcmGroupIds.get(memberId), base64);
                    }
                    Utility.showDialogCallback(mActivity, "Buzz Shared!", new Utility.DialogCallBack() {
                        @Override
                        public void isClick(boolean isClick) {
                            onBackPressed();
                        }
                    });
                }


            }
        });

        cbProfileSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking hides the button only when no follower or group is selected.
                if (isChecked) {
                    txtRight.setVisibility(View.VISIBLE);
                } else {
                    if (selectedItems.size() == 0 && selectedGroupItems.size() == 0){
                        txtRight.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });

    }

    /**
     * Shows a blocking dialog, sends the share with the profile flag, and hides the dialog on
     * every reply path. On an OK reply with data, it encodes the post once and messages every
     * selected follower and group. The screen closes only through the info dialog, so a reply
     * without infoToShow leaves it open.
     */
    private void shareBuzz(String id, String message, String selectedItems) {
        showLoadingVisible(true);
        apiManager.shareBuzz(id, message, selectedItems, cbProfileSelect.isChecked(), new CallbackConfirmation() {
            @Override
            public void onError(String error) {
                showLoadingVisible(false);
                Utility.showToastWithContext(mContext, error, Toast.LENGTH_SHORT);
            }

            @Override
            public void onSuccess(Main mainData) {
                if (mainData != null && mainData.getStatus().equalsIgnoreCase("OK")) {
                    if (mainData.getData() != null) {
                        String base64 = encode();
                        for (int memberId : getSelectedItems()) {
                            sendMsg(memberId + "", base64);
                        }

                        for (int memberId : getGroupSelectedItems()) {
                            sendGroupMsg(fcmGroupIds.get(memberId), base64);
                        }

                        Data data = mainData.getData();
                        if (data.getInfoToShow() != null)
                            Utility.showDialogCallback(mActivity, data.getInfoToShow(), new Utility.DialogCallBack() {
                                @Override
                                public void isClick(boolean isClick) {
                                    onBackPressed();
                                }
                            });
                    }
                } else if (mainData != null && mainData.getData() != null && mainData.getData().getInfoToShow() != null) {
                    // A failed status still shows the server's message when one is given.
                    Utility.showErrDialog(mActivity, mainData.getData().getInfoToShow());
                }
                showLoadingVisible(false);
            }
        });
    }

    /**
     * The parameter shadows the field. Page 1 empties the current list first so results replace
     * rather than append, and the request carries type, page, user and keyword.
     */
    private void sharePostCall(int pageNumber) {
        if (pageNumber == 1) {
            if (paginatedDataList.size() > 0) {
                paginatedDataList.clear();
                sharePostAdapter.notifyDataSetChanged();
            }
        }
        // Cleared again in callSuccess or callError.
        isCallRuning = true;
        txtNoDataFound.setVisibility(View.GONE);
        apiManager.sharePostCall(new FollowersData(getType(), pageNumber, user_id, keyword));
    }

    /**
     * The dialog can't be cancelled by back or an outside touch, so it stays until
     * showLoadingVisible(false).
     */
    private void showLoadingVisible(boolean isVisible) {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(mActivity, R.style.progressDialogThemeBlack);
            loadingDialog.setMessage(getResources().getString(R.string.pleasewait));
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        if (isVisible) {
            loadingDialog.show();
        } else {
            DialogUtil.safeDismiss(loadingDialog);
        }
    }

    /**
     * Shows "no data" only when nothing has been paged in yet.
     */
    @Override
    public void callError(String message) {
        isCallRuning = false;
        progressBar.setVisibility(View.GONE);
        progressBarLoadMore.setVisibility(View.GONE);
        if (pageNumber == 1) {
            if (txtNoDataFound.getVisibility() == View.GONE)
                txtNoDataFound.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void callSuccess(Main mainData) {
        isCallRuning = false;
        if (mainData != null) {
            Data data = mainData.getData();
            if (data != null) {
                if (mainData.getStatus().equalsIgnoreCase("ok")) {
                    if (data.getPaginatedData() != null && data.getPaginatedData().size() > 0) {
                        paginatedDataList.addAll(data.getPaginatedData());
                        sharePostAdapter.notifyDataSetChanged();
                        if (recyclerSharePost.getVisibility() == View.GONE)
                            recyclerSharePost.setVisibility(View.VISIBLE);
                    } else {
                        if (pageNumber == 1) {
                            if (txtNoDataFound.getVisibility() == View.GONE)
                                txtNoDataFound.setVisibility(View.VISIBLE);
                        }
                    }
                    // Example: with 3 total pages, a reply while pageNumber is 1 moves it to 2 and
                    // enables scrolling; the reply at 3 marks the last page. A null total never
                    // matches, so paging continues.
                    if (data.getTotalPages() != null && data.getTotalPages() == pageNumber) {
                        last_page = true;
                    } else {
                        pageNumber++;
                        last_page = false;
                    }
                } else {
                    if (data.getInfoToShow() != null && !data.getInfoToShow().equals("")) {
                        txtNoDataFound.setVisibility(View.VISIBLE);
                        txtNoDataFound.setText(data.getInfoToShow());
                    } else {
                        txtNoDataFound.setVisibility(View.GONE);
                    }
                }
            }
        }
        progressBar.setVisibility(View.GONE);
        progressBarLoadMore.setVisibility(View.GONE);
    }

    public int getGroupSelectedItemCount() {
        return selectedGroupItems.size();
    }

    /**
     * SparseBooleanArray keeps keys in ascending order, so ids come out sorted.
     */
    public List<Integer> getGroupSelectedItems() {
        List<Integer> items =
                new ArrayList<>(selectedGroupItems.size());
        for (int i = 0; i < selectedGroupItems.size(); i++) {
            items.add(selectedGroupItems.keyAt(i));
        }
        return items;
    }

    public int getSelectedItemCount() {
        return selectedItems.size();
    }

    /**
     * Returns selected follower ids in ascending order; these feed the share call and the direct
     * messages.
     */
    public List<Integer> getSelectedItems() {
        List<Integer> items =
                new ArrayList<>(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); i++) {
            items.add(selectedItems.keyAt(i));
        }
        return items;
    }

    @Override
    public boolean isConnectedToInternet() {
        return Utility.isConnectedToInternet(mContext);
    }

    /**
     * pos is an id key, not a row position; builds the id list each call, so each check costs
     * linear time.
     */
    public boolean isSelected(int pos) {
        return getSelectedItems().contains(pos);
    }

    public boolean isSelectedGroups(int pos) {
        return getGroupSelectedItems().contains(pos);
    }

    @Override
    public void noInternetError() {
        Utility.showErrDialog(mActivity, getResources().getString(R.string.no_internet));
    }

    /**
     * Extras default to an empty id, an empty post, owner 0 and type "text", which together hide
     * the story row.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_post);
        ButterKnife.bind(this);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            buzz_id = bundle.getString("buzz_id", "");
            buzz_object = bundle.getString("buzz_object", "");
            buzzOwnerId = bundle.getInt("user_id", 0);
            view_type = bundle.getString("view_type", "text");
        }

        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * pos is the id key that toggles in the set, and position is the adapter row to redraw.
     * Calling twice with the same pos deselects it.
     */
    public void toggleSelection(int pos, int position) {
        Log.e(TAG, "toggleSelection: " + pos);
        if (selectedItems.get(pos, false)) {
            selectedItems.delete(pos);
        } else {
            selectedItems.put(pos, true);
        }
        displayTxtRighButton();
        sharePostAdapter.notifyItemChanged(position);
    }

    /**
     * The FCM group id is recorded with the key so group messages can be addressed after the list has
     * changed.
     */
    public void toggleSelectionGroup(int pos, int position, String fcmGroupId) {

        // Removes or adds the set entry and the FCM id together, so a group key found in the set
        // always maps to an FCM id.
        if (selectedGroupItems.get(pos, false)) {
            selectedGroupItems.delete(pos);
            fcmGroupIds.remove(pos);
        } else {
            selectedGroupItems.put(pos, true);
            fcmGroupIds.put(pos, fcmGroupId);
        }
        displayTxtRighButton();
        sharePostAdapter.notifyItemChanged(position);
    }

    /**
     * The presenter's progress hooks do nothing here; list spinners are toggled directly in the
     * search, scroll and reply paths.
     */
    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
    }
}
