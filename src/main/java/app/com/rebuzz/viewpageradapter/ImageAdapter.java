/*
 * Shows a post's images as swipeable ViewPager pages and turns taps on an image into gallery
 * navigation or an upvote. instantiateItem inflates one page per BuzzImage and loads it with
 * Glide, or with a placeholder when it has no URL. A single tap goes to the supplied click
 * callback, or else opens PostImageGallery at that index. A double tap runs the self-vote,
 * network, login, verification and private-key checks in that order before votingCall sends the
 * vote. The user id is read from preferences at construction, and up_votes carries the last server
 * total between callbacks.
 */
package app.com.rebuzz.viewpageradapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import app.com.rebuzz.R;
import app.com.rebuzz.activity.PostImageGallery;
import app.com.rebuzz.activity.UserPrivateKeyActivity;
import app.com.rebuzz.apiservice.CallbackConfirmation;
import app.com.rebuzz.apiservice.DataManager;
import app.com.rebuzz.controls.DoubleClick;
import app.com.rebuzz.controls.DoubleClickListener;
import app.com.rebuzz.model.BuzzImage;
import app.com.rebuzz.model.Data;
import app.com.rebuzz.model.Main;
import app.com.rebuzz.model.PostImageData;
import app.com.rebuzz.model.bodymodel.VoteData;
import app.com.rebuzz.utility.ImageAdapterClickEvent;
import app.com.rebuzz.utility.PicassoTrustAll;
import app.com.rebuzz.utility.ReBuzzPrefereance;
import app.com.rebuzz.utility.Utility;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ImageAdapter extends PagerAdapter {
    private static final String TAG = "ImageAdapter";
    /**
     * Resolved from the context's system service in every constructor; instantiateItem needs it to
     * inflate each page.
     */
    private LayoutInflater mLayoutInflater;
    private Context context;
    /**
     * When true, both single and double taps on an image do nothing; only the first constructor
     * can set it.
     */
    private boolean isPreview = false;
    private ReBuzzPrefereance reBuzzPrefereance;
    private int loginUserId;
    private SimpleTooltip tooltip;
    /**
     * Keeps this empty default under the first constructor, so a gallery opened from that mode
     * receives an empty PostImageData.
     */
    private PostImageData postImageData = new PostImageData();
    private List<BuzzImage> buzzImageList = new ArrayList<>();
    private int currentItemPosition = 0;
    /**
     * Updated from each successful vote response and kept when a response carries no total, so a
     * later refresh can reuse an older count.
     */
    private Integer up_votes = 0;
    /**
     * Left null except in the four-argument constructor; while null, a single tap opens the
     * gallery instead.
     */
    private ImageAdapterClickEvent imageAdapterClickEvent;

    /**
     * List mode for plain BuzzImage lists; isPreview lets the pager show images without any tap
     * actions.
     */
    public ImageAdapter(Context context, List<BuzzImage> buzzImageList, boolean isPreview) {
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.buzzImageList = buzzImageList;
        this.isPreview = isPreview;
        reBuzzPrefereance = ReBuzzPrefereance.getInstance(context);
        // Falls back to 0 when no user id is stored, and the double-tap self-vote check compares
        // the post owner against this value.
        loginUserId = reBuzzPrefereance.getIntValue("user_id", 0);
    }

    public ImageAdapter(Context context, PostImageData postImageData, int currentItemPosition) {
        this.context = context;
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.postImageData = postImageData;
        // Pages come from the post's own image list, so getCount and the gallery intent stay in
        // step with the same data.
        this.buzzImageList = postImageData.getBuzzImages();
        this.currentItemPosition = currentItemPosition;
        reBuzzPrefereance = ReBuzzPrefereance.getInstance(context);
        loginUserId = reBuzzPrefereance.getIntValue("user_id", 0);
    }

    public ImageAdapter(Context context, PostImageData postImageData, int currentItemPosition, ImageAdapterClickEvent imageAdapterClickEvent) {
        this.context = context;
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.postImageData = postImageData;
        this.buzzImageList = postImageData.getBuzzImages();
        this.currentItemPosition = currentItemPosition;
        reBuzzPrefereance = ReBuzzPrefereance.getInstance(context);
        loginUserId = reBuzzPrefereance.getIntValue("user_id", 0);
        this.imageAdapterClickEvent = imageAdapterClickEvent;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the inflated page returned by instantiateItem; the cast needs pager_item's
        // root view to be a RelativeLayout.
        container.removeView((RelativeLayout) object);
    }

    @Override
    public int getCount() {
        // A null or empty list gives 0 pages, so instantiateItem is never asked for an index.
        if (buzzImageList != null && buzzImageList.size() > 0) {
            return buzzImageList.size();
        } else {
            return 0;
        }
    }

    public int getRandomNumber() {
        // nextInt(1000) yields 0 to 999, and the +1 moves the range to 1 to 1000.
        return new Random().nextInt(1000) + 1;
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        // Inflated with attachToRoot false because the view is added explicitly to the container
        // before being returned.
        View itemView = mLayoutInflater.inflate(R.layout.pager_item, container, false);

        final ImageView hangView = itemView.findViewById(R.id.img_hang);
        final ImageView imageView = itemView.findViewById(R.id.imageView);
        final ImageView likeView = itemView.findViewById(R.id.imageViewLike);

        if (buzzImageList != null) {
            // The position comes from the pager and stays below getCount, which is this list's
            // size.
            final BuzzImage buzzImage = buzzImageList.get(position);
            if (buzzImage != null) {

                // An empty or null large-image URL shows the video placeholder through Picasso
                // instead of making a Glide request.
                if (buzzImage.getImageL() != null && !buzzImage.getImageL().equals("")) {
                    loadGif(buzzImage.getImageL(), imageView);
                } else {
                    PicassoTrustAll.getInstance(context).load(R.drawable.placeholder_video).into(imageView);
                }

                // DoubleClick splits the taps between the two callbacks below, so a tap does
                // either gallery navigation or voting.
                imageView.setOnClickListener(new DoubleClick(new DoubleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        if (isPreview) {
                        } else {
                            if (imageAdapterClickEvent != null) {
                                imageAdapterClickEvent.onClick();
                            } else {
                                Intent intent = new Intent(context, PostImageGallery.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // The tapped page's index lets the gallery open on the same image
                                // the user was viewing.
                                intent.putExtra(PostImageGallery.IMAGE_INDEX, position);
                                intent.putExtra(PostImageGallery.POST_IMAGE_DATA, postImageData);
                                context.startActivity(intent);
                            }
                        }
                    }

                    @Override
                    public void onDoubleClick(View v) {
                        if (isPreview) {
                        } else {

                            // Owners cannot vote on their own post unless the stored self-vote
                            // flag is true; the tooltip is anchored to the page's hang view.
                            if (loginUserId == postImageData.getUser_id() && !reBuzzPrefereance.getBooleanValue(reBuzzPrefereance.KEY_SELF_VOTE_ONBUZZ, false)) {
                                warningMessage("Sorry, you can't vote on your own post", hangView);
                            } else {
                                if (Utility.isConnectedToInternet(context)) {

                                    if (Utility.isLoggedIn(context)) {
                                        if (Utility.isVerifiedUser(context)) {
                                            if (!Utility.openPrivateKeyActivity(context)) {
                                                // The like icon is turned on before the request, and
                                                // the call is made only when the post has no
                                                // recorded upvote; upvoted 0 becomes 1 in VoteData.
                                                Utility.updateLikeButton(likeView, true);
                                                //voting
                                                if (postImageData.getUserHasUpvoted() == 0)
                                                    votingCall("buzz", postImageData.getBuzzId(), postImageData.getUserHasUpvoted(), 0);
                                            } else {
                                                // Reached when Utility.openPrivateKeyActivity
                                                // returns true; UserPrivateKeyActivity opens and no
                                                // vote is sent.
                                                Intent intent = new Intent(context, UserPrivateKeyActivity.class);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                context.startActivity(intent);
                                            }

                                        } else {
                                            Utility.openUserVerificationActivity(context, TAG);
                                        }
                                    } else {
                                        Utility.openLoginActivity(context, TAG, 0);
                                    }
                                } else {
                                    Utility.showToastWithContext(context, context.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
                                }

                            }
                        }


                    }
                }));
            }


        }


        // The page must be attached to the container before it is returned, or the pager has
        // nothing to display for this position.
        container.addView(itemView);
        return itemView;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The key object returned by instantiateItem is the page view itself, so plain identity is
        // enough to match them.
        return view == ((RelativeLayout) object);
    }

    public void loadGif(String url, ImageView imageView) {
        // Caches both source and resized data, skips the crossfade and keeps the original size;
        // the placeholder shows until loading finishes.
        Glide.with(context)
                .load(url)
                .placeholder(R.drawable.placeholder_video)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .into(imageView);


    }

    /**
     * The server gets upvoted + 1 as the vote value, so with upvoted 0 it receives 1; type is sent
     * as given and reused when storing the result.
     */
    private void votingCall(final String type, final int buzz_id, int upvoted, int hasDownvoted) {
        String deviceId = Utility.getUserDeviceId(context);
        int version_code = Utility.getVersionCode();
        int userId = reBuzzPrefereance.getIntValue("user_id", 0);
        String user_private_key = reBuzzPrefereance.getStringValue(reBuzzPrefereance.PREF_PROFILE_POSTING_KEY_PRIVATE, "");
        if (!"".equals(user_private_key)) {
            user_private_key = Utility.decodePrivateKey(user_private_key);
        }
        DataManager dataManager = DataManager.getInstance(context);
        // Without a stored user id (0) no request is made and nothing is shown.
        if (userId != 0) {
            //API calling for voting
            dataManager.userVoteUnVote(userId, new VoteData(buzz_id, upvoted + 1, hasDownvoted, type, deviceId, version_code), new CallbackConfirmation() {
                @Override
                public void onSuccess(Main response) {
                    if (response != null) {
                        if (response.getStatus().equalsIgnoreCase("ok")) {
                            final Data data = response.getData();
                            if (data != null) {
                                // The returned vote data is saved with the vote type before the
                                // visible counts are refreshed.
                                Utility.insertVoteDataBc(data, type, context, 1);

                                if (data.getTotalUpVotes() != null) {
                                    up_votes = data.getTotalUpVotes();
                                }
                                if (data.getInfoToShow() != null && !data.getInfoToShow().equals("")) {
                                    Utility.showToastWithContext(context, data.getInfoToShow(), Toast.LENGTH_SHORT);
                                }
                                if (data.getUserHasUpvoted() != null) {
                                    // A value of 1 refreshes the post as upvoted with the new
                                    // total; any other non-null value refreshes it as a downvote.
                                    if (data.getUserHasUpvoted() == 1) {
                                        Utility.refreshVoteCounts(buzz_id, "upvote", up_votes);
                                    } else {
                                        Utility.refreshVoteCounts(buzz_id, "downvote", up_votes);
                                    }
                                }
                            }
                        } else {
                            // A non-ok status still carries a server message, which is shown when
                            // it is not empty.
                            final Data data = response.getData();
                            if (data != null) {
                                if (data.getInfoToShow() != null && !data.getInfoToShow().equals("")) {
                                    Utility.showToastWithContext(context, data.getInfoToShow(), Toast.LENGTH_SHORT);
                                }
                            }
                        }
                    }
                }

                @Override
                public void onError(String msg) {
                    // Errors are shown as a generic message; the like icon set earlier is not
                    // reverted here.
                    Utility.showToastWithContext(context, context.getString(R.string.some_thing_went_wrong), Toast.LENGTH_SHORT);
                }
            });
        }
    }

    /**
     * Each call builds a new tooltip above the anchor that closes on an outside touch or after 10
     * seconds.
     */
    public void warningMessage(String warning, View view) {
        tooltip = new SimpleTooltip.Builder(context)
                .anchorView(view)
                .text(warning)
                .gravity(Gravity.TOP)
                .animated(true)
                .dismissOnOutsideTouch(true)
                .transparentOverlay(true)
                .build();
        tooltip.show();

        // Handler() binds to the calling thread's looper, so this must run on a looper thread such
        // as the UI thread used by the click handler.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // tooltip is overwritten by each warning, so a timer started earlier may close a
                // newer tooltip.
                if (tooltip.isShowing()) {
                    tooltip.dismiss();
                }
            }
        }, 10000);
    }

}
