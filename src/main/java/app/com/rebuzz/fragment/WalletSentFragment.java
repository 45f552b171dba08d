/*
 * Shows the wallet transactions of type SENT in a vertical list that loads one page at a time.
 * Each fetch goes through apiManager, and its reply arrives in callSuccess or callError. Those
 * methods add rows to paginatedDataList, which the adapter shares, and update pageNumber and
 * last_page. A swipe refresh resets that paging state and builds a new apiManager, while the
 * endless scroll listener asks for later pages until last_page is set. Callbacks that arrive after
 * onDestroyView find the bound views null and return early.
 */
package app.com.rebuzz.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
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
import app.com.rebuzz.recyclerviewadapter.WalletAdapter;
import app.com.rebuzz.utility.ReBuzzPrefereance;
import app.com.rebuzz.utility.Utility;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.ArrayList;
import java.util.List;

public class WalletSentFragment extends Fragment implements ViewPresenter.MainView {
    Activity activity;
    Context appContext;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    @BindView(R.id.walletFragmentRecyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshWallet)
    SwipeRefreshLayout swipeRefreshWallet;
    @BindView(R.id.txtNoDataFound)
    TextView txtNoDataFound;
    @BindView(R.id.walletProgress)
    ProgressBar walletProgress;
    @BindView(R.id.walletProgressBarLoadMore)
    ProgressBar walletProgressBarLoadMore;

    private String mParam1;
    private String mParam2;
    private Unbinder unbinder;

    private ApiManager apiManager;
    /**
     * Backing list handed to WalletAdapter in onCreateView; it is only added to or cleared in
     * place, never replaced, so adapter notifications always refer to the same rows.
     */
    private List<PaginatedData> paginatedDataList = new ArrayList<>();
    /**
     * Page that the next successful reply is checked against: it starts at 1, goes back to 1 on
     * refresh, and rises by one after each reply that is not the final page.
     */
    private int pageNumber = 1;
    /**
     * How close to the end the last visible row must be before onLoadMore fetches; with 1, the
     * fetch fires once the last row is on screen.
     */
    private int visibleThreshold = 1;
    /**
     * While true, onLoadMore requests nothing; it starts true and is set again on refresh, so no
     * extra page is asked for until a first-page reply reports that more pages exist.
     */
    private boolean last_page = true;

    private String type = "SENT";
    /**
     * A new view for each reload; replies to requests made before it are dropped.
     */
    private final LatestRequests walletRequests = new LatestRequests(this);
    private RecyclerView.LayoutManager rLayoutManager;
    LinearLayoutManager layoutManager;
    WalletAdapter walletAdapter;

    public WalletSentFragment() {
        // Required empty public constructor
    }

    private void getWalletTransactionCall(String type, int pageNumber) {
        apiManager.walletTransferSuccess(type, pageNumber);
    }

    /**
     * Both strings go into the arguments bundle, and onCreate reads them back from there.
     */
    public static WalletSentFragment newInstance(String param1, String param2) {
        WalletSentFragment fragment = new WalletSentFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void callError(String error) {
        // unbind sets the bound views to null in onDestroyView, so a reply that lands after the
        // view is gone stops here.
        if (walletProgress == null) {
            return;
        }
        walletProgress.setVisibility(View.GONE);
        if (walletProgressBarLoadMore.getVisibility() == View.VISIBLE) {
            walletProgressBarLoadMore.setVisibility(View.GONE);
        }
        Utility.myLog(" WalletSent ", type + "---" + error);
        // A failed first page leaves the list empty, so the empty-state text is shown; a failure
        // on a later page keeps the rows already loaded and hides that text.
        if (pageNumber == 1) {
            txtNoDataFound.setVisibility(View.VISIBLE);
        } else {
            txtNoDataFound.setVisibility(View.GONE);
        }
        if (swipeRefreshWallet.isRefreshing()) {
            swipeRefreshWallet.setRefreshing(false);
        }
    }

    @Override
    public void callSuccess(Main main) {
        if (walletProgress == null) {
            return;
        }
        // Only a non-null reply that has data and a status equal to OK, ignoring case, changes the
        // rows or the paging; any other reply just clears the spinners below.
        if (main != null && main.getData() != null && main.getStatus() != null && main.getStatus().equalsIgnoreCase("OK")) {
            Data data = main.getData();
            if (data.getPaginatedData() != null && data.getPaginatedData().size() > 0) {
                // Pages are appended in arrival order. A refresh clears the list first and drops
                // replies to earlier requests.
                paginatedDataList.addAll(data.getPaginatedData());
                walletAdapter.notifyDataSetChanged();
            } else {
                if (pageNumber == 1) {
                    txtNoDataFound.setVisibility(View.VISIBLE);
                } else {
                    txtNoDataFound.setVisibility(View.GONE);
                }
            }
            // Example: with 3 total pages, a reply while pageNumber is 1 sets last_page false and
            // moves pageNumber to 2; the reply while pageNumber is 3 sets last_page true and
            // leaves pageNumber at 3.
            if (data.getTotalPages() == pageNumber) {
                last_page = true;
            } else {
                last_page = false;
                pageNumber++;
            }
        }
        walletProgress.setVisibility(View.GONE);
        if (walletProgressBarLoadMore.getVisibility() == View.VISIBLE) {
            walletProgressBarLoadMore.setVisibility(View.GONE);
        }
        if (swipeRefreshWallet.isRefreshing()) {
            swipeRefreshWallet.setRefreshing(false);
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
        return Utility.isConnectedToInternet(appContext);
    }

    @Override
    public void noInternetError() {
        Utility.showToastWithContext(appContext, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        appContext = getContext();
        // The first view from walletRequests is used here; onRefresh swaps in a new ApiManager
        // with the next one.
        apiManager = new ApiManager(walletRequests.next(), appContext);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_walllet_sent_receive, container, false);
        unbinder = ButterKnife.bind(this, view);

        ReBuzzPrefereance.getInstance(appContext);
        // Asks for page 1 as soon as the layout is bound.
        getWalletTransactionCall(type, pageNumber);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(appContext);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        walletAdapter = new WalletAdapter(appContext, activity, type, paginatedDataList);
        recyclerView.setAdapter(walletAdapter);

        swipeRefreshWallet.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Setting pageNumber to 1 and last_page to true before the new request keeps
                // load-more idle until the fresh first page arrives; clearing the list and
                // notifying the adapter removes the old rows at once.
                swipeRefreshWallet.setRefreshing(true);
                apiManager = new ApiManager(walletRequests.next(), appContext);
                pageNumber = 1;
                last_page = true;
                paginatedDataList.clear();
                walletAdapter.notifyDataSetChanged();
                txtNoDataFound.setVisibility(View.GONE);
                getWalletTransactionCall(type, pageNumber);
            }
        });

        recyclerView.addOnScrollListener(new EndlessScroll(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                rLayoutManager = layoutManager;
                int lastVisibleItemPosition = ((LinearLayoutManager) rLayoutManager).findLastVisibleItemPosition();
                // Example: with 10 rows and the last visible position at 9, 9 + 1 >= 10, so the
                // next page is requested; the page number sent comes from EndlessScroll, not from
                // pageNumber.
                if (!last_page && (lastVisibleItemPosition + visibleThreshold) >= totalItemsCount) {
                    // callSuccess or callError hides this spinner again.
                    walletProgressBarLoadMore.setVisibility(View.VISIBLE);
                    getWalletTransactionCall(type, page);
                }
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Setting unbinder to null after the call keeps a later onDestroyView from unbinding a
        // second time, which the binding rejects by throwing.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
