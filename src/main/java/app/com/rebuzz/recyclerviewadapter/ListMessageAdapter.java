/*
 * Binds a chat conversation's messages to a RecyclerView and groups them under sticky day headers.
 * Each message is laid out as one of two rows, chosen by whether its sender is the signed-in user.
 * A "buzz" message carries a Base64-encoded JSON post, which is rebuilt into an inline preview
 * with a poll, images, video, audio and link blocks. Every position-based method reads the same
 * list from the conversation, so that list must not change between getItemCount and the binds that
 * follow it. Picasso and Glide both load into the same ImageViews, so each load first cancels or
 * clears the other library's pending request on that view.
 */
package app.com.rebuzz.recyclerviewadapter;

import static android.content.Intent.FLAG_ACTIVITY_NEW_TASK;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.com.rebuzz.R;
import app.com.rebuzz.activity.ChatActivity;
import app.com.rebuzz.activity.PostImageGallery;
import app.com.rebuzz.activity.ProfileActivity;
import app.com.rebuzz.activity.mvpPostDetailActivity.PostDetailActivity;
import app.com.rebuzz.fcmservice.Conversation;
import app.com.rebuzz.fcmservice.StaticConfig;
import app.com.rebuzz.model.BuzzImage;
import app.com.rebuzz.model.BuzzVideo;
import app.com.rebuzz.model.ChoiceArray;
import app.com.rebuzz.model.PaginatedData;
import app.com.rebuzz.model.Poll;
import app.com.rebuzz.stickyheader.StickyRecyclerHeadersAdapter;
import app.com.rebuzz.utility.Utility;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;
import com.google.firebase.database.DatabaseReference;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Also serves the sticky-header decoration: getHeaderId decides which rows share a header, and the
 * two header callbacks build and fill that header.
 */
public class ListMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

    private static final String TAG = "ListMessageAdapter";
    /**
     * Used to inflate rows and to start the gallery and post-detail screens; those starts add
     * FLAG_ACTIVITY_NEW_TASK, which Android requires when the context is not an Activity.
     */
    private Context context;
    /**
     * Source of every row, header and item count; all position lookups index getListMessageData()
     * of this object.
     */
    private Conversation conversation;
    /**
     * Avatar for the user's own rows; an empty string loads the placeholder drawable instead of a
     * URL.
     */
    private String userAvatarUrl;
    /**
     * Fallback avatar for friend rows, used only while avatarUrlsBySender is empty.
     */
    private String friendAvatarUrl;
    /**
     * Starts the poll-detail and profile screens, while the other navigation goes through context.
     */
    private Activity mActivity;
    private HashMap<String, DatabaseReference> bitmapAvataDB;


    /**
     * Group-chat form: friend avatars are looked up per sender in the given map.
     */
    public ListMessageAdapter(Context context, Activity mActivity, Conversation conv, String avataUser, HashMap<String, String> avatarsUrls) {
        this.conversation = new Conversation();
        this.userAvatarUrl = "";
        this.friendAvatarUrl = "";
        this.context = context;
        this.conversation = conv;
        this.userAvatarUrl = avataUser;
        // This map is kept by reference, not copied, so the caller's later changes show up on the
        // next bind. It must not be null, because onBindViewHolder calls size() on it for every
        // friend row. This constructor leaves friendAvatarUrl as "", so friend avatars come only
        // from this map.
        this.avatarUrlsBySender = avatarsUrls;
        this.mActivity = mActivity;

        bitmapAvataDB = new HashMap<>();
    }

    /**
     * One-to-one form: avatarUrlsBySender keeps its empty field initializer, so every friend row
     * falls back to avatarFrnd.
     */
    public ListMessageAdapter(Context context, Activity mActivity, Conversation conv, String avataUser, String avatarFrnd) {
        this.conversation = new Conversation();
        this.userAvatarUrl = "";
        this.friendAvatarUrl = "";
        this.context = context;
        this.conversation = conv;
        this.userAvatarUrl = avataUser;
        this.friendAvatarUrl = avatarFrnd;
        this.mActivity = mActivity;

        bitmapAvataDB = new HashMap<>();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(@NonNull ViewGroup parent) {

        // The header is inflated with attachToRoot false because the sticky-header code, not this
        // call, decides where the view is placed.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_view, parent, false);

        return new HeaderView(v);

    }

    @Override
    public void onBindHeaderViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Shows the message's precomputed _display_date, so header text comes from the model while
        // grouping comes from getHeaderId.
        if (holder instanceof HeaderView) {

            ((HeaderView) holder).timeText.setText(conversation.getListMessageData().get(position)._display_date);
        }
    }

    @Override
    public long getHeaderId(int position) {
        // Formats the timestamp as day, month and four-digit year, then parses the eight digits as
        // an int, dropping a leading zero in the day. Messages on the same local day get the same
        // id and share one header; the value identifies a day and is not meant for sorting.
        return Integer.parseInt(getDatetime((long) conversation.getListMessageData().get(position).timestamp));
    }


    /**
     * Clock time in 12-hour form with the default locale and time zone; a 14:05 timestamp gives
     * "2:05 PM".
     */
    public String getMessageTime(long timestamp) {
        Date date = new Date(timestamp);
        SimpleDateFormat sdf = new SimpleDateFormat("h:mm a");
        return sdf.format(date);
    }

    /**
     * Eight-digit day key with no separators, so the result is numeric and getHeaderId can parse
     * it.
     */
    public String getDatetime(long timestamp) {
        Date date = new Date(timestamp);
        SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyy");
        return sdf.format(date);
    }

    /**
     * Loads a GIF or image with Glide at full source size and caches it on disk.
     */
    private void loadGif(String url, ImageView imageView) {
        // A recycled view may still have a Picasso request in flight; cancelling it stops that
        // request from finishing later and replacing the Glide image.
        Picasso.get().cancelRequest(imageView);
        Glide
                .with(context)
                .load(url)
                .placeholder(R.drawable.placeholder_gif)
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * Renders a poll into layoutPoll in one of two forms. One shows results with a progress bar
     * per choice; the other shows plain choices.
     */
    public void setPollView(LinearLayout layoutPoll, Poll poll, String pollType, int id) {
        // Results are shown when any of three things holds: the user has picked a choice (non-null
        // and not 0), the poll is the user's own, or isContinue is explicitly false. Otherwise the
        // plain choice list is drawn.
        if ((poll.getMyChoice() != null && poll.getMyChoice() != 0) || (poll.getIsMyPoll() != null && poll.getIsMyPoll()) || (poll.getIsContinue() != null && !poll.getIsContinue())) {
            // The layout belongs to a recycled holder, so old rows are removed before the current
            // poll's rows are added.
            layoutPoll.removeAllViews();
            if (poll.getChoiceArray() != null) {
                List<ChoiceArray> arr = poll.getChoiceArray();
                for (int i = 0; i < arr.size(); i++) {
                    final ChoiceArray dt = arr.get(i);
                    if (dt != null) {
                        View rowView = LayoutInflater.from(context).inflate(R.layout.poll_layout_item, null);
                        RelativeLayout rel1 = rowView.findViewById(R.id.relRatting);
                        // Choices are numbered from 1, matching getMyChoice(); the first item gets
                        // tag "choice_1".
                        int choiceNumber = i + 1;
                        rel1.setTag("choice_" + choiceNumber);

                        ProgressBar progressBarChoice = rowView.findViewById(R.id.progressBar);
                        TextView title = rowView.findViewById(R.id.txt_answer);
                        TextView txt_percent = rowView.findViewById(R.id.txt_percent);
                        final ImageView imgChoicePoll = rowView.findViewById(R.id.imgChoicePoll);

                        // The check mark appears only on the choice whose number equals the user's
                        // pick; a pick of 0 marks none.
                        if (poll.getMyChoice() != null && poll.getMyChoice() == choiceNumber) {
                            imgChoicePoll.setVisibility(View.VISIBLE);

                        } else {
                            imgChoicePoll.setVisibility(View.GONE);
                        }

                        try {
                            if (dt.isWinner()) {
                                progressBarChoice.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_drawable_winner));
                            } else {
                                progressBarChoice.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_drawable));
                            }
                            // The progress string is parsed as a double and truncated, so "66.7"
                            // gives 66; text that is not a number falls to the catch and shows 0.
                            int progress = (int) Double.parseDouble(dt.getProgressBar());
                            progressBarChoice.setProgress(progress);
                        } catch (NumberFormatException nfe) {
                            progressBarChoice.setProgress(0);
                        }

                        // Choice titles are stored encoded and decoded for display.
                        title.setText(Utility.decodeRawUrl(dt.getChoiceTitle()));
                        txt_percent.setText(dt.getPer());


                        // The whole poll opens the post's detail screen. Each pass sets the same
                        // listener, so the one left after the loop is what runs.
                        layoutPoll.setOnClickListener(view -> {
                            Intent intent = new Intent(mActivity, PostDetailActivity.class);
                            intent.addFlags(FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra(PostDetailActivity.POST_DETAIl_TYPE, pollType);
                            intent.putExtra(PostDetailActivity.POST_DETAIl_ID, "" + id);
                            mActivity.startActivity(intent);

                        });

                        layoutPoll.addView(rowView);

                    }
                }
                // The vote-count and time footer is appended after all choice rows, so it is
                // always the last child.
                View voteCountView = addViewTimePoll(poll);

                layoutPoll.addView(voteCountView);
            }

        } else {
            setPollViewChoice(layoutPoll, poll, pollType, id);
        }
    }

    /**
     * Builds the footer. A null vote count shows "0 Vote", and an ended poll shows the
     * final-results label in place of the remaining time.
     */
    private View addViewTimePoll(Poll poll) {
        View voteCountView = LayoutInflater.from(context).inflate(R.layout.poll_layout_count_view, null);
        TextView txtVoteCount = voteCountView.findViewById(R.id.txtVoteCount);
        TextView txtVoteVal = voteCountView.findViewById(R.id.txtLblVote);
        TextView txtPollTime = voteCountView.findViewById(R.id.txtPollTime);
        if (poll.getVotes() != null) {
            txtVoteCount.setText(poll.getVotes() + "");
            // Singular only at 1 or below: 1 gives "Vote" and 2 gives "Votes".
            txtVoteVal.setText((poll.getVotes() > 1) ? "Votes" : "Vote");
        } else {
            txtVoteCount.setText("0");
            txtVoteVal.setText("Vote");
        }
        if (poll.getIsContinue() != null && !poll.getIsContinue()) {
            txtPollTime.setText(R.string.final_results);
        } else {
            if (poll.getPollTime() != null) {
                // Prefixes the poll time with a bullet character; a null time leaves the inflated
                // text unchanged.
                txtPollTime.setText(String.format("\u2022%s", poll.getPollTime()));
            }
        }
        return voteCountView;
    }

    /**
     * Choice-only form for polls the user can still vote in. Each row, not the whole layout, opens
     * the detail screen.
     */
    private void setPollViewChoice(LinearLayout layoutPoll, Poll poll, String pollType, int id) {
        layoutPoll.removeAllViews();
        // Clears any whole-layout listener left by an earlier results bind on this recycled
        // layout, so only the rows respond to taps.
        layoutPoll.setOnClickListener(null);
        layoutPoll.setClickable(false);
        if (poll.getChoiceArray() != null) {
            List<ChoiceArray> arr = poll.getChoiceArray();
            for (int i = 0; i < arr.size(); i++) {
                final ChoiceArray dt = arr.get(i);
                if (dt != null) {
                    View rowView = LayoutInflater.from(context).inflate(R.layout.poll_layout_item_choice, null);
                    RelativeLayout rel1 = rowView.findViewById(R.id.relRatting);
                    int choiceNumber = i + 1;
                    rel1.setTag("choice_" + choiceNumber);


                    TextView title = rowView.findViewById(R.id.txt_answer);

                    title.setText(Utility.decodeRawUrl(dt.getChoiceTitle()));

                    // Tapping a choice opens the post detail with the same type and id as the
                    // results form, instead of voting in place.
                    rel1.setOnClickListener(view -> {
                        Intent intent = new Intent(mActivity, PostDetailActivity.class);
                        intent.addFlags(FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra(PostDetailActivity.POST_DETAIl_TYPE, pollType);
                        intent.putExtra(PostDetailActivity.POST_DETAIl_ID, "" + id);
                        mActivity.startActivity(intent);
                    });
                    layoutPoll.addView(rowView);

                }
            }
            View voteCountView = addViewTimePoll(poll);
            layoutPoll.addView(voteCountView);
        }
    }

    /**
     * Only the two view types returned by getItemViewType are handled; any other value gives a
     * null holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;

        if (viewType == ChatActivity.VIEW_TYPE_FRIEND_MESSAGE) {
            View view = LayoutInflater.from(context).inflate(R.layout.rc_item_message_friend, parent, false);
            viewHolder = new ItemMessageFriendHolder(view);
        } else if (viewType == ChatActivity.VIEW_TYPE_USER_MESSAGE) {
            View view = LayoutInflater.from(context).inflate(R.layout.rc_item_message_user, parent, false);
            viewHolder = new ItemMessageUserHolder(view);
        } else {
            viewHolder = null;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Friend and user rows run the same message-type switch on their own holder classes. Only
        // friend rows get a per-sender avatar and an unread marker.
        if (holder instanceof ItemMessageFriendHolder) {
            // Each case sets the visibility of all three frames (text, image, preview), because a
            // recycled holder may still show another type's frame. A message type outside these
            // four cases leaves the previous visibilities unchanged.
            switch (conversation.getListMessageData().get(position).msgType) {
                case "text":
                    ((ItemMessageFriendHolder) holder).imageFrame.setVisibility(View.GONE);
                    ((ItemMessageFriendHolder) holder).previewFrame.setVisibility(View.GONE);
                    ((ItemMessageFriendHolder) holder).contentText.setVisibility(View.VISIBLE);
                    ((ItemMessageFriendHolder) holder).contentText.setText(
                            conversation.getListMessageData().get(position).text);
                    break;
                case "image":
                    ((ItemMessageFriendHolder) holder).contentText.setVisibility(View.GONE);
                    ((ItemMessageFriendHolder) holder).previewFrame.setVisibility(View.GONE);
                    ((ItemMessageFriendHolder) holder).imageFrame.setVisibility(View.VISIBLE);
                    // Keeps the URL non-null when the message has no mediaUrl, so Picasso is
                    // always given a string.
                    String mediaUrl = "https://";
                    if ((conversation.getListMessageData().get(position).mediaUrl) != null) {
                        mediaUrl = (conversation.getListMessageData().get(position).mediaUrl);
                    }
                    // Clears any Glide GIF still loading into this view before Picasso takes it
                    // over; without this, a late GIF could replace the image.
                    Glide.with(context).clear(((ItemMessageFriendHolder) holder).giphyImage);
                    Picasso.get().load(mediaUrl)
                            .placeholder(R.drawable.placeholder_video)
                            .into(((ItemMessageFriendHolder) holder).giphyImage);

                    break;
                case "gif":
                    ((ItemMessageFriendHolder) holder).contentText.setVisibility(View.GONE);
                    ((ItemMessageFriendHolder) holder).previewFrame.setVisibility(View.GONE);
                    ((ItemMessageFriendHolder) holder).imageFrame.setVisibility(View.VISIBLE);
                    String gifLink = "https://";
                    if ((conversation.getListMessageData().get(position).mediaUrl) != null) {
                        gifLink = (conversation.getListMessageData().get(position).mediaUrl);
                    }

                    loadGif(gifLink, ((ItemMessageFriendHolder) holder).giphyImage);


                    break;
                case "buzz":
                    try {
                        // The buzz payload is Base64 text that decodes to JSON for PaginatedData;
                        // bad Base64 or JSON throws and is caught below.
                        byte[] data = Base64.decode(conversation.getListMessageData().get(position).text, Base64.DEFAULT);
                        String text = new String(data);
                        // An empty decoded string skips the post binding and changes only the
                        // frame visibilities after this block.
                        if (!text.equals("")) {
                            Gson gson = new Gson();
                            PaginatedData buzz = gson.fromJson(text, PaginatedData.class);

                            setBuzzItemDataFriend(buzz, (ItemMessageFriendHolder) holder);

                            // Optional note the sender typed with the shared post; it is shown
                            // above the preview only when non-empty.
                            if (!buzz.getSend_direct_msg().equals("")) {
                                ((ItemMessageFriendHolder) holder).contentText.setText(buzz.getSend_direct_msg());
                                ((ItemMessageFriendHolder) holder).contentText.setVisibility(View.VISIBLE);
                            } else {
                                ((ItemMessageFriendHolder) holder).contentText.setVisibility(View.GONE);
                            }
                        }

                        ((ItemMessageFriendHolder) holder).imageFrame.setVisibility(View.GONE);
                        ((ItemMessageFriendHolder) holder).previewFrame.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        // On any decode or bind failure all three frames are hidden, so the row
                        // shows only its avatar and time.
                        e.printStackTrace();
                        ((ItemMessageFriendHolder) holder).contentText.setVisibility(View.GONE);
                        ((ItemMessageFriendHolder) holder).imageFrame.setVisibility(View.GONE);
                        ((ItemMessageFriendHolder) holder).previewFrame.setVisibility(View.GONE);
                    }
                    break;

            }

            // A non-empty map means group mode: the avatar is looked up by this message's
            // idSender. A sender with no entry or an empty URL gets no new load.
            if (avatarUrlsBySender.size() > 0) {
                String avatarUrl = avatarUrlsBySender.get((conversation.getListMessageData().get(position).idSender));
                if (avatarUrl != null && !avatarUrl.equals(""))
                    Picasso.get().load(avatarUrl)
                            .placeholder(R.drawable.profile_placeholder200x200)
                            .into(((ItemMessageFriendHolder) holder).friendImage);

            } else {
                // One-to-one mode: a null friend URL skips loading, and an empty one loads the
                // placeholder drawable directly.
                if (friendAvatarUrl != null) {

                    if (!"".equalsIgnoreCase(friendAvatarUrl)) {
                        Picasso.get().load(friendAvatarUrl)
                                .placeholder(R.drawable.profile_placeholder200x200)
                                .into(((ItemMessageFriendHolder) holder).friendImage);
                    } else {
                        Picasso.get().load(R.drawable.profile_placeholder200x200)
                                .placeholder(R.drawable.profile_placeholder200x200)
                                .into(((ItemMessageFriendHolder) holder).friendImage);
                    }
                }
            }

            if (conversation.getListMessageData().get(position).timestamp != null) {
                ((ItemMessageFriendHolder) holder).timeText.setText(getMessageTime((long) conversation.getListMessageData().get(position).timestamp));
            }
            // The unread marker is set both ways each bind, so a recycled row does not keep
            // another message's state.
            if ((conversation.getListMessageData().get(position).unReadMessage)) {
                ((ItemMessageFriendHolder) holder).unreadMessage.setVisibility(View.VISIBLE);
            } else {
                ((ItemMessageFriendHolder) holder).unreadMessage.setVisibility(View.GONE);
            }
            ((ItemMessageFriendHolder) holder).giphyImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is captured at bind time and the media URL is read only at
                    // click time, from the list as it is then.
                    Intent intent = new Intent(context, PostImageGallery.class);
                    intent.setFlags(FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra(PostImageGallery.MEDIA_URL_CHAT, conversation.getListMessageData().get(position).mediaUrl);
                    intent.putExtra(PostImageGallery.FROM, "ChatActivity");
                    context.startActivity(intent);

                }
            });

        } else if (holder instanceof ItemMessageUserHolder) {
            // Same steps as the friend branch, with the user's own holder and without the unread
            // marker.
            switch (conversation.getListMessageData().get(position).msgType) {
                case "text":
                    ((ItemMessageUserHolder) holder).imageFrame.setVisibility(View.GONE);
                    ((ItemMessageUserHolder) holder).previewFrame.setVisibility(View.GONE);
                    ((ItemMessageUserHolder) holder).contentText.setVisibility(View.VISIBLE);
                    ((ItemMessageUserHolder) holder).contentText.setText(
                            conversation.getListMessageData().get(position).text);
                    break;
                case "image":
                    ((ItemMessageUserHolder) holder).contentText.setVisibility(View.GONE);
                    ((ItemMessageUserHolder) holder).previewFrame.setVisibility(View.GONE);
                    ((ItemMessageUserHolder) holder).imageFrame.setVisibility(View.VISIBLE);
                    String mediaUrl = "https://";
                    if ((conversation.getListMessageData().get(position).mediaUrl) != null) {
                        mediaUrl = (conversation.getListMessageData().get(position).mediaUrl);
                    }
                    // Same reason as the friend branch: stops a pending Glide GIF from replacing
                    // the Picasso image.
                    Glide.with(context).clear(((ItemMessageUserHolder) holder).giphyImage);
                    Picasso.get().load(mediaUrl)
                            .placeholder(R.drawable.placeholder_video)
                            .into(((ItemMessageUserHolder) holder).giphyImage);

                    break;
                case "gif":
                    ((ItemMessageUserHolder) holder).contentText.setVisibility(View.GONE);
                    ((ItemMessageUserHolder) holder).previewFrame.setVisibility(View.GONE);
                    ((ItemMessageUserHolder) holder).imageFrame.setVisibility(View.VISIBLE);
                    String gifLink = "https://";
                    if ((conversation.getListMessageData().get(position).mediaUrl) != null) {
                        gifLink = (conversation.getListMessageData().get(position).mediaUrl);
                    }

                    loadGif(gifLink, ((ItemMessageUserHolder) holder).giphyImage);


                    break;
                case "buzz":
                    try {
                        // Same decode path as friend rows; errors hide all three frames.
                        byte[] data = Base64.decode(conversation.getListMessageData().get(position).text, Base64.DEFAULT);
                        String text = new String(data);
                        if (!text.equals("")) {
                            Gson gson = new Gson();
                            PaginatedData buzz = gson.fromJson(text, PaginatedData.class);

                            setBuzzItemDataUser(buzz, (ItemMessageUserHolder) holder);


                            if (!buzz.getSend_direct_msg().equals("")) {
                                ((ItemMessageUserHolder) holder).contentText.setText(buzz.getSend_direct_msg());
                                ((ItemMessageUserHolder) holder).contentText.setVisibility(View.VISIBLE);
                            } else {
                                ((ItemMessageUserHolder) holder).contentText.setVisibility(View.GONE);
                            }
                        }

                        ((ItemMessageUserHolder) holder).imageFrame.setVisibility(View.GONE);
                        ((ItemMessageUserHolder) holder).previewFrame.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ((ItemMessageUserHolder) holder).contentText.setVisibility(View.GONE);
                        ((ItemMessageUserHolder) holder).imageFrame.setVisibility(View.GONE);
                        ((ItemMessageUserHolder) holder).previewFrame.setVisibility(View.GONE);
                    }
                    break;

            }

            ((ItemMessageUserHolder) holder).giphyImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PostImageGallery.class);
                    intent.setFlags(FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra(PostImageGallery.MEDIA_URL_CHAT, conversation.getListMessageData().get(position).mediaUrl);
                    intent.putExtra(PostImageGallery.FROM, "ChatActivity");
                    context.startActivity(intent);

                }
            });

            // The user's own avatar is the same for every row; an empty URL gives the placeholder
            // drawable.
            if (!"".equals(userAvatarUrl)) {
                Picasso.get().load(userAvatarUrl).placeholder(R.drawable.profile_placeholder200x200).into(((ItemMessageUserHolder) holder).userImage);

            } else {
                Picasso.get().load(R.drawable.profile_placeholder200x200).into(((ItemMessageUserHolder) holder).userImage);
            }

            if (conversation.getListMessageData().get(position).timestamp != null) {
                ((ItemMessageUserHolder) holder).timeText.setText(getMessageTime((long) conversation.getListMessageData().get(position).timestamp));
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Any sender id other than the signed-in UID is drawn as a friend row, so the user's own
        // messages must carry exactly StaticConfig.UID.
        return !conversation.getListMessageData().get(position).idSender.equals(StaticConfig.UID) ? ChatActivity.VIEW_TYPE_FRIEND_MESSAGE : ChatActivity.VIEW_TYPE_USER_MESSAGE;
    }

    @Override
    public int getItemCount() {
        // The count is the live size of the conversation's list, with no copy, so changes to that
        // list must be followed by a notify call.
        return conversation.getListMessageData().size();
    }

    /**
     * Holder for the sticky day header; it keeps only the label that onBindHeaderViewHolder fills.
     */
    static class HeaderView extends RecyclerView.ViewHolder {

        TextView timeText;

        public HeaderView(@NonNull View itemView) {
            super(itemView);
            timeText = itemView.findViewById(R.id.txt_time);
        }

    }

    /**
     * Field initializers run before any constructor body, so this empty map is the value whenever
     * the second constructor is used. The first constructor replaces it with the caller's map.
     */
    HashMap<String, String> avatarUrlsBySender = new HashMap<>();
    /**
     * Fills the user-row post preview from the decoded buzz. Each optional block is shown or
     * hidden every time, because the holder is recycled.
     */
    private void setBuzzItemDataUser(PaginatedData buzz, ItemMessageUserHolder holder) {


        if (buzz.getUserImage() != null && !buzz.getUserImage().equals("")) {
            Picasso.get()
                    .load(buzz.getUserImage())
                    .placeholder(R.drawable.profile_placeholder200x200)
                    .into(holder.profileImage);


        }
        if (buzz.getDisplayName() != null && !buzz.getDisplayName().equals("")) {
            holder.displayName.setText(Utility.decodeRawUrl(buzz.getDisplayName()));
        } else {
            holder.displayName.setText("");
        }

        if (buzz.getUsername() != null && !buzz.getUsername().equals("")) {
            holder.userName.setText(String.format("@%s", buzz.getUsername()));
        } else {
            holder.userName.setText("");
        }

        if (buzz.getBuzzText() != null && !"".equals(buzz.getBuzzText())) {
            // URL-decodes the text and turns newlines into br tags so Html.fromHtml keeps the line
            // breaks. Concatenating with "" keeps only the plain text of the result, without its
            // spans.
            String string = "" + Html.fromHtml(URLDecoder.decode(buzz.getBuzzText()).replace("\n", "<br>"));
            holder.description.setVisibility(View.VISIBLE);

            holder.description.setLinkText(string);
        } else {
            holder.description.setVisibility(View.GONE);
        }



        if (buzz.getWebMeta() != null) {
            // Link preview for the post's web metadata; without metadata the preview view is
            // hidden.
            holder.webLinkPreview.setLinkForWebMeta(holder.webLinkPreview, buzz.getWebMeta(), 0);
        } else {
            holder.webLinkPreview.setVisibility(View.GONE);
        }

        if (buzz.getProfile_verified() == 1) {
            holder.profileVerifiedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.profileVerifiedIcon.setVisibility(View.GONE);
        }


        // A Giphy URL wins over a plain image; only one fills gifPreview, and the Giphy link goes
        // through Glide.
        if (buzz.getGiphyUrl() != null && !buzz.getGiphyUrl().equals("")) {
            holder.gifPreview.setVisibility(View.VISIBLE);
            loadGif(buzz.getGiphyUrl(), holder.gifPreview);
        } else if (buzz.getImage() != null && !buzz.getImage().equals("")) {
            holder.gifPreview.setVisibility(View.VISIBLE);
            // Clears any Glide request before Picasso loads the still image into the same view.
            Glide.with(context).clear(holder.gifPreview);
            Picasso.get()
                    .load(buzz.getImage())
                    .placeholder(R.drawable.placeholder_video)
                    .into(holder.gifPreview);
        } else {
            holder.gifPreview.setVisibility(View.GONE);
        }

        if (buzz.getPoll() != null) {
            holder.pollLayout.setVisibility(View.VISIBLE);
            // Polls inside shared posts always use type "buzz" and the post's own id for the
            // detail screen.
            setPollView(holder.pollLayout, buzz.getPoll(), "buzz", buzz.getBuzzId());
        } else {
            holder.pollLayout.setVisibility(View.GONE);
        }

        if (buzz.getBuzzImages() != null && buzz.getBuzzImages().size() > 0) {
            List<BuzzImage> arrImages = buzz.getBuzzImages();

            // A single image uses its width-to-height ratio, and a width of 0 keeps the default of
            // 1. Several images use a square ratio. Either value passes through
            // Utility.aspectratio.
            float aspect_ratio = 1;
            if (arrImages.size() == 1) {
                if (arrImages.get(0).getImage_width() != 0F) {
                    aspect_ratio = Utility.aspectratio(arrImages.get(0).getImage_width() / arrImages.get(0).getImage_height());
                }
            } else {
                aspect_ratio = Utility.aspectratio(1f);
            }

            // Only the first image is loaded; the counter shows that more exist.
            loadGif(arrImages.get(0).getImageL(), holder.postImage);

            holder.imageAspectRatioLayout.setAspectRatio(aspect_ratio);

            if (buzz.getBuzzImages().size() > 1) {
                holder.count.setVisibility(View.VISIBLE);
                // With three images the badge reads "1/3".
                holder.count.setText("1/" + arrImages.size());
            } else {
                holder.count.setVisibility(View.GONE);
            }
            holder.imagesLayout.setVisibility(View.VISIBLE);
        } else {
            holder.imagesLayout.setVisibility(View.GONE);
        }

        BuzzVideo objV = buzz.getBuzzVideo();
        if (objV != null) {


            if (objV.getThumbnail() != null && !objV.getThumbnail().equals("")) {
                Picasso.get()
                        .load(objV.getThumbnail())
                        .placeholder(R.drawable.placeholder_video)
                        .into(holder.videoThumb);

            }

            holder.videoLayout.setVisibility(View.VISIBLE);

            // The layout ratio comes from the video's width over its height; there is no zero
            // check here, unlike the image branch.
            float aspect_ratio = Utility.aspectratio(objV.getVideo_width() / objV.getVideo_height());
            holder.videoAspectRatioLayout.setAspectRatio(aspect_ratio);
        } else {
            holder.videoLayout.setVisibility(View.GONE);
        }
        // Tapping anywhere on the preview opens the post's detail screen.
        holder.previewFrame.setOnClickListener(view -> openBuzzDetail(buzz));

        if (buzz.getBuzzAudio() != null) {
            holder.audioLayout.setVisibility(View.VISIBLE);
        } else {
            holder.audioLayout.setVisibility(View.GONE);
        }
        holder.profileImage.setOnClickListener(view -> openProfileScreen(buzz));
        // Name and username taps reuse the avatar's click, so all three open the same profile.
        holder.displayName.setOnClickListener(view -> holder.profileImage.performClick());
        holder.userName.setOnClickListener(view -> holder.profileImage.performClick());
    }

    /**
     * Same binding as the user-row version, applied to the friend holder's views.
     */
    private void setBuzzItemDataFriend(PaginatedData buzz, ItemMessageFriendHolder holder) {


        if (buzz.getUserImage() != null && !buzz.getUserImage().equals("")) {
            Picasso.get()
                    .load(buzz.getUserImage())
                    .placeholder(R.drawable.profile_placeholder200x200)
                    .into(holder.profileImage);
        }
        if (buzz.getDisplayName() != null && !buzz.getDisplayName().equals("")) {
            holder.displayName.setText(Utility.decodeRawUrl(buzz.getDisplayName()));
        } else {
            holder.displayName.setText("");
        }

        if (buzz.getUsername() != null && !buzz.getUsername().equals("")) {
            holder.userName.setText(String.format("@%s", buzz.getUsername()));
        } else {
            holder.userName.setText("");
        }

        if (buzz.getBuzzText() != null && !"".equals(buzz.getBuzzText())) {
            String string = "" + Html.fromHtml(URLDecoder.decode(buzz.getBuzzText()).replace("\n", "<br>"));
            holder.description.setVisibility(View.VISIBLE);

            holder.description.setLinkText(string);
        } else {
            holder.description.setVisibility(View.GONE);
        }




        if (buzz.getWebMeta() != null) {
            holder.webLinkPreview.setLinkForWebMeta(holder.webLinkPreview, buzz.getWebMeta(), 0);
        } else {
            holder.webLinkPreview.setVisibility(View.GONE);
        }

        if (buzz.getProfile_verified() == 1) {
            holder.profileVerifiedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.profileVerifiedIcon.setVisibility(View.GONE);
        }


        if (buzz.getGiphyUrl() != null && !buzz.getGiphyUrl().equals("")) {
            holder.gifPreview.setVisibility(View.VISIBLE);
            loadGif(buzz.getGiphyUrl(), holder.gifPreview);
        } else if (buzz.getImage() != null && !buzz.getImage().equals("")) {
            holder.gifPreview.setVisibility(View.VISIBLE);
            Glide.with(context).clear(holder.gifPreview);
            Picasso.get()
                    .load(buzz.getImage())
                    .placeholder(R.drawable.placeholder_video)
                    .into(holder.gifPreview);
        } else {
            holder.gifPreview.setVisibility(View.GONE);
        }

        if (buzz.getPoll() != null) {
            holder.pollLayout.setVisibility(View.VISIBLE);
            setPollView(holder.pollLayout, buzz.getPoll(), "buzz", buzz.getBuzzId());
        } else {
            holder.pollLayout.setVisibility(View.GONE);
        }

        if (buzz.getBuzzImages() != null && buzz.getBuzzImages().size() > 0) {
            List<BuzzImage> arrImages = buzz.getBuzzImages();

            float aspect_ratio = 1;
            if (arrImages.size() == 1) {
                if (arrImages.get(0).getImage_width() != 0F) {
                    aspect_ratio = Utility.aspectratio(arrImages.get(0).getImage_width() / arrImages.get(0).getImage_height());
                }
            } else {
                aspect_ratio = Utility.aspectratio(1f);
            }

            loadGif(arrImages.get(0).getImageL(), holder.postImage);

            holder.imageAspectRatioLayout.setAspectRatio(aspect_ratio);

            if (buzz.getBuzzImages().size() > 1) {
                holder.count.setVisibility(View.VISIBLE);
                holder.count.setText("1/" + arrImages.size());
            } else {
                holder.count.setVisibility(View.GONE);
            }
            holder.imagesLayout.setVisibility(View.VISIBLE);
        } else {
            holder.imagesLayout.setVisibility(View.GONE);
        }

        BuzzVideo objV = buzz.getBuzzVideo();
        if (objV != null) {


            if (objV.getThumbnail() != null && !objV.getThumbnail().equals("")) {
                Picasso.get()
                        .load(objV.getThumbnail())
                        .placeholder(R.drawable.placeholder_video)
                        .into(holder.videoThumb);
            }

            holder.videoLayout.setVisibility(View.VISIBLE);

            float aspect_ratio = Utility.aspectratio(objV.getVideo_width() / objV.getVideo_height());
            holder.videoAspectRatioLayout.setAspectRatio(aspect_ratio);
        } else {
            holder.videoLayout.setVisibility(View.GONE);
        }
        holder.previewFrame.setOnClickListener(view -> openBuzzDetail(buzz));

        if (buzz.getBuzzAudio() != null) {
            holder.audioLayout.setVisibility(View.VISIBLE);
        } else {
            holder.audioLayout.setVisibility(View.GONE);
        }
        holder.profileImage.setOnClickListener(view -> openProfileScreen(buzz));
        holder.displayName.setOnClickListener(view -> holder.profileImage.performClick());
        holder.userName.setOnClickListener(view -> holder.profileImage.performClick());
    }

    /**
     * A "rebuzz" opens its parent post's id, and any other type opens its own id. The detail type
     * comes from getParentType in both cases.
     */
    private void openBuzzDetail(PaginatedData buzz) {
        Intent intent = new Intent(context, PostDetailActivity.class);
        intent.addFlags(FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(PostDetailActivity.POST_DETAIl_TYPE, buzz.getParentType());
        // Comparing a literal with getType() would accept a null type; this form requires
        // getType() to be non-null.
        if (buzz.getType().equals("rebuzz")) {
            intent.putExtra(PostDetailActivity.POST_DETAIl_ID, "" + buzz.getParent_buzz_id());
        } else {
            intent.putExtra(PostDetailActivity.POST_DETAIl_ID, "" + buzz.getBuzzId());
        }
        context.startActivity(intent);
    }

    /**
     * Opens the post author's profile, passing the id under the "user_id" extra.
     */
    private void openProfileScreen(PaginatedData buzz) {
        Intent intent = new Intent(context, ProfileActivity.class);
        intent.addFlags(FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("user_id", buzz.getUserId());
        // Started from the Activity, like the poll-detail intents, even though the new-task flag
        // is also set.
        mActivity.startActivity(intent);
    }
}
