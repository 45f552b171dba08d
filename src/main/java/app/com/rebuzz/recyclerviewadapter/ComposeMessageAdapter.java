/*
 * Binds a list of PaginatedData user rows into the followers_item layout for a RecyclerView.
 * onCreateViewHolder inflates the row, and VHItem looks up its views and hides the balance,
 * comment, detail and follower sections up front. onBindViewHolder then fills the avatar, names,
 * counts, verified badge and GIF preview from the model, and uses the from field to pick an
 * optional follower-count or comment section. Tapping the row header passes the user's id and a
 * message-accept status to AuthUtils.findUserById. Row views are recycled, so for most fields the
 * bind step writes an explicit empty, zero or GONE value instead of keeping the previous row's
 * content.
 */
package app.com.rebuzz.recyclerviewadapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.com.rebuzz.R;
import app.com.rebuzz.fcmservice.AuthUtils;
import app.com.rebuzz.fcmservice.IsAcceptMsg;
import app.com.rebuzz.model.PaginatedData;
import app.com.rebuzz.utility.Utility;

import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;

import java.net.URLDecoder;
import java.util.List;

public class ComposeMessageAdapter extends RecyclerView.Adapter<ComposeMessageAdapter.VHItem> {

    private Context mContext = null;
    private Activity mActivity = null;
    private LayoutInflater mInflater = null;
    private List<PaginatedData> paginatedDataList;
    private int userId = 0;
    /**
     * Selects the optional section in onBindViewHolder: "FollowerFragment" (any letter case) shows
     * the follower count, "PeopleWhoLikeOrRebuzz" (exact case) shows the comment, and any other
     * value hides both.
     */
    private String from = "";
    private AuthUtils authUtils;

    /**
     * Takes the inflater once here so onCreateViewHolder doesn't fetch it for every row; the list
     * is kept by reference, so changes the caller makes show up after the adapter is notified.
     */
    public ComposeMessageAdapter(Context context, Activity activity, List<PaginatedData> itemList) {
        this.mContext = context;
        this.mActivity = activity;
        this.paginatedDataList = itemList;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        authUtils = AuthUtils.getInstance(mActivity);
    }

    @Override
    public int getItemCount() {
        return paginatedDataList.size();
    }


    @Override
    public void onBindViewHolder(@NonNull VHItem holder, int position) {

        final PaginatedData model = paginatedDataList.get(position);
        if (model != null) {
            // When there is no image URL, the placeholder still goes through Picasso rather than
            // being set directly, because Picasso then owns this target and a slower load started
            // for an earlier row on this recycled holder cannot overwrite it later.
            if (model.getUserImage() != null && !model.getUserImage().equals("")) {
                Picasso.get().load(model.getUserImage()).placeholder(R.drawable.profile_placeholder200x200).into(holder.imgUserProfile);
            } else {
                Picasso.get().load(R.drawable.profile_placeholder200x200).into(holder.imgUserProfile);
            }
            if (model.getUsername() != null && !model.getUsername().equals("")) {
                // Prefixes the handle, so a username of "alice" is shown as "@alice".
                holder.txtUserName.setText(String.format("@%s", model.getUsername()));
            } else {
                holder.txtUserName.setText("");
            }
            if (model.getBalance() != null && !model.getBalance().equals("")) {
                holder.reward_buzz_balance.setText(model.getReward_buzz_balance());
            } else {
                holder.reward_buzz_balance.setText(mContext.getResources().getString(R.string.defult_amount));
            }
            if (model.getDisplayName() != null && !model.getDisplayName().equals("")) {
                holder.txtDisplayName.setText( Utility.decodeRawUrl(model.getDisplayName()));
            } else {
                holder.txtDisplayName.setText("");
            }
            // The count fields are null-safe: a null or 0 count shows the literal "0", and any
            // other value goes through Utility.formatInt.
            if (model.getTotalBuzz() != null && model.getTotalBuzz() != 0) {
                holder.txtBuzz.setText(Utility.formatInt(model.getTotalBuzz()));
            } else {
                holder.txtBuzz.setText("0");
            }

            if (model.getUserTotalComments() != null && model.getUserTotalComments() != 0) {
                holder.txtMsg.setText(Utility.formatInt(model.getUserTotalComments()));
            } else {
                holder.txtMsg.setText("0");
            }

             // The badge is shown only when the flag equals exactly 1; any other value hides it,
             // so a recycled row doesn't keep an earlier user's badge.
             if (model.getProfile_verified() == 1) {
                 holder.imgProfileVerified.setVisibility(View.VISIBLE);
            } else {
                 holder.imgProfileVerified.setVisibility(View.GONE);
            }

            if (model.getTotalRebuzz() != null && model.getTotalRebuzz() != 0) {
                holder.txtRebuzz.setText(Utility.formatInt(model.getTotalRebuzz()));
            } else {
                holder.txtRebuzz.setText("0");
            }

            // The two branches compare differently: the follower check ignores case, while the
            // comment check needs an exact match.
            if (from.equalsIgnoreCase("FollowerFragment")) {
                holder.llFollowers.setVisibility(View.VISIBLE);
                if (model.getTotalFollowers() != null && model.getTotalFollowers() != 0) {
                    holder.txtFollowers.setText(Utility.formatInt(model.getTotalFollowers()));
                } else {
                    holder.txtFollowers.setText("0");
                }
            } else if (from.equals("PeopleWhoLikeOrRebuzz")) {
                holder.txtComment.setVisibility(View.VISIBLE);
                if (model.getComment() != null && !model.getComment().equals("")) {
                    // The comment is URL-decoded first, and its newlines become <br>, because
                    // Html.fromHtml treats raw newlines as plain whitespace; for example "a%0Ab"
                    // decodes to "a\nb" and is shown on two lines. The decoder also turns '+' into
                    // a space.
                    holder.txtComment.setText(Html.fromHtml(URLDecoder.decode(model.getComment()).replace("\n", "<br>")));
                } else {
                    holder.txtComment.setVisibility(View.GONE);
                }
            } else {
                holder.txtComment.setVisibility(View.GONE);
                holder.llFollowers.setVisibility(View.GONE);
            }

            // Only null hides the preview; any non-null URL makes the view visible and Glide shows
            // placeholder_gif until the image loads.
            if (model.getGiphyUrl() != null) {
                holder.imgGifPreview.setVisibility(View.VISIBLE);
                Glide.with(mContext).
                        load(model.getGiphyUrl()).
                        placeholder(R.drawable.placeholder_gif).
                        into(holder.imgGifPreview);
            } else {
                holder.imgGifPreview.setVisibility(View.GONE);
            }

                // The listener is replaced on every bind, so it captures this position's model and
                // not one from an earlier use of the holder.
                holder.relUserHeader.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (model.getUserId() != null && model.getUserId() != 0) {
                            int userId = model.getUserId();
                            if (userId != 0) {
                                // Followers are looked up with the accept status and everyone else
                                // with the pending status, and the id is passed as a string.
                                long acceptMsgStatus = model.isFollower() ? IsAcceptMsg.IS_ACCEPT_MSG_ACEEPT.getValue() : IsAcceptMsg.IS_ACCEPT_MSG_PENDING.getValue();
                                authUtils.findUserById(mActivity, userId + "", acceptMsgStatus);
                            }
                        }
                    }
                });
        }
    }

    @NonNull
    @Override
    public VHItem onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        // Inflating against the parent with attachToRoot false lets the row take its layout params
        // from the RecyclerView, which attaches the view itself.
        View view = mInflater.inflate(R.layout.followers_item, viewGroup, false);
        return new VHItem(view);
    }

    /**
     * Holds the row's child views so binding avoids repeated findViewById calls.
     */
    public class VHItem extends RecyclerView.ViewHolder {
        private TextView txtDisplayName;
        private TextView reward_buzz_balance;
        private TextView txtUserName;
        private ImageView imgProfileVerified;
        private ImageView imgUserProfile;
        private RelativeLayout relUserHeader;
        private TextView txtBuzz;
        private TextView txtMsg;
        private TextView txtRebuzz;
        private TextView txtFollowers;
        private TextView txtComment;
        private LinearLayout llFollowers;
        private ImageView imgGifPreview;
        private LinearLayout lin_detail_info;

        public VHItem(@NonNull View view) {
            super(view);
            txtDisplayName = (TextView) view.findViewById(R.id.txtDisplayName);
            reward_buzz_balance = (TextView) view.findViewById(R.id.txt_buzz_earning);
            reward_buzz_balance.setVisibility(View.GONE);
            txtUserName = (TextView) view.findViewById(R.id.txtUserName);
            imgProfileVerified = (ImageView) view.findViewById(R.id.imgProfileVerified);
            imgUserProfile = (ImageView) view.findViewById(R.id.imgUserProfile);
            relUserHeader = (RelativeLayout) view.findViewById(R.id.relUserHeader);

            txtBuzz = (TextView) view.findViewById(R.id.txtBuzz);
            txtMsg = (TextView) view.findViewById(R.id.txtMsg);
            txtRebuzz = (TextView) view.findViewById(R.id.txtRebuzz);
            txtFollowers = (TextView) view.findViewById(R.id.txtFollowers);

            txtComment = (TextView) view.findViewById(R.id.txtComment);
            txtComment.setVisibility(View.GONE);
            llFollowers = (LinearLayout) view.findViewById(R.id.llFollowers);
            imgGifPreview = (ImageView) view.findViewById(R.id.imgGifPreview);
            lin_detail_info = (LinearLayout) view.findViewById(R.id.lin_detail_info);


            // These sections start hidden; onBindViewHolder shows the follower or comment section
            // again only for the matching from value.
            lin_detail_info.setVisibility(View.GONE);
            llFollowers.setVisibility(View.GONE);
        }
    }
}
