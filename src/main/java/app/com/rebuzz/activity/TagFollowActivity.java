package app.com.rebuzz.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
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
import app.com.rebuzz.controls.EndlessScroll;
import app.com.rebuzz.model.Data;
import app.com.rebuzz.model.Main;
import app.com.rebuzz.model.PaginatedData;
import app.com.rebuzz.recyclerviewadapter.TagFollowAdapter;
import app.com.rebuzz.utility.Utility;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Onboarding step after inviting friends: a paged, searchable list of tags to follow (follow-tags;
 * TagFollowAdapter follows and unfollows). Next needs at least one followed tag; Next and back both
 * go on to NewUserFollowActivity.
 */
public class TagFollowActivity extends AppCompatActivity implements ViewPresenter.MainView {
    private static final String TAG = "TagFollowActivity";

    Toolbar toolbar;
    EditText edtSearchTag;
    RecyclerView recyclerView;
    ProgressBar progressBar;
    ProgressBar progressBarLoadMore;
    TextView txtNoDataFound;
    TextView txtNext;

    Activity activity;
    Context context;
    private ApiManager apiManager;
    private TagFollowAdapter adapter;
    private LinearLayoutManager layoutManager;
    private List<PaginatedData> paginatedDataList = new ArrayList<>();
    /**
     * The next page to request; only callSuccess moves it on.
     */
    private int currentPage = 1;
    private int visibleThreshold = 1;
    /**
     * Starts true so scrolling asks for nothing before the first answer.
     */
    private boolean last_page = true;
    private String keyword = "";
    private boolean loading = false;
    private boolean reloadPending = false;
    private final Handler handler = new Handler();
    private Runnable run;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag_follow);
        activity = this;
        context = getApplicationContext();

        toolbar = findViewById(R.id.toolbar);
        edtSearchTag = findViewById(R.id.edtSearchTag);
        recyclerView = findViewById(R.id.recyclerViewTags);
        progressBar = findViewById(R.id.progressBar);
        progressBarLoadMore = findViewById(R.id.progressBarLoadMore);
        txtNoDataFound = findViewById(R.id.txtNoDataFound);
        txtNext = findViewById(R.id.txtNext);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getResources().getString(R.string.tag_follow_title));
        }

        apiManager = new ApiManager(this, context);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // One adapter for the whole screen: it counts the tags followed here, across searches.
        adapter = new TagFollowAdapter(context, activity, paginatedDataList);
        recyclerView.setAdapter(adapter);

        progressBar.setVisibility(View.VISIBLE);
        getTags(currentPage);

        recyclerView.addOnScrollListener(new EndlessScroll(layoutManager) {
            @Override
            public void onLoadMore(int current_page, int totalItemCount) {
                int lastVisible = layoutManager.findLastVisibleItemPosition();
                if (!last_page && (lastVisible + visibleThreshold >= totalItemCount)) {
                    last_page = true;
                    progressBarLoadMore.setVisibility(View.VISIBLE);
                    getTags(currentPage);
                }
            }
        });

        edtSearchTag.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                keyword = s.toString().trim();
                handler.removeCallbacks(run);
                // Waits for a pause in typing, then loads page 1 for the new keyword.
                run = () -> {
                    if (loading) {
                        reloadPending = true;
                        return;
                    }
                    currentPage = 1;
                    last_page = true;
                    paginatedDataList.clear();
                    adapter.notifyDataSetChanged();
                    progressBar.setVisibility(View.VISIBLE);
                    getTags(currentPage);
                };
                handler.postDelayed(run, 1000);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        txtNext.setOnClickListener(v -> {
            if (adapter.getSelectedItemCount() == 0) {
                Utility.showErrDialog(activity, getResources().getString(R.string.tag_follow_at_least_one));
            } else {
                openNewUserFollow();
            }
        });
    }

    private void getTags(int page) {
        txtNoDataFound.setVisibility(View.GONE);
        loading = true;
        apiManager.tagFolllowerCall(page, URLEncoder.encode(keyword));
    }

    private boolean reloadIfPending() {
        loading = false;
        if (!reloadPending) return false;
        reloadPending = false;
        hideLoaders();
        handler.removeCallbacks(run);
        run.run();
        return true;
    }

    private void openNewUserFollow() {
        Intent intent = new Intent(context, NewUserFollowActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void callSuccess(Main response) {
        if (reloadIfPending()) return;
        if (response != null && response.getData() != null) {
            Data data = response.getData();
            if ("OK".equalsIgnoreCase(response.getStatus())) {
                if (data.getPaginatedData() != null && data.getPaginatedData().size() > 0) {
                    paginatedDataList.addAll(data.getPaginatedData());
                    adapter.notifyDataSetChanged();
                } else if (currentPage == 1) {
                    txtNoDataFound.setVisibility(View.VISIBLE);
                }
                if (data.getTotalPages() != null && data.getTotalPages() <= currentPage) {
                    last_page = true;
                } else {
                    currentPage = currentPage + 1;
                    last_page = false;
                }
            } else if (data.getInfoToShow() != null && !data.getInfoToShow().equals("")) {
                txtNoDataFound.setVisibility(View.VISIBLE);
                txtNoDataFound.setText(data.getInfoToShow());
            }
        }
        hideLoaders();
    }

    @Override
    public void callError(String error) {
        if (reloadIfPending()) return;
        if (currentPage > 1) {
            last_page = false;
        } else {
            txtNoDataFound.setVisibility(View.VISIBLE);
        }
        hideLoaders();
    }

    private void hideLoaders() {
        progressBar.setVisibility(View.GONE);
        progressBarLoadMore.setVisibility(View.GONE);
    }

    @Override
    public boolean isConnectedToInternet() {
        return Utility.isConnectedToInternet(context);
    }

    @Override
    public void noInternetError() {
        if (reloadIfPending()) return;
        if (currentPage > 1) {
            last_page = false;
        }
        hideLoaders();
        Utility.showToastWithContext(context, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    /**
     * Onboarding does not go back: back skips on to the next step.
     */
    @Override
    public void onBackPressed() {
        openNewUserFollow();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(run);
        super.onDestroy();
    }
}
