/*
 * Shows the home timeline as a list of items with video autoplay. Requests go through ApiManager,
 * and replies come back through the ViewPresenter.MainView callbacks, which append items to
 * paginatedDataList, advance pageNumber and reopen paging through last_page; the scroll listener
 * asks for the next page only while last_page is false. Pull-to-refresh, the sort dialog and some
 * EventBus messages go through reloadTimeline, which resets paging and empties the list. The
 * stories row in the adapter pages separately, using pageNumberStory and last_page_story, which
 * both this class and PostItemAdapter read and write. Other bus messages patch vote, rebuzz,
 * follow and poll fields of items already shown.
 */
package app.com.rebuzz.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.com.rebuzz.R;
import app.com.rebuzz.activity.NotificationActivity;
import app.com.rebuzz.activity.mvp.ApiManager;
import app.com.rebuzz.activity.mvp.LatestRequests;
import app.com.rebuzz.activity.mvp.ViewPresenter;
import app.com.rebuzz.apiservice.CallbackConfirmation;
import app.com.rebuzz.apiservice.DataManager;
import app.com.rebuzz.controls.EndlessScroll;
import app.com.rebuzz.controls.PreCacheLinearLayoutManager;
import app.com.rebuzz.model.Data;
import app.com.rebuzz.model.Main;
import app.com.rebuzz.model.PaginatedData;
import app.com.rebuzz.model.Poll;
import app.com.rebuzz.model.Rebuzz;
import app.com.rebuzz.recyclerviewadapter.PostItemAdapter;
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

/**
 * Home tab 0: the timeline from buzzlist, ten items a page, with pull-to-refresh, a sort filter,
 * the stories row (the "story" entry the first page carries, paged on through storyCall), and the
 * notification bell with the unread badge. A tap on the logo goes back to the top.
 */
public class HomeFragment extends Fragment implements ViewPresenter.MainView {

    private static final String TAG = "HomeFragment";

    /**
     * Public because HomeActivity clicks it when the home tab is tapped again.
     */
    @BindView(R.id.imgTopLogo)
    public ImageView imgTopLogo;
    @BindView(R.id.homeFragmentRecyclerView)
    PlayableItemsRecyclerView homeFragmentRecyclerView;
    @BindView(R.id.relLoadmore)
    RelativeLayout relLoadmore;
    @BindView(R.id.txtNoDataFound)
    TextView txtNoDataFound;
    @BindView(R.id.swipeRefreshHome)
    SwipeRefreshLayout swipeRefreshHome;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.img_notification)
    ImageView imgNotification;
    @BindView(R.id.badge_textView)
    TextView badge_textView;
    @BindView(R.id.imgFilterItem)
    ImageView imgFilterItem;

    /**
     * Read by the stories row of PostItemAdapter: while true, scrolling the row asks for no more
     * stories. It stays true until a first page with a story entry arrives.
     */
    public boolean last_page_story = true;

    /**
     * The next stories page the row asks for. The first page comes inside the timeline's first
     * page, so paging starts at 2.
     */
    public int pageNumberStory = 1;

    private Activity mActivity;
    private Context mContext;
    private ApiManager apiManager;
    private DataManager dataManager;
    private ReBuzzPrefereance preferences;
    private PreCacheLinearLayoutManager mLinearLayoutManager;
    private RecyclerView.LayoutManager rLayoutManager;
    private PostItemAdapter postItemAdapter;
    /**
     * The adapter holds this very list, and it is only cleared and appended to, never reassigned,
     * so the adapter always sees the current items.
     */
    private List<PaginatedData> paginatedDataList = new ArrayList<>();
    private Config arviConfig;
    /**
     * The next page is asked for once lastVisible + visibleThreshold >= totalItemsCount; with 10
     * items (positions 0 to 9) that happens when position 9 is visible, because 9 + 1 = 10.
     */
    private int visibleThreshold = 1;
    /**
     * Stays true while page 1 is pending, so the endless scroller cannot ask for page 2 first.
     */
    private boolean last_page = true;
    /**
     * The page the next loadPostCall asks for; only callSuccess advances it, so a failed page is
     * asked for again with the same number.
     */
    private int pageNumber = 1;
    /**
     * Empty means the server's own order. The dialog stores "date", "buzz" or "likes".
     */
    private String sort_by = "";
    /**
     * A new view for each reload; replies to requests made before it are dropped.
     */
    private final LatestRequests timelineRequests = new LatestRequests(this);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The context, the preferences and the data manager are taken once per fragment instance
        // and reused by every request and dialog.
        mActivity = getActivity();
        mContext = getContext();
        preferences = ReBuzzPrefereance.getInstance(mContext);
        dataManager = DataManager.getInstance(mContext);
        // The player configuration, with ExoPlayer's cache and the app's load control, is handed
        // to the adapter in init.
        arviConfig = new Config.Builder()
                .cache(ExoPlayerUtils.getCache(mContext))
                .loadControl(Utility.getLoadcontrol(mContext))
                .build();
        // The guard is needed because EventBus throws if the same subscriber registers twice;
        // onDestroy unregisters it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        ButterKnife.bind(this, rootView);
        // Each view creation gets a new ApiManager tied to a fresh request view; init has to run
        // before the request so the adapter exists when callSuccess arrives.
        apiManager = new ApiManager(timelineRequests.next(), mContext);
        init();
        progressBar.setVisibility(View.VISIBLE);
        loadPostCall(pageNumber);
        return rootView;
    }

    private void init() {
        swipeRefreshHome.setColorSchemeResources(R.color.colorAccent);

        homeFragmentRecyclerView.setHasFixedSize(true);
        mLinearLayoutManager = new PreCacheLinearLayoutManager(mContext);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mLinearLayoutManager.setInitialPrefetchItemCount(4);
        mLinearLayoutManager.setItemPrefetchEnabled(true);
        homeFragmentRecyclerView.setLayoutManager(mLinearLayoutManager);

        // The adapter keeps this list and this fragment, which its stories row pages through.
        postItemAdapter = new PostItemAdapter(mContext, mActivity, paginatedDataList, arviConfig, this);
        // Playback starts only after scrolling settles, and at most one item plays at a time.
        homeFragmentRecyclerView.setPlaybackTriggeringStates(PlayableItemsContainer.PlaybackTriggeringState.IDLING);
        homeFragmentRecyclerView.setAutoplayMode(PlayableItemsContainer.AutoplayMode.ONE_AT_A_TIME);
        homeFragmentRecyclerView.setAdapter(postItemAdapter);

        homeFragmentRecyclerView.addOnScrollListener(new EndlessScroll(mLinearLayoutManager) {
            @Override
            public void onLoadMore(int currentPage, int totalItemsCount) {
                rLayoutManager = mLinearLayoutManager;
                int lastVisibleItemPosition = ((LinearLayoutManager) rLayoutManager).findLastVisibleItemPosition();
                // last_page must be false, meaning the previous page has arrived and more exist,
                // and the end of the list must be in reach.
                if (!last_page && (lastVisibleItemPosition + visibleThreshold) >= totalItemsCount) {
                    // Set before the request so the scroller asks only once for this page.
                    last_page = true;
                    relLoadmore.setVisibility(View.VISIBLE);
                    loadPostCall(pageNumber);
                }
            }
        });

        swipeRefreshHome.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner stays on until hideLoaders runs on the reply.
                swipeRefreshHome.setRefreshing(true);
                reloadTimeline();
            }
        });

        imgTopLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                homeFragmentRecyclerView.scrollToPosition(0);
            }
        });

        imgNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guests get the login screen instead of the notification list.
                if (Utility.isLoggedIn(mContext)) {
                    // Opening the list counts every notification as seen.
                    Utility.notfication_badge_count = 0;
                    displayBadgeCount();
                    startActivity(new Intent(mContext, NotificationActivity.class));
                } else {
                    Utility.openLoginActivity(mContext, "HomeActivity", 0);
                }
            }
        });

        imgFilterItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sortAndFilterDialog();
            }
        });
    }

    /**
     * The third value of loadPostCall is the signed-in user's id ("0" for a guest).
     */
    private void loadPostCall(int page) {
        // The page is passed explicitly, and sort_by is sent as is, so an empty value asks for the
        // default order.
        apiManager.loadPostCall(page, sort_by, String.valueOf(preferences.getIntValue("user_id", 0)));
    }

    /**
     * Empties the list and asks for page 1 again; the stories row comes back with it.
     */
    private void reloadTimeline() {
        // Replacing the ApiManager first means a page still loading from before the reload cannot
        // be appended to the emptied list.
        apiManager = new ApiManager(timelineRequests.next(), mContext);
        pageNumber = 1;
        last_page = true;
        // The stories row stays closed until callSuccess sees a story entry on the new first page.
        last_page_story = true;
        pageNumberStory = 1;
        paginatedDataList.clear();
        // Notifying right after clear keeps the adapter from laying out positions that no longer
        // exist.
        postItemAdapter.notifyDataSetChanged();
        txtNoDataFound.setVisibility(View.GONE);
        loadPostCall(pageNumber);
    }

    private void displayBadgeCount() {
        // EventBus is registered in onCreate, so a badge message can arrive before onCreateView
        // has bound this view.
        if (badge_textView == null) {
            return;
        }
        // A count of 3 shows "3"; a count of 0, or any count for a guest, hides the badge.
        if (Utility.isLoggedIn(mContext) && Utility.notfication_badge_count > 0) {
            badge_textView.setText(String.valueOf(Utility.notfication_badge_count));
            badge_textView.setVisibility(View.VISIBLE);
        } else {
            badge_textView.setVisibility(View.GONE);
        }
    }

    /**
     * The next page of the stories row, asked for by PostItemAdapter when the row is scrolled to
     * its end. Stories need a signed-in user.
     */
    public void storyCall(int page) {
        // A guest's row is closed without a request, and its loading indicator is hidden.
        if (!Utility.isLoggedIn(mContext)) {
            last_page_story = true;
            hideStoryLoading();
            return;
        }
        // No second request while this one runs.
        last_page_story = true;
        dataManager.stories(page, new CallbackConfirmation() {
            @Override
            public void onSuccess(Main main) {
                hideStoryLoading();
                // A failed reply reopens the row without touching pageNumberStory, so the next
                // scroll asks for the same page again.
                if (main == null || main.getData() == null || !"OK".equalsIgnoreCase(main.getStatus())) {
                    last_page_story = false;
                    return;
                }
                Data data = main.getData();
                // A server that answers another page than the one asked for has no more pages.
                boolean samePage = data.getCurrentPage() == null || data.getCurrentPage() == page;
                if (samePage && data.getPaginatedData() != null && data.getPaginatedData().size() > 0) {
                    postItemAdapter.addStoriesList(data.getPaginatedData());
                }
                // With totalPages 5, page 3 moves on to 4 and leaves the row open, while page 5 or
                // a null total closes it.
                if (samePage && data.getTotalPages() != null && data.getTotalPages() > page) {
                    pageNumberStory = page + 1;
                    last_page_story = false;
                } else {
                    last_page_story = true;
                }
            }

            @Override
            public void onError(String error) {
                hideStoryLoading();
                // A network error reopens the row so the same page can be asked for again.
                last_page_story = false;
            }
        });
    }

    /**
     * Reloads the first stories page into the row, after a story was viewed or voted on.
     */
    private void refreshStories() {
        // A refresh only makes sense when position 0 holds the stories row and the user is signed
        // in.
        if (!Utility.isLoggedIn(mContext) || paginatedDataList.isEmpty()
                || !"story".equals(paginatedDataList.get(0).getType())) {
            return;
        }
        dataManager.stories(1, new CallbackConfirmation() {
            @Override
            public void onSuccess(Main main) {
                if (main == null || main.getData() == null || !"OK".equalsIgnoreCase(main.getStatus())
                        || main.getData().getPaginatedData() == null || paginatedDataList.isEmpty()) {
                    return;
                }
                PaginatedData storyRow = paginatedDataList.get(0);
                if ("story".equals(storyRow.getType())) {
                    // The stories are replaced inside the existing row item, so the adapter keeps
                    // that item and only position 0 is redrawn.
                    storyRow.getPaginatedData().clear();
                    storyRow.getPaginatedData().addAll(main.getData().getPaginatedData());
                    pageNumberStory = 2;
                    Integer totalPages = main.getData().getTotalPages();
                    // A total of 3 leaves the row open for page 2, while a total of 1 or null
                    // closes it.
                    last_page_story = totalPages == null || totalPages <= 1;
                    postItemAdapter.notifyItemChanged(0);
                }
            }

            @Override
            public void onError(String error) {
            }
        });
    }

    private void hideStoryLoading() {
        // The checks let this run before init and while the adapter has no loading view.
        if (postItemAdapter != null && postItemAdapter.storyLoading != null) {
            postItemAdapter.storyLoading.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isConnectedToInternet() {
        return Utility.isConnectedToInternet(mContext);
    }

    @Override
    public void callSuccess(Main mainPojo) {
        // Every reply, even an empty or null one, ends in hideLoaders below.
        if (mainPojo != null && mainPojo.getData() != null) {
            Data data = mainPojo.getData();
            if ("OK".equalsIgnoreCase(mainPojo.getStatus())) {
                if (data.getPaginatedData() != null && data.getPaginatedData().size() > 0) {
                    // The first page may start with the stories row; its stories page on from 2.
                    if (pageNumber == 1 && "story".equals(data.getPaginatedData().get(0).getType())) {
                        pageNumberStory = 2;
                        last_page_story = false;
                    }
                    paginatedDataList.addAll(data.getPaginatedData());
                    postItemAdapter.notifyDataSetChanged();
                    txtNoDataFound.setVisibility(View.GONE);
                } else if (pageNumber == 1) {
                    // An empty first page shows the no-data text; an empty later page leaves the
                    // list alone.
                    txtNoDataFound.setVisibility(View.VISIBLE);
                }
                // totalPages equal to the page just loaded ends paging; a null total never does.
                if (data.getTotalPages() != null && data.getTotalPages() <= pageNumber) {
                    last_page = true;
                } else {
                    pageNumber = pageNumber + 1;
                    last_page = false;
                }
            } else {
                // last_page keeps the value set before the request, so after a non-OK reply
                // nothing more is asked for until a reload.
                if (data.getInfoToShow() != null && !data.getInfoToShow().equals("")) {
                    txtNoDataFound.setVisibility(View.VISIBLE);
                    txtNoDataFound.setText(data.getInfoToShow());
                } else {
                    txtNoDataFound.setVisibility(View.GONE);
                }
            }
        }
        hideLoaders();
    }

    @Override
    public void callError(String error) {
        // A failed later page may be asked for again by scrolling; a failed first page waits for
        // pull-to-refresh.
        if (pageNumber > 1) {
            last_page = false;
        } else if (paginatedDataList.isEmpty()) {
            txtNoDataFound.setVisibility(View.VISIBLE);
        }
        hideLoaders();
    }

    /**
     * The loaders are handled here instead: progressBar for the first page or a re-sort,
     * relLoadmore for later pages, and hideLoaders for all of them.
     */
    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void noInternetError() {
        // As in callError, only a failed later page is reopened for scrolling, and page 1 waits
        // for pull-to-refresh.
        if (pageNumber > 1) {
            last_page = false;
        }
        hideLoaders();
        Utility.showToastWithContext(mContext, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
    }

    private void hideLoaders() {
        // Whichever loader started the request, all three are turned off.
        if (swipeRefreshHome != null && swipeRefreshHome.isRefreshing()) {
            swipeRefreshHome.setRefreshing(false);
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        if (relLoadmore != null) {
            relLoadmore.setVisibility(View.GONE);
        }
    }

    private void sortAndFilterDialog() {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_sorting_filter, null);
        RadioGroup radioGroup = view.findViewById(R.id.rdGrpSortingFilter);
        RadioButton firstSorting = view.findViewById(R.id.rdBtnSortingFilterFirst);
        RadioButton secondSorting = view.findViewById(R.id.rdBtnSortingFilterSecond);
        RadioButton thirdSorting = view.findViewById(R.id.rdBtnSortingFilterThird);
        thirdSorting.setVisibility(View.VISIBLE);
        firstSorting.setText(getResources().getString(R.string.date));
        // "buzz" is upper-cased with a fixed locale so that the text compared below stays the same
        // on every device.
        secondSorting.setText(getResources().getString(R.string.buzz).toUpperCase(new Locale("en", "US")));
        thirdSorting.setText(getResources().getString(R.string.likes));
        TextView txtHeading = view.findViewById(R.id.txtHeding);
        txtHeading.setVisibility(View.VISIBLE);
        txtHeading.setText(getResources().getString(R.string.sort_by));
        ImageView imageView = view.findViewById(R.id.imgSortingFilter);
        imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_sorting));
        // The stored key is lower-case, for example "date", and matches a button ignoring case; an
        // empty key leaves every button unchecked.
        if (sort_by.equalsIgnoreCase("Date")) {
            firstSorting.setChecked(true);
        } else if (sort_by.equalsIgnoreCase("BUZZ")) {
            secondSorting.setChecked(true);
        } else if (sort_by.equalsIgnoreCase("Likes")) {
            thirdSorting.setChecked(true);
        }
        // A cancelable full-width dialog anchored to the bottom of the screen.
        final Dialog dialog = new Dialog(mActivity, R.style.DialogAnimation);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        dialog.show();
        // Attached after the current choice is checked, so opening the dialog does not reload.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            RadioButton btnRadio = group.findViewById(checkedId);
            String radioText = btnRadio.getText().toString();
            // If the chosen text matches none of the three, sort_by keeps its old value, but the
            // timeline is still reloaded.
            if (radioText.equalsIgnoreCase("Date")) {
                sort_by = "date";
            } else if (radioText.equalsIgnoreCase("BUZZ")) {
                sort_by = "buzz";
            } else if (radioText.equalsIgnoreCase("Likes")) {
                sort_by = "likes";
            }
            // The spinner is needed because reloadTimeline empties the list before page 1 comes
            // back.
            progressBar.setVisibility(View.VISIBLE);
            reloadTimeline();
            dialog.dismiss();
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageBusEvent event) {
        String message = event.getmMessageString();
        // A message that arrives before onCreateView has built the adapter is ignored.
        if (message == null || postItemAdapter == null) {
            return;
        }
        // The first matching branch wins, so "review-vote_42_upvote_7" only goes to
        // updateReviewVotes.
        if (message.contains("review-vote")) {
            updateReviewVotes(message);
        } else if (message.contains("review-rebuzz")) {
            updateReviewRebuzz(message);
        } else if (message.contains("refresh-follower")) {
            updateFollowerData(message);
        } else if (message.contains("refresh-poll")) {
            updatePolldata(message, event.getPoll());
        } else if (message.equals("refresh_block_mute_user") || message.equals("refresh_buzz")) {
            // A new buzz, or a muted or blocked author: the timeline is loaded again from the top.
            reloadTimeline();
            homeFragmentRecyclerView.scrollToPosition(0);
        } else if (message.equals("story-refresh")) {
            refreshStories();
        } else if (message.contains(Utility.DISPLAY_BADGE_COUNT)) {
            displayBadgeCount();
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void updateFollowerData(String message) {
        try {
            // The list is copied on the main thread so the background loop never sees a concurrent
            // clear or append. The items themselves are shared, so changes made to them show up
            // after the notify.
            final List<PaginatedData> timelineItems = new ArrayList<>(paginatedDataList);
            new AsyncTask() {
                @Override
                protected Object doInBackground(Object[] voids) {
                    // prefix_userId_action; any action other than "unfollow" is a follow.
                    int userId = Integer.parseInt(message.split("_")[1]);
                    String action = message.split("_")[2];
                    for (int i = 0; i < timelineItems.size(); i++) {
                        PaginatedData paginatedData = timelineItems.get(i);
                        if (paginatedData != null && paginatedData.getUserId() != null && paginatedData.getUserId() == userId) {
                            // The flag is stored on buzz items themselves, and on the rebuzz
                            // object of other items.
                            if ("buzz".equals(paginatedData.getType())) {
                                paginatedData.setProfileFollowed(action.equals("unfollow") ? 0 : 1);
                            } else if (paginatedData.getRebuzz() != null) {
                                Rebuzz rebuzzData = paginatedData.getRebuzz();
                                rebuzzData.setProfileFollowed(action.equals("unfollow") ? 0 : 1);
                            }
                        }
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Object o) {
                    postItemAdapter.notifyDataSetChanged();
                    super.onPostExecute(o);
                }
            }.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void updatePolldata(String message, Poll passedpoll) {
        try {
            final List<PaginatedData> timelineItems = new ArrayList<>(paginatedDataList);
            new AsyncTask() {
                @Override
                protected Object doInBackground(Object[] voids) {
                    int buzzId = Integer.parseInt(message.split("_")[1]);
                    for (int i = 0; i < timelineItems.size(); i++) {
                        PaginatedData paginatedData = timelineItems.get(i);
                        // An item matches by its own id or by its parent buzz id, so a rebuzz of
                        // the poll is updated too; a null poll changes nothing, but the list is
                        // still redrawn.
                        if (paginatedData != null && (paginatedData.getBuzzId() != null && paginatedData.getBuzzId() == buzzId || paginatedData.getParent_buzz_id() != null && paginatedData.getParent_buzz_id() == buzzId)) {
                            if (passedpoll != null) {
                                paginatedData.setPoll(passedpoll);
                            }
                        }
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Object o) {
                    postItemAdapter.notifyDataSetChanged();
                    super.onPostExecute(o);
                }
            }.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void updateReviewRebuzz(String message) {
        try {
            final List<PaginatedData> timelineItems = new ArrayList<>(paginatedDataList);
            new AsyncTask() {
                @Override
                protected Object doInBackground(Object[] voids) {
                    // prefix_buzzId_action_count
                    String[] segments = message.split("_");
                    int rebuzzBuzzId = Integer.parseInt(segments[1]);
                    String rebuzzAction = segments[2];
                    int rebuzzCount = Integer.parseInt(segments[3]);
                    for (int i = 0; i < timelineItems.size(); i++) {
                        PaginatedData paginatedData = timelineItems.get(i);
                        if (paginatedData != null && paginatedData.getBuzzId() != null && paginatedData.getBuzzId() == rebuzzBuzzId) {
                            if (rebuzzAction.equalsIgnoreCase("rebuzz")) {
                                paginatedData.setUserHasRebuzzed(1);
                                paginatedData.setTotalRebuzzes(rebuzzCount);
                            } else {
                                if (paginatedData.getUserHasRebuzzed() != null && paginatedData.getUserHasRebuzzed() == 1) {
                                    // An undo ignores the sent count: with 5 rebuzzes and the flag
                                    // at 1 the total becomes 4 and the flag 0, and a second undo
                                    // leaves it at 4.
                                    paginatedData.setTotalRebuzzes(paginatedData.getTotalRebuzzes() - 1);
                                }
                                paginatedData.setUserHasRebuzzed(0);
                            }
                            // Only the first item with this id is updated.
                            break;
                        }
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Object o) {
                    postItemAdapter.notifyDataSetChanged();
                    super.onPostExecute(o);
                }
            }.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void updateReviewVotes(String message) {
        try {
            final List<PaginatedData> timelineItems = new ArrayList<>(paginatedDataList);
            new AsyncTask() {
                @Override
                protected Object doInBackground(Object[] voids) {
                    // Same format as the rebuzz message, for example "review-vote_42_upvote_7".
                    String[] segments = message.split("_");
                    int voteBuzzId = Integer.parseInt(segments[1]);
                    String voteType = segments[2];
                    int voteCount = Integer.parseInt(segments[3]);
                    for (int i = 0; i < timelineItems.size(); i++) {
                        PaginatedData paginatedData = timelineItems.get(i);
                        // Unlike rebuzzes, every item with this id is updated, because the loop
                        // does not break.
                        if (paginatedData != null && paginatedData.getBuzzId() != null && paginatedData.getBuzzId() == voteBuzzId) {
                            if (voteType.equalsIgnoreCase("upvote")) {
                                paginatedData.setUserHasUpvoted(1);
                                paginatedData.setUpVotes(voteCount);
                            } else {
                                if (paginatedData.getUserHasUpvoted() != null && paginatedData.getUserHasUpvoted() == 1) {
                                    paginatedData.setUpVotes(paginatedData.getUpVotes() - 1);
                                }
                                paginatedData.setUserHasUpvoted(0);
                            }
                        }
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Object o) {
                    postItemAdapter.notifyDataSetChanged();
                    super.onPostExecute(o);
                }
            }.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The badge is redrawn because the count may have changed while the fragment was hidden,
        // for example after the notification list was opened.
        displayBadgeCount();
        if (homeFragmentRecyclerView != null) {
            homeFragmentRecyclerView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The list's playback is paused and the adapter's player stopped, so no video keeps
        // playing in the background.
        if (homeFragmentRecyclerView != null) {
            homeFragmentRecyclerView.onPause();
        }
        if (postItemAdapter != null) {
            postItemAdapter.stopPlayer();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (homeFragmentRecyclerView != null) {
            // The player container is released with the view, while the fragment and its list live
            // on.
            homeFragmentRecyclerView.onDestroy();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can be set before onCreateView, when there is no adapter; otherwise the player
        // is stopped first, and then either playback or the stop follows the visibility.
        if (postItemAdapter != null) {
            postItemAdapter.stopPlayer();
            if (isVisibleToUser) {
                postItemAdapter.playVideo();
                homeFragmentRecyclerView.onResume();
            } else {
                postItemAdapter.stopVideo();
                homeFragmentRecyclerView.onPause();
            }
        }
    }
}
