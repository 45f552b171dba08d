/*
 * Shows a paged, pull-to-refresh list of wallet transactions of one fixed type, "RECEIVED".
 * Requests go through an ApiManager made from walletRequests, and replies arrive through the
 * ViewPresenter.MainView callbacks, which append each page to paginatedDataList and advance
 * pageNumber until it matches the total page count. A swipe makes a new ApiManager, resets paging
 * and clears the list before page 1 is asked for again. The callbacks return early once unbinding
 * has set walletProgress to null.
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

/**
 * A simple {@link Fragment} subclass.
 */
public class WalletReceiveFragment extends Fragment implements ViewPresenter.MainView {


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

    private ApiManager apiManager;
    private Unbinder unbinder;
    private Context mContext;
    private Activity mActivity;
    private int pageNumber = 1;
    private int visibleThreshold = 1;
    private boolean last_page = true;
    private RecyclerView.LayoutManager rLayoutManager;
    private LinearLayoutManager mLinearLayoutManager;
    private List<PaginatedData> paginatedDataList = new ArrayList<>();
    private WalletAdapter walletAdapter;
    /**
     * Sent with every request and given to WalletAdapter; nothing in this class changes it.
     */
    private String type = "RECEIVED";
    /**
     * A new view for each reload; replies to requests made before it are dropped.
     */
    private final LatestRequests walletRequests = new LatestRequests(this);

    public WalletReceiveFragment() {
        // Required empty public constructor
    }

    /**
     * The reply arrives later through callSuccess or callError.
     */
    private void getWalletTransactionCall(String type, int pageNumber) {
        apiManager.walletTransferSuccess(type, pageNumber);
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment WalletReceiveFragment.
     */
    public static WalletReceiveFragment newInstance(String param1, String param2) {
        WalletReceiveFragment fragment = new WalletReceiveFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        mContext = getContext();
        // Created here, before onCreateView sends the first request, so apiManager is set by then.
        apiManager = new ApiManager(walletRequests.next(), mContext);
        if (getArguments() != null) {
            getArguments().getString(ARG_PARAM1);
            getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_walllet_sent_receive, container, false);
        unbinder = ButterKnife.bind(this, view);
        ReBuzzPrefereance.getInstance(mContext);

        recyclerView.setHasFixedSize(true);

        mLinearLayoutManager = new LinearLayoutManager(mContext);
        mLinearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(mLinearLayoutManager);

        walletAdapter = new WalletAdapter(mContext, mActivity, type, paginatedDataList);
        recyclerView.setAdapter(walletAdapter);
        // The first page is requested before the listeners are attached; its reply still finds the
        // adapter set just above.
        getWalletTransactionCall(type, pageNumber);

        /*Swipe Refresh Layout*/
        swipeRefreshWallet.setColorSchemeResources(R.color.colorAccent);
        swipeRefreshWallet.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshWallet.setRefreshing(true);
                // Order matters: a new ApiManager first so late replies for the old list are
                // dropped, then paging is reset and the list cleared before page 1 is requested
                // again.
                apiManager = new ApiManager(walletRequests.next(), mContext);
                pageNumber = 1;
                last_page = true;
                paginatedDataList.clear();
                walletAdapter.notifyDataSetChanged();
                txtNoDataFound.setVisibility(View.GONE);
                getWalletTransactionCall(type, pageNumber);
            }
        });

        /*RecyclerView Scrolling*/
        recyclerView.addOnScrollListener(new EndlessScroll(mLinearLayoutManager) {
            @Override
            public void onLoadMore(int nextPage, int totalItemCount) {
                rLayoutManager = mLinearLayoutManager;
                int lastVisibleItemPosition = ((LinearLayoutManager) rLayoutManager).findLastVisibleItemPosition();
                // Nothing loads until a reply has set last_page false, nor after the last page has
                // arrived.
                if (last_page) {
                } else {
                    // With visibleThreshold 1 and 15 rows, this fires once the row at index 14 is
                    // visible; the page asked for is nextPage from EndlessScroll.
                    if (lastVisibleItemPosition + visibleThreshold >= totalItemCount) {
                        walletProgressBarLoadMore.setVisibility(View.VISIBLE);
                        getWalletTransactionCall(type, nextPage);
                    }
                }
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; the walletProgress null checks in the callbacks rely on
        // this.
        unbinder.unbind();

    }

    /**
     * Left empty; the spinners are handled in the refresh path and in callSuccess and callError.
     */
    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void callError(String message) {
        // walletProgress is null before binding and after unbind, so a late reply returns here
        // instead of throwing.
        if (walletProgress == null) {
            return;
        }
        walletProgress.setVisibility(View.GONE);
        if (walletProgressBarLoadMore.getVisibility() == View.VISIBLE) {
            walletProgressBarLoadMore.setVisibility(View.GONE);
        }

        Utility.myLog("WalletRecive ", type + "---" + message);

        // The no-data text shows whenever pageNumber is still 1, whether or not rows are already
        // listed.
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
        // Only a reply with data and an "OK" status, ignoring case, changes the list or the
        // paging.
        if (main != null && main.getData() != null && main.getStatus() != null) {
            if (main.getStatus().equalsIgnoreCase("OK")) {
                final Data data = main.getData();
                if (data.getPaginatedData() != null && data.getPaginatedData().size() > 0) {
                    paginatedDataList.addAll(data.getPaginatedData());
                    walletAdapter.notifyDataSetChanged();

                } else {
                    // An empty page 1 shows the no-data text; an empty later page keeps the rows
                    // already listed.
                    if (pageNumber == 1) {
                        txtNoDataFound.setVisibility(View.VISIBLE);
                    } else {
                        txtNoDataFound.setVisibility(View.GONE);
                    }
                }

                //Pagination Data
                if (data.getTotalPages() == pageNumber) {
                    last_page = true;
                } else {
                    last_page = false;
                    pageNumber = pageNumber + 1;
                }
            }
        }
        // Spinners and the refresh indicator are hidden after every reply that gets past the null
        // check, whatever its status.
        walletProgress.setVisibility(View.GONE);
        if (walletProgressBarLoadMore.getVisibility() == View.VISIBLE) {
            walletProgressBarLoadMore.setVisibility(View.GONE);
        }

        if (swipeRefreshWallet.isRefreshing()) {
            swipeRefreshWallet.setRefreshing(false);
        }
    }

    @Override
    public boolean isConnectedToInternet() {
        // Uses the context captured in onCreate.
        return Utility.isConnectedToInternet(mContext);
    }

    @Override
    public void noInternetError() {
        // Reads string resources, so it needs the fragment attached.
        Utility.showToastWithContext(mContext, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
    }


}
