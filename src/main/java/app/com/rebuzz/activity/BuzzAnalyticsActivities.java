/*
 * Shows analytics for one buzz. It reads the buzz id from the launching intent, asks the data
 * manager for that buzz's analytics, and fills a vertical container with one row per entry. The
 * progress bar is hidden whenever the callback fires. The no-data label is shown on an error, a
 * non-ok status or an empty list. ButterKnife binds the views right after the layout is set, and
 * the callback and the row building depend on those bound fields.
 */
package app.com.rebuzz.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.com.rebuzz.R;
import app.com.rebuzz.apiservice.CallbackConfirmation;
import app.com.rebuzz.apiservice.DataManager;
import app.com.rebuzz.model.Analytic;
import app.com.rebuzz.model.Data;
import app.com.rebuzz.model.Main;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

public class BuzzAnalyticsActivities extends AppCompatActivity {
    private static final String TAG = "BuzzAnalyticsActivities";
    /**
     * Stays 0 when the intent has no extras or no buzz_id entry, and that 0 is then sent in the
     * request as is.
     */
    private int buzzId;
    private Context mContext;
    private DataManager mDataManager;


    @BindView(R.id.imgHeaderHome)
    ImageView imgHeaderHome;
    @BindView(R.id.lin_buzz_analyitcd)
    LinearLayout linBuzzAnalyitcd;
    @BindView(R.id.pBar)
    ProgressBar pBar;
    @BindView(R.id.txt_no_data)
    TextView txt_no_data;


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        BuzzAnalyticsActivities.this.finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buzz_analytics_activities);
        // Must follow setContentView, because binding looks up the annotated ids in the layout
        // that was just set.
        ButterKnife.bind(this);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            buzzId = bundle.getInt("buzz_id", 0);
        }

        mContext = BuzzAnalyticsActivities.this;
        mDataManager = DataManager.getInstance(BuzzAnalyticsActivities.this);

        // The header image goes through the same back path, so a tap on it ends the screen like
        // the back key does.
        imgHeaderHome.setOnClickListener(view -> onBackPressed());
        getBuzzAnalyitics();
    }

    private void getBuzzAnalyitics() {
        mDataManager.getAnalytics(buzzId, new CallbackConfirmation() {
            @Override
            public void onError(String message) {
                pBar.setVisibility(View.GONE);
                txt_no_data.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(Main mainResponse) {
                pBar.setVisibility(View.GONE);
                // The status must equal "ok" ignoring case, so "OK" also counts as success; a null
                // response or a null status falls through to the no-data label.
                if (mainResponse != null && mainResponse.getStatus() != null && mainResponse.getStatus().equalsIgnoreCase("ok")) {
                    Data data = mainResponse.getData();
                    // An empty list is treated like a missing one, so rows are built only when
                    // there is at least one entry.
                    if(data!=null && data.getAnalytics()!=null &&data.getAnalytics().size()>0){
                        setAnayticsView(data.getAnalytics());
                    }else {
                        txt_no_data.setVisibility(View.VISIBLE);
                    }
                }else {
                    txt_no_data.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @SuppressLint("DefaultLocale")
    private void setAnayticsView(List<Analytic> analyticList) {
        // Clearing first stops rows from piling up if the container is filled more than once.
        linBuzzAnalyitcd.removeAllViews();
        if (analyticList != null) {
            for (int i = 0; i < analyticList.size(); i++) {
                Analytic analytic = analyticList.get(i);
                // Null entries are skipped, so a list of three with a null in the middle gives two
                // rows.
                if (analytic != null) {
                    View view = LayoutInflater.from(mContext).inflate(R.layout.buzz_analytics_item, null);
                    TextView txt_title = view.findViewById(R.id.txt_title);
                    TextView txt_count = view.findViewById(R.id.txt_count);
                    TextView txt_desc = view.findViewById(R.id.txt_desc);
                    txt_title.setText(analytic.getTitle());
                    // The count is printed as a plain decimal, for example 12 becomes "12", with
                    // digits that follow the default locale.
                    txt_count.setText(String.format("%d",analytic.getCount()));
                    txt_desc.setText(analytic.getSubTitle());
                    linBuzzAnalyitcd.addView(view);
                }
            }
        }
    }
}
