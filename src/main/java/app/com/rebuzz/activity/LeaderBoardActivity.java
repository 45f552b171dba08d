/*
 * Shows a paged leaderboard plus the current user's own rank and score, loading pages through
 * ApiManager and implementing the ViewPresenter.MainView callbacks that handle the results.
 * onCreate wires the list, an endless-scroll listener and the filter button, then requests page 1.
 * Scrolling near the end requests the page held in pagenumber. callSuccess appends that page's
 * rows, updates the header, and either advances pagenumber or marks the last page. The filter
 * dialogs change sort_type, period or country_by and call applyFilterCall, which resets paging and
 * either requests page 1 at once or defers it through filterChanged until the pending reply or
 * error arrives.
 */
package app.com.rebuzz.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.com.rebuzz.R;
import app.com.rebuzz.activity.mvp.ApiManager;
import app.com.rebuzz.activity.mvp.ViewPresenter;
import app.com.rebuzz.controls.CircleImageView;
import app.com.rebuzz.controls.EndlessScroll;
import app.com.rebuzz.model.CurrentUser;
import app.com.rebuzz.model.Data;
import app.com.rebuzz.model.Main;
import app.com.rebuzz.model.PaginatedData;
import app.com.rebuzz.recyclerviewadapter.LeaderboardAdapter;
import app.com.rebuzz.utility.Utility;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LeaderBoardActivity extends AppCompatActivity implements ViewPresenter.MainView {
    private static final String TAG = "LeaderBoardActivity";
    @BindView(R.id.txtYourRank) TextView txtYourRank;
    @BindView(R.id.imgProfie) CircleImageView imgProfie;
    @BindView(R.id.txtMainUser) TextView txtMainUser;
    @BindView(R.id.linImage) LinearLayout linImage;
    @BindView(R.id.txtLabel) TextView txtLabel;
    @BindView(R.id.txtLeaderboardAmt) TextView txtLeaderboardAmt;
    @BindView(R.id.relHeaderProfile) RelativeLayout relHeaderProfile;
    @BindView(R.id.imgHome) ImageView imgHome;
    @BindView(R.id.txtHeaderTitle) TextView txtHeaderTitle;
    @BindView(R.id.imgFilter) ImageView imgFilter;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.collapsing_toolbar) CollapsingToolbarLayout collapsingToolbar;
    @BindView(R.id.txtRank) TextView txtRank;
    @BindView(R.id.txtUserName) TextView txtUserName;
    @BindView(R.id.txtBravoOrReview) TextView txtBravoOrReview;
    @BindView(R.id.appBar) AppBarLayout appBar;
    @BindView(R.id.rvLeaderBoardItem) RecyclerView rvLeaderBoardItem;
    @BindView(R.id.pbar_loadmore) ProgressBar pbarLoadmore;
    @BindView(R.id.pbar) ProgressBar pbar;
    private Unbinder unbinder;
    /**
     * The current sort label and period. sort_type keeps the label exactly as chosen (for example
     * "BUZZ") and is lowercased only when a request is sent. Ignoring case, both defaults match
     * the first entries of sortType and rankPeriod.
     */
    public String sort_type = "buzz", period = "all";
    /**
     * The checked item of the top filter dialog. -1 means no item starts checked, and nothing in
     * this class changes it.
     */
    int selectedFilter = -1;
    private List<PaginatedData> paginatedDataList = new ArrayList<>();
    private LeaderboardAdapter leaderboardAdapter;
    private RecyclerView.LayoutManager rLayoutManager;
    private ApiManager apiManager;
    private Context mContext;
    private Activity mActivity;
    /**
     * Index into sortType of the last chosen sort, so the sort dialog reopens with that choice
     * checked; selectedRankPeriod does the same for rankPeriod.
     */
    private int selectedSort = 0;
    private String[] sortType = { "BUZZ", "Posts", "Reach", "Followers" };
    private String[] rankPeriod = { "All", "Daily", "Weekly", "Monthly" };
    /**
     * Empty for a plain ranking. The third filter option sets it to "country", and the sort and
     * period dialogs clear it again.
     */
    private String country_by = "";
    private int selectedRankPeriod = 0;
    /**
     * How close to the end of the list the next page is requested. If EndlessScroll reports 20
     * items, the request fires once position 19 is the last visible one, since 19 + 1 >= 20.
     */
    private int visibleThreshold = 1;
    /**
     * Starts true so scrolling cannot request more before the first reply arrives. callSuccess
     * sets it false only while more pages remain.
     */
    private boolean last_page = true;
    /**
     * True while a page request is in flight, so only one request is outstanding at a time.
     */
    private boolean loading = false;
    /**
     * Set when the filter changes while a request is in flight. That response is dropped and the
     * first page of the new filter is requested instead.
     */
    private boolean filterChanged = false;
    /**
     * The page to request next. It is advanced after each page that is not the last, so after the
     * last page it still holds that page's number.
     */
    private int pagenumber = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leaderboard_actvitity);
        // Binding must come after setContentView and before any bound field is used below.
        unbinder = ButterKnife.bind(this);
        // The dialogs are built on mActivity, since a dialog needs an activity window. The layout
        // manager and ApiManager get the application context.
        mContext = getApplicationContext();
        mActivity = this;
        apiManager = new ApiManager(this, mContext);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        rvLeaderBoardItem.setLayoutManager(layoutManager);
        // paginatedDataList is handed to the adapter here. callSuccess later fills it and
        // applyFilterCall clears it, and each change is followed by notifyDataSetChanged.
        leaderboardAdapter = new LeaderboardAdapter(mActivity, mContext, paginatedDataList);
        rvLeaderBoardItem.setAdapter(leaderboardAdapter);
        rvLeaderBoardItem.addOnScrollListener(new EndlessScroll(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemscount) {
                rLayoutManager = layoutManager;
                int lastVisibleItemPosition =
                    ((LinearLayoutManager) rLayoutManager).findLastVisibleItemPosition();
                // The loading and last_page guards and the position check must pass. The scroll
                // callback can fire again before a response arrives, so no request is made while
                // one is in flight.
                if (!loading && !last_page &&
                    (lastVisibleItemPosition + visibleThreshold >= totalItemscount)) {
                    // Shows the small bottom spinner. callSuccess, callError and hideProgress hide
                    // it again.
                    pbarLoadmore.setVisibility(View.VISIBLE);
                    // pagenumber was already moved to the next page by the previous callSuccess.
                    leaderBoardCall(pagenumber, sort_type.toLowerCase(), period);
                }
            }
        });
        // Requests the first page with the default sort and period. loading is set inside
        // leaderBoardCall, so a scroll before the reply cannot start a second request.
        leaderBoardCall(1, sort_type.toLowerCase(), period);

        imgFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainFilterDialog();
            }
        });
        imgHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Restarts the list from page 1 after a filter change. last_page is set first so the scroll
     * listener cannot fetch a page of the old filter while the list is empty. If a request is
     * already out, its reply belongs to the old filter, so the new request waits on filterChanged
     * and is sent by callSuccess or callError.
     */
    private void applyFilterCall() {
        last_page = true;
        pagenumber = 1;
        paginatedDataList.clear();
        leaderboardAdapter.notifyDataSetChanged();
        pbar.setVisibility(View.VISIBLE);
        if (loading) {
            filterChanged = true;
        } else {
            leaderBoardCall(pagenumber, sort_type.toLowerCase(), period);
        }
    }

    /**
     * Shows a bottom-anchored dialog with two radio buttons, labelled with sort and filter, under
     * the given header. Picking one opens the sort or period dialog and then dismisses this one.
     */
    private void sortAndFilterDialog(String header, String sort, String filter) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_sorting_filter, null);
        RadioGroup sortingFilterradioGroup =
            (RadioGroup) view.findViewById(R.id.rdGrpSortingFilter);
        RadioButton rdBtnSortingFilterFirst =
            (RadioButton) view.findViewById(R.id.rdBtnSortingFilterFirst);
        RadioButton rdBtnSortingFilterSecond =
            (RadioButton) view.findViewById(R.id.rdBtnSortingFilterSecond);
        rdBtnSortingFilterFirst.setText(sort);
        rdBtnSortingFilterSecond.setText(filter);
        TextView txtHeding = (TextView) view.findViewById(R.id.txtHeding);
        txtHeding.setVisibility(View.VISIBLE);
        txtHeding.setText(header);
        ImageView imgSortingFilter = (ImageView) view.findViewById(R.id.imgSortingFilter);
        imgSortingFilter.setImageDrawable(getResources().getDrawable(R.drawable.ic_sorting));
        Dialog dialog = new Dialog(mActivity, R.style.DialogAnimation);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
        sortingFilterradioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                int selectedId = radioGroup.getCheckedRadioButtonId();
                View radioButton = radioGroup.findViewById(selectedId);
                int idx = radioGroup.indexOfChild(radioButton);
                RadioButton r = (RadioButton) radioGroup.getChildAt(idx);
                r.setChecked(true);
                String selectedtext = r.getText().toString();
                // The button's text is compared with both labels, ignoring case. If the two labels
                // are equal, the sort branch wins.
                if (selectedtext.equalsIgnoreCase(sort)) {
                    mainSortDialog();
                } else if (selectedtext.equalsIgnoreCase(filter)) {
                    mainPeriodDialog();
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Clears both flags so the next scroll or filter change can send a request. A filter change
     * deferred during the failed request is dropped, not retried.
     */
    @Override
    public void noInternetError() {
        loading = false;
        filterChanged = false;
    }

    /**
     * Marks a request as in flight and sends it. The sort is lowercased with an en-US locale so
     * the value sent does not depend on the device language; "BUZZ" becomes "buzz". The sort_type
     * parameter hides the field of the same name, while country_by is read from the field.
     */
    public void leaderBoardCall(int page, String sort_type, String period) {
        // the server names the "photos" sort "images"
        loading = true;
        apiManager.leaderBoardCall(
            page, sort_type.toLowerCase(new Locale("en", "US")).replace("photos", "images"), period,
            country_by);
    }

    /**
     * Left empty. The spinners are made visible by the scroll listener and by applyFilterCall
     * instead.
     */
    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
        pbarLoadmore.setVisibility(View.GONE);
        pbar.setVisibility(View.GONE);
    }

    /**
     * Clears loading after a failed request. If a filter change is waiting, the first page of the
     * new filter is requested now and the full-screen spinner stays up. Otherwise both spinners
     * are hidden and pagenumber is left as it was, so the next load-more asks for the same page.
     */
    @Override
    public void callError(String error) {
        loading = false;
        if (filterChanged) {
            filterChanged = false;
            // pagenumber is 1 here, because only applyFilterCall sets filterChanged and it resets
            // the page first.
            leaderBoardCall(pagenumber, sort_type.toLowerCase(), period);
            return;
        }
        pbarLoadmore.setVisibility(View.GONE);
        pbar.setVisibility(View.GONE);
    }

    @Override
    public boolean isConnectedToInternet() {
        return Utility.isConnectedToInternet(mContext);
    }

    /**
     * Applies one page of results. Nothing changes to the list, header or paging when main is
     * null, when its status is not "OK" in any case, or when it has no data.
     */
    @Override
    public void callSuccess(Main main) {
        loading = false;
        if (filterChanged) {
            filterChanged = false;
            leaderBoardCall(pagenumber, sort_type.toLowerCase(), period);
            return;
        }
        pbar.setVisibility(View.GONE);
        pbarLoadmore.setVisibility(View.GONE);
        if (main != null) {
            if (main.getStatus().equalsIgnoreCase("OK")) {
                Data data = main.getData();
                if (data != null) {
                    // An empty page adds no rows, but the header and paging below are still
                    // updated.
                    if (data.getPaginatedData().size() > 0) {
                        paginatedDataList.addAll(data.getPaginatedData());
                        leaderboardAdapter.notifyDataSetChanged();
                    }
                    CurrentUser currentUser = data.getCurrentUser();
                    // The header and the paging update both sit inside this check. A reply without
                    // a current user therefore neither advances pagenumber nor changes last_page.
                    if (currentUser != null) {
                        txtLabel.setText(sort_type);
                        if (currentUser.getUserImage() != null) {
                            Picasso.get()
                                .load(currentUser.getUserImage())
                                .placeholder(R.drawable.profile_placeholder200x200)
                                .into(imgProfie);
                        }

                        txtMainUser.setText(currentUser.getDisplayName());
                        // The score shown depends on the sort label, compared ignoring case.
                        // sortType offers BUZZ, Posts, Reach and Followers; a label matched by no
                        // branch, such as Posts, shows the reviews total.
                        if (sort_type.equalsIgnoreCase("buzz")) {
                            if (currentUser.getBalance() != null) {
                                txtLeaderboardAmt.setText(currentUser.getBalance());
                            }
                        } else if (sort_type.equalsIgnoreCase("Photos")) {
                            if (currentUser.getUser_total_images() != null) {
                                txtLeaderboardAmt.setText(currentUser.getUser_total_images() + "");
                            }
                        } else if (sort_type.equalsIgnoreCase("Comments")) {
                            if (currentUser.getTotalComments() != null) {
                                txtLeaderboardAmt.setText(currentUser.getTotalComments() + "");
                            }
                        } else if (sort_type.equalsIgnoreCase("Votes")) {
                            if (currentUser.getTotalVotes() != null) {
                                txtLeaderboardAmt.setText(currentUser.getTotalVotes() + "");
                            }
                        } else if (sort_type.equalsIgnoreCase("reach")) {
                            if (currentUser.getTotal_reach() != null) {
                                txtLeaderboardAmt.setText(currentUser.getTotal_reach() + "");
                            }
                        } else if (sort_type.equalsIgnoreCase("followers")) {
                            if (currentUser.getTotal_followers() != null) {
                                txtLeaderboardAmt.setText(currentUser.getTotal_followers() + "");
                            }
                        } else {
                            if (currentUser.getTotalReviews() != null) {
                                txtLeaderboardAmt.setText(currentUser.getTotalReviews() + "");
                            }
                        }
                        if (currentUser.getLeaderboardRank() != null) {
                            // The rank string is parsed as HTML, so any markup in it is rendered
                            // as formatting.
                            txtYourRank.setText(Html.fromHtml(currentUser.getLeaderboardRank()));
                        }
                        // Compares the page just loaded with the server's page count. With 3
                        // pages: after page 1, pagenumber becomes 2 and last_page is false; after
                        // page 3, 3 == 3 sets last_page true and pagenumber stays 3. A missing
                        // total counts as more pages to come.
                        if (data.getTotalPages() != null &&
                            data.getTotalPages().intValue() == pagenumber) {
                            last_page = true;
                        } else {
                            pagenumber++;
                            last_page = false;
                        }
                    }
                }
            }
        }
    }

    /**
     * The top filter menu. Sort By and Rank Period open their own dialogs. Any other item switches
     * to ranking by country, keeps the current sort and period, and reloads at once.
     */
    public void mainFilterDialog() {
        String[] items = {
            "Sort By",
            "Rank Period",
            "Rank by Country"
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.MyAlertDialogStyle2);
        builder.setTitle(Html.fromHtml("<font color='" +
            getResources().getString(R.string.primary_color) + "'>" +
            getResources().getString(R.string.filter) + "</font>"));
         builder.setSingleChoiceItems(items, selectedFilter,
            new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (which == 0) {
                        mainSortDialog();
                    } else if (which == 1) {
                        mainPeriodDialog();
                    } else {
                        country_by = "country";
                        applyFilterCall();
                    }
                }
            });
        builder.setNegativeButton(getResources().getString(R.string.cancel),
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Lets the user pick the rank period. The label is lowercased for the request, so "Weekly"
     * becomes "weekly". Any pick, even the one already checked, clears ranking by country and
     * reloads from page 1, while Cancel changes nothing.
     */
    public void mainPeriodDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.MyAlertDialogStyle2);
        builder.setTitle(Html.fromHtml("<font color='" +
            getResources().getString(R.string.primary_color) + "'>" +
            "Rank Period" + "</font>"));
        builder.setSingleChoiceItems(rankPeriod, selectedRankPeriod,
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The checked position is read from the list and kept, so the dialog reopens
                    // with it checked.
                    selectedRankPeriod = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                    period = rankPeriod[selectedRankPeriod].toLowerCase();
                    country_by = "";
                    dialog.dismiss();
                    applyFilterCall();
                }
            });
        builder.setNegativeButton(getResources().getString(R.string.cancel),
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Follows the same flow as mainPeriodDialog, but for the sort. The chosen label is stored as
     * it is, shown in txtBravoOrReview, and lowercased only when sent.
     */
    public void mainSortDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.MyAlertDialogStyle2);
        builder.setTitle(Html.fromHtml("<font color='" +
            getResources().getString(R.string.primary_color) + "'>" +
            getResources().getString(R.string.sort_by) + "</font>"));
        builder.setSingleChoiceItems(sortType, selectedSort,
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    selectedSort = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                    sort_type = sortType[selectedSort];
                    country_by = "";
                    txtBravoOrReview.setText(sort_type);
                    dialog.dismiss();
                    applyFilterCall();
                }
            });
        builder.setNegativeButton(getResources().getString(R.string.cancel),
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
        AlertDialog alert = builder.create();
        alert.show();
    }
}
