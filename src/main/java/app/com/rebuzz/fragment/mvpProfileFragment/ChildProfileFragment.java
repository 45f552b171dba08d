/*
 * Shows one user's profile as a scrolling feed. The feed has a header row, then the first
 * activities section returned by the profile load, then a footer row on the signed-in user's own
 * profile. ProfileModelImpl performs the profile load and answers through profileSuccess or
 * profileError, which build a new adapter over the shared item list. For other users' profiles,
 * further pages come from DataManager.userRecentActivities as the list nears its end. EventBus
 * handlers patch follow, vote, rebuzz and poll state on the listed items in place. Refreshes clear
 * the list and reset paging before reloading.
 */
package app.com.rebuzz.fragment.mvpProfileFragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.com.rebuzz.R;
import app.com.rebuzz.activity.ProfileActivity;
import app.com.rebuzz.apiservice.CallbackConfirmation;
import app.com.rebuzz.apiservice.DataManager;
import app.com.rebuzz.controls.EndlessScroll;
import app.com.rebuzz.model.ActivityRebuzzModule;
import app.com.rebuzz.model.Buzz;
import app.com.rebuzz.model.BuzzComment;
import app.com.rebuzz.model.Data;
import app.com.rebuzz.model.Main;
import app.com.rebuzz.model.Poll;
import app.com.rebuzz.model.Rebuzz;
import app.com.rebuzz.model.Section;
import app.com.rebuzz.model.User;
import app.com.rebuzz.recyclerviewadapter.TrendingPostItemAdapter;
import app.com.rebuzz.uploadnotification.MessageBusEvent;
import app.com.rebuzz.utility.ReBuzzPrefereance;
import app.com.rebuzz.utility.Utility;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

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
 * Acts as the presenter's view; most callbacks besides profileSuccess and profileError are left
 * empty.
 */
public class ChildProfileFragment extends Fragment implements ProfileViewPresenter.MainView {
    private static final String TAG = "ChildProfileFragment";
    @BindView(R.id.profileFragmentRecyclerView)
    PlayableItemsRecyclerView profileFragmentRecyclerView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.progressBarLoadMore)
    ProgressBar progressBarLoadMore;
    @BindView(R.id.swipeRefreshProfile)
    SwipeRefreshLayout swipeRefreshProfile;
    @BindView(R.id.container)
    RelativeLayout container;
    /**
     * Signed-in user's id, read from preferences in init; stays 0 until then, and is compared with
     * profile_id to tell the own profile from another user's.
     */
    private int user_id_pref = 0;
    private Unbinder unbinder;
    private ReBuzzPrefereance reBuzzPrefereance;
    private ProfileModelImpl profileModelImpl;
    /**
     * Backing list handed to the adapter itself, so every add, clear or in-place item change must
     * be followed by a notify call on the adapter.
     */
    private List<ActivityRebuzzModule> activityRebuzzModuleArrayList = new ArrayList<>();
    private TrendingPostItemAdapter activityItemAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    private int pageNo = 1; //indicate our current page for rv pagination
    private Activity mActivity;
    /**
     * How many rows before the end the last visible row may be when the next page is requested.
     */
    private int visibleThreshHold = 1;
    private RecyclerView.LayoutManager rLayoutManager;
    /**
     * Starts true so no page is requested until profileSuccess finds fewer listed activities than
     * the section's total; it is also set true while a page request is in flight.
     */
    private boolean lastPage = true;
    /**
     * Raised on each profile load; loadMore replies to requests made before it are dropped.
     */
    private int profileRequest;
    private Config arviConfig;
    private DataManager dataManager;
    private Context mContext;
    /**
     * Id of the profile being shown, taken from the "profileId" argument; 0 when absent, in which
     * case profileCall loads nothing.
     */
    private int profile_id;

    /**
     * Stores the id under the "profileId" key that onCreateView reads back.
     */
    public static ChildProfileFragment getInstance(int profileId) {
        ChildProfileFragment fragment = new ChildProfileFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("profileId", profileId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public boolean checkInternet() {
        return Utility.isConnectedToInternet(mContext);
    }

    /**
     * Needs reBuzzPrefereance, mContext, dataManager and profileModelImpl already set, because it
     * reads preferences and ends by starting the first profile load.
     */
    private void init() {
        user_id_pref = reBuzzPrefereance.getIntValue("user_id", 0);
        profileFragmentRecyclerView.setHasFixedSize(true);
        mLinearLayoutManager = new LinearLayoutManager(mContext);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mLinearLayoutManager.setInitialPrefetchItemCount(4);
        mLinearLayoutManager.setItemPrefetchEnabled(true);
        profileFragmentRecyclerView.setLayoutManager(mLinearLayoutManager);
        // Videos start only once scrolling settles, and at most one plays at a time.
        profileFragmentRecyclerView.setPlaybackTriggeringStates(PlayableItemsContainer.PlaybackTriggeringState.IDLING);
        profileFragmentRecyclerView.setAutoplayMode(PlayableItemsContainer.AutoplayMode.ONE_AT_A_TIME);
        profileFragmentRecyclerView.addOnScrollListener(new EndlessScroll(mLinearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // Paging runs only when the shown profile is not the signed-in user's own.
                if (user_id_pref != profile_id) {
                    int lastVisibleItem;
                    rLayoutManager = mLinearLayoutManager;
                    // Example: with a threshold of 1 and 20 items, loading starts when position
                    // 19 is visible, because 19 + 1 >= 20.
                    lastVisibleItem = ((LinearLayoutManager) rLayoutManager).findLastVisibleItemPosition();
                    if (!(lastPage)) {
                        if ((lastVisibleItem + visibleThreshHold) >= totalItemsCount) {
                            progressBarLoadMore.setVisibility(View.VISIBLE);
                            // Set before the request so further scroll callbacks do not fire a
                            // duplicate request while this page is loading; loadMore's success
                            // reply sets it back to false if more pages remain.
                            lastPage = true;
                            loadMore(pageNo);
                        }
                    }
                }
            }
        });

        profileCall();

        // A pull to refresh hides the first-load spinner, empties the list, resets paging and
        // reloads the profile, whose success handler then rebuilds the list from the header
        // onward.
        swipeRefreshProfile.setColorSchemeResources(R.color.colorAccent);
        swipeRefreshProfile.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                progressBar.setVisibility(View.GONE);
                swipeRefreshProfile.setRefreshing(true);
                activityRebuzzModuleArrayList.clear();
                pageNo = 1;
                lastPage = true;
                if (activityItemAdapter != null)
                    activityItemAdapter.notifyDataSetChanged();
                profileCall();
            }
        });
    }

    /**
     * Appends one page of activities for profile_id; pageNoCall is the page requested, and pageNo
     * only advances after a successful reply that is not the last page.
     */
    private void loadMore(final int pageNoCall) {
        // Captures the load counter so a reply that arrives after a refresh or reload can be
        // recognised and dropped instead of appending to the new list.
        final int request = profileRequest;
        dataManager.userRecentActivities(profile_id, pageNoCall, new CallbackConfirmation() {
            @Override
            public void onError(String error) {
                // lastPage stays true here, so scrolling fires no further page request until a
                // profile reload sets it back to false.
                Log.e(TAG, "onError: " + error);
                progressBarLoadMore.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(Main activitiesResponse) {
                if (request != profileRequest) {
                    progressBarLoadMore.setVisibility(View.GONE);
                    return;
                }
                if ((activitiesResponse != null) && (activitiesResponse.getStatus() != null) && (activitiesResponse.getStatus().equalsIgnoreCase("OK"))) {
                    Data data = activitiesResponse.getData();
                    if ((data.getActivities() != null) && (data.getActivities().size() > 0)) {
                        // New rows go after the current last row, which may be the header or
                        // earlier activities. Example: a list of 21 rows and a page of 10 notifies
                        // an insert at position 21 with a count of 10.
                        int insertStart = activityRebuzzModuleArrayList.size();
                        activityRebuzzModuleArrayList.addAll(data.getActivities());
                        activityItemAdapter.notifyItemRangeInserted(insertStart, data.getActivities().size());
                    }
                    // Example: with 3 total pages, a reply for page 1 raises pageNo to 2 and
                    // re-enables paging; the reply for page 3 ends paging.
                    if (data.getTotalPages() == pageNoCall) {
                        lastPage = true;
                    } else {
                        pageNo++;
                        lastPage = false;
                    }
                } else {
                    // A reply whose status is not OK ends paging.
                    lastPage = true;
                }
                progressBarLoadMore.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The counter is raised even when profile_id is 0, so any pending page reply is discarded
     * either way.
     */
    private void profileCall() {
        profileRequest++;
        if (profile_id != 0)
            profileModelImpl.loadProfileData(profile_id);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are bound and the EventBus subscription made before init runs, since init and the
        // event handlers use the bound views.
        View rootview = inflater.inflate(R.layout.child_fragment_profile, container, false);
        unbinder = ButterKnife.bind(this, rootview);
        // The registration check keeps a recreated view from registering the same fragment twice;
        // onDestroyView unregisters it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mActivity = getActivity();
        mContext = getActivity();
        // Shared by every adapter built in profileSuccess for video caching and buffering.
        arviConfig = new Config.Builder()
                .cache(ExoPlayerUtils.getCache(mContext))
                .loadControl(Utility.getLoadcontrol(mContext))
                .build();
        dataManager = DataManager.getInstance(mContext);

        if (getArguments() != null)
            profile_id = getArguments().getInt("profileId", 0);
        reBuzzPrefereance = ReBuzzPrefereance.getInstance(mContext);
        profileModelImpl = new ProfileModelImpl(this, mContext);
        init();
        return rootview;
    }

    /**
     * Releases the playable-items container and stops event delivery, so handlers never touch
     * views of a destroyed view hierarchy.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        profileFragmentRecyclerView.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread. Branches are tested in order with contains, and the first
     * match wins.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageBusEvent mMessageEvent) {
        String message = mMessageEvent.getmMessageString();
        if (message.contains("review-vote")) {
            updateReviewVotes(message);
        } else if (message.contains("refresh-follower")) {
            updateFollowerData(message);
        } else if (message.contains("review-rebuzz")) {
            updateReviewRebuzz(message);
        } else if (message.contains("profile-refresh") || message.equals("refresh_block_mute_user")) {
            activityRebuzzModuleArrayList.clear();
            pageNo = 1;
            lastPage = true;
            if (activityItemAdapter != null)
                activityItemAdapter.notifyDataSetChanged();
            profileCall();
        } else if (message.contains(Utility.DISPLAY_BADGE_COUNT)) {
            // The badge count is refreshed only on the signed-in user's own profile.
            if (profile_id == user_id_pref) {
                if (activityItemAdapter != null)
                    activityItemAdapter.refreshBadgeCount();
            }
        } else if (message.contains("refresh-poll")) {
            updatePolldata(message, mMessageEvent.getPoll());
        }
    }

    /**
     * Pauses the container and stops both the player and any video, so nothing keeps playing while
     * the fragment is hidden.
     */
    @Override
    public void onPause() {
        super.onPause();
        profileFragmentRecyclerView.onPause();
        if (activityItemAdapter != null) {
            activityItemAdapter.stopPlayer();
            activityItemAdapter.stopVideo();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        profileFragmentRecyclerView.onResume();
    }

    /**
     * Stops video again on stop in case playback resumed between pause and stop.
     */
    @Override
    public void onStop() {
        super.onStop();

        if (activityItemAdapter != null) {
            activityItemAdapter.stopVideo();
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void updateFollowerData(final String message) {
        // The shallow copy shields the loop from list changes, but its items are the same objects
        // the adapter shows, so the background edits show up after onPostExecute notifies the
        // adapter on the main thread.
        final List<ActivityRebuzzModule> listSnapshot = new ArrayList<>(activityRebuzzModuleArrayList);
        try {
            AsyncTask mUpdatePostAsync = new AsyncTask() {
                @Override
                protected Object doInBackground(Object[] objects) {
                    String[] messageArray = message.split("_");
                    int userId = Integer.parseInt(messageArray[1]);
                    String followFlag = messageArray[2];
                    if ((listSnapshot != null) && (listSnapshot.size() > 0))
                        for (int i = 0; i < listSnapshot.size(); i++) {
                            Buzz buzz = listSnapshot.get(i).getBuzz();
                            if ((buzz != null) && (buzz.getUserId() != null) && (buzz.getUserId() == userId)) {
                                // A plain buzz carries the follow flag itself; any other type
                                // stores it on its rebuzz.
                                if (buzz.getType().equals("buzz")) {
                                    if (followFlag.equals("unfollow"))
                                        buzz.setProfileFollowed(0);
                                    else
                                        buzz.setProfileFollowed(1);
                                } else {
                                    Rebuzz rebuzz = buzz.getRebuzz();
                                    if (followFlag.equals("unfollow"))
                                        rebuzz.setProfileFollowed(0);
                                    else
                                        rebuzz.setProfileFollowed(1);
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
            };
            mUpdatePostAsync.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the poll on each activity whose buzz id, or parent buzz id, equals message field 1,
     * so an original buzz and its rebuzzes both pick up the new poll; a null poll leaves items
     * untouched.
     */
    private void updatePolldata(final String message, final Poll newPoll) {
        final List<ActivityRebuzzModule> listSnapshot = new ArrayList<>(activityRebuzzModuleArrayList);
        try {
            AsyncTask mUpdatePostAsync = new AsyncTask() {
                @Override
                protected Object doInBackground(Object[] objects) {
                    String[] messageArray = message.split("_");
                    int targetId = Integer.parseInt(messageArray[1]);
                    if ((listSnapshot != null) && (listSnapshot.size() > 0))
                        for (int i = 0; i < listSnapshot.size(); i++) {
                            Buzz buzz = listSnapshot.get(i).getBuzz();
                            if ((buzz == null))
                                continue;
                            if (((buzz.getBuzzId() != null) && (buzz.getBuzzId() == targetId))) {
                                if (newPoll != null)
                                    buzz.setPoll(newPoll);

                            } else if (buzz.getParent_buzz_id() == targetId) {
                                if (newPoll != null)
                                    buzz.setPoll(newPoll);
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
            };
            mUpdatePostAsync.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void updateReviewRebuzz(final String message) {
        Log.e(TAG, "updateReviewRebuzz: " + message);
        final List<ActivityRebuzzModule> listSnapshot = new ArrayList<>(activityRebuzzModuleArrayList);
        try {
            AsyncTask mUpdatePostAsync = new AsyncTask() {
                @Override
                protected Object doInBackground(Object[] objects) {
                    String[] messageArray = message.split("_");
                    int targetId = Integer.parseInt(messageArray[1]);
                    String type = messageArray[2];
                    int totalRebuuze = Integer.parseInt(messageArray[3]);

                    if ((listSnapshot != null) && (listSnapshot.size() > 0))
                        for (int i = 0; i < listSnapshot.size(); i++) {
                            Buzz buzz = listSnapshot.get(i).getBuzz();
                            if (type.equalsIgnoreCase("rebuzz")) {
                                if ((buzz != null) && ((buzz.getBuzzId() != null) && (buzz.getBuzzId() == targetId))) {
                                    buzz.setUserHasRebuzzed(1);
                                    buzz.setTotalRebuzzes(totalRebuuze);
                                    // Stops at the first match, so only one listed item is updated
                                    // even if the same buzz appears twice.
                                    break;
                                }
                            } else if (type.equalsIgnoreCase("comment")) {
                                if ((buzz != null)) {
                                    BuzzComment buzzComment = buzz.getBuzzComment();
                                    if ((buzzComment != null) && (buzzComment.getCommentId() != null && buzzComment.getCommentId() == targetId)) {
                                        buzzComment.setUserHasRebuzzed(1);
                                        buzzComment.setTotalRebuzzes(totalRebuuze);
                                        break;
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
            };
            mUpdatePostAsync.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void updateReviewVotes(final String message) {
        final List<ActivityRebuzzModule> listSnapshot = new ArrayList<>(activityRebuzzModuleArrayList);
        try {
            AsyncTask mUpdatePostAsync = new AsyncTask() {
                @Override
                protected Object doInBackground(Object[] objects) {
                    String[] messageArray = message.split("_");
                    int targetId = Integer.parseInt(messageArray[1]);
                    String type = messageArray[2];
                    int upvotes = Integer.parseInt(messageArray[3]);

                    if ((listSnapshot != null) && (listSnapshot.size() > 0))
                        for (int i = 0; i < listSnapshot.size(); i++) {
                            ActivityRebuzzModule activityRebuzzModule = listSnapshot.get(i);
                            Buzz buzz = activityRebuzzModule.getBuzz();
                            BuzzComment buzzComment = activityRebuzzModule.getBuzzComment();
                            // Unlike updateReviewRebuzz, there is no break, so every matching
                            // activity is updated. The buzz is checked first, and the comment only
                            // when the buzz does not match.
                            if ((buzz != null) && ((buzz.getBuzzId() != null) && (buzz.getBuzzId() == targetId))) {
                                if (type.equalsIgnoreCase("upvote")) {
                                    buzz.setUserHasUpvoted(1);
                                    buzz.setUpVotes(upvotes);
                                } else {
                                    // The count from the message is ignored when the vote is
                                    // withdrawn. The local count drops by one only if the user had
                                    // upvoted. Example: 5 votes with the flag set become 4 with
                                    // the flag cleared, and a second withdrawal leaves 4.
                                    if ((buzz.getUserHasUpvoted() != null) && (buzz.getUserHasUpvoted() == 1))
                                        buzz.setUpVotes(buzz.getUpVotes() - 1);
                                    buzz.setUserHasUpvoted(0);
                                }
                            } else if ((buzzComment != null) && ((buzzComment.getBuzzId() != null) && (buzzComment.getBuzzId() == targetId))) {
                                if (type.equalsIgnoreCase("upvote")) {
                                    buzzComment.setUserHasUpvoted(1);
                                    buzzComment.setUpVotes(upvotes);
                                } else {
                                    if ((buzzComment.getUserHasUpvoted() != null) && (buzzComment.getUserHasUpvoted() == 1))
                                        buzzComment.setUpVotes(buzzComment.getUpVotes() - 1);
                                    buzzComment.setUserHasUpvoted(0);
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
            };
            mUpdatePostAsync.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void mainValidateError() {

    }

    @Override
    public void showProgressDialog() {

    }

    @Override
    public void hideProgressDialog() {

    }

    @Override
    public void profileError(String error) {
        progressBar.setVisibility(View.GONE);
        if (swipeRefreshProfile.isRefreshing())
            swipeRefreshProfile.setRefreshing(false);
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void profileSuccess(Main mainResponse) {
        if ((mainResponse != null) && ("OK".equalsIgnoreCase(mainResponse.getStatus()))) {
            Data data = mainResponse.getData();
            if (data != null) {
                User user = data.getUser();

                // Pushes the user to the hosting ProfileActivity so it can update its own header
                // data; other hosts get nothing.
                if (mActivity instanceof ProfileActivity) {
                    ((ProfileActivity) mActivity).updateUserData(user);
                }
                String sectionName = "";
                ActivityRebuzzModule header = new ActivityRebuzzModule();
                header.setType("header");
                activityRebuzzModuleArrayList.add(header);
                if ((data.getSections() != null) && (data.getSections().size() > 0)) {
                    Section section = data.getSections().get(0);
                    if (section != null) {
                        // Only a first section whose view is "activities" contributes rows. Its
                        // name becomes the section title, falling back to the activities string
                        // when it is blank.
                        if ((section.getSectionView() != null) && (section.getSectionView().equals("activities")) && (section.getActivityRebuzzModuleList() != null) && (section.getActivityRebuzzModuleList().size() > 0)) {
                            activityRebuzzModuleArrayList.addAll(section.getActivityRebuzzModuleList());
                            sectionName = (section.getSectionName() != null && !section.getSectionName().equals("")) ? section.getSectionName() : getResources().getString(R.string.activities);
                        }
                        // minus one for the header item
                        Log.e(TAG, "profileSuccess: " + (section.getTotalCount() != (activityRebuzzModuleArrayList.size() - 1)));
                        // Example: a total of 25 with 20 activities listed (21 rows minus the
                        // header) enables paging with pageNo reset to 1; a total of 20 leaves
                        // paging off.
                        if (section.getTotalCount() != (activityRebuzzModuleArrayList.size() - 1)) {
                            pageNo = 1;
                            lastPage = false;
                        }
                    }
                }
                // Only the signed-in user's own profile gets a trailing footer row.
                if (user.getUserId() == user_id_pref) {
                    ActivityRebuzzModule footer = new ActivityRebuzzModule();
                    footer.setType("footer");
                    activityRebuzzModuleArrayList.add(footer);
                }
                activityItemAdapter = new TrendingPostItemAdapter(mContext, mActivity, activityRebuzzModuleArrayList, arviConfig, user, sectionName, profile_id);
                profileFragmentRecyclerView.setAdapter(activityItemAdapter);
                if (activityItemAdapter != null)
                    activityItemAdapter.notifyDataSetChanged();
            }
        }
        // Spinners are cleared on every reply, including a non-OK status or missing data.
        progressBar.setVisibility(View.GONE);
        if (swipeRefreshProfile.isRefreshing())
            swipeRefreshProfile.setRefreshing(false);
    }

    @Override
    public void userPrivateKeyVerfiyCallSuccess(Main mainResponse) {

    }

    @Override
    public void userPrivateKeyVerfiyCallError(String error) {

    }

    @Override
    public void userFollowUnFollowCallSuccess(Main mainResponse) {

    }

    @Override
    public void userFollowUnFollowCallError(String error) {

    }

    /**
     * Can run before onCreateView, when the adapter is still null and nothing happens. Otherwise
     * the player is stopped first, and video resumes only when the page becomes visible.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (activityItemAdapter != null) {
            activityItemAdapter.stopPlayer();
            if (isVisibleToUser) {
                profileFragmentRecyclerView.onResume();
                activityItemAdapter.playVideo();
            } else {
                profileFragmentRecyclerView.onPause();
                activityItemAdapter.stopVideo();
            }
        }
    }
}
