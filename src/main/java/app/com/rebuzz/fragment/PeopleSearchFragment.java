/*
 * Shows a paged list of people matching a search keyword. Results are fetched through ApiManager
 * and appended to paginatedDataList, which the UserListingAdapter displays. The first page is
 * requested when the view is created, and later pages come from the endless-scroll listener. A
 * swipe, a new keyword or a new sort order clears the list and starts again at page 1 with a new
 * ApiManager from searchRequests. Replies arrive through the MainView callbacks, which advance
 * pageNumber, set last_page and hide the spinners; once the view has been unbound, the callbacks
 * ignore replies.
 */
package app.com.rebuzz.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import app.com.rebuzz.recyclerviewadapter.UserListingAdapter;
import app.com.rebuzz.utility.ReBuzzPrefereance;
import app.com.rebuzz.utility.Utility;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.arthurivanets.arvi.widget.PlayableItemsRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PeopleSearchFragment extends Fragment implements ViewPresenter.MainView {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    Activity hostActivity;
    Context fragmentContext;
    @BindView(R.id.recyclerview)
    PlayableItemsRecyclerView recyclerview;
    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout swiperefresh;
    @BindView(R.id.progress)
    ProgressBar progress;
    @BindView(R.id.txtNoDataFound)
    TextView txtNoDataFound;
    @BindView(R.id.progress_bar_load_more)
    ProgressBar progressBarLoadMore;
    UserListingAdapter userListingAdapter;
    /**
     * Holds every result loaded so far, across pages; it is handed to the adapter, and each add or
     * clear is followed by notifyDataSetChanged.
     */
    private List<PaginatedData> paginatedDataList = new ArrayList<>();
    /**
     * Next page to request; starts at 1 and is advanced only by a successful reply that is not for
     * the last page.
     */
    private int pageNumber = 1;
    /**
     * With a threshold of 1, more is loaded once the last item is visible: with 10 items, last
     * visible position 9 gives 9 + 1 >= 10.
     */
    private int visibleThreshold = 1;
    /**
     * Starts true so no load-more fires before the first reply reports whether more pages exist.
     */
    private boolean last_page = true;
    /**
     * A new view for each reload; replies to requests made before it are dropped.
     */
    private final LatestRequests searchRequests = new LatestRequests(this);
    private ReBuzzPrefereance reBuzzPrefereance;
    private ApiManager apiManager;
    private String keyWord;
    /**
     * Sort key sent with each search; the sort dialog sets it to date, buzz or likes.
     */
    private String sort_by = "";

    private Unbinder unbinder;
    private LinearLayoutManager mLinearLayoutManager;
    private RecyclerView.LayoutManager rLayoutManager;

    public PeopleSearchFragment() {
        // Required empty public constructor
    }

    /**
     * Every search is for the people category with the current sort_by; the reply arrives later
     * through callSuccess or callError.
     */
    private void getTrendingSearch(String keyWord,int pageNo) {
        apiManager.getSearch(keyWord, pageNo, "people", sort_by);
    }

    /**
     * Stores the keyword in the arguments bundle so onCreate can read it back, including when the
     * system recreates the fragment.
     */
    public static PeopleSearchFragment newInstance(String param1) {
        PeopleSearchFragment fragment = new PeopleSearchFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Left empty: the spinners are shown and hidden directly in the refresh paths and in the two
     * reply callbacks.
     */
    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void callError(String errorMsg) {
        // A null unbinder means onDestroyView has run and the bound views are null, so a late
        // reply is ignored.
        if (unbinder == null) {
            return;
        }
        progress.setVisibility(View.GONE);
        if (progressBarLoadMore.getVisibility() == View.VISIBLE) {
            progressBarLoadMore.setVisibility(View.GONE);
        }
        // The empty message shows only when the first page failed with nothing loaded; a failed
        // later page keeps the existing list visible.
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
        if (unbinder == null) {
            return;
        }
        // A null reply, missing data or status, or a status other than OK leaves the list and
        // paging unchanged, but the spinners are still hidden below.
        if (main != null && main.getData() != null && main.getStatus() != null) {
            if (main.getStatus().equalsIgnoreCase("OK")) {
                Data data = main.getData();

                if (data.getPaginatedData() != null && data.getPaginatedData().size() > 0) {
                    paginatedDataList.addAll(data.getPaginatedData());
                    userListingAdapter.notifyDataSetChanged();
                } else {
                    // An empty first page means no matches; an empty later page keeps the message
                    // hidden.
                    if (pageNumber == 1) {
                        txtNoDataFound.setVisibility(View.VISIBLE);
                    } else {
                        txtNoDataFound.setVisibility(View.GONE);
                    }
                }

                // Example: with 3 total pages, the replies to pages 1 and 2 advance pageNumber to
                // 2 and then 3 and clear last_page; the reply to page 3 sets last_page, which
                // stops further loads.
                if (data.getTotalPages() == pageNumber) {
                    last_page = true;
                } else {
                    last_page = false;
                    pageNumber = pageNumber + 1;
                }
            }
        }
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
        return Utility.isConnectedToInternet(fragmentContext);
    }

    @Override
    public void noInternetError() {
        Utility.showToastWithContext(fragmentContext, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured once here and reused by the dialog, the adapter and every ApiManager built
        // later.
        hostActivity = getActivity();
        fragmentContext = getContext();
        // The first ApiManager is built before the view exists; each reset below replaces it with
        // one tied to a fresh view from searchRequests.
        apiManager = new ApiManager(searchRequests.next(), fragmentContext);
        if (getArguments() != null) {
            keyWord = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_trending_search, container, false);
        // Keeps the unbinder, whose non-null value tells the reply callbacks the views are usable.
        unbinder = ButterKnife.bind(this, view);

        reBuzzPrefereance = ReBuzzPrefereance.getInstance(fragmentContext);

        recyclerview.setHasFixedSize(true);
        // use a linear layout manager
        mLinearLayoutManager = new LinearLayoutManager(fragmentContext);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(mLinearLayoutManager);

        // The adapter is given the same list the callbacks append to.
        userListingAdapter = new UserListingAdapter(fragmentContext, hostActivity, paginatedDataList);
        recyclerview.setNestedScrollingEnabled(true);

        recyclerview.setAdapter(userListingAdapter);

        swiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swiperefresh.setRefreshing(true);
                // The new ApiManager is created before the paging state is reset and the next
                // request is sent, so a reply still in flight for the old list is not appended to
                // the cleared one.
                apiManager = new ApiManager(searchRequests.next(), fragmentContext);

                pageNumber = 1;
                // Blocks load-more again until page 1 answers.
                last_page = true;
                paginatedDataList.clear();
                txtNoDataFound.setVisibility(View.GONE);
                userListingAdapter.notifyDataSetChanged();
                getTrendingSearch(keyWord,pageNumber);
            }
        });

        recyclerview.addOnScrollListener(new EndlessScroll(mLinearLayoutManager) {
            @Override
            public void onLoadMore(int current_page, int totalItemCount) {
                rLayoutManager = mLinearLayoutManager;

                int lastVisibleItemPosition = ((LinearLayoutManager) rLayoutManager).findLastVisibleItemPosition();

                // Loads only when the last reply reported more pages and the last visible row is
                // within visibleThreshold of the end; the page passed is the one counted by
                // EndlessScroll, not pageNumber.
                if (!last_page && (lastVisibleItemPosition + visibleThreshold) >= totalItemCount) {
                    progressBarLoadMore.setVisibility(View.VISIBLE);

                    getTrendingSearch(keyWord,current_page);
                }
            }
        });

        // Initial request for the current pageNumber, issued each time the view is created.
        getTrendingSearch(keyWord,pageNumber);

        return view;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views and nulls unbinder, which the reply callbacks check before
        // touching views.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }

    }

    /**
     * Uses bound views and the adapter, so this must be called only while the view exists. It
     * resets paging to page 1 with last_page set, clears the list, shows the full-screen spinner
     * and requests the first page for the new keyword.
     */
    public void refreshWithKeyWord(String keyWord){
        apiManager = new ApiManager(searchRequests.next(), fragmentContext);
        pageNumber=1;
        last_page=true;
        this.keyWord=keyWord;
        paginatedDataList.clear();
        progress.setVisibility(View.VISIBLE);
        txtNoDataFound.setVisibility(View.GONE);
        userListingAdapter.notifyDataSetChanged();
        getTrendingSearch(keyWord,pageNumber);
    }

    /**
     * Builds a full-width dialog anchored to the bottom that offers three sort orders; choosing
     * one stores the sort key and reloads from page 1.
     */
    public void sortAndFilterDialog() {
        LayoutInflater layoutInflater =
                LayoutInflater.from(hostActivity);
        View dialogView = layoutInflater.inflate(R.layout.dialog_sorting_filter, null);

        final RadioGroup sortRadioGroup = dialogView.findViewById(R.id.rdGrpSortingFilter);
        RadioButton firstRB = dialogView.findViewById(R.id.rdBtnSortingFilterFirst);
        RadioButton secondRB = dialogView.findViewById(R.id.rdBtnSortingFilterSecond);
        RadioButton thirdRB = dialogView.findViewById(R.id.rdBtnSortingFilterThird);
        thirdRB.setVisibility(View.VISIBLE);

        firstRB.setText(getResources().getString(R.string.date));
        // Uppercasing with a fixed locale makes the label independent of the device's case rules,
        // so it still matches the BUZZ comparisons below.
        secondRB.setText(getResources().getString(R.string.buzz).toUpperCase(new Locale("en","US")));
        thirdRB.setText(getResources().getString(R.string.likes));

        TextView txtHeding=dialogView.findViewById(R.id.txtHeding);
        txtHeding.setVisibility(View.VISIBLE);
        txtHeding.setText(getResources().getString(R.string.sort_by));
        ImageView imgSortingFilter=dialogView.findViewById(R.id.imgSortingFilter);
        imgSortingFilter.setImageDrawable(getResources().getDrawable(R.drawable.ic_sorting));

        // Pre-checks the current choice, ignoring case so the stored lowercase key matches; when
        // sort_by matches none of the three, no button starts checked.
        if (sort_by.equalsIgnoreCase("Date"))
        {
            firstRB.setChecked(true);
        }else if (sort_by.equalsIgnoreCase("BUZZ"))
        {
            secondRB.setChecked(true);
        }else if (sort_by.equalsIgnoreCase("Likes"))
        {
            thirdRB.setChecked(true);
        }

        final Dialog dialog = new Dialog(hostActivity, R.style.DialogAnimation);
        dialog.setContentView(dialogView);
        dialog.setCancelable(true);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        dialog.show();

        // Registered after the pre-check above, so restoring the previous choice does not trigger
        // a reload; any change reloads and closes the dialog.
        sortRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // Finds the checked button's position in the group and reads its label from that
            // child.
            View radioButton = sortRadioGroup.findViewById(sortRadioGroup.getCheckedRadioButtonId());
            int idx = sortRadioGroup.indexOfChild(radioButton);

            RadioButton r = (RadioButton) sortRadioGroup.getChildAt(idx);
            r.setChecked(true);
            String selectedtext = r.getText().toString();

            // Maps the label back to a lowercase sort key; a label matching none leaves sort_by as
            // it was, yet the reload below still runs.
            if (selectedtext.equalsIgnoreCase("Date"))
            {
                sort_by ="date";
            }else if (selectedtext.equalsIgnoreCase("BUZZ"))
            {
                sort_by ="buzz";
            }else if (selectedtext.equalsIgnoreCase("Likes"))
            {
                sort_by ="likes";
            }

            refreshWithKeyWord(keyWord);
            dialog.dismiss();
        });

    }
}
