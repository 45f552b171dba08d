/*
 * Serializable record of one vote, holding the voter's id, names and image plus a title. Gson maps
 * it from keys such as vote_id and user_id, and each field has a getter and setter.
 */
package app.com.rebuzz.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Like implements Serializable{


    /**
     * display_name and user_name arrive as separate keys and are stored independently; nothing
     * here derives one from the other.
     */
    @SerializedName("display_name")
    @Expose
    private String displayName;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("user_id")
    @Expose
    private Integer userId;
    @SerializedName("user_image")
    @Expose
    private String userImage;
    @SerializedName("user_name")
    @Expose
    private String userName;
    /**
     * vote_id and user_id are boxed Integers that read as null when absent, so comparing two ids
     * should use equals rather than ==.
     */
    @SerializedName("vote_id")
    @Expose
    private Integer voteId;

    public String getDisplayName() {
        return displayName;
    }

    public String getTitle() {
        return title;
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

    public Integer getVoteId() {
        return voteId;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public void setVoteId(Integer voteId) {
        this.voteId = voteId;
    }
}
