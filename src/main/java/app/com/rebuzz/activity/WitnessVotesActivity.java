/*
 * Lists the user's witness votes from DataManager in a RecyclerView and sends vote changes back to
 * it. onCreate binds the views, registers the activity on the default EventBus, and findViewById
 * wires the adapter to the shared witnessVotes list before requesting page 1. apiCall appends each
 * result to that list and updates an "n/30" count and the empty-state text. A
 * "refresh_witness_vote" bus event clears the list and reloads page 1. updateWitnessVote is
 * public, and both its outcomes close the adapter's witness progress dialog.
 */
package app.com.rebuzz.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.com.rebuzz.R;
import app.com.rebuzz.apiservice.CallbackConfirmation;
import app.com.rebuzz.apiservice.DataManager;
import app.com.rebuzz.model.Data;
import app.com.rebuzz.model.Main;
import app.com.rebuzz.model.PaginatedData;
import app.com.rebuzz.recyclerviewadapter.WitnessVoteListingAdapter;
import app.com.rebuzz.uploadnotification.MessageBusEvent;
import app.com.rebuzz.utility.Utility;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WitnessVotesActivity extends AppCompatActivity {
    Activity activity;
    Context context;
    WitnessVoteListingAdapter adapter;
    DataManager dataManager;

    /**
     * The adapter holds this same list, so it is changed in place (clear, addAll) followed by
     * notifyDataSetChanged; replacing the reference would leave the adapter showing stale data.
     */
    List<PaginatedData> witnessVotes = new ArrayList<>();

    @BindView(R.id.img_back)
    ImageView img_back;
    @BindView(R.id.txt_witness_count)
    public TextView txt_witness_count;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rv_winess_vote)
    RecyclerView rv_winess_vote;
    @BindView(R.id.pbar)
    ProgressBar pbar;
    @BindView(R.id.pbar_loadmore)
    ProgressBar pbar_loadmore;
    @BindView(R.id.txt_no_data)
    public TextView txt_no_data;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.witness_votes_activity);
        ButterKnife.bind(this);

        // EventBus throws when the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        context = this;
        activity = this;
        dataManager = DataManager.getInstance(this);

        findViewById();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops the bus from holding and calling into the destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageBusEvent event) {
        if (event.getmMessageString().equalsIgnoreCase("refresh_witness_vote")) {
            // apiCall only appends, so the list must be cleared first or the reloaded votes would
            // appear twice.
            witnessVotes.clear();
            adapter.notifyDataSetChanged();
            pbar.setVisibility(View.VISIBLE);
            apiCall(1);
        }
    }

    private void findViewById() {
        rv_winess_vote.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(context);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rv_winess_vote.setLayoutManager(new LinearLayoutManager(context));
        // The adapter receives the context, the activity and the shared list.
        adapter = new WitnessVoteListingAdapter(context, activity, witnessVotes);
        rv_winess_vote.setAdapter(adapter);
        rv_winess_vote.setNestedScrollingEnabled(false);

        // The first request is made only after the adapter exists, because the success callback
        // notifies it.
        apiCall(1);

        img_back.setOnClickListener(view -> {
            onBackPressed();
        });

    }

    private void apiCall(int pagenumber) {
        dataManager.getWitnessVotesList(pagenumber, new CallbackConfirmation() {
            @Override
            public void onSuccess(Main main) {
                if (main != null && main.getStatus().equalsIgnoreCase("Ok") && main.getData() != null) {
                    Data data = main.getData();
                    // An empty or missing page is handled like a failed status: the count reads
                    // "0/30" and the no-data text is shown.
                    if (data.getPaginatedData() != null && data.getPaginatedData().size() > 0) {
                        witnessVotes.addAll(data.getPaginatedData());
                        txt_no_data.setVisibility(View.GONE);
                        // The count is the list's total size, not this page's size; with 4 votes
                        // loaded it reads "4/30".
                        txt_witness_count.setText(witnessVotes.size() + "/30");
                        adapter.notifyDataSetChanged();
                    } else {
                        txt_witness_count.setText(0 + "/30");
                        txt_no_data.setVisibility(View.VISIBLE);
                    }
                } else {
                    txt_witness_count.setText(0 + "/30");
                    txt_no_data.setVisibility(View.VISIBLE);
                }
                // The main progress bar is hidden on every success branch.
                pbar.setVisibility(View.GONE);
            }

            @Override
            public void onError(String error) {
                // On error the count text keeps its previous value; only the no-data text is
                // shown.
                pbar.setVisibility(View.GONE);
                txt_no_data.setVisibility(View.VISIBLE);
            }
        });
    }

    public void updateWitnessVote(boolean vote, int witnessUserId) {
        // The vote flag and witness user id are forwarded unchanged; a non-empty infoToShow in an
        // "OK" reply is shown as a toast.
        dataManager.updateWitnessVote(vote, witnessUserId, new CallbackConfirmation() {
            @Override
            public void onSuccess(Main main) {
                if (main != null && main.getStatus().equalsIgnoreCase("OK")) {
                    if (main.getData() != null && main.getData().getInfoToShow() != null && !main.getData().getInfoToShow().equals("")) {
                        Utility.showToastWithContext(context, "" + main.getData().getInfoToShow(), Toast.LENGTH_SHORT);
                    }
                }

                // The adapter's dialog is closed whatever the status was, so it never stays open
                // after a reply.
                adapter.displayWitnessProgressDialog(false, "");
            }

            @Override
            public void onError(String error) {
                adapter.displayWitnessProgressDialog(false, "");
            }
        });
    }

}
