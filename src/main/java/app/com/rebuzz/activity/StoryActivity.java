/*
 * Shows a swipeable pager of story groups passed in by the launching intent and keeps their rebuzz
 * and vote state in step with event bus messages. onCreate reads the serialized list and start
 * index, then builds an adapter that makes one StoryFragment per group. It also subscribes to
 * MessageBusEvent on the main thread. A "review-vote" or "review-rebuzz" message is parsed and
 * applied to matching stories in a background task. Afterwards the visible fragment gets its group
 * again and the whole list is posted as "story-refresh".
 */
package app.com.rebuzz.activity;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.com.rebuzz.R;
import app.com.rebuzz.R;
import app.com.rebuzz.controls.CustomViewPager;
import app.com.rebuzz.fragment.StoryFragment;
import app.com.rebuzz.model.PaginatedData;
import app.com.rebuzz.model.Story;
import app.com.rebuzz.uploadnotification.MessageBusEvent;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StoryActivity extends AppCompatActivity {

    private static final String TAG = "StoryActivity";
    /**
     * Intent extra keys. STORY_LIST holds a serializable List of PaginatedData, and _POSITION
     * holds the index of the group to open first.
     */
    public static String STORY_LIST = "story_list";
    public static String _POSITION = "position";

    /**
     * One entry per pager page. The intent's list replaces it, and the bus handlers and
     * updateStoryViewed change its entries in place.
     */
    List<PaginatedData> stories = new ArrayList<>();
    /**
     * Index of the selected page. The page-change listener keeps it current, and
     * refreshVoteCountAndBuzz uses it to pick the group handed back to the visible fragment.
     */
    int currentPosition;

    @BindView(R.id.view_pager)
    CustomViewPager viewPager;

    StoryPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.story_activity);
        ButterKnife.bind(this);

        // EventBus throws if the same subscriber registers twice, hence the isRegistered guard.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        final Bundle bundle = getIntent().getExtras();
        // Without extras, stories stays the empty list and the pager opens with no pages at index
        // 0.
        if (bundle != null) {
            stories = (List<PaginatedData>) bundle.getSerializable(STORY_LIST);
            currentPosition = bundle.getInt(_POSITION, 0);
        }

        // Runs after the extras are read so that setCurrentItem receives the passed index.
        setViewPagerAdapter();
        viewPager.setOnPageChangeListener(new CustomViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                currentPosition = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageBusEvent event) {
        // The substring alone picks the handler, and a message with neither marker is ignored.
        final String message = event.getmMessageString();

        if (message.contains("review-vote")) {
            updateReviewVotes(message);
        } else if (message.contains("review-rebuzz")) {
            updateReviewRebuzz(message);
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void updateReviewRebuzz(final String message) {
        try {
            new AsyncTask() {
                @Override
                protected Object doInBackground(Object[] objects) {
                    // Expected form is prefix_buzzId_action_count. For example,
                    // "review-rebuzz_42_rebuzz_7" gives buzzId 42, action "rebuzz" and count 7.
                    // The surrounding try only covers starting the task, not this parsing, which
                    // runs later.
                    final String[] strings = message.split("_");
                    int buzzId = Integer.parseInt(strings[1]);
                    String vote = strings[2];
                    int rebuzzCount = Integer.parseInt(strings[3]);

                    // update the rebuzz state and count
                    List<PaginatedData> paginatedDataList = stories;
                    if (paginatedDataList != null && paginatedDataList.size() > 0) {
                        for (int i = 0; i < stories.size(); i++) {
                            List<Story> list = stories.get(i).getStories();
                            for (Story story : list) {
                                // Only the action "rebuzz", in any case, changes a story. Any
                                // other action leaves every story as it was but still triggers the
                                // refresh.
                                if (story != null && story.getBuzzId() != null && story.getBuzzId() == buzzId && vote.equalsIgnoreCase("rebuzz")) {
                                    story.setUserHasRebuzzed(1);
                                    story.setTotalRebuzzes(rebuzzCount);
                                }
                            }
                        }
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Object o) {
                    refreshVoteCountAndBuzz();
                    super.onPostExecute(o);
                }
            }.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void updateReviewVotes(final String message) {
        try {
            new AsyncTask() {
                @Override
                protected Object doInBackground(Object[] objects) {
                    // Same layout as the rebuzz message. For example, "review-vote_42_upvote_15"
                    // marks story 42 as upvoted with 15 up votes.
                    final String[] strings = message.split("_");
                    int buzzId = Integer.parseInt(strings[1]);
                    String vote = strings[2];
                    int forVoteCount = Integer.parseInt(strings[3]);

                    // update the vote
                    List<PaginatedData> paginatedDataList = stories;
                    if (paginatedDataList != null && paginatedDataList.size() > 0) {
                        for (int i = 0; i < stories.size(); i++) {
                            PaginatedData data = stories.get(i);
                            if (data != null) {
                                List<Story> list = data.getStories();
                                for (Story story : list) {
                                    // A story without a buzz id matches no vote.
                                    if (story != null && story.getBuzzId() != null && story.getBuzzId() == buzzId) {

                                        // An upvote takes the count from the message. Any other
                                        // action is treated as removing the user's upvote, with no
                                        // count from the message.
                                        if (vote.equalsIgnoreCase("upvote")) {
                                            story.setUserHasUpvoted(1);
                                            story.setUpVotes(forVoteCount);


                                        } else {

                                            // The count drops by one only while the flag is 1, so
                                            // repeating a removal does not keep lowering it. For
                                            // example, 15 votes with the flag at 1 become 14 with
                                            // the flag at 0, and a second removal leaves 14.
                                            if (story.getUserHasUpvoted() != null && story.getUserHasUpvoted() == 1) {
                                                story.setUpVotes(story.getUpVotes() - 1);
                                            }
                                            story.setUserHasUpvoted(0);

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
                    refreshVoteCountAndBuzz();
                    super.onPostExecute(o);
                }
            }.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void refreshVoteCountAndBuzz() {
        // FragmentPagerAdapter.instantiateItem returns the fragment already attached at that
        // position when one exists, so this reaches the page on screen instead of building a new
        // one.
        final Fragment currentFragment = (Fragment) pagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
        if (currentFragment instanceof StoryFragment) {
            ((StoryFragment) currentFragment).setStorydata(stories.get(currentPosition));
        }

        // broadcast the updated story list
        MessageBusEvent event = new MessageBusEvent("story-refresh");
        event.setPaginatedDataList(stories);
        EventBus.getDefault().post(event);
    }

    private void setViewPagerAdapter() {

        pagerAdapter = new StoryPagerAdapter(getSupportFragmentManager());
        this.viewPager.setAdapter(pagerAdapter);
        this.viewPager.setCurrentItem(currentPosition);
        this.viewPager.setOffscreenPageLimit(0);
    }


    public void next() {
        // On the last page, next closes the screen instead of wrapping to the first.
        if (viewPager.getCurrentItem() == stories.size() - 1) {
            finish();
        } else {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
        }
    }

    public void previous() {
        if (viewPager.getCurrentItem() < 0) return;
        viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
    }

    public void exit() {
        finish();
    }

    public void updateStoryViewed(PaginatedData story) {
        // Replaces the group at the pager's current item, then broadcasts the list so other
        // subscribers see the viewed state.
        stories.set(viewPager.getCurrentItem(), story);
        MessageBusEvent event = new MessageBusEvent("story-refresh");
        event.setPaginatedDataList(stories);
        EventBus.getDefault().post(event);
    }

    public class StoryPagerAdapter extends FragmentPagerAdapter {

        StoryPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            // Reads the list size each time the pager asks. FragmentPagerAdapter calls getItem
            // only for positions whose fragment does not exist yet.
            return stories.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return StoryFragment.newInstance(stories.get(position), position);
        }
    }
}
