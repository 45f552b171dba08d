/*
 * Lists people from the chat search endpoint so a new message can be started, with paging and a
 * debounced text search. getFindPeopleCall sends a request for one page and keyword through
 * ApiManager. callSuccess and callError, the ViewPresenter.MainView callbacks, fill the list and
 * stop the spinners. The fields page, keyword and last_page are shared by the request, the scroll
 * listener, the refresh listener and the text watcher. A response moves page forward unless it was
 * the last one, and a new keyword restarts from page 1. Each qualifying edit cancels the queued
 * search and schedules a new one 1000 ms later.
 */
package app.com.rebuzz.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.com.rebuzz.R;
import app.com.rebuzz.activity.mvp.ApiManager;
import app.com.rebuzz.activity.mvp.ViewPresenter;
import app.com.rebuzz.controls.CustomEditText;
import app.com.rebuzz.controls.EndlessScroll;
import app.com.rebuzz.fcmservice.Friend;
import app.com.rebuzz.fcmservice.ListFriend;
import app.com.rebuzz.model.Data;
import app.com.rebuzz.model.Main;
import app.com.rebuzz.model.PaginatedData;
import app.com.rebuzz.model.bodymodel.FollowersData;
import app.com.rebuzz.recyclerviewadapter.ComposeMessageAdapter;
import app.com.rebuzz.utility.ReBuzzPrefereance;
import app.com.rebuzz.utility.Utility;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

public class ComposeMessageActivity extends AppCompatActivity implements ViewPresenter.MainView {

    Context context;
    Activity activity;
    /**
     * Runs the debounced search. searchRunnable is kept so that each new edit, and onDestroy, can
     * cancel the one still queued.
     */
    Handler handler = new Handler();
    Runnable searchRunnable;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.findPeopleRecyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.edtSearch)
    CustomEditText customEditText;

    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.progressBarLoadMore)
    ProgressBar progressBarLoadMore;

    @BindView(R.id.txtNoDataFound)
    TextView txtNoDataFound;

    LinearLayoutManager layoutManager;
    private RecyclerView.LayoutManager rLayoutManager;

    /**
     * Rows shown by the adapter. A first-page response replaces this reference with the response's
     * own list and builds a new adapter over it, so later pages are appended to that same list.
     */
    List<PaginatedData> paginatedDataList = new ArrayList<>();

    private ApiManager apiManager;
    ReBuzzPrefereance preferences;
    ComposeMessageAdapter adapter;

    /**
     * Next page to request. callSuccess advances it after each page unless it equals the reported
     * total.
     */
    int page = 1;
    private String keyword = "";

    /**
     * With a threshold of 1, more rows load once the last visible index plus 1 reaches the row
     * count, for example index 19 of 20 rows.
     */
    private int visibleThreshold = 1;
    private int user_id;
    /**
     * Starts true so the scroll listener loads nothing until a first response reports that more
     * pages exist.
     */
    private boolean last_page = true;

    /**
     * Filled in onCreate with the id of each friend passed in the already_frnd_ids extra.
     */
    private List<String> frndIdList = new ArrayList<>();
    private void getFindPeopleCall(int page, String keyword) {
        /* Called Find People Api here */
        txtNoDataFound.setVisibility(View.GONE);
        // Only the first page shows the main spinner. Later pages use progressBarLoadMore, which
        // the scroll listener shows before it calls here.
        if (page == 1) {
            progressBar.setVisibility(View.VISIBLE);
        }
        // user_id is read from preferences in onCreate and defaults to 0 when none is stored.
        FollowersData postData = new FollowersData("", page, user_id, keyword);
        apiManager.chatSearchPeople(postData);
    }

    @Override
    public void callError(String errorMessage) {
        // On failure, the no-data text is shown when no rows are loaded, and every progress
        // indicator is stopped, so none stays visible.
        if (txtNoDataFound.getVisibility() == View.GONE && paginatedDataList.isEmpty()) {
            txtNoDataFound.setVisibility(View.VISIBLE);
        }
        if (progressBarLoadMore.getVisibility() == View.VISIBLE) {
            progressBarLoadMore.setVisibility(View.GONE);
        }
        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
        }
        if (swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public void callSuccess(Main responseData) {
        if (responseData != null) {
            if (responseData.getData() != null) {
                Data data = responseData.getData();
                // Status is compared ignoring case, so "ok" also counts. Any other status shows
                // infoToShow instead of rows.
                if ("OK".equalsIgnoreCase(responseData.getStatus())) {
                    if (data.getPaginatedData() != null && data.getPaginatedData().size() > 0) {
                        // Page 1 replaces the rows, as happens for a new keyword or a refresh. Any
                        // other page is appended and the existing adapter is notified.
                        if (data.getCurrentPage() != null && data.getCurrentPage() == 1) {
                            paginatedDataList.clear();
                            paginatedDataList = data.getPaginatedData();
                            adapter = new ComposeMessageAdapter(context, activity, paginatedDataList);
                            recyclerView.setAdapter(adapter);
                        } else {
                            paginatedDataList.addAll(data.getPaginatedData());
                            adapter.notifyDataSetChanged();
                        }
                        if (recyclerView.getVisibility() == View.GONE) {
                            recyclerView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // An empty page 1 means nothing matched, so the no-data text appears. An
                        // empty later page leaves the current rows alone.
                        if (data.getCurrentPage() != null && data.getCurrentPage() == 1) {
                            if (txtNoDataFound.getVisibility() == View.GONE) {
                                txtNoDataFound.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    // With 3 total pages, the page 1 reply moves page to 2 and sets last_page
                    // false. The page 3 reply matches the total and sets last_page true. A null
                    // total counts as more pages.
                    if (data.getTotalPages() != null && data.getTotalPages().intValue() == page) {
                        last_page = true;
                    } else {
                        page++;
                        last_page = false;
                    }
                } else {
                    /* Information to show */
                    if (data.getInfoToShow() != null && !data.getInfoToShow().equals("")) {
                        txtNoDataFound.setVisibility(View.VISIBLE);
                        txtNoDataFound.setText(data.getInfoToShow());
                    } else {
                        txtNoDataFound.setVisibility(View.GONE);
                    }
                }
            }
        }
        // Runs for every call, including a null response or null data, so no spinner stays up.
        if (progressBarLoadMore.getVisibility() == View.VISIBLE) {
            progressBarLoadMore.setVisibility(View.GONE);
        }
        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
        }
        if (swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public boolean isConnectedToInternet() {
        return Utility.isConnectedToInternet(context);
    }

    @Override
    public void noInternetError() {
        Utility.showToastWithContext(context, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
    }

    /**
     * Left empty because spinner visibility is handled in getFindPeopleCall and in the two result
     * callbacks.
     */
    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_people);
        ButterKnife.bind(this);
        context = this;
        activity = this;
        if (getIntent().getExtras() != null) {

            // The extra is cast to ListFriend, and each friend's id is copied into frndIdList in
            // list order.
            if (getIntent().getExtras().getSerializable("already_frnd_ids") != null) {
                ListFriend listFriend = (ListFriend) getIntent().getExtras().getSerializable("already_frnd_ids");
                if (listFriend != null) {
                    for (int i = 0; i < listFriend.getListFriend().size(); i++) {
                        frndIdList.add(listFriend.getListFriend().get(i).id);
                    }
                }
            }

            if (getIntent().getExtras().getString("recent_friends_id","") != null) {
                String recent_fnd_ids = getIntent().getExtras().getString("recent_friends_id", "");
            }
        }
        // ApiManager is given this activity, the MainView whose callSuccess and callError apply
        // its results.
        apiManager = new ApiManager(this, context);
        preferences = ReBuzzPrefereance.getInstance(context);
        user_id = preferences.getIntValue("user_id",0);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("New Message");
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // The adapter starts over the empty list so the RecyclerView has one before the first
        // response arrives.
        adapter = new ComposeMessageAdapter(context, activity, paginatedDataList);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);

        // Pull-to-refresh is disabled here. If a refresh does fire, the listener drops all rows
        // and paging state and reloads page 1 for the current keyword.
        swipeRefresh.setEnabled(false);
        swipeRefresh.setColorSchemeResources(R.color.colorAccent);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefresh.setRefreshing(true);
                page = 1;
                last_page = true;
                paginatedDataList.clear();
                adapter.notifyDataSetChanged();
                txtNoDataFound.setVisibility(View.GONE);
                getFindPeopleCall(page, keyword);
            }
        });

        // Ignores EndlessScroll's current_page and requests this activity's own page, which only
        // callSuccess advances.
        recyclerView.addOnScrollListener(new EndlessScroll(layoutManager) {
            @Override
            public void onLoadMore(int current_page, int totalItemCount) {
                rLayoutManager = layoutManager;
                int lastVisibleItemPosition = ((LinearLayoutManager) rLayoutManager).findLastVisibleItemPosition();
                if (!last_page) {
                    // progressBarLoadMore is hidden again by callSuccess or callError once the
                    // request ends.
                    if (lastVisibleItemPosition + visibleThreshold >= totalItemCount) {
                        progressBarLoadMore.setVisibility(View.VISIBLE);
                        getFindPeopleCall(page, keyword);
                    }
                }
            }
        });

        customEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // The search key only hides the keyboard and consumes the action. Searching itself
                // is driven by the text watcher below.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (customEditText != null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(customEditText.getWindowToken(), 0);
                    }
                    return true;
                }
                return false;
            }
        });

        customEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                keyword = charSequence.toString();
                // Text of 3 or more characters queues a search. Text of 1 or 2 characters only
                // cancels a queued one. Empty text queues a search with an empty keyword, which
                // reloads the unfiltered list.
                if (!keyword.equals("")) {
                    page = 1;
                    try {
                        adapter.notifyDataSetChanged();
                        if (charSequence.length() > 2) {
                            if (Utility.isConnectedToInternet(context)) {
                                if (progressBar.getVisibility() == View.GONE) {
                                    progressBar.setVisibility(View.VISIBLE);
                                }
                                // The list stays hidden until a response that has rows makes it
                                // visible again.
                                if (recyclerView.getVisibility() == View.VISIBLE) {
                                    recyclerView.setVisibility(View.GONE);
                                }
                                txtNoDataFound.setVisibility(View.GONE);
                                // Typing "anna" quickly sends one request, because each edit
                                // cancels the pending run. The runnable reads keyword when it
                                // runs, so it uses the latest text.
                                handler.removeCallbacks(searchRunnable);
                                searchRunnable = () -> getFindPeopleCall(1, keyword);
                                handler.postDelayed(searchRunnable, 1000);
                            } else {
                                Utility.showToastWithContext(context, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
                            }
                        } else if (progressBar.getVisibility() == View.VISIBLE) {
                            // A search still queued would send this short text; it is dropped and
                            // the list its spinner hid comes back.
                            handler.removeCallbacks(searchRunnable);
                            progressBar.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    page = 1;
                    handler.removeCallbacks(searchRunnable);
                    searchRunnable = () -> getFindPeopleCall(1, keyword);
                    handler.postDelayed(searchRunnable, 1000);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // Initial load is page 1 with an empty keyword, after user_id and the adapter are ready.
        getFindPeopleCall(page, keyword);
    }

    @Override
    protected void onDestroy() {
        // Drops a queued search so it does not run after the activity is destroyed.
        handler.removeCallbacks(searchRunnable);
        super.onDestroy();
    }
}
