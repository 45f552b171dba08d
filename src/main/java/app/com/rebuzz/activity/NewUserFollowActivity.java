/*
 * Shows a paged list of suggested users to follow, requested using user ids saved in preferences.
 * onCreate binds the views, registers with EventBus, attaches an empty adapter and asks for page
 * 1. Answers come back through callSuccess and callError, which fill or extend the list and set
 * currentPage and last_page. The scroll listener reads currentPage and last_page to fetch the next
 * page. EventBus messages flip one row's follow flag and redraw only that row. The Done button
 * needs at least one selected row, then goes through onBackPressed, which schedules an alarm and
 * opens OnBoardingScreen.
 */
package app.com.rebuzz.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.com.rebuzz.R;
import app.com.rebuzz.activity.mvp.ApiManager;
import app.com.rebuzz.activity.mvp.ViewPresenter;
import app.com.rebuzz.bcsynch.ClientLibStarter;
import app.com.rebuzz.controls.EndlessScroll;
import app.com.rebuzz.model.Data;
import app.com.rebuzz.model.Main;
import app.com.rebuzz.model.PaginatedData;
import app.com.rebuzz.recyclerviewadapter.UserFollowListingAdapter;
import app.com.rebuzz.uploadnotification.MessageBusEvent;
import app.com.rebuzz.utility.ReBuzzPrefereance;
import app.com.rebuzz.utility.Utility;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewUserFollowActivity extends AppCompatActivity implements ViewPresenter.MainView {
    private static final String TAG = "NewUserFollowActivity";
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.progressBarLoadMore)
    ProgressBar progressBarLoadMore;
    @BindView(R.id.txtNoDataFound)
    TextView txtNoDataFound;
    @BindView(R.id.txtDone)
    TextView txtDone;
    @BindView(R.id.recyclerViewFollowers)
    RecyclerView recyclerView;
    @BindView(R.id.imgSearch)
    ImageView imgSearch;
    Activity activity;
    LinearLayoutManager layoutManager;
    private RecyclerView.LayoutManager rLayoutManager;
    private ApiManager apiManager;
    UserFollowListingAdapter adapter;
    /**
     * Next page to ask for; only callSuccess moves it forward, so after a failed call the next
     * scroll asks for the same page again.
     */
    int currentPage = 1;
    private int visibleThreshold = 1;
    /**
     * Starts true so scrolling fetches nothing until a response reports more pages.
     */
    private boolean last_page = true;
    /**
     * Replaced by the server's own list when page 1 arrives, so code holding the old list must not
     * expect it to stay in use.
     */
    private List<PaginatedData> paginatedDataList = new ArrayList<>();
    Context context;
    /**
     * Kept between calls and cleared only when the preference holds JSON, as the comment below
     * explains.
     */
    private List<Integer> recentProfileUserIds = new ArrayList<>();
    ReBuzzPrefereance preference;

    /**
     * Hides the empty message before each request; the ids go to ApiManager, whose answer comes
     * back through the MainView callbacks below.
     */
    private void getFollowerAndFollwing(int pageNumber) {
        txtNoDataFound.setVisibility(View.GONE);
        String userIds = getUserProfileIds();
        apiManager.newUserFolllowerCall(userIds, pageNumber);
    }

    /**
     * Reads a JSON array of integers from the "profile_user_ids" preference and joins it with
     * commas, e.g. [12, 7, 30] gives "12,7,30"; an empty list gives "".
     */
    private String getUserProfileIds() {
        Gson gson = new Gson();
        String userIds = "";
        String json = preference.getStringValue("profile_user_ids", "");

        // An empty or missing preference leaves recentProfileUserIds as it was, so ids from an earlier
        // call are still sent.
        if (json != null && !json.equals("")) {
            Type type = new TypeToken<List<Integer>>() {
            }.getType();
            if (recentProfileUserIds != null) {
                recentProfileUserIds.clear();
                recentProfileUserIds.addAll((List<Integer>) gson.fromJson(json, type));
            }
        }

        if (recentProfileUserIds != null) {
            for (int i = 0; i < recentProfileUserIds.size(); i++) {
                // The first id gets no leading comma, so the string never starts or ends with one.
                if (i == 0)
                    userIds = userIds + String.valueOf(recentProfileUserIds.get(i));
                else userIds = userIds + "," + String.valueOf(recentProfileUserIds.get(i));
            }
        }
        return userIds;
    }

    /**
     * The empty message appears only if nothing has been loaded, so a failed later page keeps the
     * rows already shown; both spinners are hidden.
     */
    @Override
    public void callError(String error) {
        if (txtNoDataFound.getVisibility() == View.GONE && paginatedDataList.isEmpty())
            txtNoDataFound.setVisibility(View.VISIBLE);
        if (progressBarLoadMore.getVisibility() == View.VISIBLE)
            progressBarLoadMore.setVisibility(View.GONE);
        if (progressBar.getVisibility() == View.VISIBLE)
            progressBar.setVisibility(View.GONE);
    }

    @Override
    public void callSuccess(Main response) {
        if (response != null && response.getData() != null) {
            Data mainData = response.getData();

            if ("OK".equalsIgnoreCase(response.getStatus())) {
                if (mainData.getPaginatedData() != null && mainData.getPaginatedData().size() > 0) {
                    // Page 1 swaps in the response list and a new adapter, so later appends and
                    // notifyDataSetChanged at the else branch work on that adapter and list.
                    if (mainData.getCurrentPage() != null && mainData.getCurrentPage() == 1) {
                        paginatedDataList.clear();
                        paginatedDataList = mainData.getPaginatedData();
                        adapter = new UserFollowListingAdapter(context, activity, paginatedDataList);
                        recyclerView.setAdapter(adapter);
                    } else {
                        paginatedDataList.addAll(mainData.getPaginatedData());
                        adapter.notifyDataSetChanged();
                    }
                    if (recyclerView.getVisibility() == View.GONE)
                        recyclerView.setVisibility(View.VISIBLE);
                } else {
                    // An empty first page shows the empty message; an empty later page changes
                    // nothing on screen.
                    if ((mainData.getCurrentPage() != null && mainData.getCurrentPage() == 1) &&
                            txtNoDataFound.getVisibility() == View.GONE)
                        txtNoDataFound.setVisibility(View.VISIBLE);
                }
                // Paging: with totalPages 3, the page 1 answer moves currentPage to 2 with
                // last_page false; the page 3 answer finds 3 == 3 and sets last_page true. A null
                // totalPages always moves to the next page.
                if (mainData.getTotalPages() != null && mainData.getTotalPages() == currentPage) {
                    last_page = true;
                } else {
                    currentPage = currentPage + 1;
                    last_page = false;
                }
            } else {
                // For a status other than OK, the server's infoToShow text is shown in place of
                // the list, or the message is hidden when it is empty.
                if (mainData.getInfoToShow() != null && !mainData.getInfoToShow().equals("")) {
                    txtNoDataFound.setVisibility(View.VISIBLE);
                    txtNoDataFound.setText(mainData.getInfoToShow());
                } else {
                    txtNoDataFound.setVisibility(View.GONE);
                }
            }
        }
        // Runs for every answer, including a null response, so neither spinner is left visible.
        if (progressBarLoadMore.getVisibility() == View.VISIBLE)
            progressBarLoadMore.setVisibility(View.GONE);
        if (progressBar.getVisibility() == View.VISIBLE)
            progressBar.setVisibility(View.GONE);
    }

    @Override
    public boolean isConnectedToInternet() {
        return Utility.isConnectedToInternet(context);
    }

    @Override
    public void noInternetError() {
        Utility.showToastWithContext(context, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    /**
     * Also reached from the Done button. It schedules the ClientLibStarter alarm, then opens
     * OnBoardingScreen with FLAG_ACTIVITY_CLEAR_TOP and finishes this screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ClientLibStarter starter = new ClientLibStarter();
        starter.setAlarm(context);
        Intent intent = new Intent(context, OnBoardingScreen.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_user_follow);
        activity = this;
        // The application context is used for the API, preferences and adapter; dialogs use the
        // activity field.
        context = getApplicationContext();
        // Must run before any bound view is used below.
        ButterKnife.bind(this);
        preference = ReBuzzPrefereance.getInstance(context);

        // Checks first so a second register call for the same subscriber is never made.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        txtDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // require at least one followed user
                if (adapter.getSelectedItemCount() == 0) {
                    // The count comes from the adapter currently attached, which may be the one
                    // built when page 1 arrived.
                    Utility.showErrDialog(activity, "Please follow at least 1 user");
                } else {
                    onBackPressed();
                }
            }
        });
        apiManager = new ApiManager(NewUserFollowActivity.this, context);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Built on the empty list so txtDone and the scroll listener have an adapter before the
        // first response.
        adapter = new UserFollowListingAdapter(context, activity, paginatedDataList);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
        getFollowerAndFollwing(currentPage);

        recyclerView.addOnScrollListener(new EndlessScroll(layoutManager) {
            @Override
            public void onLoadMore(int current_page, int totalItemCount) {
                rLayoutManager = layoutManager;
                int lastVisible = ((LinearLayoutManager) rLayoutManager).findLastVisibleItemPosition();
                if (!last_page && (lastVisible + visibleThreshold >= totalItemCount)) {
                    progressBarLoadMore.setVisibility(View.VISIBLE);
                    getFollowerAndFollwing(currentPage);
                }
            }
        });
        imgSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the people search screen on top of this one.
                startActivity(new Intent(context, FindPeopleActivity.class));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate so events stop reaching this destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageBusEvent event) {
        String messageFromBus = event.getmMessageString();

        if (messageFromBus.contains("refresh-follower")) {
            updateFollowerData(messageFromBus);
        }
    }

    /**
     * Finds the row whose user changed follow state on the main thread, where the list is also
     * changed, then redraws only that row when the task completes.
     */
    public void updateFollowerData(String messageFromBus) {
        try {
            new AsyncTask() {
                /**
                 * Index of the row this event changed. -1 means no row is waiting to be redrawn.
                 */
                int changedPosition = -1;

                @Override
                protected void onPreExecute() {
                    // The message is split on "_": part 1 is the user id and part 2 the follow
                    // state, e.g. "refresh-follower_42_unfollow" marks user 42 as not followed.
                    // onPreExecute runs inside execute(), so a bad id or a short message is caught
                    // by the try below.
                    String[] response = messageFromBus.split("_");
                    int userId = Integer.parseInt(response[1]);
                    String followStatus = response[2];
                    if (paginatedDataList != null && paginatedDataList.size() > 0) {
                        // Stops at the first row with that user id; later duplicates are not
                        // updated.
                        for (int i=0; i<paginatedDataList.size(); i++) {
                            PaginatedData paginatedData = paginatedDataList.get(i);
                            if (paginatedData != null && paginatedData.getUserId() != null &&
                                    paginatedData.getUserId() == userId) {
                                if (followStatus.equals("unfollow")) {
                                    paginatedData.setUserFollow(false);
                                } else {
                                    // Any state other than "unfollow" counts as followed.
                                    paginatedData.setUserFollow(true);
                                }
                                changedPosition = i;
                                break;
                            }
                        }
                    }
                }

                @Override
                protected Object doInBackground(Object[] params) {
                    // Does no work; the update happens in onPreExecute and the redraw in
                    // onPostExecute, both on the main thread.
                    return null;
                }

                @Override
                protected void onPostExecute(Object o) {
                    // Redraws only the changed row; -1 means no row matched, so nothing is
                    // redrawn.
                    if (adapter != null && changedPosition != -1) {
                        adapter.notifyItemChanged(changedPosition);
                    }
                    super.onPostExecute(o);
                }
            }.execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
