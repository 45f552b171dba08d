/*
 * Serializable hashtag record that Gson fills from the JSON keys tag_id, tag_name, tag_image,
 * total_followers, total_buzz and user_has_followed, with a getter and setter for each. The count
 * fields are boxed Integers and stay null when their key is absent.
 */
package app.com.rebuzz.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Hashtag implements Serializable{

    @SerializedName("tag_id")
    @Expose
    private Integer tagId;
    @SerializedName("tag_name")
    @Expose
    private String tagName;

    @SerializedName("tag_image")
    @Expose
    private String tag_image;

    @SerializedName("total_followers")
    @Expose
    private Integer totalFollowers;

    /**
     * The key is total_buzz while the field is totalBuzzes; the annotation keeps the mapping.
     */
    @SerializedName("total_buzz")
    @Expose
    private Integer totalBuzzes;

    /**
     * Starts at 0, so an object built through the no-argument constructor reads as not followed
     * rather than null. This includes an object Gson builds when the key is absent.
     */
    @SerializedName("user_has_followed")
    @Expose
    private Integer userHasFollowed = 0;

    public Integer getTagId() {
        return tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public String getTag_image() {
        return tag_image;
    }

    public Integer getTotalBuzzes() {
        return totalBuzzes;
    }

    public Integer getTotalFollowers() {
        return totalFollowers;
    }

    public Integer getUserHasFollowed() {
        return userHasFollowed;
    }


    public void setTagId(Integer tagId) {
        this.tagId = tagId;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public void setTag_image(String tag_image) {
        this.tag_image = tag_image;
    }

    public void setTotalBuzzes(Integer totalBuzzes) {
        this.totalBuzzes = totalBuzzes;
    }

    public void setTotalFollowers(Integer totalFollowers) {
        this.totalFollowers = totalFollowers;
    }

    public void setUserHasFollowed(Integer userHasFollowed) {
        this.userHasFollowed = userHasFollowed;
    }




}
