/*
 * Shows one page-by-page list of a user's followers or of the accounts that user follows, with
 * keyword search, a filter choice and a sort choice. newInstance stores the list type and user id
 * as arguments, and onCreate reads them back. onCreateView binds the views, builds an ApiManager
 * with this fragment as its MainView, and sends the first request through getFollowerAndFollwing.
 * The callbacks callSuccess and callError then append pages, advance pageNumber and hide the
 * spinners. Refresh, scrolling, typing and the dialog all share pageNumber, last_page, keyword,
 * sortingType, filterType and paginatedDataList, so each of them resets these fields before it
 * asks again.
 */
package app.com.rebuzz.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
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
import app.com.rebuzz.activity.mvp.ViewPresenter;
import app.com.rebuzz.controls.CustomEditText;
import app.com.rebuzz.controls.EndlessScroll;
import app.com.rebuzz.model.Data;
import app.com.rebuzz.model.Main;
import app.com.rebuzz.model.PaginatedData;
import app.com.rebuzz.model.bodymodel.FollowersData;
import app.com.rebuzz.recyclerviewadapter.FollowerFollowingAdapter;
import app.com.rebuzz.utility.Utility;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements ViewPresenter.MainView so the ApiManager created in onCreateView can report results
 * and connectivity back to this fragment.
 */
public class FollowerFragment extends Fragment implements ViewPresenter.MainView {

    private static final String TAG = "FollowerFragment";
    /**
     * Argument bundle keys: newInstance writes them and onCreate reads them.
     */
    private static final String POSITION = "position";
    private static final String USER_ID = "user_id";

    @BindView(R.id.followersRecyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshFollower)
    SwipeRefreshLayout swipeRefreshFollower;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.progressBarLoadMore)
    ProgressBar progressBarLoadMore;
    @BindView(R.id.txtNoDataFound)
    TextView txtNoDataFound;
    @BindView(R.id.edtSearch)
    CustomEditText customEditText;
    @BindView(R.id.imgFilter)
    ImageView imgFilter;
    @BindView(R.id.imgSorting)
    ImageView imgSorting;

    private FollowerFollowingAdapter userListingAdapter;
    /**
     * Created once in the constructor, so it outlives view recreation. The same object is handed
     * to the adapter, which is why every change below is followed by notifyDataSetChanged.
     */
    private List<PaginatedData> paginatedDataList;
    private android.os.Handler handler = new Handler();
    private LinearLayoutManager mLinearLayoutManager;
    private Context mContext;
    private Activity mActivity;
    private ApiManager apiManager;
    /**
     * position 0 asks for "followers" and 1 for "following". Any other value makes
     * getFollowerAndFollwing send nothing.
     */
    private int position, user_id;
    /**
     * The next page to request; callSuccess raises it by one after each page that is not the last.
     */
    private int pageNumber = 1;
    private String keyword = "";
    /**
     * Load more starts once the last visible index plus this value reaches the item count.
     */
    private int visibleThreshold = 1;
    private RecyclerView.LayoutManager rLayoutManager;
    /**
     * While true, onLoadMore sends nothing. Only callSuccess sets it to false, when more pages
     * remain.
     */
    private boolean last_page = true;
    /**
     * Empty means no sort has been chosen; the sort dialog sets "asc" or "desc".
     */
    private String sortingType = "";
    /**
     * One of "all", "verified" or "most_recent", as set by the filter dialog.
     */
    private String filterType = "all";
    /**
     * The search queued by the text watcher, kept so that later keystrokes and onDestroyView can
     * cancel it.
     */
    private Runnable run;

    /**
     * The page number comes in as a parameter that hides the field of the same name, so callers
     * choose the page. The current sort and filter are always read from the fields. The
     * empty-state text is hidden before each request, so a stale message does not stay on screen.
     */
    private void getFollowerAndFollwing(int pageNumber, String keyword) {
        txtNoDataFound.setVisibility(View.GONE);
        if (position == 0) {
            apiManager.userFollowerCall(new FollowersData("followers", pageNumber, user_id, keyword, sortingType, filterType));
        } else if (position == 1) {
            apiManager.userFollowerCall(new FollowersData("following", pageNumber, user_id, keyword, sortingType, filterType));
        }
    }

    /**
     * The list is made here rather than in onCreateView so the adapter and the fragment keep
     * sharing one list.
     */
    public FollowerFragment() {
        // Required empty public constructor
        paginatedDataList = new ArrayList<>();
    }

    /**
     * The arguments bundle carries position and user_id, so they can be read back in onCreate.
     */
    public static FollowerFragment newInstance(int position, int user_id) {
        FollowerFragment fragment = new FollowerFragment();
        Bundle args = new Bundle();
        args.putInt(POSITION, position);
        args.putInt(USER_ID, user_id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Activity and context are captured once here and reused by the adapter, dialogs, toasts
        // and the keyboard service.
        mActivity = getActivity();
        mContext = getContext();
        // Without arguments, position and user_id stay 0, which means the followers list of user
        // id 0.
        if (getArguments() != null) {
            position = getArguments().getInt(POSITION);
            user_id = getArguments().getInt(USER_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_follower, container, false);
        // The views must be bound before any line below touches them.
        ButterKnife.bind(this, view);
        // Passing this as the view makes this fragment's callSuccess and callError the receivers
        // of every result.
        apiManager = new ApiManager(this, mContext);
        recyclerView.setHasFixedSize(true);
        mLinearLayoutManager = new LinearLayoutManager(mContext);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLinearLayoutManager);
        userListingAdapter = new FollowerFollowingAdapter(mContext, mActivity, paginatedDataList);
        recyclerView.setAdapter(userListingAdapter);
        recyclerView.setNestedScrollingEnabled(false);
        // The first request restarts from page 1 with the current keyword, which persists if the
        // view is recreated.
        pageNumber = 1;
        last_page = true;
        paginatedDataList.clear();
        // The first request uses page 1. Its result decides whether last_page turns false and
        // scrolling may load more.
        getFollowerAndFollwing(pageNumber, keyword);

        // Pull-to-refresh is disabled, but its colour and listener are still set up.
        swipeRefreshFollower.setEnabled(false);
        swipeRefreshFollower.setColorSchemeResources(R.color.colorAccent);
        // A refresh empties the shared list and resets paging before requesting page 1, so stale
        // rows are not mixed with fresh ones.
        swipeRefreshFollower.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshFollower.setRefreshing(true);
                pageNumber = 1;
                last_page = true;

                paginatedDataList.clear();
                userListingAdapter.notifyDataSetChanged();

                txtNoDataFound.setVisibility(View.GONE);
                getFollowerAndFollwing(pageNumber, keyword);
            }
        });

        /* scroll listener for recyclerview items is added here */
        recyclerView.addOnScrollListener(new EndlessScroll(mLinearLayoutManager) {

            // Example: with 20 items loaded and the last visible index at 19, 19 + 1 >= 20 holds,
            // so the page in pageNumber is requested. callSuccess has already moved that field
            // past the last page it received.
            @Override
            public void onLoadMore(int current_page, int totalItemCount) {
                rLayoutManager = mLinearLayoutManager;
                int lastVisibleItemPosition = ((LinearLayoutManager) rLayoutManager).findLastVisibleItemPosition();
                if (!last_page && lastVisibleItemPosition + visibleThreshold >= totalItemCount) {
                    progressBarLoadMore.setVisibility(View.VISIBLE);
                    getFollowerAndFollwing(pageNumber, keyword);
                }
            }
        });
        // The search key only hides the keyboard, because the text watcher already runs the
        // search. It returns true only for IME_ACTION_SEARCH, so every other action keeps its
        // default handling.
        customEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    handled = true;
                    if (customEditText != null) {
                        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(customEditText.getWindowToken(), 0);
                    }
                }
                return handled;
            }
        });
        customEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Stored on every change, so refresh, load more and the dialogs all reuse the
                // latest text.
                keyword = s.toString();
                if (s.length() <= 2) {
                    // Shorter text drops the queued search, which would have ended its spinner.
                    handler.removeCallbacks(run);
                    progressBar.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }

                // Any non-empty text resets paging. Only text longer than two characters empties
                // the list and queues a new search.
                if (!keyword.equals("")) {
                    pageNumber = 1;
                    last_page = true;
                    try {
                        userListingAdapter.notifyDataSetChanged();
                        // A keyword of one or two characters resets pageNumber but sends no
                        // request (a queued one is dropped above), keeps the current list and
                        // stops loading more pages.
                        if (s.length() > 2) {
                            // When offline, only a toast appears and the current list stays as it
                            // is.
                            if (Utility.isConnectedToInternet(mContext)) {
                                last_page = true;

                                paginatedDataList.clear();
                                userListingAdapter.notifyDataSetChanged();

                                if (progressBar.getVisibility() == View.GONE)
                                    progressBar.setVisibility(View.VISIBLE);
                                if (recyclerView.getVisibility() == View.VISIBLE)
                                    recyclerView.setVisibility(View.GONE);
                                // Debounce the search request while the user is typing
                                handler.removeCallbacks(run);
                                // The lambda reads the field keyword when it runs, not when it was
                                // queued. Example: typing "abcd" quickly cancels the runs queued
                                // for "abc" and "abcd" in turn, and a single page-1 request for
                                // "abcd" goes out 1000 ms after the last keystroke.
                                run = () -> getFollowerAndFollwing(1, keyword);
                                handler.postDelayed(run, 1000);
                            } else {
                                Utility.showToastWithContext(mContext, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Clearing the text reloads the unfiltered list at once, with no delay, and
                    // drops any queued search first.
                    if (progressBar.getVisibility() == View.GONE)
                        progressBar.setVisibility(View.VISIBLE);
                    if (recyclerView.getVisibility() == View.VISIBLE)
                        recyclerView.setVisibility(View.GONE);
                    handler.removeCallbacks(run);
                    pageNumber = 1;
                    last_page = true;

                    paginatedDataList.clear();
                    userListingAdapter.notifyDataSetChanged();
                    getFollowerAndFollwing(1, keyword);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The filter dialog offers three choices, including most recent.
        imgFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sortAndFilterDialog(getResources().getString(R.string.filter_by_user)
                        , getResources().getString(R.string.all),
                        getResources().getString(R.string.verified), getResources().getString(R.string.most_recent));
            }
        });

        // An empty third label hides the third button, so the sort dialog shows only ascending and
        // descending.
        imgSorting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sortAndFilterDialog(getResources().getString(R.string.sort_by_number_of_followers)
                        , getResources().getString(R.string.ascending),
                        getResources().getString(R.string.descending), "");
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        // A queued search touches txtNoDataFound, so it is removed here and cannot run after the
        // view is torn down.
        handler.removeCallbacks(run);
        super.onDestroyView();
    }

    /**
     * Builds a bottom-anchored dialog of up to three radio buttons and checks the current choice.
     * Picking a button maps its label to filterType or sortingType, empties the list, requests
     * page 1 with the current keyword, and closes the dialog.
     */
    private void sortAndFilterDialog(String dialogTitle, String firstBtnText, String secondBtnText, String thirdBtnText) {
        final View dialogView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_sorting_filter, null);
        RadioGroup rdGrpSortingFilter = (RadioGroup) dialogView.findViewById(R.id.rdGrpSortingFilter);
        RadioButton rdBtnSortingFilterFirst = (RadioButton) dialogView.findViewById(R.id.rdBtnSortingFilterFirst);
        RadioButton rdBtnSortingFilterSecond = (RadioButton) dialogView.findViewById(R.id.rdBtnSortingFilterSecond);
        RadioButton rdBtnSortingFilterThird = (RadioButton) dialogView.findViewById(R.id.rdBtnSortingFilterThird);
        rdBtnSortingFilterFirst.setText(firstBtnText);
        rdBtnSortingFilterSecond.setText(secondBtnText);
        if (!thirdBtnText.equals("")) {
            rdBtnSortingFilterThird.setText(thirdBtnText);
            rdBtnSortingFilterThird.setVisibility(View.VISIBLE);
        } else {
            rdBtnSortingFilterThird.setVisibility(View.GONE);
        }
        TextView txtHeading = (TextView) dialogView.findViewById(R.id.txtHeding);
        txtHeading.setVisibility(View.VISIBLE);
        txtHeading.setText(dialogTitle);


        ImageView imgSortingFilter = (ImageView) dialogView.findViewById(R.id.imgSortingFilter);

        // The dialog's kind is recognised only by its title: a title holding the filter text means
        // filter, and anything else means sort.
        if (dialogTitle.contains(getResources().getString(R.string.filter_by_user))) {
            // A filterType other than "all" or "most_recent" checks the second button, verified.
            if (filterType.equalsIgnoreCase("all")) {
                rdBtnSortingFilterFirst.setChecked(true);
            } else if (filterType.equalsIgnoreCase("most_recent")) {
                rdBtnSortingFilterThird.setChecked(true);
            } else {
                rdBtnSortingFilterSecond.setChecked(true);
            }
            imgSortingFilter.setImageDrawable(getResources().getDrawable(R.drawable.ic_filter));
        } else {
            // An empty sortingType leaves every button unchecked.
            if (sortingType.equalsIgnoreCase("asc")) {
                rdBtnSortingFilterFirst.setChecked(true);
            } else if (sortingType.equalsIgnoreCase("desc")) {
                rdBtnSortingFilterSecond.setChecked(true);
            }
            imgSortingFilter.setImageDrawable(getResources().getDrawable(R.drawable.ic_sorting));
        }

        final Dialog dialog = new Dialog(mActivity, R.style.DialogAnimation);
        dialog.setContentView(dialogView);
        dialog.setCancelable(true);
        dialog.getWindow().setLayout((WindowManager.LayoutParams.MATCH_PARENT), (WindowManager.LayoutParams.WRAP_CONTENT));
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();

        // The listener is attached after the current choice has been pre-checked, so that
        // pre-check does not itself start a reload.
        rdGrpSortingFilter.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // The checked button is found through the group's checked id, and its label text
                // decides which field changes.
                int index = group.indexOfChild(group.findViewById(group.getCheckedRadioButtonId()));
                RadioButton checkedRadioButton = (RadioButton) group.getChildAt(index);
                checkedRadioButton.setChecked(true);
                String sortingFilterType = checkedRadioButton.getText().toString();

                // Filter labels set only filterType and sort labels set only sortingType, so one
                // choice does not clear the other.
                if (sortingFilterType.equalsIgnoreCase("All")) {
                    filterType = "all";
                } else if (sortingFilterType.equalsIgnoreCase(getResources().getString(R.string.verified))) {
                    filterType = "verified";
                } else if (sortingFilterType.equalsIgnoreCase(getResources().getString(R.string.most_recent))) {
                    filterType = "most_recent";
                } else if (sortingFilterType.equalsIgnoreCase(getResources().getString(R.string.ascending))) {
                    sortingType = "asc";
                } else if (sortingFilterType.equalsIgnoreCase(getResources().getString(R.string.descending))) {
                    sortingType = "desc";
                }

                if (progressBar.getVisibility() == View.GONE)
                    progressBar.setVisibility(View.VISIBLE);
                pageNumber = 1;
                paginatedDataList.clear();
                userListingAdapter.notifyDataSetChanged();
                getFollowerAndFollwing(pageNumber, keyword);
                dialog.dismiss();
            }
        });
    }

    /**
     * The fragment shows and hides its own progress views in the other callbacks, so these two do
     * nothing.
     */
    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    /**
     * The no-data text appears only when the list is empty, so a failed later page keeps the rows
     * already shown. All three loading indicators are stopped either way.
     */
    @Override
    public void callError(String errorMessage) {
        if (txtNoDataFound.getVisibility() == View.GONE && paginatedDataList.isEmpty())
            txtNoDataFound.setVisibility(View.VISIBLE);
        if (progressBarLoadMore.getVisibility() == View.VISIBLE)
            progressBarLoadMore.setVisibility(View.GONE);
        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
        }
        if (swipeRefreshFollower.isRefreshing()) {
            swipeRefreshFollower.setRefreshing(false);
        }
    }

    /**
     * Example: if totalPages is 3 and page 1 arrives, 3 != 1, so pageNumber becomes 2 and
     * last_page becomes false. When page 3 arrives, 3 == 3 and last_page becomes true. A null
     * totalPages always advances the page.
     */
    @Override
    public void callSuccess(Main model) {

        Data data = null;
        if (model != null && model.getData() != null) {
            data = model.getData();

            // Any status other than "OK" shows the server's infoToShow text if there is one, and
            // otherwise hides the message.
            if ("OK".equalsIgnoreCase(model.getStatus())) {

                if (data.getPaginatedData() != null && data.getPaginatedData().size() > 0) {
                    paginatedDataList.addAll(data.getPaginatedData());
                    userListingAdapter.notifyDataSetChanged();
                    if (recyclerView.getVisibility() == View.GONE)
                        recyclerView.setVisibility(View.VISIBLE);

                } else if (data.getCurrentPage() != null && data.getCurrentPage() == 1) {
                    if (txtNoDataFound.getVisibility() == View.GONE)
                        txtNoDataFound.setVisibility(View.VISIBLE);
                }

                if (data.getTotalPages() != null && data.getTotalPages() == pageNumber) {
                    last_page = true;
                } else {
                    pageNumber = pageNumber + 1;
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
        // The spinners are stopped whatever the outcome, even when model or its data is null.
        if (progressBarLoadMore.getVisibility() == View.VISIBLE)
            progressBarLoadMore.setVisibility(View.GONE);
        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
        }
        if (swipeRefreshFollower.isRefreshing()) {
            swipeRefreshFollower.setRefreshing(false);
        }
    }

    @Override
    public boolean isConnectedToInternet() {
        // Delegates to Utility with the context captured in onCreate.
        return Utility.isConnectedToInternet(mContext);
    }

    @Override
    public void noInternetError() {
        // Shows the same no-internet toast that the text watcher uses when it is offline.
        Utility.showToastWithContext(mContext, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
    }
}
