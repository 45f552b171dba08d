/*
 * Shows a paginated, pull-to-refresh list of the posts a given user has liked, with inline video
 * playback. onCreate reads the user id from the intent and sets up the toolbar. It wires the
 * video-capable list and its adapter over the shared paginatedDataList, then requests page 1.
 * Pull-to-refresh and the endless-scroll listener request more pages through ApiManager, and the
 * MainView callbacks callSuccess and callError handle the replies. page and last_page hold the
 * paging state: each reply advances or closes it, and scrolling loads more only while last_page is
 * false. EventBus messages patch the vote and rebuzz counts of posts already in the list.
 */
package app.com.rebuzz.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.com.rebuzz.R;
import app.com.rebuzz.activity.mvp.ApiManager;
import app.com.rebuzz.activity.mvp.ViewPresenter;
import app.com.rebuzz.controls.EndlessScroll;
import app.com.rebuzz.controls.PreCacheLinearLayoutManager;
import app.com.rebuzz.model.Data;
import app.com.rebuzz.model.Main;
import app.com.rebuzz.model.PaginatedData;
import app.com.rebuzz.model.bodymodel.PostItem;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LikesActivity extends AppCompatActivity implements ViewPresenter.MainView {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.likeRecyclerView)
    PlayableItemsRecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLikes)
    SwipeRefreshLayout swipeRefreshLikes;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.progressBarLoadMore)
    ProgressBar progressBarLoadMore;
    @BindView(R.id.txtNoDataFound)
    TextView txtNoDataFound;

    PreCacheLinearLayoutManager layoutManager;
    /**
     * Holds layoutManager only so onLoadMore can cast it to LinearLayoutManager.
     */
    private RecyclerView.LayoutManager rLayoutManager;

    /**
     * 0 means no user id was passed; userLikesCall then sends no request.
     */
    int userId = 0;
    /**
     * Next page to request: it starts at 1, callSuccess advances it, and a refresh resets it to 1.
     */
    int page = 1;
    Context context;
    Activity activity;
    private ApiManager apiManager;
    private static final String TAG = "LikesActivity";
    PostItemAdapter adapter;

    private Config arviConfig;
    /**
     * Load-more margin: with 1, a page is requested once the last visible index plus 1 reaches the
     * item count.
     */
    private int visibleThreshold = 1;
    /**
     * Starts true so scrolling cannot request more before the first reply sets it; it becomes true
     * again once the final page arrives.
     */
    private boolean last_page = true;
    /**
     * Shared by reference with the adapter and changed in place before each notify, so it must not
     * be reassigned.
     */
    private List<PaginatedData> paginatedDataList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_likes);
        ButterKnife.bind(this);
        context = this;
        activity = this;

        // The ExoPlayer cache and load control built here are handed to the adapter for its
        // players.
        arviConfig = new Config.Builder()
                .cache( ExoPlayerUtils.getCache( this ) )
                .loadControl( Utility.getLoadcontrol(this) )
                .build();

        apiManager = new ApiManager(this, context);
        // The guard avoids a second registration, which EventBus rejects by throwing.
        if (!EventBus.getDefault().isRegistered(LikesActivity.this)) {
            EventBus.getDefault().register(LikesActivity.this);
        }
        // Must run before the first request below, because userLikesCall sends nothing while
        // userId is 0.
        getIntentData();
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(getResources().getString(R.string.likes));
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v )
            {
                onBackPressed();
            }
        });

        apiManager = new ApiManager(this, context);
        ReBuzzPrefereance.getInstance( this );

        recyclerView.setHasFixedSize( true );
        
        layoutManager = new PreCacheLinearLayoutManager( context );
        layoutManager.setOrientation( LinearLayoutManager.VERTICAL );
        // Lays out 4 items ahead of the screen so rows, and their players, are ready before they
        // scroll in.
        layoutManager.setInitialPrefetchItemCount( 4 );
        layoutManager.setItemPrefetchEnabled( true );
        recyclerView.setLayoutManager( layoutManager );
        recyclerView.setNestedScrollingEnabled( false );
        adapter = new PostItemAdapter( context , activity, paginatedDataList, arviConfig );
        
        // Playback starts only once scrolling settles, and only one item plays at a time.
        recyclerView.setPlaybackTriggeringStates( PlayableItemsContainer.PlaybackTriggeringState.IDLING );
        recyclerView.setAutoplayMode( PlayableItemsContainer.AutoplayMode.ONE_AT_A_TIME );
        recyclerView.setAdapter( adapter );
        
        userLikesCall(page);
        //Set up SwipeRefreshLayout
        swipeRefreshLikes.setColorSchemeResources(R.color.colorAccent);
        swipeRefreshLikes.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets the paging state and empties the list before requesting, so the fresh
                // first page replaces the old rows instead of being appended; last_page set to
                // true blocks scroll loads until the reply arrives.
                swipeRefreshLikes.setRefreshing(true);
                page = 1;
                last_page = true;
                paginatedDataList.clear();
                adapter.notifyDataSetChanged();
                txtNoDataFound.setVisibility(View.GONE);
                userLikesCall(page);
            }
        });

        //Set scrollListner
        recyclerView.addOnScrollListener(new EndlessScroll(layoutManager) {
            @Override
            public void onLoadMore(int current_page, int totalItemCount) {
                rLayoutManager = layoutManager;
                int lastVisibleItem = ((LinearLayoutManager) rLayoutManager).findLastVisibleItemPosition();

                // Example: with 10 items and last visible index 9, 9 + 1 >= 10, so the loader
                // shows and the current page is requested.
                if ((!last_page) && (lastVisibleItem + visibleThreshold) >= totalItemCount) {
                    progressBarLoadMore.setVisibility(View.VISIBLE);
                    userLikesCall(page);
                }
            }
        });
    }

    /**
     * Reads "user_id"; a missing extra or a value of 0 leaves userId at 0.
     */
    private void getIntentData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            //get data via the key
            if (extras.getInt("user_id", 0) != 0) {
                userId = extras.getInt("user_id", 0);
                Utility.myLog("user_id", extras.getInt("user_id") + " ===");
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Releases the list's playback resources; EventBus is unregistered to pair with the
        // registration in onCreate.
        recyclerView.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageBusEvent event) {
        final String mMessageString = event.getmMessageString();
        if (mMessageString.contains("review-vote") )
        {
            updateReviewVotes(mMessageString);
        } else if (mMessageString.contains("review-rebuzz") ) {
            updateReviewRebuzz(mMessageString);
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        if (adapter != null)
        {
            // Stops adapter playback and pauses the list while the screen is hidden; onResume
            // resumes the list.
            adapter.stopPlayer();
        }
        recyclerView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        recyclerView.onResume();
    }

    @Override
    public void showProgress()
    {
        ///nothing to do
    }

    @Override
    public void hideProgress()
    {
        ///nothing to do
    }

    /**
     * The parameter shadows the page field; callers pass the field itself. With userId 0 nothing
     * is sent, so the progress indicators stay as they are.
     */
    private void userLikesCall(int page) {
        String currency = Utility.getCurrency();
        String timezone = Utility.getTimeZone();
        if (userId != 0) {
            apiManager.userLikesCall(userId, new PostItem(page, 10, currency, timezone));
        }

    }

    @Override
    public void callError(String errorMessage) {
        // The no-data text appears only while the list is empty, so a failed later page keeps the
        // loaded posts on screen.
        if (txtNoDataFound.getVisibility() == View.GONE && paginatedDataList.isEmpty()) {
            txtNoDataFound.setVisibility(View.VISIBLE);
        }
        if (progressBarLoadMore.getVisibility() == View.VISIBLE) {
            progressBarLoadMore.setVisibility(View.GONE);
        }
        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
        }
        if (swipeRefreshLikes.isRefreshing()) {
            swipeRefreshLikes.setRefreshing(false);
        }
    }

    @Override
    public void callSuccess(Main response) {

        if (response != null && response.getData() != null) {
            Data data = response.getData();

            if (data != null) {
                if ("OK".equalsIgnoreCase(response.getStatus())) {

                    //PaginatedData
                    if (data.getPaginatedData() != null && data.getPaginatedData().size() > 0) {

                        // Pages are appended; only a refresh clears earlier ones.
                        paginatedDataList.addAll(data.getPaginatedData());
                        adapter.notifyDataSetChanged();

                    } else if (page == 1) {
                        // An empty page shows the no-data text only when it is the first page.
                        if (txtNoDataFound.getVisibility() == View.GONE) {
                            txtNoDataFound.setVisibility(View.VISIBLE);
                        }
                    }
                    // Example with totalPages 3: the replies to pages 1 and 2 move page to 2, then
                    // 3, and set last_page false. The reply to page 3 sets last_page true and
                    // leaves page at 3. A null totalPages always advances.
                    if (data.getTotalPages() != null && data.getTotalPages() == page) {
                        last_page = true;
                    } else {
                        page++;
                        last_page = false;
                    }

                } else {
                    // On a non-OK status, the server's infoToShow text is shown in the no-data
                    // view if present; otherwise the view is hidden.
                    if (data.getInfoToShow() != null && !data.getInfoToShow().equals("")) {
                        txtNoDataFound.setVisibility(View.VISIBLE);
                        txtNoDataFound.setText(data.getInfoToShow());
                    } else {
                        txtNoDataFound.setVisibility(View.GONE);
                    }
                }
            }
        }

        // The indicators are cleared after every reply, including null or non-OK ones.
        if (progressBarLoadMore.getVisibility() == View.VISIBLE) {
            progressBarLoadMore.setVisibility(View.GONE);
        }
        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
        }
        if (swipeRefreshLikes.isRefreshing()) {
            swipeRefreshLikes.setRefreshing(false);
        }
    }

    @Override
    public boolean isConnectedToInternet() {
        return Utility.isConnectedToInternet(context);
    }

    @Override
    public void noInternetError() {
        String message = getResources().getString(R.string.no_internet);
        Utility.showToastWithContext(context, message, Toast.LENGTH_SHORT);
    }

    /**
     * The message is split on "_": index 1 is the buzz id, index 2 the status and index 3 the
     * count. For example, "review-rebuzz_42_rebuzz_7" marks post 42 as rebuzzed with 7 rebuzzes.
     */
    public void updateReviewRebuzz(final String message) {
        try {
            @SuppressLint("StaticFieldLeak") AsyncTask mMyTask = new AsyncTask() {
                @Override
                protected void onPreExecute() {
                    // onPreExecute runs on the calling thread inside execute(), so a malformed
                    // message throws here. The exception is caught below and leaves the list
                    // untouched.
                    String[] mStringArray = message.split("_");
                    int buzzId = Integer.parseInt(mStringArray[1]);
                    String status = mStringArray[2];
                    int rebuzzCount = Integer.parseInt(mStringArray[3]);

                    if (paginatedDataList != null && paginatedDataList.size() > 0) {
                        for (int index = 0; index < paginatedDataList.size(); index++) {
                            PaginatedData paginatedData = paginatedDataList.get(index);
                            if (paginatedData != null && paginatedData.getBuzzId() != null && paginatedData.getBuzzId() == buzzId) {
                                // "rebuzz" takes the sent count. Any other status subtracts one
                                // only if the post was rebuzzed: total 5 with flag 1 becomes 4
                                // with flag 0, and a repeat leaves 4.
                                if (status.equalsIgnoreCase("rebuzz")) {
                                    paginatedData.setUserHasRebuzzed(1);
                                    paginatedData.setTotalRebuzzes(rebuzzCount);
                                } else {
                                    if (paginatedData.getUserHasRebuzzed() != null && paginatedData.getUserHasRebuzzed() == 1) {
                                        paginatedData.setTotalRebuzzes(paginatedData.getTotalRebuzzes() - 1);
                                    }
                                    paginatedData.setUserHasRebuzzed(0);
                                }
                                // Only the first post with a matching buzz id is updated.
                                break;
                            }
                        }
                    }
                }

                @Override
                protected Object doInBackground(Object[] objects) {
                    return null;
                }

                @Override
                protected void onPostExecute(Object o) {
                    // Runs on the main thread once the task completes, so the adapter is
                    // notified there.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    super.onPostExecute(o);
                }
            };
            mMyTask.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same format and flow as updateReviewRebuzz, for votes. For example,
     * "review-vote_42_upvote_7" sets post 42 to upvoted with 7 up-votes.
     */
    public void updateReviewVotes(final String message) {
        try {
            @SuppressLint("StaticFieldLeak") AsyncTask mMyTask = new AsyncTask() {
                @Override
                protected void onPreExecute() {
                    String[] mStringArray = message.split("_");
                    int buzzId = Integer.parseInt(mStringArray[1]);
                    String status = mStringArray[2];
                    int votesValue = Integer.parseInt(mStringArray[3]);

                    if (paginatedDataList != null && paginatedDataList.size() > 0) {
                        for (int index = 0; index < paginatedDataList.size(); index++) {
                            PaginatedData paginatedData = paginatedDataList.get(index);
                            if (paginatedData != null && paginatedData.getBuzzId() != null && paginatedData.getBuzzId() == buzzId) {
                                // Any status other than "upvote" ignores the sent value and
                                // subtracts one only if the post was upvoted, so repeated removals
                                // cannot lower the count twice.
                                if (status.equalsIgnoreCase("upvote")) {
                                    paginatedData.setUserHasUpvoted(1);
                                    paginatedData.setUpVotes(votesValue);
                                } else {
                                    if (paginatedData.getUserHasUpvoted() != null && paginatedData.getUserHasUpvoted() == 1) {
                                        paginatedData.setUpVotes(paginatedData.getUpVotes() - 1);
                                    }
                                    paginatedData.setUserHasUpvoted(0);
                                }
                                break;
                            }
                        }
                    }
                }

                @Override
                protected Object doInBackground(Object[] objects) {
                    return null;
                }

                @Override
                protected void onPostExecute(Object o) {
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    super.onPostExecute(o);
                }
            };
            mMyTask.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
