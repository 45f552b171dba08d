/*
 * Shows a paged, pull-to-refresh list of trending search results for one keyword, with a sort
 * order picked from a bottom dialog. Searches go out through an ApiManager, and replies come back
 * through the ViewPresenter.MainView callbacks: callSuccess appends each page to paginatedDataList
 * and advances pageNumber until it equals the reported total page count. Each reload path (swipe,
 * new keyword, new sort) builds a fresh ApiManager from searchRequests, resets paging and clears
 * the list before asking for page 1. Views are bound in onCreateView and unbound in onDestroyView,
 * so the callbacks check getView() before touching them.
 */
package app.com.rebuzz.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import app.com.rebuzz.recyclerviewadapter.TagFollowAdapter;
import app.com.rebuzz.utility.ReBuzzPrefereance;
import app.com.rebuzz.utility.Utility;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.arthurivanets.arvi.widget.PlayableItemsRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TrendingSearchFragment extends Fragment implements ViewPresenter.MainView {

    private static final String ARG_PARAM1 = "param1";
    private static final String TAG = "TrendingSearchFragment";
    private static final String ARG_PARAM2 = "param2";
    @BindView(R.id.recyclerview)
    PlayableItemsRecyclerView recyclerview;
    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout swiperefresh;
    @BindView(R.id.progress)
    ProgressBar progress;
    @BindView(R.id.progress_bar_load_more)
    ProgressBar progressBarLoadMore;
    @BindView(R.id.txtNoDataFound)
    TextView txtNoDataFound;
    private ReBuzzPrefereance reBuzzPrefereance;

    private Context mContext;
    private Activity mActivity;
    private Unbinder unbinder;

    private String keyWord;
    private ApiManager apiManager;
    /**
     * Empty until a sort is picked in the dialog, then "date" or "buzz"; sent as the last argument
     * of every search request, so a new value only takes effect on the next reload.
     */
    private String sort_by = "";
    private RecyclerView.LayoutManager rLayoutManager;
    private LinearLayoutManager mLinearLayoutManager;
    TagFollowAdapter resultAdapter;
    private List<PaginatedData> paginatedDataList = new ArrayList<>();

    /**
     * The page the paging bookkeeping expects next; starts at 1, moves up in callSuccess and is
     * put back to 1 by every reload.
     */
    private int pageNumber = 1;
    /**
     * How close to the end the last visible row must be before another page is asked for; with 1
     * and 20 rows, loading starts once the row at index 19 is visible.
     */
    private int visibleThreshold = 1;
    /**
     * Starts true so nothing pages until the first reply shows more pages exist; true again once
     * the final page has arrived.
     */
    private boolean last_page = true;
    /**
     * A new view for each reload; replies to requests made before it are dropped.
     */
    private final LatestRequests searchRequests = new LatestRequests(this);

    /**
     * Always asks for the "trending" category with the current sort_by; the answer arrives later
     * through callSuccess or callError.
     */
    private void getTrendingSearch(String keyWord, int pageNumber) {
        apiManager.getSearch(keyWord, pageNumber, "trending", sort_by);
    }

    /**
     * The keyword goes into the arguments under ARG_PARAM1 and is read back in onCreate, so it is
     * restored when the framework recreates the fragment from its arguments.
     */
    public static TrendingSearchFragment newInstance(String param1) {
        TrendingSearchFragment fragment = new TrendingSearchFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Left empty; the spinners are shown by the reload paths and hidden in callSuccess and
     * callError.
     */
    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void callError(String message) {
        // A reply can land after onDestroyView has unbound the views, when getView() returns null;
        // touching the nulled fields then would throw.
        if (getView() == null) {
            return;
        }

        progress.setVisibility(View.GONE);
        if (progressBarLoadMore.getVisibility() == View.VISIBLE) {
            progressBarLoadMore.setVisibility(View.GONE);
        }

        // The no-data text appears only when the first page failed and nothing is listed; a failed
        // later page keeps the rows already shown.
        if (pageNumber == 1 && paginatedDataList.size() == 0) {
            txtNoDataFound.setVisibility(View.VISIBLE);
        } else {
            txtNoDataFound.setVisibility(View.GONE);
        }

        if (swiperefresh.isRefreshing()) {
            swiperefresh.setRefreshing(false);
        }
    }

    @Override
    public void callSuccess(Main main) {
        if (getView() == null) {
            return;
        }

        // A reply missing data or status, or with a status other than "OK" ignoring case, changes
        // neither the list nor the paging, but the spinners below are still hidden.
        if (main != null && main.getData() != null && main.getStatus() != null) {
            if (main.getStatus().equalsIgnoreCase("OK")) {
                final Data data = main.getData();
                // Non-empty pages are appended, never replaced, so the list grows page by page
                // until a reload clears it.
                if (data.getPaginatedData() != null && data.getPaginatedData().size() > 0) {
                    paginatedDataList.addAll(data.getPaginatedData());
                    resultAdapter.notifyDataSetChanged();

                } else {

                    Log.e(TAG, "callSuccess: " );
                    // An empty page 1 means no results at all; an empty later page leaves the rows
                    // already shown.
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
        // Spinners and the refresh indicator are cleared after every reply that reaches here,
        // whatever its status, so none is left spinning.
        progress.setVisibility(View.GONE);
        if (progressBarLoadMore.getVisibility() == View.VISIBLE) {
            progressBarLoadMore.setVisibility(View.GONE);
        }

        if (swiperefresh.isRefreshing()) {
            swiperefresh.setRefreshing(false);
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

    public TrendingSearchFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        mContext = getContext();
        // Created here, before onCreateView sends the first search, so apiManager is never null
        // when a request goes out.
        apiManager = new ApiManager(searchRequests.next(), mContext);
        if (getArguments() != null) {
            keyWord = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_trending_search, container, false);
        // Fills the @BindView fields; they stay set until unbinder.unbind() in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        reBuzzPrefereance = ReBuzzPrefereance.getInstance(mContext);
        recyclerview.setHasFixedSize(true);

        mLinearLayoutManager = new LinearLayoutManager(mContext);
        mLinearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerview.setLayoutManager(mLinearLayoutManager);

        // Built over paginatedDataList; every change to that list in this class is followed by
        // notifyDataSetChanged.
        resultAdapter = new TagFollowAdapter(mContext, mActivity, paginatedDataList, true);
        recyclerview.setNestedScrollingEnabled(true);
        recyclerview.setAdapter(resultAdapter);

        /*Swipe Refresh Layout*/
        swiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swiperefresh.setRefreshing(true);
                // A new ApiManager comes first, so a reply still in flight for the old list cannot
                // append into the list cleared below.
                apiManager = new ApiManager(searchRequests.next(), mContext);
                pageNumber = 1;
                last_page = true;
                paginatedDataList.clear();
                txtNoDataFound.setVisibility(View.GONE);
                resultAdapter.notifyDataSetChanged();
                getTrendingSearch(keyWord, pageNumber);

            }
        });

        /*RecyclerView Scrolling*/
        recyclerview.addOnScrollListener(new EndlessScroll(mLinearLayoutManager) {
            @Override
            public void onLoadMore(int current_page, int totalItemCount) {
                rLayoutManager = mLinearLayoutManager;
                int lastVisibleItemPosition = ((LinearLayoutManager) rLayoutManager).findLastVisibleItemPosition();
                // Scrolling before any reply has reported more pages, or after the last page,
                // requests nothing.
                if (last_page) {
                } else {
                    if (lastVisibleItemPosition + visibleThreshold >= totalItemCount) {
                        progressBarLoadMore.setVisibility(View.VISIBLE);
                        // Asks for the page number EndlessScroll passes in; the load-more spinner
                        // is hidden again by callSuccess or callError.
                        getTrendingSearch(keyWord, current_page);
                    }
                }
            }
        });
        // The first search runs only after the adapter and listeners exist, so its reply has a
        // list and adapter to fill.
        getTrendingSearch(keyWord, pageNumber);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields; later replies see getView() null and return early.
        unbinder.unbind();
    }


    /**
     * Must run while the view is bound, since it touches progress and resultAdapter, which are set
     * in onCreateView. Starts over at page 1 with the new keyword and shows the full-screen
     * spinner rather than the swipe indicator.
     */
    public void refreshWithKeyWord(String keyWord) {
        apiManager = new ApiManager(searchRequests.next(), mContext);
        pageNumber = 1;
        last_page = true;
        this.keyWord = keyWord;
        paginatedDataList.clear();
        progress.setVisibility(View.VISIBLE);
        txtNoDataFound.setVisibility(View.GONE);
        resultAdapter.notifyDataSetChanged();

        getTrendingSearch(keyWord, pageNumber);
    }

    public void sortAndFilterDialog() {
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        View view = inflater.inflate(R.layout.dialog_sorting_filter, null);
        RadioGroup rd_grp_sortingFilters = view.findViewById(R.id.rdGrpSortingFilter);
        RadioButton rb_sorting_filter_date = view.findViewById(R.id.rdBtnSortingFilterFirst);
        RadioButton rb_sorting_filter_buzz = view.findViewById(R.id.rdBtnSortingFilterSecond);
        rb_sorting_filter_date.setText(getResources().getString(R.string.date));
        rb_sorting_filter_buzz.setText(getResources().getString(R.string.buzz).toUpperCase(new Locale("en", "US")));
        TextView txt_heading = view.findViewById(R.id.txtHeding);
        txt_heading.setVisibility(View.VISIBLE);
        txt_heading.setText(getResources().getString(R.string.sort_by));
        ImageView img_sorting = view.findViewById(R.id.imgSortingFilter);
        img_sorting.setImageDrawable(getResources().getDrawable(R.drawable.ic_sorting));

        // Pre-checks the button that matches the current sort; while sort_by is still empty,
        // neither is checked.
        if (sort_by.equalsIgnoreCase("Date")) {
            rb_sorting_filter_date.setChecked(true);
        } else if (sort_by.equalsIgnoreCase("BUZZ")) {
            rb_sorting_filter_buzz.setChecked(true);
        }

        // Shown full width at the bottom of the screen; cancelling it leaves the sort unchanged.
        final Dialog dialog_sorting = new Dialog(mActivity, R.style.DialogAnimation);

        dialog_sorting.setContentView(view);
        dialog_sorting.setCancelable(true);
        if (dialog_sorting.getWindow() != null) {
            dialog_sorting.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog_sorting.getWindow().setGravity(Gravity.BOTTOM);
        }

        dialog_sorting.show();

        rd_grp_sortingFilters.setOnCheckedChangeListener((group, checkedId) -> {
            // Finds the checked button through its index in the group and reads its label to pick
            // the sort.
            int radioButtonID = group.getCheckedRadioButtonId();
            View radioButton = group.findViewById(radioButtonID);
            int idx = group.indexOfChild(radioButton);
            RadioButton selectedButton = (RadioButton) group.getChildAt(idx);
            selectedButton.setChecked(true);
            String selected_name = selectedButton.getText().toString();

            // The label is compared ignoring case, so the date button must read "Date" and the
            // buzz button, uppercased with an en-US locale, "BUZZ"; any other label leaves sort_by
            // unchanged but still reloads.
            if (selected_name.equalsIgnoreCase("Date")) {
                sort_by = "date";
            } else if (selected_name.equalsIgnoreCase("BUZZ")) {
                sort_by = "buzz";
            }

            progress.setVisibility(View.VISIBLE);
            paginatedDataList.clear();
            if (resultAdapter != null) {
                resultAdapter.notifyDataSetChanged();
            }
            pageNumber = 1;
            last_page = true;
            // Restarts the search with the same keyword and the new sort, then closes the dialog.
            refreshWithKeyWord(keyWord);
            dialog_sorting.dismiss();

        });
    }

}
