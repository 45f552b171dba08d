/*
 * Shows one of four paged post feeds for a user, picked by the type and position arguments, with a
 * text search, a sort dialog and autoplaying video rows. A request goes out through reBuzzesCall;
 * callSuccess and callError then append results, move the page counter and end every spinner.
 * Swipe refresh, a new search, a new sort order and a block or mute event all reset the same
 * shared state before asking for page 1 again: pageNumber, last_page and paginatedDataList. Other
 * bus events patch single items in place on a background task and then redraw the list.
 */
package app.com.rebuzz.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import app.com.rebuzz.controls.PreCacheLinearLayoutManager;
import app.com.rebuzz.model.Data;
import app.com.rebuzz.model.Main;
import app.com.rebuzz.model.PaginatedData;
import app.com.rebuzz.model.Poll;
import app.com.rebuzz.model.Rebuzz;
import app.com.rebuzz.model.bodymodel.PostItem;
import app.com.rebuzz.recyclerviewadapter.PostItemAdapter;
import app.com.rebuzz.uploadnotification.MessageBusEvent;
import app.com.rebuzz.utility.Utility;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.arthurivanets.arvi.Config;
import com.arthurivanets.arvi.util.misc.ExoPlayerUtils;
import com.arthurivanets.arvi.widget.PlayableItemsContainer;
import com.arthurivanets.arvi.widget.PlayableItemsRecyclerView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RebuzzesFragment extends Fragment implements ViewPresenter.MainView {

    /**
     * Views are bound by ButterKnife in onCreateView, so they are null until then. Any code that
     * runs earlier, such as setUserVisibleHint, must not touch them.
     */
    @BindView(R.id.buzzesRecyclerView)
    PlayableItemsRecyclerView recyclerView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.progressBarLoadMore)
    ProgressBar progressBarLoadMore;
    @BindView(R.id.txtNoDataFound)
    TextView txtNoDataFound;
    @BindView(R.id.imgSorting)
    ImageView imgSorting;
    @BindView(R.id.edtSearch)
    CustomEditText customEditText;
    @BindView(R.id.swipeRefreshReBuzzes)
    SwipeRefreshLayout swipeRefreshReBuzzes;
    /**
     * Picks the feed together with type, 0 or 1. Any other value makes reBuzzesCall send nothing.
     */
    private int position;
    private static final String POSITION = "position";
    private static final String USER_ID = "user_id";
    private static final String TYPE = "type";
    private Activity mActivity;
    private Context mContext;
    /**
     * When this stays 0, reBuzzesCall sends no request at all.
     */
    private int userId = 0;
    /**
     * Holds the next page to request. callSuccess raises it after each page that is not the last,
     * and every reset sets it back to 1.
     */
    private int pageNumber = 1;
    /**
     * Starts loading more once the last visible row is within this many rows of the end.
     */
    private int visibleThreshold = 1;
    /**
     * Starts true so that scrolling loads nothing until the first successful response says more
     * pages remain. Each reset sets it back to true for the same reason.
     */
    private boolean last_page = true;
    private PreCacheLinearLayoutManager mLinearLayoutManager;
    private RecyclerView.LayoutManager rLayoutManager;
    /**
     * Backs the adapter. The fragment clears it and appends to it in place, then calls
     * notifyDataSetChanged so the rows match.
     */
    private List<PaginatedData> paginatedDataList = new ArrayList<>();
    private PostItemAdapter postItemAdapter;
    private String type = "";
    private ApiManager apiManager;
    /**
     * Carries the video cache and load control built in onCreate and is handed to the adapter.
     */
    private Config arviConfig;
    /**
     * Holds the pending debounced search request posted on handler. Keeping it lets later
     * keystrokes and onDestroyView cancel it.
     */
    private Runnable run;
    private Handler handler = new Handler();
    /**
     * Holds the current search text and sort key. Both are sent with every page request, so a
     * later page keeps the same filter and order.
     */
    private String keyword = "";
    private String sort_by = "";

    /**
     * Stores the feed selectors in the argument bundle, so they are read back in onCreate even
     * when the fragment is recreated by the system.
     */
    public static RebuzzesFragment newInstance(int postion, int userId, String type) {
        RebuzzesFragment fragment = new RebuzzesFragment();
        Bundle args = new Bundle();
        args.putInt(POSITION, postion);
        args.putInt(USER_ID, userId);
        args.putString(TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Captures the activity and context, builds the video player config and reads the feed
     * selectors from the arguments. A missing bundle leaves position 0, userId 0 and type empty.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        mContext = getContext();
        arviConfig = new Config.Builder()
                .cache(ExoPlayerUtils.getCache(mContext))
                .loadControl(Utility.getLoadcontrol(mContext))
                .build();
        if (getArguments() != null) {
            position = getArguments().getInt(POSITION);
            userId = getArguments().getInt(USER_ID);
            type = getArguments().getString(TYPE, "");
        }
        // Registers here and again in onCreateView, because onDestroyView unregisters. A view
        // rebuilt from the back stack gets onCreateView without another onCreate.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Builds the list and asks for the first page at once. It then wires four triggers that each
     * call reBuzzesCall: pull to refresh, endless scroll, the search box and the sort button.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rebuzzes, container, false);
        ButterKnife.bind(this, view);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Passes this fragment as the view, so results come back through callSuccess, callError
        // and noInternetError.
        apiManager = new ApiManager(this, mContext);
        recyclerView.setHasFixedSize(true);
        mLinearLayoutManager = new PreCacheLinearLayoutManager(mContext);
        mLinearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        // Lays out four rows ahead of time, so video rows near the screen are ready before they
        // scroll into view.
        mLinearLayoutManager.setInitialPrefetchItemCount(4);
        mLinearLayoutManager.setItemPrefetchEnabled(true);
        recyclerView.setLayoutManager(mLinearLayoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        postItemAdapter = new PostItemAdapter(mContext, mActivity, paginatedDataList,arviConfig);
        // Playback starts only when scrolling stops, and only one item plays at a time.
        recyclerView.setPlaybackTriggeringStates(PlayableItemsContainer.PlaybackTriggeringState.IDLING);
        recyclerView.setAutoplayMode(PlayableItemsContainer.AutoplayMode.ONE_AT_A_TIME);
        recyclerView.setAdapter(postItemAdapter);
        reBuzzesCall(pageNumber);
        swipeRefreshReBuzzes.setColorSchemeResources(R.color.colorAccent);
        swipeRefreshReBuzzes.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            // Empties the list and hides the empty label before the request. This keeps old rows
            // from mixing with the fresh page 1.
            @Override
            public void onRefresh() {
                swipeRefreshReBuzzes.setRefreshing(true);
                pageNumber = 1;
                last_page = true;
                paginatedDataList.clear();
                postItemAdapter.notifyDataSetChanged();
                txtNoDataFound.setVisibility(View.GONE);
                reBuzzesCall(pageNumber);
            }
        });
        recyclerView.addOnScrollListener(new EndlessScroll(mLinearLayoutManager) {
            @Override
            public void onLoadMore(int current_page, int totalItemCount) {

                rLayoutManager = mLinearLayoutManager;
                int lastVisiblePosition = ((LinearLayoutManager) rLayoutManager)
                        .findLastVisibleItemPosition();

                if (last_page) {
                    return;
                }

                // With 10 rows and a threshold of 1, a last visible index of 9 gives 9 + 1 >= 10,
                // so the page in pageNumber is requested.
                if (lastVisiblePosition + visibleThreshold >= totalItemCount) {
                    progressBarLoadMore.setVisibility(View.VISIBLE);
                    reBuzzesCall(pageNumber);
                }

            }
        });

        customEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            // The search key only hides the keyboard. Searching itself is driven by the text
            // watcher below.
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (customEditText != null) {
                        InputMethodManager inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(customEditText.getWindowToken(), 0);
                    }
                    return true;
                }
                return false;
            }
        });

        customEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                keyword = s.toString();
                if (s.length() <= 2) {
                    // Shorter text drops the queued search, which would have ended its spinner.
                    handler.removeCallbacks(run);
                    progressBar.setVisibility(View.GONE);
                }
                // A change to empty text takes the else branch, with no delay.
                if (!keyword.equals("")) {
                    try {
                        postItemAdapter.notifyDataSetChanged();
                        // Only three or more characters start a search. One or two characters
                        // only redraw and drop a pending request, leaving the list and the page
                        // as they are.
                        if (s.length() > 2) {
                            if (Utility.isConnectedToInternet(mContext)) {
                                last_page = true;
                                pageNumber = 1;
                                paginatedDataList.clear();
                                postItemAdapter.notifyDataSetChanged();
                                txtNoDataFound.setVisibility(View.GONE);
                                if (progressBar.getVisibility() == View.GONE)
                                    progressBar.setVisibility(View.VISIBLE);
                                // When the user types "cat" and then "cats" within a second, the
                                // first scheduled call is removed and reposted. Only one request
                                // for "cats" goes out, one second after the last keystroke.
                                handler.removeCallbacks(run);
                                // debounce the search request while the user is typing
                                run = () -> {
                                    // Page 1 is passed directly. pageNumber was already set to 1
                                    // above, so callSuccess counts from the same page.
                                    reBuzzesCall(1);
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
                    if (progressBar.getVisibility() == View.GONE)
                        progressBar.setVisibility(View.VISIBLE);
                    txtNoDataFound.setVisibility(View.GONE);
                    handler.removeCallbacks(run);
                    last_page = true;
                    pageNumber = 1;
                    paginatedDataList.clear();
                    postItemAdapter.notifyDataSetChanged();
                    reBuzzesCall(1);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Opens the sort dialog. The button is disabled while a request is in flight and enabled
        // again by the response callbacks.
        imgSorting.setOnClickListener(view1 -> {
            sortAndFilterDialog();
        });
        return view;
    }

    /**
     * Sends one request for page page, with 10 items per page, the user's currency and time zone,
     * the URL-encoded keyword and the sort key. With type "buzz", position 0 asks for "buzzes" and
     * 1 for "rebuzzes". Any other type asks for "userlikes" or "savebuzzes".
     */
    private void reBuzzesCall(int page) {
        // Disabled so the sort order cannot change mid-request. callSuccess, callError and
        // noInternetError each enable it again.
        imgSorting.setEnabled(false);
        String currency = Utility.getCurrency();
        String timeZoneID = Utility.getTimeZone();
        if (userId != 0) {
            if (type.equals("buzz")) {
                if (position == 0)
                    apiManager.reBuzzesCall(userId, "buzzes", new PostItem(page, 10, currency, timeZoneID, URLEncoder.encode(keyword), sort_by));
                else if (position == 1)
                    apiManager.reBuzzesCall(userId, "rebuzzes", new PostItem(page, 10, currency, timeZoneID, URLEncoder.encode(keyword), sort_by));
            } else {
                if (position == 0)
                    apiManager.reBuzzesCall(userId, "userlikes", new PostItem(page, 10, currency, timeZoneID, URLEncoder.encode(keyword), sort_by));
                else if (position == 1)
                    apiManager.reBuzzesCall(userId, "savebuzzes", new PostItem(page, 10, currency, timeZoneID, URLEncoder.encode(keyword), sort_by));
            }
        }
    }


    @Override
    public boolean isConnectedToInternet() {
        return Utility.isConnectedToInternet(mContext);
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    /**
     * Appends the page, updates paging state and hides every spinner. The spinner code runs even
     * when the response or its data is null.
     */
    @Override
    public void callSuccess(Main response) {
        if (response != null && response.getData() != null) {
            Data data = response.getData();
            if ("OK".equalsIgnoreCase(response.getStatus())) {
                if (data.getPaginatedData() != null && data.getPaginatedData().size() > 0) {
                    paginatedDataList.addAll(data.getPaginatedData());
                    postItemAdapter.notifyDataSetChanged();
                } else {
                    // The empty label shows only when the first page itself is empty. An empty
                    // later page leaves the rows already loaded as they are.
                    if (pageNumber == 1) {
                        if (txtNoDataFound.getVisibility() == View.GONE)
                            txtNoDataFound.setVisibility(View.VISIBLE);
                    }
                }
                // With 3 total pages, a success on page 1 sets pageNumber to 2 and last_page to
                // false. A success on page 3 sets last_page to true. A null total never matches,
                // so the counter keeps rising.
                if (data.getTotalPages() != null && data.getTotalPages() == pageNumber) {
                    last_page = true;
                } else {
                    pageNumber = pageNumber + 1;
                    last_page = false;
                }
            } else if (data.getInfoToShow() != null && !data.getInfoToShow().equals("")) {
                txtNoDataFound.setVisibility(View.VISIBLE);
                txtNoDataFound.setText(data.getInfoToShow());
            } else {
                txtNoDataFound.setVisibility(View.GONE);
            }

        }
        if (progressBarLoadMore.getVisibility() == View.VISIBLE)
            progressBarLoadMore.setVisibility(View.GONE);
        if (progressBar.getVisibility() == View.VISIBLE)
            progressBar.setVisibility(View.GONE);
        if (swipeRefreshReBuzzes.isRefreshing())
            swipeRefreshReBuzzes.setRefreshing(false);
        imgSorting.setEnabled(true);
    }

    /**
     * Shows the empty label only when no rows are loaded, so a failed later page keeps the
     * existing list on screen. It then clears the spinners and enables sorting again.
     */
    @Override
    public void callError(String error) {
        if (txtNoDataFound.getVisibility() == View.GONE && paginatedDataList.isEmpty()) {
            txtNoDataFound.setVisibility(View.VISIBLE);
        }
        if (progressBarLoadMore.getVisibility() == View.VISIBLE)
            progressBarLoadMore.setVisibility(View.GONE);
        if (progressBar.getVisibility() == View.VISIBLE)
            progressBar.setVisibility(View.GONE);
        if (swipeRefreshReBuzzes.isRefreshing())
            swipeRefreshReBuzzes.setRefreshing(false);
        imgSorting.setEnabled(true);
    }

    /**
     * Enables sorting again and tells the user there is no connection. The list is left as it is.
     */
    @Override
    public void noInternetError() {
        imgSorting.setEnabled(true);
        Utility.showToastWithContext(mContext, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
    }

    /**
     * Builds a bottom-sheet dialog with three choices: date, buzz and likes. Picking one stores
     * the lowercase key in sort_by, clears the list, reloads page 1 and closes the dialog.
     */
    private void sortAndFilterDialog() {

        View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_sorting_filter,null);
        RadioGroup radioGroup = view.findViewById(R.id.rdGrpSortingFilter);
        RadioButton firstSorting = view.findViewById(R.id.rdBtnSortingFilterFirst);
        RadioButton secondSorting = view.findViewById(R.id.rdBtnSortingFilterSecond);
        RadioButton thirdSorting = view.findViewById(R.id.rdBtnSortingFilterThird);
        thirdSorting.setVisibility(View.VISIBLE);
        firstSorting.setText(getResources().getString(R.string.date));
        // The label is upper-cased with a fixed US locale, so its text does not depend on the
        // device locale's case rules. The match against "BUZZ" below relies on that text.
        secondSorting.setText(getResources().getString(R.string.buzz).toUpperCase(new Locale("en", "US")));
        thirdSorting.setText(getResources().getString(R.string.likes));
        TextView txtHeading = view.findViewById(R.id.txtHeding);
        txtHeading.setVisibility(View.VISIBLE);
        txtHeading.setText(getResources().getString(R.string.sort_by));
        ImageView imageView = view.findViewById(R.id.imgSortingFilter);
        imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_sorting));
        // sort_by holds a lowercase key, so the match ignores case. This check runs before the
        // listener is attached, which means that pre-checking the current choice does not start a
        // reload.
        if (sort_by.equalsIgnoreCase("Date")) {
            firstSorting.setChecked(true);
        } else if (sort_by.equalsIgnoreCase("BUZZ")) {
            secondSorting.setChecked(true);
        } else if (sort_by.equalsIgnoreCase("Likes")) {
            thirdSorting.setChecked(true);
        }
        final Dialog dialog = new Dialog(mActivity, R.style.DialogAnimation);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }

        dialog.show();
        // The choice is read back from the button's displayed text, so it depends on the three
        // labels set above. A label that matches none of them leaves sort_by unchanged and still
        // reloads.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            int index = radioGroup.indexOfChild(group.findViewById(radioGroup.getCheckedRadioButtonId()));
            RadioButton btnRadio = (RadioButton) radioGroup.getChildAt(index);
            btnRadio.setChecked(true);
            // Compares against the label text as shown on screen.
            String radioText = btnRadio.getText().toString();
            if (radioText.equalsIgnoreCase("Date")) {
                sort_by = "date";
            } else if (radioText.equalsIgnoreCase("BUZZ")) {
                sort_by = "buzz";
            } else if (radioText.equalsIgnoreCase("Likes")) {
                sort_by = "likes";
            }

            progressBar.setVisibility(View.VISIBLE);
            paginatedDataList.clear();
            if (postItemAdapter != null)
                postItemAdapter.notifyDataSetChanged();
            pageNumber = 1;
            last_page = true;
            reBuzzesCall(1);
            dialog.dismiss();
        });
    }

    /**
     * Finds every post by the user named in the message and sets its followed flag. Plain posts
     * (type "buzz") hold the flag on the item itself; other items hold it on their nested rebuzz.
     */
    @SuppressLint("StaticFieldLeak")
    private void updateFollowerData(final String message) {
        // Copies the list on the main thread. The copy holds the same item objects, so changes
        // made on the background thread show up in the adapter's rows after the redraw.
        final List<PaginatedData> items = new ArrayList<>(paginatedDataList);
        try {
            new AsyncTask() {
                @Override
                protected Object doInBackground(Object[] params) {
                    // Expects a message such as "refresh-follower_15_unfollow": part 1 is the
                    // numeric user id and part 2 the status. Any status other than "unfollow"
                    // counts as followed.
                    String[] parts = message.split("_");
                    int followingFollowerUserId = Integer.parseInt(parts[1]);
                    String followStatus = parts[2];
                    if (paginatedDataList != null && paginatedDataList.size() > 0) {
                        // There is no break, so every post by that user in the list is updated.
                        for (int i = 0; i < items.size(); i++) {
                            PaginatedData data = items.get(i);
                            if (data != null && data.getUserId() != null) {
                                if (data.getUserId() == followingFollowerUserId) {
                                    if (data.getType().equals("buzz")) {
                                        if (followStatus.equals("unfollow")) {
                                            data.setProfileFollowed(0);
                                        } else
                                            data.setProfileFollowed(1);
                                    } else {
                                        Rebuzz rebuzz = data.getRebuzz();
                                        if (followStatus.equals("unfollow")) {
                                            rebuzz.setProfileFollowed(0);
                                        } else
                                            rebuzz.setProfileFollowed(1);
                                    }
                                }
                            }
                        }
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Object s) {
                    postItemAdapter.notifyDataSetChanged();
                    super.onPostExecute(s);
                }
            }.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the poll on every post whose own id or parent buzz id equals the id in the message.
     * This way, a rebuzz of a voted poll updates too. A null poll leaves all items untouched.
     */
    private void updatePolldata(final String message, Poll mData) {
        final List<PaginatedData> items = new ArrayList<>(paginatedDataList);
        try {
            new AsyncTask() {
                @Override
                protected Object doInBackground(Object[] params) {
                    // Only part 1 of the message is read, parsed as the buzz id.
                    String[] parts = message.split("_");
                    int buzzId = Integer.parseInt(parts[1]);
                    if (paginatedDataList != null && paginatedDataList.size() > 0) {
                        for (int i = 0; i < items.size(); i++) {
                            PaginatedData data = items.get(i);
                            if (data != null) {
                                if ((data.getBuzzId() != null && data.getBuzzId() == buzzId) ||
                                        (data.getParent_buzz_id() != null && data.getParent_buzz_id() == buzzId)) {
                                    if (mData != null)
                                        data.setPoll(mData);
                                }
                            }
                        }
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Object s) {
                    if (postItemAdapter != null)
                        postItemAdapter.notifyDataSetChanged();
                    super.onPostExecute(s);
                }
            }.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates the rebuzz flag and count of the first post whose id matches the message, then stops
     * searching.
     */
    @SuppressLint("StaticFieldLeak")
    private void updateReviewRebuzz(final String message) {
        final List<PaginatedData> items = new ArrayList<>(paginatedDataList);
        try {
            new AsyncTask() {
                @Override
                protected Object doInBackground(Object[] params) {
                    // Expects four parts, such as "review-rebuzz_42_rebuzz_6". Parts 1 and 3 must
                    // parse as numbers even when the count is not used.
                    String[] parts = message.split("_");
                    int buzzId = Integer.parseInt(parts[1]);
                    String rebuzzStatus = parts[2];
                    int rebuzzCount = Integer.parseInt(parts[3]);
                    if (paginatedDataList != null && paginatedDataList.size() > 0) {
                        for (int i = 0; i < items.size(); i++) {
                            PaginatedData data = items.get(i);
                            if (data != null && data.getBuzzId() != null) {
                                if (data.getBuzzId() == buzzId) {
                                    // "rebuzz" takes the count from the message. Any other status
                                    // lowers the stored count by one, but only if the user had
                                    // rebuzzed. For example, a total of 5 with the flag at 1
                                    // becomes 4 with the flag at 0. A post without the flag keeps
                                    // its count.
                                    if (rebuzzStatus.equalsIgnoreCase("rebuzz")) {
                                        data.setUserHasRebuzzed(1);
                                        data.setTotalRebuzzes(rebuzzCount);
                                        break;
                                    } else {
                                        if (data.getUserHasRebuzzed() != null && data.getUserHasRebuzzed() == 1) {
                                            data.setTotalRebuzzes(data.getTotalRebuzzes() - 1);
                                        }
                                        data.setUserHasRebuzzed(0);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Object s) {
                    if (postItemAdapter != null)
                        postItemAdapter.notifyDataSetChanged();
                    super.onPostExecute(s);
                }
            }.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like the rebuzz update, for upvotes. It sets the flag and count on "upvote". Otherwise
     * it lowers the count by one only when the user had upvoted, then clears the flag.
     */
    @SuppressLint("StaticFieldLeak")
    private void updateReviewVotes(final String message) {
        final List<PaginatedData> items = new ArrayList<>(paginatedDataList);
        try {
            new AsyncTask() {
                @Override
                protected Object doInBackground(Object[] params) {
                    // "review-vote_42_upvote_7" splits into the tag, buzz id 42, status "upvote"
                    // and count 7.
                    String[] parts = message.split("_");
                    int buzzId = Integer.parseInt(parts[1]);
                    String voteStatus = parts[2];
                    int voteCount = Integer.parseInt(parts[3]);
                    if (paginatedDataList != null && paginatedDataList.size() > 0) {
                        for (int i = 0; i < items.size(); i++) {
                            PaginatedData data = items.get(i);
                            if (data != null && data.getBuzzId() != null) {
                                if (data.getBuzzId() == buzzId) {
                                    if (voteStatus.equalsIgnoreCase("upvote")) {
                                        data.setUserHasUpvoted(1);
                                        data.setUpVotes(voteCount);
                                        break;
                                    } else {
                                        if (data.getUserHasUpvoted() != null && data.getUserHasUpvoted() == 1) {
                                            data.setUpVotes(data.getUpVotes() - 1);
                                        }
                                        data.setUserHasUpvoted(0);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Object s) {
                    if (postItemAdapter != null)
                        postItemAdapter.notifyDataSetChanged();
                    super.onPostExecute(s);
                }
            }.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the main thread, so the list can be copied and reset safely here. The checks go in
     * order and use substring matches, so the first tag found in the message wins.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageBusEvent event) {
        String message = event.getmMessageString();
        if (message.contains("review-vote")) {
            updateReviewVotes(message);
        } else if (message.contains("review-rebuzz")) {
            updateReviewRebuzz(message);
        } else if (message.contains("refresh-follower")) {
            updateFollowerData(message);
        } else if (message.contains("refresh-poll")) {
            updatePolldata(message, event.getPoll());
        } else if (message.equals("refresh_block_mute_user")) {
            pageNumber = 1;
            last_page = true;
            paginatedDataList.clear();
            postItemAdapter.notifyDataSetChanged();
            txtNoDataFound.setVisibility(View.GONE);
            reBuzzesCall(pageNumber);
        }
    }

    /**
     * Releases the video views, cancels a pending debounced search so it cannot run against a
     * destroyed view, and unregisters from the bus.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        recyclerView.onDestroy();
        handler.removeCallbacks(run);
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onResume() {
        super.onResume();
        recyclerView.onResume();
    }

    /**
     * Pauses playback whenever the fragment leaves the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        recyclerView.onPause();
        if (postItemAdapter != null)
            postItemAdapter.stopPlayer();
    }

    /**
     * Called by a pager as this tab is shown or hidden. It can arrive before onCreateView, hence
     * the adapter null check. The player is stopped first in both cases, then video resumes only
     * when the tab becomes visible.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (postItemAdapter != null) {
            postItemAdapter.stopPlayer();
            if (isVisibleToUser) {
                recyclerView.onResume();
                postItemAdapter.playVideo();
            } else {
                recyclerView.onPause();
                postItemAdapter.stopVideo();
            }
        }
    }
}
