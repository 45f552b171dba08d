/*
 * Shows the user's notifications as a paged list with swipe to refresh. init wires the toolbar,
 * list, scroll paging and refresh, and asks for page 1. Each answer reaches callSuccess or
 * callError; callSuccess appends the rows, saves a notification date and moves pageNo forward. A
 * refresh empties the list, resets paging and gets a fresh ApiManager from notificationRequests
 * before asking for page 1 again.
 */
package app.com.rebuzz.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.com.rebuzz.R;
import app.com.rebuzz.activity.mvp.ApiManager;
import app.com.rebuzz.activity.mvp.LatestRequests;
import app.com.rebuzz.activity.mvp.ViewPresenter;
import app.com.rebuzz.controls.EndlessScroll;
import app.com.rebuzz.model.Data;
import app.com.rebuzz.model.Main;
import app.com.rebuzz.model.PaginatedData;
import app.com.rebuzz.recyclerviewadapter.NotificationItemAdapter;
import app.com.rebuzz.utility.ReBuzzPrefereance;
import app.com.rebuzz.utility.Utility;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.ArrayList;
import java.util.List;

public class NotificationActivity extends AppCompatActivity implements ViewPresenter.MainView {

    private static final String TAG = "NotificationActivity";

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.swipeRefreshNotification)
    SwipeRefreshLayout swipeRefreshNotification;

    @BindView(R.id.recyclerViewNotification)
    RecyclerView recyclerViewNotification;

    @BindView(R.id.relMainNotification)
    RelativeLayout relMainNotification;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.txtNoDataFound)
    TextView txtNoDataFound;

    @BindView(R.id.progressBarLoadMore)
    ProgressBar progressBarLoadMore;

    private Context mContext;
    private Activity mActivity;
    private Unbinder unbinder;

    private ApiManager apiManager;
    private LinearLayoutManager mLinearLayoutManager;
    private RecyclerView.LayoutManager rLayoutManager;
    /**
     * Next page to request; only a successful answer that is not the last page moves it forward.
     */
    private int pageNo = 1;
    private int visibleThreshHold = 1;
    /**
     * True blocks scroll loading, both before the first answer and after a refresh.
     */
    private boolean lastPage = true;

    /**
     * A new view for each refresh; an answer to a request sent before the last refresh is dropped.
     */
    private final LatestRequests notificationRequests = new LatestRequests(this);

    private List<PaginatedData> paginatedDataList;
    private NotificationItemAdapter notificationItemAdapter;
    private ReBuzzPrefereance reBuzzPrefereance;

    /**
     * Sends the device time zone with the page number; the empty message is hidden while waiting.
     */
    private void getNotificationDataCall(int pageNumber) {
        txtNoDataFound.setVisibility(View.GONE);
        apiManager.notificationCall(Utility.getTimeZone(), pageNumber);
    }

    private void init() {
        mActivity = this;
        mContext = this;
        reBuzzPrefereance = ReBuzzPrefereance.getInstance(NotificationActivity.this);
        // The ApiManager gets its view from notificationRequests, not this activity, so replies
        // are routed through that object.
        apiManager = new ApiManager(notificationRequests.next(), mContext);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(getResources().getString(R.string.notification));
        }
        // The toolbar's up arrow leaves the same way as the back key.
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        paginatedDataList = new ArrayList<>();

        mLinearLayoutManager = new LinearLayoutManager(mContext);
        recyclerViewNotification.setHasFixedSize(true);
        recyclerViewNotification.setLayoutManager(mLinearLayoutManager);

        notificationItemAdapter = new NotificationItemAdapter(mActivity, mContext, paginatedDataList);
        recyclerViewNotification.setAdapter(notificationItemAdapter);
        recyclerViewNotification.setNestedScrollingEnabled(false);
        // Data Call
        getNotificationDataCall(pageNo);

        //pagination for load more
        recyclerViewNotification.addOnScrollListener(new EndlessScroll(mLinearLayoutManager) {
            @Override
            public void onLoadMore(int current_page, int totalItemCount) {
                rLayoutManager = mLinearLayoutManager;
                int pastVisiblesItems = ((LinearLayoutManager) rLayoutManager).findLastVisibleItemPosition();
                if (!lastPage && (pastVisiblesItems + visibleThreshHold >= totalItemCount)) {
                    progressBarLoadMore.setVisibility(View.VISIBLE);
                    getNotificationDataCall(pageNo);
                }
            }
        });

        swipeRefreshNotification.setColorSchemeColors(getResources().getColor(R.color.colorAccent));
        // The list is cleared and the adapter told before the new request, so old rows never mix
        // with the new first page; lastPage true stops scroll loads until that page arrives.
        swipeRefreshNotification.setOnRefreshListener(() -> {
            recyclerViewNotification.setVisibility(View.GONE);
            pageNo = 1; // Reset page number
            paginatedDataList.clear(); // Clear old list
            notificationItemAdapter.notifyDataSetChanged(); // Notify Adapter
            lastPage = true; // Flag for last page check
            apiManager = new ApiManager(notificationRequests.next(), mContext);
            getNotificationDataCall(pageNo);
            // Keeps the refresh spinner on until callSuccess or callError turns it off.
            swipeRefreshNotification.setRefreshing(true);
        });
    }

    @Override
    public void callError(String error) {
        if (swipeRefreshNotification.isRefreshing()) {
            swipeRefreshNotification.setRefreshing(false);
        }
        progressBar.setVisibility(View.GONE);
        progressBarLoadMore.setVisibility(View.GONE);
        if (pageNo == 1 && txtNoDataFound.getVisibility() == View.GONE)
            txtNoDataFound.setVisibility(View.VISIBLE);
    }

    @Override
    public void callSuccess(Main response) {
        if (response != null) {
            Data data = response.getData();
            if (data != null) {
                if (response.getStatus().equalsIgnoreCase("ok")) {
                    // Each OK answer stores the value from Utility.getNotificationDate under
                    // "notification_date".
                    reBuzzPrefereance.setStringValue("notification_date", Utility.getNotificationDate());
                    if (data.getPaginatedData() != null && data.getPaginatedData().size() > 0) {
                        // Rows are always appended, even for page 1, because a refresh has already
                        // emptied the list.
                        paginatedDataList.addAll(data.getPaginatedData());
                        notificationItemAdapter.notifyDataSetChanged();
                    } else {
                        if (pageNo == 1 && txtNoDataFound.getVisibility() == View.GONE)
                            txtNoDataFound.setVisibility(View.VISIBLE);
                    }
                    // With totalPages 2, the page 1 answer sets pageNo to 2 and lastPage false;
                    // the page 2 answer finds 2 == 2 and sets lastPage true.
                    if (data.getTotalPages() != null && data.getTotalPages() == pageNo) {
                        lastPage = true;
                    } else {
                        pageNo = pageNo + 1;
                        lastPage = false;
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
        // After a refresh the list is hidden, so it is revealed again here for any answer, even
        // one with no data.
        if (recyclerViewNotification.getVisibility() == View.GONE)
            Utility.revealView(recyclerViewNotification, relMainNotification);

        if (swipeRefreshNotification.isRefreshing()) {
            swipeRefreshNotification.setRefreshing(false);
        }
        progressBar.setVisibility(View.GONE);
        progressBarLoadMore.setVisibility(View.GONE);
    }

    @Override
    public boolean isConnectedToInternet() {
        return Utility.isConnectedToInternet(mContext);
    }

    @Override
    public void noInternetError() {
        // Shows a dialog for a lost connection, where the follow screen uses a toast.
        Utility.showErrDialog(mActivity, getResources().getString(R.string.no_internet));
    }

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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        // The returned Unbinder is kept in a field.
        unbinder = ButterKnife.bind(this);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
