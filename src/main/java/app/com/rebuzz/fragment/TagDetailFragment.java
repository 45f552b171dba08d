/*
 * Shows a paged feed of posts for one search keyword and filter. ApiManager loads each page and
 * reports back through the ViewPresenter.MainView callbacks callSuccess and callError. The
 * fragment owns paginatedDataList, which it shares with PostItemAdapter; callSuccess appends each
 * page and updates pageNumber and last_page, and the endless-scroll listener reads those two
 * fields to decide when to request the next page. A swipe refresh or a block/mute event clears the
 * list and starts over with a new ApiManager built from tagRequests. EventBus messages patch vote,
 * rebuzz, follow and poll state in the shown rows and then refresh the adapter on the main thread.
 */
package app.com.rebuzz.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.com.rebuzz.R;
import app.com.rebuzz.activity.TagDetailActivity;
import app.com.rebuzz.activity.mvp.ApiManager;
import app.com.rebuzz.activity.mvp.LatestRequests;
import app.com.rebuzz.activity.mvp.ViewPresenter;
import app.com.rebuzz.controls.EndlessScroll;
import app.com.rebuzz.controls.PreCacheLinearLayoutManager;
import app.com.rebuzz.model.Data;
import app.com.rebuzz.model.Hashtag;
import app.com.rebuzz.model.Main;
import app.com.rebuzz.model.PaginatedData;
import app.com.rebuzz.model.Poll;
import app.com.rebuzz.model.Rebuzz;
import app.com.rebuzz.recyclerviewadapter.PostItemAdapter;
import app.com.rebuzz.uploadnotification.MessageBusEvent;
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

public class TagDetailFragment extends Fragment implements ViewPresenter.MainView {

    private static final String TAG = "TagDetailFragment";

    /**
     * Bundle key for the filter string; getInstance writes it and onCreateView reads it back.
     */
    private static String PARAM_FILTER = "PARAM_FILTER";

    private static String PARAM_SEARCH_KEYWORD = "PARAM_SEARCH_KEYWORD";

    @BindView(R.id.srLayout)
    public SwipeRefreshLayout srLayout;

    @BindView(R.id.rvTagDetailFragment)
    PlayableItemsRecyclerView rvTagDetailFragment;

    @BindView(R.id.txtNoDataFound)
    TextView txtNoDataFound;

    @BindView(R.id.relLoadmore)
    RelativeLayout relLoadmore;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    /**
     * Set from the arguments in onCreateView and sent unchanged with every page request, as is
     * serachKeyWord.
     */
    private String filter = "";

    private String serachKeyWord = "";

    private Activity mActivity;
    private Context mContext;

    private ApiManager apiManager;

    private PreCacheLinearLayoutManager mLinearLayoutManager;
    private RecyclerView.LayoutManager rLayoutManager;

    private PostItemAdapter postItemAdapter;

    /**
     * Handed to PostItemAdapter by reference, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private List<PaginatedData> paginatedDataList = new ArrayList<>();

    /**
     * Slack for the load-more check: with 1, the next page is requested once the last visible
     * position plus 1 reaches the item count.
     */
    private int visibleThreshold = 1;

    /**
     * Starts true, so the scroll listener requests nothing until the first page reply sets it
     * false. Reloads set it back to true for the same reason.
     */
    private boolean last_page = true;

    /**
     * Page to request next. Only callSuccess advances it, and only while more pages remain.
     */
    private int pageNumber = 1;

    /**
     * A new view for each reload; replies to requests made before it are dropped.
     */
    private final LatestRequests tagRequests = new LatestRequests(this);

    /**
     * Built once per view in onCreateView from the ExoPlayer cache and load control, then passed
     * to the adapter for video playback.
     */
    private Config arviConfig;

    /**
     * Puts both strings into the argument bundle, which the framework keeps when it re-creates the
     * fragment; onCreateView falls back to "" when a key is absent.
     */
    public static TagDetailFragment getInstance(String searchKeywork, String filterString) {

        TagDetailFragment tagDetailFragment = new TagDetailFragment();
        Bundle args = new Bundle();
        args.putString(PARAM_FILTER, filterString);
        args.putString(PARAM_SEARCH_KEYWORD,searchKeywork);
        tagDetailFragment.setArguments(args);

        return tagDetailFragment;
    }

    /**
     * Must run after ButterKnife.bind and after arviConfig is built, because it uses the bound
     * views and hands the config to the adapter.
     */
    private void init() {
        srLayout.setColorSchemeResources(R.color.colorAccent);
        // Pull-to-refresh stays off until the first reply, from either callSuccess or callError,
        // turns it on.
        srLayout.setEnabled(false);

        rvTagDetailFragment.setHasFixedSize(true);
        mLinearLayoutManager = new PreCacheLinearLayoutManager(mContext);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mLinearLayoutManager.setInitialPrefetchItemCount(4);
        mLinearLayoutManager.setItemPrefetchEnabled(true);
        rvTagDetailFragment.setLayoutManager(mLinearLayoutManager);

        postItemAdapter = new PostItemAdapter(mContext, mActivity, paginatedDataList, arviConfig);

        rvTagDetailFragment.setPlaybackTriggeringStates(PlayableItemsContainer.PlaybackTriggeringState.IDLING);
        rvTagDetailFragment.setAutoplayMode(PlayableItemsContainer.AutoplayMode.ONE_AT_A_TIME);
        rvTagDetailFragment.setAdapter(postItemAdapter);

        rvTagDetailFragment.addOnScrollListener(new EndlessScroll(mLinearLayoutManager) {

            @Override
            public void onLoadMore(int currentPage, int totalItemsCount) {

                rLayoutManager = mLinearLayoutManager;
                int lastVisibleItemPosition = ((LinearLayoutManager)
                        rLayoutManager).findLastVisibleItemPosition();

                // Example: with 20 items loaded and position 19 last visible, 19 + 1 >= 20
                // requests pageNumber. The page number itself moves on only in callSuccess.
                if (!last_page && (lastVisibleItemPosition + visibleThreshold)
                        >= totalItemsCount) {

                    relLoadmore.setVisibility(View.VISIBLE);

                    apiManager.loadData(serachKeyWord, filter, pageNumber);

                }
            }
        });

        srLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                srLayout.setRefreshing(true);

                // Reload from the first page
                apiManager = new ApiManager(tagRequests.next(), mContext);
                // last_page goes back to true so scrolling cannot request a later page while page
                // 1 loads, and the list is cleared before the request so page 1 is not appended to
                // the old rows.
                pageNumber = 1;
                last_page = true;
                paginatedDataList.clear();
                postItemAdapter.notifyDataSetChanged();

                apiManager.loadData(serachKeyWord, filter, pageNumber);
            }
        });

    }

    @SuppressLint("StaticFieldLeak")
    private void updateFollowerData(String message) {
        // The loop runs off the main thread over this copy, but the copy holds the same
        // PaginatedData objects, so its setters change the rows the adapter shows once
        // onPostExecute notifies it.
        final List<PaginatedData> paginatedDataList = new ArrayList<>(this.paginatedDataList);
        try {
            new AsyncTask() {
                @Override
                protected Object doInBackground(Object[] voids) {

                    // Example: "refresh-follower_17_unfollow" gives userId 17 and action
                    // "unfollow"; any other action word is treated as a follow. The surrounding
                    // try only covers creating and starting the task, not parsing on the worker
                    // thread.
                    int userId = Integer.parseInt(message.split("_")[1]);
                    String action = message.split("_")[2];

                    if (paginatedDataList != null && paginatedDataList.size() > 0) {

                        for (int i = 0; i < paginatedDataList.size(); i++) {

                            PaginatedData paginatedData = paginatedDataList.get(i);

                            if (paginatedData != null && paginatedData.getUserId() != null && paginatedData.getUserId() == userId) {
                                // Rows of type "buzz" hold the follow flag themselves; every other
                                // type keeps it on its nested Rebuzz.
                                if (paginatedData.getType().equals("buzz")) {
                                    if (action.equals("unfollow")) {

                                        paginatedData.setProfileFollowed(0);

                                    } else {

                                        paginatedData.setProfileFollowed(1);

                                    }
                                } else {

                                    Rebuzz rebuzzData = paginatedData.getRebuzz();

                                    if (action.equals("unfollow")) {

                                        rebuzzData.setProfileFollowed(0);

                                    } else {

                                        rebuzzData.setProfileFollowed(1);

                                    }
                                }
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

    private void updatePolldata(String message, Poll passedpoll) {
        final List<PaginatedData> paginatedDataList = new ArrayList<>(this.paginatedDataList);
        try {

            new AsyncTask() {
                @Override
                protected Object doInBackground(Object[] voids) {

                    // Example: "refresh-poll_42" matches the post with buzz id 42 and every post
                    // whose parent_buzz_id is 42, so each copy of the poll in the feed is
                    // replaced. A null poll leaves every row unchanged.
                    int buzzId = Integer.parseInt(message.split("_")[1]);

                    if (paginatedDataList != null && paginatedDataList.size() > 0) {

                        for (int i = 0; i < paginatedDataList.size(); i++) {
                            PaginatedData paginatedData = paginatedDataList.get(i);

                            if (paginatedData != null && (paginatedData.getBuzzId() != null && paginatedData.getBuzzId() == buzzId || paginatedData.getParent_buzz_id() != null && paginatedData.getParent_buzz_id() == buzzId)) {

                                if (passedpoll != null) {
                                    paginatedData.setPoll(passedpoll);
                                }
                            }
                        }
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Object o) {
                    if (postItemAdapter != null) {
                        postItemAdapter.notifyDataSetChanged();
                    }
                    super.onPostExecute(o);
                }
            }.execute();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void updateReviewRebuzz(String message) {
        final List<PaginatedData> paginatedDataList = new ArrayList<>(this.paginatedDataList);
        try {

            new AsyncTask() {
                @Override
                protected Object doInBackground(Object[] voids) {
                    // Example: "review-rebuzz_42_rebuzz_7" marks post 42 as rebuzzed with a total
                    // of 7. Any other action takes one off the stored total only if the flag was
                    // 1, so a repeated undo does not count down twice.
                    String[] segements = message.split("_");
                    int rebuzzBuzzId = Integer.parseInt(segements[1]);
                    String rebuzzAction = segements[2];
                    int rebuzzCount = Integer.parseInt(segements[3]);

                    if (paginatedDataList != null && paginatedDataList.size() > 0) {

                        for (int i = 0; i < paginatedDataList.size(); i++) {

                            PaginatedData paginatedData = paginatedDataList.get(i);

                            if (paginatedData != null && paginatedData.getBuzzId() != null && paginatedData.getBuzzId() == rebuzzBuzzId) {

                                if (rebuzzAction.equalsIgnoreCase("rebuzz")) {
                                    paginatedData.setUserHasRebuzzed(1);
                                    paginatedData.setTotalRebuzzes(rebuzzCount);
                                } else {
                                    if (paginatedData.getUserHasRebuzzed() != null && paginatedData.getUserHasRebuzzed() == 1) {
                                        paginatedData.setTotalRebuzzes(paginatedData.getTotalRebuzzes() - 1);
                                    }
                                    paginatedData.setUserHasRebuzzed(0);
                                }
                                // Stops at the first row with this id, whereas the vote update
                                // patches every matching row.
                                break;
                            }
                        }
                    }

                    return null;
                }

                @Override
                protected void onPostExecute(Object o) {
                    if (postItemAdapter != null) {
                        postItemAdapter.notifyDataSetChanged();
                    }
                    super.onPostExecute(o);
                }
            }.execute();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void updateReviewVotes(String message) {
        final List<PaginatedData> paginatedDataList = new ArrayList<>(this.paginatedDataList);
        try {

            new AsyncTask() {
                @Override
                protected Object doInBackground(Object[] voids) {
                    // Example: "review-vote_42_upvote_10" sets the upvote flag and a count of 10
                    // on every row with buzz id 42. Any other vote type takes one off the count
                    // only when the flag was 1, then clears the flag.
                    String[] segements = message.split("_");
                    int voteBuzzId = Integer.parseInt(segements[1]);
                    String vote_type = segements[2];
                    int voteCount = Integer.parseInt(segements[3]);

                    if (paginatedDataList != null && paginatedDataList.size() > 0) {

                        for (int i = 0; i < paginatedDataList.size(); i++) {

                            PaginatedData paginatedData = paginatedDataList.get(i);

                            if (paginatedData != null && paginatedData.getBuzzId() != null && paginatedData.getBuzzId() == voteBuzzId) {

                                if (vote_type.equalsIgnoreCase("upvote")) {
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
                    }

                    return null;

                }

                @Override
                protected void onPostExecute(Object o) {
                    if (postItemAdapter != null)
                        postItemAdapter.notifyDataSetChanged();
                    super.onPostExecute(o);
                }
            }.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showProgress() {

    }

    /**
     * Re-enables pull-to-refresh and hides the load-more footer. pageNumber and last_page are left
     * unchanged, so when last_page is false a later scroll requests the same page again.
     */
    @Override
    public void callError(String message) {
        if (null != srLayout) {
            srLayout.setRefreshing(false);
            srLayout.setEnabled(true);
        }
        relLoadmore.setVisibility(View.GONE);
    }

    @Override
    public void callSuccess(Main mainPojo) {

        // Replies with no data skip straight to the spinner reset below.
        if (mainPojo != null && mainPojo.getData() != null) {

            Data data = mainPojo.getData();

            if ("OK".equalsIgnoreCase(mainPojo.getStatus())) {

                if (data.getPaginatedData() != null && data.getPaginatedData().size() > 0) {
                    // Pages are appended, never replaced. Every reload path clears the list first
                    // and drops replies to earlier requests (tagView), so page 1 is not added
                    // twice.
                    paginatedDataList.addAll(data.getPaginatedData());
                    postItemAdapter.notifyDataSetChanged();
                }

                // The host activity must be a TagDetailActivity. The header is filled only while
                // its hashtag is still null, so later pages do not redraw it.
                if (data.getHashtag() != null) {
                    Hashtag hashTag = data.getHashtag();

                    if (((TagDetailActivity) mActivity).hashtag == null) {
                        ((TagDetailActivity) mActivity).displayData(hashTag);
                    }
                }

                if (pageNumber == 1 && txtNoDataFound.getVisibility() == View.VISIBLE) {
                    txtNoDataFound.setVisibility(View.GONE);
                }

                // Example: with 3 total pages, the page 1 reply moves pageNumber to 2 and sets
                // last_page false; the page 3 reply finds 3 == 3 and sets last_page true, which
                // ends scroll loading. A null total keeps advancing the page.
                if (data.getTotalPages() != null && data.getTotalPages() == pageNumber) {
                    last_page = true;
                } else {
                    pageNumber = pageNumber + 1;
                    last_page = false;
                }

            } else {
                // For a status other than OK, the server's info text replaces the feed message, or
                // the message is hidden when that text is empty.
                if (data.getInfoToShow() != null && !data.getInfoToShow().equals("")) {
                    txtNoDataFound.setVisibility(View.VISIBLE);
                    txtNoDataFound.setText(data.getInfoToShow());
                } else {
                    txtNoDataFound.setVisibility(View.GONE);
                }
            }
        }

        // Runs for every reply, including those with no data or a status other than OK, so the
        // refresh spinner never stays on after a response.
        if (null != srLayout && progressBar != null) {
            srLayout.setRefreshing(false);
            srLayout.setEnabled(true);
            progressBar.setVisibility(View.GONE);
        }
        relLoadmore.setVisibility(View.GONE);
    }


    @Override
    public boolean isConnectedToInternet() {
        return Utility.isConnectedToInternet(mContext);
    }

    @Override
    public void noInternetError() {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tag_detail, container, false);

        // getArguments is dereferenced directly, so the fragment has to be created through
        // getInstance.
        filter = getArguments().getString(PARAM_FILTER, "");
        serachKeyWord = getArguments().getString(PARAM_SEARCH_KEYWORD, "");

        mContext = getContext();
        mActivity = getActivity();

        ButterKnife.bind(this, rootView);

        arviConfig = new Config.Builder()
                .cache(ExoPlayerUtils.getCache(mContext))
                .loadControl(Utility.getLoadcontrol(mContext))
                .build();

        // The guard stops a repeated onCreateView from registering the same subscriber twice,
        // which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        init();

        // The first request uses page 1 and a fresh view from tagRequests, like each later reload.
        apiManager = new ApiManager(tagRequests.next(), mContext);

        apiManager.loadData(serachKeyWord, filter, pageNumber);

        return rootView;
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();

        rvTagDetailFragment.onDestroy();
        // Pairs with the registration in onCreateView, so no events arrive once the views are
        // gone.
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN mode delivers on the main thread, so the reload branch can touch views directly and the
     * update methods can start their AsyncTasks. The checks use contains and run in order, so a
     * message holding two keys takes the first branch that matches.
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

            // Same reset as the swipe refresh, and it also hides the empty-feed message before
            // requesting page 1.
            apiManager = new ApiManager(tagRequests.next(), mContext);
            pageNumber = 1;
            last_page = true;
            paginatedDataList.clear();
            postItemAdapter.notifyDataSetChanged();
            txtNoDataFound.setVisibility(View.GONE);
            apiManager.loadData(serachKeyWord, filter, pageNumber);
        }

    }

    @Override
    public void onPause() {
        super.onPause();


        // Pauses the list's playback and stops the adapter's player while the fragment is not in
        // the foreground.
        rvTagDetailFragment.onPause();
        if (postItemAdapter != null) {
            postItemAdapter.stopPlayer();
        }

    }

    @Override
    public void onResume() {
        super.onResume();


        rvTagDetailFragment.onResume();
    }

    /**
     * Can be called before onCreateView; the adapter null check skips everything then. stopPlayer
     * runs first in both branches, before the video is either started or stopped.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (postItemAdapter != null) {
            postItemAdapter.stopPlayer();
            if (isVisibleToUser) {
                postItemAdapter.playVideo();
                rvTagDetailFragment.onResume();
            } else {
                postItemAdapter.stopVideo();
                rvTagDetailFragment.onPause();
            }
        }
    }

}
