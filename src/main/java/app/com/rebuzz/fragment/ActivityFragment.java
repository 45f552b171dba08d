/*
 * Shows a tabbed pager of child pages plus a menu icon that opens a bottom dialog for picking one
 * of three trending options. onCreate stores the host activity and reads the arguments;
 * onCreateView inflates the layout, binds views with ButterKnife, links the pager to the tabs and
 * attaches the icon's click handler; onDestroyView releases the bindings. The last chosen option
 * lives in selectedFilter, which pre-checks the matching radio button when the dialog reopens and
 * picks the icon's drawable. The dialog needs activity from onCreate and the bound imgMenuItem.
 */
package app.com.rebuzz.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.com.rebuzz.R;
import app.com.rebuzz.viewpageradapter.ActivityViewPagerAdaper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;

public class ActivityFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    @BindView(R.id.imgMenuItem)
    ImageView imgMenuItem;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tabsActivity)
    TabLayout tabsActivity;
    @BindView(R.id.activityViewpager)
    ViewPager activityViewpager;


    private ActivityViewPagerAdaper mActivityViewPagerAdaper;
    /**
     * Holds the label of the last option picked in the dialog and is matched case-insensitively
     * against the option labels.
     */
    String selectedFilter="";

    Activity activity;

    private Unbinder unbinder;

    private void init(View itemView) {
        // The child fragment manager is used because the pages are nested inside this fragment.
        mActivityViewPagerAdaper = new ActivityViewPagerAdaper(getChildFragmentManager());
        activityViewpager.setAdapter(mActivityViewPagerAdaper);
        // Builds the tabs from the adapter's pages and keeps the selected tab and the visible page
        // in step.
        tabsActivity.setupWithViewPager(activityViewpager);
    }

    /**
     * Both strings go into the arguments bundle, from which onCreate reads them back.
     */
    public static ActivityFragment newInstance(String param1, String param2) {
        ActivityFragment fragment = new ActivityFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    private void sortAndFilterDialog(String filterTitle, String firstFilter, String secondFilter,
                                     String thirdFilter) {
        // Inflated without a parent because the view becomes the dialog's content.
        View customView = LayoutInflater.from(activity).inflate(R.layout.dialog_sorting_filter, null);
        RadioGroup rdGrpSortingFilter = customView.findViewById(R.id.rdGrpSortingFilter);
        RadioButton rdBtnSortingFilterFirst = customView.findViewById(R.id.rdBtnSortingFilterFirst);
        RadioButton rdBtnSortingFilterSecond = customView.findViewById(R.id.rdBtnSortingFilterSecond);
        RadioButton rdBtnSortingFilterThird = customView.findViewById(R.id.rdBtnSortingFilterThird);
        rdBtnSortingFilterThird.setVisibility(View.VISIBLE);
        rdBtnSortingFilterFirst.setText(firstFilter);
        rdBtnSortingFilterSecond.setText(secondFilter);
        rdBtnSortingFilterThird.setText(thirdFilter);
        TextView txtHeding = customView.findViewById(R.id.txtHeding);
        txtHeding.setVisibility(View.VISIBLE);
        txtHeding.setText(filterTitle);
        ImageView imgSortingFilter = customView.findViewById(R.id.imgSortingFilter);
        imgSortingFilter.setImageDrawable(getResources().getDrawable(R.drawable.ic_sorting));

        // The first label that matches wins, so with selectedFilter "ReBuzzes" only the second
        // button starts checked.
        if (selectedFilter.equalsIgnoreCase(firstFilter))
            rdBtnSortingFilterFirst.setChecked(true);
        else if (selectedFilter.equalsIgnoreCase(secondFilter))
            rdBtnSortingFilterSecond.setChecked(true);
        else if (selectedFilter.equalsIgnoreCase(thirdFilter))
            rdBtnSortingFilterThird.setChecked(true);

        final Dialog dialog = new Dialog(activity, R.style.DialogAnimation);
        dialog.setContentView(customView);
        dialog.setCancelable(true);
        // Full width, content height and bottom gravity make the dialog sit along the bottom of
        // the screen.
        if (dialog.getWindow() != null)
        {
            dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        dialog.show();
        // The listener is attached only after the pre-check above, so that setChecked call does
        // not pick an option or dismiss the dialog.
        rdGrpSortingFilter.setOnCheckedChangeListener((radioGroup, i) -> {
            // Turns the checked id into a child index and back into a button, which works only
            // while the radio buttons are direct children of the group.
            int position = radioGroup.indexOfChild(radioGroup.findViewById(radioGroup.getCheckedRadioButtonId()));
            RadioButton radioButton= (RadioButton) radioGroup.getChildAt(position);
            radioButton.setChecked(true);
            // The button's label decides the result: tapping "Like" stores "Like" and shows the
            // trending_like drawable. The dialog is dismissed even if no label matches.
            String selectdOrderBy = radioButton.getText().toString();
            if (selectdOrderBy.equalsIgnoreCase(firstFilter)){
                selectedFilter = selectdOrderBy;
                imgMenuItem.setImageDrawable(getResources().getDrawable(R.drawable.buzz_trending));
            }else if (selectdOrderBy.equalsIgnoreCase(secondFilter)){
                selectedFilter = selectdOrderBy;
                imgMenuItem.setImageDrawable(getResources().getDrawable(R.drawable.rebuzz_trending));
            }else if (selectdOrderBy.equalsIgnoreCase(thirdFilter)){
                selectedFilter = selectdOrderBy;
                imgMenuItem.setImageDrawable(getResources().getDrawable(R.drawable.trending_like));
            }
            dialog.dismiss();
        });
    }

    public ActivityFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        getContext();
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View itemView=inflater.inflate(R.layout.fragment_activity, container, false);
        // Binding must come before init and the click listener, since both use the bound fields.
        unbinder = ButterKnife.bind(this,itemView);

        init(itemView);

        imgMenuItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // These labels are also the values selectedFilter can hold, so they drive both the
                // pre-check and the icon choice.
                sortAndFilterDialog("Trending By","Buzzes","ReBuzzes","Like");

            }
        });
        return itemView;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding releases the bound views of the destroyed layout, and setting the field to
        // null keeps a second call from unbinding again.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }

    }

}
