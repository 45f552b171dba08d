/*
 * Holds one video record as Gson reads it. It carries link, thumbnail and media type strings, a
 * view count, the user_has_viewed flag and the frame size. Each field maps to the snake_case key
 * in its @SerializedName.
 */
package app.com.rebuzz.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BuzzVideo implements Serializable {

    @SerializedName("video_id")
    @Expose
    private Integer videoId;
    @SerializedName("link")
    @Expose
    private String link;
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("thumbnail")
    @Expose
    private String thumbnail;
    @SerializedName("media_type")
    @Expose
    private String mediaType;
    /**
     * Primitive boolean, so Gson needs a JSON true or false here, or a string it parses as one. A
     * missing key leaves false.
     */
    @SerializedName("user_has_viewed")
    @Expose
    private boolean user_has_viewed;
    /**
     * Primitive int, so a missing total_views reads as 0 rather than null.
     */
    @SerializedName("total_views")
    @Expose
    private int total_views;
    /**
     * The float dimensions default to 0.0 when absent. A width-to-height ratio such as 1920 / 0.0
     * then evaluates to Infinity, not an exception.
     */
    @SerializedName("video_height")
    @Expose
    private float video_height;
    @SerializedName("video_width")
    @Expose
    private float video_width;


    public String getDate() {
        return date;
    }

    public String getLink() {
        return link;
    }

    public String getMediaType() {
        return mediaType;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public int getTotal_views() {
        return total_views;
    }

    public boolean getUser_has_viewed() {
        return user_has_viewed;
    }

    public Integer getVideoId() {
        return videoId;
    }

    public float getVideo_height() {
        return video_height;
    }

    public float getVideo_width() {
        return video_width;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setTotal_views(int total_views) {
        this.total_views = total_views;
    }

    public void setUser_has_viewed(boolean user_has_viewed) {
        this.user_has_viewed = user_has_viewed;
    }

    public void setVideoId(Integer videoId) {
        this.videoId = videoId;
    }
}
