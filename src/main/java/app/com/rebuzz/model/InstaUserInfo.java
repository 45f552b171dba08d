/*
 * Serializable account summary that Gson maps from account_type, id, media_count and username. The
 * id is kept as a String exactly as given rather than parsed into a number.
 */
package app.com.rebuzz.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InstaUserInfo implements Serializable{

    @SerializedName("account_type")
    @Expose
    private String accountType;
    @SerializedName("id")
    @Expose
    private String id;
    /**
     * Boxed Integer that is null when media_count is absent, so unboxing it without a check throws
     * NullPointerException.
     */
    @SerializedName("media_count")
    @Expose
    private Integer mediaCount;
    @SerializedName("username")
    @Expose
    private String username;

    public String getAccountType() {
        return accountType;
    }

    public String getId() {
        return id;
    }

    public Integer getMediaCount() {
        return mediaCount;
    }

    public String getUsername() {
        return username;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMediaCount(Integer mediaCount) {
        this.mediaCount = mediaCount;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
