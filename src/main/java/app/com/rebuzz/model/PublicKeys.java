/*
 * Carries four strings read from the JSON keys active, memo, owner and posting. These are the same
 * keys PrivateKeys uses, but here the Java fields are named activeKey, memoKey, ownerKey and
 * postingKey. Each one therefore reaches its key only through @SerializedName.
 */
package app.com.rebuzz.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PublicKeys implements Serializable{

    /**
     * Both classes bind the same four keys, so one JSON object can be parsed into either. Only the
     * target type the caller passes to Gson decides which one is built.
     */
    @SerializedName("active")
    @Expose
    private String activeKey;
    @SerializedName("memo")
    @Expose
    private String memoKey;
    @SerializedName("owner")
    @Expose
    private String ownerKey;
    @SerializedName("posting")
    @Expose
    private String postingKey;

    public String getActiveKey() {
        return activeKey;
    }

    public void setActiveKey(String activeKey) {
        this.activeKey = activeKey;
    }

    public String getMemoKey() {
        return memoKey;
    }

    public void setMemoKey(String memoKey) {
        this.memoKey = memoKey;
    }

    public String getOwnerKey() {
        return ownerKey;
    }

    public void setOwnerKey(String ownerKey) {
        this.ownerKey = ownerKey;
    }

    public String getPostingKey() {
        return postingKey;
    }

    public void setPostingKey(String postingKey) {
        this.postingKey = postingKey;
    }

}
