/*
 * Hosts a search screen with three tabbed result pages and a drop-down list of suggestions from
 * the search API. Typing shows the suggestion panel and schedules a lookup one second after the
 * last keystroke, which fills the shared searchResults list drawn by the adapter. Pressing the
 * keyboard search action or tapping a suggestion hides the panel and passes the keyword to all
 * three pages. The same icon closes the panel while it is open and otherwise opens the current
 * page's sort and filter dialog.
 */
package app.com.rebuzz.fragment.mvpSearchFragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.com.rebuzz.R;
import app.com.rebuzz.apiservice.CallbackConfirmation;
import app.com.rebuzz.apiservice.DataManager;
import app.com.rebuzz.controls.CustomEditText;
import app.com.rebuzz.fragment.FeedSearchFragment;
import app.com.rebuzz.fragment.PeopleSearchFragment;
import app.com.rebuzz.fragment.TrendingSearchFragment;
import app.com.rebuzz.model.Data;
import app.com.rebuzz.model.Main;
import app.com.rebuzz.model.PaginatedData;
import app.com.rebuzz.recyclerviewadapter.SearchSuggestion;
import app.com.rebuzz.utility.AutoSuggestionClick;
import app.com.rebuzz.utility.Utility;
import app.com.rebuzz.viewpageradapter.SearchPagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends Fragment implements AutoSuggestionClick {

    @BindView(R.id.edtSearch)
    CustomEditText edtSearch;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.tabsSearch)
    TabLayout tabsSearch;
    @BindView(R.id.imgSorting)
    ImageView imgSorting;
    @BindView(R.id.rv_auto_suggest)
    RecyclerView rvAutoSuggest;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.rel_auto_suggest)
    RelativeLayout relAutoSuggest;

    private static final String TAG = "SearchFragment";
    private Context mContext;
    private SearchSuggestion searchSuggestion;
    private LinearLayoutManager layoutManager;
    private DataManager dataManager;
    private SearchPagerAdapter searchPagerAdapter;
    /**
     * Backing list shared with the suggestion adapter; every change here is followed by
     * notifyDataSetChanged so the list redraws.
     */
    List<PaginatedData> searchResults = new ArrayList<>();

    /**
     * Search type sent with each suggestion lookup, indexed by the current tab: tabs 0 and 1 send
     * "trending", tab 2 sends "people"; it needs one entry per page or the index goes out of
     * range.
     */
    private String[] autoSuggest = {"trending", "trending", "people"};
    /**
     * Current tab index, kept in step by the page change listener and used to pick which page's
     * sort dialog to open.
     */
    private int position = 0;
    private String keyWord = "";
    private Handler handler = new Handler();
    /**
     * Pending debounced lookup, replaced on every keystroke so only the newest one can be
     * cancelled or run.
     */
    private Runnable run;
    /**
     * Incremented for each lookup; a success callback whose id no longer matches belongs to an
     * older keyword and is ignored.
     */
    private int searchRequestId = 0;
    /**
     * True while the suggestion panel is shown; decides whether the icon click closes the panel or
     * opens sorting.
     */
    private boolean isSuggestionsOpen = false;

    public SearchFragment() {
    }

    public static SearchFragment newInstance() {
        SearchFragment fragment = new SearchFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The context is captured once here and reused for the data manager, layout manager,
        // adapter and keyboard hiding.
        mContext = getContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        ButterKnife.bind(this, view);

        searchPagerAdapter = new SearchPagerAdapter(getChildFragmentManager(), "");
        viewPager.setAdapter(searchPagerAdapter);
        // An offscreen limit equal to the page count keeps every tab's fragment in place while the
        // user swipes between them.
        viewPager.setOffscreenPageLimit(searchPagerAdapter.getCount());
        tabsSearch.setupWithViewPager(viewPager);

        dataManager = DataManager.getInstance(mContext);

        //auto suggestion
        rvAutoSuggest.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rvAutoSuggest.setLayoutManager(layoutManager);
        searchSuggestion = new SearchSuggestion(mContext, searchResults, this);
        rvAutoSuggest.setAdapter(searchSuggestion);

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                keyWord = s.toString();
                if (keyWord.length() > 0) {
                    relAutoSuggest.setVisibility(View.VISIBLE);
                    imgSorting.setImageResource(R.drawable.ic_close);
                    isSuggestionsOpen = true;
                    // Debounce: the previous scheduled lookup is cancelled and a new one posted
                    // 1000 ms out; the lambda reads keyWord when it runs, so typing "c", "ca",
                    // "cat" within a second sends one request, for "cat".
                    handler.removeCallbacks(run);
                    run = () -> getSearch(keyWord);
                    handler.postDelayed(run, 1000);
                } else {
                    // Emptying the box cancels any pending lookup and closes the panel, so no
                    // suggestions are requested for an empty keyword.
                    handler.removeCallbacks(run);
                    dataClearAndHideSuggest();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int i) {
                position = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        imgSorting.setOnClickListener(v -> {
            if (isSuggestionsOpen) {
                dataClearAndHideSuggest();
            } else {
                // instantiateItem is used to reach the fragment behind the current tab; a page of
                // any other type is ignored.
                Fragment fragment = (Fragment) searchPagerAdapter.instantiateItem(viewPager, position);
                if (fragment instanceof TrendingSearchFragment) {
                    ((TrendingSearchFragment) fragment).sortAndFilterDialog();
                } else if (fragment instanceof FeedSearchFragment) {
                    ((FeedSearchFragment) fragment).sortAndFilterDialog();
                } else if (fragment instanceof PeopleSearchFragment) {
                    ((PeopleSearchFragment) fragment).sortAndFilterDialog();
                }
            }
        });

        edtSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchKeyword();
                return true;
            }
            return false;
        });
        return view;
    }

    /**
     * Closes the suggestions, hides the keyboard, then gives the keyword to all three pages; the
     * casts require trending, feed and people at positions 0, 1 and 2, or a ClassCastException is
     * thrown.
     */
    private void searchKeyword() {
        dataClearAndHideSuggest();
        Utility.hideSoftKeyboard(mContext, edtSearch);
        TrendingSearchFragment trendingSearchFragment = (TrendingSearchFragment) searchPagerAdapter.instantiateItem(viewPager, 0);
        FeedSearchFragment feedSearchFragment = (FeedSearchFragment) searchPagerAdapter.instantiateItem(viewPager, 1);
        PeopleSearchFragment peopleSearchFragment = (PeopleSearchFragment) searchPagerAdapter.instantiateItem(viewPager, 2);
        trendingSearchFragment.refreshWithKeyWord(keyWord);
        feedSearchFragment.refreshWithKeyWord(keyWord);
        peopleSearchFragment.refreshWithKeyWord(keyWord);
    }

    //network call of search api
    private void getSearch(String searchKeyword) {
        // Taking the id before the request lets the callback compare it with the counter: with
        // lookups 1 ("ca") and 2 ("cat") in flight, a late reply for 1 sees 1 != 2 and is dropped.
        final int requestId = ++searchRequestId;
        progressBar.setVisibility(View.VISIBLE);
        // Old suggestions are cleared up front so the list is empty while the spinner shows.
        if (searchResults.size() > 0) {
            searchResults.clear();
            searchSuggestion.notifyDataSetChanged();
        }

        // Asks for the fixed page number 1 with an empty final argument; the type comes from
        // autoSuggest by current tab.
        dataManager.getSearch(searchKeyword, 1, autoSuggest[viewPager.getCurrentItem()], "", new CallbackConfirmation() {
            @Override
            public void onError(String message) {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(Main response) {
                if (requestId != searchRequestId) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                // Results are added only for a non-null response with data, status "OK" in any
                // case, and a non-empty paginated list; otherwise the list stays empty.
                if (response != null && response.getData() != null && response.getStatus() != null && response.getStatus().equalsIgnoreCase("OK")) {
                    Data data = response.getData();
                    if (data.getPaginatedData() != null && data.getPaginatedData().size() > 0) {
                        searchResults.addAll(data.getPaginatedData());
                        searchSuggestion.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    public void onClickSugeestion(String suggestion) {
        keyWord = suggestion;
        // setText fires onTextChanged, which reopens the panel and schedules a lookup;
        // searchKeyword runs afterwards and cancels both, so this order matters.
        edtSearch.setText(keyWord);
        // Moves the cursor to the end of the inserted text.
        Selection.setSelection(edtSearch.getText(), edtSearch.getText().toString().length());
        searchKeyword();
    }

    private void dataClearAndHideSuggest() {
        // Cancelling first stops a scheduled lookup from starting once the panel is being hidden.
        handler.removeCallbacks(run);
        if (searchResults.size() > 0) {
            searchResults.clear();
            searchSuggestion.notifyDataSetChanged();
        }
        // Restores the sort icon to match isSuggestionsOpen being false, so the next click opens
        // sorting.
        imgSorting.setImageResource(R.drawable.ic_sorting);
        relAutoSuggest.setVisibility(View.GONE);
        isSuggestionsOpen = false;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before onCreateView binds viewPager, hence the null check; when this
        // fragment is hidden and the current tab holds a visible feed page, that page's onPause is
        // called directly.
        if (!isVisibleToUser && viewPager != null) {
            Fragment fragment = (Fragment) searchPagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
            if (fragment instanceof FeedSearchFragment && fragment.isVisible())
                fragment.onPause();
        }
    }
}
