/*
 * Describes one image record as Gson reads it, along with the uploader's id, name and image. Each
 * field maps to the key in its @SerializedName. Serializable lets it be written with Java
 * serialization.
 */
package app.com.rebuzz.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BuzzImage implements Serializable {

    /**
     * Boxed ids stay null when image_id or user_id is missing from the JSON.
     */
    @SerializedName("image_id")
    @Expose
    private Integer imageId;
    @SerializedName("user_id")
    @Expose
    private Integer userId;
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("image_l")
    @Expose
    private String imageL;
    @SerializedName("user_name")
    @Expose
    private String userName;
    @SerializedName("user_image")
    @Expose
    private String userImage;
    @SerializedName("media_type")
    @Expose
    private String mediaType;
    /**
     * The dimensions are floats, so JSON integers and fractions both bind, and an absent key
     * leaves 0.0. A caller dividing a width of 1080 by a height of 0.0 gets Infinity rather than
     * an exception.
     */
    @SerializedName("image_height")
    @Expose
    private float image_height;
    @SerializedName("image_width")
    @Expose
    private float image_width;

    public String getDate() {
        return date;
    }

    public Integer getImageId() {
        return imageId;
    }

    public String getImageL() {
        return imageL;
    }

    public float getImage_height() {
        return image_height;
    }

    public float getImage_width() {
        return image_width;
    }

    public String getMediaType() {
        return mediaType;
    }

    public Integer getUserId() {
        return userId;
    }

    public String getUserImage() {
        return userImage;
    }

    public String getUserName() {
        return userName;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setImageId(Integer imageId) {
        this.imageId = imageId;
    }

    public void setImageL(String imageL) {
        this.imageL = imageL;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
