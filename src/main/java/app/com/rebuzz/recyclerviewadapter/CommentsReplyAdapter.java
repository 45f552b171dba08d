/*
 * Binds Reply objects into comment-reply rows with decoded HTML text, display name, avatar and an
 * optional GIF or image preview loaded with Glide. The current user's id is read once from
 * preferences at construction. When a logged-in user taps the text, that id goes to ReplyActivity
 * along with the comment position and the whole reply list. Tapping the avatar or name opens the
 * replier's profile, and tapping the preview opens PostImageGallery on that reply. The reply list
 * is the caller's own object, and addReplies refills that same list.
 */
package app.com.rebuzz.recyclerviewadapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.com.rebuzz.R;
import app.com.rebuzz.activity.PostImageGallery;
import app.com.rebuzz.activity.ProfileActivity;
import app.com.rebuzz.activity.mvpReplyActivity.ReplyActivity;
import app.com.rebuzz.controls.ExpandableTextView;
import app.com.rebuzz.model.Reply;

import app.com.rebuzz.utility.ReBuzzPrefereance;
import app.com.rebuzz.utility.Utility;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/**
 * Shows the first maxShownReplies replies of one comment. Tapping them opens the full reply thread.
 */
public class CommentsReplyAdapter extends RecyclerView.Adapter<CommentsReplyAdapter.VHItem> {
    private LayoutInflater mInflater;
    private Context mContext;
    private Activity mActivity;
    /**
     * Default cap of 2, replaced by the size passed to the constructor.
     */
    private int maxShownReplies = 2;
    /**
     * Logged-in user id from the "user_id" preference, or 0 when unset.
     */
    private int currentUser = 0;
    int commentPosition;
    /**
     * Held by reference: addReplies clears and refills this list object, so the list passed to the
     * constructor changes as well.
     */
    private List<Reply> replyList;
    private ReBuzzPrefereance reBuzzPrefereance;

    /**
     * size becomes the row cap, and position becomes the comment position passed on to
     * ReplyActivity.
     */
    CommentsReplyAdapter(Context context, Activity activity, int size, List<Reply> reply, int position) {
        this.mContext = context;
        this.mActivity = activity;
        this.maxShownReplies = size;
        mInflater = LayoutInflater.from(context);
        this.replyList = reply;
        reBuzzPrefereance = ReBuzzPrefereance.getInstance(context);
        currentUser = reBuzzPrefereance.getIntValue("user_id", 0);
        commentPosition = position;
    }

    public class VHItem extends RecyclerView.ViewHolder {
        ExpandableTextView replyText;
        ImageView profileImage, gifPreview;
        TextView userName;

        public VHItem(@NonNull View itemView) {
            super(itemView);

            replyText = itemView.findViewById(R.id.txtReply);
            profileImage = itemView.findViewById(R.id.imgProfile);
            userName = itemView.findViewById(R.id.txtUserName);
            gifPreview = itemView.findViewById(R.id.imgGifPreview);
        }
    }

    /**
     * SIZE_ORIGINAL asks Glide for the image at its own pixel size rather than the view's, and
     * DiskCacheStrategy.ALL caches both source and decoded results on disk. GIF links and still
     * images both go through here.
     */
    private void loadGif(String path, VHItem holder) {
        Glide.with(mContext)
                .load(path)
                .placeholder(R.drawable.placeholder_gif)
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.gifPreview);
    }

    /**
     * The replies are copied before the reverse, so the adapter keeps the given order and only the
     * caller's list is reversed. maxShownReplies is left unchanged.
     */
    public void addReplies(List<Reply> replies) {
        this.replyList.clear();
        this.replyList.addAll(replies);
        Collections.reverse(replies);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // At most maxShownReplies rows, and never more than the replies held.
        return Math.min(maxShownReplies, replyList.size());
    }

    @Override
    public void onBindViewHolder(@NonNull VHItem holder, int position) {
        Reply reply = replyList.get(position);

        if (reply != null) {


            // An empty reply hides the text view. If decoding or HTML conversion throws, the view
            // is hidden too, rather than left showing stale text.
            if (!"".equals(reply.getReply())) {
                String replyString = null;
                try {
                    replyString = Utility.decodeRawUrl(reply.getReply());
                    // The lambda given with the text opens ReplyActivity with NEW_TASK added. The
                    // whole replyList goes along, including replies beyond the shown cap, cast to
                    // Serializable for the extra.
                    holder.replyText.setText(Html.fromHtml(replyString), (v) -> {
                        // Users who are not logged in get no navigation from the text.
                        if (Utility.isLoggedIn(mContext)) {
                            Intent commentDetails = new Intent(mContext, ReplyActivity.class);
                            commentDetails.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            commentDetails.putExtra(ReplyActivity.COMMENT_ID, reply.getCommentId());
                            commentDetails.putExtra(ReplyActivity.COMMENT_POSITION, commentPosition);
                            commentDetails.putExtra("replies", (Serializable) replyList);
                            commentDetails.putExtra(ReplyActivity.CURRENT_USER, currentUser);

                            mActivity.startActivity(commentDetails);
                        }
                    });
                    holder.replyText.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                    holder.replyText.setVisibility(View.GONE);
                }
            } else {
                holder.replyText.setVisibility(View.GONE);
            }

            // A null or empty name shows blank.
            if (reply.getDisplay_name() != null && !"".equals(reply.getDisplay_name())) {

                holder.userName.setText(Utility.decodeRawUrl(reply.getDisplay_name()));
            } else {
                holder.userName.setText("");
            }

            // Without a user image the rounded avatar drawable itself is loaded, so a recycled
            // view does not keep the previous person's picture.
            if (!"".equals(reply.getUserImage())) {
                Picasso.get()
                        .load(reply.getUserImage())
                        .placeholder(R.drawable.profile_avatar_thumb_rounded)
                        .into(holder.profileImage);
            } else {

                Picasso.get()
                        .load(R.drawable.profile_avatar_thumb_rounded)
                        .into(holder.profileImage);
            }

            // Avatar taps reuse the name's click handler, so both open the same profile.
            holder.profileImage.setOnClickListener(v -> {
                holder.userName.performClick();
            });

            holder.userName.setOnClickListener(v -> {
                // A user id of 0 opens nothing.
                if (reply.getUserId() != 0) {
                    Intent profileDetails = new Intent(mContext, ProfileActivity.class);
                    profileDetails.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    profileDetails.putExtra("user_id", reply.getUserId());
                    mActivity.startActivity(profileDetails);
                }
            });

            // A Giphy URL takes priority over an attached image. With neither, the preview is
            // hidden.
            if (reply.getGiphy_url() != null && !reply.getGiphy_url().equals("")) {
                holder.gifPreview.setVisibility(View.VISIBLE);
                loadGif(reply.getGiphy_url(), holder);
            } else if (reply.getImage() != null && !reply.getImage().equals("")) {
                holder.gifPreview.setVisibility(View.VISIBLE);
                loadGif(reply.getImage(), holder);
            } else {
                holder.gifPreview.setVisibility(View.GONE);
            }

            // The gallery starts at index 0 and receives the whole Reply object. setFlags replaces
            // any existing flags with NEW_TASK.
            holder.gifPreview.setOnClickListener(view -> {
                Intent galleryIntent = new Intent(mContext, PostImageGallery.class);
                galleryIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                galleryIntent.putExtra(PostImageGallery.IMAGE_INDEX, 0);
                galleryIntent.putExtra(PostImageGallery.BUZZ_REPLY_OBJECT, reply);
                mContext.startActivity(galleryIntent);
            });
        }

    }

    @NonNull
    @Override
    public VHItem onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself.
        View view = mInflater.inflate(R.layout.post_comments_reply_item,
                parent,
                false);

        return new VHItem(view);
    }
}
