/*
 * Lists hashtags with their image, name, initial letter, buzz count and a follow toggle. Tapping
 * the header opens TagDetailActivity for the tag. Tapping the follow area sends a follow or
 * unfollow request through DataManager.tagFollowUnFollow. On an ok reply it flips the button with
 * setTagFollowBtnColor and stores the new state in the PaginatedData entry. The button label acts
 * as the live state, since the request action is chosen from it and setTagFollowBtnColor flips it.
 * selectedItems flips a position on each successful reply, so it holds the positions toggled an
 * odd number of times.
 */
package app.com.rebuzz.recyclerviewadapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.com.rebuzz.R;
import app.com.rebuzz.activity.TagDetailActivity;
import app.com.rebuzz.activity.UserPrivateKeyActivity;
import app.com.rebuzz.apiservice.CallbackConfirmation;
import app.com.rebuzz.apiservice.DataManager;
import app.com.rebuzz.controls.CircleImageView;
import app.com.rebuzz.model.Main;
import app.com.rebuzz.model.PaginatedData;
import app.com.rebuzz.utility.ReBuzzPrefereance;
import app.com.rebuzz.utility.Utility;

import com.squareup.picasso.Picasso;

import java.util.List;

public class TagFollowAdapter extends RecyclerView.Adapter<TagFollowAdapter.VHItem> {

    List<PaginatedData> paginatedDataList;

    private LayoutInflater mInflater;
    Context mContext;
    Activity mActivity;

    /**
     * tagId and actionFollow are shared by every row's listeners and are overwritten on each tap.
     */
    int tagId = 0;
    String actionFollow = "";

    private ReBuzzPrefereance reBuzzPrefereance;
    DataManager dataManager;
    /**
     * Maps an adapter position to true; a position that is absent counts as unselected.
     */
    SparseBooleanArray selectedItems;
    
    public class VHItem extends RecyclerView.ViewHolder {
        private CircleImageView imgTag;
        private TextView txtTagName, txtTotalBuzz, txtHashtagName;
        private RelativeLayout relTagHeader;
        ProgressBar followProgress;
        Button btnFollowTag;
        RelativeLayout relFollow;

        public VHItem(@NonNull View itemView) {
            super(itemView);
            imgTag = itemView.findViewById(R.id.imgTag);
            txtTagName = itemView.findViewById(R.id.txtTagName);
            txtTotalBuzz = itemView.findViewById(R.id.txtTotalBuzz);
            txtHashtagName = itemView.findViewById(R.id.txtHashtagName);
            relTagHeader = itemView.findViewById(R.id.relTagHeader);
            followProgress = itemView.findViewById(R.id.followProgress);
            followProgress.setVisibility(View.GONE);
            btnFollowTag = itemView.findViewById(R.id.btnFollow);
            relFollow=itemView.findViewById(R.id.relFollow);
            // hideFollowBtn is read from the adapter when each holder is created, so it sets the
            // follow area's visibility for every row.
            if(hideFollowBtn)
                relFollow.setVisibility(View.GONE);
            else
                relFollow.setVisibility(View.VISIBLE);

            // The spinner tint is set here and changed again by setTagFollowBtnColor to match the
            // button state.
            followProgress.getIndeterminateDrawable().setColorFilter(Color.parseColor("#2A2B2C"), PorterDuff.Mode.MULTIPLY);

        }

    }

    /**
     * Flips the row by its current label. If the trimmed text equals Following, ignoring case, it
     * turns to Follow with the wallet selector background and primary text colour. Any other text
     * turns to Following with the follow selector and accent colour. Either way the follow area is
     * re-enabled and the spinner hidden.
     */
    final void setTagFollowBtnColor(VHItem holder){
        if (holder.btnFollowTag.getText().toString().trim().equalsIgnoreCase("Following")) {
            holder.btnFollowTag.setText("Follow");
            holder.relFollow.setBackground(mContext.getResources().getDrawable(R.drawable.btn_wallet_selector));
            holder.btnFollowTag.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
            holder.followProgress.getIndeterminateDrawable().setColorFilter(Color.parseColor("#2A2B2C"), PorterDuff.Mode.MULTIPLY);
        } else {
            holder.btnFollowTag.setText("Following");
            holder.relFollow.setBackground(mContext.getResources().getDrawable(R.drawable.btn_new_follow_selector));
            holder.btnFollowTag.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
            holder.followProgress.getIndeterminateDrawable().setColorFilter(Color.parseColor("#05FFCC"), PorterDuff.Mode.MULTIPLY);
        }
        holder.relFollow.setEnabled(true);
        holder.followProgress.setVisibility(View.GONE);
    }
    

    /**
     * This leaves hideFollowBtn at its false default, so the follow area shows.
     */
    public TagFollowAdapter(Context context, Activity activity,
                            List<PaginatedData> paginatedDataList) {
        this.mContext = context;
        this.mActivity = activity;
        this.paginatedDataList = paginatedDataList;
        this.reBuzzPrefereance = ReBuzzPrefereance.getInstance(context);
        this.dataManager = DataManager.getInstance(context);
        this.selectedItems = new SparseBooleanArray();

    }

    /**
     * Field initializers, including hideFollowBtn = false below, run before a constructor body, so
     * the value set here is the one holders read.
     */
    public TagFollowAdapter(Context context, Activity activity,
                            List<PaginatedData> paginatedDataList, boolean hideFollowBtn) {
        this.mContext = context;
        this.mActivity = activity;
        this.paginatedDataList = paginatedDataList;
        this.reBuzzPrefereance = ReBuzzPrefereance.getInstance(context);
        this.dataManager = DataManager.getInstance(context);
        this.hideFollowBtn=hideFollowBtn;
        this.selectedItems = new SparseBooleanArray();

    }

    @Override
    public int getItemCount() {
        return paginatedDataList.size();
    }

    // get selected item count
    public int getSelectedItemCount() {
        // Counts the positions currently stored as true.
        return selectedItems.size();
    }

    /**
     * Each call flips the position: a stored position is deleted, and an absent one is put as
     * true.
     */
    public void toggleSelection(int pos) {
        if (selectedItems.get(pos, false)) {
            selectedItems.delete(pos);
        } else {
            selectedItems.put(pos, true);
        }
    }

    private boolean hideFollowBtn = false;

    @SuppressLint("DefaultLocale")
    @Override
    public void onBindViewHolder(@NonNull VHItem holder, int position) {

        final PaginatedData paginatedData = paginatedDataList.get(position);

        if(paginatedData != null) {


                if(paginatedData.getTagImage() != null && !paginatedData.getTagImage().equals("")){
                    Picasso.get()
                            .load(paginatedData.getTagImage())
                            .placeholder(R.drawable.profile_placeholder200x200)
                            .into(holder.imgTag);
                }else{
                    Picasso.get()
                            .load(R.drawable.profile_placeholder200x200)
                            .into(holder.imgTag);
                }

                if(paginatedData.getTagName() != null && !paginatedData.getTagName().equals("")){
                    String tagName = paginatedData.getTagName();
                    holder.txtTagName.setText(tagName);

                    // A two-character name shows its second character as the initial, any other
                    // length its first: #k gives K and music gives M.
                    if(tagName.length() == 2 ){
                        holder.txtHashtagName.setText(String.valueOf(tagName.charAt(1)).toUpperCase());
                    }else{
                        holder.txtHashtagName.setText(String.valueOf(tagName.charAt(0)).toUpperCase());
                    }
                }else{
                    holder.txtTagName.setText("");
                }


                String strBuzz = "";
                // Null and 0 both show 0 Buzz, and a count of 1 uses the singular. Larger counts
                // show Buzzes after the count as formatted by Utility.formatInt.
                if(paginatedData.getTotalBuzz() != null && paginatedData.getTotalBuzz() != 0){
                    if(paginatedData.getTotalBuzz() == 1){
                        strBuzz = "Buzz";
                    }else{
                        strBuzz = "Buzzes";
                    }

                    holder.txtTotalBuzz.setText(String.format("%s %s",
                            Utility.formatInt(paginatedData.getTotalBuzz()), strBuzz));
                }else{
                    holder.txtTotalBuzz.setText("0 Buzz");
                }

                // The first label and colours come from isTagFollow on each bind; later taps flip
                // the label in place through setTagFollowBtnColor.
                if (paginatedData.isTagFollow()) {
                    holder.btnFollowTag.setText("Following");
                    holder.relFollow.setBackground(mContext.getResources().getDrawable(R.drawable.btn_new_follow_selector));
                    holder.btnFollowTag.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
                } else {
                    holder.btnFollowTag.setText("Follow");
                    holder.relFollow.setBackground(mContext.getResources().getDrawable(R.drawable.btn_wallet_selector));
                    holder.btnFollowTag.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
                }

                holder.relTagHeader.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A null or 0 tag id blocks the navigation. TagDetailActivity receives the
                        // tag name under keyword, not the id.
                        tagId = 0;
                        if(paginatedData.getTagId() != null && paginatedData.getTagId() != 0){
                            tagId = paginatedData.getTagId();
                        }

                        if(tagId != 0){
                            Intent intent = new Intent(mActivity, TagDetailActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("keyword", paginatedData.getTagName());
                            mActivity.startActivity(intent);
                        }
                    }
                });

                holder.relFollow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // When Utility.openPrivateKeyActivity returns true, no request is sent and
                        // UserPrivateKeyActivity opens instead.
                        if(!Utility.openPrivateKeyActivity(mContext)) {
                            tagId = 0;
                            if (paginatedData.getTagId() != null && paginatedData.getTagId() != 0) {
                                tagId = paginatedData.getTagId();
                            }

                            // The action comes from the label with an exact, case-sensitive match
                            // on Follow; any other text sends unfollow.
                            if (holder.btnFollowTag.getText().toString().equals("Follow")) {
                                actionFollow = "follow";
                            } else {
                                actionFollow = "unfollow";
                            }

                            // Disabled while the request runs so that repeated taps send no
                            // duplicate requests. Every reply or error re-enables it.
                            holder.relFollow.setEnabled(false);
                            holder.followProgress.setVisibility(View.VISIBLE);

                            // Kept in a final local because actionFollow is shared, and a tap on
                            // another row before this reply arrives would overwrite it.
                            final String action = actionFollow;
                            dataManager.tagFollowUnFollow(String.valueOf(tagId), actionFollow, new CallbackConfirmation() {
                                @Override
                                public void onError(String error) {
                                    Utility.myLog("onError : ", error);
                                    // On an error the label and the model stay as they were; only
                                    // the follow area is unlocked again.
                                    holder.relFollow.setEnabled(true);
                                    holder.followProgress.setVisibility(View.GONE);
                                }

                                @Override
                                public void onSuccess(Main main) {
                                    // The follow area is unlocked before the status is checked, so
                                    // a reply that is not ok still frees it.
                                    holder.relFollow.setEnabled(true);
                                    holder.followProgress.setVisibility(View.GONE);
                                    if (main != null) {
                                        if (main.getStatus() != null && main.getStatus().equalsIgnoreCase("ok")) {
                                            if (main.getData() != null) {
                                                toggleSelection(position);
                                                // The entry's index is looked up again because the
                                                // list may have changed while the request ran. If
                                                // this holder still shows that entry, the label is
                                                // flipped directly. If the holder now shows another
                                                // row, the entry's own row is asked to rebind. An
                                                // entry no longer in the list touches no view.
                                                int current = paginatedDataList.indexOf(paginatedData);
                                                if (current >= 0 && holder.getAdapterPosition() == current) {
                                                    setTagFollowBtnColor(holder);
                                                } else if (current >= 0) {
                                                    notifyItemChanged(current);
                                                }

                                                // The model takes the action that was sent, so a
                                                // later rebind shows the new follow state.
                                                if (action.equals("follow")) {
                                                    paginatedData.setTagFollow(true);
                                                } else {
                                                    paginatedData.setTagFollow(false);
                                                }

                                                // The entry is written back at the position captured
                                                // at bind time.
                                                paginatedDataList.set(position, paginatedData);
                                            }
                                        }
                                    }
                                }
                            });
                        }else{
                            Intent intent=new Intent(mActivity, UserPrivateKeyActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                        }

                    }
                });



        }

    }

    @NonNull
    @Override
    public VHItem onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The inflater is fetched from the context each time a holder is created.
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mInflater.inflate(R.layout.item_tags, parent, false);
        return new VHItem(view);
    }
}
