/*
 * Holds one story item decoded by Gson, with media ids, display sizes, viewer flags and counters.
 * Gson fills each field from the key in its @SerializedName without using the setters. Most fields
 * are boxed and stay null when their key is absent, while isViewed, videoWidth, videoHeight and
 * rewardBar are primitives that fall back to false, 0.0 or 0. The class is Serializable, so a
 * whole story can be passed along as one object.
 */
package app.com.rebuzz.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Story implements Serializable {

    /**
     * The id fields are boxed with no default, so any of them is null when its key is missing.
     */
    @SerializedName("image_id")
    @Expose
    private Integer imageId;
    @SerializedName("video_id")
    @Expose
    private Integer videoId;
    @SerializedName("audio_id")
    @Expose
    private Integer audioId;
    @SerializedName("buzz_id")
    @Expose
    private Integer buzzId;
    /**
     * The JSON key is spelled isViewed, not in snake case. As a primitive boolean it reads false
     * when the key is absent, whereas userHasViewed below is a boxed Boolean that reads null in
     * that case.
     */
    @SerializedName("isViewed")
    @Expose
    private boolean isViewed;
    @SerializedName("total_views")
    @Expose
    private Integer totalViews;
    @SerializedName("media_type")
    @Expose
    private String mediaType;
    @SerializedName("link")
    @Expose
    private String link;
    @SerializedName("thumbnail")
    @Expose
    private String thumbnail;
    @SerializedName("image_l")
    @Expose
    private String imageL;
    /**
     * Both dimensions are 0.0 when their keys are absent, so a ratio of the two would divide by
     * zero.
     */
    @SerializedName("video_width")
    @Expose
    private float videoWidth;
    @SerializedName("video_height")
    @Expose
    private float videoHeight;
    /**
     * These flags and counters are boxed with no default, so each is null when its key is missing,
     * and unboxing one without a check throws.
     */
    @SerializedName("user_has_upvoted")
    @Expose
    private Integer userHasUpvoted;
    @SerializedName("user_has_viewed")
    @Expose
    private Boolean userHasViewed;
    @SerializedName("user_has_saved")
    @Expose
    private Integer userHasSaved;
    @SerializedName("user_has_rebuzzed")
    @Expose
    private Integer userHasRebuzzed;
    @SerializedName("up_votes")
    @Expose
    private Integer upVotes;
    @SerializedName("total_comments")
    @Expose
    private Integer totalComments;
    @SerializedName("total_rebuzzes")
    @Expose
    private Integer totalRebuzzes;
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("reward_price")
    @Expose
    private String rewardPrice;
    /**
     * A primitive field exposed through Integer accessors, so it reads 0 for a missing or null
     * key.
     */
    @SerializedName("reward_bar")
    @Expose
    private int rewardBar;

    public Integer getImageId() {
        return imageId;
    }

    public void setImageId(Integer imageId) {
        this.imageId = imageId;
    }

    public Integer getVideoId() {
        return videoId;
    }

    public void setVideoId(Integer videoId) {
        this.videoId = videoId;
    }

    public Integer getAudioId() {
        return audioId;
    }

    public void setAudioId(Integer audioId) {
        this.audioId = audioId;
    }

    public Integer getBuzzId() {
        return buzzId;
    }

    public void setBuzzId(Integer buzzId) {
        this.buzzId = buzzId;
    }

    /**
     * Reads the field isViewed; setViewed writes the same field under the bean-style name.
     */
    public boolean isViewed() {
        return isViewed;
    }

    public void setViewed(boolean viewed) {
        isViewed = viewed;
    }

    public Integer getTotalViews() {
        return totalViews;
    }

    public void setTotalViews(Integer totalViews) {
        this.totalViews = totalViews;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }


    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getImageL() {
        return imageL;
    }

    public void setImageL(String imageL) {
        this.imageL = imageL;
    }

    public float getVideoWidth() {
        return videoWidth;
    }

    public void setVideoWidth(float videoWidth) {
        this.videoWidth = videoWidth;
    }

    public float getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(float videoHeight) {
        this.videoHeight = videoHeight;
    }

    public Integer getUserHasUpvoted() {
        return userHasUpvoted;
    }

    public void setUserHasUpvoted(Integer userHasUpvoted) {
        this.userHasUpvoted = userHasUpvoted;
    }

    public Boolean getUserHasViewed() {
        return userHasViewed;
    }

    public void setUserHasViewed(Boolean userHasViewed) {
        this.userHasViewed = userHasViewed;
    }

    public Integer getUserHasSaved() {
        return userHasSaved;
    }

    public void setUserHasSaved(Integer userHasSaved) {
        this.userHasSaved = userHasSaved;
    }

    public Integer getUserHasRebuzzed() {
        return userHasRebuzzed;
    }

    public void setUserHasRebuzzed(Integer userHasRebuzzed) {
        this.userHasRebuzzed = userHasRebuzzed;
    }

    public Integer getUpVotes() {
        return upVotes;
    }

    public void setUpVotes(Integer upVotes) {
        this.upVotes = upVotes;
    }

    public Integer getTotalComments() {
        return totalComments;
    }

    public void setTotalComments(Integer totalComments) {
        this.totalComments = totalComments;
    }

    public Integer getTotalRebuzzes() {
        return totalRebuzzes;
    }

    public void setTotalRebuzzes(Integer totalRebuzzes) {
        this.totalRebuzzes = totalRebuzzes;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getRewardPrice() {
        return rewardPrice;
    }

    public void setRewardPrice(String rewardPrice) {
        this.rewardPrice = rewardPrice;
    }

    /**
     * The value must not be null, because it is unboxed into the primitive field; for example,
     * setRewardBar(null) throws a NullPointerException.
     */
    public void setRewardBar(Integer value) {
        this.rewardBar = value;
    }

    /**
     * Autoboxes the primitive, so it never returns null.
     */
    public Integer getRewardBar() {
        return rewardBar;
    }
}
