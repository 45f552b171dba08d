/*
 * Binds a list of PaginatedData users into leaderboard rows showing rank, name, avatar, country
 * flag, a rank change arrow and one metric. Which metric and icon appear depends on the sort_type
 * field of the hosting activity, which every bind reads by casting activity to
 * LeaderBoardActivity. Tapping a row opens ProfileActivity for that user. The list passed in is
 * kept by reference, so the caller's changes show up after a notify call.
 */
package app.com.rebuzz.recyclerviewadapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.com.rebuzz.R;
import app.com.rebuzz.activity.LeaderBoardActivity;
import app.com.rebuzz.activity.ProfileActivity;
import app.com.rebuzz.controls.CircleImageView;
import app.com.rebuzz.model.PaginatedData;
import app.com.rebuzz.utility.Utility;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class LeaderboardAdapter extends RecyclerView.Adapter<LeaderboardAdapter.VHItem> {
    private static final String TAG = "LeaderboardAdapter";

    /**
     * The empty list is replaced in the constructor by the caller's list.
     */
    List<PaginatedData> items = new ArrayList<>();
    Context context;
    Activity activity;

    /**
     * activity must be a LeaderBoardActivity, or the cast in onBindViewHolder throws a
     * ClassCastException; the inflater is built here from context, ahead of onCreateViewHolder.
     */
    public LeaderboardAdapter(Activity activity, Context context, List<PaginatedData> items) {
        this.activity = activity;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    @SuppressLint("DefaultLocale")
    public void onBindViewHolder(@NonNull VHItem vhItem, int position) {
        // A null entry skips every setter, so the row keeps whatever a recycled holder last
        // showed.
        final PaginatedData item = items.get(position);
        if (item != null) {
            // A null name leaves the text unchanged; otherwise it passes through
            // Utility.decodeRawUrl first.
            if(item.getDisplayName() != null) vhItem.txtUserName.setText(Utility.decodeRawUrl(item.getDisplayName()));
            if (item.getUserImage() != null) {
                // The placeholder shows while Picasso loads, and the same drawable is set directly
                // when there is no image URL.
                Picasso.get().load(item.getUserImage()).placeholder(R.drawable.profile_avatar_thumb_rounded).into(vhItem.imgUser);
            } else vhItem.imgUser.setImageResource(R.drawable.profile_avatar_thumb_rounded);
            // The flag is GONE rather than INVISIBLE when there is no icon, so it takes no space
            // in the row.
            if (item.getCountryIcon() != null) {
                vhItem.imgFlag.setVisibility(View.VISIBLE);
                Picasso.get().load(item.getCountryIcon()).placeholder(R.drawable.country_flag).into(vhItem.imgFlag);
            } else vhItem.imgFlag.setVisibility(View.GONE);
            // The rank string is parsed as HTML, so markup in it is rendered rather than shown as
            // text.
            if(item.getLeaderboardRank() != null) vhItem.txtRank.setText(Html.fromHtml(item.getLeaderboardRank()));

            // Cleared first so that a recycled row does not keep an earlier metric when the chosen
            // value is null or cannot be parsed.
            vhItem.txtBravoOrReview.setText("");
            // sort_type is compared without regard to case; "buzz", "Photos", "Comments", "Votes",
            // "reach" and "followers" each pick a metric, and any other value falls through to
            // total reviews.
            if (((LeaderBoardActivity) activity).sort_type.equalsIgnoreCase("buzz")) {
                if (item.getBalance() != null && !item.getBalance().equalsIgnoreCase("")) {
                    // Balance is a string. A non-numeric value is caught and leaves the text
                    // empty.
                    try {
                        // Formats with two decimals in the device's default locale, so "12.5"
                        // becomes "12.50" and "3" becomes "3.00".
                        vhItem.txtBravoOrReview.setText(String.format("%.2f", Double.parseDouble(item.getBalance())));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                vhItem.imgSortByIcon.setImageResource(R.drawable.signal_icon_3);
            } else if (((LeaderBoardActivity) activity).sort_type.equalsIgnoreCase("Photos")) {
                if (item.getTotalImages() != null) {
                    vhItem.txtBravoOrReview.setText(String.valueOf(item.getTotalImages()));
                }
                vhItem.imgSortByIcon.setImageResource(R.drawable.popupcapturephotoicon);
            } else if (((LeaderBoardActivity) activity).sort_type.equalsIgnoreCase("Comments")) {
                if (item.getTotalComments() != null) {
                    vhItem.txtBravoOrReview.setText(String.valueOf(item.getTotalComments()));
                }
                vhItem.imgSortByIcon.setImageResource(R.drawable.massage_icon);
            } else if (((LeaderBoardActivity) activity).sort_type.equalsIgnoreCase("Votes")) {
                if (item.getTotalVotes() != null) {
                    vhItem.txtBravoOrReview.setText(String.valueOf(item.getTotalVotes()));
                }
                vhItem.imgSortByIcon.setImageResource(R.drawable.like_icon);
            } else if (((LeaderBoardActivity) activity).sort_type.equalsIgnoreCase("reach")) {
                if (item.getTotal_reach() != null) {
                    vhItem.txtBravoOrReview.setText(String.valueOf(item.getTotal_reach()));
                }
                // The reach and followers branches share the same icon and differ only in the
                // value shown.
                vhItem.imgSortByIcon.setImageResource(R.drawable.icon_followers);
            } else if (((LeaderBoardActivity) activity).sort_type.equalsIgnoreCase("followers")) {
                if (item.getTotalFollowers() != null) {
                    vhItem.txtBravoOrReview.setText(String.valueOf(item.getTotalFollowers()));
                }
                vhItem.imgSortByIcon.setImageResource(R.drawable.icon_followers);
            } else {
                // Fallback branch for any sort_type that is not matched above.
                if (item.getTotalReviews() != null) {
                    vhItem.txtBravoOrReview.setText(String.valueOf(item.getTotalReviews()));
                }
                vhItem.imgSortByIcon.setImageResource(R.drawable.rebuzz_icon);

            }
            // Any non-null value shows the arrow: "up" (any case) rotates it to 270 degrees, and
            // every other value rotates it to 90.
            if (item.getIsRanking() != null) {
                vhItem.imgArrowUp.setVisibility(View.VISIBLE);
                if (item.getIsRanking().equalsIgnoreCase("up"))
                    vhItem.imgArrowUp.setRotation(270);
                else vhItem.imgArrowUp.setRotation(90);

            } else vhItem.imgArrowUp.setVisibility(View.GONE);
            // An empty or null position hides the counter entirely.
            if(item.getRanking_position() != null && !item.getRanking_position().equals("")) {
                vhItem.txtRankCount.setVisibility(View.VISIBLE);
                vhItem.txtRankCount.setText(item.getRanking_position());
            }else vhItem.txtRankCount.setVisibility(View.GONE);

            // A new listener is set on each bind and captures the item being bound, so a recycled
            // row opens the profile of its current user.
            vhItem.linLeaderboard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, ProfileActivity.class);
                    intent.putExtra("from", "LeaderboardAdapter");
                    intent.putExtra("user_id", item.getUserId());
                    // NEW_TASK is set because the activity is started through context, which need
                    // not be an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
        }
    }

    @NonNull
    @Override
    public VHItem onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View v = inflater.inflate(R.layout.leaderboard_item_layout, viewGroup, false);
        return new VHItem(v);
    }

    /**
     * Inner, non-static class; its private fields are read directly by the outer onBindViewHolder.
     */
    public class VHItem extends RecyclerView.ViewHolder {
        private TextView txtRank;
        private TextView txtRankCount;
        private CircleImageView imgUser;
        private TextView txtUserName;
        private ImageView imgArrowUp;
        private ImageView imgFlag;
        private ImageView imgSortByIcon;
        private TextView txtBravoOrReview;
        private LinearLayout linLeaderboard;

        public VHItem(@NonNull View itemView) {
            super(itemView);
            txtRank = itemView.findViewById(R.id.txtRank);
            txtRankCount = itemView.findViewById(R.id.txtRankCount);
            imgUser = itemView.findViewById(R.id.imgUser);
            txtUserName = itemView.findViewById(R.id.txtUserName);
            txtBravoOrReview = itemView.findViewById(R.id.txtBravoOrReview);
            linLeaderboard = itemView.findViewById(R.id.linLeaderboard);
            imgArrowUp = itemView.findViewById(R.id.imgArrowUp);
            imgFlag = itemView.findViewById(R.id.imgFlag);
            imgSortByIcon = itemView.findViewById(R.id.imgSortByIcon);
        }
    }

    /**
     * Set once, in the constructor, before any view holder is created.
     */
    LayoutInflater inflater;
}
