/*
 * Shows a full-screen, swipeable series of instruction pages built from a JSON list kept in app
 * preferences, with a dot indicator following the page. onCreate loads the list through
 * setInstructionList, hands it to the pager adapter, and wires the next arrow, the skip label and
 * the page listener, all of which share currentPosition. Every way out (the back key, skip, or
 * next on the last page) goes through onBackPressed. That method returns to HomeActivity with
 * CLEAR_TOP unless the screen was opened with a from extra of setting.
 */
package app.com.rebuzz.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import app.com.rebuzz.R;
import app.com.rebuzz.model.Instruction;
import app.com.rebuzz.utility.ReBuzzPrefereance;
import app.com.rebuzz.viewpageradapter.BordingImageAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.matthewtamlin.sliding_intro_screen_library.indicators.DotIndicator;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class OnBoardingScreen extends AppCompatActivity {

    @BindView(R.id.txtSkip)
    TextView txtSkip;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.imgNext)
    ImageView imgNext;

    @BindView(R.id.circleIndicator)
    DotIndicator circleIndicator;

    /**
     * Set in onCreate before setInstructionList runs, because that method reads from it.
     */
    ReBuzzPrefereance preferences;
    private Activity mActivity;
    private Context mContext;
    /**
     * Index of the page on screen; onPageSelected keeps it in step with swipes, and the next arrow
     * moves it forward.
     */
    int currentPosition = 0;

    private List<Instruction> instructionList = new ArrayList<>();

    /**
     * Launch source taken from the intent extras. It stays empty when absent, and an empty value
     * makes leaving the screen open HomeActivity.
     */
    private String from = "";

    private void setInstructionList() {
        Gson gson = new Gson();
        String json = preferences.getStringValue(preferences.PREF_BOARDING_ARRAY, "");
        if (json != null && !json.equals("")) {
            // A TypeToken is needed so Gson knows the element type of the list, which erasure
            // would otherwise lose. An empty or missing preference leaves the list empty.
            Type listType = new TypeToken<List<Instruction>>() {
            }.getType();
            instructionList.addAll((List<Instruction>) gson.fromJson(json, listType));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (!from.equalsIgnoreCase("setting")) {
            Intent intent = new Intent(mContext, HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                , WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_onboarding);

        // Binding must follow setContentView so that the annotated views already exist in the
        // layout.
        ButterKnife.bind(this);

        mContext = this;
        mActivity = this;

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            from = bundle.getString("from", "");
        }

        preferences = ReBuzzPrefereance.getInstance(mContext);

        setInstructionList();

        if (instructionList.size() == 0) {
            onBackPressed();
            finish();
        }

        final BordingImageAdapter adapter = new BordingImageAdapter(this, instructionList);
        viewPager.setAdapter(adapter);
        // The indicator gets one dot per adapter page.
        circleIndicator.setNumberOfItems(adapter.getCount());

        imgNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With 3 pages the last index is 2, so pressing next while currentPosition is 2
                // leaves the screen. Otherwise the pager moves one page on, and onPageSelected
                // then stores the same index again.
                if ((adapter.getCount() - 1) == currentPosition) {
                    onBackPressed();
                } else {
                    viewPager.setCurrentItem(++currentPosition);
                }
            }
        });
        txtSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                currentPosition = i;
                circleIndicator.setSelectedItem(i, true);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }
}
