/*
 * Shows a row of stories with an add-story header at position 0, followed by one row per
 * PaginatedData entry. getItemViewType marks position 0 as TYPE_HEADER, and onCreateViewHolder
 * inflates a different layout for each type. The VHItem constructor looks up only the views of its
 * own type, so each bind branch must touch only those fields. Every item position is shifted by
 * one against the list: position p shows entry p - 1.
 */
package app.com.rebuzz.recyclerviewadapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.com.rebuzz.R;
import app.com.rebuzz.activity.HomeActivity;
import app.com.rebuzz.activity.ReBuzzPopupActivity;
import app.com.rebuzz.activity.StoryActivity;
import app.com.rebuzz.controls.CircleImageView;
import app.com.rebuzz.model.PaginatedData;
import app.com.rebuzz.utility.ReBuzzPrefereance;
import app.com.rebuzz.utility.Utility;

import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StoryAdapter extends RecyclerView.Adapter<StoryAdapter.VHItem> {

    private List<PaginatedData> paginatedDataList = new ArrayList<>();
    private static final String TAG = "StoryAdapter";

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    private Context mContext;
    LayoutInflater inflater;

    private ReBuzzPrefereance prefereance;
    Activity activity;

    /**
     * The list is stored as given, so addStoriesList appends to the caller's own list object. The
     * preference store is used only for the header's profile image.
     */
    StoryAdapter(Activity activity, Context context, List<PaginatedData> paginatedDataList){
        this.mContext =context;
        inflater = LayoutInflater.from(context);
        this.paginatedDataList = paginatedDataList;
        prefereance=ReBuzzPrefereance.getInstance(context);
        this.activity=activity;
        }



    @NonNull
    @Override
    public VHItem onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // add_story_item is the header layout, and story_item is used for every other position.
        if(viewType==TYPE_HEADER){
            View view = inflater.inflate(R.layout.add_story_item, parent, false);
            return new VHItem(view, viewType);
        }else
        {
            View view = inflater.inflate(R.layout.story_item, parent, false);
            return new VHItem(view, viewType);
        }




    }

    @Override
    public void onBindViewHolder(@NonNull StoryAdapter.VHItem holder, int position) {

        if(getItemViewType(position) == TYPE_HEADER) {
            String profileUrl=prefereance.getStringValue(prefereance.PREF_PROFILE_IMAGE_URL,"https://");
            Picasso.get().load(profileUrl).placeholder(R.drawable.profile_placeholder200x200).into(holder.userProfile);
            holder.linAddStory.setOnClickListener(view -> {
                // Taps do nothing unless the user is logged in. If Utility.openPrivateKeyActivity
                // returns false, the popup opens with from set to StoryAdapter. Otherwise
                // importmasterPassword is called, and only when the host is a HomeActivity.
                if(Utility.isLoggedIn(mContext)){
                    if(!Utility.openPrivateKeyActivity(mContext)){
                        Intent intent=new Intent(mContext, ReBuzzPopupActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("from","StoryAdapter");
                        mContext.startActivity(intent);
                    }else{
                        if(activity instanceof HomeActivity)
                            ((HomeActivity)activity).importmasterPassword();
                    }
                }
            });

        }
        else
        {
            // For example, with three stories getItemCount is 4 and position 3 binds list index 2.
            PaginatedData paginatedData = paginatedDataList.get(position - 1);

            if(paginatedData != null){

                if(paginatedData.getDisplayName() != null){
                     holder.txtStoryName.setText(Utility.decodeRawUrl(paginatedData.getDisplayName()));
                }

                if(paginatedData.getUserImage() != null && !paginatedData.getUserImage().equals("")){
                    Picasso.get().load(paginatedData.getUserImage()).placeholder(R.drawable.profile_placeholder200x200).into(holder.storyImage);
                    } else {
                    // Cancelling first stops a Picasso load still pending for this recycled view
                    // from replacing the placeholder later.
                    Picasso.get().cancelRequest(holder.storyImage);
                    holder.storyImage.setImageResource(R.drawable.profile_placeholder200x200);
                    }

                  // Entries with isDisplayCircle get the #05ffcc border and all others #D0D0D0.
                  // Both cases set a colour on every bind, so recycled views never keep the old
                  // one.
                  if(paginatedData.isDisplayCircle()) {
                      holder.storyImage.setBorderColor(Color.parseColor("#05ffcc"));
                  }
                  else
                      holder.storyImage.setBorderColor(Color.parseColor("#D0D0D0"));
                holder.linStory.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(mContext, StoryActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // The whole list is sent along with the tapped index, position - 1.
                            // The cast needs the list object to be Serializable at run time.
                            intent.putExtra(StoryActivity.STORY_LIST, (Serializable) paginatedDataList);
                            intent.putExtra(StoryActivity._POSITION, position - 1);
                            mContext.startActivity(intent);

                        }
                    });
            }
        }

    }

    @Override
    public int getItemCount() {
        // One extra slot holds the header, so an empty list still shows the add-story row.
        return paginatedDataList.size()+1;
    }

    public void addStoriesList(List<PaginatedData> paginatedDataList) {
        this.paginatedDataList.addAll(paginatedDataList);
        // This rebinds every row, the header included.
        notifyDataSetChanged();
    }

    public class VHItem extends RecyclerView.ViewHolder {

        LinearLayout linStory;
        TextView txtStoryName;
        CircleImageView storyImage;
        LinearLayout linAddStory;
        CircleImageView userProfile;

        public VHItem(@NonNull View itemView,int viewType) {
            super(itemView);

            // Fields of the other type stay null, so a holder may only be bound at a position of
            // its own type.
            if(viewType==TYPE_ITEM){
                storyImage = itemView.findViewById(R.id.img_story);
                txtStoryName = itemView.findViewById(R.id.txt_story_name);
                linStory = itemView.findViewById(R.id.lin_story);
            }else if(viewType==TYPE_HEADER){
                linAddStory=(LinearLayout)itemView.findViewById(R.id.lin_add_story);
                userProfile=(CircleImageView) itemView.findViewById(R.id.user_profile);


            }



        }


    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header.
        if(position==0)
            return TYPE_HEADER;
        else
            return TYPE_ITEM;
    }

}
