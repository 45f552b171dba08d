/*
 * Searches for people by keyword and shows the results as a paged, scrolling list. Typing more
 * than two characters schedules a request one second later, and each new keystroke replaces the
 * pending one. Scrolling near the end asks for the next page. Both paths go through
 * getFindPeopleCall to the ApiManager, which reports back through the MainView callbacks.
 * callSuccess replaces the list on page 1 or appends later pages, then updates currentPage and
 * last_page, which the scroll listener reads. callSuccess and callError both hide whichever
 * spinners and refresh indicator are showing.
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
import app.com.rebuzz.model.Data;
import app.com.rebuzz.model.Main;
import app.com.rebuzz.model.PaginatedData;
import app.com.rebuzz.model.bodymodel.FollowersData;
import app.com.rebuzz.recyclerviewadapter.UserListingAdapter;
import app.com.rebuzz.utility.Utility;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

public class FindPeopleActivity extends AppCompatActivity implements ViewPresenter.MainView {

    Context context = null;
    Activity activity = null;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.findPeopleRecyclerView)
    RecyclerView recyclerView;
    private RecyclerView.LayoutManager rLayoutManager;
    @BindView(R.id.edtSearch)
    CustomEditText customEditText;
    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.progressBarLoadMore)
    ProgressBar progressBarLoadMore;
    Runnable searchRunnable;
    Handler searchHandler = new Handler();

    /**
     * Holds the rows the adapter shows. On page 1, callSuccess swaps in the response's own list,
     * so the adapter is rebuilt there rather than just notified.
     */
    List<PaginatedData> paginatedDataList = new ArrayList<>();
    UserListingAdapter userListingAdapter;
    LinearLayoutManager linearLayoutManager;
    @BindView(R.id.txtNoDataFound)
    TextView txtNoDataFound;
    /**
     * Next page to request. A new keyword sets it to 1, and callSuccess advances it while more
     * pages remain.
     */
    int currentPage = 1;
    private ApiManager apiManager;
    /**
     * Latest search text, read by the scroll listener and by the pending debounced search when it
     * runs.
     */
    private String keyword = "";
    /**
     * Rows from the end that trigger the next page. With 10 rows and a value of 1, loading starts
     * once index 9 is visible, because 9 + 1 >= 10.
     */
    private int visibleThreshold = 1;
    /**
     * Starts true, so scrolling loads nothing until a response reports that more pages exist.
     */
    private boolean last_page = true;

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

        // The ApiManager receives this activity as the MainView it calls back with results and
        // errors.
        apiManager = new ApiManager(this, this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.find_people));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        userListingAdapter = new UserListingAdapter(context, activity, paginatedDataList);
        recyclerView.setAdapter(userListingAdapter);
        recyclerView.setNestedScrollingEnabled(false);

        swipeRefresh.setEnabled(false);
        swipeRefresh.setColorSchemeResources(R.color.colorAccent);
        // Resets paging and empties the list before fetching page 1 with an empty keyword, so
        // stale rows are not mixed with the new results.
        swipeRefresh.setOnRefreshListener(() -> {
            swipeRefresh.setRefreshing(true);
            currentPage = 1;
            last_page = true;
            paginatedDataList.clear();
            userListingAdapter.notifyDataSetChanged();
            txtNoDataFound.setVisibility(View.GONE);
            getFindPeopleCall(currentPage, "");
        });

        recyclerView.addOnScrollListener(new EndlessScroll(linearLayoutManager) {
            @Override
            public void onLoadMore(int i, int totalItemsCount) {
                rLayoutManager = linearLayoutManager;
                int lastVisibleItemPosition = ((LinearLayoutManager) rLayoutManager).findLastVisibleItemPosition();

                // Loads only while more pages exist and the user is within visibleThreshold of the
                // last row. It uses the keyword field, so the next page matches the current
                // search.
                if (!(last_page) && (lastVisibleItemPosition + visibleThreshold) >= totalItemsCount) {
                    progressBarLoadMore.setVisibility(View.VISIBLE);
                    getFindPeopleCall(currentPage, keyword);
                }
            }
        });

        customEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search key only hides the keyboard and consumes the event, because the text
                // watcher has already scheduled the search.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (customEditText != null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(customEditText.getWindowToken(), 0);
                    }
                    return true;
                }
                return false;
            }
        });

        customEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                keyword = s.toString();
                // Each keystroke first cancels any pending search, so a request is sent only for
                // text left unchanged for one second.
                searchHandler.removeCallbacks(searchRunnable);
                if (s.length() <= 2 && progressBar.getVisibility() == View.VISIBLE) {
                    // The dropped search would have ended its spinner; the list comes back instead.
                    progressBar.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }

                // An emptied field sends nothing and leaves the current list in place.
                if (keyword != null && !keyword.equals("")) {
                    // Every non-empty change restarts paging at 1. One or two characters only
                    // refresh the adapter and send no request.
                    currentPage = 1;

                    try {
                        userListingAdapter.notifyDataSetChanged();

                        // For example, "ab" schedules nothing, while "abc" hides the list, shows
                        // the spinner and schedules a search.
                        if (s.length() > 2) {
                            if (Utility.isConnectedToInternet(context)) {
                                if (progressBar.getVisibility() == View.GONE) {
                                    progressBar.setVisibility(View.VISIBLE);
                                }

                                if (recyclerView.getVisibility() == View.VISIBLE) {
                                    recyclerView.setVisibility(View.GONE);
                                }
                                txtNoDataFound.setVisibility(View.GONE);

                                // Debounce the search so only the last input within a second is sent
                                searchHandler.removeCallbacks(searchRunnable);
                                // The lambda reads the keyword field when it runs, so it sends the
                                // text as it stands when the delay ends.
                                searchRunnable = () -> getFindPeopleCall(1, keyword);
                                searchHandler.postDelayed(searchRunnable, 1000);
                            } else {
                                // When offline, only a toast is shown and no request is scheduled.
                                Utility.showToastWithContext(context, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * The parameters shadow the fields of the same name. Only page 1 shows the full-screen
     * spinner; later pages rely on progressBarLoadMore, which the scroll listener shows.
     */
    private void getFindPeopleCall(int currentPage, String keyword) {
        txtNoDataFound.setVisibility(View.GONE);

        if (currentPage == 1) {
            progressBar.setVisibility(View.VISIBLE);
        }

        apiManager.userFindPeopleCall(new FollowersData(currentPage, keyword));
    }


    @Override
    public void callSuccess(Main responseBody) {
        // A null response or null data skips straight to hiding the spinners below.
        if (responseBody != null && responseBody.getData() != null) {
            Data data = responseBody.getData();
            if ("OK".equalsIgnoreCase(responseBody.getStatus())) {
                if (data.getPaginatedData() != null && data.getPaginatedData().size() > 0) {
                    // Page 1 replaces the list and rebuilds the adapter, while any other page is
                    // appended to the existing rows.
                    if (data.getCurrentPage() != null && data.getCurrentPage() == 1) {
                        paginatedDataList.clear();
                        paginatedDataList = data.getPaginatedData();
                        userListingAdapter = new UserListingAdapter(context, activity, paginatedDataList);
                        recyclerView.setAdapter(userListingAdapter);
                    } else {
                        paginatedDataList.addAll(data.getPaginatedData());
                        userListingAdapter.notifyDataSetChanged();
                    }

                    if (recyclerView.getVisibility() == View.GONE) {
                        recyclerView.setVisibility(View.VISIBLE);
                    }

                } else {
                    // An empty page shows the no-data text only when it is page 1. An empty later
                    // page keeps the rows already listed.
                    if (data.getCurrentPage() != null && data.getCurrentPage() == 1) {
                        if (txtNoDataFound.getVisibility() == View.GONE) {
                            txtNoDataFound.setVisibility(View.VISIBLE);
                        }

                    }
                }

                // This compares the field currentPage, not the page in the response. For example,
                // with totalPages 3 and currentPage 1, last_page becomes false and currentPage
                // becomes 2. Once page 3 returns, currentPage is 3, so last_page becomes true.
                if (data.getTotalPages() != null && data.getTotalPages() == currentPage) {
                    last_page = true;
                } else {
                    last_page = false;
                    currentPage++;
                }

            } else {
                // For a non-OK status, the server's message replaces the no-data text when one is
                // given.
                if (data.getInfoToShow() != null && !data.getInfoToShow().equals("")) {
                    txtNoDataFound.setVisibility(View.VISIBLE);
                    txtNoDataFound.setText(data.getInfoToShow());

                } else {
                    txtNoDataFound.setVisibility(View.GONE);
                }

            }
        }

        // This runs for every response, including null ones, so no spinner stays up after a reply.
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
    public void callError(String error) {
        // A failure shows the no-data text only when nothing is listed, so a failed later page
        // keeps the loaded rows.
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
    public boolean isConnectedToInternet() {
        // Answers the connectivity check with the same utility the text watcher uses.
        return Utility.isConnectedToInternet(context);
    }

    @Override
    public void noInternetError() {
        Utility.showToastWithContext(context, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
    }

    /**
     * Left empty, because spinners are handled in getFindPeopleCall and the result callbacks.
     */
    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    protected void onDestroy() {
        // Cancels a scheduled search so it cannot run and touch views after the activity is
        // destroyed.
        searchHandler.removeCallbacks(searchRunnable);
        super.onDestroy();
    }


}
