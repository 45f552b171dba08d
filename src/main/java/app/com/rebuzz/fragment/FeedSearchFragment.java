/*
 * Shows paged "feed" search results for a keyword in a list that autoplays video, and keeps the
 * shown items in step with events posted elsewhere in the app. onCreateView binds the views,
 * builds the adapter over the shared list activityRebuzzModuleArrayList and asks ApiManager for
 * page 1. Replies come back through callSuccess or callError, which append items, advance
 * pageNumber and hide the spinners. Swipe-to-refresh, refreshWithKeyWord and the sort dialog reset
 * paging, clear the list and take a fresh view from searchRequests before querying again. EventBus
 * messages are split into underscore-separated fields and patch matching items on a background
 * thread while holding the list's lock, then the adapter is redrawn on the main thread.
 */
package app.com.rebuzz.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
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
import app.com.rebuzz.model.ActivityRebuzzModule;
import app.com.rebuzz.model.Buzz;
import app.com.rebuzz.model.BuzzComment;
import app.com.rebuzz.model.Data;
import app.com.rebuzz.model.Main;
import app.com.rebuzz.model.Poll;
import app.com.rebuzz.model.Rebuzz;
import app.com.rebuzz.recyclerviewadapter.TrendingPostItemAdapter;
import app.com.rebuzz.uploadnotification.MessageBusEvent;
import app.com.rebuzz.utility.ReBuzzPrefereance;
import app.com.rebuzz.utility.Utility;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.arthurivanets.arvi.Config;
import com.arthurivanets.arvi.util.misc.ExoPlayerUtils;
import com.arthurivanets.arvi.widget.PlayableItemsContainer;
import com.arthurivanets.arvi.widget.PlayableItemsRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FeedSearchFragment extends Fragment implements ViewPresenter.MainView {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String TAG = "TrendingSearchFragment";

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
    private LinearLayoutManager mLinearLayoutManager;
    private RecyclerView.LayoutManager rLayoutManager;

    Activity fragmentActivity;
    Context fragmentContext;
    private Config arviConfig;

    private TrendingPostItemAdapter activityItemAdapter;
    private ReBuzzPrefereance reBuzzPrefereance;
    private ApiManager apiManager;

    private List<ActivityRebuzzModule> activityRebuzzModuleArrayList = new ArrayList<>();
    /**
     * Next page to request. It starts at 1 and only callSuccess advances it, when the reply's
     * total page count differs from it.
     */
    private int pageNumber = 1;
    /**
     * onLoadMore fetches only when the last visible position plus this value reaches the item
     * count. With 1 and 20 items, position 19 or higher triggers a load.
     */
    private int visibleThreshold = 1;
    /**
     * When true, load-more is blocked. It starts true, so scrolling before the first reply fetches
     * nothing. callSuccess sets it to false while more pages remain, and every reset sets it back
     * to true.
     */
    private boolean last_page = true;
    /**
     * A new view for each reload; replies to requests made before it are dropped.
     */
    private final LatestRequests searchRequests = new LatestRequests(this);
    private String keyWord;

    /**
     * Sort key sent with every search. It is empty until the dialog sets "date", "buzz" or
     * "likes".
     */
    private String sort_by = "";



    /**
     * Every search asks for content type "feed" with the current sort key. The reply goes to
     * whichever view apiManager was built with and ends in callSuccess or callError.
     */
    private void getTrendingSearch(String searchString, int currentPageNumber) {
        apiManager.getSearch(searchString, currentPageNumber, "feed", sort_by);
    }

    /**
     * The keyword is stored in the arguments bundle under ARG_PARAM1 and read back in
     * onCreateView.
     */
    public static FeedSearchFragment newInstance(String param1) {
        FeedSearchFragment fragment = new FeedSearchFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint("StaticFieldLeak")
    private void updateFollowerData(final String msg) {
        try {
            new AsyncTask() {

                @Override
                protected Object doInBackground(Object[] objects) {
                    String mArray[] = msg.split("_");
                    int userID = Integer.parseInt(mArray[1]);
                    String action = mArray[2];
                    // Holding the list lock keeps callSuccess, the resets and the other updaters
                    // from adding or clearing items while this loop walks the list.
                    synchronized (activityRebuzzModuleArrayList) {
                    if (activityRebuzzModuleArrayList != null && activityRebuzzModuleArrayList.size() > 0) {
                        for (int i = 0; i < activityRebuzzModuleArrayList.size(); i++) {
                            ActivityRebuzzModule activityRebuzzModule = activityRebuzzModuleArrayList.get(i);
                            Buzz buzz = activityRebuzzModule.getBuzz();
                            if (buzz != null && buzz.getUserId() != null && buzz.getUserId() == userID) {
                                // Items of type "buzz" carry the follow flag themselves. Any other
                                // type is treated as a rebuzz, and the flag goes on its nested
                                // Rebuzz object.
                                if (buzz.getType().equals("buzz")) {
                                    if (action.equals("unfollow")) {
                                        buzz.setProfileFollowed(0);
                                    } else {
                                        buzz.setProfileFollowed(1);
                                    }
                                } else {
                                    Rebuzz rebuzz = buzz.getRebuzz();
                                    if (action.equals("unfollow")) {
                                        rebuzz.setProfileFollowed(0);
                                    } else {
                                        rebuzz.setProfileFollowed(1);
                                    }
                                }
                            }
                        }
                    }
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Object data) {
                    // Runs on the main thread after the loop finishes. The whole list is redrawn
                    // because any number of rows may have changed.
                    activityItemAdapter.notifyDataSetChanged();
                    super.onPostExecute(data);
                }
            }.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Index 1 of the message is the buzz id; "refresh-poll_7" gives 7. The poll is replaced on
     * every item whose own id or parent buzz id matches, so reposts of that poll update too. A
     * null poll leaves items unchanged.
     */
    private void updatePolldata(final String msg, final Poll poll) {
        try {
            new AsyncTask() {

                @Override
                protected Object doInBackground(Object[] objects) {
                    String mArray[] = msg.split("_");
                    int buzzID = Integer.parseInt(mArray[1]);
                    synchronized (activityRebuzzModuleArrayList) {
                    if (activityRebuzzModuleArrayList != null && activityRebuzzModuleArrayList.size() > 0) {
                        for (int i = 0; i < activityRebuzzModuleArrayList.size(); i++) {
                            ActivityRebuzzModule activityRebuzzModule = activityRebuzzModuleArrayList.get(i);
                            Buzz buzz = activityRebuzzModule.getBuzz();
                            // getParent_buzz_id is compared without a null check, unlike
                            // getBuzzId.
                            if (buzz != null && ((buzz.getBuzzId() != null && buzz.getBuzzId() == buzzID) || (buzz.getParent_buzz_id() == buzzID))) {
                                if (poll != null) {
                                    buzz.setPoll(poll);
                                }
                            }
                        }
                    }
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Object data) {
                    // The adapter exists only once onCreateView has run, so the redraw is skipped
                    // before then.
                    if(activityItemAdapter!=null){
                        activityItemAdapter.notifyDataSetChanged();
                    }
                    super.onPostExecute(data);
                }
            }.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void updateReviewRebuzz(final String msg) {
        try {
            new AsyncTask() {

                @Override
                protected Object doInBackground(Object[] objects) {
                    String mArray[] = msg.split("_");
                    int contentId = Integer.parseInt(mArray[1]);
                    String type = mArray[2];
                    int reBuzzCount = Integer.parseInt(mArray[3]);
                    synchronized (activityRebuzzModuleArrayList) {
                    if (activityRebuzzModuleArrayList != null && activityRebuzzModuleArrayList.size() > 0) {
                        for (int i = 0; i < activityRebuzzModuleArrayList.size(); i++) {
                            ActivityRebuzzModule activityRebuzzModule = activityRebuzzModuleArrayList.get(i);
                            Buzz buzz = activityRebuzzModule.getBuzz();

                            if (type.equalsIgnoreCase("rebuzz")) {
                                //BUZZ
                                if (buzz != null && buzz.getBuzzId() != null && buzz.getBuzzId() == contentId) {
                                    buzz.setUserHasRebuzzed(1);
                                    buzz.setTotalRebuzzes(reBuzzCount);
                                    // The break stops at the first match, so later copies of the
                                    // same buzz in the list keep their old values.
                                    break;
                                }
                            } else if (type.equalsIgnoreCase("comment")) {
                                //COMMENT
                                if (buzz != null) {
                                    BuzzComment buzzComment = buzz.getBuzzComment();
                                    if (buzzComment != null && buzzComment.getCommentId() != null && buzzComment.getCommentId() == contentId) {
                                        buzzComment.setUserHasRebuzzed(1);
                                        buzzComment.setTotalRebuzzes(reBuzzCount);
                                        break;

                                    }
                                }
                            }
                        }
                    }
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Object data) {
                    if (activityItemAdapter != null) {
                        activityItemAdapter.notifyDataSetChanged();
                    }
                    super.onPostExecute(data);
                }
            }.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void updateReviewVotes(final String msg) {
        try {
            new AsyncTask() {

                @Override
                protected Object doInBackground(Object[] objects) {
                    String mArray[] = msg.split("_");
                    int contentId = Integer.parseInt(mArray[1]);
                    String type = mArray[2];
                    int voteCount = Integer.parseInt(mArray[3]);
                    synchronized (activityRebuzzModuleArrayList) {
                    if (activityRebuzzModuleArrayList != null && activityRebuzzModuleArrayList.size() > 0) {
                        for (int i = 0; i < activityRebuzzModuleArrayList.size(); i++) {
                            ActivityRebuzzModule activityRebuzzModule = activityRebuzzModuleArrayList.get(i);
                            Buzz buzz = activityRebuzzModule.getBuzz();
                            BuzzComment buzzComment = activityRebuzzModule.getBuzzComment();

                            // The buzz is checked first. The item's comment is considered only
                            // when the buzz does not match, and it is matched on its buzz id, not
                            // its comment id.
                            if (buzz != null && buzz.getBuzzId() != null && buzz.getBuzzId() == contentId) {
                                //BUZZ
                                if (type.equalsIgnoreCase("upvote")) {
                                    buzz.setUserHasUpvoted(1);
                                    buzz.setUpVotes(voteCount);
                                } else {
                                    // The count drops only if the user had upvoted. For example, 5
                                    // votes with flag 1 become 4 with flag 0, and a repeated
                                    // removal message leaves 4.
                                    if (buzz.getUserHasUpvoted() != null && buzz.getUserHasUpvoted() == 1) {
                                        buzz.setUpVotes(buzz.getUpVotes() - 1);
                                    }
                                    buzz.setUserHasUpvoted(0);
                                }
                            } else if (buzzComment != null && buzzComment.getBuzzId() != null && buzzComment.getBuzzId() == contentId) {
                                //COMMENT
                                if (type.equalsIgnoreCase("upvote")) {
                                    buzzComment.setUserHasUpvoted(1);
                                    buzzComment.setUpVotes(voteCount);
                                } else {
                                    if (buzzComment.getUserHasUpvoted() != null && buzzComment.getUserHasUpvoted() == 1) {
                                        buzzComment.setUpVotes(buzzComment.getUpVotes() - 1);
                                    }
                                    buzzComment.setUserHasUpvoted(0);
                                }
                            }
                        }
                    }
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Object data) {
                    if (activityItemAdapter != null) {
                        activityItemAdapter.notifyDataSetChanged();
                    }
                    super.onPostExecute(data);
                }
            }.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void callError(String error) {
        Log.e(TAG, "callError: " + error);
        progress.setVisibility(View.GONE);
        if (progressBarLoadMore.getVisibility() == View.VISIBLE) {
            progressBarLoadMore.setVisibility(View.GONE);
        }
        if (pageNumber == 1) {
            if (activityRebuzzModuleArrayList != null && activityRebuzzModuleArrayList.size() == 0) {
                txtNoDataFound.setVisibility(View.VISIBLE);
            } else {
                txtNoDataFound.setVisibility(View.GONE);
            }
        } else {
            txtNoDataFound.setVisibility(View.GONE);
        }

        if (swiperefresh.isRefreshing()) {//Hide swipe to refresh icon animation
            swiperefresh.setRefreshing(false);
        }
    }

    @Override
    public void callSuccess(Main response) {
        if (response != null) {
            if (response.getData() != null && response.getStatus() != null && response.getStatus().equalsIgnoreCase("OK")) {

                Data data = response.getData();

                if (data.getActivities() != null && data.getActivities().size() > 0) {

                    // Appending under the lock keeps the background updaters from iterating a list
                    // that is growing.
                    synchronized (activityRebuzzModuleArrayList) {
                        activityRebuzzModuleArrayList.addAll(data.getActivities());
                    }

                    // pageNumber has not been advanced yet, so this still tells the first page
                    // from later ones. Later pages notify only the appended range: 20 rows plus 10
                    // new gives notifyItemRangeInserted(20, 10).
                    if (pageNumber == 1) {
                        activityItemAdapter.notifyDataSetChanged();
                    } else {
                        activityItemAdapter.notifyItemRangeInserted(activityRebuzzModuleArrayList.size() - data.getActivities().size(), data.getActivities().size());
                    }
                } else {
                    Log.e(TAG, "callSuccess: ");
                    if (pageNumber == 1) {
                        txtNoDataFound.setVisibility(View.VISIBLE);
                    } else {
                        txtNoDataFound.setVisibility(View.GONE);
                    }
                }
                // With totalPages 3 and pageNumber 1, pageNumber becomes 2 and last_page false.
                // Once pageNumber reaches 3, last_page becomes true and no more pages are fetched.
                // This runs even when the page held no activities.
                if (data.getTotalPages() == pageNumber) {
                    last_page = true;
                } else {
                    last_page = false;
                    pageNumber = pageNumber + 1;
                }
            }
        }
        // Spinners are hidden whether or not the reply was accepted.
        progress.setVisibility(View.GONE);
        if (progressBarLoadMore.getVisibility() == View.VISIBLE) {
            progressBarLoadMore.setVisibility(View.GONE);
        }
        if (swiperefresh.isRefreshing()) {//Hide swipe to refresh icon animation
            swiperefresh.setRefreshing(false);
        }
    }

    @Override
    public void showProgress() {
        // Not Used
    }

    @Override
    public void hideProgress() {
        // Not Used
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
        fragmentActivity = getActivity();
        fragmentContext = getContext();
        arviConfig = new Config.Builder()
                .cache(ExoPlayerUtils.getCache(fragmentContext))
                .loadControl(Utility.getLoadcontrol(fragmentContext))
                .build();

        // The first ApiManager gets a fresh view from searchRequests. Each reset later replaces
        // it, so replies to older requests are dropped.
        apiManager = new ApiManager(searchRequests.next(), fragmentContext);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_trending_search, container, false);
        // Fills the @BindView fields through FeedSearchFragment_ViewBinding. Everything below uses
        // those views, so this must come first.
        ButterKnife.bind(this, view);

        reBuzzPrefereance = ReBuzzPrefereance.getInstance(fragmentContext);

        if (getArguments() != null) {
            keyWord = getArguments().getString(ARG_PARAM1);
        }
        // onCreateView can run again for the same fragment after onDestroyView. EventBus throws
        // when an already-registered subscriber registers again, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);



        recyclerview.setHasFixedSize(true);
        mLinearLayoutManager = new LinearLayoutManager(fragmentContext);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(mLinearLayoutManager);
        // The adapter holds this same list object. Rows change by mutating the list and then
        // notifying the adapter, so the field must never be reassigned.
        activityItemAdapter = new TrendingPostItemAdapter(fragmentContext, fragmentActivity, activityRebuzzModuleArrayList, arviConfig);
        recyclerview.setNestedScrollingEnabled(true);
        // Videos start only once scrolling goes idle, and only one plays at a time.
        recyclerview.setPlaybackTriggeringStates(PlayableItemsContainer.PlaybackTriggeringState.IDLING);
        recyclerview.setAutoplayMode(PlayableItemsContainer.AutoplayMode.ONE_AT_A_TIME);
        recyclerview.setAdapter(activityItemAdapter);

        swiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swiperefresh.setRefreshing(true);
                // Taking a new view before clearing the list means a late reply to the old query
                // cannot append stale rows.
                apiManager = new ApiManager(searchRequests.next(), fragmentContext);
                pageNumber = 1;
                last_page = true;
                synchronized (activityRebuzzModuleArrayList) {
                    activityRebuzzModuleArrayList.clear();
                }
                txtNoDataFound.setVisibility(View.GONE);
                activityItemAdapter.notifyDataSetChanged();
                // Get Post
                getTrendingSearch(keyWord, pageNumber);
            }
        });
        // EndlessScroll supplies current_page and the item count. last_page and visibleThreshold
        // decide whether a request is made, and the page sent is current_page, not pageNumber.
        recyclerview.addOnScrollListener(new EndlessScroll(mLinearLayoutManager) {
            @Override
            public void onLoadMore(int current_page, int totalItemsCount) {
                rLayoutManager = mLinearLayoutManager;
                int lastVisibleItemPosition = ((LinearLayoutManager) rLayoutManager).findLastVisibleItemPosition();
                if (!last_page) {
                    if ((lastVisibleItemPosition + visibleThreshold) >= totalItemsCount) {
                        progressBarLoadMore.setVisibility(View.VISIBLE);
                        getTrendingSearch(keyWord, current_page);
                    }
                }
            }
        });
        // Initial load of page 1 for the keyword from the arguments.
        getTrendingSearch(keyWord, pageNumber);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the list's players. Unregistering stops events from reaching views that no
        // longer exist, matching the guarded registration in onCreateView.
        recyclerview.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageBusEvent messageBusEvent) {
        String message = messageBusEvent.getmMessageString();
        if (message.contains("review-vote")) {
            /*Update review votes count*/
            updateReviewVotes(message);
        } else if (message.contains("review-rebuzz")) {
            /*Update rebuzz count*/
            updateReviewRebuzz(message);
        } else if (message.contains("refresh-follower")) {
            /*Update follower*/
            updateFollowerData(message);
        } else if (message.equals("refresh_block_mute_user")) {
            /*Refresh all field*/
            refreshWithKeyWord(keyWord);
        }else if(message.contains("refresh-poll")){
            /*Refresh poll data*/
            updatePolldata(message,messageBusEvent.getPoll());
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        Log.e(TAG, "onPause: ");
        // Pauses video playback while the fragment is not in the foreground.
        recyclerview.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        recyclerview.onResume();
    }

    /**
     * Does the same reset as swipe-to-refresh, but also stores the new keyword and shows the
     * centre spinner. It touches bound views and the adapter, so it must run only after
     * onCreateView.
     */
    public void refreshWithKeyWord(String searchString) {
        apiManager = new ApiManager(searchRequests.next(), fragmentContext);
        pageNumber = 1;
        last_page = true;
        keyWord = searchString;
        synchronized (activityRebuzzModuleArrayList) {
            activityRebuzzModuleArrayList.clear();
        }
        progress.setVisibility(View.VISIBLE);
        txtNoDataFound.setVisibility(View.GONE);
        activityItemAdapter.notifyDataSetChanged();
        getTrendingSearch(searchString, pageNumber);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (activityItemAdapter != null) {
            activityItemAdapter.stopPlayer();
            if (isVisibleToUser) {
                recyclerview.onResume();
                activityItemAdapter.playVideo();
            } else {
                recyclerview.onPause();
                activityItemAdapter.stopVideo();
            }
        }
    }

    /**
     * Opens a dialog anchored to the bottom with three sort options (date, buzz, likes),
     * pre-checked to match sort_by. Picking one reloads from page 1.
     */
    public void sortAndFilterDialog() {
        View view = LayoutInflater.from(fragmentActivity).inflate(R.layout.dialog_sorting_filter, null);
        RadioGroup rdGrpSortingFilter = (RadioGroup) view.findViewById(R.id.rdGrpSortingFilter);
        RadioButton rdBtnSortingFilterFirst = (RadioButton) view.findViewById(R.id.rdBtnSortingFilterFirst);
        RadioButton rdBtnSortingFilterSecond = (RadioButton) view.findViewById(R.id.rdBtnSortingFilterSecond);
        RadioButton rdBtnSortingFilterThird = (RadioButton) view.findViewById(R.id.rdBtnSortingFilterThird);
        rdBtnSortingFilterThird.setVisibility(View.VISIBLE);
        rdBtnSortingFilterFirst.setText(getResources().getString(R.string.date));
        rdBtnSortingFilterSecond.setText(getResources().getString(R.string.buzz).toUpperCase(new Locale("en", "US")));
        rdBtnSortingFilterThird.setText(getResources().getString(R.string.likes));
        TextView txtHeding = (TextView) view.findViewById(R.id.txtHeding);
        txtHeding.setVisibility(View.VISIBLE);
        txtHeding.setText(getResources().getString(R.string.sort_by));
        ImageView imgSortingFilter = (ImageView) view.findViewById(R.id.imgSortingFilter);
        imgSortingFilter.setImageDrawable(getResources().getDrawable(R.drawable.ic_sorting));
        // sort_by is stored in lowercase and compared ignoring case, so "date" checks the first
        // button.
        if (sort_by.equalsIgnoreCase("Date")) {
            rdBtnSortingFilterFirst.setChecked(true);
        } else if (sort_by.equalsIgnoreCase("BUZZ")) {
            rdBtnSortingFilterSecond.setChecked(true);
        } else if (sort_by.equalsIgnoreCase("Likes")) {
            rdBtnSortingFilterThird.setChecked(true);
        }
        final Dialog dialog = new Dialog(fragmentActivity, R.style.DialogAnimation);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        dialog.show();
        // The listener is attached after the pre-check, so setting the initial button does not
        // start a reload.
        rdGrpSortingFilter.setOnCheckedChangeListener((group, checkedId) -> {
            int radioButtonID = group.getCheckedRadioButtonId();
            View radioButton = group.findViewById(radioButtonID);
            int idx = group.indexOfChild(radioButton);
            // The checked button is fetched by index so its label can be read. Labels are compared
            // with the English words "Date", "BUZZ" and "Likes".
            RadioButton radioButton1 = (RadioButton) group.getChildAt(idx);
            radioButton1.setChecked(true);
            String selection = radioButton1.getText().toString();
            if (selection.equalsIgnoreCase("Date")) {
                sort_by = "date";
            } else if (selection.equalsIgnoreCase("BUZZ")) {
                sort_by = "buzz";
            } else if (selection.equalsIgnoreCase("Likes")) {
                sort_by = "likes";
            }

            // The reload runs even when the label matched none of the words, in which case sort_by
            // keeps its old value.
            refreshWithKeyWord(keyWord);
            dialog.dismiss();
        });
    }
}
