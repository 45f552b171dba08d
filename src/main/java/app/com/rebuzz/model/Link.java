/*
 * Serializable link record holding a cashtag, a hashtag and a url, together with a type and a
 * user's id and name.
 */
package app.com.rebuzz.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Link implements Serializable{

    private String cashtag;

    private String hashTag;

    private String url;

    @SerializedName("type")
    @Expose
    private String type;

    @SerializedName("user_id")
    @Expose
    private Integer userId;

    @SerializedName("user_name")
    @Expose
    private String userName;

    public String getCashtag() {
        return cashtag;
    }

    public String getHashTag() {
        return hashTag;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public Integer getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setCashtag(String cashtag) {
        this.cashtag = cashtag;
    }

    public void setHashTag(String hashTag) {
        this.hashTag = hashTag;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
