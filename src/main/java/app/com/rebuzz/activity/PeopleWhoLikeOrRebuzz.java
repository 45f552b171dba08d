/*
 * Lists the people tied to one buzz who liked it, voted on it or rebuzzed it, fetched a page at a
 * time through ApiManager, which reports back by callSuccess or callError. The page counter and
 * the last_page flag are shared by the success callback, the endless scroll listener and the
 * refresh listener. A successful reply either advances page or marks the end, scrolling near the
 * bottom requests the current page, and a refresh resets both before reloading. All results land
 * in paginatedDataList, which the adapter reads directly.
 */
package app.com.rebuzz.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.com.rebuzz.R;
import app.com.rebuzz.activity.mvp.ApiManager;
import app.com.rebuzz.activity.mvp.ViewPresenter;
import app.com.rebuzz.controls.EndlessScroll;
import app.com.rebuzz.model.Data;
import app.com.rebuzz.model.Main;
import app.com.rebuzz.model.PaginatedData;
import app.com.rebuzz.model.bodymodel.FollowersData;
import app.com.rebuzz.recyclerviewadapter.PeopleWhoLikedRebuzzAdapter;
import app.com.rebuzz.utility.Utility;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

public class PeopleWhoLikeOrRebuzz extends AppCompatActivity implements ViewPresenter.MainView {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recyclerViewPeople)
    RecyclerView recyclerViewPeople;
    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.progressBarLoadMore)
    ProgressBar progressBarLoadMore;
    @BindView(R.id.txtNoDataFound)
    TextView txtNoDataFound;

    PeopleWhoLikedRebuzzAdapter adapter;
    private ApiManager apiManager;
    private static final String TAG = "PeopleWhoLikeOrRebuzz";

    /**
     * Kind of list requested. It also chooses the toolbar title, and an empty value stops all
     * requests.
     */
    String type = "";
    String action = "";
    /**
     * Next page to request, starting at 1; only callSuccess moves it forward.
     */
    int page = 1;
    int buzzId = 0;
    Activity activity;
    Context context;

    private RecyclerView.LayoutManager rLayoutManager;
    LinearLayoutManager linearLayoutManager;
    /**
     * How many rows from the end the last visible row may be before another page is requested.
     */
    private int visibleThreshold = 1;
    /**
     * While true, no further pages are loaded. It starts true so that scrolling asks for nothing
     * until the first reply reports more pages.
     */
    private boolean last_page = true;
    /**
     * Shared with the adapter, so changes here show after notifyDataSetChanged.
     */
    private List<PaginatedData> paginatedDataList = new ArrayList<>();

    private void getIntentData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.getString("type", "") != null) {
                type = bundle.getString("type", "");
            }
            // Action defaults to buzz when the extra is absent; a missing or zero buzz_id leaves
            // buzzId at 0.
            action = bundle.getString("action", "buzz");
            if (bundle.getInt("buzz_id", 0) != 0) {
                buzzId = bundle.getInt("buzz_id", 0);
            }

            Log.e(TAG, "getIntentData: " + type + " " + buzzId);


        }
    }

    private void getPeopleWhoLikedOrRebuzz(int page) {
        // Without a type no call is made, so any loading indicator already shown stays up.
        if (!type.equals("")) {
            apiManager.peopleWhoLikeOrRebuzzCall(buzzId, new FollowersData(type, page, action));
        }
    }

    @Override
    public void callError(String res) {
        // The empty message appears only when nothing has loaded yet; rows already listed stay on
        // screen after a failed load-more.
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
    public void callSuccess(Main response) {
        if (response != null && response.getData() != null) {
            Data data = response.getData();
            if ("OK".equalsIgnoreCase(response.getStatus())) {
                // Rows from each page are appended; an empty first page shows the no-data message
                // instead.
                if ((data.getPaginatedData() != null && data.getPaginatedData().size() > 0)) {
                    paginatedDataList.addAll(data.getPaginatedData());
                    adapter.notifyDataSetChanged();
                } else if (page == 1 && txtNoDataFound.getVisibility() == View.GONE) {
                    txtNoDataFound.setVisibility(View.VISIBLE);
                }
                if (data.getTotalPages() != null) {
                    // With 3 total pages and page 1 just loaded, page becomes 2 and last_page
                    // becomes false. Once the reply for page 3 arrives, last_page turns true and
                    // page stays 3. A reply without a page count stops further loading.
                    int lastPageNumber = data.getTotalPages();
                    if (lastPageNumber == page) {
                        last_page = true;
                    } else {
                        last_page = false;
                        page++;
                    }
                } else {
                    last_page = true;
                }
            } else {
                // A non-OK status shows the server's infoToShow text when there is one, and hides
                // the message otherwise.
                if (data.getInfoToShow() != null && !data.getInfoToShow().equals("")) {
                    txtNoDataFound.setVisibility(View.VISIBLE);
                    txtNoDataFound.setText(data.getInfoToShow());
                } else {
                    txtNoDataFound.setVisibility(View.GONE);
                }
            }
        }
        // Indicators are hidden whatever the reply held, including a null response.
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
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public boolean isConnectedToInternet() {
        return Utility.isConnectedToInternet(context);
    }

    @Override
    public void noInternetError() {
        Utility.showToastWithContext(context, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_people_who_like_or_rebuzz);
        activity = this;
        // The application context goes to the API manager, the adapter, connectivity checks and
        // toasts; the activity itself is also passed to the adapter.
        context = getApplicationContext();
        ButterKnife.bind(this);

        // Extras are read first because the title chosen below depends on type.
        getIntentData();

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The types likes and choice pick their own titles; any other type, including an empty
        // one, gets the rebuzzed title.
        if (type.equals("likes")) {
            getSupportActionBar().setTitle(getResources().getString(R.string.people_who_liked));
        } else if (type.equals("choice")) {
            getSupportActionBar().setTitle(getResources().getString(R.string.people_who_voted));
        } else {
            getSupportActionBar().setTitle(getResources().getString(R.string.people_who_rebuzzed));
        }

        // The activity passes itself as the view, so replies come back through callSuccess and
        // callError.
        apiManager = new ApiManager(this, context);
        recyclerViewPeople.setHasFixedSize(true);

        linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewPeople.setLayoutManager(linearLayoutManager);

        adapter = new PeopleWhoLikedRebuzzAdapter(context, activity, paginatedDataList);
        recyclerViewPeople.setAdapter(adapter);
        recyclerViewPeople.setNestedScrollingEnabled(false);

        // The first page is requested once here; later pages come from the scroll listener.
        getPeopleWhoLikedOrRebuzz(page);


        recyclerViewPeople.addOnScrollListener(new EndlessScroll(linearLayoutManager) {
            @Override
            public void onLoadMore(int currentPage, int totalItemCount) {

                rLayoutManager = linearLayoutManager;

                int lastVisibleItemPosition = ((LinearLayoutManager) rLayoutManager).findLastVisibleItemPosition();
                if (!last_page) {
                    // With 20 rows, a last visible position of 19 gives 19 + 1 >= 20, which
                    // triggers the next page.
                    if ((lastVisibleItemPosition + visibleThreshold) >= totalItemCount) {
                        progressBarLoadMore.setVisibility(View.VISIBLE);
                        getPeopleWhoLikedOrRebuzz(page);
                    }

                }
            }
        });

        // The refresh gesture is off while the layout is disabled. When a refresh does run, the
        // listener below resets paging and reloads from page 1.
        swipeRefresh.setEnabled(false);
        swipeRefresh.setColorSchemeResources(R.color.colorAccent);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefresh.setRefreshing(true);
                page = 1;
                // Setting last_page to true stops scrolling from requesting more while the first
                // page reloads; the reply then sets it again.
                last_page = true;
                paginatedDataList.clear();
                adapter.notifyDataSetChanged();

                txtNoDataFound.setVisibility(View.GONE);
                getPeopleWhoLikedOrRebuzz(page);
            }
        });

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
