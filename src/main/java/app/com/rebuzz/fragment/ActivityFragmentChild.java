/*
 * Shows a paged feed of recent activity items that are loaded through ApiManager, with a bottom
 * dialog that switches the server-side filter between buzzes, rebuzzes and likes. Requests go out
 * through getAllRecentActivitiesData, and results come back through the ViewPresenter.MainView
 * callbacks callSuccess and callError. Those callbacks append to the list that
 * TrendingPostItemAdapter shares and move pageNumber and last_page forward. Scrolling near the
 * end, pull-to-refresh, a filter change and a block/mute event all use that same request path; the
 * last three clear the list and restart at page 1 first. EventBus messages update follow, poll,
 * rebuzz and vote state on the listed items on a background thread, then refresh the adapter on
 * the main thread.
 */
package app.com.rebuzz.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.com.rebuzz.R;
import app.com.rebuzz.activity.LeaderBoardActivity;
import app.com.rebuzz.activity.mvp.ApiManager;
import app.com.rebuzz.activity.mvp.ViewPresenter;
import app.com.rebuzz.controls.EndlessScroll;
import app.com.rebuzz.controls.PreCacheLinearLayoutManager;
import app.com.rebuzz.model.ActivityRebuzzModule;
import app.com.rebuzz.model.Buzz;
import app.com.rebuzz.model.BuzzComment;
import app.com.rebuzz.model.Data;
import app.com.rebuzz.model.Main;
import app.com.rebuzz.model.Poll;
import app.com.rebuzz.model.Rebuzz;
import app.com.rebuzz.model.bodymodel.AllRecentActivityData;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements MainView so that the ApiManager built in onCreateView reports request outcomes back
 * into this fragment.
 */
public class ActivityFragmentChild extends Fragment
        implements ViewPresenter.MainView {
    /**
     * Bundle keys: newInstance writes these arguments and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String TAG = "ActivityFragmentChild";
    @BindView(R.id.imgTrophy)
    ImageView imgTrophy;
    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.imgMenuItem)
    ImageView imgMenuItem;
    @BindView(R.id.activityChildRecyclerView)
    PlayableItemsRecyclerView activityChildRecyclerView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.relLoadmore)
    RelativeLayout relLoadmore;
    @BindView(R.id.txtNoDataFound)
    TextView txtNoDataFound;

    /**
     * filterType holds the label of the radio button the user last chose and is used only to
     * pre-check the dialog; it starts empty, so no button is pre-checked on first open.
     * filterValue is the value actually sent to the server.
     */
    private String filterType = "";
    private String filterValue = "Buzzes";
    private Config arviConfig;
    LinearLayoutManager layoutManager;
    private RecyclerView.LayoutManager rLayoutManager;
    /**
     * Load-more fires once the last visible position plus this value reaches the item count; with
     * 20 items and a threshold of 1, it fires when position 19 becomes visible.
     */
    private int visibleThreshold = 1;
    /**
     * While true, scrolling requests no further pages. It starts true and is set back to true on
     * every reload, so load-more stays off until a page-1 response says more pages exist.
     */
    private boolean last_page = true;

    private String mParam1;
    private String mParam2;
    private ReBuzzPrefereance prefereance;
    private TrendingPostItemAdapter activityItemAdapter;
    /**
     * The adapter receives this exact list instance, so the list is only cleared or appended to
     * and never replaced, and each change is followed by a notify call on the adapter.
     */
    private List<ActivityRebuzzModule> activityRebuzzModuleArrayList = new ArrayList<>();
    Context context;
    Activity activity;
    /**
     * Next page to request; callSuccess increments it after every page that is not the last one.
     */
    private int pageNumber = 1;
    private ApiManager apiManager;

    public ActivityFragmentChild() {
        // Required empty public constructor
    }

    /**
     * Reads the stored coordinates, which default to empty strings when unset, and asks for one
     * page of 10 activities with the current filterValue, currency and time zone. The result
     * arrives later in callSuccess or callError, not as a return value.
     */
    private void getAllRecentActivitiesData(int page) {
        String lat = prefereance.getStringValue("latitude", "");
        String lng = prefereance.getStringValue("longitude", "");

        apiManager.getAllActivitiesData(new AllRecentActivityData(filterValue, lat, lng, Utility.getCurrency(), Utility.getTimeZone(), page, 10));

    }

    /**
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ActivityFragmentChild.
     */
    public static ActivityFragmentChild newInstance(String param1, String param2) {
        // The parameters go into the arguments Bundle so that they survive when the system
        // recreates the fragment.
        ActivityFragmentChild fragment = new ActivityFragmentChild();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds a full-width dialog anchored at the bottom with three filter choices. Picking one
     * records the filter, swaps the toolbar icon, empties the feed and requests page 1 again.
     */
    private void sortAndFilterDialog() {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View layoutSortFilter = inflater.inflate(R.layout.dialog_sorting_filter, null);

        RadioGroup rdGrpSortingFilter = layoutSortFilter.findViewById(R.id.rdGrpSortingFilter);
        RadioButton rdSorting_1 = layoutSortFilter.findViewById(R.id.rdBtnSortingFilterFirst);
        RadioButton rdSorting_2 = layoutSortFilter.findViewById(R.id.rdBtnSortingFilterSecond);
        RadioButton rdSorting_3 = layoutSortFilter.findViewById(R.id.rdBtnSortingFilterThird);

        // The third option is made visible explicitly because this dialog offers three filters.
        rdSorting_3.setVisibility(View.VISIBLE);

        rdSorting_1.setText("BUZZ");
        rdSorting_2.setText("ReBuzzes");
        rdSorting_3.setText("Likes");

        TextView txtHeading = layoutSortFilter.findViewById(R.id.txtHeding);
        txtHeading.setVisibility(View.VISIBLE);
        txtHeading.setText("Trending By");

        ImageView imgSorting = layoutSortFilter.findViewById(R.id.imgSortingFilter);
        imgSorting.setImageDrawable(getResources().getDrawable(R.drawable.ic_sorting));

        // Pre-checks the previous choice; the comparison ignores case because filterType stores
        // the button label, so a stored "BUZZ" still matches "Buzz". The listener is attached only
        // after this step, so pre-checking does not start a reload.
        if (filterType.equalsIgnoreCase("Buzz")) {
            rdSorting_1.setChecked(true);
        } else if (filterType.equalsIgnoreCase("ReBuzzes")) {
            rdSorting_2.setChecked(true);
        } else if (filterType.equalsIgnoreCase("Likes")) {
            rdSorting_3.setChecked(true);
        }

        Dialog sortingFilterDiallog = new Dialog(activity, R.style.DialogAnimation);
        sortingFilterDiallog.setContentView(layoutSortFilter);
        sortingFilterDiallog.setCancelable(true);
        sortingFilterDiallog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        sortingFilterDiallog.getWindow().setGravity(Gravity.BOTTOM);
        sortingFilterDiallog.show();

        // Runs only when the user changes the selection, because it is registered after the
        // pre-check.
        rdGrpSortingFilter.setOnCheckedChangeListener((group, id) -> {
            // Looks up the checked button by its id, then by its index within the group, to read
            // its label.
            int rediobuttonId = group.getCheckedRadioButtonId();
            // Get radiobutton from radiogroup using saved radiobuttonid
            View rdBtnFilter = group.findViewById(rediobuttonId);
            int radioButtonIndex = group.indexOfChild(rdBtnFilter);
            // Get radiobutton
            RadioButton rdBtn = (RadioButton) group.getChildAt(radioButtonIndex);
            rdBtn.setChecked(true);

            String selectedFilter = rdBtn.getText().toString();

            // Maps the label to the lowercase value sent to the server and to the matching toolbar
            // icon; a label that matches none of the three leaves the filter unchanged but still
            // reloads.
            if (selectedFilter.equalsIgnoreCase("Buzz")) {
                filterType = selectedFilter;
                imgMenuItem.setImageDrawable(getResources().getDrawable(R.drawable.signal_trending));
                filterValue = "buzzes";
            } else if (selectedFilter.equalsIgnoreCase("ReBuzzes")) {
                filterType = selectedFilter;
                filterValue = "rebuzzes";
                imgMenuItem.setImageDrawable(getResources().getDrawable(R.drawable.buzz_trending));
            } else if (selectedFilter.equalsIgnoreCase("Likes")) {
                filterType = selectedFilter;
                filterValue = "likes";
                imgMenuItem.setImageDrawable(getResources().getDrawable(R.drawable.trending_like));
            }

            // Empties the list and notifies the adapter before the request, so rows from the old
            // filter are never mixed with the new results.
            progressBar.setVisibility(View.VISIBLE);
            activityRebuzzModuleArrayList.clear();
            if (activityRebuzzModuleArrayList != null) {
                activityItemAdapter.notifyDataSetChanged();
            }

            // Resets paging so that callSuccess treats the coming response as page 1, and keeps
            // load-more off until that response arrives.
            pageNumber = 1;
            last_page = true;

            getAllRecentActivitiesData(1);

            // The dialog closes only after the new request has been issued.
            sortingFilterDiallog.dismiss();
        });
    }

    /**
     * Splits the message on underscores: part 1 is the user id and part 2 is the action. For
     * example, "refresh-follower_42_unfollow" sets profileFollowed to 0 on every buzz by user 42,
     * and any other action sets it to 1.
     */
    @SuppressLint("StaticFieldLeak")
    private void updateFollowerData(String message) {
        // The snapshot copies the list but not the items, so setters on the items change the rows
        // the adapter shows, and the loop does not iterate the live list.
        final List<ActivityRebuzzModule> items = new ArrayList<>(activityRebuzzModuleArrayList);
        try {
            new AsyncTask() {
                @Override
                protected Object doInBackground(Object[] objects) {
                    String[] messages = message.split("_");
                    int userId = Integer.parseInt(messages[1]);
                    String value = messages[2];
                    if (activityRebuzzModuleArrayList != null && activityRebuzzModuleArrayList.size() > 0) {
                        for (int i = 0; i < items.size(); i++) {
                            Buzz tempbuzz = items.get(i).getBuzz();
                            if (tempbuzz != null) {
                                if (tempbuzz.getUserId() != null && tempbuzz.getUserId() == userId) {
                                    // A plain "buzz" carries its follow flag on the buzz itself;
                                    // any other type keeps it on the nested Rebuzz.
                                    if (tempbuzz.getType().equals("buzz")) {
                                        if (value.equals("unfollow")) {
                                            tempbuzz.setProfileFollowed(0);
                                        } else {
                                            tempbuzz.setProfileFollowed(1);
                                        }
                                    } else {
                                        Rebuzz rebuzztemp = tempbuzz.getRebuzz();
                                        if (value.equals("unfollow")) {
                                            rebuzztemp.setProfileFollowed(0);
                                        } else {
                                            rebuzztemp.setProfileFollowed(1);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Object o) {
                    // onPostExecute runs on the main thread, so redrawing the whole adapter here
                    // is allowed after the background changes.
                    if (activityItemAdapter != null)
                        activityItemAdapter.notifyDataSetChanged();
                    super.onPostExecute(o);
                }
            }.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Part 1 of the message is a buzz id. An item matches on its own buzz id or on its parent buzz
     * id, so items whose parent buzz has that id also receive the new poll; a null poll changes
     * nothing, but the adapter is still redrawn.
     */
    private void updatePolldata(String message, final Poll pollData) {
        final List<ActivityRebuzzModule> items = new ArrayList<>(activityRebuzzModuleArrayList);
        try {
            new AsyncTask() {

                @Override
                protected Object doInBackground(Object[] objects) {
                    String[] messages = message.split("_");
                    int buzzId = Integer.parseInt(messages[1]);
                    if (activityRebuzzModuleArrayList != null && activityRebuzzModuleArrayList.size() > 0) {
                        for (int i = 0; i < items.size(); i++) {
                            Buzz tempbuzz = items.get(i).getBuzz();
                            if (tempbuzz != null) {
                                if ((tempbuzz.getBuzzId() != null && tempbuzz.getBuzzId() == buzzId) || tempbuzz.getParent_buzz_id() == buzzId) {
                                    if (pollData != null) {
                                        tempbuzz.setPoll(pollData);
                                    }
                                }
                            }
                        }
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Object o) {
                    if (activityItemAdapter != null)
                        activityItemAdapter.notifyDataSetChanged();
                    super.onPostExecute(o);
                }
            }.execute();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Message parts are a content id, a kind ("rebuzz" or "comment") and the new rebuzz count. For
     * example, "review-rebuzz_7_comment_3" marks the comment with id 7 as rebuzzed and sets its
     * total to 3.
     */
    @SuppressLint("StaticFieldLeak")
    private void updateReviewRebuzz(String message) {
        final List<ActivityRebuzzModule> items = new ArrayList<>(activityRebuzzModuleArrayList);

        Log.e(TAG, "updateReviewRebuzz: " + message);
        try {
            new AsyncTask() {

                @Override
                protected Object doInBackground(Object[] objects) {
                    String[] messages = message.split("_");
                    int contentid = Integer.parseInt(messages[1]);
                    String value = messages[2];
                    int rebuzzCount = Integer.parseInt(messages[3]);
                    if (activityRebuzzModuleArrayList != null && activityRebuzzModuleArrayList.size() > 0) {
                        for (int i = 0; i < items.size(); i++) {
                            Buzz tempbuzz = items.get(i).getBuzz();
                            // A kind of "rebuzz" matches the buzz id, and "comment" matches the
                            // attached comment's id; any other kind updates nothing.
                            if (value.equalsIgnoreCase("rebuzz")) {
                                if (tempbuzz != null) {
                                    if (tempbuzz.getBuzzId() != null && tempbuzz.getBuzzId() == contentid) {
                                        tempbuzz.setUserHasRebuzzed(1);
                                        tempbuzz.setTotalRebuzzes(rebuzzCount);
                                        // The loop stops at the first match, so only one item is
                                        // updated even if several carry the same id.
                                        break;
                                    }
                                }
                            } else if (value.equalsIgnoreCase("comment")) {
                                if (tempbuzz != null) {
                                    BuzzComment buzzComment = tempbuzz.getBuzzComment();
                                    if (buzzComment != null && buzzComment.getCommentId() != null && buzzComment.getCommentId() == contentid) {
                                        buzzComment.setUserHasRebuzzed(1);
                                        buzzComment.setTotalRebuzzes(rebuzzCount);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Object o) {
                    if (activityItemAdapter != null)
                        activityItemAdapter.notifyDataSetChanged();
                    super.onPostExecute(o);
                }
            }.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Message parts are a content id, "upvote" or another action, and a vote count. An upvote
     * takes the count from the message; any other action subtracts one locally, and only if the
     * user had upvoted.
     */
    @SuppressLint("StaticFieldLeak")
    private void updateReviewVotes(String message) {
        final List<ActivityRebuzzModule> items = new ArrayList<>(activityRebuzzModuleArrayList);
        try {
            new AsyncTask() {

                @Override
                protected Object doInBackground(Object[] objects) {
                    String[] messages = message.split("_");
                    int contentid = Integer.parseInt(messages[1]);
                    String value = messages[2];
                    int votescount = Integer.parseInt(messages[3]);
                    if (activityRebuzzModuleArrayList != null && activityRebuzzModuleArrayList.size() > 0) {
                        for (int i = 0; i < items.size(); i++) {
                            ActivityRebuzzModule activityRebuzzModule = items.get(i);
                            Buzz tempbuzz = activityRebuzzModule.getBuzz();
                            BuzzComment buzzComment = activityRebuzzModule.getBuzzComment();
                            // A buzz match takes precedence, and the comment is checked only when
                            // the buzz does not match. There is no break, so every item with that
                            // id is updated.
                            if (tempbuzz != null && tempbuzz.getBuzzId() != null && tempbuzz.getBuzzId() == contentid) {
                                if (value.equalsIgnoreCase("upvote")) {
                                    tempbuzz.setUserHasUpvoted(1);
                                    tempbuzz.setUpVotes(votescount);
                                } else {
                                    // Decrementing only while the flag is 1 keeps a repeated
                                    // remove from counting twice: with 5 votes and the flag at 1
                                    // the count becomes 4 and the flag 0, and a second such
                                    // message leaves 4.
                                    if (tempbuzz.getUserHasUpvoted() != null && tempbuzz.getUserHasUpvoted() == 1) {
                                        tempbuzz.setUpVotes(tempbuzz.getUpVotes() - 1);
                                    }
                                    tempbuzz.setUserHasUpvoted(0);
                                }
                            } else if (buzzComment != null) {
                                // Comments are matched by the buzz id they belong to, not by their
                                // own comment id.
                                if (buzzComment.getBuzzId() != null && buzzComment.getBuzzId() == contentid) {
                                    if (value.equalsIgnoreCase("upvote")) {
                                        buzzComment.setUserHasUpvoted(1);
                                        buzzComment.setUpVotes(votescount);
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
                protected void onPostExecute(Object o) {
                    if (activityItemAdapter != null)
                        activityItemAdapter.notifyDataSetChanged();
                    super.onPostExecute(o);
                }
            }.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loading is shown through progressBar and relLoadmore instead, so the presenter's progress
     * hooks do nothing here.
     */
    @Override
    public void showProgress() {
        //Do nothing
    }

    @Override
    public void hideProgress() {
        //Do nothing
    }

    /**
     * Hides both loading indicators. The error text is always set but is shown only for page 1, so
     * a failed load-more keeps the rows already listed.
     */
    @Override
    public void callError(String error) {
        relLoadmore.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);

        txtNoDataFound.setText(getResources().getString(R.string.some_thing_went_wrong));
        if (pageNumber == 1) {
            txtNoDataFound.setVisibility(View.VISIBLE);
        }

        if (swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public void callSuccess(Main objects) {
        progressBar.setVisibility(View.GONE);
        if (objects != null && objects.getData() != null) {
            Data data = objects.getData();
            if ("OK".equalsIgnoreCase(objects.getStatus())) {
                if (data.getActivities() != null && data.getActivities().size() > 0) {
                    // New items are appended and then announced: page 1 redraws everything, and
                    // later pages announce only the inserted range. With 10 existing items and 10
                    // new ones, the range starts at 10 with a count of 10.
                    activityRebuzzModuleArrayList.addAll(data.getActivities());
                    if (pageNumber == 1) {
                        activityItemAdapter.notifyDataSetChanged();
                    } else {
                        activityItemAdapter.notifyItemRangeInserted(activityRebuzzModuleArrayList.size() - data.getActivities().size(), data.getActivities().size());
                    }
                }
                if (pageNumber == 1 && txtNoDataFound.getVisibility() == View.VISIBLE) {
                    txtNoDataFound.setVisibility(View.GONE);
                }

                // When the reported total equals the page just loaded, paging stops; otherwise
                // pageNumber moves on and load-more is enabled. With 3 total pages, loading page 3
                // sets last_page. A null total always counts as "more pages".
                if (data.getTotalPages() != null && data.getTotalPages() == pageNumber) {
                    last_page = true;
                } else {
                    pageNumber++;
                    last_page = false;
                }

            } else {//Show error
                // A non-OK status shows the server's message when it has one; without one, the
                // no-data text is hidden.
                if (data.getInfoToShow() != null && !data.getInfoToShow().equals("")) {
                    if (pageNumber == 1) {
                        txtNoDataFound.setVisibility(View.VISIBLE);
                    }
                    txtNoDataFound.setText(data.getInfoToShow());
                } else {
                    txtNoDataFound.setVisibility(View.GONE);
                }
            }

        } else {//show error
            // A missing response or missing data shows the generic error only for page 1.
            if (pageNumber == 1) {
                txtNoDataFound.setText(getResources().getString(R.string.some_thing_went_wrong));
                txtNoDataFound.setVisibility(View.VISIBLE);
            }
        }

        // Every branch of callSuccess ends by hiding the footer loader and the pull-to-refresh
        // spinner.
        relLoadmore.setVisibility(View.GONE);
        if (swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public boolean isConnectedToInternet() {
        // Uses the context captured in onCreate.
        return Utility.isConnectedToInternet(context);
    }

    @Override
    public void noInternetError() {
        Utility.showToastWithContext(context, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The activity and context are captured once here and used throughout, including by the
        // adapter and the dialog.
        activity = getActivity();
        context = getContext();

        // The player configuration combines an ExoPlayer cache with the app's load control; it is
        // built before onCreateView because the adapter receives it there.
        arviConfig = new Config.Builder()
                .cache(ExoPlayerUtils.getCache(context))
                .loadControl(Utility.getLoadcontrol(context))
                .build();

        prefereance = ReBuzzPrefereance.getInstance(context);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

        // EventBus rejects a second registration of the same subscriber, hence the check. The
        // matching unregister is in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Binding must happen before any bound view field is used; ApiManager is also created
        // here, so no request can start before the view exists.
        View view = inflater.inflate(R.layout.fragment_activity_child, container, false);
        ButterKnife.bind(this, view);

        apiManager = new ApiManager(this, context);

        activityChildRecyclerView.setHasFixedSize(true);
        activityChildRecyclerView.setDrawingCacheEnabled(true);
        activityChildRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        // Lays items out vertically and prefetches four items ahead for smoother scrolling.
        layoutManager = new PreCacheLinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setInitialPrefetchItemCount(4);
        layoutManager.setItemPrefetchEnabled(true);

        activityChildRecyclerView.setLayoutManager(layoutManager);

        // Nested scrolling is turned off, so this list handles its own scroll gestures.
        activityChildRecyclerView.setNestedScrollingEnabled(false);
        activityItemAdapter = new TrendingPostItemAdapter(context, activity, activityRebuzzModuleArrayList, arviConfig);
        // Videos start only while scrolling is idle, and only one plays at a time.
        activityChildRecyclerView.setPlaybackTriggeringStates(
                PlayableItemsContainer.PlaybackTriggeringState.IDLING
        );
        activityChildRecyclerView.setAutoplayMode(PlayableItemsContainer.AutoplayMode.ONE_AT_A_TIME);

        activityChildRecyclerView.setAdapter(activityItemAdapter);

        // Requests the next page only while last_page is false and the last visible row is within
        // the threshold of the end. The footer loader shown here is hidden again in callSuccess or
        // callError.
        activityChildRecyclerView.addOnScrollListener(new EndlessScroll(layoutManager) {
            @Override
            public void onLoadMore(int i, int totalItemsCount) {
                rLayoutManager = layoutManager;
                int lastVisibleItem = ((LinearLayoutManager) rLayoutManager).findLastVisibleItemPosition();
                if (!last_page && (lastVisibleItem + visibleThreshold) >= totalItemsCount) {
                    relLoadmore.setVisibility(View.VISIBLE);
                    getAllRecentActivitiesData(pageNumber);
                }
            }
        });

        swipeRefresh.setColorSchemeResources(R.color.colorAccent);
        // Pull-to-refresh clears the feed and restarts from page 1 with the current filter.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefresh.setRefreshing(true);
                activityRebuzzModuleArrayList.clear();
                if (activityItemAdapter != null)
                    activityItemAdapter.notifyDataSetChanged();
                pageNumber = 1;
                last_page = true;
                getAllRecentActivitiesData(pageNumber);
            }
        });

        // Loads the first page each time the view is created.
        getAllRecentActivitiesData(pageNumber);

        imgMenuItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortAndFilterDialog();
            }
        });

        imgTrophy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity, LeaderBoardActivity.class));
            }
        });

        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the recycler view's players together with the view.
        activityChildRecyclerView.onDestroy();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread. Messages are matched by substring in this order, and the first
     * match wins.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageBusEvent event) {
        String message = event.getmMessageString();
        if (message.contains("review-vote")) {
            updateReviewVotes(message);
        } else if (message.contains("refresh-poll")) {
            Poll pollData = event.getPoll();
            updatePolldata(message, pollData);
        } else if (message.contains("refresh_block_mute_user")) {
            // After a block or mute, the whole feed is reloaded from page 1 rather than patched in
            // place.
            activityRebuzzModuleArrayList.clear();
            if (activityItemAdapter != null)
                activityItemAdapter.notifyDataSetChanged();
            pageNumber = 1;
            last_page = true;
            progressBar.setVisibility(View.VISIBLE);
            getAllRecentActivitiesData(pageNumber);
        } else if (message.contains("refresh-follower")) {
            updateFollowerData(message);
        } else if (message.contains("review-rebuzz")) {
            updateReviewRebuzz(message);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Pauses playback along with the fragment.
        activityChildRecyclerView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes playback along with the fragment.
        activityChildRecyclerView.onResume();
    }

    public void scrollToTop() {
        // Jumps to the first item without animation.
        activityChildRecyclerView.scrollToPosition(0);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (activityItemAdapter != null) {
            activityItemAdapter.stopPlayer();
            if (isVisibleToUser) {
                activityChildRecyclerView.onResume();
                activityItemAdapter.playVideo();
            } else {
                activityChildRecyclerView.onPause();
                activityItemAdapter.stopVideo();
            }
        }
    }
}
